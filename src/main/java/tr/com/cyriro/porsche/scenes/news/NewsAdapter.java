/*
 * Feeds a two-level expandable list. Each NewsItem group row shows a title and a drop-down arrow.
 * Each PorscheContent child row shows the day and month parsed from the content's date, its title
 * and an image loaded with Glide. The caller supplies the groups, the server date format used to
 * parse child dates, and a click listener, and child rows forward taps to that listener with their
 * content. Group rows toggle their own expansion and keep the arrow in step: 0 degrees when
 * expanded, 180 when collapsed.
 */
package tr.com.cyriro.porsche.scenes.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.common.Constants;
import tr.com.cyriro.porsche.network.domain.model.PorscheContent;

public class NewsAdapter extends ExpandableRecyclerAdapter<NewsAdapter.GroupViewHolder, NewsAdapter.SubViewHolder> {

    private final LayoutInflater layoutInflater;
    private final SimpleDateFormat dateFormatServer;
    private final ItemClickListener listener;

    /**
     * Receives the PorscheContent of a tapped child row; NewsFragment uses it to open the detail
     * screen.
     */
    interface ItemClickListener {
        void onItemClick(PorscheContent item);
    }

    /**
     * The item list goes to the library base class as the parent list. dateFormatServer is shared
     * by every child row, so its pattern and zone must match the strings getDate returns. listener
     * may be null, and then child taps do nothing.
     */
    public NewsAdapter(Context context, ArrayList<NewsItem> itemList, SimpleDateFormat dateFormatServer, ItemClickListener listener) {
        super(itemList);
        this.dateFormatServer = dateFormatServer;
        layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public GroupViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        return new GroupViewHolder(layoutInflater.inflate(R.layout.row_news_group, parentViewGroup, false));
    }

    @Override
    public SubViewHolder onCreateChildViewHolder(ViewGroup subViewGroup) {
        return new SubViewHolder(layoutInflater.inflate(R.layout.row_news_child, subViewGroup, false));
    }

    @Override
    public void onBindParentViewHolder(GroupViewHolder groupViewHolder, int position, ParentListItem parentListItem) {
        // The cast holds because the constructor only accepts a list of NewsItem parents.
        groupViewHolder.bindTo((NewsItem) parentListItem);
    }

    @Override
    public void onBindChildViewHolder(SubViewHolder subViewHolder, int position, Object childListItem) {
        // Children come from NewsItem.getChildItemList, which only holds PorscheContent. content
        // is final so the click listener below captures this row's own item.
        final PorscheContent content = (PorscheContent) childListItem;
        subViewHolder.bindTo(dateFormatServer, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(content);
            }
        });
    }

    static class SubViewHolder extends ChildViewHolder {

        final TextView textViewDay, textViewMonth, textViewDescription;
        final ImageView imageView;
        final ContentLoadingProgressBar progressBar;
        /**
         * Each holder has its own day and month formatters, set to the Istanbul zone in the
         * constructor, so every row renders the parsed date in that zone; only dateFormatServer is
         * shared across rows.
         */
        final SimpleDateFormat dateFormatDay = new SimpleDateFormat("dd", Constants.TR);
        final SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MM", Constants.TR);

        SubViewHolder(View itemView) {
            super(itemView);
            dateFormatDay.setTimeZone(Constants.TIME_ZONE_ISTANBUL);
            dateFormatMonth.setTimeZone(Constants.TIME_ZONE_ISTANBUL);
            textViewDay = itemView.findViewById(R.id.day);
            textViewMonth = itemView.findViewById(R.id.month);
            imageView = itemView.findViewById(R.id.image);
            progressBar = itemView.findViewById(R.id.progressBar);
            textViewDescription = itemView.findViewById(R.id.description);
        }

        void bindTo(SimpleDateFormat dateFormatServer, PorscheContent porscheContent, View.OnClickListener onClickListener) {
            // A recycled holder gets a fresh listener on every bind, so a tap always reports the
            // content currently bound, not an earlier one.
            itemView.setOnClickListener(onClickListener);
            try {
                final Date date = dateFormatServer.parse(porscheContent.getDate());
                textViewDay.setText(dateFormatDay.format(date));
                textViewMonth.setText(dateFormatMonth.format(date));
            } catch (ParseException e) {
                textViewDay.setText("");
                textViewMonth.setText("");
            }
            textViewDescription.setText(porscheContent.getTitle());
            // The spinner is shown before each load and hidden by both listener callbacks, whether
            // the load succeeds or fails.
            progressBar.show();
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .centerCrop())
                    .load(porscheContent.getImagePath())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            progressBar.hide();
                            // Returning false lets Glide go on to update the target itself; the
                            // listener only hides the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.hide();
                            return false;
                        }
                    })
                    .thumbnail(0.1f)
                    .into(imageView);
        }
    }

    static class GroupViewHolder extends ParentViewHolder {

        final TextView textViewTitle;
        final ImageView imageViewDropDown;

        GroupViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.title);
            imageViewDropDown = itemView.findViewById(R.id.dropDown);
            // The whole row toggles expansion here, not through the library, because
            // shouldItemViewClickToggleExpansion returns false. The arrow animates to 180 on
            // collapse and back to 0 on expand.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded()) {
                        collapseView();
                        imageViewDropDown.animate()
                                .rotation(180f)
                                .start();
                    } else {
                        expandView();
                        imageViewDropDown.animate()
                                .rotation(0f)
                                .start();
                    }
                }
            });
        }

        void bindTo(NewsItem newsItem) {
            textViewTitle.setText(newsItem.getTitle());
            // Sets the arrow without animation to match the current state, so a recycled row
            // starts at the right angle; NewsItem groups start expanded, which gives 0.
            imageViewDropDown.setRotation(isExpanded() ? 0 : 180f);
        }

        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            return false;
        }
    }
}
