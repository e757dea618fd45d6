package tr.com.cyriro.lib.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class IntentUtils {

    /**
     * Opens the page in the Facebook app by its numeric id, or the web page by its name when the
     * app is not installed.
     */
    public static void openFacebook(Context context, String pageId, String pageName) {
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId)),
                "https://www.facebook.com/" + pageName);
    }

    public static void openYoutube(Context context, String channel) {
        String url = "https://www.youtube.com/user/" + channel;
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.google.android.youtube"), url);
    }

    public static void openInstagram(Context context, String user) {
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/_u/" + user))
                .setPackage("com.instagram.android"), "https://www.instagram.com/" + user);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dialPhone(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    /**
     * Directions from the current location to the point, labelled in maps apps that show it.
     */
    public static void openMaps(Context context, double lat, double lng, String label) {
        String destination = lat + "," + lng + (TextUtils.isEmpty(label) ? "" : "(" + Uri.encode(label) + ")");
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?daddr=" + destination)));
    }

    /**
     * Starts the app intent when an app handles it, otherwise the web url.
     */
    private static void open(Context context, Intent appIntent, String webUrl) {
        if (appIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(appIntent);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
