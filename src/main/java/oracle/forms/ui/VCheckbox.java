/*
 * A Forms checkbox view that wraps a single LWCheckbox in a container. Listener registration,
 * focus, the enabled state, fill, mnemonic, tooltip and name are forwarded to the inner checkbox,
 * so events come from it, while colours and font are set on both the container and the checkbox.
 * IView property, listener and repaint calls go to a VCheckboxDelegate built on this wrapper, and
 * each instance is numbered from a static counter for its default name.
 */
package oracle.forms.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.EventListener;

import oracle.ewt.event.AnyEventListener;
import oracle.ewt.layout.EqualRowLayout;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.painter.Painter;
import oracle.ewt.popup.ToolTipClient;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.delegates.VCheckboxDelegate;

public class VCheckbox extends LWContainer implements IView {
  
  private IHandler mHandler;
  private LWCheckbox mCheckbox;
  private IView mDelegate;

  private static int sInstanceCounter = 0;
  private int mInstance;

  public VCheckbox() {
    super(new EqualRowLayout(0, 0, 1));
    mCheckbox = new LWCheckbox();
    add(mCheckbox);
    mDelegate = new VCheckboxDelegate(this);
    mInstance = sInstanceCounter++;
  }

  /**
   * The IView child methods do nothing; the only child is the checkbox added in the constructor.
   */
  public void add(Object o, int i) {
  }

  public void addAnyEventListener(AnyEventListener l) {
    mCheckbox.addAnyEventListener(l);
  }

  /**
   * Listeners are registered on the inner checkbox, so the events they receive have the LWCheckbox
   * as their source, not this container.
   */
  public void addFocusListener(java.awt.event.FocusListener l) {
    mCheckbox.addFocusListener(l);
  }

  public void addKeyListener(java.awt.event.KeyListener l) {
    mCheckbox.addKeyListener(l);
  }

  public void addListener(Class listenerType, EventListener listener) {
    mDelegate.addListener(listenerType, listener);
  }

  public void addMouseListener(java.awt.event.MouseListener l) {
    mCheckbox.addMouseListener(l);
  }

  public void addMouseMotionListener(java.awt.event.MouseMotionListener l) {
    mCheckbox.addMouseMotionListener(l);
  }

  public void destroy() {
  }

  protected String getDefaultName() {
    return getBaseClassName() + mInstance;
  }

  public Painter getFill() {
    return mCheckbox.getFill();
  }

  /**
   * Gives callers direct access to the inner checkbox for anything that is not forwarded.
   */
  public final LWCheckbox getLWCheckBox() {
    return mCheckbox;
  }

  public char getMnemonicChar() {
    return mCheckbox.getMnemonicChar();
  }

  public int getMnemonicIndex() {
    return mCheckbox.getMnemonicIndex();
  }

  public Object getProperty(ID id) {
    return mDelegate.getProperty(id);
  }

  public void init(IHandler handler) {
    mHandler = handler;
    mDelegate.init(handler);
  }

  /**
   * The enabled state lives only on the inner checkbox; setEnabled never changes the container's
   * own flag.
   */
  public boolean isEnabled() {
    return mCheckbox.isEnabled();
  }

  public void remove(Object o) {
  }

  public void removeAll() {
  }

  public void removeAnyEventListener(AnyEventListener l) {
    mCheckbox.removeAnyEventListener(l);
  }

  public void removeFocusListener(java.awt.event.FocusListener l) {
    mCheckbox.removeFocusListener(l);
  }

  public void removeKeyListener(java.awt.event.KeyListener l) {
    mCheckbox.removeKeyListener(l);
  }

  public void removeListener(Class listenerType, EventListener listener) {
    mDelegate.removeListener(listenerType, listener);
  }

  public void removeMouseListener(java.awt.event.MouseListener l) {
    mCheckbox.removeMouseListener(l);
  }

  public void removeMouseMotionListener(java.awt.event.MouseMotionListener l) {
    mCheckbox.removeMouseMotionListener(l);
  }

  public void repaint(Rectangle rect) {
    mDelegate.repaint(rect);
  }

  public void requestFocus() {
    mCheckbox.requestFocus();
  }

  /**
   * Set on both so the container area around the checkbox matches it.
   */
  public void setBackground(Color color) {
    super.setBackground(color);
    mCheckbox.setBackground(color);
  }

  public void setEnabled(boolean enabled) {
    mCheckbox.setEnabled(enabled);
  }

  public void setFill(Painter painter) {
    mCheckbox.setFill(painter);
  }

  public void setFont(Font font) {
    super.setFont(font);
    mCheckbox.setFont(font);
  }

  public void setForeground(Color color) {
    super.setForeground(color);
    mCheckbox.setForeground(color);
  }

  public void setMnemonicChar(char c) {
    mCheckbox.setMnemonicChar(c);
  }

  public void setMnemonicIndex(int i) {
    mCheckbox.setMnemonicIndex(i);
  }

  public void setName(String value) {
    super.setName(value);
    // mCheckbox is null while the superclass constructor runs, so this check guards any setName
    // call made before the field is assigned.
    if (mCheckbox != null) {
      mCheckbox.setName(value);
    }
  }

  public boolean setProperty(ID id, Object value) {
    return mDelegate.setProperty(id, value);
  }

  public void setToolTipValue(ToolTipClient t) {
    mCheckbox.setToolTipValue(t);
  }

}
