/*
 * Hosts the wish-list tab: it inflates its layout, builds a DesireListView bound to this activity,
 * wraps it in a DesirePresenter and has the presenter load at once. showPois, refreshData and
 * onResume all hand off to the presenter. The presenter is created in onCreate, so these must not
 * run before it.
 */
package com.vallalia.travelplan.myplan.control.activity;

import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.manager.CommentManager;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.mvp.view.DesireListView;
import com.vallalia.travelplan.myplan.mvp.view.DesireView;
import com.vallalia.travelplan.myplan.mvp.presenter.DesirePresenter;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.List;

/**
 * 心愿单 Activity
 */
public class MyDesireActivity extends DtBaseActivity implements DesireView {

    private DesirePresenter presenter;
    private DesireListView view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_desire);

        view = new DesireListView(this, this);
        presenter = new DesirePresenter(this, view);

        presenter.loadDesires();
    }

    @Override
    public final void showPois(List<APoi> pois, int selectedCount) {
        presenter.showPois(pois, selectedCount);
    }

    /**
     * 刷新数据
     */
    @Override
    public final void refreshData() {
        // Order: favorites are updated first, then the presenter clears its state and reloads, and
        // the comment check runs last.
        UserInfoManager.getInstance().updateFavorites(getApplicationContext());
        presenter.resetState();
        presenter.reloadDesires();
        CommentManager.checkComment(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }
}
