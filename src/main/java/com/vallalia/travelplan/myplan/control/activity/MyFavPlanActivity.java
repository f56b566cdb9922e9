/*
 * Hosts the favorite-plans tab: onCreate builds a FavPlanView bound to this activity and a
 * FavPlanPresenter over it. Each public method hands off to the presenter, so none may be called
 * before onCreate. onResume also forwards to the presenter.
 */
package com.vallalia.travelplan.myplan.control.activity;

import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.manager.CommentManager;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.mvp.view.FavPlanView;
import com.vallalia.travelplan.myplan.mvp.presenter.FavPlanPresenter;

import java.util.List;

/**
 * Title: 我收藏的行程
 */
public class MyFavPlanActivity extends DtBaseActivity {
	private FavPlanPresenter presenter;
	private FavPlanView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_fav);

		view = new FavPlanView(this, this);
		presenter = new FavPlanPresenter(this, view);
	}

	public final void loadPlans() {
		presenter.loadPlans();
	}

	public final void clearPlans() {
		presenter.clearPlans();
	}

	public final void refreshPlans() {
		presenter.refreshPlans();
	}

	public final void syncPlans() {
		presenter.syncPlans();
	}

	public final void refreshData() {
		// Order: favorites are updated first, then the presenter resets and reloads its data, and
		// the comment check runs last.
		UserInfoManager.getInstance().updateFavorites(getApplicationContext());
		presenter.resetState();
		presenter.reloadData();
		CommentManager.checkComment(this);
	}

	public final void clearSelection() {
		presenter.clearSelection();
	}

	public final void showPlans(List<PlanItemBean> data) {
		presenter.showPlans(data);
	}

	/**
	 * Makes the same presenter call as syncPlans.
	 */
	public final void reloadPlans() {
		presenter.syncPlans();
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.onResume();
	}
}
