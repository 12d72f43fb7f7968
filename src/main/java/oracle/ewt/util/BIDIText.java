package oracle.ewt.util;

import java.util.Locale;

/**
 * A utility class that provides direction related information about text.
 * In addition it also provides support for shaping and reordering Arabic and
 * Hebrew text.
 */
public class BIDIText {
    /**
     * UNICODE_LRO (LRO Left to Right Override)
     * Force characters to be treated as strongly directional left to right.
     * Inserting UNICODE_LRO and PDF (PDF means Pop Directional Formatting)
     * at the ends of a piece of logical text forces a piece of visual text to be
     * rendered in a non-bidi context. The LRO should be placed at the start, 
     * while the PDF should be placed at the end.
     * In visual text, this character will not be displayed.
     */
    public static final char UNICODE_LRO = '\u202D';
    private static final int _NO_DIRECTION = -1;
    private static final int _ARABIC_LETTER_BASE = 0x0621;
    private static final int _ISOLATED_SHAPE = 0;
    private static final int _INITIAL_SHAPE = 1;
    private static final int _FINAL_SHAPE = 2;
    private static final int _MEDIAL_SHAPE = 3;
    /* Indices of the arabic Lam_Alef ligatures */
    private static final int _ALEF_MADDA_ABOVE = 0;
    private static final int _ALEF_HAMZA_ABOVE = 1;
    private static final int _ALEF_HAMZA_BELOW = 2;
    private static final int _ALEF = 3;
    /**
     * Latin decimal separator -- PERIOD
     */
    private final static char _LATIN_DECIMAL_SEPARATOR = 0x002e;
    /**
     * Latin thousand separator -- COMMA
     */
    private final static char _LATIN_THOUSAND_SEPARATOR = 0x002c;
    /**
     * Arabic Indic decimal separator -- ARABIC DECIMAL SEPARATOR
     */
    private final static char _ARABIC_DECIMAL_SEPARATOR = 0x066b;
    /**
     * Arabic Indic thousand separator -- ARABIC THOUSANDS SEPARATOR
     */
    private final static char _ARABIC_THOUSAND_SEPARATOR = 0x060c;
    /**
     * ZERO WIDTH NON BREAKING SPACE
     */
    private final static char _ZWNBS = 0xfeff;
    /**
     * Locale for which the BIDIText is created
     */
    private Locale _locale = Locale.getDefault();
    /**
     * Locale of the client for which the BIDIText is created
     */
    private static Locale _clientLocale;
    /**
     * Determine if hebrew is enabled
     */
    private boolean _isHebrewEnabled;
    /**
     * Determine if arabic is enabled
     */
    private boolean _isArabicEnabled;
    /**
     * Determine if hebrew is enabled for the client locale
     */
    private static boolean _isClientHebrewEnabled = false;
    private static boolean _isClientArabicEnabled = false;
    /**
     * Determine if OS does layout
     */
    private boolean _osDoesLayout;
    
