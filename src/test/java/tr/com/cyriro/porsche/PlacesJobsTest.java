/*
 * Robolectric tests for the informational screens: the about tabs with one WebView per page, and
 * the car configurator and second-hand pages opened in WebViewActivity. They also cover the dealer
 * map with its pins and callout, the social media links, and the contact form with its checks and
 * its kept draft. Screens open through AppTestSupport.openMenu. Started activities are read from
 * the shadow's queue of started intents, and sent forms from SERVER's contacts list. One rule test
 * adds malformed dealers to the server's contents by reflection and removes them again in a
 * finally block.
 */
package tr.com.cyriro.porsche;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tr.com.cyriro.porsche.scenes.main.MainActivity;
import tr.com.cyriro.porsche.scenes.main.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25-30: about pages, web pages, dealer map, connect and the contact form; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlacesJobsTest {
    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    // ---- jobs

    @Test
    public void aboutShowsATabPerPrincipleAndEachPageLoadsItsUrl() {
        MainActivity activity = AppTestSupport.openMenu(R.id.aboutPorsche);
        String[] titles = activity.getResources().getStringArray(R.array.porsche_principle_titles);
        // The titles and urls arrays are paired by index.
        String[] urls = activity.getResources().getStringArray(R.array.porsche_principle_urls);
        assertTrue(AppTestSupport.screenText().contains(titles[0] + "\n" + titles[1] + "\n"));
        // A ViewPager keeps one page on each side of the current one by default, so at page 0 only
        // pages 0 and 1 have WebViews and have loaded their urls.
        assertEquals(List.of(urls[0], urls[1]), loadedUrls(activity));
        // The tab showing the second title is clicked through its parent, the tab view that holds
        // the title.
        for (View title : AppTestSupport.views(activity, R.id.title)) {
            if (((TextView) title).getText().toString().equals(titles[1])) {
                ((View) title.getParent()).performClick();
            }
        }
        AppTestSupport.settle();
        assertEquals(1, ((ViewPager) AppTestSupport.view(activity, R.id.pager)).getCurrentItem());
        // Page 1 becomes current, which creates page 2 as its neighbour, so a third url is loaded.
        assertEquals(List.of(urls[0], urls[1], urls[2]), loadedUrls(activity));
    }

    @Test
    public void carConfiguratorAndSecondHandOpenTheirPagesInTheWebViewWithoutACustomTabsBrowser() {
        MainActivity activity = AppTestSupport.openMenu(R.id.carConfigurator);
        // Taken at once: the next click starts another activity, and getNextStartedActivity hands
        // intents out in the order they were started.
        Intent configurator = shadowOf(activity).getNextStartedActivity();
        AppTestSupport.click(activity, R.id.toolbarMenu);
        AppTestSupport.click(activity, R.id.secondHand);
        // The page address travels as the "url" extra of the started intent.
        assertEquals("http://locator.porsche.com/ipl-customer/locator/IPL?url=tr",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        assertEquals(WebViewActivity.class.getName(), configurator.getComponent().getClassName());
        // Building WebViewActivity from the configurator's intent shows that it loads the url it
        // was given.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, configurator).setup().get();
        assertEquals("http://www.porsche.com/turkey/tr/modelstart/", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void dealerCentresShowAPinPerDealerWhoseCalloutButtonStartsDirections() {
        MainActivity activity = AppTestSupport.openMenu(R.id.porscheCenters);
        GoogleMap map = AppTestSupport.map(activity);
        List<Marker> markers = map.getMarkers();
        // Each of the four seeded dealers gets one pin.
        assertEquals(4, markers.size());
        // The camera fits all pins: it sits in the middle of the box around them.
        LatLng target = map.getCameraPosition().target;
        // Worked numbers: latitudes 38.4470 and 41.0766 give 39.7618, and longitudes 27.1660 and
        // 32.7530 give 29.9595, each within 1e-9.
        assertEquals((38.4470 + 41.0766) / 2, target.latitude, 1e-9);
        assertEquals((27.1660 + 32.7530) / 2, target.longitude, 1e-9);

        // Pins come in dealer order, so index 2 is Ankara; the coordinate rule test lists that
        // order.
        Marker ankara = markers.get(2);
        map.clickMarker(ankara);
        AppTestSupport.settle();
        // The callout shows the name, the address and two phone numbers, one per line.
        assertTrue(AppTestSupport.screenText().contains("Ankara\nEskişehir Yolu No:3 Çankaya\n0312 555 30 30\n0312 555 30 31\n"));

        // A finger on the callout's button: the map wrapper hands the touch on to the callout.
        AppTestSupport.tap(AppTestSupport.view(activity, R.id.navigation));
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The destination is written as latitude,longitude followed by the dealer name in
        // brackets.
        assertEquals("https://maps.google.com/maps?daddr=39.908,32.753(Ankara)", directions.getDataString());
    }

    @Test
    public void connectButtonsOpenTheSocialMediaPages() {
        MainActivity activity = AppTestSupport.openMenu(R.id.share);
        List<String> opened = new ArrayList<>();
        // Each click's intent is taken before the next click, so opened keeps the button order.
        for (int button : new int[]{R.id.facebook, R.id.youtube, R.id.instagram}) {
            AppTestSupport.click(activity, button);
            opened.add(shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertEquals(List.of("https://www.facebook.com/ExampleBrandPage", "https://www.youtube.com/user/ExampleBrand",
                "https://www.instagram.com/examplebrandpage"), opened);
    }

    @Test
    public void contactFormSendsTheMessageAndClearsTheDraft() {
        MainActivity activity = openContactForm();
        // The spaces around the name are not sent: the server gets "Zeynep Ak".
        fillForm(activity, "  Zeynep Ak ", "zeynep@example.com", "Randevu", "Servis randevusu istiyorum.");
        int before = AppTestSupport.SERVER.contacts.size();
        AppTestSupport.click(activity, R.id.send);
        // The new contact lands at the index the list had before sending.
        Map<String, String> sent = AppTestSupport.SERVER.contacts.get(before);
        assertEquals(Map.of("AdSoyad", "Zeynep Ak", "Email", "zeynep@example.com", "Konu", "Randevu",
                "Mesaj", "Servis randevusu istiyorum."), sent);
        assertEquals(activity.getString(R.string.communicate_request_success), alertMessage());

        // Opening the form again after a successful send shows an empty name field, because the
        // draft was cleared.
        AppTestSupport.click(activity, R.id.communicationForm);
        assertEquals("", text(AppTestSupport.view(activity, R.id.content), R.id.name));
    }

    // ---- rules

    @Test
    public void contactFormRefusesEachMissingOrInvalidField() {
        MainActivity activity = openContactForm();
        int before = AppTestSupport.SERVER.contacts.size();
        // Each row breaks exactly one field, in field order: a blank name, an email with no
        // domain, an empty subject and an empty message. errors holds the message expected for the
        // same row.
        String[][] forms = {
                {" ", "zeynep@example.com", "Konu", "Mesaj"},
                {"Zeynep Ak", "zeynep@", "Konu", "Mesaj"},
                {"Zeynep Ak", "zeynep@example.com", "", "Mesaj"},
                {"Zeynep Ak", "zeynep@example.com", "Konu", ""}};
        int[] errors = {R.string.error_invalid_name_surname, R.string.error_invalid_email, R.string.error_invalid_subject,
                R.string.error_invalid_message};
        for (int i = 0; i < forms.length; i++) {
            fillForm(activity, forms[i][0], forms[i][1], forms[i][2], forms[i][3]);
            AppTestSupport.click(activity, R.id.send);
            assertEquals(activity.getString(errors[i]), alertMessage());
            ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        }
        // No refused form reaches the server.
        assertEquals(before, AppTestSupport.SERVER.contacts.size());
    }

    @Test
    public void aContactDraftLeftUnsentIsThereOnReturn() {
        MainActivity activity = openContactForm();
        fillForm(activity, "Zeynep Ak", "zeynep@example.com", "Taslak", "Yarım kalan mesaj");
        // Leaving through the drawer and coming back keeps the typed name, subject and message.
        AppTestSupport.click(activity, R.id.toolbarMenu);
        AppTestSupport.click(activity, R.id.communicationForm);
        View form = AppTestSupport.view(activity, R.id.content);
        assertEquals("Zeynep Ak", text(form, R.id.name));
        assertEquals("Taslak", text(form, R.id.subject));
        assertEquals("Yarım kalan mesaj", text(form, R.id.message));
    }

    @Test
    public void onlyDealersWithTwoNumericCoordinatesGetAPin() {
        // The server's seeded JSON is reached by reflection on its contents field, and its dealers
        // array is changed in place; that is why the added entries are removed in finally.
        JsonArray dealers = ((JsonObject) ReflectionHelpers.getField(AppTestSupport.SERVER, "contents")).getAsJsonArray("dealers");
        int seeded = dealers.size();
        // Each bad value fails in its own way: three parts, a non-numeric part, a single part,
        // empty, and no value at all. addProperty stores the null as JSON null.
        for (String coordinate : new String[]{"40.1,30.2,5", "kuzey,30.2", "40.1", "", null}) {
            JsonObject dealer = new JsonObject();
            dealer.addProperty("DealerName", "Hatalı " + coordinate);
            dealer.addProperty("Coordinate", coordinate);
            dealers.add(dealer);
        }
        try {
            GoogleMap map = AppTestSupport.map(AppTestSupport.openMenu(R.id.porscheCenters));
            List<String> pins = new ArrayList<>();
            for (Marker marker : map.getMarkers()) {
                pins.add(marker.getTitle());
            }
            // Only the four seeded dealers get pins, in their order; none of the five "Hatalı"
            // entries does.
            assertEquals(List.of("Merkez İstanbul", "Anadolu Yakası", "Ankara", "İzmir"), pins);
        } finally {
            // Removing at index seeded until the size drops back restores the shared array, even
            // when an assertion above has failed.
            while (dealers.size() > seeded) {
                dealers.remove(seeded);
            }
        }
    }

    // ---- helpers

    private static MainActivity openContactForm() {
        MainActivity activity = AppTestSupport.openMenu(R.id.contact);
        // The contact screen opens first; the form is reached through its own communicationForm
        // entry.
        AppTestSupport.click(activity, R.id.communicationForm);
        return activity;
    }

    private static void fillForm(MainActivity activity, String name, String email, String subject, String message) {
        AppTestSupport.type(activity, R.id.name, name);
        AppTestSupport.type(activity, R.id.email, email);
        AppTestSupport.type(activity, R.id.subject, subject);
        AppTestSupport.type(activity, R.id.message, message);
    }

    private static String alertMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reads the text of the message view of the newest dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> loadedUrls(MainActivity activity) {
        List<String> urls = new ArrayList<>();
        // Adds one url per WebView, in the order that views returns them; a WebView that has
        // loaded nothing adds null.
        for (View view : AppTestSupport.views(activity, R.id.webView)) {
            urls.add(shadowOf((WebView) view).getLastLoadedUrl());
        }
        return urls;
    }
}
