package Asd.Viewer.dBM;

/**
 * DataRefHolder - one line of views/drlist.lst and the view built from it.
 */
public class DataRefHolder
{
    public int id;
    /**
     * The parent view whose rows this view narrows; -1 for none.
     */
    public int pid;
    public int dsId;
    public String name;
    public String displayName;
    public DataRef dataRef = null;

    public void SetDataRef(DataRef dataRef)
    {
        this.dataRef = dataRef;
    }
}
