package tr.com.cyriro.porsche;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's TabHost code run (named in robolectric.properties). Robolectric's own TabHost shadow replaces
 * addTab: it puts the tab titles onto the TabHost itself, with no click listener, so they would lie over the content
 * and a tap would switch nothing. These shadows implement nothing, so the calls go to the real classes.
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
