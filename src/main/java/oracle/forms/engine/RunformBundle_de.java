/*
 * Supplies the German texts for a resource bundle. Its rows pair lookup keys with messages, some
 * of them patterns that take arguments. The _de suffix is the locale part ResourceBundle.getBundle
 * matches for a German locale, and lookups for keys not listed here fall back to parent bundles in
 * the chain getBundle builds. ListResourceBundle obtains the rows once through getContents, turns
 * them into an internal map on the first lookup, and answers all further lookups from it.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/** 
 * An ListResourceBundle is a set of localizable strings; an alternative
 * to a PropertyResourceBundle.
 */
public class RunformBundle_de extends ListResourceBundle
{
  /** Get the string resource set.
   */
  public Object[][] getContents()
  {
    // Called by the ListResourceBundle machinery rather than by application code when the bundle's
    // lookup map is first needed. That machinery requires every row to be a String key and a
    // non-null value, throwing NullPointerException for a null in either slot. The static array is
    // initialized with the class, so this call never rebuilds it.
    return sMessageStrings;
  }

  /**
   * Messages are java.text.MessageFormat patterns whose {n} slots take the caller's arguments by
   * position. For example, RECONN with 1 and 3 gives "Neuer Verbindungsaufbau (Versuch 1 von
   * 3)...". The format {0,number,#######} prints digits without grouping, so VERSION with 12345
   * shows 12345 rather than the German 12.345. In NETERR4, the \" escapes place literal quotation
   * marks around OK and Abbrechen. HTTP1DOT1 is joined with + at compile time, and the trailing
   * space in "auswirken " keeps that word apart from "werden".
   */
  private static final Object[][] sMessageStrings =
  {
    { "ACCCLS",    "FRM-92000: Interner Fehler: Auf Java-Klasse konnte nicht zugegriffen werden.\nVollständige Details: {0}"},
    { "BADARGS",   "FRM-92010: Parameter serverArgs ist nicht festgelegt oder null"                                 },
    { "BADURL",    "FRM-92020: Ungültiger URL {0} an Browser mit Ziel {1} gesendet\nVollständige Details: {2}"},
    { "CANCEL",    "Abbrechen"                                                                     },
    { "CLSMIS",    "FRM-92030: Interner Fehler: Name von Klasse für handleClassId={0} nicht gefunden. In Registrierung nicht vorhanden?"             },
    { "CLSMIS2",   "FRM-92040: Interner Fehler: Java-Klasse nicht gefunden.\nVollständige Details: {0}"      },
    { "CONFAIL",   "FRM-92050: Anmeldung bei Server nicht möglich: {0}:{1,number,#######}"                                          },
    { "CONMACH",   "FRM-92060: Anmeldung bei Server nicht möglich.\nUngültige Rechnerspezifikation: {0}:{1,number,#######}"    },
    { "CREOBJ",    "FRM-92070: Interner Fehler: Java-Objekt konnte nicht erstellt werden.\nVollständige Details: {0}"     },
    { "DETAILS",   "Details..."                                                                    },
    { "EXECFAIL",  "FRM-92080: Befehl konnte nicht ausgeführt werden.\n   Befehl = {0} {1}\nVollständige Details: {2}" },
    { "GENERIC",   "FRM-92090: Ein unerwarteter Fehler ist aufgetreten."           								         },
    { "INTEGER",   "Ganzzahliger Wert"                                                           },
    { "JINITVER",  "FRM-92095: Oracle JInitiator-Version zu niedrig.  Installieren Sie Version {0} oder höher."   },
    { "LOV",       "Werteliste (LOV)"                                              },
    { "LOVWARN",   "Warnung: Wenn Sie % eingeben, um alle Werte abzurufen, kann dies sehr lange dauern. Durch Eingeben von Kriterien, mit denen die Liste reduziert werden kann, können Sie das Abrufen möglicherweise erheblich beschleunigen." },
    { "NETERR",    "FRM-92100: Ihre Verbindung zu dem Server wurde unterbrochen.\nMöglicherweise liegt ein Netzwerkfehler oder ein Fehler auf dem Server vor.\nSie müssen Ihre Sitzung neu aufbauen."},
    { "NETERR2",   "FRM-92101: Auf dem Server ist ein Fehler aufgetreten.\nSie müssen Ihre Sitzung gegebenenfalls neu einrichten."},
    { "NETERR3",   "FRM-92102: Ein Netzwerkfehler ist aufgetreten.\nDer Forms-Client hat versucht, die Verbindung zum Server {0} Mal erneut ohne Erfolg herzustellen.\nÜberprüfen Sie die Netzwerkverbindung, und führen Sie den Vorgang später aus."},
    { "NETERR4",   "FRM-92103: Es ist ein Netzwerkfehler aufgetreten.\n Der Forms-Client versucht jetzt, die Verbindung zum Server erneut herzustellen.\nKlicken Sie auf \"OK\", um fortzufahren. Oder klicken Sie auf \"Abbrechen\", wenn Sie Ihre Forms-Sitzung beenden möchten, ohne einen neuen Verbindungsaufbau einzuleiten. (Hierbei gehen nicht gespeicherte Änderungen verloren.)" },
    { "OK",        "OK"                                                          },
    { "PWDMISMATCH", "FRM-92110: Neue Kennwörter stimmen nicht überein. Bitte geben Sie identische Kennwörter ein."},
    { "RBACCTXT",  "{0} von {1}"                                          },
    { "RECONN",    "Neuer Verbindungsaufbau (Versuch {0} von {1})..."               },
    { "REGMIS",    "FRM-92120: Registrierungsdatei {0} fehlt."                            },
    { "REGMIS2",   "FRM-92130: Registrierung fehlt oder enthält ungültigen Eintrag für Dispatcher.\nVollständige Details: {0}"},
    { "RELNOTE",   "FRM-92140: Fehler {0,number,#######} aufgetreten. In der Datei mit den Versionshinweisen (relnotes) finden Sie weitere Informationen über diesen Fehler."      },
    { "REQD",      "Obligatorisch"                                               },
    { "SRVAPP",    "Anwendungsname in der Registrierungsdatei benutzt."                                     },
    { "SRVARGS",   "An den Runform-Server zu übergebende Befehlszeile, wie von der ausführbaren Forms Runtime-Datei akzeptiert." },
    { "SRVHOST",   "Name des Hosts, zu dem die Verbindung hergestellt werden soll."                                    },
    { "SRVPORT",   "Port zur Verbindung mit dem Server, Standardwert 9000."                                 },
    { "STRING",    "Zeichenfolgenwert"                                                     },
    { "TOONEW",    "FRM-92150: Version von WEB-Client zu neu."                                       },
    { "TOOOLD",    "FRM-92160: Version von WEB-Client zu alt."                               },
    { "VERSION",   "Version von Forms-Applet: {0,number,#######}"                   },
    { "MENUWINDOW", "Fenster"                                                                      },
    { "MENUCASCADE", "Überlappend"                                                                  },
    { "MENUTILEH", "Untereinander"                                                               },
    { "MENUTILEV", "Nebeneinander"                                                            },
    { "FIREWERR",   "FRM-92170: Firewall oder Proxy-Server reagiert nicht."    },
    { "HTTP1DOT1","FRM-92180: Wir haben Netzwerkfehler entdeckt, die sich negativ auf die Leistung auswirken " +
                  "werden.\nIhre Firewall oder Ihr Proxy-Server ist möglicherweise nicht HTTP 1.1-konform."     }
  };
}
