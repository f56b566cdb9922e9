/*
 * Image carousel with one indicator dot per image, driven by a ViewPager whose positions run far
 * beyond the image count. imagesDelegate, indicatorLayout and viewPager are public and must be set
 * before setHeaderImages. That method pulls the images, rebuilds the dots and page views, and
 * jumps the pager to a large multiple of the image count; each page change then maps the position
 * back to an image with modulo.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.adapter.SaCityImagePagerAdapter;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaCityImagesDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;

import java.util.ArrayList;
import java.util.List;

public class SaImageParentView extends LinearLayout implements ViewPager.OnPageChangeListener {

    public SaCityImagesDelegateDC imagesDelegate;

    public LinearLayout indicatorLayout;
    public SaAdViewPager viewPager;

    public SaCityImagePagerAdapter pagerAdapter;

    public List<ImageView> indicatorViews = new ArrayList<ImageView>();
    public List<SaHeaderImageView> headerViews = new ArrayList<SaHeaderImageView>();

    protected ArrayList<SaCityImageBean> images = new ArrayList<SaCityImageBean>();

    public SaImageParentView(Context context) {
        super(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: with 3 images, position 30001 gives 30001 % 3 = 1, the second dot.
        int num = position % images.size();
        updateIndicator(num);
    }

    protected final void updateIndicator(int index) {
        int size = images.size();
        for (int i = 0; i < size; i++) {
            indicatorViews.get(i).setBackgroundResource(i == index ? R.drawable.atom_gl_carousel_p : R.drawable.atom_gl_carousel);
        }
    }


    public void setHeaderImages(Context context) {
        images = imagesDelegate.get();

        // An empty list leaves the old dots and page views in place.
        if (!ArrayUtility.isEmpty(images)) {
            indicatorLayout.removeAllViews();
            indicatorViews.clear();
            headerViews.clear();

            boolean isFrist = true;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 0, 0);
            final int size = images.size();
            SaHeaderImageView headerView;
            ImageView img;

            // Whole passes over the images repeat until there are at least 4 page views: 1 image
            // gives 4, 2 give 4, 3 give 6, and 4 or more give a single pass.
            while (images.size() != 0 && headerViews.size() < 4) {
                for (int i = 0; i < size; i++) {
                    headerView = new SaHeaderImageView(context);
                    headerView.setData(images.get(i));
                    headerViews.add(headerView);

                    if (isFrist) {
                        // 初始化创建指示器
                        img = new ImageView(context);
                        // Dots are made only during the first pass, so there is one per image
                        // however many page views are built.
                        img.setLayoutParams(params);
                        indicatorLayout.addView(img);
                        indicatorViews.add(img);
                    }
                }

                // 只创建一次指示器
                if (isFrist) {
                    isFrist = false;
                }
            }

            // Starting at size * 10000 leaves room to swipe both ways, and the start is a multiple
            // of size: 3 images start at 30000, and 30000 % 3 selects the first dot.
            viewPager.setCurrentItem(size * 10000);
            updateIndicator(viewPager.getCurrentItem() % images.size());
        }
    }
}
