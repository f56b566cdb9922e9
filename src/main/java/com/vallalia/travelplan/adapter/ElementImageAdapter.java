package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.delegate.CmImageDelegate;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

/**
 * The horizontal row of an element's images on a plan element card; a tap reports the position.
 */
public class ElementImageAdapter extends RecyclerView.Adapter<ElementImageAdapter.ImageHolder> implements View.OnClickListener {

    /**
     * Told which image of the row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<PoiImage> images;
    private OnItemClickListener onItemClickListener;

    public ElementImageAdapter(List<PoiImage> images) {
        this.images = images;
    }

    public void setImages(List<PoiImage> images) {
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int side = (int) (80 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(side, side);
        lp.rightMargin = side / 10;
        view.setLayoutParams(lp);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setOnClickListener(this);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setTag(position);
        CmImageDelegate.from(view.getContext(), view, images.get(position).url, R.drawable.atom_gl_camel_rect, null);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
