/*
 * Supplies the Spanish texts for a resource bundle in a static table of key and message rows
 * returned to ListResourceBundle. ResourceBundle.getBundle selects this class for a Spanish locale
 * because of the _es suffix, and keys not defined here resolve through the parent bundles it
 * chains above this one. The base class reads the rows once, on the first lookup, into its own map
 * and then answers lookups from that map. Keys are lookup identifiers, not display text: here the
 * key OK resolves to Aceptar.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/** 
 * An ListResourceBundle is a set of localizable strings; an alternative
 * to a PropertyResourceBundle.
 */

public class RunformBundle_es extends ListResourceBundle
{
  /** Get the string resource set.
   */
  public Object[][] getContents()
  {
    // ListResourceBundle invokes this to get the key and value pairs it loads into its lookup map
    // on first use. Each row must be exactly a String key and a non-null value, or that load fails
    // with NullPointerException or ClassCastException. The same static array, built at class
    // initialization, is returned on every call.
    return sMessageStrings;
  }

  /**
   * Java permits a trailing comma in an array initializer, so the NETERR row still holds just a
   * key and a value. Rows written side by side on one line are separate rows as well, because only
   * the braces delimit them. LOVWARN ends in \r\n, so that value finishes with a carriage return
   * and line feed. Placeholders use java.text.MessageFormat syntax, so RECONN with 2 and 4 reads
   * "Reconectando (intento 2 de 4)...". The pattern {1,number,#######} prints port 9000 in CONFAIL
   * without a grouping separator. HTTP1DOT1 is two literals joined into one constant by +.
   */
  private static final Object[][] sMessageStrings =
  {
    { "ACCCLS",    "FRM-92000: Error Interno: No pudo acceder a Java Class.\nDetalles Completos: {0}"          },
    { "BADARGS",   "FRM-92010: El parámetro serverArgs no está definido o es nulo"                                 },
    { "BADURL",    "FRM-92020: URL inválido {0} enviado a browser con destino {1}\nDetalles Completos: {2}"},
    { "CANCEL",    "Cancelar"                                                                  },
    { "CLSMIS",    "FRM-92030: Error Interno: No pudo encontrar nombre de clase para handleClassId={0}. ¿Omitido en registro?"     },
    { "CLSMIS2",   "FRM-92040: Error Interno: No pudo encontrar Java Class.\nDetalles Completos: {0}"     },
    { "CONFAIL",   "FRM-92050: No pudo conectarse al Servidor: {0}:{1,number,#######}"                                  },
    { "CONMACH",   "FRM-92060: No pudo conectarse al Servidor.\nEspecificación de máquina errónea: {0}:{1,number,#######}"      },
    { "CREOBJ",    "FRM-92070: Error Interno: No pudo crear Java Object.\nDetalles Completos: {0}"        },
    { "DETAILS",   "Detalles..."                                                               },
    { "EXECFAIL",  "FRM-92080: No pudo ejecutar comando.\n   Comando = {0} {1}\nDetalles Completos: {2}"   },
    { "GENERIC",   "FRM-92090: Tuvo lugar un error inesperado."                        										},
    { "INTEGER",   "Valor entero"                                                        },
    { "JINITVER",  "FRM-92095: Versión de Oracle JInitiator demasiado baja. Por favor instale la versión {0} o superior."},
    { "LOV",       "Lista de Valores"                                                         },
    { "LOVWARN",   "Advertencia: Ingresar % para ver todos los valores puede demorar mucho tiempo. Ingresar criterios que pueden utilizarse para reducir la lista puede acelerar el proceso considerablemente.\r\n" },
    { "NETERR",    "FRM-92100: Se ha interrumpido la conexión al Servidor.\nEsto puede ser resultado de un error de la red o de una falla en el Servidor.\nDeberá volver a establecer la sesión.", },
    { "NETERR2",   "FRM-92101: Se ha producido una falla en el servidor.\nDeberá restablecer la sesión." },
    { "NETERR3",   "FRM-92102: Se ha producido un error de red.\nEl cliente de Forms ha intentado restablecer la conexión al servidor {0} vez(ces) sin éxito.\nCompruebe la conexión de red y vuelva a intentarlo más tarde." },
    { "NETERR4",   "FRM-92103: Se ha producido un error de red.\n El cliente de Forms intentará restablecer su conexión al servidor.\nSeleccione Aceptar para continuar o Cancelar si desea terminar la sesión de Forms sin intentar reconectar (se perderán los cambios que no estén grabados)." },
    { "OK",        "Aceptar"                                                           },
    { "PWDMISMATCH", "FRM-92110:  Las nuevas contraseñas no coinciden. Compruebe que sean iguales."  },
    { "RBACCTXT",  "{0} de {1}"                                           },
    { "RECONN",    "Reconectando (intento {0} de {1})..."               },
    { "REGMIS",    "FRM-92120: El archivo de registro {0} está omitido."                            },
    { "REGMIS2",   "FRM-92130: El registro está omitido o contiene ingreso inválido para Dispatcher.\nDetalles Completos: {0}"   },
    { "RELNOTE",   "FRM-92140: Se produjo un error {0,number,#######}. Ver el archivo Notas de Versión (relnotes) para más información sobre este error."             },
    { "REQD",      " Requerido"                                              },
    { "SRVAPP",    "Nombre de aplicación utilizado en el archivo de registro."                                  },
    { "SRVARGS",   "La línea de comando a pasar al servidor de Runform, según la acepta el ejecutable de tiempo de ejecución de Forms." },
    { "SRVHOST",   "Nombre del host a contactar."                                                         },
    { "SRVPORT",   "Port en el cual contactar el Servidor, valor por defecto 9000."                                           },    { "STRING",    "Valor de string"                                                     },
    { "TOONEW",    "FRM-92150: Versión de WEB Client demasiado nueva."                              },
    { "TOOOLD",    "FRM-92160: Versión de WEB Client demasiado antigua."                      },    { "VERSION",   "La versión de Forms Applet es: {0,number,#######}"              },
    { "MENUWINDOW",  "Ventana"                                       },
    { "MENUCASCADE", "Cascada"                                         },
    { "MENUTILEH",   "Mosaico Horizontal"                                   },
    { "MENUTILEV",   "Mosaico Vertical"                                        },
    { "FIREWERR",   "FRM-92170: El servidor proxy o el firewall no responde."                                 },
    { "HTTP1DOT1",  "FRM-92180: Se han detectado errores de red que afectarán negativamente al rendimiento.\n" +
                    "Es posible que el servidor proxy o el firewall no soporten HTTP 1.1. "   }
  };
}
