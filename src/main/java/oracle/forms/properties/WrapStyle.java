package oracle.forms.properties;

/**
* Multi-Line Item Wrap Style options for Displaying Text Items
*/

public class WrapStyle extends Property {

    /** 
    * Integer Representation of the None Wrap Style policy
    */
    public static final int ID_NONE = 1;

    /** 
    * Integer Representation of the Character Wrap Style policy
    */
    public static final int ID_CHARACTER = 2;


    /** 
    * Integer Representation of the Word Wrap Style policy
    */
    public static final int ID_WORD = 3;

    /**
    * None Wrap Style policy.
    */
    public static final WrapStyle NONE = new WrapStyle(ID_NONE);

    /**
    * Character Wrap Style policy.
    */
    public static final WrapStyle CHARACTER = new WrapStyle(ID_CHARACTER);

    /**
    * Word Wrap Style policy.
    */
    public static final WrapStyle WORD = new WrapStyle(ID_WORD);


    // Ids start at 1; index 0 also maps to NONE
    private static final WrapStyle[] sMember = {
        NONE, NONE, CHARACTER, WORD
    };

    private WrapStyle(int id) {
        super(id);
    }

    /**
     * Index 0 returns NONE, whose id is 1, so getInstance(0) does not round-trip. Ids below 0 or
     * above 3 throw ArrayIndexOutOfBoundsException.
     */
    public static final WrapStyle getInstance(int toID)  {
	return sMember[toID];
    }

    /**
     * Accepts 0 even though no ID constant has that value.
     */
    public static final boolean isValid(int toID) {
	return toID >= 0 && toID < sMember.length;
    }
}
