/*
 * Builds a results form out of positioned labels, buttons, hotspots, frames, pictures and one
 * table, and fills it in refreshFields when the form itself raises event 2. The mode string in
 * module string variable 13 decides several things: the view the table binds to, the conversion
 * factors and captions, which lower labels show, and which column the warning limit comes from.
 * The values come from table proxies 127 and 126. saveOrder later reads the label text that
 * refreshFields wrote and appends one or two rows to proxy 190, so it relies on a prior refresh.
 * The table selection index selIdx round-trips through form numeric variable 1.
 */
package catalogs.coolcat;

import Asd.Viewer.JButton;
import Asd.Viewer.JForm;
import Asd.Viewer.JFrame;
import Asd.Viewer.JHotspot;
import Asd.Viewer.JPicture;
import Asd.Viewer.JStatic;
import Asd.Viewer.JTable;

public class KvResults extends JForm {

	private JPicture logoPicture;
	private JStatic labelNameA;
	private JStatic labelNameB;
	private JStatic labelNameC;
	private JPicture arrowPicture;
	private JButton btnLeft;
	private JButton btnRight;
	private JStatic printLabel;
	private JButton btnHome;
	private JButton btnSlider;
	private JStatic lblTitle;
	private JStatic lblRow16;
	private JStatic lblRow17;
	private JStatic lblRow18;
	private JStatic lblRow19;
	private JStatic lblRow20;
	private JStatic lblRow21;
	private JStatic lblRow23;
	private JStatic lblRow24;
	private JStatic lblItem11;
	private JStatic lblCustomer;
	private JStatic lblAmountA;
	private JStatic lblAmountB;
	private JStatic lblCodeA;
	private JStatic lblCodeB;
	private JStatic lblCaptionA;
	private JStatic lblCaptionB;
	private JStatic lblValueA;
	private JStatic lblValueB;
	private JTable resultTable;
	private JFrame frameTop;
	private JFrame frameMiddle;
	private JFrame frameBottom;
	private JButton btnOrder;
	private JHotspot logoHotspot;
	private JHotspot applicationHotspot;
	private JHotspot parametersHotspot;
	private JStatic lblCaptionC;
	private JStatic lblValueC;
	private JStatic lblHeaderA;
	private JStatic lblHeaderB;
	private JStatic lblDescription;
	private JStatic lblAmountC;
	private JStatic lblCaptionD;
	private JStatic lblCaptionE;
	private JStatic lblCaptionF;
	private JStatic lblCaptionG;
	private JStatic lblCaptionH;
	private JStatic lblCaptionI;
	private JStatic lblNote;
	private JStatic lblTotal;
	private JStatic lblAmountD;
	private JStatic lblWarning;
	private JStatic lblNoteA;
	private JStatic lblNoteB;
	private JStatic lblExtraA;
	private JStatic lblExtraB;
	private JStatic lblExtraC;
	private JStatic lblExtraD;
	private JStatic lblExtraE;
	private JStatic lblExtraF;
	private JStatic lblExtraG;
	private JStatic lblExtraH;
	private JButton btnPrint;
	
	/**
	 * Field initializers run after the super constructor call, so getFormId() already reflects the
	 * form set up there. The value read here is the one SaveFormVars writes. refreshFields
	 * overwrites it with 1.0 or 0.0, and restoreSelection re-applies it in KVP mode.
	 */
	double selIdx = app.getFormNumVar(getFormId(), 1);

