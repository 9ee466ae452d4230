/*
 * Checks what happens when form 48 in AKV mode is printed with no print service reachable, after
 * rightButton has calculated: a message dialog appears, printingNotice stays hidden while that
 * dialog is open, and it shows once the dialog is disposed.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.JButton;
import Asd.Viewer.JStatic;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Runs with CUPS_SERVER pointing where no printer answers (see pom.xml).
 */
class NoPrinterTest
{
    @Test
    void withoutAPrinterPrintGivesAMessage() throws Exception
    {
        Viewer.start();
        Viewer.showForm(48, "AKV");
        JButton calculate = Viewer.control("rightButton");
        Viewer.onEdt(() -> calculate.doClick());
        JButton print = Viewer.control("printButton");
        JStatic label = Viewer.control("printingNotice");
        // The click is posted with invokeLater, since onEdt would wait until the modal message
        // dialog is closed.
        SwingUtilities.invokeLater(() -> print.doClick());
        JDialog dialog = null;
        // Polls up to 100 times, 100 ms apart, so about ten seconds, for a visible JDialog.
        for (int i = 0; i < 100 && dialog == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                if ( w instanceof JDialog && w.isVisible() )
                    dialog = (JDialog) w;
            }
        }
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        assertEquals("No print service found.", pane.getMessage());
        assertFalse(label.isVisible());
        JDialog shown = dialog;
        Viewer.onEdt(() -> shown.dispose());
        assertTrue(label.isVisible());
    }
}
