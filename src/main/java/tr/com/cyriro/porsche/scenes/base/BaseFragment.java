/*
 * Base class for fragments placed by BaseActivity, which asks them to handle back presses and to
 * refresh through onScreen. BaseActivity sets callOnScreenMethodOnResume, and onResume turns it
 * into a single onScreen call and then clears it. Helpers show a fixed-style alert and show a
 * DialogFragment, replacing any fragment with the same tag.
 */
package tr.com.cyriro.porsche.scenes.base;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tr.com.cyriro.porsche.R;

public abstract class BaseFragment extends Fragment {

    /**
     * BaseActivity.commitTransaction sets this to the commit result, which is negative when no
     * back stack entry was added.
     */
    protected int currentBackStackEntryID;

    protected boolean callOnScreenMethodOnResume;

    /**
     * The context is assigned in onAttach and is null before the fragment is first attached.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onScreen runs before the flag is cleared, so setting the flag again inside onScreen has
        // no effect.
        if (callOnScreenMethodOnResume) {
            onScreen();
            callOnScreenMethodOnResume = false;
        }
    }

    /**
     * Return true when the fragment handled the back press itself. BaseActivity then calls
     * onScreen instead of popping, and asks only when the back stack holds more than one entry.
     */
    public abstract boolean onBackPressed();

    public abstract void onScreen();

    /**
     * Both resource ids are resolved with getString before the activity check in the overload
     * below.
     */
    protected void showAlert(int title, int message) {
        showAlert(getString(title), getString(message));
    }

    protected void showAlert(String message) {
        showAlert(null, message);
    }

    protected void showAlert(String title, String message) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The alert is skipped when the activity is finishing, whether the fragment is visible or
        // not. A fragment that is not visible still shows it while the activity lives.
        if (activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    protected void showFragmentDialog(DialogFragment dialogFragment, String tag) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The transaction uses the activity's manager, so the dialog's back stack entry counts
        // toward the entry total that BaseActivity.onBackPressed checks.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        // Removing the fragment that already uses this tag in the same transaction leaves only one
        // dialog with that tag.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialogFragment.show(ft, tag);
    }

}
