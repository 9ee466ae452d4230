/*
 * Runs the viewer's main on a temporary copy of the catalog folder and lets tests act on it from
 * the test thread. onEdt runs work on the event thread and waits for what it posts, control reads
 * a private field of the current form, and click and choose act on controls. The catalogue path is
 * static, so a path set by one test class stays for the next one in the same JVM. Tests that need
 * changed files make the copy with copyCatalogue, write into it, then call start.
 */
package catalogs.coolcat;

import Asd.Viewer.ADefaultViewer;
import Asd.Viewer.AViewerContext;
import Asd.Viewer.JComboBox;
import Asd.Viewer.JForm;
import Asd.Viewer.JViewer;
import Asd.Viewer.JViewerContext;
import Asd.Viewer.dBM.DataRef;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

/**
 * Starts the viewer as main does, on a copy of the shipped catalogue, and reaches into it.
 */
class Viewer
{
    static Path catalogue;

    /**
     * Files.walk lists each directory before its contents, so every directory exists before files
     * are copied into it. The properties file is left out, so each copy starts without one unless
     * writeProperties adds it.
     */
    static Path copyCatalogue() throws IOException
    {
        Path dir = Files.createTempDirectory("catalog");
        Path source = Paths.get("catalog");
        try (Stream<Path> paths = Files.walk(source))
        {
            for (Path p : (Iterable<Path>) paths::iterator)
            {
                Path target = dir.resolve(source.relativize(p).toString());
                if ( Files.isDirectory(p) )
                    Files.createDirectories(target);
                else if ( !p.endsWith(JViewerContext.PROPERTIES_FILE) )
                    Files.copy(p, target);
            }
        }
        return dir;
    }

    static void start() throws Exception
    {
        if ( catalogue == null )
            catalogue = copyCatalogue();
        // main is run through onEdt on the event thread, so start returns only after the events
        // main posted have run.
        onEdt(() -> JViewer.main(new String[] { catalogue + "/" }));
    }

    static AViewerContext app()
    {
        return ADefaultViewer.getViewerContext();
    }

    static JForm form()
    {
        return app().getCurrentForm();
    }

    interface Action
    {
        /**
         * Unlike Runnable, an Action may throw checked exceptions, which onEdt hands back to the
         * caller.
         */
        void run() throws Exception;
    }

    /**
     * Runs on the event thread, as a click does, and waits for the events it posts.
     */
    static void onEdt(Action action) throws Exception
    {
        Exception failure[] = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                action.run();
            }
            catch (Exception e)
            {
                // Exceptions are kept here and rethrown on the calling thread after the flush. An
                // Error such as a failed assertion is not caught, and invokeAndWait reports it as
                // an InvocationTargetException.
                failure[0] = e;
            }
        });
        // Events the action queued sit ahead of this empty task, so they have run by the time it
        // returns.
        SwingUtilities.invokeAndWait(() -> { });
        if ( failure[0] != null )
            throw failure[0];
    }

    /**
     * A control of the current form by its field name.
     */
    @SuppressWarnings("unchecked")
    static <T> T control(String name) throws Exception
    {
        JForm form = form();
        // Walks from the form's own class up through its superclasses, so private fields of a base
        // form are found too. The first class declaring the name wins, and the unchecked cast
        // fails only where the caller uses the value.
        for (Class<?> c = form.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(form);
            }
            catch (NoSuchFieldException e)
            {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Clicks near the right end of a control with the mouse, and waits for what the click brings.
     */
    static void click(Component c) throws Exception
    {
        Robot robot = new Robot();
        Point p = c.getLocationOnScreen();
        // The point is 5 pixels in from the right edge and halfway down, in screen coordinates.
        robot.mouseMove(p.x + c.getWidth() - 5, p.y + c.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        onEdt(() -> { });
    }

    static boolean shows(Component c)
    {
        // Gives false for a visible control inside a nested container, since only a direct child
        // of the current form counts.
        return c.isVisible() && c.getParent() == form();
    }

    /**
     * Chooses the entry with the given text, as a click in the list does.
     */
    static void choose(JComboBox combo, String text) throws Exception
    {
        for (int i = 0; i < combo.getItemCount(); i++)
        {
            if ( combo.getItemAt(i).toString().equals(text) )
            {
                int index = i;
                onEdt(() -> combo.setSelectedIndex(index));
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /**
     * Shows a form as the absent form before it would: mode in module string 13, model in 14.
     */
    static void showForm(int id, String mode) throws Exception
    {
        onEdt(() -> {
            app().setModStringVar(13, 0, mode);
            app().setModStringVar(14, 0, "Model " + mode);
            app().showForm(id);
        });
    }

    static DataRef view(int id)
    {
        // The proxy comes from whichever form is current, so a view read by id depends on the form
        // shown.
        return form().GetTableProxy(id);
    }

    static Properties properties() throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(catalogue.resolve(JViewerContext.PROPERTIES_FILE)))
        {
            p.load(in);
        }
        return p;
    }

    static void writeProperties(String text) throws IOException
    {
        // Makes the copy if none exists yet, so properties can be written before start, which then
        // uses this copy.
        if ( catalogue == null )
            catalogue = copyCatalogue();
        Files.write(catalogue.resolve(JViewerContext.PROPERTIES_FILE), text.getBytes());
    }
}
