/*
 * Supplies the Spanish (Spain) texts of the Forms client, each looked up by a fixed key: the
 * FRM-92xxx error dialogs, button labels, window-menu names, reconnection prompts and descriptions
 * of the server parameters. ResourceBundle.getBundle picks this class when the requested locale is
 * es_ES. ListResourceBundle turns the table returned by getContents into its key lookup the first
 * time any key is asked for.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * The es_ES suffix of the class name ties it to its locale. A request for the language alone, es
 * with no country, does not select this class, while es_ES with a variant can still reach it. A
 * key absent here is sought along the parent bundle chain, and if no bundle has it, getString
 * throws MissingResourceException.
 */
public class RunformBundle_es_ES extends ListResourceBundle
{
  /**
   * Each row holds a key and then its text, and the keys match the other locale tables so one
   * lookup works in every language. Placeholders use MessageFormat syntax, and {1,number,#######}
   * prints an integer with no grouping: CONFAIL given "srv" and 9000 reads "srv:9000", not
   * "srv:9,000". A null key or value makes the first lookup throw NullPointerException, and a
   * repeated key keeps only its later row.
   */
  private static final Object sMessageStrings[][] =
  {
    { "ACCCLS", "FRM-92000: Error interno: Fallo al acceder a la Clase Java.\nDetalles completos: {0}" },
    { "BADARGS", "FRM-92010: El par\u00e1metro serverArgs no est\u00e1 definido o es nulo" },
    { "BADURL", "FRM-92020: URL {0} no v\u00e1lida enviada al navegador con destino {1}\nDetalles completos: {2}" },
    { "CANCEL", "Cancelar" },
    { "CLSMIS", "FRM-92030: Error interno: No se ha encontrado el nombre de clase para handleClassId={0}. \u00bfFalta en el registro?" },
    { "CLSMIS2", "FRM-92040: Error interno: No se ha encontrado la Clase Java.\nDetalles completos: {0}" },
    { "CONFAIL", "FRM-92050: Fallo al conectar al Servidor: {0}:{1,number,#######}" },
    { "CONMACH", "FRM-92060: Fallo al conectar al Servidor.\nEspecificaci\u00f3n de m\u00e1quina err\u00f3nea: {0}:{1,number,#######}" },
    { "CREOBJ", "FRM-92070: Error interno: Fallo al crear Objeto Java.\nDetalles completos: {0}" },
    { "DETAILS", "Detalles..." },
    { "EXECFAIL", "FRM-92080: Fallo al ejecutar el comando.\n   Comando = {0}  {1}\nDetalles completos: {2}" },
    { "GENERIC", "FRM-92090: Se ha producido un error inesperado." },
    { "INTEGER", "Valor entero" },
    { "JINITVER", "FRM-92095: Versi\u00f3n de Oracle JInitiator demasiado baja. Instale la versi\u00f3n {0} o superior." },
    { "LOV", "Lista de Valores" },
    { "LOVWARN", "Aviso: Si introduce % para ver todos los valores, el sistema puede tardar mucho tiempo en procesar la solicitud. Si introduce criterios para reducir la lista, el procesamiento ser\u00e1 significativamente m\u00e1s r\u00e1pido." },
    { "NETERR", "FRM-92100: Se ha interrumpido la conexi\u00f3n con el Servidor.\nPuede ser el resultado de un error de red o un fallo en el Servidor.\nDebe restablecer la sesi\u00f3n." },
    { "NETERR2", "FRM-92101: Se ha producido un fallo en el servidor.\nDeber\u00e1 restablecer la sesi\u00f3n." },
    { "NETERR3", "FRM-92102: Se ha producido un error de red.\nEl cliente de Forms ha intentado restablecer la conexi\u00f3n al servidor {0} vez(ces) sin \u00e9xito.\nCompruebe la conexi\u00f3n de red y vuelva a intentarlo m\u00e1s tarde." },
    { "NETERR4", "FRM-92103: Se ha producido un error de red.\n El cliente de Forms intentar\u00e1 restablecer su conexi\u00f3n al servidor.\nPulse Aceptar para continuar o Cancelar si desea terminar la sesi\u00f3n de Forms sin intentar volver a conectar (se perder\u00e1n los cambios que no est\u00e9n guardados)." },
    { "OK", "Aceptar" },
    { "PWDMISMATCH", "FRM-92110: Las claves nuevas no coinciden. Tienen que ser id\u00e9nticas." },
    { "RBACCTXT", "{0} de {1}" },
    { "RECONN", "Volviendo a conectar (intento {0} de {1})..." },
    { "REGMIS", "FRM-92120: Falta el fichero de registro {0}." },
    { "REGMIS2", "FRM-92130: Falta el registro o contiene una entrada no v\u00e1lida para el Distribuidor.\nDetalles completos: {0}" },
    { "RELNOTE", "FRM-92140: Error {0,number,#######}. Para m\u00e1s informaci\u00f3n sobre este error, consulte el fichero de notas t\u00e9cnicas sobre la versi\u00f3n (relnotes)." },
    { "REQD", " Obligatorio" },
    { "SRVAPP", "Nombre de aplicaci\u00f3n utilizado en el fichero de registro." },
    { "SRVARGS", "L\u00ednea de comandos a transferir al servidor Runform, tal como la acepta el ejecutable de Forms Runtime." },
    { "SRVHOST", "Nombre del host a contactar." },
    { "SRVPORT", "Puerto de contacto del Servidor, valor por defecto 9000." },
    { "STRING", "Valor de cadena" },
    { "TOONEW", "FRM-92150: La versi\u00f3n del cliente WEB es demasiado nueva." },
    { "TOOOLD", "FRM-92160: La versi\u00f3n del cliente WEB es demasiado antigua." },
    { "VERSION", "La versi\u00f3n de la aplicaci\u00f3n Forms es : {0,number,#######}" },
    { "MENUWINDOW", "Ventana" },
    { "MENUCASCADE", "Cascada" },
    { "MENUTILEH", "Mosaico Horizontal" },
    { "MENUTILEV", "Mosaico Vertical" },
    { "FIREWERR", "FRM-92170: El firewall o el servidor proxy no responde." },
    { "HTTP1DOT1", "FRM-92180: Se han detectado errores de red que afectar\u00e1n al rendimiento negativamente.\nPuede que el firewall o el servidor proxy no cumplan con HTTP 1.1." },
  };

  /**
   * ListResourceBundle calls this when it builds its lookup table; code that wants a message calls
   * getString on the bundle instead.
   */
  public Object[][] getContents()
  {
    // Hands back the static array itself rather than a copy, so every instance of this bundle
    // shares one table.
    return sMessageStrings;
  }
}
