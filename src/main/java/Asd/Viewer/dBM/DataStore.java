package Asd.Viewer.dBM;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * DataStore - the rows that the views of one store share. Each row is a String array with one
 * entry per field; views hold the same row objects, so a change made through one view shows in
 * the others.
 */
public class DataStore implements Serializable
{
    protected int id;
    protected int numFields = 0;
    protected Vector rows = new Vector(16);

    static final long serialVersionUID = 1L; // Bump number when this object is modified

    public DataStore(int id)
    {
        this.id = id;
    }

    /**
     * Reads views/<name>.jdb: a "count|fields" header, then count lines of "|"-separated fields.
     * Missing trailing fields read as "".
     */
    public void Read(BufferedReader bufferedreader)
        throws IOException
    {
        StringTokenizer stringtokenizer = new StringTokenizer(bufferedreader.readLine(), "|");
        int count = Integer.parseInt(stringtokenizer.nextToken().trim());
        numFields = Integer.parseInt(stringtokenizer.nextToken().trim());
        for (int i = 0; i < count; i++)
        {
            String values[] = bufferedreader.readLine().split("\\|", -1);
            String row[] = addRow();
            System.arraycopy(values, 0, row, 0, Math.min(values.length, numFields));
        }
    }

    public Vector getRows()
    {
        return rows;
    }

    /**
     * Appends an empty row and returns it.
     */
    public String[] addRow()
    {
        String row[] = new String[numFields];
        Arrays.fill(row, "");
        rows.addElement(row);
        return row;
    }

    public void removeRow(String row[])
    {
        rows.removeElement(row);
    }
}
