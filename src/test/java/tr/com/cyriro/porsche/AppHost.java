/*
 * Drives the app as a scripted session under Robolectric. run() opens the launcher activity, then
 * passes each command line to run(words, line) and reports the result through show(). The field
 * stack stands in for Android's back stack, and only open() and close() push or pop it; each of
 * them also pauses, hides or brings back the activity below. show() always calls follow() first,
 * so the printed text and the PNG reflect the settled state. The seen fields and asked carry state
 * from one command to the next, so each permission request, notification and toast is reported
 * once.
 */
package tr.com.cyriro.porsche;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start here: boots the application the manifest declares in Robolectric, launches its launcher
 * activity, and then does the host's part of a person's input from a commands file (-Dcommands=FILE), one per
 * line: click ID [N], tap ID-OR-TEXT [N], swipe ID left|right|up|down, type ID TEXT, back, allow, deny,
 * marker N, notification, location LAT LNG, push KEY=VALUE..., wait, shot, quit. After the start and each command
 * it prints what the system shows (activities opened, intents that leave the app, permission requests,
 * notifications, toasts), the texts on screen with what the views that draw nothing here hold (map pins, web page,
 * video, PDF), and writes a PNG of all windows under target/app-host/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final File out = new File("target/app-host");
    /**
     * Incremented after each PNG is written, so files are named 00.png, 01.png and so on in the
     * order show() runs; the hundred and first is named 100.png.
     */
    private int shots;
    /** The app's activities as Android stacks them, the one on screen last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Set first in run(); every other method reads it.
     */
    private Application app;
    /**
     * The request the next allow or deny answers: follow() sets it when a new request appears, and
     * answer() clears it.
     */
    private ShadowActivity.PermissionsRequest asked;
    /**
     * A request that is still the last one after later commands is found here and not printed
     * again.
     */
    private final Set<ShadowActivity.PermissionsRequest> seenRequests = new HashSet<>();
    private final Set<Object> seenNotifications = new HashSet<>();
    /**
     * Index into the app's list of shown toasts; every toast before it has already been printed.
     */
    private int seenToasts;

    public static void main(String[] args) {
        // Running the class through JUnit lets the Robolectric runner build the sandbox that run()
        // needs; the exit code is 1 if the test failed.
        List<Failure> failures = JUnitCore.runClasses(AppHost.class).getFailures();
        for (Failure failure : failures) {
            System.err.println(failure.getTrace());
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Calling into AppTestSupport initializes that class first, so its stub server is running
        // and the base URLs are set before the application starts.
        app = AppTestSupport.app();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity answering MAIN/LAUNCHER in this package; get(0) throws if there
        // is none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // An explicit class name is set because open() loads the activity class from the intent's
        // component.
        open(launcher.setClassName(app, info.activityInfo.name));
        out.mkdirs();
        show("start");
        // Without -Dcommands, only the start screen is reported.
        String commands = System.getProperty("commands", "");
        if (commands.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(commands))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            // The split yields at most three words, so the last one keeps its spaces: "type search
            // hello world" gives type, search and "hello world".
            run(line.split("\\s+", 3), line);
            show(line);
            // A back or finish that empties the stack ends the session, because activity() cannot
            // work on an empty list.
            if (stack.isEmpty()) {
                System.out.println("The app has closed.");
                break;
            }
        }
    }

    private Activity activity() {
        // Throws when the stack is empty, which is why callers check stack.isEmpty() first.
        return stack.get(stack.size() - 1).get();
    }

    private void run(String[] words, String line) throws Exception {
        Activity activity = activity();
        switch (words[0]) {
            case "click": {
                List<View> views = AppTestSupport.views(activity, id(words[1]));
                // N picks among the shown views with that id across all windows, top window first;
                // performClick skips touch handling and does not check whether the view is on
                // screen.
                views.get(words.length > 2 ? Integer.parseInt(words[2]) : 0).performClick();
                break;
            }
            case "tap": {
                // tap ID-OR-TEXT [N]: a text may have spaces; a number at the end picks the n-th.
                String target = line.substring(3).trim();
                int n = 0;
                // Example: "tap Save 2" gives the target "Save" and n 2, while "tap Buy now" keeps
                // "Buy now" whole with n 0.
                if (target.matches(".*\\s\\d+")) {
                    n = Integer.parseInt(target.substring(target.lastIndexOf(' ') + 1));
                    target = target.substring(0, target.lastIndexOf(' '));
                }
                // A target that names an id in the app or the platform is looked up by id,
                // otherwise by exact text, so a text that equals an id name is treated as the id.
                int id = idOrZero(target);
                List<View> views = AppTestSupport.onScreen(id != 0 ? AppTestSupport.views(activity, id) : AppTestSupport.views(target));
                if (views.size() <= n) {
                    throw new IllegalArgumentException("no shown view or text " + target);
                }
                AppTestSupport.tap(views.get(n));
                break;
            }
            case "swipe":
                // The direction must be left, right, up or down; any other word makes the lookup
                // index in swipe() -1 and the call fails.
                AppTestSupport.swipe(AppTestSupport.view(activity, id(words[1])), words[2]);
                break;
            case "type":
                // Without a text, the field is cleared.
                AppTestSupport.type(activity, id(words[1]), words.length > 2 ? words[2] : "");
                break;
            case "back":
                back();
                break;
            case "allow":
            case "deny":
                answer(words[0].equals("allow"));
                break;
            case "marker": {
                GoogleMap map = AppTestSupport.map((FragmentActivity) activity);
                // N indexes getMarkers() in the same order that undrawn() numbers the pins.
                map.clickMarker(map.getMarkers().get(Integer.parseInt(words[1])));
                break;
            }
            case "notification":
                tapNotification();
                break;
            case "location":
                AppTestSupport.gpsFix(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                break;
            case "push":
                push(words);
                break;
            // These do nothing here: show() runs after every command, settles the app and writes a
            // screenshot.
            case "wait":
            case "shot":
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + words[0]);
        }
    }

    private int idOrZero(String name) {
        // getIdentifier returns 0 when the name is unknown, so zero means not found.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // A dialog's buttons carry the platform's ids (button1 is the positive one).
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    private int id(String name) {
        int id = idOrZero(name);
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    /** Back goes to the top window: a dialog closes, else the activity handles it. */
    private void back() {
        List<View> windows = AppTestSupport.windows();
        View top = windows.get(windows.size() - 1);
        // Windows are listed with the top one last; when the top is not this activity's decor, it
        // is a dialog or popup, and that window gets the key press.
        if (top == activity().getWindow().getDecorView()) {
            activity().onBackPressed();
        } else {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    // ---- the activity stack, as Android keeps it

    /** Opens one of the app's activities on top, or hands the intent to the one it clears the stack down to. */
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Example: with stack [Main, List, Detail] and a CLEAR_TOP intent for Main, Detail and
        // List are closed. With SINGLE_TOP as well, Main gets the intent through newIntent;
        // without it, Main is closed too and a fresh instance is pushed. isInstance also matches
        // subclasses.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (type.isInstance(stack.get(i).get())) {
                    while (stack.size() > i + 1) {
                        close();
                    }
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        stack.get(i).newIntent(intent);
                        return;
                    }
                    close();
                    break;
                }
            }
        }
        // The covered activity is stopped and its decor hidden, so collect() skips its views and
        // show() does not draw it.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
            activity().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        // setup() takes the new activity through create, start and resume and attaches its window.
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Closes the activity on top, and the one below comes back. */
    private void close() {
        // Removed before the lifecycle calls, so activity() already returns the one below.
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        top.pause().stop().destroy();
        View decor = top.get().getWindow().getDecorView();
        // A decor still attached would keep showing up in windows(), in view lookups and in
        // screenshots.
        if (AppTestSupport.windows().contains(decor)) {
            top.get().getWindowManager().removeViewImmediate(decor);
        }
        if (!stack.isEmpty()) {
            activity().getWindow().getDecorView().setVisibility(View.VISIBLE);
            // restart then resume mirror onRestart, onStart and onResume on the activity that
            // returns.
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** Follows what the last command set off, as the system does, and prints what a person would see of it. */
    private void follow() throws ClassNotFoundException {
        boolean changed;
        // Opening or closing an activity can start or finish others, so passes repeat until one
        // changes nothing. settle() first lets looper and network work finish.
        do {
            AppTestSupport.settle();
            changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                ComponentName component = intent.getComponent();
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    // The system's permission dialog: printed below as the permission asked for.
                    continue;
                } else if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    System.out.println("opens " + component.getShortClassName());
                    open(intent);
                } else {
                    System.out.println("opens outside the app: " + intent.getAction() + " " + intent.getDataString());
                }
                changed = true;
            }
            // Only the top activity is checked in each pass; one that finishes below the top is
            // not closed here.
            if (!stack.isEmpty() && activity().isFinishing()) {
                close();
                changed = true;
            }
        } while (changed);
        if (stack.isEmpty()) {
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request != null && seenRequests.add(request)) {
            asked = request;
            System.out.println("asks for permission: " + String.join(", ", request.requestedPermissions) + " (allow / deny)");
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            // Only notifications not yet printed are reported; a notification that stays posted is
            // printed once.
            if (seenNotifications.add(posted.getNotification())) {
                Bundle extras = posted.getNotification().extras;
                System.out.println("notification: " + extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " - " + extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; seenToasts < toasts.size(); seenToasts++) {
            // The toast's text is read from its shadow's field.
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(seenToasts)), "text"));
        }
    }

    /** The system's permission dialog answered: the result reaches the asking fragment through the activity. */
    private void answer(boolean allow) {
        if (asked == null) {
            throw new IllegalStateException("no permission was asked for");
        }
        String[] permissions = asked.requestedPermissions;
        int[] results = new int[permissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Also recorded in the app's permission state, so later permission checks agree with
            // the callback.
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
        }
        // Delivered to the top activity with the original request code.
        activity().onRequestPermissionsResult(asked.requestCode, permissions, results);
        // Cleared, so a second allow or deny without a new request fails.
        asked = null;
    }

    /** A tap on the latest notification in the status bar sends its content intent, as the system does. */
    private void tapNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification latest = null;
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            // With >=, a tie in post time goes to the notification listed later.
            if (latest == null || posted.getPostTime() >= latest.getPostTime()) {
                latest = posted;
            }
        }
        if (latest == null) {
            throw new IllegalStateException("no notification");
        }
        // An auto-cancel notification is removed before its intent is sent, as a tap removes it.
        if ((latest.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            manager.cancel(latest.getTag(), latest.getId());
        }
        // Any activity this starts is picked up by follow() when show() runs after the command.
        latest.getNotification().contentIntent.send();
    }

    /** The push service hands a data message to the service the manifest registers for messaging events. */
    private void push(String[] words) {
        Map<String, String> data = new HashMap<>();
        // Example: "push title=Hello world type=news" is split into push, title=Hello and "world
        // type=news". Rejoined, it splits only before "type=", giving title "Hello world" and type
        // "news".
        String pairs = words.length > 1 ? String.join(" ", Arrays.copyOfRange(words, 1, words.length)) : "";
        for (String pair : pairs.split("\\s+(?=\\w+=)")) {
            int equals = pair.indexOf('=');
            // A piece with no key before '=' is dropped.
            if (equals > 0) {
                data.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentServices(event, 0).get(0);
        try {
            Class<? extends FirebaseMessagingService> type = Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService.class);
            // A new service instance is built and created for each push, and the message is handed
            // to it on this thread.
            Robolectric.buildService(type).create().get().onMessageReceived(new RemoteMessage(data));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the screen

    private void show(String title) throws Exception {
        // The header comes before follow(), so what follow() prints appears under this command.
        System.out.println("== " + title);
        follow();
        if (stack.isEmpty()) {
            return;
        }
        System.out.print(AppTestSupport.screenText());
        System.out.print(undrawn());
        View decor = activity().getWindow().getDecorView();
        // The bitmap is sized from the top activity's decor, with at least 1 pixel per side,
        // because Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Windows are drawn bottom to top at their screen positions; the hidden decors of covered
        // activities are skipped.
        for (View window : AppTestSupport.windows()) {
            if (window.getVisibility() == View.VISIBLE) {
                int[] at = new int[2];
                window.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // Callouts are in no window, so each is drawn last, over the map, at its place in the
        // wrapper plus the wrapper window's screen offset.
        for (Map.Entry<View, tr.com.cyriro.porsche.scenes.porschecenters.MapWrapperLayout> callout : AppTestSupport.callouts().entrySet()) {
            Point at = AppTestSupport.calloutAt(callout.getKey(), callout.getValue());
            int[] window = new int[2];
            callout.getValue().getRootView().getLocationOnScreen(window);
            canvas.save();
            canvas.translate(window[0] + at.x, window[1] + at.y);
            callout.getKey().draw(canvas);
            canvas.restore();
        }
        File png = new File(out, String.format("%02d.png", shots++));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("-> " + png);
    }

    /** What the shown views that draw nothing here hold: the map's pins, a web page's and a video's address, a PDF's pages. */
    private String undrawn() {
        StringBuilder text = new StringBuilder();
        // Null when no map fragment is shown.
        GoogleMap map = AppTestSupport.map((FragmentActivity) activity());
        if (map != null) {
            List<Marker> markers = map.getMarkers();
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                // Pins are numbered by their index in getMarkers(), which is the number the marker
                // command takes.
                text.append("[map pin ").append(i).append(": ").append(marker.getTitle() == null ? "" : marker.getTitle() + " ")
                        .append(marker.getPosition().latitude).append(", ").append(marker.getPosition().longitude).append("]\n");
            }
        }
        // Searches the shown views of all windows and callouts.
        for (View view : AppTestSupport.views(view -> view instanceof WebView || view instanceof VideoView || view instanceof PDFView)) {
            if (view instanceof WebView) {
                text.append("[web page: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("]\n");
            } else if (view instanceof VideoView) {
                text.append("[video: ").append(shadowOf((VideoView) view).getVideoURIString()).append("]\n");
            } else {
                // The page count is read from the PDF view's field.
                text.append("[PDF: ").append((int) ReflectionHelpers.getField(view, "pageCount")).append(" pages]\n");
            }
        }
        return text.toString();
    }
}
