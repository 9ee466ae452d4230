/*
 * Maps file names to images: the first image stored under a name is kept, later adds are ignored,
 * and unknown names return null.
 */
package Asd.Viewer;

import java.awt.Image;
import java.util.Hashtable;

public class ImageCache
{
  private Hashtable cache;

  public ImageCache(AViewerContext context)
  {
    cache = new Hashtable(32);
  }

  public void addImage(String fileName, Image im)
  {
    if (cache.containsKey(fileName)) return;
    cache.put(fileName, im);
  }

  public Image getImage(String fileName)
  {
    if(!cache.containsKey(fileName)) return null;
    return (Image)cache.get(fileName);
  }
}
