/*
 * Starts the viewer once and checks the Welcome form against it: its size, header text, the five
 * unit entries and the wrapped note. It also checks that the application choice is stored, and how
 * each unit choice sets view 194, global numbers, the language and the properties. The last two
 * tests check that a next form that is absent keeps Welcome, and that exit ends with status 0. All
 * tests share the one started viewer, and state one test sets is not undone before the next.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JButton;
import Asd.Viewer.JComboBox;
import Asd.Viewer.JForm;
import Asd.Viewer.JRadioButton;
import Asd.Viewer.JStatic;

import java.security.Permission;

import javax.swing.plaf.basic.BasicHTML;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WelcomeTest
{
    /**
     * Static and run once, so every test sees the same viewer and form rather than a fresh start.
     */
    @BeforeAll
    static void start() throws Exception
    {
        Viewer.start();
    }

    @Test
    void startShowsWelcomeWithItsTexts() throws Exception
    {
        assertTrue(Viewer.form() instanceof Welcome);
        // the window holds the whole form
        assertEquals(Viewer.form().getSize(), ((javax.swing.JFrame) Viewer.app().getFrame()).getContentPane().getSize());
        JStatic header = Viewer.control("headerStatic");
        assertEquals("Coolcat 2005 - refrigeration components", header.getText());
        JComboBox units = Viewer.control("unitComboBox");
        assertEquals(5, units.getItemCount());
        assertEquals("EU, mm connections", units.getSelectedItem().toString());
        // the note, taller than a line, wraps
        assertNotNull(Viewer.<JStatic>control("noteStatic").getClientProperty(BasicHTML.propertyKey));
    }

    @Test
    void applicationChoiceIsStored() throws Exception
    {
        assertEquals(1, Viewer.view(62).getCount());
        assertEquals(1, Viewer.view(257).getCount());
        JRadioButton option = Viewer.control("radioOption5");
        Viewer.onEdt(() -> option.doClick());
        // The stored value is 3 for radioOption5, so the option number is not the stored value.
        assertEquals(3, Viewer.app().getModNumVar(8, 0));
    }

    @Test
    void unitChoiceSetsPresetFactorsLanguageAndProperties() throws Exception
    {
        JComboBox units = Viewer.control("unitComboBox");
        // Index 1 gives preset EU_IN, 0.0 in global 4, and unitConfig saved as the index in text,
        // "1".
        Viewer.onEdt(() -> units.setSelectedIndex(1));
        assertEquals("EU_IN", Viewer.view(194).getStringValue(0));
        assertEquals(0.0, Viewer.app().getGlobalNumVar(4));
        assertEquals("1", Viewer.properties().getProperty("unitConfig"));

        // Index 4 sets the US preset, its factors in globals 4, 10 and 11, the US-English language
        // and useUSunits=1.
        Viewer.onEdt(() -> units.setSelectedIndex(4));
        assertEquals("US_IN", Viewer.view(194).getStringValue(0));
        assertEquals(3.521126761, Viewer.app().getGlobalNumVar(4));
        assertEquals(0.55555556, Viewer.app().getGlobalNumVar(10));
        assertEquals(32.0, Viewer.app().getGlobalNumVar(11));
        assertEquals("US-English", Viewer.app().getLangName());
        assertEquals("US, inch connections", units.getSelectedItem().toString());
        assertEquals("1", Viewer.properties().getProperty("useUSunits"));

        // Going back to English resets the preset to EU_mm and global 5 to 0.0, and the list still
        // has five entries.
        Viewer.onEdt(() -> Viewer.app().changeLanguage("English"));
        assertEquals("EU_mm", Viewer.view(194).getStringValue(0));
        assertEquals(0.0, Viewer.app().getGlobalNumVar(5));
        assertEquals(5, units.getItemCount());
    }

    @Test
    void aFormThatIsNotThereLeavesWelcome() throws Exception
    {
        JForm welcome = Viewer.form();
        JButton next = Viewer.control("nextButton");
        // The click targets a form that does not exist, so the same Welcome instance must remain
        // current.
        Viewer.onEdt(() -> next.doClick());
        assertSame(welcome, Viewer.form());
    }

    @Test
    void exitButtonEndsTheProgram() throws Exception
    {
        JButton exit = Viewer.control("exitButton");
        // Turns System.exit into a SecurityException that carries the status; the empty
        // checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager()
        {
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }

            public void checkPermission(Permission perm)
            {
            }
        });
        try
        {
            // The exception raised on the event thread comes back out of onEdt, so assertThrows
            // can see it here.
            SecurityException e = assertThrows(SecurityException.class, () -> Viewer.onEdt(() -> exit.doClick()));
            assertEquals("exit 0", e.getMessage());
        }
        finally
        {
            // Removed in finally so later code and the JVM can exit normally even if the assertion
            // fails.
            System.setSecurityManager(null);
        }
    }
}
