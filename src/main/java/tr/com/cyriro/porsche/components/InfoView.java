/*
 * Shows one of three states inside a RelativeLayout: a spinner with an optional message, a plain
 * message, or a message with a retry button, and it can also hide itself entirely. The child views
 * are looked up by id once inflation finishes, so the show and hide methods need the inflated
 * layout to contain progressBar, warning and tryAgain children. Retry taps go to an optional
 * Listener set by the host.
 */
package tr.com.cyriro.porsche.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tr.com.cyriro.porsche.R;

public class InfoView extends RelativeLayout {

    /**
     * Callback for the retry button. It is invoked during the click, before the button is
     * re-enabled.
     */
    public interface Listener {
        void tryAgain();
    }

    private ProgressBar progressBar;
    private TextView textViewWarning;
    private Button buttonTryAgain;
    private Listener listener;

    public InfoView(Context context) {
        super(context);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressBar = findViewById(R.id.progressBar);
        textViewWarning = findViewById(R.id.warning);
        buttonTryAgain = findViewById(R.id.tryAgain);
        // Disables the button for the tap, then re-enables it after the platform medium animation
        // time, so rapid repeated taps cannot fire tryAgain several times within that window.
        buttonTryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonTryAgain.setEnabled(false);
                if (listener != null)
                    listener.tryAgain();
                buttonTryAgain.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (buttonTryAgain != null)
                                    buttonTryAgain.setEnabled(true);
                            }
                        },
                        getResources().getInteger(android.R.integer.config_mediumAnimTime));
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        showLoading(0);
    }

    /**
     * A resId of 0 means no message, so the text view is hidden instead of being set; this is why
     * showLoading() shows only the spinner.
     */
    public void showLoading(int resId) {
        setVisibility(View.VISIBLE);
        if (resId == 0)
            textViewWarning.setVisibility(View.GONE);
        else {
            textViewWarning.setText(resId);
            textViewWarning.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.VISIBLE);
        buttonTryAgain.setVisibility(View.GONE);
    }

    public void showInfo(int resId) {
        showInfo(getResources().getString(resId));
    }

    public void showInfo(String s) {
        setVisibility(View.VISIBLE);
        textViewWarning.setText(s);
        textViewWarning.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);
    }

    public void showError(int resId) {
        showError(getResources().getString(resId));
    }

    /**
     * Same as showInfo except the retry button is shown, which is the only path that reaches the
     * Listener.
     */
    public void showError(String s) {
        setVisibility(View.VISIBLE);
        textViewWarning.setText(s);
        textViewWarning.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides every child, so a later setVisibility(VISIBLE) on its own would show an empty
     * view until one of the show methods runs.
     */
    public void hideLoading() {
        setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        textViewWarning.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);
    }
}
