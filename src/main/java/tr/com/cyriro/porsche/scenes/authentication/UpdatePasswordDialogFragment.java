/*
 * A non-cancelable dialog asks for a new password twice and sends it to the server only when both
 * entries are valid and equal. The first valid entry is kept in newPassword and the same field is
 * cleared and relabelled for confirmation. A matching second entry shows a progress dialog and
 * starts RemoteProcedureProxy.updatePassword. The returned Call is kept so onDestroyView can
 * cancel it. Success shows a toast and closes the dialog; failure shows a toast and leaves the
 * dialog open in confirmation mode so the user can retry.
 */
package tr.com.cyriro.porsche.scenes.authentication;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import tr.com.cyriro.porsche.network.domain.carrier.response.updatepassword.ResponseUpdatePassword;

public class UpdatePasswordDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    public static final String TAG = UpdatePasswordDialogFragment.class.getSimpleName();

    private Button buttonUpdate;

    private EditText editTextPassword;

    private TextView textViewInfo;

    /**
     * The request in flight. It is set when the request is sent, reset to null when the request
     * fails, and cancelled in onDestroyView if still set.
     */
    private Call<ResponseUpdatePassword> callUpdatePassword;

    /**
     * Null until the first valid entry. No shown code clears it, so every later press of the
     * update button compares against this value.
     */
    private String newPassword;

    public static UpdatePasswordDialogFragment newInstance() {
        return new UpdatePasswordDialogFragment();
    }

    public UpdatePasswordDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside touches do not dismiss the dialog. Only the close button or a
        // successful update closes it.
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_update_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViewInfo = view.findViewById(R.id.info);
        editTextPassword = view.findViewById(R.id.password);
        buttonUpdate = view.findViewById(R.id.update);
        buttonUpdate.setOnClickListener(this);
        View buttonClose = view.findViewById(R.id.close);
        buttonClose.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance(getContext()).sendScreenName(R.string.ga_sifre_degistir);
    }

    @Override
    public void onDestroyView() {
        if (callUpdatePassword != null) {
            callUpdatePassword.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view, false);

        // Clicks from views other than these two ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.update:
                updatePassword();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    private void updatePassword() {
        // The alert is prepared before validation so the mismatch branch can reuse it with a
        // different title and message.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.eksik_bilgi)
                .setMessage(R.string.error_invalid_new_password)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        String password = editTextPassword.getText().toString();
        // Validation applies to both entries, so an invalid confirmation shows this alert and
        // keeps the stored first entry.
        if (!PorscheValidationUtil.isValidPassword(password)) {
            builder.show();
            return;
        }
        // isEmpty is true for null, so this branch runs only on the first valid entry. For
        // example, "abc123" then "abc123" sends the request, while "abc123" then "abc124" shows
        // the mismatch alert and keeps "abc123".
        if(TextUtils.isEmpty(newPassword)) {
            newPassword = password;
            textViewInfo.setText(R.string.sifrenizi_dogrulamak_icin_tekrar_giriniz);
            editTextPassword.setText(null);
            editTextPassword.setHint(R.string.sifre_tekrar_u);
            buttonUpdate.setText(R.string.degistir_u);
        } else if(TextUtils.equals(newPassword, password)) {
            // The progress dialog cannot be cancelled by the user. The callback dismisses it
            // whether the request succeeds or fails.
            ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.pleaseWait));
            progressDialog.show();
            callUpdatePassword = RemoteProcedureProxy.getInstance(getContext())
                    .updatePassword(newPassword, new RPPCallback<ResponseUpdatePassword>() {
                        @Override
                        public void onComplete(ResponseUpdatePassword responseUpdatePassword, RPPException rppException) {
                            progressDialog.dismiss();
                            if(rppException == null) {
                                Toast.makeText(getContext(), R.string.sifreniz_degistirildi, Toast.LENGTH_SHORT).show();
                                dismiss();
                            } else {
                                Toast.makeText(getContext(), R.string.sifre_degistirme_islemi_gerceklestirilirken_bir_hata_olustu, Toast.LENGTH_SHORT).show();
                                // Clearing the reference stops onDestroyView from cancelling a
                                // finished call. newPassword is kept, so entering the confirmation
                                // again retries the request.
                                callUpdatePassword = null;
                            }
                        }
                    });
        } else {
            // The title is removed because the builder still carries the missing-information title
            // from above.
            builder.setTitle(null).setMessage(R.string.error_passwords_not_same).show();
        }
    }
}
