/*
 * Shows a swipeable introduction of six pages: a plain colour page at each end around four image
 * pages. onPageSelected pulls any swipe onto an edge page back to the nearest image page, so the
 * pager rests only on indices 1 to 4, and currentPage mirrors that index. Tapping any page
 * advances one page. On the last image page, which alone shows the start button, a tap opens
 * HomeActivity and finishes this screen.
 */
package com.vallalia.travelplan.home.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.home.model.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends DtBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private List<View> pageViews = new ArrayList<View>();
    private GuidePagerAdapter guideAdapter;
    private ViewPager guidePager;
    private int currentPage = 1;
    private static final int[] guideImages = new int[]{
            R.color.guide_overflow,
            R.drawable.guide_one,
            R.drawable.guide_two,
            R.drawable.guide_three,
            R.drawable.guide_four,
            R.color.guide_overflow,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);

        for (int resourceId : guideImages) {
            FrameLayout imageLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.guide_page, null);
            ((ImageView)imageLayout.findViewById(R.id.guide_img)).setImageResource(resourceId);
            imageLayout.setOnClickListener(this);
            // This compares resource ids, so the start button goes on the page showing guide_four,
            // the second-to-last entry, which appears only once in the array.
            if (resourceId == guideImages[guideImages.length - 2]) {
                TextView startButton = (TextView) imageLayout.findViewById(R.id.guide_start);
                startButton.setOnClickListener(this);
                startButton.setVisibility(View.VISIBLE);
            }
            pageViews.add(imageLayout);
        }

        guidePager = (ViewPager) findViewById(R.id.guide_pager);
        guideAdapter = new GuidePagerAdapter(pageViews);
        guidePager.setAdapter(guideAdapter);
        guidePager.setOnPageChangeListener(this);
        // Starting at index 1 skips the leading colour page.
        setCurrentPage(1);
    }

    private void setCurrentPage(final int page) {
        // Out-of-range pages are ignored, leaving currentPage and the pager unchanged.
        if (page < 0 || page >= guideImages.length) {
            return;
        }
        currentPage = page;
        guidePager.setCurrentItem(currentPage);
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int arg0) {
        // With six entries, selecting 0 jumps to 1 and selecting 5 jumps to 4; indices 1 to 4 are
        // kept as they are.
        if (arg0 == 0) {
            setCurrentPage(1);
        } else if (arg0 > guideImages.length - 2) {
            setCurrentPage(guideImages.length - 2);
        } else {
            setCurrentPage(arg0);
        }

    }

    @Override
    public void onClick(final View v) {
        // currentPage 4 is the last image page. From 1 to 3 a tap moves on one page, e.g. 2
        // becomes 3.
        if (currentPage == guideImages.length - 2) {
            final Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (currentPage > 0 && currentPage < guideImages.length - 1) {
                setCurrentPage(++currentPage);
            }
        }
    }

}
