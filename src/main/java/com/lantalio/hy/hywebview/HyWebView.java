/*
 * Hosts hybrid pages and carries the native side of their bridge. Page script calls reach the
 * Bridge object on a background thread and are posted to the main thread, where dispatch hands
 * them to the project delegate and the project's plugin manager, and respond completes requests
 * that requestTo started, matched by a random id. Page loads pass instance filters, then global
 * filters, and lifecycle events fan out to registered states, optional callbacks, the container
 * HyPRWebView and its base context. attach must run before the delegate, container and bridge
 * script take part; outgoing events go through the current bridge handler.
 */
package com.lantalio.hy.hywebview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.DefaultBridgeHandler;
import com.lantalio.hy.Project;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.base.IBaseContext;
import com.lantalio.hy.base.IBridgeHandler;
import com.lantalio.hy.callback.WebViewCallbacks;
import com.lantalio.hy.context.AbstractWebViewState;
import com.lantalio.hy.context.HyPage;
import com.lantalio.hy.context.IHyPageStatus;
import com.lantalio.hy.context.PluginHandler;
import com.lantalio.hy.delegate.IProjectDelegate;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.INativeResponse;
import com.lantalio.hy.plugin.PluginContext;
import com.lantalio.hy.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The web view of hybrid pages. Its bridge script calls window.HyNative.invoke(handlerName, id,
 * data) for a plugin and HyNative.respond(id, data) to answer a native request; answers and
 * events come back through the project's bridge handler.
 */
public class HyWebView extends WebView implements IHyWebViewInternal {

	public static final String BRIDGE_NAME = "HyNative";

	private final HyWebViewInfo hyWebViewInfo = new HyWebViewInfo();
	private final Set<IHyPageStatus> pageStatusSet = new LinkedHashSet<IHyPageStatus>();
	private final List<AbstractWebViewState> webViewStates = new ArrayList<AbstractWebViewState>();
	private final List<IFilter> filters = new ArrayList<IFilter>();
	/**
	 * Requests waiting for a page answer, keyed by answer id; an entry leaves when the page
	 * answers it, and an unanswered entry stays.
	 */
	private final Map<String, INativeResponse> nativeResponses = new HashMap<String, INativeResponse>();
	/**
	 * Main-thread handler that bridge calls are posted to from the thread the web view calls them
	 * on.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private Project project;
	private PluginHandler pluginHandler;
	private IBridgeHandler bridgeHandler = new DefaultBridgeHandler();
	private WebViewCallbacks webViewCallbacks;
	private IProjectDelegate projectDelegate;
	private HyPRWebView container;
	/**
	 * Script run after every finished page, set by attach; null or empty means none.
	 */
	private String bridgeScript;
	private boolean bridgeEnabled = true;
	/**
	 * Set by a webview.onBack call from the page and cleared on each page start.
	 */
	private boolean backIntercepted = false;

	public HyWebView(Context context) {
		super(context);
		init();
	}

