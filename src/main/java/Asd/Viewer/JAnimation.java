/*
 * Plays a sequence of image frames for a component. Names are added by position and mapped to
 * bitmaps/ paths, then loaded through a static cache shared by all instances and a MediaTracker.
 * Frames are drawn at an offset, scaled when a size is given. Each call to run performs one step:
 * it loads the images if needed, repaints, advances the index with wraparound, and blocks while
 * stopped when not on the event thread. startAnimation and setSleepTime notify to release that
 * wait. Public mutators synchronize on the instance, which is also the monitor run waits on.
 */
package Asd.Viewer;

import Asd.Jmf.Jmf;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.JComponent;

public class JAnimation implements Runnable, ImageObserver
{
  /**
   * Parallel lists: imageNames holds bitmaps/ paths and loadedImages the Image at the same
   * position; loadImages rebuilds loadedImages from the names.
   */
  private Vector loadedImages,   
                 imageNames;   

  /**
   * Current frame, kept by the setters within 0..numImages; the value numImages itself means no
   * frame is drawn.
   */
  private int index;           

  private boolean imagesLoaded = false,
                             stopped = false;

  /**
   * width and height stay 0 with the four-argument constructor, which makes displayImage draw at
   * natural size; sleepTime is kept at 100 or more.
   */
  private int numImages = 0,
              x, y,            
              width, height,   
              sleepTime = 100; 

  private transient AViewerContext context;

  private JComponent component;
  private MediaTracker tracker;

  private boolean sleepSet = false;
  /**
   * Shared by every instance and created by the first init or bind, so a given file name is
   * fetched from the context once across all animations.
   */
  private static ImageCache imageCache = null;

  public JAnimation(AViewerContext context, JComponent fc, int x, int y, int w, int h)
  {
    width = w;
		height = h;
    init(context, fc, x, y);
  }

  public JAnimation(AViewerContext context, JComponent fc, int x, int y)
  {
    init(context, fc, x, y);
  }

  private void init(AViewerContext context, JComponent fc, int x, int y)
  {
    this.context = context;
    if(imageCache == null) imageCache = new ImageCache(this.context);
    component = fc;
    this.x = x;
    this.y = y;
    imageNames = new Vector(1,1);
    loadedImages = new Vector(1,1);
    imageNames.setSize(numImages);
    loadedImages.setSize(numImages);
    for (int i = 0; i < numImages; i++)
    {
      String Specifier = new String("bitmaps/img00" +
              ((i + 1 < 10) ? "0" : "") + (i + 1) + ".gif");
      imageNames.setElementAt(Specifier, i);
    }
  }

  public synchronized void setSleepTime(int Time)
  {
    // Example: 40 becomes 100 and 250 stays 250; the notify wakes a run call waiting while
    // stopped.
    sleepTime = Math.max(Time, 100);
    sleepSet = true;
    stopped = false;
    notify();
  }

  public synchronized void paint(Graphics g)
  {
    // tracker is created by loadImages, so paint relies on loadImages having run first.
    imagesLoaded = tracker.checkAll();
    if(imagesLoaded && numImages != 0)
    {
      Rectangle r = g.getClipBounds();
      g.clearRect(r.x, r.y, r.width, r.height);
      displayImage(g);
    }
    else g.drawString("Loading...", 0, 20);
  }

  public synchronized void displayImage(Graphics g)
  {
    displayImage(g, 0, 0);
  }

  public synchronized void displayImage(Graphics g, int x, int y)
  {
    imagesLoaded = tracker.checkAll();
    if(imagesLoaded && numImages != 0 && index < numImages)
    {
      if(component.isShowing())
      {
        Image im = (Image)loadedImages.elementAt(index);
        // type 15: the component is a Jmf player, which paints itself
        if(((JSObject)component).getType() == 15 && isJmfImage())
        {
          ((Jmf)component).paint(g);
          return;
        }
        if(im == null) { g.fillRect(0, 0, 1000, 1000); return; }
        try
        {
          Rectangle r = g.getClipBounds();
          // Example: a 50 by 40 clip with width 100 and height 80 is widened to 100 by 80 at the
          // same origin.
          if(r.width < width || r.height < height)
					{
						g.setClip(r.x, r.y, width, height);
					}
          // Positions add the instance offset to the caller's, so displayImage(g) draws at (x, y).
          if(width == 0 || height == 0) g.drawImage(im, this.x + x, this.y + y, this);
          else g.drawImage(im, this.x + x, this.y + y, width, height, this);
        }
        catch(Exception unused) { g.fillRect(0, 0, 1000, 1000); }
        return;
      }
    }
    // Reached when the images are not all loaded, the list is empty, index is out of range or the
    // component is not showing.
    g.fillRect(0, 0, 1000, 1000);
  }

