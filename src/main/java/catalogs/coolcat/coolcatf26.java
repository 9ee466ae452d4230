/*
 * Builds a 640×480 form that lets the user narrow a choice through chained combo boxes (category,
 * code, units, type, variant), show related labels and a preview picture, and then save the chosen
 * variant before moving to form 27. The constructor builds and adds every control. respondToEvent
 * routes each event to a handler using the id the control was built with. loadForm runs on the
 * load event: it reads module variables, makes sure the settings table has its default records,
 * and seeds the first selections. Each combo change re-selects and refreshes the next combo in the
 * chain and updates its info label.
 */
package catalogs.coolcat;

import Asd.Viewer.JButton;
import Asd.Viewer.JComboBox;
import Asd.Viewer.JForm;
import Asd.Viewer.JFrame;
import Asd.Viewer.JHotspot;
import Asd.Viewer.JPicture;
import Asd.Viewer.JStatic;
import Asd.Viewer.dBM.DataRef;

public class coolcatf26 extends JForm {
    private JPicture logoPicture;
    private JStatic caption1Label;
    private JStatic caption2Label;
    private JStatic caption3Label;
    private JPicture arrowPicture;
    private JButton leftButton;
    private JButton rightButton;
    private JStatic detailsBox;
    private JStatic valueLabel1;
    private JStatic valueLabel2;
    private JComboBox codeCombo;
    private JComboBox unitsCombo;
    private JComboBox typeCombo;
    private JFrame frame;
    private JStatic footerLabel;
    private JButton homeButton;
    private JButton sliderButton;
    private JHotspot logoHotspot;
    private JHotspot applicationHotspot;
    private JStatic noteLabel1;
    private JStatic noteValue;
    private JStatic valueLabel3;
    private JStatic valueLabel4;
    private JStatic infoLabel1;
    private JStatic infoLabel2;
    private JStatic descriptionLabel;
    private JComboBox variantCombo;
    private JPicture previewPicture;
    private JStatic infoLabel3;
    private JStatic titleLabel;
    private JStatic headerLabel;
    private JComboBox categoryCombo;
    private JStatic hiddenLabelA;
    private JStatic hiddenLabelB;
    
    /**
     * Static, so every instance shares these table handles, and each construction reassigns them
     * from the same table numbers.
     */
    private static DataRef settingsTable, settingsMatchTable, settingsLimitTable, counterTable, presetTable, unitsTable;
    /**
     * True for a new instance, so the first load clears the settings table; loadForm sets it to
     * false, so later loads keep the existing records.
     */
    private boolean resetOnLoad = true;
    /**
     * Read in loadForm and written into both default settings records, so it has to be set before
     * ensureSettingsRecords runs.
     */
    private String modelName;
	
