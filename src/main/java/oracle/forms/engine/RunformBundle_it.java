/*
 * Holds the Italian translations of the message keys shared with the other language bundles, used
 * when ResourceBundle.getBundle resolves a locale whose language is it. A caller asks the bundle
 * for a key, receives a pattern string from the table returned by getContents, and fills its
 * numbered placeholders with its own arguments.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * Only getContents is defined here, and the inherited ResourceBundle code does the lookup,
 * consulting the parent bundle for any key not in this table.
 */
public class RunformBundle_it extends ListResourceBundle {


  /**
   * Declaring this method before the table it returns is valid. The static field is assigned
   * during class initialization, which finishes before any instance exists, so this method never
   * sees the table as null.
   */
  public Object[][] getContents() {
    // The returned array is the class-wide table itself, so all instances and all calls share the
    // same rows.
    return sMessageStrings;
  }

  /**
   * Rows are key/value pairs looked up by key, so the comment-marked groups only organize the
   * table. Several values contain \n escapes, so a value such as NETERR holds three lines of text.
   * EXECFAIL takes three arguments: {0} and {1} sit on one line after the command label, and {2}
   * follows on the next line after the details label.
   */
  private static final Object[][] sMessageStrings = new Object[][] {
    //Serious Errors

    { "CONFAIL",  "FRM-92050: Impossibile connettersi al server:  {0}:{1,number,#######}" },
    { "CONMACH",  "FRM-92060: Impossibile connettersi al server.\nSpecificazione macchina non corretta: {0}:{1,number,#######}" },
    { "NETERR",   "FRM-92100: Connessione al server interrotta.\nLa causa potrebbe essere un errore di rete o del server.\n\u00c8 necessario ristabilire la sessione." },

    { "ACCCLS",   "FRM-92000: Errore interno: impossibile accedere alla classe Java.\nDettagli completi: {0}" },
    { "BADARGS",  "FRM-92010: Parametro serverArgs non impostato oppure nullo" },
    { "BADURL",   "FRM-92020: URL {0} non valido inviato al browser con destinazione  {1}\nDettagli completi: {2}" },
    { "CLSMIS",   "FRM-92030: Errore interno: impossibile trovare il nome classe per handleClassId={0}. Manca nel registro di configurazione?" },
    { "CLSMIS2",  "FRM-92040: Errore interno: impossibile trovare la classe Java.\nDettagli completi: {0}" },
    { "CREOBJ",   "FRM-92070: Errore interno: impossibile creare oggetto Java.\nDettagli completi: {0}" },
    { "EXECFAIL", "FRM-92080:  Impossibile eseguire il comando.\n   Comando = {0} {1}\nDettagli completi: {2}" },
    { "GENERIC",  "FRM-92090: Si \u00e8 verificato un errore inatteso." },
    { "JINITVER", "FRM-92095: Versione Oracle JInitiator troppo vecchia. Installare la versione {0} o superiore." },
    { "NETERR2",  "FRM-92101: Si \u00e8 verificato un errore nel server.\nRistabilire la sessione." },
    { "NETERR3",  "FRM-92102: Si \u00e8 verificato un errore di rete.\nIl client Forms ha tentato di ristabilre la connessione al server {0} volta/e senza risultato.\nVerificare la connessione di rete e riprovare in seguito." },
    { "NETERR4",  "FRM-92103: Si \u00e8 verificato un errore di rete.\n Il client Forms tenter\u00e0 di ristabilire la connessione al server.\nScegliere OK per continuare oppure Annulla per interrompere la sessione Forms senza tentare la riconnessione (le modifiche non salvate andranno perse)." },
    { "REGMIS",   "FRM-92120: File di registro di configurazione {0} mancante." },
    { "REGMIS2",  "FRM-92130: Registro di configurazione mancante o contenente voce non valida per Dispatcher.\nDettagli completi: {0}" },
    { "RELNOTE",  "FRM-92140: Errore {0,number,#######}. Consultare il file delle note di rilascio (relnotes) per informazioni su questo errore." },
    { "TOONEW",   "FRM-92150: Versione WEB Client troppo recente." },
    { "TOOOLD",   "FRM-92160: Versione WEB Client troppo vecchia." },
    { "FIREWERR", "FRM-92170: Nessuna risposta dal firewall o dal server proxy." },
    { "HTTP1DOT1", "FRM-92180: Rilevati errori di rete in grado di ridurre le prestazioni.\n\u00c8 possibile che il firewall o il server proxy in uso non sia conforme allo standard HTTP 1.1." },

   	// Transient Errors or Notifications
    {"CANCEL"    , "Annulla" },
    {"OK"        , "OK" },
    {"RECONN"    , "Riconnessione (tentativo {0} di {1})..."},
    //strings for the Details Dialog
    {"REQD"     ,  " Richiesto"},
    {"STRING"   , "Valore stringa"},
    {"INTEGER"  , "Valore intero"},
    //strings for the LOV Dialog
    {"LOV"      , "Lista di valori" },
    {"LOVWARN"  , "Avvertenza: se si immette % per vedere tutti i valori, l'operazione potrebbe richiedere molto tempo. Se si immettono dei criteri per limitare la lista, l'operazione potrebbe risultare molto pi\u00f9 rapida. " },
    // strings for administration
    { "VERSION", "Versione Applet Forms: {0,number,#######}" },
    { "DETAILS", "Dettagli..." },
    { "SRVPORT", "Porta su cui contattare il server, predefinita 9000." },
    { "SRVHOST", "Nome dell'host da contattare." },
    { "SRVAPP",  "Nome di applicazione usato nel file di registro di configurazione." },
    { "SRVARGS", "La riga di comando da passare al server Runform, come accettata dall'eseguibile runtime Forms." },

    // next-gen strings
    { "MENUWINDOW",   "Finestra" },    
    { "MENUCASCADE", "Sovrapponi" },
    { "MENUTILEH", "Affianca orizzontalmente" },
    { "MENUTILEV", "Affianca verticalmente" },

    { "RBACCTXT", "{0} di {1}" },    
    { "PWDMISMATCH",  "FRM-92110: Le nuove password non corrispondono. Renderle identiche."},



  };
} // end of class

// EOF
