/*
 * Shows one PorscheContent in full: its title, its date rewritten through the Istanbul-zone
 * formatters, its description, and an image loaded with Glide behind a spinner. The category and
 * content arrive through the arguments Bundle built by newInstance. onCreateView reads them back
 * before onViewCreated fills the views. The host activity is cast to ToolbarListener on attach and
 * handles toolbar setup and back navigation. The category also picks which analytics screen name
 * onScreen sends.
 */
package tr.com.cyriro.porsche.scenes.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.Constants;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.model.PorscheContent;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class NewsDetailFragment extends BaseFragment implements View.OnClickListener {

    private ToolbarListener toolbarListener;
    private final SimpleDateFormat dateFormatServer = new SimpleDateFormat("dd.MM.yyyy", Constants.TR);
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Constants.TR);
    private RemoteProcedureProxy.NotificationCategory category;
    private PorscheContent porscheContent;

    private static final String KEY_CATEGORY = "key_category";
    private static final String KEY_CONTENT = "key_content";

    /**
     * The values are stored in the arguments Bundle rather than in fields, so they survive when
     * the system recreates the fragment; onCreateView reads both keys back.
     */
    public static NewsDetailFragment newInstance(RemoteProcedureProxy.NotificationCategory category, PorscheContent content) {
        final Bundle args = new Bundle();
        args.putSerializable(KEY_CATEGORY, category);
        args.putParcelable(KEY_CONTENT, content);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ToolbarListener or this cast throws ClassCastException;
        // onDetach clears the reference again.
        this.toolbarListener = (ToolbarListener) context;
        // Both formatters share the same pattern and zone, so a parsed date is written back in the
        // same dd.MM.yyyy form.
        dateFormat.setTimeZone(Constants.TIME_ZONE_ISTANBUL);
        dateFormatServer.setTimeZone(Constants.TIME_ZONE_ISTANBUL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        category = (RemoteProcedureProxy.NotificationCategory) args.getSerializable(KEY_CATEGORY);
        porscheContent = args.getParcelable(KEY_CONTENT);
        return inflater.inflate(R.layout.fragment_news_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view.findViewById(R.id.toolbar));
        final ImageView imageView = view.findViewById(R.id.image);
        final ContentLoadingProgressBar progressBar = view.findViewById(R.id.progressBar);
        ((TextView) view.findViewById(R.id.title)).setText(porscheContent.getTitle());
        // If the date does not parse, the date view keeps whatever text the layout gives it, and
        // the rest of the screen still fills in.
        try {
            final Date date = dateFormatServer.parse(porscheContent.getDate());
            String outputDate = dateFormat.format(date);
            ((TextView) view.findViewById(R.id.date)).setText(outputDate);
        } catch (ParseException ignored) {
        }
        ((TextView) view.findViewById(R.id.description)).setText(porscheContent.getContentDescription());
        // The spinner is hidden by both callbacks below; returning false from them lets Glide
        // still set the loaded image on imageView.
        progressBar.show();
        // Passing the fragment ties the image request to this fragment's lifecycle.
        Glide.with(this)
                .asBitmap()
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .centerCrop())
                .load(porscheContent.getImagePath())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.hide();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.hide();
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        // The host sets up the toolbar first. Then the title is cleared and the menu button
        // becomes a back button handled by onClick.
        toolbarListener.initToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText("");
        ImageView back = toolbar.findViewById(R.id.toolbarMenu);
        back.setImageResource(R.drawable.ic_back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new ActivateClickedViewRunnable(v);
        switch (v.getId()) {
            case R.id.toolbarMenu:
                // Back navigation is delegated to the host through ToolbarListener.onBackPressed.
                toolbarListener.onBackPressed();
                break;
        }
    }

    @Override
    public void onScreen() {
        // NEWS sends ga_haber_detay; any other category, including null, sends ga_kampanya_detay.
        Analytics.getInstance(context).sendScreenName(category == RemoteProcedureProxy.NotificationCategory.NEWS ? R.string.ga_haber_detay : R.string.ga_kampanya_detay);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
