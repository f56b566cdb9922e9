/*
 * Horizontal tab strip for map-list albums, built on CmTrackContainer, with each tab labelled by
 * an album's type name. A tab click selects that tab and moves the attached pager adapter to the
 * same index, read from the clicked view's Integer tag. Tab widths split the screen width by the
 * adapter's real count, capped at 3, so setMapListAlbumPagerAdapter must be called before tabs are
 * added.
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
import com.vallalia.travelplan.scenicarea.adapter.SaMapListAlbumPagerAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

public class SaMapListAlbumContainer extends CmTrackContainer {

    private SaMapListAlbumPagerAdapter yMapListAlbumPagerAdapter;

    public SaMapListAlbumContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tag must be an Integer holding the tab's index, since both the selection and the
        // pager jump use it.
        setSelection((Integer) v.getTag(), true);
        if (yMapListAlbumPagerAdapter != null) {
            yMapListAlbumPagerAdapter.setCurrentItem((Integer) v.getTag());
        }
    }

    public void setMapListAlbumPagerAdapter(SaMapListAlbumPagerAdapter yMapListAlbumPagerAdapter) {
        this.yMapListAlbumPagerAdapter = yMapListAlbumPagerAdapter;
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
            // Items handed to this container must be SaMapListAlbum, since the text comes from
            // that cast.
            view.setText(((SaMapListAlbum) data).getTypeName());
        }
    }

    @Override
    protected void addTrackSpotFillParentView(View child) {
        getContext();
        // 按屏幕宽度均分每项的宽度，最多按3项计算
        int padding2 = DeviceInfo.getScreenWidth() / Math.min(yMapListAlbumPagerAdapter.getRealCount(), 3);

        // Example: a 1080-pixel screen with 5 albums gives 1080 / 3 = 360, so the tab is 358 wide;
        // with 2 albums it is 538.
        if (getChildCount() > 0) {
            ViewGroup viewGroup = (ViewGroup) getChildAt(0);
            // Children go into the first child ViewGroup, and
            // are dropped when there is none.
            viewGroup.addView(child, padding2 - 2, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
