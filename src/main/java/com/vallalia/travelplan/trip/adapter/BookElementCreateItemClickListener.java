package com.vallalia.travelplan.trip.adapter;

import android.view.View;

import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;

/**
 * The element builder's list: a row's add button (with the element it adds next to) or another
 * part of a row was tapped.
 */
public interface BookElementCreateItemClickListener {

    void onCreateItemClick(int position, TPElementPinned elementPinned);

    void onItemClick(View view);
}
