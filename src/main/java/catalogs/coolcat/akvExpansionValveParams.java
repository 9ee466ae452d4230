/*
 * Collects operating conditions for an expansion-valve selection (refrigerant, capacity,
 * evaporating, condensing and liquid temperatures, superheat and subcool fields, coil current,
 * voltage and connection, connection type and size) and clamps them to limits from limitsTable.
 * When the right button is clicked it narrows a list of candidate valves and opens form 49. The
 * constructor binds static table proxies shared by every instance and builds the widgets, and
 * respondToEvent routes widget events by objectId to private handlers. A load event runs loadForm,
 * which seeds default settings rows through ensureDefaultSettings, picks a settings row and copies
 * it into the inputs through applySettings and loadSettings. calculate reads the same inputs,
 * interpolates a capacity factor, filters candidates by pressure window, connection and coil,
 * computes a Kv per candidate with the polynomial property methods, and fills resultTable through
 * fillResultRow.
 */
package catalogs.coolcat;

import Asd.Viewer.JButton;
import Asd.Viewer.JComboBox;
import Asd.Viewer.JEdit;
import Asd.Viewer.JForm;
import Asd.Viewer.JFrame;
import Asd.Viewer.JHotspot;
import Asd.Viewer.JPicture;
import Asd.Viewer.JStatic;
import Asd.Viewer.JTable;
import Asd.Viewer.dBM.DataRef;

import java.awt.Component;

/**
 * A form with a fixed 640 by 480 layout, holding its widgets, shared table cursors and the
 * selection state that persists between events.
 */
public class akvExpansionValveParams extends JForm  {

   private JPicture logoPicture;

   private JStatic sideLabel1;
   private JStatic sideLabel2;
   private JStatic sideLabel3;

   private JPicture arrowPicture;

   private JStatic headerLabel;
   private JStatic footerLabel;
   private JStatic refrigerantLabel;
   private JStatic capacityLabel;
   private JStatic evapTempLabel;
   private JStatic connTypeLabel;
   private JStatic connSizeLabel;
   private JStatic noteLabel;
   private JStatic rightLabel1;
   private JStatic rightLabel2;
   private JFrame  bodyFrame;
   private JStatic statusLabel;

   private JButton homeButton;
   private JButton sliderButton;
   private JHotspot logoHotspot;
   private JHotspot applicationHotspot;

   private JStatic errorLabel;

   /**
    * These input widgets are declared without private, so they are package-visible, unlike the
    * other widget fields.
    */
   JComboBox RefrigCombo;
   JEdit    CapacityEdit;
   JEdit    EvapTempEdit;
   JEdit    CondensTempEdit;
   JEdit    LiqTempEdit;
   JComboBox CurrentCombo;
   JComboBox VoltageCombo;
   JComboBox CoilConnCombo;
   JComboBox ConnTypeCombo;
   JComboBox ConnSizeCombo;

   double requiredCapacity; // Capacity corrected by the subcooling factor, used in calculate()
   private JEdit superheatEdit;
   private JEdit subcoolEdit;
   private JButton rightButton;
   private JButton leftButton;
   private JStatic infoTitle;
   private JStatic infoText;

   private JStatic currentLabel;
   private JStatic voltageLabel;
   private JStatic coilConnLabel;
   private JStatic rightLabel3;
   private JStatic condensTempLabel;

   private JStatic unitLabel1;
   private JStatic unitLabel2;
   private JStatic unitLabel3;
   private JStatic unitLabel4;
   private JStatic unitLabel5;
   private JStatic unitLabel6;
   private JButton addButton;
   private JTable valveTable;
   private JStatic messageLabel;

   /**
    * Read from module string variable 13 in loadForm, compared with "TE" and "PHT", and written
    * into column 3 of every valve-parameter row this form creates.
    */
   private String systemMode;
   /**
    * The DataRef proxies are static, so all instances share them and their current rows; the
    * constructor binds them only while valveParamsTable is still null.
    */
   private static DataRef valveParamsTable;
   private static DataRef presetTable;
   private static DataRef settingsTable;
   private static DataRef counterTable;
   private static DataRef defaultSettingsTable;
   private static DataRef connFactorTable;
   private static DataRef limitsTable;
   private static DataRef refrigTable;
   private static DataRef valveCandidateTable;
   private static DataRef capacityRangeTable;
   private static DataRef spareTable1;
   private static DataRef resultTable;
   private static DataRef spareTable2;
   private static DataRef coilTable;
   private static DataRef unitsTable;
   private static DataRef coilMatchTable;
   private static DataRef connectionTable;
   private static DataRef capacityFactorTable;
   /**
    * Package-visible like the input widgets; bound in the same null-guarded block as the private
    * tables.
    */
   static DataRef ConnSizeTable;

   /**
    * Overwritten by each constructor call, so getCurrentPage returns the most recently built form.
    */
   private static akvExpansionValveParams instance;

   // Refrigerant types
   public  static final int R12 = 1;
   /**
    * refrigType, read from refrigTable column 2, is compared against these codes. The property
    * methods have coefficients only for R22, R134a, R404A, R407C, R410A and R744, so R12 and R502
    * end in the Double.MIN_VALUE fallback.
    */
   public  static final int R22 = 2;
   public  static final int R502 = 3;
   public  static final int R134a = 4;
   public  static final int R404A = 5;
   public  static final int R407C = 6;
   public  static final int R410A = 7;
   public  static final int R744 = 8;

   /**
    * Field initializers run after the JForm constructor, so getFormId is available here; this
    * restores the value SaveFormVars stored under form variable 1.
    */
   private int formState = (int)app.getFormNumVar(this.getFormId(), 1);

   private int selectedKey;

   /**
    * Set by calculate and onRefrigerantChanged. criticalTemp, liquidEnthalpy, liquidDensityAt and
    * evapPressure all branch on it, so it must be set before liquidDensity runs.
    */
   private int refrigType;

   /**
    * The mode seen at the end of the previous loadForm; a difference from the new systemMode
    * triggers a settings reload.
    */
   private String lastSystemMode;
   private boolean isTempMode;
   /**
    * Set by onClose and saveSettings so the next loadForm reapplies the stored settings; cleared
    * by applySettings and at the end of loadForm.
    */
   private boolean needsRefresh;
   /**
    * Starts at -1 so the first loadForm sees a difference from any non-negative module variable
    * 22. applySettings also reads it when choosing the connection-size row.
    */
   private int lastSelection = -1;
   private double savedValue;
   /**
    * Set true by the clamp methods whenever they overwrite an input. Only clampCapacity resets it
    * to false first, and calculate resets it when the refrigerant is unknown.
    */
   private boolean valueClamped = false;

   public static int use_mop = 0;



