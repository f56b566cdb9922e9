/*
 * Wraps a hybrid web view in a frame layout that adds a loading overlay, a network-failure panel
 * with a retry button, and back buttons that finish the host activity. In non-release builds with
 * debug config enabled, it also adds a draggable debug label. Construction inflates the layout,
 * uses the inner web view as webViewImpl, installs a bridge handler, reads the bridge script from
 * assets and registers plugins. setProject must then be called to attach the project delegate and
 * that script. Loading and back navigation go through webViewImpl and are ignored once destroy has
 * run, and events are forwarded to the project delegate only when one is set.
 */
package com.lantalio.hy.hywebview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lantalio.asm.dispatcher.QASMDispatcher;
import com.lantalio.env.GlobalEnv;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.hy.DefaultBridgeHandler;
import com.lantalio.hy.HyColors;
import com.lantalio.hy.HyConfig;
import com.lantalio.hy.HyIds;
import com.lantalio.hy.HyLayouts;
import com.lantalio.hy.HyProject;
import com.lantalio.hy.base.IBaseContext;
import com.lantalio.hy.base.IBridgeHandler;
import com.lantalio.hy.callback.WebViewCallback;
import com.lantalio.hy.callback.WebViewCallbacks;
import com.lantalio.hy.debug.DebugBridgeHandler;
import com.lantalio.hy.debug.DebugConfig;
import com.lantalio.hy.delegate.IProjectDelegate;
import com.lantalio.hy.monitor.PageMonitor;
import com.lantalio.hy.plugin.PluginContext;
import com.lantalio.hy.plugin.PluginRegistry;
import com.lantalio.hy.plugin.core.CorePlugin;
import com.lantalio.hy.plugin.debug.DebugPlugin;
import com.lantalio.hy.util.FontUtils;
import com.lantalio.hy.util.HyLog;
import com.lantalio.hy.util.LoadStats;
import com.lantalio.hy.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * webview view
 */

