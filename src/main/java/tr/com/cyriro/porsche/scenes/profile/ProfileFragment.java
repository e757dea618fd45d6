/*
 * Shows the signed-in member's full name, email and mobile phone, read from DataManager each time
 * the view is built, and offers two actions. Tapping the private notifications row asks the host,
 * through ToolbarListener, to push a NotificationFragment. Tapping update password opens
 * UpdatePasswordDialogFragment as a dialog. The host is cast to ToolbarListener in onAttach and
 * released in onDetach, so these clicks depend on the fragment being attached.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.network.domain.model.PorscheMember;
import tr.com.cyriro.porsche.scenes.authentication.UpdatePasswordDialogFragment;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.porsche.scenes.notification.NotificationFragment;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    private ToolbarListener toolbarListener;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The member is read again whenever the view is recreated, so returning to this page shows
        // the details currently held by DataManager.
        PorscheMember user = DataManager.getInstance(context).getMember();
        ((TextView)view.findViewById(R.id.userFullName)).setText(user.getFullName());
        ((TextView)view.findViewById(R.id.email)).setText(user.getEmail());
        ((TextView)view.findViewById(R.id.phone)).setText(user.getMobilePhone());
        // Both rows share this fragment as their click listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.privateNotifications).setOnClickListener(this);
        view.findViewById(R.id.updatePassword).setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarListener = null;
    }

    @Override
    public void onClick(View v) {
        // The runnable is built with the clicked view; it is not stored or posted here.
        new ActivateClickedViewRunnable(v);
        switch (v.getId()){
            case R.id.privateNotifications:
                toolbarListener.addFragment(NotificationFragment.newInstance(1), null);
                break;
            case R.id.updatePassword:
                showFragmentDialog(UpdatePasswordDialogFragment.newInstance(), UpdatePasswordDialogFragment.TAG);
                break;
        }
    }

    @Override
    public void onScreen() {

    }
}