	public KvResults() {
		super(19, 0, 0, 640, 480, 2, -1, 0, 269, 65535, 0);
		// The first number after app in each control constructor is the object id that
		// respondToEvent switches on. The ids 6, 13, 14, 36, 40, 41, 42, 43 and 93 must stay in
		// step with that switch.
		logoPicture = new JPicture(app, 1, 6, 8, 94, 38, -1, 1, 0, 65535, 65535, 3145728);
		logoHotspot = new JHotspot(app, 41, 4, 6, 100, 43, 16, 8, 0, 65535, 141, 1);
		labelNameA = new JStatic(app, 2, 42, 120, 74, 15, 4, -1, 0, 32, 65535, 0);
		labelNameB = new JStatic(app, 3, 42, 140, 78, 15, 4, -1, 0, 33, 65535, 0);
		labelNameC = new JStatic(app, 4, 42, 160, 82, 20, 10, -1, 0, 34, 65535, 0);
		applicationHotspot = new JHotspot(app, 42, 30, 119, 98, 17, 16, -1, 0, 65535, 77, 1);
		parametersHotspot = new JHotspot(app, 43, 30, 139, 98, 17, 16, -1, 0, 65535, 78, 1);
		lblHeaderA = new JStatic(app, 56, 10, 52, 120, 43, 4, 8, 4, 188, 65535, 512);
		lblHeaderB = new JStatic(app, 57, 8, 88, 116, 20, 4, 8, 3, 65535, 65535, 512);
		arrowPicture = new JPicture(app, 5, 20, 160, 20, 15, -1, -1, 0, 65535, 65535, 1);
		btnLeft = new JButton(app, 6, 552, 386, 34, 30, 4, 1, 0, 65535, 143, 0);
		btnRight = new JButton(app, 7, 586, 386, 34, 30, 4, 1, 0, 65535, 65535, 0);
		printLabel = new JStatic(app, 12, 540, 366, 85, 16, 1, -1, 0, 54, 65535, 256);
		btnHome = new JButton(app, 13, 518, 386, 34, 30, 4, 1, 0, 65535, 79, 0);
		btnSlider = new JButton(app, 14, 418, 386, 66, 30, 4, 1, 0, 65535, 81, 0);
		lblTitle = new JStatic(app, 15, 158, 18, 130, 20, 4, -1, 5, 56, 65535, 0);
		lblRow16 = new JStatic(app, 16, 158, 44, 104, 18, 4, -1, 0, 59, 65535, 1024);
		lblRow17 = new JStatic(app, 17, 158, 60, 150, 17, 4, -1, 0, 45, 65535, 1024);
		lblRow18 = new JStatic(app, 18, 158, 76, 150, 14, 4, -1, 0, 249, 65535, 1024);
		lblRow19 = new JStatic(app, 19, 158, 114, 130, 16, 4, -1, 0, 49, 65535, 1024);
		lblRow20 = new JStatic(app, 20, 158, 130, 130, 16, 4, -1, 0, 50, 65535, 1024);
		lblRow21 = new JStatic(app, 21, 158, 194, 150, 20, 4, -1, 5, 57, 65535, 0);
		lblRow23 = new JStatic(app, 23, 158, 312, 200, 30, 4, -1, 5, 58, 65535, 0);
		lblRow24 = new JStatic(app, 24, 364, 330, 70, 18, 4, -1, 0, 43, 65535, 1024);
		lblItem11 = new JStatic(app, 25, 448, 330, 94, 16, 10, -1, 0, 62, 65535, 0);
		lblCustomer = new JStatic(app, 27, 284, 44, 100, 16, 2, -1, 0, 68, 65535, 0);
		lblAmountA = new JStatic(app, 28, 284, 60, 40, 16, 2, -1, 0, 67, 65535, 0);
		lblAmountB = new JStatic(app, 29, 284, 76, 50, 16, 2, -1, 0, 66, 65535, 0);
		lblCodeA = new JStatic(app, 30, 282, 114, 92, 16, 2, -1, 0, 65, 65535, 0);
		lblCodeB = new JStatic(app, 31, 282, 130, 88, 14, 2, -1, 0, 64, 65535, 0);
		lblCaptionA = new JStatic(app, 32, 394, 60, 149, 14, 4, -1, 0, 251, 65535, 1024);
		lblCaptionB = new JStatic(app, 33, 394, 76, 200, 16, 4, -1, 0, 48, 65535, 1024);
		lblValueA = new JStatic(app, 34, 544, 60, 50, 14, 2, -1, 0, 69, 65535, 0);
		lblValueB = new JStatic(app, 35, 544, 76, 50, 16, 2, -1, 0, 69, 65535, 0);
		resultTable = new JTable(app, 36, 360, 196, 258, 92, -1, -1, 0, 170, 65535, 0);
		frameTop = new JFrame(app, 37, 132, 6, 494, 174, 4, -1, 0, 65535, 65535, 7);
		frameMiddle = new JFrame(app, 38, 132, 184, 494, 118, 4, -1, 0, 65535, 65535, 7);
		frameBottom = new JFrame(app, 39, 132, 306, 494, 116, 4, -1, 0, 65535, 65535, 7);
		btnOrder = new JButton(app, 40, 484, 386, 34, 30, -1, 1, 0, 65535, 80, 0);
		lblCaptionC = new JStatic(app, 44, 394, 44, 148, 16, 4, -1, 0, 250, 65535, 0);
		lblValueC = new JStatic(app, 45, 544, 44, 40, 16, 2, -1, 0, 65535, 65535, 0);
		lblDescription = new JStatic(app, 58, 158, 238, 150, 25, 4, -1, 0, 270, 65535, 0);
		lblAmountC = new JStatic(app, 59, 296, 238, 60, 16, 2, -1, 0, 65535, 65535, 0);
		lblCaptionD = new JStatic(app, 70, 322, 60, 35, 16, 2, -1, 0, 134, 65535, 0);
		lblCaptionE = new JStatic(app, 71, 325, 76, 35, 16, 2, -1, 0, 154, 65535, 0);
		lblCaptionF = new JStatic(app, 72, 580, 44, 40, 16, 2, -1, 0, 154, 65535, 0);
		lblCaptionG = new JStatic(app, 73, 580, 60, 35, 16, 2, -1, 0, 135, 65535, 0);
		lblCaptionH = new JStatic(app, 74, 580, 76, 40, 16, 2, -1, 0, 154, 65535, 0);
		lblCaptionI = new JStatic(app, 78, 332, 238, 35, 16, 2, -1, 0, 134, 65535, 0);
		lblNote = new JStatic(app, 79, 158, 260, 150, 30, 4, -1, 0, 271, 65535, 0);
		lblTotal = new JStatic(app, 80, 298, 260, 50, 16, 2, -1, 0, 63, 65535, 0);
		lblAmountD = new JStatic(app, 81, 332, 260, 35, 18, 2, -1, 0, 135, 65535, 0);
		lblWarning = new JStatic(app, 82, 6, 216, 120, 206, 12, -1, 0, 65535, 65535, 530);
		lblNoteA = new JStatic(app, 83, 364, 350, 100, 30, 4, -1, 0, 274, 65535, 0);
		lblNoteB = new JStatic(app, 84, 448, 350, 88, 20, 10, -1, 0, 65535, 65535, 0);
		lblExtraA = new JStatic(app, 85, 158, 146, 80, 20, 4, -1, 0, 179, 65535, 0);
		lblExtraB = new JStatic(app, 86, 394, 114, 120, 14, 4, -1, 0, 274, 65535, 0);
		lblExtraC = new JStatic(app, 87, 394, 130, 120, 14, 4, -1, 0, 49, 65535, 0);
		lblExtraD = new JStatic(app, 88, 394, 146, 120, 20, 4, -1, 0, 50, 65535, 0);
		lblExtraE = new JStatic(app, 89, 282, 146, 78, 20, 2, -1, 0, 65535, 65535, 0);
		lblExtraF = new JStatic(app, 90, 486, 114, 138, 18, 2, -1, 0, 65535, 65535, 0);
		lblExtraG = new JStatic(app, 91, 486, 130, 138, 16, 2, -1, 0, 65535, 65535, 0);
		lblExtraH = new JStatic(app, 92, 486, 146, 138, 20, 2, -1, 0, 65535, 65535, 0);
		btnPrint = new JButton(app, 93, 384, 386, 34, 30, 1, 1, 0, 65535, 418, 0);

		// This is the initial binding only. refreshFields calls associate with a view chosen by
		// mode, and the KVP mode uses this same 204.
		resultTable.setViewId(204.0);
		
		// Every control built above is passed to Add exactly once in this constructor. Buttons and
		// pictures get their image before their Add call.
		Add(labelNameA);
		Add(labelNameB);
		Add(labelNameC);
		Add(printLabel);
		Add(lblTitle);
		Add(lblRow16);
		Add(lblRow17);
		Add(lblRow18);
		Add(lblRow19);
		Add(lblRow20);
		Add(lblRow21);
		Add(lblRow23);
		Add(lblRow24);
		Add(lblCaptionA);
		Add(lblCaptionB);
		Add(lblCaptionC);
		Add(lblHeaderA);
		Add(lblHeaderB);
		Add(lblWarning);
		Add(lblNoteA);
		Add(lblExtraA);
		Add(lblExtraB);
		Add(lblExtraC);
		Add(lblExtraD);
		Add(lblNoteB);
		Add(lblExtraE);
		Add(lblExtraF);
		Add(lblExtraG);
		Add(lblExtraH);
		Add(lblItem11);
		Add(lblNote);
		Add(lblDescription);
		Add(lblAmountA);
		Add(lblTotal);
		Add(lblValueC);
		Add(lblValueA);
		Add(lblValueB);
		Add(lblAmountC);
		Add(lblCustomer);
		Add(lblAmountB);
		Add(lblCodeA);
		Add(lblCodeB);
		Add(lblAmountD);
		Add(lblCaptionI);
		Add(lblCaptionE);
		Add(lblCaptionF);
		Add(lblCaptionG);
		Add(lblCaptionH);
		Add(lblCaptionD);
		
		btnLeft.addPicture("LEFT.gif");
		Add(btnLeft);
		
		btnRight.addPicture("RIGHT.gif");
		Add(btnRight);

		btnHome.addPicture("HOME.gif");
		Add(btnHome);
		
		btnSlider.addPicture("SLIDER.gif");
		Add(btnSlider);
		
		btnOrder.addPicture("ORDER.gif");
		Add(btnOrder);
		
		Add(logoHotspot);
		Add(applicationHotspot);
		Add(parametersHotspot);
		
		btnPrint.addPicture("PRINT.gif");
		Add(btnPrint);

		
		Add(frameTop);
		Add(frameMiddle);
		Add(frameBottom);

		logoPicture.addPicture(0, "clogo.png");
		Add(logoPicture);
		
		arrowPicture.addPicture(0, "rarrow.png");
		Add(arrowPicture);
		
		// The background colour is set after most controls are added and before the table, which
		// is added last.
		setBkgdColor(8);
		
		Add(resultTable);

	}

