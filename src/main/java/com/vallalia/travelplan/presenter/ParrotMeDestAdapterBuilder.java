/*
 * Answers CtAdapter's holder callbacks for the place list. build passes this object to a new
 * CtAdapter, which calls back here for each holder it needs. No header holder is made, and
 * top-level and reply rows alike get a CtDestBodyHolder on the atom_gl_ct_body_dest layout.
 * Binding adds nothing, and the adapter is told it is not in single-page mode.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;
import com.vallalia.travelplan.adapter.SourceAdapterCallback;
import com.vallalia.travelplan.holder.CtDestBodyHolder;

/**
 * Makes the adapter of my comments on places: one row per comment, no header, replies shown as rows too.
 */
public class ParrotMeDestAdapterBuilder implements SourceAdapterCallback {

    /**
     * The context goes unused; the adapter takes only this callback.
     */
    public CtAdapter build(Context context) {
        return new CtAdapter(this);
    }

    @Override
    public CtHeaderViewHolder adapterSourceHeaderHolder(CtAdapter ctAdapter, ViewGroup parent) {
        return null;
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter ctAdapter, ViewGroup parent) {
        return new CtDestBodyHolder(ctAdapter.inflate(parent, R.layout.atom_gl_ct_body_dest));
    }

    @Override
    public CtBodyViewHolder adapterSourceReplyHolder(CtAdapter ctAdapter, ViewGroup parent) {
        return adapterSourceBodyHolder(ctAdapter, parent);
    }

    @Override
    public void adapterSourceOnBindHolder(CtBodyViewHolder ctBodyViewHolder) {
    }

    @Override
    public boolean adapterInSinglePage() {
        return false;
    }
}