    /**
     * Determine if JDK does layout
     */
    private static boolean _javaDoesLayout;

    
    //
    // This indicates if insertion of the visual control character is necessary.
    // Without the visual control character, an application can specify which way
    // the logical text should be presented.  With the visual control character,
    // the application has fewer controls over the text direction.
    // Default is false.
    private static boolean _insertVisualControlCharAlways = false;
    // Table of arabic letter glyph forms
    private static final char[][] _sGlyphs = {};
    // These are the forms for the arabic Lam_Alef ligatures
    private static final char[][] _sLAM_ALEF_glyphs = {};
    // Hebrew numbers separators
    private static final char[] _HEBREW_NUMBER_SEPARATORS = {};
    /**
     * Special Hebrew numbers separators
     */
    private static final char[] _SPECIAL_HEBREW_NUMBER_SEPARATORS = {};
    /**
     * Arabic decimal separators
     */
    private static final char[] _ARABIC_NUMBER_SEPARATORS = {
        _ARABIC_DECIMAL_SEPARATOR,
        _ARABIC_THOUSAND_SEPARATOR,
    };
    private String _logicalText;
    private char[] _visualText;
    private int[] _logicalOrder;
    private int[] _visualOrder;
    private int _nLogical;
    private int _nVisual;
    private int _baseDirection;
    private int[] _directions;
    private boolean _displayOnly;
    /**
     * Create a BIDIText object.
     *
     * @param text String text for which this class provides measurements
     * @param direction int The base direction in which the string is to be laid out.
     * This has to be 1 (left to right) or 2 (right to left).
     * @param locale Locale The Locale of the string
     */
    public BIDIText(String text, int direction, Locale locale) {
        this(text, direction, locale, false);
    }
    /**
     * Create a BIDIText object.
     *
     * @param text String text for which this class provides measurements
     * @param direction int The base direction in which the string is to be laid out.
     * This has to be 1 (left to right) or 2 (right to left).
     * @param locale Locale The Locale of the string
     * @param displayOnly boolean Set to true if no logical/visual
     *  index translation is required.
     */
    BIDIText(String text, int direction, Locale locale,
                   boolean displayOnly) {
        if ((direction != LocaleUtils.DIRECTION_LEFTTORIGHT) &&
              (direction != LocaleUtils.DIRECTION_RIGHTTOLEFT)) {
            throw new IllegalArgumentException("invalid direction:" + direction);
        }
        _baseDirection = direction;
        _locale = locale;
        _nLogical = text.length();
        _logicalText = text;
        _visualText = text.toCharArray();
        _displayOnly = displayOnly;
        _directions = new int[_nLogical];
        _visualOrder = _displayOnly ? null : new int[_nLogical];
        _logicalOrder = _displayOnly ? null : new int[_nLogical];
        _isHebrewEnabled =
              (_locale.getLanguage().equals("")
              || _locale.getLanguage().equals(""));
        _isArabicEnabled =
              (_locale.getLanguage().equals(""));
        _javaDoesLayout = !(System.getProperty("java.version").startsWith("1.1"));
        boolean isWindowsLayout = false;
        boolean isOS5 = false;
        String OSname = System.getProperty("os.name");
        if (OSname.startsWith("Windows")) {
            isWindowsLayout = ("Windows NT".equals(OSname));
            String version = System.getProperty("os.version");
            float versionNumber;
            try {
                //version can be weird
                versionNumber = new Float(version).floatValue();
            } catch (NumberFormatException e) {
                versionNumber = 5.1f;
            }
            //We could have 98,NT,ME,2000,XP. We use the version
            //to check if it's Windows 2000 or above
            isOS5 = (versionNumber >= 5.0);
            isWindowsLayout = (isWindowsLayout || isOS5);
        }
        _osDoesLayout = (_isHebrewEnabled && isWindowsLayout) || (_isArabicEnabled && isOS5);
    }
    /**
     * Returns the original text used to create this BIDIText.
     * This should be used when performing wrapping and other
     * similar text math operations.
     *
     * @return String The String that was used to create this BIDIText,
     *  in logical direction.
     */
    public String getLogicalText() {
        return _logicalText;
    }
    /**
     * Returns the length of the logical text.
     *
     * @return int Length of the logical text.
     */
    public int getLogicalLength() {
        return _nLogical;
    }
    /**
     * Returns the reordered text used to create this BIDIText.
     * This should be used when rendering the text.
     *
     * @return String The String that was used to create this BIDIText,
     *  in visual direction.
     */
    public String getVisualText() {
        if ((_logicalText == null) || (_logicalText.length() == 0)) {
            return "";
        }
        int length = _logicalText.length();
        char[] tmpChars = new char[length];
        int[] tmpOrder = new int[length];
        int currentDirection =
            _baseDirection;
        char[] chars = _logicalText.toCharArray();
        _visualText = _logicalText.toCharArray();
        int[] orderArray = null;
        if (!_displayOnly) {
            _visualOrder = new int[length];
            orderArray = new int[length];
            for (int i = 0; i < length; i++) {
                orderArray[i] = i;
            }
        }
        _nVisual = 0;
        _updateDirections(chars);
        int i = 0;
        chars = _shapeDigits(chars, _baseDirection);
        while (i < length) {
            int runStart = i;
            int runDirection = _directions[i];
            while ((i < length) &&
                      (_directions[i] == runDirection)) {
                i++;
            }
            int substringLength = i - runStart;
            if (runDirection == LocaleUtils.DIRECTION_RIGHTTOLEFT) {
                char[] text = new char[substringLength];
                int[] segmentOrderArray =
                     _displayOnly ? null : new int[substringLength];
                System.arraycopy(chars, runStart, text, 0,
                    substringLength);
                if (!_displayOnly) {
                    System.arraycopy(orderArray, runStart, segmentOrderArray, 0,
                        substringLength);
                }
                text = _shapeArabicSegment(text);
                _flipArray(text, 0, text.length);
                if (!_displayOnly) {
                    _flipArray(segmentOrderArray, 0, segmentOrderArray.length);
                }
                _flipDigitsInText(text, segmentOrderArray);
                System.arraycopy(text, 0, chars, runStart,
                    text.length);
                if (!_displayOnly) {
                    System.arraycopy(segmentOrderArray, 0, orderArray, runStart,
                        segmentOrderArray.length);
                }
            }
            if (_baseDirection ==
                LocaleUtils.DIRECTION_RIGHTTOLEFT) {
                System.arraycopy(_visualText, 0, tmpChars, 0, _nVisual);
                System.arraycopy(chars, runStart, _visualText, 0,
                    substringLength);
                System.arraycopy(tmpChars, 0, _visualText, substringLength,
                    _nVisual);
                if (!_displayOnly) {
                    System.arraycopy(_visualOrder, 0, tmpOrder, 0, _nVisual);
                    System.arraycopy(orderArray, runStart, _visualOrder, 0,
                        substringLength);
                    System.arraycopy(tmpOrder, 0, _visualOrder, substringLength,
                        _nVisual);
                }
            }
            else {
                System.arraycopy(chars, runStart, _visualText, _nVisual,
                    substringLength);
                if (!_displayOnly) {
                    System.arraycopy(orderArray, runStart, _visualOrder, _nVisual,
                        substringLength);
                }
            }
            _nVisual += substringLength;
        }
        _compactArrays();
        if (!_displayOnly) {
            _updateLogicalOrder();
        }
        /* If the visual control character is not added then it's only needed if Java
         * does layout and if a supported language is turned on
         */
        if (isAlwaysInsertVisualControlChar() || _osDoesLayout ||
               (_javaDoesLayout && (_isArabicEnabled || _isHebrewEnabled))) {
            _insertVisualControlChar(UNICODE_LRO, 0);
        }
        return new String(_visualText, 0, _nVisual);
    }
    /**
     * Returns an array of integers used when translating a index
     * from the logical string to the visual string. The index
     * into the array represents the index in the logical string,
     * the returned array from the index is the corresponding index
     * in the visual string .
     *
     * @return int[] The array used to translate an index from the logical string
     * to the visual string. If null, then no translation is required.
     */
    public int[] getLogicalOrder() {
        return _logicalOrder;
    }
    /**
     * Returns an array of integers used when translating a index
     * from the visual string to the logical string. The index
     * into the array represents the index in the visual string,
     * the returned array from the index is the corresponding index
     * in the logical string .
     *
     * @return int[] The array used to translate an index from the visual string
     * to the logical string. If null, then no translation is required.
     */
    public int[] getVisualOrder() {
        return _visualOrder;
    }
    /**
     * Returns the base direction the string is to be laid out in.
     *
     * @return int The direction in which the string is to be laid out.
     * This will be 1 (left to right) or 2 (right to left).
     */
    public int getBaseDirection() {
        return _baseDirection;
    }
    /**
     * Returns the left most index in the reordered string.
     *
     * @return int The index of the left most character in the reordered string.
     * This is after translation.
     */
    public int getLeftmostIndex() {
        if (_nVisual == 0) {
            getVisualText();
        }
        return _visualOrder[0];
    }
    /**
     * Returns the right most index in the reordered string.
     *
     * @return int The index of the right most character in the reordered string.
     * This is after translation.
     */
    public int getRightmostIndex() {
        if (_nVisual == 0) {
            getVisualText();
        }
        return _visualOrder[_nVisual - 1];
    }
    /**
     * Returns an array of directions for each character in the logical text.
     * These are determined before shaping.
     *
     * @return int[] An array of directions for each character in the
     * logical text.
     */
    public int[] getLogicalDirections() {
        return _directions;
    }
    /**
     * Determines if the specified character should always be laid out
     * in a right to left manner.
     *
     * @param c char the character to analyze
     * @return boolean true if the specified character should be laid out
     * right to left, else false.
     */
    public static boolean isRightToLeft(char c) {
        return _isRightToLeft(c);
    }
    /**
     * This method is to enable a fix that will insert a visual control character into all strings prior to being returned by the BIDIText::getVisualText() method regardless of whether the string requires reordering or not.
     * Enabling this behavior will allow application to eliminate any special handling that is required when receiving a string that may or may not contain a visual control character. Note that by default this behavior is turned off.
     * @param active if set to true content is guaranteed to contain visual control char.
        */
    public static void setAlwaysInsertVisualControlChar(boolean active) {
        _insertVisualControlCharAlways = active;
    }
    /**
     * Used to determine if the visual control character is always inserted.
     * @see #setAlwaysInsertVisualControlChar
     * @return true if the visual control character is always inserted
     */
    public static boolean isAlwaysInsertVisualControlChar() {
        return _insertVisualControlCharAlways;
    }
    /**
     * This method is used to set the locale of the client.
     * Set a bidi context for the client locale.
     */
    public static void setBIDIClientLocale(Locale locale) {
        if ("".equals(locale.getLanguage())) {
            _isClientArabicEnabled = true;
            _isClientHebrewEnabled = false;
        }
        else if ("".equals(locale.getLanguage())
               || "".equals(locale.getLanguage())) {
            _isClientHebrewEnabled = true;
            _isClientArabicEnabled = false;
        }
        else {
            _isClientArabicEnabled = false;
            _isClientHebrewEnabled = false;
        }
        _clientLocale = locale;
    }
    /**
     * This method is used to get the client locale.
     */
    public static Locale getBIDIClientLocale() {
        return _clientLocale;
    }
    private static char _shapeLAM_ALEF(int i, char c, char d) {
        char lam = 0;
        char alef = 0;
        boolean preceeds = _canConnectToLeft(c);
        boolean follows = _canConnectToRight(d);
        if (preceeds) {
            lam = _sLAM_ALEF_glyphs[i][2];
        }
        else {
            lam = _sLAM_ALEF_glyphs[i][0];
        }
        return lam;
    }
    private char[] _shapeArabicSegment(char[] segment) {
        // true while the previous letter connects to the current one
        boolean follows = false;
        char[] outSegment = new char[segment.length];
        System.arraycopy(segment, 0, outSegment, 0, segment.length);
        char initialWord = 0;
        for (int i = 0; i < segment.length; i++) {
            char prev = 0;
            char next = 0;
            char current = segment[i];
            prev = _getPreviousChar(segment, i);
            next = _getNextChar(segment, i);
            if ((current >= _ARABIC_LETTER_BASE) && (current <= _ARABIC_LETTER_BASE + 0x29)) {
                boolean preceeds = _canConnectToRight(next);
                if (preceeds && follows) {
                    outSegment[i] = _getMedialShape(current);
                }
                else if (preceeds && !follows) {
                    outSegment[i] = _getInitialShape(current);
                }
                else if (!preceeds && follows) {
                    outSegment[i] = _getFinalShape(current);
                }
                else if (!preceeds && !follows) {
                    outSegment[i] = _getIsolatedShape(current);
                }
                if (_canConnectToLeft(current)) {
                    follows = true;
                }
                else {
                    follows = false;
                }
                continue;
            }
            else if (current == 0xfef5) {
                outSegment[i] = _shapeLAM_ALEF(_ALEF_MADDA_ABOVE, prev, next);
            }
            else if (current == 0xfef7) {
                outSegment[i] = _shapeLAM_ALEF(_ALEF_HAMZA_ABOVE,
                        prev, next);
            }
            else if (current == 0xfef9) {
                outSegment[i] = _shapeLAM_ALEF(_ALEF_HAMZA_BELOW,
                        prev, next);
            }
            else if (current == 0xfefb) {
                outSegment[i] = _shapeLAM_ALEF(_ALEF, prev, next);
            }
            else if (current == '(') {
                outSegment[i] = ')';
            }
            else if (current == ')') {
                outSegment[i] = '(';
            }
            else if (current == '>') {
                outSegment[i] = '<';
            }
            else if (current == '<') {
                outSegment[i] = '>';
            }
            else if (current == '{') {
                outSegment[i] = '}';
            }
            else if (current == '}') {
                outSegment[i] = '{';
            }
            else if (current == '[') {
                outSegment[i] = ']';
            }
            else if (current == ']') {
                outSegment[i] = '[';
            }
            else if (current == ')') {
                outSegment[i] = '(';
            }
            else if (current == '?') {
                if (!_isArabicEnabled && !_isClientArabicEnabled && !_isArabicLetter(_getPreviousChar(segment, i))
                    && (_getPreviousChar(outSegment, i) != 0x061f)) {
                        outSegment[i] = current;
                    } else {
                        outSegment[i] = 0x061F; //ARABIC QUESTION MARK
                    }
            }
            else {
                outSegment[i] = current;
            }
            if (current != _ZWNBS) {
                follows = false;
            }
        }
        return outSegment;
    }
    private char[] _shapeDigits(char[] seg, int baseDirection
    ) {
        char[] outSeg = new char[seg.length];
        System.arraycopy(seg, 0, outSeg, 0, seg.length);
        boolean isArabic = (_isArabicEnabled || _isClientArabicEnabled);
        if (!isArabic) {
            return outSeg;
        }
        for (int i = 0; i < seg.length; i++) {
            char c = seg[i];
            int leftDirection = _getPrevStrongDirection(seg, i);
            if ((leftDirection == LocaleUtils.DIRECTION_RIGHTTOLEFT) ||
                (leftDirection == _NO_DIRECTION && baseDirection ==
                 LocaleUtils.DIRECTION_RIGHTTOLEFT)) {
                if (c >= '0' && c <= '9') {
                    outSeg[i] = (char) ((int) c - 0x30 + 0x660);
                }
                else if ((c == _LATIN_DECIMAL_SEPARATOR ||
                          c == _LATIN_THOUSAND_SEPARATOR) && ((i + 1) <
                                                              seg.length) &&
                         Character.isDigit(seg[i + 1])) {
                    outSeg[i] = (c == _LATIN_DECIMAL_SEPARATOR ?
                                 _ARABIC_DECIMAL_SEPARATOR :
                                 _ARABIC_THOUSAND_SEPARATOR);
                }
            }
        }
        return outSeg;
    }
    private static boolean _canConnectToRight(char c) {
        if ((c >= _ARABIC_LETTER_BASE) && (c <= _ARABIC_LETTER_BASE + 0x29)) {
            if (_sGlyphs[c - _ARABIC_LETTER_BASE][_FINAL_SHAPE] != 0) {
                return true;
            }
            if (_sGlyphs[c - _ARABIC_LETTER_BASE][_MEDIAL_SHAPE] != 0) {
                return true;
            }
        }
        else if ((c >= 0xfef5) && (c <= 0xfefc)) {
            return true;
        }
        return false;
    }

