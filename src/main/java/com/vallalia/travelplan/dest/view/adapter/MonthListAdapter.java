package com.vallalia.travelplan.dest.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.view.AmazingListView;
import com.vallalia.travelplan.dest.view.calendar.flight.CalendarListMonth;

import java.util.ArrayList;

/**
 * Rows of the flight fare calendar: one CalendarListMonth per month; the pinned header
 * shows the title of the month at the top.
 */
public class MonthListAdapter extends BaseAdapter implements AmazingListView.PinnedHeaderAdapter {

    public final ArrayList<CalendarListMonth> months = new ArrayList<CalendarListMonth>();

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarListMonth month = months.get(position);
        TextView title = (TextView) month.findViewById(R.id.calendarMonthTitle);
        if (title != null) {
            title.setText(month.monthTitle);
        }
        return month;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        TextView title = (TextView) header.findViewById(R.id.calendarMonthTitle);
        if (title != null && position >= 0 && position < months.size()) {
            title.setText(months.get(position).monthTitle);
        }
    }
}
