package oracle.ewt.toolBar;

import java.awt.Dimension;
import java.awt.Image;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.UIManager;
import oracle.ewt.graphics.ImageSet;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ToolBarUI;

/**
 * A push button toolbar item, providing a simple button function.
 * A button accepts a label, which is what is displayed, and an imageset,
 * which specifies the button's icon.
 */
public class ToolBarButton extends ToolBarPainterItem
{
  /**
   * Constructs a blank button.
   */
  public ToolBarButton()
  {
    // -1 is the same "no identifier" value ToolBarItem starts with, and a null icon leaves the
    // image set null.
    this(-1, (Image) null);
  }
  
  /**
   * Constructs a button that is associated with the specified identifier
   * and has a specified icon.
   */
  public ToolBarButton( int id, Image img )
  {
    setID(id);
    setIcon(img);
  }
  
  /**
   * Constructs a button that is associated with the specified identifier
   * and displays the given imageset.
   * @see oracle.ewt.graphics.ImageSet
   */
  public ToolBarButton( int id, ImageSet imgSet )
  {
    setID(id);
    setImageSet(imgSet);
  }
  
  /**
   * Constructs a button that is associated with the specified identifier,
   * displays a specified icon, and displays a specified text label.
   */
  public ToolBarButton( int id, Image img, String label )
  {
    setID(id);
    setIcon(img);
    setLabel(label);
  }
  
  /**
   * Constructs a button that is associated with the specified identifier,
   * displays a specified icon set, and displays a specified text label.
   * @see oracle.ewt.graphics.ImageSet
   */
  public ToolBarButton( int id, ImageSet imgSet, String label )
  {
    setID(id);
    setImageSet(imgSet);
    setLabel(label);
  }
  
  /**
   * Toggles the image to be used for the button.  Note that it is up
   * to various look and feels as to how and under what conditions this
   * image is used. The manner in which the particular implementation
   * is painting the widget will determine if the disabled image is used.
   * @see #setImageSet
   * @see #getImageSet
   */
  public final void setIcon( Image img )
  {
    SynthesizingImageSet imageSet = null;
    
    // A null image clears the image set instead of wrapping an empty one.
    if (img != null)
    {
      // The base image state comes from the toolbar UI when the button
      // already has a parent, otherwise from the UIManager default.
      int flags;
      
      ToolBar parent = getParent();
      if (parent != null)
        flags = parent.getToolBarUI().getBaseImageState(parent);
      else 
        flags = ((Integer)UIManager.get(ToolBarUI.BASE_IMAGE_STATE)).intValue();
        
      // state flag 1 is added for the synthesized disabled image
      imageSet = new SynthesizingImageSet(img, flags, 1 | flags);
    }
    
    setImageSet(imageSet);
  }
  
  /**
   * Toggles the image set used to display the button in certain states.
   * @see #setIcon
   * @see #getImageSet
   */
  public void setImageSet( ImageSet imgSet )
  {
    // Compared by identity, so passing the same set again causes no layout or repaint.
    if( _imageSet != imgSet )
    {
      // The old preferred size must be read before the field changes, so _invalidateIfNecessary
      // can tell a resize from a plain repaint.
      Dimension oldSize = getPreferredSize();
      
      _imageSet = imgSet;
      
      _invalidateIfNecessary(oldSize);
    }
  }
  
  /**
   * Gets the current imageset used to display the button in certain states.
   * @see #setIcon
   * @see #setImageSet
   */
  public ImageSet getImageSet()
  {
    return _imageSet;
  }
  
  /**
   * Gets the current button text label.
   * @see #setLabel
   */
  public String getLabel()
  {
    return _label;
  }
  