	public coolcatf26() {
        
        super(26, 0, 0, 640, 480, -1, -1, 0, 338, 65535, 0);
        
        
        // The table handles are fetched before any control is built, so the handlers and loadForm
        // can use them once events arrive.
        settingsTable = GetTableProxy(259);
        settingsMatchTable = GetTableProxy(260);
        settingsLimitTable = GetTableProxy(261);
        counterTable = GetTableProxy(62);
        presetTable = GetTableProxy(194);
        unitsTable = GetTableProxy(164);
		
        logoPicture = new JPicture(app, 1, 6, 8, 94, 38, -1, 1, 0, 65535, 65535, 3145728);
        logoHotspot = new JHotspot(app, 37, 4, 6, 100, 43, 16, 8, 0, 65535, 141, 1);
        caption1Label = new JStatic(app, 2, 42, 120, 76, 15, 4, -1, 0, 32, 65535, 0);
        caption2Label = new JStatic(app, 3, 42, 140, 78, 15, 10, -1, 0, 33, 65535, 0);
        caption3Label = new JStatic(app, 4, 42, 160, 82, 20, 4, -1, 0, 34, 65535, 0);
        applicationHotspot = new JHotspot(app, 38, 30, 119, 98, 17, 16, 8, 0, 65535, 141, 1);
        noteLabel1 = new JStatic(app, 48, 10, 52, 120, 43, 4, 8, 4, 515, 65535, 512);
        noteValue = new JStatic(app, 49, 8, 94, 116, 20, 4, 8, 3, 340, 65535, 512);
        arrowPicture = new JPicture(app, 5, 20, 140, 16, 16, -1, -1, 0, 65535, 65535, 1);
        leftButton = new JButton(app, 6, 552, 386, 34, 30, -1, 1, 0, 65535, 143, 0);
        rightButton = new JButton(app, 7, 586, 386, 34, 30, -1, 1, 0, 65535, 144, 0);
        detailsBox = new JStatic(app, 12, 154, 74, 100, 100, 4, -1, 0, 327, 65535, 1024);
        valueLabel1 = new JStatic(app, 15, 154, 166, 100, 29, 4, -1, 0, 295, 65535, 1024);
        valueLabel2 = new JStatic(app, 16, 286, 146, 50, 16, 4, -1, 0, 341, 65535, 1024);
        codeCombo = new JComboBox(app, 20, 256, 74, 186, 68, 4, -1, 0, 65535, 210, 0);
        unitsCombo = new JComboBox(app, 27, 254, 164, 100, 80, 4, -1, 0, 65535, 65535, 0);
        typeCombo = new JComboBox(app, 28, 254, 190, 100, 80, 4, -1, 0, 65535, 65535, 0);
        frame = new JFrame(app, 33, 132, 6, 494, 416, 4, -1, 0, 65535, 65535, 7);
        footerLabel = new JStatic(app, 34, 540, 366, 80, 16, 1, -1, 0, 52, 65535, 256);
        homeButton = new JButton(app, 35, 518, 386, 34, 30, -1, 1, 0, 65535, 142, 0);
        sliderButton = new JButton(app, 36, 454, 386, 64, 30, -1, 1, 0, 65535, 145, 0);
        valueLabel3 = new JStatic(app, 75, 154, 192, 100, 29, 4, -1, 0, 342, 65535, 1024);
        valueLabel4 = new JStatic(app, 76, 154, 218, 100, 29, 4, -1, 0, 326, 65535, 0);
        infoLabel1 = new JStatic(app, 77, 370, 166, 82, 14, 4, -1, 0, 330, 65535, 0);
        infoLabel2 = new JStatic(app, 78, 370, 192, 84, 14, 4, -1, 0, 331, 65535, 0);
        descriptionLabel = new JStatic(app, 79, 456, 262, 162, 102, 4, -1, 0, 332, 65535, 1024);
        variantCombo = new JComboBox(app, 80, 254, 216, 100, 80, 4, -1, 0, 65535, 65535, 0);
        previewPicture = new JPicture(app, 84, 458, 130, 162, 118, -1, -1, 0, 65535, 65535, 131073);
        infoLabel3 = new JStatic(app, 85, 370, 218, 84, 14, 4, -1, 0, 65535, 65535, 0);
        titleLabel = new JStatic(app, 86, 378, 146, 70, 18, 4, -1, 0, 343, 65535, 0);
        headerLabel = new JStatic(app, 87, 154, 48, 96, 16, 4, -1, 4, 579, 65535, 1024);
        categoryCombo = new JComboBox(app, 88, 256, 48, 186, 68, 4, -1, 0, 65535, 210, 0);
        hiddenLabelA = new JStatic(app, 89, 6, 216, 120, 206, 4, 22, 0, 65535, 65535, 528);
        hiddenLabelB = new JStatic(app, 90, 158, 386, 284, 30, 10, -1, 0, 65535, 65535, 0);
        
        leftButton.addPicture("LEFT.gif");
        Add(leftButton);
        rightButton.addPicture("RIGHT.gif");
        Add(rightButton);
        
        codeCombo.setViewId(163.0);
        codeCombo.setDisplayField(0.0);
        Add(codeCombo);		
		
        unitsCombo.setViewId(165.0);
        unitsCombo.setDisplayField(0.0);
        Add(unitsCombo);		
		
        typeCombo.setViewId(166.0);
        typeCombo.setDisplayField(0.0);
        Add(typeCombo);
        
        homeButton.addPicture("HOME.gif");
        Add(homeButton);
        sliderButton.addPicture("SLIDER.gif");
        Add(sliderButton);
        Add(logoHotspot);
        Add(applicationHotspot);
        
        variantCombo.setViewId(167.0);
        variantCombo.setDisplayField(0.0);
        Add(variantCombo);
        
        categoryCombo.setViewId(247.0);
        categoryCombo.setDisplayField(0.0);
        Add(categoryCombo);
        
        Add(caption1Label);
        Add(caption2Label);
        Add(caption3Label);
        Add(detailsBox);
        Add(valueLabel1);
        Add(valueLabel2);
        Add(footerLabel);
        Add(noteLabel1);
        Add(noteValue);
        Add(valueLabel3);
        Add(valueLabel4);
        Add(infoLabel1);
        Add(infoLabel2);
        Add(descriptionLabel);
        Add(infoLabel3);
        Add(titleLabel);
        Add(headerLabel);
        Add(hiddenLabelA);
        Add(hiddenLabelB);
        logoPicture.addPicture(0, "clogo.png");
        Add(logoPicture);
        arrowPicture.addPicture(0, "rarrow.png");
        Add(arrowPicture);
        
        // The preview holds six pictures at indexes 0 to 5; syncUnitsFromCode picks one by the
        // code's field 1, so a value of 2 shows the third file added here.
        previewPicture.addPicture(0, "kp1.wmf");
        previewPicture.addPicture(1, "kp2.wmf");
        previewPicture.addPicture(2, "kp6.wmf");
        previewPicture.addPicture(3, "kp4.wmf");
        previewPicture.addPicture(4, "kp3.wmf");
        previewPicture.addPicture(5, "kp5.wmf");
        Add(previewPicture);
        
        // The frame is added after every other control and after the background colour is set.
        setBkgdColor(8);
        Add(frame);
    }

