package oracle.forms.properties;

/**
*** Extensible Form Property.Map the Form Actions - as used in
*** KeyMap, EventButtons etc.
**/
public class FormAction extends Property {

    /**
     * Lookup table indexed by action id. It must be declared before the constants below, because
     * static initializers run in textual order and each constructor writes into this array. 200
     * slots cover the built-in ids, and the constructor grows the table for larger ones.
     */
    private static FormAction[] sMember = new FormAction[200];

    static { 
        for (int i = 0; i < sMember.length; i++) {
            sMember[i] = null; 
        }
    }

    /** Extensible forms property
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_NEXT_FIELD = new FormAction(1);

    /** Extensible forms property
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_PREVIOUS_FIELD = new FormAction(2);


    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_CLEAR_FIELD = new FormAction(3);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_UP = new FormAction(6);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_DOWN = new FormAction(7);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_SCROLL_UP = new FormAction(12);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_SCROLL_DOWN = new FormAction(13);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_EDIT = new FormAction(22);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_RETURN = new FormAction(27);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_LIST_OF_VALUES = new FormAction(29);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_HELP = new FormAction(30);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_EXIT = new FormAction(32);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_SHOW_KEYS = new FormAction(35);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_COMMIT = new FormAction(36);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_NEXT_PRIMARY_KEY = new FormAction(61);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_CLEAR_RECORD = new FormAction(62);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_DELETE_RECORD = new FormAction(63);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_DUPLICATE_RECORD = new FormAction(64);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_INSERT_RECORD = new FormAction(65);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_NEXT_SET_OF_RECORDS = new FormAction(66);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_NEXT_RECORD = new FormAction(67);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_PREVIOUS_RECORD = new FormAction(68);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_CLEAR_BLOCK = new FormAction(69);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_BLOCK_MENU = new FormAction(70);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_NEXT_BLOCK = new FormAction(71);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_PREVIOUS_BLOCK = new FormAction(72);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_DUPLICATE_FIELD = new FormAction(73);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_CLEAR_FORM = new FormAction(74);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_ENTER_QUERY = new FormAction(76);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_EXECUTE_QUERY = new FormAction(77);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_DISPLAY_ERROR = new FormAction(78);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_PRINT = new FormAction(79);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_COUNT_QUERY = new FormAction(80);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_UPDATE_RECORD = new FormAction(81);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_FUNCTION_0 = new FormAction(82);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_FUNCTION_1 = new FormAction(83);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_FUNCTION_2 = new FormAction(84);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_FUNCTION_3 = new FormAction(85);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_FUNCTION_4 = new FormAction(86);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_FUNCTION_5 = new FormAction(87);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_FUNCTION_6 = new FormAction(88);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_FUNCTION_7 = new FormAction(89);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_FUNCTION_8 = new FormAction(90);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_FUNCTION_9 = new FormAction(91);

    /** 
    * Map the Form Actions - as used in KeyMap, EventButtons etc.
    */
    public static final FormAction FA_LIST_TAB_PAGES = new FormAction(95);

