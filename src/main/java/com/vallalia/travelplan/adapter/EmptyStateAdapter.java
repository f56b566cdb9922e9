package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stands in for a list's adapter while the list is empty: one full-width row with a picture above a
 * message (first: drawable resource, second: text). A tap on the row goes to the list's own item
 * touch listener, which checks for this adapter.
 */
public class EmptyStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Pair<Integer, String> state;

    public EmptyStateAdapter(Pair<Integer, String> state) {
        this.state = state;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        int padding = (int) (48 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setCompoundDrawablePadding(padding / 3);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setCompoundDrawablesWithIntrinsicBounds(0, state.first, 0, 0);
        view.setText(state.second);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
