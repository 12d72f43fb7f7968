/*
 * Holds four bevel values as shared instances keyed by ids 0 to 3. getInstance looks an id up in
 * an array ordered by id, and isValid tells whether that lookup will succeed.
 */
package oracle.forms.properties;

public class BorderBevel extends Property
{
    // public final fields

    public static final int ID_NONE   = 0;
    public static final int ID_RAISED = 1;
    public static final int ID_LOWERED= 2;
    public static final int ID_PLAIN  = 3;

    // public static fields

    public static final BorderBevel NONE   = new BorderBevel(ID_NONE);
    public static final BorderBevel RAISED = new BorderBevel(ID_RAISED);
    public static final BorderBevel LOWERED= new BorderBevel(ID_LOWERED);
    public static final BorderBevel PLAIN  = new BorderBevel(ID_PLAIN);

    // private static fields

    private static final BorderBevel[] sMember =
        { NONE
        , RAISED
        , LOWERED
        , PLAIN
        };

    // private constructor

    private BorderBevel(int aId)
    {
        super(aId);
    }

    // public static methods

    public static final BorderBevel getInstance(int aId)
    {
        // There is no range check here: getInstance(3) returns PLAIN, while 4 or -1 throws
        // ArrayIndexOutOfBoundsException.
        return sMember[aId];
    }

    public static final boolean isValid(int aId)
    {
        return (aId >= 0) && (aId < sMember.length);
    }
}
