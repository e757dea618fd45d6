/*
 * Exercises the app's content screens under Robolectric against the stub server SERVER by opening
 * side-menu entries, tapping visible text and checking three things: the rendered screen text, the
 * server's recorded request paths and the intents the app starts. The helper top finds a view in
 * the window stack, and grid picks a RecyclerView by its adapter class. The helper startNext turns
 * the next recorded intent into a running activity and keeps its controller in the static field
 * started, so a test can drive that activity's lifecycle to the end before starting another.
 * AppTestSupport.reset runs after every test.
 */
package tr.com.cyriro.porsche;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import tr.com.cyriro.porsche.scenes.main.MainActivity;
import tr.com.cyriro.porsche.scenes.main.WebViewActivity;
import tr.com.cyriro.porsche.scenes.models.tab.ModelDetailTabFragment;
import tr.com.cyriro.porsche.scenes.models.tab.gallery.GalleryActivity;
import tr.com.cyriro.porsche.scenes.models.tab.gallery.ModelGalleryAdapter;
import tr.com.cyriro.porsche.scenes.multimedia.PhotosAdapter;
import tr.com.cyriro.porsche.scenes.multimedia.VideoActivity;
import tr.com.cyriro.porsche.scenes.multimedia.VideosAdapter;
import tr.com.cyriro.porsche.scenes.tequipment.PdfViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.cyriro.porsche.AppTestSupport.SERVER;
import static tr.com.cyriro.porsche.AppTestSupport.click;
import static tr.com.cyriro.porsche.AppTestSupport.launch;
import static tr.com.cyriro.porsche.AppTestSupport.screenText;
import static tr.com.cyriro.porsche.AppTestSupport.settle;
import static tr.com.cyriro.porsche.AppTestSupport.views;

