/*
 * Serves one catalogue module as the context that its forms and controls call for resources and
 * actions. init reads viewer.lst into settings, colours and fonts, then catalog.properties, the
 * data views and the language list, in that order. Module 0 also installs the viewer theme and
 * reads modules.lst. Forms are kept by number once built, while navigation, the root path, the
 * document base and the variable registry are all delegated to the bound viewer. Variables live
 * under keys built from their kind and numbers, and one comma-separated file at a time can be open
 * for reading or writing.
 */
package Asd.Viewer;

import Asd.Viewer.LangMgr.LangManager;
import Asd.Viewer.dBM.DataManager;
import Asd.Viewer.dBM.DataRef;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * JViewerContext - the viewer context of a module: it reads the catalogue folder (viewer.lst with
 * its settings, colours and fonts, the language list, the data views and catalog.properties),
 * keeps the module's forms and hands the forms and controls their strings, variables, data,
 * colours, fonts, pictures and state. The context of module 0 also registers the modules of
 * modules.lst with the viewer and opens the first one.
 */
public class JViewerContext implements AViewerContext
{
    /**
     * The properties file of the catalogue folder.
     */
    public static final String PROPERTIES_FILE = "catalog.properties";

    /**
     * Set by bind, which has to come before init, since reading files, registering modules and
     * every variable call go through it.
     */
    protected AViewer viewer = null;
    /**
     * Chooses between file paths under the root path and URLs relative to the document base;
     * writing properties also depends on it.
     */
    protected boolean standalone = false;
    /**
     * Created in init; the string, language and data methods need init to have run.
     */
    protected LangManager langManager = null;
    protected DataManager dataManager = null;
    /**
     * One slot per form number, null until the form is built or after it is discarded.
     */
    protected JForm forms[] = new JForm[0];
    /**
     * The key|value lines of viewer.lst, such as name, languages, background and foreground.
     */
    protected Properties settings = new Properties();
    protected Properties catalogProperties = new Properties();
    /**
     * Colour id to Color, from the color lines of viewer.lst.
     */
    protected Hashtable colors = new Hashtable();
    protected Hashtable fonts = new Hashtable();
    /**
     * Keyed by control id, form id and info id through StateKey.
     */
    protected Hashtable stateInfo = new Hashtable();
    protected String currentLang = "";
    /**
     * The font family being replaced; null turns replacement off.
     */
    private String fontFamily = null;
    private String newFontFamily = null;
    /**
     * Size of replaced fonts; 0 keeps each font's own size.
     */
    private int newFontSize = 0;
    private int trackerId = 0;
    /**
     * At most one of the writer and the reader is open, since openCSVFile closes both first.
     */
    private PrintWriter csvWriter = null;
    private BufferedReader csvReader = null;
    /**
     * Whether the current output line already has a value, so the next one needs a comma.
     */
    private boolean csvLineStarted = false;
    /**
     * Values of the last line read, handed out one per readFromCSVFile call.
     */
    private StringTokenizer csvLine = new StringTokenizer("");

    public void bind(AViewer v)
    {
        viewer = v;
    }

    /**
     * Reads the catalogue folder; with openFirstForm (the context of module 0) it also registers
     * the modules and opens the first.
     */
    public void init(boolean openFirstForm) throws IOException
    {
        // viewer.lst comes first because the theme, the language list path and the colours all
        // come from it.
        read();
        if ( openFirstForm && UIManager.getLookAndFeel() instanceof MetalLookAndFeel )
        {
            // Installing a fresh MetalLookAndFeel is what makes the theme just set take effect.
            MetalLookAndFeel.setCurrentTheme(new ViewerMetalTheme(this));
            try
            {
                UIManager.setLookAndFeel(new MetalLookAndFeel());
            }
            catch (Exception e)
            {
                // On failure the look and feel in place stays.
                e.printStackTrace();
            }
        }
        try
        {
            catalogProperties.load(openStream(PROPERTIES_FILE));
        }
        catch (IOException e)
        {
            // No properties yet: every property reads as its default.
        }
        // Data views are read before the languages, and modules are registered last, because
        // opening a form needs both.
        dataManager = new DataManager(this);
        dataManager.init();
        langManager = new LangManager(true, this);
        // The languages setting names the language list file inside the catalogue folder.
        langManager.init(getURL(settings.getProperty("languages")), "");
        if ( openFirstForm )
            readModules();
    }

