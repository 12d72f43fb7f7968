/*
 * Supplies the Danish texts for a resource bundle as a static table of key and message pairs,
 * handed to ListResourceBundle through getContents. ResourceBundle.getBundle picks this class when
 * a Danish locale is requested, because the class name ends in _da. A key absent from this table
 * falls through to the parent bundles that getBundle chains above it. The base class loads the
 * table into its own map on the first lookup and serves every later getString or getObject from
 * that map.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/** 
 * An ListResourceBundle is a set of localizable strings; an alternative
 * to a PropertyResourceBundle.
 */

public class RunformBundle_da extends ListResourceBundle
{
  /** Get the string resource set.
   */
  public Object[][] getContents()
  {
    // This is the single data source that ListResourceBundle reads when it builds its lookup map.
    // Every row must be a two-element array of a String key and a non-null value; a null there
    // throws NullPointerException on that first load, and a non-String key throws
    // ClassCastException. The static array is created once, at class initialization, and the same
    // array is returned each time.
    return sMessageStrings;
  }

  /**
   * Placeholders use java.text.MessageFormat syntax. For example, RBACCTXT with 3 and 10 yields "3
   * af 10". The pattern {0,number,#######} suppresses grouping, so RELNOTE with 12345 reads "Fejl
   * 12345 opstod" instead of using the Danish thousands separator. REQD begins with a space, and
   * that space is part of the returned value. In HTTP1DOT1, the first literal ends in \n before
   * the + join, so the joined constant breaks onto a second line at that point.
   */
  private static final Object[][] sMessageStrings =
  {
    { "ACCCLS",    "FRM-92000: Intern fejl: Adgang til Java-klasse fejlede.\nAlle detaljer: {0}"   },
    { "BADARGS",   "FRM-92010: serverArgs-parameter er enten ikke sat eller er NULL"                                 },
    { "BADURL",    "FRM-92020: Ugyldig URL {0} sendt til browser med mål {1}\nAlle detaljer: {2}"        },
    { "CANCEL",    "Annullér"                                                                      },
    { "CLSMIS",    "FRM-92030: Intern fejl: Navn på klasse til handleClassId={0} ikke fundet. Mangler det i registreringen?" },
    { "CLSMIS2",   "FRM-92040: Intern fejl: Java-klasse ikke fundet.\nAlle detaljer: {0}"     },
    { "CONFAIL",   "FRM-92050: Oprettelse af forbindelse til serveren fejlede: {0}:{1,number,#######}"                        },
    { "CONMACH",   "FRM-92060: Oprettelse af forbindelse til serveren fejlede.\nUgyldig maskinangivelse: {0}:{1,number,#######}"   },
    { "CREOBJ",    "FRM-92070: Intern fejl: Oprettelse af Java-objekt fejlede.\nAlle detaljer: {0}"               },
    { "DETAILS",   "Detaljer..."                                                                  },
    { "EXECFAIL",  "FRM-92080: Udførelse af kommando fejlede.\n   Kommando = {0} {1}\nAlle detaljer: {2}"   },
    { "GENERIC",   "FRM-92090: Der opstod en uventet fejl."                              },
    { "INTEGER",   "Heltalsværdi"                                                          },
    { "JINITVER",  "FRM-92095: Oracle JInitiator version er for gammel.  Installér version {0} eller nyere."},
    { "LOV",       "Værdiliste"                                                       },
    { "LOVWARN",   "Advarsel: Det kan tage lang tid, hvis du indtaster % for at hente alle værdier. Hvis du angiver kriterier, der kan bruges til at minimere listen, går det meget hurtigere." },
    { "NETERR",    "FRM-92100: Forbindelsen til serveren blev afbrudt.\nDette kan skyldes en netværksfejl eller en serverfejl.\nDu skal retablere sessionen."},
    { "NETERR2",   "FRM-92101: Der er opstået en fejl i serveren.\nDu skal genoprette sessionen."       },
    { "NETERR3",   "FRM-92102: Der er opstået en netværksfejl.\nForms-klienten har forsøgt at genoprette forbindelsen til serveren {0} gang(e) uden held.\nKontrollér netværksforbindelsen, og prøv igen senere."},
    { "NETERR4",   "FRM-92103: Der er opstået en netværksfejl.\n Forms-klienten vil nu forsøge at genoprette forbindelsen til serveren.\nTryk på OK for at fortsætte eller Annuller for at afslutte Forms-sessionen uden at forsøge at genoprette forbindelsen (ændringer, der ikke er gemt, går tabt)." },
    { "OK",        "OK"                                                         },
    { "PWDMISMATCH", "FRM-92110: Nye adgangskoder matcher ikke. Sørg for, at de er identiske."  },
    { "RBACCTXT",  "{0} af {1}"                                         },
    { "RECONN",    "Opretter forbindelse igen (forsøg {0} af {1})..."               },
    { "REGMIS",    "FRM-92120: Registreringsfil {0} mangler."                          },
    { "REGMIS2",   "FRM-92130: Registrering mangler eller indeholder ugyldig indtastning for Dispatcher.\nAlle detaljer: {0}" },
    { "RELNOTE",   "FRM-92140: Fejl {0,number,#######} opstod. Der er flere oplysninger om fejlen i filen med release notes (relnotes)."},
    { "REQD",      " Påkrævet"                                              },
    { "SRVAPP",    "Programnavn bruges i registreringsfilen."                                   },
    { "SRVARGS",   "Den kommandolinje, der skal overføres til Runform-serveren, og som er accepteret af programfilen Forms runtime."   },
    { "SRVHOST",   "Navnet på den vært, der skal kontaktes."                                 },
    { "SRVPORT",   "Den port, serveren skal kontaktes over. Standard er 9000"            },
    { "STRING",    "Strengværdi"                                                    },
    { "TOONEW",    "FRM-92150: WEB-klientversion er for ny."                         },
    { "TOOOLD",    "FRM-92160: WEB-klientversion er for gammel."                             },
    { "VERSION",   "Forms Applet-versionen er : {0,number,#######}" },
    { "MENUWINDOW",  "Vindue"                                          },
    { "MENUCASCADE", "Overlappet"                                            },
    { "MENUTILEH",   "Delt vandret"                                        },
    { "MENUTILEV",   "Delt lodret"                                          },
    { "FIREWERR",   "FRM-92170: Firewall eller proxy-server svarer ikke."                                },
    { "HTTP1DOT1","FRM-92180: Der er fundet netværksfejl, der vil gå ud over ydelsen.\n" +
                  "Firewall eller proxy-server er muligvis ikke HTTP 1.1-kompatibel." }
  };
}
