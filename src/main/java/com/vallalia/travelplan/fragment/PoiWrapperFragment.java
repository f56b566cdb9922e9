/*
 * Shows a panel of five category buttons that hides itself as soon as it attaches. A tap on a
 * category sends a fixed integer code to the optional PoiWrapperClickListener. Any tap, including
 * one on the surrounding container, then hides the panel again with the bottom_out animation.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.listener.PoiWrapperClickListener;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class PoiWrapperFragment extends CmBaseFragment {
    @ViewInject(R.id.poiWrapperContainer)
    protected ViewGroup poiWrapperContainer;
    @ViewInject(R.id.poiWrapperTransport)
    protected TextView poiWrapperTransport;
    @ViewInject(R.id.poiWrapperHotel)
    protected TextView poiWrapperHotel;
    @ViewInject(R.id.poiWrapperFood)
    protected TextView poiWrapperFood;
    @ViewInject(R.id.poiWrapperScenic)
    protected TextView poiWrapperScenic;
    @ViewInject(R.id.poiWrapperShopping)
    protected TextView poiWrapperShopping;

    /**
     * Optional receiver of category codes; onClick checks it for null, so taps made before
     * setOnPeClickListener only hide the panel.
     */
    protected PoiWrapperClickListener onPeClickListener;

    /**
     * Height of the panel container in whole pixels, read once in onActivityCreated from the
     * dimension resource; getDimensionPixelOffset drops any fraction.
     */
    protected int transactionY;

    @Override
    public void onMarkDrawIntervalEndTime(String url, boolean isFinished) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_poi_wrapper);
        return mRoot;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hides the panel at once with no animation (0, 0), so it stays invisible until something
        // shows it.
        pHideFragment(this, 0, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        transactionY = TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.atom_gl_poiWrapperContainerHeight);

        // The container is wired to this fragment too; its id matches no case in onClick, so a tap
        // on it only hides the panel.
        poiWrapperContainer.setOnClickListener(this);
        poiWrapperTransport.setOnClickListener(this);
        poiWrapperHotel.setOnClickListener(this);
        poiWrapperFood.setOnClickListener(this);
        poiWrapperScenic.setOnClickListener(this);
        poiWrapperShopping.setOnClickListener(this);
    }

    public void setOnPeClickListener(PoiWrapperClickListener onPeClickListener) {
        this.onPeClickListener = onPeClickListener;
    }

    @Override
    public void onClick(View v) {
        if (null != onPeClickListener) {
            // Each category button maps to a fixed integer code that is passed unchanged to the
            // listener.
            switch (v.getId()) {
                case R.id.poiWrapperTransport:
                    onPeClickListener.onPoiWrapperClick(21);
                    break;
                case R.id.poiWrapperHotel:
                    onPeClickListener.onPoiWrapperClick(2);
                    break;
                case R.id.poiWrapperScenic:
                    onPeClickListener.onPoiWrapperClick(4);
                    break;
                case R.id.poiWrapperShopping:
                    onPeClickListener.onPoiWrapperClick(3);
                    break;
                case R.id.poiWrapperFood:
                    onPeClickListener.onPoiWrapperClick(5);
                    break;
            }
        }
        // Runs after every click, matched or not, once the listener has been called, so picking a
        // category always dismisses the panel as well.
        pHideFragment(this, R.anim.bottom_out, R.anim.bottom_out);
    }
}
