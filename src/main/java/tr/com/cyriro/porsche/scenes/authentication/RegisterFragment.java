/*
 * Sign-up form: checks the fields locally in a fixed order and reports only the first failure,
 * then calls createMember. On success it shows RegisterConfirmationFragment. Like LoginFragment,
 * it needs a host implementing ToolbarListener, which is cast in onAttach and released in
 * onDetach. It cancels the pending call when the view is destroyed. A call without an exception
 * counts as success only if DataManager then reports a logged-in user.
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
import android.widget.ToggleButton;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.PorscheTextFormatter;
import tr.com.cyriro.porsche.common.PorscheValidationUtil;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.createmember.ResponseCreateMember;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private ToolbarListener toolbarListener;

    private EditText editTextName;
    private EditText editTextSurname;
    private EditText editTextEmail;
    private EditText editTextPhone;
    private EditText editTextPassword;
    private EditText editTextPasswordCheck;
    private ToggleButton toggleButtonAgreement;

    /**
     * Cancelled in onDestroyView, because the callback touches progressLayout and shows dialogs.
     */
    private Call<ResponseCreateMember> callCreateMember;

    private View progressLayout;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ToolbarListener fails here with ClassCastException.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbar(toolbar);

        editTextName = view.findViewById(R.id.name);
        editTextSurname = view.findViewById(R.id.surname);
        editTextEmail = view.findViewById(R.id.email);
        editTextPhone = view.findViewById(R.id.phone);
        editTextPassword = view.findViewById(R.id.password);
        editTextPasswordCheck = view.findViewById(R.id.passwordCheck);
        toggleButtonAgreement = view.findViewById(R.id.agreement);
        progressLayout = view.findViewById(R.id.progressLayout);

        // The box starts unchecked, and register() refuses to proceed until the user ticks it.
        toggleButtonAgreement.setChecked(false);
        // The phone value read in register() is the text as this watcher leaves it; that text is
        // trimmed, validated and sent.
        editTextPhone.addTextChangedListener(new PorscheTextFormatter.PhoneTextWatcher());

        // Tapping the agreement text only opens the agreement dialog; the toggle must still be
        // ticked separately.
        view.findViewById(R.id.agreementText).setOnClickListener(this);
        view.findViewById(R.id.register).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        if (null != callCreateMember) {
            callCreateMember.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.kayit_ol_u);

        ImageView imageViewToolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
        imageViewToolbarMenu.setImageResource(R.drawable.ic_back);
        imageViewToolbarMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        switch (view.getId()) {
            case R.id.agreementText:
                showFragmentDialog(AgreementFragmentDialog.newInstance(), AgreementFragmentDialog.TAG);
                break;

            case R.id.register:
                register();
                break;

            case R.id.toolbarMenu:
                toolbarListener.onBackPressed();
                break;
        }
    }

    private void register() {
        String name = editTextName.getText().toString().trim();
        String surname = editTextSurname.getText().toString().trim();
        String email = editTextEmail.getText().toString().trim();
        String phone = editTextPhone.getText().toString().trim();
        // The passwords are not trimmed, so spaces are kept and compared exactly.
        String password = editTextPassword.getText().toString();
        String passwordCheck = editTextPasswordCheck.getText().toString();

        // 0 is used as "no error". Android resource ids are never 0, so any real message id
        // differs from it.
        @StringRes int errorMessageId = 0;
        // The checks run in a fixed order and only the first failure is kept. For example, an
        // empty name and a bad email report only the name error. A mismatched pair of weak
        // passwords reports the mismatch, because matching is checked before strength.
        if (!PorscheValidationUtil.isValidName(name)) {
            errorMessageId = R.string.error_invalid_name;
        } else if (!PorscheValidationUtil.isValidName(surname)) {
            errorMessageId = R.string.error_invalid_surname;
        } else if (!PorscheValidationUtil.isValidEmail(email)) {
            errorMessageId = R.string.error_invalid_email;
        } else if (!PorscheValidationUtil.isValidPhone(phone)) {
            errorMessageId = R.string.error_invalid_phone;
        } else if (password.length() == 0) {
            errorMessageId = R.string.error_invalid_password_empty;
        } else if (passwordCheck.length() == 0) {
            errorMessageId = R.string.error_invalid_password_check_empty;
        } else if (!password.equals(passwordCheck)) {
            errorMessageId = R.string.error_invalid_password_match;
        } else if (!PorscheValidationUtil.isValidPassword(password)) {
            errorMessageId = R.string.error_invalid_password;
        } else if (!toggleButtonAgreement.isChecked()) {
            errorMessageId = R.string.error_agreement;
        }

        if (errorMessageId != 0) {
            showAlert(R.string.eksik_bilgi, errorMessageId);
        } else {
            // The progress overlay shown here is hidden at the end of the callback on every path.
            progressLayout.setVisibility(View.VISIBLE);
            callCreateMember = RemoteProcedureProxy.getInstance(context).createMember(name, surname, email, password, phone, new RPPCallback<ResponseCreateMember>() {
                @Override
                public void onComplete(ResponseCreateMember response, RPPException exception) {
                    // Starts as the generic error and is cleared only on a logged-in success. No
                    // exception and no login gives the generic error. An exception with code
                    // "1201" gives the duplicate-member message, and any other code gives the
                    // generic error.
                    @StringRes int errorMessageId = R.string.error_register_unknown_problem;
                    if (null == exception) {
                        if (DataManager.getInstance(context).isLogin()) {
                            errorMessageId = 0;
                            showFragmentDialog(RegisterConfirmationFragment.newInstance(), RegisterConfirmationFragment.TAG);
                        }
                    } else if ("1201".equals(exception.getErrorCode())) {
                        // member already exists
                        errorMessageId = R.string.error_dublicate_member;
                    }
                    // On success this stays 0, so the confirmation dialog is shown without an
                    // alert.
                    if (errorMessageId != 0) {
                        showAlert(getString(errorMessageId));
                    }
                    progressLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_kullanici_kayit);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
