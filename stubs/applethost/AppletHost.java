package applethost;

import Asd.Viewer.JViewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * AppletHost - STAND-IN for a browser's applet viewer, which Java 17 no longer has. It runs the
 * viewer as an applet (not standalone) in a window, with the catalogue folder's URL as the
 * document base: java -cp target/coolcat.jar applethost.AppletHost catalog/
 */
public class AppletHost implements AppletStub, AppletContext
{
    private final URL documentBase;
    private final Applet applet;
    private final JFrame frame = new JFrame("Coolcat 2005");
    private final Map<String, InputStream> streams = new HashMap<>();

    public AppletHost(URL documentBase, Applet applet)
    {
        this.documentBase = documentBase;
        this.applet = applet;
    }

    public static void main(String args[]) throws Exception
    {
        URL base = new File(args.length > 0 ? args[0] : ".").getAbsoluteFile().toURI().toURL();
        SwingUtilities.invokeAndWait(() -> new AppletHost(base, new JViewer()).start());
    }

    /**
     * Places the applet in the window, then inits and starts it, as a browser does.
     */
    public void start()
    {
        applet.setStub(this);
        frame.getContentPane().add(applet);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(660, 520);
        frame.setVisible(true);
        applet.init();
        applet.start();
        frame.validate();
    }

    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return documentBase;
    }

    public URL getCodeBase()
    {
        return documentBase;
    }

    public String getParameter(String name)
    {
        return null;
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
        applet.setSize(width, height);
    }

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
        return null;
    }

    public Enumeration<Applet> getApplets()
    {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url)
    {
    }

    public void showDocument(URL url, String target)
    {
    }

    /**
     * The status line is the window's title.
     */
    public void showStatus(String status)
    {
        frame.setTitle(status);
    }

    public void setStream(String key, InputStream stream)
    {
        streams.put(key, stream);
    }

    public InputStream getStream(String key)
    {
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys()
    {
        return streams.keySet().iterator();
    }
}
