/*
 * Holds one group row of the expandable model list. The ID, title and image URL are fixed at
 * construction, and a list of child vehicle models is filled through addChildItem. The list
 * library reads the children through getChildItemList, and every group starts collapsed because
 * isInitiallyExpanded returns false.
 */
package tr.com.cyriro.porsche.scenes.models;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;

public class ModelItem implements ParentListItem {

    private final long modelID;
    private final String title;
    private final String imageUrl;
    private final ArrayList<PorscheVehicleModel> childItems = new ArrayList<>();

    public ModelItem(long modelID, String title, String imageUrl) {
        this.modelID = modelID;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public long getModelID() {
        return modelID;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void addChildItem(PorscheVehicleModel item) {
        childItems.add(item);
    }

    @Override
    public List<?> getChildItemList() {
        // Returns the field itself, not a copy.
        return childItems;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
