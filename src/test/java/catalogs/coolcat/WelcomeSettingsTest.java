/*
 * Checks that a unit setting written to the properties before start is read back into the unit
 * combo box and view 194, and that with hideButtons=0 both utility buttons show. It then checks
 * what each button does to rows added beforehand: clear empties view 190 and leaves view 257 with
 * one row of 1.0, while reset empties the name of form 19 and view 259 and leaves view 62 with one
 * row of 1.0.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JButton;
import Asd.Viewer.JComboBox;

import org.junit.jupiter.api.Test;

class WelcomeSettingsTest
{
    @Test
    void newStartReadsUnitsBackAndResetAndClearWork() throws Exception
    {
        // Written before start so that start reads unitConfig=1, which selects entry index 1, the
        // inch entry.
        Viewer.writeProperties("unitConfig=1\nhideButtons=0\n");
        Viewer.start();
        JComboBox units = Viewer.control("unitComboBox");
        assertEquals("EU, inch connections", units.getSelectedItem().toString());
        assertEquals("EU_IN", Viewer.view(194).getStringValue(0));

        JButton reset = Viewer.control("utilityButton1");
        JButton clear = Viewer.control("utilityButton2");
        assertTrue(Viewer.shows(reset) && Viewer.shows(clear));
        assertEquals("Reset", reset.getText());

        // One row is added to each view first, so the counts after the click show clear emptying
        // one view while the other ends with exactly one row.
        Viewer.view(190).add();
        Viewer.view(257).add();
        Viewer.onEdt(() -> clear.doClick());
        assertEquals(0, Viewer.view(190).getCount());
        assertEquals(1, Viewer.view(257).getCount());
        assertEquals(1.0, Viewer.view(257).getNumValue(1));

        // Form 19 is shown and left before reset, so the later empty name checks reset's effect on
        // a form that has been visited.
        Viewer.onEdt(() -> Viewer.app().showForm(19));
        Viewer.onEdt(() -> Viewer.app().showForm(0));
        Viewer.view(259).add();
        Viewer.view(62).add();
        Viewer.onEdt(() -> reset.doClick());
        assertEquals("", Viewer.app().getFormName(19));
        assertEquals(0, Viewer.view(259).getCount());
        assertEquals(1, Viewer.view(62).getCount());
        assertEquals(1.0, Viewer.view(62).getNumValue(0));
    }
}
