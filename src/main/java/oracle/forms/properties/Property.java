package oracle.forms.properties;

/**
 * Base of the extensible Forms properties: each value carries the integer id
 * that stands for it on the wire and in the view delegates.
 */
public class Property
{
    /**
     * Answer of a view or handler that does not know a property.
     */
    public static final Property UNKNOWN = new Property(-1);

    private int mId;

    protected Property(int aId)
    {
        mId = aId;
    }

    /**
     * Final, so every subclass reports the number fixed at construction, including -1 for UNKNOWN.
     */
    public final int toID()
    {
        return mId;
    }
}
