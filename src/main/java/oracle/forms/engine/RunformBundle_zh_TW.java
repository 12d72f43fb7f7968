/*
 * Supplies the Traditional Chinese (Taiwan) texts for the runtime's error messages, button labels,
 * menu names and parameter descriptions as a ListResourceBundle. The standard ResourceBundle
 * loader picks this class by its locale suffix and reads its key and text pairs through
 * getContents.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * Keys here are matched by exact name. A key missing from this table is looked up in the parent
 * bundle through ResourceBundle's normal fallback chain, so an untranslated entry still resolves
 * to some text.
 */
public class RunformBundle_zh_TW extends ListResourceBundle
{
  /**
   * Return message strings
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy, and ListResourceBundle reads it into its
    // lookup table. The braces in the texts are MessageFormat patterns: in CONFAIL,
    // {1,number,#######} prints a port of 9000 as "9000" with no grouping separator.
    return sMessageStrings;
  }

  /**
   * This is the collection of message strings.
   */
  private static final Object sMessageStrings[][] = 
  {
    { "ACCCLS",      "FRM-92000: 內部錯誤:  無法存取 Java Class.\n詳細資料: {0}" },
    { "BADARGS",     "FRM-92010: 沒有設定 serverArgs 參數或是空值" },
    { "BADURL",      "FRM-92020: 以目標 {1} 傳送至瀏覽器的 URL {0} 無效\n詳細資料: {2}" },
    { "CANCEL",      "取消" },
    { "CLSMIS",      "FRM-92030: 內部錯誤: 無法找到 handleClassId={0} 的類別名稱. 登錄中存在嗎?" },
    { "CLSMIS2",     "FRM-92040: 內部錯誤: 無法找到 Java 類別.\n詳細資料: {0}" },
    { "CONFAIL",     "FRM-92050: 無法連線伺服器: {0}:{1,number,#######}" },
    { "CONMACH",     "FRM-92060: 無法連線伺服器.\n不正確的機器規格說明: {0}:{1,number,#######}"},
    { "CREOBJ",      "FRM-92070: 內部錯誤: 無法建立 Java 物件.\n詳細資料: {0}" },
    { "DETAILS",     "明細..." },
    { "EXECFAIL",    "FRM-92080: 無法執行指令.\n   Command = {0} {1}\n詳細資料: {2}"},
    { "GENERIC",     "FRM-92090: 出現非預期的錯誤." },
    { "INTEGER",     "整數值" },
    { "JINITVER",    "FRM-92095: Oracle JInitiator 的版本太舊.  請安裝版本 {0} 或以上的版本." },
    { "LOV",         "數值清單" },
    { "LOVWARN",     "警告: 輸入 % 來查看全部的值要花很長的時間. 輸入可簡化清單的準則可以大幅加快速度." },
    { "NETERR",      "FRM-92100: 與伺服器的連線中斷.\n可能是網路錯誤, 或是伺服器失敗造成.\n請重新建立階段作業." },
    { "NETERR2",     "FRM-92101: 伺服器發生錯誤.\n您將需要重新建立階段作業." },
    { "NETERR3",     "FRM-92102: 發生網路錯誤.\nForms Client 已經連續 {0} 次嘗試重新建立到伺服器的連線, 但都未成功.\n請檢查網路連線並稍後再試."},
    { "NETERR4",     "FRM-92103: 發生網路錯誤.\n Forms Client 將嘗試重新建立到伺服器的連線.\n請按「確定」按鈕繼續, 或者如果不想嘗試重新連線便要終止 Forms 階段作業, 則請按「取消」按鈕 (未儲存的變更將會遺失)."},
    { "OK",          "確定" },
    { "PWDMISMATCH", "FRM-92110: 新密碼不相符. 必須一致. " },
    { "RBACCTXT",    "{1} 之 {0}" },
    { "RECONN",      "重新連線 (第 {1} 之 {0} 次)..." }, 
    { "REGMIS",      "FRM-92120: 遺失登錄檔 {0}." },
    { "REGMIS2",     "FRM-92130: 可能是登錄遺失，或是包含無效的分配器記錄項.\n詳細資料: {0}" },
    { "RELNOTE",     "FRM-92140: 發生錯誤 {0,number,#######}，有關此錯誤的詳細資訊，請參閱版本資訊檔 (relnotes). " },
    { "REQD",        " 必要" },
    { "SRVAPP",      "使用於登錄檔的應用程式名稱." },
    { "SRVARGS",     "要傳給 Runform 伺服器的命令列, 按 Forms 執行時期可執行檔亦可接受的語法." },
    { "SRVHOST",     "要連接的主機名稱. " },
    { "SRVPORT",     "要連接伺服器的連接埠, 預設 9000." },
    { "STRING",      "字串值" },
    { "TOONEW",      "FRM-92150: WEB Client 版本太新." },
    { "TOOOLD",      "FRM-92160: WEB Client 版本太舊." },
    { "VERSION",     "Forms Applet 版本: {0,number,#######}" },
    
    // Menus...
    { "MENUWINDOW",  "視窗" }, 
    { "MENUCASCADE", "重疊顯示" }, 
    { "MENUTILEH",   "水平排列" }, 
    { "MENUTILEV",   "垂直排列" },
   
    { "FIREWERR",    "FRM-92170: 防火牆或代理伺服器沒有回應." },
    { "HTTP1DOT1",   "FRM-92180: 偵測到嚴重影響效能的網路錯誤.\n 您的防火牆或代理伺服器可能與 HTTP 1.1 不相容." }    
  };


}
