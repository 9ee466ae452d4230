package Asd.Viewer;

import Asd.Viewer.dBM.DataRef;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * JComboBox - a drop-down list bound to a data view: it lists one field of the view's rows, and
 * the selected entry is the view's current row. Choosing an entry reports event 0 to the parent
 * form and Enter event 1.
 */
public class JComboBox extends javax.swing.JComboBox implements JSObject
{
    private int id = -1;
    private int displayField = 0;
    private DataRef dataRef = null;
    /**
     * Set while the list is refilled or positioned by the program, which reports no event.
     */
    private boolean filling = false;
    private transient AViewerContext context = null;

    public JComboBox(AViewerContext context, int id, int x, int y, int width, int height,
        int foregroundClrId, int backgroundClrId, int fontId, int langStringId,
        int helpStringId, int style)
    {
        this.context = context;
        this.id = id;
        JForm.setupControl(this, context, x, y, width, 20, foregroundClrId, backgroundClrId,
            fontId, helpStringId);
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                if ( filling )
                    return;
                dataRef.setIndex(getSelectedIndex());
                reEvaluate();
            }
        });
        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent event)
            {
                if ( event.getKeyCode() == KeyEvent.VK_ENTER )
                    ((JForm) getParent()).respondToEvent(JComboBox.this.id, 1);
            }
        });
    }

    public void setViewId(double viewId)
    {
        dataRef = context.accessTable((int) viewId);
        fill();
    }

    public void setDisplayField(double field)
    {
        displayField = (int) field;
        fill();
    }

    /**
     * Lists the view's rows again and selects its current row. Each entry is its own object, so
     * entries with the same text stay apart.
     */
    private void fill()
    {
        filling = true;
        removeAllItems();
        for (int i = 0; i < dataRef.getCount(); i++)
            addItem(new Var(context.getSubString(dataRef.getStringValueAt(i, displayField))));
        setSelectedIndex(dataRef.getIndex());
        filling = false;
    }

    /**
     * Applies the view's filters; the new list reports no event.
     */
    public void update()
    {
        dataRef.update();
        fill();
    }

    public void update(boolean notify)
    {
        update();
    }

    public void select(double field, Object value)
    {
        dataRef.select(field, value);
    }

    public void setMaxValue(double field, double value)
    {
        dataRef.setMaxValue(field, value);
    }

    public void clear(int n)
    {
        dataRef.clear(n);
        fill();
    }

    public void setIndex(double i)
    {
        dataRef.setIndex(i);
        fill();
    }

    public int getIndex()
    {
        return dataRef.getIndex();
    }

    public int findValue(double field, Object value)
    {
        int found = dataRef.findValue(field, value);
        fill();
        return found;
    }

    public double getNumValue(double field)
    {
        return dataRef.getNumValue(field);
    }

    public String getStringValue(double field)
    {
        return dataRef.getStringValue(field);
    }

    public Var getValue(double field)
    {
        return dataRef.getValue(field);
    }

    /**
     * The value as it is stored, e.g. an "@...@" token that the list shows translated.
     */
    public Var getValue(double field, int stored)
    {
        return getValue(field);
    }

    /**
     * Reports the selection event again.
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

    public void saveState(int n)
    {
    }

    public void restoreState(int n)
    {
    }

    public int getType()
    {
        return 8; // ComboBox type
    }
}
