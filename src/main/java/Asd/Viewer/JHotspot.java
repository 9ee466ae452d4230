/*
 * Gives a form a rectangle that draws nothing of its own and turns each mouse click on it into a
 * respondToEvent call on the parent form. The call carries this control's id.
 */
package Asd.Viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * JHotspot - an invisible clickable area of a form. A click reports event 0 to the parent form.
 */
public class JHotspot extends JComponent implements JSObject
{
    private int id = -1;

    public JHotspot(AViewerContext context, int id, int x, int y, int width, int height,
        int foregroundClrId, int backgroundClrId, int fontId, int langStringId,
        int helpStringId, int style)
    {
        // Kept for the click listener, which reads it through JHotspot.this.
        this.id = id;
        JForm.setupControl(this, context, x, y, width, height, foregroundClrId, backgroundClrId,
            fontId, helpStringId);
        // The parent is cast to JForm when the click happens, so the hotspot has to sit directly
        // on a form by then.
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                ((JForm) getParent()).respondToEvent(JHotspot.this.id, 0);
            }
        });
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
        return 20; // Hotspot type
    }
}
