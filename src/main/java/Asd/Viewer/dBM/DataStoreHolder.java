package Asd.Viewer.dBM;

/**
 * DataStoreHolder - one line of views/dslist.lst and the store built from it.
 */
public class DataStoreHolder
{
    public int id;
    public String name;
    public int flags;
    public String table;
    public String user;
    public String pswd;
    public String driver;
    public DataStore ds = null;
}