	public HyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// The Bridge object is reachable in page script as window.HyNative.
		addJavascriptInterface(new Bridge(), BRIDGE_NAME);
		setWebViewClient(new HyWebViewClient());
		setWebChromeClient(new HyWebChromeClient());
	}

	/** Called by the page's bridge script, on a background thread. */
	final class Bridge {

		@JavascriptInterface
		public void invoke(final String handlerName, final String id, final String data) {
			// Posting keeps dispatch, plugin handling and listener state on the main thread, in
			// the order the page made the calls.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dispatch(handlerName, id, data);
				}
			});
		}

		@JavascriptInterface
		public void respond(final String id, final String data) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Removing before answering makes each id answer at most once; an unknown or
					// repeated id does nothing, and empty data answers with null.
					INativeResponse response = nativeResponses.remove(id);
					if (response != null) {
						JSONObject json;
						try {
							json = TextUtils.isEmpty(data) ? null : JSON.parseObject(data);
						} catch (RuntimeException e) {
							LogUtil.e("HyLog", "respond: unreadable data for " + id);
							return;
						}
						response.onResponse(json);
					}
				}
			});
		}
	}

	/** Hands one bridge call to the project's plugins. Calls before setProject are dropped. */
	public void dispatch(String handlerName, String id, String data) {
		// With the bridge switched off, calls are dropped before parsing.
		if (!bridgeEnabled) {
			return;
		}
		JSONObject json;
		try {
			// Empty data becomes null; data that does not parse as a JSON object is logged and the
			// call dropped.
			json = TextUtils.isEmpty(data) ? null : JSON.parseObject(data);
		} catch (RuntimeException e) {
			LogUtil.e("HyLog", "dispatch: unreadable data for " + handlerName);
			return;
		}
		if ("webview.onBack".equals(handlerName)) {
			// The page claims the back key unless it sends intercept false: no data or {} gives
			// true, {"intercept":false} gives false.
			backIntercepted = json == null || !Boolean.FALSE.equals(json.getBoolean("intercept"));
		}
		// The delegate hears the call once attach has set it and the container, whether or not a
		// project is set.
		if (projectDelegate != null && container != null) {
			PluginContext pluginContext = new PluginContext();
			pluginContext.id = id;
			pluginContext.handlerName = handlerName;
			pluginContext.data = json;
			pluginContext.hyView = this;
			projectDelegate.onEvent(handlerName, container, pluginContext, json);
		}
		// Plugins get the call only once a project is set.
		if (project != null) {
			project.getPluginManager().dispatch(new ContextParam(id, handlerName, json, this));
		}
	}

	/** Sends a request into the page; its answer reaches nativeResponse. */
	public void requestTo(String action, INativeResponse nativeResponse, JSONObject data) {
		// A clone keeps the caller's object free of the __responseId key; null data starts from an
		// empty object.
		JSONObject json = data == null ? new JSONObject() : data.clone();
		if (nativeResponse != null) {
			// A random UUID per request lets overlapping requests get their own answers. Call this
			// on the main thread, as respond uses the same map there.
			String id = UUID.randomUUID().toString();
			nativeResponses.put(id, nativeResponse);
			json.put("__responseId", id);
		}
		sendEvent(action, json);
	}

	@Override
	public void runJavascript(String script) {
		evaluateJavascript(script, null);
	}

	@Override
	public void sendEvent(String event, JSONObject data) {
		// How the event reaches the page depends on the bridge handler, DefaultBridgeHandler until
		// setBridgeHandler replaces it.
		bridgeHandler.sendEvent(this, event, data);
	}

	@Override
	public boolean isBackIntercepted() {
		return backIntercepted;
	}

	@Override
	public void setBackIntercepted(boolean intercepted) {
		this.backIntercepted = intercepted;
	}

	@Override
	public HyWebViewInfo getHyWebViewInfo() {
		return hyWebViewInfo;
	}

	@Override
	public Set<IHyPageStatus> getHyPageStatusSet() {
		return pageStatusSet;
	}

	@Override
	public void addHyPageStatus(IHyPageStatus pageStatus) {
		pageStatusSet.add(pageStatus);
	}

	@Override
	public void addWebViewState(AbstractWebViewState state) {
		webViewStates.add(state);
	}

	public void addFilter(IFilter filter) {
		filters.add(filter);
	}

	public void removeFilter(IFilter filter) {
		filters.remove(filter);
	}

	private List<IFilter> allFilters() {
		// A copy, so a filter that adds or removes filters during a loop does not disturb it; this
		// view's filters come before the global ones from ProjectManager.
		List<IFilter> list = new ArrayList<IFilter>(filters);
		list.addAll(ProjectManager.getInstance().getFilters());
		return list;
	}

	/**
	 * A pull-refresh web view without its own handler passes plugin actions to its host
	 * (IBaseContext.receiveMessage).
	 */
	@Override
	public PluginHandler getPluginHandler() {
		// Without its own handler, inside a container whose base context is set, a new forwarding
		// handler is made on each call; it passes receive to the base context and ignores activity
		// results. Otherwise the own handler, possibly null, is returned.
		if (pluginHandler == null && container != null && container.getBaseContext() != null) {
			final IBaseContext baseContext = container.getBaseContext();
			return new PluginHandler() {
				@Override
				public void receive(String action, Object msg) {
					baseContext.receiveMessage(action, msg);
				}

				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
				}
			};
		}
		return pluginHandler;
	}

	@Override
	public void setPluginHandler(PluginHandler pluginHandler) {
		this.pluginHandler = pluginHandler;
	}

	@Override
	public Project getProject() {
		return project;
	}

	@Override
	public void setProject(Project project) {
		this.project = project;
		// The hybrid id comes from the first project set; a later project does not replace an id
		// already present.
		if (project != null && TextUtils.isEmpty(hyWebViewInfo.getHybridId())) {
			hyWebViewInfo.setHybridId(project.getHybridId());
		}
	}

	@Override
	public void attach(IProjectDelegate projectDelegate, String bridgeScript, HyPRWebView container) {
		this.projectDelegate = projectDelegate;
		this.bridgeScript = bridgeScript;
		this.container = container;
		// container must not be null, as its project is read here.
		setProject(container.getProject());
	}

	@Override
	public void setMixedContentMode(int mode) {
		getSettings().setMixedContentMode(mode);
	}

	@Override
	public void onDestory() {
		pageStatusSet.clear();
		webViewStates.clear();
		destroy();
	}

	@Override
	public void setBridgeEnabled(boolean enabled) {
		this.bridgeEnabled = enabled;
	}

	@Override
	public void setBridgeHandler(IBridgeHandler handler) {
		this.bridgeHandler = handler;
	}

	@Override
	public void setCacheMode(int mode) {
		getSettings().setCacheMode(mode);
	}

	@Override
	public void setDebugable(boolean debugable) {
		// WebView.setWebContentsDebuggingEnabled is static, so this switches debugging for every
		// web view in the process, not just this one.
		WebView.setWebContentsDebuggingEnabled(debugable);
	}

	@Override
	public void setHyBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	@Override
	public void setUserAgent(String userAgent) {
		getSettings().setUserAgentString(userAgent);
	}

	public void appendUserAgent(String userAgent) {
		// Each call adds a space and the text to the current agent, so two calls with X end in X
		// X.
		getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + userAgent);
	}

	@Override
	public void setWebViewCallbacks(WebViewCallbacks callbacks) {
		this.webViewCallbacks = callbacks;
	}

	final class HyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The first filter that claims the URL stops the load; with none, the web view loads
			// it itself.
			for (IFilter filter : allFilters()) {
				if (filter.shouldOverrideUrlLoading(HyWebView.this, url)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// The URL's cookies are read once and passed to every filter; the first non-null
			// response is served instead of the network.
			String cookie = CookieManager.getInstance().getCookie(url);
			for (IFilter filter : allFilters()) {
				WebResourceResponse response = filter.shouldInterceptRequest(HyWebView.this, url, cookie);
				if (response != null) {
					return response;
				}
			}
			return null;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A new page starts without back interception until it asks again.
			backIntercepted = false;
			// States are called over a copy, so one may add states during its callback without
			// breaking the loop.
			for (AbstractWebViewState state : new ArrayList<AbstractWebViewState>(webViewStates)) {
				state.onPageStarted(HyWebView.this, url);
			}
			if (webViewCallbacks != null) {
				webViewCallbacks.onPageStarted(url);
			}
			// The container records the current URL, and its base context gets a HyPage with the
			// URL and the title known so far.
			if (container != null) {
				container.currentUrl = url;
				if (container.getBaseContext() != null) {
					container.getBaseContext().onPageStarted(new HyPage(url, getTitle()));
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The bridge script is injected after every finished load, before the states hear of
			// it, so each new document gets the bridge again.
			if (!TextUtils.isEmpty(bridgeScript)) {
				evaluateJavascript(bridgeScript, null);
			}
			for (AbstractWebViewState state : new ArrayList<AbstractWebViewState>(webViewStates)) {
				state.onPageStopped(HyWebView.this, url);
			}
			if (webViewCallbacks != null) {
				webViewCallbacks.onPageFinished(url);
			}
			if (container != null) {
				// A load that ended in an error keeps the container's failure view: hideLoading
				// runs only when the URL differs from the failedUrl set in onReceivedError.
				if (!url.equals(container.failedUrl)) {
					container.hideLoading();
				}
				if (container.getBaseContext() != null) {
					container.getBaseContext().onPageFinished(new HyPage(url, getTitle()));
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			LogUtil.e("HyLog", "onReceivedError " + errorCode + " " + description + " " + failingUrl);
			for (AbstractWebViewState state : new ArrayList<AbstractWebViewState>(webViewStates)) {
				state.onReceivedError(HyWebView.this, errorCode, description, failingUrl);
			}
			if (webViewCallbacks != null) {
				webViewCallbacks.onReceivedError(errorCode, description, failingUrl);
			}
			if (container != null) {
				// Remembering the failing URL lets onPageFinished tell the failed load apart from
				// a good one.
				container.failedUrl = failingUrl;
				container.setNetFailedViewVisibility(VISIBLE);
			}
		}
	}

	final class HyWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Title changes go only to the states, over a copy as with the other events.
			for (AbstractWebViewState state : new ArrayList<AbstractWebViewState>(webViewStates)) {
				state.onReceivedTitle(HyWebView.this, title);
			}
		}
	}
}
