/*
 * Builds an appointment request: the user picks a city, dealer and date, writes a note, chooses a
 * topic and sends it. The dealer list is fetched once when the view is created. It fills cities
 * (unique, sorted) and filteredDealers, the string lists behind the two dialog adapters, and the
 * full dealers list is kept for lookups by name. Choosing a city rebuilds filteredDealers and
 * clears the dealer, and the date dialog opens only after a dealer is chosen. A passed-in vehicle
 * supplies the plate and hides the plate field.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.lib.common.TextFormatter;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.Constants;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.appointment.ResponseAppointment;
import tr.com.cyriro.porsche.network.domain.carrier.response.dealers.ResponseDealers;
import tr.com.cyriro.porsche.network.domain.model.PorscheDealer;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.dialog.AlertAdapter;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazVehicle;

public class AppointmentFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_VEHICLE = "key_vehicle";
    /**
     * Position meaning nothing is chosen in the city or dealer list.
     */
    private static final int NO_SELECTION = -1;

    private ToolbarListener toolbarListener;
    /**
     * City names behind cityAdapter, filled once from the dealers response.
     */
    private final ArrayList<String> cities = new ArrayList<>();
    /**
     * Dealer names behind dealerAdapter, indexed by selectedDealerPosition. Until a city is picked
     * it holds every named dealer; after that it holds only that city's dealers.
     */
    private final ArrayList<String> filteredDealers = new ArrayList<>();
    /**
     * The same pattern formats both the date label on screen and the date sent with the
     * appointment.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    /**
     * Starts at the current time; the date picker changes only its year, month and day.
     */
    private Calendar selectedDate;
    private int selectedCityPosition = NO_SELECTION, selectedDealerPosition = NO_SELECTION;
    private AlertAdapter cityAdapter, dealerAdapter;
    private EditText editTextLicencePlate, editTextNote;
    private TextView textViewCity, textViewDealer, textViewDate;
    private RadioGroup radioGroup;
    private View progressLayout;
    /**
     * Full dealer objects from the response, used to map a chosen name back to its dealer and
     * city. It is null until the response arrives.
     */
    private ArrayList<PorscheDealer> dealers;

    /**
     * Both call handles are cancelled in onDestroyView if still set.
     */
    private Call<ResponseDealers> callResponseDealers;
    private Call<ResponseAppointment> callResponseAppointment;
    private TurkuazVehicle selectedTurkuazVehicle;

    public static AppointmentFragment newInstance(TurkuazVehicle vehicle) {
        AppointmentFragment fragment = new AppointmentFragment();
        // Arguments are set only for a non-null vehicle, so without them the user types the plate.
        if (vehicle != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_VEHICLE, vehicle);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Read before inflation so onViewCreated can decide whether the plate field is shown.
            selectedTurkuazVehicle = args.getParcelable(KEY_VEHICLE);
        }

        return inflater.inflate(R.layout.fragment_appointment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view.findViewById(R.id.toolbar));
        editTextLicencePlate = view.findViewById(R.id.licencePlate);
        textViewCity = view.findViewById(R.id.city);
        textViewDealer = view.findViewById(R.id.dealer);
        textViewDate = view.findViewById(R.id.date);
        editTextNote = view.findViewById(R.id.note);
        radioGroup = view.findViewById(R.id.radioGroup);
        progressLayout = view.findViewById(R.id.progressLayout);

        if (selectedTurkuazVehicle != null) {
            editTextLicencePlate.setVisibility(View.GONE);
        } else {
            editTextLicencePlate.setVisibility(View.VISIBLE);
            editTextLicencePlate.addTextChangedListener(new TextFormatter.LicencePlateTextWatcher());
        }

        cityAdapter = new AlertAdapter(getActivity(), cities);
        dealerAdapter = new AlertAdapter(getActivity(), filteredDealers);
        // The calendar and the formatter both use the Istanbul zone, so a picked day is formatted
        // in the same zone it was set in.
        selectedDate = Calendar.getInstance();
        selectedDate.setTimeZone(Constants.TIME_ZONE_ISTANBUL);
        dateFormat.setTimeZone(Constants.TIME_ZONE_ISTANBUL);

        // Progress stays visible until the dealer list answers.
        progressLayout.setVisibility(View.VISIBLE);
        RemoteProcedureProxy rpp = RemoteProcedureProxy.getInstance(context);
        callResponseDealers = rpp.dealers(new RPPCallback<ResponseDealers>() {
            @Override
            public void onComplete(ResponseDealers responseDealers, RPPException exception) {
                if (exception == null) {
                    try {
                        // Any null in the response chain throws NullPointerException, which is
                        // caught below. Because cities is filled only after the loop, that case
                        // leaves it empty and the screen closes with an error.
                        dealers = responseDealers.getResult().getBody().getDealers();

                        // The set drops repeated city names. A dealer counts only when both its
                        // city and its name are non-empty.
                        final Set<String> cityNames = new HashSet<>();
                        for (PorscheDealer dealer : dealers) {
                            String city = dealer.getCityName();
                            String dealerName = dealer.getDealerName();
                            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(dealerName)) {
                                cityNames.add(city);
                                filteredDealers.add(dealerName);
                            }
                        }
                        cities.addAll(cityNames);
                        // PRIMARY strength compares base letters, so case alone does not decide
                        // the order. The Turkish collator places Çorum after Bursa and before
                        // Denizli.
                        Collator turkishCollator = Collator.getInstance(Constants.TR);
                        turkishCollator.setStrength(Collator.PRIMARY);
                        Collections.sort(cities, turkishCollator);

                        cityAdapter.notifyDataSetChanged();
                        dealerAdapter.notifyDataSetChanged();
                    } catch (NullPointerException errorToIgnore) {
                    }
                }

                progressLayout.setVisibility(View.GONE);
                // Also reached on error. With no cities there is nothing to choose, so an alert is
                // shown and the screen closes.
                if (CollectionUtils.isEmpty(cities)) {
                    showAlert(getString(R.string.error_unknown));
                    toolbarListener.onBackPressed();
                }

                // Cleared so onDestroyView does not cancel a call that has already finished.
                callResponseDealers = null;
            }
        });

        ((RadioButton) radioGroup.findViewById(R.id.care)).setChecked(true);

        textViewCity.setOnClickListener(this);
        textViewDealer.setOnClickListener(this);
        textViewDate.setOnClickListener(this);
        view.findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        if (callResponseDealers != null) {
            callResponseDealers.cancel();
        }
        if (callResponseAppointment != null) {
            callResponseAppointment.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);

        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.online_randevu_u);

        ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
        toolbarMenu.setImageResource(R.drawable.ic_back);
        toolbarMenu.setOnClickListener(this);
    }

    private void setSelectedCityPosition(int position) {
        // Picking the same city again keeps the current dealer list and dealer choice.
        if (selectedCityPosition == position) {
            return;
        }
        selectedCityPosition = position;

        if (!isCitySelected()) {
            textViewCity.setText(null);
        } else {
            textViewCity.setText(cities.get(position));
        }

        // Rebuilds the dealer names for the chosen city; for example, a city with two named
        // dealers leaves two entries.
        filteredDealers.clear();
        String city = cities.get(position);
        for (PorscheDealer dealer : dealers) {
            String dealerName = dealer.getDealerName();
            if (!TextUtils.isEmpty(dealerName) && city.equals(dealer.getCityName())) {
                filteredDealers.add(dealerName);
            }
        }
        // The old dealer index pointed into the previous list, so the dealer choice is cleared.
        setSelectedDealerPosition(NO_SELECTION);
    }

    private void setSelectedDealerPosition(int position) {
        // Re-picking the same dealer changes nothing.
        if (selectedDealerPosition == position) {
            return;
        }
        selectedDealerPosition = position;

        if (!isDealerSelected()) {
            textViewDealer.setText(null);
        } else {
            String dealerName = filteredDealers.get(position);
            textViewDealer.setText(dealerName);

            if (!isCitySelected()) {
                // With no city chosen, the first dealer with this name supplies the city label.
                for (PorscheDealer dealer : dealers) {
                    if (dealerName.equals(dealer.getDealerName())) {
                        String cityName = dealer.getCityName();
                        // Only the label is set: the city stays unselected, so filteredDealers is
                        // not rebuilt and the chosen dealer index stays valid, a later dealer from
                        // another city sets its own city here, and picking a city filters the list.
                        textViewCity.setText(cityName);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);

        switch (view.getId()) {
            case R.id.city:
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index in cities.
                        setSelectedCityPosition(which);
                    }
                };

                new AlertDialog.Builder(getActivity())
                        .setTitle(textViewCity.getHint())
                        .setAdapter(cityAdapter, listener)
                        .show();
                break;
            case R.id.dealer:
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes filteredDealers as the dialog showed it.
                        setSelectedDealerPosition(which);
                    }
                };

                new AlertDialog.Builder(getActivity())
                        .setTitle(textViewDealer.getHint())
                        .setAdapter(dealerAdapter, listener)
                        .show();
                break;
            case R.id.date: {
                // The picker opens only after a dealer has been chosen.
                if (!isDealerSelected()) {
                    showAlert(R.string.warning, R.string.lutfen_once_bir_yetkili_satici_seciniz);
                    return;
                }

                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Only the date fields change; the time of day set when selectedDate was
                        // created stays.
                        selectedDate.set(Calendar.YEAR, year);
                        selectedDate.set(Calendar.MONTH, month);
                        selectedDate.set(Calendar.DAY_OF_MONTH, day);

                        textViewDate.setText(dateFormat.format(selectedDate.getTime()));
                    }
                };

                // The picker opens on the last chosen date, or on today before any choice.
                DatePickerDialog dialog = new DatePickerDialog(context, dateSetListener,
                        selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                        selectedDate.get(Calendar.DAY_OF_MONTH));
                dialog.setTitle(textViewDate.getHint());
                Calendar minDate = Calendar.getInstance();
                minDate.setTimeZone(Constants.TIME_ZONE_ISTANBUL);
                // The earliest allowed day is tomorrow, and the latest is one year after that. If
                // tomorrow is the 1st of a month, the range ends on the 1st of that month next
                // year.
                minDate.add(Calendar.DAY_OF_YEAR, 1);

                DatePicker datePicker = dialog.getDatePicker();
                datePicker.setMinDate(minDate.getTimeInMillis());

                minDate.add(Calendar.YEAR, 1);
                datePicker.setMaxDate(minDate.getTimeInMillis());

                dialog.show();
            }
            break;
            case R.id.send:
                String note = editTextNote.getText().toString().trim();

                String licencePlate;
                // A passed vehicle supplies the plate; otherwise the typed, trimmed value is used.
                if (selectedTurkuazVehicle == null) {
                    licencePlate = editTextLicencePlate.getText().toString().trim();
                } else {
                    licencePlate = selectedTurkuazVehicle.licensePlate;
                }

                // Zero means valid. Only the first failing check is shown, in the order plate,
                // dealer, date, note.
                int errorResId = 0;
                if (TextUtils.isEmpty(licencePlate)) {
                    errorResId = R.string.error_licence_plate;
                } else if (!isDealerSelected()) {
                    errorResId = R.string.error_appointment_dealer;
                } else if (!isDateSelected()) {
                    errorResId = R.string.error_appointment_date;
                } else if (note.isEmpty()) {
                    errorResId = R.string.error_appointment_note;
                }

                if (errorResId != 0) {
                    showAlert(R.string.eksik_bilgi, errorResId);
                } else {
                    // Any checked button other than care sends the other topic.
                    String topic = getString(radioGroup.getCheckedRadioButtonId() == R.id.care ? R.string.bakim : R.string.diger);

                    // The selected position indexes the filtered names, so look up the dealer by name
                    String selectedDealerName = filteredDealers.get(selectedDealerPosition);
                    PorscheDealer selectedDealer = null;
                    // If no dealer has that name, selectedDealer stays null when passed to
                    // sendAppointment.
                    for (PorscheDealer dealer : dealers) {
                        if (selectedDealerName.equals(dealer.getDealerName())) {
                            selectedDealer = dealer;
                            break;
                        }
                    }

                    progressLayout.setVisibility(View.VISIBLE);

                    RPPCallback<ResponseAppointment> callback = new RPPCallback<ResponseAppointment>() {
                        @Override
                        public void onComplete(ResponseAppointment responseAppointment, RPPException exception) {
                            // Progress is hidden on both outcomes.
                            progressLayout.setVisibility(View.GONE);

                            if (exception == null) {
                                Toast.makeText(context, R.string.randevu_talebiniz_gonderildi, Toast.LENGTH_LONG).show();

                                toolbarListener.onBackPressed();
                            } else {
                                Toast.makeText(context, R.string.randevu_talebiniz_gonderilirken_bir_hata_olustu, Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    RemoteProcedureProxy rpp = RemoteProcedureProxy.getInstance(context);
                    // The date is sent as the same formatted text shown on screen.
                    callResponseAppointment = rpp.sendAppointment(licencePlate, selectedDealer,
                            dateFormat.format(selectedDate.getTime()), topic, note, callback);
                }
                break;
            case R.id.toolbarMenu:
                toolbarListener.onBackPressed();
                break;
        }
    }

    private boolean isCitySelected() {
        return selectedCityPosition != NO_SELECTION;
    }

    private boolean isDealerSelected() {
        return selectedDealerPosition != NO_SELECTION;
    }

    private boolean isDateSelected() {
        // Checks the label because selectedDate always holds a value, even before a date is
        // picked.
        return !TextUtils.isEmpty(textViewDate.getText());
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_online_randevu);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
