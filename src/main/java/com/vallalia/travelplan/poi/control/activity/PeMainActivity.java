/*
 * Shows the detail screen for one point of interest on top of a comment-list base activity.
 * onCreate takes the PoiValue either from the existing ctValue or from the intent, then builds the
 * screen from the embedded poi string or fetches the poi over the network. Once a poi exists,
 * initWithPoi builds the list header, footer and action buttons. onLoadFinish and onLoadFailed
 * tell the poi fetch apart from comment fetches by comparing tasks. Favorite and comment actions
 * that need a login tag the clicked view, and onActivityResult replays them when request 1119
 * returns. Weibo share results come back through onNewIntent and onResponse.
 */
package com.vallalia.travelplan.poi.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.adapter.CtAdapter;
import com.vallalia.travelplan.comment.adapter.CtBaseReplyAdapter;
import com.vallalia.travelplan.comment.adapter.CtPoiAdapter;
import com.vallalia.travelplan.comment.control.activity.CtBaseActivity;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.comment.delegate.dc.CtGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.CtPostDelegateDC;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.UserBehaviorStat;
import com.vallalia.travelplan.common.delegate.orient.OrientDelegate;
import com.vallalia.travelplan.common.util.DelegateUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CmDoubleClickTextView;
import com.vallalia.travelplan.common.view.OnDoubleClickListener;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.login.activity.LrBindMobileActivity;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.delegate.dc.ShareStatisticsDelegateDC;
import com.vallalia.travelplan.myinfo.model.FavoriteStore;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.favorite.delegate.FavAddDelegate;
import com.vallalia.travelplan.myplan.favorite.delegate.FavAddListener;
import com.vallalia.travelplan.myplan.favorite.delegate.FavDelDelegate;
import com.vallalia.travelplan.myplan.favorite.delegate.FavDelListener;
import com.vallalia.travelplan.poi.delegate.dc.PeGetDelegateDC;
import com.vallalia.travelplan.poi.delegate.dc.PoiParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.poi.view.PeAroundContainer;
import com.vallalia.travelplan.poi.view.PeHeaderContainer;
import com.vallalia.travelplan.poi.view.PeProvinceHeaderContainer;
import com.vallalia.travelplan.poi.view.PeShareContainer;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.store.HotCityPrefs;
import com.vallalia.travelplan.scenicarea.model.store.HotCityStore;
import com.vallalia.travelplan.stat.PoiStat;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class PeMainActivity extends CtBaseActivity implements OnDoubleClickListener, FavAddListener,
		FavDelListener, IWeiboHandler.Response {

	public static final int INTENT_REQUEST_CODE_FOR_ADD_SPOT = 11;

	/**
	 * Becomes true in initWithPoi once the header is in place; after that, onHeaderRefresh only
	 * completes the pull gesture and no longer calls super.
	 */
	protected boolean hasComplete;

	/**
	 * A positive reqCode with an Activity context starts for a result, so the caller can receive
	 * doAddSpot's JSON. Any other case, such as reqCode 0 or a non-Activity context, starts a new
	 * task instead, because startActivity from a non-Activity context needs
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void from(Context context, PoiValue peValue, int reqCode) {
		Intent intent = new Intent(context, PeMainActivity.class);
		intent.putExtra("EXTRA_VALUE", peValue);
		if (reqCode > 0 && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, reqCode);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	protected int getCommonValueType() {
		return CtGetDelegateDC.GET_COMMENTS_ELEMENT;
	}

	@Override
	protected int postCommonValueType() {
		return CtPostDelegateDC.POST_COMMENT_ELEMENT;
	}

	@Override
	protected int layoutResOnCreate() {
		return R.layout.pe_main;
	}

	@Override
	protected boolean isRequestCommentListDidLoad() {
		return false;
	}

	@Override
	protected boolean isRequestCommentDidPost() {
		return false;
	}

	@Override
	protected boolean isVisibleInputContainer() {
		return false;
	}

	@Override
	protected String getCommentPostTypeId() {
		// The numeric resource type is sent as a string when a comment is posted.
		return String.valueOf(ctValue.resourceTypeID);
	}

	@Override
	protected CtAdapter getListAdapter() {
		return new CtPoiAdapter(getApplicationContext(), ctValue);
	}

	@Override
	protected CtAdapter getReplyAdapter() {
		return new CtBaseReplyAdapter(getApplicationContext(), ctValue);
	}

	@Override
	public void release() {
		super.release();
	}

	protected PoiValue poiValue;
	public APoi poi;
	private PeGetDelegateDC poiGetDelegateDC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The error view's retry in onClick shows this same masker state again before refetching.
		pShowStateMasker(5);
		mStateMasker.setLoadingBackgroundColor(getResources().getColor(
				R.color.atom_gl_masker));

		// atom pe orient
		orientDelegateVC = new OrientDelegate();
		// The delegate owns the portrait and landscape layouts of this container.
		// onConfigurationChanged forwards rotations to it, and initWithPoi fills in its find-way
		// texts.
		orientDelegateVC.attach((ViewGroup) findViewById(R.id.yPoiMainContainer));
		orientDelegateVC.setLandLayout(getApplicationContext(), R.layout.pe_main_land);

		ctListContainer.titleBarItem = (LinearLayout) findViewById(R.id.glBkTitleContainer);
		ctListView.setOnScrollListener(ctListContainer);

		// A null ctValue means nothing has set it yet, so it is built from the intent. Otherwise
		// it must already be a PoiValue for the cast to succeed. Both fields then reference one
		// object, so the ctValue.id change made in setDelegateNewApi is also visible through
		// poiValue.
		if (ctValue == null) {
			ctValue = poiValue = PoiValue.build(getIntent());
		} else {
			poiValue = (PoiValue) ctValue;
		}
		// The title always becomes the review-detail string, whatever the intent carried.
		poiValue.title = getString(R.string.atom_gl_ctReviewDetail);

		poi = PoiParser.parse(poiValue.poiStr);
		// The offline path needs both the flag and a poi string that parses. A missing or
		// unparsable string falls back to fetching by id and resource type, and the result arrives
		// in onLoadFinish.
		if ((poiValue.offlineOnCreate) && (poi != null)) {
			initWithPoi();
		} else {
			poiGetDelegateDC = new PeGetDelegateDC(getApplicationContext());
			poiGetDelegateDC.from = poiValue.apiFrom;
			poiGetDelegateDC.setNetworkDelegateInterface(this);
			poiGetDelegateDC.execute(new Integer[] { ctValue.id,
					ctValue.resourceTypeID });
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 下拉刷新处理
		ctListContainer.setPullRefreshEnable(false);

		// 取消分享框
		if (peShareContainer != null) {
			peShareContainer.dismiss();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Without a share container and its Weibo API there is nothing to hand the intent to, so
		// it is dropped. When both exist, the result comes back through onResponse.
		if (peShareContainer == null || peShareContainer.weiboShareAPI == null) {
			return;
		}

		// 接收微博客户端返回的分享结果，通过 onResponse 回调
		peShareContainer.weiboShareAPI.handleWeiboResponse(intent,
				PeMainActivity.this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (peShareContainer != null) {
			peShareContainer.dismiss();
		}

		Context context = getApplicationContext();
		APoi poi = this.poi;

		if (context != null && poi != null) {
			// Logs a behavior stat for the current poi on each rotation. The null check skips
			// logging before the poi has loaded.
			UserBehaviorStat.log(context, 2, PoiStat.toStatParam(poi), 5);
		}

		orientDelegateVC.onOrientationChanged(newConfig.orientation, this);
	}

	// atom pe orient do attach
	protected OrientDelegate orientDelegateVC;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(
				getApplicationContext());

		// Request 1119 is handled as the login result. Result 11192 checks only the mobile number:
		// with none, the user is sent to bind one; with one, the comment click is replayed. Any
		// other result first needs a session key, then replays whichever action was tagged before
		// login.
		switch (requestCode) {
		case 1119:
			switch (resultCode) {
			case 11192:
				if (userInfo != null) {
					if (StringUtil.isEmpty(userInfo.mobile)) {
						LrBindMobileActivity.from(this, userInfo.sessionKey);
					} else {
						onClick(findViewById(R.id.peComment));
					}
				}
				break;

			default:
				// 登录后完成评论
				if (userInfo == null || StringUtil.isEmpty(userInfo.sessionKey)) {
					break;
				}

				// 1 评论的情况
				// 1.1 处理底部输入框情况
				View commentInputContainer = findViewById(R.id.peComment);
				// The tag comes from onClick for peComment when the login check failed. It is
				// cleared first so the action runs at most once, and the break stops a pending
				// favorite from also being replayed in the same pass.
				if (commentInputContainer != null
						&& commentInputContainer.getTag() != null) {
					commentInputContainer.setTag(null);

					if (!StringUtil.isEmpty(userInfo.mobile)) {
						CtIssueActivity.from(PeMainActivity.this,
								poi, ctValue);
					}
					break;
				}

				// 2 想去的情况
				// 2.1 处理头部想去按钮
				View DesireButton = findViewById(R.id.bkDesire);
				// The tag is cleared before onClick runs again. If the user is still not logged
				// in, onClick sets it anew instead of leaving a stale one.
				if (DesireButton != null && DesireButton.getTag() != null) {
					DesireButton.setTag(null);
					onClick(DesireButton);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh() {
		if (hasComplete) {
			ctListContainer.onHeaderRefreshComplete();
		} else {
			super.onHeaderRefresh();
		}
	}

	/* pe header container */
	protected PeHeaderContainer peHeaderContainer;

	protected void initWithPoi() {

		/* func build */
		ViewGroup viewGroup;
		if ((viewGroup = (ViewGroup) findViewById(R.id.peFuncBuildContainer)) != null) {
			// The add-spot bar shows only when the caller set added; its peAddation button returns
			// the poi through doAddSpot.
			viewGroup.setVisibility(poiValue.added ? View.VISIBLE : View.GONE);
		}

		/* atom plan */
		setSelected(R.id.bkDesire, FavoriteStore.getInstance().contains(poi.id, poi.type, poi.getPoiId()));
		setOnClickListener(R.id.bkDesire, this);

		// Sharing needs a positive poi id. For example, getPoiId() of 0 hides the share button and
		// registers no listener.
		final boolean isShareValid = poi.getPoiId() > 0;
		setVisibility(R.id.bkShare,
				isShareValid ? View.VISIBLE : View.GONE);
		if (isShareValid) {
			setOnClickListener(R.id.bkShare, this);
		}

		CmDoubleClickTextView tv = (CmDoubleClickTextView) findViewById(R.id.bkBarTitle);
		if (tv != null) {
			tv.setText(poi.title(getResources()));
			tv.setOnDoubleClickListener(this);
		}

		/* atom pe orient */
		orientDelegateVC.setText(R.id.yPoiFindWayTitle,
				poi.title(getResources()));
		orientDelegateVC.setText(R.id.yPoiFindWayAddr, poi.addr);

		/* pe header container */
		SAHotCityBean sAHotCityBean = null;
		// Sub-types 1 and 2 use the province header. The hot city is looked up by poi id first,
		// then by the localized title in the city map, and whichever result is found is saved to
		// prefs.
		switch (poi.subType) {
		case 1:
		case 2:
			peHeaderContainer = new PeProvinceHeaderContainer(
					getApplicationContext());

			sAHotCityBean = HotCityStore.getInstance()
					.getById(poi.id);

			if (sAHotCityBean == null) {
				sAHotCityBean = HotCityStore.getInstance()
						.getCityMap().get(poi.title(getResources()));
			}

			HotCityPrefs.save(getApplicationContext(),
					sAHotCityBean);
			break;

		default:
			peHeaderContainer = new PeHeaderContainer(getApplicationContext());
			break;
		}
		// onHeaderRefresh runs while hasComplete is still false, so this first call reaches super.
		// Setting the flag afterwards turns later pulls into immediate completions.
		peHeaderContainer.mainActivity = this;
		peHeaderContainer.bindPoi(poi, book);
		ctListView.addHeaderView(peHeaderContainer);
		onHeaderRefresh();
		hasComplete = true;

		/* pe footer container */
		pShowStateMasker(1);
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		ctListView.addFooterView(getLayoutInflater().inflate(
				R.layout.pe_main_footer, null));
		ctListView.setAdapter(ctAdapter);

		setOnClickListener(R.id.peLocation, this);
		setOnClickListener(R.id.peAddation, this);

		setOnClickListener(R.id.peComment, this);

		// Without a touch URL the order button is disabled rather than given a listener; with one,
		// onClick ends in peHeaderContainer.reserve().
		if (StringUtil.isEmpty(poi.touchUrl)) {
			setEnabled(R.id.peOrder, false);
		} else {
			setOnClickListener(R.id.peOrder, this);
		}

		// For poi types 2, 4 and 6 with a positive price, the bubble is shown with the price
		// formatted into the list-price string. Zero or negative prices leave it as the layout set
		// it.
		switch (poi.getPoiType()) {
		case 2:
		case 4:
		case 6:
			if (poi.priceNumber > 0) {
				final TextView orderBubbleTextView = (TextView) findViewById(R.id.peOrderBubble);
				if (orderBubbleTextView != null) {
					orderBubbleTextView.setVisibility(View.VISIBLE);
					orderBubbleTextView.setText(getString(
							R.string.atom_gl_bkPoiListPrice, poi.priceNumber));
				}
			}
			break;

		default:
			break;
		}

		// Around needs both the caller's around flag and coordinates, while route needs only
		// coordinates. A poi without coordinates disables both buttons.
		if (!poiValue.around || !poi.hasLngAndLat()) {
			setEnabled(R.id.peAround, false);
		} else {
			setOnClickListener(R.id.peAround, this);
		}

		if (!poi.hasLngAndLat()) {
			setEnabled(R.id.peRoute, false);
		} else {
			setOnClickListener(R.id.peRoute, this);
		}
	}

	/* inner inteerface */
	@Override
	public void onDoubleClick(View v) {
		// A double tap on the title scrolls the list back to its first row, which is the poi
		// header.
		if (ctListView != null) {
			ctListView.setSelection(0);
		}
	}

	/* implement onclick */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bkShare:
			// The container is created lazily and kept in the field, because onNewIntent and
			// onResponse later read its Weibo API, description and URL.
			if (peShareContainer == null) {
				peShareContainer = new PeShareContainer(this);
			}
			peShareContainer.show();
			break;

		case R.id.bkDesire:

			// A missing session key tags the button and opens login. onActivityResult then sees
			// the tag and calls onClick again.
			if (StringUtil.isEmpty(UserInfoManager.getSessionKey(getApplicationContext()))) {
				// 未登录
				v.setTag(true);
				LoginActivity.from(this, null);
				return;
			}

			// Toggles the favorite against the local store. Removing looks up the stored favorite
			// id, and the store is only updated later, in the onDel or onAdd callbacks.
			if (FavoriteStore.getInstance()
					.contains(poi.id, poi.type, poi.getPoiId())) {

				// 已经收藏过, 取消
				PoiStat.logFavorite(getApplicationContext(), poi, false);

				int favId = FavoriteStore.getInstance().getFavId(poi.id,
						poi.type, poi.getPoiId());
				FavDelDelegate delegate = new FavDelDelegate(this, this);
				delegate.delete(favId);
			} else {

				PoiStat.logFavorite(getApplicationContext(), poi, true);

				// 收藏poi
				FavAddDelegate myFavAddDelegse = new FavAddDelegate(this, this);
				// A positive new poi id is sent with type -1. Otherwise the older id and type pair
				// identifies the favorite.
				if (poi.getPoiId() > 0) {
					// 新
					myFavAddDelegse.add(poi.getPoiId(), -1);
				} else {
					// 旧
					myFavAddDelegse.add(poi.id, poi.type);
				}
			}
			break;

		// Location and route both open the header's props view.
		case R.id.peLocation:
			peHeaderContainer.showProps();
			break;

		case R.id.peAddation:
			doAddSpot();
			break;

		case R.id.peRoute:
			peHeaderContainer.showProps();
			break;

		case R.id.peComment:
			// When the check fails, the tag marks a pending comment, which onActivityResult
			// replays once the user has a session and a mobile number.
			if (LoginChecker.checkLogin(this)) {
				CtIssueActivity.from(PeMainActivity.this, poi,
						ctValue);
			} else {
				v.setTag(true);
			}
			break;

		case R.id.peAround:
			if (peAroundContainer == null) {
				peAroundContainer = new PeAroundContainer(this);
			}
			peAroundContainer.setPoi(poi);
			peAroundContainer.show();
			break;

		case R.id.peOrder:
			/* 用户行为统计: 我要预订 */
			Context context = getApplicationContext();
			APoi poi = this.poi;

			if (context != null && poi != null) {
				UserBehaviorStat.log(context, 2, PoiStat.toStatParam(poi), 9);
			}

			peHeaderContainer.reserve();
			break;

		// The error view gets this activity as its click listener in onLoadFailed, so tapping it
		// repeats the fetch made in onCreate.
		case R.id.error_image:
			pShowStateMasker(5);

			poiGetDelegateDC = new PeGetDelegateDC(getApplicationContext());
			poiGetDelegateDC.from = poiValue.apiFrom;
			poiGetDelegateDC.setNetworkDelegateInterface(this);
			poiGetDelegateDC.execute(new Integer[] { ctValue.id,
					ctValue.resourceTypeID });
			break;
		}
	}

	/* network load */
	@Override
	public void onLoadFinish(Context context, NetworkTask task) {

		// The poi fetch is told apart from comment fetches by task identity. A fetch that returns
		// no poi is handled as a failure and shows the error view.
		if ((poiGetDelegateDC != null) && (poiGetDelegateDC.equalsTask(task))) {
			poi = poiGetDelegateDC.get();

			if (poi != null) {
				initWithPoi();

				// 地址为空时不设置屏幕方向
				if(!StringUtil.isEmpty(poi.addr)){
					// Free rotation is enabled only when the poi has an address, so the landscape
					// find-way layout always has an address to show.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				}

			} else {
				onLoadFailed(context, task);
			}

			DelegateUtil.release(poiGetDelegateDC);
		} else {
			// Other tasks go to the base class. For the comment-list fetch, the total count is
			// also copied into the poi and shown in the header.
			super.onLoadFinish(context, task);

			if ((ctGetDelegateDC != null) && (ctGetDelegateDC.equalsTask(task))
					&& poi != null) {
				poi.commentCount = ctGetDelegateDC.getTotalCount();
				peHeaderContainer.bindComment(poi.commentCount, ctValue);
			}
		}
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		if ((poiGetDelegateDC != null) && (poiGetDelegateDC.equalsTask(task))) {
			pShowStateMasker(9,
					getString(R.string.tp_error_net_touch));
			mStateMasker.getErrorView().setOnClickListener(this);
		} else {
			// Even on failure the header gets the delegate's total count. The list is finished
			// with zero counts and the writer is hidden, so the pull state does not hang.
			if ((ctGetDelegateDC != null) && (ctGetDelegateDC.equalsTask(task))) {
				if (poi != null && peHeaderContainer != null) {
					poi.commentCount = ctGetDelegateDC.getTotalCount();
					peHeaderContainer.bindComment(poi.commentCount, ctValue);
				}

				if (ctListContainer != null) {
					ctListContainer.onLoadFinish(0, 0, 0, 0);
				}

				if (ctInputText != null) {
					ctInputText.clearFocus();
					ctInputText.setWriterVisible(false);
				}
			}
		}
	}

	@Override
	protected void commentGetDelegateDC() {
		super.commentGetDelegateDC();
		setDelegateNewApi(ctGetDelegateDC);
	}

	@Override
	protected void commentGetReplyDelegateDC() {
		super.commentGetReplyDelegateDC();
		setDelegateNewApi(ctGetReplyDelegateDC);
	}

	/**
	 * Only a type-2 poi with a nonzero poi id switches to the new API. It also rewrites ctValue.id
	 * to the poi id, so later comment requests use that id. The base class must create the
	 * delegate first, which is why both overrides call super before this.
	 */
	protected void setDelegateNewApi(CtGetDelegateDC delegateDC) {
		// 新 point id 获取评论
		if (poi != null && poi.getPoiId() != 0) {
			switch (poi.getPoiType()) {
			case 2:
				ctValue.id = poi.getPoiId();
				ctValue.isNewApi = true;
				delegateDC.setNewApi(true);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Returns the whole poi as JSON under this extra key with RESULT_OK and closes the screen;
	 * only a caller that started it for a result receives it.
	 */
	private void doAddSpot() {
		Intent intent = new Intent();
		intent.putExtra("intent_jsonstring_extra", JsonUtil.toJsonString(poi));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onDelSuccess() {
		// The local store is updated only after the server confirms, then the button is unselected
		// to match.
		FavoriteStore.getInstance().remove(poi.id, poi.type,
				poi.getPoiId());
		showToast(R.string.fav_del_success);
		setSelected(R.id.bkDesire, false);
	}

	@Override
	public void onDelFail() {
		showToast(R.string.fav_del_fail);
	}

	@Override
	public void onDelSessionTimeOut() {

		// An expired session during removal opens login, but the removal is not retried
		// afterwards.
		Intent intent = new Intent(PeMainActivity.this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onAddSuccess(int favId) {
		// The server-assigned favorite id is stored with the poi, so a later removal can look it
		// up with getFavId.
		FavoriteStore.getInstance().add(poi, favId);
		showToast(R.string.fav_add_success);
		setSelected(R.id.bkDesire, true);
	}

	@Override
	public void onAddSessionTimeOut() {
		Intent intent = new Intent(PeMainActivity.this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onAddFail() {
		showToast(R.string.fav_add_fail);
	}

	/* atom start implement onResponse */
	// atom 整体分享
	private PeShareContainer peShareContainer;
	protected PeAroundContainer peAroundContainer;

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Code 0 reports the share for statistics with the platform label and the shared
		// description followed by its URL. Code 2 shows the failure toast, and other codes are
		// ignored.
		switch (baseResponse.errCode) {
		case 0:
			ShareStatisticsDelegateDC shareStatisticsDelegateDC = new ShareStatisticsDelegateDC(
					this);
			shareStatisticsDelegateDC.reportShare("新浪微博", peShareContainer.getDescription()
					+ peShareContainer.getWebUrl());
			break;
		case 2:
			showToast(R.string.miOauthSinaFail);
			break;

		default:
			break;
		}
	}
}
