package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.KeyEvent;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.access.AccessibleUtils;
import oracle.ewt.graphics.ImageSet;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.LabelUI;

/**
 * LWLabel is a light weight label
 */
public class LWLabel extends AbstractPainterComponent
{
  public static final int DEFAULT = 0;
  public static final int LEFT    = 1;
  /**
   * CENTER is 3 and RIGHT is 2, so the numeric order does not follow the visual order.
   */
  public static final int CENTER  = 3;
  public static final int RIGHT   = 2;

  public LWLabel()
  {
    this("", DEFAULT);
  }

  public LWLabel(String s)
  {
    this(s, DEFAULT);
  }

  public LWLabel(String s, int align)
  {
    // DEFAULT skips setAlignment and leaves the inherited alignment untouched.
    if (align != DEFAULT)
      setAlignment(align);

    m_text = s;
  }

  /**
   * Get the UIClassID of this component
   * @return The UIClassID
   */
  public Object getUIClassID()
    {return "LabelUI";}

    /**
     * Get text on label
     * @return the text on the label
     */
  public String getText()
    {return m_text;}

    /**
     * Set the text on the label
     * @param s the new text to display on the label
     */
  public void setText(String s)
  {
    /*
     * First, we verify that the text does indeed need to
     * change.
     */
    boolean changed = false;

    // The old accessible name is read before the text changes, because the name can depend on the
    // text.
    AccessibleContext ac = accessAccessibleContext();
    
    String oldName = (ac == null ? null : ac.getAccessibleName());
    
    String oldVal  = m_text;
    
    // Only the compare-and-set is locked. Accessibility events and the repaint run outside the
    // lock.
    synchronized(this) 
    {
      // The reference check skips equals for the same instance, and the null test covers a label
      // with no text. Changing non-null text to null counts as a change.
      if (s != m_text && (m_text == null || !m_text.equals(s))) 
      {
        m_text = s;
        changed = true;
      }
    }

    if (ac != null) 
    {
      ac.firePropertyChange(
        AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
        oldVal, s);
        
      String newName = ac.getAccessibleName();
      
      if (newName != oldName)
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
                              oldName,
                              newName);
      
    }

    /*
     * If there is a genuine change, then invalidate and
     * redraw ourself.
     */
    if (changed) 
    {
      invalidate();
      repaint();
    }
  }

  /**
   * Set the image on the label
   * @param image the new image to display on the label
   */
  public final void setImage(Image image)
  {
    ImageSet theImg = null;
    
    // A null image clears the label's image set.
    if (image != null)
      theImg = new SynthesizingImageSet(image);

    setImageSet(theImg);
  }


  /**
   * Set the image set on the label
   * @param is the new ImageSet to display on the label
   */
  public void setImageSet(ImageSet is)
  {
    /*
     * First, we verify that the image does indeed need to
     * change.
     */
    if (m_image != is)
    {
      m_image = is;
      invalidate();
      repaint();
    }
  }

  /**
   * Gets the image set on the label
   * @return the  ImageSet for this label
   */
  public ImageSet getImageSet()
    {return m_image;}

  /**
   * Get the component that this label is for.
   * @return Component
   */
  public Component getLabelFor()
    {return m_labelFor;}

  /**
   * Set the component that this label is for
   */
  public void setLabelFor(Component c)
  {
    Component oldFor = m_labelFor;
    
    m_labelFor = c;
    
    // The old target is unlinked before the new one is linked. Components that are not
    // LWComponents are never linked.
    if (oldFor instanceof LWComponent)        
      AccessibleUtils.setLabeledBy(((LWComponent)oldFor), null);
        
    if (c instanceof LWComponent) 
      AccessibleUtils.setLabeledBy(((LWComponent)c), this);
  }
          
  //
  // Focus
  //
  public void setFocusable(boolean isFocusable) {}
  public boolean isFocusable()
  {
    return false;
  }


  //
  // Top level method for handling Mnemonics
  //
  public void postProcessKey(KeyEvent e)
  {
    // On key release, swallow the Alt or mnemonic release whose press this label consumed, so the
    // target never sees an unmatched release.
    if ( e.getID() == KeyEvent.KEY_RELEASED)
    {
      if (e.getKeyCode() == KeyEvent.VK_ALT && m_myAltDown)
      {
        e.consume();
        m_myAltDown = false;
      }
      else if (e.getKeyCode() == m_myActiveMnemonic)
      {
        e.consume();
        m_myActiveMnemonic = -1;
      }
    }

    if (e.isConsumed())
      return;

    if(hasMnemonicModifier(e) && eventMatchesMnemonic(e))
    {
      Component comp = getLabelFor();
      // With no target, or a disabled one, the mnemonic is left unconsumed for other handlers.
      if ((comp!=null) && (comp.isEnabled()))
      {
        // Recorded so the matching key releases are consumed later.
        m_myAltDown        = true;
        m_myActiveMnemonic = e.getKeyCode();
        comp.requestFocus();
        e.consume();
      }
    }
    super.postProcessKey(e);
  }

  //
  // Access
  //
  protected AccessibleContext createAccessibleContext()
    {return (new Access(this));}

  //
  // AbstractPainterComponent implementation
  //
  protected Painter getPainter()
  {
    LabelUI ui = (LabelUI)getUI();
    // The UI is cast to LabelUI, the class named by getUIClassID.
    return ui.getPainter(this);
  }


  protected Object getPaintData(Object pdKey)
  {
    Object pd = null;
    
    // A null key is treated the same as LABEL_KEY.
    if ((pdKey == null) || (pdKey == PaintContext.LABEL_KEY))
    {
      String text = getText();
      
      // Empty text counts as no label, so the superclass data is used instead.
      if ((text != null) && (text.length() > 0))
        pd = text;
    }
    else if (pdKey == PaintContext.IMAGESET_KEY)
    {
      pd = getImageSet();
    }
    
    if (pd == null)
      pd = super.getPaintData(pdKey);
      
    return pd;
  }


  protected String getDefaultName()
  {
    // The counter is static, so default names are numbered across all labels.
    return getBaseClassName() + _sInstanceCounter++;
  }


  protected String paramString()
  {
    String str = super.paramString();

    str += ",align=";
    switch (getActualAlignment())
    {
      case DEFAULT:
        break;
      case LEFT:
        str += "left";
        break;
      case CENTER:
        str += "center";
        break;
      case RIGHT:
        str += "right";
        break;
    }

    str += ",text=" + getText();

    return str;
  }


  /**
   * Accessibility support: a label, named by its text, for the component it labels.
   */
  private static class Access extends AccessibleLWComponent
  {
    public Access(LWLabel label)
    {
      super(label);
      _label = label;
    }

    public String getAccessibleName()
    {
      if (accessibleName != null)
        return accessibleName;
      String text = _label.getText();
      return ((text != null) && (text.length() > 0)) ? text : super.getAccessibleName();
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.LABEL;
    }

    public AccessibleRelationSet getAccessibleRelationSet()
    {
      AccessibleRelationSet relations = super.getAccessibleRelationSet();
      Component labelFor = _label.getLabelFor();
      if (labelFor != null && !relations.contains(AccessibleRelation.LABEL_FOR))
        relations.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, labelFor));
      return relations;
    }

    private final LWLabel _label;
  }


  // Private variables 
  private String        m_text;  // The text associated with the label
  private ImageSet      m_image; // The image associated with the label
  private Component     m_labelFor;
  private boolean       m_myAltDown = false;
  private int           m_myActiveMnemonic = -1;
  private static int    _sInstanceCounter = 0;

}