    private URL getURL(String path) throws IOException
    {
        if ( standalone )
            return new File(getRootPath() + path).toURI().toURL();
        return new URL(getDocumentBase(), path);
    }

    private InputStream openStream(String path) throws IOException
    {
        return getURL(path).openStream();
    }

    private BufferedReader openList(String path) throws IOException
    {
        // All list files are read as UTF-8.
        return new BufferedReader(new InputStreamReader(openStream(path), "UTF-8"));
    }

    /**
     * Reads viewer.lst: a "count|..." header, then "color|id|r|g|b", "font|id|family|style|size"
     * and "key|value" lines.
     */
    public void read() throws IOException
    {
        BufferedReader reader = openList("viewer.lst");
        // Only the first field of the header counts; exactly that many lines are read and any
        // after them are left unread.
        int count = Integer.parseInt(new StringTokenizer(reader.readLine(), "|").nextToken());
        for (int i = 0; i < count; i++)
        {
            // E.g. "color|3|255|0|0" makes colour 3 pure red, and "font|2|Dialog|1|12" makes font
            // 2 bold 12-point Dialog.
            String values[] = reader.readLine().split("\\|");
            if ( values[0].equals("color") )
                colors.put(new Integer(values[1]), new Color(Integer.parseInt(values[2]),
                    Integer.parseInt(values[3]), Integer.parseInt(values[4])));
            else if ( values[0].equals("font") )
                fonts.put(new Integer(values[1]), new Font(values[2], Integer.parseInt(values[3]),
                    Integer.parseInt(values[4])));
            else
                settings.setProperty(values[0], values[1]);
        }
        reader.close();
    }

    /**
     * Reads modules.lst ("count|..." then "id|context class"), registers this context as module 0
     * and each listed module after it, and opens form 0 of the first listed module.
     */
    public void readModules() throws IOException
    {
        BufferedReader reader = openList("modules.lst");
        int count = Integer.parseInt(new StringTokenizer(reader.readLine(), "|").nextToken());
        // This context registers itself as module 0, and each call passes the total count + 1
        // along with the module id.
        viewer.addModule(getClass().getName(), count + 1, 0);
        int first = -1;
        for (int i = 0; i < count; i++)
        {
            String values[] = reader.readLine().split("\\|");
            // E.g. lines "3|ModA" and "5|ModB" under a header of 2 register ModA as 3 and ModB as
            // 5, each with a total of 3, and then open form 0 of module 3.
            viewer.addModule(values[1].trim(), count + 1, Integer.parseInt(values[0].trim()));
            if ( i == 0 )
                first = Integer.parseInt(values[0].trim());
        }
        reader.close();
        // With a count of 0, first stays -1 and no form is opened.
        if ( first >= 0 )
            viewer.showForm(0, first);
    }

    public JApplet getApplet()
    {
        // Valid only when the bound viewer is a JApplet; showStatus calls it only when not
        // standalone.
        return (JApplet) viewer;
    }

    public void setRootPath(String s)
    {
        viewer.setRootPath(s);
    }

    public String getRootPath()
    {
        return viewer.getRootPath();
    }

    public boolean isStandalone()
    {
        return standalone;
    }

    public void setStandalone()
    {
        standalone = true;
    }

    public URL getDocumentBase()
    {
        return viewer.getDocumentBase();
    }

    public Frame getFrame()
    {
        return viewer.getFrame();
    }

    public JMenuBar getMainMenu()
    {
        Frame frame = getFrame();
        // An AWT frame that is not a Swing JFrame has no JMenuBar, so null comes back.
        return (frame instanceof javax.swing.JFrame) ? ((javax.swing.JFrame) frame).getJMenuBar() : null;
    }