   /**
    * The second argument of each widget constructor is the objectId that respondToEvent switches
    * on (for example 7 for rightButton and 20 for RefrigCombo). Formats, data views and pictures
    * are attached before the widgets are added.
    */
   public akvExpansionValveParams() {
      super(48, 0, 0, 640, 480, -1, -1, 0, 41, 0xFFFF, 0x0000);

      // Each construction replaces the static reference, including when the tables below are
      // already bound.
      instance = this;

      // Guarding on one table means the whole block runs once per class load; later instances
      // reuse the same proxies and whatever rows they point at.
      if ( valveParamsTable == null ) {
         valveParamsTable = GetTableProxy(259);

         presetTable = GetTableProxy(260);

         settingsTable = GetTableProxy(261);

         counterTable = GetTableProxy(62);

         defaultSettingsTable = GetTableProxy(194);

         ConnSizeTable = GetTableProxy(285);

         limitsTable = GetTableProxy(8);

         refrigTable = GetTableProxy(11);

         valveCandidateTable = GetTableProxy(288);

         capacityRangeTable = GetTableProxy(282);

         resultTable = GetTableProxy(17);

         spareTable1 = GetTableProxy(280);

         spareTable2 = GetTableProxy(74);

         capacityFactorTable = GetTableProxy(279);

         coilTable = GetTableProxy(283);

         unitsTable = GetTableProxy(281);

         coilMatchTable = GetTableProxy(290);

         connectionTable = GetTableProxy(291);

         connFactorTable = GetTableProxy(292);

      }

      logoPicture = new JPicture(app, 1, 6, 8, 94, 38, -1, 1, 0, 0xFFFF, 0xFFFF, 0x300000);

      logoHotspot = new JHotspot(app, 37, 4, 6, 100, 43, 16, 8, 0, 0xFFFF, 141, 1);

      sideLabel1 = new JStatic(app, 2, 42, 120, 76, 15, 4, -1, 0, 32, 0xFFFF, 0x0000);

      sideLabel2 = new JStatic(app, 3, 42, 140, 78, 15, 10, -1, 0, 33, 0xFFFF, 0x0000);

      sideLabel3 = new JStatic(app, 4, 42, 160, 82, 20, 4, -1, 0, 34, 0xFFFF, 0x0000);

      applicationHotspot = new JHotspot(app, 38, 30, 119, 98, 17, 16, 8, 0, 0xFFFF, 141, 1);

      infoTitle = new JStatic(app, 48, 6, 52, 130, 43, 4, 8, 4, 22, 0xFFFF, 0x0200);

      infoText = new JStatic(app, 49, 8, 94, 116, 20, 4, 8, 3, 0xFFFF, 0xFFFF, 0x0200);

      arrowPicture = new JPicture(app, 5, 18, 138, 16, 20, -1, -1, 0, 0xFFFF, 0xFFFF, 1);

      leftButton = new JButton(app, 6, 552, 386, 34, 30, -1, 1, 0, 0xFFFF, 143, 0);

      rightButton = new JButton(app, 7, 586, 386, 34, 30, -1, 1, 0, 0xFFFF, 144, 0);

      headerLabel = new JStatic(app, 10, 156, 28, 100, 28, 4, -1, 5, 42, 0xFFFF, 0x0000);

      footerLabel = new JStatic(app, 11, 156, 202, 400, 28, 4, -1, 5, 357, 0xFFFF, 0x0000);

      refrigerantLabel = new JStatic(app, 12, 156, 80, 160, 20, 4, -1, 0, 44, 0xFFFF, 0x0400);

      capacityLabel = new JStatic(app, 13, 156, 106, 160, 20, 4, -1, 0, 45, 0xFFFF, 0x0400);

      evapTempLabel = new JStatic(app, 14, 156, 132, 160, 22, 4, -1, 0, 46, 0xFFFF, 0x0400);

      noteLabel = new JStatic(app, 17, 285, 34, 100, 25, 4, -1, 0, 51, 0xFFFF, 0x0000);

      rightLabel1 = new JStatic(app, 18, 408, 80, 130, 25, 4, -1, 0, 48, 0xFFFF, 0x0400);

      rightLabel2 = new JStatic(app, 19, 408, 106, 130, 25, 4, -1, 0, 124, 0xFFFF, 0x0400);

      RefrigCombo = new JComboBox(app, 20, 304, 80, 78, 70, 4, -1, 0, 0xFFFF, 0xFFFF, 0x0000);

      LiqTempEdit = new JEdit(app, 23, 538, 80, 50, 20, 4, 8, 0, 0xFFFF, 0xFFFF, 0x30000);

      superheatEdit = new JEdit(app, 25, 538, 106, 50, 20, 4, -1, 0, 0xFFFF, 0xFFFF, 0x30000);

      CapacityEdit = new JEdit(app, 30, 304, 106, 50, 20, 4, -1, 0, 0xFFFF, 0xFFFF, 0x30000);

      EvapTempEdit = new JEdit(app, 31, 304, 134, 50, 20, 4, -1, 0, 0xFFFF, 0xFFFF, 0x30000);

      bodyFrame = new JFrame(app, 33, 132, 6, 494, 416, 4, -1, 0, 0xFFFF, 0xFFFF, 0x07);

      statusLabel = new JStatic(app, 34, 540, 366, 80, 16, 1, -1, 0, 52, 0xFFFF, 0x0100);

      homeButton = new JButton(app, 35, 518, 386, 34, 30, -1, 1, 0, 0xFFFF, 142, 0);

      sliderButton = new JButton(app, 36, 454, 386, 64, 30, -1, 1, 0, 0xFFFF, 145, 0);

      errorLabel = new JStatic(app, 50, 6, 216, 122, 206, 4, 22, 0, 0xFFFF, 0xFFFF, 0x0210);

      rightLabel3 = new JStatic(app, 52, 408, 132, 130, 25, 4, -1, 0, 126, 0xFFFF, 0x0400);

      subcoolEdit = new JEdit(app, 53, 538, 132, 50, 20, 4, -1, 0, 0xFFFF, 0xFFFF, 0x30000);

      CondensTempEdit = new JEdit(app, 54, 304, 160, 50, 20, 4, -1, 0, 0xFFFF, 0xFFFF, 0x30000);

      condensTempLabel = new JStatic(app, 55, 156, 158, 160, 20, 4, -1, 0, 121, 0xFFFF, 0x0000);

      unitLabel1 = new JStatic(app, 56, 592, 82, 33, 20, -1, -1, 0, 133, 0xFFFF, 0x0000);

      unitLabel2 = new JStatic(app, 57, 358, 134, 35, 20, -1, -1, 0, 133, 0xFFFF, 0x0000);

      unitLabel3 = new JStatic(app, 58, 358, 110, 35, 20, -1, -1, 0, 134, 0xFFFF, 0x0000);

      unitLabel4 = new JStatic(app, 59, 358, 160, 35, 20, -1, -1, 0, 133, 0xFFFF, 0x0000);

      unitLabel5 = new JStatic(app, 60, 592, 108, 33, 20, -1, -1, 0, 135, 0xFFFF, 0x0000);

      unitLabel6 = new JStatic(app, 61, 592, 134, 33, 20, -1, -1, 0, 135, 0xFFFF, 0x0000);

      addButton = new JButton(app, 62, 390, 34, 32, 22, -1, 1, 0, 136, 219, 0);

      messageLabel = new JStatic(app, 74, 160, 386, 284, 30, 10, -1, 0, 0xFFFF, 0xFFFF, 0x0000);

      footerLabel = new JStatic(app, 79, 156, 205, 400, 28, 4, -1, 5, 357, 0xFFFF, 0x0000);

      ConnTypeCombo = new JComboBox(app, 27, 274, 232, 108, 72, 4, -1, 0, 0xFFFF, 0xFFFF, 0x0000);

      ConnSizeCombo = new JComboBox(app, 28, 274, 258, 108, 68, 4, -1, 0, 0xFFFF, 0xFFFF, 0x0000);

      connTypeLabel = new JStatic(app, 15, 156, 232, 130, 20, 4, -1, 0, 49, 0xFFFF, 0x0400);

      connSizeLabel = new JStatic(app, 16, 156, 258, 130, 25, 4, -1, 0, 50, 0xFFFF, 0x0400);

      // Kept as a local because nothing else refers to it after it is added to the form.
      JStatic sectionHeader = new JStatic(app, 80, 156, 298, 400, 28, 4, -1, 5, 568, 0xFFFF, 0x0000);

      CurrentCombo = new JComboBox(app, 39, 274, 322, 108, 70, 4, -1, 0, 0xFFFF, 0xFFFF, 0x0000);

      VoltageCombo = new JComboBox(app, 40, 274, 348, 108, 76, 4, -1, 0, 0xFFFF, 0xFFFF, 0x0000);

      currentLabel = new JStatic(app, 42, 158, 324, 160, 20, 4, -1, 0, 569, 0xFFFF, 0x0000);

      voltageLabel = new JStatic(app, 43, 158, 350, 160, 20, 4, -1, 0, 567, 0xFFFF, 0x0000);

      CoilConnCombo = new JComboBox(app, 41, 490, 322, 120, 80, 4, -1, 0, 0xFFFF, 0xFFFF, 0x0000);

      coilConnLabel = new JStatic(app, 44, 410, 322, 100, 20, 4, -1, 0, 570, 0xFFFF, 0x0000);

      this.Add(currentLabel);

      // Add Labels
      this.Add(sideLabel1);
      this.Add(sideLabel2);
      this.Add(sideLabel3);
      this.Add(headerLabel);
      this.Add(footerLabel);
      this.Add(sectionHeader);
      this.Add(refrigerantLabel);
      this.Add(capacityLabel);
      this.Add(evapTempLabel);
      this.Add(connTypeLabel);
      this.Add(connSizeLabel);
      this.Add(noteLabel);
      this.Add(rightLabel1);
      this.Add(rightLabel2);
      this.Add(statusLabel);
      this.Add(voltageLabel);
      this.Add(coilConnLabel);
      this.Add(infoTitle);
      this.Add(infoText);
      this.Add(errorLabel);
      this.Add(rightLabel3);
      this.Add(condensTempLabel);
      this.Add(unitLabel1);
      this.Add(unitLabel2);
      this.Add(unitLabel3);
      this.Add(unitLabel4);
      this.Add(unitLabel5);
      this.Add(unitLabel6);
      this.Add(messageLabel);

      // Add Buttons
      leftButton.addPicture("LEFT.gif");
      rightButton.addPicture("RIGHT.gif");

      // Set data views and formats
      this.RefrigCombo.setViewId(9);
      this.RefrigCombo.setDisplayField(0);

      // The three temperature edits share a pattern that begins with a [-] slot; the capacity,
      // superheat and subcool patterns have no such slot.
      this.LiqTempEdit.setFormat(2, "[-][#][#][#][.#]");

      this.superheatEdit.setFormat(2, "[#][#][.#]");

      ConnTypeCombo.setViewId(284);
      ConnTypeCombo.setDisplayField(1);

      ConnSizeCombo.setViewId(252);
      ConnSizeCombo.setDisplayField(0);

      CapacityEdit.setFormat(2, "[#][#][#][#][.#]");

      EvapTempEdit.setFormat(2, "[-][#][#][#][.#]");

      homeButton.addPicture("HOME.gif");

      sliderButton.addPicture("SLIDER.gif");

      CurrentCombo.setViewId(233);
      CurrentCombo.setDisplayField(0);

      VoltageCombo.setViewId(286);
      VoltageCombo.setDisplayField(4);

      CoilConnCombo.setViewId(287);
      CoilConnCombo.setDisplayField(3);

      subcoolEdit.setFormat(2, "[#][#][.#]");

      CondensTempEdit.setFormat(2, "[-][#][#][#][.#]");

      addButton.addPicture("ADD.gif");

      // Add controls to the form
      this.Add(leftButton);
      this.Add(rightButton);
      this.Add(RefrigCombo);
      this.Add(CapacityEdit);
      this.Add(EvapTempEdit);
      this.Add(CondensTempEdit);
      this.Add(LiqTempEdit);
      this.Add(superheatEdit);
      this.Add(ConnTypeCombo);
      this.Add(ConnSizeCombo);
      this.Add(homeButton);
      this.Add(sliderButton);
      this.Add(logoHotspot);
      this.Add(applicationHotspot);
      this.Add(CurrentCombo);
      this.Add(VoltageCombo);
      this.Add(CoilConnCombo);
      this.Add(subcoolEdit);
      this.Add(addButton);
      this.Add(bodyFrame);
      logoPicture.addPicture(0, "clogo.png");
      this.Add(logoPicture);
      arrowPicture.addPicture(0, "rarrow.png");
      this.Add(arrowPicture);
      this.setBkgdColor(8);
   }

