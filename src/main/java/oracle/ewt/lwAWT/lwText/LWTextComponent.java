package oracle.ewt.lwAWT.lwText;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.EwtComponent;
import oracle.ewt.border.Border;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.plaf.TextUI;
import oracle.ewt.util.ClipboardProxy;
import oracle.ewt.util.InputEventUtils;

/**
 * A text view onto structured text in a model
 *
 */
public abstract class LWTextComponent extends EwtComponent
{
  /**
   * Sets the blink rate.
   * If negative, the cursor is not drawn.
   *
   * @param blinkRate the rate to cursor blinking
   */
  public static final void setBlinkRate(
    long blinkRate)
  {
    // One idler is shared by all text components, so the rate applies to every instance.
    CursorIdler.getCursorIdler().setBlinkRate(blinkRate);
  }

  /**
   * Returns the blink rate.
   *
   * @return the current blink rate
   */
  public static final long getBlinkRate()
  {
    return CursorIdler.getCursorIdler().getBlinkRate();
  }

  /**
   * Creates the component with an empty selection at the start of the text.
   */
  protected LWTextComponent()
  {
    enableEvents(AWTEvent.TEXT_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);

    // This calls the abstract getPosition during superclass construction, before subclass fields
    // are set, so implementations must not depend on them. Start and end share one object, which
    // matches the identity rule kept by changeSelection.
    _selectionStart = _selectionEnd = getPosition(0);

    enableInputMethods(true);
  }

  /**
   * Gets the UI class ID for this component
   */
  public Object getUIClassID()
  {
    return "TextUI";
  }

  /**
   * Sets the text of the component.
   * @param s the text to set
   */
  public void setText(String s)
  {
    synchronized (this)
    {
      // Passing false leaves the caret at the start of the text. The returned damage is ignored
      // because the whole interior is repainted. No TextEvent is delivered here, unlike cut, clear
      // and paste.
      replaceRangeDamage(s, 0, getTextLength(), false);
    }

    // always need to repaint entire component
    repaintInterior();
    // fire accessible event for text change
    _fireAccessibleText();
  }

  /**
   * Gets the text associated with this component.
   */
  public abstract String getText();

  /**
   * Gets the selected text
   */
  public String getSelectedText()
  {
    String selText = null;
    synchronized (this)
    {
      String text = getText();
      if (text != null)
      {
        // This relies on start <= end within the text, which changeSelection maintains.
        selText = text.substring(getSelectionStart(), getSelectionEnd());
      }
    }

    return selText;
  }

  /**
   * Gets the length of the text on the component
   */
  public int getTextLength()
  {
    String text = getText();
    // if text is null, return 0
    return (text != null ? text.length() : 0);
  }

  /**
   * Gets the default border painter for this class from the UI.
   */
  public BorderPainter getDefaultBorderPainter()
  {
    return (getUI().getDefaultBorderPainter(this));
  }

  /**
   * Gets the default border for this class.
   * If this is not overridden in subclasses, these subclasses
   * will get <code>null</code> as their default border.
   */
  public static Border getDefaultBorder()
  {
    return (null);
  }

  /**
   * Sets whether this component can have focus
   *
   * <P> The default for LWTextComponents is true.
   *
   * @param focusable true iff this component can have focus
   */
  public void setFocusable(boolean focusable)
  {
    // The cursor comes from the UI and depends on the focusable state, so it is refreshed on each
    // change.
    if (_isFocusable != focusable)
    {
      _isFocusable = focusable;

      // Get the appropriate cursor
      setCursor(((TextUI) getUI()).getCursor(this));

      // Remove focus if not focusable
      if (!focusable && hasWindowFocus())
      {
        // Focus is handed on so a non-focusable component never keeps it.
        transferFocus();
      }
    }
  }

  /**
   * Returns true iff this component can have focus
   */
  public boolean isFocusable()
  {
    return (_isFocusable);
  }

  /**
   * Sets whether this component is editable
   *
   * @param editable true iff this component can be edited
   */
  public void setEditable(boolean editable)
  {
    if (_isEditable != editable)
    {
      _isEditable = editable;
      // Input methods need both enabled and editable. setEnabled applies the same rule.
      enableInputMethods(isEnabled() && editable);
      repaint();
      // fire accessible event for state change
      AccessibleContext ac = accessAccessibleContext();
      if (ac != null)
      {
        // Old and new values are reversed on each change. Null stands for the absent state.
        ac.firePropertyChange(
          AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
          (editable ? null : AccessibleState.EDITABLE),
          (editable ? AccessibleState.EDITABLE : null));
      }
    }
  }

