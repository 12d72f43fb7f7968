package oracle.forms.properties;

/**
 * Access mask of a property: a set of bits telling whether it can be read,
 * written or both.
 */
public class PropertyMask extends Property
{
    public static final PropertyMask GETTABLE = new PropertyMask(1);
    public static final PropertyMask SETTABLE = new PropertyMask(2);

    private PropertyMask(int aId)
    {
        super(aId);
    }

    /**
     * Returns the mask holding the bits of both masks.
     */
    public static final PropertyMask addMasks(PropertyMask aFirst, PropertyMask aSecond)
    {
        // Bitwise OR: GETTABLE 1 with SETTABLE 2 gives id 3. Each call makes a new object, so
        // compare masks with toID.
        return new PropertyMask(aFirst.toID() | aSecond.toID());
    }
}
