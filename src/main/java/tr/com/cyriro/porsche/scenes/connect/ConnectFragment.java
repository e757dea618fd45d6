/*
 * Shows a screen of three social-media buttons and a toolbar menu icon. Every click lands in one
 * onClick switch. For a social button it opens the matching page through IntentUtils and logs an
 * analytics screen name; for the menu icon it asks the host to toggle its drawer. The host
 * activity, kept as a ToolbarListener from onAttach, sets up the toolbar before this fragment
 * fills in the title and icon.
 */
package tr.com.cyriro.porsche.scenes.connect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.IntentUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class ConnectFragment extends BaseFragment implements View.OnClickListener {

    private ToolbarListener toolbarListener;

    public static ConnectFragment newInstance() {
        return new ConnectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ToolbarListener; otherwise this cast throws
        // ClassCastException while the fragment attaches.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view.findViewById(R.id.toolbar));

        view.findViewById(R.id.facebook).setOnClickListener(this);
        view.findViewById(R.id.youtube).setOnClickListener(this);
        view.findViewById(R.id.instagram).setOnClickListener(this);
    }

    private void initToolbar(Toolbar toolbar) {
        // The listener gets the toolbar first, and the title and menu icon are set on the same
        // toolbar afterwards.
        toolbarListener.initToolbar(toolbar);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.baglan_u);
        ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
        toolbarMenu.setImageResource(R.drawable.ic_menu);
        // The menu icon shares onClick with the social buttons, where its id selects toggleDrawer.
        toolbarMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new ActivateClickedViewRunnable(v);
        // Each branch matches one view id registered in onViewCreated or initToolbar; any other id
        // falls through and does nothing.
        switch (v.getId()) {
            case R.id.facebook:
                IntentUtils.openFacebook(context, "000000000000000", "ExampleBrandPage");
                Analytics.getInstance(context).sendScreenName(R.string.ga_baglan_facebook);
                break;
            case R.id.youtube:
                IntentUtils.openYoutube(context, "ExampleBrand");
                Analytics.getInstance(context).sendScreenName(R.string.ga_baglan_youtube);
                break;
            case R.id.instagram:
                IntentUtils.openInstagram(context, "examplebrandpage");
                Analytics.getInstance(context).sendScreenName(R.string.ga_baglan_instagram);
                break;

            case R.id.toolbarMenu:
                toolbarListener.toggleDrawer();
                break;
        }
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_baglan);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, whatever the screen state.
        return false;
    }
}