   //---------------------------------------------------
   public int respondToEvent(int objectId, int eventType) {

      if (eventType != 0) {
         switch (objectId) {
         // objectId -1 is the form itself; a load event refreshes everything through loadForm.
         case -1:
            switch (eventType) {
            case 2: // load
               loadForm();
               return 1;
            }
            break;
         // On leave, edits clamp their own value; on enter, focus moves along Capacity, EvapTemp,
         // CondensTemp, LiqTemp, superheat, subcool, then CurrentCombo.
         case 23:
            switch (eventType) {
            case 2: // leave
               clampLiqTemp();
               return 1;
            case 1: // enter
               superheatEdit.getFocus();
               return 1;
            }
            break;
         case 25:
            switch (eventType) {
            case 1: // enter
               subcoolEdit.getFocus();
               return 1;
            }
            break;
         case 27:
            ConnSizeCombo.getFocus();
            break;
         case 20:
            CapacityEdit.getFocus();
            break;
         case 30:
            switch (eventType) {
            case 1: // enter
               EvapTempEdit.getFocus();
               return 1;
            case 2: // leave
               clampCapacity();
               return 1;
            }
            break;
         case 40:
            CoilConnCombo.getFocus();
            break;
         case 39:
            VoltageCombo.getFocus();
            break;
         case 31:
            switch (eventType) {
            case 2: // leave
               clampEvapTemp();
               return 1;
            case 1: // enter
               CondensTempEdit.getFocus();
               return 1;
            }
            break;
         case 53:
            switch (eventType) {
            case 1: // enter
               CurrentCombo.getFocus();
               return 1;
            }
            break;
         case 54:
            switch (eventType) {
            case 2: // leave
               clampCondensTemp();
               return 1;
            case 1: // enter
               LiqTempEdit.getFocus();
               return 1;
            }
            break;
         }
      } else {
         // eventType 0 carries clicks and combo selections; objectId -1 here is the close of the
         // form.
         switch (objectId) {
         case -1:
            onClose();
            return 1;
         case 6:
            app.showForm(1, -1);
            return 1;
         // rightButton (id 7) starts the valve selection; leftButton (id 6) returns to form 1
         // without calculating.
         case 7:
            calculate();
            return 1;
         case 20:
            onRefrigerantChanged();
            return 1;
         case 27:
            onConnTypeChanged();
            return 1;
         case 28:
            updateConnSizeFilter();
            return 1;
         case 32:
            loadSettings(true);
            return 1;
         case 35:
            app.showForm(0, -1);
            return 1;
         case 36:
            app.showForm(7, -1);
            return 1;
         case 37:
            app.showForm(4, -1);
            return 1;
         case 38:
            app.showForm(1);
            return 1;
         case 62: // add
            saveSettings();
            return 1;
         // The three coil combos cascade: a current change refilters voltages, which refilters
         // coil connections.
         case 39:
            onCurrentChanged();
            return 1;
         case 40:
            onVoltageChanged();
            return 1;
         case 41:
            onCoilConnChanged();
            return 1;
         }
      }

      return 0;
   }

