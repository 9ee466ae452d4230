package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JButton;
import Asd.Viewer.JStatic;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Needs the machine's default printer: CUPS with its PDF printer, which .ci/run sets up and which
 * writes each job to ~/PDF.
 */
class PrintTest
{
    @Test
    void printButtonPrintsTheFormOnThePrinter() throws Exception
    {
        File out = new File(System.getProperty("user.home"), "PDF");
        int before = out.exists() ? out.list().length : 0;
        Viewer.start();
        Viewer.showForm(19, "KVP");
        JButton print = Viewer.control("btnPrint");
        Viewer.onEdt(() -> print.doClick());
        assertTrue(Viewer.<JStatic>control("printLabel").isVisible());
        for (int i = 0; i < 60 && (!out.exists() || out.list().length == before); i++)
            Thread.sleep(500);
        assertTrue(out.list().length > before, "no page printed to " + out);
    }
}
