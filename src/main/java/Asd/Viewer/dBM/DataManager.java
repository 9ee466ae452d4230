package Asd.Viewer.dBM;

import Asd.Viewer.AsdContext;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads the data store list and view list from "|"-separated files. Stores and refs are built on
 * first request and cached in their holders.
 */
public class DataManager implements Serializable
{
    /**
     * A flags value of LOCALVIEW means the store is read from a .jdb file; any other value creates
     * a RemoteDataStore.
     */
    public static int LOCALVIEW = 0;
    public static int REMOTEVIEW = 1;
    protected Vector dataStoreList;
    protected Vector dataRefList;
    protected AsdContext app;

    public DataManager(AsdContext asdcontext)
    {
        app = asdcontext;
        dataStoreList = new Vector(5);
        dataRefList = new Vector(5);
    }

    /**
     * Each list is searched first on the class path, then at the document base when not
     * standalone, then under the root path. Stores are read before views.
     */
    public void init()
        throws IOException
    {
        URL url = getClass().getClassLoader().getResource("views/dslist.lst");
        BufferedReader bufferedreader;
        if(url != null)
        {
            bufferedreader = new BufferedReader(new InputStreamReader(url.openStream()));
        } else
        if(!app.isStandalone())
        {
            URL url1 = new URL(app.getDocumentBase(), "views/dslist.lst");
            bufferedreader = new BufferedReader(new InputStreamReader(url1.openStream()));
        } else
        {
            // The root path is concatenated directly, so it must end in a separator. Example:
            // "/opt/app/" gives "/opt/app/views/dslist.lst".
            String s = (new StringBuilder(String.valueOf(String.valueOf(new String(app.getRootPath()))))).append("views/dslist.lst").toString();
            bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(s)));
        }
        ReadDataStoreList(bufferedreader);
        bufferedreader.close();
        url = getClass().getClassLoader().getResource("views/drlist.lst");
        if(url != null)
        {
            bufferedreader = new BufferedReader(new InputStreamReader(url.openStream()));
        } else
        if(!app.isStandalone())
        {
            URL url2 = new URL(app.getDocumentBase(), "views/drlist.lst");
            bufferedreader = new BufferedReader(new InputStreamReader(url2.openStream()));
        } else
        {
            String s1 = (new StringBuilder(String.valueOf(String.valueOf(new String(app.getRootPath()))))).append("views/drlist.lst").toString();
            bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(s1)));
        }
        ReadViewList(bufferedreader);
        bufferedreader.close();
    }

    /**
     * Replaces both lists with the ones read from s and s1. If s is on the class path, s1 must be
     * as well. If s is absent and the app is not standalone, both lists stay empty.
     */
    public void read(String s, String s1)
        throws IOException
    {
        dataStoreList = new Vector(5);
        dataRefList = new Vector(5);
        URL url = getClass().getClassLoader().getResource(s);
        BufferedReader bufferedreader;
        if(url != null)
        {
            bufferedreader = new BufferedReader(new InputStreamReader(url.openStream()));
            ReadDataStoreList(bufferedreader);
            bufferedreader.close();
            url = getClass().getClassLoader().getResource(s1);
            bufferedreader = new BufferedReader(new InputStreamReader(url.openStream()));
            ReadViewList(bufferedreader);
            bufferedreader.close();
        } else
        if(app.isStandalone())
        {
            bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(s)));
            ReadDataStoreList(bufferedreader);
            bufferedreader.close();
            bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(s1)));
            ReadViewList(bufferedreader);
            bufferedreader.close();
        }
    }

    /**
     * Each line after the "count|..." header is "id|pid|dsId|name", with an optional
     * "|displayName". A missing displayName is left unset.
     */
    void ReadViewList(BufferedReader bufferedreader)
        throws IOException
    {
        String s = bufferedreader.readLine();
        StringTokenizer stringtokenizer = new StringTokenizer(s, "|");
        String s1 = stringtokenizer.nextToken();
        int i = Integer.parseInt(s1);
        dataRefList.ensureCapacity(i);
        for(int j = 0; j < i; j++)
        {
            s = bufferedreader.readLine();
            stringtokenizer = new StringTokenizer(s, "|");
            DataRefHolder datarefholder = new DataRefHolder();
            s1 = stringtokenizer.nextToken();
            datarefholder.id = Integer.parseInt(s1);
            s1 = stringtokenizer.nextToken();
            datarefholder.pid = Integer.parseInt(s1);
            s1 = stringtokenizer.nextToken();
            datarefholder.dsId = Integer.parseInt(s1);
            datarefholder.name = stringtokenizer.nextToken();
            try
            {
                datarefholder.displayName = stringtokenizer.nextToken();
            }
            catch(NoSuchElementException nosuchelementexception) { }
            dataRefList.addElement(datarefholder);
        }

    }

    /**
     * Each line after the header is "id|name|flags|table|user|pswd|driver", and all seven fields
     * are required. A "?" for user or pswd becomes "".
     */
    void ReadDataStoreList(BufferedReader bufferedreader)
        throws IOException
    {
        String s = bufferedreader.readLine();
        StringTokenizer stringtokenizer = new StringTokenizer(s, "|");
        String s1 = stringtokenizer.nextToken();
        int i = Integer.parseInt(s1);
        dataStoreList.ensureCapacity(i);
        for(int j = 0; j < i; j++)
        {
            s = bufferedreader.readLine();
            stringtokenizer = new StringTokenizer(s, "|");
            DataStoreHolder datastoreholder = new DataStoreHolder();
            s1 = stringtokenizer.nextToken();
            datastoreholder.id = Integer.parseInt(s1);
            datastoreholder.name = stringtokenizer.nextToken();
            s1 = stringtokenizer.nextToken();
            datastoreholder.flags = Integer.parseInt(s1);
            datastoreholder.table = stringtokenizer.nextToken();
            datastoreholder.user = stringtokenizer.nextToken();
            if(datastoreholder.user.compareTo("?") == 0)
                datastoreholder.user = "";
            datastoreholder.pswd = stringtokenizer.nextToken();
            if(datastoreholder.pswd.compareTo("?") == 0)
                datastoreholder.pswd = "";
            datastoreholder.driver = stringtokenizer.nextToken();
            dataStoreList.addElement(datastoreholder);
        }

    }

    /**
     * Returns the cached store for id and builds it on the first call. Returns null if the id is
     * not listed.
     */
    public DataStore GetDataStore(int i)
        throws IOException
    {
        int j = dataStoreList.size();
        for(int l = 0; l < j; l++)
        {
            DataStoreHolder datastoreholder = (DataStoreHolder)dataStoreList.elementAt(l);
            if(((DataStoreHolder)dataStoreList.elementAt(l)).id != i)
                continue;
            DataStore datastore = ((DataStoreHolder)dataStoreList.elementAt(l)).ds;
            if(datastore == null)
            {
                DataStoreHolder datastoreholder1 = (DataStoreHolder)dataStoreList.elementAt(l);
                String s1 = datastoreholder1.name;
                if(datastoreholder1.flags == LOCALVIEW)
                {
                    datastore = new DataStore(i);
                    String s = (new StringBuilder(String.valueOf(String.valueOf((new StringBuilder(String.valueOf(String.valueOf((new StringBuilder(String.valueOf(new String("views/")))).append(String.valueOf(s1)).toString())))).append(".jdb").toString())))).toString();
                    // Only the class path lookup lowercases the name. Example: name "Sales" gives
                    // resource "views/sales.jdb", but the URL and file lookups use
                    // "views/Sales.jdb".
                    URL url = getClass().getClassLoader().getResource(s.toLowerCase());
                    BufferedReader bufferedreader;
                    if(url != null)
                    {
                        bufferedreader = new BufferedReader(new InputStreamReader(url.openStream()));
                    } else
                    if(!app.isStandalone())
                    {
                        URL url2 = new URL(app.getDocumentBase(), s);
                        bufferedreader = new BufferedReader(new InputStreamReader(url2.openStream()));
                    } else
                    {
                        String s5 = (new StringBuilder(String.valueOf(String.valueOf((new StringBuilder(String.valueOf(String.valueOf(new String(app.getRootPath()))))).append("views/").toString())))).append(String.valueOf(s1)).toString();
                        s5 = (new StringBuilder(String.valueOf(String.valueOf(s5)))).append(".jdb").toString();
                        bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(s5)));
                    }
                    try
                    {
                        datastore.Read(bufferedreader);
                    }
                    finally
                    {
                        bufferedreader.close();
                    }
                } else
                {
                    RemoteDataStore remotedatastore = new RemoteDataStore(i);
                    remotedatastore.init(datastoreholder1.name, datastoreholder1.table, datastoreholder1.user, datastoreholder1.pswd, datastoreholder1.driver);
                    datastore = remotedatastore;
                }
            }
            ((DataStoreHolder)dataStoreList.elementAt(l)).ds = datastore;
            return datastore;
        }

        return null;
    }

    /**
     * Returns the cached view for id, or builds it from "views/<name>.jrf" using the same lookup
     * order and lowercasing as stores. Returns null if the id is not listed.
     */
    public DataRef GetDataRef(int i)
        throws IOException
    {
        int j = dataRefList.size();
        for(int k = 0; k < j; k++)
        {
            DataRefHolder datarefholder = (DataRefHolder)dataRefList.elementAt(k);
            if(datarefholder.id != i)
                continue;
            DataRef dataref = datarefholder.dataRef;
            if(dataref == null)
            {
                dataref = new DataRef(this, app, i, datarefholder.pid, datarefholder.dsId);
                String s = (new StringBuilder(String.valueOf(String.valueOf((new StringBuilder(String.valueOf(new String("views/")))).append(String.valueOf(datarefholder.name)).toString())))).append(".jrf").toString();
                URL url = getClass().getClassLoader().getResource(s.toLowerCase());
                BufferedReader bufferedreader;
                if(url != null)
                {
                    bufferedreader = new BufferedReader(new InputStreamReader(url.openStream()));
                } else
                if(!app.isStandalone())
                {
                    URL url1 = new URL(app.getDocumentBase(), s);
                    bufferedreader = new BufferedReader(new InputStreamReader(url1.openStream()));
                } else
                {
                    String s1 = (new StringBuilder(String.valueOf(String.valueOf((new StringBuilder(String.valueOf(String.valueOf(new String(app.getRootPath()))))).append("views/").toString())))).append(String.valueOf(datarefholder.name)).toString();
                    s1 = (new StringBuilder(String.valueOf(String.valueOf(s1)))).append(".jrf").toString();
                    bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(s1)));
                }
                try
                {
                    dataref.Read(bufferedreader);
                }
                finally
                {
                    bufferedreader.close();
                }
                dataref.init();
                // Kept only once read and joined, so a view that failed is read again next time.
                datarefholder.SetDataRef(dataref);
            }
            return dataref;
        }

        return null;
    }

    public int GetNumDataRefs()
    {
        return dataRefList.size();
    }

    /**
     * Positional access that returns null when i is at or past the end. A negative i throws from
     * elementAt.
     */
    public DataRefHolder GetDataRefHolderAt(int i)
        throws IOException
    {
        int j = dataRefList.size();
        if(j > 0 && i < j)
            return (DataRefHolder)dataRefList.elementAt(i);
        else
            return null;
    }

    public DataStoreHolder GetDataStoreHolderAt(int i)
        throws IOException
    {
        int j = dataStoreList.size();
        if(j > 0 && i < j)
            return (DataStoreHolder)dataStoreList.elementAt(i);
        else
            return null;
    }

    void writeObject(ObjectOutputStream objectoutputstream)
        throws IOException
    {
        objectoutputstream.defaultWriteObject();
    }

    void readObject(ObjectInputStream objectinputstream)
        throws IOException, ClassNotFoundException
    {
        objectinputstream.defaultReadObject();
    }
}
