/*
 * Robolectric tests for the public and personal notification lists and for push messages. The list
 * tests open the screen through the drawer and drive paging by scrolling the RecyclerView to its
 * last row. They count the "/PublicNotifications" requests that SERVER recorded after a starting
 * index. The push tests hand a data map straight to PorscheFirebaseMessagingService and read the
 * notification posted with id 0. They then either replay the notification's tap intent or answer
 * the in-app dialog. Every test ends with AppTestSupport.reset.
 */
package tr.com.cyriro.porsche;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tr.com.cyriro.porsche.notification.PorscheFirebaseMessagingService;
import tr.com.cyriro.porsche.scenes.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 and 16: the notification lists and push messages; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    // ---- jobs

    @Test
    public void generalNotificationsLoadPagesOfTenAsTheListScrolls() {
        MainActivity activity = AppTestSupport.openMenu(R.id.generalNotifications);
        RecyclerView list = AppTestSupport.view(activity, R.id.recycler_notifications);
        String screen = AppTestSupport.screenText();
        // The screen text must hold the list title, then the first row's title and body, each on
        // its own line.
        assertTrue(screen, screen.contains(activity.getString(R.string.notifications_u) + "\nDuyuru 1\nGenel duyuru 1\n"));
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the last row asks for the next page; the server has twelve public notices,
        // so the second page adds two and the count becomes 12.
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());
        // A page shorter than ten ends paging, so this scroll loads nothing more;
        // pagingStopsAfterAShortPage checks this by counting requests.
        scrollToEnd(list);
        assertTrue(AppTestSupport.screenText().contains("Duyuru 12\n"));
    }

    @Test
    public void personalNotificationsOpenFromTheProfile() {
        MainActivity activity = openPersonalNotifications("ayse@example.com", "secret1");
        String screen = AppTestSupport.screenText();
        // The personal list shows under its own title, and no public notice appears in it.
        assertTrue(screen, screen.contains(activity.getString(R.string.special_to_me_u) + "\nBildirim 1001-1\n"));
        assertFalse(screen.contains("Duyuru 1\n"));
    }

    @Test
    public void pushMessageNotifiesAndItsIntentOpensTheListFromADialog() {
        Context app = AppTestSupport.app();
        // Type "2" posts a notification with no login; type "1" needs a member and type "3" is
        // dropped, as the rules test below shows.
        push("Kampanya", "Yeni kampanya", "2");
        Notification notification = shownNotification(app);
        assertEquals("Kampanya", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Yeni kampanya", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The saved intent of the PendingIntent is what a tap would deliver; MainActivity started
        // with it must bring up the dialog with the same title and body.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        MainActivity activity = controller.get();
        AppTestSupport.settle();
        clickOk("Kampanya", "Yeni kampanya");
        assertTrue(AppTestSupport.screenText().contains(activity.getString(R.string.notifications_u) + "\nDuyuru 1\n"));
        // A turned screen doesn't ask about the handled notification again.
        controller.recreate();
        AppTestSupport.settle();
        // Had the recreated activity asked again, the latest dialog would be a new one that is
        // showing; the dialog answered above has already been closed by its OK.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- rules

    @Test
    public void pagingStopsAfterAShortPage() {
        // Requests made before the screen opens are skipped by starting the count at this index.
        int before = AppTestSupport.SERVER.requests.size();
        MainActivity activity = AppTestSupport.openMenu(R.id.generalNotifications);
        RecyclerView list = AppTestSupport.view(activity, R.id.recycler_notifications);
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());
        // One request is made per page: the first page of ten and the second of two. The short
        // page ends paging, so the second scroll sends none.
        assertEquals(2, count(before, "/PublicNotifications"));
    }

    @Test
    public void pullToRefreshLoadsTheFirstPageAgain() {
        MainActivity activity = AppTestSupport.openMenu(R.id.generalNotifications);
        RecyclerView list = AppTestSupport.view(activity, R.id.recycler_notifications);
        // Loads page two, so the refresh below can show the list going back down to ten rows.
        scrollToEnd(list);
        list.scrollToPosition(0);
        AppTestSupport.settle();
        int before = AppTestSupport.SERVER.requests.size();
        AppTestSupport.swipe(AppTestSupport.view(activity, R.id.swipe_refresh_layout), "down");
        // The refresh asks for the first page once and replaces the rows rather than adding to
        // them, so 12 rows become 10; the spinner is stopped afterwards.
        assertEquals(1, count(before, "/PublicNotifications"));
        assertEquals(10, list.getAdapter().getItemCount());
        assertFalse(((SwipeRefreshLayout) AppTestSupport.view(activity, R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void noNotificationsShowTheEmptyView() {
        // A random address keeps this member apart from any that the shared server already holds;
        // the id grows with each member added.
        String email = "bos-" + UUID.randomUUID() + "@example.com";
        JsonObject member = new JsonObject();
        member.addProperty("MemberID", String.valueOf(5000 + AppTestSupport.SERVER.members.size()));
        member.addProperty("Email", email);
        member.addProperty("Password", "secret3");
        AppTestSupport.SERVER.members.add(member);
        MainActivity activity = openPersonalNotifications(email, "secret3");
        // With no personal notifications, the empty view is shown and no RecyclerView with that id
        // is in the view hierarchy.
        assertTrue(AppTestSupport.view(activity, R.id.emptyView).isShown());
        assertTrue(AppTestSupport.views(activity, R.id.recycler_notifications).isEmpty());
    }

    @Test
    public void personalPushesNeedALoginAndOtherTypesAreDropped() {
        Context app = AppTestSupport.app();
        push("Özel", "Size özel", "1");
        push("Başka", "Bilinmeyen tür", "3");
        // Neither push posts anything while logged out: type "1" needs a member, and type "3" is
        // not a known type.
        assertNull(shownNotification(app));

        MainActivity activity = AppTestSupport.launch();
        logIn(activity, "ayse@example.com", "secret1");
        push("Özel", "Size özel", "1");
        // Once logged in, the same type-1 push posts a notification.
        assertEquals("Özel", shownNotification(app).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The app is open: the in-app broadcast shows the dialog, whose OK opens the personal list.
        AppTestSupport.settle();
        clickOk("Özel", "Size özel");
        assertTrue(AppTestSupport.screenText().contains(activity.getString(R.string.special_to_me_u) + "\nBildirim 1001-1\n"));
    }

    // ---- helpers

    /** Hands a data message to the messaging service, as the push service does. */
    private static void push(String title, String body, String type) {
        // The keys h, d and t carry the title, body and type; the service is created fresh and its
        // onMessageReceived is called directly.
        Map<String, String> data = new HashMap<>();
        data.put("h", title);
        data.put("d", body);
        data.put("t", type);
        Robolectric.buildService(PorscheFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static Notification shownNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 0; the result is null when none has been
        // posted, which the rules test relies on.
        return shadowOf(manager).getNotification(0);
    }

    private static void clickOk(String title, String body) {
        // The newest dialog must be the one about this message, shown with the title and body on
        // consecutive lines, before OK is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppTestSupport.screenText().contains(title + "\n" + body + "\n"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
    }

    private static MainActivity openPersonalNotifications(String email, String password) {
        // Logs in; then the drawer's login row, which after login opens the profile, leads to the
        // private notifications entry.
        MainActivity activity = AppTestSupport.launch();
        logIn(activity, email, password);
        AppTestSupport.click(activity, R.id.toolbarMenu);
        AppTestSupport.click(activity, R.id.login);
        AppTestSupport.click(activity, R.id.privateNotifications);
        return activity;
    }

    private static void logIn(MainActivity activity, String email, String password) {
        AppTestSupport.click(activity, R.id.toolbarMenu);
        AppTestSupport.click(activity, R.id.login);
        AppTestSupport.type(activity, R.id.email, email);
        AppTestSupport.type(activity, R.id.password, password);
        // The login screen's submit button shares the drawer row's id, so clicking that id again
        // submits the typed credentials.
        AppTestSupport.click(activity, R.id.login);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last index, for example 9 in a ten-row list, is what makes the screen
        // ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.settle();
    }

    private static int count(int from, String path) {
        int count = 0;
        // Only requests recorded from index from onward are counted, and each must equal path
        // exactly.
        for (String request : AppTestSupport.SERVER.requests.subList(from, AppTestSupport.SERVER.requests.size())) {
            count += request.equals(path) ? 1 : 0;
        }
        return count;
    }
}
