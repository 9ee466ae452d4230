package Asd.Viewer;

import Asd.Viewer.dBM.DataRef;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * JForm - a page of a catalogue: a container with a null layout that holds the controls placed on
 * it. Controls report their events to respondToEvent; id -1 is the form itself, with event 0 when
 * it is created and event 2 each time it is shown.
 */
public class JForm extends JPanel
{
    /**
     * The current viewer context, taken before any subclass field initialiser runs.
     */
    protected AViewerContext app = ADefaultViewer.getViewerContext();

    private int formId;
    private Color backgroundColor;
    private Vector controls = new Vector(32);

    public JForm(int id, int x, int y, int width, int height, int foregroundClrId,
        int backgroundClrId, int fontId, int langStringId, int helpStringId, int style)
    {
        this.formId = id;
        setLayout(null);
        setupControl(this, app, x, y, width, height, foregroundClrId, backgroundClrId, fontId,
            helpStringId);
        backgroundColor = getBackground();
    }

    /**
     * Gives a control the font, colours, bounds and tooltip that its constructor arguments name. A
     * font or colour id of -1 keeps the context's default; a help string id of 65535 gives no
     * tooltip.
     */
    static void setupControl(JComponent control, AViewerContext context, int x, int y, int width,
        int height, int foregroundClrId, int backgroundClrId, int fontId, int helpStringId)
    {
        if ( fontId != -1 )
            control.setFont(context.getFont(fontId));
        control.setForeground(foregroundClrId != -1 ? context.getColor(foregroundClrId)
            : context.getForegroundColor());
        control.setBackground(backgroundClrId != -1 ? context.getColor(backgroundClrId)
            : context.getBackgroundColor());
        control.setBounds(x, y, width, height);
        String tip = context.getString(helpStringId);
        if ( tip.length() > 0 )
            control.setToolTipText(tip);
    }

    /**
     * Places a control on the form, above the controls added before it.
     */
    public void Add(JSObject control)
    {
        controls.addElement(control);
        add((Component) control, 0);
    }

    /**
     * Controls overlap, e.g. a group box drawn around its buttons.
     */
    public boolean isOptimizedDrawingEnabled()
    {
        return false;
    }

    public DataRef GetTableProxy(int viewId)
    {
        return app.accessTable(viewId);
    }

    public void setBkgdColor(int colourIndex)
    {
        backgroundColor = app.getColor(colourIndex);
        setBackground(backgroundColor);
    }

    public Color getBkgdColor()
    {
        return backgroundColor;
    }

    public int getFormId()
    {
        return formId;
    }

    /**
     * Overridden by each form; returns 1 when the event was handled.
     */
    public int respondToEvent(int id, int eventType)
    {
        return 0;
    }

    /**
     * Re-texts the controls, e.g. after a language change.
     */
    public void update()
    {
        for (int i = 0; i < controls.size(); i++)
            ((JSObject) controls.elementAt(i)).update();
        repaint();
    }

    public void init() throws IOException
    {
        for (int i = 0; i < controls.size(); i++)
            ((JSObject) controls.elementAt(i)).init();
    }

    public void onCreation()
    {
        respondToEvent(-1, 0);
    }

    public void onActivation()
    {
        respondToEvent(-1, 2);
    }

    public void onExit()
    {
        SaveFormVars();
    }

    /**
     * Saves the form variables when the form is left; forms that keep any override it.
     */
    public void SaveFormVars()
    {
    }

    public void saveState()
    {
        for (int i = 0; i < controls.size(); i++)
            ((JSObject) controls.elementAt(i)).saveState(formId);
    }

    public void restoreState()
    {
        for (int i = 0; i < controls.size(); i++)
            ((JSObject) controls.elementAt(i)).restoreState(formId);
    }

    /**
     * The tab order of the form's controls, or null for the default order.
     */
    public Component[] getTabbableComponents()
    {
        return null;
    }
}