    public Image getImage(String s)
    {
        try
        {
            // Toolkit images load lazily; a path that makes no URL gives null.
            return Toolkit.getDefaultToolkit().getImage(getURL(s));
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public ImageIcon loadImageIcon(String fileName, String altText)
    {
        // An ImageIcon built from an Image waits until the image has loaded.
        return new ImageIcon(getImage(fileName), altText);
    }

    public AudioClip getAudioClip(String s)
    {
        try
        {
            // The static Applet factory plays sound without an applet instance, so it also works
            // standalone.
            return Applet.newAudioClip(getURL(s));
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public int getNextTrackerID()
    {
        // Pre-increment: the first id handed out is 1.
        return ++trackerId;
    }

    /*-*-*-*-*-*-*-*-*-  FORMS -*-*-*-*-*-*-*-*-*/

    private boolean isFormNumber(int n)
    {
        return n >= 0 && n < forms.length;
    }

    public void setNumForms(int n)
    {
        // All forms built so far are dropped, and each will be built again when next shown.
        forms = new JForm[n];
    }

    public int getNumForms()
    {
        return forms.length;
    }

    public String getFormName(int formNumber)
    {
        if ( !isFormNumber(formNumber) || forms[formNumber] == null )
            return "";
        return forms[formNumber].getClass().getName();
    }

    public void discardForm(int index)
    {
        // The next showForm for this number returns false from setCurrentForm, so the form is
        // built afresh.
        if ( isFormNumber(index) )
            forms[index] = null;
    }

    /**
     * Shows a form already built and returns true, or returns false when it has to be built.
     */
    public boolean setCurrentForm(int formNumber)
    {
        if ( !isFormNumber(formNumber) || forms[formNumber] == null )
            return false;
        // A form that is already current is not set again; the flag is false here and true in the
        // overload for a new form.
        if ( viewer.getCurrentForm() != forms[formNumber] )
            viewer.setCurrentForm(forms[formNumber], false);
        return true;
    }

    /**
     * Keeps a newly built form and shows it.
     */
    public void setCurrentForm(int formNumber, JForm cf)
    {
        // A number out of range still shows the form but does not keep it.
        if ( isFormNumber(formNumber) )
            forms[formNumber] = cf;
        viewer.setCurrentForm(cf, true);
    }

    /**
     * Module contexts override this to build their forms.
     */
    public void showForm(int formIndex)
    {
        // The base version can only show forms already built; the boolean result is dropped here.
        setCurrentForm(formIndex);
    }

    public void showForm(double formIndex)
    {
        // The double overloads truncate, so 2.9 opens form 2.
        showForm((int) formIndex);
    }

    /**
     * Shows form formIndex of module modIndex; a module of -1 keeps the current one.
     */
    public void showForm(int formIndex, int modIndex)
    {
        viewer.showForm(formIndex, modIndex);
    }

    public void showForm(double formIndex, double modIndex)
    {
        showForm((int) formIndex, (int) modIndex);
    }

    public void showPrevious()
    {
        viewer.showPrevious();
    }

    public JForm getCurrentForm()
    {
        return viewer.getCurrentForm();
    }

    public void open()
    {
        showForm(0);
    }

    public void open(int formId)
    {
        showForm(formId);
    }

    public void save()
    {
        if ( getCurrentForm() != null )
            getCurrentForm().saveState();
    }

    public void save(int formId)
    {
        if ( isFormNumber(formId) && forms[formId] != null )
            forms[formId].saveState();
    }

    public void fileOpen()
    {
        open();
    }

    public void closePopup()
    {
        showPrevious();
    }

    public String getPage()
    {
        // The form id as text, e.g. "4", or "" while no form is shown.
        return (getCurrentForm() == null) ? "" : Integer.toString(getCurrentForm().getFormId());
    }

    /*-*-*-*-*-*-*-*-*-  LANGUAGE -*-*-*-*-*-*-*-*-*/

    public String getLangString(int langID)
    {
        return langManager.GetString(langID);
    }

    public String getLangString(double langID)
    {
        return getLangString((int) langID);
    }

    /**
     * Reads from the same table as getLangString.
     */
    public String getString(int index)
    {
        return langManager.GetString(index);
    }

    public int getNumStrings()
    {
        return langManager.GetNumStrings();
    }

    public String getLangName()
    {
        return langManager.GetLangName();
    }

    public String getSubString(String base64String)
    {
        return langManager.GetSubString(base64String);
    }

    public void pickLang()
    {
        langManager.PickLang();
    }

    /**
     * Takes a language by its name, as the language list gives it.
     */
    public void changeLanguage(String s)
    {
        langManager.ChangeLang(s);
    }

    public String getCurrentLang()
    {
        return currentLang;
    }

    /**
     * Called with the new language's code once it is read; the current form takes its texts.
     */
    public void setCurrentLang(String lang)
    {
        // Re-texting goes through JForm.update, which asks every control of the form to update.
        currentLang = lang;
        if ( getCurrentForm() != null )
            getCurrentForm().update();
    }

    /**
     * The two characters \n in a string stand for a line break.
     */
    public String DoCRLFSubstitution(String s)
    {
        // Every occurrence is replaced, so "A\nB" typed with a backslash becomes two lines.
        return s.replace("\\n", "\n");
    }

    /**
     * Fonts of family oldfam are shown in newfam at newSize from now on, on the current form too;
     * null families set the fonts back.
     */
    public void replaceFontFamily(String oldfam, String newfam, int newSize)
    {
        // Kept as state so that getFont(int) also applies it to controls built later.
        fontFamily = oldfam;
        newFontFamily = newfam;
        newFontSize = newSize;
        if ( getCurrentForm() != null )
            refont(getCurrentForm());
    }

    /**
     * Gives each control the font that the replacement makes of the font it was built with.
     */
    private void refont(Container container)
    {
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            Component c = container.getComponent(i);
            if ( c instanceof JComponent )
            {
                JComponent control = (JComponent) c;
                // The font a control had when refont first saw it is kept as baseFont, so later
                // replacements start from it rather than stacking, and null families bring it
                // back.
                Font base = (Font) control.getClientProperty("baseFont");
                if ( base == null )
                    control.putClientProperty("baseFont", base = control.getFont());
                if ( base != null )
                    control.setFont(getFont(base));
            }
            // Containers are walked down, reaching nested parts such as a grid inside its scroll
            // pane.
            if ( c instanceof Container )
                refont((Container) c);
        }
    }

    private Font getFont(Font font)
    {
        // E.g. with Dialog replaced by Serif and size 0, a bold 11-point Dialog font becomes bold
        // 11-point Serif.
        if ( fontFamily != null && newFontFamily != null && font.getFamily().equals(fontFamily) )
            return new Font(newFontFamily, font.getStyle(), (newFontSize > 0) ? newFontSize : font.getSize());
        return font;
    }

    public Font getFont(int fontID)
    {
        Font font = (Font) fonts.get(new Integer(fontID));
        // An unknown font id falls back to plain 11-point Dialog, which is still subject to
        // replacement.
        return getFont((font == null) ? new Font("Dialog", Font.PLAIN, 11) : font);
    }

    /*-*-*-*-*-*-*-*-*-  COLOURS -*-*-*-*-*-*-*-*-*/

    public Color getColor(double index)
    {
        Color color = (Color) colors.get(new Integer((int) index));
        // An unknown colour id gives black.
        return (color == null) ? Color.black : color;
    }

    private Color getSettingColor(String key, int defaultIndex)
    {
        // The setting holds a colour id; a value that is not a whole number throws
        // NumberFormatException.
        return getColor(Integer.parseInt(settings.getProperty(key, Integer.toString(defaultIndex))));
    }

    public Color getBackgroundColor()
    {
        return getSettingColor("background", 0);
    }

    public Color getForegroundColor()
    {
        return getSettingColor("foreground", 1);
    }

    public ColorUIResource getControlShadow()
    {
        // Wrapped as ColorUIResource, the colour counts as a theme default, which the look and
        // feel can replace.
        return new ColorUIResource(getSettingColor("controlShadow", 1));
    }

    public ColorUIResource getControlDisabled()
    {
        return new ColorUIResource(getSettingColor("controlDisabled", 1));
    }

    public ColorUIResource getControlHighlight()
    {
        return new ColorUIResource(getSettingColor("controlHighlight", 0));
    }

    /*-*-*-*-*-*-*-*-*-  VARIABLES -*-*-*-*-*-*-*-*-*/

    private VariableReg vars()
    {
        // The registry belongs to the viewer, so variables are shared by every module's context.
        return viewer.getGlobalVariableReg();
    }

    /**
     * Variables need no adding: one never set reads as 0 or "".
     */
    public void addGlobalNum(int index)
    {
    }

    public void addGlobalString(int index)
    {
    }

    public void addFormNum(int formIndex, int slot)
    {
    }

    public void addFormString(int formIndex, int slot)
    {
    }

    public double getGlobalNumVar(int index)
    {
        return vars().get("gn" + index).doubleValue();
    }

    public String getGlobalStringVar(int index)
    {
        return vars().get("gs" + index).toString();
    }

    public double getGlobalStringVarAsNum(int index)
    {
        return vars().get("gs" + index).doubleValue();
    }

    public void setGlobalNumVar(int varIndex, double value)
    {
        vars().set("gn" + varIndex, new Var(value));
    }

    public void setGlobalNumVar(int varIndex, String valueAsString)
    {
        // The text is turned into a number before it is stored in the numeric slot.
        setGlobalNumVar(varIndex, new Var(valueAsString).doubleValue());
    }

    public void setGlobalNumVar(int varIndex, Var val)
    {
        setGlobalNumVar(varIndex, val.doubleValue());
    }

    public void setGlobalStringVar(int varIndex, String value)
    {
        vars().set("gs" + varIndex, new Var(value));
    }

    public void setGlobalStringVar(int varIndex, Object value)
    {
        setGlobalStringVar(varIndex, value.toString());
    }

    public void setGlobalStringVar(int varIndex, double value)
    {
        // A number put into a string slot is stored as a Var holding that number.
        vars().set("gs" + varIndex, new Var(value));
    }

    public double getFormNumVar(int formIndex, int slot)
    {
        // Keys carry the form and slot, e.g. form 4 slot 2 is "fn4.2" and its string twin "fs4.2".
        return vars().get("fn" + formIndex + "." + slot).doubleValue();
    }

    public String getFormStringVar(int formIndex, int slot)
    {
        return vars().get("fs" + formIndex + "." + slot).toString();
    }

    public double getFormStringVarAsNum(int formIndex, int slot)
    {
        return vars().get("fs" + formIndex + "." + slot).doubleValue();
    }

    public void setFormNumVar(int formIndex, int slot, double value)
    {
        vars().set("fn" + formIndex + "." + slot, new Var(value));
    }

    public void setFormStringVar(int formIndex, int slot, String value)
    {
        vars().set("fs" + formIndex + "." + slot, new Var(value));
    }

    public void setFormStringVar(int formIndex, int slot, double value)
    {
        vars().set("fs" + formIndex + "." + slot, new Var(value));
    }

    public void setFormStringVar(int formIndex, int slot, Object value)
    {
        setFormStringVar(formIndex, slot, value.toString());
    }

    public void setModNumVar(int varIndex, int modIndex, double value)
    {
        // The module comes first in the key: variable 7 of module 3 is "mn3.7".
        vars().set("mn" + modIndex + "." + varIndex, new Var(value));
    }

    public void setModNumVar(int varIndex, int modIndex, Var value)
    {
        setModNumVar(varIndex, modIndex, value.doubleValue());
    }

    public void setModStringVar(int varIndex, int modIndex, String value)
    {
        vars().set("ms" + modIndex + "." + varIndex, new Var(value));
    }

    public void setModStringVar(int varIndex, int modIndex, double value)
    {
        vars().set("ms" + modIndex + "." + varIndex, new Var(value));
    }

    public void setModStringVar(int varIndex, int modIndex, Object value)
    {
        setModStringVar(varIndex, modIndex, value.toString());
    }

    public double getModNumVar(int varIndex, int modIndex)
    {
        return vars().get("mn" + modIndex + "." + varIndex).doubleValue();
    }

    public String getModStringVar(int varIndex, int modIndex)
    {
        return vars().get("ms" + modIndex + "." + varIndex).toString();
    }

    public double getModStringVarAsNum(int varIndex, int modIndex)
    {
        return vars().get("ms" + modIndex + "." + varIndex).doubleValue();
    }

    /*-*-*-*-*-*-*-*-*-  STATE AND DATA -*-*-*-*-*-*-*-*-*/

    public Object getStateInfo(int id, int formId, int infoId)
    {
        return stateInfo.get(new StateKey(id, formId, infoId));
    }

    public void setStateInfo(int id, int formId, int infoId, Object o)
    {
        stateInfo.put(new StateKey(id, formId, infoId), o);
    }

    public DataManager GetDataManager()
    {
        return dataManager;
    }

    /**
     * The view with the given id, or null when the view list has none or it cannot be read.
     */
    public DataRef accessTable(int dbTableID)
    {
        try
        {
            // A view that cannot be read is reported on the console, and the caller gets null.
            return dataManager.GetDataRef(dbTableID);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /*-*-*-*-*-*-*-*-*-  CATALOGUE PROPERTIES -*-*-*-*-*-*-*-*-*/

    public String getCatalogueName()
    {
        // The name setting of viewer.lst, or "" when it has none.
        return settings.getProperty("name", "");
    }

    public String getCatalogProperty(String key, String defaultValue)
    {
        return catalogProperties.getProperty(key, defaultValue);
    }

    /**
     * With saveNow the properties are written to the catalogue folder at once; an applet keeps
     * them for the session only.
     */
    public void setCatalogProperty(String key, String value, boolean saveNow)
    {
        // The property is set in memory at once, whether or not it is saved.
        catalogProperties.setProperty(key, value);
        if ( saveNow )
            write();
    }

    public void write()
    {
        if ( !standalone )
            return;
        try
        {
            // The file is replaced as a whole, with the catalogue name as its header comment.
            FileOutputStream out = new FileOutputStream(getRootPath() + PROPERTIES_FILE);
            catalogProperties.store(out, getCatalogueName());
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /*-*-*-*-*-*-*-*-*-  CONFIGURATOR FILE -*-*-*-*-*-*-*-*-*/

    /**
     * Opens a comma-separated file of the catalogue folder: as 0 for reading, else for writing.
     */
    public void openCSVFile(String fn, int as)
    {
        // Any file already open is closed first, so a read and a write never overlap.
        closeCSVFile();
        try
        {
            // These are file system paths under the root path, not URLs.
            if ( as == 0 )
                csvReader = new BufferedReader(new FileReader(getRootPath() + fn));
            else
                csvWriter = new PrintWriter(new FileWriter(getRootPath() + fn));
            // A new file starts without a comma owed.
            csvLineStarted = false;
        }
        catch (IOException e)
        {
            // After a failure both handles stay null, so writes do nothing and reads give "".
            e.printStackTrace();
        }
    }

    public void openCSVFile(double fn, int as)
    {
        openCSVFile(new Var(fn).toString() + ".csv", as);
    }

    /**
     * With no mode given, both overloads open the file for writing.
     */
    public void openCSVFile(double fn)
    {
        openCSVFile(fn, 1);
    }

    public void openCSVFile(String fn)
    {
        openCSVFile(fn, 1);
    }

    public void closeCSVFile()
    {
        try
        {
            if ( csvWriter != null )
                csvWriter.close();
            if ( csvReader != null )
                csvReader.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Cleared even after a failed close, so later calls do nothing.
        csvWriter = null;
        csvReader = null;
    }

    public void writeUserValueToCSVFile(Var value)
    {
        writeToCSVFile(value.toString());
    }

    public void writeUserValueToCSVFile(String value)
    {
        writeToCSVFile(value);
    }

    public void writeToCSVFile(Var value)
    {
        writeToCSVFile(value.toString());
    }

    /**
     * Values of a line are joined by commas.
     */
    public void writeToCSVFile(String value)
    {
        if ( csvWriter == null )
            return;
        // E.g. writing "A", "B", an end of line, then "C" gives the lines "A,B" and "C".
        csvWriter.print((csvLineStarted ? "," : "") + value);
        csvLineStarted = true;
    }

    public void writeEOLToCSVFile()
    {
        if ( csvWriter != null )
            csvWriter.println();
        // Reset even without a writer, so the next line starts without a comma.
        csvLineStarted = false;
    }

    /**
     * Reads the next line and splits it into the values that the read calls hand out in turn.
     */
    public void getLineFromCSVFile()
    {
        // Cleared first so that a failed or finished read hands out "" rather than the previous
        // line's values.
        csvLine = new StringTokenizer("");
        try
        {
            String line = (csvReader == null) ? null : csvReader.readLine();
            if ( line != null )
                csvLine = new StringTokenizer(line, ",");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The next value of the line read, or "" past its end.
     */
    public String readFromCSVFile()
    {
        return csvLine.hasMoreTokens() ? csvLine.nextToken() : "";
    }

    public int readIntFromCSVFile()
    {
        return new Var(readFromCSVFile()).intValue();
    }

    /*-*-*-*-*-*-*-*-*-  MESSAGES, PRINTING AND EXIT -*-*-*-*-*-*-*-*-*/

    public void message(String title, String message)
    {
        // A modal dialog; with a null frame Swing uses its shared default frame.
        JOptionPane.showMessageDialog(getFrame(), message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public void message(int msgID, int titleID)
    {
        // The message id comes first here but is passed second, as the message text.
        message(getLangString(titleID), getLangString(msgID));
    }

    public void unsupported()
    {
        message(getCatalogueName(), "This function is not supported.");
    }

    public void showStatus(int index)
    {
        // Standalone, the status goes to the console, as there is no browser status line.
        if ( standalone )
            System.out.println(getLangString(index));
        else
            getApplet().showStatus(getLangString(index));
    }

    public void filePrint()
    {
        if ( getCurrentForm() != null )
            print(getCurrentForm());
    }

    public void filePrint(int printChoice)
    {
        filePrint();
    }

    public void printForm(int formIndex)
    {
        if ( isFormNumber(formIndex) && forms[formIndex] != null )
            print(forms[formIndex]);
    }

    public void printForm(int formIndex, int printChoice)
    {
        printForm(formIndex);
    }

    /**
     * Prints the form on one page of the machine's default printer, scaled to fit; a failure, as on
     * a machine without a printer, gets a message.
     */
    private void print(final JForm form)
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(getCatalogueName());
        job.setPrintable(new Printable()
        {
            public int print(Graphics g, PageFormat pf, int page)
            {
                // Everything fits on page 0, so any later page is refused.
                if ( page > 0 )
                    return NO_SUCH_PAGE;
                Graphics2D g2 = (Graphics2D) g;
                g2.translate(pf.getImageableX(), pf.getImageableY());
                // The form is only ever shrunk, never enlarged: e.g. a 600 by 400 form on a 468 by
                // 648 area scales by 0.78 to 468 by 312.
                double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / form.getWidth(),
                    pf.getImageableHeight() / form.getHeight()));
                g2.scale(scale, scale);
                // printAll also draws children that are not showing on screen.
                form.printAll(g2);
                return PAGE_EXISTS;
            }
        });
        try
        {
            job.print();
        }
        catch (PrinterException e)
        {
            message(getCatalogueName(), e.getMessage());
        }
    }

    public void fileExit()
    {
        // Ends the Java process at once; nothing is saved on the way.
        System.exit(0);
    }

    public void lock()
    {
        // lock and unlock are meant to be called in pairs around a long step, with the wait cursor
        // shown in between.
        if ( getFrame() != null )
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void unlock()
    {
        if ( getFrame() != null )
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /*-*-*-*-*-*-*-*-*-  ORDERS, DATE AND TIME -*-*-*-*-*-*-*-*-*/

    /**
     * Writes the order view (190) to orders.csv in the catalogue folder.
     */
    public void logOrder()
    {
        DataRef orders = accessTable(190);
        // orders.csv is rewritten on each call, one line per order row with its fields in view
        // order.
        openCSVFile("orders.csv", 1);
        for (int i = 0; i < orders.getCount(); i++)
        {
            for (int f = 0; f < orders.getNumFields(); f++)
                writeToCSVFile(orders.getStringValueAt(i, f));
            writeEOLToCSVFile();
        }
        closeCSVFile();
    }

    /**
     * Removes the current row of the order view (190).
     */
    public void deleteOrder()
    {
        // Acts on whichever row the order view currently has as its current row.
        accessTable(190).remove();
    }

    public String getTime()
    {
        // Uses the default locale's time format.
        return DateFormat.getTimeInstance().format(new Date());
    }

    public String getDate()
    {
        return getDate(DateFormat.MEDIUM);
    }

    /**
     * which is a DateFormat style: 0 full, 1 long, 2 medium, 3 short.
     */
    public String getDate(int which)
    {
        return DateFormat.getDateInstance(which).format(new Date());
    }
}
