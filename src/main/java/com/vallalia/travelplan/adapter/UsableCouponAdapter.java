/*
 * Holds the coupons that setData replaces and binds each into the title, price and date views of
 * an atom_gl_mi_coupon_item row; getData returns the same list for looking up a tapped row. The
 * list and onBindViewHolder are open to subclasses such as UnusableCouponAdapter, which run this
 * binding first and then restyle the row.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.MiCouponListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The usable coupons: name, value and validity of each. Taps are read through
 * RecyclerItemTouchListener and getData.
 */
public class UsableCouponAdapter extends RecyclerView.Adapter<UsableCouponAdapter.CouponHolder> {

    protected final List<MiCouponListItem> data = new ArrayList<MiCouponListItem>();

    /**
     * Replaces the coupons; null empties the list.
     */
    public void setData(List<MiCouponListItem> list) {
        // Does not notify the RecyclerView; the caller notifies after it.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<MiCouponListItem> getData() {
        return data;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.atom_gl_mi_coupon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        MiCouponListItem coupon = data.get(position);
        holder.bodyTitle.setText(coupon.getCouponName());
        holder.bodyPrice.setText(coupon.getValue());
        // Null dates count as empty so the join below never prints null; with start X and end Y
        // the text is X - Y, with only one of them it is that one alone, and with neither it is
        // empty.
        String start = coupon.getStartDate() == null ? "" : coupon.getStartDate();
        String end = coupon.getEndDate() == null ? "" : coupon.getEndDate();
        holder.bodyDate.setText(start.length() > 0 && end.length() > 0 ? start + " - " + end : start + end);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class CouponHolder extends RecyclerView.ViewHolder {
        final TextView bodyTitle;
        final TextView bodyPrice;
        final TextView bodyDate;

        CouponHolder(View itemView) {
            super(itemView);
            bodyTitle = (TextView) itemView.findViewById(R.id.bodyTitle);
            bodyPrice = (TextView) itemView.findViewById(R.id.bodyPrice);
            bodyDate = (TextView) itemView.findViewById(R.id.bodyDate);
        }
    }
}
