/*
 * Shows a form's picture control, drawing either frames held by a JAnimation or, for ".jmf"/".wmf"
 * files, content loaded and painted by the Jmf superclass. Colours are looked up by palette id in
 * the AViewerContext, and an id of -1 falls back to the context's default colours. The animation
 * is created the first time init, addPicture, setImage or readFromCSVFile needs it, and init adds
 * "clogo.png" when it has no frames. saveState and restoreState keep the current frame index per
 * slot. The configurator writes the settings and frame names as CSV rows, and getGennySetupCode
 * emits script lines that add the same frames again.
 */
package Asd.Viewer;

import Asd.Jmf.Jmf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;

public class JPicture extends Jmf implements JSObject,Serializable
{
    /**
     * Index of the label string. It is stored, saved and written to the CSV row, but nothing here
     * uses it for drawing.
     */
    private int langStringId = -1;
    private int helpStringId = -1;
    private int id = -1;
    private int style = 0;
    private Color backgroundColor = new Color(255,255,255);
    private Color foregroundColor = new Color(0,0,0);
    /**
     * Palette indices for the two colours. A value of -1, in the constructor or in the id setters,
     * selects the context's default colour instead.
     */
    private int foregroundClrId = 1;
    private int backgroundClrId = 0;
    /**
     * Holds the frame list and the current index. It stays null until init, addPicture, setImage
     * or readFromCSVFile creates it, and the navigation methods call it directly.
     */
    private JAnimation animation=null;
    /**
     * Set to true when init inserts the fallback "clogo.png". It is cleared whenever a frame with
     * any other name is added.
     */
    private boolean usingDefaultImage = false;

    /**
     * The "bitmaps/" path of the last .jmf/.wmf file given to the superclass. getGennySetupCode
     * uses it only when there is no animation.
     */
    private String imagePath = null;
    /**
     * Transient, so it is null after deserialization until bind supplies it again.
     */
    private transient AViewerContext context = null;
    /**
     * Cached bounds, refreshed after setBounds by size and move. The width and height set the size
     * of any JAnimation created later.
     */
    private int x, y, width, height;

    int numPictures = 0; // No of pictures
    static final long serialVersionUID = -2876899385795417949L; // Bump number when this object is modified

    public JPicture()
    {
        super(false);
    }

    public JPicture(AViewerContext context, int id, int x, int y, int width, int height, 
        int foregroundClrId, int backgroundClrId, int fontId, int langStringId, 
        int helpStringId, int style )
    {
        super(false);
        this.context = context;
        this.langStringId = langStringId;
        this.helpStringId = helpStringId;
        this.style = style;

        this.foregroundClrId = foregroundClrId;
        this.backgroundClrId = backgroundClrId;

        // A palette id such as 3 takes context colour 3, while -1 takes the context default. The
        // same rule is used for the background below.
        if ( this.foregroundClrId != -1)
            this.foregroundColor = context.getColor(this.foregroundClrId);
        else
            this.foregroundColor = context.getForegroundColor();

        if ( this.backgroundClrId != -1)
            this.backgroundColor = context.getColor(this.backgroundClrId);
        else
            this.backgroundColor = context.getBackgroundColor();

        setBounds(x, y, width, height);
        this.id = id;
        this.x = x; this.y = y;
        this.width = width; this.height = height;
        // Only the background is applied to the component here. The foreground colour is kept in
        // its field.
        setBackground(this.backgroundColor);
    }

    public boolean isFocusTraversable()
    {
        // Keeps the picture out of keyboard focus traversal.
        return false;
    }

    public Dimension getPreferredSize()
    {
        // Layout managers always see a fixed 10x10 size. The real size comes from setBounds.
        return new Dimension(10,10);
    }

    public void saveState( int n )
    {
        // Stores the current frame index under slot n and key (id, 0). restoreState reads back the
        // Integer stored under that same key.
        context.setStateInfo( n, id, 0, new Integer(animation.getIndex()));
    }

    public void restoreState( int n )
    {
        // Goes through setIndex, so the animation moves to the saved frame.
        setIndex(((Integer)context.getStateInfo( n, id, 0)).intValue());
    }

