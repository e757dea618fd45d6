/*
 * Shows work orders in a RecyclerView, one row per order displaying its adapterTitle, and passes
 * row taps to an ItemClickListener. The list is supplied through setTurkuazWorkOrders and then
 * read by getItemCount and onBindViewHolder.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazWorkOrder;

public class MaintenanceServiceAdapter extends RecyclerView.Adapter<MaintenanceServiceAdapter.ViewHolderMaintenance> {

    private final LayoutInflater inflater;
    /**
     * Null until setTurkuazWorkOrders is called; the given list itself is stored.
     */
    private ArrayList<TurkuazWorkOrder> turkuazWorkOrders;

    private final ItemClickListener listener;

    MaintenanceServiceAdapter(Context context, ItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public ViewHolderMaintenance onCreateViewHolder(ViewGroup viewGroup , int type) {
        View row = inflater.inflate(R.layout.row_maintenance_service, viewGroup, false);
        return new ViewHolderMaintenance(row);
    }

    @Override
    public void onBindViewHolder(ViewHolderMaintenance viewHolderMaintenance, int position) {
        // The click listener captures the order bound here, so a recycled row reports the item it
        // currently shows.
        final TurkuazWorkOrder turkuazWorkOrder = turkuazWorkOrders.get(position);
        viewHolderMaintenance.bindTo(turkuazWorkOrder);
        viewHolderMaintenance.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(turkuazWorkOrder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(turkuazWorkOrders);
    }

    public void setTurkuazWorkOrders(ArrayList<TurkuazWorkOrder> turkuazWorkOrders) {
        // Sends no change notification, so refreshing the list on screen is up to the caller.
        this.turkuazWorkOrders = turkuazWorkOrders;
    }

    /**
     * Receives the work order of the tapped row.
     */
    interface ItemClickListener {
        void onItemClick(TurkuazWorkOrder turkuazWorkOrder);
    }

    static class ViewHolderMaintenance extends RecyclerView.ViewHolder {

        final TextView textViewTitle;

        ViewHolderMaintenance(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.title);
        }

        void bindTo(TurkuazWorkOrder turkuazWorkOrder) {
            textViewTitle.setText(turkuazWorkOrder.adapterTitle);
        }
    }
}
