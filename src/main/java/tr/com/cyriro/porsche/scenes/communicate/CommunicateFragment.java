/*
 * Shows the contact screen: a toolbar whose menu icon toggles the navigation drawer, and one
 * button that opens the contact form through the host's ToolbarListener. The listener is taken
 * from the host context in onAttach and used by both initToolbar and onClick.
 */
package tr.com.cyriro.porsche.scenes.communicate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class CommunicateFragment extends BaseFragment implements View.OnClickListener {
    public static CommunicateFragment newInstance() {
        return new CommunicateFragment();
    }

    private ToolbarListener toolbarListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ToolbarListener; initToolbar and onClick call it
        // without null checks.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_communicate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view.findViewById(R.id.toolbar));

        view.findViewById(R.id.communicationForm).setOnClickListener(this);
    }

    private void initToolbar(Toolbar toolbar) {
        // Lets the host set up the toolbar before this screen sets its own title and menu icon.
        toolbarListener.initToolbar(toolbar);

        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.iletisim_u);

        ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
        toolbarMenu.setImageResource(R.drawable.ic_menu);
        toolbarMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        switch (view.getId()) {
            case R.id.toolbarMenu:
                toolbarListener.toggleDrawer();
                break;
            case R.id.communicationForm:
                // Pushes a new form screen through the host, passing null as the second argument.
                toolbarListener.addFragment(CommunicationFormFragment.newInstance(), null);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always reports false and does nothing else on back press.
        return false;
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_iletisim);
    }
}
