package Asd.Viewer.dBM;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * RemoteDataStore - a store whose rows are read over JDBC from a database table instead of a
 * .jdb file. Views over it work on the rows read, as over a local store.
 */
public class RemoteDataStore extends DataStore
{
    static final long serialVersionUID = 1L; // Bump number when this object is modified

    public RemoteDataStore(int id)
    {
        super(id);
    }

    /**
     * name is the JDBC URL, table the table to read, driver the JDBC driver class. An empty user
     * connects without credentials.
     */
    public void init(String name, String table, String user, String pswd, String driver)
        throws IOException
    {
        try
        {
            Class.forName(driver);
            Connection connection = (user.length() == 0) ? DriverManager.getConnection(name)
                : DriverManager.getConnection(name, user, pswd);
            try
            {
                Statement statement = connection.createStatement();
                ResultSet resultset = statement.executeQuery("SELECT * FROM " + table);
                numFields = resultset.getMetaData().getColumnCount();
                while (resultset.next())
                {
                    String row[] = addRow();
                    for (int i = 0; i < numFields; i++)
                    {
                        String value = resultset.getString(i + 1);
                        row[i] = (value == null) ? "" : value;
                    }
                }
            }
            finally
            {
                connection.close();
            }
        }
        catch (ClassNotFoundException e)
        {
            throw new IOException("JDBC driver not found: " + driver, e);
        }
        catch (SQLException e)
        {
            throw new IOException("Cannot read table " + table + " from " + name, e);
        }
    }
}
