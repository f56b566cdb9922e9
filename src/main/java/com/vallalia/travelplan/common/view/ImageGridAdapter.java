/*
 * setAlbum swaps in the album's own list object, not a copy, so isSelected flags the picker sets
 * on those PoiImage entries show at the next redraw. Cells are sized on each bind from the grid's
 * current width. Every checker shares the picker as its click listener, and the position tag tells
 * the picker which photo was tapped.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.model.ImageAlbum;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the album opened in a CmImagePicker: square cells with a checker (id
 * pickerChecker, tagged with its position, selected when the photo is picked) whose taps go to
 * the picker.
 */
final class ImageGridAdapter extends BaseAdapter {

    private final CmImagePicker picker;
    /**
     * Starts empty, so before any album is set the grid shows no cells instead of failing on a
     * null list.
     */
    private List<PoiImage> images = new ArrayList<PoiImage>();

    ImageGridAdapter(CmImagePicker picker) {
        this.picker = picker;
    }

    void setAlbum(ImageAlbum album) {
        images = album.getImages();
        notifyDataSetChanged();
    }

    List<PoiImage> getImages() {
        return images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public PoiImage getItem(int position) {
        // Positions out of range give null here, but getView indexes images directly and needs a
        // valid position.
        return position >= 0 && position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout cell = (FrameLayout) convertView;
        // Four columns: e.g. a grid 1080 px wide gives 270 px cells. Before the grid is laid out
        // its width is 0, and the cells fall back to wrap content.
        int width = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (cell == null) {
            cell = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView checker = new ImageView(context);
            checker.setId(R.id.pickerChecker);
            checker.setBackgroundColor(Color.argb(96, 0, 0, 0));
            checker.setOnClickListener(picker);
            // The checker is a quarter of the cell and at least 24 px; e.g. 270 px cells give 67
            // px. With WRAP_CONTENT (-2) the quarter is 0, so 24 px applies.
            int checkerSize = Math.max(width / 4, 24);
            cell.addView(checker, new FrameLayout.LayoutParams(checkerSize, checkerSize, Gravity.TOP | Gravity.RIGHT));
        }
        // Set on every bind, not only when the cell is built, so recycled cells follow the grid's
        // current width.
        cell.setLayoutParams(new AbsListView.LayoutParams(width, width));
        PoiImage poiImage = images.get(position);
        ImageLoader.getInstance().displayImage("file://" + poiImage.path, (ImageView) cell.getChildAt(0),
                picker.cmImageOptions);
        View checker = cell.getChildAt(1);
        // Set again on each bind, since a recycled checker still carries the position it was last
        // bound to.
        checker.setTag(position);
        checker.setSelected(poiImage.isSelected);
        return cell;
    }
}
