/*
 * Runs once per process at start-up: installs Crashlytics crash reporting, plants a Timber debug
 * tree, and then configures the Turkuaz network proxy singleton. The proxy gets its base URL and
 * app key from build config and a fixed brand code.
 */
package tr.com.cyriro.porsche.scenes;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

import tr.com.cyriro.porsche.BuildConfig;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;

public class PorscheApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Timber.plant(new Timber.DebugTree());
        initTurkuaz();
    }

    private void initTurkuaz() {
        TurkuazProxy.DEBUG = false;
        TurkuazProxy turkuaz = TurkuazProxy.getInstance(this);
        turkuaz.setBaseURL(BuildConfig.TURKUAZ_BASE_URL);
        turkuaz.setAppKey(BuildConfig.TURKUAZ_APP_KEY);
        turkuaz.setBrandCode("P");
    }
}
