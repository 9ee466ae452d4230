/*
 * Creates the catalog's forms on demand from a numeric id. init runs the base setup, reserves
 * fifty form slots and opens form 0. showForm first calls setCurrentForm(formId); only when that
 * returns false does it pick a class name for the id, load and instantiate it by reflection, and
 * register the instance with setCurrentForm(formId, form). An id without a case registers nothing,
 * and any exception while loading or constructing a form is printed and swallowed, so callers get
 * no error signal.
 */
package catalogs.coolcat;

import Asd.Viewer.JForm;
import Asd.Viewer.JViewerContext;

import java.io.IOException;

public class coolcatcontext extends JViewerContext {

    /**
     * Form 0 is opened after the base init and the slot count, whatever value fOpenFirstForm had.
     */
    public void init(boolean fOpenFirstForm) throws IOException {
        super.init(fOpenFirstForm);
        // Fifty slots cover ids 0 through 49, the highest id the switch in showForm handles.
        setNumForms(50);
        showForm(0);
    }

    // Open the form formId
    public void showForm(int formId) {
        // A false return is what triggers creation; when setCurrentForm(formId) returns true, the
        // method does nothing more.
        if (!setCurrentForm(formId)) {
            try {
                // Classes are named by strings, so each one loads only when its id is first
                // requested here, and a wrong name fails at run time in the catch below rather
                // than at compile time. newInstance calls the public no-argument constructor, so a
                // form's setup code runs at this point.
                switch (formId) {
                    case 0:
                        // Form 0 is the one init opens and the target of the home button on the
                        // AKV results page.
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.Welcome").newInstance());
                        break;
                    case 1:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.selectFamily").newInstance());
                        break;
                    case 2:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.expansionValveParams").newInstance());
                        break;
                    case 3:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.expansionValveResults").newInstance());
                        break;
                    case 4:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf4").newInstance());
                        break;
                    case 5:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.helpScreen1").newInstance());
                        break;
                    case 6:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.helpScreen2").newInstance());
                        break;
                    case 7:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf7").newInstance());
                        break;
                    case 8:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf8").newInstance());
                        break;
                    case 9:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.filterDrierParams").newInstance());
                        break;
                    case 10:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.sightGlassParams").newInstance());
                        break;
                    case 11:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.filterDrierResults").newInstance());
                        break;
                    case 12:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.sightGlassResults").newInstance());
                        break;
                    case 13:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf13").newInstance());
                        break;
                    case 14:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.kvpParams").newInstance());
                        break;
                    case 15:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.kvrParams").newInstance());
                        break;
                    case 16:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.kvlParams").newInstance());
                        break;
                    case 17:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.kvcParams").newInstance());
                        break;
                    case 18:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.cpceParams").newInstance());
                        break;
                    case 19:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.KvResults").newInstance());
                        break;
                    case 20:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.kppParams").newInstance());
                        break;
                    case 21:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.kppResults").newInstance());
                        break;
                    case 22:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf22").newInstance());
                        break;
                    case 23:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf23").newInstance());
                        break;
                    case 24:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf24").newInstance());
                        break;
                    case 25:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf25").newInstance());
                        break;
                    case 26:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf26").newInstance());
                        break;
                    case 27:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf27").newInstance());
                        break;
                    case 28:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.shutOffValveParams").newInstance());
                        break;
                    case 29:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.shutOffValveResults").newInstance());
                        break;
                    case 30:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.NrvParams").newInstance());
                        break;
                    case 31:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.NrvResults").newInstance());
                        break;
                    case 32:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.oubParams").newInstance());
                        break;
                    case 33:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.oubResults").newInstance());
                        break;
                    case 34:
                        // Target of openOrders in akvExpansionValveResults, which sets global
                        // variable 6 to 1.0 before calling showForm(34).
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.orders").newInstance());
                        break;
                    case 38:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.coolcatf38").newInstance());
                        break;
                    case 39:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.solenoidValveParams").newInstance());
                        break;
                    case 40:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.solenoidValveResults").newInstance());
                        break;
                    case 41:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.heatExchangerParams").newInstance());
                        break;
                    case 42:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.heatExchangerResults").newInstance());
                        break;
                    case 43:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.heatExchangerZoomIn").newInstance());
                        break;
                    case 44:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.ekcParams").newInstance());
                        break;
                    case 45:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.ekcResults").newInstance());
                        break;
                    case 46:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.utParams").newInstance());
                        break;
                    case 47:
                        setCurrentForm(formId, (JForm) Class.forName("catalogs.coolcat.utResults").newInstance());
                        break;
                    case 48:
                        // The left arrow on the AKV results page leads back here.
                        setCurrentForm(formId,
                                (JForm) Class.forName("catalogs.coolcat.akvExpansionValveParams").newInstance());
                        break;
                    // Constructing akvExpansionValveResults here runs its paramsForm initializer,
                    // which calls akvExpansionValveParams.getCurrentPage() at this moment, and on
                    // first creation fetches its static table proxies.
                    case 49:
                        setCurrentForm(formId,
                                (JForm) Class.forName("catalogs.coolcat.akvExpansionValveResults").newInstance());
                        break;
                    // An id with no case, such as 50 or a negative number, leaves the slot empty
                    // and returns without any message.
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
