/*
 * Supplies the slider's ViewPager with one ImageView per entry of the container's octopusMap,
 * loads each photo through Universal Image Loader, and sends every page tap back to the
 * container's onPhotoViewTap.
 */
package com.vallalia.travelplan.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.model.Octopus;
import com.vallalia.travelplan.poi.model.PoiImage;

/**
 * One full-screen page per photo of the slider's group; a tap on a page goes to the slider.
 */
public class OctopusPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private final IOctopusSliderContainer container;

    public OctopusPagerAdapter(IOctopusSliderContainer container) {
        this.container = container;
    }

    @Override
    public int getCount() {
        // A null map yields zero pages instead of an exception.
        return container.octopusMap == null ? 0 : container.octopusMap.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(this);
        Octopus octopus = container.getOctopusAt(position);
        PoiImage photo = octopus == null ? null : octopus.image;
        String uri = photo == null ? null : (photo.path != null && photo.path.length() > 0
                ? (photo.path.contains("://") ? photo.path : "file://" + photo.path) : photo.url);
        // With no photo or no source the page stays blank.
        if (uri != null) {
            ImageLoader.getInstance().displayImage(uri, image);
        }
        parent.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so a changed map shows up at once.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        container.onPhotoViewTap(v, 0, 0);
    }
}
