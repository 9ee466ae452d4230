/*
 * Applet base class whose one static viewer context is shared by all instances and read through
 * getViewerContext.
 */
package Asd.Viewer;

import javax.swing.JApplet;

public class ADefaultViewer extends JApplet
{
  protected static AViewerContext viewerContext;
  public ADefaultViewer() { }

  public static AViewerContext getViewerContext()
  {
    return viewerContext;
  }
}
