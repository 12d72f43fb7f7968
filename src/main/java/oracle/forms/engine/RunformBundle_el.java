/*
 * Supplies the Greek texts for the client's error messages, dialog labels, reconnect prompts and
 * window-menu items as key/text pairs. Java's ResourceBundle lookup selects this class through the
 * _el suffix of its name when a Greek locale is requested. On the first lookup, ListResourceBundle
 * calls getContents and builds its key map from the static table, and callers then fetch strings
 * by key. The brace placeholders such as {0} follow java.text.MessageFormat syntax and are filled
 * in by whoever formats the fetched text.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * Localized message texts
 *
 */
public class RunformBundle_el extends ListResourceBundle {

	/**
	 * ListResourceBundle calls this lazily the first time a key is looked up and caches the pairs
	 * in its own map. A row added to the table therefore becomes reachable through getString or
	 * getObject without any further code.
	 */
	public Object[][] getContents() {
		return sMessageStrings;
	}

	/**
	 * Each row is a key followed by its text, and keys match exactly, including case. A null key
	 * or null text makes the bundle's map building throw NullPointerException. In a pattern such
	 * as {1,number,#######}, the argument is printed as digits only, with no grouping separator,
	 * so port 9000 appears as 9000 rather than 9,000. A key missing from this table is looked up
	 * in the parent bundles that ResourceBundle chains behind this one.
	 */
	private static final Object[][] sMessageStrings = {
		{"ACCCLS", "FRM-92000: Εσωτερικό σφάλμα: Αποτυχία προσπέλασης του Java Class.\nΛεπτομέρειες: {0}"},
		{"BADARGS", "FRM-92010: η παράμετρος serverArgs δεν έχει τεθεί ή είναι null"},
		{"BADURL", "FRM-92020: Μη αποδεκτή διεύθυνση τοποθεσίας URL {0} στάλθηκε στο πρόγραμμα αναζήτησης με προορισμό {1}\nΛεπτομέρειες: {2}"},
		{"CANCEL", "Άκυρο"},
		{"CLSMIS", "FRM-92030: Εσωτερικό σφάλμα: Αποτυχία εύρεσης ονόματος κλάσης για handleClassId={0}. Δεν υπάρχει στο μητρώο;"},
		{"CLSMIS2", "FRM-92040: Εσωτερικό σφάλμα: Αποτυχία εύρεσης του Java Class.\nΛεπτομέρειες: {0}"},
		{"CONFAIL", "FRM-92050: Αποτυχία σύνδεσης στο Server: {0}:{1,number,#######}"},
		{"CONMACH", "FRM-92060: Αποτυχία σύνδεσης στο Server.\nΛάθος προσδιορισμός υπολογιστή: {0}:{1,number,#######}"},
		{"CREOBJ", "FRM-92070: Εσωτερικό σφάλμα: Αποτυχία δημιουργίας αντικειμένου Java.\nΛεπτομέρειες: {0}"},
		{"DETAILS", "Λεπτομέρειες..."},
		{"EXECFAIL", "FRM-92080: Αποτυχία εκτέλεσης εντολής.\n   Εντολή = {0} {1}\nΛεπτομέρειες: {2}"},
		{"GENERIC", "FRM-92090: Παρουσιάστηκε μη αναμενόμενο σφάλμα."},
		{"INTEGER", "Ακέραια τιμή "},
		{"JINITVER", "FRM-92095: Η έκδοση του Oracle JInitiator είναι αρκετά παλιά.  Εγκαταστήστε έκδοση {0} ή νεότερη."},
		{"LOV", "Λίστα τιμών"},
		{"LOVWARN", "Προειδοποίηση: Η εμφάνιση όλων των τιμών με χρήση του %, μπορεί να διαρκέσει πολύ χρόνο.  Η εισαγωγή κριτηρίων περιορισμού μπορεί να μειώσει σημαντικά αυτή τη διάρκεια."},
		{"NETERR", "FRM-92100:  Η σύνδεσή σας με το Server διακόπηκε.\nΑυτό μπορεί να οφείλεται σε σφάλμα δικτύου ή σε βλάβη του Server.\nΘα πρέπει να αποκαταστήσετε τη σύνδεσή σας."},
		{"NETERR2", "FRM-92101: Παρουσιάστηκε σφάλμα στο server.\nΘα πρέπει να αποκαταστήσετε τη σύνδεσή σας."},
		{"NETERR3", "FRM-92102: Παρουσιάστηκε σφάλμα δικτύου.\nΟ client του Forms επιχείρησε να αποκαταστήσει τη σύνδεση με το server {0} φορά(ές), χωρίς επιτυχία.\nΕλέγξτε τη σύνδεση με το δίκτυο και προσπαθήστε ξανά αργότερα."},
		{"NETERR4", "FRM-92103: Παρουσιάστηκε σφάλμα δικτύου.\n Ο client του Forms θα προσπαθήσει να αποκαταστήσει τη σύνδεση με το server.\nΠατήστε \"\u039f\u039a\" για να συνεχίσετε ή \"Άκυρο\", αν θέλετε να τερματίσετε τη λειτουργία του Forms χωρίς να προσπαθήσετε να επανασυνδεθείτε (οι μη αποθηκευμένες αλλαγές θα χαθούν)."},
		{"OK", "OK"},
		{"PWDMISMATCH", "FRM-92110: Οι νέοι κωδικοί πρόσβασης δεν ταιριάζουν. Καταχωρίστε τους κωδικούς πρόσβασης έτσι ώστε να είναι ίδιοι."},
		{"RBACCTXT", "{0} από {1}"},
		{"RECONN", "Επανασύνδεση (προσπάθεια {0} από {1})..."},
		{"REGMIS", "FRM-92120: Το αρχείο μητρώου {0} λείπει."},
		{"REGMIS2", "FRM-92130: Το μητρώο δεν έχει ή έχει μη αποδεκτή καταχώρηση για τη διεργασία διανομής( Dispatcher).\nΛεπτομέρειες: {0}"},
		{"RELNOTE", "FRM-92140: Σημειώθηκε σφάλμα {0,number,#######}. Διαβάστε το αρχείο των σημειώσεων έκδοσης (relnotes) για πληροφορίες σχετικά με αυτό το σφάλμα."},
		{"REQD", "Απαιτούμενο"},
		{"SRVAPP", "Όνομα εφαρμογής που χρησιμοποιείται στο αρχείο μητρώου."},
		{"SRVARGS", "Η γραμμή εντολής που θα σταλεί στο Runform server, όπως γίνεται δεκτή από το εκτελέσιμο runtime Forms."},
		{"SRVHOST", "Όνομα του host για επικοινωνία."},
		{"SRVPORT", "Θύρα επικοινωνίας με Server, προκαθορισμός 9000."},
		{"STRING", "Αλφαριθμητική τιμή "},
		{"TOONEW", "FRM-92150: Η έκδοση WEB Client είναι υπερβολικά νέα."},
		{"TOOOLD", "FRM-92160: Η έκδοση WEB Client είναι υπερβολικά παλιά."},
		{"VERSION", "Η έκδοση του Forms Applet είναι : {0,number,#######}"},
		{"MENUWINDOW", "Παράθυρο"},
		{"MENUCASCADE", "Σε επικάλυψη"},
		{"MENUTILEH", "Σε οριζόντια παράθεση"},
		{"MENUTILEV", "Σε κατακόρυφη παράθεση"},
	    {"FIREWERR", "FRM-92170: Ο server προστασίας ή ο ενδιάμεσος server δεν αποκρίνεται."},
	    {"HTTP1DOT1", "FRM-92180: Εντοπίστηκαν σφάλματα δικτύου τα οποία θα επηρεάσουν πολύ την απόδοση.\nΟ server προστασίας ή ο ενδιάμεσος server που χρησιμοποιείτε μπορεί να μην είναι συμβατοί με το πρωτόκολλο HTTP 1.1."}
	};

}