   //---------------------------------------------------
   private void onClose() {

      app.setModNumVar(9, 0, 1);

      needsRefresh = true;

      noteLabel.hide();

      addButton.hide();

   }

   //---------------------------------------------------
   private void loadForm() {

      errorLabel.hide();

      // Update unit system based on global var
      if (Welcome.usingUSunits)
         unitsTable.select(6, "US");
      else
         unitsTable.select(6, "SI");

      infoText.setValue(app.getModStringVar(14,0));

      systemMode = app.getModStringVar(13,0);

      if (systemMode.compareTo("TE") == 0 || systemMode.compareTo("PHT") == 0)
         this.isTempMode = true;

      // formState stays 1 while loading and returns to 0 at the end. SaveFormVars stores it under
      // form variable 1.
      formState = 1;

      // Always start with no row (-1)
      limitsTable.clear(-1);

      capacityFactorTable.clear(-1);

      messageLabel.hide();

      errorLabel.hide();

      CoilConnCombo.clear(1);

      // Conversion factors are applied before any setValue call below.
      updateConvFactors();

      // Reloads settings (with the refrigerant cascade) when the mode changed and no refresh is
      // already pending, then forces applySettings further down.
      if ( !needsRefresh && lastSystemMode.compareTo(systemMode) != 0 ) {

         loadSettings(true);

         needsRefresh = true;

      }

      // Runs before the limits and settings lookups, so the Default and 65000 rows exist and
      // settingsTable is already capped at keys up to 64999.
      ensureDefaultSettings();

      // Limits table
      limitsTable.select(0, systemMode);
      // Selecting column 0 by systemMode restricts limit rows to the current mode; the clamp
      // methods read columns 6 to 13 of the current row.
      limitsTable.update();

      CurrentCombo.update(false);

      RefrigCombo.update(false);

      // setting data
      settingsTable.update();

      // A findValue result of 0 is treated as no match. The lookup tries the name in module string
      // variable 15, then the name of the valve-parameter row keyed by counterTable column 1, then
      // "Default".
      if (settingsTable.findValue(0, app.getModStringVar(15,0)) == 0 ) {

         valveParamsTable.findValue(2, counterTable.getNumValue(1));

         if (settingsTable.findValue(0, valveParamsTable.getStringValue(0)) == 0)

            settingsTable.findValue(0, "Default");

      }

      // A negative index after the lookups falls back to the first settings row.
      if (settingsTable.getIndex() < 0) {

         settingsTable.setIndex(0);

      }

      lastSystemMode = systemMode;

      // lastSelection is stored before applySettings so its connection-size choice sees the new
      // value of module variable 22.
      if (needsRefresh || lastSelection != app.getModNumVar(22, 0)) {

         lastSelection = (int)app.getModNumVar(22, 0);

         applySettings();

      }

      RefrigCombo.update(false);

      // Only capacity and evaporating temperature are re-clamped after the values are reloaded.
      clampCapacity();

      clampEvapTemp();

      CapacityEdit.getFocus();

      needsRefresh = false;

      formState = 0;

   }

