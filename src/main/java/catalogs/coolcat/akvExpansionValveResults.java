/*
 * Displays a results page that echoes the inputs from the parameters page and, for the row picked
 * in a results table, looks up one matching value in a second data table. The constructor builds
 * the widgets with fixed geometry, registers them with the form and fetches the shared table
 * proxies once. respondToEvent routes events by widget id: clicks navigate, print or re-run the
 * lookup, and a type-2 event on id -1 runs refreshResults. refreshResults copies values from the
 * parameters form into labels, sets conversion factors from global numeric variables, refreshes
 * the table and then calls updateSelection. updateSelection filters selectionTable from the
 * selected row and connection choices and shows or hides a warning.
 */
package catalogs.coolcat;

import Asd.Viewer.JButton;
import Asd.Viewer.JForm;
import Asd.Viewer.JFrame;
import Asd.Viewer.JHotspot;
import Asd.Viewer.JPicture;
import Asd.Viewer.JStatic;
import Asd.Viewer.JTable;
import Asd.Viewer.dBM.DataRef;

public class akvExpansionValveResults extends JForm {

    private JPicture logoPicture;
    private JStatic pageCaption1;
    private JStatic pageCaption2;
    private JStatic pageCaption3;
    private JPicture arrowPicture;
    private JButton leftButton;
    private JButton rightButton;
    private JStatic printingNotice;
    private JButton homeButton;
    private JButton sliderButton;
    private JStatic titleLabel;
    private JStatic subtitleLabel;
    private JStatic detailLabel1;
    private JStatic detailLabel2;
    private JStatic infoLabel1;
    private JStatic infoLabel2;
    private JStatic sectionLabel;
    private JStatic noteLabel;
    private JStatic sectionLabel2;
    private JStatic unitLabel;
    private JStatic valueLabel;
    private JStatic refrigerantLabel;
    private JStatic capacityLabel;
    private JStatic evapTempLabel;
    private JStatic currentLabel;
    private JStatic coilConnLabel;
    private JStatic headingLabel;
    private JStatic liquidTempLabel;
    private JTable resultsTable;
    private JFrame resultsFrame1;
    private JFrame resultsFrame2;
    private JFrame resultsFrame3;
    private JButton orderButton;
    private JHotspot logoHotspot;
    private JHotspot applicationHotspot;
    private JHotspot parametersHotspot;
    private JStatic headerLabel;
    private JStatic condensTempLabel;
    private JStatic capacityCaption;
    private JStatic caption2;
    private JStatic connTypeLabel;
    private JStatic connSizeLabel;
    private JStatic headerLabel2;
    private JStatic voltageLabel;
    private JStatic modelCaption;
    private JStatic modelLabel;
    private JStatic unitLabel2;
    private JStatic outputCaption;
    private JStatic coilConnValueLabel;
    private JStatic tempUnitLabel;
    private JStatic footerLabel;
    private JStatic unitLabel3;
    private JStatic tempHeaderLabel;
    private JStatic tempHeaderLabel2;
    private JStatic warningLabel;
    private JStatic requiredCapacityLabel;
    private JButton printButton;
    /**
     * Static, so the two table proxies are fetched by the first instance and reused by later ones;
     * selectionTable is the one updateSelection filters and reads.
     */
    private static DataRef catalogTableA;
    private static DataRef selectionTable;

    /**
     * Resolved once, when the field initializer runs right after the super constructor;
     * refreshResults and updateSelection always read inputs through this same reference.
     */
    private akvExpansionValveParams paramsForm = akvExpansionValveParams.getCurrentPage();