  public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
  {
    // FRAMEBITS means another frame of a multi-frame image is ready; ALLBITS means the image is
    // complete, and then one animation step runs.
    if((flags & FRAMEBITS) == FRAMEBITS) component.repaint();
    if((flags & ALLBITS) != 0)
    {
      run();
      return true;
    }
    return false;
  }

  /**
   * One step per call: there is no loop or sleep here.
   */
  public void run()
  {
    // Goes on from the current frame: with 3 loaded images index 2 wraps back to 0.
    loadImages();
    try
    {
      if(imagesLoaded)
			{
				if(!(component instanceof JForm)) component.repaint();
			  if(!stopped) index++;
			  if(index == numImages) index = 0;
			}
      synchronized(this)
      {
        // Stopped, the thread that plays the animation waits; the event thread, which adds and
        // inits pictures, never does.
        while (stopped && !EventQueue.isDispatchThread()) wait();
      }
      imagesLoaded = tracker.checkAll();
    }
    catch(InterruptedException unused) { }
  }

  boolean fetchImages(Vector images)
  {
    // A null list counts as success.
    if(images == null) return true;
    int size = images.size();
    context.getNextTrackerID();
    for(int i = 0; i < size; i++)
    {
      Object obj = images.elementAt(i);
      // Names are replaced in place by the cached or newly fetched Image but are not added to the
      // tracker in this pass; only entries that are already Image objects are tracked, all under
      // id 0.
      if(obj instanceof String)
      {
        String imageSpecifier = (String)obj;
        Image ima = imageCache.getImage(imageSpecifier);
        if(ima == null)
				{
          ima = context.getImage(imageSpecifier);
          imageCache.addImage(imageSpecifier, ima);
  			}
        images.setElementAt(ima, i);
        continue;
      }
      tracker.addImage((Image)obj, 0);
    }
    // Blocks until every tracked image has finished or failed; an interrupt ends the wait early
    // and is dropped.
    try { tracker.waitForAll(); } catch(InterruptedException e) { }
    // One failed image under id 0 makes the whole set count as not loaded.
    if(tracker.isErrorID(0)) return false;

    component.repaint();
    return true;
  }

  int loadImages()
  {
    // Reloads only after imagesLoaded has been cleared and when there is something to load; it
    // returns 1 only when fetching fails and 0 otherwise.
    if(!imagesLoaded && numImages != 0)
    {
      tracker = new MediaTracker(component);
      loadedImages.removeAllElements();
      loadedImages.setSize(numImages);
      for(int i = 0; i < numImages; i++)
      {
        String imageSpecifier = (String)imageNames.elementAt(i);
	      // Names containing .jmf keep a null slot; displayImage hands such frames to the
	      // component when its type is 15.
	      if(imageSpecifier.toLowerCase().indexOf(".jmf") < 0)
        {
          Image  im = imageCache.getImage(imageSpecifier);
          if(im == null)
					{
	          im = context.getImage(imageSpecifier);
						imageCache.addImage(imageSpecifier, im);
					}
          loadedImages.setElementAt(im, i);
        }
      }
      imagesLoaded = fetchImages(loadedImages);
      if(!imagesLoaded) return 1;
    }
    return 0;
  }

  public synchronized void add(int index, String name)
  {
    add(index, name, true);
  }

  /**
   * Example: "Logo.BMP" becomes "logo.bmp", then "logo.gif", and is stored as "bitmaps/logo.gif".
   * Text after the first matched extension is dropped, so "a.fif.x" gives "bitmaps/a.jpg".
   * Inserting shifts later frames, and clearing imagesLoaded makes the next loadImages rebuild
   * loadedImages.
   */
  public synchronized void add(int index, String name, boolean run)
  {
    sleepSet = false;
    String dir = "bitmaps/";
    String Specifier = new String(name.toLowerCase());
    int n = Specifier.indexOf(".fif");
    if(n > -1) Specifier = Specifier.substring(0, n) + ".jpg";
    n = Specifier.indexOf(".bmp");
    if(n > -1) Specifier = Specifier.substring(0, n) + ".gif";
    n = Specifier.indexOf(".wmf");
    if(n > -1) Specifier = Specifier.substring(0, n) + ".jmf";
    Specifier = dir + Specifier;
    imageNames.insertElementAt(Specifier, index);
    numImages++;
    imagesLoaded = false;
    // With run true, one step runs at once, so all images load synchronously on the calling
    // thread.
    if(run) run();
  }