    public void paint(java.awt.Graphics g)
    {
        try
        {
            // Uses the last pixel coordinates so the outline fits inside the component. For
            // example, a 50x20 control gets a rectangle from 0,0 to 49,19.
            int right = this.getSize().width-1;
            int bottom = this.getSize().height-1;

            // Picks one way to render: Jmf content is painted by the superclass, animation frames
            // are drawn at the origin, and otherwise an outline placeholder is drawn. Any
            // exception thrown while drawing is ignored, and the paint simply ends.
            if ( animation != null && animation.isJmfImage() == true )
                super.paint(g);
            else

            if ( animation != null && animation.getNumImages()!=0)
                animation.displayImage(g, 0, 0);

            else
                g.drawRect(0, 0, right, bottom);

        } catch (Exception e) {}
    }

    public void init() throws java.io.IOException
    {
        // The animation is sized from the cached width and height, so the bounds should be set
        // before init.
        if (animation == null)
            animation = new JAnimation(context, this, 0,0, this.width, this.height);

        if (animation.getNumImages()==0)
        {
            // The flag is set after addPicture, because addPicture clears it only for other names.
            this.addPicture(0,"clogo.png");
            usingDefaultImage = true;
        }
        animation.run();
    }

    // Methods that perform operations requested by the runtime manager ...
    public void bind( AViewerContext context )
    {
        this.context = context;
    }

    public void setLangString( double n )
    {
        // The cast truncates the value, so 3.9 becomes id 3.
        this.langStringId = (int) n;
        this.repaint();
    }

    public void size( int width, int height )
    {
        // Keeps the current location and stores the size that setBounds actually applied.
        this.setBounds(getLocation().x, getLocation().y, width, height);

        this.width = getSize().width;
        this.height = getSize().height;
    }

    /**
     * Overload for script callers. The casts truncate toward zero.
     */
    public void size( double width, double height )
    {
        size( (int) width, (int) height );
    }

    public void move( int x, int y )
    {
        this.setBounds(x,y,getSize().width, getSize().height);
        this.x = getLocation().x;
        this.y = getLocation().y;
    }

    public void move( double x, double y )
    {
        move( (int) x, (int) y );
    }

    public void update()
    {
        this.repaint();
    }

    public void update( Graphics g )
    {
        // Paints directly instead of going through the inherited update.
        paint( g );
    }

    public int getType()
    {
        return 15; // Picture type
    }

    public String getTypeName()
    {
        return "Picture";
    }

    public int getId()
    {
        return id;
    }

    public void getFocus()
    {
        this.requestFocus();
    }

    public void setFocus()
    {
        this.requestFocus();
    }

    /**
     * A bgnd of 0 selects the foreground, and any other value selects the background. Only the
     * stored Color fields change here, and setBackground is not called.
     */
    public void useColor( double n, double bgnd )
    {
        if ( bgnd == 0 )
            foregroundColor = this.context.getColor(n);
        else
            backgroundColor = this.context.getColor(n);
        this.repaint(); // Bcs colour has changed
    }

    public void useStyle( int n )
    {
        style = n;
        this.repaint(); // Bcs style has changed
    }

    // Methods that handle the configurator requirements
    public void writeToCSVFile()
    {
        // First row, in this order: style, langStringId, helpStringId, id, foreground RGB,
        // background RGB. Next comes a row with the frame count, then one row per frame name. With
        // no animation the count row is "0". readFromCSVFile expects exactly this layout.
        context.writeToCSVFile(new Integer(style).toString());
        context.writeToCSVFile(new Integer(langStringId).toString());
        context.writeToCSVFile(new Integer(helpStringId).toString());
        context.writeToCSVFile(new Integer(id).toString());
        context.writeToCSVFile(Integer.toString(foregroundColor.getRGB()));
        context.writeToCSVFile(Integer.toString(backgroundColor.getRGB()));
        context.writeEOLToCSVFile();
        
        if ( animation == null )
        {
            context.writeToCSVFile("0");
            context.writeEOLToCSVFile();
        }
        else
        {
            int count = animation.getNumImages(); 
            context.writeToCSVFile(new Integer(count).toString());
            context.writeEOLToCSVFile();
    
            for(int i=0; i<count; i++) 
            {
                context.writeToCSVFile(animation.getValue(i));
                context.writeEOLToCSVFile();
            }
        }
    }

