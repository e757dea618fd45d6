/*
 * Non-cancellable dialog shown after a successful sign-up; its one button sends the host to the
 * home page and then closes the dialog.
 */
package tr.com.cyriro.porsche.scenes.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.scenes.sidemenu.MenuSelectListener;

public class RegisterConfirmationFragment extends AppCompatDialogFragment implements View.OnClickListener {

    public static final String TAG = RegisterConfirmationFragment.class.getSimpleName();

    public static RegisterConfirmationFragment newInstance() {
        return new RegisterConfirmationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set to non-cancellable so that back presses and outside touches do not close it; the
        // dismiss button is the way out offered here.
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_register_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dismiss).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is sent on every resume, so coming back to the dialog is counted again.
        Analytics.getInstance(getContext()).sendScreenName(R.string.ga_kayit_onay);
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        if (view.getId() == R.id.dismiss) {
            FragmentActivity activity = getActivity();
            // The dialog is dismissed only after switching to the home page. If the host is not a
            // MenuSelectListener, the click leaves the dialog open.
            if (activity instanceof MenuSelectListener) {
                MenuSelectListener menuSelectListener = (MenuSelectListener) activity;
                menuSelectListener.onSideMenuSelect(MenuSelectListener.HOME_PAGE);
                dismiss();
            }
        }
    }
}
