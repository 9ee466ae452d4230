package Asd.Viewer;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.border.EtchedBorder;

/**
 * JFrame - a group box drawn on a form (not a window). The radio buttons inside it share its
 * ButtonGroup.
 */
public class JFrame extends JComponent implements JSObject
{
    private ButtonGroup group = new ButtonGroup();

    public JFrame(AViewerContext context, int id, int x, int y, int width, int height,
        int foregroundClrId, int backgroundClrId, int fontId, int langStringId,
        int helpStringId, int style)
    {
        JForm.setupControl(this, context, x, y, width, height, foregroundClrId, backgroundClrId,
            fontId, helpStringId);
        setBorder(new EtchedBorder());
    }

    public ButtonGroup getCheckboxGroup()
    {
        return group;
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
        return 3; // Frame type
    }
}
