/*
 * Runs the viewer as an applet would run. A JViewer sits in a plain AWT Frame with an AppletHost
 * stub whose document base is a copy of the catalogue. The test checks that init opens the Welcome
 * form, finds its frame and installs the catalogue's focus policy. It then checks that switching
 * to US-English changes the header and the units offered on form 26.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JStatic;
import Asd.Viewer.JViewer;

import applethost.AppletHost;

import java.awt.Frame;

import org.junit.jupiter.api.Test;

class AppletModeTest
{
    @Test
    void asAnAppletTheViewerReadsTheCatalogueFromTheDocumentBase() throws Exception
    {
        // The stub is given this copy's URL, so the applet reads the catalogue from here.
        Viewer.catalogue = Viewer.copyCatalogue();
        JViewer applet = new JViewer();
        // in a plain AWT frame, as a browser holds an applet
        Frame frame = new Frame();
        // Building the frame and running init happen on the event thread, as Swing needs.
        Viewer.onEdt(() -> {
            applet.setStub(new AppletHost(Viewer.catalogue.toUri().toURL(), applet));
            frame.add(applet);
            frame.setSize(660, 520);
            frame.setVisible(true);
            applet.init();
        });
        assertTrue(Viewer.form() instanceof Welcome);
        assertSame(frame, applet.getFrame());
        assertTrue(frame.getFocusTraversalPolicy() instanceof CoolcatFocusTraversalPolicy);

        // Changing the language also runs on the event thread; the header and the units combo must
        // show the US strings afterwards.
        Viewer.onEdt(() -> Viewer.app().changeLanguage("US-English"));
        assertEquals("Coolcat 2005 - refrigeration components (US)", Viewer.<JStatic>control("headerStatic").getText());
        Viewer.showForm(26, "KVP");
        assertTrue(Viewer.form() instanceof coolcatf26);
        assertEquals("Std. psi", Viewer.<Asd.Viewer.JComboBox>control("unitsCombo").getItemAt(0).toString());
    }
}
