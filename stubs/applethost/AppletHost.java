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
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * AppletHost - STAND-IN for a browser's applet viewer, which Java 17 no longer has. It runs the
 * viewer as an applet (not standalone) in a window, with the catalogue folder's URL as the
 * document base: java -cp target/coolcat.jar applethost.AppletHost catalog/
 */
public class AppletHost implements AppletStub, AppletContext
{
    private URL documentBase;
    private Applet applet;
    private JFrame frame = new JFrame("Coolcat 2005");

    public AppletHost(URL documentBase, Applet applet)
    {
        this.documentBase = documentBase;
        this.applet = applet;
    }

    public static void main(String args[]) throws Exception
    {
        final URL base = new File(args.length > 0 ? args[0] : ".").getAbsoluteFile().toURI().toURL();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                new AppletHost(base, new JViewer()).start();
            }
        });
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

    public Enumeration getApplets()
    {
        Vector applets = new Vector(1);
        applets.addElement(applet);
        return applets.elements();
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

    /**
     * Streams are not kept.
     */
    public void setStream(String key, InputStream stream)
    {
    }

    public InputStream getStream(String key)
    {
        return null;
    }

    public Iterator getStreamKeys()
    {
        return new Vector().iterator();
    }
}
