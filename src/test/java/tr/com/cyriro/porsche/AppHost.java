package tr.com.cyriro.porsche;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start here: boots the application the manifest declares in Robolectric, launches its launcher
 * activity, and then does the host's part of a person's input from a commands file (-Dcommands=FILE), one per
 * line: click ID [N], type ID TEXT, back, location LAT LNG, push KEY=VALUE..., wait, shot, quit. After the start
 * and each command it prints the texts on screen and writes a PNG of all windows under target/app-host/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final File out = new File("target/app-host");
    private int shots;
    private Activity activity;

    public static void main(String[] args) {
        List<Failure> failures = JUnitCore.runClasses(AppHost.class).getFailures();
        for (Failure failure : failures) {
            System.err.println(failure.getTrace());
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context context = AppTestSupport.app();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(main, launcher.setClassName(context, main.getName())).setup().get();
        out.mkdirs();
        show("start");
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
            run(line.split("\\s+", 3));
            show(line);
        }
    }

    private void run(String[] words) {
        switch (words[0]) {
            case "click": {
                List<View> views = AppTestSupport.views(activity, id(words[1]));
                views.get(words.length > 2 ? Integer.parseInt(words[2]) : 0).performClick();
                break;
            }
            case "type":
                AppTestSupport.type(activity, id(words[1]), words.length > 2 ? words[2] : "");
                break;
            case "back":
                back();
                break;
            case "location": {
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(Double.parseDouble(words[1]));
                location.setLongitude(Double.parseDouble(words[2]));
                location.setTime(System.currentTimeMillis());
                LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                shadowOf(manager).simulateLocation(location);
                break;
            }
            case "push":
                push(words);
                break;
            case "wait":
            case "shot":
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + words[0]);
        }
    }

    private int id(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            // A dialog's buttons carry the platform's ids (button1 is the positive one).
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    /** Back goes to the top window: a dialog closes, else the activity handles it. */
    private void back() {
        List<View> windows = AppTestSupport.windows();
        View top = windows.get(windows.size() - 1);
        if (top == activity.getWindow().getDecorView()) {
            activity.onBackPressed();
        } else {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /** The push service hands a data message to the service the manifest registers for messaging events. */
    private void push(String[] words) {
        Map<String, String> data = new HashMap<>();
        String pairs = words.length > 1 ? String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length)) : "";
        for (String pair : pairs.split("\\s+(?=\\w+=)")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                data.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
        ResolveInfo info = activity.getPackageManager().queryIntentServices(event, 0).get(0);
        try {
            Class<? extends FirebaseMessagingService> type = Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService.class);
            Robolectric.buildService(type).create().get().onMessageReceived(new RemoteMessage(data));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(String title) throws Exception {
        AppTestSupport.settle();
        System.out.println("== " + title);
        System.out.print(AppTestSupport.screenText());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : AppTestSupport.windows()) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File(out, String.format("%02d.png", shots++));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("-> " + png);
    }
}
