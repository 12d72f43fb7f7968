/*
 * Stand-in for the applet viewer that used to host the client's applet. Java 17 ships no
 * applet viewer, and oracle.forms.engine.Main looks for this class among its parents. It is a
 * plain frame that hands the applet its parameters (name=value on the command line), a code
 * base where oracle/forms/registry/Registry.dat is found, and an applet context; it calls
 * init() and start(), and stop() and destroy() when it is closed.
 *
 *   java -cp target/classes sun.applet.AppletViewer serverHost=127.0.0.1 serverPort=9000 ...
 */
package sun.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletViewer extends Frame implements AppletStub, AppletContext
{
  public static void main(String[] args) throws Exception
  {
    Map<String, String> params = new HashMap<String, String>();
    for (int i = 0; i < args.length; i++)
    {
      int eq = args[i].indexOf('=');
      if (eq > 0)
        params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
    }
    new AppletViewer(params).run();
  }

  public AppletViewer(Map<String, String> params) throws MalformedURLException
  {
    super("Forms");
    _params = params;
    URL registry = AppletViewer.class.getResource("/" + _REGISTRY);
    if (registry != null)
    {
      String url = registry.toExternalForm();
      _codeBase = new URL(url.substring(0, url.length() - _REGISTRY.length()));
    }
    else
    {
      _codeBase = new File(".").getAbsoluteFile().toURI().toURL();
    }
  }

  public void run() throws Exception
  {
    // The parameter code names the applet class, as the applet tag did: MainRT for the console
    // runtime.
    String code = getParameter("code");
    _applet = (Applet) Class.forName(code != null ? code : _APPLET_CLASS)
        .getDeclaredConstructor().newInstance();
    _applet.setStub(this);
    _applet.setPreferredSize(new Dimension(_intParameter("width", 800),
                                           _intParameter("height", 600)));
    add(_applet, BorderLayout.CENTER);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        _applet.stop();
        _applet.destroy();
        dispose();
        System.exit(0);
      }
    });
    pack();
    setVisible(true);
    _applet.init();
    _active = true;
    _applet.start();
    // What the applet added while it started is laid out now.
    validate();
  }

  // AppletStub

  public boolean isActive()
  {
    return _active;
  }

  /**
   * The document base is the code base here, whereas the JDK's applet viewer gives the URL of the
   * HTML page that held the applet tag.
   */
  public URL getDocumentBase()
  {
    return _codeBase;
  }

  public URL getCodeBase()
  {
    return _codeBase;
  }

  public String getParameter(String name)
  {
    return _params.get(name.toLowerCase());
  }

  public AppletContext getAppletContext()
  {
    return this;
  }

  public void appletResize(int width, int height)
  {
    _applet.setPreferredSize(new Dimension(width, height));
    pack();
  }

  // AppletContext

  public AudioClip getAudioClip(URL url)
  {
    return Applet.newAudioClip(url);
  }

  public Image getImage(URL url)
  {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name)
  {
    return name.equals(getParameter("name")) ? _applet : null;
  }

  public Enumeration<Applet> getApplets()
  {
    return Collections.enumeration(Collections.singletonList(_applet));
  }

  public void showDocument(URL url)
  {
    showDocument(url, "_self");
  }

  // Hands the document to the desktop's browser where there is one.
  public void showDocument(URL url, String target)
  {
    try
    {
      if (Desktop.isDesktopSupported() &&
          Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      {
        Desktop.getDesktop().browse(url.toURI());
        return;
      }
    }
    catch (Exception e)
    {
    }
    System.err.println("showDocument " + url + " (" + target + ")");
  }

  /**
   * The status goes to standard error in this stub, whereas the JDK's applet viewer shows it in a
   * status line of its frame.
   */
  public void showStatus(String status)
  {
    System.err.println(status);
  }

  public void setStream(String key, InputStream stream)
  {
    if (stream == null)
      _streams.remove(key);
    else
      _streams.put(key, stream);
  }

  public InputStream getStream(String key)
  {
    return _streams.get(key);
  }

  public Iterator<String> getStreamKeys()
  {
    return _streams.keySet().iterator();
  }

  private int _intParameter(String name, int def)
  {
    try
    {
      return Integer.parseInt(getParameter(name));
    }
    catch (Exception e)
    {
      return def;
    }
  }

  private static final String _APPLET_CLASS = "oracle.forms.engine.Main";
  private static final String _REGISTRY = "oracle/forms/registry/Registry.dat";

  private final Map<String, String> _params;
  private final Map<String, InputStream> _streams = new HashMap<String, InputStream>();
  private final URL _codeBase;
  private Applet _applet;
  private boolean _active;
}
