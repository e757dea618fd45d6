/*
 * Shows the details of one work order as a list of labelled rows. newInstance turns the order into
 * ServiceStatusAdapter.Item rows immediately and stores them in the fragment arguments, so the
 * order itself is not kept. onViewCreated reads those rows back and displays them through
 * ServiceStatusAdapter. The toolbar's back arrow hands back navigation to the host activity.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.Constants;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazWorkOrder;

public class ServiceStatusFragment extends BaseFragment {
    private static final String KEY_ITEMS = "key_items";
    private ToolbarListener toolbarListener;

    /**
     * Rows are appended in a fixed order, and each appears only when its field is non-empty,
     * non-null or non-zero. Labels come from string resources, except the mileage label, which is
     * a literal.
     */
    public static ServiceStatusFragment newInstance(final Context context,
                                                    TurkuazWorkOrder turkuazWorkOrder) {
        final Bundle args = new Bundle();
        final ArrayList<ServiceStatusAdapter.Item> items = new ArrayList<>();
        if (!TextUtils.isEmpty(turkuazWorkOrder.dealerCode)) {
            items.add(new ServiceStatusAdapter.Item(context.getString(R.string.yetkili_servis),
                    turkuazWorkOrder.dealerCode));
        }
        if (!TextUtils.isEmpty(turkuazWorkOrder.servicePersonnelName)) {
            items.add(new ServiceStatusAdapter.Item(context.getString(R.string.servis_danismani),
                    turkuazWorkOrder.servicePersonnelName));
        }
        if (!TextUtils.isEmpty(turkuazWorkOrder.servicePhone)) {
            items.add(new ServiceStatusAdapter.Item(context.getString(R.string.servis_telefonu),
                    turkuazWorkOrder.servicePhone));
        }
        if (!TextUtils.isEmpty(turkuazWorkOrder.customerTitle)) {
            items.add(new ServiceStatusAdapter.Item(context.getString(R.string.servise_getiren_kisi),
                    turkuazWorkOrder.customerTitle));
        }
        if (!TextUtils.isEmpty(turkuazWorkOrder.workOrderCode)) {
            items.add(new ServiceStatusAdapter.Item(context.getString(R.string.servis_is_emri),
                    turkuazWorkOrder.workOrderCode));
        }
        if (turkuazWorkOrder.workOrderDate != null) {
            // Produces a day.month.year string with a two-digit day and month and a four-digit
            // year, using Istanbul time so the shown day does not depend on the device's zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Constants.TR);
            simpleDateFormat.setTimeZone(Constants.TIME_ZONE_ISTANBUL);
            items.add(new ServiceStatusAdapter.Item(context.getString(R.string.servis_emri_acilis_tarihi),
                    simpleDateFormat.format(turkuazWorkOrder.workOrderDate)));
        }
        if (!TextUtils.isEmpty(turkuazWorkOrder.ownerTitle)) {
            items.add(new ServiceStatusAdapter.Item(context.getString(R.string.ruhsat_sahibi),
                    turkuazWorkOrder.ownerTitle));
        }
        // A mileage of zero is treated as unknown, and its row is omitted.
        if (turkuazWorkOrder.vehicleMileage != 0) {
            DecimalFormat decimalFormat =
                    new DecimalFormat();
            decimalFormat.setMinimumFractionDigits(0);
            decimalFormat.setMaximumFractionDigits(3);
            DecimalFormatSymbols decimalFormatSymbols =
                    new DecimalFormatSymbols(Constants.TR);
            decimalFormatSymbols.setDecimalSeparator(',');
            decimalFormatSymbols.setGroupingSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            decimalFormat.setGroupingSize(3);
            // The value is divided by 1000 and printed with '.' for grouping and ',' as the
            // decimal mark, with up to three fraction digits. For example, 1234567 becomes
            // 1234.567, which prints as "1.234,567", and 45230 prints as "45,23".
            final String formatted = decimalFormat.format(turkuazWorkOrder.vehicleMileage / 1000d);
            if (!TextUtils.isEmpty(formatted)) {
                items.add(new ServiceStatusAdapter.Item("Araç Kilometresi", formatted));
            }
        }
        // Keeping the prepared rows in the arguments lets them survive fragment recreation without
        // the work order.
        args.putParcelableArrayList(KEY_ITEMS, items);
        final ServiceStatusFragment fragment =
                new ServiceStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must implement ToolbarListener, otherwise this cast throws
        // ClassCastException.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_status, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbar(toolbar);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Row count and size never change after the adapter is set, because the items come only
        // from the arguments.
        recyclerView.setHasFixedSize(true);
        final ServiceStatusAdapter adapter = new ServiceStatusAdapter(context);
        final Bundle arguments = getArguments();
        // Items are set before setAdapter, so the first layout already sees them.
        adapter.setItems(arguments.getParcelableArrayList(KEY_ITEMS));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onScreen() {
        final Analytics analytics = Analytics.getInstance(context);
        analytics.sendScreenName(R.string.ga_servis_durumu);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false to report that this fragment does not consume the back press.
        return false;
    }

    private void initToolbar(final Toolbar toolbar) {
        // The host configures the toolbar before the title and back icon are set here; the back
        // click goes through the listener saved in onAttach.
        toolbarListener.initToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.servis_durumu_u);
        final ImageView imageViewMenu = toolbar.findViewById(R.id.toolbarMenu);
        imageViewMenu.setImageResource(R.drawable.ic_back);
        imageViewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                toolbarListener.onBackPressed();
            }
        });
    }
}