  /**
   * Returns true iff this component is editable
   */
  public boolean isEditable()
  {
    return (_isEditable);
  }

  //////////////////////////// SELECTION ///////////////////////////////////////

  /**
   * Sets the selection start and selection end
   * positions to the given positions. This also
   * sets the caret position to the end position.
   *
   * If start and end positions
   * are the same, nothing is selected.
   * The selection start is always left
   * less than or equal to the selection end.
   * The view is scrolled as necessary
   * to show the selection.
   *
   * @param start the start position of the selection;
   *        if less than zero, it will be reset to zero
   * @param end the end position of the selection;
   *        if greater than the length of the document,
   *        it will be reset to the length
   */
  public final synchronized void select(int start, int end)
  {
    select(getPosition(start), getPosition(end));
  }

  /**
   * Selects all text
   */
  public final void selectAll()
  {
    select(0, getTextLength());
  }

  /**
   * Sets the selection start to the specified position.
   * The new starting point is constrained to
   * be before or at the current selection end.
   * This is available for backward compatibility
   * to code that called this method on java.awt.TextComponent.
   *
   * @param selectionStart the start position of the selection;
   *        if less than zero, it will be reset to zero
   *
   * @see #setSelectionEnd
   * @see #select
   */
  public final synchronized void setSelectionStart(int selectionStart)
  {
    // Make sure we maintain invariant that the caret position
    // should be same as selection end.
    select(getPosition(selectionStart), getSelectionEndPos());
  }

  /**
   * Returns the selected text's start position. Returns 0 if there is
   * no selection start position.
   */
  public int getSelectionStart()
  {
    TextPosition selectionStart = _selectionStart;
    // The field is read once into a local before the null test.
    return (selectionStart != null ? selectionStart.getIndex() : 0);
  }

  /**
   * Sets the selection end to the specified position.
   * The new end point is constrained to
   * be at or after the current selection start.
   * This is available for backward compatibility
   * to code that called this method on java.awt.TextComponent.
   *
   * @param selectionEnd the end position of the selection;
   *        if greater than the length of the document,
   *        it will be reset to the length
   *
   * @see #setSelectionStart
   * @see #select
   */
  public final synchronized void setSelectionEnd(int selectionEnd)
  {
    // Make sure we maintain invariant that the caret position
    // should be same as selection end.
    select(getSelectionStartPos(), getPosition(selectionEnd));
  }

  /**
   * Returns the selected text's end position. Returns 0 if there is
   * no selection end position.
   */
  public int getSelectionEnd()
  {
    // The field is read once into a local before the null test.
    TextPosition selectionEnd = _selectionEnd;
    return (selectionEnd != null ? selectionEnd.getIndex() : 0);
  }

  /**
   * Sets the caret to the specified position.
   * This also sets the selection start position to the
   * parameter, thereby causing no selection to be shown.
   * This is available for backward compatibility to code that called this
   * method on java.awt.TextComponent.
   *
   * @param caretPosition the new position of the caret
   */
  public final synchronized void setCaretPosition(int caretPosition)
  {
    setCaretPosition(getPosition(caretPosition));
  }

  /**
   * Returns the caret's position. This is actually same thing
   * as the position of the selection-end, but this method is available
   * for backward compatability to code that called this method
   * on java.awt.TextComponent.
   */
  public final int getCaretPosition()
  {
    return (getSelectionEnd());
  }

  /////////////////////////////// LISTENERS //////////////////////////////////

  /**
   * Adds the specified text event listener to receive text events
   * from this text component.
   * If l is null, no exception is thrown
   * and no action is performed.
   *
   * @param l the text event listener
   * @see #removeTextListener
   * @see TextEvent
   */
  public void addTextListener(TextListener l)
  {
    _textListener = AWTEventMulticaster.add(_textListener, l);
  }

  /**
   * Removes the specified text event listener so that it no
   * longer receives text events from this text
   * component. This method performs no function,
   * nor does it throw an exception, if the listener
   * specified by the argument was not previously added
   * to this component.
   * If l is null, no exception is thrown
   * and no action is performed.
   *
   * @param l the text event listener
   * @see #addTextListener
   * @see TextEvent
   */
  public void removeTextListener(TextListener l)
  {
    _textListener = AWTEventMulticaster.remove(_textListener, l);
  }