/** Jobs 17-24: news and campaigns, models, specifications, galleries, accessories, boutique, multimedia. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed, so the next test begins from
        // AppTestSupport's reset state.
        AppTestSupport.reset();
    }

    @Test
    public void newsAreNewestFirstByMonthOpenTheirDetailAndReloadOnPull() throws Exception {
        MainActivity activity = AppTestSupport.openMenu(R.id.porscheNews);
        // assertInOrder searches each part from where the previous one matched, so this only
        // passes if January 2026 comes before December 2025, which comes before November 2025,
        // with each item's lines directly under its month header.
        assertInOrder(screenText(), "Ocak 2026\n15\n01\nYeni showroom açıldı\n", "Aralık 2025\n02\n12\nKış bakımı hatırlatması\n",
                "Kasım 2025\n");
        // Counts matching requests before the pull, so the check below is relative and does not
        // depend on how many loads opening the screen made.
        long loads = SERVER.requests.stream().filter(r -> r.endsWith("GetNotificationsByType?TypeID=16657")).count();
        // A downward swipe on the topmost SwipeRefreshLayout starts a refresh, and the next
        // assertion expects exactly one more request to that endpoint.
        AppTestSupport.swipe(top(activity, R.id.swipeRefreshLayout), "down");
        assertEquals(loads + 1, SERVER.requests.stream().filter(r -> r.endsWith("GetNotificationsByType?TypeID=16657")).count());
        // Once the reload has finished, the refresh spinner must be turned off again.
        assertFalse(this.<SwipeRefreshLayout>top(activity, R.id.swipeRefreshLayout).isRefreshing());
        AppTestSupport.tap("Kış bakımı hatırlatması");
        assertTrue(screenText().contains("Kış bakımı hatırlatması\n02.12.2025\nKış lastiği ve akü kontrolü için servisinize uğrayın.\n"));
        ImageView image = top(activity, R.id.image);
        // The detail image arrives from the stub server after the text, so the test waits until
        // the ImageView holds a drawable.
        AppTestSupport.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void modelsOpenTheIntroOfAChildModel() {
        MainActivity activity = AppTestSupport.openMenu(R.id.models);
        // A group's child models stay hidden until the group itself is tapped.
        assertFalse(screenText().contains("SUV Turbo"));
        AppTestSupport.tap("SUV");
        AppTestSupport.tap("SUV Turbo");
        assertEquals("SUV Turbo: en güçlü SUV.", this.<TextView>top(activity, R.id.info).getText().toString());
        ImageView image = top(activity, R.id.image);
        AppTestSupport.waitFor(() -> image.getDrawable() != null);
        // The tapped child's intro image must have been fetched from the stub server at this path.
        assertTrue(SERVER.requests.contains("/files/img/intro-22.png"));
    }

    @Test
    @Config(qualifiers = "h640dp") // both groups on screen below the tab bar
    public void technicalSpecificationsAreGroupedByGroupNameAndTheGalleryTabIsATapAway() {
        MainActivity activity = openModel("SUV", "SUV Hybrid");
        click(activity, R.id.technicalSpec);
        // Each specification group shows its group name, then each label followed by its value.
        assertInOrder(screenText(), "Motor\nSistem gücü\n470 PS\n", "Batarya\nElektrikli menzil\n70 km\n");
        // tap matches visible text, so the tab's string resource is upper-cased to match how the
        // tab shows it.
        AppTestSupport.tap(activity.getString(R.string.galeri_u).toUpperCase());
        assertFalse(screenText().contains("Sistem gücü"));
        // Switching to the gallery tab replaces the specifications with this model's two-image
        // grid.
        assertEquals(2, grid(activity, ModelGalleryAdapter.class).getAdapter().getItemCount());
        // Without a tab the screen opens on the specifications.
        activity.addFragment(ModelDetailTabFragment.newInstance(null,
                NavigationTest.screen(activity).getArguments().getParcelable("key_model")), null);
        // Lets the queued fragment transaction run before the screen text is read.
        settle();
        assertTrue(screenText().contains("Sistem gücü"));
    }

    @Test
    public void modelGalleryOpensTheTappedImageFullScreen() {
        MainActivity activity = openModel("Coupe", "Coupe S");
        click(activity, R.id.gallery);
        RecyclerView grid = grid(activity, ModelGalleryAdapter.class);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Taps the second item (position 1), so the gallery's title reads position + 1 over the
        // count, here "2/3".
        Activity gallery = startNext(activity, grid, 1);
        assertTrue(gallery instanceof GalleryActivity);
        assertEquals("2/3", this.<TextView>top(gallery, R.id.toolbarTitle).getText().toString());
        // A left swipe moves the pager forward by one page, which makes the title "3/3".
        AppTestSupport.swipe(top(gallery, R.id.pagerView), "left");
        assertEquals("3/3", this.<TextView>top(gallery, R.id.toolbarTitle).getText().toString());
    }

    @Test
    public void accessoryPdfLoadsAndAFailedOneOffersTryAgain() {
        MainActivity activity = AppTestSupport.openMenu(R.id.accessory);
        assertTrue(screenText().contains("Coupe aksesuarları\nSUV aksesuarları\nEski katalog\n"));
        AppTestSupport.tap("SUV aksesuarları");
        // No grid is passed, so nothing is tapped here; the tap on the list entry above already
        // asked for the PDF screen.
        Activity pdf = startNext(activity, null, 0);
        assertEquals("SUV aksesuarları", this.<TextView>top(pdf, R.id.toolbarTitle).getText().toString());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.infoView).getVisibility());
        // The toolbar's menu button finishes the PDF screen.
        click(pdf, R.id.toolbarMenu);
        assertTrue(pdf.isFinishing());
        // Drives the PDF activity's controller through pause, stop and destroy before startNext
        // overwrites started with the next activity.
        started.pause().stop().destroy();
        AppTestSupport.tap("Eski katalog");
        Activity missing = startNext(activity, null, 0);
        // A catalog that cannot be loaded shows the generic unknown-error text and a try-again
        // button instead of the PDF view.
        assertTrue(screenText().contains(activity.getString(R.string.error_unknown)));
        assertEquals(View.VISIBLE, missing.findViewById(R.id.tryAgain).getVisibility());
        assertEquals(View.GONE, missing.findViewById(R.id.pdfView).getVisibility());
    }

    @Test
    public void boutiqueSlidesItsImagesAndOpensMagazineAndShop() {
        MainActivity activity = AppTestSupport.openMenu(R.id.boutique);
        // Each round moves the main looper clock ahead by 3 s and then settles, letting the
        // slideshow's timed steps run; after that, all three boutique images must have been
        // requested.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            settle();
        }
        for (int i = 1; i <= 3; i++) {
            // The failure message prints the whole request list, so a missing image shows what was
            // fetched instead.
            assertTrue(SERVER.requests.toString(), SERVER.requests.contains("/files/img/boutique-" + i + ".png"));
        }
        click(activity, R.id.selectMagazine);
        // getNextStartedActivity only returns the recorded intent, so the test builds the
        // PdfViewActivity itself from it.
        Intent magazine = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), magazine.getComponent().getClassName());
        // The brand's web server is reached through the stub server, the JVM's proxy.
        Activity pdf = Robolectric.buildActivity(PdfViewActivity.class, magazine).setup().get();
        settle();
        assertTrue(SERVER.requests.contains("http://www.brand.example/selectmagazine.pdf"));
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.infoView).getVisibility());
        click(activity, R.id.onlineShop);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        // The shop button starts the web view screen, passing the address in the "url" extra.
        assertEquals("http://shop.brand.example", shop.getStringExtra("url"));
    }

    @Test
    public void multimediaPhotoOpensTheGalleryAtIt() {
        MainActivity activity = AppTestSupport.openMenu(R.id.multimedya);
        RecyclerView grid = grid(activity, PhotosAdapter.class);
        // Four photos, so tapping position 2 must give the title "3/4".
        assertEquals(4, grid.getAdapter().getItemCount());
        Activity gallery = startNext(activity, grid, 2);
        assertEquals("3/4", this.<TextView>top(gallery, R.id.toolbarTitle).getText().toString());
    }

    @Test
    public void multimediaVideoOpensThePlayerWithItsUrl() {
        MainActivity activity = AppTestSupport.openMenu(R.id.multimedya);
        // Tab index 1 is the videos tab, and settle lets its list load before the grid is looked
        // up.
        this.<TabLayout>top(activity, R.id.tabLayout).getTabAt(1).select();
        settle();
        RecyclerView grid = grid(activity, VideosAdapter.class);
        assertEquals(2, grid.getAdapter().getItemCount());
        Activity video = startNext(activity, grid, 1);
        assertTrue(video instanceof VideoActivity);
        // The player's URI is the content base URL plus the video's relative path; tapping
        // position 1 plays video-2.
        assertEquals(SERVER.contentBaseUrl() + "files/video/video-2.mp4",
                shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
    }

    // Rules the jobs rest on

    @Test
    public void modelGroupsAreModelsWithChildrenAndHoldOnlyTheirOwn() {
        // A model with no children, such as Roadster, is not listed while no group is open.
        AppTestSupport.openMenu(R.id.models);
        assertFalse(screenText().contains("Roadster"));
        AppTestSupport.tap("Coupe");
        // Tapping Coupe expands only its own children, which appear before the next group, SUV.
        assertTrue(screenText().contains("Coupe\nCoupe S\nCoupe GT\nSUV\n"));
    }

    @Test
    public void campaignsOfOneMonthShareAGroupNewestFirstAndUnreadableDatesAreDropped() {
        AppTestSupport.openMenu(R.id.campaigns);
        String screen = screenText();
        // Both campaigns from January 2026 sit under one header, the 10th before the 5th, so the
        // newest comes first.
        assertTrue(screen, screen.contains("Ocak 2026\n10\n01\nServis kampanyası\n05\n01\nAksesuar indirimi\n"));
        // Campaigns whose date cannot be read, or that have none, are left out entirely.
        assertFalse(screen.contains("Tarihi okunamayan kampanya") || screen.contains("Tarihsiz kampanya"));
    }

    // The host's part

    /** Launches the app and opens a screen from the side menu. */
    private static MainActivity openModel(String group, String child) {
        // Opens the models menu, expands the group by its visible name, then taps the child to
        // open its detail screen.
        MainActivity activity = AppTestSupport.openMenu(R.id.models);
        AppTestSupport.tap(group);
        AppTestSupport.tap(child);
        return activity;
    }

    /** The shown view with this id of the screen opened last (the top window's, latest in its tree). */
    @SuppressWarnings("unchecked")
    private <T extends View> T top(Activity activity, int id) {
        // Scans the windows from the last one down, so a dialog or newly opened screen wins over
        // the ones beneath it; the activity parameter is only used to name the id in the failure
        // message.
        List<View> windows = AppTestSupport.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            // collect walks the window's view tree and gathers every view with this id, and the
            // last one gathered is the one used.
            AppTestSupport.collect(windows.get(i), v -> v.getId() == id, found);
            // The cast is unchecked, so if the caller asks for the wrong view type the
            // ClassCastException surfaces where the result is used.
            if (!found.isEmpty()) return (T) found.get(found.size() - 1);
        }
        throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
    }

    /**
     * Several screens and tabs reuse R.id.recyclerView, so the adapter's class picks out the right
     * list; the first match is returned.
     */
    private static RecyclerView grid(Activity activity, Class<?> adapterType) {
        for (View view : views(activity, R.id.recyclerView)) {
            if (adapterType.isInstance(((RecyclerView) view).getAdapter())) return (RecyclerView) view;
        }
        throw new AssertionError("no grid of " + adapterType.getSimpleName());
    }

    /**
     * Holds the controller of the activity that startNext built last; it is static, so it carries
     * over between tests and is overwritten on each call.
     */
    private static ActivityController<? extends Activity> started;

    /** Taps the grid's item (when a grid is given), then starts the activity the app asked for, as Android does. */
    private static Activity startNext(Activity from, RecyclerView grid, int position) {
        if (grid != null) {
            // The item must already be laid out: findViewHolderForAdapterPosition returns null
            // otherwise, and this line then throws a NullPointerException.
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
            settle();
        }
        // If the app started nothing, this intent is null and the next line fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Resolves the intent's target class by name; asSubclass throws a ClassCastException
            // if the target is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and makes the activity visible, the
            // same steps Android takes when launching it.
            started = Robolectric.buildActivity(type, intent).setup();
            settle();
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertInOrder(String text, String... parts) {
        int at = 0;
        for (String part : parts) {
            // The next search starts at the previous match's start, not its end, so parts may
            // overlap: with "ab" and then "b", the text "ab" passes, because "b" is found at index
            // 1.
            at = text.indexOf(part, at);
            assertTrue("no " + part + " in order in\n" + text, at >= 0);
        }
    }
}
