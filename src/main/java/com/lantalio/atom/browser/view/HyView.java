/*
 * Hosts one hybrid page in a RelativeLayout with three children: a title bar area, a
 * loading-capable web view laid out below it, and a floating close button. It also serves as the
 * web view's PluginHandler, so actions raised by page scripts arrive in receive. There they can
 * refresh or swap the title view, open or go back between pages, or show and hide the header, and
 * results go back through the project bridge. After construction, parseWebViewInfo applies the
 * page configuration held in the web view's info object, and loadUrl then loads or posts its URL.
 * The lifecycle and activity-result calls are fanned out to the page status listeners that the web
 * view keeps.
 */
package com.lantalio.atom.browser.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.HyActivityManager;
import com.lantalio.atom.browser.HyWebBaseActivity;
import com.lantalio.atom.browser.base.R;
import com.lantalio.atom.browser.util.AnimationStatus;
import com.lantalio.atom.browser.util.AnimationTool;
import com.lantalio.atom.browser.util.BitmapHelper;
import com.lantalio.atom.browser.view.title.BrowserTitle;
import com.lantalio.atom.browser.view.title.CQTitleView;
import com.lantalio.atom.browser.view.title.ITitleView;
import com.lantalio.atom.browser.view.title.NormalTitleView;
import com.lantalio.atom.browser.view.title.ParseTitleView;
import com.lantalio.atom.browser.view.title.SegmentTitleView;
import com.lantalio.hy.Project;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.context.IHyPageStatus;
import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.context.LoadingViewPluginHandler;
import com.lantalio.hy.context.PluginHandler;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.hywebview.HyLoadingWebView;
import com.lantalio.hy.hywebview.HyWebViewInfo;
import com.lantalio.hy.plugin.INativeResponse;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.util.SendMessageUtil;
import com.lantalio.hy.util.TypefacesFactory;
import com.lantalio.hy.util.animation.HyAnimationUtil;

public class HyView extends RelativeLayout implements PluginHandler
{
    /**
     * Host activity, obtained in init by casting the constructor context; any other context type
     * fails with ClassCastException. Package listeners read this field and webView directly.
     */
    HyWebBaseActivity act;
    HyLoadingWebView webView;

    /*
     * 打开和关闭的动画
     */
    private int openAnimate;
    private int exitAnimate;

    /**
     * Holds the title view for every navibar type except transparent; the web view is placed BELOW
     * this container's id.
     */
    private RelativeLayout titleContainer;
    private TextView btnClose;
    /**
     * Full-size overlay used for transparent title bars, so the title floats over the page instead
     * of pushing it down. It is replaced each time setTitle installs a transparent title.
     */
    private FrameLayout transparentTitleLayout = null;
    /**
     * Current title view. It is read by the display actions, the option menu lookup and the
     * loading close-button logic, and it is replaced when a refresh switches title types.
     */
    private ITitleView iTitleView;

    //动画状态
    private AnimationStatus animationStatus = new AnimationStatus();

    /**
     * Gets every action in receive before HyView matches it.
     */
    private LoadingViewPluginHandler loadingViewPluginHandler = null;

    /**
     * Taken once in init from the web view. parseWebViewInfo, the getters and the response lookups
     * all read this same object.
     */
    private HyWebViewInfo webViewInfo = null;

    public HyView(Context context)
    {
        super(context);
        init(context);
    }