  /**
   * Adds the specified selection listener to receive selection refreshes
   * from this component.
   *
   * @param listener the selection listener
   * @see #removeSelectionListener
   * @see SelectionEvent
   */
  public void addSelectionListener(SelectionListener listener)
  {
    if (_selectionListeners == null)
      _selectionListeners = new ListenerManager();

    _selectionListeners.addListener(listener);
  }

  /**
   * Removes the specified selection listener so that it no
   * longer receives selection refreshes from this component.
   *
   * @param listener the selection listener
   * @see #addSelectionListener
   * @see SelectionEvent
   */
  public void removeSelectionListener(SelectionListener listener)
  {
    if (_selectionListeners != null)
      _selectionListeners.removeListener(listener);
  }

  //////////////////////////// TEXT MANIPULATION //////////////////////////////

  /**
   * Inserts the specified string into this text component at offs.
   *
   * @param text the string to insert
   * @param offset the offset in characters into the text
   *
   * @see #replaceRange
   * @see #append
   */
  public void insert(String text, int offset)
  {
    replaceRange(text, offset, offset);
  }

  /**
   * Appends specified string at the end of this text component.
   *
   * @param text the string to append
   *
   * @see #insert
   * @see #replaceRange
   */
  public synchronized void append(String text)
  {
    int end = getTextLength();
    replaceRange(text, end, end);
  }

  /**
   * Replaces text from the specified start position to the specified end
   * position with specified text.  The position after the replacement
   * text is always selected.  Effectively deletes followed
   * by insert.
   * Both start and end must be valid positions.
   *
   * @param text the text to replace, may be null
   * @param start the starting position, must be before or equal to end
   * @param end the ending position
   *
   * @see #insert
   * @see #append
   */
  public void replaceRange(
    String text,
    int    start,
    int    end)
  {
    // Only the damaged area is repainted. No TextEvent is delivered from here.
    Rectangle r = replaceRangeDamage(text, start, end, true);
    if (r != null)
    {
      repaintCanvas(r.x, r.y, r.width, r.height);
    }

    // The accessible text event fires even when nothing was replaced.
    _fireAccessibleText();
  }


  /**
   * Cuts selected text
   */
  public void cut()
  {
    Rectangle damage = null;
    synchronized (this)
    {
      copy();

      if (isEditable())
      {
        // A read-only component still copies. Only the deletion is skipped, and damage stays null
        // so no text event fires.
        damage = replaceRangeDamage(null, getSelectionStart(), getSelectionEnd(), true);
      }
    }
    paintText(damage, true);
    deliverTextChangedIfNecessary(damage);
  }

  /**
   * Copies selected text
   */
  public void copy()
  {
    String selText = getSelectedText();
    if (selText.length() != 0)
    {
      selText = new String(selText);
      StringSelection selection = new StringSelection(selText);
      ClipboardProxy.getSystemClipboard().setContents(selection, selection);
    }
  }

  /**
   * Returns true iff the given transferable contains a stringFlavor
   * or a plainTextFlavor. Transferable can be null.
   */
  public boolean isOKToPaste(Transferable t)
  {
    // Pasting is refused outright when the component is not editable.
    return (isEditable() && (t != null) &&
            (_isStringFlavorSupported(t) ||
             t.isDataFlavorSupported(DataFlavor.plainTextFlavor)));
  }

  /**
   * Returns true iff stringFlavor is supported.  Also returns true
   * if the transferable throws a NullPointerException from
   * isDataFlavorSupported.
   */
  private boolean _isStringFlavorSupported(
    Transferable t)
  {
    try
    {
      return (t.isDataFlavorSupported(DataFlavor.stringFlavor));
    }
    catch (NullPointerException npe)
    {
      // A NullPointerException from the transferable counts as stringFlavor support.
      // getPasteString then tries stringFlavor first.
      return (true);
    }
  }

  /**
   * Pastes text
   */
  public void paste()
  {
    _pasteImpl(ClipboardProxy.getSystemClipboard());
  }

  /**
   * Deletes the selected text.
   */
  public void clear()
  {
    Rectangle damage;
    synchronized (this)
    {
      damage = replaceRangeDamage(null, getSelectionStart(), getSelectionEnd(), true);
    }
    paintText(damage, true);
    deliverTextChangedIfNecessary(damage);
  }

  /**
   * Returns true iff this component can get focus
   *
   * @return true iff this component is focusable
   */
  public boolean isFocusTraversable()
  {
    // Focus traversable iff isFocusable.
    return (_isFocusable);
  }

  /**
   * Enables or disables input methods for this component.
   */
  public void enableInputMethods(boolean enable)
  {
  }

