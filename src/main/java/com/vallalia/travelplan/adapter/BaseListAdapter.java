package com.vallalia.travelplan.adapter;

import android.view.ViewGroup;

/**
 * Base of the small list adapters of the POI header and the search history: rows are made by
 * onCreateHolder (or onCreateBaseViewHolder) from a holder class's ViewHolderLayout, and a row whose
 * root view is recyclerAdapterRootView reports its clicks to onClick with its position as tag (see
 * BaseRecyclerAdapter). There is no header or footer row.
 */
public abstract class BaseListAdapter extends BaseRecyclerAdapter {

    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return onCreateBaseViewHolder(parent, viewType);
    }

    public BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return (BaseViewHolder) onCreateViewHolder(parent, viewType);
    }
}
