/*
 * Horizontal tab strip for map-list utilities on CmTrackContainer, with each tab showing a
 * utility's name. A click selects the tab and moves the attached pager adapter to the index stored
 * as the clicked view's Integer tag. setMapUtilityPagerAdapter has to run before tabs are added,
 * because tab width divides the screen by the adapter's real count, capped at 3.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.view.CmTrackContainer;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListUtilityPagerAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

public class SaMapListUtilityContainer extends CmTrackContainer {

    private SaMapListUtilityPagerAdapter yMapListUtilityPagerAdapter;

    public SaMapListUtilityContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        setSelection((Integer) v.getTag(), true);
        if (yMapListUtilityPagerAdapter != null) {
            yMapListUtilityPagerAdapter.setCurrentItem((Integer) v.getTag());
        }
    }

    public void setMapUtilityPagerAdapter(SaMapListUtilityPagerAdapter yMapListUtilityPagerAdapter) {
        this.yMapListUtilityPagerAdapter = yMapListUtilityPagerAdapter;
    }

    @Override
    protected int layoutResource() {
        return R.layout.sa_map_list_route_spot;
    }

    @Override
    protected boolean isInvisibleLastChildAtEnd() {
        return true;
    }

    @Override
    protected void setTrackSpotText(TextView view, ITPOwner data) {
        if (view != null && data != null) {
            // The cast means only SaMapListUtility items may be handed to this container.
            view.setText(((SaMapListUtility) data).getName());
        }
    }


    @Override
    protected void addTrackSpotFillParentView(View child) {
        getContext();
        // 按屏幕宽度均分每项的宽度，最多按3项计算
        int padding2 = DeviceInfo.getScreenWidth() / Math.min(yMapListUtilityPagerAdapter.getRealCount(), 3);

        // Example: on a 720-pixel screen, 2 utilities give 360 and a 358-wide tab, and any count
        // above 3 gives 238. A container without a first child ViewGroup adds nothing.
        if (getChildCount() > 0) {
            ViewGroup viewGroup = (ViewGroup) getChildAt(0);
            viewGroup.addView(child, padding2 - 2, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
