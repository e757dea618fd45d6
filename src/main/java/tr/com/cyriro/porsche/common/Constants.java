/*
 * Holds app-wide constant values: a provider authority derived from the application id, three
 * action strings for notification, login and user-update events, the UTF-8 charset, the Istanbul
 * time zone and the Turkish locale.
 */
package tr.com.cyriro.porsche.common;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.TimeZone;

import tr.com.cyriro.porsche.BuildConfig;

public class Constants {
    /**
     * Resolves to the application id followed by ".provider".
     */
    public static final String FILE_PROVIDER = BuildConfig.APPLICATION_ID + ".provider";

    public static final String ACTION_NOTIFICATION_RECEIVED = "tr.com.cyriro.porsche.ACTION_NOTIFICATION_RECEIVED";

    public static final String ACTION_LOGIN_RECEIVER = "tr.com.cyriro.porsche.ACTION_LOGIN_RECEIVER";
    public static final String ACTION_UPDATE_USER_RECEIVER = "tr.com.cyriro.porsche.ACTION_UPDATE_USER_RECEIVER";

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final TimeZone TIME_ZONE_ISTANBUL = TimeZone.getTimeZone("Europe/Istanbul");
    public static final Locale TR = new Locale("tr", "TR");

    /**
     * Private so the class is never instantiated; only its static fields are used.
     */
    private Constants() {
    }
}
