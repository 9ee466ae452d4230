/*
 * Checks that a view over a table read through JDBC filters and selects as local views do. An
 * in-memory H2 table of three valves is added to the catalogue's store and view lists as store and
 * view 300 before the viewer starts.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Asd.Viewer.dBM.DataRef;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

class RemoteStoreTest
{
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the connection below is closed,
     * so the viewer can still read VALVES.
     */
    static final String URL = "jdbc:h2:mem:coolcat;DB_CLOSE_DELAY=-1";

    /**
     * Adds a store read over JDBC (flags 1) and a view of it to a list file of the catalogue.
     */
    private static void addLine(Path list, String line) throws Exception
    {
        List<String> lines = Files.readAllLines(list);
        // The first line is a count, a bar and the rest, and the limit of 2 keeps the rest whole.
        // The count goes up by one for the added line, so 4|list would become 5|list.
        String header[] = lines.get(0).split("\\|", 2);
        lines.set(0, (Integer.parseInt(header[0]) + 1) + "|" + header[1]);
        lines.add(line);
        Files.write(list, lines);
    }

    @Test
    void viewsOverATableReadOverJdbcWorkAsOverALocalStore() throws Exception
    {
        try (Connection c = DriverManager.getConnection(URL, "sa", "");
             Statement s = c.createStatement())
        {
            s.execute("CREATE TABLE VALVES (TYPE VARCHAR(20), CAPACITY DOUBLE, CODE VARCHAR(20))");
            s.execute("INSERT INTO VALVES VALUES ('AKV 10-3', 11, '068F0010'), ('AKV 10-4', 17, '068F0020'),"
                + " ('AKV 15-1', 24, '068F0030')");
        }
        Viewer.catalogue = Viewer.copyCatalogue();
        Path views = Viewer.catalogue.resolve("views");
        addLine(views.resolve("dslist.lst"), "300|" + URL + "|1|VALVES|sa|?|org.h2.Driver");
        addLine(views.resolve("drlist.lst"), "300|-1|300|remotevalves|Remote valves");
        // The field file starts with its count of three, then one line per field in the column
        // order of VALVES.
        Files.write(views.resolve("remotevalves.jrf"), "3|fields\ntype|80\ncapacity|60\ncode|0\n".getBytes());
        Viewer.start();

        DataRef valves = Viewer.view(300);
        assertEquals(3, valves.getCount());
        assertEquals("AKV 10-3", valves.getStringValue(0));
        // A minimum of 15 on field 1 drops AKV 10-3 with capacity 11, leaving AKV 10-4 first with
        // 17.
        valves.setMinValue(1, 15);
        valves.update();
        assertEquals(2, valves.getCount());
        assertEquals(17.0, valves.getNumValue(1));
        valves.select(0, "AKV 15-1");
        valves.update();
        assertEquals("068F0030", valves.getStringValue(2));
    }
}
