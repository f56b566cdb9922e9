/*
 * Answers CtAdapter's holder callbacks for the notes-and-plans list. build passes this object to a
 * new CtAdapter, which calls back here for each holder it needs. No header holder is made, and
 * top-level and reply rows alike get a CtNoteMeHolder on the atom_gl_ct_body_note layout. Binding
 * adds nothing, and single-page mode is reported off.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;
import com.vallalia.travelplan.adapter.SourceAdapterCallback;
import com.vallalia.travelplan.holder.CtNoteMeHolder;

/**
 * Makes the adapter of my comments on notes and plans: one row per comment, no header, replies shown as rows too.
 */
public class ParrotMeNoteAdapterBuilder implements SourceAdapterCallback {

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
        return new CtNoteMeHolder(ctAdapter.inflate(parent, R.layout.atom_gl_ct_body_note));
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
