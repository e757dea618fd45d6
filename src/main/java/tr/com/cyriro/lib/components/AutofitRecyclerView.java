/*
 * A RecyclerView that always lays out its items in a vertical grid whose column count follows its
 * measured width. The constructor reads three optional XML attributes. A target item width sets
 * the column size, an item spacing adds a spacing decoration, and a flag can turn off change
 * animations. Each measure pass divides the measured width by the item width and pushes the result
 * into the single GridLayoutManager this view owns, which getSpanCount then reports.
 */
package tr.com.cyriro.lib.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import tr.com.cyriro.lib.R;

public class AutofitRecyclerView extends RecyclerView {
    /**
     * Created once in the constructor and the only layout manager this view ever uses;
     * setLayoutManager and getLayoutManager both route to it.
     */
    private final GridLayoutManager manager;
    /**
     * Target column width in pixels from itemWidth; it is 0 or -1 when unset, which keeps the grid
     * at one column.
     */
    private int columnWidth;
    /**
     * Last computed column count; it stays 0 until a measure pass runs with a positive
     * columnWidth.
     */
    private int spanCount;

    public AutofitRecyclerView(Context context) {
        this(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        manager = new GridLayoutManager(getContext(), 1);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitRecyclerView);
            // -1 marks a missing attribute; only positive values add the decoration below.
            int spaceSize = a.getDimensionPixelSize(R.styleable.AutofitRecyclerView_itemSpace, -1);
            columnWidth = a.getDimensionPixelSize(R.styleable.AutofitRecyclerView_itemWidth, -1);
            boolean supportsChangeAnimations = a.getBoolean(R.styleable.AutofitRecyclerView_supportsChangeAnimations, true);
            a.recycle();

            if (!supportsChangeAnimations) {
                RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
                if (itemAnimator instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                }
            }

            if (spaceSize > 0) {
                addItemDecoration(new SpacesItemDecoration(spaceSize));
            }
        }
        // Installed even without attributes, so the grid starts with one column until the first
        // measure.
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (columnWidth > 0) {
            // Integer division floors. For example, 1080 px wide with 300 px columns gives 3, and
            // a width narrower than one column gives 0, which max lifts to 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            this.spanCount = spanCount;
            manager.setSpanCount(spanCount);
        }
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The argument is ignored so the grid manager stays in place; the constructor's own call
        // also goes through here.
        super.setLayoutManager(manager);
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return manager;
    }

    /**
     * Gives each item the space on its left and right and twice that below, with none above; with
     * space 8, neighbours sit 16 px apart horizontally and rows sit 16 px apart vertically.
     */
    private static class SpacesItemDecoration extends ItemDecoration {
        private final int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space * 2;
            outRect.top = 0;
        }
    }
}
