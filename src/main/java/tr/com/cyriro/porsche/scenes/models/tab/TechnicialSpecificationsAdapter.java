/*
 * Adapts equipment groups to an expandable list: each EquipmentItem becomes a header row with its
 * group name, and each equipment entry under it becomes a row with a name and a code. The list
 * library drives it, asking for parent and child view holders and binding each row to its matching
 * item.
 */
package tr.com.cyriro.porsche.scenes.models.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.List;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.network.domain.model.PorscheEquipment;

public class TechnicialSpecificationsAdapter extends ExpandableRecyclerAdapter<TechnicialSpecificationsAdapter.GroupViewHolder, TechnicialSpecificationsAdapter.SubViewHolder> {

    private final LayoutInflater layoutInflater;

    /**
     * The inflater is created once from the context and reused for every row.
     */
    public TechnicialSpecificationsAdapter(Context context, @NonNull List<EquipmentItem> parentItemList) {
        super(parentItemList);
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup) {
        // Inflated against the parent without attaching, so the row's layout parameters come from
        // the RecyclerView.
        View parentView = layoutInflater.inflate(R.layout.row_model_group, parentViewGroup, false);
        return new GroupViewHolder(parentView);
    }

    @NonNull
    @Override
    public SubViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup) {
        View childView = layoutInflater.inflate(R.layout.row_technical_specifications, childViewGroup, false);
        return new SubViewHolder(childView);
    }

    @Override
    public void onBindParentViewHolder(@NonNull GroupViewHolder parentViewHolder, int parentPosition, @NonNull ParentListItem parentListItem) {
        // The cast holds because this constructor accepts only a list of EquipmentItem.
        EquipmentItem equipmentItem = (EquipmentItem) parentListItem;
        parentViewHolder.textViewTitle.setText(equipmentItem.getGroupName());
    }

    @Override
    public void onBindChildViewHolder(@NonNull SubViewHolder childViewHolder, int position, @NonNull Object childListItem) {
        // Children come from EquipmentItem.getChildItemList, whose list only holds equipment
        // entries added through addChildItem.
        PorscheEquipment porscheEquipment = (PorscheEquipment) childListItem;
        childViewHolder.bindTo(porscheEquipment);
    }

    static class SubViewHolder extends ChildViewHolder {

        final TextView textViewName;
        final TextView textViewValue;

        SubViewHolder(View view) {
            super(view);
            textViewName = view.findViewById(R.id.name);
            textViewValue = view.findViewById(R.id.value);
        }

        void bindTo(PorscheEquipment equipment) {
            textViewName.setText(equipment.getEquipmentName());
            // The value column shows the equipment code.
            textViewValue.setText(equipment.getEquipmentCode());
        }
    }

    static class GroupViewHolder extends ParentViewHolder {

        private TextView textViewTitle;

        GroupViewHolder(View view) {
            super(view);
            textViewTitle = view.findViewById(R.id.title);
        }

        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            return false;
        }
    }

}
