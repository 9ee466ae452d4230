/*
 * Builds and drives the catalog viewer's 640x480 welcome form. The constructor lays out a column
 * of radio options, a unit combo box, picture buttons and two hidden utility buttons.
 * respondToEvent then sends each event to a handler by component id and event type. Radio choices
 * are stored in module numeric variable 8, and the combo index goes to variables 22 and 11.
 * applyUnits then writes that index back as catalog properties. The static fields are shared by
 * all instances, so isMetricOnly and isInchOnly need at least one constructed Welcome, because
 * viewerContext starts null.
 */
package catalogs.coolcat;

import Asd.Viewer.AViewerContext;
import Asd.Viewer.JButton;
import Asd.Viewer.JComboBox;
import Asd.Viewer.JForm;
import Asd.Viewer.JFrame;
import Asd.Viewer.JHotspot;
import Asd.Viewer.JPicture;
import Asd.Viewer.JRadioButton;
import Asd.Viewer.JStatic;
import Asd.Viewer.dBM.DataRef;

import java.net.URL;

import javax.swing.ToolTipManager;

public class Welcome extends JForm  {

	public final static String COOLCAT_VERSION_NUMBER = "5.1.3";

	/**
	 * Passed with 1 to select on the combo box under US-English, or to setMaxValue for every other
	 * language.
	 */
	public final static int US_VERSION_IDX = 4;

// Constructor
	public Welcome()  {
		super(0, 0, 0, 640, 480, -1, 8, 0, 20, 65535, 0);
    // Stored in a static field so the static isMetricOnly and isInchOnly can read module
    // variables; each new Welcome overwrites it.
    viewerContext = app; // provide for static methods
		ToolTipManager.sharedInstance().setEnabled(true);
    System.out.println("Coolcat Version: "+COOLCAT_VERSION_NUMBER);
    // Both table proxies are static, so every instance shares them and each constructor rebinds
    // them.
    modeTable = GetTableProxy(62);
    configTable = GetTableProxy(257);
		logoPicture = new JPicture(app,  1, 6, 8, 94, 38, 8, 0, 0, 65535, 65535, 1048577);
		hotspot = new JHotspot(app,  13, 4, 6, 100, 43, 16, 1, 0, 65535, 72, 3145728);
		frontPicture = new JPicture(app,  2, 230, 0, 406, 460, 8, -1, 0, 65535, 65535, 1);
		headerStatic = new JStatic(app,  3, 185, 4, 450, 58, 4, 8, 5, 21, 65535, 289);

		// Radios are stacked 30 pixels apart starting at y=62, in the order 1,4,2,5,3,6,7,8,9,0:
		// option1 at 62, option4 at 92, ..., option9 at 302, option0 at 332.
		int sTop = 62;
		int sG = 30;
		radioOption1 = new JRadioButton(app,  4, 22, sTop, 186, 24, 4, -1, 0, 22, 276, 0);
		sTop += sG;
		radioOption4 = new JRadioButton(app,  7, 22, sTop, 182, 24, 4, -1, 0, 23, 277, 0);
		sTop += sG;
		radioOption2 = new JRadioButton(app,  5, 22, sTop, 182, 24, 4, -1, 0, 187, 278, 1);
		sTop += sG;
		radioOption5 = new JRadioButton(app,  8, 22, sTop, 182, 24, 4, -1, 0, 188, 279, 0);
		sTop += sG;
		radioOption3 = new JRadioButton(app,  6, 22, sTop, 182, 24, 4, -1, 0, 175, 280, 0);
		sTop += sG;
		radioOption6 = new JRadioButton(app,  9, 22, sTop, 182, 24, 4, -1, 0, 178, 281, 0);
		sTop += sG;
		radioOption7 = new JRadioButton(app,  17, 22, sTop, 182, 24, 4, -1, 0, 183, 282, 0);
		sTop += sG;
		radioOption8 = new JRadioButton(app,  18, 22, sTop, 182, 24, 4, -1, 0, 184, 283, 0);
		sTop += sG;
		radioOption9 = new JRadioButton(app,  19, 22, sTop, 182, 24, 4, -1, 0, 185, 284, 0);
		sTop += sG;

		radioOption0 = new JRadioButton(app,  25, 22, sTop, 182, 20, 4, -1, 0, 186, 285, 0);
		Helper.setRadioButtonIcons(radioOption1);
		Helper.setRadioButtonIcons(radioOption4);
		Helper.setRadioButtonIcons(radioOption2);
		Helper.setRadioButtonIcons(radioOption5);
		Helper.setRadioButtonIcons(radioOption3);
		Helper.setRadioButtonIcons(radioOption6);
		Helper.setRadioButtonIcons(radioOption7);
		Helper.setRadioButtonIcons(radioOption8);
		Helper.setRadioButtonIcons(radioOption9);
		Helper.setRadioButtonIcons(radioOption0);
		unitComboBox = new JComboBox(app,  34, 22, 380, 179, 160, 18, -1, 0, 65535, 65535, 0);
		noteStatic = new JStatic(app,  10, 10, 414, 278, 30, 16, 8, 0, 28, 65535, 1);
		nextButton = new JButton(app,  11, 586, 386, 34, 30, 16, 1, 0, 65535, 85, 0);
		orderButton = new JButton(app,  12, 554, 386, 32, 30, -1, 1, 0, 65535, 84, 0);
		checkboxFrame = new JFrame(app,  14, 10, 56, 200, 354, 4, 4, 0, 65535, 65535, 7);
		languageButton = new JButton(app,  15, 512, 386, 42, 30, -1, 1, 0, 65535, 83, 0);
		helpButton = new JButton(app,  16, 478, 386, 34, 30, -1, 1, 0, 65535, 82, 0);
		exitButton = new JButton(app,  21, 444, 386, 34, 30, -1, 1, 0, 65535, 205, 0);

		// reset and clear buttons, hidden by default
		utilityButton1 = new JButton(app, 22, 136, 4, 96, 20, 9, 8, 0, 702, 65535, 0);
		utilityButton2 = new JButton(app, 23, 136, 24, 96, 20, 9, 8, 0, 703, 65535, 0);
		comboLabel = new JStatic(app,  35, 22, 362, 190, 18, 4, -1, 0, 823, -1, 1024);
		// Fills the combo box from view 270, showing field 0 of each entry.
		unitComboBox.setViewId(270);
		unitComboBox.setDisplayField(0);
		this.Add(comboLabel);
		frontPicture.addPicture(0, "frontpag.jpg");
		this.Add(frontPicture);
		// Each radio joins the frame's checkbox group so that all ten act as one set of choices.
		radioOption1.setCheckboxGroup(checkboxFrame.getCheckboxGroup());
		this.Add(radioOption1);
		radioOption2.setCheckboxGroup(checkboxFrame.getCheckboxGroup());
		this.Add(radioOption2);
		radioOption3.setCheckboxGroup(checkboxFrame.getCheckboxGroup());
		this.Add(radioOption3);
		radioOption4.setCheckboxGroup(checkboxFrame.getCheckboxGroup());
		this.Add(radioOption4);
		radioOption5.setCheckboxGroup(checkboxFrame.getCheckboxGroup());
		this.Add(radioOption5);
		radioOption6.setCheckboxGroup(checkboxFrame.getCheckboxGroup());
		this.Add(radioOption6);
		nextButton.addPicture("right.gif");
		this.Add(nextButton);
		orderButton.addPicture("order.gif");
		this.Add(orderButton);
		languageButton.addPicture("sprach.gif");
		this.Add(languageButton);
		helpButton.addPicture("help.gif");
		this.Add(helpButton);
		radioOption7.setCheckboxGroup(checkboxFrame.getCheckboxGroup());
		this.Add(radioOption7);
		radioOption8.setCheckboxGroup(checkboxFrame.getCheckboxGroup());
		this.Add(radioOption8);
		radioOption9.setCheckboxGroup(checkboxFrame.getCheckboxGroup());
		this.Add(radioOption9);
		exitButton.addPicture("exit.gif");
		this.Add(unitComboBox);
		this.Add( exitButton);
		this.Add( utilityButton1);
		this.Add( utilityButton2);
		radioOption0.setCheckboxGroup(checkboxFrame.getCheckboxGroup());
		this.Add(radioOption0);
		// The frame is added after the radios it groups.
		this.Add(checkboxFrame);
		this.Add(headerStatic);
		this.Add(noteStatic);
		logoPicture.addPicture(0, "clogo.png");
		this.Add(logoPicture);
		// Kept hidden here; loadSettings shows them only when the hideButtons property is not 1.
		utilityButton1.setVisible(false);
		utilityButton2.setVisible(false);
		this.Add(hotspot);
		setBkgdColor(8);
	}

