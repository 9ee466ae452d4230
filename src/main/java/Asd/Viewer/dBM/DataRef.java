package Asd.Viewer.dBM;

import Asd.Viewer.AsdContext;
import Asd.Viewer.Var;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * DataRef - a view of one data store: the store's rows (or its parent view's rows) that pass the
 * view's filters, and a current row that the getters and setters work on. Filters take effect at
 * the next update().
 */
public class DataRef implements Serializable
{
    protected DataManager dataManager;
    protected AsdContext app;
    protected int id;
    protected int pid;
    protected int dsId;
    protected DataStore store = null;
    protected DataRef parent = null;
    protected String fieldNames[] = new String[0];
    protected int fieldWidths[] = new int[0];
    protected Vector rows = new Vector(16);
    protected int index = -1;
    /**
     * Field number to its filter: { match, min, max, method }. A method of 0 applies whatever is
     * set; 1 applies the minimum, 2 the maximum and 6 both.
     */
    protected Hashtable filters = new Hashtable();

    static final long serialVersionUID = 1L; // Bump number when this object is modified

    public DataRef(DataManager dataManager, AsdContext app, int id, int pid, int dsId)
    {
        this.dataManager = dataManager;
        this.app = app;
        this.id = id;
        this.pid = pid;
        this.dsId = dsId;
    }

    /**
     * Reads views/<name>.jrf: a "count|..." header, then one "name|width" line per field. A width
     * of 0 keeps the field out of a table's columns.
     */
    public void Read(BufferedReader bufferedreader)
        throws IOException
    {
        StringTokenizer stringtokenizer = new StringTokenizer(bufferedreader.readLine(), "|");
        int count = Integer.parseInt(stringtokenizer.nextToken().trim());
        fieldNames = new String[count];
        fieldWidths = new int[count];
        for (int i = 0; i < count; i++)
        {
            String values[] = bufferedreader.readLine().split("\\|", -1);
            fieldNames[i] = values[0];
            fieldWidths[i] = (values.length > 1) ? Integer.parseInt(values[1].trim()) : 0;
        }
    }

    /**
     * Joins the view to its store and, when the view list names one, to its parent view.
     */
    public void init()
        throws IOException
    {
        store = dataManager.GetDataStore(dsId);
        if (pid > 0)
            parent = dataManager.GetDataRef(pid);
        update();
    }

    public int getId()
    {
        return id;
    }