    public HyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public HyView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Children are added in order: title container, then web view, then close button. The button
     * is added last, so it draws on top of the web view at the top-left corner.
     */
    private void init(Context context)
    {
        HyAnimationUtil animationUtil = HyAnimationUtil.getInstance();
        this.openAnimate = animationUtil.slideInRight();
        this.exitAnimate = animationUtil.slideOutRight();
        this.act = (HyWebBaseActivity) context;


        //title
        this.titleContainer = new RelativeLayout(context);
        // This id must be set before the BELOW rule for the web view refers to it.
        titleContainer.setId(R.id.pub_hy_view_title);
        LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(titleContainer, layoutParamsTitle);

        //webview
        this.webView = new HyLoadingWebView(context);
        LayoutParams paramWebView = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramWebView.addRule(RelativeLayout.BELOW, titleContainer.getId());
        this.addView(webView, paramWebView);

        //回退按钮
        this.btnClose = new TextView(context);
        LayoutParams layoutParamsClose = new RelativeLayout.LayoutParams(BitmapHelper.dip2px(getContext(), 50),
                BitmapHelper.dip2px(getContext(), 50));
        Typeface tf = TypefacesFactory.getHyTtf(context.getApplicationContext());
        btnClose.setTypeface(tf);
        btnClose.setTextColor(context.getResources().getColor(R.color.atom_browser_titlebar_background_color));
        // A glyph drawn with the custom typeface set above. The button starts GONE, and setTitle
        // or the loading callbacks decide whether it shows.
        btnClose.setText("\uf07d");
        btnClose.setVisibility(View.GONE);
        btnClose.setGravity(Gravity.CENTER);
        btnClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        btnClose.getPaint().setFakeBoldText(true);
        btnClose.setOnClickListener(new CloseClickListener(this));
        this.addView(btnClose, layoutParamsClose);

        // Plugin actions from this web view's pages are routed to receive.
        webView.setPluginHandler(this);
        loadingViewPluginHandler = new LoadingViewPluginHandler(webView);
        // Sets the project manager's resource-intercept flag each time a HyView is built.
        ProjectManager.getInstance().isNeedResourceIntercept(true);

        webView.addWebViewState(new WebViewStateListener(this));

        // Adds URL override handling and local image interception for this web view.
        addFilter(new WebViewFilter(this));

        webViewInfo = webView.getHyIWebView().getHyWebViewInfo();

        webView.addLoadingStatusListener(new LoadingStatusListener(this));
        this.setOnClickListener(new BlankClickListener(this));
    }

