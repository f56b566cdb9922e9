/*
 * A bottom panel of five POI category buttons that starts hidden and hides again after any click.
 * onAttach hides it at once with no animation, and onActivityCreated sends clicks from the buttons
 * and the surrounding container to onClick. A button click passes a fixed int code to the listener
 * set through setOnPeClickListener, if there is one. Every click, container included, then hides
 * the panel with the bottom_out animation.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.asm.dispatcher.QASMDispatcher;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.listener.PoiSortingClickListener;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class PoiAroundFragment extends CmBaseFragment {

    /**
     * Set in onActivityCreated from the sorting container height dimension.
     */
    protected int transactionY;

    @ViewInject(value = R.id.poiAroundContainer)
    protected ViewGroup poiAroundContainer;

    @ViewInject(value = R.id.poiTransport)
    protected TextView poiTransport;

    @ViewInject(value = R.id.poiHotel)
    protected TextView poiHotel;

    @ViewInject(value = R.id.poiFood)
    protected TextView poiFood;

    @ViewInject(value = R.id.poiScenic)
    protected TextView poiScenic;

    @ViewInject(value = R.id.poiShopping)
    protected TextView poiShopping;

    /**
     * May stay null; onClick checks it before each call.
     */
    protected PoiSortingClickListener onPeClickListener;

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = onCreateViewWithTitleBar(
                inflater,
                container,
                R.layout.atom_gl_pe_sorting);

        return mRoot;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 隐藏Fragment
        pHideFragment(this, 0, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        transactionY = TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.atom_gl_peSortingContainerHeight);

        // The container is registered too, so tapping it outside the buttons closes the panel
        // without choosing a category.
        poiAroundContainer.setOnClickListener(this);
        poiTransport.setOnClickListener(this);
        poiHotel.setOnClickListener(this);
        poiFood.setOnClickListener(this);
        poiScenic.setOnClickListener(this);
        poiShopping.setOnClickListener(this);
    }

    public void setOnPeClickListener(PoiSortingClickListener onPeClickListener) {
        this.onPeClickListener = onPeClickListener;
    }

    @Override
    public void onMarkDrawIntervalEndTime(String s, boolean b) {

    }

    @Override
    public void onClick(View v) {
        QASMDispatcher.dispatchVirtualMethod(this, v,
                "android.view.View$OnClickListener|onClick|[android.view.View]|void|1");
        // Codes sent: transport 21, hotel 2, food 5, scenic 4, shopping 3.
        switch (v.getId()) {
            case R.id.poiTransport:
                if (onPeClickListener != null) {
                    onPeClickListener.onPoiSortingClick(21);
                }
                break;
            case R.id.poiHotel:
                if (onPeClickListener != null) {
                    onPeClickListener.onPoiSortingClick(2);
                }
                break;
            case R.id.poiFood:
                if (onPeClickListener != null) {
                    onPeClickListener.onPoiSortingClick(5);
                }
                break;
            case R.id.poiScenic:
                if (onPeClickListener != null) {
                    onPeClickListener.onPoiSortingClick(4);
                }
                break;
            case R.id.poiShopping:
                if (onPeClickListener != null) {
                    onPeClickListener.onPoiSortingClick(3);
                }
                break;
        }

        // Runs after every click, including the container, so the panel closes after each choice
        // whether or not a listener is set.
        pHideFragment(PoiAroundFragment.this, R.anim.bottom_out, R.anim.bottom_out);
    }

}