    public int getCount()
    {
        return rows.size();
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(double i)
    {
        index = Math.max(-1, Math.min((int) i, rows.size() - 1));
    }

    public int getNumFields()
    {
        return fieldNames.length;
    }

    public String getFieldName(int field)
    {
        return fieldNames[field];
    }

    public int getFieldWidth(int field)
    {
        return fieldWidths[field];
    }

    /**
     * Reapplies the filters to the rows of the store, or of the parent view after its own update.
     * The current row keeps its position when it still exists, else the first row is current.
     */
    public void update()
    {
        Vector source;
        if (parent != null)
        {
            parent.update();
            source = parent.rows;
        }
        else
            source = store.getRows();
        Vector result = new Vector(source.size());
        for (int i = 0; i < source.size(); i++)
        {
            String row[] = (String[]) source.elementAt(i);
            if (passes(row))
                result.addElement(row);
        }
        rows = result;
        if (index < 0 || index >= rows.size())
            index = rows.isEmpty() ? -1 : 0;
    }

    private boolean passes(String row[])
    {
        for (Enumeration e = filters.keys(); e.hasMoreElements(); )
        {
            Integer field = (Integer) e.nextElement();
            Object filter[] = (Object[]) filters.get(field);
            String value = row[field.intValue()];
            if (filter[0] != null && !matches(value, filter[0].toString()))
                return false;
            int method = ((Integer) filter[3]).intValue();
            double number = new Var(value).doubleValue();
            if (filter[1] != null && (method == 0 || method == 1 || method == 6)
                && number < ((Double) filter[1]).doubleValue())
                return false;
            if (filter[2] != null && (method == 0 || method == 2 || method == 6)
                && number > ((Double) filter[2]).doubleValue())
                return false;
        }
        return true;
    }

    /**
     * Numbers compare by value, so "3" matches 3.0; anything else compares as trimmed text.
     */
    private static boolean matches(String value, String wanted)
    {
        try
        {
            return Double.parseDouble(value.trim()) == Double.parseDouble(wanted.trim());
        }
        catch (NumberFormatException e)
        {
            return value.trim().equals(wanted.trim());
        }
    }

    private Object[] filter(double field)
    {
        Integer key = new Integer((int) field);
        Object filter[] = (Object[]) filters.get(key);
        if (filter == null)
        {
            filter = new Object[] { null, null, null, new Integer(0) };
            filters.put(key, filter);
        }
        return filter;
    }

    /**
     * Keeps the rows whose field equals value, in place of any range set on the field.
     */
    public void select(double field, Object value)
    {
        filters.put(new Integer((int) field), new Object[] { value.toString(), null, null, new Integer(0) });
    }

    public void setMatchValue(double field, Object value)
    {
        select(field, value);
    }

    /**
     * A range takes the place of any value selected on the field.
     */
    public void setMinValue(double field, double value)
    {
        filter(field)[0] = null;
        filter(field)[1] = new Double(value);
    }

    public void setMaxValue(double field, double value)
    {
        filter(field)[0] = null;
        filter(field)[2] = new Double(value);
    }

    public void useMethod(double field, int method)
    {
        filter(field)[3] = new Integer(method);
    }

    /**
     * Drops every filter and makes row n current (-1 for none) until the next update.
     */
    public void clear(int n)
    {
        filters.clear();
        index = n;
    }

    /**
     * Makes the first row whose field equals value current. Returns its position counted from 1,
     * or 0 when no row matches; the current row then stays as it was.
     */
    public int findValue(double field, Object value)
    {
        for (int i = 0; i < rows.size(); i++)
        {
            if (matches(getStringValueAt(i, (int) field), value.toString()))
            {
                index = i;
                return i + 1;
            }
        }
        return 0;
    }

    public String getStringValueAt(int row, int field)
    {
        if (row < 0 || row >= rows.size())
            return "";
        String values[] = (String[]) rows.elementAt(row);
        return values[field];
    }

    public String getStringValue(double field)
    {
        return getStringValueAt(index, (int) field);
    }

    public double getNumValue(double field)
    {
        return new Var(getStringValue(field)).doubleValue();
    }

    public Var getValue(double field)
    {
        return new Var(getStringValue(field));
    }

    public void setStringValue(double field, String value)
    {
        ((String[]) rows.elementAt(index))[(int) field] = (value == null) ? "" : value;
    }

    public void setNumValue(double field, double value)
    {
        setStringValue(field, new Var(value).toString());
    }

    public void setValue(double field, Object value)
    {
        if (value instanceof Number)
            setNumValue(field, ((Number) value).doubleValue());
        else
            setStringValue(field, value.toString());
    }

    /**
     * Appends an empty row to the store and makes it this view's current row.
     */
    public void add()
    {
        rows.addElement(store.addRow());
        index = rows.size() - 1;
    }

    /**
     * Removes the current row from the store; the next row becomes current.
     */
    public void remove()
    {
        if (index < 0 || index >= rows.size())
            return;
        store.removeRow((String[]) rows.elementAt(index));
        rows.removeElementAt(index);
        index = Math.min(index, rows.size() - 1);
    }

    /**
     * Removes every row of this view from the store.
     */
    public void removeAll()
    {
        for (int i = 0; i < rows.size(); i++)
            store.removeRow((String[]) rows.elementAt(i));
        rows.removeAllElements();
        index = -1;
    }
}
