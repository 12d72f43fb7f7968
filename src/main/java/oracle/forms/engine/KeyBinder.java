package oracle.forms.engine;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.util.InputEventUtils;

/**
 * The keyboard bindings the server sends with dispatcher property 516: the
 * keys that run a form action. Items send such keys to the server (176)
 * instead of handling them. The bindings are shared by all runforms.
 */
public class KeyBinder
{
  private static KeyBinder sKeyBinder = new KeyBinder();

  // Point(key code, modifiers) -> Integer form action
  private static volatile Hashtable sBindings = new Hashtable();

  private KeyBinder()
  {
  }

  public static KeyBinder getKeyBinder()
  {
    return sKeyBinder;
  }

  /**
   * Replaces the bindings with those of a 516 message. Its first property
   * is the Boolean that switches bindings on; each later property binds the
   * key given by its value, a Point(key code, modifiers), to the form action
   * given by its property id.
   */
  public static void doKeyBinding(Message bindings)
  {
    Hashtable table = new Hashtable();
    // Starts at 1 to skip the Boolean switch at index 0.
    for (int i = 1; i < bindings.size(); i++)
    {
      Object key = bindings.getValueAt(i);
      // Properties whose value is not a Point are ignored.
      if (key instanceof Point)
        table.put(key, IntegerUtils.getInteger(bindings.getPropertyAt(i)));
    }
    // The finished table is published in one volatile write, so getFormAction never sees a
    // half-filled table.
    sBindings = table;
  }

  /**
   * Returns the form action bound to the key of the event, or null when the
   * key is not bound.
   */
  public static Object getFormAction(KeyEvent event)
  {
    // Point compares by x and y, so a fresh Point finds the stored binding.
    return sBindings.get(new Point(event.getKeyCode(), InputEventUtils.getMods(event)));
  }
}
