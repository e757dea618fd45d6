/*
 * Holds one month group for NewsAdapter: a heading title, an ID, and the PorscheContent children
 * that getChildItemList hands to the expandable list. Every group reports itself as initially
 * expanded.
 */
package tr.com.cyriro.porsche.scenes.news;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

import tr.com.cyriro.porsche.network.domain.model.PorscheContent;

public class NewsItem implements ParentListItem {

    /**
     * Starts empty so addChildItem works at once; setChildItems stores the caller's list itself
     * and does not copy it.
     */
    private ArrayList<PorscheContent> childItems = new ArrayList<>();
    private final long contentID;
    private final String title;

    public NewsItem(long contentID, String title) {
        this.contentID = contentID;
        this.title = title;
    }

    public void setChildItems(ArrayList<PorscheContent> childItems) {
        this.childItems = childItems;
    }

    public long getContentID() {
        return contentID;
    }

    public String getTitle() {
        return title;
    }

    public void addChildItem(PorscheContent childItem) {
        childItems.add(childItem);
    }

    @Override
    public List<?> getChildItemList() {
        return childItems;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}
