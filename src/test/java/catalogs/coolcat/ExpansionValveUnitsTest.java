/*
 * Checks the expansion valve forms in US units. Choosing "US, inch connections" must make form 48
 * show its defaults in F and TR with inch connections, read an entered capacity back in kW, and
 * list inch sizes and psi on form 49. The last part steps back and forth and checks that each
 * recalculation shows the new capacity with one form on screen.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JButton;
import Asd.Viewer.JEdit;
import Asd.Viewer.JStatic;
import Asd.Viewer.JTable;

import org.junit.jupiter.api.Test;

class ExpansionValveUnitsTest
{
    @Test
    void usUnitsShowFahrenheitAndTonsAndConvertBack() throws Exception
    {
        // Starts the viewer itself, as this is the class's only test.
        Viewer.start();
        Viewer.choose(Viewer.control("unitComboBox"), "US, inch connections");
        Viewer.showForm(48, "AKV");
        JEdit capacity = Viewer.control("CapacityEdit");
        // The default 10 kW shows as 2.8 TR, and the default temperatures -10 and 40 C show as 14
        // and 104 F.
        assertEquals("2.8", capacity.getText());
        assertEquals("14", Viewer.<JEdit>control("EvapTempEdit").getText());
        assertEquals("104", Viewer.<JEdit>control("CondensTempEdit").getText());
        assertEquals("TR", Viewer.<JStatic>control("unitLabel3").getText());
        assertEquals("inch", Viewer.<Asd.Viewer.JComboBox>control("ConnSizeCombo").getSelectedItem().toString());
        capacity.setText("3");
        // 3 TR reads back as 10.5634 kW, which is about 3.5211 kW per TR.
        assertEquals(10.5634, capacity.getNumValue(), 1e-4);

        JButton calculate = Viewer.control("rightButton");
        Viewer.onEdt(() -> calculate.doClick());
        assertTrue(Viewer.form() instanceof akvExpansionValveResults);
        assertEquals("3/8 \"", Viewer.view(288).getStringValueAt(0, 5));
        // the pressure difference, 5.71 bar, in psi
        JTable table = Viewer.control("resultsTable");
        assertEquals("83.93", ((javax.swing.JTable) table.getViewport().getView()).getValueAt(0, 1));
        JStatic warning = Viewer.control("warningLabel");
        // With 3 TR, the Kv passes 1, so the results form shows its warning.
        assertTrue(warning.isVisible());
        assertEquals("Warning: Kv is above 1.", warning.getText());

        // steps back and forth: each form shows alone, form 49 with the current results
        for (int i = 4; i < 6; i++)
        {
            // Goes back to form 48 from the results each time, and then recalculates with capacity
            // 4 and then 5.
            Viewer.onEdt(() -> Viewer.app().showPrevious());
            assertTrue(Viewer.form() instanceof akvExpansionValveParams);
            capacity.setText(Integer.toString(i));
            Viewer.onEdt(() -> calculate.doClick());
            assertEquals(Integer.toString(i), Viewer.<JStatic>control("capacityLabel").getText());
            // Only one form may sit in the parent after each step, so the results form is never
            // stacked on top of the parameters form.
            assertEquals(1, Viewer.form().getParent().getComponentCount());
        }
    }
}
