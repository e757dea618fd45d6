/*
 * Non-cancellable dialog that asks for an email and requests a password reminder through the
 * remote proxy. An invalid email raises an alert and sends nothing. Otherwise a blocking progress
 * dialog stays up until the callback, which shows a toast with the result and closes this dialog
 * only on success. The pending Call is kept so it is cancelled when the view is destroyed, for
 * example when Close is pressed during a request.
 */
package tr.com.cyriro.porsche.scenes.authentication;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.PorscheValidationUtil;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.rememberpassword.ResponseRememberPassword;

public class RemindPasswordDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    public static final String TAG = RemindPasswordDialogFragment.class.getSimpleName();

    /**
     * Cancelled in onDestroyView once the dialog's view goes away.
     */
    private Call<ResponseRememberPassword> callRemindPassword;

    private EditText editTextEmail;

    public static RemindPasswordDialogFragment newInstance() {
        return new RemindPasswordDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Being non-cancellable, this dialog closes only through the Close button or a successful
        // request.
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_remind_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editTextEmail = view.findViewById(R.id.email);

        view.findViewById(R.id.send).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is sent on every resume, so each return to the dialog is counted.
        Analytics.getInstance(getContext()).sendScreenName(R.string.ga_sifremi_unuttum);
    }

    @Override
    public void onDestroyView() {
        if (null != callRemindPassword) {
            callRemindPassword.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        switch (view.getId()) {
            case R.id.send:
                remindPassword();
                break;

            case R.id.close:
                dismiss();
                break;
        }
    }

    private void remindPassword() {
        // Trimmed before validation, so surrounding spaces do not make a valid address fail.
        String email = editTextEmail.getText().toString().trim();

        if (!PorscheValidationUtil.isValidEmail(email)) {
            // The alert is built inline. It is non-cancellable and closes only through its OK
            // button, which leaves this dialog open for correction.
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.eksik_bilgi)
                    .setMessage(R.string.error_invalid_email)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return;
        }

        // Declared final so the anonymous callback can dismiss it. Being non-cancellable, it
        // blocks further taps on Send while the request runs.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.pleaseWait));
        progressDialog.show();

        callRemindPassword = RemoteProcedureProxy.getInstance(getContext()).remindPassword(email, new RPPCallback<ResponseRememberPassword>() {
            @Override
            public void onComplete(ResponseRememberPassword response, RPPException exception) {
                // The progress dialog is dismissed first on both outcomes, so it never outlives
                // the request's callback.
                progressDialog.dismiss();
                if (null == exception) {
                    Toast.makeText(getContext(), R.string.sifreniz_eposta_adresine_gonderildi, Toast.LENGTH_SHORT).show();
                    // Closes only on success; after a failure the dialog stays open so the user
                    // can retry.
                    dismiss();
                } else {
                    Toast.makeText(getContext(), R.string.error_remind_password, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