    public akvExpansionValveResults() {
        // The first argument, 49, equals the slot under which coolcatcontext.showForm creates this
        // class.
        super(49, 0, 0, 640, 480, 2, -1, 0, 53, 65535, 0);

        // The null check limits the proxy lookup to the first construction, because the fields are
        // static and outlive any single form.
        if (catalogTableA == null) {
            catalogTableA = GetTableProxy(190);
            selectionTable = GetTableProxy(289);
        }

        // The integer after app is the widget id that respondToEvent switches on, for example
        // leftButton 6, homeButton 13, resultsTable 36, orderButton 40, the hotspots 41 to 43 and
        // printButton 78.
        logoPicture = new JPicture(app, 1, 6, 8, 94, 38, -1, 1, 0, 65535, 65535, 3145728);
        logoHotspot = new JHotspot(app, 41, 4, 6, 100, 43, 16, 8, 0, 65535, 141, 1);
        pageCaption1 = new JStatic(app, 2, 42, 120, 76, 15, 4, -1, 0, 32, 65535, 0);
        pageCaption2 = new JStatic(app, 3, 42, 140, 78, 15, 4, -1, 0, 33, 65535, 0);
        pageCaption3 = new JStatic(app, 4, 42, 160, 82, 20, 10, -1, 0, 34, 65535, 0);
        applicationHotspot = new JHotspot(app, 42, 30, 119, 98, 17, 16, -1, 0, -1, -1, 1);
        parametersHotspot = new JHotspot(app, 43, 30, 139, 98, 17, 16, -1, 0, 65535, 78, 1);
        modelCaption = new JStatic(app, 56, 4, 52, 130, 43, 4, 8, 4, 22, 65535, 512);
        modelLabel = new JStatic(app, 57, 8, 94, 116, 20, 4, 8, 3, 65535, 65535, 512);
        arrowPicture = new JPicture(app, 5, 14, 160, 16, 14, -1, -1, 0, 65535, 65535, 1);
        leftButton = new JButton(app, 6, 552, 386, 34, 30, 4, 1, 0, 65535, 143, 0);
        rightButton = new JButton(app, 7, 586, 386, 34, 30, 4, 1, 0, 65535, 65535, 0);
        printingNotice = new JStatic(app, 12, 540, 366, 80, 16, 1, -1, 0, 54, 65535, 256);
        homeButton = new JButton(app, 13, 518, 386, 34, 30, 4, 1, 0, 65535, 79, 0);
        sliderButton = new JButton(app, 14, 418, 386, 66, 30, 4, 1, 0, 65535, 81, 0);
        titleLabel = new JStatic(app, 15, 158, 18, 140, 20, 4, -1, 5, 56, 65535, 0);
        subtitleLabel = new JStatic(app, 16, 158, 44, 140, 20, 4, -1, 0, 59, 65535, 1024);
        detailLabel1 = new JStatic(app, 17, 158, 60, 140, 18, 4, -1, 0, 45, 65535, 1024);
        detailLabel2 = new JStatic(app, 18, 158, 76, 140, 25, 4, -1, 0, 46, 65535, 1024);
        infoLabel1 = new JStatic(app, 19, 384, 118, 150, 25, 4, -1, 0, 569, 65535, 1024);
        infoLabel2 = new JStatic(app, 20, 384, 134, 150, 25, 4, -1, 0, 570, 65535, 1024);
        sectionLabel = new JStatic(app, 21, 158, 194, 140, 25, 4, -1, 5, 57, 65535, 0);
        noteLabel = new JStatic(app, 22, 158, 224, 160, 30, 4, -1, 0, 573, 65535, 1024);
        sectionLabel2 = new JStatic(app, 23, 158, 294, 100, 25, 4, -1, 5, 58, 65535, 0);
        unitLabel = new JStatic(app, 24, 158, 327, 112, 16, 4, -1, 0, 203, 65535, 1024);
        valueLabel = new JStatic(app, 25, 278, 328, 188, 16, 10, -1, 0, 62, 65535, 0);
        refrigerantLabel = new JStatic(app, 27, 288, 44, 95, 16, 2, -1, 0, 68, 65535, 0);
        capacityLabel = new JStatic(app, 28, 288, 60, 45, 16, 2, -1, 0, 67, 65535, 0);
        evapTempLabel = new JStatic(app, 29, 288, 76, 45, 16, 2, -1, 0, 66, 65535, 0);
        currentLabel = new JStatic(app, 30, 502, 118, 114, 16, 2, -1, 0, 65, 65535, 0);
        coilConnLabel = new JStatic(app, 31, 502, 134, 120, 30, 2, -1, 0, 64, 65535, 0);
        headingLabel = new JStatic(app, 32, 384, 60, 150, 14, 4, -1, 0, 48, 65535, 1024);
        liquidTempLabel = new JStatic(app, 34, 520, 60, 40, 14, 2, -1, 0, 69, 65535, 0);
        // A selection change here arrives as a type-0 event with id 36, which reruns
        // updateSelection.
        resultsTable = new JTable(app, 36, 382, 194, 232, 78, -1, -1, 0, 170, 65535, 0);
        resultsFrame1 = new JFrame(app, 37, 132, 6, 494, 174, 4, -1, 0, 65535, 65535, 7);
        resultsFrame2 = new JFrame(app, 38, 132, 184, 494, 98, 4, -1, 0, 65535, 65535, 7);
        resultsFrame3 = new JFrame(app, 39, 132, 286, 494, 136, 4, -1, 0, 65535, 65535, 7);
        orderButton = new JButton(app, 40, 484, 386, 34, 30, -1, 1, 0, 65535, 80, 0);
        headerLabel = new JStatic(app, 44, 384, 44, 160, 16, 4, -1, 0, 121, 65535, 0);
        condensTempLabel = new JStatic(app, 45, 520, 44, 40, 16, 2, -1, 0, 65535, 65535, 0);
        capacityCaption = new JStatic(app, 48, 158, 102, 120, 16, 4, -1, 0, 49, 65535, 0);
        caption2 = new JStatic(app, 49, 158, 118, 120, 16, 4, -1, 0, 50, 65535, 0);
        connTypeLabel = new JStatic(app, 51, 262, 102, 118, 18, 2, -1, 0, 65535, 65535, 0);
        connSizeLabel = new JStatic(app, 52, 262, 118, 118, 16, 2, -1, 0, 65535, 65535, 0);
        headerLabel2 = new JStatic(app, 54, 384, 102, 120, 16, 4, -1, 0, 567, 65535, 0);
        voltageLabel = new JStatic(app, 55, 502, 102, 140, 18, 2, -1, 0, 65535, 65535, 0);
        unitLabel2 = new JStatic(app, 59, 240, 247, 40, 20, 2, -1, 0, 65535, 65535, 0);
        outputCaption = new JStatic(app, 60, 158, 341, 130, 16, 4, -1, 0, 568, 65535, 0);
        coilConnValueLabel = new JStatic(app, 61, 278, 342, 226, 16, 10, -1, 0, 65535, 65535, 0);
        requiredCapacityLabel = new JStatic(app, 68, 300, 224, 44, 16, 2, -1, 0, -1, 65535, 0);
        tempUnitLabel = new JStatic(app, 69, 344, 224, 35, 16, 2, -1, 0, 134, 65535, 0);
        footerLabel = new JStatic(app, 70, 320, 60, 35, 16, 2, -1, 0, 134, 65535, 0);
        unitLabel3 = new JStatic(app, 71, 320, 76, 35, 16, 2, -1, 0, 154, 65535, 0);
        tempHeaderLabel = new JStatic(app, 72, 558, 44, 35, 16, 2, -1, 0, 154, 65535, 0);
        tempHeaderLabel2 = new JStatic(app, 73, 558, 60, 35, 16, 2, -1, 0, 154, 65535, 0);
        // Starts visible after construction; refreshResults hides it and updateSelection decides
        // whether it comes back.
        warningLabel = new JStatic(app, 77, 5, 216, 128, 206, 12, -1, 1, 247, 65535, 530);
        printButton = new JButton(app, 78, 384, 386, 34, 30, 1, 1, 0, 65535, 418, 0);

        Add(pageCaption1);
        Add(pageCaption2);
        Add(pageCaption3);
        Add(printingNotice);
        Add(tempUnitLabel);
        Add(titleLabel);
        Add(subtitleLabel);
        Add(detailLabel1);
        Add(detailLabel2);
        Add(infoLabel1);
        Add(infoLabel2);
        Add(sectionLabel);
        Add(noteLabel);
        Add(sectionLabel2);
        Add(unitLabel);
        Add(headingLabel);
        Add(capacityCaption);
        Add(caption2);
        Add(headerLabel);

        leftButton.addPicture("LEFT.gif");
        Add(leftButton);
        rightButton.addPicture("RIGHT.gif");
        Add(rightButton);
        homeButton.addPicture("HOME.gif");
        Add(homeButton);
        sliderButton.addPicture("SLIDER.gif");
        Add(sliderButton);

        resultsTable.setViewId(288.0);
        Add(resultsTable);

        orderButton.addPicture("ORDER.gif");
        Add(orderButton);

        Add(logoHotspot);
        Add(applicationHotspot);
        Add(parametersHotspot);

        printButton.addPicture("PRINT.gif");
        Add(printButton);
        Add(valueLabel);
        Add(refrigerantLabel);
        Add(capacityLabel);
        Add(evapTempLabel);
        Add(currentLabel);
        Add(coilConnLabel);
        Add(liquidTempLabel);
        Add(condensTempLabel);
        Add(connTypeLabel);
        Add(connSizeLabel);
        Add(headerLabel2);
        Add(voltageLabel);
        Add(modelCaption);
        Add(modelLabel);
        Add(unitLabel2);
        Add(outputCaption);
        Add(coilConnValueLabel);
        Add(unitLabel3);
        Add(warningLabel);
        Add(requiredCapacityLabel);
        Add(tempHeaderLabel);
        Add(tempHeaderLabel2);
        Add(resultsFrame1);
        Add(resultsFrame2);
        Add(resultsFrame3);
        Add(tempHeaderLabel);
        Add(tempHeaderLabel2);
        logoPicture.addPicture(0, "clogo.png");
        Add(logoPicture);
        arrowPicture.addPicture(0, "rarrow.png");
        Add(arrowPicture);
        setBkgdColor(8);
        Add(footerLabel);
        // These are the starting headings and widths; refreshResults later sets column 0 to 155
        // wide, replacing the 40 set here, and rewrites its heading with the same language string.
        resultsTable.setFieldName(0.0, app.getLangString(70));
        resultsTable.setFieldName(5.0, app.getLangString(682));
        resultsTable.SetColumnWidth(0, 40);
        resultsTable.SetColumnWidth(2, 160);
    }

