/*
 * Runs an emergency-help screen with a map that follows the user, four dial buttons and a back
 * icon. On start the permission dispatcher either requests location updates or first asks for fine
 * location. Fixes arrive in locationCallback, which stores them and redraws a custom marker once
 * onMapReady has stored the map. Tapping that marker sends the stored coordinate through
 * RemoteProcedureProxy, and callSendCoordinate blocks a second send while one is in flight.
 * Updates stop in onStop, and a pending send is cancelled in onDestroyView.
 */
package tr.com.cyriro.porsche.scenes.emergency;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.IntentUtils;
import tr.com.cyriro.porsche.BuildConfig;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.PorscheResourceUtil;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.sendcoordinate.ResponseSendCoordinate;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

/**
 * Acil DESTEK sekmesi
 */
public class EmergencyFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Request code attached to the location-settings resolution dialog, so that its result can be
     * told apart.
     */
    private static final int REQUEST_CHECK_SETTINGS = 102;

    private ToolbarListener toolbarListener;

    private View customMarkerView;
    /**
     * Visible while the coordinate send runs; onComplete hides it again.
     */
    private View progressLayout;

    /**
     * Non-null only while a send is in flight: the marker click checks it to drop repeated taps,
     * and onComplete clears it.
     */
    private Call<ResponseSendCoordinate> callSendCoordinate;

    /**
     * Stays null until onMapReady runs; the location callback skips drawing until then.
     */
    private GoogleMap googleMap;
    /**
     * Latest fix from the callback; the marker click reads its latitude and longitude.
     */
    private Location userLocation;
    private LocationRequest locationRequest;

    /**
     * Created lazily by getFusedLocationProviderClient and left null if updates were never
     * requested, which unregisterForLocationUpdates relies on.
     */
    private FusedLocationProviderClient fusedLocationProviderClient = null;

    private LocationCallback locationCallback = new LocationCallback() {

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);

            // If location is available, the map's my-location layer is turned on. If it is not,
            // the device settings are checked so that the user can be asked to enable them.
            if (locationAvailability.isLocationAvailable()) {
                if (googleMap != null) {
                    googleMap.setMyLocationEnabled(true);
                }
            } else {
                // The settings check uses the same request object as the updates, so it checks for
                // high accuracy too.
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(getLocationRequest());
                LocationServices.getSettingsClient(context)
                        .checkLocationSettings(builder.build())
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // Only RESOLUTION_REQUIRED is acted on, because then the service
                                // can show a dialog to change the settings; other status codes are
                                // ignored.
                                switch (((ApiException) e).getStatusCode()) {
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                        try {
                                            ResolvableApiException rae = (ResolvableApiException) e;
                                            rae.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                                        } catch (IntentSender.SendIntentException sie) {
                                            // the settings dialog could not be shown; nothing else to do
                                        }
                                        break;
                                }
                            }
                        });
            }
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            Location lastLocation = locationResult.getLastLocation();
            if (lastLocation != null) {
                // Stored before the map check, so the coordinate is current even while the map is
                // still loading.
                userLocation = lastLocation;
                // the map may not be ready yet when the first location arrives
                if (googleMap == null) {
                    return;
                }
                LatLng userLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                // The marker icon is a bitmap rendered from the unattached customMarkerView.
                MarkerOptions markerOptions = new MarkerOptions().position(userLatLng).icon(BitmapDescriptorFactory.fromBitmap(PorscheResourceUtil.getBitmap(customMarkerView)));
                // Clearing first keeps a single marker: each fix replaces the previous one. For
                // example, a fix at latitude 1.0 and longitude 2.0 moves the marker there and
                // animates the camera to zoom 13.
                googleMap.clear();
                googleMap.addMarker(markerOptions);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 13.0f));
            }
        }
    };

    public static EmergencyFragment newInstance() {
        return new EmergencyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement ToolbarListener or this cast throws ClassCastException.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This view has no parent. It is used only as the source of the marker icon bitmap.
        customMarkerView = LayoutInflater.from(context).inflate(R.layout.emergency_custom_marker, null);
        return inflater.inflate(R.layout.fragment_emergency, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view.findViewById(R.id.toolbar));
        progressLayout = view.findViewById(R.id.progressLayout);

        view.findViewById(R.id.roadsideAssist).setOnClickListener(this);
        view.findViewById(R.id.police).setOnClickListener(this);
        view.findViewById(R.id.fire).setOnClickListener(this);
        view.findViewById(R.id.ambulance).setOnClickListener(this);

        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady, so googleMap stays null until then; the layout must
        // hold a SupportMapFragment with id map.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so updates resume after onStop removed them, and the permission is
        // checked again after a return from the settings screen.
        EmergencyFragmentPermissionsDispatcher.requestLocationUpdatesWithPermissionCheck(this);
    }

    @Override
    public void onStop() {
        // Removes the callback so that no fixes arrive while stopped; onStart registers it again.
        unregisterForLocationUpdates();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (callSendCoordinate != null) {
            // A send still in flight is cancelled when the view goes away.
            callSendCoordinate.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the detached fragment holds no reference to the host.
        toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.acil_destek_u);
        ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
        // On this screen the toolbar icon is a back arrow, and its click goes to
        // toolbarListener.onBackPressed.
        toolbarMenu.setImageResource(R.drawable.ic_back);
        toolbarMenu.setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        if(googleMap == null) {
            return;
        }

        this.googleMap = googleMap;

        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // While a send is in flight the tap is consumed and ignored, so only one request
                // runs at a time.
                if (callSendCoordinate != null) {
                    return true;
                }

                // The progress overlay stays visible until onComplete hides it.
                progressLayout.setVisibility(View.VISIBLE);
                callSendCoordinate = RemoteProcedureProxy.getInstance(context).sendCoordinate(userLocation.getLatitude(), userLocation.getLongitude(), new RPPCallback<ResponseSendCoordinate>() {
                    @Override
                    public void onComplete(ResponseSendCoordinate responseSendCoordinate, RPPException rppException) {
                        progressLayout.setVisibility(View.INVISIBLE);
                        // A null exception means success. A dialog the user cannot cancel confirms
                        // it, and its OK button dismisses the dialog and goes back through the
                        // host.
                        if (rppException == null) {
                            new AlertDialog.Builder(context)
                                    .setMessage(R.string.emergency_succes_message)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    toolbarListener.onBackPressed();
                                                }
                                            }
                                    ).show();
                        } else {
                            showAlert(getString(R.string.emergency_error_message));
                        }
                        // Cleared after either outcome, so the next marker tap can send again.
                        callSendCoordinate = null;
                    }
                });
                // Returning true consumes the click, so the map skips its default marker behaviour
                // of centering and showing an info window.
                return true;
            }
        });

        UiSettings uiSettings = this.googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setZoomGesturesEnabled(false);
        // This disables every gesture, including any enabled above, so the zoom buttons are the
        // only map control left.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setMapToolbarEnabled(false);

        // A fixed starting view at zoom 9, kept until the first fix animates the camera to the
        // user at zoom 13.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0082, 28.9784), 9.0f));
    }

    /**
     * The dispatcher calls this when the permission is denied and the system will no longer show
     * the request. The dialog's button opens this app's details page in system settings, where the
     * permission can be granted.
     */
    void showNeverAskLocation() {
        new AlertDialog.Builder(context).setTitle(R.string.info_title)
                .setMessage(R.string.info_locations_never_ask_selected)
                .setPositiveButton(R.string.button_app_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", BuildConfig.APPLICATION_ID, null));
                        startActivityForResult(intent, 0);
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the dispatcher can start updates or show the settings
        // dialog.
        EmergencyFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onClick(View v) {
        new ActivateClickedViewRunnable(v);
        // Each emergency button passes its fixed number to the dialer, and the toolbar icon goes
        // back; any other id does nothing.
        switch (v.getId()) {
            case R.id.roadsideAssist:
                callPhoneNumber("+905550000000");
                break;
            case R.id.police:
                callPhoneNumber("155");
                break;
            case R.id.fire:
                callPhoneNumber("110");
                break;
            case R.id.ambulance:
                callPhoneNumber("112");
                break;
            case R.id.toolbarMenu:
                toolbarListener.onBackPressed();
                break;
        }
    }

    private void callPhoneNumber(String phoneNumber) {
        IntentUtils.dialPhone(context, phoneNumber);
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_acil_destek);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The lint check is suppressed because the dispatcher calls this only once fine location is
     * held or has just been granted.
     */
    @SuppressLint("MissingPermission")
    void requestLocationUpdates() {
        // Looper.myLooper() is the calling thread's looper, the main thread when called from
        // onStart or the permission result, so the callbacks run there.
        getFusedLocationProviderClient().requestLocationUpdates(getLocationRequest(), locationCallback, Looper.myLooper());
    }

    private void unregisterForLocationUpdates() {
        if (fusedLocationProviderClient != null) {
            // Null means updates were never requested, so there is nothing to remove.
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    private LocationRequest getLocationRequest() {
        if (locationRequest == null) {
            // High accuracy, every 10 s, at most every 5 s. The same object is used for the settings
            // check, so both checks describe the same request.
            locationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(10000)
                    .setFastestInterval(5000);
        }
        return locationRequest;
    }

    private FusedLocationProviderClient getFusedLocationProviderClient() {
        // Created on first use and then reused, so removeLocationUpdates goes to the same client
        // that registered the callback.
        if (fusedLocationProviderClient == null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        }
        return fusedLocationProviderClient;
    }
}
