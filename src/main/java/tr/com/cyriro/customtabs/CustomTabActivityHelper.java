package tr.com.cyriro.customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

/**
 * Keeps a connection to the Custom Tabs service of the browser that supports it, and opens urls
 * in a custom tab, or through a fallback when no such browser is installed.
 */
public class CustomTabActivityHelper {
    private CustomTabsServiceConnection connection;
    private CustomTabsClient client;
    private CustomTabsSession session;

    /**
     * Opens the uri in a custom tab of a supporting browser; with none, hands it to the fallback.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * The session of the connected service, or null while not connected.
     */
    public CustomTabsSession getSession() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }
        return session;
    }

    /**
     * Binds through the application context, so the shared helper holds no Activity. A second
     * call while bound does nothing.
     */
    public void bindCustomTabsService(Context context) {
        if (connection != null) {
            return;
        }
        String packageName = CustomTabsClient.getPackageName(context, null);
        if (packageName == null) {
            return;
        }
        CustomTabsServiceConnection newConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                client = customTabsClient;
                client.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
                session = null;
            }
        };
        if (CustomTabsClient.bindCustomTabsService(context.getApplicationContext(), packageName, newConnection)) {
            connection = newConnection;
        }
    }

    public void unbindCustomTabsService(Context context) {
        if (connection == null) {
            return;
        }
        context.getApplicationContext().unbindService(connection);
        connection = null;
        client = null;
        session = null;
    }

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
