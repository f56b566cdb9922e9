package com.vallalia.travelplan.view;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.me.relex.photodraweeview.PhotoDraweeView;

import java.io.File;

/**
 * The pages of a gallery pager: for a note gallery (NtGalleryContainer) one zoomable photo per
 * image of its list, taps going to its zoom listener; for the ad gallery (GlCreateGalleryContainer)
 * the ads' pictures over its endless page count, a tap going to the gallery.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    private NtGalleryContainer photoGallery;
    private GlCreateGalleryContainer adGallery;

    public GalleryPagerAdapter(NtGalleryContainer gallery) {
        this.photoGallery = gallery;
    }

    public GalleryPagerAdapter(GlCreateGalleryContainer gallery) {
        this.adGallery = gallery;
    }

    @Override
    public int getCount() {
        if (photoGallery != null) {
            return photoGallery.photoList == null ? 0 : photoGallery.photoList.size();
        }
        return adGallery.getVirtualCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view;
        if (photoGallery != null) {
            PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
            photoView.setOnViewTapListener(photoGallery.zoomListener);
            PoiImage image = photoGallery.photoList.get(position);
            photoView.setImageURI(imageUri(image));
            view = photoView;
        } else {
            view = new SimpleDraweeView(container.getContext());
            String url = adGallery.ads.get(adGallery.toRealPosition(position)).getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                view.setImageURI(Uri.parse(url));
            }
            view.setOnClickListener(adGallery);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** The large picture when there is one, else the picture, else the local file. */
    static Uri imageUri(PoiImage image) {
        if (!TextUtils.isEmpty(image.largeUrl)) {
            return Uri.parse(image.largeUrl);
        }
        if (!TextUtils.isEmpty(image.url)) {
            return Uri.parse(image.url);
        }
        return TextUtils.isEmpty(image.path) ? null : Uri.fromFile(new File(image.path));
    }
}
