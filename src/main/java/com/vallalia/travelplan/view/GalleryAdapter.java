/*
 * Builds a zoomable photo page for each image only when the pager asks for it, with the address
 * chosen by GalleryPagerAdapter.imageUri. The setters return the adapter for chaining and do not
 * notify the pager, so after setImages the caller still has to call notifyDataSetChanged.
 */
package com.vallalia.travelplan.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.me.relex.photodraweeview.PhotoDraweeView;
import com.vallalia.travelplan.rely.me.relex.photodraweeview.OnViewTapListener;

import java.util.List;

/**
 * The pages of a photo gallery pager (XxGalleryContainer): one zoomable photo per image, taps
 * going to the photo view listener. index is the page the gallery opens at.
 */
public class GalleryAdapter extends PagerAdapter {

    private int index;
    private List<PoiImage> images;
    private OnViewTapListener photoViewListener;

    public GalleryAdapter(int index, List<PoiImage> images) {
        this.index = index;
        this.images = images;
    }

    public GalleryAdapter setPhotoViewListener(OnViewTapListener photoViewListener) {
        this.photoViewListener = photoViewListener;
        return this;
    }

    public GalleryAdapter setIndex(int index) {
        this.index = index;
        return this;
    }

    public GalleryAdapter setImages(List<PoiImage> images) {
        this.images = images;
        return this;
    }

    /**
     * position must lie within the list; a null list gives null here instead of failing.
     */
    public PoiImage getImage(int position) {
        return images == null ? null : images.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoDraweeView view = new PhotoDraweeView(container.getContext());
        // Only the listener in place when this page is built is used; a later setPhotoViewListener
        // reaches pages built after that.
        view.setOnViewTapListener(photoViewListener);
        view.setImageURI(GalleryPagerAdapter.imageUri(images.get(position)));
        // The page fills the pager and is returned as its own key, which isViewFromObject compares
        // by identity.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt on notifyDataSetChanged, so a new image list shows at once. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
