/*
 * Drives the vehicle settings and fuel screens in Robolectric against the server that ServerTest
 * starts for each test. Each test goes through fromDetails, which signs the premium user in,
 * selects a dashboard row and opens the screen that a details button starts. Row 0 leads to MH12
 * PQ 2001 and row 1 to MH12 RS 2002. The tests then type into fields, click submit buttons and
 * compare the text that toastAfter returns. Saved values are checked by opening the same intent
 * again, which builds a new screen that loads them afresh.
 */
package com.ralberio.svtrack;

import static com.ralberio.svtrack.DrawerScreensTest.rows;
import static com.ralberio.svtrack.DrawerScreensTest.settle;
import static com.ralberio.svtrack.DrawerScreensTest.tap;
import static com.ralberio.svtrack.DrawerScreensTest.toastAfter;
import static com.ralberio.svtrack.ReportsTest.afternoonHours;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J20, J21: vehicle settings and fuel, from the vehicle details of the premium list (J13). */
public class VehicleScreensTest extends ServerTest {

    /** Signs the premium user in, taps the vehicle's row and the details button; returns the screen it opens. */
    static <T extends Activity> T fromDetails(int row, int button) throws Exception {
        // The row must be tapped before the details button is clicked, and home's next started
        // activity is the one that click opened; settle runs between the steps.
        Activity home = signIn(PREMIUM, PREMIUM_PASSWORD);
        settle();
        tap((RecyclerView) home.findViewById(R.id.dashboardRecyclerView), row);
        settle();
        home.findViewById(button).performClick();
        T screen = open(shadowOf(home).getNextStartedActivity());
        settle();
        return screen;
    }