    /**
     * Returns 1 when the event was handled and 0 otherwise; type-0 events are dispatched by widget
     * id, and other types only for id -1. Example: a click on printButton arrives as id 78 with
     * type 0, runs printReport and returns 1.
     */
    public int respondToEvent(int id, int eventType) {
        if (eventType == 0) {
            switch (id) {
                case -1: disableRightButton(); return 1;
                // Form 48 is the slot that coolcatcontext.showForm fills with
                // akvExpansionValveParams, so the left arrow returns to the inputs page.
                case 6: app.showForm(48, -1); return 1;
                case 13: app.showForm(0, -1); return 1;
                case 14: app.showForm(7, -1); return 1;
                case 36: updateSelection(); return 1;
                case 40: openOrders(); return 1;
                case 41: app.showForm(4, -1); return 1;
                case 42: app.showForm(1); return 1;
                case 43: app.showForm(2); return 1;
                case 78: printReport(); return 1;
                default: return 0;
            }
        } else {
            switch (id) {
                case -1:
                    switch (eventType) {
                        // Id -1 with type 2 is the only non-zero event type handled; it
                        // repopulates the whole page from the parameters form.
                        case 2: refreshResults(); return 1;
                        default: return 0;
                    }
                default: return 0;
            }
        }
    }

    private void disableRightButton() {
        rightButton.setEnabled(false);
    }

