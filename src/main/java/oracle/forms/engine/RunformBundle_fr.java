/*
 * Provides the French texts of the Forms client, each reached by a fixed key: the FRM-92xxx error
 * dialogs, OK and Cancel labels, window-menu entries, reconnection prompts and descriptions of the
 * server parameters. ResourceBundle.getBundle selects this class for the fr language. It also
 * falls back to it for French country locales that have no class of their own or that lack a key.
 * ListResourceBundle reads the table once from getContents and answers every later lookup from it.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * As a language-only bundle it sits above country bundles such as fr_CA in the parent chain. A key
 * defined here can therefore serve those locales whenever their own table lacks it.
 */
public class RunformBundle_fr extends ListResourceBundle
{
  /**
   * Each row pairs a key with its text. When MessageFormat formats a text, an apostrophe must be
   * written twice, so "l''objet" prints as "l'objet". A single apostrophe opens a quoted span in
   * which braces are not read as placeholders. The pattern {0,number,#######} prints a whole
   * number with no grouping, so VERSION given 12345 ends in "12345" rather than a spaced or
   * comma-grouped form.
   */
  private static final Object sMessageStrings[][] =
  {
    { "ACCCLS", "FRM-92000 : erreur interne : la tentative d''acc\u00e8s \u00e0 la classe Java a \u00e9chou\u00e9.\nD\u00e9tails : {0}" },
    { "BADARGS", "FRM-92010 : le param\u00e8tre serverArgs n'est pas d\u00e9fini ou est Null" },
    { "BADURL", "FRM-92020 : URL {0} non valide envoy\u00e9e au navigateur avec la cible {1}.\nD\u00e9tails : {2}" },
    { "CANCEL", "Annuler" },
    { "CLSMIS", "FRM-92030 : erreur interne : \u00e9chec de la recherche du nom de la classe handleClassId={0}. Absent de la base de registres ?" },
    { "CLSMIS2", "FRM-92040 : erreur interne : la recherche de la classe Java a \u00e9chou\u00e9.\nD\u00e9tails : {0}" },
    { "CONFAIL", "FRM-92050 : \u00e9chec de la connexion au serveur : {0}:{1,number,#######}" },
    { "CONMACH", "FRM-92060 : \u00e9chec de la connexion au serveur.\nIdentification de la machine incorrecte : {0}:{1,number,#######}" },
    { "CREOBJ", "FRM-92070 : erreur interne : \u00e9chec de la cr\u00e9ation de l''objet Java.\nD\u00e9tails : {0}" },
    { "DETAILS", "D\u00e9tails..." },
    { "EXECFAIL", "FRM-92080 : \u00e9chec de l''ex\u00e9cution de la commande.\n   Commande = {0} {1}\nD\u00e9tails : {2}" },
    { "GENERIC", "FRM-92090 : une erreur inattendue s'est produite." },
    { "INTEGER", "Valeur enti\u00e8re" },
    { "JINITVER", "FRM-92095: la version d''Oracle JInitiator est trop ancienne. Installez la version {0} ou une version sup\u00e9rieure." },
    { "LOV", "Liste de valeurs" },
    { "LOVWARN", "Avertissement: si vous entrez le signe % pour voir toutes les valeurs, l'obtention de la r\u00e9ponse peut prendre du temps. Si vous entrez des crit\u00e8res pour r\u00e9duire la liste, l'obtention de la r\u00e9ponse sera plus rapide." },
    { "NETERR", "FRM-92100 : votre connexion au serveur a \u00e9t\u00e9 interrompue.\nCauses possibles : erreur r\u00e9seau ou panne du serveur.\nVous devez r\u00e9tablir votre session." },
    { "NETERR2", "FRM-92101 : une erreur s'est produite sur le serveur.\nVous devrez r\u00e9tablir la session." },
    { "NETERR3", "FRM-92102 : une erreur r\u00e9seau s''est produite.\nLe client Forms a tent\u00e9 {0} fois de r\u00e9tablir la connexion au serveur sans y parvenir.\nV\u00e9rifiez la connexion r\u00e9seau et r\u00e9essayez ult\u00e9rieurement." },
    { "NETERR4", "FRM-92103 : une erreur r\u00e9seau s'est produite.\n Le client Forms va maintenant tenter de r\u00e9tablir la connexion au serveur.\nCliquez sur OK pour continuer ou sur Annuler pour interrompre la session Forms sans tenter de r\u00e9tablir la connexion (les modifications non enregistr\u00e9es seront perdues)." },
    { "OK", "OK" },
    { "PWDMISMATCH", "FRM-92110 : non-concordance des nouveaux mots de passe. Ils doivent \u00eatre identiques." },
    { "RBACCTXT", "{0} de {1}" },
    { "RECONN", "Reconnexion (tentative {0} sur {1})..." },
    { "REGMIS", "FRM-92120 : le fichier de base de registres {0} est manquant." },
    { "REGMIS2", "FRM-92130 : la base de registres est manquante ou le r\u00e9partiteur saisi n''est pas valide.\nD\u00e9tails : {0}" },
    { "RELNOTE", "FRM-92140 : l\\''erreur {0,number,#######} s\\''est produite. Pour obtenir des informations sur cette erreur, consultez le fichier de notes sur la version relnotes." },
    { "REQD", " Obligatoire" },
    { "SRVAPP", "Nom d'application utilis\u00e9 dans le fichier de base de registres." },
    { "SRVARGS", "Ligne de commande \u00e0 transmettre au serveur Runform, telle qu'accept\u00e9e par l'ex\u00e9cutable Forms runtime." },
    { "SRVHOST", "Nom de l'h\u00f4te \u00e0 contacter." },
    { "SRVPORT", "Port pour contacter le serveur : valeur par d\u00e9faut 9000." },
    { "STRING", "Valeur de cha\u00eene" },
    { "TOONEW", "FRM-92150 : la version du client WEB est trop r\u00e9cente." },
    { "TOOOLD", "FRM-92160 : la version du client WEB est trop ancienne." },
    { "VERSION", "La version Forms Applet est : {0,number,#######}" },
    { "MENUWINDOW", "Fen\u00eatre" },
    { "MENUCASCADE", "Cascade" },
    { "MENUTILEH", "Mosa\u00efque horizontale" },
    { "MENUTILEV", "Mosa\u00efque verticale" },
    { "FIREWERR", "FRM-92170 : le pare-feu ou le serveur proxy ne r\u00e9pond pas." },
    { "HTTP1DOT1", "FRM-92180 : des erreurs r\u00e9seau ont \u00e9t\u00e9 d\u00e9tect\u00e9es. Elles risquent de r\u00e9duire les performances.\nVotre pare-feu ou votre serveur proxy n'est peut-\u00eatre pas compatible avec HTTP 1.1." },
  };

  /**
   * Called by ListResourceBundle when it first needs its lookup; callers fetch texts through
   * getString or getObject instead.
   */
  public Object[][] getContents()
  {
    // Returns the static table itself, which every instance of this bundle shares.
    return sMessageStrings;
  }
}