   //---------------------------------------------------
   private void calculate() {

      messageLabel.setLangString(163);

      messageLabel.show();

      // A result below 1 means the selected refrigerant name is not in refrigTable.
      if (refrigTable.findValue(0, RefrigCombo.getStringValue(0)) < 1) {

         messageLabel.hide();

         errorLabel.show();

         errorLabel.setLangString(162);

         this.valueClamped = false;

         return;

      }

      // Set before any property method runs, so liquidDensity further down uses the refrigerant
      // just found.
      refrigType = (int)refrigTable.getNumValue(2);

      double DeltaP = superheatEdit.getNumValue();

      double VaporPressureEvap = Helper.TempToPress(this, 24, refrigType, EvapTempEdit.getNumValue());

      // These pressures feed PressDiff below; for example 15 - (4 + 0.5 + 0.5) = 10, taking DeltaP
      // from superheatEdit and the last term from subcoolEdit.
      double PCond = Helper.TempToPress(this, 24, refrigType, CondensTempEdit.getNumValue());

      // Pressure difference available across the valve
      double PressDiff = PCond - (VaporPressureEvap + DeltaP + subcoolEdit.getNumValue());

      // diffTemp is condensing minus (liquid plus DeltaP converted to a temperature at PCond), for
      // example 40 - (30 + 2) = 8; it selects the capacity factor.
      double DeltaPTemp = Helper.PressToTemp(this, 24, refrigType, DeltaP, PCond);

      double diffTemp = CondensTempEdit.getNumValue() - (LiqTempEdit.getNumValue() + DeltaPTemp);

      double a1, a2;
      double b1, b2;
      int maxTableRows;
      int n1;
      double Factor;

      a1 = a2 = 0.0;

      b1 = b2 = 0.0;

      // Rows for the current refrigerant give a threshold in column 2 and a factor in column 3;
      // the loop keeps the previous row in a1/b1 and the current row in a2/b2.
      capacityRangeTable.select(1, refrigType);
      capacityRangeTable.update();
      maxTableRows = capacityRangeTable.getCount(); // Get record count

      n1 = 0;

      // n1 ends at maxTableRows if diffTemp is at or below the first threshold, or above every
      // threshold (last row kept). It ends at maxTableRows + 1 if diffTemp falls between two
      // thresholds. With rows (5, 0.9) and (10, 1.1) and diffTemp 8, row 0 advances n1 and row 1
      // sets it to 3.
      while (n1 < maxTableRows) {

         a1 = a2;

         b1 = b2;

         capacityRangeTable.setIndex(n1);

         a2 = capacityRangeTable.getNumValue(2);

         b2 = capacityRangeTable.getNumValue(3);

         if (diffTemp > a2)

            n1++;

         else if (n1 == 0)

            n1 = maxTableRows; // below the first entry: use it without interpolation

         else

            n1 = maxTableRows + 1; // between two entries: interpolate

      }

      // With an empty table the loop never runs, n1 stays 0 and neither branch applies, so Factor
      // falls back to 1.0.
      if (n1 == maxTableRows && maxTableRows > 0) {

         Factor = b2; // first entry, or last entry when above the table end

      }

      else if (n1 == maxTableRows + 1) {

         // Linear interpolation between the bracketing rows; with the rows above, (8 - 5) * (1.1 -
         // 0.9) / (10 - 5) + 0.9 = 1.02.
         Factor = (diffTemp - a1) * (b2 - b1) / (a2 - a1) + b1;

      }

      else {

         Factor = 1.0;

      }

      // For example, a capacity of 10 with Factor 1.02 gives 10.2.
      requiredCapacity = CapacityEdit.getNumValue() * Factor;

      // PressDiff is rounded down to a multiple of step and widened by 0.1 on each side, so 9.3
      // gives 7.9 to 10.1. Java's % keeps the sign, so -3 gives -2.1 to 0.1.
      double step = 2.0; // pressure step

      capacityFactorTable.select(2, refrigType);

      capacityFactorTable.setMinValue(3, PressDiff - (PressDiff % step) - 0.1);

      capacityFactorTable.setMaxValue(3, PressDiff - (PressDiff % step) + step + 0.1);

      capacityFactorTable.useMethod(3, 6);

      // Column 4 must lie between the required capacity and 2.7 times it, for example 10.2 to
      // 27.54.
      capacityFactorTable.setMinValue(4, requiredCapacity);

      capacityFactorTable.setMaxValue(4, requiredCapacity * 2.7);

      capacityFactorTable.useMethod(4, 6);

      capacityFactorTable.update();

      if (capacityFactorTable.getCount() == 0) {

         messageLabel.hide();

         errorLabel.show();

         errorLabel.setLangString(165);

         return;

      }

      // The candidate table is emptied before Helper.InterpolateTable is given both table ids,
      // columns 3, 4 and 5, and PressDiff.
      valveCandidateTable.clear(-1);

      valveCandidateTable.removeAll();

      Helper.InterpolateTable(this, capacityFactorTable.getId(), valveCandidateTable.getId(), 3, 4, 5, PressDiff);

      Helper.removeDuplicates(this, valveCandidateTable.getId()); // removes duplicates (valves with same type)

      // Walks from the last row down so that removing the current row does not shift rows still to
      // be visited.
      for (int i = valveCandidateTable.getCount()-1; i >= 0; i--) {

         valveCandidateTable.setIndex(i);

         // Connections are filtered by valve type in column 0 and by the type stored in
         // ConnSizeTable column 1.
         connectionTable.select(0, valveCandidateTable.getValue(0));

         connectionTable.select(1, ConnSizeTable.getValue(1));

         // The same inch/mm split as updateConnSizeFilter, applied to column 4 of connectionTable:
         // values up to 999 or from 1000 up.
         if (ConnSizeCombo.getNumValue(1) < 1) {

            connectionTable.setMaxValue(4, 999.0);

            connectionTable.useMethod(4, 2);

         }

         // Otherwise, we want the mm connection size (i.e. greater than 999)
         else {

            connectionTable.setMinValue(4, 1000.0);

            connectionTable.useMethod(4, 1);

         }

         connectionTable.update();

         // Determine whether connectionTable is empty
         if (connectionTable.getCount() == 0) {

            System.out.println("Removing valve type " + valveCandidateTable.getValue(0).toString() + " no connection available for " + connectionTable.getStringValue(2));

            valveCandidateTable.remove();

         }

         else {

            // The key is the text before the first space plus an inch mark or " mm", so "12 xx"
            // becomes "12 mm". A name without a space makes indexOf return -1 and substring throw.
            String connName = connectionTable.getStringValue(2);
            String connNumber = connName.substring(0, connName.indexOf(' '));
            String connKey;
            if (ConnSizeCombo.getNumValue(1) < 1)
               connKey = connNumber + " \"";
            else
               connKey = connNumber + " mm";

            // lookup connection factor
            connFactorTable.findValue(1, connKey);

            // The connection factor from column 4 divides the result. Column 5 receives the
            // connection name and column 6 the computed value.
            double Kv = liquidDensity(requiredCapacity, connFactorTable.getNumValue(4));

            valveCandidateTable.setValue(5, connectionTable.getStringValue(2));

            valveCandidateTable.setValue(6, Kv);

         }

      }

      // Each surviving candidate needs at least one coil, for the chosen voltage (column 3) and
      // coil connection (column 4), whose trimmed name occurs inside the coil name of that valve
      // type.
      int n = valveCandidateTable.getCount();

      for (int i = 0; i < n; i++) {

         valveCandidateTable.setIndex(i);

         coilTable.select(0, valveCandidateTable.getValue(0));

         coilTable.update();

         String coilName = coilTable.getValue(2).toString();

         coilMatchTable.select(3, VoltageCombo.getValue(3));

         coilMatchTable.select(4, CoilConnCombo.getValue(4));

         coilMatchTable.update();

         int coilMatchCount = coilMatchTable.getCount();

         boolean foundCoilMatch = false;

         for (int j = 0; j < coilMatchCount; j++) {

            coilMatchTable.setIndex(j);

            String matchName = coilMatchTable.getValue(0).toString();

            if (coilName.indexOf(matchName.trim()) >= 0)

               foundCoilMatch = true;

         }

         if (!foundCoilMatch) {

            System.out.println("Matching coil not available, removing valve type: " + (valveCandidateTable.getValue(0).toString()));

            valveCandidateTable.remove();

            // The row after the removed one moves into index i, so both the bound and i step back
            // to visit it.
            n--;

            i--;

         }

      }

      // Shows the same message, 165, as an empty pressure window.
      if (valveCandidateTable.getCount() == 0) {

         messageLabel.hide();

         errorLabel.show();

         errorLabel.setLangString(165);

         return;

      }

      // Otherwise, continue...
      fillResultRow();

      valveCandidateTable.update();

      app.showForm(49);
   }


