/*
 * Hosts a stack of HyView web pages inside one Android activity, registered with HyActivityManager
 * through an ActivityItem so the stack can be rebuilt when the system recreates the activity.
 * onCreate either finds that item again by its saved "_id" or creates one and opens the first page
 * from the "params" scheme string. openFromApi pushes further pages onto the same helper. Back
 * presses go through BackEventHandler into goBack, which steps back in the web view's history,
 * then pops a HyView, and finishes with a result once helper.back() reports nothing left to pop.
 * Lifecycle, permission, activity-result and new-intent callbacks are passed on to the current
 * HyView or its page-status listeners.
 */
package com.lantalio.atom.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.HyActivityManager.ActivityItem;
import com.lantalio.atom.browser.base.R;
import com.lantalio.atom.browser.util.ListenerQpUtil;
import com.lantalio.atom.browser.view.HyView;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.context.IHyPageStatus;
import com.lantalio.hy.hywebview.HyLoadingWebView;
import com.lantalio.hy.hywebview.HyWebViewInfo;
import com.lantalio.hy.res.Listener.QpDownloadManager;
import com.lantalio.hy.util.BackEventHandler;
import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.lantalio.hy.util.LogUtil;
import com.lantalio.hy.util.WebViewAttributeParseUtil;
import com.lantalio.hy.util.animation.HyAnimationUtil;
import com.lantalio.hy.util.scheme.SchemeDispatcherControler;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class HyWebBaseActivity extends HyBaseActivity {

	/**
	 * Prefix that startNewActivity appends the target url and the remaining JSON pairs to, as
	 * query parameters.
	 */
	public static final String HY_SCHEME = ProjectManager.getInstance()
			.getScheme() + "://hy?url=";

	public static final String OPEN_TYPE = "open_type";

	public static final int OPEN_TYPE_PUSH = 2;
	public static final int OPEN_TYPE_BACK = 1;

	/**
	 * 默认 open_type 类型
	 */
	public static final int OPEN_TYPE_DEFAULT = 0;

	/**
	 * Extra key for a JSON string: goBack puts the result object under it, and dealOpenType reads
	 * it to pass on to backTo.
	 */
	public static final String BUNDLE_HY_DATA_KEY = "hydata";

	public static final int DEFAULT_REQUEST_CODE = 121;

	public static final int REQUEST_CODE = 520;

	/**
	 * Owns the HyView stack inside layout; it is created in onCreate, so every other method relies
	 * on onCreate having run first.
	 */
	private HyActivityHelper helper = null;

	private FrameLayout layout;

	/**
	 * This activity's entry in HyActivityManager; its id is saved in onSaveInstanceState and used
	 * to find the entry again, and isPause is set on save and cleared on start.
	 */
	private ActivityItem activityItem;

	private Bundle myBundle;

	private Handler handler = new Handler();

	/**
	 * Id returned by the latest ListenerQpUtil.loadUrl call; each open overwrites it, so goBack
	 * can unregister only the most recent page's listener.
	 */
	private String listenerHybridid;

	/**
	 * Exit transition used after finish(); goBack replaces it with the closing page's own exit
	 * animation when a page is still current.
	 */
	private int exitAnimate = HyAnimationUtil.getInstance().slideOutRight();
	private BackEventHandler backEventHandler = new BackEventHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LogUtil.i("TEST", "ActivityName=" + this.getClass().getName());
		setContentView(R.layout.atom_browser_webactivity_layout);
		layout = (FrameLayout) findViewById(R.id.atom_browser_layout);
		helper = new HyActivityHelper(layout, this);
		// Saved state wins over the intent extras; the empty fallback below lets the getString
		// calls run without null checks.
		myBundle = (savedInstanceState != null) ? savedInstanceState
				: getIntent().getExtras();
		if (myBundle == null) {
			myBundle = new Bundle();
		}
		// A non-empty "_id" is written only by onSaveInstanceState, so it marks a recreated
		// activity.
		String _id = myBundle.getString("_id");
		if (!TextUtils.isEmpty(_id)) {// Activity已经杀死，只是重新创建
			activityItem = HyActivityManager.getInstance().getActivityItem(_id);
			if (activityItem != null) {
				activityItem.isPause = false;
				activityItem.activity = this;
				restoreWebviews(activityItem.hyWebViews);
			} else {
				// The manager no longer knows this id, so the saved pages cannot be rebuilt and
				// the activity closes.
				finish();
			}
		} else {
			activityItem = new ActivityItem();
			activityItem.activity = this;
			// Registered before the first page opens, so the manager knows about this activity
			// while the page loads.
			HyActivityManager.getInstance().addActivityItem(activityItem);
			String params = myBundle.getString("params");
			if (!TextUtils.isEmpty(params)) {
				openFromActivity(params);
				dealOpenType(myBundle);
			} else {
				// Without params there is no page to show.
				finish();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		activityItem.isPause = true;
		// The id is the only state onCreate needs to find the ActivityItem again.
		outState.putString("_id", activityItem.id);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Rebuilds one HyView per saved HyWebViewInfo, in list order, and adds each to helper. The
	 * loop reads only the copy, so anything the adds put back into the emptied original does not
	 * disturb the iteration.
	 */
	private void restoreWebviews(LinkedList<HyWebViewInfo> hyWebViews) {
		LinkedList<HyWebViewInfo> temp = new LinkedList<HyWebViewInfo>();
		temp.addAll(hyWebViews);
		int size = temp.size();
		hyWebViews.clear();
		for (int i = 0; i < size; i++) {
			HyView hyView = new HyView(this);
			HyWebViewInfo webView = hyView.getWebViewInfo();
			// Saved state goes into the fresh view's info first, because parseWebViewInfo and
			// loadUrl read from it.
			temp.get(i).copyTo(webView);
			hyView.parseWebViewInfo();
			hyView.loadUrl();
			helper.add(hyView);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Page listeners see the intent before open_type is applied, so a back jump happens
			// after they are told.
			sentHyViewIntent(intent);
			dealOpenType(bundle);
		}
	}

	@SuppressWarnings("unchecked")
	private void sentHyViewIntent(Intent intent) {
		HyView currentHyView = helper.getCurrentHyView();
		if (currentHyView != null) {
			Set<IHyPageStatus> pageStatusSet = currentHyView.getHyLoadingView()
					.getHyIWebView().getHyPageStatusSet();
			for (IHyPageStatus pageStatus : pageStatusSet) {
				pageStatus.onNewIntent(intent);
			}
		}
	}

	/**
	 * 处理 open_type 类型为 OPEN_TYPE_BACK 的情况
	 */
	private void dealOpenType(Bundle bundle) {
		// A missing key gives OPEN_TYPE_DEFAULT (0), which does nothing; only OPEN_TYPE_BACK (1)
		// acts here.
		int open_type = bundle.getInt(OPEN_TYPE, OPEN_TYPE_DEFAULT);
		switch (open_type) {
		case OPEN_TYPE_BACK:
			// A back jump needs "name"; hydata is optional and stays null when absent, which
			// backTo treats as no data.
			if (bundle.containsKey("name")) {
				String hyData = null;
				if (bundle.containsKey(BUNDLE_HY_DATA_KEY)) {
					hyData = bundle.getString(BUNDLE_HY_DATA_KEY);
				}
				backTo(bundle.getString("name"), hyData);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		helper.destroy();
		// Drops the manager entry so a later "_id" lookup for it finds nothing.
		HyActivityManager.getInstance().removeActivityItem(activityItem);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cookies are synced on each start, before pages are told they are shown.
		HyWebSynCookieUtil.synCookie();
		try {
			activityItem.isPause = false;
			// Before-show is sent ahead of show; exceptions are only printed so the lifecycle goes
			// on.
			helper.notifyBeforeShow();
			helper.notifyShow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			helper.notifyBeforeHide();
			helper.notifyHide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HyView currentHyView = helper.getCurrentHyView();
		if (currentHyView != null) {
			currentHyView.onActivityResult(requestCode, resultCode, data);
		}
	}

	private JSONObject getJsonFromIntent(Intent data) {
		Bundle bundle = data.getExtras();
		return fromBundle(bundle);
	}

	/**
	 * Converts a Bundle key by key, recursing into nested Bundles so they become nested objects;
	 * other values are put as they are. An exception partway returns the keys converted so far.
	 * Example: {a:1, b:Bundle{c:"x"}} becomes {"a":1,"b":{"c":"x"}}.
	 */
	public static JSONObject fromBundle(Bundle bundle) {
		JSONObject jsonObject = new JSONObject();
		try {
			for (String key : bundle.keySet()) {
				Object object = bundle.get(key);
				if (object instanceof Bundle) {
					jsonObject.put(key, fromBundle((Bundle) object));
				} else {
					jsonObject.put(key, object);
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return jsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		HyView currentHyView = helper.getCurrentHyView();
		if (currentHyView != null) {
			Set<IHyPageStatus> pageStatusSet = currentHyView.getHyLoadingView()
					.getHyIWebView().getHyPageStatusSet();
			for (IHyPageStatus pageStatus : pageStatusSet) {
				if (pageStatus != null) {
					pageStatus.onRequestPermissionsResult(requestCode,
							permissions, grantResults);
				}
			}
		}
		// Listeners get the result before the superclass does.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void hideSoftInput() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; the exception is swallowed, so
			// the call then does nothing.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			;
		}
	}

	public void goBack(JSONObject jsonObject, boolean editable) {
		LogUtil.i("TEST", "onBackPressed goBack");
		LogUtil.i("TEST",
				"onBackPressed goBack time=" + System.currentTimeMillis());
		// 关闭键盘
		this.hideSoftInput();
		HyView currentHyView = helper.getCurrentHyView();
		// With editable true and history in the web view, back stays inside the page and nothing
		// else changes.
		if (editable && currentHyView != null && currentHyView.canGoBack()) {
			HyLoadingWebView hyWebView = currentHyView.getHyLoadingView();
			if (hyWebView != null) {
				hyWebView.goBack();
			}
		} else {
			if (null != currentHyView) {
				ListenerQpUtil.removeLoadRunnable(handler,
						currentHyView.getUrl());
			}
			QpDownloadManager.getInstance().unRegisterQpDownloadListener(
					listenerHybridid);
			// A false result means there was no page left to pop, so the activity itself closes.
			if (!helper.back()) {
				HyView currentHyView2 = helper.getCurrentHyView();
				if (currentHyView2 != null) {
					Intent intent = new Intent();

					// Each non-null entry becomes a typed extra: Integer as int, String as is,
					// BigDecimal as double, Boolean as boolean, anything else as its toString.
					// Example: {"n":3,"p":1.5} with p parsed as BigDecimal gives int n=3 and
					// double p=1.5.
					if (jsonObject != null) {
						for (Map.Entry<String, Object> entry : jsonObject
								.entrySet()) {

							if (entry.getValue() == null) {
								continue;
							}
							Class<?> cc = entry.getValue().getClass();
							if (cc == Integer.class) {
								intent.putExtra(entry.getKey(),
										((Integer) entry.getValue()).intValue());
								LogUtil.e("hy.result",
										"---------" + entry.getKey() + ":"
												+ ((Integer) entry.getValue()));
							} else if (cc == String.class) {
								intent.putExtra(entry.getKey(),
										((String) entry.getValue()));
								LogUtil.e("hy.result",
										"---------" + entry.getKey() + ":"
												+ ((String) entry.getValue()));
							} else if (cc == BigDecimal.class) {
								intent.putExtra(entry.getKey(),
										((BigDecimal) entry.getValue())
												.doubleValue());
								LogUtil.e(
										"hy.result",
										"---------" + entry.getKey() + ":"
												+ ((BigDecimal) entry
														.getValue()));
							} else if (cc == Boolean.class) {
								intent.putExtra(entry.getKey(),
										((Boolean) entry.getValue()));
								LogUtil.e(
										"hy.result",
										"---------" + entry.getKey() + ":"
												+ ((Boolean) entry.getValue()));
							} else {
								intent.putExtra(entry.getKey(), entry.getValue()
										.toString());
								LogUtil.e("hy.result",
										"---------" + entry.getKey() + ":"
												+ (entry.getValue()));
							}
						}

						// The whole object also goes in as one JSON string, so the caller can read
						// it without rebuilding it from the single extras.
						intent.putExtra(BUNDLE_HY_DATA_KEY,
								jsonObject.toJSONString());
						LogUtil.e("hy.result", "---------" + BUNDLE_HY_DATA_KEY
								+ ":" + jsonObject.toJSONString());
					}

					// RESULT_OK only when data was given; a null object gives RESULT_CANCELED with
					// an empty intent.
					setResult(jsonObject == null ? Activity.RESULT_CANCELED
							: Activity.RESULT_OK, intent);
					exitAnimate = currentHyView2.getExitAnimate();
				}
				finish();
				// Must follow finish(); an enter animation of 0 means the revealed screen does not
				// animate.
				this.overridePendingTransition(0, exitAnimate);
			} else {
				this.targetClosed(jsonObject);
			}
		}
	}

	/**
	 * Tells the now-current page that the page above it closed, then hands it the data, which may
	 * be null.
	 */
	private void targetClosed(JSONObject jsonObject) {
		HyView currentHyView2 = helper.getCurrentHyView();
		if (null != currentHyView2) {
			currentHyView2.sendTo(currentHyView2.getHyLoadingView()
					.getHyIWebView(), "webview.targetClosed", null);
			currentHyView2.sendTo(currentHyView2.getHyLoadingView()
					.getHyIWebView(), "webview.onReceiveData", jsonObject);
		}
	}

	/**
	 * Builds the first page from a scheme URL; animation is off because there is no page to slide
	 * over.
	 */
	private void openFromActivity(String schemeUrl) {
		HyView hawkeyeView = new HyView(this);
		HyWebViewInfo webViewInfo = hawkeyeView.getWebViewInfo();
		WebViewAttributeParseUtil.parseHyScheme(webViewInfo, schemeUrl);
		hawkeyeView.parseWebViewInfo();
		helper.setAnimationable(false);
		int mShortAnimationDuration = this.getResources().getInteger(
				android.R.integer.config_mediumAnimTime);
		helper.add(hawkeyeView);
		listenerHybridid = ListenerQpUtil.loadUrl(webViewInfo.getUrl(),
				handler, hawkeyeView, mShortAnimationDuration);
		// Only the first page sets the activity's orientation.
		handlerScreenOrientation(webViewInfo);
	}

	/**
	 * Opens a page from a JSON string, or hands it to a new activity when its orientation differs
	 * from the current page's. A parse or lookup failure is printed and the page opens here, with
	 * animation.
	 */
	public void openFromApi(String jsonStr) {
		try {
			JSONObject jsonObject = JSON.parseObject(jsonStr);
			boolean startNew = isNeedOpenNewActivity(jsonObject);
			if (startNew) {
				startNewActivity(jsonObject);
				return;// 方向不一致，直接打开新页面
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		HyView hawkeyeView = new HyView(this);
		HyWebViewInfo webViewInfo = hawkeyeView.getWebViewInfo();
		WebViewAttributeParseUtil.parseWebViewAttributeJson(webViewInfo,
				jsonStr);
		hawkeyeView.parseWebViewInfo();
		helper.setAnimationable(true);
		int mShortAnimationDuration = this.getResources().getInteger(
				android.R.integer.config_mediumAnimTime);
		helper.add(hawkeyeView);
		listenerHybridid = ListenerQpUtil.loadUrl(webViewInfo.getUrl(),
				handler, hawkeyeView, mShortAnimationDuration);
	}

	private void startNewActivity(JSONObject jsonObject)
			throws UnsupportedEncodingException {
		// The url is removed first so it is not appended twice. Example: {"url":"u","type":"t"}
		// gives HY_SCHEME + "u&type=t"; values go in as getString returns them.
		String url = jsonObject.getString("url");
		jsonObject.remove("url");
		StringBuilder builder = new StringBuilder(HY_SCHEME);
		builder.append(url);
		for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=")
					.append(jsonObject.getString(entry.getKey()));
		}
		SchemeDispatcherControler.getInstance().getHySchemeDispatcher()
				.sendSchemeForResult(this, builder.toString(), DEFAULT_REQUEST_CODE);
	}

	private boolean isNeedOpenNewActivity(JSONObject jsonObject) {
		int aa = getOrientation(jsonObject.getString("type"),
				jsonObject.getString("orientation"));
		HyView currentHyView = helper.getCurrentHyView();
		int vv = getOrientation(currentHyView.getWebViewInfo());
		return (vv != aa);
	}

	private void handlerScreenOrientation(HyWebViewInfo webViewInfo) {
		int orientation = getOrientation(webViewInfo);
		// Set only when different, so an already matching orientation is not requested again.
		if (getRequestedOrientation() != orientation) {
			setRequestedOrientation(orientation);
		}
	}

	private int getOrientation(HyWebViewInfo webViewInfo) {
		return getOrientation(webViewInfo.getNavibarType(),
				webViewInfo.getOrientation());
	}

	// 始终为竖屏
	private int getOrientation(String hyType, String orientation) {
		// Returns portrait whatever the arguments, so every page is portrait and any two results
		// compare equal.
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	private boolean isADBrowser(String hyType) {
		return HyWebViewInfo.isADBrowser(hyType);
	}

	@Override
	public void onBackPressed() {
		onBackPressed(true);
	}
	
	/**
	 * The handler may call back(), which runs goBack(null, useWebViewBack); a back press therefore
	 * returns no data, and on the last page finishes with RESULT_CANCELED. A current HyView must
	 * exist.
	 */
	public void onBackPressed(boolean useWebViewBack) {
		LogUtil.i("TEST", "onBackPressed");
		LogUtil.i("TEST",
				"onBackPressed time=" + System.currentTimeMillis());
		HyView currentHyView = helper.getCurrentHyView();
		backEventHandler.handle(currentHyView.getHyLoadingView().getHyIWebView(),
				new BackEventResult(this, useWebViewBack));
	}

	public ActivityItem getActivityItem() {
		return activityItem;
	}

	/**
	 * Pops helper down to the page named name, parses hyData when non-empty, and then reports the
	 * closing to the new current page.
	 */
	public void backTo(String name, String hyData) {
		helper.backTo(name);
		JSONObject jsonObject = null;
		if (!TextUtils.isEmpty(hyData)) {
			jsonObject = JSON.parseObject(hyData);
		}
		targetClosed(jsonObject);
	}

}
