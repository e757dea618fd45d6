/*
 * Supplies dialog list rows, showing each item of an untyped list as text in a single TextView.
 * getView reuses recycled rows by keeping a ViewHolder in the row's tag, so findViewById runs only
 * when a row is first inflated.
 */
package tr.com.cyriro.porsche.scenes.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tr.com.cyriro.porsche.R;

public class AlertAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<?> items;

    private static class ViewHolder {
        final TextView textView;

        ViewHolder(View view) {
            textView = view.findViewById(R.id.textView);
        }
    }

    public AlertAdapter(Context context, ArrayList<?> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alert_adapter_item, null);
            // The holder is stored as the row's tag so that a recycled row skips the lookup.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object item = items.get(position);
        // CharSequence items go to setText as they are and keep any styling; anything else is
        // shown through toString, so an Integer 5 shows as "5".
        if (item instanceof CharSequence) {
            holder.textView.setText((CharSequence) item);
        } else {
            holder.textView.setText(item.toString());
        }

        return convertView;
    }

    /**
     * Only the reference is swapped here; the caller must notify the list for it to redraw.
     */
    public void setItems(ArrayList<?> items) {
        this.items = items;
    }
}
