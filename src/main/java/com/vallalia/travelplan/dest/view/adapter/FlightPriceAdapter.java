package com.vallalia.travelplan.dest.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.dest.control.bean.DtFlightTicketPriceListResult;
import com.vallalia.travelplan.dest.view.DtReserveFlightItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the one-way flight list, one DtReserveFlightItemView per flight.
 */
public class FlightPriceAdapter extends RecyclerView.Adapter<FlightPriceAdapter.FlightHolder> {

    protected final Context context;
    protected final List items = new ArrayList<DtFlightTicketPriceListResult>();

    public FlightPriceAdapter(Context context) {
        this.context = context;
    }

    public List getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FlightHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DtReserveFlightItemView view = new DtReserveFlightItemView(context);
        // the screen's RecyclerItemTouchListener books the flight: the row's own opener would open its page twice
        view.setOnClickListener(null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FlightHolder(view);
    }

    @Override
    public void onBindViewHolder(FlightHolder holder, int position) {
        ((DtReserveFlightItemView) holder.itemView).setFlightInfo((DtFlightTicketPriceListResult) items.get(position));
    }

    public static class FlightHolder extends RecyclerView.ViewHolder {
        FlightHolder(View itemView) {
            super(itemView);
        }
    }
}
