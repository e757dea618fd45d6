/*
 * Turns a horizontal RecyclerView into a snapping tab strip whose selected title sits in the
 * centre. initRecyclerViewTab wraps the titles in one empty padding entry at each end. On the
 * first pre-draw, once the view's width is known, it sizes those padding entries so the first
 * title is centred and installs the layout manager, adapter and a scroll listener. The listener
 * sums horizontal scroll into allPixels. When scrolling stops, that offset is rounded to the
 * nearest title, the list is smooth-scrolled to centre it, the adapter highlights it and the
 * ItemListener receives its data index. Tapping a title takes the same path.
 */
package tr.com.cyriro.porsche.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerViewTabLayout {

    /**
     * Padded list shared with the adapter. Index 0 and the last index are empty padding entries,
     * so data item i sits at adapter position i + 1.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private CustomTabAdapter customTabAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private int finalWidth;
    /**
     * Total horizontal scroll in pixels since setup, summed from onScrolled deltas; all position
     * math treats it as the current scroll offset.
     */
    private int allPixels;
    /**
     * padding is half the view width left over after one item, e.g. (1080 - 300) / 2 = 390 px;
     * firstItemWidth gets the same value and becomes the width of both padding views.
     */
    private float padding, firstItemWidth, itemWidth;

    private ItemListener itemListener;

    /**
     * Call this once per RecyclerView, because each call appends the titles again and registers
     * another pre-draw listener. The position math assumes every title view is exactly itemWidth
     * wide.
     */
    public void initRecyclerViewTab(RecyclerView recyclerView, ArrayList<String> data, @DimenRes int itemWidthRes, @LayoutRes int tabLayoutRes, @IdRes int titleId, @IdRes int indicatorId, ItemListener itemListener) {
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.itemWidth = this.recyclerView.getResources().getDimension(itemWidthRes);
        this.itemListener = itemListener;
        if (this.recyclerView != null) {
            titles.add("");
            titles.addAll(data);
            titles.add("");
            this.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the setup runs only once, on the first frame after
                    // measuring, when the measured width is no longer 0.
                    RecyclerViewTabLayout.this.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    finalWidth = RecyclerViewTabLayout.this.recyclerView.getMeasuredWidth();
                    padding = (finalWidth - itemWidth) / 2;
                    firstItemWidth = padding;
                    allPixels = 0;
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    RecyclerViewTabLayout.this.recyclerView.setLayoutManager(layoutManager);
                    RecyclerViewTabLayout.this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                calculatePositionAndScroll();
                            }
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            allPixels = allPixels + dx;
                        }
                    });
                    customTabAdapter = new CustomTabAdapter(RecyclerViewTabLayout.this, titles, (int) firstItemWidth, tabLayoutRes, titleId, indicatorId);
                    RecyclerViewTabLayout.this.recyclerView.setAdapter(customTabAdapter);
                    // Selecting 0 targets the leading padding entry, which is never highlighted.
                    // setValue then selects adapter position 1, the first title, because allPixels
                    // is still 0.
                    customTabAdapter.setSelecteditem(0);
                    setValue();
                    return true;
                }
            });
        }
    }

    private void calculatePositionAndScroll() {
        // With firstItemWidth equal to padding this is round(allPixels / itemWidth). For example,
        // 420 px scrolled with 300 px items gives round(1.4) = 1, the second title.
        int expectedPosition = Math.round((allPixels + padding - firstItemWidth) / itemWidth);
        // A small backward overscroll such as -200 px rounds to -1 and is clamped to the first
        // title. With 3 titles the item count is 5, so a result of 3 or more is pulled back by
        // one.
        if (expectedPosition == -1) {
            expectedPosition = 0;
        } else if (expectedPosition >= recyclerView.getAdapter().getItemCount() - 2) {
            expectedPosition--;
        }
        scrollListToPosition(expectedPosition);
    }

    private void scrollListToPosition(int expectedPosition) {
        // This is the offset at which the title at expectedPosition is centred, which here equals
        // expectedPosition * itemWidth; position 1 at 420 px scrolled needs -120 px.
        float targetScrollPos = expectedPosition * itemWidth + firstItemWidth - padding;
        float missingPx = targetScrollPos - allPixels;
        if (missingPx != 0) {
            // When this scroll stops, the idle callback runs calculatePositionAndScroll again from
            // the updated allPixels.
            recyclerView.smoothScrollBy((int) missingPx, 0);
        }
        // setValue works from the current allPixels, which the smooth scroll has not yet changed;
        // the highlight matches expectedPosition once the scroll ends and the idle pass runs.
        setValue();
        if (this.itemListener != null) {
            this.itemListener.onItemSelected(expectedPosition);
        }
    }

    private void setValue() {
        int expectedPosition = Math.round((allPixels + padding - firstItemWidth) / itemWidth);
        // Adding one skips the leading padding entry, turning a title index into an adapter
        // position.
        int position = expectedPosition + 1;
        customTabAdapter.setSelecteditem(position);
        customTabAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the padded title list. Padding entries become blank views paddingWidth wide, and title
     * entries show their text, with the indicator visible only at selectedItem.
     */
    static class CustomTabAdapter extends RecyclerView.Adapter<CustomTabAdapter.TabViewHolder> {

        private static final int VIEW_TYPE_PADDING = 1;
        private static final int VIEW_TYPE_ITEM = 2;

        private final RecyclerViewTabLayout recyclerViewTabLayout;
        private final ArrayList<String> titles;
        private final int paddingWidth;
        private final int layoutRes;
        private final int titleRes;
        private final int indicatorRes;
        /**
         * Holds an adapter position, not a data index; -1 highlights nothing until setSelecteditem
         * is called.
         */
        private int selectedItem = -1;

        CustomTabAdapter(RecyclerViewTabLayout recyclerViewTabLayout, ArrayList<String> titles, int paddingWidth, @LayoutRes int layoutRes, @IdRes int titleRes, @IdRes int indicatorRes) {
            this.recyclerViewTabLayout = recyclerViewTabLayout;
            this.titles = titles;
            this.paddingWidth = paddingWidth;
            this.layoutRes = layoutRes;
            this.titleRes = titleRes;
            this.indicatorRes = indicatorRes;
        }

        @NonNull
        @Override
        public RecyclerViewTabLayout.CustomTabAdapter.TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both view types inflate the same tab layout, so that layout must contain the title
            // and indicator ids, which onBindViewHolder uses for padding rows too.
            final View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            if (viewType == VIEW_TYPE_ITEM) {
                final TabViewHolder tabViewHolder = new TabViewHolder(view, titleRes, indicatorRes);
                tabViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Adapter position minus one is the title index that scrollListToPosition
                        // expects; NO_POSITION (-1) gives -2 and is ignored.
                        final int itemPosition = tabViewHolder.getAdapterPosition() - 1;
                        if (itemPosition >= 0) {
                            recyclerViewTabLayout.scrollListToPosition(itemPosition);
                        }
                    }
                });
                return tabViewHolder;
            } else {
                // Padding views take the width left beside a centred item. With a 1080 px view and
                // 300 px items the strip reads 390 + 300 + 390 = 1080, so the first title starts
                // centred.
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                layoutParams.width = paddingWidth;
                view.setLayoutParams(layoutParams);
                return new TabViewHolder(view, titleRes, indicatorRes);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewTabLayout.CustomTabAdapter.TabViewHolder holder, int position) {
            if (getItemViewType(position) == VIEW_TYPE_ITEM) {
                holder.textViewTitle.setText(titles.get(position));
                holder.textViewTitle.setVisibility(View.VISIBLE);
                if (position == selectedItem) {
                    holder.textViewTitle.setEnabled(true);
                    holder.indicator.setVisibility(View.VISIBLE);
                } else {
                    holder.textViewTitle.setEnabled(false);
                    holder.indicator.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.textViewTitle.setVisibility(View.INVISIBLE);
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }

        void setSelecteditem(int selecteditem) {
            this.selectedItem = selecteditem;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first and last positions are padding, matching the empty strings added
            // around the data.
            if (position == 0 || position == titles.size() - 1) {
                return VIEW_TYPE_PADDING;
            }
            return VIEW_TYPE_ITEM;
        }

        static class TabViewHolder extends RecyclerView.ViewHolder {

            final TextView textViewTitle;
            final View indicator;

            TabViewHolder(@NonNull View itemView, @IdRes int titleId, @IdRes int indicatorId) {
                super(itemView);
                textViewTitle = itemView.findViewById(titleId);
                indicator = itemView.findViewById(indicatorId);
            }
        }
    }

    /**
     * Receives the selected title's index in the original data list, with the padding offset
     * already removed.
     */
    public interface ItemListener {
        void onItemSelected(int position);
    }
}
