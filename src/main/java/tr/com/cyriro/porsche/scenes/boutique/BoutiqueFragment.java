/*
 * Shows a rotating gallery of boutique images fetched through the remote proxy, plus buttons that
 * open a PDF magazine and an online shop. onViewCreated requests the image list. Its callback
 * stores the list and then either shows a lone image once or starts a handler runnable that calls
 * showNextImage every three seconds. onPause stops that runnable, and onResume restarts it only
 * when the list had more than one image. showNextImage loads each image with Glide and remembers
 * its path, so the next request can use it as a thumbnail.
 */
package tr.com.cyriro.porsche.scenes.boutique;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.multimediaimages.ResponseMultimediaImages;
import tr.com.cyriro.porsche.network.domain.model.PorscheContent;
import tr.com.cyriro.porsche.scenes.base.BaseActivity;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.porsche.scenes.tequipment.PdfViewActivity;

public class BoutiqueFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Pending image request, kept so onDestroyView can cancel it.
     */
    private Call<ResponseMultimediaImages> callBoutiqueImages;
    private ArrayList<PorscheContent> porscheContents;

    private ImageView imageView;

    /**
     * Index of the image showNextImage will load next; it wraps back to 0 after the last entry.
     */
    private int page = 0;
    /**
     * File path of the last requested image, loaded as the thumbnail of the following request.
     */
    private String oldImage;
    /**
     * Set only once a response holds two or more images, so onResume starts no slideshow before
     * data arrives or for a single image.
     */
    private boolean callRunnableOnResume = false;
    private Handler handler = new Handler();
    /**
     * Shows one image and reposts itself after 3000 ms, forming a loop that ends only when onPause
     * removes the callbacks.
     */
    private Runnable updateImagesRunnable = new Runnable() {
        @Override
        public void run() {
            showNextImage();
            handler.postDelayed(this, 3000L);
        }
    };

    /**
     * True until the first showNextImage call, which uses the default background because oldImage
     * is still null then.
     */
    private boolean isFirstTime = true;

    public static BoutiqueFragment newInstance() {
        return new BoutiqueFragment();
    }

    private ToolbarListener toolbarListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ToolbarListener; any other host makes this cast throw
        // ClassCastException.
        toolbarListener = (ToolbarListener) context;
        FragmentActivity activity = getActivity();
        // Binding happens only for BaseActivity hosts and is paired with the unbind in onDetach.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).bindCustomTabsService();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boutique, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view.findViewById(R.id.toolbar));

        imageView = view.findViewById(R.id.boutiqueImages);

        callBoutiqueImages = RemoteProcedureProxy.getInstance(context).getBoutiqueImages(new RPPCallback<ResponseMultimediaImages>() {
            @Override
            public void onComplete(ResponseMultimediaImages response, RPPException exception) {
                if (exception == null) {
                    try {
                        // A null anywhere along this chain throws NullPointerException, which is
                        // caught below, so no image is shown and the slideshow never starts.
                        porscheContents = response.getResult().getBody().getMultimediaImages();
                        if (CollectionUtils.isNotEmpty(porscheContents)) {
                            // With two images, for example, the runnable alternates page 0, 1, 0,
                            // and so on; a single image is loaded once with no timer.
                            if (porscheContents.size() > 1) {
                                callRunnableOnResume = true;
                                handler.post(updateImagesRunnable);
                            } else {
                                showNextImage();
                            }
                        }
                    } catch (NullPointerException | IndexOutOfBoundsException ex) {
                        //ignore
                    }
                }
            }
        });

        view.findViewById(R.id.selectMagazine).setOnClickListener(this);
        view.findViewById(R.id.onlineShop).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // False until the callback has found several images, so an early resume posts nothing.
        if (callRunnableOnResume) {
            handler.post(updateImagesRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending repost so no image loads while paused; onResume continues from the
        // current page.
        handler.removeCallbacks(updateImagesRunnable);
    }

    @Override
    public void onDestroyView() {
        // Cancels the image request when the view is torn down.
        if (callBoutiqueImages != null) {
            callBoutiqueImages.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarListener = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).unbindCustomTabsService();
        }
    }

    private void initToolbar(Toolbar toolbar) {
        // Relies on toolbarListener being set in onAttach, which runs before onViewCreated.
        toolbarListener.initToolbar(toolbar);

        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.porsche_butik_u);

        ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
        toolbarMenu.setImageResource(R.drawable.ic_menu);
        toolbarMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        switch (view.getId()) {
            case R.id.toolbarMenu:
                toolbarListener.toggleDrawer();
                break;
            case R.id.selectMagazine:
                // Opens the magazine PDF in PdfViewActivity with an empty first argument.
                startActivity(PdfViewActivity.newIntent(context, "", "http://www.brand.example/selectmagazine.pdf"));
                break;
            case R.id.onlineShop:
                BaseActivity.openWebUrl(getActivity(), "", "http://shop.brand.example");
                break;
        }
    }

    private void showNextImage() {
        // page is below the list size here, since it starts at 0 and the last step of each call
        // reduces it modulo the size.
        final String filePath = porscheContents.get(page).getFilePaths();
        final RequestOptions requestPlaceHolder = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop();
        // the previous image (or the default background on first run) is shown while the next one loads
        final RequestBuilder<Drawable> requestThumbnail = Glide.with(context).asDrawable().apply(new RequestOptions().dontAnimate().centerCrop());
        if (this.isFirstTime) {
            this.isFirstTime = false;
            requestThumbnail.load(R.drawable.catalogue_bg);
            // On the first call the default background serves as both thumbnail and placeholder,
            // as there is no previous image yet.
            requestPlaceHolder.placeholder(R.drawable.catalogue_bg);
        } else {
            requestThumbnail.load(oldImage);
        }

        // Disk-caches all variants, center-crops and skips animation, showing the thumbnail
        // request until the file loads.
        Glide.with(context).asDrawable().apply(requestPlaceHolder).thumbnail(requestThumbnail).load(filePath).into(imageView);
        oldImage = filePath;

        // Advances circularly: with three images, page goes 0, 1, 2, then back to 0.
        page = (page + 1) % porscheContents.size();
    }

    @Override
    public boolean onBackPressed() {
        // Does nothing of its own on back press and reports false.
        return false;
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_porsche_drivers_selection);
    }
}
