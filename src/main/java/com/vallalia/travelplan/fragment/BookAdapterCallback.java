/*
 * Passes every SourceAdapterCallback request of a CtAdapter straight to CtBookFragment. The
 * fragment builds the header, body and reply holders, binds the body holders and answers the
 * single-page question. The only work of its own is turning on the adapter's header when it is
 * constructed.
 */
package com.vallalia.travelplan.fragment;

import android.view.ViewGroup;

import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;
import com.vallalia.travelplan.adapter.SourceAdapterCallback;

/**
 * Holders of the group tour comment list: the like-users header, the comment rows and the reply
 * rows of CtBookFragment; the header is shown on this list.
 */
class BookAdapterCallback implements SourceAdapterCallback {

    private final CtBookFragment fragment;

    BookAdapterCallback(CtBookFragment fragment) {
        this.fragment = fragment;
        // The fragment's ctNewAdapter must already exist when this callback is made. Enabling the
        // header here is what makes the like-users header row appear on this list.
        fragment.ctNewAdapter.setShowHeader(true);
    }

    @Override
    public CtHeaderViewHolder adapterSourceHeaderHolder(CtAdapter ctAdapter, ViewGroup parent) {
        return fragment.adapterSourceHeaderHolder(ctAdapter, parent);
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter ctAdapter, ViewGroup parent) {
        return fragment.adapterSourceBodyHolder(ctAdapter, parent);
    }

    @Override
    public CtBodyViewHolder adapterSourceReplyHolder(CtAdapter ctAdapter, ViewGroup parent) {
        return fragment.adapterSourceReplyHolder(ctAdapter, parent);
    }

    @Override
    public void adapterSourceOnBindHolder(CtBodyViewHolder ctBodyViewHolder) {
        fragment.adapterSourceOnBindHolder(ctBodyViewHolder);
    }

    @Override
    public boolean adapterInSinglePage() {
        return fragment.adapterInSinglePage();
    }
}
