package Asd.Viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Applet-style viewer panel. In standalone use, main creates the single shared instance held in
 * viewerSelfRef and places it in the static frame; SetThis can install another instance.
 */
public class JViewer extends ADefaultViewer implements AViewer
{
    // Functionality for the viewer frame
	protected static JViewer viewerSelfRef = null;
	protected static javax.swing.JFrame frame = null;

    public static JPanel progressPanel;
    public static JLabel progressLabel = null;
    public static JProgressBar progressBar = null;
    public static int INITIAL_WIDTH = 400;
    public static int INITIAL_HEIGHT = 200;
	public static final String VERSION_NUMBER = "5.0.24";
	public static final String BUILD_DATE = "17-10-2005";

    /**
     * previous form ref
     */
    protected static JForm prevForm = null;

    /**
     * The current form
     */
    protected JForm    currentForm;

    /**
     * History of forms visited
     */
    protected Stack  formHistory;

    /** root path */
    protected String rootPath;

    /**
     * List of module contexts
     */
    protected Vector modulesList    = new Vector(1);

    /**
     * Global variable registry
     */
    protected VariableReg globalVariableReg = null;

	/**
	 * Flag to indicate that the form id to be shown is to be ignored
	 */
	protected boolean bIgnoreFormId = false;

	/**
	 * Flag to indicate that the first module is active
	 */
	protected boolean bFirstModuleActive = true;

	/**
	 * Name of active module
	 */
	protected String activeModuleName = new String("");

    /**
     * Current form reference to aid in form history function
     */
    protected int	  currentShowFormModuleId = -1;

    /**
     * Thread
     */
    Thread    m_JViewer = null;

    /**
       Graphics member
    */
    protected Graphics  m_Graphics;

    /**
     * True when standalone application
     */
    boolean	m_fStandAlone = false;

	/**
	 * standalone main entry point
	 */
	public static void main(String args[])
	{
		frame = new javax.swing.JFrame("Coolcat 2005");
		frame.getAccessibleContext().setAccessibleDescription("A catalogue");
		frame.setResizable(false);
		// The insets pad the loading label and bar away from the frame edges: 40 top, 30 left and
		// right, 20 bottom.
		Container contentPane = new JPanel()
		{
					public Insets getInsets()
					{
						return new Insets(40,30,20,30);
					}
				};
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		frame.getContentPane().add(contentPane, BorderLayout.CENTER);
			
		// loading progress widgets
		Dimension labelSize = new Dimension(400, 20);
		progressLabel = new JLabel("Version "+VERSION_NUMBER+" loading, please wait...");
		System.out.println("Elcat Catalogue Viewer.");
		System.out.println("Version: "+VERSION_NUMBER);
		System.out.println("\u00a9 Example Software, 1995-2005 All rights reserved.");
		
	
		progressLabel.setForeground(Color.red);
		progressLabel.setAlignmentX(0.5f);
		progressLabel.setMaximumSize(labelSize);
		progressLabel.setPreferredSize(labelSize);

		
		contentPane.add(progressLabel);
		contentPane.add(Box.createRigidArea(new Dimension(1, 20)));
		progressBar = new JProgressBar(0, 20);
		progressBar.setStringPainted(true);
		progressLabel.setLabelFor(progressBar);
		progressBar.setAlignmentX(0.5f);
		
		// Set the content description for accessibility
		progressBar.getAccessibleContext().setAccessibleName("SwingSet loading progress");
		contentPane.add(progressBar);
		
		frame.setSize(INITIAL_WIDTH, INITIAL_HEIGHT);
        // center the frame on the screen
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the loading window; on a 1024x768 screen a 400x200 frame goes to (312, 284).
        frame.setLocation(d.width/2 - INITIAL_WIDTH/2, d.height/2 -
            INITIAL_HEIGHT/2);
		frame.show(); // Show the loading window now
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    

		// Only one viewer is created; an instance already passed to SetThis is reused.
		if ( viewerSelfRef == null )
			viewerSelfRef = new JViewer();

		    // replace the loading widgets with the viewer
			frame.getContentPane().removeAll();
			// With a null layout the "Center" constraint is ignored and the viewer keeps its own
			// bounds.
			frame.getContentPane().setLayout(null);
			frame.getContentPane().add( "Center", viewerSelfRef );
            int width = 640;
            int height = 480;
            // 640x480, the size init gives the viewer, is the wanted inner area; the frame insets
            // are added so borders and title bar don't eat into it. Insets are only meaningful once
            // the frame has been shown above.
            width += frame.getInsets().left + frame.getInsets().right;
            height += frame.getInsets().top + frame.getInsets().bottom;
            frame.setLocation(d.width/2 - width/2, d.height/2 - height/2);
            frame.setSize( width, height );
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            // Must be set before init, which passes standalone mode on to the viewer context.
            viewerSelfRef.m_fStandAlone = true;
            if (args.length > 0)
            {
                viewerSelfRef.setRootPath(args[0]);
            }
            else
            {
                // Set up the default path
                viewerSelfRef.setRootPath("C:\\ASD\\VIEWER\\");
            }
			WindowAdapter closer = new WindowAdapter() {
             public void windowClosing(WindowEvent e) { System.exit(0); }
            };
         frame.addWindowListener(closer);

			// Runs after the root path is set, so context initialisation can use it.
			viewerSelfRef.init(true);
            frame.validate();
            frame.repaint();
			// Hand focus over to the viewer
			viewerSelfRef.requestFocus();
			frame.show();
	}
	
