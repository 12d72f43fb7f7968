/*
 * Adapts one AWT Component to the IView interface. getProperty and setProperty map numeric
 * property IDs onto the component's own getters and setters, and addListener and removeListener
 * route four listener types to the matching AWT methods. The first init call reads handler
 * parameters into static settings shared by every instance: the read-only background style, the
 * look-and-feel choice and clipboard validation. That first call also builds the shared border
 * painter table. Each instance keeps several fill painters so a background pattern, a gray fill
 * and a default fill can replace one another, and init must run before background changes because
 * it stores the fills those changes restore.
 */
package oracle.forms.ui.delegates;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.EventListener;
import java.util.Locale;

import oracle.ewt.LookAndFeel;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.stringFilter.StringFilter;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.properties.LanguageDirection;
import oracle.forms.properties.Property;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.ui.GenericBorderPainter;
import oracle.forms.ui.IView;
import oracle.forms.ui.OracleBorderPainter;

public class VComponentDelegate implements IView
{
  // Lazily resolved class references
  static Class colorClass;
  static Class imageClass;
  static Class rectangleClass;
  static Class booleanClass;
  static Class fontClass;
  static Class languageDirectionClass;
  static Class pointClass;
  static Class characterClass;
  static Class containerClass;
  /**
   * Used only by addListener and removeListener. Each is filled on first use through classForName
   * and then compared by identity with the caller's Class.
   */
  static Class keyListenerClass;
  static Class focusListenerClass;
  static Class mouseListenerClass;
  static Class mouseMotionListenerClass;