  /**
   * Returns the background color for the border of this component.
   * The color is determined from the component's parent's background.
   */
  public Color getBorderBackground()
  {
    // This requires a parent. The border takes its colors from the parent.
    return (getParent().getBackground());
  }

  /**
   * Returns the foreground color for the border of this component.
   * The color is determined from the component's parent's foreground.
   */
  public Color getBorderForeground()
  {
    return (getParent().getForeground());
  }

  /**
   * Enables or disables this component, depending on the value of the
   * flag. Components that are disabled are colored using some other color
   * scheme. Only if enabled can they receive input events.
   *
   * @param enabled if true, this component is enabled; otherwise it
   * is disabled
   */
  public void setEnabled(boolean enabled)
  {
    if (enabled != isEnabled())
    {
      super.setEnabled(enabled);
      // Only if we're editable can we enable the input methods
      enableInputMethods(enabled && isEditable());
      // Always need to repaint entire component
      repaintInterior();
    }
  }

  /**
   * Notifies that component is added on screen.
   */
  public void addNotify()
  {
    CursorIdler cursorIdler = CursorIdler.getCursorIdler();

    // Add the reference before the idlee is set.
    cursorIdler.addRef();

    // The reference is taken before super.addNotify, so the idler is counted before it can be
    // given this component as idlee.
    super.addNotify();

    // The cursor starts blinking at once only if this component already holds focus.
    if (hasGlobalFocus())
    {
      cursorIdler.setIdlee(this);
    }
  }

  /**
   * Notifies that component is removed from screen.
   */
  public void removeNotify()
  {
    CursorIdler cursorIdler = CursorIdler.getCursorIdler();

    // The idler stops blinking this component before the reference is released, so it never keeps
    // a removed component as its target.
    cursorIdler.cancel(this);

    cursorIdler.release();

    super.removeNotify();
  }

  /**
   * Requests focus only if this component is focusable.
   */
  public void requestFocus()
  {
    if (isFocusable())
    {
      super.requestFocus();
    }
  }

  /**
   * Sets the font and repaints the component.
   */
  public void setFont(Font font)
  {
    // Avoid redundantly setting font
    if (font != getFont())
    {
      super.setFont(font);

      repaint();
    }
  }

  ///////////////// PRIVATE AND PACKAGE METHODS, AND INNER CLASSES  //////////

  /**
   * Sets the selection to the given positions, bounded to the text.
   * Returns false if the selection did not change.
   */
  boolean changeSelection(
    TextPosition selectionStart,
    TextPosition selectionEnd)
  {
    // Bound the start/end to be valid
    if (selectionStart.getIndex() < 0)
      selectionStart = getPosition(0);

    int textLength = getTextLength();
    if (selectionEnd.getIndex() > textLength)
      selectionEnd = getPosition(textLength);

    // Desired invariant: start <= end
    // If invariant is violated move start
    // back to end.
    if (selectionStart.getIndex() > selectionEnd.getIndex())
    {
      // An inverted range collapses onto the end. Sharing one object keeps the start == end
      // identity test below working.
      selectionStart = selectionEnd;
    }
    // Maintain object identity `==` for start/end
    else if (selectionStart.getIndex() == selectionEnd.getIndex())
    {
      // Equal indices must also share one object, because the identity test below decides whether
      // the cursor blinks.
      selectionEnd = selectionStart;
    }

    // This relies on both fields being non-null, which the constructor ensures. The comparison
    // runs after bounding, so a request that only differs before clamping reports no change.
    if (_selectionStart.equals(selectionStart) &&
        _selectionEnd.equals(selectionEnd))
    {
      return (false);
    }

    CursorIdler cursorIdler = CursorIdler.getCursorIdler();

    // Only an empty selection (one shared position) gets a blinking cursor. A real range cancels
    // the blinking.
    if (selectionStart == selectionEnd)
    {
      cursorIdler.schedule(this);
    }
    else
    {
      cursorIdler.cancel(this);
    }

    synchronized (this)
    {
      _selectionStart = selectionStart;
      _selectionEnd = selectionEnd;
      // Every change re-anchors at the start, so _getCaret reports the selection end afterwards.
      setSelectionAnchoredAtStart(true);
    }

    // Put the text the system selection buffer
    // if it's available.
    Clipboard systemSelection =
      ClipboardProxy.getSystemSelection(getToolkit());
    if (systemSelection != null)
    {
      StringSelection selection = new StringSelection(getSelectedText());
      systemSelection.setContents(selection, selection);
    }

    return (true);
  }

