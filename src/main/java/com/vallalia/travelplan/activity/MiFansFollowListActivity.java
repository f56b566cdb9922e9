/*
 * Shows one user's fans, follows or recent visitors under three tabs, or a search result list when
 * started in query mode, using one SwipeContainer and one FansFollowAdapter. The launch extras
 * choose the starting mode. After that, the container's tag holds the id of the active tab's
 * layout, and onRefresh, onLoadMore, setSelectedText and loadFinish read it to know what they act
 * on. The presenter loads pages and counts and calls back through MiFansFollowView. loadFinish
 * writes each page into the adapter and decides whether more pages can be loaded. Row buttons
 * reach this activity through a static listener on the adapter, which is set while the activity is
 * resumed and cleared on pause.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.FansFollowAdapter;
import com.vallalia.travelplan.contract.MiFansFollowView;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.presenter.MiFansFollowPresenter;
import com.vallalia.travelplan.presenter.MiFansFollowPresenterImpl;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.MiFriendResult;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.FansItemActionListener;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SwipeContainer;

import java.util.List;

public class MiFansFollowListActivity extends CmBaseActivity implements
		MiFansFollowView, ItemClickListener, FansItemActionListener,
		SwipeRefreshListener, SwipeLoadMoreListener {

	private static final long serialVersionUID = -2698348505829167863L;

	/**
	 * Intent extra keys read back in onCreate. EXTRA_SELECT takes query, follow, visitor or fans,
	 * and setSelect sends any other value to the fans tab.
	 */
	private static final String EXTRA_USER_ID = "extra_user_id";
	private static final String EXTRA_SELECT = "select";
	private static final String EXTRA_QUERY = "query";
	private static final String EXTRA_FROM_MI = "from_mi";

	/**
	 * Search mode sets neither a user id nor the from-mi flag. FLAG_ACTIVITY_NEW_TASK lets callers
	 * pass a Context that is not an activity.
	 */
	public static void fromWithQuery(Context context, String query) {
		Intent intent = new Intent(context, MiFansFollowListActivity.class);
		intent.putExtra(EXTRA_SELECT, "query");
		intent.putExtra(EXTRA_QUERY, query);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Marks the list as the current user's own through EXTRA_FROM_MI instead of passing a user id;
	 * getCountStr and showNoData choose their wording from this flag.
	 */
	public static void from(Context context, String select) {
		Intent intent = new Intent(context, MiFansFollowListActivity.class);
		intent.putExtra(EXTRA_FROM_MI, true);
		intent.putExtra(EXTRA_SELECT, select);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens a given user's list by id. isFromMi stays false, so own-list wording in showNoData
	 * then depends only on the id check.
	 */
	public static void from(Context context, String userId, String select) {
		Intent intent = new Intent(context, MiFansFollowListActivity.class);
		intent.putExtra(EXTRA_USER_ID, userId);
		intent.putExtra(EXTRA_SELECT, select);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@ViewInject(R.id.ll_mi_fans_follow_tab_container)
	private LinearLayout tabContainer;

	@ViewInject(R.id.ll_mi_fans_container)
	private LinearLayout fansContainer;

	@ViewInject(R.id.tv_mi_fans)
	private TextView fansTextView;

	@ViewInject(R.id.view_mi_fans_selected)
	private View fansViewSelected;

	@ViewInject(R.id.ll_mi_follow_container)
	private LinearLayout followContainer;

	@ViewInject(R.id.tv_mi_follow)
	private TextView followTextView;

	@ViewInject(R.id.view_mi_follow_selected)
	private View followViewSelected;

	@ViewInject(R.id.ll_mi_visitor_container)
	private LinearLayout visitorContainer;

	@ViewInject(R.id.tv_mi_visitor)
	private TextView visitorTextView;

	@ViewInject(R.id.view_mi_visitor_selected)
	private View visitorViewSelected;

	@ViewInject(R.id.sc_mi_fans_follow_list)
	private SwipeContainer swipeContainer;

	@ViewInject(R.id.loadingMasker)
	private StateMasker loadingMasker;

	/**
	 * onCreate replaces these defaults with the intent extras, and getStringExtra yields null for
	 * any extra that was not put.
	 */
	private String userId = "";
	private String select = "";
	private String query = "";

	private boolean isFromMi = false; // 是否从mi过来，判断如果为true也同样为“你”

	private FansFollowAdapter adapter;

	private MiFansFollowPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atom_gl_mi_fans_follow_list);
		pSetTitleBar(getString(R.string.atom_gl_miFansFollow), false,
				R.color.bg_titlebar);
		userId = getIntent().getStringExtra(EXTRA_USER_ID);
		isFromMi = getIntent().getBooleanExtra(EXTRA_FROM_MI, false);
		select = getIntent().getStringExtra(EXTRA_SELECT);
		query = getIntent().getStringExtra(EXTRA_QUERY);

		// Must run after the extras are read, since setSelect branches on select.
		init();
	}

	/**
	 * 页面初始化
	 */
	private void init() {
		presenter = new MiFansFollowPresenterImpl(this);
		adapter = new FansFollowAdapter();
		// The listener is static on the adapter class; onResume and onPause set it and clear it
		// again.
		FansFollowAdapter.setActionListener(this);
		swipeContainer.setAdapter(adapter);
		swipeContainer.setTargetScrollWithLayout(true);
		swipeContainer.setupHeader(this.getClass().getSimpleName());
		swipeContainer.setHeaderViewBackgroundColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_background));
		// Pull refresh is turned on only for query mode, in setSelect. Load-more starts on and is
		// then governed by loadFinish.
		swipeContainer.setCanRefresh(false);
		swipeContainer.setCanLoadMore(true);
		swipeContainer.setOnPullRefreshListener(this);
		swipeContainer.setOnPushLoadMoreListener(this);
		swipeContainer.addOnItemTouchListener(new RecyclerItemTouchListener(TravelApplication.getContext(), this));
		fansContainer.setOnClickListener(this);
		followContainer.setOnClickListener(this);
		visitorContainer.setOnClickListener(this);

		setSelect();
	}

	/**
	 * 根据select判断进入哪一个页面
	 */
	private void setSelect() {
		loadingMasker.setViewShown(5);
		// Each branch sets the underline, stores the active layout id in the container tag and
		// requests the first page (false means not load more). The tab modes also request counts;
		// query mode instead hides the tabs and retitles the screen.
		switch (select) {
		case "query":// 搜索
			pSetTitleBar(getString(R.string.atom_gl_miQuery), false,
					R.color.bg_titlebar);
			swipeContainer.setCanRefresh(true);
			setSelectedView(null);
			tabContainer.setVisibility(View.GONE);
			// Query mode has no tab container of its own, so the query container's id serves as
			// its tag value.
			swipeContainer.setTag(R.id.ll_mi_query_container);
			presenter.loadQuery(false);
			break;

		case "follow":// 关注
			presenter.loadCounts();
			setSelectedView(followViewSelected);
			swipeContainer.setTag(followContainer.getId());
			presenter.loadFollows(false);
			break;

		case "visitor":// 浏览
			presenter.loadCounts();
			setSelectedView(visitorViewSelected);
			swipeContainer.setTag(visitorContainer.getId());
			presenter.loadVisitors(false);
			break;

		case "fans":// 粉丝
		default:
			presenter.loadCounts();
			setSelectedView(fansViewSelected);
			swipeContainer.setTag(fansContainer.getId());
			presenter.loadFans(false);
			break;
		}
	}

	/**
	 * 根据传入的类型(粉丝/关注/浏览)生成需要的字符串
	 * 
	 * @param countType
	 *            对应类型的字符串资源id
	 * @param selected
	 *            该Item是否被选中，若被选中高亮显示
	 * @return 返回生成的对应文字
	 */
	private SpannableString getCountStr(int countType, boolean selected) {
		String target;
		// Own and other users' lists use the same format strings; only this inserted word differs.
		if (isFromMi) {
			target = getString(R.string.atom_gl_miMy);
		} else {
			target = getString(R.string.atom_gl_miTA);
		}

		SpannableString string;
		// The fans and follow strings take the count and the target word, while the visitor string
		// takes only the count.
		switch (countType) {
		case R.string.atom_gl_miTaFans:// 粉丝
			string = new SpannableString(getString(R.string.atom_gl_miTaFans,
					presenter.getFansCount(), target));
			break;

		case R.string.atom_gl_miTaFollow:// 关注
			string = new SpannableString(getString(R.string.atom_gl_miTaFollow,
					presenter.getFollowCount(), target));
			break;

		case R.string.atom_gl_miRecentVisitors:// 浏览
			string = new SpannableString(getString(
					R.string.atom_gl_miRecentVisitors, presenter.getVisitorCount()));
			break;

		default:
			string = new SpannableString("");
			break;
		}

		// When selected, only the text from the first newline on is colored. For example, in
		// "AB\nCD" the index is 2 and the span 2 to 5 covers the newline and CD. Text with no
		// newline, or starting with one, stays uncolored. When not selected, the whole text turns
		// deep gray.
		if (selected) {
			int index = (string.toString().indexOf("\n"));
			if (index > 0) {
				int color = getResources().getColor(R.color.lighter_blue);
				string.setSpan(new ForegroundColorSpan(color), index,
						string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			int color = getResources().getColor(R.color.atom_gl_deep_gray);
			string.setSpan(new ForegroundColorSpan(color), 0, string.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return string;
	}

	/**
	 * 选择Tab标签下的显示线
	 * 
	 * @param selectedView
	 *            被选中的显示线View
	 */
	private void setSelectedView(View selectedView) {
		// Shows the underline that matches selectedView and hides the other two; null hides all
		// three, as query mode does.
		fansViewSelected
				.setVisibility((selectedView == fansViewSelected) ? View.VISIBLE
						: View.GONE);
		followViewSelected
				.setVisibility((selectedView == followViewSelected) ? View.VISIBLE
						: View.GONE);
		visitorViewSelected
				.setVisibility((selectedView == visitorViewSelected) ? View.VISIBLE
						: View.GONE);
	}

	@Override
	public void setSelectedText(View selectedView) {
		// This runs before the query check below, so the tab row is made visible in every case.
		if (tabContainer.getVisibility() != View.VISIBLE) {
			tabContainer.setVisibility(View.VISIBLE);
		}
		// A null argument keeps the current tab, which is resolved from the container tag. Query
		// mode has no counts to draw, so the masker is reset and the method returns.
		if (selectedView == null) {
			switch ((Integer) swipeContainer.getTag()) {
			case R.id.ll_mi_query_container:
				loadingMasker.setViewShown(1);
				return;

			case R.id.ll_mi_follow_container:
				selectedView = followTextView;
				break;

			case R.id.ll_mi_visitor_container:
				selectedView = visitorTextView;
				break;

			default:
				selectedView = fansTextView;
				break;
			}
		}

		// All three texts are rebuilt each time, so the old highlight is cleared as the new one is
		// set.
		fansTextView.setText(getCountStr(R.string.atom_gl_miTaFans,
				(fansTextView == selectedView)));
		followTextView.setText(getCountStr(R.string.atom_gl_miTaFollow,
				(followTextView == selectedView)));
		visitorTextView.setText(getCountStr(R.string.atom_gl_miRecentVisitors,
				(visitorTextView == selectedView)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mi_fans_container:
			setSelectedText(fansTextView);
			setSelectedView(fansViewSelected);
			loadingMasker.setViewShown(5);
			presenter.loadFans(false);
			break;

		case R.id.ll_mi_follow_container:
			setSelectedText(followTextView);
			setSelectedView(followViewSelected);
			loadingMasker.setViewShown(5);
			presenter.loadFollows(false);
			break;

		case R.id.ll_mi_visitor_container:
			setSelectedText(visitorTextView);
			setSelectedView(visitorViewSelected);
			loadingMasker.setViewShown(5);
			presenter.loadVisitors(false);
			break;

		default:
			setSelectedText(fansTextView);
			setSelectedView(fansViewSelected);
			loadingMasker.setViewShown(5);
			presenter.loadFans(false);
			break;
		}
		// For the three tabs this stores the tapped container's id, which later refresh, load-more
		// and setSelectedText calls read.
		swipeContainer.setTag(v.getId());
	}

	@Override
	public void onPushDistance(int distance) {
	}

	@Override
	public void onPushEnable(boolean enable) {
	}

	@Override
	public void onPullDistance(int distance) {
	}

	@Override
	public void onPullEnable(boolean enable) {
	}

	@Override
	public void onRefresh() {
		// Only query mode reloads on pull, and pull refresh is enabled only in that mode.
		switch ((Integer) swipeContainer.getTag()) {
		case R.id.ll_mi_query_container:
			loadingMasker.setViewShown(5);
			presenter.loadQuery(false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Requests the next page of whatever the tag says is shown; true makes loadFinish pass the
		// append flag to setData.
		switch ((Integer) swipeContainer.getTag()) {
		case R.id.ll_mi_query_container:
			loadingMasker.setViewShown(5);
			presenter.loadQuery(true);
			break;

		case R.id.ll_mi_follow_container:
			loadingMasker.setViewShown(5);
			presenter.loadFollows(true);
			break;

		case R.id.ll_mi_visitor_container:
			loadingMasker.setViewShown(5);
			presenter.loadVisitors(true);
			break;

		default:
			loadingMasker.setViewShown(5);
			presenter.loadFans(true);
			break;
		}

	}

	/**
	 * 加载完成后更新界面
	 * 
	 * @param list
	 *            待展示的数据
	 * @param isLoadMore
	 *            是否为"加载更多"，如果为false则说明是第一次加载
	 */
	private void loadFinish(List<MiFriendResult> list, boolean isLoadMore) {
		loadingMasker.setViewShown(1);

		// A null list leaves the adapter and the load-more flag unchanged. An empty list keeps the
		// old rows but still turns load-more off.
		if (list != null) {
			if (list.size() > 0) {
				adapter.setData(list, isLoadMore);
				adapter.notifyDataSetChanged();
			}
			// 每次加载10个，小于说明加载完毕
			if (list.size() < 10) {
				// For example, a page of 7 items turns load-more off, while a page of exactly 10
				// leaves it on, so one more request may come back empty.
				swipeContainer.setCanLoadMore(false);
			} else {
				swipeContainer.setCanLoadMore(true);
			}
		}

		// 浏览记录不要加载更多按钮
		if ((Integer) swipeContainer.getTag() == R.id.ll_mi_visitor_container) {
			swipeContainer.setCanLoadMore(false);
		}

		// 提示加载完成
		if (swipeContainer.isLoadingMore()) {
			swipeContainer.setLoadMore(false);
		}

		// 刷新完毕
		if (swipeContainer.isRefreshing()) {
			swipeContainer.setRefreshing(false);
		}
	}

	@Override
	public void showFansList(List<MiFriendResult> fansList, boolean isLoadMore) {
		// All three list callbacks share loadFinish, which checks the container tag only to keep
		// load-more off on the visitor tab.
		loadFinish(fansList, isLoadMore);
	}

	@Override
	public void showFollowList(List<MiFriendResult> followList,
			boolean isLoadMore) {
		loadFinish(followList, isLoadMore);
	}

	@Override
	public void showVisitorList(List<MiFriendResult> visitorList,
			boolean isLoadMore) {
		loadFinish(visitorList, isLoadMore);
	}

	@Override
	public void showNoData(String dataType) {
		// The wording starts in the other-user form and switches to atom_gl_miNin when the listed
		// id is the logged-in user's or the list was opened as the user's own.
		String targetStr = TravelApplication.getResString(R.string.atom_gl_miTA);
		String userInfoId = UserInfoManager.getInstance().getUserId(TravelApplication.getContext());
		if (userInfoId != null && userInfoId.equals(this.userId)) {
			targetStr = TravelApplication.getResString(R.string.atom_gl_miNin);
		}
		if (isFromMi()) {
			targetStr = TravelApplication.getResString(R.string.atom_gl_miNin);
		}

		String noDataStr = "";
		// Query and any unknown type both leave the message empty.
		switch (dataType) {
		case "follow":
			noDataStr = TravelApplication.getResString(R.string.atom_gl_error_msg_no_follow, targetStr);
			break;

		case "fans":
			noDataStr = TravelApplication.getResString(R.string.atom_gl_error_msg_no_fans, targetStr);
			break;

		case "visitor":
			noDataStr = TravelApplication.getResString(R.string.atom_gl_error_msg_no_visitor, targetStr);
			break;

		case "query":
			noDataStr = "";
			break;
		}

		loadingMasker.setViewShown(9, noDataStr,
				R.drawable.atom_gl_error_image_follow_and_fans);
	}

	@Override
	public void showNetFail() {
		loadingMasker.setViewShown(3);
	}

	@Override
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(View view, int position) {
		// Opens the tapped user's profile unless the id is missing or belongs to the logged-in
		// user.
		String clickedItemId = adapter.getData().get(position).getUserId();
		if (clickedItemId != null && !clickedItemId.equals(UserInfoManager.getInstance().getUserId(this))) {
			MiUserInfoActivity.from(this, adapter.getData().get(position).getUserId());
		}
	}

	@Override
	public void onItemLongPress(View view, int position) {
	}

	@Override
	public String getListUserId() {
		return userId;
	}

	@Override
	public String getQuery() {
		return query;
	}

	@Override
	public Boolean isFromMi() {
		return isFromMi;
	}

	@Override
	public void onClickFollow(MiFriendResult friendItem) {
		String userId = friendItem.getUserId();
		// Only the emptiness of the login token is checked, as the signed-in test.
		String loginUserId = UserInfoManager.getInstance().getLoginToken(MiFansFollowListActivity.this);
		if (userId == null || TextUtils.isEmpty(userId)) {
			ToastUtil.show(MiFansFollowListActivity.this,
					getString(R.string.atom_gl_miUserInfoIncomplete));
			return;
		}
		// A missing token sends the user to sign in, and no follow request is made.
		if (loginUserId == null || TextUtils.isEmpty(loginUserId)) {
			// 未登录
			LrSignInActivity.signIn(MiFansFollowListActivity.this,null);
			return;
		}

		// Counts are requested again after the follow, so the tab texts can pick up the new
		// totals.
		presenter.follow(friendItem);
		presenter.loadCounts();
	}

	@Override
	public void onClickPrivateMsg(MiFriendResult friendItem) {
		// CtSpaceDetailActivity needs both the id and the nickname, so if either is empty the
		// incomplete-info toast is shown instead.
		if (friendItem == null
				|| TextUtils.isEmpty(friendItem.getUserId())
				|| TextUtils.isEmpty(friendItem.getNickName())) {
			ToastUtil.show(MiFansFollowListActivity.this,
					getString(R.string.atom_gl_miUserInfoIncomplete));
			return;
		}

		CtSpaceDetailActivity.from(this, friendItem.getUserId(),
				friendItem.getNickName(), "list");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the listener again because onPause clears it; without this, row buttons would
		// stop reaching this activity after the first pause.
		FansFollowAdapter.setActionListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared so the static slot does not keep pointing at a paused or finished activity.
		FansFollowAdapter.setActionListener(null);
	}

	@Override
	protected void onDestroy() {
		// The presenter is released before its field and the adapter field are nulled and the base
		// class tears down.
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}
		if (adapter != null) {
			adapter = null;
		}
		super.onDestroy();
	}
}
