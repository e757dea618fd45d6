/*
 * Shows the dealers on a Google map: once the map is ready, the dealer list is loaded through the
 * remote proxy, and each dealer with a parseable "lat,lng" coordinate gets a pin marker. The
 * camera is then animated to fit all pins. dealerMarkers ties each marker to its dealer, so the
 * info window adapter can refill one shared callout view for whichever marker is tapped. A touch
 * listener on the callout's navigation view opens a maps app at that marker's position.
 * onViewCreated requests the map asynchronously, and onMapReady sets googleMap and markerPin
 * before calling loadDealers, so both exist when markers are built; any pending request is
 * cancelled in onDestroyView.
 */
package tr.com.cyriro.porsche.scenes.porschecenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.DeviceUtils;
import tr.com.cyriro.lib.common.IntentUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.PorscheResourceUtil;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.dealers.ResponseDealers;
import tr.com.cyriro.porsche.network.domain.model.PorscheDealer;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class PorscheCentersFragment extends BaseFragment
implements View.OnClickListener, OnMapReadyCallback {

    private static final String COORDINATE_DELIMITER = ",";

    /**
     * Keys are the Marker objects returned by addMarker. Entries are added only in
     * addDealerMarkers and cleared together with the map, so every marker on the map has its
     * dealer here.
     */
    private final HashMap<Marker, PorscheDealer> dealerMarkers = new HashMap<>();
    private ToolbarListener toolbarListener;

    /**
     * Null until onMapReady runs; addDealerMarkers does nothing while it is null.
     */
    private GoogleMap googleMap;
    private MapWrapperLayout mapWrapper;
    private ContentLoadingProgressBar progressBar;

    /**
     * A single callout view, inflated once and refilled for every marker, so at most one marker's
     * details are shown at a time.
     */
    private View infoWindow;
    private TextView textViewTitle;
    private TextView textViewAddress;
    private TextView textViewPhone;
    private TextView textViewFax;
    private OnInfoWindowTouchListener infoWindowNavigationListener;
    private BitmapDescriptor markerPin;

    /**
     * Held so a request still in flight can be cancelled when the view is destroyed.
     */
    private Call<ResponseDealers> callResponseDealers;

    public static PorscheCentersFragment newInstance() {
        return new PorscheCentersFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement ToolbarListener.
        // initToolbar relies on this field being set before onViewCreated.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_porsche_centers, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbar(toolbar);

        mapWrapper = view.findViewById(R.id.mapWrapper);
        progressBar = view.findViewById(R.id.progressBar);

        // Inflated without a parent because the map's info window adapter returns it as a
        // standalone view.
        infoWindow = LayoutInflater.from(context).inflate(R.layout.maps_annotation_callout, null);
        View navigationView = infoWindow.findViewById(R.id.navigation);
        textViewTitle = infoWindow.findViewById(R.id.title);
        textViewAddress = infoWindow.findViewById(R.id.address);
        textViewPhone = infoWindow.findViewById(R.id.phone);
        textViewFax = infoWindow.findViewById(R.id.fax);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.button_red);
        infoWindowNavigationListener = new OnInfoWindowTouchListener(navigationView, drawable, drawable) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                LatLng latLng = marker.getPosition();
                if (latLng != null) {
                    Analytics.getInstance(context).sendScreenName(R.string.porsche_merkezleri_yol_tarifi);
                    IntentUtils.openMaps(context,
                            latLng.latitude,
                            latLng.longitude,
                            marker.getTitle());
                }
            }
        };
        navigationView.setOnTouchListener(infoWindowNavigationListener);

        // Assumes the layout holds a SupportMapFragment with id map in the child fragment manager;
        // getMapAsync later calls onMapReady on this fragment.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onDestroyView() {
        // Stops a dealers request that has not finished when the view goes away.
        if (callResponseDealers != null) {
            callResponseDealers.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released so the detached fragment keeps no reference to the activity.
        toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbarTitle);
        title.setText(R.string.porsche_merkezleri_u);
        toolbar.findViewById(R.id.toolbarMenu).setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // pin
        Bitmap pin = PorscheResourceUtil.getBitmap(context, R.drawable.ic_map_pin);
        markerPin = BitmapDescriptorFactory.fromBitmap(pin);
        // Half the pin's height, for example 30 for a 60 px pin, falls back to 0 when no bitmap
        // was loaded; it is added to a 20 dp margin and passed to mapWrapper.init.
        int pinHalfHeight = pin != null ? pin.getHeight() / 2 : 0;

        // map
        mapWrapper.init(googleMap, pinHalfHeight + DeviceUtils.dpToPx(context, 20));
        // Returning a view from getInfoWindow replaces the whole default info window frame, so
        // getInfoContents is not used.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                PorscheDealer dealer = dealerMarkers.get(marker);
                textViewTitle.setText(dealer.getDealerName());
                textViewAddress.setText(dealer.getDealerDescription());
                textViewPhone.setText(dealer.getPhoneNumber());
                textViewFax.setText(dealer.getFaxNumber());
                // Records which marker the shared callout now belongs to, so a touch on its
                // navigation view acts on this dealer.
                infoWindowNavigationListener.setMarker(marker);
                mapWrapper.setMarkerWithInfoWindow(marker, infoWindow);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        // Runs only after googleMap and markerPin are set, which addDealerMarkers needs.
        loadDealers();
    }

    private void loadDealers() {
        progressBar.show();
        callResponseDealers = RemoteProcedureProxy.getInstance(context).dealers(new RPPCallback<ResponseDealers>() {
            @Override
            public void onComplete(ResponseDealers responseDealers, RPPException error) {
                // On error no markers are added; the progress bar is hidden in both cases.
                if (error == null) {
                    ArrayList<PorscheDealer> dealers = null;
                    // A null anywhere along the result, body, dealers chain is caught and leaves
                    // dealers null, so no markers are drawn.
                    try {
                        dealers = responseDealers.getResult().getBody().getDealers();
                    } catch (NullPointerException ignored) {
                    }
                    if (dealers != null) addDealerMarkers(dealers);
                }
                progressBar.hide();
            }
        });
    }

    private void addDealerMarkers(ArrayList<PorscheDealer> dealers) {
        if (googleMap != null) {
            // The map and dealerMarkers are cleared together so a repeated load starts from an
            // empty, matching state.
            googleMap.clear();
            dealerMarkers.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            boolean hasPosition = false;
            for (PorscheDealer dealer : dealers) {
                String coordinate = dealer.getCoordinate();
                if (coordinate != null) {
                    // For example "41.05,29.01" splits into two parts and yields LatLng(41.05,
                    // 29.01); Double.valueOf tolerates surrounding spaces. A value with any other
                    // number of parts is skipped.
                    String[] latLng = coordinate.split(COORDINATE_DELIMITER);
                    if (latLng.length == 2) {
                        try {
                            LatLng position = new LatLng(Double.valueOf(latLng[0]), Double.valueOf(latLng[1]));
                            MarkerOptions options = new MarkerOptions()
                                    .position(position)
                                    .icon(markerPin)
                                    .title(dealer.getDealerName())
                                    .snippet(dealer.getDealerDescription());
                            dealerMarkers.put(googleMap.addMarker(options), dealer);
                            builder.include(position);
                            hasPosition = true;
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            // bounds can only be built from at least one point
            if (hasPosition) {
                // Bounds cover every placed pin with 30 dp of padding; with a single dealer the
                // bounds shrink to one point.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DeviceUtils.dpToPx(context, 30)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        new ActivateClickedViewRunnable(v);
        // Only the toolbar's menu view toggles the drawer.
        if (v.getId() == R.id.toolbarMenu)
            toolbarListener.toggleDrawer();
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_porsche_merkezleri);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
