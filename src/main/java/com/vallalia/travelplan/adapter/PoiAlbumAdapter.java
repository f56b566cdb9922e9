/*
 * Shows images as a grid of square cells, each a third of the screen wide, and reports taps by
 * position. setImages replaces the images and addImages appends a page, each with one notify. A
 * cell's position is stored in its tag on bind and read back in onClick. There it goes to
 * pOnPoiImageClick as the index into getImages.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.PoiImageClickListener;
import com.vallalia.travelplan.common.delegate.CmImageDelegate;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of the POI image list: square cells, each showing one image of the pages loaded so far.
 */
public class PoiAlbumAdapter extends RecyclerView.Adapter<PoiAlbumAdapter.ImageHolder> implements View.OnClickListener {
    private final PoiImageClickListener listener;
    private final List<PoiImage> images = new ArrayList<PoiImage>();

    public PoiAlbumAdapter(PoiImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing first and then going through addImages keeps this to one notify; a null list leaves
     * the grid empty.
     */
    public void setImages(List<PoiImage> list) {
        images.clear();
        addImages(list);
    }

    public void addImages(List<PoiImage> list) {
        if (list != null) {
            images.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<PoiImage> getImages() {
        return images;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // A third of the screen width, e.g. 360 px on a 1080 px wide screen; the height is the
        // same, so cells are square.
        int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setOnClickListener(this);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        // Set again on every bind, so a recycled cell reports its current position.
        view.setTag(position);
        // The drawable serves as placeholder while the url loads.
        CmImageDelegate.from(view.getContext(), view, images.get(position).url, R.drawable.atom_gl_camel_rect, null);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onClick(View v) {
        listener.pOnPoiImageClick(v, (Integer) v.getTag());
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
