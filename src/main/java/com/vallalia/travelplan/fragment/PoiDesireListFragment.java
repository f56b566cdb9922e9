/*
 * Shows the signed-in user's favourite POIs as a paged list with pull-to-refresh and
 * push-to-load-more. onRefresh and onLoadMore both call dOnGetData, which starts a new
 * PoiDesireListDelegate request and sets the shared pageNo counter. The answers arrive in
 * onLoadFinish and onLoadFailed, which use equalsTask to tell the list request apart from a delete
 * request held in poiDesireDelegate. A successful delete removes the POI from FavoriteManager and
 * reloads from the first page. The first load runs only when the fragment first becomes visible,
 * and a later sign-in result can trigger another one.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.adapter.PoiDesireAdapter;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.TaskUtils;
import com.vallalia.travelplan.delegate.NetworkDelegateListener;
import com.vallalia.travelplan.delegate.PoiDesireDelegate;
import com.vallalia.travelplan.delegate.PoiDesireListDelegate;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.PoiFeature;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.Poi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.OnPullRefreshListener;
import com.vallalia.travelplan.view.OnPushLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import java.util.List;

public class PoiDesireListFragment extends CmBaseFragment implements NetworkDelegateListener, OnPullRefreshListener, OnPushLoadMoreListener 
{

	/**
	 * Used both as the number of items asked for per request and as the step between page offsets.
	 */
	static final int PAGE_SIZE = 20;
	
	@ViewInject(id = R.id.desireRootContainer)
	protected SuperSwipeRefreshLayout desireRootContainer;
	@ViewInject(id = R.id.desireContainer)
	protected RecyclerView desireContainer;
	@ViewInject(id = R.id.desireNoData)
	protected TextView desireNoData;
	
	protected SwipeRefreshPullHeader desireListHeader;
	protected SwipeRefreshPullFooter desireListFooter;
	protected PoiDesireAdapter desireAdapter;
	protected PoiDesireListDelegate desireListDelegate;
	protected PoiDesireDelegate poiDesireDelegate;
	
	/**
	 * Zero-based index of the last page requested; dOnGetData sets it and onLoadFailed moves it
	 * back after a failed load-more.
	 */
	protected int pageNo;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) 
	{
		return mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_mi_desire_list);
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		pHideFragment(this, 0, 0);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// The injected views must already be bound here, because the header, footer, adapter and
		// listeners are all wired onto them.
		desireListHeader = new SwipeRefreshPullHeader(TravelApplication.getAppContext());
		desireListHeader.setViewName(this.getClass().getSimpleName());
		desireRootContainer.setHeaderView(desireListHeader);
		desireRootContainer.setHeaderViewBackgroundColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_background));
		desireListFooter = new SwipeRefreshPullFooter(TravelApplication.getAppContext());
		desireRootContainer.setFooterView(desireListFooter);
		desireRootContainer.setTargetScrollWithLayout(true);
		desireRootContainer.setOnPullRefreshListener(this);
		desireRootContainer.setOnPushLoadMoreListener(this);
		desireAdapter = new PoiDesireAdapter();
		desireContainer.setAdapter(desireAdapter);
		// This fragment is the touch listener's callback target, which is how onItemClick and
		// onItemLongPress are reached.
		desireContainer.addOnItemTouchListener(new RecyclerItemTouchListener(TravelApplication.getAppContext(), this));
		desireContainer.setLayoutManager(new LinearLayoutManager(TravelApplication.getAppContext()));
		HorizontalDividerItemDecoration.Builder divider = new HorizontalDividerItemDecoration.Builder(TravelApplication.getAppContext()).color(TravelApplication.getAppResources().getColor(R.color.atom_gl_divider));
		desireContainer.addItemDecoration(divider.build());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
			// Request code 1121 is handled only for result codes 11211 and 11213, and the list
			// reloads only if a session key now exists.
			case 1121:
				switch (resultCode) 
				{
					case 11211:
					case 11213:
						if(!TextUtils.isEmpty(UserAccount.getInstance().getSessionKey(TravelApplication.getAppContext())))
							onRefresh();
						break;
				}
				break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) 
	{
		super.onHiddenChanged(hidden);
		// isFirstVisible limits this to the first time the fragment is shown, so hiding and
		// showing it again does not reload the list.
		if (!hidden && isFirstVisible) 
		{
			isFirstVisible = false;
			onRefresh();
		}
	}

	@Override
	public void onLoadFinish(Context context, NetworkTask task) 
	{
		// Only a response from the current list delegate is handled here; a delegate replaced by a
		// newer dOnGetData call no longer matches.
		if(desireListDelegate != null && desireListDelegate.equalsTask(task))
		{
			desireRootContainer.setRefreshing(false);//stop loading
			if(desireRootContainer.isRefreshing())//loadMore
			{
				desireRootContainer.setLoadMore(false);//stop load more
				desireListFooter.setLoadedUI();
			}
			else//refresh
			{
				pShowStateMasker(1);
				desireListHeader.setRefreshedUI();
			}
			List<APoi> pois = desireListDelegate.get();
			// The second argument is true only for page 0, so a refresh passes the first page
			// while a load-more passes later pages.
			desireAdapter.setPois(pois, pageNo == 0);
			desireAdapter.notifyDataSetChanged();
			// More pages are allowed while the total is larger than the items requested so far;
			// for example, totalCount 45 gives true at pageNo 1 (45 > 40) and false at pageNo 2
			// (45 > 60).
			desireRootContainer.setCanLoadMore(desireListDelegate.totalCount > (pageNo + 1) * PAGE_SIZE);
			switch (desireListDelegate.errorCode) 
			{
				// Error codes 102 to 104 show the masker with the dest_fav_nologin text instead of
				// the empty-list state.
				case 102:
				case 103:
				case 104:
					pShowStateMasker(7, TravelApplication.getAppString(R.string.dest_fav_nologin));
					break;
				default:
					// The empty state is shown only on the first page when the server reports no
					// items and the returned list is empty as well.
					if(pageNo == 0 && desireListDelegate.totalCount <= 0 && ArrayUtils.isEmpty(pois))
						pShowStateMasker(9, TravelApplication.getAppString(R.string.no_fav_dest));
					else
						if(desireNoData != null)
							desireNoData.setVisibility(View.GONE);
					break;
			}
		}
		else if(poiDesireDelegate != null && poiDesireDelegate.equalsTask(task))
		{
			pShowStateMasker(1);
			// get() runs before errorCode is read, and its return value is discarded.
			poiDesireDelegate.get();
			switch (poiDesireDelegate.errorCode)
			{
				case 0:
					showToast(R.string.fav_del_success);
					// The local favourite cache is updated before the reload, so it matches the
					// list that onRefresh then fetches from page 0.
					FavoriteManager.getInstance().remove(poiDesireDelegate.poiId);
					onRefresh();
					break;
				case 102:
				case 103:
				case 104:
					pShowStateMasker(7, TravelApplication.getAppString(R.string.dest_fav_nologin));
					break;
				default:
					showToast(R.string.fav_del_fail);
					break;
			}
		}
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) 
	{
		if(desireListDelegate != null && desireListDelegate.equalsTask(task))
		{
			desireRootContainer.setRefreshing(false);//stop loading
			if(desireRootContainer.isRefreshing())//loadMore
			{
				desireRootContainer.setLoadMore(false);//stop load more
				desireListFooter.setLoadedUI();
				// Moves back the increment that dOnGetData(true) made, so the next load-more asks
				// for the same page again.
				pageNo--;
			}
			else//refresh
			{
				desireListHeader.setRefreshedUI();
			}
			pShowStateMasker(9, TravelApplication.getAppString(R.string.no_fav_dest));
		}
		else if(poiDesireDelegate != null && poiDesireDelegate.equalsTask(task))
		{
			showToast(R.string.fav_del_fail);
		}
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.btn_retry:
				// Sign-in starts from the retry button; the result comes back through
				// onActivityResult, which reloads the list.
				LrSignInActivity.signIn(getActivity(), null);
				break;
		}
	}

	@Override
	public void onItemClick(View view, int index) 
	{
		// PoiFeature is tested first and opens with PoiFeatureFragment as clazz, while a plain Poi
		// sets apiFrom to collect instead; any other or null item does nothing.
		APoi poiBean = desireAdapter.getPoi(index);
		if(poiBean instanceof PoiFeature)
		{
			PoiValue values = new PoiValue(poiBean.getPoiId());
			values.poiFrom = 3;
			values.collect = false;
			values.clazz = PoiFeatureFragment.class;
			PoiMainFragment.from(TravelApplication.getAppContext(), values);
		}
		else if(poiBean instanceof Poi)
		{
			PoiValue values = new PoiValue(poiBean.getPoiId());
			values.poiFrom = 3;
			values.collect = false;
			values.apiFrom = "collect";
			PoiMainFragment.from(TravelApplication.getAppContext(), values);
		}
	}

	@Override
	public void onItemLongPress(View view, int index) 
	{
		// Only the positive button acts, handing this fragment and the row index to
		// DeleteConfirmListener; Cancel just closes the dialog.
		new AlertDialog.Builder(getActivity())
		.setTitle(R.string.atom_gl_Operate)
		.setMessage(R.string.delete_fav_msg)
		.setPositiveButton(R.string.atom_gl_OK, new DeleteConfirmListener(this, index))
		.setNegativeButton(R.string.atom_gl_Cancel, null)
		.show();
		
	}
	
	@Override
	public void onRefresh() 
	{
		// Load-more is turned back on for every refresh, and onLoadFinish turns it off again once
		// the total is covered.
		desireRootContainer.setCanLoadMore(true);
		pShowStateMasker(5);
		dOnGetData(false);
	}

	@Override
	public void onPullDistance(int distance) 
	{
		
	}

	@Override
	public void onPullEnable(boolean enabled) 
	{
		if(enabled)
			desireListHeader.setReleaseUI();
		else
			desireListHeader.setPullUI();
	}

	@Override
	public void onLoadMore() 
	{
		desireListFooter.setLoadingUI();
		dOnGetData(true);
	}

	@Override
	public void onPushDistance(int distance) 
	{
		
	}

	@Override
	public void onPushEnable(boolean enabled) 
	{
		if(enabled)
			desireListFooter.setReleaseUI();
		else
			desireListFooter.setPullUI();
	}
	
	protected void dOnGetData(boolean loadMore)
	{
		// Any running list request is cancelled before the delegate is replaced, so only the
		// newest request can reach the load callbacks.
		TaskUtils.cancel(desireListDelegate);
		desireListDelegate = new PoiDesireListDelegate(TravelApplication.getAppContext());
		desireListDelegate.setNetworkDelegateInterface(this);
		desireListDelegate.from = "collect";
		// Load-more increments pageNo before computing the offset, so going from page 0 asks for
		// offset 20 and count 20; refresh resets pageNo to 0 and asks for offset 0.
		if(loadMore)
			desireListDelegate.execute(PAGE_SIZE * ++pageNo, PAGE_SIZE, 0);
		else
			desireListDelegate.execute(PAGE_SIZE * (pageNo=0), PAGE_SIZE, 0);
	}
}
