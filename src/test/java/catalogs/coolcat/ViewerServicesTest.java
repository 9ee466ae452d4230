/*
 * Exercises services of the viewer context with two modules that share one context class. Forms
 * keep the state their controls saved when they were left, showPrevious walks back through forms
 * and across module switches, and discardForm makes the next showing build a new form. Pictures
 * step through their images, and controls written to a CSV file read back unchanged. Every test
 * starts from form 0 of module 1.
 */
package catalogs.coolcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Asd.Viewer.AViewerContext;
import Asd.Viewer.JAnimation;
import Asd.Viewer.JForm;
import Asd.Viewer.JHotspot;
import Asd.Viewer.JPicture;
import Asd.Viewer.JRadioButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ViewerServicesTest
{
    @BeforeAll
    static void start() throws Exception
    {
        Viewer.catalogue = Viewer.copyCatalogue();
        // a second module of the same catalogue, with a context and forms of its own
        Files.write(Viewer.catalogue.resolve("modules.lst"),
            "2|modules\n1|catalogs.coolcat.coolcatcontext\n2|catalogs.coolcat.coolcatcontext\n".getBytes());
        Viewer.start();
    }

    @BeforeEach
    void showWelcomeOfTheFirstModule() throws Exception
    {
        Viewer.onEdt(() -> Viewer.app().showForm(0, 1));
    }

    private static void show(int form) throws Exception
    {
        Viewer.onEdt(() -> Viewer.app().showForm(form));
    }

    @Test
    void formsComeBackWithTheStateTheirControlsSaved() throws Exception
    {
        JForm welcome = Viewer.form();
        JRadioButton option = Viewer.control("radioOption7");
        JPicture logo = Viewer.control("logoPicture");
        Viewer.onEdt(() -> {
            option.doClick();
            option.setLangString(22);
            logo.addPicture(1, "frontpag.jpg");
            logo.setIndex(1);
        });
        show(26);
        // These changes are made while form 0 is hidden. Showing it again gives back what its
        // controls held when it was left: selected, string 22 and picture index 1.
        Viewer.onEdt(() -> {
            option.setSelected(false);
            option.setLangString(23);
            logo.setIndex(0);
        });
        show(0);
        assertSame(welcome, Viewer.form());
        assertTrue(option.isSelected());
        assertEquals("Expansion valves", option.getText());
        assertEquals(1, logo.getIndex());
    }

    @Test
    void showPreviousWalksBackThroughTheFormsAndDiscardBuildsAnew() throws Exception
    {
        JForm welcome = Viewer.form();
        show(26);
        JForm variants = Viewer.form();
        // The history is now 0, 26, 19, 48, 19, so two steps back reach form 48 and then form 19.
        show(19);
        show(48);
        show(19);
        Viewer.onEdt(() -> Viewer.app().showPrevious());
        assertTrue(Viewer.form() instanceof akvExpansionValveParams);
        Viewer.onEdt(() -> Viewer.app().showPrevious());
        assertTrue(Viewer.form() instanceof KvResults);
        JHotspot back = Viewer.control("parametersHotspot");
        // The click is dispatched straight to the hotspot at (5, 5), without the mouse. It leads
        // to the same form 26 instance, and the step back from there reaches form 0.
        Viewer.onEdt(() -> back.dispatchEvent(new MouseEvent(back, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        assertSame(variants, Viewer.form());
        Viewer.onEdt(() -> Viewer.app().showPrevious());
        assertSame(welcome, Viewer.form());

        // Showing form 35 leaves form 0 current. After discardForm(0), the next showing of form 0
        // builds a new instance.
        show(35);
        assertSame(welcome, Viewer.form());
        Viewer.onEdt(() -> Viewer.app().discardForm(0));
        show(26);
        show(0);
        assertNotSame(welcome, Viewer.form());
    }

    @Test
    void showPreviousGoesBackAcrossAModuleSwitch() throws Exception
    {
        AViewerContext first = Viewer.app();
        JForm welcome = Viewer.form();
        // A module number of 2 switches to the second module, whose context app() then returns.
        Viewer.onEdt(() -> first.showForm(26, 2));
        AViewerContext second = Viewer.app();
        assertNotSame(first, second);
        assertTrue(Viewer.form() instanceof coolcatf26);
        // Two steps back are needed to reach form 0 of the first module; the second step is asked
        // of whichever context is current at that point.
        Viewer.onEdt(() -> second.showPrevious());
        Viewer.onEdt(() -> Viewer.app().showPrevious());
        assertSame(first, Viewer.app());
        assertSame(welcome, Viewer.form());
    }

    @Test
    void aFormShownInTheSameModuleIsFoundAgainAfterASwitch() throws Exception
    {
        AViewerContext first = Viewer.app();
        // With -1, form 26 is shown in the current module, so the step back after the switch
        // returns this same instance.
        Viewer.onEdt(() -> first.showForm(26, -1));
        JForm variants = Viewer.form();
        Viewer.onEdt(() -> first.showForm(26, 2));
        Viewer.onEdt(() -> Viewer.app().showPrevious());
        assertSame(first, Viewer.app());
        assertSame(variants, Viewer.form());
    }

    @Test
    void picturesStepThroughTheirImages() throws Exception
    {
        show(26);
        JPicture arrow = Viewer.control("arrowPicture");
        assertEquals("rarrow.png", arrow.getImage());

        JPicture picture = new JPicture(Viewer.app(), 99, 0, 0, 20, 20, -1, -1, 0, 65535, 65535, 0);
        Viewer.onEdt(() -> {
            Viewer.form().Add(picture);
            // With no images added yet, init leaves the picture on clogo.png.
            picture.init();
        });
        assertEquals("clogo.png", picture.getImage());
        Viewer.onEdt(() -> {
            picture.addPicture(1, "rarrow.png");
            picture.addPicture(2, "frontpag.jpg");
            picture.last();
        });
        assertEquals("frontpag.jpg", picture.getImage());
        Viewer.onEdt(() -> picture.prev());
        assertEquals("rarrow.png", picture.getImage());
        Viewer.onEdt(() -> picture.first());
        assertEquals(0, picture.getIndex());
        Viewer.onEdt(() -> picture.next());
        assertEquals(1, picture.getIndex());
        // each run of the animation shows the next image, the first after the last, unless stopped
        Viewer.onEdt(() -> picture.init());
        assertEquals(2, picture.getIndex());
        Viewer.onEdt(() -> picture.init());
        assertEquals(0, picture.getIndex());
        Viewer.onEdt(() -> {
            picture.stop();
            picture.init();
        });
        assertEquals(0, picture.getIndex());
        Viewer.onEdt(() -> {
            picture.start();
            picture.init();
        });
        assertEquals(1, picture.getIndex());
        Viewer.onEdt(() -> picture.setValue(2, "Logo.BMP"));
        assertEquals("logo.gif", picture.getImage());
        Viewer.onEdt(() -> {
            picture.remove(2);
            // After entry 2 is removed, the index given as 1.7 ends on entry 1, rarrow.png.
            picture.setIndex("1.7");
            picture.stop();
            picture.start();
        });
        assertEquals("rarrow.png", picture.getImage());

        // a metafile is painted by the picture that plays it, not covered by a filled box
        JAnimation player = new JAnimation(Viewer.app(), picture, 0, 0, 20, 20);
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Viewer.onEdt(() -> {
            player.add(0, "kp1.wmf");
            Graphics g = image.getGraphics();
            g.setClip(0, 0, 20, 20);
            g.setColor(Color.red);
            // The clip covers all 20 by 20 pixels and the color is red before paint, so a red
            // pixel at (10, 10) would mean a filled box.
            player.paint(g);
        });
        assertNotEquals(Color.red.getRGB(), image.getRGB(10, 10));
    }

    @Test
    void controlsWrittenToTheConfiguratorFileReadBackTheSame() throws Exception
    {
        AViewerContext app = Viewer.app();
        JRadioButton button = new JRadioButton(app, 7, 0, 0, 10, 10, 4, 8, 0, 22, 276, 4);
        JPicture picture = new JPicture(app, 8, 0, 0, 10, 10, 4, 8, 0, 65535, 65535, 1);
        picture.addPicture(0, "clogo.png");
        picture.addPicture(1, "rarrow.png");
        // Mode 1 opens the file for writing and 0 for reading, matching the write and read calls
        // that follow each open.
        app.openCSVFile("controls.csv", 1);
        button.writeToCSVFile();
        picture.writeToCSVFile();
        app.closeCSVFile();

        // Controls from the no-argument constructor are bound to the context before they read, and
        // they read in the order they were written.
        JRadioButton button2 = new JRadioButton();
        button2.bind(app);
        JPicture picture2 = new JPicture();
        picture2.bind(app);
        app.openCSVFile("controls.csv", 0);
        button2.readFromCSVFile();
        picture2.readFromCSVFile();
        app.closeCSVFile();
        assertEquals(22, button2.getLangStringId());

        app.openCSVFile("again.csv", 1);
        button2.writeToCSVFile();
        picture2.writeToCSVFile();
        app.closeCSVFile();
        // The files are read from the catalogue root, where openCSVFile put them. Equal lines mean
        // that a read followed by a write keeps every value.
        List<String> written = Files.readAllLines(Viewer.catalogue.resolve("controls.csv"));
        assertEquals(written, Files.readAllLines(Viewer.catalogue.resolve("again.csv")));
        assertEquals("1,65535,65535,8,-16764058,-2169104", written.get(1));
        // An image added as rarrow.png is written with its bitmaps/ folder.
        assertEquals("bitmaps/rarrow.png", written.get(4));
    }
}
