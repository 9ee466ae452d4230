/*
 * Drives the expansion valve selection through its forms, as a user would. Form 48
 * (akvExpansionValveParams) takes the inputs, and its right button moves to form 49
 * (akvExpansionValveResults), which lists the valves in view 288. The viewer starts once for the
 * class, so the forms and views are shared by all tests. Each test therefore rebuilds form 48
 * first and relies on its default inputs: R134a, 10 capacity and 0.5 superheat.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JButton;
import Asd.Viewer.JComboBox;
import Asd.Viewer.JEdit;
import Asd.Viewer.JStatic;
import Asd.Viewer.JTable;
import Asd.Viewer.Var;
import Asd.Viewer.dBM.DataRef;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExpansionValveTest
{
    @BeforeAll
    static void start() throws Exception
    {
        // Runs once for the whole class, so state left by one test can reach the next unless
        // showParameters resets it.
        Viewer.start();
    }

    @BeforeEach
    void showParameters() throws Exception
    {
        // Leaving form 48 for form 0 and then discarding it makes the showForm below build form 48
        // anew, so each test starts from the default inputs and not from a previous test's
        // entries.
        Viewer.onEdt(() -> {
            Viewer.app().showForm(0);
            Viewer.app().discardForm(48);
        });
        Viewer.showForm(48, "AKV");
        assertTrue(Viewer.form() instanceof akvExpansionValveParams);
    }

    private static void click(String button) throws Exception
    {
        JButton b = Viewer.control(button);
        Viewer.onEdt(() -> b.doClick());
    }

    /**
     * setText alone does not apply the form's checks. Calling each focus listener's focusLost acts
     * like leaving the field, which is where the limits are applied. Tests that only call setText
     * rely on the value being read when a button is clicked.
     */
    private static void enter(String edit, String text) throws Exception
    {
        JEdit e = Viewer.control(edit);
        Viewer.onEdt(() -> {
            e.setText(text);
            for (FocusListener l : e.getFocusListeners())
                l.focusLost(new FocusEvent(e, FocusEvent.FOCUS_LOST));
        });
    }

    private static String text(String control) throws Exception
    {
        return Viewer.<JEdit>control(control).getText();
    }

    /**
     * The right button calculates. The test then expects form 49, and view 288 holds one row per
     * valve found.
     */
    private static DataRef calculate() throws Exception
    {
        click("rightButton");
        assertTrue(Viewer.form() instanceof akvExpansionValveResults);
        return Viewer.view(288);
    }

    @Test
    void calculateListsTheValvesWithTheirKvOnForm49() throws Exception
    {
        assertEquals("R134a", Viewer.<JComboBox>control("RefrigCombo").getSelectedItem().toString());
        assertEquals("10", text("CapacityEdit"));
        assertEquals("0.5", text("superheatEdit"));
        akvExpansionValveParams params = (akvExpansionValveParams) Viewer.form();
        DataRef valves = calculate();

        // condensing 40, liquid 35 and 0.5 bar give 2.97 K of subcooling: factor 0.9762
        assertEquals(9.7623, params.requiredCapacity, 1e-3);
        assertEquals(3, valves.getCount());
        String types[] = { "AKV 10-3", "AKV 10-4", "AKV 15-1" };
        double capacities[] = { 12.66, 20.32, 24.0 };
        // R134a: vapour enthalpy at -10, liquid enthalpy and density at 35; 10 mm factor 0.0003
        double kv = params.requiredCapacity / (245.8262 - 100.0518) / 1175.3317 / 0.0003;
        for (int i = 0; i < 3; i++)
        {
            assertEquals(types[i], valves.getStringValueAt(i, 0));
            assertEquals(capacities[i], Double.parseDouble(valves.getStringValueAt(i, 4)), 0.01);
            assertEquals("10 mm", valves.getStringValueAt(i, 5));
            assertEquals(kv, Double.parseDouble(valves.getStringValueAt(i, 6)), 1e-4);
        }
        assertEquals(5.0, Viewer.view(17).getNumValue(13));
        assertEquals(2.5, Viewer.view(17).getNumValue(5));

        // every heading and value reads in full; Kv shows three decimals at most
        javax.swing.JTable grid = (javax.swing.JTable) Viewer.<JTable>control("resultsTable").getViewport().getView();
        // Kv 0.18993 rounded to three decimals is 0.190, and the grid shows it without the
        // trailing zero.
        assertEquals("0.19", grid.getValueAt(0, 4));
        // the width set for field 2, not shown, goes to no column
        assertTrue(grid.getColumnModel().getColumn(2).getWidth() < 160);
        for (int c = 0; c < grid.getColumnCount(); c++)
        {
            int width = grid.getColumnModel().getColumn(c).getWidth();
            // Each heading and each first-row value must be narrower than its column, as measured
            // with the grid's own font.
            assertTrue(grid.getFontMetrics(grid.getFont()).stringWidth(grid.getColumnName(c)) < width);
            assertTrue(grid.getFontMetrics(grid.getFont()).stringWidth(grid.getValueAt(0, c).toString()) < width);
        }
    }

    @Test
    void aFieldClickedAfterAComboKeepsTheCaret() throws Exception
    {
        JEdit liquid = Viewer.control("LiqTempEdit");
        Viewer.click(Viewer.control("RefrigCombo"));
        // Clicking the combo and then the edit must leave focus on the edit and not on the combo.
        Viewer.click(liquid);
        assertTrue(liquid.isFocusOwner());
    }

    @Test
    void everyInputWithinTheLimitsAndTheUsualConditionsGiveValves() throws Exception
    {
        enter("EvapTempEdit", "-50");
        // -50 is below the lower limit of the evaporating temperature, so leaving the field sets
        // -40.
        assertEquals("-40", text("EvapTempEdit"));
        DataRef valves = calculate();
        for (int i = 0; i < valves.getCount(); i++)
            assertTrue(new Var(valves.getStringValueAt(i, 6)).doubleValue() > 0);

        // Returning to form 48 here does not discard it. The R404A pass sets all of its inputs
        // itself, and the CO2 pass takes the values that choosing CO2 puts in.
        Viewer.onEdt(() -> Viewer.app().showForm(48));
        Viewer.choose(Viewer.control("RefrigCombo"), "R404A");
        enter("CapacityEdit", "20");
        enter("EvapTempEdit", "-20");
        enter("CondensTempEdit", "35");
        enter("LiqTempEdit", "30");
        assertTrue(calculate().getCount() > 0);

        Viewer.onEdt(() -> Viewer.app().showForm(48));
        Viewer.choose(Viewer.control("RefrigCombo"), "CO2");
        assertTrue(calculate().getCount() > 0);
    }

    @Test
    void unknownRefrigerantAndTooLargeCapacityStayOnTheForm() throws Exception
    {
        JStatic error = Viewer.control("errorLabel");
        Viewer.choose(Viewer.control("RefrigCombo"), "R507");
        // With an unknown refrigerant, calculating stays on form 48 and shows the error label, not
        // form 49.
        click("rightButton");
        assertTrue(Viewer.form() instanceof akvExpansionValveParams);
        assertTrue(error.isVisible());
        assertEquals("Unknown refrigerant.", error.getText());

        Viewer.choose(Viewer.control("RefrigCombo"), "R134a");
        // 200 is set without leaving the field, so no limit check runs. The calculation itself
        // must then find that no valve reaches the capacity.
        Viewer.<JEdit>control("CapacityEdit").setText("200");
        click("rightButton");
        assertTrue(Viewer.form() instanceof akvExpansionValveParams);
        assertEquals("No valve reaches this capacity.", error.getText());
    }

    @Test
    void leavingAFieldOutsideTheLimitsSetsTheLimit() throws Exception
    {
        enter("CapacityEdit", "600");
        // Above the limit, the capacity is written back as "500.0", while the temperature limits
        // show as whole numbers.
        assertEquals("500.0", text("CapacityEdit"));
        enter("EvapTempEdit", "20");
        assertEquals("10", text("EvapTempEdit"));
        enter("CondensTempEdit", "-5");
        assertEquals("0", text("CondensTempEdit"));
        enter("LiqTempEdit", "70");
        assertEquals("55", text("LiqTempEdit"));
    }

    @Test
    void co2RefrigerantShowsItsMessageAndTakesItsDefaults() throws Exception
    {
        JStatic error = Viewer.control("errorLabel");
        // Choosing CO2 shows the message and loads the CO2 defaults at once. Choosing R134a
        // afterwards hides the message and restores the R134a capacity.
        Viewer.choose(Viewer.control("RefrigCombo"), "CO2");
        assertTrue(error.isVisible());
        assertEquals("CO2 needs the CO2 settings.", error.getText());
        assertEquals("5", text("CapacityEdit"));
        assertEquals("-30", text("EvapTempEdit"));
        Viewer.choose(Viewer.control("RefrigCombo"), "R134a");
        assertFalse(error.isVisible());
        assertEquals("10", text("CapacityEdit"));
    }

    @Test
    void resultsPickOrderAndBackKeepTheInputs() throws Exception
    {
        Viewer.<JEdit>control("CapacityEdit").setText("12");
        calculate();
        JStatic code = Viewer.control("valueLabel");
        JStatic warning = Viewer.control("warningLabel");
        JTable results = Viewer.control("resultsTable");
        // With capacity 12, the first row is selected after calculating, and its code shows in the
        // label.
        assertEquals("068F0035", code.getText());
        assertFalse(warning.isVisible());

        Viewer.onEdt(() -> ((javax.swing.JTable) results.getViewport().getView()).setRowSelectionInterval(1, 1));
        // Selecting row 1 of the grid changes the code label to that row's valve.
        assertEquals("068F0025", code.getText());

        click("orderButton");
        // Ordering sets global variable 6 to 1 and stays on the results form.
        assertEquals(1.0, Viewer.app().getGlobalNumVar(6));
        assertTrue(Viewer.form() instanceof akvExpansionValveResults);

        click("leftButton");
        assertTrue(Viewer.form() instanceof akvExpansionValveParams);
        assertEquals("12", text("CapacityEdit"));
        assertEquals("0.5", text("superheatEdit"));
        JComboBox coil = Viewer.control("CoilConnCombo");
        // Going back must keep the inputs, and the coil combo must show its entry at index 3.
        assertEquals(coil.getStringValue(3), coil.getSelectedItem().toString());
    }

    @Test
    void addKeepsOneUnnamedSettingsRowWithTheInputs() throws Exception
    {
        assertFalse(Viewer.<JButton>control("addButton").isVisible());
        Viewer.<JEdit>control("CapacityEdit").setText("7");
        // doClick fires even though the button is hidden. Two adds must still leave only one
        // unnamed row, so the second add replaces the first instead of adding another.
        click("addButton");
        click("addButton");
        DataRef settings = Viewer.view(259);
        settings.update();
        int unnamed = 0;
        for (int i = 0; i < settings.getCount(); i++)
        {
            if ( settings.getStringValueAt(i, 1).equals("?") )
            {
                unnamed++;
                // Field 5 of the unnamed row holds the capacity entered, and field 0 holds the
                // label "Last settings".
                assertEquals("7", settings.getStringValueAt(i, 5));
                assertEquals("Last settings", settings.getStringValueAt(i, 0));
            }
        }
        assertEquals(1, unnamed);
        assertTrue(Viewer.form() instanceof akvExpansionValveParams);
    }
}
