/*
 * Robolectric tests for the app's start and its side menu. A first start registers the device with
 * SERVER and caches the vehicle models. A second start after a member was saved restores that
 * member. Each drawer row opens its screen or its web page, and back follows first the drawer and
 * then the fragment back stack. The helpers open the drawer and pick a row, read the fragment in
 * the content container, and find this install's device record on the server by the id kept in
 * SharedPref.
 */
package tr.com.cyriro.porsche;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.datamanager.SharedPref;
import tr.com.cyriro.porsche.scenes.authentication.LoginFragment;
import tr.com.cyriro.porsche.scenes.boutique.BoutiqueFragment;
import tr.com.cyriro.porsche.scenes.communicate.CommunicateFragment;
import tr.com.cyriro.porsche.scenes.connect.ConnectFragment;
import tr.com.cyriro.porsche.scenes.main.HomePageFragment;
import tr.com.cyriro.porsche.scenes.main.MainActivity;
import tr.com.cyriro.porsche.scenes.main.WebViewActivity;
import tr.com.cyriro.porsche.scenes.models.ModelsFragment;
import tr.com.cyriro.porsche.scenes.multimedia.MultimediaTabFragment;
import tr.com.cyriro.porsche.scenes.news.NewsFragment;
import tr.com.cyriro.porsche.scenes.notification.NotificationFragment;
import tr.com.cyriro.porsche.scenes.porschecenters.PorscheCentersFragment;
import tr.com.cyriro.porsche.scenes.porscheprinciple.PorschePrincipleTabFragment;
import tr.com.cyriro.porsche.scenes.profile.ProfileTabFragment;
import tr.com.cyriro.porsche.scenes.tequipment.TequipmentFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.cyriro.porsche.AppTestSupport.SERVER;
import static tr.com.cyriro.porsche.AppTestSupport.click;
import static tr.com.cyriro.porsche.AppTestSupport.launch;
import static tr.com.cyriro.porsche.AppTestSupport.views;

