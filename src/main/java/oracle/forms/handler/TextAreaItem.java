/*
 * Handles a multi-line text item whose view defaults to a VTextArea. onCreate makes the view the
 * item's component, registers this handler for focus, key, mouse, text and selection events and
 * applies the creation message; onDestroy removes those listeners. Ctrl+Tab is turned into a plain
 * Tab press and a typed tab redispatched to the source component, and the static sTabRedispatched
 * flag lets keyPressedImpl and keyTypedImpl skip those copies. Updates set the accessible
 * description, the vertical scroll bar policy and the font, and pass other properties to the
 * superclass.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.PrintStream;
import java.util.Locale;

import javax.accessibility.AccessibleContext;

import oracle.ewt.lwAWT.LWComponent;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.BorderBevel;
import oracle.forms.properties.ID;
import oracle.forms.registry.MessageManager;
import oracle.forms.ui.VTextArea;

public class TextAreaItem extends TextComponentItem {
  //~ Instance fields ======================================================================
  private String mAccessibleDesc = null;
  private static int sHandlerClassId = 0;
  /**
   * This field and those below hold classes resolved by name on first use and then cached for all
   * instances.
   */
  static Class focusListenerClass = null;
  static Class keyListenerClass = null;
  static Class mouseListenerClass = null;
  static Class textListenerClass = null;
  static Class selectionListenerClass = null;
  static Class mouseMotionListenerClass = null;
  static Class vTextAreaClass = null;


  /**
   * Shared by all instances: set when a Ctrl+Tab is redispatched, it makes keyPressedImpl skip the
   * copied Tab press, and keyTypedImpl clears it when it skips the copied typed tab.
   */
  private static boolean sTabRedispatched = false;
 // Event redispatched

  //~ Constructors =========================================================================

  public TextAreaItem() {
    super();
    setHandler(this);
  }

  //~ Methods ==============================================================================
  
  private void appendAccessibilityDesc(){

    // Starts from the description last stored by property 514. If the view's EDITABLE property,
    // expected to be a Boolean, is true, a localized MULTILINE message from the runform bundle is
    // appended. The result becomes both the accessible description and the accessible name of the
    // component from getAccessibleComponent, which must be a LWComponent.
    String accDesc = mAccessibleDesc;
    String AccDescription;
    Component lComp = getAccessibleComponent();
    Locale lLocale = Locale.getDefault();
    MessageManager mgr = new MessageManager("oracle.forms.engine.RunformBundle");
    AccessibleContext lAccessibleContext = ((LWComponent)(lComp)).getAccessibleContext();
    
    Boolean editable = (Boolean)getView().getProperty(ID.EDITABLE);
            
    if (editable.booleanValue()){
      AccDescription = mgr.getMessage("MULTILINE",lLocale);
      accDesc = accDesc + AccDescription;
    }
    
    
    lAccessibleContext.setAccessibleDescription(accDesc);
    lAccessibleContext.setAccessibleName(accDesc);
    
    
  }
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so the lazy lookups can sit inside expressions without a try block.
     */
    static Class classForName(String pName)
    {
        try {
            return Class.forName(pName);
        }
        catch(ClassNotFoundException exc)
        {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

  public void focusGained(FocusEvent fe) {
    // Returns without any handling when getHandler() is null.
    if (getHandler() == null) {
      return ;
    }

    // With the always-home option on, the caret moves to position 0 before the inherited focus
    // handling runs.
    if (getTextAlwaysHome()) {
      getView().setProperty(ID.CURSOR_POSITION, new Integer(0));
    }

    super.focusGained(fe);
  }

  public Component getAccessibleComponent() {
    Component lComp = null;

    // For a VTextArea, the accessible component is its inner content rather than the wrapper; any
    // other view uses the inherited choice.
    if (!(getComponent() instanceof VTextArea)) {
      lComp = super.getAccessibleComponent();
    } else {
      lComp = ((VTextArea)getComponent()).getContent();
    }

    return lComp;
  }

  protected Class getDefaultClass()
  {
    // Resolved once and cached in vTextAreaClass.
    return vTextAreaClass != null ? vTextAreaClass : (vTextAreaClass = classForName("oracle.forms.ui.VTextArea"));
  }

    public int getHandlerClassId()
    {
      return sHandlerClassId;
    }

    /**
     * Enter presses and Ctrl+Tab presses never reach the inherited handling. A Ctrl+Tab is
     * consumed and replaced by a Tab press with no modifiers plus a typed tab, both sent back to
     * the source component.
     */
    public void keyPressedImpl(KeyEvent key)
    {
      // Intercept ENTER and Ctrl+TAB keys
      if (key.getKeyCode() == KeyEvent.VK_ENTER
        || (key.getKeyCode() == KeyEvent.VK_TAB && key.isControlDown()))
      {
          // Redispatch Ctrl+TAB as a plain TAB key event

          if (key.getKeyCode() == KeyEvent.VK_TAB) {
            // Both copies keep the original source and timestamp, with the modifiers cleared to 0.
            KeyEvent ke1 = new KeyEvent(
                  (Component)key.getSource(),
                  KeyEvent.KEY_PRESSED, key.getWhen(),
                  0, key.getKeyCode(), key.getKeyChar());
            KeyEvent ke2 = new KeyEvent(
                  (Component)key.getSource(),
                  KeyEvent.KEY_TYPED, key.getWhen(),
                  0, 0, '\t');

            // Set before redispatching, so the copies are recognised when they come back through
            // keyPressedImpl and keyTypedImpl.
            sTabRedispatched = true;

            // Consuming the original keeps the Ctrl+Tab itself from further processing.
            key.consume();

            ((LWComponent)key.getSource()).redispatchEvent(ke1);
            ((LWComponent)key.getSource()).redispatchEvent(ke2);
          }

        return;
      }

      // Handle actionKeys
      if (key.isActionKey()
        && (key.getKeyCode() == KeyEvent.VK_UP
          || key.getKeyCode() == KeyEvent.VK_DOWN
          || key.getKeyCode() == KeyEvent.VK_HOME
          || key.getKeyCode() == KeyEvent.VK_END
          || key.getKeyCode() == KeyEvent.VK_LEFT
          || key.getKeyCode() == KeyEvent.VK_RIGHT))
         return;

      // The redispatched Tab press stops here; the flag stays set until the matching typed tab
      // arrives.
      if (key.getKeyCode() == KeyEvent.VK_TAB && sTabRedispatched)
      {
        return;
      }

        super.keyPressedImpl(key);
    }

    /**
     * Clearing the flag on the typed tab lets a later genuine Tab press reach the inherited
     * handling again.
     */
    public void keyTypedImpl(KeyEvent key)
    {
      // Don't process redispatched TAB event
      if (key.getKeyChar() == '\t' && sTabRedispatched) {
        sTabRedispatched = false;

        return;
      }

      super.keyTypedImpl(key);
    }

    public void listProperties(PrintStream out, String indent)
    {
    }

  public synchronized void onCreate(Runform f, Message m) {
    super.onCreate(f, m);

    // The view becomes the item's component before any listener is added, and the border bevel is
    // removed before the creation message is applied.
    setComponent((Component)getView());
    getView().addListener((focusListenerClass != null ? focusListenerClass : ((focusListenerClass = classForName("java.awt.event.FocusListener")))), this);

    getView().addListener((keyListenerClass != null ? keyListenerClass : ((keyListenerClass = classForName("java.awt.event.KeyListener")))), this);

    getView().addListener((mouseListenerClass != null ? mouseListenerClass : ((mouseListenerClass = classForName("java.awt.event.MouseListener")))), this);

    getView().addListener((textListenerClass != null ? textListenerClass : ((textListenerClass = classForName("java.awt.event.TextListener")))), this);

    getView().addListener((selectionListenerClass != null ? selectionListenerClass : ((selectionListenerClass = classForName("oracle.ewt.lwAWT.lwText.SelectionListener")))), this);
    
    getView().setProperty(ID.BORDER_BEVEL, BorderBevel.NONE);

    onUpdate(m);
  }

  /**
   * Removes the same listeners that onCreate adds, plus the mouse-motion listener when mouse-move
   * is enabled, but only while a view exists; the inherited cleanup always runs.
   */
  public synchronized void onDestroy() {
    if (getView() != null) {
      getView().removeListener((focusListenerClass != null ? focusListenerClass : ((focusListenerClass = classForName("java.awt.event.FocusListener")))), this);

      getView().removeListener((keyListenerClass != null ? keyListenerClass : ((keyListenerClass = classForName("java.awt.event.KeyListener")))), this);

      getView().removeListener((mouseListenerClass != null ? mouseListenerClass : ((mouseListenerClass = classForName("java.awt.event.MouseListener")))), this);

      getView().removeListener((textListenerClass != null ? textListenerClass : ((textListenerClass = classForName("java.awt.event.TextListener")))), this);

      getView().removeListener((selectionListenerClass != null ? selectionListenerClass : ((selectionListenerClass = classForName("oracle.ewt.lwAWT.lwText.SelectionListener")))), this);
      if(isMouseMoveEnabled())
        getView().removeListener((mouseMotionListenerClass != null ? mouseMotionListenerClass : ((mouseMotionListenerClass = classForName("java.awt.event.MouseMotionListener")))), this);
    }

    super.onDestroy();
  }

  public synchronized void onRegister(int id)
    {
      sHandlerClassId = id;
    }

    public synchronized boolean onUpdate(int property, Object value)
    {
        // Stays true for the scroll bar case, which bypasses the inherited handler.
        boolean reply = true;
        Object oldVal = null;

        switch (property)
        {
            // accessible description
            case 514 :
            {
              // The description is stored after the inherited handling and then reapplied with the
              // multi-line note when the view is editable.
              reply = super.onUpdate(property, value);

              mAccessibleDesc = (String) value;

              appendAccessibilityDesc();

              break;
            }

            // vertical scroll bar
            case 209 :
            {
                // The Boolean value goes straight to the view's vertical scroll bar policy without
                // the inherited handling.
                getView().setProperty(ID.VSBARPOLICY, (Boolean)value);

                break;
            }

            default:
            {
                reply = super.onUpdate(property, value);

                break;
            }
        }

        return reply;
    }

    public void setFontIndex(int fontIndex)
    {
        super.setFontIndex(fontIndex);
        // Index 0 clears the view's font to null; any other index is looked up in the dispatcher's
        // font table.
        if(fontIndex == 0)
        {
            (getView()).setProperty(ID.FONT, null);
        }
        else
        {
            (getView()).setProperty(ID.FONT, getDispatcher().getFontEntry(fontIndex));
        }
    }
}
