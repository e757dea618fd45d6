/*
 * Login screen: validates email and password locally, calls the remote login procedure, and on
 * success sends the host to the home page. The host activity must implement ToolbarListener. It is
 * cast in onAttach and used for toolbar setup, for opening registration, and for drawer or back
 * navigation. The showMenuButton argument decides whether the toolbar button toggles the drawer or
 * goes back. The pending login Call is kept so it can be cancelled when the view is destroyed.
 */
package tr.com.cyriro.porsche.scenes.authentication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.PorscheValidationUtil;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.login.ResponseLogin;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.porsche.scenes.sidemenu.MenuSelectListener;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This argument key is set by both newInstance overloads; the no-argument overload passes
     * false.
     */
    private static final String KEY_SHOW_MENU_BUTTON = "key_show_menu_button";

    private ToolbarListener toolbarListener;

    private EditText editTextEmail;
    private EditText editTextPassword;

    /**
     * Cancelled in onDestroyView, because the callback touches progressLayout and string
     * resources.
     */
    private Call<ResponseLogin> callLogin;

    private View progressLayout;

    private boolean showMenuButton;

    public static LoginFragment newInstance() {
        return newInstance(false);
    }

    public static LoginFragment newInstance(boolean showMenuButton) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_MENU_BUTTON, showMenuButton);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ToolbarListener fails here with ClassCastException.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This value must be read before onViewCreated, because initToolbar chooses the icon and
        // click behaviour from it. getArguments is non-null only when the fragment was built
        // through newInstance.
        showMenuButton = getArguments().getBoolean(KEY_SHOW_MENU_BUTTON, false);
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on toolbarListener being set in onAttach, which runs before the view is created.
        initToolbar(view.findViewById(R.id.toolbar));

        editTextEmail = view.findViewById(R.id.email);
        editTextPassword = view.findViewById(R.id.password);
        progressLayout = view.findViewById(R.id.progressLayout);

        view.findViewById(R.id.login).setOnClickListener(this);
        view.findViewById(R.id.register).setOnClickListener(this);
        view.findViewById(R.id.remindPassword).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        if (null != callLogin) {
            callLogin.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer holds the activity.
        toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.kullanici_girisi_u);

        ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
        toolbarMenu.setImageResource(showMenuButton ? R.drawable.ic_menu : R.drawable.ic_back);
        toolbarMenu.setOnClickListener(this);
    }

    private void setDebugValue() {
        editTextEmail.setText("test.user@mail.example");
        editTextPassword.setText("PASSWORD_PLACEHOLDER");
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        switch (view.getId()) {
            case R.id.login:
                login();
                break;

            case R.id.register:
                toolbarListener.addFragment(RegisterFragment.newInstance(), null);
                break;

            case R.id.remindPassword:
                showFragmentDialog(RemindPasswordDialogFragment.newInstance(), RemindPasswordDialogFragment.TAG);
                break;

            // The same toolbar button toggles the drawer when showMenuButton is true and acts as
            // back when it is false.
            case R.id.toolbarMenu:
                if (showMenuButton) {
                    toolbarListener.toggleDrawer();
                } else {
                    toolbarListener.onBackPressed();
                }
                break;
        }
    }

    private void login() {
        // The email is trimmed but the password is not, so leading or trailing spaces count as
        // password characters.
        String email = editTextEmail.getText().toString().trim();
        if (!PorscheValidationUtil.isValidEmail(email)) {
            showAlert(getString(R.string.eksik_bilgi), getString(R.string.error_invalid_email));
            return;
        }
        String password = editTextPassword.getText().toString();
        // Only emptiness is checked here; any non-empty password is sent to the server.
        if (password.length() == 0) {
            showAlert(getString(R.string.eksik_bilgi), getString(R.string.error_invalid_password_empty));
            return;
        }

        // The progress overlay shown here is hidden at the end of the callback on every branch.
        progressLayout.setVisibility(View.VISIBLE);
        callLogin = RemoteProcedureProxy.getInstance(context).login(email, password, new RPPCallback<ResponseLogin>() {
            @Override
            public void onComplete(ResponseLogin response, RPPException exception) {
                if (null == exception) {
                    // Success is judged by DataManager's login state after the call, not by the
                    // response. A call without an exception that leaves no login shows the
                    // invalid-email alert.
                    if (DataManager.getInstance(context).isLogin()) {
                        if (getActivity() instanceof MenuSelectListener) {
                            MenuSelectListener menuSelectListener = (MenuSelectListener) getActivity();
                            // Same HOME_PAGE that RegisterConfirmationFragment selects after
                            // sign-up.
                            menuSelectListener.onSideMenuSelect(MenuSelectListener.HOME_PAGE);
                        }
                        Toast.makeText(context, R.string.giris_gerceklesti, Toast.LENGTH_LONG).show();
                    } else {
                        showAlert(getString(R.string.error_invalid_email));
                    }
                } else {
                    // The server or network error text is shown as it comes.
                    showAlert(exception.getMessage());
                }
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_kullanici_girisi);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
