/*
 * Keeps two catalogs read from list files: data stores, and data views that point to a store by
 * dsId. init reads both from views/dslist.lst and views/drlist.lst, and read does the same from
 * given paths on fresh lists. Each holder caches the object built from it. GetDataStore either
 * reads a local .jdb file or sets up a RemoteDataStore from the holder's connection fields, and
 * GetDataRef reads a .jrf file and initialises the view. Files are looked up on the class path
 * first, then against the document base when not standalone, and otherwise under the root path on
 * disk.
 */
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

public class DataManager implements Serializable
{
    /**
     * Flags value marking a store read from a local .jdb file; GetDataStore treats every other
     * value as remote.
     */
    public static int LOCALVIEW = 0;
    public static int REMOTEVIEW = 1;
    /**
     * DataStoreHolder entries in file order; lookups by id scan the list and take the first match.
     */
    protected Vector dataStoreList;
    /**
     * DataRefHolder entries in file order, scanned the same way by GetDataRef.
     */
    protected Vector dataRefList;
    protected AsdContext app;

    public DataManager(AsdContext context)
    {
        app = context;
        dataStoreList = new Vector(5);
        dataRefList = new Vector(5);
    }

    public void init()
        throws IOException
    {
        // A class path resource wins over both other sources, even in a standalone run.
        URL url = getClass().getClassLoader().getResource("views/dslist.lst");
        BufferedReader reader;
        if(url != null)
        {
            reader = new BufferedReader(new InputStreamReader(url.openStream()));
        } else
        if(!app.isStandalone())
        {
            URL fileUrl = new URL(app.getDocumentBase(), "views/dslist.lst");
            reader = new BufferedReader(new InputStreamReader(fileUrl.openStream()));
        } else
        {
            String file = app.getRootPath() + "views/dslist.lst";
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        }
        ReadDataStoreList(reader);
        reader.close();
        url = getClass().getClassLoader().getResource("views/drlist.lst");
        if(url != null)
        {
            reader = new BufferedReader(new InputStreamReader(url.openStream()));
        } else
        if(!app.isStandalone())
        {
            URL fileUrl = new URL(app.getDocumentBase(), "views/drlist.lst");
            reader = new BufferedReader(new InputStreamReader(fileUrl.openStream()));
        } else
        {
            String file = app.getRootPath() + "views/drlist.lst";
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        }
        ReadViewList(reader);
        reader.close();
    }

