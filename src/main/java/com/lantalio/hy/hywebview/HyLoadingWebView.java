/*
 * Stacks a HyWebView and a covering loading view in one frame and forwards most calls straight to
 * the inner web view. A state registered at construction drives the cover: each page start shows
 * the spinner, an error switches to the failure text, and a finished page hides the cover unless
 * that load failed. LoadingStatus listeners hear each show and hide of the cover. The load view
 * type none or the not-show flag suppresses the spinner but never the failure text.
 */
package com.lantalio.hy.hywebview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.Project;
import com.lantalio.hy.context.AbstractWebViewState;
import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.context.PluginHandler;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.plugin.INativeResponse;
import com.lantalio.hy.view.loading.ILoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * A hybrid web view with its loading and failure view on top. The loading view shows from the
 * start of a load until the page has loaded; a failed load shows the failure view, tapping it
 * loads the page again.
 */
public class HyLoadingWebView extends FrameLayout {

	/** Told when the loading view shows and hides. */
	public interface LoadingStatus {
		void show();

		void hide();
	}

	private HyWebView webView;
	private LoadingView loadingView;
	/**
	 * Listeners are called in the order added; the code here has no way to remove one.
	 */
	private final List<LoadingStatus> loadingStatuses = new ArrayList<LoadingStatus>();
	private String loadviewType;

	public HyLoadingWebView(Context context) {
		super(context);
		init(context);
	}

	public HyLoadingWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HyLoadingWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		webView = new HyWebView(context);
		addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		loadingView = new LoadingView(context);
		// Added after the web view, so the frame draws it on top and it covers the page while
		// visible.
		addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.addWebViewState(new AbstractWebViewState() {
			// When an error arrives before the page finishes, this flag keeps the finishing load
			// from hiding the failure view; each page start resets it.
			private boolean failed;

			@Override
			public void onPageStarted(IHyWebView view, String url) {
				failed = false;
				loadingView.setLoadingState();
			}

			@Override
			public void onPageStopped(IHyWebView view, String url) {
				if (!failed) {
					loadingView.hideLoading();
				}
			}

			@Override
			public void onReceivedError(IHyWebView view, int errorCode, String description, String failingUrl) {
				failed = true;
				loadingView.setFailState();
			}
		});
	}

	/** The loading and failure view; "none" pages never show the loading state. */
	final class LoadingView extends FrameLayout implements ILoadingView {

		private final ProgressBar progressBar;
		private final TextView failText;
		private boolean notShowLoad;

		LoadingView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			// Clickable, so taps on the cover are consumed instead of reaching the page below.
			setClickable(true);
			progressBar = new ProgressBar(context);
			addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			failText = new TextView(context);
			failText.setText("网络不可用，点击重试");
			failText.setGravity(Gravity.CENTER);
			failText.setVisibility(GONE);
			failText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A reload starts a new load, which resets the failed flag and shows the
					// spinner again, subject to the checks in setLoadingState.
					webView.reload();
				}
			});
			addView(failText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		}

		@Override
		public void setLoadingState() {
			// With the not-show flag or load view type none, a page start hides the cover instead;
			// setFailState below checks neither, so failures still show.
			if (notShowLoad || "none".equals(loadviewType)) {
				hideLoading();
				return;
			}
			setVisibility(VISIBLE);
			progressBar.setVisibility(VISIBLE);
			failText.setVisibility(GONE);
			// Every call notifies, so repeated page starts report show repeatedly.
			for (LoadingStatus status : loadingStatuses) {
				status.show();
			}
		}

		@Override
		public void setFailState() {
			setVisibility(VISIBLE);
			progressBar.setVisibility(GONE);
			failText.setVisibility(VISIBLE);
			for (LoadingStatus status : loadingStatuses) {
				status.show();
			}
		}

		@Override
		public void hideLoading() {
			// A hide notifies only when the cover is not already gone, so two hides in a row
			// notify once. The cover starts visible, so the first hide notifies too.
			if (getVisibility() != GONE) {
				setVisibility(GONE);
				for (LoadingStatus status : loadingStatuses) {
					status.hide();
				}
			}
		}

		@Override
		public void setNotShowLoadButShowFail(boolean notShowLoad) {
			this.notShowLoad = notShowLoad;
		}
	}

	public IHyWebView getHyIWebView() {
		return webView;
	}

	public ILoadingView getILoadingViewController() {
		return loadingView;
	}

	/**
	 * Same object as getILoadingViewController.
	 */
	public ILoadingView getLoadingViewController() {
		return loadingView;
	}

	/**
	 * Only the value none is checked: it suppresses the spinner on later page starts.
	 */
	public void setLoadviewType(String loadviewType) {
		this.loadviewType = loadviewType;
	}

	public void setProject(Project project) {
		webView.setProject(project);
	}

	public void setPluginHandler(PluginHandler pluginHandler) {
		webView.setPluginHandler(pluginHandler);
	}

	public void addWebViewState(AbstractWebViewState state) {
		webView.addWebViewState(state);
	}

	public void addFilter(IFilter filter) {
		webView.addFilter(filter);
	}

	public void removeFilter(IFilter filter) {
		webView.removeFilter(filter);
	}

	public void addLoadingStatusListener(LoadingStatus status) {
		loadingStatuses.add(status);
	}

	public void setMixedContentMode(int mode) {
		webView.setMixedContentMode(mode);
	}

	public void appendUserAgent(String userAgent) {
		webView.appendUserAgent(userAgent);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public void postUrl(String url, byte[] data) {
		webView.postUrl(url, data);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	public String getTitle() {
		return webView.getTitle();
	}

	public String getUrl() {
		return webView.getUrl();
	}

	public void onDestory() {
		removeView(webView);
		webView.onDestory();
	}

	/** A native request into the page; the page's answer reaches nativeResponse. */
	public void requestTo(IHyWebView source, String action, INativeResponse nativeResponse, JSONObject data) {
		// The inner web view clones data, tags it with an answer id when nativeResponse is given,
		// and sends it as the event named action.
		webView.requestTo(action, nativeResponse, data);
	}

	public void sendTo(IHyWebView source, String action, JSONObject data) {
		webView.sendEvent(action, data);
	}

	public void sendTo(IHyWebView source, String action, JSONObject data, String extra) {
		// Works on a clone so the caller's object does not gain the extra key; null data gives an
		// object holding only extra, and an existing extra value is overwritten.
		JSONObject json = data == null ? new JSONObject() : data.clone();
		json.put("extra", extra);
		webView.sendEvent(action, json);
	}
}