   //---------------------------------------------------
   private void onRefrigerantChanged() {

      clampEvapTemp();

      String refrig = RefrigCombo.getStringValue(0);

      // Any refrigerant name containing "CO2" shows warning 902 and selects the "AKV_CO2" default
      // row instead of "AKV".
      if ((refrig.indexOf("CO2")) >= 0) {

         errorLabel.setLangString(902);

         errorLabel.show();

         defaultSettingsTable.select(1,  "AKV_CO2");

      }

      else {

         errorLabel.hide();

         defaultSettingsTable.select(1, "AKV");

      }

      defaultSettingsTable.update();

      ensureDefaultSettings();

      // Passing false keeps loadSettings from calling back into this method, since
      // loadSettings(true) calls onRefrigerantChanged.
      loadSettings(false);

      refrigTable.findValue(0, refrig);

      refrigType = (int)refrigTable.getNumValue(2);

      limitsTable.findValue(1, refrig);

      clampCapacity();

      CurrentCombo.update(false);

      onCurrentChanged();

   }

   //---------------------------------------------------
   private void clampLiqTemp() {

      double temp = LiqTempEdit.getNumValue();

      double maxLimit = limitsTable.getNumValue(13);

      double minLimit = limitsTable.getNumValue(12);

      // Now check the limits
      if (temp > maxLimit) {

         if (maxLimit > 0) {

            LiqTempEdit.setValue(maxLimit);

            valueClamped = true;

         }

      } else if (temp < minLimit) {

         LiqTempEdit.setValue(minLimit);

         valueClamped = true;

      }

   }

   //---------------------------------------------------
   private void onConnTypeChanged() {

      ConnSizeTable.select(1, ConnTypeCombo.getValue(1));

      updateConnSizeFilter();

   }

   //---------------------------------------------------
   private void updateConnSizeFilter() {

      if (ConnSizeCombo.getNumValue(1) < 1) {

         ConnSizeTable.setMaxValue(2, 999.0);

         ConnSizeTable.useMethod(2, 2);

      }

      // Otherwise, we want the mm connection size (i.e. greater than 999)
      else {

         ConnSizeTable.setMinValue(2, 1000.0);

         ConnSizeTable.useMethod(2, 1);

      }

      ConnSizeTable.update();

   }


   //---------------------------------------------------
   private void clampCapacity() {

      valueClamped = false;

      double capacity = CapacityEdit.getNumValue();

      double maxLimit = limitsTable.getNumValue(7);

      double minLimit = limitsTable.getNumValue(6);

      // Now check the limits
      if (capacity > maxLimit) {

         if (maxLimit > 0) {

            CapacityEdit.setValue(maxLimit);

            valueClamped = true;

         }

      } else if (capacity < minLimit) {

         CapacityEdit.setValue(minLimit);

         valueClamped = true;

      }

   }

   //---------------------------------------------------
   private void clampEvapTemp() {

      double temp = EvapTempEdit.getNumValue();

      double maxLimit = limitsTable.getNumValue(9);

      double minLimit = limitsTable.getNumValue(8);

      // Now check the limits
      if (temp > maxLimit) {

         if (maxLimit > 0) {

            EvapTempEdit.setValue(maxLimit);

            valueClamped = true;

         }

      } else if (temp < minLimit) {

         EvapTempEdit.setValue(minLimit);

         valueClamped = true;

      }

   }

   //---------------------------------------------------
   private void loadSettings(boolean bChanged) {

      settingsTable.update();

      if (settingsTable.getCount() > 0) {

         valveParamsTable.findValue(2, settingsTable.getNumValue(2));

         app.setModStringVar(15,0, valveParamsTable.getStringValue(0));

         CapacityEdit.setValue(settingsTable.getStringValue(5));

         EvapTempEdit.setValue(settingsTable.getStringValue(6));

         CondensTempEdit.setValue(settingsTable.getStringValue(7));

         LiqTempEdit.setValue(settingsTable.getStringValue(8));

         superheatEdit.setValue(settingsTable.getStringValue(9));

         subcoolEdit.setValue(settingsTable.getStringValue(10));

         counterTable.setNumValue(1, settingsTable.getNumValue(2));

      }

      // Load settings for the refrigerant selection
      if ( bChanged ) {

         onRefrigerantChanged();

         RefrigCombo.update(false);

         RefrigCombo.findValue(0, settingsTable.getStringValue(4));
      }

   }

   //---------------------------------------------------
   private void onCurrentChanged() {

      // Voltages are filtered by column 1 of the chosen current row, and the coil connections are
      // then refiltered through onVoltageChanged.
      VoltageCombo.select(1, CurrentCombo.getNumValue(1));

      VoltageCombo.update(false);

      onVoltageChanged();

   }

   //---------------------------------------------------
   private void onVoltageChanged() {

      // Coil connections are filtered by column 4 of the chosen voltage row.
      CoilConnCombo.select(4, VoltageCombo.getValue(4));

      CoilConnCombo.update(false);

      onCoilConnChanged();

   }

   //---------------------------------------------------
   private void onCoilConnChanged() {

   }

   //---------------------------------------------------
   private void clampCondensTemp() {

      double temp = CondensTempEdit.getNumValue();

      double maxLimit = limitsTable.getNumValue(11);

      double minLimit = limitsTable.getNumValue(10);

      // Now check the limits
      if (temp > maxLimit) {

         if (maxLimit > 0) {

            CondensTempEdit.setValue(maxLimit);

            valueClamped = true;

         }

      } else if (temp < minLimit) {

         CondensTempEdit.setValue(minLimit);

         valueClamped = true;

      }

   }

   //---------------------------------------------------
   private void saveSettings() {

      Helper.RemoveTempSettings(this);

      needsRefresh = true;

      valveParamsTable.add();

      valveParamsTable.setStringValue(0, app.getLangString(463));

      valveParamsTable.setStringValue(1, "?");

      valveParamsTable.setNumValue(2, 0);

      valveParamsTable.setStringValue(3, systemMode);

      valveParamsTable.setStringValue(4, RefrigCombo.getStringValue(0));

      valveParamsTable.setStringValue(5, CapacityEdit.toString());

      valveParamsTable.setStringValue(6, EvapTempEdit.toString());

      valveParamsTable.setStringValue(7, CondensTempEdit.toString());

      valveParamsTable.setStringValue(8, LiqTempEdit.toString());

      valveParamsTable.setStringValue(9, superheatEdit.toString());

      valveParamsTable.setStringValue(10, subcoolEdit.toString());

      app.showForm(8);

   }

