/*
 * Walks form 26 in KVP mode from its seeded views through its chain of combo boxes. Every combo
 * opens its popup on a real mouse click, and choosing a unit, then a type, then a variant refills
 * the next combo and the info labels. rightButton writes the chosen row into view 148 while form
 * 26 stays current, and homeButton then leads to the Welcome form.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JButton;
import Asd.Viewer.JComboBox;
import Asd.Viewer.JStatic;
import Asd.Viewer.dBM.DataRef;

import org.junit.jupiter.api.Test;

class VariantChainTest
{
    /**
     * Joins the combo's items with a comma and a space, the way the expected strings are written.
     */
    private static String items(String combo) throws Exception
    {
        JComboBox c = Viewer.control(combo);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < c.getItemCount(); i++)
            b.append(i == 0 ? "" : ", ").append(c.getItemAt(i));
        return b.toString();
    }

    @Test
    void chainFromCategoryToVariantAndTheRowWrittenToView148() throws Exception
    {
        Viewer.start();
        Viewer.showForm(26, "KVP");
        assertTrue(Viewer.form() instanceof coolcatf26);
        DataRef settings = Viewer.view(259);
        assertEquals("Default", settings.getStringValueAt(0, 0));
        assertEquals("1", settings.getStringValueAt(0, 2));
        assertEquals("Non user settings", settings.getStringValueAt(1, 1));
        assertEquals(2.0, Viewer.view(62).getNumValue(0));
        for (String name : new String[] { "variantCombo", "typeCombo", "unitsCombo", "codeCombo", "categoryCombo" })
        {
            JComboBox combo = Viewer.control(name);
            // Viewer.click presses the real mouse near the combo's right end, so the popup check
            // goes through actual input rather than a method call.
            Viewer.click(combo);
            assertTrue(combo.isPopupVisible(), name);
            Viewer.onEdt(() -> combo.setPopupVisible(false));
        }

        assertEquals("Pressure regulators", items("categoryCombo"));
        assertEquals("KVP 12, KVP 22", items("codeCombo"));
        assertEquals("Std. bar, Ext. bar", items("unitsCombo"));
        assertEquals("Special design", Viewer.<JStatic>control("descriptionLabel").getText());
        assertEquals("0 - 5.5", Viewer.<JStatic>control("infoLabel1").getText());

        // Ext. bar changes the range in infoLabel1 from 0 - 5.5 to 0.5 - 7 and limits the types
        // offered to the Ext. ones.
        Viewer.choose(Viewer.control("unitsCombo"), "Ext. bar");
        assertEquals("0.5 - 7", Viewer.<JStatic>control("infoLabel1").getText());
        assertEquals("Ext. Flare, Ext. Solder", items("typeCombo"));
        Viewer.choose(Viewer.control("typeCombo"), "Ext. Solder");
        assertEquals("Solder 0.5 - 7", Viewer.<JStatic>control("infoLabel2").getText());
        assertEquals("Solder A, Solder B", items("variantCombo"));
        Viewer.choose(Viewer.control("variantCombo"), "Solder B");
        assertEquals("info B", Viewer.<JStatic>control("infoLabel3").getText());
        Viewer.choose(Viewer.control("codeCombo"), "KVP 22");

        JButton right = Viewer.control("rightButton");
        Viewer.onEdt(() -> right.doClick());
        assertTrue(Viewer.form() instanceof coolcatf26);
        // Fields 0, 1 and 2 of the written row hold the chosen code, type and variant, and fields
        // 5 and 11 take the variant's info and box text.
        DataRef variant = Viewer.view(148);
        assertEquals(1, variant.getCount());
        assertEquals("KVP 22", variant.getStringValue(0));
        assertEquals("Solder B", variant.getStringValue(2));
        assertEquals("Ext. Solder", variant.getStringValue(1));
        assertEquals("1/4 in", variant.getStringValue(4));
        assertEquals("info B", variant.getStringValue(5));
        assertEquals("box B", variant.getStringValue(11));

        JButton home = Viewer.control("homeButton");
        Viewer.onEdt(() -> home.doClick());
        assertTrue(Viewer.form() instanceof Welcome);
    }
}
