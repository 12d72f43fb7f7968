/*
 * Gives a buffered frame the Swing RootPaneContainer API by passing each pane accessor through to
 * a FakeRoot that _enableSwingSupport creates on first use. The root is registered and shown as a
 * popup at the origin only while the frame is showing. A root created earlier is therefore
 * registered later from validateTree, which then revalidates. Components that PopupHandler reports
 * as Swing popups are added as popups rather than as children. Unconsumed key events other than
 * Tab presses go to the root before the superclass, and loading the class calls
 * HackRepaintManager.install once.
 */
package oracle.ewt.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ewt.popup.PopupFrame;
import oracle.ewt.popup.PopupHandler;

public class JBufferedFrame
  extends BufferedFrame implements RootPaneContainer
{
  public JBufferedFrame()
  {
    super();
  }

  public JBufferedFrame(String title)
  {
    super(title);
  }

  public JRootPane getRootPane()
  {
    _enableSwingSupport();
    return _rp;
  }

  public void setContentPane(Container contentPane)
  {
    _enableSwingSupport();
    _rp.setContentPane(contentPane);
  }

  public Container getContentPane()
  {
    _enableSwingSupport();
    return _rp.getContentPane();
  }

  public void setLayeredPane(JLayeredPane layeredPane)
  {
    _enableSwingSupport();
    _rp.setLayeredPane(layeredPane);
  }

  public JLayeredPane getLayeredPane()
  {
    _enableSwingSupport();
    return _rp.getLayeredPane();
  }

  public void setGlassPane(Component glassPane)
  {
    _enableSwingSupport();
    _rp.setGlassPane(glassPane);
  }

  public Component getGlassPane()
  {
    _enableSwingSupport();
    return _rp.getGlassPane();
  }

  public Component add(Component comp)
  {
    // A Swing popup is validated right after registration and returned as given, and it never
    // becomes an ordinary child of the frame.
    if (PopupHandler.isSwingPopup(comp))
    {
      addPopup(comp);
      comp.validate();
      return comp;
    }
    else
    {
      return super.add(comp);

    }
  }

  public void postProcessKey(KeyEvent e)
  {
    if (e.isConsumed())
      return;

    // forward everything except Tab presses to the root pane
    if (_rp != null)
    {
      if (e.getID() != KeyEvent.KEY_PRESSED || e.getKeyCode() != KeyEvent.VK_TAB)
        _rp.dispatchEvent(e);
    }

    super.postProcessKey(e);
  }

  protected void validateTree()
  {
    // The saved reference shows whether the root appeared during super.validateTree and so needs a
    // second layout pass.
    FakeRoot rp = _rp;

    super.validateTree();

    if (_rp != null)
    {
      _addRootPane();

      // the root pane was created during validation; lay out again
      if (rp == null)
      {
        invalidate();
        validate();
      }
    }
  }

  private void _addRootPane()
  {
    // Don't touch the root pane until the frame is showing
    if (!isShowing())
      return;

    // Calls from validateTree and from first access can both arrive here, but the root is added as
    // a popup at most once.
    if (!isPopup(_rp))
    {
      addPopup(_rp);
      showPopup(_rp, 0, 0);
      _rp.superAddNotify();
    }
  }

  private void _enableSwingSupport()
  {
    if (_rp != null)
      return;

    synchronized(this)
    {
      if (_rp == null)
      {
        _rp = new FakeRoot();
      }
    }

    _addRootPane();
  }

  private FakeRoot _rp;

  static
  {
    HackRepaintManager.install();
  }
}
