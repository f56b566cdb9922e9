/*
 * Shows a list of past destination searches, one text row per entry, each displaying the search
 * keyword. The adapter answers both the base list adapter's holder callbacks and RecyclerView's
 * own callbacks, and both pairs go through the same private create and bind methods. The entries
 * are whatever list setHistory last stored; a null list shows zero rows.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.DestSearchHistory;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;

public final class DestSearchHistoryAdapter extends BaseListAdapter {
    protected List<DestSearchHistory> history;

    private DestSearchHistoryAdapter.DestSearchHistoryHolder createHolder(ViewGroup parent) {
        return super.newHolder(DestSearchHistoryAdapter.DestSearchHistoryHolder.class, parent);
    }

    /**
     * Skips binding when the entry is null, leaving the row as it was last drawn.
     */
    private void bindHolder(DestSearchHistoryAdapter.DestSearchHistoryHolder holder, int position) {
        super.onBindHolder(holder, position);
        DestSearchHistory destSearchHistory = this.getHistoryAt(position);
        if (destSearchHistory != null) {
            holder.onBind(TravelApplication.getContext(), position, destSearchHistory, null, null);
        }
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        bindHolder((DestSearchHistoryAdapter.DestSearchHistoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DestSearchHistoryAdapter.DestSearchHistoryHolder) holder, position);
    }

    /**
     * Stores the caller's list as is and does not notify the view; the caller must request a
     * redraw after changing it.
     */
    public final void setHistory(List<DestSearchHistory> items) {
        history = items;
    }

    public final List<DestSearchHistory> getHistory() {
        return history;
    }

    /**
     * Returns null only when no list is set; an index outside the list throws from List.get.
     */
    public final DestSearchHistory getHistoryAt(int pos) {
        return history == null ? null : history.get(pos);
    }

    @Override
    public final int getItemCount() {
        return history == null ? 0 : history.size();
    }

    @ViewHolderLayout(value = R.layout.atom_gl_dest_search_recommend_history_body)
    public static class DestSearchHistoryHolder extends BaseViewHolder<DestSearchHistory> {
        @ViewInject(value = R.id.destSearchRecommendHistoryTitle)
        protected TextView destSearchRecommendHistoryTitle;

        public DestSearchHistoryHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(Context context, int position, DestSearchHistory value, DestSearchHistory section, DestSearchHistory action) {
            // The tag carries the whole history entry, so any click handler on this view can read
            // it directly.
            destSearchRecommendHistoryTitle.setTag(value);
            // Selection is cleared on each bind so a recycled row never keeps another entry's
            // highlight.
            destSearchRecommendHistoryTitle.setSelected(false);
            destSearchRecommendHistoryTitle.setText(value.searchKeyword);
        }
    }
}
