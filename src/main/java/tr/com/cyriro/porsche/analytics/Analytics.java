/*
 * A lazily created, process-wide wrapper around one Google Analytics tracker that sends
 * screen-view hits. getInstance builds it once from the application context. Each send method
 * resolves a string resource to the screen name, sets it on the tracker and sends a screen view,
 * optionally with custom dimensions.
 */
package tr.com.cyriro.porsche.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {

    private static Analytics instance;
    private final Context context;
    private final Tracker tracker;

    /**
     * Hits are really sent because dry run is off, and queued hits are dispatched every 30
     * seconds. Automatic activity tracking is off, so screens are reported only through the send
     * methods. The session timeout is 300 seconds.
     */
    private Analytics(Context context){
        this.context = context;
        final GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        analytics.setDryRun(false);
        analytics.setLocalDispatchPeriod(30);

        tracker = analytics.newTracker("YOUR_TRACKING_ID");
        tracker.enableAutoActivityTracking(false);
        tracker.setSessionTimeout(300);
    }

    public static Analytics getInstance(@NonNull Context context){
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    // Keeping the application context stops the singleton from holding on to an
                    // activity.
                    instance = new Analytics(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void sendScreenName(@StringRes int screenName){
        tracker.setScreenName(context.getString(screenName));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendScreenName(@StringRes int screenName, String... customDimensions){
        tracker.setScreenName(context.getString(screenName));
        final HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        // Dimensions are numbered from 1 in argument order, so ("a", "b") sets dimension 1 to a
        // and dimension 2 to b.
        int dimensionIndex = 1;
        for (String customDimension : customDimensions) {
            builder.setCustomDimension(dimensionIndex++, customDimension);
        }
        tracker.send(builder.build());
    }
}