public class HyPRWebView extends FrameLayout implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

	/**
	 * Inner web view found in the inflated layout; initView also stores the same object as
	 * webViewImpl, so both names refer to one view.
	 */
	private HyWebView webView;

    public HyProject getProject() {
        return project;
    }

    private HyProject project;

    /**
     * Every load, navigation, bridge and setting call in this class goes through this interface
     * rather than through the webView field.
     */
    protected IHyWebViewInternal webViewImpl = null;
    protected final String bridgeScriptPath = "hybrid" + File.separator + "android-bridge@3e3991f53091b7fbe6f368d8f5d8fba0.js";
    /**
     * Filled once in initView by readAssetText and handed to attach in setProject; it is an empty
     * string when the asset could not be read.
     */
    private String bridgeScript = null;

	boolean loadingShown = true;
    boolean loadingEnabled = true;

    RelativeLayout loadingLayout;
    View netFailedView;
    TextView debugLabel;

    private WebViewCallbacks bridgeCallbacks;
    private IProjectDelegate projectDelegate = null;
    LoadingListener loadingListener = null;
    TextView backButton = null;

    TextView failBackButton = null;
    /**
     * Last non-javascript URL passed to loadUrl or loadUrlWithData; destroy reports it to
     * PageMonitor, and it is still null if nothing was loaded.
     */
    private String lastUrl = null;
    /**
     * Once true, loads and goBack are ignored, canGoBack returns false, and later destroy calls do
     * nothing.
     */
    private boolean destroyed = false;
    boolean hideLoadingOnRequest = false;
    /**
     * Set by hideFailBack; after that, setNetFailedViewVisibility stops changing the fail-screen
     * back button.
     */
    boolean failBackHidden = false;
    /**
     * Touch state shared by the debug label's listeners: the down point in parent coordinates, and
     * the finger's offset inside the label.
     */
    float touchDownX = 0;
    float touchDownY = 0;
    float touchOffsetX = 0;
    float touchOffsetY = 0;
    /**
     * Cleared by a long press on the debug label and set again by a click; the touch listener
     * moves the label only while it is true.
     */
    boolean draggable = true;

    Activity activity = null;

    String currentUrl;
    String failedUrl;
    private Button retryButton;

    android.os.Handler handler = new android.os.Handler();
    public HyPRWebView(Context context) {
        super(context);
        initView(context);
    }

    public HyPRWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HyPRWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Only called on Android 5.0(API level 21) and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyPRWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(final Context context) {
        // The context must be an Activity, because this cast throws ClassCastException otherwise;
        // the back buttons later finish that activity.
        activity = (Activity) context;
        inflate(context, HyLayouts.pub_hy_webview_layout, this);
        webView = (HyWebView) findViewById(HyIds.pub_hy_prview);

        this.setPullRefreshEnable(false);
        webViewImpl = webView;
        backButton = (TextView) findViewById(HyIds.pub_hy_loading_back);
        backButton.setTypeface(FontUtils.getTypeface(context.getApplicationContext(), "fonts/atom_browser-app.ttf"));
        backButton.setText("\uf07d");
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both back buttons notify the loading listener first and then finish the
                // activity, so the listener runs before teardown starts.
                if (loadingListener != null) {
                    loadingListener.onClick();
                }
                ((Activity) context).finish();
            }
        });
        failBackButton = (TextView) findViewById(HyIds.pub_hy_fail_back);
        failBackButton.setTypeface(FontUtils.getTypeface(context.getApplicationContext(), "fonts/atom_browser-app.ttf"));
        failBackButton.setText("\uf07d");
        failBackButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loadingListener != null) {
                    loadingListener.onClick();
                }
                ((Activity) context).finish();
            }
        });

        loadingLayout = (RelativeLayout) findViewById(HyIds.pub_hy_llLoading);
        loadingLayout.setAlpha(0.999999f);

        netFailedView = findViewById(HyIds.pub_hy_frameLayout);
        retryButton = (Button) findViewById(HyIds.pub_hy_btn_retry);
        // Retry clicks are routed through QOnClickListener to this class's onClick, which checks
        // for retryButton.
        retryButton.setOnClickListener(new QOnClickListener(this));

        this.setBridgeHandler(new HyPRBridgeHandler(this));

        // set debug mode
        HyConfig.getInstance();
		// Web view debugging is turned on whenever HyConfig reports a non-release build,
		// independent of DebugConfig.
		if (!HyConfig.isRelease()) {
			this.setDebugable(true);
		}

        webViewImpl.setMixedContentMode(HyConfig.getInstance().getMixedContentMode());//set mixed content mode

		// The script is read here but used only later, when setProject passes it to attach.
		this.bridgeScript = HyPRWebView.readAssetText(context, bridgeScriptPath);

        webViewImpl.setBridgeEnabled(true);
        this.bridgeCallbacks = new WebViewCallbacks();
        // Release builds, or builds with debug config disabled, get the plain
        // DefaultBridgeHandler; otherwise a DebugBridgeHandler wraps it.
        if (GlobalEnv.getInstance().isRelease() || !DebugConfig.isEnabled()) {
            this.setBridgeHandler(new DefaultBridgeHandler());
        } else {
            this.setBridgeHandler(new DebugBridgeHandler(new DefaultBridgeHandler()));
        }
        // CorePlugin is registered for every instance; DebugPlugin only under the same debug
        // condition as the debug handler.
        PluginRegistry.register(CorePlugin.class.getName());
        if (!GlobalEnv.getInstance().isRelease() && DebugConfig.isEnabled()) {
            // floating debug button, only in debug builds
            try {
                PluginRegistry.register(DebugPlugin.class.getName());

                debugLabel = new TextView(this.getContext());
                debugLabel.setText("Debug");
                debugLabel.setGravity(Gravity.CENTER);
                debugLabel.setTextColor(Color.WHITE);
                debugLabel.setAlpha(0.5f);
                debugLabel.setBackgroundColor(this.getResources().getColor(HyColors.pub_hy_tool_green));
                // A 60dp square placed 60dp from the left and top edges of this frame.
                LayoutParams btnParam = new LayoutParams(BitmapHelper.dip2px(60), BitmapHelper.dip2px(60));
                btnParam.leftMargin = BitmapHelper.dip2px(60);
                btnParam.topMargin = BitmapHelper.dip2px(60);
                this.addView(debugLabel, btnParam);
                debugLabel.setClickable(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                        }
                    });
                }
                debugLabel.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Ignores long presses from any other view, or when the label is no longer
						// attached.
						if (v != debugLabel || v == null || v.getParent() == null) {
							return false;
						}
						LayoutParams param = (LayoutParams) v.getLayoutParams();
						// Counts the long press only if the recorded down point lies inside the
						// label's bounds in parent coordinates; it then turns dragging off until
						// the next click.
						if (touchDownX < param.leftMargin
								|| touchDownY < (param.topMargin)
								|| touchDownX > (param.leftMargin + v
										.getWidth())
								|| touchDownY > (param.topMargin + v
										.getHeight())) {
							return false;
						}

						draggable = false;
						return true;
					}
                });
                debugLabel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        draggable = true;
                    }
                });
                debugLabel.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false without moving lets the click listener handle taps while
                        // dragging is off.
                        if (!draggable) {
                            return false;
                        }
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                // For example, with the label's left edge at 60 and a touch at
                                // x=10 inside it, touchDownX=70 and touchOffsetX=10; a move event
                                // at x=30 then sets leftMargin=30+60-10=80, keeping the finger
                                // 10px from the edge.
                                touchDownX = event.getX() + v.getLeft();
                                touchDownY = event.getY() + v.getTop();
                                touchOffsetX = event.getX();
                                touchOffsetY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:

                                LayoutParams param = (LayoutParams) v.getLayoutParams();
                                param.leftMargin = (int) (event.getX() + v.getLeft() - touchOffsetX);
                                param.topMargin = (int) (event.getY() + v.getTop() - touchOffsetY);
                                v.setLayoutParams(param);
                                break;
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        // Always returns false so the long-click and click listeners still receive
                        // the same gesture.
                        return false;
                    }
                });
            } catch (Throwable e) {
            }
        }
	}

	public final void hideFailBack() {
		failBackHidden = true;
	}
    
    /**
     * Sets both back buttons directly, ignoring the failBackHidden flag.
     */
    public void setLoadingBackButtonVisiBility(int state){
    	HyLog.debug("TEST", "setLoadingBackButtonVisiBility");
    	backButton.setVisibility(state);
    	failBackButton.setVisibility(state);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resize events reach the project delegate only after setProject has supplied one.
        if (this.projectDelegate != null) {
            this.projectDelegate.onEvent("webview.resize", this);
		}
        HyLog.debug("TEST", "onSizeChanged w="+w+"; h="+h);
    }

    /**
     * set project
     *
     * @param pj
     */
    public void setProject(HyProject pj) {
        // The project must be non-null; this view registers itself with the project before its
        // delegate and the bridge script are attached to the inner web view.
        this.project = pj;
        this.project.addWebView(this);
        this.projectDelegate = pj.getProjectDelegate();
        this.webViewImpl.attach(projectDelegate, bridgeScript, this);
    }

    private IBaseContext baseContext;

    public void setIBaseContext(IBaseContext baseContext) {
        this.baseContext = baseContext;
    }
  public IBaseContext getBaseContext(){
	  return baseContext;
  }

    private String initData;

    public String getInitData() {
        return initData;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    /**
     * loading click listener
     *
     */
    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * user agent
     *
     * @param userAgent
     */
    public void setUserAgent(String userAgent) {
        this.webViewImpl.setUserAgent(userAgent);
    }

    public void setIsRequestHideLoading(boolean isHideLoading) {
        this.hideLoadingOnRequest = isHideLoading;
    }

    /**
     * @param mixedContentMode
     */
    public void setMixedContentMode(int mixedContentMode) {
        webViewImpl.setMixedContentMode(mixedContentMode);
    }

    /**
     * Hides the network-failure panel together with the loading overlay, while showLoading changes
     * only the overlay.
     */
    public void hideLoading() {
        this.loadingShown = false;
        loadingLayout.setVisibility(View.GONE);
        netFailedView.setVisibility(View.GONE);
    }

	public final void showLoading() {
		loadingShown = true;
		loadingLayout.setVisibility(View.VISIBLE);
    }

    public void setNetFailedViewVisibility(int visibility) {
        netFailedView.setVisibility(visibility);
		if (!failBackHidden) {
			failBackButton.setVisibility(visibility);
		}
    }

    /**
     * Changes only the loadingShown flag; no visibility is touched.
     */
    public void setCustomViewFlag(boolean flag) {
        this.loadingShown = flag;
    }

    public void setHyBackgroundColor(int color) {
        webViewImpl.setHyBackgroundColor(color);
        // Applied to both the inner web view and this frame, so neither shows a different color
        // around the page.
        this.setBackgroundColor(color);
    }

    /**
     * Joins the asset's lines, adding a newline after each one. On any error it logs and returns
     * what was read so far, possibly an empty string. The reader is closed in every case.
     */
    protected static String readAssetText(Context context, String path) {
        StringBuilder buf = new StringBuilder();
        BufferedReader in = null;
        try {
            AssetManager assets = context.getResources().getAssets();
            InputStreamReader isr = new InputStreamReader(assets.open(path));
            in = new BufferedReader(isr);
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str).append("\n");
            }
        } catch (Exception e) {
            HyLog.error("TEST", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

        return buf.toString();
    }

    public void loadUrl(String url) {
        if (!destroyed) {
            if (webViewImpl != null) {
                // Script URLs are passed through without updating lastUrl, the page monitor or
                // load statistics.
                if (!url.startsWith("javascript")) {
                    lastUrl = url;
                    try {
                        // A page-monitor failure is logged and does not stop the load.
                        PageMonitor.getInstance().onPageLoad(url);
					} catch (Throwable e) {
						HyLog.error("TEST", e.getMessage());
					}
					LoadStats.onLoadStart();
				}
                this.webViewImpl.loadUrl(url);
			}
        }
    }

    public IHyWebView getWebView() {
        return this.webViewImpl;
    }

    @Deprecated
    public final IHyWebView getWebViewRaw() {
        return this.webViewImpl;
    }

    public void loadUrlWithData(String url, byte[] data) {
        if (!destroyed) {
            if (webViewImpl != null) {
                if (!url.startsWith("javascript")) {
                    lastUrl = url;
                    try {
                        PageMonitor.getInstance().onPageLoad(url);
					} catch (Throwable e) {
						HyLog.error("TEST", e.getMessage());
					}
					LoadStats.onLoadStart();
				}
                // Same bookkeeping as loadUrl, but the page is requested by posting the given
                // bytes.
                this.webViewImpl.postUrl(url, data);
			}
        }
    }

    public void addBridgeCallback(WebViewCallback callback) {
        // The whole accumulated collection is set again after each addition, so earlier callbacks
        // stay registered.
        bridgeCallbacks.add(callback);
        this.webViewImpl.setWebViewCallbacks(bridgeCallbacks);
    }

    public void setDebugable(boolean debugable) {
        webViewImpl.setDebugable(debugable);
    }

    public boolean canGoBack() {
        return destroyed ? false : webViewImpl.canGoBack();
    }

    public void goBack() {
        if (!destroyed) {
            webViewImpl.goBack();
		}
	}

    @Override
    public void setLayerType(int layerType, Paint paint) {
		// Forwards only to the inner web view; this frame's own layer type is left unchanged.
		this.webViewImpl.setLayerType(layerType, paint);
    }

    public void setCacheMode(int pMode) {
        this.webViewImpl.setCacheMode(pMode);
    }

    public void destroy() {
        if (!destroyed) {
            // The flag is set first, so load or back calls made during teardown are already
            // ignored.
            destroyed = true;
            
            try {
    			PageMonitor.getInstance().onPageClose(lastUrl);
    		} catch (Throwable e) {
    			HyLog.error("TEST", e.getMessage());
    		}
		if (project != null) {
		    project.removeWebView(this);
		}
            // Child views are removed before the inner web view is destroyed.
            removeAllViews();
            this.webViewImpl.destroy();
        }
    }

    public void setBridgeHandler(IBridgeHandler handler) {
        this.webViewImpl.setBridgeHandler(handler);
    }

    /**
     * Reads the URL from the inner web view, not from the currentUrl field.
     */
    public String getCurrentUrl() {
        return this.webViewImpl.getUrl();
    }

    /**
     * Does nothing until setProject has provided a delegate.
     */
    public void forwardEvent(String event, HyPRWebView webView, PluginContext pluginContext, JSONObject bridge) {
        if (this.projectDelegate == null) {
            return;
		}
        this.projectDelegate.onEvent(event, webView, pluginContext, bridge);
    }

    /**
     * Sends an event into the page, and on to the project delegate.
     */
    public void sendEvent(HyPRWebView webView, String event, JSONObject object) {
        // The page event goes to the given view's inner web view, but forwarding uses this view's
        // project delegate.
        webView.webViewImpl.sendEvent(event, object);
        forwardEvent(webView, event, object);
    }

    public void forwardEvent(HyPRWebView webView, String event, JSONObject object) {
        if (this.projectDelegate == null) {
            return;
		}
        this.projectDelegate.sendEvent(webView, event, object);
    }

    public void forwardEvent(HyPRWebView webView, String event, String object) {
        if (this.projectDelegate == null) {
            return;
		}
        this.projectDelegate.sendEvent(webView, event, object);
    }

	@Override
	public void onClick(View v) {
		QASMDispatcher.dispatchVirtualMethod(this, v,
				"android.view.View$OnClickListener|onClick|[android.view.View]|void|1");
		// A retry does nothing when the network is unavailable. Otherwise it swaps the failure
		// panel for the loading overlay and loads again.
		if (v == retryButton) {
            if (NetworkUtils.isNetworkAvailable(v.getContext())) {
				loadingLayout.setVisibility(View.VISIBLE);
				netFailedView.setVisibility(View.GONE);

                // When currentUrl is empty or matches failedUrl, the web view's own URL is loaded
                // again; otherwise the page is reloaded.
                if (TextUtils.isEmpty(currentUrl) || currentUrl.equalsIgnoreCase(failedUrl)) {
					webViewImpl.loadUrl(webViewImpl.getUrl());
				} else {
					this.webViewImpl.reload();
				}
			}
		}

	}

    public void setPullRefreshEnable(boolean enable) {
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh reloads the current page.
        webViewImpl.reload();
	}
}
