package oracle.forms.api;

/**
 * Used to throw and report errors.
 */

public class FException extends java.lang.Exception {
  private int mCode;
  private String mText;
  private String mType;
  private int mLevel;
  private boolean mMsg;

  /**
   * Constructs and initializes a new exception with <code>null</code> as its detail message.
   */
  public FException() {
  }

  /**
   * Constructs and initializes an exception with the specified fields.
   *
   * @param code the error code
   * @param text the text associated with the error
   * @param type the exception type
   * @param level the security/accessibility level;
   * @param msg <code>true</code> if this is a message indication, <code>false</code> if this is an error
   */
  public FException(int code, String text, String type, int level, boolean msg) {
    // Message has the form "type-code: text", e.g. type "ERR", code 12, text "bad" gives "ERR-12:
    // bad". A null type or text prints as "null".
    super(type + "-" + code + ": " + text);
    mCode = code;
    mText = text;
    mType = type;
    mLevel = level;
    mMsg = msg;
  }

  /**
   * Constructs and initializes an exception with the specified detailed message.
   *
   * @param text the detailed message
   */
  public FException(String text) {
    // Only the message is set here, so getCode and getSecurityLevel return 0, getText and getType
    // return null, and isMessage returns false.
    super(text);
  }

  /**
   * Returns the error code.
   */
  public int getCode() {
    return mCode;
  }

  /**
   * Returns the security/accessibility level.
   */
  public int getSecurityLevel() {
    return mLevel;
  }

  /**
   * Returns the text associated with the exception.
   */
  public String getText() {
    return mText;
  }

  /**
   * Returns the exception type.
   */
  public String getType() {
    return mType;
  }

  /**
   * Returns <code>true</code> if this is a message indication, <code>false</code> if this is an error.
   */
  public boolean isMessage() {
    return mMsg;
  }
}
