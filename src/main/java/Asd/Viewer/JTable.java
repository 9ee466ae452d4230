/*
 * Shows a data view as a scrollable grid whose Swing table model reads the row count, headings and
 * values straight from the bound DataRef whenever Swing asks. The columns list maps each grid
 * column to a field number. The hashtables keyed by field number hold heading names, unit
 * conversions, forced fields and minimum widths. Every change to the view or to which fields show
 * goes through refresh. It rebuilds the columns, sizes them and reselects the view's current row,
 * while the filling flag keeps the selection listener quiet.
 */
package Asd.Viewer;

import Asd.Viewer.dBM.DataRef;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * JTable - a grid bound to a data view: a row per row of the view and a column per field that
 * the view gives a width, or that showItem adds. The selected row is the view's current row;
 * clicking a row reports event 0 to the parent form. Column arguments are field numbers. Each
 * column is at least as wide as its heading and values; columns wider than the grid scroll.
 */
public class JTable extends JScrollPane implements JSObject
{
    private int id = -1;
    private DataRef dataRef = null;
    /**
     * Integer field numbers in ascending order, one per grid column; column c shows field
     * columns[c].
     */
    private Vector columns = new Vector();
    /**
     * Fields that showItem forced into view even though the view gives them no width.
     */
    private Hashtable shownFields = new Hashtable();
    private Hashtable fieldNames = new Hashtable();
    /**
     * Field number to {factor, offset, decimals}; decimals is kept as a double and cast back when
     * used.
     */
    private Hashtable convFactors = new Hashtable();
    /**
     * Unlike the other tables, this one is not cleared by associate, so minimum widths outlive a
     * change of view.
     */
    private Hashtable columnWidths = new Hashtable();
    /**
     * True while refresh rebuilds and reselects, so the selection listener neither writes the row
     * back nor reports event 0.
     */
    private boolean filling = false;
    private transient AViewerContext context = null;
    private javax.swing.JTable grid;

    private AbstractTableModel model = new AbstractTableModel()
    {
        public int getRowCount()
        {
            // Before any view is bound the grid has no rows, so Swing can lay it out safely.
            return (dataRef == null) ? 0 : dataRef.getCount();
        }

        public int getColumnCount()
        {
            return columns.size();
        }

        public String getColumnName(int column)
        {
            Integer field = (Integer) columns.elementAt(column);
            String name = (String) fieldNames.get(field);
            // A heading set by setFieldName wins over the view's own field name, which goes
            // through the language manager.
            return (name != null) ? name : context.getSubString(dataRef.getFieldName(field.intValue()));
        }

        public Object getValueAt(int row, int column)
        {
            Integer field = (Integer) columns.elementAt(column);
            // Values come as text; those that parse as numbers are converted and formatted, the
            // rest are shown as language strings.
            String value = dataRef.getStringValueAt(row, field.intValue());
            double conv[] = (double[]) convFactors.get(field);
            // With no conversion set, the factor of 0 leaves the number as it is and -1 rounds it
            // to at most three decimals.
            if ( conv == null )
                conv = new double[] { 0.0, 0.0, -1 };
            try
            {
                // numbers show as labels show them
                return JStatic.format(JStatic.toDisplay(Double.parseDouble(value), conv[0], conv[1]),
                    (int) conv[2]);
            }
            catch (NumberFormatException e)
            {
                return context.getSubString(value);
            }
        }
    };