	// component ids

	private final static int APPLY = -1;
	/**
	 * Each id equals the first constructor argument of its component, e.g. radioOption1 was built
	 * with 4 and nextButton with 11.
	 */
	private final static int RADIO_OPTION_1 =  4;
	private final static int RADIO_OPTION_2 =  5;
	private final static int RADIO_OPTION_3 =  6;
	private final static int RADIO_OPTION_4 =  7;
	private final static int RADIO_OPTION_5 =  8;
	private final static int RADIO_OPTION_6 =  9;
	private final static int START_BUTTON = 11;
	private final static int ORDER_BUTTON = 12;
	private final static int LOGO_CLICK = 13;
	private final static int LANGUAGE_BUTTON = 15;
	private final static int HELP_BUTTON = 16;
	private final static int RADIO_OPTION_7 = 17;
	private final static int RADIO_OPTION_8 = 18;
	private final static int RADIO_OPTION_9 = 19;
	private final static int EXIT_BUTTON = 21;
	private final static int RESET_BUTTON = 22;
	private final static int CLEAR_BUTTON = 23;
	private final static int RADIO_OPTION_0 = 25;
	private final static int COMBOBOX1_change = 34;

	/**
	 * Returns 1 when the event was handled and 0 otherwise. Type 0 is dispatched by component id;
	 * for any other type, only APPLY with type 2 is handled. Unknown ids fall through to 0.
	 */
	public int respondToEvent(int comp, int evType)  {
		if (evType == 0) {
			switch(comp) {
				case APPLY:
					applyState();
					return 1;
				case LANGUAGE_BUTTON:
					pickLanguage();
					return 1;
				case COMBOBOX1_change:
					applyUnits();
					return 1;
				case START_BUTTON:
					openStart();
					return 1;
				case HELP_BUTTON:
					app.showForm(5,-1);
					return 1;
				case LOGO_CLICK:
					app.showForm(4,-1);
					return 1;
				case RESET_BUTTON:
					resetSettings();
					return 1;
				case CLEAR_BUTTON:
					clearData();
					return 1;
				case EXIT_BUTTON:
					// This branch runs only for evType 0, so the inner switch always reaches
					// fileExit.
					switch(evType) {
						case 0:
							{
								app.fileExit();
								return 1;
							}
						default: break;
					}
					break;
				// Values follow screen position rather than option number: option1 stores 0,
				// option4 1, option2 2, option5 3, option3 4, option6 5, option7 6, option8 7,
				// option9 8, option0 9.
				case RADIO_OPTION_1:
					app.setModNumVar(8, 0, 0);
					return 1;
				case RADIO_OPTION_0:
					app.setModNumVar(8, 0, 9);
					return 1;
				case RADIO_OPTION_2:
					app.setModNumVar(8, 0, 2);
					return 1;
				case RADIO_OPTION_4:
					app.setModNumVar(8, 0, 1);
					return 1;
				case RADIO_OPTION_3:
					app.setModNumVar(8, 0, 4);
					return 1;
				case RADIO_OPTION_5:
					app.setModNumVar(8, 0, 3);
					return 1;
				case RADIO_OPTION_6:
					app.setModNumVar(8, 0, 5);
					return 1;
				case RADIO_OPTION_7:
					app.setModNumVar(8, 0, 6);
					return 1;
				case RADIO_OPTION_8:
					app.setModNumVar(8, 0, 7);
					return 1;
				case RADIO_OPTION_9:
					app.setModNumVar(8, 0, 8);
					return 1;
				case ORDER_BUTTON:
					{
										app.showForm(34,-1);
										return 1;
									}
			}
		}
		else switch (comp) {
			// Event type 2 on APPLY reloads the unit settings from catalog properties.
			case APPLY:
				switch (evType) {
					case 2:
						loadSettings();
						return 1;
				}

		}
		return 0;
	}