  public synchronized void first()
  {
    index = 0;
    update();
  }

  public synchronized void prev()
  {
    index--;
    index = Math.max(index, 0);
    update();
  }

  public synchronized void next()
  {
    index++;
    // Example: with 3 images index 2 stays 2; with no images it becomes -1.
    index = Math.min(index, numImages - 1);
    update();
  }

  public synchronized void last()
  {
    index = numImages - 1;
    update();
  }

  public synchronized void remove(int index)
  {
    if(numImages < 1) return;
    imageNames.removeElementAt(index);
    loadedImages.removeElementAt(index);
    numImages--;
    // Clamped to the new count, so removing the frame in view when it is last leaves index equal
    // to numImages, and displayImage then fills instead of drawing.
    this.index = Math.min(this.index, numImages);
    update();
  }

  public synchronized void setIncrement(int value)
  {
    setSleepTime(value);
  }

  public synchronized int getIncrement()
  {
    return sleepTime;
  }

  public synchronized void setIndex(int value)
  {
    index = Math.max(value, 0);
    // The upper bound is numImages, not numImages - 1, matching remove.
    index = Math.min(index, numImages);
    update();
  }

  /**
   * On an empty animation this adds and runs. Otherwise an in-range index has its name replaced,
   * with the same extension mapping as add, and becomes current. An out-of-range index changes
   * nothing, and loadImages then reloads only if a name changed.
   */
  public synchronized void setValue(int index, String name)
  {
    sleepSet = false;
    if(numImages == 0)
    {
      add(index, name);
      return;
    }
    if(index >= 0 && index < numImages)
    {
      imagesLoaded = false;
      String dir = "bitmaps/";
      String Specifier = new String(name.toLowerCase());
      int n = Specifier.indexOf(".fif");
      if(n > -1) Specifier = Specifier.substring(0, n) + ".jpg";
      n = Specifier.indexOf(".bmp");
      if(n > -1) Specifier = Specifier.substring(0, n) + ".gif";
      n = Specifier.indexOf(".wmf");
      if(n > -1) Specifier = Specifier.substring(0, n) + ".jmf";
      Specifier = dir + Specifier;
      imageNames.setElementAt(Specifier, index);
	    this.index = index;
    }
    loadImages();
  }

  public synchronized Var getValue(int index)
  {
    if(index >= 0 && index < numImages)
    {
	    // Returns the stored path, with the bitmaps/ prefix and mapped extension, not the name
	    // that was passed in.
	    return new Var((String)imageNames.elementAt(index));
    }
    return new Var();
  }

  public synchronized int getNumImages()
  {
    return numImages;
  }

  public synchronized int getIndex()
  {
    return index;
  }

  public synchronized boolean isJmfImage()
  {
    // Reads the name at the current index, so index must be within the list.
    String image = (String)imageNames.elementAt(index);
    if(image.toLowerCase().indexOf(".jmf") >= 0) return true;
    return false;
  }

  public synchronized void startAnimation()
  {
    loadImages();
    stopped = false;
    notify();
  }

  public synchronized void stopAnimation()
  {
    // setSleepTime clears stopped, so it is set after.
    setSleepTime(0);
    stopped = true;
  }

  public void update()
  {
    component.repaint();
  }

  /**
   * notify needs this object's monitor, so the caller must hold it or Java throws
   * IllegalMonitorStateException.
   */
  public void imageUpdate()
  {
    notify();
  }

  public void update(Graphics g)
  {
    paint(g);
  }

  /**
   * index and imagesLoaded are left as they are; with numImages at 0, loadImages does nothing
   * until the next add.
   */
  public synchronized void purge()
  {
    loadedImages.removeAllElements();
    imageNames.removeAllElements();
    numImages = 0;
  }

  /**
   * Replaces the context; the static cache, if already created, is kept.
   */
  void bind(AViewerContext context)
  {
    this.context = context;
    if(imageCache == null) imageCache = new ImageCache(this.context);
  }
}
