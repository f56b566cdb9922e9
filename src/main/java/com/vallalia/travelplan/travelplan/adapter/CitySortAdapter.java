/*
 * Backs a DragSortListView of trip cities. The list given to setData is edited in place by drag
 * drops in endDrop, by the remove callback and by each row's - and + buttons. Every edit redraws
 * the list and then tells the matching listener. Drops reach the DropListener as old and new
 * index, and day changes, including removals, reach the RemoveListener as old and new day counts.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.rely.com.mobeta.android.dslv.DragSortListView;
import com.vallalia.travelplan.rely.com.mobeta.android.dslv.RowDropListener;
import com.vallalia.travelplan.travelplan.model.TrEnCityBean;

import java.util.List;

/**
 * The cities of a new trip in visiting order, each with its number of days (changed with - and
 * +; going below one day removes the city). Rows are reordered by dragging their handle.
 */
public class CitySortAdapter extends BaseAdapter implements RowDropListener, DragSortListView.RemoveListener {

    private final Context context;
    /**
     * The list is not copied: the caller's list is reordered and shrunk directly, so afterwards it
     * holds the edited order.
     */
    private List<TrEnCityBean> data;
    private DropListener dropListener;
    private RemoveListener removeListener;

    public CitySortAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TrEnCityBean> data) {
        this.data = data;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public int getCount() {
        // Until setData is called the list is null and the adapter reports no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public TrEnCityBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void endDrop(int from, int to) {
        // A drop onto the same row, or with either index outside the list, changes nothing and
        // notifies no one.
        if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return;
        }
        // Removes the city and then inserts it at the target, which counts in the shortened list:
        // moving row 0 to row 2 in [A, B, C] gives [B, C, A].
        TrEnCityBean moved = data.remove(from);
        data.add(to, moved);
        notifyDataSetChanged();
        if (dropListener != null) {
            dropListener.onEndDrop(from, to);
        }
    }

    @Override
    public void remove(int which) {
        if (which < 0 || which >= getCount()) {
            return;
        }
        // The day count is read before removal, so the listener hears the old days and 0, for
        // example 3 and 0 for a three-day city.
        int days = data.get(which).getDayNumber();
        data.remove(which);
        notifyDataSetChanged();
        if (removeListener != null) {
            removeListener.onNumberChanged(days, 0);
        }
    }

    private void changeDays(int position, int delta) {
        TrEnCityBean city = getItem(position);
        int oldDays = city.getDayNumber();
        int newDays = oldDays + delta;
        // Tapping - on a one-day city gives 0, so the row is removed through remove instead of
        // being stored with zero days.
        if (newDays <= 0) {
            remove(position);
            return;
        }
        city.setDayNumber(newDays);
        notifyDataSetChanged();
        if (removeListener != null) {
            removeListener.onNumberChanged(oldDays, newDays);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView handle = new ImageView(context);
            // Only the handle carries the id imgDragHandle; the other children are found by index.
            handle.setId(R.id.imgDragHandle);
            handle.setImageResource(android.R.drawable.ic_menu_sort_by_size);
            row.addView(handle);
            TextView name = new TextView(context);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView minus = new TextView(context);
            minus.setText("-");
            row.addView(minus);
            TextView days = new TextView(context);
            row.addView(days);
            TextView plus = new TextView(context);
            plus.setText("+");
            row.addView(plus);
        }
        // Children are read by index (1 name, 2 minus, 3 days, 4 plus), so the creation order
        // above must stay as it is.
        TrEnCityBean city = getItem(position);
        ((TextView) row.getChildAt(1)).setText(city.getCityName());
        ((TextView) row.getChildAt(3)).setText(String.valueOf(city.getDayNumber()));
        // The click listeners are set on every bind, for recycled and new rows alike, so they
        // capture the position the row shows now.
        row.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDays(position, -1);
            }
        });
        row.getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDays(position, 1);
            }
        });
        return row;
    }
}
