package oracle.ewt.button;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.graphics.ImageSet;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ButtonUI;

/**
 * A push button showing a label, an image or both. Activating it, by a
 * click or by the space bar, sends an ActionEvent whose command is the
 * label. One button of a dialog may be its default button.
 */
public class PushButton extends AbstractButton
{
  public PushButton()
  {
    // The cast selects the String constructor, since a bare null would also match the Image one.
    this((String)null);
  }

  public PushButton(String label)
  {
    _label = label;
    // Enables ActionEvent delivery even when no listener is registered yet.
    enableEvents(AWTEvent.ACTION_EVENT_MASK);
    updateUI(PushButton.class);
  }

  public PushButton(Image image)
  {
    // Runs the String constructor first, so action events are enabled and the UI set up before the
    // image.
    this((String)null);
    setImage(image);
  }

  /** @return "ButtonUI" */
  public Object getUIClassID()
  {
    return "ButtonUI";
  }

  /**
   * The UI is installed only when the passed class is exactly PushButton;
   * subclasses install theirs from their own constructors.
   */
  protected void updateUI(Class compClass)
  {
    if (compClass == PushButton.class)
      updateUI();
  }

  public String getLabel()
  {
    return _label;
  }

  public void setLabel(String label)
  {
    _label = label;
    // The size may change with the label.
    invalidate();
    repaint();
  }

  public boolean isDefault()
  {
    return _default;
  }

  /**
   * Marks the button as the one that Enter activates; it is painted with
   * the default ring.
   */
  public void setDefault(boolean isDefault)
  {
    if (_default != isDefault)
    {
      _default = isDefault;
      repaint();
    }
  }

  /**
   * Shows the image on the button, through a SynthesizingImageSet; null
   * clears it.
   */
  public final void setImage(Image image)
  {
    // Each call wraps the image anew, so setImageSet always sees a change for a non-null image.
    setImageSet((image == null) ? null : new SynthesizingImageSet(image));
  }

  public void setImageSet(ImageSet imageSet)
  {
    if (_imageSet != imageSet)
    {
      _imageSet = imageSet;
      invalidate();
      repaint();
    }
  }

  public ImageSet getImageSet()
  {
    return _imageSet;
  }

  /**
   * Returns the painter set on the button, or else the painter of its UI.
   */
  public Painter getPainter()
  {
    if (_painter != null)
      return _painter;
    return ((ButtonUI)getUI()).getPainter(this);
  }

  public void setPainter(Painter painter)
  {
    if (_painter != painter)
    {
      _painter = painter;
      invalidate();
      repaint();
    }
  }

  /**
   * Whether the button starts its row: it is not inside a ButtonBar, or it
   * is the first visible child of one.
   */
  public boolean isLeftmost()
  {
    return _isEnd(true);
  }

  /**
   * Whether the button ends its row: it is not inside a ButtonBar, or it is
   * the last visible child of one.
   */
  public boolean isRightmost()
  {
    return _isEnd(false);
  }

  public synchronized void addActionListener(ActionListener listener)
  {
    // The multicaster leaves the field null until the first listener is added; processActionEvent
    // then sends nothing.
    _actionListener = AWTEventMulticaster.add(_actionListener, listener);
  }

  public synchronized void removeActionListener(ActionListener listener)
  {
    _actionListener = AWTEventMulticaster.remove(_actionListener, listener);
  }

  protected int getPaintState()
  {
    int state = super.getPaintState();
    // Bit 0x40 is the default button ring.
    if (isDefault())
      state |= 0x40;
    return state;
  }

  protected Object getPaintData(Object key)
  {
    Object data = null;
    // A null key is read as the label key. An empty label counts as none, and the superclass
    // supplies the data.
    if ((key == null) || (key == PaintContext.LABEL_KEY))
    {
      if ((_label != null) && (_label.length() > 0))
        data = _label;
    }
    else if (key == PaintContext.IMAGESET_KEY)
      data = _imageSet;

    if (data == null)
      data = super.getPaintData(key);

    return data;
  }

  protected void processEventImpl(AWTEvent e)
  {
    if (e instanceof ActionEvent)
      processActionEvent((ActionEvent)e);
    else
      super.processEventImpl(e);
  }

  protected void processActionEvent(ActionEvent e)
  {
    // Read once into a local, so a listener added or removed meanwhile does not change this call.
    ActionListener listener = _actionListener;
    if (listener != null)
      listener.actionPerformed(e);
  }

  protected void activate(int modifiers)
  {
    // The action command is the label, null if none was set.
    processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                 _label, modifiers));
  }

  protected boolean isArmed()
  {
    return _armed;
  }

  protected void setArmed(boolean armed)
  {
    if (_armed != armed)
    {
      _armed = armed;
      // Painted at once, so the pressed look shows during the press.
      paintImmediate();
    }
  }

  protected String paramString()
  {
    String s = super.paramString();
    if (_label != null)
      s += ",label=" + _label;
    return s;
  }

  private boolean _isEnd(boolean first)
  {
    Container parent = getParent();
    if (!(parent instanceof ButtonBar))
      return true;

    // The tree lock keeps the child list steady during the scan.
    synchronized (getTreeLock())
    {
      Component[] children = parent.getComponents();
      int n = children.length;
      for (int i = 0; i < n; i++)
      {
        // With three children and first false, i = 0 looks at child 2, the last.
        Component child = children[first ? i : n - 1 - i];
        if (child.isVisible())
          return child == this;
      }
    }
    // Reached only when no child is visible, this one included; the button then counts as an end.
    return true;
  }

  private String         _label;
  private boolean        _default;
  private boolean        _armed;
  private ImageSet       _imageSet;
  private Painter        _painter;
  private ActionListener _actionListener;
}
