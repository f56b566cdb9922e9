/*
 * Provides a bottom share panel for a POI. It hides itself as soon as it is attached and stays
 * hidden until another fragment, such as PoiFeatureFragment, fills it with from(poi) and shows it.
 * A click anywhere on the root view hides it again with the bottom_out animation.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.share.PeShareContentView;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * POI分享
 */
public class PoiShareFragment extends CmBaseFragment {

    @ViewInject(id = R.id.peShareContent) protected PeShareContentView peShareContent;

    /**
     * Pixel offset read from the bkShareHeight dimension once the activity exists.
     */
    protected int transactionY;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout with a title bar and keeps the view in mRoot, which
        // onActivityCreated makes the click target.
        mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_poi_share);
        return mRoot;
    }

    @Override
    public void onMarkDrawIntervalEndTime(String kmRecords, boolean serverDataInitSuccess) {
        // pass, no need mark
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hidden with no animation on attach, so nothing shows until a caller shows it.
        pHideFragment(this, 0, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        transactionY = TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.bkShareHeight);
        mRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        pHideFragment(this, R.anim.bottom_out, R.anim.bottom_out);
    }

    public void from(APoi poi) {
        peShareContent.setPoi(poi);
    }
}