	/**
	 * Restores the form when it is applied. It wraps the frame's existing focus policy, reads the
	 * US-units flag, and checks the radio matching variable 8. It also seeds one default row into
	 * the mode and config tables if they are empty, and restores the combo index from the
	 * unitConfig property.
	 */
	private void applyState() {
		app.getFrame().setFocusTraversalPolicy(new CoolcatFocusTraversalPolicy(app.getFrame().getFocusTraversalPolicy()));
		// new Integer throws NumberFormatException on a non-numeric property; "1" gives true and
		// "0" gives false.
		usingUSunits = ( new Integer(app.getCatalogProperty("useUSunits", "0")).intValue() > 0 );
		// The default label is listed first but only runs when no case matches, e.g. 9 or any
		// value outside 0..8 checks radioOption0.
		switch ((int) app.getModNumVar(8,0)) {
			default: radioOption0.check(); break;
			case 0: radioOption1.check();
				break;
			case 1: radioOption4.check();
				break;
			case 2: radioOption2.check();
				break;
			case 3: radioOption5.check();
				break;
			case 4: radioOption3.check();
				break;
			case 5: radioOption6.check();
				break;
			case 6: radioOption7.check();
				break;
			case 7: radioOption8.check();
				break;
			case 8: radioOption9.check();
				break;
		}
		// A fresh mode row is (1,0,1,0); creating it also empties table 259.
		if (modeTable.getCount()==0)
		{
			modeTable.add();
			modeTable.setNumValue(0, 1);
			modeTable.setNumValue(1, 0);
			modeTable.setNumValue(2, 1);
			modeTable.setNumValue(3, 0);
			GetTableProxy(259).removeAll();
		}
		app.setModNumVar(5, 0, -1);
		if (configTable.getCount()==0)
		{
			configTable.add();
			configTable.setNumValue(0, 0);
			configTable.setNumValue(1, 1);
			configTable.setNumValue(2, 0);
			configTable.setNumValue(3, 0);
			configTable.setNumValue(4, 1);
		}
		// Under US-English the US entry is selected; otherwise it is passed to setMaxValue,
		// matching update.
		if( app.getLangName().equals("US-English") ) {
			unitComboBox.select(1, US_VERSION_IDX);
		}
		else unitComboBox.setMaxValue(1, US_VERSION_IDX);
		int configIndex = new Integer(app.getCatalogProperty("unitConfig", "0"));
		unitComboBox.setIndex(configIndex);
		unitComboBox.update();
	}

