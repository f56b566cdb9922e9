/*
 * Shows image labels as tappable "name (count)" entries and keeps which one is selected. Labels
 * are matched by name, not by object, so a selection survives a reload that brings new label
 * objects with the same name. A tap passes the tapped position to pOnPoiImageLabelClick. getItem
 * turns a position back into a label, and selectLabel marks one. getSelectedLabel gives the name
 * to filter by.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.callback.PoiImageClickListener;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Label bar of the POI image list: one "name (count)" entry per label, the selected one marked.
 * No label is selected at first, which asks for all images.
 */
public class PoiAlbumLabelAdapter extends RecyclerView.Adapter<PoiAlbumLabelAdapter.LabelHolder> implements View.OnClickListener {
    private final PoiImageClickListener listener;
    private final List<PoiImageListResult.ImageLabel> labels = new ArrayList<PoiImageListResult.ImageLabel>();
    /**
     * Null means no label is picked, which stands for all images.
     */
    private PoiImageListResult.ImageLabel selectedLabel;

    public PoiAlbumLabelAdapter(PoiImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the labels. A selection whose name is still listed stays selected.
     */
    public void setLabels(List<PoiImageListResult.ImageLabel> newLabels) {
        labels.clear();
        if (newLabels != null) {
            labels.addAll(newLabels);
        }
        if (selectedLabel != null) {
            boolean listed = false;
            for (PoiImageListResult.ImageLabel label : labels) {
                // A selected label with a null name never matches, so it is dropped here.
                if (selectedLabel.name != null && selectedLabel.name.equals(label.name)) {
                    listed = true;
                    break;
                }
            }
            if (!listed) {
                selectedLabel = null;
            }
        }
        notifyDataSetChanged();
    }

    public PoiImageListResult.ImageLabel getItem(int position) {
        // Gives null for positions outside the list, so a stale tag does not throw.
        return position >= 0 && position < labels.size() ? labels.get(position) : null;
    }

    /**
     * Passing null goes back to no selection; all entries are redrawn so the marker moves.
     */
    public void selectLabel(PoiImageListResult.ImageLabel label) {
        selectedLabel = label;
        notifyDataSetChanged();
    }

    /**
     * Name of the selected label as the image list request takes it; empty for all images.
     */
    public String getSelectedLabel() {
        return selectedLabel == null || selectedLabel.name == null ? "" : selectedLabel.name;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 10 dp in pixels, e.g. 30 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(this);
        return new LabelHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        PoiImageListResult.ImageLabel label = labels.get(position);
        TextView view = (TextView) holder.itemView;
        // A label named Food with count 12 shows as "Food (12)".
        view.setText(label.name + " (" + label.count + ")");
        view.setSelected(selectedLabel != null && selectedLabel.name != null && selectedLabel.name.equals(label.name));
        // Read back in onClick; it is set on each bind so recycled views report their current
        // position.
        view.setTag(position);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public void onClick(View v) {
        listener.pOnPoiImageLabelClick(v, (Integer) v.getTag());
    }

    static class LabelHolder extends RecyclerView.ViewHolder {
        LabelHolder(View itemView) {
            super(itemView);
        }
    }
}
