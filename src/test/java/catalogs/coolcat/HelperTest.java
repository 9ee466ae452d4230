package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Asd.Viewer.JForm;
import Asd.Viewer.dBM.DataRef;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HelperTest
{
    static JForm form;

    @BeforeAll
    static void start() throws Exception
    {
        Viewer.start();
        form = Viewer.form();
    }

    @Test
    void saturationPressureAndTemperatureDropAreInterpolated()
    {
        assertEquals(2.006, Helper.TempToPress(form, 24, akvExpansionValveParams.R134a, -10), 1e-9);
        assertEquals(2.467, Helper.TempToPress(form, 24, akvExpansionValveParams.R134a, -5), 1e-9);
        assertEquals(0.512, Helper.TempToPress(form, 24, akvExpansionValveParams.R134a, -50), 1e-9);
        assertEquals(3.55, Helper.TempToPress(form, 24, akvExpansionValveParams.R22, -10), 1e-9);
        // 0.5 bar below 10.166 bar (40 C) is 9.666 bar, 37.97 C
        assertEquals(2.0292, Helper.PressToTemp(form, 24, akvExpansionValveParams.R134a, 0.5, 10.166), 1e-4);
    }

    @Test
    void interpolateTableGivesOneRowPerTypeAndDuplicatesGo()
    {
        DataRef capacities = Viewer.view(279);
        capacities.select(2, akvExpansionValveParams.R134a);
        capacities.setMaxValue(4, 20);
        capacities.update();
        DataRef candidates = Viewer.view(288);
        candidates.removeAll();
        Helper.InterpolateTable(form, 279, 288, 3, 4, 5, 5.0);
        assertEquals(3, candidates.getCount());
        assertEquals("AKV 10-2", candidates.getStringValueAt(0, 0));
        assertEquals("6.75", candidates.getStringValueAt(0, 4));
        assertEquals("5", candidates.getStringValueAt(0, 3));
        assertEquals("12", candidates.getStringValueAt(1, 4));
        // AKV 10-4 has one row within 20: it is taken as it is
        assertEquals("17", candidates.getStringValueAt(2, 4));

        candidates.add();
        candidates.setStringValue(0, "AKV 10-2");
        Helper.removeDuplicates(form, 288);
        assertEquals(3, candidates.getCount());
        assertEquals("6.75", candidates.getStringValueAt(0, 4));
    }

    @Test
    void removeTempSettingsTakesOnlyTheUnnamedRows()
    {
        DataRef settings = Viewer.view(259);
        for (String description : new String[] { "?", "Mine", "?" })
        {
            settings.add();
            settings.setStringValue(1, description);
        }
        Helper.RemoveTempSettings(form);
        settings.update();
        assertEquals(1, settings.getCount());
        assertEquals("Mine", settings.getStringValueAt(0, 1));
    }
}