	/**
	 * Copies three properties into module variables: USVersion to 11, mmVersion to 23 and
	 * unitConfig to 22. The combo index is then taken back from variable 22, so it matches the
	 * stored unitConfig value.
	 */
	private void loadSettings() {
		int val = 0;
		int config = 0;
		int hideAdv = 0;
		int viewTables = 0;
		int usConfig = new Integer(app.getCatalogProperty("USVersion", "0"));
		int viewMirror =  new Integer(app.getCatalogProperty("mmVersion", "1"));
		int unitConfig =  new Integer(app.getCatalogProperty("unitConfig", "0"));
		int  hideButtons =  new Integer(app.getCatalogProperty("hideButtons", "1"));
		app.setModNumVar(11, 0, usConfig);
		app.setModNumVar(23, 0, viewMirror);
		app.setModNumVar(22, 0, unitConfig);
		unitComboBox.setIndex(app.getModNumVar(22, 0));
		unitComboBox.reEvaluate();
		// Buttons stay hidden unless hideButtons is set to something other than 1, which shows them.
		if (hideButtons==1) {
			utilityButton2.hide();
			utilityButton1.hide();
		}
		else {
			utilityButton2.show();
			utilityButton1.show();
		}
	}

	/**
	 * Resets variable 5 and string variable 13 to -1 before showing form 1.
	 */
	private void openStart() {
		app.setModNumVar(5, 0, -1);
		app.setModStringVar(13, 0, -1);
		app.showForm(1);
	}
/** reset all application data and settings
 */
	private void resetSettings() {
		// Discards form ids 1 through 49; id 0 is not discarded.
		for (int i = 1; i < 50; i++)
			 app.discardForm(i);
		GetTableProxy(259).removeAll();
		modeTable.removeAll();
		// After removeAll the table is empty, so this re-adds the same default row (1,0,1,0) that
		// applyState uses.
		if (modeTable.getCount()==0)
		{
			modeTable.add();
			modeTable.setNumValue(0, 1);
			modeTable.setNumValue(1, 0);
			modeTable.setNumValue(2, 1);
			modeTable.setNumValue(3, 0);
		}
	}
/** delete all user-data ONLY */
	private void clearData() {
		// Empties the config table and tables 256, 190, 191, 192 and 187. The mode table is not
		// cleared here, so it is re-seeded only if already empty. The config table was just
		// emptied, so it always gets its default row (0,1,0,0,1) again.
		configTable.removeAll();
		GetTableProxy(256).removeAll();
		GetTableProxy(190).removeAll();
		GetTableProxy(191).removeAll();
		GetTableProxy(192).removeAll();
		GetTableProxy(187).removeAll();
		if (modeTable.getCount()==0)
		{
			modeTable.add();
			modeTable.setNumValue(0, 1);
			modeTable.setNumValue(1, 0);
			modeTable.setNumValue(2, 1);
			modeTable.setNumValue(3, 0);
			GetTableProxy(259).removeAll();
		}
		app.setModNumVar(5, 0, -1);
		if (configTable.getCount()==0)
		{
			configTable.add();
			configTable.setNumValue(0, 0);
			configTable.setNumValue(1, 1);
			configTable.setNumValue(2, 0);
			configTable.setNumValue(3, 0);
			configTable.setNumValue(4, 1);
		}

	}
/**
 * on comboBox change, set language and Unit-Table
 *
 */
	private void applyUnits() {
		// Picks one of three unit setups from the combo index and the US flag. For example, index
		// 1 with usingUSunits false selects EU_IN, zeroes the globals and saves USVersion "1",
		// unitConfig "1" and useUSunits "0".
		int configIndex = unitComboBox.getIndex();
		app.setModNumVar(22, 0, configIndex);
		app.setModNumVar(11, 0, configIndex);
		// configIndex: 0 and 2 = EU mm, 1 and 3 = EU inch
		if( !usingUSunits && (configIndex == 0 || configIndex == 2) ) {
			// metric locs
			GetTableProxy(194).select(0, "EU_mm");
			app.setGlobalNumVar(10, 0 );
			app.setGlobalNumVar(11, 0 );
			app.setGlobalNumVar(7, 0 );
			app.setGlobalNumVar(8, 0 );
			app.setGlobalNumVar(4, 0 );
			app.setGlobalNumVar(5, 0 );
			app.setGlobalNumVar(12, 0 );
			// Reapplies the current language so the zeroed globals and new unit row take effect.
			app.changeLanguage(app.getCurrentLang());
		}
		else if( !usingUSunits && (configIndex == 1 || configIndex == 3) ) {
			GetTableProxy(194).select(0, "EU_IN");
			app.setGlobalNumVar(10, 0 );
			app.setGlobalNumVar(11, 0 );
			app.setGlobalNumVar(7, 0 );
			app.setGlobalNumVar(8, 0 );
			app.setGlobalNumVar(4, 0 );
			app.setGlobalNumVar(5, 0 );
			app.setGlobalNumVar(12, 0 );
			app.changeLanguage(app.getCurrentLang());
		}
		else {
			// english locs
			GetTableProxy(194).select(0, "US_IN");
			app.setGlobalNumVar(10, 0.55555556 );
			app.setGlobalNumVar(11, 32 );
			app.setGlobalNumVar(7, 0.068041559 );
			app.setGlobalNumVar(8, 0 );
			app.setGlobalNumVar(4, 3.521126761 );
			app.setGlobalNumVar(5, 0.453597024 );
			app.setGlobalNumVar(12, 0.473171193 );
			// The US setup also forces the US-English language.
			app.changeLanguage("US-English");
		}
		// Refreshes table 194 and the first utility button after the unit row changes.
		GetTableProxy(194).update();
		utilityButton1.reEvaluate();
		// Variable 11 was set to configIndex above, so USVersion always equals unitConfig here;
		// mmVersion keeps whatever loadSettings put in variable 23.
		app.setCatalogProperty("USVersion", Integer.toString((int) app.getModNumVar(11,0)), false);
		app.setCatalogProperty("mmVersion", Integer.toString((int) app.getModNumVar(23,0)), false);
		app.setCatalogProperty("unitConfig", Integer.toString(configIndex), true);
		app.setCatalogProperty("useUSunits", (usingUSunits ? "1" : "0"), true);
	}