  /**
   * Returned as the supported-properties answer in getProperty. Each entry pairs a name with its
   * value type and access mask, and BOUNDS and UI_PARENT are get-only. The types are resolved
   * during static initialization, so a class that cannot be loaded fails class loading with
   * NoClassDefFoundError.
   */
  private static PropertyInfo[] mNewProperties = {
    new PropertyInfo("BACKGROUND", colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("BGPATTERN", imageClass != null ? imageClass : (imageClass = classForName("java.awt.Image")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("BOUNDS", rectangleClass != null ? rectangleClass : (rectangleClass = classForName("java.awt.Rectangle")), PropertyMask.GETTABLE),
    new PropertyInfo("ENABLED", booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("FOCUS", booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("FONT", fontClass != null ? fontClass : (fontClass = classForName("java.awt.Font")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("FOREGROUND", colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("LANGUAGE_DIRECTION", languageDirectionClass != null ? languageDirectionClass : (languageDirectionClass = classForName("oracle.forms.properties.LanguageDirection")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("LOCATION", pointClass != null ? pointClass : (pointClass = classForName("java.awt.Point")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("MNEMONIC", characterClass != null ? characterClass : (characterClass = classForName("java.lang.Character")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("SIZE", pointClass != null ? pointClass : (pointClass = classForName("java.awt.Point")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("VISIBLE", booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    new PropertyInfo("UI_PARENT", containerClass != null ? containerClass : (containerClass = classForName("java.awt.Container")), PropertyMask.GETTABLE)
  };
  /**
   * Returned as the supported-listeners answer. These are the same four types that addListener and
   * removeListener dispatch on.
   */
  private static String[] mNewListeners = {
      "java.awt.event.KeyListener",
      "java.awt.event.FocusListener",
      "java.awt.event.MouseListener",
      "java.awt.event.MouseMotionListener"
  };
  /**
   * sBackgroundStyle holds one of these. DEFAULT keeps the look-and-feel background painter, GRAY
   * uses the component's own fill, and AUTOMATIC picks between them per background colour in
   * setProperty.
   */
  private static final int STYLE_DEFAULT   = 0;
  private static final int STYLE_GRAY      = 1;
  private static final int STYLE_AUTOMATIC = 2;
  
  /**
   * Written only by the first init call and shared by all instances. Parameters passed to later
   * handlers are never read.
   */
  private static boolean sInitialized      = false;
  private static int     sBackgroundStyle  = 0;
  private static boolean sOracleLookAndFeel  = false;
  private static boolean sDisableValidateClipBoard  = false;

  private static LanguageDirection sDefaultDirection;
  /**
   * Any reading direction other than the two handled cases falls back to
   * LanguageDirection.DEFAULT. Every new instance's mDirection starts from this value.
   */
  static 
  {
    // 1 = left to right, 2 = right to left
    switch (oracle.ewt.util.LocaleUtils.getReadingDirectionForLocale(Locale.getDefault()))
    {
      case 1:
        sDefaultDirection = LanguageDirection.LEFT_TO_RIGHT;
        break;
      case 2:
        sDefaultDirection = LanguageDirection.RIGHT_TO_LEFT;
        break;
      default:
        sDefaultDirection = LanguageDirection.DEFAULT;
        break;
    }
  }

  private Component        mComponent;
  /**
   * mDirectionSet stays FALSE until setDirection runs, so the first setDirection call is always
   * applied, even when it passes this same default.
   */
  private LanguageDirection mDirection    = sDefaultDirection;
  private Image mBGPattern = null;
  private Painter          mGrayFill;
  private Painter          mDefaultFill;
  /**
   * mCurrentFill is the fill picked by the background-style logic. A non-null mImageFill takes
   * precedence over it, and when the pattern is cleared, mCurrentFill is put back.
   */
  private Painter          mCurrentFill;
  private Painter          mImageFill;
  private Boolean          mDirectionSet = Boolean.FALSE;
  
  /**
   * Built by the first init that finds it null. Slot 0 is a null painter, and slots 1 to 3 hold
   * painters constructed with the matching number.
   */
  protected static oracle.ewt.painter.BorderPainter[] sBorder  = null;
  /**
   * Slot 0 is null for no filtering, followed by upper-case, lower-case and identity filters.
   * getCaseFilters hands out this same array, so callers share it.
   */
  protected static final StringFilter[] sFilter =
  {
    null
    , oracle.ewt.util.stringFilter.UpperCaseFilter.getStringFilter()
    , oracle.ewt.util.stringFilter.LowerCaseFilter.getStringFilter()
    , oracle.ewt.util.stringFilter.IdentityStringFilter.getStringFilter()
  };
  
  /**
   * Cached Integer objects for 0 to 2, handed out by toInt(int).
   */
  private static Integer[] sSmallInts = {new Integer(0), new Integer(1), new Integer(2)};

  /**
   * Only stores the component. Fills and shared settings are set up later, in init.
   */
  public VComponentDelegate(Component c)
  {
    mComponent = c;
  }

  /**
   * Child management is a no-op here, as are remove, removeAll and destroy.
   */
  public void add(Object view, int i)
  {
  }
  
  /**
   * Matches by Class identity, not assignability, so a subinterface of one of the four types, or
   * any other class, is ignored without error.
   */
  public void addListener(Class listenerClass, EventListener listener) 
  {
    Component comp = getComponent();
    if (listenerClass == (keyListenerClass != null ? keyListenerClass : (keyListenerClass = classForName("java.awt.event.KeyListener"))))
      comp.addKeyListener((KeyListener)listener);
    else if (listenerClass == (focusListenerClass != null ? focusListenerClass : (focusListenerClass = classForName("java.awt.event.FocusListener"))))
      comp.addFocusListener((FocusListener)listener);
    else if (listenerClass == (mouseListenerClass != null ? mouseListenerClass : (mouseListenerClass = classForName("java.awt.event.MouseListener"))))
      comp.addMouseListener((MouseListener)listener);
    else if (listenerClass == (mouseMotionListenerClass != null ? mouseMotionListenerClass : (mouseMotionListenerClass = classForName("java.awt.event.MouseMotionListener"))))
      comp.addMouseMotionListener((MouseMotionListener)listener);
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error so the lookup can be used
   * inside field initializers and expressions.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * A null list counts as empty, and i carries on from list1's length. Example: lists of 2 and 3
   * give a 5-slot result with list2 at indexes 2 to 4. Two nulls give an empty array.
   */
  public static Object[] concatenate(Object[] list1, Object[] list2)
  {
    int k = 0;
    int length = 0;
    int	i = 0;
    if (list1 != null)
      length += list1.length;
    if (list2 != null)
      length += list2.length;
    Object[] result = new Object[length];
    if (list1 != null)
    {
      for (i = 0; i < list1.length; i++)
      {
        result[i] = list1[i];
      }
    }
    if (list2 != null)
    {
      for (k = 0; k < list2.length; k++)
      {
        result[i++] = list2[k];
      }
    }
    return result;
  }

  public boolean contains(int x, int y)
  {
    return getComponent().contains(x, y);
  }

  public void destroy()
  {
  }
  
  public static final StringFilter[] getCaseFilters()
  {
    return sFilter;
  }

  public final Component getComponent()
  {
    return mComponent;
  }
  
  /**
   * Fetched from UIManager, so it reflects whatever look and feel is current when init runs.
   */
  protected Painter getDefaultFill()
  {
    return oracle.ewt.UIManager.getPainter(LookAndFeel.BACKGROUND_PAINTER);
  }

  protected LanguageDirection getDirection()
  {
    return mDirection;
  }

  /**
   * Casts without checking. init calls it only after confirming mComponent is an LWComponent.
   */
  protected Painter getGrayFill()
  {
    return ((oracle.ewt.lwAWT.LWComponent)mComponent).getFill();
  }

  /**
   * Unhandled IDs yield Property.UNKNOWN rather than null. Booleans are returned as the shared
   * TRUE and FALSE constants, and the mnemonic case throws ClassCastException for a non-LW
   * component.
   */
  public Object getProperty(ID property)
  {
    Component comp = getComponent();
    Object result = null;
    switch (property.toID())
    {
    case 147: // background
      result = comp.getBackground();
      break;
    case 148: // background pattern
      result = mBGPattern;
      break;
    case 153: // bounds
      result = comp.getBounds();
      break;
    case 144: // enabled
      result = comp.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
      break;
    case 146: // foreground
      result = comp.getForeground();
      break;
    case 165: // language direction
      result = mDirection;
      break;
    case 135: // location
      result = comp.getLocation();
      break;
    case 140: // mnemonic
      result = new Character(((LWComponent)comp).getMnemonicChar());
      break;
    case 126: // size
      result = comp.getSize();
      break;
    case 173: // visible
      result = comp.isVisible() ? Boolean.TRUE : Boolean.FALSE;
      break;
    case 511: // supported properties
      result = mNewProperties;
      break;
    case 512: // supported listeners
      result = mNewListeners; 
      break;
    case 134: // UI parent
      result = comp.getParent();
      break;
    default:
      result = Property.UNKNOWN;
      break;
    }

    return result;
  }

  /**
   * This method performs logic necessary to see whether the OKToPaste.
   */
  public Boolean handleOKToPaste(LWCommonText textCom)
  {
    Clipboard clipboard = oracle.ewt.util.ClipboardProxy.getSystemClipboard();
    // With validation on, paste is allowed only when the clipboard has contents, the text
    // component accepts them and it is editable. With validation off, editability alone decides.
    if (!sDisableValidateClipBoard) 
    {
      // textCom is passed as the requestor of the clipboard contents.
      Transferable clipData = clipboard.getContents(textCom);
      if(clipData != null && textCom.isOKToPaste(clipData) &&
              (((LWTextComponent)textCom).isEditable()))
      {
        return Boolean.TRUE;
      }
    } 
    else
    {
      if(((LWTextComponent)textCom).isEditable())
      {
        return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }
  
  public void init(IHandler handler)
  {
    // Parameter values are compared case-insensitively, and an absent or unrecognized value leaves
    // the static default in place.
    if (!sInitialized)
    {
      sInitialized = true;

      String param = handler.getParameter("readOnlyBackground");
      if (param != null)
      {
        if (param.equalsIgnoreCase("true"))
        {
          sBackgroundStyle = STYLE_GRAY;
        }
        else if (param.equalsIgnoreCase("automatic"))
        {
          sBackgroundStyle = STYLE_AUTOMATIC;
        }
      }
      
      param = handler.getParameter("lookAndFeel");
      if (param != null)
      {
        if(param.equalsIgnoreCase("Oracle"))
        {
          sOracleLookAndFeel = true;
        }
      }

      param = handler.getParameter("disableValidateClipboard");
      if (param != null)
      {
        if (param.equalsIgnoreCase("true"))
        {
          sDisableValidateClipBoard = true;
        }
      }
    }

    // Runs for every instance, unlike the parameter block above.
    if (mComponent instanceof LWComponent)
    {
      LWComponent lwComp = (LWComponent)mComponent;

      mGrayFill    = getGrayFill();
      mDefaultFill = getDefaultFill();
      
        
      // Only STYLE_DEFAULT starts with the look-and-feel fill. GRAY and AUTOMATIC both start gray,
      // and AUTOMATIC may switch later in setProperty.
      mCurrentFill = (sBackgroundStyle == STYLE_DEFAULT) ? mDefaultFill : mGrayFill;
        
      lwComp.setFill(mCurrentFill);
    }

    // Which painter family fills slots 1 to 3 depends on the look-and-feel flag, so the parameter
    // block above has to run first.
    if (sBorder == null)
    {
      sBorder = new oracle.ewt.painter.BorderPainter[4];
      sBorder[0] = oracle.ewt.painter.NullPainter.getPainter();
      if(isOracleLookAndFeel())
      {
        sBorder[1] = new OracleBorderPainter(1);
        sBorder[2] = new OracleBorderPainter(2);
        sBorder[3] = new OracleBorderPainter(3);
      }
      else
      {
        sBorder[1] = new GenericBorderPainter(1);
        sBorder[2] = new GenericBorderPainter(2);
        sBorder[3] = new GenericBorderPainter(3);
      }
    }    
  }
  protected boolean isOracleLookAndFeel()
  {
    return sOracleLookAndFeel;
  }
  public void paint(Graphics g)
  {
    getComponent().paint(g);
  }
  
  protected String processLabel(String s)
  {
    // A null or empty label becomes a single space before mnemonic processing.
    String label = (s == null || s.equals("")) ? " " : s;
    int i = oracle.ewt.util.StringUtils.getMnemonicIndex(label);
    // The index from getMnemonicIndex is recorded on LW components only, but the marker is
    // stripped from the returned text in every case.
    if (i != -1 && getComponent() instanceof LWComponent)
    {
      ((LWComponent)getComponent()).setMnemonicIndex(i);
    }
    return oracle.ewt.util.StringUtils.stripMnemonic(label);
  }

  public void remove(Object object)
  {
  }

  public void removeAll()
  {
  }

  public void removeListener(Class listenerClass, EventListener listener) 
  {
    Component comp = getComponent();
    if (listenerClass == (keyListenerClass != null ? keyListenerClass : (keyListenerClass = classForName("java.awt.event.KeyListener"))))
      comp.removeKeyListener((KeyListener)listener);
    else if (listenerClass == (focusListenerClass != null ? focusListenerClass : (focusListenerClass = classForName("java.awt.event.FocusListener"))))
      comp.removeFocusListener((FocusListener)listener);
    else if (listenerClass == (mouseListenerClass != null ? mouseListenerClass : (mouseListenerClass = classForName("java.awt.event.MouseListener"))))
      comp.removeMouseListener((MouseListener)listener);
    else if (listenerClass == (mouseMotionListenerClass != null ? mouseMotionListenerClass : (mouseMotionListenerClass = classForName("java.awt.event.MouseMotionListener"))))
      comp.removeMouseMotionListener((MouseMotionListener)listener);
  }

  public void repaint(Rectangle r)
  {
    // A null rectangle requests a repaint of the whole component.
    if (r == null)
    {
      getComponent().repaint();
    }
    else
    {
      getComponent().repaint(r.x, r.y, r.width, r.height);
    }
  }

  protected void setDirection(LanguageDirection dir)
  {
    // Skips only when a direction was already set and is the same object.
    if (mDirectionSet == Boolean.TRUE && dir == mDirection) return;

    mDirection = dir;
    mDirectionSet = Boolean.TRUE;
    
    Component comp = getComponent();
    // Any direction other than RIGHT_TO_LEFT, DEFAULT included, is applied as left-to-right.
    if (comp instanceof LWComponent)
    {
      // 2 = right to left, 1 = left to right
      if (dir == LanguageDirection.RIGHT_TO_LEFT)
      {
        ((LWComponent)comp).setReadingDirection(LocaleUtils.DIRECTION_RIGHTTOLEFT);
      }
      else
      {
        ((LWComponent)comp).setReadingDirection(LocaleUtils.DIRECTION_LEFTTORIGHT);
      }
    }
  }

  /**
   * Returns true when the ID was handled and false for unknown IDs, so callers can tell whether
   * this delegate applied the value.
   */
  public boolean setProperty(ID property, Object value)
  {
    Component comp = getComponent();
    switch (property.toID())
    {
    case 147: // background
      {
        Color bg = (Color)value;
        // While a pattern is active, only the component's background colour changes and the
        // visible image fill is kept.
        if (mImageFill == null)
        {
          if (sBackgroundStyle == STYLE_AUTOMATIC)
          {
            if (comp instanceof LWComponent)
            {
              LWComponent lwComp = (LWComponent)mComponent;
              // Compared by identity. Example: under AUTOMATIC, passing DEFAULT_COLOR itself
              // selects the gray fill, while any other Color object, even one with equal value,
              // selects the default fill.
              if (bg == DEFAULT_COLOR)
              {
                mCurrentFill = mGrayFill;
              }
              else
              {
                mCurrentFill = mDefaultFill;
              }

              lwComp.setFill(mCurrentFill);
            }
          }
        }

        comp.setBackground(bg); 
      } 
      break;
    case 148: // background pattern
      // Stored even for non-LW components, so getProperty still reports it.
      mBGPattern = (Image)value;   
      if (comp instanceof LWComponent)
      {
        LWComponent lwComp = (LWComponent)comp;
        if (value != null)
        {
          // Tiles the fixed image across the component as its fill.
          mImageFill = new oracle.ewt.painter.PainterTiler(
                             new oracle.ewt.painter.FixedImagePainter((Image)value));
          lwComp.setFill(mImageFill);
        }
        else
        {
          mImageFill = null;
          // Restores whichever fill the background-style logic last chose.
          lwComp.setFill(mCurrentFill);
        }
      }
      break;
    case 144: // enabled
      comp.setEnabled(toBoolean(value));
      break;
    case 149: // font
      comp.setFont((Font)value);
      return false;
    case 146: // foreground
      comp.setForeground((Color)value);
      break;
    case 165: // language direction
      setDirection((LanguageDirection)value);
      // Reads the current alignment and writes it back so it can be recomputed for the new
      // direction. This class has no ALIGNMENT case, so here the read yields Property.UNKNOWN and
      // the write returns false, and the round trip only has an effect where an override handles
      // ALIGNMENT.
      setProperty(ID.ALIGNMENT, getProperty(ID.ALIGNMENT));
      break;
    case 135: // location
      comp.setLocation((Point)value);
      break;
    case 140: // mnemonic
      char ch = ((Character)value).charValue();
      ((LWComponent)comp).setMnemonicChar(ch);
      break;
    case 126: // size
      // SIZE arrives as a Point, with x as the width and y as the height.
      Point p = (Point)value;
      comp.setSize(p.x, p.y);
      break;
    case 173: // visible
      comp.setVisible(toBoolean(value));
      break;
    case 174: // request focus
      // Only the Boolean.TRUE constant requests focus. FALSE does nothing, so focus cannot be
      // given up through this property.
      if (value == Boolean.TRUE)
      {
        comp.requestFocus();
      }
      break;
    default:
      return false;
    }
    
    return true;
  }
  
  /**
   * These helpers cast and unbox directly. A value of the wrong type throws ClassCastException,
   * and null throws NullPointerException.
   */
  protected static final boolean toBoolean(Object o) { return ((Boolean)o).booleanValue(); }
  protected static final Boolean toBoolean(boolean b) { return b ? Boolean.TRUE : Boolean.FALSE; }
  protected static final int toByte(Object o) { return ((Byte)o).byteValue(); }


  /**
   * Example: 1 returns the cached sSmallInts[1], while 5 or -1 allocates a new Integer.
   */
  protected static final Integer toInt(int i) { return i >= 0 && i < sSmallInts.length ? sSmallInts[i] : new Integer(i); }
  protected static final int toInt(Object o) { return ((Integer)o).intValue(); }
}
