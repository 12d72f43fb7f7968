package oracle.forms.properties;

/*
* This will provide existance and type information on 
* all of the extensible Properties provided for various 
* Form objects.
*/

/**
* Class to represent property type information.
*/
public class PropertyInfo {

    private String baseName;
    private Class typeClass;
    private PropertyMask accessMask;


    /**
     * Arguments are stored without checks. A null mask makes isGettable and isSettable throw
     * NullPointerException, and a null type makes toString throw.
     */
    public PropertyInfo(String pn, Class tc, PropertyMask am) {
        baseName = pn;
	typeClass = tc;
        accessMask = am;
    }

    public String getName() {
        return baseName;
    }

    public Class getType() {
	return typeClass;
    }

    public boolean isGettable() {
	// Bit test, so a mask with the GETTABLE bit set answers true even if other bits, such as
	// SETTABLE, are also set.
	return ((accessMask.toID() & PropertyMask.GETTABLE.toID()) != 0);
    }

    public boolean isSettable() {
	return ((accessMask.toID() & PropertyMask.SETTABLE.toID()) != 0);
    }

    public String toString() {
	return ("Name = " + baseName + 
	    "    Type = " + typeClass.getName() +
	    "    Gettable = " + isGettable() +
	    "    Settable = " + isSettable());
    }
}
