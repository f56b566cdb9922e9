/*
 * Feeds the photo grid of TrEnImagePicker. setAlbum copies an album's photos into the adapter's
 * own list. getView builds or reuses a square cell that holds the photo plus a tinted overlay,
 * shown when the photo is selected. Images load through Universal Image Loader with the picker's
 * display options.
 */
package com.vallalia.travelplan.travelplan.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.common.model.ImageAlbum;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of TrEnImagePicker: the photos of the chosen album as square thumbnails, a picked
 * photo dimmed. Taps are handled by the picker.
 */
public class ImagePickerAdapter extends BaseAdapter {

    private final TrEnImagePicker picker;
    private final List<PoiImage> images = new ArrayList<PoiImage>();

    public ImagePickerAdapter(TrEnImagePicker picker) {
        this.picker = picker;
    }

    /**
     * Replaces the list in place; a null album, or one without images, leaves it empty. Observers
     * are not notified here, so the caller refreshes the grid.
     */
    public void setAlbum(ImageAlbum album) {
        images.clear();
        if (album != null && album.getImages() != null) {
            images.addAll(album.getImages());
        }
    }

    /** The photos of the current album, the list itself. */
    public List<PoiImage> getImageList() {
        return images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public PoiImage getItem(int position) {
        // An out-of-range position gives null, which getView shows as an empty cell.
        return position < 0 || position >= images.size() ? null : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell;
        ImageView image;
        View mark;
        // A recycled cell is expected to be one built below, with the photo as child 0 and the
        // overlay as child 1.
        if (convertView instanceof FrameLayout) {
            cell = (FrameLayout) convertView;
            image = (ImageView) cell.getChildAt(0);
            mark = cell.getChildAt(1);
        } else {
            cell = new FrameLayout(parent.getContext());
            // Four cells fit across the parent, e.g. 720 px gives 180 px. Before layout the width
            // is 0, so 80 dp is used instead, which is 160 px at density 2.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4
                    : (int) (80 * parent.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mark = new View(parent.getContext());
            mark.setBackgroundColor(0x661BA9BA);
            cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        PoiImage photo = getItem(position);
        mark.setVisibility(photo != null && photo.isSelected ? View.VISIBLE : View.GONE);
        String uri = photo == null ? null : (photo.path != null && photo.path.length() > 0
                ? (photo.path.contains("://") ? photo.path : "file://" + photo.path) : photo.url);
        // A url without a scheme is also treated as a local file.
        if (uri != null && !uri.contains("://")) {
            uri = "file://" + uri;
        }
        if (uri != null) {
            ImageLoader.getInstance().displayImage(uri, image, picker.cmImageOptions);
        } else {
            // Clears a recycled cell so it does not keep showing the previous photo.
            image.setImageDrawable(null);
        }
        return cell;
    }
}
