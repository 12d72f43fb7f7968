/*
 * Maps the generic property and listener calls of a component delegate onto a light-weight text
 * component, which is passed either directly or wrapped in a ScrollBox. The constructor resolves
 * the inner text once into mCommonText, and getProperty, setProperty and both listener methods act
 * on it through getLWCommonText. Alignment, border bevel and case restriction are cached in
 * fields, so reading one returns the last value written. The other properties are read live from
 * the text component. Unhandled IDs and listener types go to VComponentDelegate.
 */
package oracle.forms.ui.delegates;

import java.awt.Point;
import java.awt.event.TextListener;
import java.util.EventListener;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.SelectionListener;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.LocaleUtils;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.Alignment;
import oracle.forms.properties.BorderBevel;
import oracle.forms.properties.CaseRestriction;
import oracle.forms.properties.ID;
import oracle.forms.properties.LanguageDirection;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;

public class VCommonTextDelegate extends VComponentDelegate
{
    /**
     * Class caches filled on first use while mNewProperties is built; integerClass and
     * booleanClass are each looked up once and reused by later entries.
     */
    static Class alignmentClass;
    static Class borderBevelClass;
    static Class caseRestrictionClass;
    static Class integerClass;
    static Class booleanClass;
    static Class pointClass;
    static Class stringClass;
    /**
     * Properties added to the superclass list: all are readable, and all except OK_TO_PASTE are
     * writable.
     */
    private static PropertyInfo[] mNewProperties =
    {
        new PropertyInfo("ALIGNMENT", (alignmentClass != null) ? alignmentClass : (alignmentClass = loadClass("oracle.forms.properties.Alignment")),          PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
        new PropertyInfo("BORDER_BEVEL", (borderBevelClass != null) ? borderBevelClass : (borderBevelClass = loadClass("oracle.forms.properties.BorderBevel")),          PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
        new PropertyInfo("CASE_FOLD", (caseRestrictionClass != null) ? caseRestrictionClass : (caseRestrictionClass = loadClass("oracle.forms.properties.CaseRestriction")),          PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
        new PropertyInfo("CURSOR_POSITION", (integerClass != null) ? integerClass : (integerClass = loadClass("java.lang.Integer")),                         PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
        new PropertyInfo("CAN_TAKE_FOCUS", (booleanClass != null) ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")),                          PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
        new PropertyInfo("EDITABLE", (booleanClass != null) ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")),                             PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
        new PropertyInfo("MAX_LENGTH", (integerClass != null) ? integerClass : (integerClass = loadClass("java.lang.Integer")),                            PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
        new PropertyInfo("OK_TO_PASTE", (booleanClass != null) ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")),                           PropertyMask.GETTABLE),
        new PropertyInfo("SELECTION", (pointClass != null) ? pointClass : (pointClass = loadClass("java.awt.Point")),                                 PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
        new PropertyInfo("VALUE", (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),                                 PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE))
    };
    /**
     * Appended to the superclass listener names when the full listener list is requested.
     */
    private static String[] mNewListeners =
    {
        "java.awt.event.TextListener"
    };

    /**
     * lwComponent must be an LWCommonText or a ScrollBox whose content is one; anything else
     * throws ClassCastException.
     */
    public VCommonTextDelegate(LWComponent lwComponent)
    {
        super(lwComponent);

        mCommonText = (lwComponent instanceof LWCommonText) ? (LWCommonText)lwComponent :
                                                              (LWCommonText)((ScrollBox)lwComponent).getContent();

        ((EwtComponent)mCommonText).setBorderPainter( null );
        // Sets the start alignment through setProperty, so mAlignment is non-null and the text is
        // aligned from the outset. Because this runs inside the constructor, a subclass override
        // of setProperty runs before that subclass's own field initializers.
        setProperty(ID.ALIGNMENT, Alignment.START);
      }

    /**
     * Text and selection listeners are attached to the inner text component only, never to the
     * wrapper, and other types go to the superclass.
     */
    public void addListener(Class listenerClass, EventListener listener)
    {
        if (listenerClass == ((textListenerClass != null) ?
                            textListenerClass :
                            (textListenerClass = loadClass("java.awt.event.TextListener"))))
        {
            ((LWTextComponent)getLWCommonText()).addTextListener((TextListener)listener);
        }
        else if (listenerClass == ((selectionListenerClass != null) ?
                                 selectionListenerClass :
                                 (selectionListenerClass = loadClass("oracle.ewt.lwAWT.lwText.SelectionListener"))))
        {
            ((LWTextComponent)getLWCommonText()).addSelectionListener((SelectionListener)listener);
        }
        else super.addListener(listenerClass, listener);
    }

    /**
     * Caches filled on the first add or remove of the matching listener type.
     */
    static Class textListenerClass;
    static Class selectionListenerClass;

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError so static field
     * initializers can call it.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Returns the inner text even when the delegate's component is a ScrollBox, so callers reach
     * the text and not its wrapper.
     */
    public LWCommonText getLWCommonText()
    {
        return mCommonText;
    }

    /**
     * Cached cases return stored fields; the others query the live text component, so edits made
     * by the user are reflected.
     */
    public Object getProperty(ID propID)
    {
        LWCommonText lwText = getLWCommonText();

        switch (propID.toID())
        {
            case 512: return VComponentDelegate.concatenate((Object[]) super.getProperty(ID.ALL_LISTENERS), mNewListeners);
            case 511: return VComponentDelegate.concatenate((Object[]) super.getProperty(ID.ALL_PROPERTIES), mNewProperties);
            case 115: return mAlignment;
            case 152: return mBorderBevel;
            case 199: return mCaseRestriction;
            // Reports the negation of isFocusable; setProperty negates on the way in, so a written
            // value reads back unchanged.
            case 202: return VComponentDelegate.toBoolean(!((LWTextComponent)lwText).isFocusable());
            case 193: return VComponentDelegate.toInt(((LWTextComponent)lwText).getCaretPosition());
            case 194: return VComponentDelegate.toBoolean(((LWTextComponent)lwText).isEditable());
            case 117: return VComponentDelegate.toInt(lwText.getMaximumChars());
            case 528: return handleOKToPaste(lwText);
            case 131: return ((LWTextComponent)lwText).getText();
            case 195:
            {
                LWTextComponent textComponent = ((LWTextComponent)lwText);
                // Selection is a Point with x as the start offset and y as the end offset.
                return new Point(textComponent.getSelectionStart(), textComponent.getSelectionEnd());
            } // end case SELECTION
        }

        return super.getProperty(propID);
    }

    public void init(IHandler handler)
    {
        super.init(handler);
    }

    /**
     * Mirrors addListener, removing selection and text listeners from the inner text and
     * delegating the rest.
     */
    public void removeListener(Class eventType, EventListener listener)
    {
        if (eventType == ((selectionListenerClass != null) ?
        selectionListenerClass :
        (selectionListenerClass = loadClass("oracle.ewt.lwAWT.lwText.SelectionListener"))))
        {
            ((LWTextComponent)getLWCommonText()).removeSelectionListener((SelectionListener)listener);
        }
        else if (eventType == ((textListenerClass != null) ?
                   textListenerClass :
                   (textListenerClass = loadClass("java.awt.event.TextListener"))))
        {
            ((LWTextComponent)getLWCommonText()).removeTextListener((TextListener)listener);
        }
        else super.removeListener(eventType, listener);
    }

    /**
     * Stores the bevel and applies the painter chosen from VComponentDelegate.sBorder to
     * getComponent(), which is the ScrollBox when the text is wrapped, not to the ewtText
     * argument. propValue must be a non-null BorderBevel.
     */
    public void setBorderBevel(EwtComponent ewtText, Object propValue)
    {
        mBorderBevel = (BorderBevel)propValue;
        BorderPainter borderPainter = VComponentDelegate.sBorder[mBorderBevel.toID()];

        ((EwtComponent)getComponent()).setBorderPainter(borderPainter);
    }

    /**
     * Each handled case returns true after updating the text component or a cached field; other
     * IDs go to the superclass.
     */
    public boolean setProperty(ID propID, Object propValue)
    {
        LWCommonText lwText    = getLWCommonText();

        switch (propID.toID())
        {
            case 115:
                mAlignment = (Alignment)propValue;
                // setTextAlignment resolves the direction-dependent id before the table lookup.
                setTextAlignment(mAlignment.toID());
                return true;
            case 199:
                mCaseRestriction = (CaseRestriction) propValue;
                // Only the value filter changes, because a plain text component has no item list
                // to convert.
                lwText.setValueStringFilter(VComponentDelegate.sFilter[mCaseRestriction.toID()]);
                return true;
            case 202:
                ((LWTextComponent)lwText).setFocusable(!VComponentDelegate.toBoolean(propValue));
                return true;
            case 193:
                ((LWTextComponent)lwText).setCaretPosition(
                    Math.min( ((LWTextComponent)lwText).getText().length(), toInt(propValue)));
                return true;
            case 194:
                ((LWTextComponent)lwText).setEditable(VComponentDelegate.toBoolean(propValue));
                return true;
            case 117:
                lwText.setMaximumChars(VComponentDelegate.toInt(propValue));
                return true;
            case 131:
                ((LWTextComponent)lwText).setText((String)propValue);
                ((EwtComponent)lwText).invalidateCanvas();
                return true;
            case 152:
                setBorderBevel(lwText, propValue);
                return true;
            case 195:
            {
                // A null value selects all text; otherwise x and y are each clamped to the text
                // length, so "hello" with (2,9) selects 2 to 5.
                if( propValue == null )
                    ((LWTextComponent)lwText).selectAll();
                else
                {
                    int tlen = ((LWTextComponent)lwText).getText().length();
                    ((LWTextComponent)lwText).select(Math.min(tlen, ((Point)propValue).x), Math.min(tlen, ((Point)propValue).y));
                }
                return true;
            } // end case SELECTION
        }

        return super.setProperty(propID, propValue);
    }

    private Alignment mAlignment;

    // text alignment values indexed by the alignment property id
    static private final int[] sAlignment =
    {
        3,
        1,
        2,
        0
    };

    /**
     * Turns an alignment id into a text alignment value through sAlignment. Ids 0 to 3 index the
     * table directly, so 0 gives 3 and 3 gives 0. Id 4 is first replaced by 1 or 2 according to
     * direction and ends as that same value. Any other id falls outside the table and throws
     * ArrayIndexOutOfBoundsException.
     */
    protected void setTextAlignment(int alignmentID)
    {
        LWCommonText lwText    = getLWCommonText();

        if (alignmentID == 4)
        {
            switch (alignmentID)
            {
                case 4:
                    // An explicit component direction decides first: right-to-left becomes 1 and
                    // left-to-right becomes 2. Otherwise the reading direction that LocaleUtils
                    // reports for a null locale decides, with 2 giving 1 and any other result
                    // giving 2.
                    if (getDirection() == LanguageDirection.RIGHT_TO_LEFT)
                        alignmentID = 1;
                    else if (getDirection() == LanguageDirection.LEFT_TO_RIGHT)
                        alignmentID = 2;
                    else
                    {
                        if (LocaleUtils.getReadingDirectionForLocale(null) == 2)
                            alignmentID = 1;
                        else
                            alignmentID = 2;
                    }
                    break;
            }
        }
        ((LWTextComponent)lwText).setAlignment(sAlignment[alignmentID]);
    }

    private BorderBevel         mBorderBevel;
    private CaseRestriction     mCaseRestriction;
    /**
     * Inner text component set once by the constructor and used by every property and listener
     * case.
     */
    private LWCommonText        mCommonText;
}