	public static void SetThis( JViewer ref )
	{
		viewerSelfRef = ref;
	}		

    /**
     * Returns information about the applet.
     * May be overriden.
     *
     * @returns Applet information
     */
    public String getAppletInfo()
    {
        return "Name: JViewer\r\n" +
               "Author: Sam Sample\r\n" +
               "Company: Example Software\r\n" +
               "\u00a9Example Software 1996-2005, All rights reserved.";
    }

    /**
     * Called by the applet start cycle, initialises the viewer.
     */
    public void init ()
    {
		init(true);
    }

    /**
     * Initialises the look and feel, the form history and the viewer context.
     */
    public void init (boolean initialise)
    {
		// Set the look and feel for the application
		try
		{
			// A failure here is only logged; the viewer carries on with the current look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e)
		{
			System.err.println("Error loading L&F " + e);
		}

		getContentPane().setLayout(new GridLayout(1, 1));
		resize(640, 480);

        // create the history stack
        formHistory = new Stack();
        // set up the viewer context
        try
        {
            viewerContext = setupViewerContext();
            ModuleContext modCxt;
            try
            {
                // Entry 0 is the default module. When the list is empty, elementAt throws and a
                // new entry is added, which addModule can later claim if its moduleId is -1.
                modCxt = (ModuleContext)modulesList.elementAt(0);
            }
            catch (Exception e)
            {
                modCxt = new ModuleContext();
                modulesList.addElement(modCxt);
            }
			modCxt.viewerContext = viewerContext;
            if ( m_fStandAlone )
            	viewerContext.setStandalone();
            viewerContext.init(initialise);
		} catch (IOException e)
        {
			// Applets report the failure in the status bar; standalone only prints the trace.
			if ( !m_fStandAlone )
				showStatus("Failed to construct viewer context...");
            e.printStackTrace();
        }
    }

    /**
     * Sets up the viewer context
     *
     * @return the viewer context
     *
     */
    public AViewerContext setupViewerContext ()
    {


        if (viewerContext == null)
        {
            // create a viewer context
            viewerContext = new JViewerContext();
            viewerContext.bind(this);
        }

        return viewerContext;
    }

    /**
     * Shows a form within a module
     *
     * @param formId
     *
     * @param moduleId
     *
     */
    public void showForm (int formId, int moduleId)
    {
        // A negative module id keeps the current module and only changes the form.
        if (moduleId >= 0)
        {
            switchModule(moduleId);
        }
        viewerContext.showForm(formId);
        // Set after viewerContext.showForm returns, so any history entry pushed during that call
        // carries the previous module id; a negative module id keeps the current one.
        if (moduleId >= 0)
            currentShowFormModuleId = moduleId;
    }

    /**
     * Registers a module's context
     *
     * @param      modulePath The class name of the module's viewer context
     * @param      moduleSpace The capacity to reserve for modules
     * @param      moduleId The module id
     *
     */
    public void addModule (String modulePath, int moduleSpace, int moduleId)
    {

        ModuleContext modCxt = null;

        // Only reserves room; no entries are added here.
        modulesList.ensureCapacity(moduleSpace);
        try
        {
            int size = modulesList.size();
            for (int a = 0; a < size; a++)
            {
                modCxt = (ModuleContext)modulesList.elementAt(a);
                // The first registration adopts entry 0 if it has no id yet.
                if ((a == 0) && (modCxt.moduleId == -1))
                {
                    modCxt.moduleId = moduleId;
                    currentShowFormModuleId = moduleId;
                }
                if (modCxt.moduleId == moduleId)
                {
                    break;
                }
                modCxt = null;
            }
        }
        catch (Exception ee)
        {
        }
        // An unknown id is appended; a known id has its path replaced in place.
        if (modCxt == null)
        {
            modCxt = new ModuleContext();
            modulesList.addElement(modCxt);
        }

        modCxt.moduleId = moduleId;
        modCxt.modulePath = modulePath;
    }

    /**
     * Switches the application state to use a module's context
     *
     * @param      moduleId The module id
     *
     */
    public void switchModule (int moduleId)
    {
        ModuleContext modCxt = null;

        try
        {
            int size = modulesList.size();
            for (int a = 0; a < size; a++)
            {
                modCxt = (ModuleContext)modulesList.elementAt(a);
                if (modCxt.moduleId == moduleId)
                {
						// Module 0 has no name prefix; other modules get one, e.g. path
						// "pkg.mod.Context" gives "mod/".
						if ( a == 0 )
						{
							bFirstModuleActive = true;
							activeModuleName = "";
							break;
						}
						bFirstModuleActive = false;
						// With no '.' in the path substring throws; the exception is swallowed,
						// the name keeps its old value, and the switch still goes ahead.
						String fullPath = modCxt.modulePath.substring(0, modCxt.modulePath.lastIndexOf('.'));
						// Remove any preceding path
						activeModuleName =  fullPath.substring(fullPath.lastIndexOf('.')+1);
						activeModuleName += String.valueOf('/');
                    break;
                }
                modCxt = null;
            }
        }
        catch (Exception ee)
        {
        }
        if (modCxt != null)
        {
            // A module's context is created by reflection on first use only, and initialised with
            // init(false); later switches reuse it.
            if (modCxt.viewerContext == null)
            {
                try
                {
                    modCxt.viewerContext = (JViewerContext)
                    Class.forName(modCxt.modulePath).newInstance();
                    if ( m_fStandAlone )
                    	modCxt.viewerContext.setStandalone();
                    viewerContext = modCxt.viewerContext;
                    // do a complete init
                    viewerContext.bind(this);
                    viewerContext.init(false);
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                viewerContext = modCxt.viewerContext;
            }
			// Lets the next setCurrentForm replace the form even if its id equals the current one,
			// since ids can repeat across modules.
			bIgnoreFormId = true;
        }
    }

	/**
	 * Return true if module 0 is active, otherwise false
	 */
	public boolean isFirstModuleActive( )
	{
		return bFirstModuleActive;
	}

	/**
	 * Return the name of the active module
	 */
	public String getActiveModuleName( )
	{
		return activeModuleName;
	}

    /**
      Method called to paint all necessary items
    */

    public void paint(Graphics g)
    {
		if ( currentForm != null )
	        currentForm.paint(g);
		else
		{
			g.setColor(Color.red);
			g.drawString("Version "+VERSION_NUMBER+" loading, please wait...",10,20);
		}
    }

    /** Getter for property rootPath.
     * @return Value of property rootPath.
     *
     */
    public String getRootPath()
    {

        return this.rootPath;
    }

    /** Setter for property rootPath.
     * @param rootPath New value of property rootPath.
     *
     */
    public void setRootPath(String rootPath)
    {

        this.rootPath = rootPath;
        // Appends "/" when the path doesn't already end in a separator: "C:\ASD" becomes
        // "C:\ASD/", while "C:\ASD\" and "C:\ASD/" are kept. A separator only at index 0, or none
        // at all, leaves the path unchanged.
        if ( this.rootPath.lastIndexOf('\\') > 0 )
        {
            if ( this.rootPath.length()-this.rootPath.lastIndexOf('\\') > 1 && !this.rootPath.endsWith("/") )
                this.rootPath = this.rootPath+"/";
        }
        else if ( (this.rootPath.lastIndexOf('/') > 0) &&
             (this.rootPath.length()-this.rootPath.lastIndexOf('/') > 1) )
            this.rootPath = this.rootPath+"/";
    }

    /**
     * Getter for property currentForm.
     * @return Value of property currentForm.
     *
     */
    public JForm getCurrentForm ()
    {

        return this.currentForm;
    }

    /**
     * Gets a reference to the global variable registry
     *
     * @return a variable registry reference
     *
     */
    public VariableReg getGlobalVariableReg ()
    {

        if (globalVariableReg == null)
        {
            globalVariableReg = new VariableReg();
        }

        return globalVariableReg;
    }

	/**
	 * Gets the maintop app Frame
	 */
	public Frame getFrame( )
	{
		// An applet looks for its enclosing Frame, a JFrame or a plain AWT Frame.
		if ( !m_fStandAlone )
		{
			for ( Component cp = getContentPane(); cp != null; cp = cp.getParent() )
			{
				if ( (cp != null) && (cp instanceof Frame))
				{
					return (Frame)cp;
				}
			}
	
			return null;			
		}
		else
			return frame;
	}
    /**
     * Setter for property currentForm.
     * @param currentForm New value of property currentForm.
     *
     */
    public void setCurrentForm(JForm currentForm, boolean bCreate)
    {
        // only do the form update if the form ID has changed
        if (this.currentForm != null)
        {
            // Re-selecting the shown form does nothing, except once after a module switch; the
            // flag is cleared on any replacement.
            if ( !bIgnoreFormId )
            {
                if (currentForm.getFormId() == this.currentForm.
                        getFormId())
                {
                    return;
                }
            }
			bIgnoreFormId = false;
            // State is saved before onExit and before removal, so a later restoreState can recover
            // it.
            this.currentForm.saveState();
            this.currentForm.onExit();
            prevForm = this.currentForm;
            getContentPane().remove(this.currentForm);
        }
        this.currentForm = currentForm;
        // set up the new form
        getContentPane().add(currentForm);
		try
		{
            // An init failure is only logged; the form is still added and shown.
            this.currentForm.init();
		}
		catch ( IOException e )
		{
            e.printStackTrace();
		}
        // New forms get onCreation; reused forms restore their saved state instead.
        if ( bCreate )
            this.currentForm.onCreation();
        else
            this.currentForm.restoreState();
        this.currentForm.setVisible(true);
		try
		{
			this.currentForm.onActivation();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
        if (prevForm != null)
        {
            // save the existing form on the history stack, make sure
            // only 100 old forms are recoded
            if (formHistory.size() > 100)
            {
                formHistory.remove(0);
            }
            formHistory.push(new FormReference(prevForm.
                    getFormId(),
                    currentShowFormModuleId));
            prevForm.setVisible(false);
        }
        doLayout();
        repaint();
    }

    /**
     * Switches to the previous form
     *
     */
    public void showPrevious ()
    {
        FormReference   fref;

        if (!formHistory.empty())
        {
            // get the form reference from the history stack
            try
            {
                fref = (FormReference)formHistory.pop();
                // make sure we don't record this history event
                int siz = formHistory.size();
                if ((currentShowFormModuleId != fref.moduleId) &&
                    (fref.moduleId >= 0))
                {
                    switchModule(fref.moduleId);
                    currentShowFormModuleId = fref.moduleId;
                }
                // Only the single most recently left form is cached; it is reattached without init
                // and then cleared, so further steps back go through viewerContext.showForm.
                if (prevForm != null)
                {
                    // show the previous form; the form left saves its state and exits as on
                    // any other change of form
                    currentForm.saveState();
                    currentForm.onExit();
                    getContentPane().remove(currentForm);
                    currentForm = prevForm;
                    getContentPane().add(prevForm);
                    currentForm.setVisible(true);
                    // activate the prev.form with the state it saved when it was left
                    currentForm.restoreState();
                    currentForm.onActivation();
                    prevForm = null;
                    doLayout();
                    repaint();
                }
                else
                {
                    viewerContext.showForm(fref.formId);
                    // the form just left is not the next one back
                    prevForm = null;
                }
                // if the size has changed remove the history form entry
                if( siz != formHistory.size())
                    formHistory.pop();
                if ( siz > 100)
                    formHistory.remove(0);
            }
            catch ( EmptyStackException e )
            {
                System.out.println("Empty form history stack: " + e);
            }
        }
    }

	public void update()
	{
		// Requires a current form to be set.
		currentForm.update();
	}
}
