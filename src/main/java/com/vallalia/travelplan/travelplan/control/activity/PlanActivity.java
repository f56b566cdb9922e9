/*
 * Hosts the plan tab and hands its work to two delegates, one for search and one for the list,
 * both created and initialised in onCreate. Filter calls are forwarded unchanged to the matching
 * delegate. Resume and focus gain refresh the search delegate. The filter bar reference is only
 * held here, for other code to set and read.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.travelplan.delegate.plan.PlanListDelegate;
import com.vallalia.travelplan.travelplan.delegate.plan.PlanSearchDelegate;
import com.vallalia.travelplan.travelplan.view.FilterBarView;

/**
 * 概述 ： 游记的顶层容器类
 */
public class PlanActivity extends DtBaseActivity {

    private PlanSearchDelegate searchDelegate;
    private PlanListDelegate listDelegate;
    private FilterBarView filterBar;

    @Override
    protected void onResume() {
        super.onResume();
        // The home screen's wheel view is hidden each time this tab comes back into view.
        HomeActivity.getWheelView().setVisibility(View.GONE);
        searchDelegate.resume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_plan);
        searchDelegate = new PlanSearchDelegate(this);
        searchDelegate.init();

        listDelegate = new PlanListDelegate(this);
        listDelegate.init();
    }

    public void reloadList() {
        listDelegate.reload();
    }

    public FilterBarView getFilterBar() {
        return filterBar;
    }

    public void setFilterBar(FilterBarView bar) {
        filterBar = bar;
    }

    public void applySearchFilter(String keyWord, String month, String scene, String latestUpdate) {
        searchDelegate.applyFilter(keyWord, month, scene, latestUpdate);
    }

    public void applyListFilter(String keyWord, String month, String scene, String latestUpdate) {
        listDelegate.applyFilter(keyWord, month, scene, latestUpdate);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity. It closes the wheel view when that is showing;
        // otherwise it switches the home screen to the destination tab, if a home activity is
        // registered.
        if (HomeActivity.getWheelView().getVisibility() == View.VISIBLE) {
            HomeActivity.getWheelView().setVisibility(View.GONE);

        }
        else if (TravelApplication.getInstance().getHomeActivity() != null) {
            TravelApplication.getInstance().getHomeActivity().selectTab(HomeActivity.TAB.DEST.ordinal());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {// 获得和失去焦点
        super.onWindowFocusChanged(hasFocus);
        // Refreshes on every focus gain, for example when a dialog closes or another screen
        // returns.
        if (hasFocus) {
            searchDelegate.refresh();
        }
    }
}
