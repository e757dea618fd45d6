/*
 * Shows a form that registers a vehicle with the backend by licence plate and chassis number. On
 * attach, the host activity is cast to ToolbarListener, and it sets up the toolbar and handles
 * going back. Views are bound in onViewCreated, and both the send button and the toolbar back icon
 * lead into onClick. Sending checks the fields, shows the progress layout and starts an
 * addNewVehicle call. The call's handle is kept so onDestroyView can cancel it.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.TextFormatter;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.addnewvehicle.ResponseAddNewVehicle;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class AddVehicleFragment extends BaseFragment implements View.OnClickListener {

    private ToolbarListener toolbarListener;
    private View progressLayout;
    private EditText editTextLicencePlate, editTextChassis;

    /**
     * Handle of the pending addNewVehicle request. It stays null until the first valid send and is
     * cancelled in onDestroyView.
     */
    private Call<ResponseAddNewVehicle> callResponseAddNewVehicle;

    public static AddVehicleFragment newInstance() {
        return new AddVehicleFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements ToolbarListener.
        // The listener is needed by initToolbar, by back navigation and by the request callback.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_new_vehicle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view.findViewById(R.id.toolbar));
        editTextLicencePlate = view.findViewById(R.id.licencePlate);
        editTextChassis = view.findViewById(R.id.chassis);
        progressLayout = view.findViewById(R.id.progressLayout);

        // The plate field is reformatted as the user types, using the shared licence plate
        // watcher.
        editTextLicencePlate.addTextChangedListener(new TextFormatter.LicencePlateTextWatcher());

        view.findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Cancels a request still in flight so it does not outlive the view whose progress layout
        // its callback changes.
        if (callResponseAddNewVehicle != null) {
            callResponseAddNewVehicle.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released here so the fragment keeps no reference to the activity after detaching.
        toolbarListener = null;
    }

    /**
     * Lets the host set up the toolbar, then gives it this screen's title and a back icon whose
     * clicks arrive in onClick as toolbarMenu.
     */
    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);

        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.arac_ekle_u);

        ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
        toolbarMenu.setImageResource(R.drawable.ic_back);
        toolbarMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);

        switch (view.getId()) {
            case R.id.send:
                // Both values are trimmed, so input made only of spaces counts as empty.
                String licencePlate = editTextLicencePlate.getText().toString().trim();
                String chassisId = editTextChassis.getText().toString().trim();

                // Zero means no error. The checks run in order and only the first failure is
                // shown, so an empty plate hides a bad chassis. A 16-character chassis gives
                // error_invalid_chassis because exactly 17 characters are required.
                int errorResId = 0;
                if (TextUtils.isEmpty(licencePlate)) {
                    errorResId = R.string.error_licence_plate;
                } else if (chassisId.isEmpty()) {
                    errorResId = R.string.error_chassis;
                } else if (chassisId.length() != 17) {
                    errorResId = R.string.error_invalid_chassis;
                }

                if (errorResId != 0) {
                    showAlert(R.string.eksik_bilgi, errorResId);
                } else {
                    progressLayout.setVisibility(View.VISIBLE);

                    RPPCallback<ResponseAddNewVehicle> callback = new RPPCallback<ResponseAddNewVehicle>() {
                        @Override
                        public void onComplete(ResponseAddNewVehicle responseAddNewVehicle, RPPException exception) {
                            // Progress is hidden on both outcomes, before the toast is shown.
                            progressLayout.setVisibility(View.INVISIBLE);

                            if (exception == null) {
                                Toast.makeText(context, R.string.add_new_vehicle_success, Toast.LENGTH_LONG).show();

                                // On success the screen closes through the host's back handling.
                                toolbarListener.onBackPressed();
                            } else {
                                Toast.makeText(context, R.string.add_new_vehicle_failed, Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    RemoteProcedureProxy rpp = RemoteProcedureProxy.getInstance(context);
                    callResponseAddNewVehicle = rpp.addNewVehicle(licencePlate, chassisId, callback);
                }
                break;
            case R.id.toolbarMenu:
                toolbarListener.onBackPressed();
                break;
        }
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_arac_ekle);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
