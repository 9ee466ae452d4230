package Asd.Viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * JEdit - a numeric entry field placed on a form. It shows its value in the display unit of its
 * conversion factor and gives it back in the base unit. Enter reports event 1 and leaving the
 * field event 2 to the parent form.
 */
public class JEdit extends javax.swing.JTextField implements JSObject
{
    private int id = -1;
    private double convFactor = 0.0;
    private double convOffset = 0.0;
    private int decimals = -1;
    /**
     * The typing allowed, from a mask such as "[-][#][#][.#]"; null allows anything.
     */
    private String pattern = null;
    private transient AViewerContext context = null;

    public JEdit(AViewerContext context, int id, int x, int y, int width, int height,
        int foregroundClrId, int backgroundClrId, int fontId, int langStringId,
        int helpStringId, int style)
    {
        this.context = context;
        this.id = id;
        JForm.setupControl(this, context, x, y, width, height, foregroundClrId, backgroundClrId,
            fontId, helpStringId);
        setDocument(new PlainDocument()
        {
            public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException
            {
                String result = new StringBuilder(getText(0, getLength())).insert(offs, str)
                    .toString();
                if ( pattern == null || result.matches(pattern) )
                    super.insertString(offs, str, a);
            }
        });
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                ((JForm) getParent()).respondToEvent(JEdit.this.id, 1);
            }
        });
        addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent event)
            {
                ((JForm) getParent()).respondToEvent(JEdit.this.id, 2);
            }
        });
    }

    /**
     * Each [#] allows one digit, [-] a leading minus and [.#] a decimal point and one digit.
     */
    public void setFormat(int type, String mask)
    {
        pattern = mask.replace("[-]", "-?").replace("[.#]", "(\\.\\d?)?").replace("[#]", "\\d?");
    }

    /**
     * The value shown is kept in base units across the change of unit; without a conversion the
     * text stays as it was.
     */
    public void setConvFactor(double factor, double offset, int decimals)
    {
        double value = getNumValue();
        boolean keep = super.getText().length() == 0 || (factor == 0.0 && convFactor == 0.0);
        convFactor = factor;
        convOffset = offset;
        this.decimals = decimals;
        if ( !keep )
            setValue(value);
    }

    /**
     * The value in base units; text that is not a number counts as 0.
     */
    public double getNumValue()
    {
        return JStatic.fromDisplay(new Var(super.getText()).doubleValue(), convFactor, convOffset);
    }

    /**
     * Shows a value given in base units.
     */
    public void setValue(double value)
    {
        show(JStatic.format(JStatic.toDisplay(value, convFactor, convOffset), decimals));
    }

    /**
     * Text that the program sets is not held to the typing format.
     */
    private void show(String text)
    {
        String keep = pattern;
        pattern = null;
        setText(text);
        pattern = keep;
    }

    /**
     * Takes a value in base units as text, as toString gives it; without a conversion the text
     * shows as it is.
     */
    public void setValue(String value)
    {
        if ( convFactor != 0.0 )
            setValue(new Var(value).doubleValue());
        else
            show(value);
    }

    /**
     * The value in base units as text, as a settings row stores it.
     */
    public String toString()
    {
        return new Var(getNumValue()).toString();
    }

    public void getFocus()
    {
        requestFocus();
    }

    public void init()
    {
    }

    public void update()
    {
    }

    public void saveState(int n)
    {
    }

    public void restoreState(int n)
    {
    }

    public int getType()
    {
        return 7; // Edit type
    }
}