   //---------------------------------------------------

   private void fillResultRow() {

      resultTable.setStringValue(9, CoilConnCombo.getStringValue(0));

      resultTable.setStringValue(10, ConnSizeTable.getStringValue(0));

      resultTable.setNumValue(16, 0);

      Object connectionTypeValue = ConnTypeCombo.getValue(0,1);

      String connectionType = connectionTypeValue.toString();

      // Looking for Flare x Flare connection
      if ( connectionType.compareTo("@FlareXFlare@") == 0 )  {

         if ( CurrentCombo.getStringValue(3).compareTo("N") == 0 && ConnTypeCombo.getNumValue(9) == 0 ) {

            resultTable.setNumValue(16, 1);

         }

      }
      else

         resultTable.setNumValue(16, 0);

      resultTable.setStringValue(11, ConnSizeTable.getStringValue(0));

      // Column 13 gets condensing minus liquid temperature, for example 40 - 30 = 10.
      resultTable.setNumValue(13, CondensTempEdit.getNumValue()-  LiqTempEdit.getNumValue());

      resultTable.setStringValue(7, VoltageCombo.getStringValue(0));

      resultTable.setStringValue(6, CurrentCombo.getStringValue(0));

      resultTable.setStringValue(17, CurrentCombo.getStringValue(5));

      double SH = subcoolEdit.getNumValue();

      double AC = superheatEdit.getNumValue();

      // Column 5 gets the subcool and superheat values added, for example 5 + 3 = 8.
      double total = SH + AC;

      resultTable.setNumValue(5, total);

   }

