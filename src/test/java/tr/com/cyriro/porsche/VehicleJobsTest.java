/*
 * Robolectric tests for a member's vehicle features and the rules behind them. These are the
 * vehicle list, adding a vehicle, recalls, service history split into two tabs, the appointment
 * form and the emergency map. Members are logged in or created by calling RemoteProcedureProxy
 * directly with a null callback. Screens are reached through the drawer, and waitFor holds the
 * test until the needed views appear. Rule tests also call TurkuazProxy and
 * TurkuazProxyDataManager directly and check what SERVER recorded. Random emails, chassis numbers
 * and notes keep each test's records apart on that shared server.
 */
package tr.com.cyriro.porsche;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.scenes.main.MainActivity;
import tr.com.cyriro.turkuaz.datamanager.TurkuazProxyDataManager;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazVehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.cyriro.porsche.AppTestSupport.click;
import static tr.com.cyriro.porsche.AppTestSupport.launch;
import static tr.com.cyriro.porsche.AppTestSupport.screenText;
import static tr.com.cyriro.porsche.AppTestSupport.settle;
import static tr.com.cyriro.porsche.AppTestSupport.type;
import static tr.com.cyriro.porsche.AppTestSupport.view;
import static tr.com.cyriro.porsche.AppTestSupport.views;
import static tr.com.cyriro.porsche.AppTestSupport.waitFor;

