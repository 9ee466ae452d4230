/*
 * A Swing radio button on a form whose label, tooltip, font and colours are looked up by id in an
 * AViewerContext. addListeners routes clicks, mouse enter, exit and move to handlers. Each handler
 * passes the control id and an event code from 0 to 3 to the parent JForm's respondToEvent. Style
 * bit 4 makes the button use the form's background and show its text in the background colour
 * while hovered. State slots keep the label id and the selection, and the configurator saves
 * style, ids and colours as one CSV row.
 */
package Asd.Viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.ButtonGroup;

/**
 * JRadioButton - a radio button control placed on a form.
 */
public class JRadioButton extends javax.swing.JRadioButton implements JSObject,Serializable
{
    /**
     * Indices into the context's string tables, with -1 meaning none.
     */
    private int langStringId = -1;
    private int helpStringId = -1;
    private int id = -1;
    /**
     * -1 keeps the default Swing font.
     */
    private int fontId = -1;
    private int style = 0;
    private Color backgroundColor = new Color(255,255,255);
    private Color foregroundColor = new Color(0,0,0);
    /**
     * Palette ids, where -1 selects the context's default colour.
     */
    private int foregroundClrId = 1;
    private int backgroundClrId = 0;
	/**
	 * Cached bounds, refreshed after setBounds by size and move.
	 */
	private int x,y,width,height;

    /**
     * Transient, and null until bind when made by the no-argument constructor. setText and the
     * colour methods need it set.
     */
    private transient AViewerContext context = null;

    static final long serialVersionUID = 7512010051120822963L; // Bump number when this object is modified

    public JRadioButton()
    {
		addListeners();
    }

    public JRadioButton(AViewerContext context, int id, int x, int y, int width, int height, 
        int foregroundClrId, int backgroundClrId, int fontId, int langStringId, 
        int helpStringId, int style )
    {
        this.context = context;
        this.langStringId = langStringId;
        this.helpStringId = helpStringId;
        this.style = style;
        this.fontId = fontId;

        // A font is applied only when an id is given.
        if ( this.fontId != -1)
            this.setFont( this.context.getFont(this.fontId) );
        
        this.foregroundClrId = foregroundClrId;
        this.backgroundClrId = backgroundClrId;

        if ( this.foregroundClrId != -1)
            this.foregroundColor = context.getColor(this.foregroundClrId);
        else
            this.foregroundColor = context.getForegroundColor();

        if ( this.backgroundClrId != -1)
            this.backgroundColor = context.getColor(this.backgroundClrId);
        else
            this.backgroundColor = context.getBackgroundColor();

        // Goes through the overridden setText, so CR/LF substitution is applied. The tooltip is
        // set only when the help string is non-empty.
        this.setText( this.context.getString(langStringId) );
        String tip = this.context.getString(helpStringId);
        if ( tip.length() > 0 )
            this.setToolTipText( tip );

        this.setBounds(x, y, width, height);
        this.id = id;
        this.x = x; this.y = y;
        this.width = width; this.height = height;
        this.setBackground(this.backgroundColor);
		this.setForeground(this.foregroundColor);
        
        // Listeners are added last, after the text, bounds and colours are set.
        this.addListeners();
    }