    private static boolean _canConnectToLeft(char c) {
        if ((c >= _ARABIC_LETTER_BASE) && (c <= _ARABIC_LETTER_BASE + 0x29)) {
            if (_sGlyphs[c - _ARABIC_LETTER_BASE][_INITIAL_SHAPE] != 0) {
                return true;
            }
            if (_sGlyphs[c - _ARABIC_LETTER_BASE][_MEDIAL_SHAPE] != 0) {
                return true;
            }
            return false;
        }
        return false;
    }
    private static void _flipArray(char[] arr, int from, int length) {
        int halfLength = length / 2;
        int end = from + length - 1;
        for (int i = 0; i < halfLength; i++) {
            char tmp = arr[from + i];
            arr[from + i] = arr[end - i];
            arr[end - i] = tmp;
        }
    }
    private static void _flipArray(int[] arr, int from, int length) {
        int halfLength = length / 2;
        int end = from + length - 1;
        for (int i = 0; i < halfLength; i++) {
            int tmp = arr[from + i];
            arr[from + i] = arr[end - i];
            arr[end - i] = tmp;
        }
    }
    /**
     * Flips digits and separators within a segment of text.
     */
    private void _flipDigitsInText(char[] segment, int[] order) {
        int length = segment.length;
        char c = 0;
        for (int i = 0; i < length; i++) {
            c = segment[i];
            // special case for percentage sign
            boolean specialDigit = false;
            if ((_isHebrewEnabled || _isClientHebrewEnabled)
                &&(c== '%')  && i!=(length-1) && (Character.isDigit(segment[i + 1]))){
                specialDigit=true;
            }
            if (Character.isDigit(c) || specialDigit || (c == _ARABIC_DECIMAL_SEPARATOR
                || c == _ARABIC_THOUSAND_SEPARATOR)) {
                int start = i;
                boolean hebrewSep = false;
                while (i < length) {
                    if (Character.isDigit(segment[i])) {
                        i++;
                        continue;
                    }
                    // stop at anything that is not a separator, at a separator
                    // that opens the run, at a special separator not followed
                    // by a digit, at a +/- not followed by a digit and at a '*'
                    // that belongs to Hebrew text
                    if ((segment[i] != _ARABIC_DECIMAL_SEPARATOR
                            && segment[i] != _ARABIC_THOUSAND_SEPARATOR
                            && !(hebrewSep = ((_isHebrewEnabled || _isClientHebrewEnabled)
                                && _isHebrewNumberSeparator(segment[i]))))
                        || (i == start
                            && (!(_isHebrewEnabled || _isClientHebrewEnabled) || segment[i] != '%'))
                        || (hebrewSep && _isSpecialHebrewNumberSeparators(segment[i])
                            && (i == (length - 1) || !(Character.isDigit(segment[i + 1]))))
                        || ((segment[i] == '+' || segment[i] == '-') && i != (length - 1)
                            && !(Character.isDigit(segment[i + 1])))
                        || (hebrewSep && segment[i] == '*' && _isPreviousLetterHebrew(segment, i))) {
                        break;
                    }
                    i++;
                }
                _flipArray(segment, start, i - start);
                if (order != null) {
                    _flipArray(order, start, i - start);
                }
            }
        }
    }
    private static boolean _isPreviousLetterHebrew(char[] segment, int orginalIndex) {
        int length = segment.length;
        int i=orginalIndex;
        ++i;
        while(i<length)
        {
            if(Character.isLetter(segment[i])) return _isHebrewLetter(segment[i]);
            ++i;
        }
        return  false;
    }
    private static char _getIsolatedShape(char c) {
        return _sGlyphs[c - _ARABIC_LETTER_BASE][_ISOLATED_SHAPE];
    }
    private static char _getFinalShape(char c) {
        if (c == _ARABIC_LETTER_BASE) {
            return _getIsolatedShape(c);
        }
        return _sGlyphs[c - _ARABIC_LETTER_BASE][_FINAL_SHAPE];
    }
    private static char _getInitialShape(char c) {
        char a = _sGlyphs[c - _ARABIC_LETTER_BASE][_INITIAL_SHAPE];
        if (a == 0) {
            a = _getIsolatedShape(c);
        }
        return a;
    }
    private static char _getMedialShape(char c) {
        char a = _sGlyphs[c - _ARABIC_LETTER_BASE][_MEDIAL_SHAPE];
        if (a == 0) {
            a = _getFinalShape(c);
        }
        return a;
    }
    /**
     * Returns the direction of the next strong direction character,
     * used to give neutral and weak characters a direction based on
     * the text that follows them.
     */
    private static int _getNextStrongDirection(char[] segment, int from, int left) {
        if (left <= 0) {
            left = segment.length;
        }
        for (int i = from; i < left; i++) {
            if (_isRightToLeft(segment[i])) {
                return LocaleUtils.DIRECTION_RIGHTTOLEFT;
            }
            else if (_isLeftToRight(segment[i])) {
                return LocaleUtils.DIRECTION_LEFTTORIGHT;
            }
        }
        return _NO_DIRECTION;
    }