/** The member's vehicle jobs (my vehicles, add vehicle, service actions and history, appointment, emergency), then their rules. */
@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {
    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /** Logs in through the app's own call, as the login screen does. */
    private static MainActivity loginAs(String email, String password) {
        MainActivity activity = launch();
        // The callback is null: only the app's own reaction to the login is checked, after settle.
        RemoteProcedureProxy.getInstance(activity).login(email, password, null);
        settle();
        return activity;
    }

    /** A new member, signed up (and so logged in) through the app's own call. */
    private static MainActivity newMember() {
        MainActivity activity = launch();
        // Eight characters of a random UUID give a fresh address, so the sign-up does not meet an
        // existing member.
        String email = "m" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        RemoteProcedureProxy.getInstance(activity).createMember("Deniz", "Kara", email, "secret9", "+90 535 000 00 00", null);
        settle();
        return activity;
    }

    private static String newChassis() {
        // Eleven fixed characters plus six zero-padded digits make 17; for example, 42 becomes
        // TSTZZZ99ZRS000042. The random part keeps added vehicles apart.
        return String.format("TSTZZZ99ZRS%06d", (int) (Math.random() * 1_000_000));
    }

    /** Side menu, "My vehicles", until the list or the empty state shows. */
    private static void openMyVehicles(MainActivity activity) {
        click(activity, R.id.toolbarMenu);
        click(activity, R.id.myPorsche);
        // Either the vehicle area or the no-vehicles view ends the wait, so the same helper serves
        // members with and without vehicles.
        waitFor(() -> !views(activity, R.id.vehicleArea).isEmpty() || !views(activity, R.id.noVehicles).isEmpty());
    }

    /** The latest dialog's message, the dialog then closed. */
    private static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read before dismissing, so it comes from the dialog as it was shown.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        settle();
        return message;
    }

    private static void pick(int id, MainActivity activity, String item) {
        click(activity, id);
        // Clicking the field opens its chooser; the item is then tapped by its shown text.
        AppTestSupport.tap(item);
    }

    private static void pickDate(MainActivity activity, Calendar day) {
        click(activity, R.id.date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is passed as Calendar's zero-based month, which DatePicker.updateDate also
        // expects.
        dialog.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static List<String> texts(View view, List<String> found) {
        // Depth-first: a non-empty TextView's text is added before the texts of its children, so
        // rows come out in layout order; the loop only runs for ViewGroups.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The rows of the service history tab at this position. */
    private static List<String> tab(MainActivity activity, int position) {
        ViewPager pager = view(activity, R.id.pager);
        // instantiateItem gives the fragment for that position, and its view is searched, so a tab
        // can be read without switching to it.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return texts(page.getView(), new ArrayList<>());
    }

    private static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        // Keeps the current time of day and moves the date by the given number of days.
        day.add(Calendar.DAY_OF_YEAR, days);
        return day;
    }

    @Test
    public void myVehiclesListsActiveBrandVehiclesWithModelImages() {
        MainActivity activity = loginAs("ayse@example.com", "secret1");
        openMyVehicles(activity);
        String text = screenText();
        // Each vehicle row reads as the plate followed by the model name in brackets.
        assertTrue(text, text.contains("34 ABC 123 (Coupe S)") && text.contains("06 XYZ 42 (SUV Hybrid)"));
        ImageView image = view(activity, R.id.image);
        // The image arrives later, so the test waits for a drawable instead of checking at once.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void emergencyFollowsTheMemberAcrossLogoutAndLogin() {
        MainActivity activity = loginAs("ayse@example.com", "secret1");
        // The emergency button shows for a member with vehicles, goes away on logout, and comes
        // back with the next login.
        assertFalse(views(activity, R.id.emergency).isEmpty());
        DataManager.getInstance(activity).logout();
        settle();
        assertTrue(views(activity, R.id.emergency).isEmpty());
        RemoteProcedureProxy.getInstance(activity).login("ayse@example.com", "secret1", null);
        settle();
        assertFalse(views(activity, R.id.emergency).isEmpty());
    }

    @Test
    public void myVehiclesWithoutVehiclesShowsEmptyState() {
        MainActivity activity = loginAs("mehmet@example.com", "secret2");
        // This member has no vehicles: there is no emergency button, and the list shows its empty
        // state.
        assertTrue(views(activity, R.id.emergency).isEmpty());
        openMyVehicles(activity);
        assertTrue(views(activity, R.id.vehicleArea).isEmpty());
        assertFalse(views(activity, R.id.noVehicles).isEmpty());
    }

    @Test
    public void addVehicleThenItShowsInMyVehicles() {
        MainActivity activity = newMember();
        openMyVehicles(activity);
        click(activity, R.id.addVehicle);
        String chassis = newChassis();
        type(activity, R.id.chassis, chassis);
        // With the plate empty, the plate error comes first, before the chassis is checked.
        click(activity, R.id.send);
        assertEquals(activity.getString(R.string.error_licence_plate), alert());
        type(activity, R.id.licencePlate, "34 YEN 99");
        // Dropping the first character leaves 16 characters, which is refused as a chassis.
        type(activity, R.id.chassis, chassis.substring(1));
        click(activity, R.id.send);
        assertEquals(activity.getString(R.string.error_invalid_chassis), alert());
        type(activity, R.id.chassis, chassis);
        click(activity, R.id.send);
        // A valid plate and a 17-character chassis are accepted and confirmed by a toast; the
        // vehicle then appears in the list.
        assertEquals(activity.getString(R.string.add_new_vehicle_success), ShadowToast.getTextOfLatestToast());
        openMyVehicles(activity);
        assertTrue(screenText().contains("34 YEN 99 (Coupe S)"));
    }

    @Test
    public void serviceActionsListTheVehiclesRecalls() {
        MainActivity activity = loginAs("ayse@example.com", "secret1");
        openMyVehicles(activity);
        click(activity, R.id.serviceActions);
        waitFor(() -> !views(activity, R.id.recyclerView).isEmpty());
        String text = screenText();
        // A recall title, its code and a second recall all appear.
        assertTrue(text, text.contains("Yakıt pompası kontrolü") && text.contains("RC-2025-01") && text.contains("Yazılım güncellemesi"));
    }

    @Test
    public void serviceActionsWithoutRecallsShowEmptyView() {
        MainActivity activity = newMember();
        // The random chassis matches no recall on the server, so the actions screen shows its
        // empty view and no list.
        RemoteProcedureProxy.getInstance(activity).addNewVehicle("35 BOS 1", newChassis(), null);
        settle();
        openMyVehicles(activity);
        click(activity, R.id.serviceActions);
        waitFor(() -> !views(activity, R.id.emptyView).isEmpty());
        assertTrue(views(activity, R.id.recyclerView).isEmpty());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void serviceHistoryRowOpensWorkOrderStatus() {
        MainActivity activity = loginAs("ayse@example.com", "secret1");
        openMyVehicles(activity);
        click(activity, R.id.serviceHistory);
        // Waits until the first tab holds the order number, then opens that row by clicking the
        // title's parent.
        waitFor(() -> tab(activity, 0).contains("IE-2024-0155"));
        for (View title : views(activity, R.id.title)) {
            if ("IE-2024-0155".equals(((TextView) title).getText().toString())) {
                ((View) title.getParent()).performClick();
            }
        }
        settle();
        String text = screenText();
        // The status screen must show the adviser label and name, the phone number and each of the
        // other order fields listed here.
        for (String field : new String[]{activity.getString(R.string.servis_danismani), "Can Kaya", "0212 555 10 12",
                "D01", "Ayşe Yılmaz", "18.09.2024", "Araç Kilometresi", "21,4"}) {
            assertTrue(field + " in\n" + text, text.contains(field));
        }
    }

    @Test
    public void appointmentIsSentWithTheVehiclesPlate() {
        MainActivity activity = loginAs("ayse@example.com", "secret1");
        openMyVehicles(activity);
        click(activity, R.id.onlineAppointment);
        pick(R.id.city, activity, "İstanbul");
        pick(R.id.dealer, activity, "Anadolu Yakası");
        pickDate(activity, inDays(3));
        // A random note picks out this test's appointment among the others the shared server
        // holds; the last match is kept.
        String note = "Fren sesi " + UUID.randomUUID();
        type(activity, R.id.note, note);
        click(activity, R.id.send);
        assertEquals(activity.getString(R.string.randevu_talebiniz_gonderildi), ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = null;
        for (Map<String, String> appointment : AppTestSupport.SERVER.appointments) {
            if (note.equals(appointment.get("RandevuNotu"))) sent = appointment;
        }
        assertNotNull(sent);
        // The plate is the vehicle's, 34 ABC 123, though the form never typed it; the type sent is
        // the maintenance label.
        assertEquals("34 ABC 123", sent.get("Plaka"));
        assertEquals("Anadolu Yakası", sent.get("BayiAdi"));
        assertEquals(activity.getString(R.string.bakim), sent.get("RandevuTipi"));
        assertEquals("ayse@example.com", sent.get("Email"));
    }

    @Test
    public void emergencySendsTheLocationAndDials() {
        // Location permission is granted before login so that the emergency screen can use a fix.
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = loginAs("ayse@example.com", "secret1");
        waitFor(() -> !views(activity, R.id.emergency).isEmpty());
        click(activity, R.id.emergency);
        // The fix is given after the screen opens, and one pin is placed for it.
        AppTestSupport.gpsFix(40.9901, 29.0292);
        settle();
        GoogleMap map = AppTestSupport.map(activity);
        assertEquals(1, map.getMarkers().size());
        // Clicking the pin sends the position; the last recorded coordinate must carry the
        // member's email and the fix as text.
        map.clickMarker(map.getMarkers().get(0));
        settle();
        assertEquals(activity.getString(R.string.emergency_succes_message), alert());
        Map<String, String> sent = AppTestSupport.SERVER.coordinates.get(AppTestSupport.SERVER.coordinates.size() - 1);
        assertEquals("ayse@example.com", sent.get("Email"));
        assertEquals("40.9901", sent.get("latitude"));
        assertEquals("29.0292", sent.get("longitude"));
        click(activity, R.id.police);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The police button opens the dialler with 155 and does not place the call.
        assertEquals("tel:155", dial.getDataString());
    }

    // The rules the jobs rest on.

    @Test
    public void vehiclesKeepOnlyThoseOfTheBrandWithoutEndDate() {
        // The token count before login; exactly one more is expected at the end.
        int tokens = AppTestSupport.SERVER.tokens.size();
        MainActivity activity = loginAs("ayse@example.com", "secret1");
        List<String> chassis = new ArrayList<>();
        // The callback adds each vehicle's chassis, and waitFor holds until it has run.
        TurkuazProxy.getInstance(activity).getVehicles((vehicles, e) -> {
            for (TurkuazVehicle vehicle : vehicles) chassis.add(vehicle.chassis);
        });
        waitFor(() -> !chassis.isEmpty());
        // Of four: one of brand V and one with an end date are left out.
        assertEquals(Arrays.asList("TSTZZZ99ZNS100001", "TSTZZZ9YZPS200002"), chassis);
        assertTrue(TurkuazProxy.getInstance(activity).hasVehicles());
        // The gateway answered 401 until the app logged in to it, once, and replayed the calls.
        assertEquals(tokens + 1, AppTestSupport.SERVER.tokens.size());
    }

    @Test
    public void workOrdersOfTheVehicleWithTheConfiguredStatusSplitIntoServiceAndMaintenance() {
        MainActivity activity = loginAs("ayse@example.com", "secret1");
        openMyVehicles(activity);
        click(activity, R.id.serviceHistory);
        waitFor(() -> !tab(activity, 0).isEmpty());
        // Open orders (IE-2026-0007) and another chassis's (AN-2025-0310) are left out.
        assertEquals(Arrays.asList("IE-2024-0155"), tab(activity, 0));
        // The second tab holds the maintenance rows, such as "yıllık bakım1" and "km30000".
        assertEquals(Arrays.asList("yıllık bakım1", "km30000"), tab(activity, 1));
    }

    @Test
    public void workOrdersFillThePagesRestoredAfterTheProcessWasGone() {
        MainActivity activity = loginAs("ayse@example.com", "secret1");
        openMyVehicles(activity);
        click(activity, R.id.serviceHistory);
        Bundle saved = new Bundle();
        // Saving state, finishing and resetting stands for the process going away. The new
        // activity is set up with the same intent and the saved bundle, so its fragments come back
        // from that state.
        new Instrumentation().callActivityOnSaveInstanceState(activity, saved);
        activity.finish();
        AppTestSupport.reset();
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup(saved).get();
        waitFor(() -> !tab(restored, 0).isEmpty());
        // The restored pages must be filled by a new fetch.
        assertEquals(Arrays.asList("yıllık bakım1", "km30000"), tab(restored, 1));
    }

    @Test
    public void workOrdersThatFailedCanBeAskedForAgainFromTheirCallback() {
        MainActivity activity = newMember();
        List<Boolean> answers = new ArrayList<>();
        TurkuazProxyDataManager orders = TurkuazProxyDataManager.getInstance(activity);
        // For a new member both answers are false; the second request is made from inside the
        // first callback and must still get its own answer.
        orders.getTurkuazCustomerWorkOrdes((workOrders, success) -> {
            answers.add(success);
            orders.getTurkuazCustomerWorkOrdes((again, successAgain) -> answers.add(successAgain));
        });
        waitFor(() -> answers.size() == 2);
        // Both requests were answered, in order, and both with false.
        assertEquals(Arrays.asList(false, false), answers);
    }

    @Test
    public void appointmentRefusesEachMissingFieldInTurn() {
        MainActivity activity = loginAs("ayse@example.com", "secret1");
        openMyVehicles(activity);
        int sent = AppTestSupport.SERVER.appointments.size();
        click(activity, R.id.onlineAppointment);
        click(activity, R.id.send);
        // With nothing chosen, sending names the missing dealer first.
        assertEquals(activity.getString(R.string.error_appointment_dealer), alert());
        click(activity, R.id.date);
        // The date field refuses to open before a dealer is picked.
        assertEquals(activity.getString(R.string.lutfen_once_bir_yetkili_satici_seciniz), alert());
        click(activity, R.id.city);
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ankara", cities.getListView().getAdapter().getItem(0).toString());
        // The city list has three entries, with Ankara first.
        assertEquals(3, cities.getListView().getAdapter().getCount());
        cities.dismiss();
        pick(R.id.dealer, activity, "İzmir");
        // Picking a dealer fills the city field with that dealer's city.
        assertEquals("İzmir", ((TextView) view(activity, R.id.city)).getText().toString());
        click(activity, R.id.send);
        // With a dealer chosen, the missing date is the next refusal.
        assertEquals(activity.getString(R.string.error_appointment_date), alert());
        // Days from tomorrow to a year after it can be picked.
        click(activity, R.id.date);
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        long now = System.currentTimeMillis(), day = 24 * 3600_000L;
        // day is 86,400,000 ms, and now is read after the dialog opened, so the minimum must lie
        // within one minute before now plus a day: tomorrow at about the current time.
        assertTrue(picker.getMinDate() > now + day - 60_000 && picker.getMinDate() <= now + day);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(picker.getMinDate());
        max.add(Calendar.YEAR, 1);
        // The maximum is one calendar year after the minimum.
        assertEquals(max.getTimeInMillis(), picker.getMaxDate());
        ShadowDialog.getLatestDialog().dismiss();
        pickDate(activity, inDays(1));
        // A note made only of spaces counts as missing.
        type(activity, R.id.note, "   ");
        click(activity, R.id.send);
        assertEquals(activity.getString(R.string.error_appointment_note), alert());
        // No refused form reached the server.
        assertEquals(sent, AppTestSupport.SERVER.appointments.size());
    }
}
