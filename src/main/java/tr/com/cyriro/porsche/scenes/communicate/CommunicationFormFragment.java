/*
 * Collects a name, email, subject and message, submits them through the remote proxy and keeps an
 * unsent draft between visits. onViewCreated fills the fields from the draft held by DataManager.
 * onStop writes the current text back, or writes an empty form once a send has succeeded.
 * sendMessage validates the fields in order and either shows the first error, or shows a progress
 * overlay and submits. On success it clears the stored draft, sets isFormSended and returns to the
 * previous screen through the host's ToolbarListener.
 */
package tr.com.cyriro.porsche.scenes.communicate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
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
import tr.com.cyriro.porsche.network.domain.carrier.request.RequestCommunicationForm;
import tr.com.cyriro.porsche.network.domain.carrier.response.communicate.ResponseCommunicate;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class CommunicationFormFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Pending submission, cancelled in onDestroyView.
     */
    private Call<ResponseCommunicate> callCommunicate;

    private EditText editTextName;
    private EditText editTextEmail;
    private EditText editTextSubject;
    private EditText editTextMessage;

    /**
     * Set after a successful send so onStop stores an empty draft instead of the text still in the
     * fields.
     */
    private boolean isFormSended;

    /**
     * Overlay shown while a submission is in flight and hidden as soon as its callback runs.
     */
    private View progressLayout;

    public static CommunicationFormFragment newInstance() {
        return new CommunicationFormFragment();
    }

    private ToolbarListener toolbarListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_communicate_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view.findViewById(R.id.toolbar));

        editTextName = view.findViewById(R.id.name);
        editTextEmail = view.findViewById(R.id.email);
        editTextSubject = view.findViewById(R.id.subject);
        editTextMessage = view.findViewById(R.id.message);

        // Restores the saved draft; after a successful send this is an empty form.
        RequestCommunicationForm data = DataManager.getInstance(context).getCommunicationForm();
        editTextName.setText(data.getName());
        editTextEmail.setText(data.getEmail());
        editTextSubject.setText(data.getSubject());
        editTextMessage.setText(data.getMessage());

        progressLayout = view.findViewById(R.id.progressLayout);
        view.findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A fresh object is saved even when the form was sent, which replaces the draft with an
        // empty one.
        RequestCommunicationForm data = new RequestCommunicationForm();
        if (!isFormSended) {
            // Name and email are trimmed the same way sendMessage trims them; subject and message
            // keep their whitespace.
            data.setName(editTextName.getText().toString().trim());
            data.setEmail(editTextEmail.getText().toString().trim());
            data.setSubject(editTextSubject.getText().toString());
            data.setMessage(editTextMessage.getText().toString());
        }
        DataManager.getInstance(context).setCommunicationForm(data);
    }

    @Override
    public void onDestroyView() {
        // Cancels a submission still in flight when the view goes away.
        if (callCommunicate != null) {
            callCommunicate.cancel();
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

        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.iletisim_formu_u);

        ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
        // This screen shows a back icon, so the menu button goes back instead of opening the
        // drawer.
        toolbarMenu.setImageResource(R.drawable.ic_back);
        toolbarMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        switch (view.getId()) {
            case R.id.toolbarMenu:
                toolbarListener.onBackPressed();
                break;
            case R.id.send:
                sendMessage();
                break;
        }
    }

    private void sendMessage() {
        String name = editTextName.getText().toString().trim();
        String email = editTextEmail.getText().toString().trim();
        String subject = editTextSubject.getText().toString();
        String message = editTextMessage.getText().toString();

        // Zero means no error; each check below runs only if the earlier ones passed, so only the
        // first failure is reported.
        @StringRes int errorMsgId = 0;
        // For example, an empty name together with a malformed email shows only the name error.
        if (name.length() == 0) {
            errorMsgId = R.string.error_invalid_name_surname;
        } else if (!PorscheValidationUtil.isValidEmail(email)) {
            errorMsgId = R.string.error_invalid_email;
        } else if (subject.length() == 0) {
            errorMsgId = R.string.error_invalid_subject;
        } else if (message.length() == 0) {
            errorMsgId = R.string.error_invalid_message;
        }

        if (errorMsgId != 0) {
            showAlert(R.string.eksik_bilgi, errorMsgId);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            callCommunicate = RemoteProcedureProxy.getInstance(context).submitCommunicationForm(name, email, subject, message, new RPPCallback<ResponseCommunicate>() {
                @Override
                public void onComplete(ResponseCommunicate response, RPPException exception) {
                    // Hidden before branching so that both success and failure remove the overlay.
                    progressLayout.setVisibility(View.GONE);

                    if (exception == null) {
                        // Clears the stored draft now and marks the form as sent, so the onStop
                        // that follows leaving this screen does not save the old field text again.
                        DataManager.getInstance(context).setCommunicationForm(new RequestCommunicationForm());
                        isFormSended = true;
                        showAlert(getString(R.string.communicate_request_success));
                        // Returns to the previous screen through the host right after requesting
                        // the alert.
                        toolbarListener.onBackPressed();
                    } else {
                        // On failure the fields and the stored draft stay as they were, so the
                        // user can retry.
                        showAlert(getString(R.string.communicate_request_error));
                    }
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_iletisim_formu);
    }
}
