/*
 * A base activity opens web addresses in a Custom Tab and drives a single fragment container whose
 * id is remembered in fragmentId. Transactions hide the current fragment, add or replace the new
 * one, push a back stack entry, and flag a BaseFragment so its next onResume calls onScreen. A
 * back press first asks the visible BaseFragment to handle it, then pops the back stack, and
 * finishes the activity once one or no entries remain. onResumeFragments flags the visible
 * fragment again each time the activity resumes, so onScreen also runs when the user returns to
 * the screen.
 */
package tr.com.cyriro.porsche.scenes.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tr.com.cyriro.customtabs.CustomTabActivityHelper;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.scenes.main.WebViewActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One static helper is shared by every subclass. Each activity binds and unbinds it through
     * the methods below, and openWebUrl takes its session from it.
     */
    private static final CustomTabActivityHelper customTabActivityHelper = new CustomTabActivityHelper();

    /**
     * The method is static, so any Activity can call it. If the helper falls back, WebViewActivity
     * gets the same title and the original url string.
     */
    public static void openWebUrl(final Activity activity, final String title, final String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(customTabActivityHelper.getSession());
        Resources resources = activity.getResources();
        builder.setToolbarColor(ResourcesCompat.getColor(resources, R.color.beige, null));
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_close));
        // The toolbar, including the address bar, hides as the page scrolls.
        builder.enableUrlBarHiding();
        CustomTabActivityHelper.openCustomTab(activity, builder.build(), Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {

            @Override
            public void openUri(Activity activity, Uri uri) {
                activity.startActivity(WebViewActivity.newIntent(activity, title, url));
            }
        });
    }

    public void bindCustomTabsService() {
        customTabActivityHelper.bindCustomTabsService(this);
    }

    public void unbindCustomTabsService() {
        customTabActivityHelper.unbindCustomTabsService(this);
    }

    /**
     * This is the id of the container last passed to replaceFragment, addFragment or
     * commitTransaction. It stays 0 until one of them runs.
     */
    private int fragmentId;

    @Override
    protected void onResumeFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(fragmentId);
        // The flag is set before super.onResumeFragments dispatches resume to the fragments, so
        // the fragment's onResume sees it and calls onScreen.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).callOnScreenMethodOnResume = true;
        }
        super.onResumeFragments();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The first back stack entry is never popped here. For example, with three entries one is
        // popped, and with one entry the activity finishes.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            Fragment fragment = fragmentManager.findFragmentById(fragmentId);
            boolean consumed = false;
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                consumed = baseFragment.onBackPressed();
                // A fragment that handled the back press stays visible and only has its screen
                // refreshed through onScreen.
                if (consumed) {
                    baseFragment.onScreen();
                }
            }
            if (!consumed) {
                // The pop runs immediately rather than being queued, so the lookup on the next
                // line finds the fragment the pop revealed.
                fragmentManager.popBackStackImmediate();
                Fragment currentFragment = fragmentManager.findFragmentById(fragmentId);
                if (currentFragment instanceof BaseFragment) {
                    ((BaseFragment) currentFragment).onScreen();
                }
            }
        } else {
            super.finish();
        }
    }

    protected void replaceFragment(int fragmentId, Fragment fragment, String tag, boolean addToBackStack, boolean withAnimation) {
        this.fragmentId = fragmentId;
        commitTransaction(false, fragmentId, fragment, tag, addToBackStack, withAnimation);
    }

    protected int addFragment(int fragmentId, Fragment fragment, String tag) {
        this.commitTransaction(true, fragmentId, fragment, tag, true, true);
        return 0;
    }

    /**
     * Hides the current fragment instead of removing it, so it keeps its state and is shown again
     * on pop; without add it is replaced, and pop brings it back. Returns 0 and commits nothing
     * when the activity is finishing or the manager is destroyed. fragmentId is updated in either
     * case.
     */
    private int commitTransaction(boolean add, int fragmentId, Fragment fragment, String tag, boolean addToBackStack, boolean withAnimation) {
        this.fragmentId = fragmentId;
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (!fragmentManager.isDestroyed()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment being covered is looked up before the new one is added. Animations
                // are set only when such a fragment exists, in the order enter, exit, pop enter,
                // pop exit.
                Fragment currentFragment = fragmentManager.findFragmentById(fragmentId);
                if (currentFragment != null) {
                    if (withAnimation) {
                        transaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit,
                                R.anim.fragment_slide_left_enter, R.anim.fragment_slide_right_exit);
                    }
                    transaction.hide(currentFragment);
                }
                if (add) {
                    transaction.add(fragmentId, fragment);
                } else {
                    transaction.replace(fragmentId, fragment);
                }
                // Showing the fragment explicitly makes it visible even if this instance had been
                // hidden by an earlier transaction.
                transaction.show(fragment);
                if (addToBackStack) {
                    transaction.addToBackStack(tag);
                }
                // commit only schedules the transaction. It returns the new back stack entry's id
                // when addToBackStack was called, otherwise a negative number.
                int id = transaction.commit();
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    baseFragment.currentBackStackEntryID = id;
                    // This makes the fragment call onScreen once when it next resumes.
                    baseFragment.callOnScreenMethodOnResume = true;
                }
                return id;
            }
        }
        return 0;
    }

    protected void clearBackStack() {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            // Each popBackStack call is queued rather than run at once, so the loop queues one pop
            // for each entry counted before it started.
            for (int i = 0; i < backStackEntryCount; i++) {
                fragmentManager.popBackStack();
            }

        }
    }

    protected void popBackStackToRoot() {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // Popping inclusively to the first entry's id undoes every transaction that was
                // added to the back stack. A fragment placed without a back stack entry stays. The
                // pop is queued, not immediate.
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    protected void showToast(String message) {
        // Null or empty messages are skipped without showing a toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
