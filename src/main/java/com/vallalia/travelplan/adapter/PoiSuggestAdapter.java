/*
 * Shows suggested places as one padded title row each. setData keeps the given list without
 * copying it or notifying, so the caller notifies. Rows carry no click listener; taps are resolved
 * by position through getItem.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.poi.model.APoi;

import java.util.List;

/**
 * The places found for the typed text, the typed text itself last; taps are taken by the list's
 * item touch listener (see getItem).
 */
public class PoiSuggestAdapter extends RecyclerView.Adapter<PoiSuggestAdapter.SuggestHolder> {

    static class SuggestHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SuggestHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }

    private final Context context;
    private List<APoi> data;

    public PoiSuggestAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<APoi> data) {
        this.data = data;
    }

    public APoi getItem(int position) {
        // Gives null when there is no data or the position is out of range, so a touch outside the
        // rows is harmless.
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public SuggestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the constructor's context for the view and, on bind, for the titles, not the
        // parent's context.
        TextView title = new TextView(context);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
        title.setPadding(padding, padding, padding, padding);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SuggestHolder(title);
    }

    @Override
    public void onBindViewHolder(SuggestHolder holder, int position) {
        holder.title.setText(data.get(position).title(context.getResources()));
    }
}