/** Start (jobs.md §1) and the side menu (§2). */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Runs after every test, so the next test starts from whatever AppTestSupport.reset restores;
     * the restart in the first test also calls it mid-test.
     */
    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /** The device as the server last got it from insertNewDevice. */
    private static Map<String, String> device() {
        // The id this install saved; the server's device record is matched on it through its
        // deviceCode field.
        String code = SharedPref.getInstance(AppTestSupport.app()).getDeviceId();
        // Takes the first matching record, or null when none was sent, so a caller that reads a
        // field from the result then fails with a NullPointerException.
        return SERVER.devices().stream().filter(d -> code.equals(d.get("deviceCode"))).findFirst().orElse(null);
    }

    /**
     * The rows sit in the drawer, so the toolbar's menu button is clicked first to open it; row is
     * the view id of the row to pick.
     */
    static void menu(MainActivity activity, int row) {
        click(activity, R.id.toolbarMenu);
        click(activity, row);
    }

    /**
     * The fragment now held by the content container, where the menu screens are placed.
     */
    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void startFetchesModelsSendsTokenAndRestoresSavedMember() {
        // setup takes the activity through create, start and resume, using the intent that the
        // app's own newIntent builds.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(AppTestSupport.app())).setup();
        AppTestSupport.settle();
        MainActivity activity = first.get();
        // One login row in the drawer means no member is signed in yet.
        assertEquals(1, views(activity, R.id.login).size());
        Map<String, String> device = device();
        // The device record carries the token that FirebaseInstanceId gives, and an empty userId
        // while nobody is logged in.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("token"));
        assertEquals("", device.get("userId"));
        // A one-element array lets the lambda set the result; the assertion straight after
        // registering only passes if the callback has already run with a non-empty list, so the
        // start must already have fetched and cached the models.
        boolean[] cached = {false};
        DataManager.getInstance(activity).addPorscheVehicleModelsCallback((models, success) -> cached[0] = success && !models.isEmpty());
        assertTrue(cached[0]);
        click(activity, R.id.toolbarMenu);
        // With no member, the drawer header shows the login label in place of a name.
        assertEquals(activity.getString(R.string.giris_yap_u), name(activity));

        // A member saved by an earlier run is restored by the next start of the process.
        SharedPref.getInstance(activity).saveCrypt("user", "{\"MemberID\":\"1002\",\"Name\":\"Mehmet\",\"Surname\":\"Demir\","
                + "\"FullName\":\"Mehmet Demir\",\"Email\":\"mehmet@example.com\",\"Password\":\"secret2\"}");
        // Tearing the first activity down, resetting and launching again stands for a new process;
        // the test needs the saved user to outlive the reset.
        first.pause().stop().destroy();
        AppTestSupport.reset();
        activity = launch();
        assertEquals(1, AppTestSupport.windows().size());
        // The restored member hides the login row, and the device is sent again, now carrying the
        // member's id 1002.
        assertTrue(views(activity, R.id.login).isEmpty());
        assertEquals("1002", device().get("userId"));
        click(activity, R.id.toolbarMenu);
        assertEquals("Mehmet Demir", name(activity));
    }

    /**
     * Reads the text of the drawer header's name view; both callers open the drawer first.
     */
    private static String name(MainActivity activity) {
        return AppTestSupport.<TextView>view(activity, R.id.userFullName).getText().toString();
    }

    @Test
    public void sideMenuRowsOpenTheirScreensAndBackFollowsTheBackStack() {
        MainActivity activity = launch();
        // Each pair is a drawer row id and the exact fragment class it must show; campaigns and
        // porscheNews both lead to NewsFragment.
        Object[][] rows = {{R.id.login, LoginFragment.class}, {R.id.generalNotifications, NotificationFragment.class},
                {R.id.aboutPorsche, PorschePrincipleTabFragment.class}, {R.id.models, ModelsFragment.class},
                {R.id.accessory, TequipmentFragment.class}, {R.id.boutique, BoutiqueFragment.class},
                {R.id.multimedya, MultimediaTabFragment.class}, {R.id.campaigns, NewsFragment.class},
                {R.id.porscheNews, NewsFragment.class}, {R.id.porscheCenters, PorscheCentersFragment.class},
                {R.id.share, ConnectFragment.class}, {R.id.contact, CommunicateFragment.class},
                {R.id.homePage, HomePageFragment.class}};
        for (Object[] row : rows) {
            menu(activity, (Integer) row[0]);
            assertEquals(row[1], screen(activity).getClass());
            // Each menu screen is the only entry of the back stack.
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
        // These two rows start WebViewActivity and do not replace the content;
        // getNextStartedActivity takes each intent off the queue, so each pass checks the intent
        // its own click started.
        for (int row : new int[]{R.id.carConfigurator, R.id.secondHand}) {
            menu(activity, row);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        }
        // Logged in, the login row opens the profile and "my vehicles" shows (3, 4).
        AccountJobsTest.logIn(activity, "ayse@example.com", "secret1");
        menu(activity, R.id.myPorsche);
        assertEquals(ProfileTabFragment.class, screen(activity).getClass());
        menu(activity, R.id.login);
        // After login, the login row leads to a screen that shows the member's email.
        assertTrue(AppTestSupport.screenText().contains("ayse@example.com"));

        // Back closes an open drawer first; a screen added over home goes back to home; home's back finishes.
        menu(activity, R.id.homePage);
        // With home shown and the drawer open, the first back only closes the drawer, so the
        // activity does not finish.
        click(activity, R.id.toolbarMenu);
        activity.onBackPressed();
        AppTestSupport.settle();
        assertFalse(activity.isFinishing());
        // A view with the models id is still found after the drawer closes; clicking it adds a
        // screen over home, giving two back-stack entries where a drawer pick keeps one.
        assertFalse(views(activity, R.id.models).isEmpty());
        click(activity, R.id.models);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Back pops that entry and home is in the content container again; one more back on home
        // finishes the activity.
        activity.onBackPressed();
        AppTestSupport.settle();
        assertEquals(HomePageFragment.class, screen(activity).getClass());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
