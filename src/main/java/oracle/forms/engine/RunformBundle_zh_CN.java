/*
 * Supplies the Simplified Chinese texts for the same message keys. The standard ResourceBundle
 * lookup picks this class by its _zh_CN suffix for that locale. ListResourceBundle answers
 * getString calls from the pairs that getContents returns. Placeholders follow MessageFormat, so
 * callers pass arguments by index.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * Has no state beyond the static table. A key that is missing here is looked up in the parent
 * bundles before a MissingResourceException is thrown.
 */
public class RunformBundle_zh_CN extends ListResourceBundle {

  /**
   * Returns the shared static array that ListResourceBundle turns into its lookup map on first
   * use.
   */
  public Object[][] getContents() {
    return sMessageStrings;
  }

  /**
   * Rows are {key, text} pairs whose keys mirror the Turkish bundle, so callers need no per-locale
   * logic. The placeholder order can differ between translations. Here RBACCTXT puts {1} before
   * {0}, while the Turkish pattern prints {0}/{1}, and MessageFormat still fills each by its
   * index. The #######-style number patterns print ports and error codes without grouping
   * separators.
   */
  static final private Object[][] sMessageStrings = {
    {"ACCCLS", "FRM-92000: 内部错误: 无法访问 Java 类.\n详尽细节: {0}" } ,
    {"BADARGS", "FRM-92010: serverArgs 参数未设置或为空" } ,
    {"BADURL", "FRM-92020: 无效 URL {0} 随目标 {1} 发送到浏览器\n详尽细节: {2}" } ,
    {"CANCEL", "取消" } ,
    {"CLSMIS", "FRM-92030: 内部错误: 无法找到 handleClassId={0} 的类的名称. 是否在登记表中遗漏?" } ,
    {"CLSMIS2", "FRM-92040: 内部错误: 无法找到 Java 类.\n详尽细节: {0}" } , 
    {"CONFAIL", "FRM-92050: 连接服务器失败: {0}:{1,number,#######}" } , // server name, port
    {"CONMACH", "FRM-92060: 连接服务器失败.\n机器规格错误: {0}:{1,number,#######}" } ,    // server name, port
    {"CREOBJ", "FRM-92070: 内部错误: 无法创建 Java 对象.\n详尽细节: {0}" } ,
    {"DETAILS","细节..." },
    {"EXECFAIL", "FRM-92080: 无法执行命令.\n   命令 = {0} {1}\n详尽细节: {2}" }, // string param of the command etc.
    {"GENERIC", "FRM-92090: 出现意外错误." } , 
    {"INTEGER",  "整数值" } ,
    {"JINITVER", "FRM-92095: Oracle JInitiator 版本太旧.  请安装版本 {0} 或更高版本。" } ,  // {0} will be version number of lastest JInitiator expected
    {"LOV", "值列表" } , 
    {"LOVWARN", "警告: 输入 % 以查看所有值可能需要较长时间. 输入减少清单的条件可以有效地提高速度。" } ,
    {"NETERR", "FRM-92100: 与服务器的连接中断.\n这可能是网络错误或服务器上的失败导致的.\n需要重新建立会话." } , 
    {"NETERR2", "FRM-92101: 服务器上出现失败。\n您需要重新建立您的会话。" } , 
    {"NETERR3", "FRM-92102: 出现网络错误。\nForms Client {0} 次尝试重新建立与服务器之间的连接均告失败。\n请检查网络连接, 然后稍候再试。" }, // trial number
    {"NETERR4", "FRM-92103: 出现网络错误。\nForms Client 当前将尝试重新建立与服务器之间的连接。\n按“确定”继续; 或者您希望中止您的 Forms 会话而不尝试重新连接(将丢失未保存的更改), 请按“取消”。" },
    {"OK", "确定" } ,
    {"PWDMISMATCH", "FRM-92110: 新口令不匹配, 请使它们一致." } ,
	{"RBACCTXT", "{1}中的{0}" } ,
    {"RECONN", "正在重新连接 (尝试第 {0} 次, 共 {1} 次)..." } , // trial number, maximum number of trails allowed
    {"REGMIS", "FRM-92120: 注册文件 {0} 丢失." } , 
    {"REGMIS2", "FRM-92130: 注册或者丢失, 或者或包含非法条目给调度进程.\n详尽细节: {0}" } ,   
    {"RELNOTE", "FRM-92140: 出现错误 {0,number,#######} . 有关此错误的相关信息请参阅发行声明文件 (relnotes)." } ,
    {"REQD", "请求的" } ,
    {"SRVAPP", "登记表文件中使用的应用程序名." } , 
    {"SRVARGS", "传给 Runform 服务器的命令行, 它可以被 Forms runtime 执行程序接受." } , 
    {"SRVHOST", "要联系的主机名." } , 
    {"SRVPORT", "联系服务器的端口, 缺省为 9000." } , 
    {"STRING", "字符串值" },
    {"TOONEW", "FRM-92150: WEB 客户版本太新." } ,
    {"TOOOLD", "FRM-92160: WEB 客户版本太旧." } , 
    {"VERSION", "Forms Applet 版本为 : {0,number,#######}" },
    {"MENUWINDOW", "窗口" } ,
    {"MENUCASCADE", "层叠" } ,
    {"MENUTILEH", "水平平铺" } ,
    {"MENUTILEV", "垂直平铺" } ,
    {"FIREWERR", "FRM-92170: 防火墙或代理服务器没有响应." } ,
    {"HTTP1DOT1", "FRM-92180: 已经检测到会对性能产生不利影响的网络错误.\n防火墙或代理服务器可能不符合 HTTP 1.1 标准." } ,
  };

}
