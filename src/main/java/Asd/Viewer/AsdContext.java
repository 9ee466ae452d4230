/*
 * Base services every context supplies: the standalone flag and its setter, document base and root
 * path, the frame, the main menu and image icon loading.
 */
package Asd.Viewer;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;

public interface AsdContext
{
  boolean isStandalone();
  URL getDocumentBase();
  String getRootPath();
  java.awt.Frame getFrame();
  ImageIcon loadImageIcon(String fileName, String altText);
  JMenuBar getMainMenu();
  void setStandalone();
  String getSubString(String base64String);
}
