/*
 * Shows the home screen: a toolbar plus buttons for models, login and emergency, where only the
 * login and emergency buttons change visibility. The host activity must implement ToolbarListener,
 * which is cast in onAttach and receives the toolbar setup and every navigation request. Button
 * visibility comes from updateUI, which runs once when the view is created and again whenever a
 * login or vehicles local broadcast arrives. The receiver is registered in onViewCreated and
 * removed in onDestroyView, so it only lives as long as the view.
 */
package tr.com.cyriro.porsche.scenes.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.Constants;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.scenes.authentication.LoginFragment;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.emergency.EmergencyFragment;
import tr.com.cyriro.porsche.scenes.models.ModelsFragment;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;

public class HomePageFragment extends BaseFragment implements View.OnClickListener
{
    private ToolbarListener toolbarListener;

    private AppCompatButton buttonLogin;
    private AppCompatButton buttonEmergency;

    public static HomePageFragment newInstance()
    {
        return new HomePageFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ToolbarListener; the
        // field is cleared again in onDetach, so it is only usable while the fragment is attached.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view.findViewById(R.id.toolbar));

        buttonLogin = view.findViewById(R.id.login);
        buttonEmergency = view.findViewById(R.id.emergency);

        buttonLogin.setOnClickListener(this);
        buttonEmergency.setOnClickListener(this);
        // The models button keeps no field because its visibility never changes.
        view.findViewById(R.id.models).setOnClickListener(this);

        // Sets the initial state, since the receiver only reacts to broadcasts sent after it is
        // registered.
        updateUI();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_LOGIN_RECEIVER);
        intentFilter.addAction(TurkuazProxy.ACTION_HAS_VEHICLES_RECEIVER);
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onViewCreated, so a recreated view
        // registers afresh and updateUI never runs against the buttons of a destroyed view.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar)
    {
        toolbarListener.initToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.porsche_u);
        toolbar.findViewById(R.id.toolbarMenu).setOnClickListener(this);
    }

    /**
     * Held in a final field so the same instance is passed to registerReceiver and
     * unregisterReceiver, which match receivers by instance.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Constants.ACTION_LOGIN_RECEIVER)
                    || TextUtils.equals(action, TurkuazProxy.ACTION_HAS_VEHICLES_RECEIVER)) {
                updateUI();
            }
        }
    };

    /**
     * Logged out: login is shown and emergency is hidden. Logged in with vehicles: login is hidden
     * and emergency is shown. Logged in without vehicles: both are hidden.
     */
    private void updateUI()
    {
        if (DataManager.getInstance(context).isLogin()) {
            buttonLogin.setVisibility(View.GONE);
            if (TurkuazProxy.getInstance(context).hasVehicles()) {
                buttonEmergency.setVisibility(View.VISIBLE);
            } else {
                buttonEmergency.setVisibility(View.GONE);
            }
        } else {
            buttonLogin.setVisibility(View.VISIBLE);
            buttonEmergency.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        switch (view.getId()) {
            case R.id.models: {
                toolbarListener.addFragment(ModelsFragment.newInstance(), null);
                break;
            }
            case R.id.toolbarMenu: {
                toolbarListener.toggleDrawer();
                break;
            }
            case R.id.login: {
                toolbarListener.addFragment(LoginFragment.newInstance(), null);
                break;
            }
            case R.id.emergency: {
                toolbarListener.addFragment(EmergencyFragment.newInstance(), null);
                break;
            }
        }
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_ana_ekran);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
