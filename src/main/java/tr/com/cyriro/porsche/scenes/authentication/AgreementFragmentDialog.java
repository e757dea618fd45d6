/*
 * Dialog fragment that shows the agreement layout and closes on its close button. It returns
 * nothing to its caller and keeps no state.
 */
package tr.com.cyriro.porsche.scenes.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;

/**
 * Shows the membership agreement text from the register screen. Consent itself is the register
 * screen's toggle; this dialog only shows the text and closes.
 */
public class AgreementFragmentDialog extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * The class's simple name, a fixed string for tagging the dialog when it is shown.
     */
    public static final String TAG = AgreementFragmentDialog.class.getSimpleName();

    public static AgreementFragmentDialog newInstance() {
        return new AgreementFragmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // dialog itself.
        return inflater.inflate(R.layout.dialog_agreement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        // Only the close button gets this listener, so any other id is ignored.
        if (view.getId() == R.id.close) {
            dismiss();
        }
    }
}