    public void readFromCSVFile()
    {
        String value;
        // Each getLineFromCSVFile loads the next row, and each read call takes the next field of
        // that row.
        context.getLineFromCSVFile();
        style = context.readIntFromCSVFile();
        langStringId = context.readIntFromCSVFile();
        helpStringId = context.readIntFromCSVFile();
        id = context.readIntFromCSVFile();
        // The colour is rebuilt from the int written by getRGB.
        foregroundColor = new Color(context.readIntFromCSVFile());
        backgroundColor =  new Color(context.readIntFromCSVFile());

        // Purges the existing frames so the file's list replaces them rather than being added to
        // them.
        if ( this.animation != null )
            animation.purge();
        context.getLineFromCSVFile();
        // A count of 0 or less reads no frame rows and leaves the animation empty or null.
        int count = context.readIntFromCSVFile(); // Get no of pictures
        if ( count > 0 )
        {
            if ( animation == null )
                animation = new JAnimation(context,this,0,0, this.width, this.height);

            for(int i=0; i<count; i++)
            {
                context.getLineFromCSVFile();
                value = context.readFromCSVFile();
                // Empty names are skipped, but i still advances, so each later frame keeps its
                // slot from the file.
                if (value.length() > 0)
                {
                    // The file holds the names as stored, with bitmaps/ before them.
                    value = value.substring(value.lastIndexOf('/') + 1);
                    animation.add(i,value);
                    if ( value.compareTo("clogo.png") != 0 )
                        usingDefaultImage = false;
                }
            }
        }
    }

    // Methods that perform run-time operations requested by the script ...
    public void addPicture( int loc, String file )
    {
        if ( animation == null )
            animation = new JAnimation(context,this,0,0, this.width, this.height);

        // Any name containing ".jmf" or ".wmf", in any case, goes to the superclass instead of the
        // animation. For example, "Logo.WMF" is loaded that way.
        if ( file.toLowerCase().indexOf(".jmf") < 0 && file.toLowerCase().indexOf(".wmf") < 0 )
        {
            animation.add(loc, file);
            if ( file.compareTo("clogo.png") != 0 )
                usingDefaultImage = false;
        }

        else
        {
            // In applet mode the "bitmaps/" path is resolved against the document base. When
            // standalone, a file URL is built from the root path. Load failures are ignored, and
            // imagePath keeps the new value.
            super.reset();
            this.imagePath = "bitmaps/" + file;
            try
            {
                if ( !this.context.isStandalone() )
                {
                    URL imgUrl = new URL( context.getDocumentBase(), imagePath );
                    super.addUrl( imgUrl );
                }
                else
                {
                    String mediaUrl = "file:/" + new String(this.context.getRootPath()) + this.imagePath;
                    super.addURL(mediaUrl);
                }

            } catch (Exception e) {}
        }
    }

    /**
     * These navigation calls require the animation to exist already, which is done by init,
     * addPicture or setImage.
     */
    public void first()
    {
        animation.first();
    }

    public void prev()
    {
        animation.prev();
    }

    public void next()
    {
        animation.next();
    }

    public void last()
    {
        animation.last();
    }

    public void remove( int loc )
    {
        animation.remove(loc);
    }

    /**
     * The increment is passed straight to the animation.
     */
    public void setIncrement( int loc )
    {
        animation.setIncrement( loc );
    }

    public void setIndex( int loc )
    {
        animation.setIndex( loc );
    }

    public void setPictureIndex( int loc )
    {
        animation.setIndex( loc );
    }

    public void setIndex( String loc )
    {
        // Parses decimal text and truncates it, so "2.7" selects frame 2. Text that is not a
        // number throws NumberFormatException.
        Double i = new Double(loc);
        animation.setIndex( i.intValue() );
    }

    public void setIndex( Var loc )
    {
        animation.setIndex( loc.intValue() );
    }

    public void setIndex( double loc )
    {
        animation.setIndex( (int) loc );
    }

    public void setValue(int loc, String val) 
    { 
        // Lowercases the name for the .jmf/.wmf test and for imagePath. An IOException while
        // loading clears imagePath. In every case, the original val is then stored in the
        // animation at loc.
        String sVal = new String(val.toLowerCase());
        if ( sVal.indexOf(".jmf") >= 0 || sVal.indexOf(".wmf") >= 0 )
        {
            super.reset();
            this.imagePath = "bitmaps/" + sVal.toLowerCase();
            try
            {
                if ( !this.context.isStandalone() ) {
                    URL imgUrl = new URL( context.getDocumentBase(), imagePath );
                    super.addUrl( imgUrl );
                }
                else
                {
                    String mediaUrl = "file:/" + new String(this.context.getRootPath()) + this.imagePath;
                    super.addURL(mediaUrl);
                }

            } catch (java.io.IOException e) { imagePath = ""; }
        }
        animation.setValue( loc, val );
    }