    @Override
    public int respondToEvent(int eventId, int eventType) {
        // Type 0 events are handled by the action switch below, which returns 1 when it handles
        // the event. All other types go to the second switch, which covers the load event and
        // focus moves.
        if (eventType == 0) {
            switch(eventId) {
                // Id -1 is the form itself, not a control; its type 0 event resets module number
                // variable 9.
                case -1:
                    resetModVar();
                    return 1;
                case 6:
                    openPreviousForm();
                    return 1;
                case 7:
                    saveAndOpenForm27();
                    return 1;
                // Ids 20, 27, 28, 80 and 88 belong to the code, units, type, variant and category
                // combos, so each change cascades into the next combo in the chain.
                case 20:
                    syncUnitsFromCode();
                    return 1;
                case 27:
                    syncTypeFromUnits();
                    return 1;
                case 28:
                    syncVariantFromType();
                    return 1;
                case 35:
                    openForm0();
                    return 1;
                case 36:
                    openForm7();
                    return 1;
                case 37:
                    openForm4();
                    return 1;
                case 38:
                    openApplication();
                    return 1;
                case 80:
                    updatePreviewLabel();
                    return 1;
                case 88:
                    updateCategoryUnits();
                    return 1;
            }
        } else {            
            switch(eventId) {
                // Only type 2 on the form id triggers loadForm; any other non-zero type on the
                // form falls through and returns 0.
                case -1:
                    switch(eventType) {
                        case 2:
                            loadForm();
                            return 1;
                    }
                    break;
                // Focus moves down the same chain the values cascade through: category to code,
                // code to units, units to type, type to variant, and variant to the right button.
                // These cases break, so the method returns 0.
                case 20:
                    unitsCombo.getFocus();
                    break;
                case 27:
                    typeCombo.getFocus();
                    break;
                case 28:
                    variantCombo.getFocus();
                    break;
                case 80:
                    rightButton.getFocus();
                    break;
                case 88:
                    codeCombo.getFocus();
                    break;
            }
        }
        return 0;
    }
    
    private void resetModVar() {
        app.setModNumVar(9, 0, 1.0);
    }
    