   //---------------------------------------------------
   private void updateConvFactors() {

      // The three temperature edits share one factor pair and superheat and subcool share another,
      // so each group converts its values the same way.
      CapacityEdit.setConvFactor(app.getGlobalNumVar(4), 0,1);
      EvapTempEdit.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11),0);
      CondensTempEdit.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11),0);
      LiqTempEdit.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11),0);
      superheatEdit.setConvFactor(app.getGlobalNumVar(7), app.getGlobalNumVar(8), 0);
      subcoolEdit.setConvFactor(app.getGlobalNumVar(7), app.getGlobalNumVar(8), 0);

   }

   //---------------------------------------------------
   private void ensureDefaultSettings() {

      valveParamsTable.removeAll();

      valveParamsTable.update();

      // These if statements will take care of inserting the Default
      // and Non user settings into the valve parameters table.
      // They will get the information from the default settings
      // table.
      if (valveParamsTable.getCount() == 0) {

         defaultSettingsTable.setIndex(0);

         valveParamsTable.add();

         // Set primary key and counters
         valveParamsTable.setNumValue(2, counterTable.getNumValue(0));

         counterTable.setNumValue(1, counterTable.getNumValue(0));

         counterTable.setNumValue(0, counterTable.getNumValue(0)+1);

         valveParamsTable.setStringValue(3, systemMode);

         valveParamsTable.setStringValue(4, defaultSettingsTable.getStringValue(2));

         valveParamsTable.setStringValue(5, defaultSettingsTable.getStringValue(3));

         valveParamsTable.setStringValue(6, defaultSettingsTable.getStringValue(4));

         valveParamsTable.setStringValue(7, defaultSettingsTable.getStringValue(5));

         valveParamsTable.setStringValue(8, defaultSettingsTable.getStringValue(6));

         valveParamsTable.setStringValue(9, defaultSettingsTable.getStringValue(7));

         valveParamsTable.setStringValue(10, defaultSettingsTable.getStringValue(8));

         // Set name
         valveParamsTable.setStringValue(0, "Default");

         valveParamsTable.setStringValue(1, "Predefined settings");

      }

      // Key 65000 marks the preset row built from default row 1; it is added only when presetTable
      // has no row with that key.
      presetTable.setMatchValue(2, 65000);

      presetTable.update();

      if (presetTable.getCount() == 0) {

         valveParamsTable.add();

         defaultSettingsTable.setIndex(1);

         // Set primary key
         valveParamsTable.setNumValue(2, 65000);

         valveParamsTable.setStringValue(3, systemMode);

         valveParamsTable.setStringValue(4, defaultSettingsTable.getStringValue(2));

         valveParamsTable.setStringValue(5, defaultSettingsTable.getStringValue(3));

         valveParamsTable.setStringValue(6, defaultSettingsTable.getStringValue(4));

         valveParamsTable.setStringValue(7, defaultSettingsTable.getStringValue(5));

         valveParamsTable.setStringValue(8, defaultSettingsTable.getStringValue(6));

         valveParamsTable.setStringValue(9, defaultSettingsTable.getStringValue(7));

         valveParamsTable.setStringValue(1, "Non user settings");

         presetTable.update();

      }

      // Capping column 2 at 64999 keeps the 65000 preset row out of the user-selectable settings.
      settingsTable.setMaxValue(2, 64999);

      settingsTable.update();

   }

   //---------------------------------------------------
   private void applySettings() {

      RefrigCombo.update(false);

      RefrigCombo.findValue(0, settingsTable.getStringValue(4));

      LiqTempEdit.setValue(settingsTable.getStringValue(8));

      EvapTempEdit.setValue(settingsTable.getStringValue(6));

      CapacityEdit.setValue(settingsTable.getStringValue(5));

      superheatEdit.setValue(settingsTable.getStringValue(9));

      subcoolEdit.setValue(settingsTable.getStringValue(10));

      CondensTempEdit.setValue(settingsTable.getStringValue(7));

      CurrentCombo.update(false);

      CurrentCombo.findValue(0, presetTable.getStringValue(4));

      VoltageCombo.update(false);

      VoltageCombo.findValue(0, presetTable.getStringValue(5));

      CoilConnCombo.update(false);

      CoilConnCombo.findValue(0, presetTable.getStringValue(6));

      ConnTypeCombo.update(false);

      ConnTypeCombo.findValue(0, presetTable.getStringValue(7));

      onConnTypeChanged();

      // Row 0 of the filtered size list is used for US units or when lastSelection is 1 or 3;
      // otherwise row 1.
      if ( Welcome.usingUSunits || lastSelection == 1 || lastSelection == 3 )

         ConnSizeCombo.setIndex(0);

      else

         ConnSizeCombo.setIndex(1);

      needsRefresh = false;

      loadSettings(true);

   }

   //---------------------------------------------------
   private void findMinMax(DataRef refTable, double column, double range[]) {

      int maxrows = refTable.getCount();

      for (int row = 0; row < maxrows; row++) {

         refTable.setIndex(row);

         double value = refTable.getNumValue(column);

         if (value > range[1])

            range[1] = value;

         if (value < range[0])

            range[0] = value;

      }

   }

   //---------------------------------------------------
   public void SaveFormVars() {

      app.setFormNumVar(this.getFormId(), 1, formState);

   }


   //---------------------------------------------------
   private String getCurrentKey() {

      return CurrentCombo.getStringValue(4);

   }


   //---------------------------------------------------
   public Component[] getTabbableComponents(){

      int index = 0;

      Component[] comps = new Component[16];

      comps[index++] = this.RefrigCombo;
      comps[index++] = this.CapacityEdit;
      comps[index++] = this.EvapTempEdit;
      comps[index++] = this.CondensTempEdit;
      comps[index++] = this.LiqTempEdit;
      comps[index++] = this.superheatEdit;
      comps[index++] = this.subcoolEdit;
      comps[index++] = this.CurrentCombo;
      comps[index++] = this.VoltageCombo;
      comps[index++] = this.CoilConnCombo;
      comps[index++] = this.ConnTypeCombo;
      comps[index++] = this.ConnSizeCombo;
      comps[index++] = rightButton;
      comps[index++] = leftButton;

      return comps;

   }


   /**
    * Returns null until the first instance has been constructed.
    */
   public static akvExpansionValveParams getCurrentPage() {

      return instance;

   }

   /**
    * Reads the liquid and evaporating temperatures from the edits and uses refrigType, so
    * calculate must set it first. The property helpers return Double.MIN_VALUE outside their
    * ranges, and dividing by that value gives a huge or infinite result.
    */
   private double liquidDensity(double capacity, double capFactor) {

      double condenserTemp = LiqTempEdit.getNumValue();

      double evapPress = evapPressure(EvapTempEdit.getNumValue());

      double condenserPress = liquidEnthalpy(condenserTemp);

      double density = liquidDensityAt(condenserTemp);

      // With R134a, liquid 30 and evaporating -10: 10 / (245.83 - 92.74) / 1195.56 / 1 gives about
      // 5.46e-5. Equal pressure and enthalpy terms divide by zero.
      double kvs = capacity / (evapPress - condenserPress) / density / capFactor;

      return kvs;

   }


   private double liquidEnthalpy(double temperature) {

      // h = a+b*T+c*T^2

      // function valid when 0<T<95%Tc

      if ( temperature < 0 || temperature > 0.95*criticalTemp() )

         return Double.MIN_VALUE;

      // For R22, Tc 96.1 puts the upper bound at 91.295; for R134a at 30 the result is 53.28 +
      // 35.64 + 3.81, about 92.74.
      if ( refrigType == R22 ) {

         return 201.515429+(1.00674436*temperature)+(0.00459892122*temperature*temperature);

      } else if ( refrigType == R134a ) {

         return 53.2844346+(1.18801085*temperature)+(0.00423457352*temperature*temperature);

      } else if ( refrigType == R404A ) {

         return 53.8575815+(1.23117505*temperature)+(0.00623615756*temperature*temperature);

      } else if ( refrigType == R407C ) {

         return 57.4288106+(1.08295448*temperature)+(0.00907363749*temperature*temperature);

      } else if ( refrigType == R410A ) {

         return 60.2736338+(1.25831005*temperature)+(0.00956105964*temperature*temperature);

      } else if ( refrigType == R744 ) {

         return -305.299137+(1.91966832*temperature)+(0.0419432507*temperature*temperature);

      }

      return Double.MIN_VALUE;

   }

   private double liquidDensityAt(double temperature) {

      // rho = a+b*T+c*T^2

      // function valid when 0<T<95%Tc

      if ( temperature < 0 || temperature > 0.95*criticalTemp() ) {

         // Also reached when criticalTemp returns Double.MIN_VALUE, because 0.95 times it is
         // nearly 0 and any positive temperature exceeds it.
         return Double.MIN_VALUE;

      }

      if ( refrigType == R22 ) {

         // For R134a at 30 the result is 1281.11 - 54.87 - 30.68, about 1195.56.
         return 1268.06315-(1.8544124*temperature)-(0.036775487*temperature*temperature);

      } else if ( refrigType == R134a ) {

         return 1281.10874-(1.82908348*temperature)-(0.0340897182*temperature*temperature);

      } else if ( refrigType == R404A ) {

         return 1136.85-(2.12105238*temperature)-(0.0544858817*temperature*temperature);

      } else if ( refrigType == R407C ) {

         return 1225.71013-(2.67868263*temperature)-(0.0281700112*temperature*temperature);

      } else if ( refrigType == R410A ) {

         return 1165.10176-(2.46090468*temperature)-(0.0557693689*temperature*temperature);

      } else if ( refrigType == R744 ) {

         return 920.074777-(3.39863501*temperature)-(0.206540769*temperature*temperature);

      }

      return Double.MIN_VALUE;

   }

   private double evapPressure(double temperature) {

      // a+b*T+c*T^2

      // function valid when -44<T<13

      if ( temperature < -44 || temperature > 13) {

         // The -44 to 13 window is the same for every refrigerant, unlike the critical-temperature
         // bound used by the liquid methods.
         return Double.MIN_VALUE;

      }

      if ( refrigType == R22 ) {

         // For R134a at -10 the result is 252.09 - 6.21 - 0.05, about 245.83.
         return 406.97322+(0.414546188*temperature)-(0.00103707995*temperature*temperature);

      } else if ( refrigType == R134a ) {

         return 252.09017+(0.621412546*temperature)-(0.000499500876*temperature*temperature);

      } else if ( refrigType == R404A ) {

         return 220.704151+(0.56291726*temperature)-(0.000964024318*temperature*temperature);

      } else if ( refrigType == R407C ) {

         return 267.883174+(0.600982628*temperature)-(0.000764984482*temperature*temperature);

      } else if ( refrigType == R410A ) {

         return 285.801167+(0.373641108*temperature)-(0.001915746*temperature*temperature);

      } else if ( refrigType == R744 ) {

         return -64.0598884-(0.223400178*temperature)-(0.00756086854*temperature*temperature);

      }

      return Double.MIN_VALUE;

   }

   /**
    * Feeds the 0.95 times Tc upper bound of liquidEnthalpy and liquidDensityAt; refrigerants
    * without a value return Double.MIN_VALUE.
    */
   private double criticalTemp() {

      if ( refrigType == R22 ) {

         return 96.1;

      } else if ( refrigType == R134a ) {

         return 101.0;

      } else if ( refrigType == R404A ) {

         return 72.2;

      } else if ( refrigType == R407C ) {

         return 86.8;

      } else if ( refrigType == R410A ) {

         return 72.1;

      } else if ( refrigType == R744 ) {

         return 31.0;

      }

      return Double.MIN_VALUE;

   }

}