    public JTable(AViewerContext context, int id, int x, int y, int width, int height,
        int foregroundClrId, int backgroundClrId, int fontId, int langStringId,
        int helpStringId, int style)
    {
        this.context = context;
        this.id = id;
        grid = new javax.swing.JTable(model)
        {
            public boolean getScrollableTracksViewportWidth()
            {
                // The grid fills the viewport only while its preferred width fits; once its
                // columns are wider, it keeps that width and the pane scrolls sideways.
                return super.getScrollableTracksViewportWidth()
                    && getPreferredSize().width <= getParent().getWidth();
            }
        };
        grid.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The shared setup goes to the inner grid at 0,0 because its position is inside the scroll
        // pane; the pane itself takes the form position below.
        JForm.setupControl(grid, context, 0, 0, width, height, foregroundClrId, backgroundClrId,
            fontId, helpStringId);
        setBounds(x, y, width, height);
        setViewportView(grid);
        grid.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event)
            {
                // Skips programmatic selection, drags still in progress and a cleared selection
                // (row -1), for example after the structure is rebuilt.
                if ( filling || event.getValueIsAdjusting() || grid.getSelectedRow() < 0 )
                    return;
                // The view moves to the clicked row before the form hears of it, so a handler that
                // reads values gets that row's.
                dataRef.setIndex(grid.getSelectedRow());
                ((JForm) getParent()).respondToEvent(JTable.this.id, 0);
            }
        });
    }

    public void setViewId(double viewId)
    {
        associate(viewId);
    }

    /**
     * Binds the grid to another view; names, factors and shown fields start afresh.
     */
    public void associate(double viewId)
    {
        dataRef = context.accessTable((int) viewId);
        shownFields.clear();
        fieldNames.clear();
        convFactors.clear();
        refresh();
    }

    /**
     * Rebuilds the columns and rows, keeps the widths set and selects the view's current row.
     */
    private void refresh()
    {
        filling = true;
        columns.removeAllElements();
        // A field shows when the view gives it a width above 0 or showItem asked for it; e.g.
        // widths {40, 0, 25} with field 1 shown give all three columns.
        for (int f = 0; f < dataRef.getNumFields(); f++)
        {
            if ( dataRef.getFieldWidth(f) > 0 || shownFields.containsKey(new Integer(f)) )
                columns.addElement(new Integer(f));
        }
        // Rebuilding the structure makes new TableColumn objects and drops their widths, so
        // layoutColumns has to run right after.
        model.fireTableStructureChanged();
        layoutColumns();
        // Only an index inside the grid's rows is selected; an out-of-range one leaves no row
        // selected.
        if ( dataRef.getIndex() >= 0 && dataRef.getIndex() < grid.getRowCount() )
            grid.setRowSelectionInterval(dataRef.getIndex(), dataRef.getIndex());
        filling = false;
    }

    public void update()
    {
        // The view reapplies its filters first; refresh then shows the new rows and widths.
        dataRef.update();
        refresh();
    }

    public int getCount()
    {
        return dataRef.getCount();
    }

    public void setIndex(double i)
    {
        // The later reselection happens with filling set, so moving the row from code reports no
        // event.
        dataRef.setIndex(i);
        refresh();
    }

    public int getSelIndex()
    {
        // The grid's row rather than the view's index; -1 when nothing is selected.
        return grid.getSelectedRow();
    }

    public Var getValue(double field)
    {
        return dataRef.getValue(field);
    }

    public String getStringValue(double field)
    {
        return dataRef.getStringValue(field);
    }

    public void setFieldName(double field, String name)
    {
        fieldNames.put(new Integer((int) field), name);
        refresh();
    }

    public void setConvFactor(int field, double factor, double offset)
    {
        setConvFactor(field, factor, offset, -1);
    }

    public void setConvFactor(int field, double factor, double offset, int decimals)
    {
        convFactors.put(new Integer(field), new double[] { factor, offset, decimals });
        // Only the cells are redrawn; column widths are worked out again at the next refresh.
        model.fireTableDataChanged();
    }

    public void showItem(double field)
    {
        shownFields.put(new Integer((int) field), Boolean.TRUE);
        refresh();
    }

    /**
     * The width that the field's column takes at least.
     */
    public void SetColumnWidth(int field, int width)
    {
        // Takes effect at the next layoutColumns, for example through refresh.
        columnWidths.put(new Integer(field), new Integer(width));
    }

    public void layoutColumns()
    {
        for (int c = 0; c < grid.getColumnCount(); c++)
        {
            TableColumn column = grid.getColumnModel().getColumn(c);
            Integer set = (Integer) columnWidths.get(columns.elementAt(c));
            Component heading = grid.getTableHeader().getDefaultRenderer()
                .getTableCellRendererComponent(grid, column.getHeaderValue(), false, false, -1, c);
            // E.g. a set width of 40, a heading of 55 and a widest cell of 70 with spacing 1 give
            // a preferred width of 71.
            int width = Math.max((set != null) ? set.intValue() : 0, heading.getPreferredSize().width);
            // Each cell of each row is rendered to measure it, so the cost grows with rows times
            // columns.
            for (int r = 0; r < grid.getRowCount(); r++)
                width = Math.max(width, grid.prepareRenderer(grid.getCellRenderer(r, c), r, c)
                    .getPreferredSize().width);
            column.setPreferredWidth(width + grid.getIntercellSpacing().width);
        }
    }

    /**
     * The grid's resize mode, e.g. 3 makes the last column take up the room left.
     */
    public void setSizeMode(int mode)
    {
        grid.setAutoResizeMode(mode);
    }

    public void setFocus()
    {
        // Focus goes to the inner grid, not to the scroll pane around it.
        grid.requestFocus();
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
        return 12; // Table type
    }
}
