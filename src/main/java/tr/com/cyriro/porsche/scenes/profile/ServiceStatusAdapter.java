/*
 * Shows a list of title/content rows in a RecyclerView, one row_service_status view per Item. The
 * owner supplies the whole list through setItems before attaching the adapter. Item is Parcelable
 * so that a list of rows can be stored in fragment arguments and rebuilt from them.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;

public class ServiceStatusAdapter
        extends RecyclerView.Adapter<ServiceStatusAdapter.ViewHolderMaintenance> {
    /**
     * Null until setItems is called. setItems replaces the reference without notifying the
     * RecyclerView, so the list has to be supplied before setAdapter, as ServiceStatusFragment
     * does.
     */
    private ArrayList<Item> items;
    private final LayoutInflater inflater;

    ServiceStatusAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolderMaintenance onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View view =
                inflater.inflate(R.layout.row_service_status, viewGroup, false);
        return new ViewHolderMaintenance(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderMaintenance viewHolderMaintenance, final int position) {
        viewHolderMaintenance.bindTo(items.get(position));
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    public void setItems(final ArrayList<Item> items) {
        this.items = items;
    }

    static class ViewHolderMaintenance extends RecyclerView.ViewHolder {
        final TextView textViewTitle;
        final TextView textViewContent;

        ViewHolderMaintenance(final View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.title);
            textViewContent = itemView.findViewById(R.id.content);
        }

        /**
         * Copies both strings straight into the row's two text views; no formatting happens here.
         */
        void bindTo(final Item item) {
            textViewTitle.setText(item.title);
            textViewContent.setText(item.content);
        }
    }

    /**
     * writeToParcel writes title and then content, and the Parcel constructor reads them in that
     * same order; the two must stay in sync or the fields get swapped.
     */
    static class Item implements Parcelable {
        final String title;
        final String content;

        Item(final String title, final String content) {
            this.title = title;
            this.content = content;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the item carries only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int flags) {
            parcel.writeString(title);
            parcel.writeString(content);
        }

        public static final Parcelable.Creator<Item> CREATOR
                = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(final Parcel parcel) {
                return new Item(parcel);
            }

            @Override
            public Item[] newArray(final int size) {
                return new Item[size];
            }
        };

        Item(final Parcel parcel) {
            title = parcel.readString();
            content = parcel.readString();
        }
    }
}
