/*
 * Shows one vehicle model, which newInstance passes in as a parcelable argument. The toolbar gets
 * the model name and a back button. An intro request for the model's ID then fills a text view and
 * an image when it succeeds. The host context must implement ToolbarListener: it is captured in
 * onAttach, used for the toolbar, for back navigation and for pushing the technical-spec or
 * gallery tab fragment, and cleared in onDetach. The pending request is cancelled in
 * onDestroyView. onScreen reports an analytics screen name, adding the model name when there is
 * one.
 */
package tr.com.cyriro.porsche.scenes.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.modelintro.ResponseModelIntro;
import tr.com.cyriro.porsche.network.domain.model.PorscheModelIntro;
import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.porsche.scenes.models.tab.ModelDetailTabFragment;

public class ModelDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Written by newInstance and read back in onCreateView.
     */
    private static final String KEY_MODEL = "key_model";

    private ToolbarListener toolbarListener;
    private TextView textViewInfo;
    private ImageView imageView;
    private PorscheVehicleModel vehicleModel;
    private Call<ResponseModelIntro> callResponseModelIntro;

    /**
     * Putting the model in the fragment arguments lets it be read again after the fragment is
     * recreated, because Android keeps a fragment's arguments.
     */
    public static ModelDetailFragment newInstance(PorscheVehicleModel vehicleModel) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_MODEL, vehicleModel);

        ModelDetailFragment fragment = new ModelDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement ToolbarListener.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Read here, before onViewCreated, which needs vehicleModel for the toolbar title and the
        // intro request.
        vehicleModel = arguments.getParcelable(KEY_MODEL);
        return inflater.inflate(R.layout.fragment_model_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on toolbarListener, so this must run after onAttach.
        initToolbar(view.findViewById(R.id.toolbar));
        imageView = view.findViewById(R.id.image);
        textViewInfo = view.findViewById(R.id.info);
        // The returned Call is kept so onDestroyView can cancel the request along with the view.
        callResponseModelIntro = RemoteProcedureProxy.getInstance(context)
                .intro(vehicleModel.getModelID(), new RPPCallback<ResponseModelIntro>() {
                    @Override
                    public void onComplete(ResponseModelIntro response, RPPException error) {
                        // On error nothing is changed, and the view keeps its inflated contents.
                        if (error == null) {
                            try {
                                // Only the first intro in the response is used. A null anywhere
                                // along the chain or an empty intro list is caught, and the screen
                                // then stays as inflated.
                                PorscheModelIntro intro = response.getResult().getBody().getModelIntros().get(0);
                                updateUI(intro);
                            } catch (NullPointerException | IndexOutOfBoundsException ignored) {
                            }
                        }
                    }
                });
        view.findViewById(R.id.technicalSpec).setOnClickListener(this);
        view.findViewById(R.id.gallery).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        if (callResponseModelIntro != null) {
            callResponseModelIntro.cancel();
        }
        super.onDestroyView();
    }

    private void updateUI(PorscheModelIntro intro) {
        textViewInfo.setText(intro.getDefinition());
        // Glide.with(this) ties the load to this fragment's lifecycle. The image is center-cropped
        // with no animation.
        Glide.with(this).asBitmap().apply(new RequestOptions().dontAnimate().centerCrop())
                .load(intro.getImageURL()).into(imageView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarListener = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(vehicleModel.getModelName());
        ImageView backButton = toolbar.findViewById(R.id.toolbarMenu);
        backButton.setImageResource(R.drawable.ic_back);
        // Clicks come back to onClick, which tells the views apart by id.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new ActivateClickedViewRunnable(v);
        // Only these three ids are handled. Any other view id does nothing.
        switch (v.getId()) {
            case R.id.toolbarMenu:
                toolbarListener.onBackPressed();
                break;
            case R.id.technicalSpec:
                // The two tab screens get the same model and differ only in the tab value.
                toolbarListener.addFragment(ModelDetailTabFragment.newInstance(ModelDetailTabFragment.ModelDetailTab.TECHNICIAL_SPECIFICATIONS, vehicleModel), null);
                break;
            case R.id.gallery:
                toolbarListener.addFragment(ModelDetailTabFragment.newInstance(ModelDetailTabFragment.ModelDetailTab.GALLERY, vehicleModel), null);
                break;
        }
    }

    @Override
    public void onScreen() {
        String modelName = vehicleModel.getModelName();
        // TextUtils.isEmpty is true for both null and "", and either case falls back to the screen
        // name without a model.
        if (!TextUtils.isEmpty(modelName)) {
            Analytics.getInstance(context).sendScreenName(R.string.ga_model_detay, modelName);
        } else {
            Analytics.getInstance(context).sendScreenName(R.string.ga_model_detay);
        }
    }
}
