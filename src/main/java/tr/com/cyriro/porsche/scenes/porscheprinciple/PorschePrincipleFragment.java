package tr.com.cyriro.porsche.scenes.porscheprinciple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;

/**
 * One page of the principle pager: loads its URL in a WebView.
 */
public class PorschePrincipleFragment extends BaseFragment {

    private static final String KEY_URL = "key_url";

    public static PorschePrincipleFragment newInstance(String url) {
        final Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        PorschePrincipleFragment fragment = new PorschePrincipleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_porsche_principle, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.webView);
        // Keeps links inside the page instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString(KEY_URL));
    }

    // The tab fragment sends the screen name; pages in its pager send none.
    @Override
    public void onScreen() { }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
