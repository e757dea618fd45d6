package tr.com.cyriro.lib.common;

import android.view.View;

/**
 * Guards a clicked view against double taps: the constructor deactivates the view and posts
 * itself, and run() activates it again after config_mediumAnimTime.
 */
public class ActivateClickedViewRunnable implements Runnable {
    private final View view;
    private final boolean changeEnabled;

    public ActivateClickedViewRunnable(View view) {
        this(view, true);
    }

    /**
     * With changeEnabled false only the clickable state is switched, so the view keeps its
     * enabled look (e.g. a button whose text changes between two steps).
     */
    public ActivateClickedViewRunnable(View view, boolean changeEnabled) {
        this.view = view;
        this.changeEnabled = changeEnabled;
        setActive(false);
        view.postDelayed(this, view.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    private void setActive(boolean active) {
        if (changeEnabled) {
            view.setEnabled(active);
        } else {
            view.setClickable(active);
        }
    }

    @Override
    public void run() {
        setActive(true);
    }
}
