package oracle.forms.properties;

import java.util.Hashtable;

/**
 * Identifies a property of a Forms object. The constants carry the numbers
 * that the handlers and view delegates use on the wire; further ids are made
 * on demand by getInstance, and named ids (bean properties, methods and
 * listeners) by registerProperty. Each number has exactly one ID object, so
 * ids may be compared with ==.
 */
public class ID extends Property
{
    // ids by number, and the names registered with registerProperty
    private static final Hashtable sById = new Hashtable();
    /**
     * Written only while holding the lock on sById, so a name and its number enter both tables
     * together.
     */
    private static final Hashtable sByName = new Hashtable();

    /**
     * First number given to a registered name, above every 12-bit wire id.
     */
    private static int sNextRegistered = 0x1000;

    /**
     * Static fields initialize in textual order, so the two tables and sNextRegistered must stay
     * declared above these constants, or getInstance would run against a null table.
     */
    public static final ID SIZE               = getInstance(126);
    public static final ID ALIGNMENT          = getInstance(115);
    public static final ID LABEL              = getInstance(116);
    public static final ID VALUE              = getInstance(131);
    public static final ID UI_PARENT          = getInstance(134);
    public static final ID LOCATION           = getInstance(135);
    public static final ID CANVASORIGIN       = getInstance(139);
    public static final ID MNEMONIC           = getInstance(140);
    public static final ID FOREGROUND         = getInstance(146);
    public static final ID BACKGROUND         = getInstance(147);
    public static final ID BGPATTERN          = getInstance(148);
    public static final ID FONT               = getInstance(149);
    public static final ID BORDER_BEVEL       = getInstance(152);
    public static final ID BOUNDS             = getInstance(153);
    public static final ID LANGUAGE_DIRECTION = getInstance(165);
    public static final ID FOCUS              = getInstance(174);
    public static final ID CURSOR_POSITION    = getInstance(193);
    public static final ID EDITABLE           = getInstance(194);
    public static final ID SELECTION          = getInstance(195);
    public static final ID SECURE             = getInstance(197);
    public static final ID CASE_FOLD          = getInstance(199);
    public static final ID VSBARPOLICY        = getInstance(209);
    public static final ID IS_DEFAULT         = getInstance(324);
    public static final ID IMAGE              = getInstance(326);
    public static final ID COUNT              = getInstance(333);
    public static final ID SELECTEDINDEX      = getInstance(334);
    public static final ID SELECT             = getInstance(335);
    public static final ID DESELECT           = getInstance(336);
    public static final ID MAKEVISIBLE        = getInstance(337);
    public static final ID RADIOGROUP         = getInstance(344);
    public static final ID LOCALSTATE         = getInstance(345);
    public static final ID GROUPLEADER        = getInstance(346);
    public static final ID SCALE              = getInstance(386);
    public static final ID SCROLL_POSITION    = getInstance(395);
    public static final ID VIEWPORT_SIZE      = getInstance(396);
    public static final ID ALL_PROPERTIES     = getInstance(511);
    public static final ID ALL_LISTENERS      = getInstance(512);
    /**
     * Client time sent back to the server once it has switched client time
     * tagging on with this same property.
     */
    public static final ID CTIME_MESSAGE      = getInstance(524);
    public static final ID OK_TO_PASTE        = getInstance(528);

    private String mName;

    /**
     * Private, so every ID comes from getInstance or registerProperty and each number keeps a
     * single object.
     */
    private ID(int aId, String aName)
    {
        super(aId);
        mName = aName;
    }

    /**
     * Returns the one ID of the given number.
     */
    public static final ID getInstance(int aId)
    {
        // The check and the put happen under one lock, so two threads asking for a new number get
        // the same object and == stays valid.
        synchronized (sById)
        {
            Integer key = new Integer(aId);
            ID id = (ID)sById.get(key);
            if (id == null)
            {
                // Named by its number: getInstance(42).toString() returns "42".
                id = new ID(aId, String.valueOf(aId));
                sById.put(key, id);
            }
            return id;
        }
    }

    /**
     * Returns whether the name has been registered with registerProperty.
     */
    public static final boolean isRegistered(String aName)
    {
        return sByName.containsKey(aName);
    }

    /**
     * Returns the ID registered under the name, registering it with a new
     * number the first time.
     */
    public static final ID registerProperty(String aName)
    {
        // Same lock as getInstance. Numbers count up from 0x1000: the first name gets 4096, the
        // next 4097. A name seen before returns its first ID with no new number.
        synchronized (sById)
        {
            ID id = (ID)sByName.get(aName);
            if (id == null)
            {
                id = new ID(sNextRegistered, aName);
                sById.put(new Integer(sNextRegistered++), id);
                sByName.put(aName, id);
            }
            return id;
        }
    }

    /**
     * The registered name, or the number of an unnamed id.
     */
    public String toString()
    {
        return mName;
    }
}
