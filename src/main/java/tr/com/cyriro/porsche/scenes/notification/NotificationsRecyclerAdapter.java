/*
 * Binds the fragment's shared notification list to rows that show an image, a title and a
 * description. When a row near the end is bound, it signals the owner through
 * NotificationRecyclerClickListener. The adapter only reads the list; the fragment changes it and
 * calls notifyDataSetChanged. Glide loads each image and toggles the image view's visibility on
 * failure or success, so a recycled row is set again on every bind.
 */
package tr.com.cyriro.porsche.scenes.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.network.domain.model.Notification;

class NotificationsRecyclerAdapter extends RecyclerView.Adapter<NotificationsRecyclerAdapter.NotificationViewHolder> {
    /**
     * How many trailing rows trigger a load-more request when bound.
     */
    private static final int PAGINATION_THRESHOLD = 5;

    /**
     * The same list instance the fragment fills.
     */
    private ArrayList<Notification> notifications;
    private NotificationRecyclerClickListener recyclerItemClickListener;

    NotificationsRecyclerAdapter(ArrayList<Notification> notifications,
                                 NotificationRecyclerClickListener recyclerItemClickListener) {
        this.notifications = notifications;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(this.notifications);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        holder.bindTo(notifications.get(position));

        // Ask for the next page when binding one of the last items
        if (position > (CollectionUtils.size(notifications) - PAGINATION_THRESHOLD)) {
            recyclerItemClickListener.onLoadMore();
        }
    }

    /**
     * The only callback; it asks the owner for the next page.
     */
    public interface NotificationRecyclerClickListener {
        void onLoadMore();
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageViewImage;
        private final TextView textViewTitle;
        private final TextView textViewDescription;

        /**
         * The row's context, used as the Glide request scope.
         */
        private final Context context;

        NotificationViewHolder(View itemView) {
            super(itemView);

            this.context = itemView.getContext();
            this.imageViewImage = itemView.findViewById(R.id.image);
            this.textViewTitle = itemView.findViewById(R.id.title);
            this.textViewDescription = itemView.findViewById(R.id.description);
        }

        void bindTo(Notification notification) {
            // Both listener methods return false, so Glide still updates the target; the listener
            // only hides the image view on failure and shows it when a drawable is ready.
            Glide.with(context).load(notification.getImageUrl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    imageViewImage.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageViewImage.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(this.imageViewImage);
            this.textViewTitle.setText(notification.getTitle());
            this.textViewDescription.setText(notification.getDescription());
        }
    }
}
