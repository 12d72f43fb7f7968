/*
 * Supplies the Czech texts for a resource bundle. Each row of a static two-column table pairs a
 * String key with the message shown for it, and the one method hands that table to
 * ListResourceBundle. The _cs suffix is the locale part that ResourceBundle.getBundle matches when
 * a Czech locale is requested. A key missing here is looked up in the parent bundles that
 * getBundle chains above this one. The base class reads the table lazily on the first lookup and
 * answers later lookups from its own map, so callers need no particular call order.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/** 
 * An ListResourceBundle is a set of localizable strings; an alternative
 * to a PropertyResourceBundle.
 */
public class RunformBundle_cs extends ListResourceBundle
{
  /** Get the string resource set.
   */
  public Object[][] getContents()
  {
    // ListResourceBundle calls this when it first needs a value and builds its key map from the
    // returned pairs. Each row must hold exactly a String key followed by a non-null value; a null
    // in either place throws NullPointerException when that map is built. The same static array is
    // returned on every call, and it is built once, when the class is initialized.
    return sMessageStrings;
  }

  /**
   * Values follow java.text.MessageFormat pattern syntax, and {0} and {1} take the caller's
   * arguments in order. For example, RECONN with 2 and 5 gives "Probíhá obnova připojení (pokus 2
   * z 5)...". The pattern {1,number,#######} prints a number with no grouping separator, so port
   * 9000 appears as 9000 in CONFAIL rather than in a grouped form. Each \n escape starts a new
   * line in the shown message. The HTTP1DOT1 value is two literals joined with + into a single
   * compile-time constant.
   */
  private static final Object[][] sMessageStrings =
  {
    { "ACCCLS",    "FRM-92000: Vnitřní chyba: Selhal přístup ke třídě Java.\nPodrobnosti: {0}"             },
    { "BADARGS",   "FRM-92010: parametr serverArgs buď není nastaven, nebo je prázdný"                                 },
    { "BADURL",    "FRM-92020: Neplatné URL {0} posláno prohlížeči s cílem  {1}\nPodrobnosti: {2}"  },
    { "CANCEL",    "Zrušit"                                                                        },
    { "CLSMIS",    "FRM-92030: Vnitřní chyba: Nenalezen název třídy pro handleClassId={0}. Chybí v registrech?"        },
    { "CLSMIS2",   "FRM-92040: Vnitřní chyba: Nenalezena třída Java.\nPodrobnosti: {0}"                        },
    { "CONFAIL",   "FRM-92050: Selhalo připojení k serveru:  {0}:{1,number,#######}"                                 },
    { "CONMACH",   "FRM-92060: Selhalo připojení k serveru.\nChybná specifikace počítače: {0}:{1,number,#######}"     },
    { "CREOBJ",    "FRM-92070: Vnitřní chyba: Selhalo vytvoření objektu Java.\nPodrobnosti: {0}"               },
    { "DETAILS",   "Podrobnosti..."                                                               },
    { "EXECFAIL",  "FRM-92080: Selhalo vykonání příkazu.\n   Příkaz = {0}  {1}\nPodrobnosti: {2}"  },
    { "GENERIC",   "FRM-92090: Došlo k neočekávané chybě."                               },
    { "INTEGER",   "Celočíselná hodnota"                                                   },
    { "JINITVER",  "FRM-92095: Příliš stará verze Oracle JInitiator. Nainstalujte si verzi {0} nebo vyšší."},
    { "LOV",       "Seznam hodnot"                                                    },
    { "LOVWARN",   "Varování: Zadáním znaku % je požadováno zobrazení všech hodnot, což může trvat velmi dlouho. Zadáním podmínek, které zúží seznam může být podstatně rychlejší."},
    { "NETERR",    "FRM-92100: Spojení se serverem bylo přerušeno.\nMůže to být způsobeno chybou na síti nebo selháním serveru.\nBudete muset znovu navázat svoji relaci."},
    { "NETERR2",   "FRM-92101: Na serveru se vyskytla chyba.\nBude nutné znovu navázat relaci."    },
    { "NETERR3",   "FRM-92102: Vyskytla se chyba sítě.\nKlient systému Forms se {0} krát neúspěšně pokusil obnovit připojení k serveru.\nZkontrolujte síťové připojení a opakujte pokus."},
    { "NETERR4",   "FRM-92103: Vyskytla se chyba sítě.\n Klient systému Forms se nyní pokusí obnovit připojení k serveru.\nStiskněte OK pro pokračování nebo Zrušit, chcete-li ukončit relaci systému Forms bez pokusu o obnovení připojení (neuložené změny budou ztraceny)."},
    { "OK",        "OK"                                                         },
    { "PWDMISMATCH", "FRM-92110: Nová hesla nesouhlasí. Zadejte stejná hesla." },
    { "RBACCTXT",  "{0} z {1}"                                             },
    { "RECONN",    "Probíhá obnova připojení (pokus {0} z {1})..."               },
    { "REGMIS",    "FRM-92120: Soubor registrů {0} chybí."                           },
    { "REGMIS2",   "FRM-92130: Registr buď chybí, nebo obsahuje neplatné zadání pro dispečera.\nPodrobnosti: {0}"         },
    { "RELNOTE",   "FRM-92140: Vyskytla se chyba {0,number,#######}. V souboru poznámek k verzi (relnotes) naleznete informace o této chybě."             },
    { "REQD",      " Požadováno"                                              },
    { "SRVAPP",    "Název aplikace použitý v souboru registrů."                              },
    { "SRVARGS",   "Příkazový řádek bude předán serveru Runform a akceptován programem Forms." },
    { "SRVHOST",   "Jméno hostitele pro kontakt."                                         },
    { "SRVPORT",   "Port pro kontakt Serveru, implicitně 9000."                              },
    { "STRING",    "Řetězcová hodnota"                                                    },
    { "TOONEW",    "FRM-92150: Příliš nová verze klienta WEB."                                       },
    { "TOOOLD",    "FRM-92160: Příliš stará verze klienta WEB."                             },
    { "VERSION",   "Verze apletu Forms je: {0,number,#######}"               },
    { "MENUWINDOW",  "Okno"                                                               },
    { "MENUCASCADE", "Kaskáda"                                                            },
    { "MENUTILEH",   "Rozdělit vodorovně"                                                 },
    { "MENUTILEV",   "Rozdělit svisle"                                                   },
    { "FIREWERR",   "FRM-92170: Firewall nebo proxy server neodpovídá."                                },
    { "HTTP1DOT1","FRM-92180: Zjistili jsme chyby na síti, které nepříznivě ovlivní výkon. \n" +
                  "Je možné, že váš firewall nebo proxy server není přizpůsobený HTTP 1.1."             }
  };
}