  /**
   * Toggles the text label on the button.
   * @see #getLabel
   */
  public void setLabel( String label )
  {
    // Compared by identity: an equal but distinct string still takes the update path.
    if( _label != label )
    {
      // accessAccessibleContext never creates a context, so no event is fired until one has been
      // asked for.
      AccessibleContext context = accessAccessibleContext();
      // Read before _label changes, because the accessible name is taken from the label.
      String oldLabel = context == null ? null : context.getAccessibleName();
      
      Dimension oldSize = getPreferredSize();
      
      _label = label;
      
      if (context != null)
      {
        String newLabel = context.getAccessibleName();
        // Identity check; an explicitly set accessible name yields the same object before and
        // after, so nothing fires.
        if (newLabel != oldLabel)
        {
          context.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, oldLabel, newLabel);
        }
      }
      
      _invalidateIfNecessary(oldSize);
    }
  }
  
  public void setPainter( Painter painter )
  {
    if (_painter != painter )
    {
      // Without a parent there is no layout to update.
      if (getParent() == null)
      {
        // Simply set the new painter
        //
        _painter = painter;
      }
      else
      {
        Dimension size = getPreferredSize();
        
        _painter = painter;
        
        _invalidateIfNecessary(size);
      }
    }
  }
  
  public Painter getPainter()
  {
    // A null override falls back to the inherited painter.
    return (_painter != null)
      ? _painter
      : super.getPainter();
  }
  
  public Object getPaintData(Object type)
  {
    Object value = null;
    // The parent is read without a null check for image and label keys, so those keys need the
    // button on a toolbar.
    ToolBar parent = getParent();
    
    // Return the icon if necessary
    //
    if ((type == null) || (type == PaintContext.IMAGESET_KEY))
    {
      if (parent.getImagesDisplayed())
        value = getImageSet();
    }
    else if (type == PaintContext.LABEL_KEY)
    {
      // no label at all when labels are hidden
      if (!parent.getLabelsDisplayed())
        return null;
      
      String label = getLabel();
      
      // An empty label counts as no label and falls through to the superclass.
      if ((label != null) && (label.length() > 0))
        value = label;
    }
    
    // If there is nothing to show, just defer to
    // the superclass
    //
    return (value != null)
      ? value
      : super.getPaintData(type);
  }
  
  /**
   * If the preferred size is unchanged, only this item is repainted; otherwise the whole canvas is
   * laid out again and repainted. Without a parent it does nothing.
   */
  private void _invalidateIfNecessary(Dimension oldPreferred)
  {
    ToolBar toolbar = getParent();
    
    if ( toolbar != null)
    {
      if ( getPreferredSize().equals(oldPreferred) )
      {
        repaintItem();
      }
      else
      {
        toolbar.invalidateCanvas();
        toolbar.repaintCanvas();
      }
    }
  }
  
  private ImageSet            _imageSet;
  private String              _label;
  private transient Image     _disabledImage;
  
  // This can be set to override the default Painter
  private Painter             _painter;
  
  /**
   * Called once, lazily, from ToolBarItem.getAccessibleContext.
   */
  protected AccessibleContext createAccessibleContext()
  {
    return new ButtonAccess(this);
  }
  
  // accessibility
  static final String _RESOURCE_BUNDLE = "oracle.ewt.access.resource.AccessibilityBundle";

  /**
   * Accessibility support for {@link ToolBarButton}: a push button named by
   * its label, or else its help text, that can be clicked.
   */
  protected static class ButtonAccess extends AccessibleContext
    implements AccessibleAction
  {
    public ButtonAccess(ToolBarButton button)
    {
      _button = button;
    }

    /**
     * An explicitly set name wins, then the label, then the help text. An empty label is returned
     * as is and does not fall back to the help text.
     */
    public String getAccessibleName()
    {
      if (accessibleName != null)
        return accessibleName;

      String label = _button.getLabel();
      return (label != null) ? label : _button.getHelpText();
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.PUSH_BUTTON;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = new AccessibleStateSet();
      if (_button.isEnabled())
        states.add(AccessibleState.ENABLED);
      if (_button.isVisible())
        states.add(AccessibleState.VISIBLE);
      return states;
    }

    public Accessible getAccessibleParent()
    {
      // With no explicit parent set, the toolbar holding the button is used.
      return (accessibleParent != null) ? accessibleParent
                                        : _button.getParent();
    }

    public int getAccessibleIndexInParent()
    {
      ToolBar parent = _button.getParent();
      // -1 when the button is on no toolbar.
      return (parent == null) ? -1 : parent.getItemIndex(_button);
    }

    public int getAccessibleChildrenCount()
    {
      return 0;
    }

    public Accessible getAccessibleChild(int i)
    {
      return null;
    }

    public Locale getLocale()
    {
      ToolBar parent = _button.getParent();
      return (parent == null) ? Locale.getDefault() : parent.getLocale();
    }

    public AccessibleAction getAccessibleAction()
    {
      return this;
    }

    public int getAccessibleActionCount()
    {
      return 1;
    }

    public String getAccessibleActionDescription(int i)
    {
      // Only action 0, a click, exists.
      return (i == 0) ? AccessibleAction.CLICK : null;
    }

    public boolean doAccessibleAction(int i)
    {
      // A disabled button refuses the action and reports false.
      if (i != 0 || !_button.isEnabled())
        return false;

      _button.activate();
      return true;
    }

    private final ToolBarButton _button;
  }
}
