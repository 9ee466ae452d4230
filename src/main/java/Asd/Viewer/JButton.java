package Asd.Viewer;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * JButton - a push button placed on a form, showing a language string and/or a picture from
 * bitmaps/. A click reports event 0 to the parent form.
 */
public class JButton extends javax.swing.JButton implements JSObject
{
    private int id = -1;
    private int langStringId = -1;
    private transient AViewerContext context = null;

    public JButton(AViewerContext context, int id, int x, int y, int width, int height,
        int foregroundClrId, int backgroundClrId, int fontId, int langStringId,
        int helpStringId, int style)
    {
        this.context = context;
        this.id = id;
        this.langStringId = langStringId;
        JForm.setupControl(this, context, x, y, width, height, foregroundClrId, backgroundClrId,
            fontId, helpStringId);
        setMargin(new Insets(0, 0, 0, 0));
        update();
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                reEvaluate();
            }
        });
    }

    /**
     * The name is looked up lowercased, as JAnimation does: "LEFT.gif" is bitmaps/left.gif. The
     * picture takes the place of the button's face.
     */
    public void addPicture(String file)
    {
        setIcon(context.loadImageIcon("bitmaps/" + file.toLowerCase(), file));
        setContentAreaFilled(false);
    }

    /**
     * Fires the click event again.
     */
    public void reEvaluate()
    {
        ((JForm) getParent()).respondToEvent(id, 0);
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
        setText(context.getString(langStringId));
    }

    public void saveState(int n)
    {
    }

    public void restoreState(int n)
    {
    }

    public int getType()
    {
        return 5; // Button type
    }
}
