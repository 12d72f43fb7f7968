/*
 * Defines five debug levels, each pairing an id with a name. Conversion between id, name and
 * instance works by position in one array.
 */
package oracle.forms.properties;

public class DebugMode extends Property
{
    // public static fields

    public static final DebugMode DEBUG_NONE 	= new DebugMode(0, "NONE");
    public static final DebugMode DEBUG_LOG 	= new DebugMode(1, "LOG");
    public static final DebugMode DEBUG_WARNING = new DebugMode(2, "WARNING");
    public static final DebugMode DEBUG_ERROR 	= new DebugMode(3, "ERROR");
    public static final DebugMode DEBUG_ALL 	= new DebugMode(4, "ALL");

    // private static fields

    private static final DebugMode[] sMember =
    {
        DEBUG_NONE,
        DEBUG_LOG,
        DEBUG_WARNING,
        DEBUG_ERROR,
        DEBUG_ALL
    };
	
	private String mName;

    // private constructor

    private DebugMode(int aId, String name)
    {
    	super(aId);
    	// fromString matches against this name, and toString(int) returns it.
    	mName = name;
    }

    // public static methods

	public static int fromString(String aName)
	{
		// The search compares names with an exact, case-sensitive equals, so "LOG" gives 1 but
		// "log" gives -1. A null name also gives -1, because equals(null) is false.
		for (int i = 0; i < sMember.length; i++) {
			if (sMember[i].mName.equals(aName))
				return i;
		}
		return -1;
	}
	
    public static final Property getInstance(int aId)
    {
    	return sMember[aId];
    }

    public static final boolean isValid(int aId)
    {
        return (aId >= 0) && (aId < sMember.length);
    }
    
	public static String toString(int aId) 
	{
		return sMember[aId].mName;
	}

}
