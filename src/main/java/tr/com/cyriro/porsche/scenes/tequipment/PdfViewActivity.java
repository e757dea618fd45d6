/*
 * Shows a PDF downloaded from a URL given in the launching intent. newIntent packs a title and the
 * URL; onCreate reads them, sets up the toolbar and calls loadData, which InfoView's retry action
 * also calls. loadData checks the network and the URL, downloads through RemoteProcedureProxy, and
 * renderPdf streams the response body into PDFView. InfoView shows loading until PDFView reports
 * the document loaded, or shows an error instead. onDestroy frees the viewer and cancels any
 * pending download.
 */
package tr.com.cyriro.porsche.scenes.tequipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;

import timber.log.Timber;

import tr.com.cyriro.lib.common.DeviceUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.components.InfoView;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.scenes.base.BaseActivity;

public class PdfViewActivity extends BaseActivity implements View.OnClickListener {

	private static final String KEY_TITLE = "title";
	private static final String KEY_URL = "url";
	private String title, webUrl;
	private PDFView pdfView;
	private InfoView infoView;
	/**
	 * Holds the latest download request; each loadData that passes its checks replaces it, and
	 * onDestroy cancels it.
	 */
	private Call<ResponseBody> callDownloadFile;

	/**
	 * onCreate reads both extras under these keys, and initToolbar trims the title, so callers
	 * should pass a non-null title.
	 */
	public static Intent newIntent(Context context, String title, String webUrl) {
		final Bundle bundle = new Bundle();
		bundle.putString(KEY_TITLE, title);
		bundle.putString(KEY_URL, webUrl);

		final Intent intent = new Intent(context, PdfViewActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfview);

		final Bundle bundle = getIntent().getExtras();
		// Title and URL must be read before initToolbar and loadData, which both use them.
		title = bundle.getString(KEY_TITLE);
		webUrl = bundle.getString(KEY_URL);

		initToolbar(findViewById(R.id.toolbar));

		infoView = findViewById(R.id.infoView);
		pdfView = findViewById(R.id.pdfView);
		infoView.setListener(new InfoView.Listener() {
			@Override
			public void tryAgain() {
				loadData();
			}
		});
		loadData();
	}

	@Override
	protected void onDestroy() {
		if (pdfView != null) {
			pdfView.recycle();
		}
		if (callDownloadFile != null) {
			callDownloadFile.cancel();
		}
		super.onDestroy();
	}

	private void initToolbar(Toolbar toolbar) {
		setSupportActionBar(toolbar);
		TextView textViewTitle = toolbar.findViewById(R.id.toolbarTitle);
		textViewTitle.setText(title.trim());

		ImageView imageViewMenu = toolbar.findViewById(R.id.toolbarMenu);
		imageViewMenu.setImageResource(R.drawable.ic_back);
		imageViewMenu.setOnClickListener(this);
	}

	private void loadData() {
		// Every attempt, including a retry, starts with the loading state and a hidden viewer;
		// renderPdf makes the viewer visible again.
		infoView.showLoading();
		pdfView.setVisibility(View.GONE);
		if (!DeviceUtils.isNetworkAvailable(PdfViewActivity.this)) {
			infoView.showError(R.string.error_connection);
		} else if (!URLUtil.isNetworkUrl(webUrl)) {
			infoView.showError(R.string.error_connection);
		} else {
			Timber.i(webUrl);
			callDownloadFile = RemoteProcedureProxy.getInstance(this).downloadFile(webUrl, new RPPCallback<ResponseBody>() {
				@Override
				public void onComplete(ResponseBody response, RPPException e) {
					// Only a successful call with a body is rendered; an exception or a null body
					// both show the generic error.
					if (e == null) {
						if (response != null) {
							renderPdf(response.byteStream());
						} else {
							infoView.showError(R.string.error_unknown);
						}
					} else {
						infoView.showError(R.string.error_unknown);
					}
				}
			});
		}
	}

	/**
	 * Opens the stream at the first page with vertical swiping, double-tap zoom, no annotations,
	 * no password and no scroll handle. The loading state ends only in loadComplete, and a render
	 * failure shows the throwable's own message in InfoView.
	 */
	private void renderPdf(InputStream inputStream) {
		pdfView.setVisibility(View.VISIBLE);
		pdfView.fromStream(inputStream)
				.enableSwipe(true)
				.swipeHorizontal(false)
				.enableDoubletap(true)
				.defaultPage(0)
				.onLoad(new OnLoadCompleteListener() {
					@Override
					public void loadComplete(int nbPages) {
						infoView.hideLoading();
					}
				})
				.onError(new OnErrorListener() {
					@Override
					public void onError(Throwable t) {
						infoView.showError(t.getLocalizedMessage());
					}
				})
				.enableAnnotationRendering(false)
				.password(null)
				.scrollHandle(null)
				.load();
	}

	@Override
	public void onClick(View v) {
		// The toolbar's menu icon is shown as a back arrow, so tapping it closes this screen.
		if (v.getId() == R.id.toolbarMenu) {
			finish();
		}
	}
}
