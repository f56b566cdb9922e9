package com.vallalia.travelplan.dest.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.dest.control.bean.DtFlightCheapListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's low-fare alerts: route, travel dates, budget and the lowest fare found so far.
 */
public class FlightCheapNotifyAdapter extends RecyclerView.Adapter<FlightCheapNotifyAdapter.Holder> {

    protected final Context context;
    protected final List list = new ArrayList<DtFlightCheapListResult>();

    public FlightCheapNotifyAdapter(Context context) {
        this.context = context;
    }

    public List getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView route = new TextView(context);
        route.setTextColor(Color.parseColor("#333333"));
        row.addView(route);
        TextView dates = new TextView(context);
        row.addView(dates);
        TextView budget = new TextView(context);
        row.addView(budget);
        return new Holder(row, route, dates, budget);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DtFlightCheapListResult item = (DtFlightCheapListResult) list.get(position);
        holder.route.setText(item.depCity + (item.tripType == 2 ? " \u21c4 " : " \u2192 ") + item.arrCity);
        StringBuilder dates = new StringBuilder();
        if (!TextUtils.isEmpty(item.startTime)) {
            dates.append(item.startTime);
        }
        if (!TextUtils.isEmpty(item.endTime)) {
            dates.append(" ~ ").append(item.endTime);
        }
        if (!TextUtils.isEmpty(item.extraInfo)) {
            dates.append("  ").append(item.extraInfo);
        }
        holder.dates.setText(dates.toString());
        StringBuilder budget = new StringBuilder();
        if (!TextUtils.isEmpty(item.budgetDesc)) {
            budget.append(item.budgetDesc);
        }
        if (!TextUtils.isEmpty(item.curLowestPrice)) {
            budget.append("  \uffe5").append(item.curLowestPrice);
        }
        holder.budget.setText(budget.toString());
        if (item.colorValue != 0) {
            holder.budget.setTextColor(item.colorValue);
        } else {
            holder.budget.setTextColor(holder.dates.getTextColors());
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView route;
        final TextView dates;
        final TextView budget;

        Holder(View itemView, TextView route, TextView dates, TextView budget) {
            super(itemView);
            this.route = route;
            this.dates = dates;
            this.budget = budget;
        }
    }
}
