package oracle.forms.properties;

/**
* Language Direction options for a Forms Module
*/

public class LanguageDirection extends Property {
    /** 
    * Integer Representation of the default (Left To Right) Language Direction.
    */
    public static final int ID_DEFAULT = 0;


    /** 
    * Integer Representation of the Left To Right Language Direction.
    */
    public static final int ID_LEFT_TO_RIGHT = 1;


    /** 
    * Integer Representation of Right To Left Language Direction.
    */
    public static final int ID_RIGHT_TO_LEFT = 2;

    /**
    * Default (Left To Right) Language Direction.
    */
    public static final LanguageDirection DEFAULT = new LanguageDirection(ID_DEFAULT);

    /**
    * Left To Right Language Direction.
    */
    public static final LanguageDirection LEFT_TO_RIGHT = new LanguageDirection(ID_LEFT_TO_RIGHT);

    /**
    * Right To Left Language Direction.
    */
    public static final LanguageDirection RIGHT_TO_LEFT = new LanguageDirection(ID_RIGHT_TO_LEFT);


    /**
     * Position equals the ID value (DEFAULT 0, LEFT_TO_RIGHT 1, RIGHT_TO_LEFT 2). It is declared
     * after the constants so the initializer sees them rather than nulls.
     */
    private static final LanguageDirection[] sMember = {
        DEFAULT, LEFT_TO_RIGHT, RIGHT_TO_LEFT
    };

    private LanguageDirection(int id) {
        super(id);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for ids outside 0-2, so callers should check isValid
     * first.
     */
    public static final LanguageDirection getInstance(int toID)  {
	return sMember[toID];
    }

    public static final boolean isValid(int toID) {
	return toID >= 0 && toID < sMember.length;
    }
}