    public void start()
    {
        // Starts and stops the animation's own playback.
        animation.startAnimation();
    }

    public void stop()
    {
        animation.stopAnimation();
    }

    public void show()
    {
        super.show();
    }

    public void hide()
    {
        super.hide();
        // Repaints the parent so the area this control covered is redrawn. This requires the
        // control to have a parent.
        this.getParent().repaint();
    }

    public void enable()
    {
        super.enable();
    }

    public void disable()
    {
        super.disable();
    }

    /*-*-*-*-*-*-*-*-*-  EVENT HANDLING METHODS -*-*-*-*-*-*-*-*-*/

    public void onTimerTick()
    {
        ((JForm) (this.getParent())).respondToEvent( id, 0 );
    }

    void writeObject(ObjectOutputStream s) throws IOException
    {
        // Writes the non-transient fields in the default way. The context is not written.
        s.defaultWriteObject();
    }

    void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
    }

     /*-*-*-*-*-*-*-*-*-*-*-*-* GO GENNY GO *-*-*-*-*-*-*-*-*-*-*-*-*/

    public void setId( int value )
    {
        this.id = value;
    }

    public void setHelpStringId( int value )
    {
        this.helpStringId = value;
    }

    public int getHelpStringId()
    {
        return helpStringId;
    }

    public int getForegroundClrId()
    {
        return foregroundClrId;
    }

    public int getBackgroundClrId()
    {
        return backgroundClrId;
    }

    public void setForegroundClrId( int value )
    {
        // Applies the same -1 rule as the constructor, then sets the component's foreground. The
        // context must be bound first.
        this.foregroundClrId = value;
        if ( this.foregroundClrId != -1)
            this.foregroundColor = this.context.getColor(this.foregroundClrId);
        else
            this.foregroundColor = this.context.getForegroundColor();
        
        this.setForeground(this.foregroundColor);
    }

    public void setBackgroundClrId( int value )
    {
        this.backgroundClrId = value;
        if ( this.backgroundClrId != -1)
            this.backgroundColor = this.context.getColor(this.backgroundClrId);
        else
            this.backgroundColor = this.context.getBackgroundColor();
        
        // The background counterpart of setForegroundClrId.
        this.setBackground(this.backgroundColor);
    }

    public void setStyle( int value )
    {
        this.style = value;
        this.repaint(); // Bcs style has changed
    }

    public int getStyle()
    {
        return style;
    }

    /**
     * Builds one addPicture line per frame, using the file name without its directory, and joins
     * them with a newline and two tabs. For example, pic1 with frames "bitmaps/a.png" and "b.png"
     * gives: pic1.addPicture( 0, "a.png" ); followed by pic1.addPicture( 1, "b.png" );. With no
     * animation but a stored imagePath, it gives a single setImage line. Otherwise it returns an
     * empty string.
     */
    public String getGennySetupCode()
    {
        String code = new String("");

        if ( this.animation != null )
        {
            int count = animation.getNumImages();
            for(int i=0; i<count; i++)
            {
                if ( i > 0 )
                    code += "\n\t\t";

                String imgPath = animation.getValue(i).toString();
                int ind = imgPath.lastIndexOf('/');
                code += new String(this.getName() + ".addPicture( " + i + ", \"" + imgPath.substring(ind+1) + "\" );");
            }
        }
        else if (this.imagePath != null && this.imagePath.length() > 0)
            code = new String(this.getName() + ".setImage( \"" + this.imagePath + "\" );");

        return (code);
    }

	public int getIncrement() {
		return animation.getIncrement();
	}

	public int getIndex() {
		return animation.getIndex();
	}

	public int getPictureIndex() {
		return animation.getIndex();
	}

	public String getImage() {
		// Returns the current frame's file name without its directory. A value that is empty or a
		// single space gives "".
		String imgPath = animation.getValue(animation.getIndex()).toString();
        if (imgPath.length() == 0 || imgPath.compareTo(" ") == 0)
            return new String("");
            
        int ind = imgPath.lastIndexOf('/');
		return imgPath.substring(ind+1);
	}

	public void setImage(String imagePath) {
        if ( this.animation == null )
            this.animation = new JAnimation(context,this,0,0, this.width, this.height);

        // Adds the file at the animation's current index. A .jmf/.wmf name goes to the superclass
        // instead, as in addPicture.
        this.addPicture(this.animation.getIndex(), imagePath);
	}
}
