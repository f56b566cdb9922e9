/*
 * Shows the fragment's ctSuggestResultList as rows of name and city, reading the list straight
 * from the fragment on every count and bind. When the empty flag is set, each row instead shows
 * the typed search text with a create label. For such a row to appear, the fragment must both set
 * the flag and keep a placeholder entry in the list.
 */
package com.vallalia.travelplan.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.model.TrEnQueryResult;

/**
 * The places matching the search text (the fragment's result list), each with its city. When
 * nothing matched, the one placeholder row offers to review the typed text as a new place.
 */
class CtSuggestAdapter extends RecyclerView.Adapter<CtSuggestAdapter.SuggestHolder> {

    private final CtBatchSuggestFragment fragment;
    /**
     * setEmpty does not notify the adapter, so rows already bound keep their old text until the
     * fragment refreshes the list.
     */
    private boolean empty;

    CtSuggestAdapter(CtBatchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * The result at a position, or null past the end.
     */
    public TrEnQueryResult getItem(int position) {
        // Bounded by getItemCount: with three results, positions 0 to 2 return entries and -1 or 3
        // return null. A null list gives a count of 0, so every position returns null.
        return position < 0 || position >= getItemCount() ? null : fragment.ctSuggestResultList.get(position);
    }

    @Override
    public SuggestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.atom_gl_ct_notice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SuggestHolder holder, int position) {
        TrEnQueryResult result = fragment.ctSuggestResultList.get(position);
        if (empty) {
            holder.bodyContent.setText(fragment.ctBatchSuggestSearch.getText());
            holder.bodyDate.setText(R.string.atom_gl_ctBatchSuggestCreate);
        } else {
            holder.bodyContent.setText(result.name);
            holder.bodyDate.setText(result.cityName);
        }
    }

    @Override
    public int getItemCount() {
        return fragment.ctSuggestResultList == null ? 0 : fragment.ctSuggestResultList.size();
    }

    static class SuggestHolder extends RecyclerView.ViewHolder {
        final TextView bodyContent;
        final TextView bodyDate;

        SuggestHolder(View itemView) {
            super(itemView);
            bodyContent = (TextView) itemView.findViewById(R.id.bodyContent);
            bodyDate = (TextView) itemView.findViewById(R.id.bodyDate);
        }
    }
}