    /**
     * Replaces both lists with the ones read from storeList and viewList. If storeList is on the
     * class path, viewList must be as well. If storeList is absent and the app is not standalone,
     * both lists stay empty.
     */
    public void read(String storeList, String viewList)
        throws IOException
    {
        // The old lists are dropped before reading, so entries from earlier calls never mix with
        // the new ones.
        dataStoreList = new Vector(5);
        dataRefList = new Vector(5);
        URL url = getClass().getClassLoader().getResource(storeList);
        BufferedReader reader;
        if(url != null)
        {
            reader = new BufferedReader(new InputStreamReader(url.openStream()));
            ReadDataStoreList(reader);
            reader.close();
            url = getClass().getClassLoader().getResource(viewList);
            reader = new BufferedReader(new InputStreamReader(url.openStream()));
            ReadViewList(reader);
            reader.close();
        } else
        if(app.isStandalone())
        {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(storeList)));
            ReadDataStoreList(reader);
            reader.close();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(viewList)));
            ReadViewList(reader);
            reader.close();
        }
    }

    /**
     * Reads "count|..." and then count lines of the form "id|pid|dsId|name|displayName", appending
     * each to dataRefList.
     */
    void ReadViewList(BufferedReader reader)
        throws IOException
    {
        String line = reader.readLine();
        StringTokenizer tokenizer = new StringTokenizer(line, "|");
        String token = tokenizer.nextToken();
        int count = Integer.parseInt(token);
        dataRefList.ensureCapacity(count);
        for(int i = 0; i < count; i++)
        {
            line = reader.readLine();
            tokenizer = new StringTokenizer(line, "|");
            DataRefHolder holder = new DataRefHolder();
            token = tokenizer.nextToken();
            holder.id = Integer.parseInt(token);
            token = tokenizer.nextToken();
            holder.pid = Integer.parseInt(token);
            token = tokenizer.nextToken();
            holder.dsId = Integer.parseInt(token);
            holder.name = tokenizer.nextToken();
            try
            {
                // The display name is optional; a line with four fields leaves it unset.
                holder.displayName = tokenizer.nextToken();
            }
            catch(NoSuchElementException e) { }
            dataRefList.addElement(holder);
        }

    }

    /**
     * Reads "count|..." and then count lines of the form "id|name|flags|table|user|pswd|driver",
     * appending each to dataStoreList.
     */
    void ReadDataStoreList(BufferedReader reader)
        throws IOException
    {
        String line = reader.readLine();
        StringTokenizer tokenizer = new StringTokenizer(line, "|");
        String token = tokenizer.nextToken();
        int count = Integer.parseInt(token);
        dataStoreList.ensureCapacity(count);
        for(int i = 0; i < count; i++)
        {
            line = reader.readLine();
            tokenizer = new StringTokenizer(line, "|");
            DataStoreHolder holder = new DataStoreHolder();
            token = tokenizer.nextToken();
            holder.id = Integer.parseInt(token);
            holder.name = tokenizer.nextToken();
            token = tokenizer.nextToken();
            holder.flags = Integer.parseInt(token);
            holder.table = tokenizer.nextToken();
            holder.user = tokenizer.nextToken();
            // StringTokenizer merges adjacent bars, so an empty field cannot simply be left blank;
            // a "?" is read as an empty user or password instead.
            if(holder.user.compareTo("?") == 0)
                holder.user = "";
            holder.pswd = tokenizer.nextToken();
            if(holder.pswd.compareTo("?") == 0)
                holder.pswd = "";
            holder.driver = tokenizer.nextToken();
            dataStoreList.addElement(holder);
        }

    }

    public DataStore GetDataStore(int id)
        throws IOException
    {
        int count = dataStoreList.size();
        for(int i = 0; i < count; i++)
        {
            DataStoreHolder holder = (DataStoreHolder)dataStoreList.elementAt(i);
            if(holder.id != id)
                continue;
            // A cached store is returned as it is; otherwise one is built and cached below.
            DataStore store = holder.ds;
            if(store == null)
            {
                String name = holder.name;
                // For example, a line "3|sales|0|t|?|?|d" has flags 0, so store 3 is read from
                // "views/sales.jdb". With flags 1 it would instead connect using table t, an empty
                // user and password, and driver d.
                if(holder.flags == LOCALVIEW)
                {
                    store = new DataStore(id);
                    String file = "views/" + name + ".jdb";
                    // Only the class path lookup lowercases the path; the document base and disk
                    // paths keep the name's case.
                    URL url = getClass().getClassLoader().getResource(file.toLowerCase());
                    BufferedReader reader;
                    if(url != null)
                    {
                        reader = new BufferedReader(new InputStreamReader(url.openStream()));
                    } else
                    if(!app.isStandalone())
                    {
                        URL fileUrl = new URL(app.getDocumentBase(), file);
                        reader = new BufferedReader(new InputStreamReader(fileUrl.openStream()));
                    } else
                    {
                        String path = app.getRootPath() + "views/" + name + ".jdb";
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
                    }
                    try
                    {
                        // If reading throws, the exception leaves before the holder is updated, so
                        // the next call tries again.
                        store.Read(reader);
                    }
                    finally
                    {
                        reader.close();
                    }
                } else
                {
                    RemoteDataStore remoteStore = new RemoteDataStore(id);
                    // A remote store takes the holder's name, table, user, password and driver;
                    // nothing is read from a file.
                    remoteStore.init(holder.name, holder.table, holder.user, holder.pswd, holder.driver);
                    store = remoteStore;
                }
            }
            holder.ds = store;
            return store;
        }

        return null;
    }

    public DataRef GetDataRef(int id)
        throws IOException
    {
        int count = dataRefList.size();
        for(int i = 0; i < count; i++)
        {
            DataRefHolder holder = (DataRefHolder)dataRefList.elementAt(i);
            if(holder.id != id)
                continue;
            DataRef dataRef = holder.dataRef;
            if(dataRef == null)
            {
                // The view is built with its parent id and store id from the list; init runs only
                // after its .jrf file has been read.
                dataRef = new DataRef(this, app, id, holder.pid, holder.dsId);
                String file = "views/" + holder.name + ".jrf";
                URL url = getClass().getClassLoader().getResource(file.toLowerCase());
                BufferedReader reader;
                if(url != null)
                {
                    reader = new BufferedReader(new InputStreamReader(url.openStream()));
                } else
                if(!app.isStandalone())
                {
                    URL fileUrl = new URL(app.getDocumentBase(), file);
                    reader = new BufferedReader(new InputStreamReader(fileUrl.openStream()));
                } else
                {
                    String path = app.getRootPath() + "views/" + holder.name + ".jrf";
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
                }
                try
                {
                    dataRef.Read(reader);
                }
                finally
                {
                    reader.close();
                }
                dataRef.init();
                // Kept only once read and joined, so a view that failed is read again next time.
                holder.SetDataRef(dataRef);
            }
            // A cached view is returned without reading its file again.
            return dataRef;
        }

        return null;
    }

    /**
     * Counts the listed views, whether or not they have been loaded.
     */
    public int GetNumDataRefs()
    {
        return dataRefList.size();
    }

    public DataRefHolder GetDataRefHolderAt(int i)
        throws IOException
    {
        int count = dataRefList.size();
        // Returns null when the list is empty or i is at or past its end.
        if(count > 0 && i < count)
            return (DataRefHolder)dataRefList.elementAt(i);
        else
            return null;
    }

    public DataStoreHolder GetDataStoreHolderAt(int i)
        throws IOException
    {
        int count = dataStoreList.size();
        if(count > 0 && i < count)
            return (DataStoreHolder)dataStoreList.elementAt(i);
        else
            return null;
    }

    void writeObject(ObjectOutputStream s)
        throws IOException
    {
        s.defaultWriteObject();
    }

    void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
    }
}
