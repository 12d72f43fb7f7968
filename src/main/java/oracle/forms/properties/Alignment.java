/*
 * Defines a fixed set of five alignment values, each a shared instance built once with its numeric
 * id. Callers map an id to its instance through getInstance, and use isValid to check the id
 * first, since getInstance indexes an array directly.
 */
package oracle.forms.properties;

public class Alignment extends Property
{
    // public final fields

    public static final int ID_CENTER = 0;
    public static final int ID_LEFT   = 1;
    public static final int ID_RIGHT  = 2;
    public static final int ID_START  = 3;
    public static final int ID_END    = 4;

    // public static fields

    public static final Alignment CENTER = new Alignment(ID_CENTER);
    public static final Alignment LEFT   = new Alignment(ID_LEFT);
    public static final Alignment RIGHT  = new Alignment(ID_RIGHT);
    public static final Alignment START  = new Alignment(ID_START);
    public static final Alignment END    = new Alignment(ID_END);

    // private static fields

    private static final Alignment[] sMember =
        { CENTER
        , LEFT
        , RIGHT
        , START
        , END
        };

    // private constructor

    private Alignment(int aId)
    {
        super(aId);
    }

    // public static methods

    public static final Alignment getInstance(int aId)
    {
        // Each member's position in sMember equals its id, so getInstance(2) returns RIGHT; an id
        // outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return sMember[aId];
    }

    public static final boolean isValid(int aId)
    {
        return (aId >= 0) && (aId < sMember.length);
    }
}
