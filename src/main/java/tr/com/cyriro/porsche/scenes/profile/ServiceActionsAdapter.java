/*
 * Binds a list of recall records to rows inflated from row_recall_item, each row showing a title,
 * code, explanation and status. setRecalls only replaces the list reference. The caller must then
 * call notifyDataSetChanged, as ServiceActionsFragment does after a successful fetch. The row
 * count comes from CollectionUtils.size over the current list.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazRecall;

public class ServiceActionsAdapter
        extends RecyclerView.Adapter<ServiceActionsAdapter.ServiceActionsViewHolder> {

    private final LayoutInflater inflater;
    private ArrayList<TurkuazRecall> recalls;

    ServiceActionsAdapter(Context context) {
        // The inflater is taken once from the context and reused for every row created.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ServiceActionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = inflater.inflate(R.layout.row_recall_item, parent, false);
        return new ServiceActionsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceActionsViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so the index stays inside the
        // current list.
        holder.bindTo(recalls.get(position));
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(recalls);
    }

    /**
     * Finds the four text views once when a row is created, so rebinding a recycled row while
     * scrolling only sets text.
     */
    static class ServiceActionsViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewTitle;
        private final TextView textViewCode;
        private final TextView textViewExplanation;
        private final TextView textViewStatus;

        ServiceActionsViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.title);
            textViewCode = itemView.findViewById(R.id.actionCodeValue);
            textViewExplanation = itemView.findViewById(R.id.actionExplanation);
            textViewStatus = itemView.findViewById(R.id.actionStatusValue);
        }

        /**
         * Fills every field on each bind, so a recycled row shows nothing left over from the
         * recall it displayed before.
         */
        void bindTo(TurkuazRecall recall) {
            textViewTitle.setText(recall.getWebDefinition());
            textViewCode.setText(recall.getWebCode());
            textViewExplanation.setText(recall.getWebExplanation());
            textViewStatus.setText(recall.getStatus());
        }
    }

    /**
     * Sends no change notification, so rows already on screen keep their old content until the
     * caller refreshes the adapter.
     */
    public void setRecalls(ArrayList<TurkuazRecall> recalls) {
        this.recalls = recalls;
    }
}
