/*
 * Backs a two-level expandable list. The library base class receives the ModelItem groups, builds
 * a group row or child row through the two create methods, then passes each group or child object
 * to the matching bind method. Group rows show a title and an image loaded with Glide. Child rows
 * show a model name and report taps on it to the ItemClickListener given at construction. The
 * inflater and the Glide loads both use the constructor's context.
 */
package tr.com.cyriro.porsche.scenes.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;

public class ModelAdapter extends ExpandableRecyclerAdapter<ModelAdapter.GroupViewHolder, ModelAdapter.SubViewHolder> {

    private final LayoutInflater layoutInflater;
    private final Context context;
    private final ItemClickListener listener;

    /**
     * Each element of parentItemList becomes a group row, and the base class reads its children
     * from getChildItemList. The listener may be null, in which case child taps do nothing.
     */
    public ModelAdapter(Context context, List<ModelItem> parentItemList, ItemClickListener listener) {
        super(parentItemList);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public GroupViewHolder onCreateParentViewHolder(ViewGroup viewGroup) {
        return new GroupViewHolder(layoutInflater.inflate(R.layout.row_model_group, viewGroup, false));
    }

    @Override
    public SubViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        return new SubViewHolder(layoutInflater.inflate(R.layout.row_model_child, viewGroup, false));
    }

    @Override
    public void onBindParentViewHolder(GroupViewHolder groupViewHolder, int parentPosition, ParentListItem parentListItem) {
        // The cast holds because the constructor only accepts ModelItem groups.
        ModelItem modelItem = (ModelItem) parentListItem;
        groupViewHolder.textViewTitle.setText(modelItem.getTitle());
        // Loads a bitmap with animation turned off. thumbnail(0.1f) first shows the same image at
        // a tenth of the target size while the full image loads.
        Glide.with(context).asBitmap().apply(new RequestOptions().dontAnimate())
                .load(modelItem.getImageUrl()).thumbnail(0.1f).into(groupViewHolder.imageView);
    }

    @Override
    public void onBindChildViewHolder(SubViewHolder subViewHolder, int childPosition, Object childListItem) {
        // The children of a ModelItem are always vehicle models, so this cast matches what
        // ModelItem.addChildItem accepts.
        final PorscheVehicleModel item = (PorscheVehicleModel) childListItem;
        subViewHolder.textViewTitle.setText(item.getModelName());
        // Only the title view gets the listener, so a tap elsewhere on the child row is not
        // reported. The final item captured here makes each bound row report its own child.
        subViewHolder.textViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(item);
            }
        });
    }

    static class GroupViewHolder extends ParentViewHolder {
        private final TextView textViewTitle;
        private final ImageView imageView;

        GroupViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    static class SubViewHolder extends ChildViewHolder {
        final TextView textViewTitle;

        SubViewHolder(View itemView) {
            super(itemView);
            this.textViewTitle = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Implemented in ModelsFragment to open the detail screen for the tapped child.
     */
    interface ItemClickListener {
        void onItemClick(PorscheVehicleModel porscheVehicleModel);
    }
}
