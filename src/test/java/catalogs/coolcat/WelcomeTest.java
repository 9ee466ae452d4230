package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JComboBox;
import Asd.Viewer.JStatic;

import org.junit.jupiter.api.Test;

class WelcomeTest
{
    @Test
    void startShowsWelcomeWithItsTexts() throws Exception
    {
        Viewer.start();
        assertTrue(Viewer.form() instanceof Welcome);
        JStatic header = Viewer.control("headerStatic");
        assertEquals("Coolcat 2005 - refrigeration components", header.getText());
        JComboBox units = Viewer.control("unitComboBox");
        assertEquals(5, units.getItemCount());
        assertEquals("EU, mm connections", units.getSelectedItem().toString());
    }
}
