/*
 * Shows a mixed list of day headers and photo cells in a RecyclerView and keeps selection on the
 * PoiImage objects themselves. The elements list drives rows and view types, while poiImages, a
 * copy of all photos, drives selection and the gallery; headerId links the two. Every change goes
 * through select, which keeps selectedCount and tells the callback, and is followed by
 * refreshSelection and a full redraw. maxCount and selectedCount both start at 0, where a 0
 * maximum means no limit and setSelectedCount gives the starting count.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.activity.NtGalleryActivity;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.model.DayHeaderElement;
import com.vallalia.travelplan.travelplan.model.PoiImageElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker's list: a header per day (tapping it selects or unselects the whole day)
 * followed by that day's photos (the corner mark selects one, the photo opens the gallery to
 * check it). At most maxCount photos can be selected.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;

    private final Context context;
    /**
     * The rows of the list: any element that is not a DayHeaderElement is treated as a
     * PoiImageElement.
     */
    private final List elements;
    /**
     * A separate list, so later changes to the caller's list do not reach it, while the PoiImage
     * objects themselves are shared.
     */
    private final List<PoiImage> poiImages = new ArrayList<PoiImage>();
    private final ImagePickerCallback callback;
    private int maxCount;
    /**
     * The start value from setSelectedCount plus the net selections made through select; it is
     * compared against maxCount.
     */
    private int selectedCount;

    public ImagePickerAdapter(Context context, List elements, List<PoiImage> allImages, ImagePickerCallback callback) {
        this.context = context;
        this.elements = elements;
        this.poiImages.addAll(allImages);
        this.callback = callback;
    }

    public List getElements() {
        return elements;
    }

    public List getPoiImages() {
        return poiImages;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * A day header shows selected when every photo of its day is selected.
     */
    public void refreshSelection() {
        // A header whose day has no photos finds no unselected photo, so it shows as selected.
        for (Object element : elements) {
            if (element instanceof DayHeaderElement) {
                DayHeaderElement header = (DayHeaderElement) element;
                boolean all = true;
                for (PoiImage image : poiImages) {
                    if (image.headerId == header.headerId && !image.isSelected) {
                        all = false;
                        break;
                    }
                }
                header.selected = all;
            }
        }
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public int getItemViewType(int position) {
        return elements.get(position) instanceof DayHeaderElement ? TYPE_HEADER : TYPE_IMAGE;
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView check;

        ImageHolder(View view, SimpleDraweeView image, TextView check) {
            super(view);
            this.image = image;
            this.check = check;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 8 dp converted to pixels, used as padding for both the header text and the check mark.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        if (viewType == TYPE_HEADER) {
            TextView title = new TextView(context);
            title.setPadding(padding, padding, padding, padding);
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderHolder(title);
        }
        FrameLayout frame = new FrameLayout(context);
        // Each photo cell is a square, a quarter of the screen width on each side.
        int size = context.getResources().getDisplayMetrics().widthPixels / 4;
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        SimpleDraweeView image = new SimpleDraweeView(context);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView check = new TextView(context);
        check.setPadding(padding, padding, padding, padding);
        frame.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return new ImageHolder(frame, image, check);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object element = elements.get(position);
        if (element instanceof DayHeaderElement) {
            final DayHeaderElement header = (DayHeaderElement) element;
            TextView title = ((HeaderHolder) holder).title;
            title.setText(header.title);
            title.setSelected(header.selected);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(header, !header.selected);
                }
            });
        } else {
            final PoiImage image = ((PoiImageElement) element).image;
            ImageHolder imageHolder = (ImageHolder) holder;
            // A local path wins and is loaded as a file URI; without one the remote url is used.
            imageHolder.image.setImageURI(image.path == null ? image.url : "file://" + image.path);
            imageHolder.check.setText(image.isSelected ? "\u2713" : "\u25CB");
            imageHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A select that is refused because the limit is reached still refreshes and
                    // redraws, and the mark stays as it was.
                    select(image, !image.isSelected, false);
                    refreshSelection();
                    notifyDataSetChanged();
                }
            });
            imageHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(image);
                }
            });
        }
    }

    private boolean select(PoiImage image, boolean selected, boolean isHeaderSelect) {
        // Asking for the state the photo already has counts as success and changes neither the
        // count nor calls the callback.
        if (selected == image.isSelected) {
            return true;
        }
        if (selected) {
            // With a positive maxCount, a new selection is refused once the count reaches it: with
            // maxCount 9 and 9 already selected, select returns false.
            if (maxCount > 0 && selectedCount >= maxCount) {
                return false;
            }
            image.isSelected = true;
            selectedCount++;
            callback.onSelect(image, isHeaderSelect);
        } else {
            image.isSelected = false;
            selectedCount--;
            callback.onDisSelect(image);
        }
        return true;
    }

    private void selectDay(DayHeaderElement header, boolean selected) {
        for (PoiImage image : poiImages) {
            // Stops at the first refused photo, so selecting a day near the limit selects only the
            // day's first photos in poiImages order, and the header then stays unselected.
            // Unselecting is never refused, so it clears the whole day.
            if (image.headerId == header.headerId && !select(image, selected, true)) {
                break;
            }
        }
        refreshSelection();
        notifyDataSetChanged();
    }

    /**
     * The gallery checks photos in place; the picker takes the changes back with the 1916 result.
     */
    private void openGallery(PoiImage image) {
        // The gallery is started through a CmBaseActivity, so any other context opens nothing.
        if (!(context instanceof CmBaseActivity)) {
            return;
        }
        new NtGalleryActivity.Builder()
                .setFace(NtGalleryActivity.Builder.FACE.CHECK)
                .setImages(poiImages)
                .setPosition(poiImages.indexOf(image))
                .setCheckMax(maxCount)
                .build((CmBaseActivity) context);
    }
}
