/*
 * Checks two Helper routines on the form that is current after the viewer starts once for the
 * class: TempToPress at a temperature of -50 for R134a, and InterpolateTable from view 279 into
 * view 288 followed by removeDuplicates on view 288.
 */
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
    void belowTheSaturationRowsTheFirstRowIsTaken()
    {
        assertEquals(0.512, Helper.TempToPress(form, 24, akvExpansionValveParams.R134a, -50), 1e-9);
    }

    @Test
    void aTypeWithOneRowIsTakenAsItIsAndDuplicatesGo()
    {
        DataRef capacities = Viewer.view(279);
        capacities.select(2, akvExpansionValveParams.R134a);
        capacities.setMaxValue(4, 20);
        capacities.update();
        DataRef candidates = Viewer.view(288);
        // View 288 is emptied first, so every row read below was written by InterpolateTable after
        // view 279 was narrowed to R134a rows with field 4 at most 20.
        candidates.removeAll();
        Helper.InterpolateTable(form, 279, 288, 3, 4, 5, 5.0);
        // AKV 10-4 has one row within 20
        assertEquals("17", candidates.getStringValueAt(2, 4));

        candidates.add();
        candidates.setStringValue(0, "AKV 10-2");
        Helper.removeDuplicates(form, 288);
        assertEquals(3, candidates.getCount());
        assertEquals("6.75", candidates.getStringValueAt(0, 4));
    }
}
