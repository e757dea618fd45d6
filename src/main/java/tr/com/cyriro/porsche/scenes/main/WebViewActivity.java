/*
 * In-app browser screen. newIntent packs a title and a URL into the intent extras, and onCreate
 * reads them back to set the toolbar title and load the page. The toolbar's menu button becomes a
 * back arrow that finishes the activity.
 */
package tr.com.cyriro.porsche.scenes.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.scenes.base.BaseActivity;

/**
 * Shows a web page inside the app. BaseActivity.openWebUrl opens it when no browser serves
 * Custom Tabs.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle keys shared by newIntent and onCreate; both must use the same strings.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    public static Intent newIntent(Context context, String title, String url) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_URL, url);

        final Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // The extras come from newIntent, so an intent built any other way must set both keys.
        final Bundle bundle = getIntent().getExtras();
        initToolbar(findViewById(R.id.toolbar), bundle.getString(KEY_TITLE));

        WebView webView = findViewById(R.id.webView);
        // Keeps links and redirects inside this view instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is off by default in a WebView, so pages that rely on scripts need this line.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(bundle.getString(KEY_URL));
    }

    private void initToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        TextView textViewTitle = toolbar.findViewById(R.id.toolbarTitle);
        textViewTitle.setText(title);

        ImageView imageViewMenu = toolbar.findViewById(R.id.toolbarMenu);
        // The menu button doubles as a back button here: its icon is swapped, and onClick closes
        // the screen.
        imageViewMenu.setImageResource(R.drawable.ic_back);
        imageViewMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbarMenu) {
            finish();
        }
    }
}
