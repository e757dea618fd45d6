package tr.com.cyriro.porsche;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import timber.log.Timber;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.datamanager.SharedPref;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.PorscheAPI;
import tr.com.cyriro.porsche.scenes.main.MainActivity;
import tr.com.cyriro.porsche.scenes.porschecenters.MapWrapperLayout;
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
        // The brand's own web server (the magazine's address) is an outside server: the stub server stands in for it
        // as the JVM's HTTP proxy, which OkHttp and Glide follow for every host but localhost and 127.*.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(server.contentBaseUrl()).getPort()));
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

    /** A GPS fix on the host, which the location provider hands to the app's location callbacks. */
    public static void gpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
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
            frames(1);
        }
    }

    /**
     * Runs frames of the host's screen, 16 ms each. A drawn frame moves each scrolling view on (computeScroll) and
     * calls View.onAnimationEnd for a view whose animation ended; here nothing draws, so both are done here for the
     * shown views (Robolectric itself runs view animations to their end but leaves out that call).
     */
    static void frames(int count) {
        for (int frame = 0; frame < count; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            List<View> shown = new ArrayList<>();
            for (View root : windows()) {
                collect(root, view -> true, shown);
            }
            for (View view : shown) {
                view.computeScroll();
                Object shadow = Shadow.extract(view);
                if (shadow instanceof ShadowView && ((ShadowView) shadow).getAnimations().stream().anyMatch(Animation::hasEnded)) {
                    ((ShadowView) shadow).clearAnimations();
                    ReflectionHelpers.callInstanceMethod(view, "onAnimationEnd");
                }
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

    /** The roots of all windows, the top one last, then the map callouts shown over them. */
    private static List<View> roots() {
        List<View> roots = windows();
        roots.addAll(callouts().keySet());
        return roots;
    }

    /** The shown views with this id in all windows, the top window's first. */
    public static List<View> views(Activity activity, int id) {
        return views(view -> view.getId() == id);
    }

    /** The shown views whose text is this, the top window's first. */
    public static List<View> views(String text) {
        return views(view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    /** The shown views that match in all windows and callouts, the top window's first, each window's in tree order. */
    public static List<View> views(java.util.function.Predicate<View> match) {
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), match, found);
        }
        return found;
    }

    /**
     * The map callouts shown now, each with the map wrapper it is shown in. The map draws a marker's info window as
     * an image, centred above the marker, so the callout's views are in no window.
     */
    public static Map<View, MapWrapperLayout> callouts() {
        Map<View, MapWrapperLayout> callouts = new java.util.LinkedHashMap<>();
        List<View> wrappers = new ArrayList<>();
        for (View root : windows()) {
            collect(root, view -> view instanceof MapWrapperLayout, wrappers);
        }
        for (View wrapper : wrappers) {
            Marker marker = ReflectionHelpers.getField(wrapper, "marker");
            View callout = ReflectionHelpers.getField(wrapper, "infoWindow");
            if (marker != null && callout != null && marker.isInfoWindowShown()) {
                callouts.put(callout, (MapWrapperLayout) wrapper);
            }
        }
        return callouts;
    }

    /** Where a shown callout's top left corner is in its window: its bottom edge the wrapper's offset above the marker. */
    public static Point calloutAt(View callout, MapWrapperLayout wrapper) {
        GoogleMap map = ReflectionHelpers.getField(wrapper, "map");
        Marker marker = ReflectionHelpers.getField(wrapper, "marker");
        int offset = ReflectionHelpers.getField(wrapper, "bottomOffsetPixels");
        Point pin = map.getProjection().toScreenLocation(marker.getPosition());
        int[] at = new int[2];
        wrapper.getLocationInWindow(at);
        return new Point(at[0] + pin.x - callout.getWidth() / 2, at[1] + pin.y - callout.getHeight() - offset);
    }

    /** The map shown in this activity, or null. */
    public static GoogleMap map(androidx.fragment.app.FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportMapFragment && fragment.getView() != null && fragment.getView().isShown()) {
                ((SupportMapFragment) fragment).getMapAsync(ready -> map[0] = ready);
            }
            if (fragment.isAdded()) {
                fragments.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        return map[0];
    }

    /** The views of these that are on screen: a pager's neighbouring pages, say, are laid out beside it. */
    public static List<View> onScreen(List<View> views) {
        views.removeIf(view -> !view.getGlobalVisibleRect(new Rect()));
        return views;
    }

    /** A finger's tap on the shown text on screen, the top window's first. */
    public static void tap(String text) {
        List<View> found = onScreen(views(text));
        if (found.isEmpty()) {
            throw new AssertionError("no shown text " + text + " in\n" + screenText());
        }
        tap(found.get(0));
    }

    /** A finger's tap at the middle of this shown view: a touch down and up sent through its window, where a finger lands. */
    public static void tap(View view) {
        float[] at = inWindow(view, 0.5f, 0.5f);
        View root = windowRoot(view);
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
        // A list row's click follows its short pressed state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
    }

    /**
     * A finger's drag across this shown view toward left, right, up or down, let go at speed, and the frames that
     * follow until it settles: pages turn, lists scroll, and a pull from the top refreshes.
     */
    public static void swipe(View view, String direction) {
        float[][] ends = {{0.8f, 0.5f, 0.2f, 0.5f}, {0.2f, 0.5f, 0.8f, 0.5f}, {0.5f, 0.8f, 0.5f, 0.2f}, {0.5f, 0.1f, 0.5f, 0.9f}};
        float[] end = ends[java.util.Arrays.asList("left", "right", "up", "down").indexOf(direction)];
        float[] from = inWindow(view, end[0], end[1]), to = inWindow(view, end[2], end[3]);
        View root = windowRoot(view);
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            float x = from[0] + (to[0] - from[0]) * step / 10, y = from[1] + (to[1] - from[1]) * step / 10;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to[0], to[1], 0));
        frames(60);
        settle();
    }

    /** The window root a touch on this view goes through: its own, or for a callout's view the map's. */
    private static View windowRoot(View view) {
        View root = view.getRootView();
        MapWrapperLayout wrapper = callouts().get(root);
        return wrapper != null ? wrapper.getRootView() : root;
    }

    /** A point of this view, given as fractions of its size, in its window's coordinates. */
    private static float[] inWindow(View view, float x, float y) {
        View root = view.getRootView();
        MapWrapperLayout wrapper = callouts().get(root);
        int left, top;
        if (wrapper != null) {
            Rect rect = new Rect();
            ((ViewGroup) root).offsetDescendantRectToMyCoords(view, rect);
            Point at = calloutAt(root, wrapper);
            left = at.x + rect.left;
            top = at.y + rect.top;
        } else {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            left = at[0];
            top = at[1];
        }
        return new float[]{left + view.getWidth() * x, top + view.getHeight() * y};
    }

    /** Adds the shown views under this one (the root of a shown window or callout) that match, in tree order. */
    static void collect(View view, java.util.function.Predicate<View> match, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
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
        for (View root : roots()) {
            appendText(root, text);
        }
        return text.toString();
    }

    private static void appendText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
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
