/*
 * Wraps a lightweight text area in a scroll box so that a Forms text item gets scrolling yet acts
 * as one IView component. Listener registration, focus, enabling, colours, font, fill and name are
 * forwarded to the inner LWTextArea held as the scroll box content, so events and styling come
 * from the text area rather than from the frame around it. Property reads and writes, IView
 * listener registration and repaint requests go through a VTextAreaDelegate. The IView child
 * methods add, remove and removeAll do nothing here.
 */
package oracle.forms.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextListener;
import java.util.EventListener;

import oracle.ewt.event.AnyEventListener;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.SelectionListener;
import oracle.ewt.painter.Painter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.TextWrapper;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.delegates.VTextAreaDelegate;

public class VTextArea extends ScrollBox implements IView
{
  private static int sInstanceCounter = 0;
  private int mInstance;

  /**
   * The content is set before the delegate is created, so the text area already exists when
   * VTextAreaDelegate receives this component; the instance number is taken last.
   */
  public VTextArea()
  {
    this.setContent(new LWTextArea());
    this.mDelegate = new VTextAreaDelegate(this);
    this.setHDisplayPolicy(2);
    this.mInstance = sInstanceCounter++;
  }

  public void add(Object item, int index)
  {
  }

  /**
   * The content is cast to LWTextArea because these listener types exist only on the text area;
   * the standard AWT listeners are added through the plain Component API.
   */
  public void addAnyEventListener(AnyEventListener listener)
  {
    ((LWTextArea)this.getContent()).addAnyEventListener(listener);
  }

  public void addFocusListener(FocusListener listener)
  {
    this.getContent().addFocusListener(listener);
  }

  public void addKeyListener(KeyListener listener)
  {
    this.getContent().addKeyListener(listener);
  }

  public void addListener(Class listenerClass, EventListener listener)
  {
    this.mDelegate.addListener(listenerClass, listener);
  }

  public void addMouseListener(MouseListener listener)
  {
    this.getContent().addMouseListener(listener);
  }

  public void addMouseMotionListener(MouseMotionListener listener)
  {
    this.getContent().addMouseMotionListener(listener);
  }

  public void addSelectionListener(SelectionListener listener)
  {
    ((LWTextArea)this.getContent()).addSelectionListener(listener);
  }

  public void addTextListener(TextListener listener)
  {
    ((LWTextArea)this.getContent()).addTextListener(listener);
  }

  public void destroy()
  {
  }

  /**
   * Reports the text area's colour when content is present, and falls back to the scroll box's own
   * colour otherwise.
   */
  public Color getBackground()
  {
    Component content = this.getContent();

    if (content != null)
      return content.getBackground();
    else
      return super.getBackground();
  }

  protected String getDefaultName()
  {
    return this.getBaseClassName() + this.mInstance;
  }

  /**
   * Returns null while there is no content, otherwise the text area's fill painter.
   */
  public Painter getFill()
  {
    if (this.getContent() != null)
      return ((LWTextArea)this.getContent()).getFill();
    else
      return (Painter)null;
  }

  public Color getForeground()
  {
    Component content = this.getContent();

    if (content != null)
      return content.getForeground();
    else
      return super.getForeground();
  }

  public Object getProperty(ID id)
  {
    return this.mDelegate.getProperty(id);
  }

  public void init(IHandler handler)
  {
    this.mDelegate.init(handler);
  }

  public void remove(Object item)
  {
  }

  public void removeAll()
  {
  }

  public void removeAnyEventListener(AnyEventListener listener)
  {
    ((LWTextArea)this.getContent()).removeAnyEventListener(listener);
  }

  public void removeFocusListener(FocusListener listener)
  {
    this.getContent().removeFocusListener(listener);
  }

  public void removeKeyListener(KeyListener listener)
  {
    this.getContent().removeKeyListener(listener);
  }

  public void removeListener(Class listenerClass, EventListener listener)
  {
    this.mDelegate.removeListener(listenerClass, listener);
  }

  public void removeMouseListener(MouseListener listener)
  {
    this.getContent().removeMouseListener(listener);
  }

  public void removeMouseMotionListener(MouseMotionListener listener)
  {
    this.getContent().removeMouseMotionListener(listener);
  }

  public void removeSelectionListener(SelectionListener listener)
  {
    ((LWTextArea)this.getContent()).removeSelectionListener(listener);
  }

  public void removeTextListener(TextListener listener)
  {
    ((LWTextArea)this.getContent()).removeTextListener(listener);
  }

  public void repaint(Rectangle rectangle)
  {
    this.mDelegate.repaint(rectangle);
  }

  /**
   * Focus goes straight to the text area, so keystrokes reach the component that holds the key
   * listeners registered above.
   */
  public void requestFocus()
  {
    this.getContent().requestFocus();
  }

  /**
   * Colours both the scroll box and the content, whereas setForeground below changes only the
   * content and leaves the scroll box's own foreground untouched.
   */
  public void setBackground(Color color)
  {
    super.setBackground(color);

    Component content = this.getContent();

    if (content != null)
      content.setBackground(color);
  }

  /**
   * Only the inner text area is enabled or disabled; the scroll box's own enabled state is not
   * changed, and with no content this throws NullPointerException.
   */
  public void setEnabled(boolean enabled)
  {
    this.getContent().setEnabled(enabled);
  }

  public void setFill(Painter painter)
  {
    Component content = this.getContent();

    if (content != null)
      ((LWTextArea)content).setFill(painter);
  }

  /**
   * Font here and name below follow the background pattern: set on the scroll box first, then
   * copied to the content if there is one.
   */
  public void setFont(Font font)
  {
    super.setFont(font);

    Component content = this.getContent();

    if (content != null)
      content.setFont(font);
  }

  public void setForeground(Color color)
  {
    Component content = this.getContent();

    if (content != null)
      content.setForeground(color);
  }

  public void setName(String name)
  {
    super.setName(name);

    if (this.getContent() != null)
      this.getContent().setName(name);
  }

  public boolean setProperty(ID id, Object value)
  {
    return this.mDelegate.setProperty(id, value);
  }

  public void setTextWrapper(TextWrapper wrapper)
  {
    ((LWTextArea)this.getContent()).setTextWrapper(wrapper);
  }

    /**
     * Assigned in the constructor and used by init, property access, addListener, removeListener
     * and repaint.
     */
    private IView mDelegate;
}
