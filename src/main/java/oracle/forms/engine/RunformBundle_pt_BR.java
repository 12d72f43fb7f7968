/*
 * Supplies Brazilian Portuguese text for the Runform message keys as a ListResourceBundle, which
 * ResourceBundle.getBundle picks for the pt_BR locale ahead of the pt bundle. This table defines
 * the same keys as the pt table, so lookups of those keys are answered here. The pt bundle serves
 * only as the parent further up the chain.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * The _pt_BR suffix, language first and then country, is what getBundle matches against the
 * requested locale. Dropping the country part would make the name collide with the pt class.
 */
public class RunformBundle_pt_BR extends ListResourceBundle  {
  /**
   * Hands ListResourceBundle the table it uses to build its key map on the first lookup. A null
   * key or value in any row makes that build throw NullPointerException.
   */
  public Object[][] getContents() {
    return sMessageStrings ;
  }

  /**
   * Unlike the Polish and pt tables, these texts hold accented letters directly instead of
   * backslash-u escapes. This source must therefore be compiled with the encoding it is stored in,
   * or the strings come out garbled. Placeholders follow MessageFormat, so NETERR3 with argument 3
   * reports 3 vez(es), and {0,number,#######} prints digits without grouping.
   */
  private static final Object[][] sMessageStrings =
   {
	{ "ACCCLS", "FRM-92000: Erro Interno: Falha ao acessar Classe Java.\nDetalhes Completos: {0}" }
      ,
	{ "BADARGS", "FRM-92010: parâmetro serverArgs não foi definido ou é nulo" }
      ,
	{ "BADURL", "FRM-92020: URL inválido {0} enviado ao localizador com o destino {1}\nDetalhes Completos: {2}" }
      ,
	{ "CANCEL", "Cancelar" }
      ,
	{ "CLSMIS", "FRM-92030: Erro Interno: Falha ao localizar nome de classe para handleClassId={0}. Não encontrado no registro?" }
      ,
	{ "CLSMIS2", "FRM-92040: Erro Interno: Falha ao localizar Classe Java.\nDetalhes Completos: {0}" }
      ,
	{ "CONFAIL", "FRM-92050: Falha ao estabelecer conexão com o Servidor: {0}:{1,number,#######}" }
      ,
	{ "CONMACH", "FRM-92060: Falha ao estabelecer conexão com o Servidor.\nEspecificação de máquina incorreta: {0}:{1,number,#######}" }
      ,
	{ "CREOBJ", "FRM-92070: Erro Interno: Falha ao criar Objeto Java.\nDetalhes Completos: {0}" }
      ,
	{ "DETAILS", "Detalhes..." }
      ,
	{ "EXECFAIL", "FRM-92080: Falha ao executar comando .\n   Comando = {0} {1}\nDetalhes Completos: {2}" }
      ,
	{ "GENERIC", "FRM-92090: Ocorreu um erro inesperado." }
      ,
	{ "INTEGER", "Valor inteiro" }
      ,
	{ "JINITVER", "FRM-92095: Versão do Oracle JInitiator é muito antiga. Instale a versão {0} ou outra mais recente." }
      ,
	{ "LOV", "Lista de Valores" }
      ,
	{ "LOVWARN", "Advertência: A utilização de % para ver todos os valores pode levar muito tempo. Se você utilizar critérios que reduzam a lista, a operação poderá ser significativamente mais rápida." }
      ,
	{ "NETERR", "FRM-92100: Sua conexão com o Servidor foi interrompida.\nIsso pode ser resultado de um erro na rede ou de uma falha no Servidor.\nVocê precisará restabelecer a sessão." }
      ,
	{ "NETERR2", "FRM-92101: Ocorreu uma falha no Servidor.\nVocê precisará restabelecer sua sessão." }
      ,
	{ "NETERR3", "FRM-92102: Ocorreu um erro de rede.\nO Forms Client tentou restabelecer sua conexão com o Servidor {0} vez(es) sem êxito.\nVerifique a conexão com a rede e tente novamente mais tarde." }
      ,
	{ "NETERR4", "FRM-92103: Ocorreu um erro de rede.\n O Forms Client tentará agora restabelecer sua conexão com o Servidor.\nPressione OK para continuar ou Cancelar caso deseje terminar sua sessão com Forms sem tentar se reconectar (as alterações não salvas serão perdidas)." }
      ,
	{ "OK", "OK" }
      ,
	{ "PWDMISMATCH", "FRM-92110: As novas senhas não coincidem. Torne-as idênticas." }
      ,
	{ "RBACCTXT", "{0} de {1}" }
      ,
	{ "RECONN", "Reconectando (tentativa {0} de {1})..." }
      ,
	{ "REGMIS", "FRM-92120: Arquivo de registro {0} não encontrado." }
      ,
	{ "REGMIS2", "FRM-92130: Registro não encontrado ou contém uma entrada inválida para o Dispatcher.\nDetalhes Completos: {0}" }
      ,
	{ "RELNOTE", "FRM-92140: Erro {0,number,#######} ocorreu. Consulte o arquivo de notas de versão (relnotes) para obter informações sobre esse erro." }
      ,
	{ "REQD", " Obrigatório" }
      ,
	{ "SRVAPP", "Nome da aplicação usado no arquivo de registro." }
      ,
	{ "SRVARGS", "A linha de comandos a ser especificada para o servidor Runform, exatamente como é aceita pelo executável de runtime de Forms." }
      ,
	{ "SRVHOST", "Nome do host a ser contactado." }
      ,
	{ "SRVPORT", "Porta para contactar o Servidor; default 9000." }
      ,
	{ "STRING", "Valor da string" }
      ,
	{ "TOONEW", "FRM-92150: Versão de Client WEB muito recente." }
      ,
	{ "TOOOLD", "FRM-92160: Versão de Cliente WEB muito antiga." }
      ,
	{ "VERSION", "Versão do Applet Forms : {0,number,#######}" }
      ,
	{ "MENUWINDOW", "Janela" }
      ,
	{ "MENUCASCADE", "Cascata" }
      ,
	{ "MENUTILEH", "Lado a Lado Horizontal" }
      ,
	{ "MENUTILEV", "Lado a Lado Vertical" }
      ,
	{ "FIREWERR", "FRM-92170: Firewall ou servidor proxy não está respondendo." }
      ,
	{ "HTTP1DOT1", "FRM-92180: Detectamos erros de rede que afetarão o desempenho de forma adversa .\nTalvez o seu firewall ou servidor proxy não seja compatível com o HTTP 1.1." }
      
};
}
