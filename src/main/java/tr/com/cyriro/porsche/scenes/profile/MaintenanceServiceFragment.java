/*
 * Shows a vertical list of work orders and opens a service status screen when one is tapped. The
 * list can be passed to setWorkOrders before or after the view exists. Before the view exists, the
 * list is only stored, and onViewCreated hands it to the adapter when it builds it. After that,
 * setWorkOrders pushes the list straight into the adapter and redraws it. The host context must
 * implement ToolbarListener, because onAttach casts to it and the item click uses it to add the
 * next fragment.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazWorkOrder;

public class MaintenanceServiceFragment extends BaseFragment {
    /**
     * Null until onViewCreated runs, and setWorkOrders checks this null to decide whether the list
     * can be refreshed now.
     */
    private MaintenanceServiceAdapter adapter;

    public static MaintenanceServiceFragment newInstance() {
        return new MaintenanceServiceFragment();
    }

    private ToolbarListener toolbarListener;
    private ArrayList<TurkuazWorkOrder> workOrders;

    /**
     * Always keeps the list for a later onViewCreated, and when the adapter already exists it also
     * swaps the list in and redraws every row.
     */
    public void setWorkOrders(ArrayList<TurkuazWorkOrder> workOrders) {
        this.workOrders=workOrders;
        if(adapter!=null){
            adapter.setTurkuazWorkOrders(workOrders);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ToolbarListener.
        this.toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance_service, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter=new MaintenanceServiceAdapter(context, new MaintenanceServiceAdapter.ItemClickListener() {
            @Override
            public void onItemClick(TurkuazWorkOrder workOrder) {
                // Pushes a ServiceStatusFragment for the tapped work order onto the host, through
                // the listener that is set between onAttach and onDetach.
                toolbarListener.addFragment(ServiceStatusFragment.newInstance(context, workOrder), null);
            }
        });
        // Picks up a list that setWorkOrders stored before the view existed. Without this step,
        // such an early call would be lost, because no adapter existed yet to receive it.
        adapter.setTurkuazWorkOrders(workOrders);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onScreen() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released so the fragment keeps no reference to the host once it is detached.
        this.toolbarListener = null;
    }
}
