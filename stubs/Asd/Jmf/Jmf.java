package Asd.Jmf;

import java.awt.Graphics;
import java.net.URL;

import javax.swing.JComponent;

/**
 * Jmf - STAND-IN for the metafile renderer, which is not part of this project. It only records
 * the metafile named to it and paints a blank framed placeholder in its place.
 */
public class Jmf extends JComponent
{
    private URL url = null;

    public Jmf(boolean flag)
    {
    }

    public void reset()
    {
        url = null;
    }

    public void addUrl(URL url)
    {
        this.url = url;
    }

    public void addURL(String url) throws java.io.IOException
    {
        this.url = new URL(url);
    }

    public void paint(Graphics g)
    {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.setColor(getForeground());
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