    /**
     * This works for the EditText fields too, since EditText is a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void vehicleSettingsLoadAndSave() throws Exception {
        AppCompatActivity s = fromDetails(0, R.id.txtSettingMap_DashBoard);
        assertEquals("MH12 PQ 2001", s.getSupportActionBar().getTitle());
        // These are the values shown before any save, so the same fields read after reopening
        // prove that the new values were stored.
        assertEquals("5", text(s, R.id.edtMileage_VSettings));
        assertEquals("Bus", ((Spinner) s.findViewById(R.id.spinVehicleType)).getSelectedItem());
        assertEquals("Diesel", ((Spinner) s.findViewById(R.id.spinFuelType)).getSelectedItem());
        assertEquals("", text(s, R.id.edtPersonName));

        ((SwitchCompat) s.findViewById(R.id.sOverspeed_VSettings)).setChecked(true);
        // The over speed field is filled only after its switch is on; with the switch on and the
        // field empty, the same button gives "Please enter over speed", as the next test shows.
        type(s, R.id.edtOverSpeed, "80");
        assertEquals("Setting Successfully Update!!!", toastAfter(s.findViewById(R.id.btnSubmitAlert)));
        // The time typed here is not kept: after reopening, the field reads 05-01-2027 00:00:00,
        // so only the date part survives the round trip.
        type(s, R.id.edtInsuranceDate_VSettings, "05-01-2027 10:30:00");
        type(s, R.id.edtOilChange, "5000");
        type(s, R.id.edtLoan_VSettings, "15-01-2027 10:00:00");
        ((Spinner) s.findViewById(R.id.spnLoan)).setSelection(3);
        assertEquals("Setting Successfully Update!!!", toastAfter(s.findViewById(R.id.btnSubmit_OtherSettings)));
        type(s, R.id.edtPersonName, "Suresh");
        type(s, R.id.edtAmount, "2500");
        type(s, R.id.edtMaintenanceDate, "10-12-2026 11:00:00");
        assertEquals("Setting Successfully Update!!!", toastAfter(s.findViewById(R.id.btnSubmit_Maintenance)));
        ((Spinner) s.findViewById(R.id.spinVehicleType)).setSelection(1);
        type(s, R.id.edtMileage_VSettings, "7");
        type(s, R.id.edtFuelAdded, "90");
        type(s, R.id.edtFuelAmount, "2700");
        type(s, R.id.edtDate, "14-12-2026 08:15:00");
        assertEquals("Fuel Details Submitted Successfully..!!", toastAfter(s.findViewById(R.id.btnSubmit_Fuel)));
        ((SwitchCompat) s.findViewById(R.id.sLock_VSettings)).setChecked(true);
        // Turning the lock switch on opens a dialog, and its positive button goes ahead with the
        // lock, which reads back as checked after reopening.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // Opening the same intent builds a new screen, so its fields show what was loaded rather
        // than what was typed into s.
        Activity again = open(s.getIntent());
        settle();
        assertEquals("80", text(again, R.id.edtOverSpeed));
        assertEquals("05-01-2027 00:00:00", text(again, R.id.edtInsuranceDate_VSettings));
        assertEquals("5000", text(again, R.id.edtOilChange));
        assertEquals("Suresh", text(again, R.id.edtPersonName));
        assertEquals("10-12-2026 00:00:00", text(again, R.id.edtMaintenanceDate));
        assertEquals("7", text(again, R.id.edtMileage_VSettings));
        assertEquals("Truck", ((Spinner) again.findViewById(R.id.spinVehicleType)).getSelectedItem());
        assertEquals("Yearly", ((Spinner) again.findViewById(R.id.spnLoan)).getSelectedItem());
        assertTrue(((SwitchCompat) again.findViewById(R.id.sLock_VSettings)).isChecked());

        // switched off, the vehicle is unlocked on the server too
        ((SwitchCompat) again.findViewById(R.id.sLock_VSettings)).setChecked(false);
        settle();
        // A third screen is needed because the switch on again shows its own click, not what the
        // server holds.
        Activity third = open(s.getIntent());
        settle();
        assertFalse(((SwitchCompat) third.findViewById(R.id.sLock_VSettings)).isChecked());
    }

    @Test
    public void vehicleSettingsRefuseEmptyFields() throws Exception {
        Activity s = fromDetails(0, R.id.txtSettingMap_DashBoard);
        ((SwitchCompat) s.findViewById(R.id.sOverspeed_VSettings)).setChecked(true);
        ((SwitchCompat) s.findViewById(R.id.sStoppage_VSettings)).setChecked(true);
        // Both switches are on and both fields are empty, yet the first click names only over
        // speed; the stoppage message comes once over speed is filled, so each click reports one
        // field, in order.
        assertEquals("Please enter over speed", toastAfter(s.findViewById(R.id.btnSubmitAlert)));
        type(s, R.id.edtOverSpeed, "80");
        assertEquals("Please enter stoppage", toastAfter(s.findViewById(R.id.btnSubmitAlert)));

        // The maintenance button checks person name, amount and date in that order, and each
        // message appears only once the fields before it are filled.
        assertEquals("Please enter person name", toastAfter(s.findViewById(R.id.btnSubmit_Maintenance)));
        type(s, R.id.edtPersonName, "Suresh");
        assertEquals("Please enter amount", toastAfter(s.findViewById(R.id.btnSubmit_Maintenance)));
        type(s, R.id.edtAmount, "2500");
        assertEquals("Please select date", toastAfter(s.findViewById(R.id.btnSubmit_Maintenance)));

        Spinner vehicleType = s.findViewById(R.id.spinVehicleType), fuelType = s.findViewById(R.id.spinFuelType);
        vehicleType.setSelection(0);
        assertEquals("Please select vehicle type", toastAfter(s.findViewById(R.id.btnSubmit_Fuel)));
        vehicleType.setSelection(1);
        fuelType.setSelection(0);
        assertEquals("Please select fuel type", toastAfter(s.findViewById(R.id.btnSubmit_Fuel)));
        fuelType.setSelection(1);
        // Mileage is cleared because the loaded value 5 would otherwise pass the mileage check.
        type(s, R.id.edtMileage_VSettings, "");
        assertEquals("Please enter mileage", toastAfter(s.findViewById(R.id.btnSubmit_Fuel)));
        type(s, R.id.edtMileage_VSettings, "7");
        assertEquals("Please enter added quantity of fuel", toastAfter(s.findViewById(R.id.btnSubmit_Fuel)));
        type(s, R.id.edtFuelAdded, "90");
        assertEquals("Please enter fuel amount", toastAfter(s.findViewById(R.id.btnSubmit_Fuel)));
        type(s, R.id.edtFuelAmount, "2700");
        assertEquals("Please select fuel date", toastAfter(s.findViewById(R.id.btnSubmit_Fuel)));
        assertEquals("[15]", afternoonHours(s.getWindow().getDecorView(), R.id.edtInsuranceDate_VSettings));
    }

    @Test
    public void fuelFillSavedAndListed() throws Exception {
        AppCompatActivity fuel = fromDetails(1, R.id.txtFuelMap_DashBoard);
        assertEquals("MH12 RS 2002", fuel.getSupportActionBar().getTitle());
        assertEquals("16", text(fuel, R.id.edtMileage_Fuel));
        assertEquals("6", text(fuel, R.id.edtFuelConsumption_Fuel));
        // With no fill saved yet for this vehicle, the button shows this toast and opens no list.
        assertEquals("Previouse Record in not Availabel..!!", toastAfter(fuel.findViewById(R.id.btnPreviuseFill_Fuel)));

        assertEquals("Please Enter Date", toastAfter(fuel.findViewById(R.id.btnSave_Fuel)));
        // An unpadded day-month-year entry is accepted; the list later shows it as 2026-12-09
        // 07:05:00.
        type(fuel, R.id.edtDate_Fuel, "9-12-2026 7:5:00");
        assertEquals("Please Enter Amount", toastAfter(fuel.findViewById(R.id.btnSave_Fuel)));
        type(fuel, R.id.edtAmount_Fuel, "1800");
        assertEquals("Please Enter Price (ltr)", toastAfter(fuel.findViewById(R.id.btnSave_Fuel)));
        type(fuel, R.id.edtPriceLtr_Fuel, "90");
        assertEquals("Fuel Details Submitted Successfully..!!", toastAfter(fuel.findViewById(R.id.btnSave_Fuel)));

        fuel.findViewById(R.id.btnPreviuseFill_Fuel).performClick();
        settle();
        Activity previous = open(shadowOf(fuel).getNextStartedActivity());
        RecyclerView list = previous.findViewById(R.id.recyclerView_PFuel);
        assertEquals(Arrays.asList("2026-12-09 07:05:00"), rows(list, R.id.txtDate_PFuel));
        // An amount of 1800 at 90 per litre gives the 20.00 in the fill column, with two decimals.
        assertEquals(Arrays.asList("20.00"), rows(list, R.id.txtFill_PFuel));
        assertEquals(Arrays.asList("1800"), rows(list, R.id.txtTotalAmnt_PFuel));
    }
}
