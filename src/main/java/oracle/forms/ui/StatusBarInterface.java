/*
 * Defines numbered keys for status bar values (message and byte counts, round trips, busy state,
 * message, hint, accessibility text and busy message), which are read and written through one
 * generic getter and one generic setter.
 */
package oracle.forms.ui;

public interface StatusBarInterface {

    public static final int SB_MSGS_IN = 1;
    public static final int SB_MSGS_OUT = 2;
    public static final int SB_MSGS_TOTAL = 3;
    public static final int SB_BYTES_IN = 4;
    public static final int SB_BYTES_OUT = 5;
    public static final int SB_BYTES_TOTAL = 6;
    public static final int SB_ROUND_TRIPS = 7;
    public static final int SB_BUSY = 8;
    public static final int SB_MESSAGE = 9;
    public static final int SB_HINT = 10;
    public static final int SB_ACC_TEXT = 11;
    public static final int SB_BUSY_MESSAGE = 12;

    public Object getStatusBarProperty(int statusBarProperty);

    public void setStatusBarProperty(int statusBarProperty,
                                     Object statusBarValue);
}
