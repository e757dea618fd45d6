/*
 * Shows the user's vehicles as swipeable pages and opens service actions, service history,
 * appointment or add-vehicle screens for the vehicle on the current page. loadVehicles first
 * registers a DataManager callback for the model catalog. When that succeeds, it requests the
 * user's vehicles through TurkuazProxy and gives each vehicle the image URL of the catalog model
 * whose name matches its top model definition. updateUI then shows either the pager or the
 * no-vehicles view. The nested VehiclesAdapter holds the loaded list, and onClick reads the
 * vehicle for the current page from it. onDestroyView unregisters the catalog callback and cancels
 * a vehicle request that is still pending.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.lib.common.DeviceUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.common.PorscheTextFormatter;
import tr.com.cyriro.porsche.components.InfoView;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.turkuaz.network.RPPCallback;
import tr.com.cyriro.turkuaz.network.RPPException;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazVehicle;
import tr.com.cyriro.turkuaz.network.service.response.vehicle.ResponseTurkuazVehicles;

public class VehiclesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, cast in onAttach and cleared in onDetach; onClick uses it to push the next
     * fragment.
     */
    private ToolbarListener toolbarListener;

    private InfoView infoView;
    private View viewVehicleArea;
    private ViewPager viewPager;
    private View viewSwipeLeftArrow;
    private View viewSwipeRightArrow;
    private View viewSpace;
    private View viewNoVehicles;
    private View viewServiceActions;

    private VehiclesAdapter vehiclesAdapter;
    /**
     * Kept so onDestroyView can remove exactly the callback instance that loadVehicles registered.
     */
    private DataManager.PorscheVehicleModelCallback<ArrayList<PorscheVehicleModel>> porscheVehicleModelCallback;
    /**
     * Holds the vehicle request only while it is pending; the completion handler sets it back to
     * null.
     */
    private Call<ResponseTurkuazVehicles> callResponseVehicles;

    public static VehiclesFragment newInstance() {
        return new VehiclesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement
        // ToolbarListener.
        this.toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicles, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        infoView = view.findViewById(R.id.infoView);
        viewVehicleArea = view.findViewById(R.id.vehicleArea);
        viewSwipeLeftArrow = view.findViewById(R.id.swipeLeftArrow);
        viewSwipeRightArrow = view.findViewById(R.id.swipeRightArrow);
        viewSpace = view.findViewById(R.id.space);
        viewNoVehicles = view.findViewById(R.id.noVehicles);
        viewServiceActions = view.findViewById(R.id.serviceActions);
        viewPager = view.findViewById(R.id.pager);
        CirclePageIndicator indicator = view.findViewById(R.id.indicator);

        vehiclesAdapter = new VehiclesAdapter(context);
        viewPager.setAdapter(vehiclesAdapter);
        indicator.setViewPager(viewPager);
        // Arrows follow the selected page: with three vehicles, page 0 hides the left arrow, page
        // 2 hides the right one, and page 1 shows both.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewSwipeLeftArrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                viewSwipeRightArrow.setVisibility(position == vehiclesAdapter.getCount() - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewServiceActions.setOnClickListener(this);
        view.findViewById(R.id.serviceHistory).setOnClickListener(this);
        view.findViewById(R.id.onlineAppointment).setOnClickListener(this);
        view.findViewById(R.id.addVehicle).setOnClickListener(this);

        // Runs on every view creation, so a recreated view reloads the catalog and the vehicles.
        loadVehicles();
    }

    @Override
    public void onDestroyView() {
        // Done before super so the catalog callback no longer fires against views that are being
        // torn down.
        DataManager.getInstance(context).removePorscheVehicleModelsCallback(porscheVehicleModelCallback);
        if (callResponseVehicles != null) {
            callResponseVehicles.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.toolbarListener = null;
    }

    private void loadVehicles() {
        // The loading state stays until updateUI hides it, on both the success path and the
        // failure path.
        infoView.showLoading(R.string.info_araclar_yuleniyor);
        porscheVehicleModelCallback = DataManager.getInstance(context).addPorscheVehicleModelsCallback(
                new DataManager.PorscheVehicleModelCallback<ArrayList<PorscheVehicleModel>>() {

                    @Override
                    public void onComplete(@Nullable final ArrayList<PorscheVehicleModel> porscheVehicleModels, boolean success) {
                        // If the catalog fails, no vehicle request is made at all and the empty
                        // state is shown.
                        if (success) {
                            callResponseVehicles = TurkuazProxy.getInstance(context).getVehicles(new RPPCallback<ArrayList<TurkuazVehicle>>() {
                                @Override
                                public void onComplete(@Nullable ArrayList<TurkuazVehicle> turkuazVehicles, @Nullable RPPException e) {
                                    // Attach the matching model image to each vehicle
                                    if (e == null && turkuazVehicles != null) {
                                        // For each vehicle with a non-empty top model definition,
                                        // the first catalog model whose name matches it ignoring
                                        // case supplies the image URL, and break stops the search
                                        // there. A definition of "Cayenne" matches a model named
                                        // "CAYENNE". Vehicles with no match keep whatever imageUrl
                                        // they already had.
                                        for (TurkuazVehicle turkuazVehicle : turkuazVehicles) {
                                            if (!TextUtils.isEmpty(turkuazVehicle.topModelDefinition)) {
                                                for (PorscheVehicleModel porscheVehicleModel : porscheVehicleModels) {
                                                    if (turkuazVehicle.topModelDefinition.equalsIgnoreCase(porscheVehicleModel.getModelName())) {
                                                        turkuazVehicle.imageUrl = porscheVehicleModel.getImageURL();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Called whether or not e is set; updateUI decides which state
                                    // to show from the list alone.
                                    updateUI(turkuazVehicles);
                                    // Cleared so onDestroyView does not try to cancel a request
                                    // that has already completed.
                                    callResponseVehicles = null;
                                }
                            });
                        }
                        else {
                            updateUI(null);
                        }
                    }

                    // The left arrow is reset to hidden on every update. The right arrow is shown
                    // only when there is more than one vehicle, matching the rule in
                    // onPageSelected for the first page.
                    private void updateUI(@Nullable ArrayList<TurkuazVehicle> turkuazVehicles) {
                        infoView.hideLoading();
                        viewSwipeLeftArrow.setVisibility(View.GONE);
                        if (CollectionUtils.isNotEmpty(turkuazVehicles)) {
                            vehiclesAdapter.setTurkuazVehicles(turkuazVehicles);
                            vehiclesAdapter.notifyDataSetChanged();
                            viewVehicleArea.setVisibility(View.VISIBLE);
                            viewServiceActions.setVisibility(View.VISIBLE);
                            viewNoVehicles.setVisibility(View.GONE);
                            // The spacer is 0 dp when vehicles are shown and 100 dp in the
                            // no-vehicles state.
                            viewSpace.getLayoutParams().height = DeviceUtils.dpToPx(context, 0);
                            viewSwipeRightArrow.setVisibility(turkuazVehicles.size() == 1 ? View.GONE : View.VISIBLE);
                        }
                        else {
                            viewVehicleArea.setVisibility(View.GONE);
                            viewServiceActions.setVisibility(View.GONE);
                            viewNoVehicles.setVisibility(View.VISIBLE);
                            viewSpace.getLayoutParams().height = DeviceUtils.dpToPx(context, 100);
                            viewSwipeRightArrow.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        switch (view.getId()) {
            case R.id.serviceActions: {
                // getVehicle returns null for a position outside the list. The serviceActions view
                // is made visible only after a non-empty list has been loaded, so a click on it
                // maps to a real vehicle. This action passes only the chassis, while the two
                // actions below pass the whole vehicle.
                toolbarListener.addFragment(ServiceActionsFragment.newInstance(vehiclesAdapter.getVehicle(viewPager.getCurrentItem()).chassis), null);
                break;
            }
            case R.id.serviceHistory: {
                toolbarListener.addFragment(ServiceHistoryTabFragment.newInstance(vehiclesAdapter.getVehicle(viewPager.getCurrentItem())), null);
                break;
            }
            case R.id.onlineAppointment: {
                toolbarListener.addFragment(AppointmentFragment.newInstance(vehiclesAdapter.getVehicle(viewPager.getCurrentItem())), null);
                break;
            }
            case R.id.addVehicle: {
                // Adding a vehicle needs no selected vehicle, so this action does not read the
                // pager.
                toolbarListener.addFragment(AddVehicleFragment.newInstance(), null);
                break;
            }
        }
    }

    @Override
    public void onScreen() {

    }

    /**
     * Builds one page per vehicle. setTurkuazVehicles swaps the list, and the caller must then
     * call notifyDataSetChanged, as updateUI does, for the pager to rebuild.
     */
    private static class VehiclesAdapter extends PagerAdapter {

        private final Context context;
        private final LayoutInflater inflater;
        /**
         * Unset until updateUI supplies a non-empty list; getCount and getVehicle read it through
         * CollectionUtils.size.
         */
        private ArrayList<TurkuazVehicle> turkuazVehicles;

        VehiclesAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(turkuazVehicles);
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final View view = inflater.inflate(R.layout.row_vehicle, container, false);
            TextView textViewLicencePlate = view.findViewById(R.id.licencePlate);
            final ContentLoadingProgressBar progressBar = view.findViewById(R.id.progressBar);
            ImageView imageView = view.findViewById(R.id.image);

            // The label is the formatted plate, then the model definition in parentheses, with a
            // separating space only when the plate text is not empty. A plate text P with
            // definition Cayenne gives "P (Cayenne)", and an empty plate gives "(Cayenne)".
            TurkuazVehicle turkuazVehicle = turkuazVehicles.get(position);
            StringBuilder sb = new StringBuilder(PorscheTextFormatter.licencePlateFormatted(turkuazVehicle.licensePlate));
            if (!TextUtils.isEmpty(turkuazVehicle.topModelDefinition)) {
                if (sb.length() > 0) sb.append(" ");
                sb.append("(").append(turkuazVehicle.topModelDefinition).append(")");
            }
            textViewLicencePlate.setText(sb.toString());
            RequestOptions requestOptions = new RequestOptions().dontAnimate()
                    .fitCenter();
            // The spinner is shown before the load and hidden in both listener callbacks.
            // Returning false lets Glide go on with its normal handling of the result.
            progressBar.show();
            Glide.with(context)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(turkuazVehicle.imageUrl)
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

            // The inflated page view is itself the key object returned to the pager, which is why
            // isViewFromObject compares the view with the key directly.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key received here is the same view that instantiateItem added, so it can be
            // removed as a View.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity of the page view and the key reduces to equals; the null branch only
            // matters if a null view is passed in.
            return view == null ? object == null : view.equals(object);
        }

        void setTurkuazVehicles(ArrayList<TurkuazVehicle> turkuazVehicles) {
            this.turkuazVehicles = turkuazVehicles;
        }

        /**
         * Bounds-checked so that a click made while the list is empty or unset gets null rather
         * than an exception. For example, position 0 with no vehicles returns null.
         */
        public TurkuazVehicle getVehicle(int position) {
            if (position >= 0 && position < getCount()) {
                return turkuazVehicles.get(position);
            }
            else {
                return null;
            }
        }

    }

}
