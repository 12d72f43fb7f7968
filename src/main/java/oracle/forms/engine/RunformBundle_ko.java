/*
 * Supplies the Korean texts for the Forms client's messages, button labels, parameter help texts
 * and window-menu captions as a table of key and text. ResourceBundle.getBundle picks this class
 * for a Korean locale by the _ko suffix of its name. getContents hands the static table to
 * ListResourceBundle, which reads it into a map on the first lookup, so getString("CONFAIL")
 * returns the Korean pattern. A key missing here is looked up in the parent bundle of the chain,
 * if one exists.
 */
package oracle.forms.engine;

import java.util.ListResourceBundle;

/**
 * The class must stay public and keep a public no-argument constructor, here the implicit one,
 * because ResourceBundle.getBundle finds it by name and creates it by reflection.
 */
public class RunformBundle_ko extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this when it builds its lookup map, and handleGetObject and getKeys
     * work from that map. Each row must be a String key and a non-null value, or building the map
     * throws.
     */
    public Object[][] getContents()
    {
        // Returns the one static array on every call, not a copy.
        return sMessageStrings;
    }

    /**
     * Argument indices, not their place in the text, decide where values go: RECONN formatted with
     * 2 and 5 shows 5 before 2 here, because the Korean text has {1} first. The pattern
     * {1,number,#######} prints port 9000 as 9000, with no grouping separator.
     */
    private static final Object[][] sMessageStrings =
    {

        {"ACCCLS",
         "FRM-92000: 내부 오류: Java Class를 액세스할 수 없습니다.\n상세 내역: {0}"},

        {"BADARGS",
         "FRM-92010: serverArgs 매개변수가 설정되지 않았거나 널입니다."},

        {"BADURL",
         "FRM-92020: 사용할 수 없는 URL {0}이(가) 대상 {1}을(를) 사용하여 브라우저로 전송되었습니다.\n상세 내역: {2}"},

        {"CANCEL",
         "취소"},

        {"CLSMIS",
         "FRM-92030: 내부 오류: handleClassId={0} Class 이름을 찾을 수 없습니다. 레지스트리에 없습니까?"},

        {"CLSMIS2",
         "FRM-92040: 내부 오류: Java Class를 찾을 수 없습니다.\n상세 내역: {0}"},

        {"CONFAIL",
         "FRM-92050: 서버에 연결 불가: {0}:{1,number,#######}"},

        {"CONMACH",
         "FRM-92060: 서버에 연결할 수 없습니다.\n잘못된 컴퓨터 사양: {0}:{1,number,#######}"},

        {"CREOBJ",
         "FRM-92070: 내부 오류: Java 객체를 생성할 수 없습니다.\n상세 내역: {0}"},

        {"DETAILS",
         "상세 내역..."},

        {"EXECFAIL",
         "FRM-92080: 명령을 실행할 수 없습니다.\n   명령어 = {0} {1}\n상세 내역: {2}"},

        {"GENERIC",
         "FRM-92090: 예기치 못한 오류가 발생했습니다."},

        {"INTEGER",
         "정수 값"},

        {"JINITVER",
         "FRM-92095: Oracle JInitiator 버전이 이전 버전입니다. {0} 또는 그 이상의 버전을 설치하십시오."},

        {"LOV",
         "값 목록"},

        {"LOVWARN",
         "경고: 모든 값을 보기 위해 %를 입력했을 경우 시간이 오래 걸릴 수 있습니다. 목록에 표시되는 값을 줄일 수 있는 기준을 입력하면 훨씬 빠를 수 있습니다."},

        {"NETERR",
         "FRM-92100: 서버로의 연결이 인터럽트되었습니다.\n네트워크 오류나 서버상의 문제로 연결할 수 없습니다.\n세션을 다시 설정하십시오."},

        {"NETERR2",
         "FRM-92101: 서버에서 작업 실패가 발생했습니다.\n세션을 재설정해야 합니다."},

        {"NETERR3",
         "FRM-92102: 네트워크 오류가 발생했습니다.\nForms 클라이언트는 서버에 대한 해당 접속 재설정을 {0}회 시도했으나 성공하지 못했습니다.\n네트워크 접속을 확인한 후 나중에 다시 시도하십시오."},

        {"NETERR4",
         "FRM-92103: 네트워크 오류가 발생했습니다.\n Forms 클라이언트는 지금 서버에 대한 해당 접속을 재설정합니다.\n계속하려면 [확인]을 누르고, 재접속하지 않고 해당 Forms 세션을 종료하려면 [취소]를 누르십시오. (저장되지 않은 변경 사항은 손실됨)"},

        {"OK",
         "확인"},

        {"PWDMISMATCH",
         "FRM-92110: 새로운 암호가 일치하지 않습니다. 동일한 암호를 입력하십시오."},

        {"RBACCTXT",
         "{0} of {1}"},

        {"RECONN",
         "재접속 중({1} 중 {0} 시도)..."},

        {"REGMIS",
         "FRM-92120: 레지스트리 파일 {0}이(가) 없습니다."},

        {"REGMIS2",
         "FRM-92130: 레지스트리 파일이 없거나 작업 할당자에 부적합한 항목이 포함되어 있습니다.\n상세 내역: {0}"},

        {"RELNOTE",
         "FRM-92140: 오류 {0,number,#######}이(가) 발생했습니다. 자세한 내용은 릴리스 정보 파일(relnotes)을 참조하십시오."},

        {"REQD",
         " 필요함"},

        {"SRVAPP",
         "레지스트리 파일에 사용된 응용 프로그램 이름입니다."},

        {"SRVARGS",
         "Runform Server로 전달될 Forms Runtime 실행 모듈에서 허용된 명령행입니다."},

        {"SRVHOST",
          "연결할 호스트명입니다."},

        {"SRVPORT",
         "서버와 통신할 기본 포트는 9000입니다."},

        {"STRING",
         "문자열 값"},

        {"TOONEW",
         "FRM-92150: 웹 클라이언트가 서버 버전보다 최신 버전입니다."},

        {"TOOOLD",
         "FRM-92160: 웹 클라이언트가 서버 버전보다 이전 버전입니다."},

        {"VERSION",
         "Forms Applet 버전 : {0,number,#######}"},

        {"MENUWINDOW",
         "창"},

        {"MENUCASCADE",
         "계단식"},

        {"MENUTILEH",
         "수평 바둑판식"},

        {"MENUTILEV",
         "수직 바둑판식"},

        {"FIREWERR",
         "FRM-92170: 방화벽이나 Proxy Server가 응답하지 않습니다."},

        {"HTTP1DOT1",
         "FRM-92180: 성능을 저하시키는 네트워크 오류가 발견되었습니다.\n방화벽이나 Proxy Server가 HTTP 1.1과 호환되지 않습니다."}

     };
}