	/**
	 * Returns 1 when the event was handled and 0 otherwise. Event 0 is dispatched by object id.
	 * For any other event only the form itself (-1) with event 2 is handled, by running
	 * refreshFields. For example, object 40 with event 0 saves the order and returns 1, while
	 * object 40 with event 2 falls through and returns 0.
	 */
	public int respondToEvent(int objId, int eventId) {
		if (eventId == 0) {
			switch (objId) {
			case -1: // Form itself
				// Event 0 on the form itself only disables the right button. The fields are filled
				// on event 2.
				disableRight();
				return 1;
			case 6: // Left button clicked
				goBack();
				return 1;
			case 13: // Home button clicked
				goHome();
				return 1;
			case 14: // Slider button clicked
				openForm7();
				return 1;
			case 36: // Results table
				restoreSelection();
				return 1;
			case 40: // Order button clicked
				saveOrder();
				return 1;
			case 41: // Logo HotSpot clicked
				app.showForm(4);
				return 1;
			case 42: // Application hotspot
				app.showForm(1);
				return 1;
			case 43: // Parameters hotspot
				app.showPrevious();
				return 1;
			case 93: // Print button
				printForm();
				return 1;
			default:
				break;
			}
		} else {
			switch (objId) {
			case -1:
				switch (eventId) {
				case 2:
					refreshFields();
					return 1;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		return 0;
	}

	private void disableRight() {
		btnRight.setEnabled(false);
	}

	/**
	 * Mode comparisons use compareTo(...) == 0, which is an exact, case-sensitive match. A mode
	 * string outside the five listed binds view 126 in the first chain but matches no branch of
	 * the lower section. In that case the lower labels keep whatever state they had and limit
	 * stays 0.0.
	 */
	private void refreshFields() {

		// Hidden first so the warning only appears when the row-count and limit check near the end
		// shows it again.
		lblWarning.hide();

		// Left-hand header
		lblHeaderB.setValue(app.getModStringVar(14, 0));

		// Static Messages
		lblAmountA.setConvFactor(app.getGlobalNumVar(4), 0.0, 1);
		// These defaults are set for every mode, but several are replaced in the mode branches
		// below. For example, KVL gives lblAmountB a three-argument factor, and KVC zeroes the
		// factor on lblValueB.
		lblAmountB.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
		lblValueA.setConvFactor(app.getGlobalNumVar(7), app.getGlobalNumVar(8));
		lblValueB.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
		lblAmountC.setConvFactor(app.getGlobalNumVar(4), 0.0, 2);
		lblTotal.setConvFactor(app.getGlobalNumVar(7), app.getGlobalNumVar(8), 2);

		// Results Table field names and conversion factors
		if (app.getModStringVar(13, 0).compareTo("KVP") == 0) {
			resultTable.associate(204.0);
			resultTable.setConvFactor(2, app.getGlobalNumVar(4), 0.0);
			resultTable.setConvFactor(6, app.getGlobalNumVar(7), app.getGlobalNumVar(8));
			resultTable.setFieldName(6.0, app.getLangString(899));
		}

		else if (app.getModStringVar(13, 0).compareTo("KVR") == 0) {
			resultTable.associate(206.0);
			resultTable.setConvFactor(4, app.getGlobalNumVar(4), 0.0);
			resultTable.setConvFactor(5, app.getGlobalNumVar(7), app.getGlobalNumVar(8));
			resultTable.setFieldName(5.0, app.getLangString(899));
			resultTable.showItem(3.0);
		}

		else if (app.getModStringVar(13, 0).compareTo("KVC") == 0) {
			resultTable.associate(130.0);
			resultTable.setFieldName(4.0, app.getLangString(358));
		}

		else if (app.getModStringVar(13, 0).compareTo("KVL") == 0) {
			resultTable.associate(207.0);
			resultTable.setConvFactor(5, app.getGlobalNumVar(4), 0.0);
			resultTable.setFieldName(5.0, app.getLangString(358));
			resultTable.setConvFactor(7, app.getGlobalNumVar(7), app.getGlobalNumVar(8));
			resultTable.setFieldName(7.0, app.getLangString(899));
		}

		else if (app.getModStringVar(13, 0).compareTo("CPCE") == 0) {
			resultTable.associate(133.0);
			resultTable.setConvFactor(5, app.getGlobalNumVar(4), 0.0);
			resultTable.setFieldName(5.0, app.getLangString(358));
		}

		else {
			resultTable.associate(126.0);
			resultTable.setConvFactor(2, app.getGlobalNumVar(4), 0.0);
			resultTable.setFieldName(2.0, app.getLangString(358));
			resultTable.setConvFactor(5, app.getGlobalNumVar(7), app.getGlobalNumVar(8));
			resultTable.setFieldName(5.0, app.getLangString(899));
		}

		// Dynamic Messages
		lblCustomer.setValue(GetTableProxy(127).getStringValue(0.0));
		lblAmountA.setValue(GetTableProxy(127).getNumValue(1.0));
		lblAmountB.setValue(GetTableProxy(127).getNumValue(2.0));
		lblAmountC.setValue(GetTableProxy(127).getNumValue(8.0));
		// Reset on every refresh. The KVC and CPCE branches below replace it with 560 or 809, and
		// other modes keep 270 rather than text left from an earlier mode.
		lblDescription.setLangString(270.0);

		// Fill resultTable
		resultTable.update();
		
		// Value compared against the limits for the warning label
		double limit = 0.0;
		
		// Title & Item Descriptions
		lblCodeA.setValue(GetTableProxy(127).getStringValue(9.0));
		lblCodeB.setValue(GetTableProxy(127).getStringValue(10.0));
		lblItem11.setValue(GetTableProxy(127).getStringValue(11.0));
		
		// Set selection for tables
		if (GetTableProxy(126).getCount() == 3) {
			GetTableProxy(126).setIndex(1.0);
		} else {
			GetTableProxy(126).setIndex(0.0);
		}
		
		// Fill Lower Section
		if (app.getModStringVar(13, 0).compareTo("KVP") == 0) {
			// In KVP the extra and note labels are hidden, and the note, total and amount labels
			// are shown. limit is taken from column 5.
			lblValueA.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblRow18.setLangString(249.0);
			lblCaptionC.setLangString(250.0);
			lblCaptionE.setLangString(154.0);
			lblCaptionF.setLangString(154.0);
			lblCaptionA.setLangString(48.0);
			lblCaptionG.setLangString(154.0);
			lblAmountB.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblValueC.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblValueB.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblValueC.setValue(GetTableProxy(127).getNumValue(3.0));
			lblValueA.setValue(GetTableProxy(127).getNumValue(5.0));
			lblTotal.setValue(GetTableProxy(127).getNumValue(4.0));
			lblValueB.hide();
			lblCaptionB.hide();
			lblCaptionH.hide();
			lblExtraA.hide();
			lblExtraE.hide();
			lblExtraB.hide();
			lblExtraC.hide();
			lblExtraD.hide();
			lblExtraF.hide();
			lblExtraG.hide();
			lblExtraH.hide();
			lblNote.show();
			lblTotal.show();
			lblNote.setLangString(271.0);
			lblAmountD.show();
			lblNoteA.hide();
			lblNoteB.hide();
			limit = GetTableProxy(126).getNumValue(5.0);
		}
		
		else if (app.getModStringVar(13, 0).compareTo("KVR") == 0) {
			lblRow18.setLangString(46.0);
			lblCaptionC.setLangString(257.0);
			lblCaptionE.setLangString(154.0);
			lblCaptionF.setLangString(154.0);
			lblCaptionA.setLangString(258.0);
			lblCaptionG.setLangString(154.0);
			lblValueB.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblAmountB.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblValueC.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblValueC.setValue(GetTableProxy(127).getNumValue(5.0));
			lblValueA.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblValueA.setValue(GetTableProxy(127).getNumValue(3.0));
			lblValueB.hide();
			lblCaptionB.hide();
			lblCaptionH.hide();
			lblExtraA.show();
			lblExtraE.setValue(GetTableProxy(127).getNumValue(4.0));
			lblExtraE.show();
			lblExtraB.setLangString(260.0);
			lblExtraB.show();
			lblExtraC.show();
			lblExtraD.show();
			lblExtraF.setValue(GetTableProxy(127).getStringValue(16.0));
			lblExtraF.show();
			lblExtraG.setValue(GetTableProxy(127).getStringValue(14.0));
			lblExtraG.show();
			lblExtraH.setValue(GetTableProxy(127).getStringValue(15.0));
			lblExtraH.show();
			lblNote.hide();
			lblTotal.hide();
			lblAmountD.hide();
			lblNoteB.setValue(GetTableProxy(127).getStringValue(13.0));
			lblNoteB.show();
			lblNoteA.show();
			lblNoteA.setLangString(274.0);
			limit = GetTableProxy(126).getNumValue(5.0);
		}
		
		else if (app.getModStringVar(13, 0).compareTo("KVL") == 0) {
			lblValueA.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblRow18.setLangString(46.0);
			lblCaptionC.setLangString(527.0);
			lblCaptionE.setLangString(154.0);
			lblCaptionF.setLangString(135.0);
			lblCaptionA.setLangString(48.0);
			lblCaptionG.setLangString(154.0);
			lblValueB.setConvFactor(app.getGlobalNumVar(7), app.getGlobalNumVar(8));
			lblAmountB.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11), 1);
			lblValueC.setConvFactor(app.getGlobalNumVar(7), app.getGlobalNumVar(8));
			lblValueC.setValue(GetTableProxy(127).getNumValue(4.0));
			lblValueA.setValue(GetTableProxy(127).getNumValue(5.0));
			lblValueB.hide();
			lblCaptionB.hide();
			lblCaptionH.hide();
			lblExtraA.hide();
			lblExtraE.hide();
			lblExtraB.hide();
			lblExtraC.hide();
			lblExtraD.hide();
			lblExtraF.hide();
			lblExtraG.hide();
			lblExtraH.hide();
			lblNote.hide();
			lblTotal.hide();
			lblAmountD.hide();
			lblNoteB.hide();
			lblNoteA.hide();
			limit = GetTableProxy(126).getNumValue(5.0);
		}

		else if (app.getModStringVar(13, 0).compareTo("KVC") == 0) {
			lblValueA.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblRow18.setLangString(275.0);
			lblCaptionC.setLangString(121.0);
			lblCaptionE.setLangString(135.0);
			lblCaptionF.setLangString(154.0);
			lblCaptionA.setLangString(48.0);
			lblCaptionG.setLangString(154.0);
			lblDescription.setLangString(560.0);
			lblValueB.setConvFactor(0.0, 0.0);
			lblAmountB.setConvFactor(app.getGlobalNumVar(7), app.getGlobalNumVar(8));
			lblAmountB.setValue(GetTableProxy(127).getNumValue(4.0));
			lblValueC.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblValueC.setValue(GetTableProxy(127).getNumValue(2.0));
			lblValueA.setValue(GetTableProxy(127).getNumValue(5.0));
			lblValueB.setValue(GetTableProxy(127).getNumValue(12.0));
			lblValueB.show();
			lblCaptionB.setLangString(263.0);
			lblCaptionB.show();
			lblCaptionH.setLangString(262.0);
			lblCaptionH.show();
			lblExtraA.hide();
			lblExtraE.hide();
			lblExtraB.hide();
			lblExtraC.hide();
			lblExtraD.hide();
			lblExtraF.hide();
			lblExtraG.hide();
			lblExtraH.hide();
			lblNote.show();
			lblNote.setLangString(537.0);
			lblTotal.show();
			lblAmountD.show();
			lblNoteB.hide();
			lblNoteA.hide();
			limit = GetTableProxy(126).getNumValue(4.0);
		}
		
		else if (app.getModStringVar(13, 0).compareTo("CPCE") == 0) {
			lblRow18.setLangString(275.0);
			lblCaptionC.setLangString(121.0);
			lblCaptionE.setLangString(135.0);
			lblCaptionF.setLangString(154.0);
			lblCaptionA.setLangString(263.0);
			lblCaptionG.setLangString(262.0);
			lblDescription.setLangString(809.0);
			lblValueB.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblAmountB.setConvFactor(app.getGlobalNumVar(7), app.getGlobalNumVar(8));
			lblAmountB.setValue(GetTableProxy(127).getNumValue(4.0));
			lblValueC.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11));
			lblValueC.setValue(GetTableProxy(127).getNumValue(2.0));
			lblValueA.setConvFactor(0.0, 0.0);
			lblValueA.setValue(GetTableProxy(127).getNumValue(5.0));
			lblValueB.hide();
			lblCaptionB.hide();
			lblCaptionH.hide();
			lblExtraA.hide();
			lblExtraE.hide();
			lblExtraB.setLangString(286.0);
			lblExtraB.show();
			lblExtraC.show();
			lblExtraD.show();
			lblExtraF.setValue(GetTableProxy(127).getNumValue(6.0));
			lblExtraF.hide();
			lblExtraG.setValue(GetTableProxy(127).getStringValue(14.0));
			lblExtraG.show();
			lblExtraH.setValue(GetTableProxy(127).getStringValue(15.0));
			lblExtraH.show();
			lblNote.hide();
			lblTotal.hide();
			lblAmountD.hide();
			lblNoteB.setValue(GetTableProxy(127).getStringValue(13.0));
			lblNoteB.show();
			lblNoteA.show();
			lblNoteA.setLangString(540.0);
			limit = GetTableProxy(126).getNumValue(4.0);
		}

