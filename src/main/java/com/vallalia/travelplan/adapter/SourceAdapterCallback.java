package com.vallalia.travelplan.adapter;

import android.view.ViewGroup;

/**
 * Supplies the view holders of a CtAdapter: the optional header, the comment rows and the reply
 * rows, plus a hook run after each row is bound.
 */
public interface SourceAdapterCallback {

    /**
     * The header row, or null for a list without header.
     */
    CtHeaderViewHolder adapterSourceHeaderHolder(CtAdapter ctAdapter, ViewGroup parent);

    CtBodyViewHolder adapterSourceBodyHolder(CtAdapter ctAdapter, ViewGroup parent);

    CtBodyViewHolder adapterSourceReplyHolder(CtAdapter ctAdapter, ViewGroup parent);

    void adapterSourceOnBindHolder(CtBodyViewHolder ctBodyViewHolder);

    /**
     * True on a single comment's page, where the first row is the comment and the rest are its
     * replies.
     */
    boolean adapterInSinglePage();
}
