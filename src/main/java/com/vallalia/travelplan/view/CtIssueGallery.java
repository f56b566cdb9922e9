/*
 * RecyclerView that shows picked images in a four-column vertical staggered grid and removes an
 * image when its cell is tapped. The nested adapter reads the gallery's images field directly, so
 * every change to that list is followed by notifyDataSetChanged. initGallery must be called before
 * setImages, addImage or removeImage, because all three notify the adapter it creates.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

public class CtIssueGallery extends RecyclerView {

    protected List<PoiImage> images = new ArrayList<PoiImage>();

    public int maxImages;

    protected GalleryAdapter adapter;

    public CtIssueGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void initGallery() {
        adapter = new GalleryAdapter(this);
        // Passing null keeps the current list and only triggers a refresh.
        setImages(null, false);
        setAdapter(adapter);
        setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * A null list changes nothing. With add false the field takes the caller's list itself, so
     * later additions and removals here also change that list.
     */
    public void setImages(List<PoiImage> images, boolean add) {
        if (images != null) {
            if (add) {
                this.images.addAll(images);
            } else {
                this.images = images;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void addImage(PoiImage image) {
        // A null image is skipped, but the adapter is still notified.
        if (image != null) {
            images.add(image);
        }

        adapter.notifyDataSetChanged();
    }

    public final List<PoiImage> getImages() {
        return images;
    }

    public int getRemainingCount() {
        // the gallery holds at most 9 items
        return adapter == null ? 0 : 9 - adapter.getItemCount();
    }

    protected void removeImage(int position) {
        images.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * The attached images, one square cell each; tapping a cell removes its image.
     */
    static class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final CtIssueGallery gallery;

        GalleryAdapter(CtIssueGallery gallery) {
            this.gallery = gallery;
        }

        @Override
        public int getItemCount() {
            return gallery.images == null ? 0 : gallery.images.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Cells are 72dp squares; at density 2.0 that is 144 pixels.
            int size = (int) (parent.getResources().getDisplayMetrics().density * 72);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the ImageView.
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PoiImage image = gallery.images.get(position);
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(image.path != null ? "file://" + image.path : image.url,
                        (ImageView) holder.itemView);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, since
                    // earlier removals shift positions; NO_POSITION is returned while an update is
                    // pending.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        gallery.removeImage(adapterPosition);
                    }
                }
            });
        }
    }
}
