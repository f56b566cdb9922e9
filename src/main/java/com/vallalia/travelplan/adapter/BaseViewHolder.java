package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.utils.inject.ViewInjector;

/**
 * RecyclerView holder whose ViewInject fields are bound from the item view when it is made.
 * onBind gets the item at position with the items before and after it (null at the ends, or when
 * the adapter does not give them). A holder that handles clicks on its own views overrides onClick
 * and sets itself as their listener.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ViewInjector.inject(this, itemView);
    }

    public void onBind(Context context, int position, T current, T last, T next) {
    }

    @Override
    public void onClick(View v) {
    }
}
