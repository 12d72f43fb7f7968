/*
 * Supplies the Turkish texts for the Forms client's messages, dialog buttons, menu items and
 * parameter help. Each text is found by a short key such as CONFAIL or OK. The standard
 * ResourceBundle lookup chooses this class by its _tr suffix when the locale is Turkish.
 * ListResourceBundle then reads the key/value array from getContents and answers each getString
 * call from it. Texts with placeholders are patterns for java.text.MessageFormat, so the caller
 * must pass the arguments in the order the placeholders number them.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * Holds no state of its own beyond the static table. Lookups for a key absent here go up the
 * ResourceBundle parent chain, and a MissingResourceException is thrown only if no bundle in that
 * chain has the key.
 */
public class RunformBundle_tr extends ListResourceBundle {

  /**
   * ListResourceBundle calls this to build its key map. It returns the shared static array itself,
   * so every call sees the same rows.
   */
  public Object[][] getContents() {
    return sMessageStrings;
  }

  /**
   * Each row is a {key, text} pair, and the keys match those of the other locale bundles so one
   * key gives the same message in every language. Under MessageFormat, a doubled single quote such
   * as the one in ACCCLS prints as one apostrophe. A pattern like {1,number,#######} prints the
   * number without grouping separators, so port 9000 shows as 9000 and not 9,000. The trailing
   * comments on some rows tell what each argument is, for example server name then port for
   * CONFAIL. RBACCTXT joins its two arguments as {0}/{1}.
   */
  static final private Object[][] sMessageStrings = {
    {"ACCCLS", "FRM-92000: Dahili Hata: Java Sýnýfý''na eriþim baþarýsýz.\nTüm Detaylar: {0}" } ,
    {"BADARGS", "FRM-92010: serverArgs parametresi ayarlanmadý veya boþ" } ,
    {"BADURL", "FRM-92020: Geçersiz URL {0}, gözatýcýya {1} hedefi ile birlikte gönderildi\nTüm Detaylar: {2}" } ,
    {"CANCEL", "Ýptal" } ,
    {"CLSMIS", "FRM-92030: Dahili Hata: handleClassId={0} için sýnýf adý bulma baþarýsýz. Kayýt defteri eksik mi?" } ,
    {"CLSMIS2", "FRM-92040: Dahili Hata: Java Sýnýfý''ný bulma baþarýsýz.\nTüm Detaylar: {0}" } , 
    {"CONFAIL", "FRM-92050: Sunucuya baðlanma baþarýsýz: {0}:{1,number,#######}" } , // server name, port
    {"CONMACH", "FRM-92060: Sunucuya baðlanma baþarýsýz.\nHatalý makine özelliði: {0}:{1,number,#######}" } ,    // server name, port
    {"CREOBJ", "FRM-92070: Dahili Hata: Java Nesnesi yaratma baþarýsýz.\nTüm Detaylar: {0}" } ,
    {"DETAILS","Detaylar..." },
    {"EXECFAIL", "FRM-92080: Komut yürütme baþarýsýz.\n   Komut = {0} {1}\nTüm Detaylar: {2}" }, // string param of the command etc.
    {"GENERIC", "FRM-92090: Beklenmeyen bir hata meydana geldi." } , 
    {"INTEGER",  "Tamsayý deðeri" } ,
    {"JINITVER", "FRM-92095: Oracle JInitiator sürümü çok eski.  Lütfen {0} sürümünü veya daha yenisini yükleyin." } ,  // {0} will be version number of lastest JInitiator expected
    {"LOV", "Deðerler Listesi" } , 
    {"LOVWARN", "Uyarý: Bütün deðerleri görmek için % deðerini girmek çok uzun sürebilir. Listeyi azaltmak için ölçütler girilirse daha kýsa sürebilir." } ,
    {"NETERR", "FRM-92100: Sunucuyla baðlantýnýz kesildi.\nBu bir að hatasý sonucu veya Sunucu baþarýsýzlýðý olabilir.\nOturumunuzu yeniden oluþturmanýz gerekecek.  " } , 
    {"NETERR2", "FRM-92101: Sunucu'da hata oluþtu.\nOturumunuzu yeniden baþlatmanýz gerekecek." } , 
    {"NETERR3", "FRM-92102: Að hatasý oluþtu.\nFormlar Ýstemcisi, Sunucu\"yla {0} defa yeniden baðlantý kurmaya çalýþtý ancak baþarýlý olamadý.\nLütfen, að baðlantýsýný kontrol edin ve daha sonra yeniden deneyin." }, // trial number
    {"NETERR4", "FRM-92103: Bir að hatasý oluþtu.\n Formlar Ýstemcisi þimdi Sunucu'yla yeniden baðlantý kurmaya çalýþacak.\nDevam etmek için Tamam'ý, Formlar oturumunuzu yeniden baðlanmaya çalýþmadan sonlandýrmak istiyorsanýz (kaydedilmeyen deðiþiklikler kaybolacaktýr) Ýptal'i týklatýn." },
    {"OK", "Tamam" } ,
    {"PWDMISMATCH", "FRM-92110: Yeni parolalar eþleþmiyor. Lütfen, ayný parolalarý girin. " } ,
	{"RBACCTXT", "{0}/{1}" } ,
    {"RECONN", "Yeniden baðlanýlýyor (deneyin: {0} / {1})..." } , // trial number, maximum number of trails allowed
    {"REGMIS", "FRM-92120: Kayýt defteri dosyasý {0} eksik." } , 
    {"REGMIS2", "FRM-92130: Kayýt defteri eksik veya Daðýtýmcý için geçersiz giriþ içeriyor.\nTüm Detaylar: {0}" } ,   
    {"RELNOTE", "FRM-92140: {0,number,#######} hatasý meydana geldi. Bu hatayla ilgili bilgi edinmek için yayýn notlarýna (yayýnnotlarý) baþvurun. " } ,
    {"REQD", "Gerekli" } ,
    {"SRVAPP", "Uygulama adý kayýt defteri dosyasýnda kullanýldý." } , 
    {"SRVARGS", "Formlar çalýþma aný yürütülebilir dosyasý tarafýndan kabul edildiði üzere, Runform sunucusuna aktarýlacak komut satýrý." } , 
    {"SRVHOST", "iliþki kurulacak ana makinenin adý." } , 
    {"SRVPORT", "Sunucuya baðlanýlacak baðlantý noktasý, öndeðer 9000." } , 
    {"STRING", "Dizi deðeri" },
    {"TOONEW", "FRM-92150: WEB Ýstemcisi Sürümü çok yeni." } ,
    {"TOOOLD", "FRM-92160: WEB Ýstemcisi Sürümü çok eski." } , 
    {"VERSION", "Forms Applet sürümü : {0,number,#######}" },
    {"MENUWINDOW", "Pencere" } ,
    {"MENUCASCADE", "Basamakla" } ,
    {"MENUTILEH", "Yanyana Döþe" } ,
    {"MENUTILEV", "Altalta Döþe" } ,
    {"FIREWERR", "FRM-92170: Güvenlik duvarý veya yetkili sunucu yanýt vermiyor." } ,
    {"HTTP1DOT1", "FRM-92180: Sistem randýmanýný ters yönde etkileyecek að hatalarý saptandý.\nGüvenlik duvarýnýz veya yetkili sunucunuz HTTP 1.1 ile uyumlu olmayabilir. " } ,
  };

}
