/*
 * Provides three case-restriction values whose ids start at 1, each looked up by id through one
 * array.
 */
package oracle.forms.properties;

public class CaseRestriction extends Property
{
    // public final fields

    public static final int ID_UPPERCASE = 1;
    public static final int ID_LOWERCASE = 2;
    public static final int ID_NONE      = 3;

    // public static fields

    public static final CaseRestriction UPPERCASE   = new CaseRestriction(ID_UPPERCASE);
    public static final CaseRestriction LOWERCASE   = new CaseRestriction(ID_LOWERCASE);
    public static final CaseRestriction NONE        = new CaseRestriction(ID_NONE);

    // private static fields

    private static final CaseRestriction[] sMember =
        { NONE
        , UPPERCASE
        , LOWERCASE
        , NONE
        };

    // private constructor

    private CaseRestriction(int aId)
    {
        super(aId);
    }

    // public static methods

    public static final CaseRestriction getInstance(int aId)
    {
        // sMember has four slots so that ids 1 to 3 index it directly. Slot 0 also holds NONE, so
        // getInstance(0) and getInstance(3) both return NONE, and isValid accepts 0 even though no
        // ID_ constant has that value.
        return sMember[aId];
    }

    public static final boolean isValid(int aId)
    {
        return (aId >= 0) && (aId < sMember.length);
    }
}