  /**
   * Returns the editable state for TextUI.TEXT_IS_EDITABLE_KEY,
   * otherwise the inherited paint data.
   */
  protected Object getPaintData(Object key)
  {
    if (key == TextUI.TEXT_IS_EDITABLE_KEY)
    {
      return (isEditable() ? Boolean.TRUE : Boolean.FALSE);
    }
    else
    {
      return (super.getPaintData(key));
    }
  }

  /**
   * Delivers the text event to the registered text listeners.
   * @param event the TextEvent
   */
  protected void processTextEvent(
    TextEvent event)
  {
    if (_textListener != null)
      _textListener.textValueChanged(event);
  }

  /**
   * Processes events on this text component.
   *
   * @param event the event
   */
  protected void processEventImpl(
    AWTEvent event)
  {
    if (event instanceof TextEvent)
    {
      processTextEvent((TextEvent)event);
    }
    else
    {
      super.processEventImpl(event);
    }
  }

  /**
   * Sets up the cursor idler and repaints the selection whenever
   * focus is gained or lost.
   */
  protected void processFocusEvent(FocusEvent fe)
  {
    super.processFocusEvent(fe);
    int id = fe.getID();
    if (id == fe.FOCUS_GAINED || id == fe.FOCUS_LOST)
    {
      LWTextComponent c;

      // Really gained focus globally if focused component is textcomponent
      Component component = getFocusedComponent();
      // The idler follows whichever text component now has focus. It gets null when focus left all
      // text components.
      c = (component instanceof LWTextComponent) ? (LWTextComponent)component : null;

      CursorIdler.getCursorIdler().setIdlee(c);

      // must repaint selection each time focus gain/lost even if
      // selection doesn't change
      paintSelection();
    }
  }