	private void pickLanguage() {
			app.pickLang();
	}

	/**
	 * Sets usingUSunits from the current language before applyUnits runs, so under US-English the
	 * US branch is always taken whatever the combo index.
	 */
	public void update() {
		if (app.getLangName().equals("US-English")) {
			unitComboBox.select(1, US_VERSION_IDX);
			usingUSunits = true;
		}
		else {
			unitComboBox.setMaxValue(1, US_VERSION_IDX);
			usingUSunits = false;
		}
		unitComboBox.update();
		applyUnits();	// <- should reset catalogproperty to equal applied value
		super.update();
	}

	// View-page variables
	private JPicture logoPicture;
	private JHotspot hotspot;
	private JPicture frontPicture;
	private JStatic headerStatic;
	private JRadioButton radioOption1;
	private JRadioButton radioOption2;
	private JRadioButton radioOption3;
	private JRadioButton radioOption4;
	private JRadioButton radioOption5;
	private JRadioButton radioOption6;
	private JStatic noteStatic;
	private JButton nextButton;
	private JButton orderButton;
	private JFrame checkboxFrame;
	private JButton languageButton;
	private JButton helpButton;
	private JRadioButton radioOption7;
	private JRadioButton radioOption8;
	private JRadioButton radioOption9;
	private JButton exitButton;
	private JButton utilityButton1;
	private JButton utilityButton2;
	private JRadioButton radioOption0;
	private JComboBox unitComboBox;
	private JStatic comboLabel;

	private static URL url = null;

	/**
	 * Shared by all instances and rebound by each constructor.
	 */
	private static DataRef modeTable;
	private static DataRef configTable;


	/**
	 * Set from the useUSunits property in applyState and from the language name in update.
	 */
	static boolean usingUSunits = false;

	private static transient AViewerContext viewerContext = null;

	/**
	 * True only when variable 11 is exactly 2, e.g. combo index 2; index 0 is also millimetre but
	 * returns false.
	 */
	public static boolean isMetricOnly() {
		return viewerContext.getModNumVar(11, 0) == 2;
	}

	/**
	 * True when the US flag is set or variable 11 is 3 or more, e.g. index 3 or 4.
	 */
	public static boolean isInchOnly() {
		return usingUSunits || viewerContext.getModNumVar(11, 0) >= 3;
	}
}
