/*
 * Feeds a grid of square photo cells, each a Fresco image with a check mark in its top-right
 * corner. The adapter only shows selection: the listener set through setSelectChangeListener
 * receives the tapped check view, whose tag holds the cell's position for use with getImage.
 * getSelectedCount recounts the selected photos on each call.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

/**
 * The photos of a time range in a grid; each has a checker (id pickerChecker, tag: its position)
 * whose taps go to the select-change listener.
 */
public class PoiImageAdapter extends BaseAdapter {

    private final Context context;
    private final List<PoiImage> images;
    private View.OnClickListener selectChangeListener;

    public PoiImageAdapter(Context context, List<PoiImage> images) {
        this.context = context;
        this.images = images;
    }

    public void setSelectChangeListener(View.OnClickListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    /**
     * Out-of-range positions and a null list give null instead of throwing.
     */
    public PoiImage getImage(int position) {
        return images == null || position < 0 || position >= images.size() ? null : images.get(position);
    }

    public int getSelectedCount() {
        int count = 0;
        // Counts afresh on each call from the isSelected flags and skips null entries; a null list
        // gives 0.
        for (int i = 0; images != null && i < images.size(); i++) {
            if (images.get(i) != null && images.get(i).isSelected) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public PoiImage getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(context);
            // Each cell is a square a quarter of the screen width wide.
            int size = context.getResources().getDisplayMetrics().widthPixels / 4;
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.addView(new SimpleDraweeView(context), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView checker = new TextView(context);
            checker.setId(R.id.pickerChecker);
            // 6 dp of padding from the display density, which enlarges the mark's tap area.
            int padding = (int) (context.getResources().getDisplayMetrics().density * 6);
            checker.setPadding(padding, padding, padding, padding);
            cell.addView(checker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        PoiImage image = getImage(position);
        ((SimpleDraweeView) cell.getChildAt(0)).setImageURI(image.path == null ? image.url : "file://" + image.path);
        TextView checker = (TextView) cell.getChildAt(1);
        checker.setText(image.isSelected ? "\u2713" : "\u25CB");
        checker.setSelected(image.isSelected);
        // The tag is set on every bind because recycled cells change position.
        checker.setTag(position);
        checker.setOnClickListener(selectChangeListener);
        return cell;
    }
}
