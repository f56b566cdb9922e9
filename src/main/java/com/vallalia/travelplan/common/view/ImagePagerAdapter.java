/*
 * The page count comes from the container's getImageCount, while the pages read
 * container.imagePoiResource by position, so the two have to agree. Each page is a new
 * TouchImageView added to the pager and returned as its own key, which isViewFromObject compares
 * by identity and destroyItem removes.
 */
package com.vallalia.travelplan.common.view;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.io.File;

/**
 * The pages of a CmImageGalleryContainer: one zoomable image per PoiImage, from its local path,
 * from the book's downloaded package, or from its (large) url; a placeholder page when there is
 * no list. A tap on a page goes to the container's ImagePageClickListener.
 */
final class ImagePagerAdapter extends PagerAdapter {

    private final CmImageGalleryContainer container;

    ImagePagerAdapter(CmImageGalleryContainer container) {
        this.container = container;
    }

    @Override
    public int getCount() {
        return container.getImageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        TouchImageView page = new TouchImageView(parent.getContext());
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container.listener != null) {
                    container.listener.onTouchImageClick(v);
                }
            }
        });
        // With no list, every page shows the placeholder; a null entry in the list does too.
        PoiImage image = container.imagePoiResource == null ? null : container.imagePoiResource.get(position);
        if (image == null) {
            page.setImageResource(R.drawable.atom_gl_camel_rect_solid);
        } else if (!TextUtils.isEmpty(image.path)) {
            ImageLoader.getInstance().displayImage("file://" + new File(image.path).getAbsolutePath(), page);
        } else {
            // The large url comes first; if it is empty the plain url is used.
            String url = TextUtils.isEmpty(image.largeUrl) ? image.url : image.largeUrl;
            // The package image is decoded here, on this call, only when a book id above 0 is set
            // and the url points into the package; a null bitmap falls through to the loader
            // singleton below.
            Bitmap offline = container.book > 0 && com.vallalia.travelplan.common.util.ImageLoader.isLocalUrl(url)
                    ? new com.vallalia.travelplan.common.util.ImageLoader(parent.getContext(), container.book).load(url, 1)
                    : null;
            if (offline != null) {
                page.setImageBitmap(offline);
            } else if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, page);
            }
        }
        parent.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView((View) object);
    }
}
