/*
 * Supplies client message and label text as a ListResourceBundle: each row of myContents pairs a
 * lookup key with a string, and ResourceBundle.getString on that key returns the string. Values
 * holding {0}, {1} and so on are MessageFormat patterns, and the numeric ones use a ####### number
 * format. As the base bundle for its name, it serves any locale that has no more specific bundle.
 * Leading and trailing spaces, as in " alt " and " Find", and embedded \n line breaks are part of
 * the text.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle can find locale-specific classes named RunformBundle plus a locale
 * suffix in this package; keys missing from those fall back to this class.
 */
public class  RunformBundle extends ListResourceBundle {
    /**
     * Each row is a key followed by its value; keys are case-sensitive and row order does not
     * matter, since lookups go by key. The number pattern ####### prints integers without grouping
     * separators or decimals, so CONFAIL with arguments host and 9000 reads "FRM-92050: Failed to
     * connect to the Server: host:9000" rather than host:9,000. A key absent from every matching
     * bundle makes getString throw MissingResourceException. A single quote inside a MessageFormat
     * pattern starts quoted text, so a new value used as a pattern needs any apostrophe doubled.
     */
    private static final Object myContents[][] =
   {
        {
            "ACCCLS", "FRM-92000: Internal Error: Failed to access Java Class.\nFull Details: {0}"
        },
        {
            "ALT", " alt "
        },
        {
            "BADARGS", "FRM-92010: serverArgs parameter is either not set or null"
        },
        {
            "BADURL", "FRM-92020: Invalid URL {0} sent to browser with target {1}\nFull Details: {2}"
        },
        {
            "CANCEL", "Cancel"
        },
        {
            "CLSMIS", "FRM-92030: Internal Error: Failed to find name of class for handleClassId={0}. Missing in registry?"
        },
        {
            "CLSMIS2", "FRM-92040: Internal Error: Failed to find Java Class.\nFull Details: {0}"
        },
        {
            "CONFAIL", "FRM-92050: Failed to connect to the Server: {0}:{1,number,#######}"
        },
        {
            "CONMACH", "FRM-92060: Failed to connect to the Server.\nBad machine specification: {0}:{1,number,#######}"
        },
        {
            "CREOBJ", "FRM-92070: Internal Error: Failed to create Java Object.\nFull Details: {0}"
        },
        {
            "DETAILS", "Details..."
        },
        {
            "ERRCONN", "Error in connecting to server"
        },
        {
            "EXECFAIL", "FRM-92080: Failed to execute command.\n   Command = {0} {1}\nFull Details: {2}"
        },
        {
            "FIND", " Find"
        },
        {
            "GENERIC", "FRM-92090: An unexpected error occurred."
        },
        {
            "INTEGER", "Integer value"
        },
        {
            "INTERNAL", "FRM-93000: Unexpected internal error.\nDetails : {0}"
        },
	// message for min. JInitiator version
	{
            "JINITVER", "FRM-92095: Oracle JInitiator version too low.  Please install version {0} or higher."
        },
        {
            "LOV", "List of Values"
        },
        {
            "LOVWARN", "Warning: Entering % to see all values may take a very long time. Entering criteria that can be used to reduce the list may be significantly faster."
        },
        {
            "MULTILINE", " Multiline"
        },
        {
            "NEGRESP", "Negative content-length from {0}"
        },
        {
            "NETERR", "FRM-92100: Your connection to the Server was interrupted.\nThis may be the result of a network error, or a failure on the Server.\nYou will need to reestablish your session."
        },
        {
            "NETERR2", "FRM-92101: A failure has occurred on the Server.\nYou will need to reestablish your session."
        },
        {
            "NETERR3", "FRM-92102: A network error has occurred.\nThe Forms Client has attempted to reestablish its connection to the Server {0} time(s) without success.\nPlease check the network connection and try again later."
        },
        {
            "NETERR4", "FRM-92103: A network error has occurred.\n The Forms Client will now try to reestablish its connection to the Server.\nPress OK to continue, or Cancel if you wish to terminate your Forms session without trying to reconnect (unsaved changes will be lost)."
        },
        {
            "NORESP", "Negative or zero content-length from server"
        },
        {
            "OK", "OK"
        },
        {
            "PWDMISMATCH", "FRM-92110: New passwords do not match. Please make them identical."
        },
        {
            "RBACCTXT", "{0} of {1}"
        },
        {
            "RECONN", "Reconnecting (try {0} of {1})..."
        },
        {
            "REGMIS", "FRM-92120: Registry file {0} is missing."
        },
        {
            "REGMIS2", "FRM-92130: Registry is either missing, or contains invalid, entry for Dispatcher.\nFull Details: {0}"
        },
        {
            "RELNOTE", "FRM-92140: Error {0,number,#######} occurred. See the release notes file (relnotes) for information about this error."
        },
        {
            "REQD", " Required"
        },
        {
            "SRVAPP", "Application name used in the registry file."
        },
        {
            "SRVARGS", "The command line to be passed to the Runform server, as accepted by the Forms runtime executable."
        },
        {
            "SRVHOST", "Name of the host to contact."
        },
        {
            "SRVPORT", "Port to contact the Server on, default 9000."
        },
        {
            "STRING", "String value"
        },
        {
            "TOONEW", "FRM-92150: WEB Client Version too new."
        },
        {
            "TOOOLD", "FRM-92160: WEB Client Version too old."
        },
        {
            "VERSION", "Forms Applet version is : {0,number,#######}"
        },
         {
            "MENUWINDOW", "Window"
        },
         {
            "MENUCASCADE", "Cascade"
        },
        {
            "MENUTILEH", "Tile Horizontally"
        },
        {
            "MENUTILEV", "Tile Vertically"
        },
        {
            "FIREWERR", "FRM-92170: Firewall or proxy server not responding."
        },
        {
            "HTTP1DOT1", "FRM-92180: We have detected network errors that will adversely affect performance.\nYour firewall or proxy server may not be HTTP 1.1 compliant."
        },
        {
            "MENUCASCADEKEY", "C"
        },
         {
            "MENUTILEHKEY", "H"
        },
        {
            "MENUTILEVKEY", "V"
        },
        {
            "MENUWINDOWKEY", "W"
        }
    };


    /**
     * ListResourceBundle reads these rows when it builds its lookup table; each row needs a
     * non-null String key and a non-null value, or the bundle fails to load.
     */
    public Object[][] getContents() {
            return myContents;
    }
}