    private static int _getPrevStrongDirection(char[] segment,
                                               int to) {
        for (int i = to; i >= 0; i--) {
            if (_isRightToLeft(segment[i])) {
                return LocaleUtils.DIRECTION_RIGHTTOLEFT;
            }
            else if (_isLeftToRight(segment[i])) {
                return LocaleUtils.DIRECTION_LEFTTORIGHT;
            }
        }
        return _NO_DIRECTION;
    }

    private static boolean _isArabicLetter(char c) {
        if (c >= 0x600 && c <= 0x65f) {
            return true;
        }
        else {
            return false;
        }
    }
    private static boolean _isHebrewLetter(char c) {
        if (c >= 0x590 && c <= 0x5FF) {
            return true;
        }
        else {
            return false;
        }
    }
    private static boolean _isLatinLetter(char c) {
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return true;
        }
        else {
            return false;
        }
    }
    private static boolean _isRightToLeft(char c) {
        if (_isArabicLetter(c) ||
            _isHebrewLetter(c)) {
            return true;
        }
        else if (c >= 0xFE70 && c <= 0xFEFF) {
            return true;
        }
        else if (c >= 0xFB50 && c <= 0xFDFF) {
            return true;
        }
        return false;
    }

    private static boolean _isLeftToRight(char c) {
        if (!_isRightToLeft(c) && Character.isLetter(c)) {
            return true;
        }
        return false;
    }
    private static boolean _isArabicDiacritic(char c) {
        if (c > 0x64A && c < 0x652) {
            return true;
        }
        return false;
    }

    // Checks whether the passed char is one of the Hebrew number separators
    private static boolean _isHebrewNumberSeparator(char c) {
        for (int i = 0; i < _HEBREW_NUMBER_SEPARATORS.length; i++) {
            if (c == _HEBREW_NUMBER_SEPARATORS[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Special Hebrew numbers separators
     *  we need to make sure that they will be considered seperators
     *  only if the following character is a digit
     */
    private static boolean _isSpecialHebrewNumberSeparators(char c) {
        int length = _SPECIAL_HEBREW_NUMBER_SEPARATORS.length;
         for (int i = 0; i < length; ++i) {
             if ((_SPECIAL_HEBREW_NUMBER_SEPARATORS[i]) == c) {
                 return true;
             }
         }
        return false;
    }

    // Checks whether the passed char is one of the Arabic number separators
    private static boolean _isArabicNumberSeparator(char c) {
        for (int i = 0; i < _ARABIC_NUMBER_SEPARATORS.length; i++) {
            if (c == _ARABIC_NUMBER_SEPARATORS[i]) {
                return true;
            }
        }
        return false;
    }
    /**
     * Obtain the previous character in the passed array from index
     * It skips ignorable characters, which are later removed by
     * _compactArrays()
     */
    private static char _getPreviousChar(char[] text, int i) {
        i--;
        while (i >= 0) {
            char c = text[i];
            switch (c) {
                case _ZWNBS:
                    i--;
                    break;
                default:
                    return c;
            }
        }
        return 0;
    }
    /**
     * Obtain the next character in the passed array from index
     * It skips ignorable characters
     */
    private static char _getNextChar(char[] text, int i) {
        i++;
        while (i < text.length) {
            char c = text[i];
            switch (c) {
                case _ZWNBS:
                    i++;
                    break;
                default:
                    return c;
            }
        }
        return 0;
    }
    /**
     * update the logical order array to reflect current shaping settings.
     */
    private void _updateLogicalOrder() {
        //logical index -> visual index
        //init the logical array
        for (int i = 0; i < _nLogical; i++) {
            _logicalOrder[i] = _NO_DIRECTION;
        }
        //re-order the logical array according to the visual array
        for (int i = 0; i < _nVisual; i++) {
            _logicalOrder[_visualOrder[i]] = i;
        }
        //the logical array now has uninitialized indexes, give them a sensible value
        for (int i = 0; i < _nLogical; i++) {
            //if the index is uninitialized
            if (_logicalOrder[i] == _NO_DIRECTION) {
                //assign the logicalOrder of the previous index
                if ((i - 1) >= 0) {
                    _logicalOrder[i] = _logicalOrder[i - 1];
                }
                else {
                    _logicalOrder[i] = 0;
                }
            }
        }
    }
    /**
     * Update directions associated with logical text.
     */
    private void _updateDirections(char[] chars) {
        int length = chars.length;
        int baseDirection =
            _baseDirection;
        //populate default directions based on unicode ranges
        for (int i = 0; i < length; i++) {
            if ((chars[i] == 0x0644) && ((i + 1) <
                                             length)) {
                boolean isLamAlefLigature = true;
                if (chars[i + 1] == 0x0622) {
                    chars[i] = 0xfef5;
                }
                else if (chars[i + 1] == 0x0623) {
                    chars[i] = 0xfef7;
                }
                else if (chars[i + 1] == 0x0625) {
                    chars[i] = 0xfef9;
                }
                else if (chars[i + 1] == 0x0627) {
                    chars[i] = 0xfefb;
                }
                else {
                    isLamAlefLigature = false;
                }
                if (isLamAlefLigature) {
                    // Both characters of the ligature are treated as right to left,
                    // the second one becomes an ignorable placeholder.
                    _directions[i] = LocaleUtils.DIRECTION_RIGHTTOLEFT;
                    _directions[i + 1] = LocaleUtils.DIRECTION_RIGHTTOLEFT;
                    chars[i + 1] = _ZWNBS;
                    //skip next character
                    i++;
                    continue;
                }
            }
            else if (_isArabicDiacritic(chars[i])) {
                chars[i] = _ZWNBS;
                _directions[i] = LocaleUtils.DIRECTION_RIGHTTOLEFT;
            }
            if (Character.isDigit(chars[i])) {
                /* Leave digits directions as NO_DIRECTION.
                 * Later pass will determine their direction based on
                 * evidence from context (unicode bidi rules).
                 */
                _directions[i] = _NO_DIRECTION;
            }
            else if (_isRightToLeft(chars[i])) {
                _directions[i] = LocaleUtils.DIRECTION_RIGHTTOLEFT;
            }
            else if (_isLeftToRight(chars[i])) {
                _directions[i] = LocaleUtils.DIRECTION_LEFTTORIGHT;
            }
            else {
                _directions[i] = _NO_DIRECTION;
            }
        }
        int prevDirection = _NO_DIRECTION;
        for (int i = 0; i < length; i++) {
            int d = _NO_DIRECTION;
            if (_directions[i] != _NO_DIRECTION) {
                prevDirection = _directions[i];
                continue;
            }
            else {
                d = _getNextStrongDirection(chars, i, length);
                if (prevDirection == d && prevDirection != _NO_DIRECTION) {
                    _directions[i] = prevDirection;
                }
                //digits followed by left to right text in a right to left context
                else if (Character.isDigit(chars[i]) &&
                         _isFollowedByLTR(i, length) &&
                         _baseDirection == LocaleUtils.DIRECTION_RIGHTTOLEFT) {
                    _directions[i] = LocaleUtils.DIRECTION_LEFTTORIGHT;
                }
                // digits take the direction of the text before them
                else if (prevDirection != _NO_DIRECTION && Character.isDigit(chars[i])) {
                    _directions[i] = prevDirection;
                }
                else if (prevDirection == _NO_DIRECTION &&
                        d != _NO_DIRECTION && _isDigitOrDigitSeparator(chars, i)){
                    _directions[i] = d;
                }
                //If neutral followed by digits continue from before.
                else if (prevDirection != _NO_DIRECTION && isFollowedByDigits(chars, i, 0)) {
                    _directions[i] = prevDirection;
                }
                /*
                 * MUST be the last rule before default rule
                 * for new constraints on digits/digit sepparators
                 */
                else if (_baseDirection == LocaleUtils.DIRECTION_RIGHTTOLEFT &&
                             (_isHebrewEnabled || _isClientHebrewEnabled)
                             && chars[i] == '%' && i != 0
                             && Character.isDigit(chars[i - 1])
                             && _directions[i - 1] != _NO_DIRECTION)
                    _directions[i]= _directions[i-1];
                else {
                    _directions[i] = baseDirection;
                }
            }
        }
    }
    private void _insertVisualControlChar(char c, int position) {
        char[] vText = new char[_nVisual + 1];
        int[] vOrder = _displayOnly ? null : new int[_nVisual + 1];
        System.arraycopy(_visualText, 0, vText, 0, position);
        vText[position] = c;
        System.arraycopy(_visualText, position, vText, position + 1,
            _nVisual - position);
        _visualText = vText;
        if (!_displayOnly) {
            System.arraycopy(_visualOrder, 0, vOrder, 0, position);
            vOrder[position] = 0;
            System.arraycopy(_visualOrder, position, vOrder, position + 1,
                _nVisual - position);
            _visualOrder = vOrder;
        }
        _nVisual++;
        if (!_displayOnly) {
            for (int i = 0; i < _nLogical; i++) {
                if ((_logicalOrder[i] >= position) &&
                    ((_logicalOrder[i] + 1) < _nVisual)) {
                    _logicalOrder[i]++;
                }
            }
        }
    }
    /**
     * Prepare the ordering arrays before returning them to the user by
     * removing the ignorable ZWNBS placeholder characters.
     */
    private void _compactArrays() {
        char[] outVisualText = new char[_nVisual];
        int[] outVisualOrder =
            _displayOnly ? null : new int[_nVisual];
        int index = 0;
        for (int i = 0; i < _nVisual; i++) {
            if (_visualText[i] != _ZWNBS) {
                outVisualText[index] = _visualText[i];
                if (!_displayOnly) {
                    outVisualOrder[index] = _visualOrder[i];
                }
                index++;
            }
        }
        System.arraycopy(outVisualText, 0, _visualText, 0, index);
        if (!_displayOnly) {
            System.arraycopy(outVisualOrder, 0, _visualOrder, 0, index);
        }
        _nVisual = index;
    }
    /**
     * Checks to see if a segment is followed by left to right characters.
     *
     * @param wordIndex index that starts the segment.
     * @param nextIndex index that ends segment
     * @return boolean true, if the segment is followed by left to right characters,
     *         false otherwise.
     */
    private boolean _isFollowedByLTR(int wordIndex, int nextIndex) {
        while ((_directions[wordIndex] == _NO_DIRECTION) &&
                   (wordIndex < (nextIndex - 1))) {
            wordIndex++;
        }
        if (_directions[wordIndex] == LocaleUtils.DIRECTION_LEFTTORIGHT) {
            return true;
        }
        return false;
    }
    //See if the character ('startAt') is followed by a digit within 'length' characters
    private boolean isFollowedByDigits(char[] aText, int startAt, int length) {
        if (startAt >= aText.length) {
            return false;
        }
        int end;
        if (length <= 0) {
            end = aText.length;
        }
        else {
            end = startAt + length;
        }
        if (end > aText.length) {
            end = aText.length;
        }
        for (int i = startAt; i < end; i++) {
            if (_isRightToLeft(aText[i]) || _isLeftToRight(aText[i])) {
                //strong directionality character
                return false;
            }
            if (Character.isDigit(aText[i])) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns true if passed char is a digit, or a separator used between digits (4.784)
     * and the chars before and after it are both digits themselves.
     * @param text text to be analyzed
     * @param pos position of char to be analyzed
     * @return true if passed char is a digit or a digit separator enclosed in digits
     */
    private boolean _isDigitOrDigitSeparator(char[] text, int pos) {
        char theChar = text[pos];
        if (Character.isDigit(theChar)){
            return true;
        }
        char beforePos = 0;
        char afterPos = 0;
        if (pos - 1 >= 0) {
            beforePos = text[pos - 1];
        }
        if (pos + 1 <= text.length) {
            afterPos = text[pos + 1];
        }
        if (Character.isDigit(beforePos) && Character.isDigit(afterPos)) {
            if(_isClientHebrewEnabled || _isHebrewEnabled)
                if(theChar ==0x002e || theChar==0x002c) return true;
            if (theChar == _ARABIC_DECIMAL_SEPARATOR
                || theChar == _ARABIC_THOUSAND_SEPARATOR) return true;
        }
        return false;
    }
 }
