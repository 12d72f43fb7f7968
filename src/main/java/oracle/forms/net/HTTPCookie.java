/*
 * Keeps cookies (name, value, optional path) in a caller-owned Vector: parseSetCookie and
 * parseSetCookieValue read a Set-Cookie header into it, and makeCookieHeader and
 * makeCookieHeaderValue turn it back into a Cookie header line or bare value. Cookies sharing a
 * name stay together, and a new one is placed before the first same-name entry it is more specific
 * than. Only the PATH attribute is kept; the rest are skipped.
 */
package oracle.forms.net;

import java.util.StringTokenizer;
import java.util.Vector;

public class HTTPCookie
{

    /**
     * A null name or value throws at once, so later equals calls on mName never see null.
     */
    public HTTPCookie(String name, String value)
    {
        mPath = null;
        if(name == null || value == null)
            throw new NullPointerException();
        mName = name;
        mValue = value;
    }

    /**
     * Joins name=value pairs with ';' and no space; e.g. a=1 and b=2 give "a=1;b=2". Paths are not
     * written.
     */
    private static void appendCookieHeaderValue(Vector cookies, StringBuffer cooksb)
    {
        for(int n = 0; n < cookies.size(); n++)
        {
            HTTPCookie cook = (HTTPCookie)cookies.elementAt(n);
            if(n > 0)
                cooksb.append(";");
            cooksb.append(cook.mName);
            cooksb.append("=");
            cooksb.append(cook.mValue);
        }

    }

    /**
     * Null for an empty list, otherwise e.g. "Cookie: a=1;b=2" ending in CRLF, ready to write
     * among request headers.
     */
    public static String makeCookieHeader(Vector allCookies)
    {
        if(allCookies.size() == 0)
            return null;
        StringBuffer cooksb = new StringBuffer(200);
        cooksb.append("Cookie");
        cooksb.append(": ");
        appendCookieHeaderValue(allCookies, cooksb);
        cooksb.append("\r\n");
        return cooksb.toString();
    }

    public static String makeCookieHeaderValue(Vector allCookies)
    {
        if(allCookies.size() == 0)
            return null;
        StringBuffer cooksb = new StringBuffer(200);
        appendCookieHeaderValue(allCookies, cooksb);
        return cooksb.toString();
    }

    /**
     * Same name and either both paths unset or both equal; a set path never matches an unset one.
     */
    private boolean matches(HTTPCookie otherCook)
    {
        if(otherCook.mName.equals(mName))
            if(otherCook.mPath == null && mPath == null)
                return true;
            else
            if(otherCook.mPath != null && mPath != null)
                return otherCook.mPath.equals(mPath);
        return false;
    }

    /**
     * A cookie without a path counts as more specific than any other; else the other's path must
     * be unset or a prefix of this path, e.g. /a/b over /a.
     */
    private boolean moreSpecificThan(HTTPCookie otherCook)
    {
        if(mPath == null)
            return true;
        if(otherCook.mPath == null)
            return false;
        return mPath.startsWith(otherCook.mPath);
    }

    /**
     * Drops the header name before the first ':'; nextToken("") returns the whole remainder,
     * including later colons, and substring(1) removes the space after the colon. Nothing after
     * the colon means no change.
     */
    public static void parseSetCookie(String input, Vector allCookies)
    {
        StringTokenizer st = new StringTokenizer(input, ":");
        st.nextToken();
        if(!st.hasMoreTokens())
            return;
        parseSetCookieValue(st.nextToken("").substring(1), allCookies);
    }

    public static void parseSetCookieValue(String input, Vector allCookies)
    {
        parseSetCookieValue(new StringTokenizer(input, ";= "), allCookies);
    }

    /**
     * Splits on ';', '=' and space: first name, then value, then attribute tokens in pairs,
     * keeping only PATH. E.g. "id=7; Path=/app; Secure" gives id, 7, path /app. A name without a
     * value adds nothing.
     */
    private static void parseSetCookieValue(StringTokenizer st, Vector allCookies)
    {
        String name = st.nextToken(";= ");
        if(!st.hasMoreTokens())
            return;
        HTTPCookie newCook = new HTTPCookie(name, st.nextToken());
        while(st.hasMoreTokens())
        {
            name = st.nextToken();
            if(!st.hasMoreTokens())
                break;
            if(name.equalsIgnoreCase("PATH"))
                newCook.mPath = st.nextToken();
        }

        // Walks the list until the cookie is placed: a same name and path gets the new value in
        // place, else it goes before the first same-name entry it is more specific than or right
        // after its name group; otherwise it is appended.
        boolean replaced = false;
        boolean seenCookieName = false;
        for(int n = 0; n < allCookies.size() && !replaced; n++)
        {
            HTTPCookie cook = (HTTPCookie)allCookies.elementAt(n);
            if(newCook.mName.equals(cook.mName))
            {
                seenCookieName = true;
                if(newCook.matches(cook))
                {
                    cook.mValue = newCook.mValue;
                    replaced = true;
                    // Setting replaced ends the loop through its condition.
                    continue;
                }
                if(newCook.moreSpecificThan(cook))
                {
                    allCookies.insertElementAt(newCook, n);
                    replaced = true;
                }
            } else
            if(seenCookieName)
            {
                allCookies.insertElementAt(newCook, n);
                replaced = true;
            }
        }

        if(!replaced)
            allCookies.addElement(newCook);
    }

    /**
     * Multi-line text for logs; the path line appears only when a path is set.
     */
    public String toString()
    {
        StringBuffer strRep = new StringBuffer(50);
        strRep.append("Cookie " + mName + ":\n       Value = " + mValue);
        if(mPath != null)
            strRep.append(",\n       Path  = " + mPath);
        return strRep.toString();
    }

    protected static final String SET_COOKIE = "SET-COOKIE";
    protected static final String SET_COOKIE_PREFIX = "SET-COOKIE:";
    protected static final String SET_COOKIE2_PREFIX = "SET-COOKIE2:";
    private static final String PATH = "PATH";
    protected static final String COOKIE_HEADER = "Cookie";
    private static final String COOKIE_HEADER_PREFIX = "Cookie: ";
    private static final String COOKIE_SEPARATOR = ";";
    private static final String EQUALS = "=";
    private String mName;
    private String mValue;
    private String mPath;
}
