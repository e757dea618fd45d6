package tr.com.cyriro.porsche;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Robolectric;

import stubserver.StubServer;
import timber.log.Timber;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.datamanager.SharedPref;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.PorscheAPI;
import tr.com.cyriro.porsche.scenes.main.MainActivity;
import tr.com.cyriro.turkuaz.datamanager.TurkuazProxyDataManager;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;
import tr.com.cyriro.turkuaz.network.service.TurkuazWebAPI;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and AppHost: the stub server on free localhost ports with the app pointed at
 * it, the app's singletons reset between runs, the main looper idled while waiting, and the views of every
 * window looked up.
 */
public final class AppTestSupport {
    public static final StubServer SERVER = startServer();

    private AppTestSupport() {
    }

    private static StubServer startServer() {
        // Android's VM name: Retrofit then posts its answers to the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        StubServer server = StubServer.start(0, 0);
        System.setProperty("BASE_URL", server.contentBaseUrl());
        System.setProperty("TURKUAZ_BASE_URL", server.gatewayBaseUrl());
        System.setProperty("TURKUAZ_APP_KEY", server.appKey());
        return server;
    }

    /** The app, started on first use (lazyApplication in robolectric.properties) after the stub server, as Android starts it. */
    public static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher activity as Android does, and lets its first calls answer. */
    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Launches the app and opens a screen from the side menu, as a person does. */
    public static MainActivity openMenu(int row) {
        MainActivity activity = launch();
        click(activity, R.id.toolbarMenu);
        click(activity, row);
        return activity;
    }

    /** Clears the static state the app keeps per process, which one test sandbox shares across tests. */
    public static void reset() {
        Class<?>[] holders = {DataManager.class, RemoteProcedureProxy.class, TurkuazProxy.class,
                TurkuazProxyDataManager.class, PorscheAPI.class,
                TurkuazWebAPI.class, Analytics.class, SharedPref.class,
                // keeps the receivers of the last test's activities, which would answer this test's broadcasts
                androidx.localbroadcastmanager.content.LocalBroadcastManager.class};
        try {
            holders = java.util.Arrays.copyOf(holders, holders.length + 1);
            holders[holders.length - 1] = Class.forName("tr.com.cyriro.turkuaz.datamanager.TurkuazProxySharedPrefHelper");
            for (Class<?> holder : holders) {
                for (Field field : holder.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                            && !java.lang.reflect.Modifier.isFinal(field.getModifiers())
                            && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Timber.uprootAll();
    }

    /** Idles the main looper until the condition holds, for 10 seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    /** Idles the main looper until the stub server has had no request for a moment (network answers included). */
    public static void settle() {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 10_000) {
            idle();
            if (System.currentTimeMillis() > start + 300 && SERVER.idleFor(300)) {
                idle();
                return;
            }
            sleep(50);
        }
    }

    /** Drag states of the drawers seen so far, kept up to date by a listener on each. */
    private static final Map<DrawerLayout, int[]> DRAWERS = new WeakHashMap<>();

    /**
     * Idles the main looper, then lets a sliding drawer finish: the host's screen would draw frames, which
     * move it on (computeScroll); here nothing draws, so the frames are run while a drawer settles.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (View root : windows()) {
            watchDrawers(root);
        }
        for (int frame = 0; frame < 100 && DRAWERS.values().stream().anyMatch(state -> state[0] != DrawerLayout.STATE_IDLE); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (DrawerLayout drawer : new ArrayList<>(DRAWERS.keySet())) {
                drawer.computeScroll();
            }
        }
    }

    private static void watchDrawers(View view) {
        if (view instanceof DrawerLayout && !DRAWERS.containsKey(view)) {
            int[] state = {DrawerLayout.STATE_IDLE};
            ((DrawerLayout) view).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerStateChanged(int newState) {
                    state[0] = newState;
                }
            });
            DRAWERS.put((DrawerLayout) view, state);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                watchDrawers(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The root views of all windows, the top one last. */
    public static List<View> windows() {
        return new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
    }

    /** The shown views with this id in all windows, the top window's first. */
    public static List<View> views(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), view -> view.getId() == id, found);
        }
        return found;
    }

    /** Adds the shown views under this one that match, in tree order. */
    static void collect(View view, java.util.function.Predicate<View> match, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // An open drawer covers the content: a touch there only closes the drawer.
                if (!(view instanceof DrawerLayout) || drawerOpen((DrawerLayout) view, group.getChildAt(i))
                        || !drawerOpen((DrawerLayout) view, null)) {
                    collect(group.getChildAt(i), match, found);
                }
            }
        }
    }

    /** Whether this child (or, for null, any child) of the layout is an open drawer. */
    private static boolean drawerOpen(DrawerLayout layout, View child) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if ((child == null || child == view) && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != android.view.Gravity.NO_GRAVITY
                    && layout.isDrawerOpen(view)) {
                return true;
            }
        }
        return false;
    }

    /** The first shown view with this id, in the top window first. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        List<View> found = views(activity, id);
        if (found.isEmpty()) {
            throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
        }
        return (T) found.get(0);
    }

    /** Clicks the first shown view with this id and lets the app answer. */
    public static void click(Activity activity, int id) {
        view(activity, id).performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    /** The texts of all shown text views in all windows, one per line. */
    public static String screenText() {
        StringBuilder text = new StringBuilder();
        for (View root : windows()) {
            appendText(root, text);
        }
        return text.toString();
    }

    private static void appendText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            if (value != null && value.length() > 0) {
                text.append(value).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendText(group.getChildAt(i), text);
            }
        }
    }
}