	/**
	 * Only plain mouse movement is forwarded, not dragging.
	 */
	private void addListeners()
	{
        this.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                onButtonClicked();
            }
        });

        this.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent event)
            {
				onMouseEnter();
            }
            
            public void mouseExited(MouseEvent event)
            {
				onMouseExit();
            }
        });

        this.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent event)
            {
				onMouseMove();
            }
        });
	}

    public boolean isFocusTraversable()
    {
        // Unlike the picture control, this button takes keyboard focus.
        return true;
    }

    public Dimension getPreferredSize()
    {
        // Layout managers see 100x25, while the real size comes from setBounds.
        return new Dimension(100,25);
    }

    public void saveState( int n )
    {
        // Key 0 holds the label id as an Integer and key 1 holds the selection as a Boolean.
        // restoreState casts each key back to the same type.
        context.setStateInfo( n, id, 0, new Integer(this.langStringId));
        context.setStateInfo( n, id, 1, new Boolean(this.isSelected()));
    }

    public void restoreState( int n )
    {
        this.langStringId = ((Integer)context.getStateInfo( n, id, 0)).intValue();
        // Uses getString and the inherited setText, so no CR/LF substitution is done here, unlike
        // in setLangString.
        super.setText(this.context.getString(this.langStringId));
        this.setSelected(((Boolean)context.getStateInfo( n, id, 1)).booleanValue());
    }

	// Radio buttons show no pictures; this does nothing.
	public void addPicture(String file) { }

    public void init() throws java.io.IOException
    {
        // With style bit 4 set, the button copies the form's background. At this point the parent
        // must be a JForm.
        if ( (this.style & 4) != 0 )
        {
            this.setBackground(((JForm)this.getParent()).getBkgdColor());
        }
    }

    // Methods that perform operations requested by the runtime manager ...
    public void bind( AViewerContext context )
    {
        this.context = context;
    }

	public void setCheckboxGroup(ButtonGroup group)
	{
		// The ButtonGroup keeps at most one member selected.
		group.add(this);
    }

    public void setLangString( double n )
    {
        this.langStringId = (int) n;
        // Without a context, only the id is stored and the text is left as it is.
        if ( this.context != null )
        {
            super.setText(this.context.DoCRLFSubstitution(this.context.getLangString(this.langStringId)));
        }
        this.repaint(); // bcs text has changed
    }

    public void setText(String text)
    {
        super.setText(this.context.DoCRLFSubstitution( text ));
    }
    
    public void setText( Object text )
    {
        // Lets script values such as numbers be shown as text through toString.
        setText(text.toString());
    }
    
    public void reEvaluate()
    {
        // Sends event code 0 to the form again without changing the selection.
        onButtonClicked();
    }
    
    public void size( int width, int height )
    {
        this.setBounds(getLocation().x, getLocation().y, width, height);
        this.width = getSize().width;
        this.height = getSize().height;
    }
    
    public void size( double width, double height )
    {
        size( (int) width, (int) height );
    }
    
    public void move( double x, double y )
    {
        // Casts truncate the coordinates. The int overload widens to double and back, so its
        // values arrive unchanged.
        this.setBounds((int) (x), (int)(y), this.getSize().width, this.getSize().height);
        this.x = this.getLocation().x;
        this.y = this.getLocation().y;
    }
    
    public void move( int x, int y )
    {
        move( (double)x, (double) y );
    }

    public void update()
    {
		// Reloads the label from the current id.
		setLangString( langStringId );
        this.repaint();
    }

    public int getType()
    {
        // 10 is the type code this control reports.
        return 10; // RadioButton type
    }

    public String getTypeName()
    {
        return "RadioButton";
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

	public void check()
	{
		// In a group, this deselects the other members.
		setSelected( true );
	}

	public boolean isChecked()
	{
		return isSelected();
	}

    public void useColor( double n, double bgnd )
    {
        // A bgnd of 0 applies the foreground at once. Otherwise the colour is stored, but with
        // style bit 4 set the form's background is shown instead.
        if ( bgnd == 0 ) 
        {
            this.foregroundColor = this.context.getColor(n);
            this.setForeground(this.foregroundColor);
        }
        else
        {
            this.backgroundColor = this.context.getColor(n);
            if ( (this.style & 4) != 0 )
                this.setBackground(((JForm)this.getParent()).getBkgdColor());
            else
                this.setBackground(this.backgroundColor);
        }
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
        // Writes one row of six fields, in the same order as the picture control's first row.
        this.context.writeToCSVFile(new Integer(style).toString());
        this.context.writeToCSVFile(new Integer(langStringId).toString());
        this.context.writeToCSVFile(new Integer(helpStringId).toString());
        this.context.writeToCSVFile(new Integer(id).toString());
        this.context.writeToCSVFile(Integer.toString(foregroundColor.getRGB()));
        this.context.writeToCSVFile(Integer.toString(backgroundColor.getRGB()));
        this.context.writeEOLToCSVFile();
    }

    public void readFromCSVFile()
    {
	    // Reads the fields in the order they were written. The values are only stored, and nothing
	    // here applies them to the component.
	    this.context.getLineFromCSVFile();
        style = context.readIntFromCSVFile();
        langStringId = context.readIntFromCSVFile();
        helpStringId = context.readIntFromCSVFile();
        id = context.readIntFromCSVFile();
        foregroundColor = new Color(context.readIntFromCSVFile());
        backgroundColor =  new Color(context.readIntFromCSVFile());
    }

    public void show()
    {
        super.show();
    }

    public void hide()
    {
        super.hide();
        // Repaints the parent so the area this button covered is redrawn.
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

    public void onButtonClicked()
    {
        // An exception from the form's handler, or a parent that is not a JForm, is reported.
        try {
            ((JForm) (this.getParent())).respondToEvent( id, 0 );
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void onMouseEnter()
    {
        // With style bit 4, hovering shows the text in the background colour, and onMouseExit
        // restores the foreground. Codes 1 to 3 are sent for enter, exit and move. Their failures
        // are ignored silently, while a click failure prints a stack trace.
        if ( (this.style & 4) != 0 )
        {
            this.setForeground(this.backgroundColor);
            this.repaint(); // Bcs colour has changed
        }
        try {
            ((JForm) (this.getParent())).respondToEvent( id, 1 );
        } catch (Exception e) {}
    }

    public void onMouseExit()
    {
        if ( (this.style & 4) != 0 )
        {
            this.setForeground(this.foregroundColor);
            this.repaint(); // Bcs colour has changed
        }
        try {
            ((JForm) (this.getParent())).respondToEvent( id, 2 );
        } catch (Exception e) {}
    }

    public void onMouseMove()
    {
        try {
            ((JForm) (this.getParent())).respondToEvent( id, 3 );
        } catch (Exception e) {}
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

    public void setLangStringId( int value )
    {
        int oldValue = this.langStringId;
        this.setLangString( value );
        // The event fires after the label has been updated, reporting the old and new ids.
        firePropertyChange("langStringId", oldValue, value);
    }

    public int getLangStringId()
    {
        return langStringId;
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
        
        this.setBackground(this.backgroundColor);
    }


    public java.lang.Integer getFontId()
    {
        return new Integer( fontId );
    }

    public void setFontId( java.lang.Integer value )
    {
        // value must not be null. getFont is called even for -1, unlike in the constructor.
        this.fontId = value.intValue();
        this.setFont( this.context.getFont(this.fontId) );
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

    public String getGennySetupCode()
    {
        // This control has no setup lines, so the result is always empty.
        String code = new String("");

        return (code);
    }
}
