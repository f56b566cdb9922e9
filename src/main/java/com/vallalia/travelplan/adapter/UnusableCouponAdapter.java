package com.vallalia.travelplan.adapter;

/**
 * The used or expired coupons, shown like the usable ones but dimmed.
 */
public class UnusableCouponAdapter extends UsableCouponAdapter {

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setEnabled(false);
        holder.itemView.setAlpha(0.5f);
    }
}