		// Fill resultTable
		resultTable.update();
		
		// The table's own row count picks the index: 3 rows gives 1.0 and any other count gives
		// 0.0. For example, 5 rows gives 0.0. The result is kept in selIdx for restoreSelection
		// and SaveFormVars.
		selIdx = resultTable.getCount();
		if (selIdx == 3) {
			selIdx = 1.0;
		} else {
			selIdx = 0.0;
		}
		resultTable.setIndex(selIdx);
		
		// The warning is considered only when the table has exactly one row, with v as column 8 of
		// proxy 127. If limit < v, message 615 or 538 is used depending on module numeric variable
		// 6. If limit > 3v, message 539 is used. Otherwise the warning is hidden. For v = 10:
		// limit 8 warns, limit 35 gives 539, and limit 20 hides it.
		if (resultTable.getCount() == 1) {
			lblWarning.show();
			if (limit < GetTableProxy(127).getNumValue(8.0)) {
			    if (app.getModNumVar(6, 0) == 1) {
			        lblWarning.setLangString(615.0);
			    } else
			        lblWarning.setLangString(538.0);
			} else
			if (limit > GetTableProxy(127).getNumValue(8.0) * 3) {
				lblWarning.setLangString(539.0);
			} else
				lblWarning.hide();
		} else
			lblWarning.hide();
		