    /**
     * Order matters here. The transparent navibar type must be decided before setTitle reads it,
     * and the title is built from the same info object.
     */
    public void parseWebViewInfo() {
        // loadview类型
        webView.setLoadviewType(webViewInfo.getLoadViewModule());

        // 插件项目
        Project project = ProjectManager.getInstance().getProject(webViewInfo.getHybridId());
        webView.setProject(project);

        webView.getILoadingViewController().setNotShowLoadButShowFail(!webViewInfo.isShowLoading());

        // 配置透明标题栏
        String url = webViewInfo.getUrl();
        // Any URL containing "type=tran" counts, so "type=transparent" also matches. For example
        // "page.html?type=tran" switches to the transparent overlay title.
        if (url.contains("type=tran")) {
            webViewInfo.setNavibarType("navibar-transparent");
        }

        // 标题栏
        setTitle(getITitleView(webViewInfo), webViewInfo);

        // 页面打开和关闭动画
        int[] animates = AnimationTool.getAnimate(webViewInfo.getAnimate());
        // The pair is indexed as open animation first, then exit animation; these replace the
        // slide defaults set in init.
        openAnimate = animates[0];
        exitAnimate = animates[1];

        // Default used when the mode is missing or not numeric. For example, "abc" or null makes
        // parseInt throw, which is caught, so 1 is applied; "0" applies 0.
        int mixedMode = 1;
        try {
            mixedMode = Integer.parseInt(webViewInfo.getMixedMode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setMixedContentMode(mixedMode);
    }

    public HyWebViewInfo getWebViewInfo()
    {
        return webViewInfo;
    }

    /**
     * The title view is placed only when it exists and is not GONE. In that case the close button
     * hides, because the title bar provides navigation. With no visible title, the close button is
     * shown so the page can still be left.
     */
    private void setTitle(ITitleView iTitleView, HyWebViewInfo webViewInfo)
    {
        String title = webViewInfo.getNavibarType();
        this.iTitleView = iTitleView;
        View titleView = this.iTitleView.getTitleView();
        if (titleView != null && (titleView.getVisibility() != View.GONE))
        {
            btnClose.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, BitmapHelper.dip2px(getContext(), 50));
            // For a transparent title, any previous overlay is removed first. The new FrameLayout
            // is added last, so it sits above the web view, and the title is attached at the top
            // of it.
            if ("navibar-transparent".equals(title)) {
                if (transparentTitleLayout != null) {
                    HyView.this.removeView(transparentTitleLayout);
                }
                transparentTitleLayout = new FrameLayout(act);
                RelativeLayout.LayoutParams transparentLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                HyView.this.addView(transparentTitleLayout, transparentLayoutParam);

                transparentTitleLayout.addView(titleView, layoutParamsTitle);
            } else {
                // Clearing the container keeps exactly one title in it when a refresh installs a
                // new title view.
                titleContainer.removeAllViews();
                titleContainer.addView(titleView, layoutParamsTitle);
            }
        } else
        {
            btnClose.setVisibility(View.VISIBLE);
        }
        // Pages that hide loading never show the close button, whatever the title state.
        if(!webViewInfo.isShowLoading()) btnClose.setVisibility(View.GONE);
    }

    private ITitleView getITitleView(HyWebViewInfo webViewInfo) {
        // Builds the title view from the page info; title button clicks are handled by
        // TitleClickListener.
        ITitleView titleView = new ParseTitleView(this).start(act, webViewInfo);
        titleView.setTitleListener(new TitleClickListener(this));
        return titleView;
    }

    public int getOpenAnimate() {
        return openAnimate;
    }

    public int getExitAnimate() {
        return exitAnimate;
    }

    public String getName() {
        return webViewInfo.getName();
    }

    public String getUrl() {
        return webViewInfo.getUrl();
    }

    /**
     * A method value of "1" posts the post data as the request body, using getBytes in the
     * platform default charset; null post data becomes an empty body. Any other value, including
     * empty, does a plain load.
     */
    public void loadUrl() {
        String method = webViewInfo.getMethod();
        if(!TextUtils.isEmpty(method) && method.equals("1")) {
            String data = webViewInfo.getPostData();
            data = data == null? "" : data;
            webView.postUrl(webViewInfo.getUrl(), data.getBytes());
        } else {
            webView.loadUrl(webViewInfo.getUrl());
        }
    }

    public HyLoadingWebView getHyLoadingView()
    {
        return webView;
    }

    public void addFilter(IFilter filter) {
        webView.addFilter(filter);
    }

    public void removeFilter(IFilter filter) {
        webView.removeFilter(filter);
    }


    /**
     * Each action is first passed to the loading handler and then matched below; unmatched actions
     * are ignored. Replies use the "id" from the message as the request id.
     */
    @Override
    public void receive(String action, Object msg) {

        if (loadingViewPluginHandler != null) {
            loadingViewPluginHandler.receive(action, msg);
        }

        // Both spellings are accepted. A message that is not a JSONObject is ignored.
        if ("navigation.refresh".equals(action) || "navigator.refresh".equals(action)) {
            //刷新Title
            if (msg != null && msg instanceof JSONObject)
                dispatchRefresh((JSONObject) msg);
        } else if ("webview.open".equals(action) || "webview.push".equals(action)) {
            //打开下一个webview
            if(msg != null && msg instanceof JSONObject) {
                // The whole message is serialized back to JSON and handed to the activity to open
                // the next page.
                act.openFromApi(((JSONObject)msg).toJSONString());
            }

        } else if (action.equals("webview.back")) {
            //回退相应的webview，并回传数据

            String name = null;
            // Reading errors are swallowed, so a malformed message falls back to a plain goBack
            // with whatever was read.
            JSONObject data = null;
            try {
                if(msg!=null && msg instanceof JSONObject) {
                    name = ((JSONObject)msg).getString("name");
                    data = ((JSONObject)msg).getJSONObject("data");
                }
            } catch (Exception e) {}

            // An empty name steps back one page with the data. Otherwise the manager goes back to
            // the page with that name, passing the data as a JSON string or "".
            if(TextUtils.isEmpty(name)) {
                act.goBack(data, false);
            } else {
                HyActivityManager.getInstance().backToWebViewByName(act, name, data == null ? "" : data.toJSONString());
            }


        } else if ("navigation.display".equals(action)) {
            // The message must be a JSONObject holding "id" and a nested "data" object with
            // "action" and optional "animate" and "time" keys.
            JSONObject data = (JSONObject) msg;
            String rid = data.getString("id");
            data = data.getJSONObject("data");
            if (data != null) {
                if (!data.containsKey("action")) {//--------------参数错误
                    responseError(rid, 10004, "参数错误", null);
                } else {
                    String action2 = data.getString("action");
                    String style = data.getString("animate");
                    if (TextUtils.isEmpty(style)) {
                        style = "none";
                    }
                    // The time is given in seconds and defaults to 0.4, which becomes 400 ms in
                    // the animation calls below; a null "time" keeps the default.
                    float totalTime = 0.4f;
                    if (data.containsKey("time")) {
                        Float temp = data.getFloat("time");
                        if (temp != null) {
                            totalTime = temp;
                        }
                    }
                    if (iTitleView == null || iTitleView.getTitleView() == null) {//----------没有Header
                        responseError(rid, -1, "没有Header", null);
                    } else {
                        View titleView = iTitleView.getTitleView();

                        //------------动画下，禁止连续调用----------------
                        if (animationStatus.getStatus().equals("willHide") || animationStatus.getStatus().equals("willShow")) {
                            // While the status is willShow or willHide, further display calls get
                            // error 10012 until the animation state changes.
                            responseError(rid, 10012, "进行中...", null);
                        } else {
                            // Show acts only on a GONE header. With style "none" or time 0 it
                            // switches at once and replies success. With "movetop" or
                            // "moveFromTop" it animates for time*1000 ms (for example 0.25 gives
                            // 250) and sends no reply from here. Any other style gets 10004.
                            if ("show".equals(action2)) {
                                if (titleView.getVisibility() == View.GONE) {
                                    if ("none".equals(style) || Float.compare(totalTime, 0.0F) == 0) {//-----------无动画，直接设置
                                        titleView.setVisibility(View.VISIBLE);
                                        responseSuccess(rid, null);
                                    } else if (("movetop".equals(style)) || ("moveFromTop".equals(style))) {//--------------动画展示，使用传递时间
                                        //--------------动画调用函数----------------    -------
                                        AnimationTool.showHeader(this, titleView, (int) (totalTime * 1000), rid, animationStatus);
                                    } else {//----------参数错误
                                        responseError(rid, 10004, "参数错误", null);
                                    }
                                } else {//------------原来的状态和需要的状态相同,可以直接回调
                                    // A header that is VISIBLE or INVISIBLE already counts as
                                    // shown, so the call succeeds without change.
                                    responseSuccess(rid, null);
                                }
                            } else if ("hide".equals(action2)) {
                                // Hide acts only on a VISIBLE header; an INVISIBLE or GONE header
                                // falls through to an immediate success reply.
                                if (titleView.getVisibility() == View.VISIBLE) {
                                    if ("none".equals(style) || Float.compare(totalTime, 0.0F) == 0) {//-----------无动画，直接设置
                                        titleView.setVisibility(View.GONE);
                                        responseSuccess(rid, null);
                                    } else if (("movetop".equals(style)) || ("moveFromTop".equals(style))) {//--------------动画展示，使用传递时间
                                        //--------------动画调用函数----------------    -------
                                        AnimationTool.hideHeader(this, titleView, (int) (totalTime * 1000), rid, animationStatus);
                                    } else {//----------参数错误
                                        responseError(rid, 10004, "参数错误", null);
                                    }
                                } else {//------------原来的状态和需要的状态相同,可以直接回调
                                    responseSuccess(rid, null);
                                }
                            } else {//--------------参数错误
                                responseError(rid, 10004, "参数错误", null);
                            }
                        }
                    }

                }
            } else {//-----------参数错误
                // A missing "data" object gets the same 10004 parameter error.
                responseError(rid, 10004, "参数错误", null);
            }
        }else if ("navigation.displayStatus".equals(action)) {
            // With no animation running, the state comes from the header's visibility; an
            // INVISIBLE header leaves the status null. Otherwise the animation state maps as
            // willShow to showing, show to showed, willHide to hiding and hide to hidden.
            JSONObject status = new JSONObject();
            String rid = ((JSONObject) msg).getString("id");
            String param = null;
            if (animationStatus.getStatus().equals("none")) {
                if (iTitleView == null) {
                    responseError(rid, -1, "没有Header", null);
                    return;
                }
                View titleView = iTitleView.getTitleView();
                if (titleView == null) {
                    responseError(rid, -1, "没有Header", null);
                    return;
                }
                if (titleView.getVisibility() == View.GONE) {
                    param = "hidden";
                } else if (titleView.getVisibility() == View.VISIBLE) {
                    param = "showed";
                }
            } else if (animationStatus.getStatus().equals("willShow")) {
                param = "showing";
            } else if (animationStatus.getStatus().equals("show")) {
                param = "showed";
            } else if (animationStatus.getStatus().equals("willHide")) {
                param = "hiding";
            } else if (animationStatus.getStatus().equals("hide")) {
                param = "hidden";
            }

            status.put("status", param);
            responseSuccess(rid, status);
        } else if ("showOptionMenu".equals(action)) {
            // Only BrowserTitle headers have this right-side button. INVISIBLE hides it but keeps
            // its layout space.
            View optionMenu = getOptionMenu();
            if (optionMenu != null) optionMenu.setVisibility(View.VISIBLE);
        } else if ("hideOptionMenu".equals(action)) {
            View optionMenu = getOptionMenu();
            if (optionMenu != null) optionMenu.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * There are three paths. A message without "data" goes to the classic title path. Data without
     * "title" refreshes the current title, first converting a classic title to a normal one. Data
     * with "title" picks a segment or normal title and either replaces the current one or
     * refreshes it in place.
     */
    private void dispatchRefresh(JSONObject data)
    {
        // Pages configured without a navibar ignore all refresh requests.
        if ("navibar-none".equals(webViewInfo.getNavibarType())) return;
        ITitleView _iTitleView = this.iTitleView;
        if (!data.containsKey("data")) {
            //没有data时，使用CQTitleView刷新
            dispatchRefresh2CQTitleView(data, _iTitleView);

        } else {
            JSONObject param = data.getJSONObject("data");
            if (!param.containsKey("title") && iTitleView != null) {
                // getName and getCanonicalName give the same string for top-level classes, so this
                // checks whether the current title is exactly CQTitleView.
                if (CQTitleView.class.getName().equals(_iTitleView.getClass().getCanonicalName())) {
                    //如果以前是classic类型的title，那么需要转化其他的type
                    refreshFailed(_iTitleView);

                    _iTitleView = new NormalTitleView();
                    _iTitleView.setTitleListener(new TitleClickListener(HyView.this));
                    _iTitleView.setParam(act, param, TypefacesFactory.getHyTtf(act.getApplicationContext()));
                    setTitle(_iTitleView, webViewInfo);
                }

                // The refresh receives the whole message, not just its "data" part.
                _iTitleView.refresh(data);

            } else {
                param = param.getJSONObject("title");
                if ("segment".equalsIgnoreCase(param.getString("style"))) {
                    _iTitleView = new SegmentTitleView();
                    JSONArray tabArray = param.getJSONArray("segments");
                    // Fewer than two segments aborts the refresh with an exception to the caller,
                    // after the local reference is put back to the current title. For example, one
                    // segment throws.
                    if (tabArray.size() < 2) {
                        _iTitleView = this.iTitleView;
                        throw(new RuntimeException("segment tab 不能少于两个"));
                    }
                } else {
                    _iTitleView = new NormalTitleView();
                }
                // A change of title class replaces the title view through setTitle. The same class
                // keeps the existing instance and refreshes it with the full message.
                if (!_iTitleView.getClass().getName().equals(this.iTitleView.getClass().getCanonicalName())) {
                    refreshFailed(this.iTitleView);

                    _iTitleView.setTitleListener(new TitleClickListener(HyView.this));
                    _iTitleView.setParam(act, param, TypefacesFactory.getHyTtf(act.getApplicationContext()));
                    setTitle(_iTitleView, webViewInfo);
                } else {
                    _iTitleView = this.iTitleView;
                    _iTitleView.refresh(data);
                }
            }
        }

    }

    /**
     * 检查refresh是否失败：原先的标题栏不显示时，恢复this.iTitleView并抛出异常
     * @param _iTitleView iTitleView
     */
    private void refreshFailed(ITitleView _iTitleView) {
        // The throw aborts the whole dispatchRefresh. A header hidden by a navigation.display call
        // is therefore never swapped or refreshed by later refresh actions.
        if (_iTitleView.getTitleView().getVisibility() == View.GONE) {
            this.iTitleView = _iTitleView;//需要设置一下
            //抛出异常
            throw(new RuntimeException());
        }
    }

    /**
     * Both branches run the hidden-header check first. A non-classic title is replaced by a new
     * CQTitleView and then refreshed; an existing classic title is only refreshed.
     */
    private void dispatchRefresh2CQTitleView(JSONObject data, ITitleView _iTitleView) {
        if (!(_iTitleView instanceof CQTitleView)) {
            //检查refresh是否失败
            refreshFailed(_iTitleView);

            ITitleView view = new CQTitleView(this);
            view.setTitleListener(new TitleClickListener(HyView.this));
            // This writes into the caller's message object, so the forced "classical-blue" type is
            // seen by the refresh call below as well.
            data.put("type", "classical-blue");
            view.setParam(act, data, TypefacesFactory.getHyTtf(act.getApplicationContext()));
            setTitle(view, webViewInfo);
            view.refresh(data);
        } else {
            //检查refresh是否失败
            refreshFailed(_iTitleView);

            _iTitleView.refresh(data);
        }
    }

    /**
     * Returns null when there is no title, its view is null, or the title is not a BrowserTitle,
     * so show/hide option menu requests do nothing in those cases.
     */
    private View getOptionMenu() {
        if (iTitleView != null) {
            View view = iTitleView.getTitleView();
            if (view != null && iTitleView instanceof BrowserTitle) {
                return view.findViewById(R.id.browser_right);
            }
        }
        return null;
    }

    public void onBeforeShow() {
        for (IHyPageStatus listener : webView.getHyIWebView().getHyPageStatusSet()) {
            listener.onBeforeShow();
        }
    }

    /**
     * onShow and onHide first send a message into the page, then notify the listeners; the
     * before-variants only notify the listeners.
     */
    public void onShow() {
        SendMessageUtil.sendShowMessage(webView.getHyIWebView());

        for (IHyPageStatus listener : webView.getHyIWebView().getHyPageStatusSet()) {
            listener.onShow();
        }
    }

    public void onBeforeHide() {
        for (IHyPageStatus listener : webView.getHyIWebView().getHyPageStatusSet()) {
            listener.onBeforeHide();
        }
    }

    public void onHide() {
        SendMessageUtil.sendHideMessage(webView.getHyIWebView());

        for (IHyPageStatus listener : webView.getHyIWebView().getHyPageStatusSet()) {
            listener.onHide();
        }

    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * Destruction runs 1500 ms later on the Looper of the calling thread. The no-argument Handler
     * constructor requires that thread to have a Looper.
     */
    public void onDestroy() {
        Handler handler = new Handler();
        handler.postDelayed(new DestroyWebViewTask(this), 1500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the lifecycle loops above, null entries in the listener set are skipped here.
        for(IHyPageStatus listener : webView.getHyIWebView().getHyPageStatusSet()) {
            if(listener != null) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The request and send methods delegate to the web view unchanged.
     */
    public void requestTo(IHyWebView source, String action, INativeResponse nativeResponse, JSONObject data) {
        webView.requestTo(source, action, nativeResponse, data);
    }

    public void sendTo(IHyWebView source, String action, JSONObject data) {
        webView.sendTo(source, action, data);
    }

    public void sendTo(IHyWebView source, String action, JSONObject data, String extra) {
        webView.sendTo(source, action, data, extra);
    }

    /**
     * The project is looked up by hybrid id on every call. If no project is found, the reply is
     * dropped without notice.
     */
    public void responseSuccess(String rid, JSONObject data) {
        Project project = ProjectManager.getInstance().getProject(webViewInfo.getHybridId());
        if (project != null)
            project.getBridge().response(webView.getHyIWebView(), rid, true, JSResponse.SUCCESS_CODE, "", data);
    }

    public void responseError(String rid, int resultCode, String errorMsg, JSONObject data) {
        Project project = ProjectManager.getInstance().getProject(webViewInfo.getHybridId());
        if (project != null)
            project.getBridge().response(webView.getHyIWebView(), rid, false, resultCode, errorMsg, data);
    }

    /**
     * loading状态变化时，标题栏不显示的页面切换回退按钮的显示与隐藏
     */
    final void hideLoadingBackBt() {
        // Hides the close button only when there is no visible title and the button is currently
        // showing. A null title field leaves it unchanged.
        if (iTitleView != null && (iTitleView.getTitleView() == null || iTitleView.getTitleView().getVisibility() == View.GONE) && btnClose.getVisibility() == View.VISIBLE) {
            btnClose.setVisibility(View.GONE);
        }
    }

    final void showLoadingBackBt() {
        // Shows the close button only when there is no visible title and the button is GONE. A
        // null title field leaves it unchanged.
        if (iTitleView != null && (iTitleView.getTitleView() == null || iTitleView.getTitleView().getVisibility() == View.GONE) && btnClose.getVisibility() == View.GONE) {
            btnClose.setVisibility(View.VISIBLE);
        }
    }
}
