package oracle.ewt.plaf;

import java.awt.Cursor;

import oracle.bali.share.collection.StringKey;
import oracle.ewt.lwAWT.LWComponent;

/**
 * The UI of a text component: its cursor and the keys of its border and fill defaults.
 */
public interface TextUI extends ComponentUI
{
  /**
   * UIDefaults keys of the border painters of fields and areas, one each for lowered, plain and
   * raised.
   */
  public static final Object TEXT_FIELD_LOWERED_BORDER = new StringKey("TextField.loweredBorder");

  public static final Object TEXT_FIELD_PLAIN_BORDER = new StringKey("TextField.plainBorder");

  public static final Object TEXT_FIELD_RAISED_BORDER = new StringKey("TextField.raisedBorder");

  public static final Object TEXT_AREA_LOWERED_BORDER = new StringKey("TextArea.loweredBorder");

  public static final Object TEXT_AREA_PLAIN_BORDER = new StringKey("TextArea.plainBorder");

  public static final Object TEXT_AREA_RAISED_BORDER = new StringKey("TextArea.raisedBorder");

  /**
   * getPaintData key of whether the text is editable (Boolean).
   */
  public static final Object TEXT_IS_EDITABLE_KEY = new StringKey("textIsEditable");

  /**
   * The mouse cursor shown over the text.
   */
  public Cursor getCursor(LWComponent component);
}