  /**
   * Processes mouse events on this text component.
   *
   * @param e the event
   */
  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);

    // a single middle button click pastes the system selection
    if ((e.getID() == MouseEvent.MOUSE_CLICKED) &&
        (e.getClickCount() == 1) &&
        InputEventUtils.isMiddleMouseButton(e) &&
        isEnabled())
    {
      Clipboard systemSelection =
        ClipboardProxy.getSystemSelection(getToolkit());
      if (systemSelection != null)
      {
        _pasteImpl(systemSelection);
        e.consume();
      }
    }

    // A disabled component consumes the remaining mouse events.
    if (!e.isConsumed() && !isEnabled())
    {
      e.consume();
    }
  }

  /**
   * Processes key events on this text component.
   *
   * @param e the event
   */
  protected void processKeyEvent(KeyEvent e)
  {
    super.processKeyEvent(e);

    if (!e.isConsumed())
    {
      boolean press = e.getID() == KeyEvent.KEY_PRESSED;

      switch (e.getKeyCode())
      {
      // Shift+Delete cuts; a read-only component beeps
      case KeyEvent.VK_DELETE:
        // A read-only component swallows Delete on press and release but beeps only on press.
        if (!isEditable())
        {
          if (press)
          {
            Toolkit.getDefaultToolkit().beep();
          }
          // Prevent text in field from being deleted
          e.consume();
        }
        else if (e.isShiftDown())
        {
          if (press)
          {
            cut();
          }
          e.consume();
        }
        break;

      case KeyEvent.VK_V:
        // The shortcut only acts when the platform's menu shortcut modifier is down. Both press
        // and release are consumed, and only the press acts.
        int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        boolean isMenuKeyDown = ((InputEventUtils.getMods(e) & menuShortcutKeyMask) != 0);
        if (isMenuKeyDown)
        {
          if (press)
          {
            paste();
          }
          e.consume();
        }
        break;

      case KeyEvent.VK_INSERT:
        if (e.isShiftDown())
        {
          // shift pastes
          if (press)
          {
            paste();
          }
          e.consume();
        }
        else
        {
          // the menu shortcut key copies
          menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
          isMenuKeyDown = ((InputEventUtils.getMods(e) & menuShortcutKeyMask) != 0);
          if (isMenuKeyDown)
          {
            if (press)
            {
              copy();
            }
            e.consume();
          }
        }
        break;

      case KeyEvent.VK_X:
      case KeyEvent.VK_C:
        int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        // isMenuKeyDown was declared in the VK_V case. The switch body is one scope, so this case
        // assigns it without redeclaring it.
        isMenuKeyDown = ((InputEventUtils.getMods(e) & menuMask) != 0);
        if (isMenuKeyDown)
        {
          if (e.getKeyCode() == KeyEvent.VK_X)
          {
            if (press)
            {
              cut();
            }
          }
          else
          {
            if (press)
            {
              copy();
            }
          }
          e.consume();
        }
        break;
      }
    }
  }

  /**
   * @return a string representation of this component's parameters.
   */
  protected String paramString()
  {
    String s = super.paramString();
    String text = getText();
    // Only the first 40 characters are shown, to keep the string short.
    if (text != null && text.length() > 40)
    {
      text = text.substring(0, 40);
    }
    s += ", text = " + text;
    if (isEditable())
    {
      s += ", editable";
    }
    s += ", selection = " + getSelectionStart() + " - " + getSelectionEnd();
    return (s);
  }

  ////////////////////////////////////////////////////////////
  // Subclass /////////////----//////////---/////////---//////
  ////////////////////////////////////////////////////////////

  abstract Point scrollSelectionIntoView(
    TextPosition anchorPos);

  abstract Rectangle getSelectionBounds(
    TextPosition startPos,
    TextPosition endPos);

  final synchronized Rectangle getSelectionBounds()
  {
    return (getSelectionBounds(getSelectionStartPos(), getSelectionEndPos()));
  }

  abstract TextPosition getPosition(
    int position);

  abstract Rectangle replaceRangeValue(
    String text,
    int start,
    int end);

  String getPasteString(
    Transferable transferable) throws UnsupportedFlavorException, IOException
  {
      // Prefer stringFlavor over plainTextFlavor.
      if (_isStringFlavorSupported(transferable))
      {
        return ((String)transferable.getTransferData(DataFlavor.stringFlavor));
      }
      else if (transferable.isDataFlavorSupported(DataFlavor.plainTextFlavor))
      {
        // The plain text data comes as a reader, as StringSelection and the
        // system clipboard give it, or as a stream in the flavor's charset;
        // getReaderForText reads either.
        Reader in = DataFlavor.plainTextFlavor.getReaderForText(transferable);
        StringBuilder text = new StringBuilder();
        try
        {
          int c;
          while ((c = in.read()) != -1)
            text.append((char) c);
        }
        finally
        {
          in.close();
        }
        return (text.toString());
      }

    // This is reached when neither flavor is offered. _pasteImpl swallows it and leaves the text
    // unchanged.
    throw new UnsupportedFlavorException(DataFlavor.stringFlavor);
  }

  TextPosition getSelectionStartPos()
  {
    return (_selectionStart);
  }

  TextPosition getSelectionEndPos()
  {
    return (_selectionEnd);
  }

  void setSelectionAnchoredAtStart(
    boolean value)
  {
    _isSelectionAnchoredAtStart = value;
  }

  boolean isSelectionAnchoredAtStart()
  {
    return (_isSelectionAnchoredAtStart);
  }

  final void select(
    TextPosition start,
    TextPosition end)
  {
    select(start, end, start);
  }

  public final void setCaretPosition(
    TextPosition pos)
  {
    // Passing the same object twice gives the shared start/end identity that marks an empty
    // selection.
    select(pos, pos);
  }

  protected void select(
    TextPosition start,
    TextPosition end,
    TextPosition scrollToPos)
  {
    // The caret is captured before the change so the accessible caret event can report the old and
    // new index.
    int oldCaretAsDocPos =  _getCaret();
    boolean needToNotify = false;

    synchronized (this)
    {
      TextPosition oldSelectionStart = getSelectionStartPos();
      TextPosition oldSelectionEnd = getSelectionEndPos();

      // This is a cheap check before changeSelection. changeSelection compares again after
      // clamping.
      if ((!oldSelectionStart.equals(start)) ||
          (!oldSelectionEnd.equals(end)))
      {
        // changeSelection changes caret
        boolean isSelected = changeSelection(start, end);
        if (isSelected)
        {
          needToNotify = true;

          // Without window focus no selection is drawn, so no repaint is needed.
          if (hasWindowFocus())
          {
            Rectangle selectionBounds =
              getChangedSelectionBounds(oldSelectionStart,
                                        oldSelectionEnd);

            if (selectionBounds != null)
              paintText(selectionBounds, true);
          }

          // The view scrolls to scrollToPos, which the two-argument select sets to the start
          // position.
          Point p =
            scrollSelectionIntoView(scrollToPos);
          if (p != null)
            setCanvasOrigin(p.x, p.y);
        }
      }
    }

    // Listeners are notified after the lock is released.
    if (needToNotify)
    {
      // Emptiness is judged on the requested positions, not on the clamped ones stored by
      // changeSelection.
      _fireSelectionChanged(start.equals(end), oldCaretAsDocPos);
    }
  }

  //////////////////////// OTHER /////////////////////////////////////

  /**
   * Override this if the new text is not ok.
   */
  String replaceRangeFilter(
    String newText,
    int start,
    int end)
  {
    // Subclasses may rewrite the inserted text. It is never given null.
    return (newText);
  }

  /**
   * Replaces the given range with the new text and moves the caret
   * after it or to the start of the range.
   *
   * @return the area to repaint, or null if nothing changed
   */
  Rectangle replaceRangeDamage(
    String    newText,
    int       start,
    int       end,
    boolean   selectionAtEndOfText)
  {
    Point canvasOrigin = null;
    Rectangle damage = null;
    boolean deliveredSelection = false;

    int oldCaret = _getCaret();
    synchronized (this)
    {
      String filteredText;
      // Null new text means a plain deletion of the range and skips the filter.
      if (newText == null)
        filteredText = "";
      else
        filteredText = replaceRangeFilter(newText, start, end);

      int length = filteredText.length();
      // Inserting nothing at a single point is a no-op. The result stays null, so callers neither
      // repaint nor deliver a TextEvent.
      if ((length != 0) || (start != end))
      {
        // A false result vetoes the edit and leaves damage null.
        if (__isOKToReplace(filteredText, start, end))
        {
          Rectangle origSelection = getSelectionBounds();

          // Where the caret lands after the edit. For start 2, end 5 and 4 inserted characters it
          // is 6 when selectionAtEndOfText is true, else 2.
          int selectionPos = start + (selectionAtEndOfText ? length : 0);
          // The text length after the edit is the old length minus the removed range plus the
          // inserted length. For length 10, start 2, end 5 and 4 inserted characters this gives 10
          // - 3 + 4 = 11.
          int newTextLength = getTextLength() - (end - start) + length;

          // If the old selection end lies past the new text, move the selection to the new caret
          // spot before replacing. Otherwise the old selection would point outside the text. For
          // length 10, selection end 10 and deleting 2..5, the new length is 7.
          if (getSelectionEnd() > newTextLength)
          {
            // The old selection would lie beyond the new text,
            // so move it before replacing.
            TextPosition selectionPosition = getPosition(selectionPos);
            // The selection event is deferred. The flag makes the method fire it after the lock is
            // released.
            changeSelection(selectionPosition, selectionPosition);
            deliveredSelection = true;
          }

          Rectangle newRect =
            replaceRangeValue(filteredText, start, end);

          // The position is rebuilt after replaceRangeValue so it refers to the updated text.
          TextPosition posAfterReplacement = getPosition(selectionPos);

          // Always update caret
          if (changeSelection(posAfterReplacement, posAfterReplacement))
          {
            deliveredSelection = true;
          }

          // The scroll origin is computed under the lock but applied after it is released.
          canvasOrigin = scrollSelectionIntoView(posAfterReplacement);

          // Damage covers the old selection, the new selection and the area replaceRangeValue
          // reported.
          damage = _unionRectangles(_unionRectangles(origSelection, getSelectionBounds()), newRect);
        }
      }
    }

    // Set canvas origin if necessary
    if (canvasOrigin != null)
      setCanvasOrigin(canvasOrigin.x, canvasOrigin.y);

    // Note got a changed selection
    if (deliveredSelection)
    {
      // The caret is collapsed after any edit, so the event always reports an empty selection.
      _fireSelectionChanged(true, oldCaret);
    }

    return (damage);
  }

  void paintText(
    Rectangle r,
    boolean isOKToDrawSelection)
  {
    // The flag is stored even when r is null, so it stays in effect for later painting.
    _isOKToDrawSelection = isOKToDrawSelection;

    if (r != null)
    {
      this.paintImmediateCanvas(r.x, r.y, r.width, r.height);
    }
  }

  void paintSelection()
  {
    paintText(getSelectionBounds(), true);
  }

  void eraseSelection()
  {
    paintText(getSelectionBounds(), false);
  }

  void deliverTextChangedIfNecessary(
    Rectangle damage)
  {
    if (damage != null)
    {
      // The event is handed straight to processEvent instead of being posted, so listeners run
      // before this method returns.
      processEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));

      // fire accessible event for text change
      _fireAccessibleText();
    }
  }

  ///////////////////////// PRIVATE ///////////////////////////////////

  boolean __isOKToReplace(
    String newText,
    int start,
    int end)
  {
    // accepts every replacement
    return (true);
  }

  private int _getCaret()
  {
    // The caret is the moving end of the selection: the end when anchored at the start, otherwise
    // the start.
    return (isSelectionAnchoredAtStart() ? getSelectionEnd() : getSelectionStart()); 
  }

  private static Rectangle _unionRectangles(
    Rectangle r1,
    Rectangle r2)
  {
    // Null means no area. The union returns the other argument, or null if both are null.
    if (r1 == null && r2 == null)
      return (null);

    return (r1 == null ? r2 : (r2 == null ? r1 : r1.union(r2)));
  }

  /**
   * Given selection regions, build a rectangle covering them
   * if possible.  Null if all empty.
   */
  Rectangle getChangedSelectionBounds(
    TextPosition selectionStart,
    TextPosition selectionEnd)
  {
    // This only repaints selection if component has window focus,
    // otherwise, no repaint is necessary.
    if (!hasWindowFocus())
      return (null);

    // Old
    Rectangle old = getSelectionBounds(selectionStart, selectionEnd);

    // New
    Rectangle ne = getSelectionBounds();

    return (_unionRectangles(old, ne));
  }

  /**
   * Fires an AccessibleText property change on the
   * accessible context, if there is one.
   */
  private void _fireAccessibleText()
  {
    AccessibleContext context = accessAccessibleContext();
    if (context != null)
    {
      // need property change that forces firePropertyChange to fire
      context.firePropertyChange(
        AccessibleContext.ACCESSIBLE_TEXT_PROPERTY,
        false, true);
    }
  }

  /**
   * Replaces the selection with the text from the given clipboard.
   */
  private void _pasteImpl(
    Clipboard clipboard)
  {
    Transferable datamodel = clipboard.getContents(this);

    // if there is something there generate a paste action
    if ((datamodel != null) &&
        isOKToPaste(datamodel))
    {
      try
      {
        Rectangle damage;

        synchronized (this)
        {
          // Replace the selection with the pasted text.
          int start = getSelectionStart();
          int end = getSelectionEnd();

          // The selection range is read and replaced under the same lock, so it cannot move in
          // between.
          damage = replaceRangeDamage(getPasteString(datamodel),
                                      start, end, true);
        }

        // This must be done after replacing, or the new damage will be
        // correct but we won't repaint it.
        paintText(damage, true);

        deliverTextChangedIfNecessary(damage);
      }
      catch (UnsupportedFlavorException bfe)
      {
        // nothing we can do with a bad flavor
      }
      catch (IOException ioe)
      {
        // nothing we can do with an io exception
      }
    }
  }

  /**
   * This method notifies the selection listeners
   */
  private void _fireSelectionChanged(
    boolean empty,
    int oldCaret)
  {
    // The field is copied to a local so a concurrent change cannot null it between the check and
    // the use.
    ListenerManager selectionListeners = _selectionListeners;
    if (selectionListeners != null)
    {
      Enumeration enumeration  = selectionListeners.getListeners();

      // Only make an event if we really have something
      if ((enumeration != null) && enumeration.hasMoreElements())
      {
        SelectionEvent selectionEvent;

        selectionEvent = new SelectionEvent(this,
                                            2000,
                                            empty);
        while (enumeration.hasMoreElements())
        {
          SelectionListener selectionListener =
            (SelectionListener)enumeration.nextElement();
          selectionListener.selectionChanged(selectionEvent);
        }
      }
    }

    // fire accessible events for caret and selection change
    AccessibleContext ac = accessAccessibleContext();
    if (ac != null)
    {
      // A caret event fires only when the caret index moved. The selection event always fires.
      int caret = _getCaret();
      if (oldCaret != caret)
      {
        ac.firePropertyChange(
          AccessibleContext.ACCESSIBLE_CARET_PROPERTY,
          IntegerUtils.getInteger(oldCaret),
          IntegerUtils.getInteger(caret));
      }

      ac.firePropertyChange(
        AccessibleContext.ACCESSIBLE_SELECTION_PROPERTY, false, true);
    }
  }
  ///////////// DATA /////////////////////////////////////////////////

  private transient boolean _isSelectionAnchoredAtStart = true;
  private boolean _isEditable = true;
  private boolean _isFocusable = true;
  private ListenerManager _selectionListeners;
  private TextListener _textListener;

  /**
   * Painting reads this flag to decide whether to draw the selection. paintText sets it before
   * each immediate paint.
   */
  transient boolean _isOKToDrawSelection = true;

  /**
   * selection start
   */
  private TextPosition _selectionStart;

  /**
   * selection end
   */
  private TextPosition _selectionEnd;
}
// EOF
