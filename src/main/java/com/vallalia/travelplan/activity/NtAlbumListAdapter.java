/*
 * Shows one album's photos as square cells and keeps the activity's picked list in step with each
 * photo's isSelected flag. setImages copies the album's list into images, and onCreateViewHolder
 * builds each cell in code. onBindViewHolder loads the photo and wires two taps: the corner mark
 * toggles the pick, and the photo opens the gallery in check mode over the same list. The title
 * count is refreshed after every accepted toggle.
 */
package com.vallalia.travelplan.activity;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the opened album, four per row: the corner mark picks a photo (up to the
 * picker's maximum), the photo itself opens the gallery to check it.
 */
class NtAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final List<PoiImage> images = new ArrayList<PoiImage>();
    private final NtImagePickerActivity activity;

    NtAlbumListAdapter(NtImagePickerActivity activity) {
        this.activity = activity;
    }

    /**
     * A null album list leaves the grid empty; the caller must notify the adapter afterwards.
     */
    void setImages(List<PoiImage> albumImages) {
        images.clear();
        if (albumImages != null) {
            images.addAll(albumImages);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(activity);
        // Each cell is a square a quarter of the screen width on a side, e.g. a 1080 px wide
        // screen gives 270 by 270 px.
        int size = activity.getResources().getDisplayMetrics().widthPixels / 4;
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        frame.addView(new SimpleDraweeView(activity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView check = new TextView(activity);
        // 6 dp converted to pixels, e.g. density 3 gives 18 px around the mark.
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 6);
        check.setPadding(padding, padding, padding, padding);
        frame.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PoiImage image = images.get(position);
        FrameLayout frame = (FrameLayout) holder.itemView;
        // Relies on the child order set in onCreateViewHolder: index 0 is the photo, index 1 the
        // mark.
        SimpleDraweeView photo = (SimpleDraweeView) frame.getChildAt(0);
        TextView check = (TextView) frame.getChildAt(1);
        photo.setImageURI(image.path == null ? image.url : "file://" + image.path);
        check.setText(image.isSelected ? "\u2713" : "\u25CB");
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (image.isSelected) {
                    image.isSelected = false;
                    activity.selectedImages.remove(image);
                } else if (activity.selectedImages.size() < activity.pickerMax) {
                    image.isSelected = true;
                    activity.selectedImages.add(image);
                } else {
                    activity.showToast(activity.getString(R.string.atom_gl_cmImagePickerMax, activity.pickerMax));
                    return;
                }
                // The position is read at tap time rather than captured at bind, so the right cell
                // redraws even if items moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
                activity.pSetTitleBarWithSelectedCount(false);
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery gets the whole grid list, the tapped position, the current pick
                // count and the maximum, so it can show and cap picks the same way.
                new NtGalleryActivity.Builder()
                        .setFace(NtGalleryActivity.Builder.FACE.CHECK)
                        .setImages(images)
                        .setPosition(holder.getAdapterPosition())
                        .setChecked(activity.selectedImages.size())
                        .setCheckMax(activity.pickerMax)
                        .build(activity);
            }
        });
    }
}
