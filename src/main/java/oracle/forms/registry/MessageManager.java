package oracle.forms.registry;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageManager
{
    /**
    * MessageManager constructor. Stores message resource bundle location String. Used by getMessage() to get and load resource bundle.
    */
    public MessageManager(String bundleLocation)
    {
        mBundleLocation = bundleLocation;
    }

    /**
    * Returns specified message according to locale.
    * @param messageId        the message key
    * @param locale        the locale of the message
    * @return        the message
    */
    public final String getMessage(String messageId, Locale locale)
    {
        return getMessage(messageId, locale, null);
    }

    /**
    * Returns specified parameterized message according to locale and parameters. Converts three object parameters to a (three element) array before calling getMessage main utility method.
    * @param messageId        the message key
    * @param locale        the locale of the message
    * @param arg1        first optional parameter, see java.text.MessageFormat
    * @param arg2        second optional parameter, see java.text.MessageFormat
    * @param arg3        third optional parameter, see java.text.MessageFormat
    * @return        the message
    */
    public final String getMessage(String messageId, Locale locale, Object arg1, Object arg2, Object arg3)
    {
        // Always passes three arguments. Placeholders beyond {2} stay unfilled, and a null
        // argument is shown as "null".
        return getMessage(messageId, locale, new Object[]{arg1, arg2, arg3});
    }

    /**
    * Returns specified parameterized message according to locale and parameters. This is the main utility method which gets the message from the message resource bundle, according to the specified locale.
    * @param messageId        the message key
    * @param locale        the locale of the message
    * @param filler        array of filler Objects, see java.text.MessageFormat
    * @return        the message
    */
    public final String getMessage(String messageId, Locale locale, Object[] filler)
    {
        String message = null;
        try
        {
            ResourceBundle msgBundle;
            synchronized(this)
            {
                // Only one bundle is cached, so it is reloaded whenever the locale differs from
                // the previous call. Alternating locales reload every time. A null locale ends in
                // the generic exception message below.
                if(mMsgBundle == null || !locale.equals(mLastLocale))
                {
                    mMsgBundle = ResourceBundle.getBundle(mBundleLocation, locale);
                    mLastLocale = locale;
                }
                // Copied under the lock so the lookup below uses one consistent bundle even if
                // another thread replaces the cache meanwhile.
                msgBundle = mMsgBundle;
            }
            String messageFormat = msgBundle.getString(messageId);

            // Every pattern goes through MessageFormat, even with no arguments, so single quotes
            // in bundle text must be doubled.
            message = MessageFormat.format(messageFormat, filler);
        }
        catch(MissingResourceException exception)
        {
            // A missing key or bundle becomes readable text. No Exception escapes this method, and
            // the result is never null.
            message = "missing resource " + exception.getKey() + " in " + exception.getClassName();
        }
        catch (Exception e)
        {
            message = "MessageManager: key " + messageId + " bundle " + mBundleLocation + " exception " + e.toString();
        }
        return message;
    }

    /**
    * Cached message resource bundle.
    */
    private ResourceBundle mMsgBundle;
    /**
    * Message bundle location.
    */
    private String mBundleLocation;
    /**
    * Last used message locale.
    */
    private Locale mLastLocale;
}
