package oracle.ewt.swing;

import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * The root pane of JBufferedFrame and JBufferedApplet. It is shown as a popup over the whole
 * inside of the buffered container and is transparent, so the container's own lightweight
 * children show through it while Swing components go into its content pane.
 */
class FakeRoot extends JRootPane
{
  public FakeRoot()
  {
    // Both panes are non-opaque so the buffered container's own children stay visible beneath
    // them.
    setOpaque(false);
    ((JComponent)getContentPane()).setOpaque(false);
  }

  /**
   * Being added to the container does not notify the root pane; the container calls
   * superAddNotify once it has shown it.
   */
  public void addNotify()
  {
    if (_notified)
      super.addNotify();
  }

  /**
   * Notifies the root pane that it has been added, and keeps it over the whole inside of the
   * container from then on.
   */
  void superAddNotify()
  {
    _notified = true;
    super.addNotify();

    Container parent = getParent();
    if (parent != null)
    {
      // The listener is added only once, even if the root pane is notified again.
      if (_resizer == null)
      {
        _resizer = new ComponentAdapter()
        {
          public void componentResized(ComponentEvent e)
          {
            _fitParent();
          }
        };
        parent.addComponentListener(_resizer);
      }
      // Fit now, since no resize event arrives for the size the parent already has.
      _fitParent();
    }
  }

  private void _fitParent()
  {
    Container parent = getParent();
    if (parent == null)
      return;
    Insets insets = parent.getInsets();
    // Example: a 400x300 parent with a top inset of 20 and 4 elsewhere gives bounds 4, 20,
    // 392x276.
    setBounds(insets.left, insets.top,
              parent.getWidth() - insets.left - insets.right,
              parent.getHeight() - insets.top - insets.bottom);
    // Lays out the content at the new size.
    validate();
  }

  private boolean _notified;
  private ComponentAdapter _resizer;
}
