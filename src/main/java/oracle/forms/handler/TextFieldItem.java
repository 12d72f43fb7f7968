package oracle.forms.handler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.PrintStream;
import java.util.Locale;

import javax.accessibility.AccessibleContext;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.BorderBevel;
import oracle.forms.properties.ID;
import oracle.forms.properties.LanguageDirection;
import oracle.forms.registry.MessageManager;
import oracle.forms.ui.ExtendedFrame;

/**
 * Handler for single-line text field items, including the LOV button shown
 * beside the field.
 */

public class TextFieldItem extends TextComponentItem {
  /** Flyweight index */
  private static int sHandlerClassId = 0;

  /** Specifies if LOV button is enabled at runtime */
  private boolean mHasLovButton = false;
  /** Used to store the accessibility description of the text field. */
  private String mAccessibleDesc = null;

  /**
   * Flag to indicate if the LOV button is visible or not.
   */
  private boolean mLOVButtonDisplayed = false;
  
  /**
   * Flag to indicate whether the text field has lost focus.
   */
  private boolean mLostFocus = false;
  
  
  /**
   * Flag to indicate whether text field size has been reduced to fit LOV button.
   */
  private boolean mFieldShrunk = false;
  
  /**
   * Fudge factor used to adjust the size of the button.
   */
  private static final int FUDGE_FACTOR = 2;
  
  /**
   * Minimum field size a field must have before LOV button can be displayed. 
   */
  private static final int MIN_FIELD_SIZE = 40;
  
  /**
   * Used to store the required item flag.
   *
   */
  private boolean mReqdFlag = false;

  public TextFieldItem() {
    super();
    setHandler(this);
  }
  
  
  /**
   * Sets the accessible description on this item which is used by assistive
   * technology. The required flag is appended to the description when present.
   */
  private void appendAccessibilityDesc(boolean required) {
    String accessibilityDescription = (mAccessibleDesc != null) ? mAccessibleDesc : "";
    Component c = getComponent();
    Locale locale = Locale.getDefault();
    MessageManager rsm = new MessageManager("oracle.forms.engine.RunformBundle");
    AccessibleContext accessible = ((LWComponent)c).getAccessibleContext();
    if (required)
    {
      accessibilityDescription += rsm.getMessage("REQD", locale);
    }
    /*
     * Append the LOV hint when the item is editable and has an LOV button.
     */
    Boolean isEditable = (Boolean)getView().getProperty(ID.EDITABLE);
    if (getDispatcher().useLovButtons() && hasLovButton() && isEditable==true){
      accessibilityDescription += rsm.getMessage("LOV", locale);
    }
    
    accessible.setAccessibleDescription(accessibilityDescription);
    accessible.setAccessibleName(accessibilityDescription);
  }

  static Class focusListenerClass;

  static Class keyListenerClass;

  static Class mouseListenerClass;

  static Class textListenerClass;

  static Class selectionListenerClass;

