/*
 * Drives form 19, a KvResults form, through its modes on one viewer started for the class. It
 * checks the result table, which labels show, the warning, the totals, the order rows written to
 * view 190 and the selection kept in form variable 1. Viewer.showForm sets the mode and model
 * before each showing. Several tests change shared view values or module and form variables and
 * set them back at the end, since later tests read the same catalogue copy.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JButton;
import Asd.Viewer.JStatic;
import Asd.Viewer.JTable;
import Asd.Viewer.dBM.DataRef;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class KvResultsTest
{
    @BeforeAll
    static void start() throws Exception
    {
        Viewer.start();
    }

    /**
     * Shows form 19 again through form 26, which keeps it as it is.
     */
    private static void show(String mode) throws Exception
    {
        Viewer.onEdt(() -> Viewer.app().showForm(26));
        Viewer.showForm(19, mode);
        assertTrue(Viewer.form() instanceof KvResults);
    }

    private static JStatic label(String name) throws Exception
    {
        return Viewer.control(name);
    }

    private static void clickRow(int row) throws Exception
    {
        JTable table = Viewer.control("resultTable");
        // The control's viewport view is the Swing table it wraps. Selecting there inside onEdt
        // lets the events the selection posts run before the caller reads labels.
        Viewer.onEdt(() -> ((javax.swing.JTable) table.getViewport().getView()).setRowSelectionInterval(row, row));
    }

    // in this order, lblAmountB takes the decimals set after its value, or none
    @ParameterizedTest
    @CsvSource({
        "KVP,  1, KVP 12,  lblTotal,   lblExtraA, -10",
        "KVR,  2, KVR 12,  lblExtraA,  lblTotal, -10",
        "KVC,  2, KVC 12,  lblValueB,  lblExtraA, 2.5",
        "KVL,  2, KVL 12,  lblValueA,  lblNote, -10.0",
        "CPCE, 2, CPCE 12, lblExtraG,  lblExtraF, 2.5",
        "XYZ,  3, KV 12,   lblCustomer, lblWarning, -10" })
    void eachModeShowsItsViewAndLabels(String mode, int rows, String selected, String shown, String hidden,
        String amount) throws Exception
    {
        // Each row gives the mode, the expected number of result rows, the first row's type, a
        // label that must be visible, one that must be hidden, and the text of lblAmountB. Mode
        // XYZ, not one of the other five, gives three rows headed by KV 12.
        show(mode);
        JTable table = Viewer.control("resultTable");
        assertEquals(rows, table.getCount());
        assertEquals(selected, table.getStringValue(0));
        assertTrue(label(shown).isVisible());
        assertFalse(label(hidden).isVisible());
        assertEquals("R404A", label("lblCustomer").getText());
        assertEquals(amount, label("lblAmountB").getText());
        assertEquals("Model " + mode, label("lblHeaderB").getText());
        assertEquals(3.4, Viewer.view(126).getNumValue(2));
    }

    @Test
    void totalsOfKvcAndCpce() throws Exception
    {
        show("KVC");
        assertEquals("5.90", label("lblTotal").getText());
        assertEquals("7.5", label("lblValueB").getText());
        show("CPCE");
        assertEquals("7.50", label("lblTotal").getText());
        // lblTotal shows field 12 of view 127 with two decimals. The new 8.25 appears after a
        // click on row 1, and 7.5 is put back so later tests see the shipped value.
        Viewer.view(127).setNumValue(12, 8.25);
        clickRow(1);
        assertEquals("8.25", label("lblTotal").getText());
        Viewer.view(127).setNumValue(12, 7.5);
    }

    @Test
    void warningWithOneResultRow() throws Exception
    {
        DataRef input = Viewer.view(127);
        // the limit is field 5 of view 126's middle row: 3.5
        String cases[][] = { { "4", "0", "Warning: the valve is too large." },
            { "4", "1", "Warning: the valve is too large (part load)." },
            { "1", "0", "Warning: the valve is too small." }, { "3", "0", null } };
        // Each case is field 8 of view 127, module number variable 6 and the expected warning, or
        // null for none. 4 is above the 3.5 limit and gives too large, with (part load) when the
        // variable is 1; 1 gives too small; 3 gives no warning.
        for (String c[] : cases)
        {
            input.setStringValue(8, c[0]);
            Viewer.app().setModNumVar(6, 0, Double.parseDouble(c[1]));
            show("KVP");
            assertEquals(c[2] != null, label("lblWarning").isVisible());
            if ( c[2] != null )
                assertEquals(c[2], label("lblWarning").getText());
        }
        // A value of 1, which warns in KVP mode, shows no warning in KVR mode. Field 8 and
        // variable 6 are then reset to 4 and 0.
        input.setStringValue(8, "1");
        show("KVR");
        assertFalse(label("lblWarning").isVisible());
        input.setStringValue(8, "4");
        Viewer.app().setModNumVar(6, 0, 0);
    }

    @Test
    void kvpTableClickKeepsTheSelection() throws Exception
    {
        DataRef kvp = Viewer.view(204);
        // A second row in view 204 gives the KVP table a row 1 to click. The selection is still
        // row 0 after the click.
        kvp.add();
        kvp.setStringValue(0, "KVP 15");
        show("KVP");
        clickRow(1);
        assertEquals(0, Viewer.<JTable>control("resultTable").getSelIndex());
        kvp.remove();
    }

    @Test
    void orderAddsTheOrderAndRemarksRows() throws Exception
    {
        DataRef orders = Viewer.view(190);
        String modes[][] = { { "KVP", "1" }, { "KVR", "2" }, { "CPCE", "2" } };
        for (String m[] : modes)
        {
            // View 190 is emptied on each round, so the count after update covers only the rows
            // this one order added.
            orders.removeAll();
            show(m[0]);
            JButton order = Viewer.control("btnOrder");
            Viewer.onEdt(() -> order.doClick());
            assertTrue(Viewer.form() instanceof KvResults);
            orders.update();
            assertEquals(Integer.parseInt(m[1]), orders.getCount());
            assertEquals("KV regulators", orders.getStringValueAt(0, 4));
            assertEquals("R404A, 1/4 in, Flare", orders.getStringValueAt(0, 6));
        }
        // The last mode shown in the loop is CPCE, so these checks are of its type-and-size row
        // and its Remarks row.
        assertEquals("CPCE 12, 3/8 in", orders.getStringValueAt(0, 2));
        assertEquals("Remarks", orders.getStringValueAt(1, 4));
        assertEquals("0.3, Flare, 1/4 in", orders.getStringValueAt(1, 6));
        assertEquals(1.0, Viewer.app().getGlobalNumVar(6));

        // With field 14 of view 127 set to something other than Flare, the CPCE order adds one row
        // instead of two. Flare is restored afterwards.
        Viewer.view(127).setStringValue(14, "Descrip");
        orders.removeAll();
        show("CPCE");
        JButton order = Viewer.control("btnOrder");
        Viewer.onEdt(() -> order.doClick());
        orders.update();
        assertEquals(1, orders.getCount());
        Viewer.view(127).setStringValue(14, "Flare");
    }

    @Test
    void selectionIsKeptInFormVariableOneWhenTheLeftArrowLeaves() throws Exception
    {
        show("XYZ");
        Viewer.app().setFormNumVar(19, 1, 0);
        JButton left = Viewer.control("btnLeft");
        Viewer.onEdt(() -> left.doClick());
        assertEquals(1.0, Viewer.app().getFormNumVar(19, 1));
        // A new KvResults takes its selIdx from form 19's variable 1, so the 2 set here shows in a
        // fresh instance.
        Viewer.app().setFormNumVar(19, 1, 2);
        Viewer.onEdt(() -> assertEquals(2.0, new KvResults().selIdx));
    }
}