    private void loadForm() {
        // modelName is read here, before ensureSettingsRecords, because that method writes it into
        // the new settings records.
        noteValue.setValue(app.getModStringVar(14, 0));
        modelName = app.getModStringVar(13, 0);
        
        hiddenLabelA.hide();
        hiddenLabelB.hide();
        
        ensureSettingsRecords();
        
        // Units default to "SI" and switch to "US" only when the Welcome flag is set. The same
        // value is then selected on field 14 in both the units combo and the units table.
        String units = "SI";
        if(Welcome.usingUSunits) {
            units = "US";
        }
        
        unitsCombo.select(14.0, units);
        unitsTable.select(14.0, units);
        
        unitsCombo.update();
        unitsTable.update();
        
        // Seeds the chain start: the category is matched on field 1 with 1, and the code on field
        // 1 with 3. Both are updated before categoryCombo is re-evaluated and given focus, which
        // is the head of the focus chain.
        categoryCombo.select(1.0, 1.0);
        codeCombo.select(1.0, 3.0);
        
        categoryCombo.update();
        codeCombo.update();
        
        categoryCombo.reEvaluate();
        categoryCombo.getFocus();
        
        // Cleared only after the settings records exist, so a second load does not wipe them.
        resetOnLoad = false;
    }
    
    private void openPreviousForm() {
        app.showForm(1);
    }
    
    private void saveAndOpenForm27() {
        // Table 148 keeps one record holding the current selection. It is created when the table
        // is empty and otherwise overwritten, so repeated saves do not add rows.
        DataRef currVariantIdTable = GetTableProxy(148);
        if(currVariantIdTable.getCount() == 0) {
            currVariantIdTable.add();
        }
        
        // Field 0 takes the code; fields 1 to 11 take variant fields in a fixed mapping (for
        // example, variant field 4 goes to field 1 and variant field 0 to field 2). The copy
        // finishes before form 27 is shown.
        currVariantIdTable.setStringValue(0.0, codeCombo.getStringValue(0.0));
        currVariantIdTable.setStringValue(1.0, variantCombo.getStringValue(4.0));
        currVariantIdTable.setStringValue(2.0, variantCombo.getStringValue(0.0));
        currVariantIdTable.setStringValue(3.0, variantCombo.getStringValue(7.0));
        currVariantIdTable.setStringValue(4.0, variantCombo.getStringValue(5.0));
        currVariantIdTable.setStringValue(5.0, variantCombo.getStringValue(6.0));
        currVariantIdTable.setStringValue(6.0, variantCombo.getStringValue(8.0));
        currVariantIdTable.setStringValue(7.0, variantCombo.getStringValue(10.0));
        currVariantIdTable.setStringValue(8.0, variantCombo.getStringValue(12.0));
        currVariantIdTable.setStringValue(9.0, variantCombo.getStringValue(13.0));
        currVariantIdTable.setStringValue(10.0, variantCombo.getStringValue(1.0));
        currVariantIdTable.setStringValue(11.0, variantCombo.getStringValue(2.0));
        
        app.showForm(27);
    }
    
    private void syncUnitsFromCode() {
        // The code's numeric field 1 drives two things: the units combo is matched on field 9 with
        // it, and the preview picture index is set to it. A value outside 0 to 5 has no matching
        // picture.
        unitsCombo.select(9.0, codeCombo.getNumValue(1.0));
        unitsCombo.update();
        unitsCombo.reEvaluate();
        previewPicture.setIndex(codeCombo.getNumValue(1.0));
    }
    
    private void syncTypeFromUnits() {
        // The type combo is filtered by units field 0 matched on type field 7. infoLabel1 then
        // shows units field 8.
        typeCombo.select(7.0, unitsCombo.getStringValue(0.0));
        typeCombo.update();
        typeCombo.reEvaluate();
        infoLabel1.setValue(unitsCombo.getStringValue(8.0));
    }
    
    private void syncVariantFromType() {
        // The variant combo is matched on field 4 against type field 0, and infoLabel2 shows type
        // field 4. The variant's own change event later fills infoLabel3.
        variantCombo.select(4.0, typeCombo.getStringValue(0.0));
        variantCombo.update();
        variantCombo.reEvaluate();
        infoLabel2.setValue(typeCombo.getStringValue(4.0));
    }
    
    private void openForm0() {
        app.showForm(0);
    }
    
