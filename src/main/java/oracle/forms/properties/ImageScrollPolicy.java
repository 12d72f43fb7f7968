package oracle.forms.properties;

/**
* Scroll policy type for Forms Image Items
*/

public class ImageScrollPolicy extends Property {

    /** 
    * Integer Representation of None Scroll policy
    */
    public static final int ID_NONE = 0;


    /** 
    * Integer Representation of Horizontal Scroll policy
    */
    public static final int ID_HORIZONTAL = 1;


    /** 
    * Integer Representation of Vertical Scoll policy
    */
    public static final int ID_VERTICAL = 2;


    /** 
    * Integer Representation of Both Scoll policy
    */
    public static final int ID_BOTH = 3;

    /**
    * No Scroll policy.
    */
    public static final ImageScrollPolicy NONE = new ImageScrollPolicy(ID_NONE);

    /**
    * Horizontal Scroll policy.
    */
    public static final ImageScrollPolicy HORIZONTAL = new ImageScrollPolicy(ID_HORIZONTAL);

    /**
    * Vertical Scroll policy.
    */
    public static final ImageScrollPolicy VERTICAL = new ImageScrollPolicy(ID_VERTICAL);

    /**
    * Both Scroll policy.
    */
    public static final ImageScrollPolicy BOTH = new ImageScrollPolicy(ID_BOTH);


    /**
     * Indexed by ID value, so the order must match ID_NONE through ID_BOTH. It must follow the
     * constants, because initializers run in textual order and an earlier declaration would
     * capture nulls.
     */
    private static final ImageScrollPolicy[] sMember = {
        NONE, HORIZONTAL, VERTICAL, BOTH
    };

    /**
     * Private, so the four constants above are the only instances.
     */
    private ImageScrollPolicy(int id) {
        super(id);
    }

    /**
     * No range check here: an id outside 0-3 throws ArrayIndexOutOfBoundsException, so test it
     * with isValid first.
     */
    public static final ImageScrollPolicy getInstance(int toID) {
	    return sMember[toID];
    }

    public static final boolean isValid(int toID) {
	    return toID >= 0 && toID < sMember.length;
    }
}
