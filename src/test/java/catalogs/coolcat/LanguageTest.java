/*
 * Checks the language picker. Three language files from the test resources are copied into the
 * catalogue's lang folder before the viewer starts. The picker opened from languageButton lists
 * three languages with Deutsch third, OK switches to German text and a Serif header font, and
 * Cancel keeps the current language. changeLanguage then switches back to English directly,
 * restoring the header text and the Dialog font.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Asd.Viewer.JButton;
import Asd.Viewer.JStatic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LanguageTest
{
    @BeforeAll
    static void start() throws Exception
    {
        // The copy has to be made and filled before start, which uses an existing Viewer.catalogue
        // instead of making its own.
        Viewer.catalogue = Viewer.copyCatalogue();
        for (String name : new String[] { "lang.lstx", "de.fonts", "de.jlnx" })
            Files.copy(Paths.get("src/test/resources/lang", name), Viewer.catalogue.resolve("lang/" + name));
        Viewer.start();
    }

    private static Frame openPicker() throws Exception
    {
        JButton language = Viewer.control("languageButton");
        Viewer.onEdt(() -> language.doClick());
        // onEdt has already waited for the click's events, so the picker is looked up once among
        // all frames by its class's simple name, with no polling.
        for (Frame f : Frame.getFrames())
        {
            if ( f.isVisible() && f.getClass().getSimpleName().equals("LangPicker") )
                return f;
        }
        throw new AssertionError("no language picker");
    }

    /**
     * Searches depth first in component order and returns the first match, or null. A null text
     * matches any component of the type, while a non-null text casts the child to
     * javax.swing.JButton, so it is used only with that type.
     */
    private static <T> T find(Container c, Class<T> type, String text)
    {
        for (Component child : c.getComponents())
        {
            if ( type.isInstance(child) && (text == null || text.equals(((javax.swing.JButton) child).getText())) )
                return type.cast(child);
            if ( child instanceof Container )
            {
                T found = find((Container) child, type, text);
                if ( found != null )
                    return found;
            }
        }
        return null;
    }

    @Test
    void pickerListsTheLanguagesAndOkChangesTheFormCancelDoesNot() throws Exception
    {
        Frame picker = openPicker();
        assertEquals("Language", picker.getTitle());
        JList<?> list = find(picker, JList.class, null);
        assertEquals(3, list.getModel().getSize());
        assertEquals("Deutsch", list.getModel().getElementAt(2).toString());
        assertEquals(0, list.getSelectedIndex());
        Viewer.onEdt(() -> {
            list.setSelectedIndex(2);
            find(picker, javax.swing.JButton.class, "OK").doClick();
        });
        assertEquals("Deutsch", Viewer.app().getLangName());
        assertEquals("de", Viewer.app().getCurrentLang());
        JStatic header = Viewer.control("headerStatic");
        assertEquals("Kältetechnik - Übersicht", header.getText());
        assertEquals("Serif", header.getFont().getFamily());

        Frame again = openPicker();
        Viewer.onEdt(() -> {
            find(again, JList.class, null).setSelectedIndex(0);
            find(again, javax.swing.JButton.class, "Cancel").doClick();
        });
        assertEquals("Deutsch", Viewer.app().getLangName());

        Viewer.onEdt(() -> Viewer.app().changeLanguage("English"));
        assertEquals("Coolcat 2005 - refrigeration components", header.getText());
        assertEquals("Dialog", header.getFont().getFamily());
    }
}
