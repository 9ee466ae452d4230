package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JButton;
import Asd.Viewer.JEdit;
import Asd.Viewer.JStatic;

import org.junit.jupiter.api.Test;

class ExpansionValveUnitsTest
{
    @Test
    void usUnitsShowFahrenheitAndTonsAndConvertBack() throws Exception
    {
        Viewer.start();
        Viewer.choose(Viewer.control("unitComboBox"), "US, inch connections");
        Viewer.showForm(48, "AKV");
        JEdit capacity = Viewer.control("CapacityEdit");
        assertEquals("2.8", capacity.getText());
        assertEquals("14", Viewer.<JEdit>control("EvapTempEdit").getText());
        assertEquals("104", Viewer.<JEdit>control("CondensTempEdit").getText());
        assertEquals("TR", Viewer.<JStatic>control("unitLabel3").getText());
        assertEquals("inch", Viewer.<Asd.Viewer.JComboBox>control("ConnSizeCombo").getSelectedItem().toString());
        capacity.setText("3");
        assertEquals(10.5634, capacity.getNumValue(), 1e-4);

        JButton calculate = Viewer.control("rightButton");
        Viewer.onEdt(() -> calculate.doClick());
        assertTrue(Viewer.form() instanceof akvExpansionValveResults);
        assertEquals("3/8 \"", Viewer.view(288).getStringValueAt(0, 5));
        JStatic warning = Viewer.control("warningLabel");
        assertTrue(warning.isVisible());
        assertEquals("Warning: Kv is above 1.", warning.getText());
    }
}