		// KVC's total is column 4 of proxy 127 plus column 2 of the current row of proxy 126. CPCE
		// uses column 12 of proxy 127. Other modes keep the total set in their branch, or leave it
		// untouched.
		if (app.getModStringVar(13, 0).compareTo("KVC") == 0) {
			lblTotal.setValue(GetTableProxy(127).getNumValue(4.0)
					+ GetTableProxy(126).getNumValue(2.0));
		} else if (app.getModStringVar(13, 0).compareTo("CPCE") == 0) {
			lblTotal.setValue(GetTableProxy(127).getNumValue(12.0));
		}

		// Widths are set before layoutColumns so the layout uses them. A third column width is
		// applied only in KVP and KVR.
		resultTable.SetColumnWidth(0, 77);
		resultTable.SetColumnWidth(1, 90);
		if (app.getModStringVar(13, 0).compareTo("KVP") == 0 || app.getModStringVar(13, 0).compareTo("KVR") == 0) {
			resultTable.SetColumnWidth(2, 90);
		}
		resultTable.layoutColumns();

		resultTable.setSizeMode(3);

	}

	/**
	 * Bound to the left button (id 6).
	 */
	private void goBack() {
		app.showPrevious();
	}

	/**
	 * Bound to the home button (id 13).
	 */
	private void goHome() {
		app.showForm(0);
	}

	/**
	 * Bound to the slider button (id 14).
	 */
	private void openForm7() {
		app.showForm(7);
	}

	/**
	 * Runs on event 0 from the table. KVP re-applies the index chosen at the last refresh. KVC and
	 * CPCE recompute the total with the same formula refreshFields uses. Other modes do nothing.
	 */
	private void restoreSelection() {
		if (app.getModStringVar(13, 0).compareTo("KVP") == 0) {
			resultTable.setIndex(selIdx);
		} 
		else if (app.getModStringVar(13, 0).compareTo("KVC") == 0) {
			lblTotal.setValue(GetTableProxy(127).getNumValue(4.0)
					+ GetTableProxy(126).getNumValue(2.0));
		} 
		else if (app.getModStringVar(13, 0).compareTo("CPCE") == 0) {
			lblTotal.setValue(GetTableProxy(127).getNumValue(12.0));
		}
	}

	/**
	 * Sets global numeric variable 6 to 1 and appends an order row to proxy 190. It appends a
	 * second remarks row when the mode calls for one, then shows form 34. All texts come from
	 * labels, so the values reflect the last refreshFields run.
	 */
	private void saveOrder() {

		app.setGlobalNumVar(6, 1.0);

		String displayDescr = "";
		int typeIdx = 0;

		// Joins three label texts with ", ". For example, customer X, code B Y and code A Z give
		// "X, Y, Z" for column 6 of the order row.
		displayDescr = lblCustomer.getText() + ", "
				+ lblCodeB.getText() + ", "
				+ lblCodeA.getText();

		// Save order cell
		GetTableProxy(190).add();
		GetTableProxy(190).setNumValue(0.0, 0.0);
		GetTableProxy(190).setNumValue(1.0, 0.0);
		
		// CPCE takes column 4 of the result table's current row, while every other mode takes
		// column 0.
		if ((app.getModStringVar(13, 0).compareTo("CPCE") == 0)) {
			GetTableProxy(190).setStringValue(2.0, resultTable.getStringValue(4.0));
		}
		else {
			GetTableProxy(190).setStringValue(2.0, resultTable.getStringValue(0.0));
		}
		GetTableProxy(190).setStringValue(3.0, lblItem11.getText());
		GetTableProxy(190).setNumValue(5.0, 1.0);
		GetTableProxy(190).setStringValue(4.0, app.getLangString(188));
		GetTableProxy(190).setStringValue(6.0, displayDescr);

		// Save remarks cell, if any
		typeIdx = 0;
		if (app.getModStringVar(13, 0).compareTo("KVR") == 0) {
			typeIdx = 1;
			displayDescr = app.getLangString(274);
		}
		else if (app.getModStringVar(13, 0).compareTo("CPCE") == 0) {
			displayDescr = app.getLangString(575);
			if (GetTableProxy(127).getStringValue(14.0).compareTo("Descrip")!=0)  {
				typeIdx = 1;
			}
			displayDescr = app.getLangString(583);
		}
		
		if (typeIdx == 1) {
			GetTableProxy(190).add();
			GetTableProxy(190).setNumValue(0.0, 0.0);
			GetTableProxy(190).setNumValue(1.0, 0.0);
			GetTableProxy(190).setStringValue(2.0, lblNoteA.getText());
			GetTableProxy(190).setStringValue(3.0, lblNoteB.getText());
			GetTableProxy(190).setNumValue(5.0, 1.0);
			GetTableProxy(190).setStringValue(4.0, displayDescr);
			// Cleared and then rebuilt from the three extra labels joined with ", ". This happens
			// in both modes that can reach this block.
			displayDescr = "";
			if (app.getModStringVar(13, 0).compareTo("CPCE") == 0) {
				displayDescr = lblExtraF.getText() + ", "
							+ lblExtraG.getText() + ", "
							+ lblExtraH.getText();
			}
			else if (app.getModStringVar(13, 0).compareTo("KVR") == 0) {
				displayDescr = lblExtraF.getText() + ", "
						+ lblExtraG.getText() + ", "
						+ lblExtraH.getText();
			}
			GetTableProxy(190).setStringValue(6.0, displayDescr);

		}
		
		// Shown only after all rows have been written.
		app.showForm(34);

	}

	/**
	 * The print label is hidden for the duration of filePrint and restored afterwards.
	 */
	private void printForm() {
		printLabel.hide();
		app.filePrint();
		printLabel.show();
	}

	/**
	 * Writes selIdx to form numeric variable 1, the same slot the selIdx field initializer reads.
	 */
	public void SaveFormVars() {
		app.setFormNumVar(getFormId(), 1, selIdx);
    }

}