    private void openForm7() {
        app.showForm(7);
    }
    
    private void openForm4() {
        app.showForm(4);
    }
    
    private void openApplication() {
        app.showForm(1);
    }
    
    private void updatePreviewLabel() {
        infoLabel3.setValue(variantCombo.getStringValue(6.0));
    }
    
    private void updateCategoryUnits() {
        // Category field 1 selects on the units table's field 2, and then the code combo is
        // refreshed and re-evaluated so its list follows the new category.
        unitsTable.select(2.0, categoryCombo.getNumValue(1.0));
        codeCombo.update();
        codeCombo.reEvaluate();
        
        // A category value of exactly 0 picks language string 544 for the description; any other
        // value picks 545.
        if(categoryCombo.getNumValue(1.0) == 0) {
             descriptionLabel.setLangString(544.0);
        } else {
             descriptionLabel.setLangString(545.0);
        }
    }
    
    private void ensureSettingsRecords() {
        // The table is emptied only on an instance's first load, so the default record below is
        // rebuilt from the presets each time a new form is created.
        if(resetOnLoad) {
            settingsTable.removeAll();
        }
        
        settingsTable.update();
        
        // The first default record is built only when the table is empty. It copies preset row 0
        // into fields 4 to 10 and takes its number from the counter table.
        if(settingsTable.getCount() == 0) {
            presetTable.setIndex(0.0);
            settingsTable.add();
            
            // This reads the counter before bumping it. For example, a counter at 5 gives this
            // record 5, sets counter field 1 to 5 and advances field 0 to 6, so the next record
            // gets 6.
            settingsTable.setNumValue(2.0, counterTable.getNumValue(0.0));
            counterTable.setNumValue(1.0, counterTable.getNumValue(0.0));
            counterTable.setNumValue(0.0, counterTable.getNumValue(0.0) + 1);
            
            settingsTable.setStringValue(3.0, modelName);
            settingsTable.setStringValue(4.0, presetTable.getStringValue(2.0));
            settingsTable.setStringValue(5.0, presetTable.getStringValue(3.0));
            settingsTable.setStringValue(6.0, presetTable.getStringValue(4.0));
            settingsTable.setStringValue(7.0, presetTable.getStringValue(5.0));
            settingsTable.setStringValue(8.0, presetTable.getStringValue(6.0));
            settingsTable.setStringValue(9.0, presetTable.getStringValue(7.0));
            settingsTable.setStringValue(10.0, presetTable.getStringValue(8.0));
            
            settingsTable.setStringValue(0.0, "Default");
            settingsTable.setStringValue(1.0, "Predefined settings");
        }
        
        // 65000 marks the second, "Non user settings" record. The match table is filtered on field
        // 2 for that value, and the record is added only when no match exists, so repeated loads
        // do not duplicate it.
        settingsMatchTable.setMatchValue(2.0, 65000.0);
        settingsMatchTable.update();
        
        if(settingsMatchTable.getCount() == 0) {
            settingsTable.add();
            // The preset row is switched to 1 after the record is added. This record copies preset
            // fields 2 to 7 into fields 4 to 9, one field fewer than the default record.
            presetTable.setIndex(1.0);
            
            settingsTable.setNumValue(2.0, 65000.0);
            settingsTable.setStringValue(3.0, modelName);
            settingsTable.setStringValue(4.0, presetTable.getStringValue(2.0));
            settingsTable.setStringValue(5.0, presetTable.getStringValue(3.0));
            settingsTable.setStringValue(6.0, presetTable.getStringValue(4.0));
            settingsTable.setStringValue(7.0, presetTable.getStringValue(5.0));
            settingsTable.setStringValue(8.0, presetTable.getStringValue(6.0));
            settingsTable.setStringValue(9.0, presetTable.getStringValue(7.0));
            settingsTable.setStringValue(1.0, "Non user settings");
            // The match table is refreshed again so its count includes the record just added.
            settingsMatchTable.update();
        }
        
        // The limit table caps field 2 at 64999, just below the 65000 value given to the second
        // record.
        settingsLimitTable.setMaxValue(2.0, 64999.0);
        settingsLimitTable.update();
    }
}
