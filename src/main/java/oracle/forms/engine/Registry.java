/*
 * Holds string settings in a Properties table under dotted keys, filled by loadRegistry from a URL
 * or by addEntry and updateEntry. getEntry reads most sections under the constructor's application
 * name first, then under "default"; the class-by-id and app UI sections are read by bare section
 * name.
 */
package oracle.forms.engine;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.Properties;

import oracle.forms.test.Test;

// The registry returns info from a predefined property dictionary.
public class Registry implements Test {
    private Properties mRegistry = new Properties();
    private String mApplication = "default";

    public static final String CLASS_BYID = "oracle.classById";
    public static final String SYSPREFS = "default";
    public static final String FONT_SYSPREFS = "fontMap";
    public static final String APP_UI_PREFS = "app.ui";
    public Registry( String application ) {
	// With a null or "default" application, both getEntry lookups use the same key.
	mApplication = (application == null) ? "default" : application;
    }

    // Add an entry; an existing value is kept.
    public void addEntry( String section, String entry, String data ) {
	String key = section + "." + entry;
	// A null data value makes Hashtable put throw NullPointerException. Example: adding a.b = 1
	// and then a.b = 2 leaves 1, because the old value is put back.
	Object old = mRegistry.put( key, data);
	if (old != null)
	    mRegistry.put( key, old);
    }
    public String getEntry( String section, String entry ) {
	String value;
        
        if ( section.equals( CLASS_BYID ) || section.equals( APP_UI_PREFS) ) {
            value = mRegistry.getProperty( section + "." + entry );
            return value;
        }
	// Example: application myapp, section fontMap, entry x tries "myapp.fontMap.x", then
	// "default.fontMap.x", and returns null if both are absent.
	if ( (value = mRegistry.getProperty( mApplication + "." + section + "." + entry) ) != null )
	    return value;
	return mRegistry.getProperty( SYSPREFS + "." + section + "." + entry);
    }

    public void listProperties( PrintStream out, String indent ) {
    }


    public void loadRegistry(URL urlToLoad) throws IOException {
	BufferedInputStream input = new BufferedInputStream(urlToLoad.openStream());
	// Loaded keys overwrite equal keys already in the table, including ones from addEntry.
	mRegistry.load(input);
    }

    // Modify an existing entry in the table; an entry that did not exist is not kept
    public void updateEntry( String section, String entry, String data ) {
	String key = section + "." + entry;
	if ( mRegistry.put( key, data) == null ) {
	    mRegistry.remove( key);
	}
    }

    private boolean validateSectionName( String section ) {
	return true;
    }
    private boolean validateEntryName( String entry ) {
	return true;
    }
}