    static {
        // Runs once all constants above exist and stores each one at the index given by its
        // toID(). Slots with no constant, for example 4, 5 or 8, stay null.
        sMember[FA_NEXT_FIELD.toID()] = FA_NEXT_FIELD;
        sMember[FA_PREVIOUS_FIELD.toID()] = FA_PREVIOUS_FIELD;
        sMember[FA_CLEAR_FIELD.toID()] = FA_CLEAR_FIELD;
        sMember[FA_UP.toID()] = FA_UP;
        sMember[FA_DOWN.toID()] = FA_DOWN;
        sMember[FA_SCROLL_UP.toID()] = FA_SCROLL_UP;
        sMember[FA_SCROLL_DOWN.toID()] = FA_SCROLL_DOWN;
        sMember[FA_EDIT.toID()] = FA_EDIT;
        sMember[FA_RETURN.toID()] = FA_RETURN;
        sMember[FA_LIST_OF_VALUES.toID()] = FA_LIST_OF_VALUES;
        sMember[FA_HELP.toID()] = FA_HELP;
        sMember[FA_EXIT.toID()] = FA_EXIT;
        sMember[FA_SHOW_KEYS.toID()] = FA_SHOW_KEYS;
        sMember[FA_COMMIT.toID()] = FA_COMMIT;
        sMember[FA_NEXT_PRIMARY_KEY.toID()] = FA_NEXT_PRIMARY_KEY;
        sMember[FA_CLEAR_RECORD.toID()] = FA_CLEAR_RECORD;
        sMember[FA_DELETE_RECORD.toID()] = FA_DELETE_RECORD;
        sMember[FA_DUPLICATE_RECORD.toID()] = FA_DUPLICATE_RECORD;
        sMember[FA_INSERT_RECORD.toID()] = FA_INSERT_RECORD;
        sMember[FA_NEXT_SET_OF_RECORDS.toID()] = FA_NEXT_SET_OF_RECORDS;
        sMember[FA_NEXT_RECORD.toID()] = FA_NEXT_RECORD;
        sMember[FA_PREVIOUS_RECORD.toID()] = FA_PREVIOUS_RECORD;
        sMember[FA_CLEAR_BLOCK.toID()] = FA_CLEAR_BLOCK;
        sMember[FA_BLOCK_MENU.toID()] = FA_BLOCK_MENU;
        sMember[FA_NEXT_BLOCK.toID()] = FA_NEXT_BLOCK;
        sMember[FA_PREVIOUS_BLOCK.toID()] = FA_PREVIOUS_BLOCK;
        sMember[FA_DUPLICATE_FIELD.toID()] = FA_DUPLICATE_FIELD;
        sMember[FA_CLEAR_FORM.toID()] = FA_CLEAR_FORM;
        sMember[FA_ENTER_QUERY.toID()] = FA_ENTER_QUERY;
        sMember[FA_EXECUTE_QUERY.toID()] = FA_EXECUTE_QUERY;
        sMember[FA_DISPLAY_ERROR.toID()] = FA_DISPLAY_ERROR;
        sMember[FA_PRINT.toID()] = FA_PRINT;
        sMember[FA_COUNT_QUERY.toID()] = FA_COUNT_QUERY;
        sMember[FA_UPDATE_RECORD.toID()] = FA_UPDATE_RECORD;
        sMember[FA_FUNCTION_0.toID()] = FA_FUNCTION_0;
        sMember[FA_FUNCTION_1.toID()] = FA_FUNCTION_1;
        sMember[FA_FUNCTION_2.toID()] = FA_FUNCTION_2;
        sMember[FA_FUNCTION_3.toID()] = FA_FUNCTION_3;
        sMember[FA_FUNCTION_4.toID()] = FA_FUNCTION_4;
        sMember[FA_FUNCTION_5.toID()] = FA_FUNCTION_5;
        sMember[FA_FUNCTION_6.toID()] = FA_FUNCTION_6;
        sMember[FA_FUNCTION_7.toID()] = FA_FUNCTION_7;
        sMember[FA_FUNCTION_8.toID()] = FA_FUNCTION_8;
        sMember[FA_FUNCTION_9.toID()] = FA_FUNCTION_9;
        sMember[FA_LIST_TAB_PAGES.toID()] = FA_LIST_TAB_PAGES;
    }

    /**
     * Public so callers can register custom actions by id. Every instance registers itself, so
     * getInstance(id) returns the most recently constructed action for that id. A negative id
     * fails with ArrayIndexOutOfBoundsException at the slot lookup.
     */
    public FormAction(int id) {
        super(id);
        // Grow to id + 100 so that nearby custom ids do not each force a reallocation. For
        // example, id 250 on a 200-slot table gives 350 slots: the old 200 are copied and the rest
        // stay null.
        if (id >= sMember.length) {
            FormAction[] newValues = new FormAction[id + 100];
            for (int i = 0; i < newValues.length; i++) { newValues[i] = null; }
            System.arraycopy(sMember, 0, newValues, 0, sMember.length);
            sMember = newValues;
        }

        // A little bit of extra debugging code to see if any ids becomes 'replaced'
        if (sMember[id] != null) {
            // A duplicate id is only logged to standard output and does not throw. The new action
            // replaces the old one in the table, including a built-in constant such as FA_COMMIT
            // at 36.
            System.out.println(
                "Overwriting an existing function with a custom function. " + 
                "Function id = " + id
            );
        }
        sMember[id] = this;
    }

    /**
    * Is integer a valid enumerated constant from this  Form Action enumeration
    */
    public static final boolean isValid(int toID) {
        // Checks only the range, not whether an action is registered. isValid(4) is true, yet
        // getInstance(4) returns null unless a custom action used id 4. The valid range widens
        // whenever a larger id is constructed.
        return toID >= 0 && toID < sMember.length; 
    }

    /**
    * Returns one of the constants associated with this Form Action enumeration.
    * @param toID the id of the form action
    */
    public static final FormAction getInstance(int toID)  {
        // An out-of-range id gives null rather than throwing, the same result as an in-range id
        // with no action, so callers must null-check the result.
        if (!isValid(toID)) {
            return null; 
        }
        else {
            return sMember[toID];
        }
    }

    /**
     * Renders only the numeric id, not the constant name.
     */
    public String toString() {
        return Integer.toString(toID());
    }

}
