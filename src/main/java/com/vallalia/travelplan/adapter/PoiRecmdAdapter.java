/*
 * Shows recommended places as one padded text row each and reports which place was tapped. The
 * list is held as given, not copied. None of the setters notify, so the caller notifies after
 * setData or setCurrentPoi. A row is selected when its place id equals the current place's id.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.poi.model.APoi;

import java.util.List;

/**
 * The places recommended for a note element; the one the element holds now is drawn selected.
 * A tap hands the place to the item listener.
 */
public class PoiRecmdAdapter extends RecyclerView.Adapter<PoiRecmdAdapter.PoiHolder> {

    /**
     * Told which recommended place was picked.
     */
    public interface ItemListener {

        void onPoiClick(APoi poi);
    }

    static class PoiHolder extends RecyclerView.ViewHolder {
        final TextView title;

        PoiHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }

    /**
     * Null until setData is called; the item count is then zero.
     */
    private List<APoi> data;
    private APoi currentPoi;
    private ItemListener itemListener;

    public void setData(List<APoi> data) {
        this.data = data;
    }

    public void setCurrentPoi(APoi currentPoi) {
        this.currentPoi = currentPoi;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        int padding = (int) (parent.getResources().getDisplayMetrics().density * 12);
        title.setPadding(padding, padding, padding, padding);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PoiHolder(title);
    }

    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {
        final APoi poi = data.get(position);
        holder.title.setText(poi.title(holder.title.getResources()));
        // Only positive ids match, so a current place with id 0 or below selects no row.
        holder.title.setSelected(currentPoi != null && currentPoi.getPoiId() > 0
                && currentPoi.getPoiId() == poi.getPoiId());
        // A new listener is made on each bind and captures this row's place, so a recycled row
        // never reports the place it showed before.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if (itemListener != null) {
                    itemListener.onPoiClick(poi);
                }
            }
        });
    }
}
