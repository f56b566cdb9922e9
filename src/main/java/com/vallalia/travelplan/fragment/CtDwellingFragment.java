/*
 * Shows a place-choice panel for the batch comment screen. It hides itself as soon as it attaches
 * and, each time it is shown again, fills the current-city option from LocationManager. All three
 * buttons log a statistic when an app context exists and then hide the panel. The current-city
 * button looks up the displayed name in HotCityCache and hands the match to CtBatchActivity,
 * together with the current latitude and longitude. The choose button starts the city picker for a
 * result.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.CtBatchActivity;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.manager.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.manager.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * C批量点评扶西选择地点的界面
 */
public class CtDwellingFragment extends CmBaseFragment {
    /**
     * These three views are injected; onActivityCreated attaches this fragment as their click
     * listener.
     */
    @ViewInject(value = R.id.ctBatchCancel)
    protected ImageView ctBatchCancel;
    @ViewInject(value = R.id.ctBatchDwelling)
    protected TextView ctBatchDwelling;
    @ViewInject(value = R.id.ctBatchChoose)
    protected TextView ctBatchChoose;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The panel starts hidden, so the host must show it explicitly, and that triggers
        // onHiddenChanged.
        pHideFragment(this, 0, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners are set here because the injected views are available only after the view
        // has been created.
        ctBatchCancel.setOnClickListener(this);
        ctBatchDwelling.setOnClickListener(this);
        ctBatchChoose.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_ct_dwelling);
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The city option is refreshed only when the panel becomes visible. With no located city
        // it is removed (GONE) rather than showing empty text.
        if (!hidden) {
            String cityName = LocationManager.getInstance().getCityName();
            if (StringUtil.isEmpty(cityName)) {
                ctBatchDwelling.setVisibility(View.GONE);
            } else {
                ctBatchDwelling.setText(cityName);
                ctBatchDwelling.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctBatchCancel:// 取消点评
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(10, "13", 1);
                }
                // Hiding happens after logging, so the panel closes even when no app context was
                // available for the log.
                pHideFragment(this, 0, 0);
                break;
            case R.id.ctBatchDwelling:// 显示默认城市
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(10, "11", 1);
                }
                pHideFragment(this, 0, 0);
                // The lookup key is the button's visible text, so it matches only when the located
                // city name is exactly a key in the hot-city map. Without a match, the panel
                // simply closes.
                SAHotCityBean selectedCity = HotCityCache.getInstance().getHotCities().get(ctBatchDwelling.getText().toString());
                // The casts require the host activity to be a CtBatchActivity.
                if (selectedCity != null) {
                    ((CtBatchActivity) getActivity()).updateUserPlace(selectedCity);
                    ((CtBatchActivity) getActivity()).loadPoiRecmd(selectedCity, LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
                }
                break;
            case R.id.ctBatchChoose:// 选择城市
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(10, "12", 1);
                }
                pHideFragment(this, 0, 0);
                Intent intent = new Intent(getActivity(), TrEnSelectCityActivity.class);
                // The picker is opened with isAbroad set to false.
                intent.putExtra("isAbroad", false);
                // Because the request starts from the activity rather than the fragment, result
                // code 204 reaches the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 204);
                break;
        }
    }
}
