package Asd.Viewer;

import java.util.Locale;

import javax.swing.plaf.basic.BasicHTML;

/**
 * JStatic - a label placed on a form. It shows a language string, or a value; numbers are shown
 * in the display unit that its conversion factor gives.
 */
public class JStatic extends javax.swing.JLabel implements JSObject
{
    private int id = -1;
    private int langStringId = -1;
    private String text = "";
    private double convFactor = 0.0;
    private double convOffset = 0.0;
    private int decimals = -1;
    /**
     * The number shown, in base units; null when the label shows text.
     */
    private Double value = null;
    private transient AViewerContext context = null;

    public JStatic(AViewerContext context, int id, int x, int y, int width, int height,
        int foregroundClrId, int backgroundClrId, int fontId, int langStringId,
        int helpStringId, int style)
    {
        this.context = context;
        this.id = id;
        JForm.setupControl(this, context, x, y, width, height, foregroundClrId, backgroundClrId,
            fontId, helpStringId);
        setVerticalAlignment(TOP);
        setLangString(langStringId);
    }

    /**
     * A factor of 0 leaves values as they are; otherwise a value shows as value / factor + offset,
     * e.g. 10 (kW) with factor 3.521126761 shows 2.84 (TR).
     */
    static double toDisplay(double value, double factor, double offset)
    {
        return (factor == 0.0) ? value : value / factor + offset;
    }

    static double fromDisplay(double value, double factor, double offset)
    {
        return (factor == 0.0) ? value : (value - offset) * factor;
    }

    /**
     * Rounds to the given decimals; with -1 to at most three, dropping trailing zeros.
     */
    static String format(double value, int decimals)
    {
        if ( decimals < 0 )
            return new Var(Math.rint(value * 1000.0) / 1000.0).toString();
        return String.format(Locale.US, "%." + decimals + "f", new Double(value));
    }

    public void setLangString(double n)
    {
        langStringId = (int) n;
        setText(context.getLangString(langStringId));
    }

    public void setValue(String value)
    {
        langStringId = -1;
        setText(value);
    }

    public void setValue(double value)
    {
        setValue(format(toDisplay(value, convFactor, convOffset), decimals));
        this.value = new Double(value);
    }

    public void setValue(Var value)
    {
        setValue(value.toString());
    }

    /**
     * A label taller than one line wraps its text.
     */
    public void setText(String text)
    {
        if ( context == null )
            return;
        value = null;
        this.text = context.DoCRLFSubstitution(text == null ? "" : text);
        if ( getHeight() > 24 || this.text.indexOf('\n') >= 0 )
            super.setText("<html>" + this.text.replace("&", "&amp;").replace("<", "&lt;")
                .replace("\n", "<br>") + "</html>");
        else
            super.setText(this.text);
    }

    public void setText(Object text)
    {
        setText(text.toString());
    }

    public String getText()
    {
        return text;
    }

    /**
     * The label UI builds its HTML view from getText(), which gives the plain text, and so drops
     * it: the view is built again from the text shown.
     */
    protected void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        super.firePropertyChange(name, oldValue, newValue);
        String shown = super.getText();
        if ( getClientProperty(BasicHTML.propertyKey) == null && BasicHTML.isHTMLString(shown) )
            BasicHTML.updateRenderer(this, shown);
    }

    /**
     * Without decimals a number shows with at most three.
     */
    public void setConvFactor(double factor, double offset)
    {
        setConvFactor(factor, offset, -1);
    }

    /**
     * A number already shown is shown again in the new unit.
     */
    public void setConvFactor(double factor, double offset, int decimals)
    {
        convFactor = factor;
        convOffset = offset;
        this.decimals = decimals;
        if ( value != null )
            setValue(value.doubleValue());
    }

    public void init()
    {
    }

    /**
     * A label showing a language string takes it again in the current language.
     */
    public void update()
    {
        if ( langStringId >= 0 )
            setLangString(langStringId);
    }

    public void saveState(int n)
    {
    }

    public void restoreState(int n)
    {
    }

    public int getType()
    {
        return 1; // Static type
    }
}
