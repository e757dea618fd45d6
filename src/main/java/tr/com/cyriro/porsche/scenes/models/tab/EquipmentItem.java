/*
 * Parent row model for the expandable equipment list: it holds one group name and collects the
 * equipment entries added to it, which the list library reads back as that group's children.
 */
package tr.com.cyriro.porsche.scenes.models.tab;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

import tr.com.cyriro.porsche.network.domain.model.PorscheEquipment;

public class EquipmentItem implements ParentListItem {

    private final String groupName;
    private final ArrayList<PorscheEquipment> childItems = new ArrayList<>();

    public EquipmentItem(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void addChildItem(PorscheEquipment porscheEquipment) {
        this.childItems.add(porscheEquipment);
    }

    @Override
    public List<?> getChildItemList() {
        return this.childItems;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every group starts expanded, so its children show without a tap.
        return true;
    }
}