    /**
     * The warning is hidden first so that only the check at the end of updateSelection can show
     * it. Conversion factors are set on each label before its value is written; the three
     * temperature labels share global variables 10 and 11, and capacity and required capacity use
     * variable 4.
     */
    private void refreshResults() {
        modelLabel.setValue(app.getModStringVar(14, 0));
        warningLabel.hide();
        capacityLabel.setConvFactor(app.getGlobalNumVar(4), 0.0, 1);
        evapTempLabel.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11), 0);
        condensTempLabel.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11), 0);
        liquidTempLabel.setConvFactor(app.getGlobalNumVar(10), app.getGlobalNumVar(11), 0);
        unitLabel2.setConvFactor(app.getGlobalNumVar(10), 0.0, 0);
        resultsTable.setConvFactor(3, app.getGlobalNumVar(7), app.getGlobalNumVar(8), 2);
        // Column 3 gets its heading and conversion factor before doLayout and update; column 4
        // gets its factor only after the update.
        resultsTable.setFieldName(3.0, app.getLangString(692));
        refrigerantLabel.setValue(paramsForm.RefrigCombo.getSelectedItem().toString());
        capacityLabel.setValue(paramsForm.CapacityEdit.getText());
        evapTempLabel.setValue(paramsForm.EvapTempEdit.getText());
        liquidTempLabel.setValue(paramsForm.LiqTempEdit.getText());
        condensTempLabel.setValue(paramsForm.CondensTempEdit.getText());
        connTypeLabel.setValue(paramsForm.ConnTypeCombo.getSelectedItem().toString());
        connSizeLabel.setValue(paramsForm.ConnSizeCombo.getSelectedItem().toString());
        voltageLabel.setValue(paramsForm.VoltageCombo.getSelectedItem().toString());
        currentLabel.setValue(paramsForm.CurrentCombo.getSelectedItem().toString());
        coilConnLabel.setValue(paramsForm.CoilConnCombo.getSelectedItem().toString());
        requiredCapacityLabel.setConvFactor(app.getGlobalNumVar(4), 0.0, 1);
        requiredCapacityLabel.setValue(paramsForm.requiredCapacity);
        // Unlike the labels above, this shows column 5 of the coil connection combo rather than
        // its selected item text.
        coilConnValueLabel.setText(paramsForm.CoilConnCombo.getValue(5.0));
        resultsTable.doLayout();
        resultsTable.update();
        resultsTable.setConvFactor(4, app.getGlobalNumVar(4), 0.0, 1);
        resultsTable.SetColumnWidth(0, 155);
        resultsTable.setFieldName(0.0, app.getLangString(70));
        // Called after the table is refreshed, so valueLabel and the warning match whichever row
        // is current when the page is shown.
        updateSelection();
        resultsTable.setSizeMode(3);
        resultsTable.setFocus();
    }

    private void updateSelection() {
        resultsTable.getSelIndex();
        // Filters selectionTable on field 0, the current results row's column 0 as text, and on
        // field 1, the connection type combo's column 1.
        selectionTable.select(0.0, resultsTable.getValue(0.0).toString());
        selectionTable.select(1.0, paramsForm.ConnTypeCombo.getValue(1.0));
        // Field 4 is bounded by the connection size: for example a numeric value of 0 caps it at
        // 999 with method 2, while 2 sets a floor of 1000 with method 1.
        if (paramsForm.ConnSizeCombo.getNumValue(1.0) < 1) {
            selectionTable.setMaxValue(4.0, 999.0);
            selectionTable.useMethod(4.0, 2);
        } else {
            selectionTable.setMinValue(4.0, 1000.0);
            selectionTable.useMethod(4.0, 1);
        }
        selectionTable.update();
        // Field 3 is read only after update, so it reflects the filters just applied.
        valueLabel.setValue(selectionTable.getValue(3.0));
        // Compares column 6 of the selected results row: 1.2 shows language string 912, while
        // exactly 1.0 or less hides the warning.
        if (resultsTable.getValue(6.0).doubleValue() > 1.0) {
            warningLabel.setLangString(912.0);
            warningLabel.show();
        } else {
            warningLabel.hide();
        }
    }

    private void openOrders() {
        // Global variable 6 is set before the switch, so it already holds 1.0 when form 34, the
        // orders form in coolcatcontext, is shown.
        app.setGlobalNumVar(6, 1.0);
        app.showForm(34);
    }

    private void printReport() {
        // The notice is hidden only for the duration of filePrint; if filePrint throws, the show
        // call is skipped and the notice stays hidden.
        printingNotice.hide();
        app.filePrint();
        printingNotice.show();
    }

}