  static Class mouseMotionListenerClass;

  
  static Class classForName(String clazz) {
    try {
      return Class.forName(clazz);
    }
    catch (ClassNotFoundException e) {
      // The checked exception is turned into an Error so the lookup can be used inline in the
      // listener expressions.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  public void focusGained(FocusEvent event) {
    if (getHandler() == null) {
      return;
    }
    
    super.focusGained(event);
    
    // Must be cleared before showing the button, because setVisibleLOVButton refuses to show it
    // while mLostFocus is set.
    mLostFocus = false;
    
    Boolean isEditable = (Boolean)getView().getProperty(ID.EDITABLE);
    if (hasLovButton() && isEditable == true) {
      setVisibleLOVButton(true);
    }
  }


  public void focusLost(FocusEvent event) {
    if (getHandler() == null) {
      return;
    }

    // Set before hiding so that no show request slips in after focus has gone.
    mLostFocus = true;
    Boolean isEditable = (Boolean)getView().getProperty(ID.EDITABLE);
    if (hasLovButton() && isEditable == true) {
      setVisibleLOVButton(false);
    }
    
    super.focusLost(event);
  }

  static Class vTextFieldClass;


  protected Class getDefaultClass() {
    if (vTextFieldClass != null) {
      return vTextFieldClass;
    }
    vTextFieldClass = classForName("oracle.forms.ui.VTextField");
    return vTextFieldClass;
  }


  public int getHandlerClassId() {
    return sHandlerClassId;
  }
  

  private Container getParentContainer(Component tgt_comp, Container ame_comp) {
    Container parentContainer = null;
    
    if (ame_comp != null && tgt_comp instanceof Container) {
      parentContainer = (Container)tgt_comp;
      // Walks up from tgt_comp to the ancestor whose parent is ame_comp. Returns null if tgt_comp
      // is not a Container or ame_comp is not among its ancestors; isObscurred then scans every
      // child.
      while (parentContainer != null && parentContainer.getParent() != ame_comp) {
        parentContainer = parentContainer.getParent();
      }
    }
    
    return parentContainer;
  }

  public final boolean hasLovButton() {
    return mHasLovButton;
  }

  public boolean isFieldShrunk() {
    return mFieldShrunk;
  }

  public boolean isLOVButtonDisplayed() {
    return mLOVButtonDisplayed;
  }
  
  
  private boolean isObscurred(Rectangle buttonBounds) {
    Container contentView = getContentView();
    Container ame_comp = getParentContainer(
        (Component)getView().getProperty(ID.UI_PARENT), contentView);
    Component comps[] = contentView.getComponents();
    
    Rectangle itemBounds;
    boolean obscurred = false;
    // Components before the field's top-level container in the array are stacked above it. Only
    // those are tested, and the scan stops at that container.
    for (int i = 0; i < comps.length && comps[i] != ame_comp; i++) {
      if (comps[i].isVisible()) {
        itemBounds = comps[i].getBounds();
        if (itemBounds.intersects(buttonBounds)) {
          obscurred = true;
          break;
        }
      }
    }
    return obscurred;    
  }

  public void keyTypedImpl(KeyEvent event) {
    // Tab is consumed here but still passed on below. Enter and carriage return are never
    // forwarded, so a single-line field cannot receive a line break.
    if (event.getKeyChar() == '\t') {
      event.consume();
    }
    // must not be like multi-line field
    if (event.getKeyChar() != '\n' && event.getKeyChar() != '\r') {
      super.keyTypedImpl(event);
    }
  }


  public void listProperties(PrintStream out, String tabs) {
  }

  
  public synchronized void onCreate(Runform server, Message cmd) {
    super.onCreate(server, cmd);
    setComponent((Component)getView());
    // Each listener type is resolved once and cached in a static field shared by all instances.
    getView().addListener(
        (focusListenerClass != null) ? focusListenerClass : (focusListenerClass = classForName("java.awt.event.FocusListener")), this);
    getView().addListener(
        (keyListenerClass != null) ? keyListenerClass : (keyListenerClass = classForName("java.awt.event.KeyListener")), this);
    getView().addListener(
        (mouseListenerClass != null) ? mouseListenerClass : (mouseListenerClass = classForName("java.awt.event.MouseListener")), this);
    getView().addListener(
        (textListenerClass != null) ? textListenerClass : (textListenerClass = classForName("java.awt.event.TextListener")), this);
    getView().addListener(
        (selectionListenerClass != null) ? selectionListenerClass : (selectionListenerClass = classForName("oracle.ewt.lwAWT.lwText.SelectionListener")), this);
    
    // Remove engine border
    getView().setProperty(ID.BORDER_BEVEL, BorderBevel.NONE);

    onUpdate(cmd);
  }


  public synchronized void onDestroy() {
    if (getView() != null) {
      getView().removeListener(
          (focusListenerClass != null) ? focusListenerClass : (focusListenerClass = classForName("java.awt.event.FocusListener")), this);
      getView().removeListener(
          (keyListenerClass != null) ? keyListenerClass : (keyListenerClass = classForName("java.awt.event.KeyListener")), this);
      getView().removeListener(
          (mouseListenerClass != null) ? mouseListenerClass : (mouseListenerClass = classForName("java.awt.event.MouseListener")), this);
      getView().removeListener(
          (textListenerClass != null) ? textListenerClass : (textListenerClass = classForName("java.awt.event.TextListener")), this);
      getView().removeListener(
          (selectionListenerClass != null) ? selectionListenerClass : (selectionListenerClass = classForName("oracle.ewt.lwAWT.lwText.SelectionListener")), this);

      // The mouse-motion listener is removed only when mouse-move events are enabled.
      if (isMouseMoveEnabled()) getView().removeListener(
          (mouseMotionListenerClass != null) ? mouseMotionListenerClass : (mouseMotionListenerClass = classForName("java.awt.event.MouseMotionListener")), this);
    }
    super.onDestroy();
  }


  public synchronized void onRegister(int id) {
    // The id is static, so every TextFieldItem shares the last registered value.
    sHandlerClassId = id;
  }


  public synchronized boolean onUpdate(int reason, Object valSpec) {
    boolean result = true;
    Object oldValue = null;

    switch (reason) {
      case 203: // LOV button flag
        if (getDispatcher().useLovButtons()) {
          // Hide while the flag is still true, so a displayed button is removed before the item
          // stops counting as having one.
          if (hasLovButton() && !((Boolean)valSpec).booleanValue()) {
            setVisibleLOVButton(false);
          }
          mHasLovButton = ((Boolean)valSpec).booleanValue();
          
          // The button is shown only for the focused item. Other items show it on their next focus
          // gain.
          if (hasLovButton() && getDispatcher().getFocusOwner() == this){
            setVisibleLOVButton(true);
          }
        }
        break;
      case 513: // required flag
    	mReqdFlag = ((Boolean)valSpec).booleanValue();
		appendAccessibilityDesc(mReqdFlag);
      	break;
      case 514: // accessible description
        result = super.onUpdate(reason, valSpec);
    	// A new description clears the required flag, so a required-flag update must arrive after
    	// the description to be kept.
    	mAccessibleDesc = (String)valSpec;
  		appendAccessibilityDesc(false);
  		mReqdFlag = false;    	
        break;
      case 194: // editable
         // The superclass runs first so that the EDITABLE value read when rebuilding the
         // description is the new one.
         result = super.onUpdate(reason, valSpec);
         if (hasLovButton()) {
           setVisibleLOVButton(((Boolean)valSpec).booleanValue()); 
         }
         appendAccessibilityDesc(mReqdFlag);
         break;
      case 137:
        // Hide the LOV button while the update runs and show it again afterwards.
        boolean showLOVButton = false;
        // The button is hidden only if it could be showing, and the flag remembers whether it
        // should be shown again after the update.
        if (hasLovButton() && getDispatcher().getFocusOwner() == this && (Boolean)getView().getProperty(ID.EDITABLE))
        {
          setVisibleLOVButton(false);
          showLOVButton = true;
        }
        
        result = super.onUpdate(reason, valSpec);
        
        if (showLOVButton) setVisibleLOVButton(true);
        break;
      case 135:
        result = super.onUpdate(reason, valSpec);
        // Refresh the LOV button after the update.
        if (hasLovButton() && getDispatcher().getFocusOwner() == this && (Boolean)getView().getProperty(ID.EDITABLE)) {
          // Hiding first is needed because showing is refused while the button is already
          // displayed. This recomputes its placement from the updated bounds.
          setVisibleLOVButton(false);
          setVisibleLOVButton(true);
        }
        break;        
      case 197: // secure
        // Set directly on the view, without passing the update to the superclass.
        getView().setProperty(ID.SECURE, (Boolean)valSpec);        
        break;        
      default:
        result = super.onUpdate(reason, valSpec);
        break;
    }
    return result;
  }
  
  public void setVisibleLOVButton(boolean b) {
    ExtendedFrame lwcComp = (ExtendedFrame)getParentWindow();
    LWTextField lovButton = lwcComp.getLovButtonParent();
    
    Container parentContainer = (Container)getView().getProperty(ID.UI_PARENT);
    
    Rectangle r = (Rectangle)getView().getProperty(ID.BOUNDS);
    int lovButtonSize = ((Component)lovButton).getSize().width;
    Object langID = getView().getProperty(ID.LANGUAGE_DIRECTION);
    // Showing needs all four conditions: b true, focus on this item, no button already shown and
    // no focus loss since the last gain. Callers that want to re-lay the button out must therefore
    // hide it first.
    if (b == true && this == getDispatcher().getFocusOwner() && mLOVButtonDisplayed == false && mLostFocus == false) {
      Rectangle b_rect =  ((Component)lovButton).getBounds();
      Rectangle buttonRect =  ((Component)lwcComp.getLovButton()).getBounds();
      // The button is one pixel shorter than the field and one pixel lower, so it sits inside the
      // field's top edge.
      b_rect.height = r.height - 1;
      b_rect.y = r.y + 1;
      //Set bound
      ((Component)lwcComp.getLovButton()).setBounds(buttonRect.x, buttonRect.y, buttonRect.width, b_rect.height);

      /*
       * The following is used to calculate if there is enough room to display a button next to the text field.
       * The button is sized correctly and placed on the right edge of the text field. If there is not enough room
       * or the button will overlap other ui elements then the button is not displayed,
       */
      Dimension d;
      boolean showButton = true;
      // Only fields at least 40 pixels wide are narrowed. Narrower fields keep their size, and the
      // button is placed outside them, but only if it fits.
      if (r.width >= MIN_FIELD_SIZE) {
        mFieldShrunk = true;
        /*
         * Placement depends on the reading direction. For left-to-right the
         * field is narrowed and the button placed at its right edge; for
         * right-to-left the button is placed at the field's left edge.
         */
        if (langID != LanguageDirection.RIGHT_TO_LEFT) {
          // Worked example: with r.width 100 and a 20-pixel button the field becomes 100 - (20 -
          // 2) = 82 wide. The button starts at r.x + 80, so the pair keeps the original 100-pixel
          // footprint with a 2-pixel overlap.
          r.width = r.width - (lovButtonSize - FUDGE_FACTOR);
        }
        Point p = new Point(r.width, r.height);
        getView().setProperty(ID.SIZE, p);
        
        if (langID != LanguageDirection.RIGHT_TO_LEFT) {
          b_rect.x = r.x + r.width - FUDGE_FACTOR;
        } else {
          b_rect.x = r.x;
          p = new Point(r.x, r.y);
          getView().setProperty(ID.LOCATION, p);
        }     
      } else {
        d = parentContainer.getSize();

        if (langID != LanguageDirection.RIGHT_TO_LEFT) {
          b_rect.x = r.x + r.width - FUDGE_FACTOR;
        } else {
          b_rect.x = r.x - lovButtonSize + FUDGE_FACTOR;
        }
        Rectangle comboRect = new Rectangle(b_rect.x, b_rect.y, lovButtonSize, b_rect.height);
        // The button is dropped if it would pass the parent's right edge (allowing the fudge
        // margin), start at a negative x, or overlap a visible component stacked above the field.
        if ((b_rect.x + lovButtonSize + FUDGE_FACTOR) > d.width || b_rect.x < 0 || isObscurred(comboRect)) {
         showButton = false;
        }
      }
      if (showButton) {
        // Index 0 is the top of the AWT stacking order, so the button paints above the field.
        parentContainer.add((Component)lovButton, 0);
        ((Component)lovButton).setBounds(b_rect);
        ((LWComponent)lovButton).setVisible(true);
        mLOVButtonDisplayed  = true;
      }
    } else if (mLOVButtonDisplayed == true && b == false) {
      mLOVButtonDisplayed  = false;
      ((LWComponent)lovButton).setVisible(false);
      // The width is restored only when it was actually reduced. Adding back lovButtonSize - 2
      // undoes the earlier shrink, e.g. 82 back to 100.
      if (mFieldShrunk) {
        mFieldShrunk = false;
        if (langID != LanguageDirection.RIGHT_TO_LEFT) {
          r.width = r.width + (lovButtonSize - FUDGE_FACTOR);
        }
        Point p = new Point(r.width, r.height);
        getView().setProperty(ID.SIZE, p);
        
        if (langID == LanguageDirection.RIGHT_TO_LEFT) {
          p = new Point(r.x, r.y);
          getView().setProperty(ID.LOCATION, p);
        }     
      }
      parentContainer.remove((Component)lovButton);
    }
  }  

  
}
