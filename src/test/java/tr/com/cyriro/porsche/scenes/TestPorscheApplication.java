package tr.com.cyriro.porsche.scenes;

import tr.com.cyriro.porsche.AppTestSupport;

/**
 * Robolectric's test application for the manifest's PorscheApplication (Robolectric picks it up by its name): starts
 * the stub server and sets the base-URL properties before the app's first read of BuildConfig, which happens in
 * PorscheApplication.onCreate, before any test or AppHost code runs.
 */
public class TestPorscheApplication extends PorscheApplication {
    @Override
    public void onCreate() {
        AppTestSupport.SERVER.appKey();
        super.onCreate();
    }
}
