/*
 * Supplies Romanian text for the Forms client engine as a list resource bundle: one fixed table
 * pairs string keys with localized error messages carrying FRM codes, menu labels and parameter
 * descriptions. ResourceBundle lookup picks this class for the ro locale by its name suffix, reads
 * the table through getContents, and then answers getString by key; keys absent here fall through
 * to the parent bundle chain. Many values hold numbered placeholders such as {0} in
 * java.text.MessageFormat syntax, so arguments must be supplied in the order those indexes expect.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * Subclassing ListResourceBundle leaves only getContents to implement, because the base class
 * builds the key lookup and key enumeration from the returned pairs. The _ro suffix must stay,
 * since ResourceBundle.getBundle forms candidate class names from the base name plus the locale,
 * so renaming the class would hide these strings for Romanian users.
 */
public class RunformBundle_ro extends ListResourceBundle
{
    /**
     * Returns the shared static array itself, not a copy, so every call hands back the same rows.
     * The base class reads it on first lookup and caches a map built from it, so changes made to
     * the array after that point would not reach later lookups. Each row needs a non-null String
     * key and a non-null value, otherwise loading the bundle fails with a NullPointerException.
     */
    public Object[][] getContents()
    {
        return sMessageStrings;
    }


    /**
     * Each inner pair is key first, then text, and a lookup succeeds only for the exact key
     * string; if a key appeared twice, the later row would win when the base class builds its map.
     * A pattern such as {1,number,#######} formats that argument as a number with no grouping
     * separators, so a port of 9000 prints as 9000 rather than 9,000. Values are kept verbatim,
     * including the leading space of REQD and the embedded \n line breaks, and the comma after the
     * last row is legal in a Java array initializer.
     */
    private static final Object[][] sMessageStrings =
    {
        { "ACCCLS",
          "FRM-92000: Eroare intern\u0103: Nu s-a reu\u015fit accesarea clasei Java.\n"+
          "Detalii complete: {0}"
        },

        { "BADARGS",
          "FRM-92010: parametrul serverArgs nu este setat sau este nul"
        },


        { "BADURL",
          "FRM-92020: URL-ul nevalid {0} a fost transmis browser-ului cu destina\u0163ia {1}\n"+
          "Detalii complete: {2}"
        },

        { "CANCEL",
          "Renun\u0163are"
        },

        { "CLSMIS",
          "FRM-92030: Eroare intern\u0103: Nu s-a putut g\u0103si numele clasei pentru handleClassId={0}."+
          " Lipse\u015fte din registratur\u0103?"
        },

        { "CLSMIS2",
          "FRM-92040: Eroare intern\u0103: Nu s-a putut g\u0103si clasa Java.\n"+
          "Detalii complete: {0}"
        },

        { "CONFAIL",
          "FRM-92050: Nu s-a reu\u015fit conectarea la server: {0}:{1,number,#######}"
        },
        { "CONMACH",
          "FRM-92060: Nu s-a reu\u015fit conectarea la server.\n"+
          "Specificarea ma\u015finii este eronat\u0103: {0}:{1,number,#######}"
        },

        { "CREOBJ",
          "FRM-92070: Eroare intern\u0103: Nu s-a reu\u015fit crearea obiectului Java.\n"+
          "Detalii complete: {0}"
        },

        { "DETAILS", "Detalii..." },

        { "EXECFAIL",
          "FRM-92080: Nu s-a reu\u015fit execu\u0163ia comenzii.\n   Comanda = {0} {1}\n"+
          "Detalii complete: {2}"
        },

        { "GENERIC", "FRM-92090: A survenit o eroare nea\u015fteptat\u0103." },

            { "INTEGER",
          "Valoare \u00eentreag\u0103"
        },

        { "JINITVER",
          "FRM-92095: Versiune prea veche a Oracle JInitiator. Instala\u0163i versiunea {0} sau una mai recent\u0103."
        },

        { "LOV",
          "List\u0103 de valori"
        },

        { "LOVWARN",
          "Aten\u0163ie: Dac\u0103 intorduce\u0163i % pentru a vedea toate valorile, opera\u0163ia poate dura foarte mult."+
          " Introduc\u00e2nd criterii de reducere, pute\u0163i reduce semnificativ timpul de execu\u0163ie."
        },

        { "NETERR",
          "FRM-92100: Conexiunea la server a fost \u00eentrerupt\u0103.\n"+
          "Poate fi rezultatul unei erori de re\u0163ea sau al unui e\u015fec pe server.\n"+
          "Va trebui s\u0103 restabili\u0163i sesiunea."
        },

        { "NETERR2",
          "FRM-92101: A survenit o eroare pe server.\nVa fi nevoie s\u0103 restabili\u0163i sesiunea."
        },


        { "NETERR3",
          "FRM-92102: A survenit o eroare de re\u0163ea.\nClientul Forms a \u00eencercat s\u0103 restabileasc\u0103"+
          " conexiunea la server de {0} ori, f\u0103r\u0103 succes.\n"+
          "Verifica\u0163i conexiunea la re\u0163ea \u015fi \u00eencerca\u0163i mai t\u00e2rziu."
        },

        { "NETERR4",
          "FRM-92103: A survenit o eroare de re\u0163ea.\n Clientul Forms va \u00eencerca s\u0103 restabileasc\u0103 conexiunea la server.\n"+
          "Pentru a continua, ap\u0103sa\u0163i pe OK. Dac\u0103 dori\u0163i s\u0103 termina\u0163i sesiunea Forms f\u0103r\u0103 s\u0103 \u00eencerca\u0163i reconectarea"+
          " (modific\u0103rile nesalvate se vor pierde), ap\u0103sa\u0163i pe Renun\u0163are."
        },

        { "OK",		"OK" },

        { "PWDMISMATCH",
          "FRM-92110: Noile parole sunt diferite. Introduce\u0163i parole identice."
        },

        { "RBACCTXT",
          "{0} din {1}"
        },

        { "RECONN",
          "Se efectueaz\u0103 reconectarea (\u00eencercarea {0} din {1})..."
        },

        { "REGMIS",
          "FRM-92120: Fi\u015fierul registratur\u0103 {0} lipse\u015fte."
        },
        { "REGMIS2",
          "FRM-92130: Registratura fie lipse\u015fte, fie con\u0163ine intr\u0103ri nevalide pentru dispecer.\n"+
          "Detalii complete: {0}"
        },

        { "RELNOTE",
          "FRM-92140: A survenit eroarea {0,number,#######}. "+
          "Pentru informa\u0163ii despre aceast\u0103 eroare, vezi fi\u015fierul care con\u0163ine notele edi\u0163iei (relnotes)."
        },

        { "REQD",
          " Obligatoriu"
        },


        { "SRVAPP",
          "Numele aplica\u0163iei utilizate \u00een fi\u015fierul registratur\u0103."
        },
        { "SRVARGS",
          "Linia de comand\u0103 care va fi transmis\u0103 c\u0103tre serverul Runform, ca acceptat\u0103 de c\u0103tre executabilul runtime Forms."
        },
        { "SRVHOST",
          "Numele gazdei care va fi contactat\u0103."
        },
        { "SRVPORT",
          "Portul de conectare a serverului; prestabilit 9000."
        },

        { "STRING",
          "Valoare \u015fir"
        },

        { "TOONEW",
          "FRM-92150: Versiunea de WEB Client este prea nou\u0103."
        },
        { "TOOOLD",
          "FRM-92160: Versiunea de WEB Client este prea veche."
        },

        { "VERSION",
          "Versiunea de Forms Applet este : {0,number,#######}"
        },

        { "MENUWINDOW",
          "Fereastr\u0103"
        },

        { "MENUCASCADE",
          "\u00cen cascad\u0103"
        },

        { "MENUTILEH",
          "Al\u0103turare orizontal\u0103"
        },

        { "MENUTILEV",
          "Al\u0103turare vertical\u0103"
        },
        { "FIREWERR", "FRM-92170: Firewall sau serverul proxy nu r\u0103spund."
        },
        { "HTTP1DOT1", "FRM-92180: Au fost detectate erori de re\u0163ea care vor afecta performan\u0163ele.\n"+
          "Firewall-ul sau serverul proxy nu pot fi compatibile HTTP 1.1."
        },
    };
}
