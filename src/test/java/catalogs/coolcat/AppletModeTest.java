package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JStatic;
import Asd.Viewer.JViewer;

import applethost.AppletHost;

import org.junit.jupiter.api.Test;

class AppletModeTest
{
    @Test
    void asAnAppletTheViewerReadsTheCatalogueFromTheDocumentBase() throws Exception
    {
        Viewer.catalogue = Viewer.copyCatalogue();
        JViewer applet = new JViewer();
        Viewer.onEdt(() -> new AppletHost(Viewer.catalogue.toUri().toURL(), applet).start());
        assertTrue(Viewer.form() instanceof Welcome);
        assertTrue(applet.getFrame().isVisible());

        Viewer.onEdt(() -> Viewer.app().changeLanguage("US-English"));
        assertEquals("Coolcat 2005 - refrigeration components (US)", Viewer.<JStatic>control("headerStatic").getText());
        Viewer.showForm(26, "KVP");
        assertTrue(Viewer.form() instanceof coolcatf26);
        assertEquals("Std. psi", Viewer.<Asd.Viewer.JComboBox>control("unitsCombo").getItemAt(0).toString());
    }
}
