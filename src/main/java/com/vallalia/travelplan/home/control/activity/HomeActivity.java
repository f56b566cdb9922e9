/*
 * Hosts the app's five bottom tabs. One fragment per tab lives in the support FragmentManager
 * under its class's simple name, and the chosen one is shown while the rest are hidden in a single
 * transaction. selectTab is the one place that switches tabs: bar clicks, restored state, the
 * static switchTab helpers and many deep-link and push branches all go through it. The static
 * helpers reach the instance that onCreate registers with TravelApplication. onNewIntent, which
 * onCreate also calls with the launch intent, turns a deep-link route or a push type into the
 * matching screen and shows a loading mask for a second. Static fields such as wheelView,
 * hasPendingCity and initialTab carry state between calls and instances, and a welcome fragment
 * covers a fresh start until hideWelcomePage runs.
 */
package com.vallalia.travelplan.home.control.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.activity.CtBatchActivity;
import com.vallalia.travelplan.activity.IOctopusActivity;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.DtFlightCheapDetailActivity;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.helper.HomePushHelper;
import com.vallalia.travelplan.fragment.DcDiscoverFragment;
import com.vallalia.travelplan.fragment.DestMainFragment;
import com.vallalia.travelplan.fragment.GlHyCommunityFragment;
import com.vallalia.travelplan.fragment.GlHyCreateFragment;
import com.vallalia.travelplan.fragment.MiMainFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.fragment.WelcomeFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.model.bean.PushMsgBean;
import com.vallalia.travelplan.hy.HyEnvironment;
import com.vallalia.travelplan.login.activity.LrBindMobileActivity;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.ExploreActivityNavResult;
import com.vallalia.travelplan.myinfo.activity.MiInvActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.com.galhttprequest.HttpLogger;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestPoiActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SAAlbumDetailActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaPeripheryPoiActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SACityBean;
import com.vallalia.travelplan.scenicarea.util.InternalSpaceUtil;
import com.vallalia.travelplan.stats.EventTracker;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.DestSearchActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.DestSearchCallback;
import com.vallalia.travelplan.travelplan.delegate.dc.DestSearchTask;
import com.vallalia.travelplan.travelplan.model.bean.DestSearchResult;
import com.vallalia.travelplan.travelplan.view.PlanWheelView;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.UserAgentUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.DestMainHotelCouponDialog;
import com.vallalia.travelplan.view.HomeViewCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tab容器；
 *
 * <p/> 在Activity内切换各Tab对应的Fragment。
 *
 */
public class HomeActivity extends DtBaseActivity implements View.OnClickListener,
        DestSearchCallback, HomeViewCallback {
    /**
     * Bar entries injected from the layout; onCreate tags each with its HomeTab ordinal, and
     * onClick reads that tag back to pick the tab.
     */
    @ViewInject(R.id.hmTabDest) protected ViewGroup tabDest;

    @ViewInject(R.id.hmTabDiscover) protected ViewGroup tabDiscover;

    @ViewInject(R.id.hmTabCreate) protected ViewGroup tabCreate;

    @ViewInject(R.id.hmTabTouch) protected ViewGroup tabTouch;

    @ViewInject(R.id.hmTabMine) protected ViewGroup tabMine;

    /**
     * Static, so code with no reference to the activity can reach it through getWheelView;
     * onResume points it at the shown activity's wheel and onDestroy clears it only when it
     * belongs to the instance being destroyed.
     */
    @ViewInject(R.id.plan_result_wheel) public static PlanWheelView wheelView;

    // 日志TAG;
    private static final String logTag = HomeActivity.class.getSimpleName();

    // Tab序号到统计序号的映射；
    private int[] tabOrder = {0, 1, 3, 4, 2};

    // 目的地Fragment；
    protected DestMainFragment destFragment;

    // 进入应用首屏；
    protected WelcomeFragment welcomeFragment;

    // 发现Fragment;
    protected DcDiscoverFragment discoverFragment;

    // 创建Fragment；
    protected GlHyCreateFragment createFragment;

    // 社区Fragment；
    protected GlHyCommunityFragment communityFragment;

    // 我的Fragment;
    protected MiMainFragment mineFragment;

    // 当前所选择的TAB；
    public HomeTab currentTab;

    /**
     * Overlay shown by setLoadingVisible while a deep link or push is being handed off;
     * getMaskView exposes it statically.
     */
    @ViewInject(R.id.loadingMasker) protected ViewGroup loadingMask;

    /**
     * Set by startWithCity before it starts the activity; onResume then applies the
     * cityId/cityName extras, and setCityFromScheme clears it once the destination fragment has
     * taken the city.
     */
    public static boolean hasPendingCity = false;

    /**
     * Festival icon set applied in onCreate: 0 keeps the default icons, 1 and 2 swap them, and
     * updateNavPromotion skips its icon change when it is 1 or 2.
     */
    public static int initialTab = 0;

    /**
     * Starts the home screen with a fade; a null caller is ignored. launch and start below do
     * exactly the same.
     */
    public static void startHome(Activity context) {
        if (null != context) {
            context.startActivity(new Intent(context, HomeActivity.class));
            context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * The flag is raised before startActivity so it is already set when the started home reaches
     * onResume; the extras ride on the intent, and there a city id of 0 together with an empty
     * name is ignored.
     */
    public static void startWithCity(Activity context, int cityId, String cityName) {
        if (null != context) {
            hasPendingCity = true;
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("cityId", cityId);
            intent.putExtra("cityName", cityName);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * May return null before any home has resumed or after the owning home is destroyed.
     */
    public static PlanWheelView getWheelView() {
        return wheelView;
    }

    /** The tabs under the name the other screens use: the values of HomeTab. */
    public static final class TAB {
        public static final HomeTab DEST = HomeTab.DEST;
        public static final HomeTab DISCOVER = HomeTab.DISCOVER;
        public static final HomeTab CREATE = HomeTab.CREATE;
        public static final HomeTab TOUCH = HomeTab.TOUCH;
        public static final HomeTab MINE = HomeTab.MINE;

        /**
         * Delegates to HomeTab.values(), so the order and ordinals here and in HomeTab always
         * agree.
         */
        public static HomeTab[] values() {
            return HomeTab.values();
        }
    }

    // 推送的专辑待展示；
    public static boolean pushAlbumPending = false;

    // 用户是否切换过Tab；
    public static boolean tabSwitched = false;

    public static void launch(Activity context) {
        startHome(context);
    }

    public static void start(Activity context) {
        startHome(context);
    }

    // 启动页结束，显示首页；
    public final void navigateHome() {
        hideWelcomePage();
    }

    // 切换到运行中首页的Tab；
    public static void switchTab(int tab) {
        // Goes through the instance that onCreate registered with TravelApplication; with none
        // registered the call does nothing, and an index outside 0 to 4 is ignored by selectTab.
        HomeActivity home = TravelApplication.getInstance().getHomeActivity();
        if (home != null) {
            home.selectTab(tab);
        }
    }

    /**
     * setCurrentTab and switchToPage are plain aliases of switchTab and take the same tab ordinal.
     */
    public static void setCurrentTab(int tab) {
        switchTab(tab);
    }

    public static void switchToPage(int page) {
        switchTab(page);
    }

    // 首页的消息Handler（主线程）；
    public final Handler handler = new Handler();

    // 隐藏/显示底部Tab栏；
    public final void pHideNavigationBar(boolean hide) {
        ((View) tabDest.getParent()).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns null when no home is registered with TravelApplication.
     */
    public static View getMaskView() {
        HomeActivity home = TravelApplication.getInstance().getHomeActivity();
        return home == null ? null : home.loadingMask;
    }

    /**
     * Undoes the start-up state from onCreate: hides the welcome fragment and clears the
     * fullscreen system UI flag so the status bar comes back.
     */
    public final void hideWelcomePage() {
        pHideFragment(welcomeFragment);

        View view = getWindow().getDecorView();
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Replaces the top drawable of the four text tabs and the image of the create tab with a
     * festival set; ids other than 1 and 2 leave every icon untouched.
     */
    public final void applyFestivalIcons(int festivalId) {
        switch (festivalId) {
            case 0:
                break;
            case 1:
                // A failure, such as a view missing from a tab layout, is logged; icons set before
                // it stay changed and those after it keep their old look.
                try {
                    TextView destIcon = ((TextView) tabDest.findViewById(R.id.cmBarElement0));
                    destIcon.setCompoundDrawablesWithIntrinsicBounds(null, TravelApplication.getInstance().getResources().getDrawable(R.drawable.home_tab_dest_duanwu), null, null);

                    TextView discoverIcon = ((TextView) tabDiscover.findViewById(R.id.cmBarElement1));
                    discoverIcon.setCompoundDrawablesWithIntrinsicBounds(null, TravelApplication.getInstance().getResources().getDrawable(R.drawable.home_tab_discover_duanwu), null, null);

                    ImageView createIcon = (ImageView) tabCreate.findViewById(R.id.cmBarElement2Img);
                    createIcon.setImageResource(R.drawable.home_tab_create_new);

                    TextView miIcon = ((TextView) tabTouch.findViewById(R.id.cmBarElement3));
                    miIcon.setCompoundDrawablesWithIntrinsicBounds(null, TravelApplication.getInstance().getResources().getDrawable(R.drawable.home_tab_community_duanwu), null, null);

                    TextView profileIcon = ((TextView) tabMine.findViewById(R.id.cmBarElement4));
                    profileIcon.setCompoundDrawablesWithIntrinsicBounds(null, TravelApplication.getInstance().getResources().getDrawable(R.drawable.home_tab_mine_duanwu), null, null);
                } catch (Throwable e) {
                    Logger.logError(logTag, e.getMessage());
                }
                break;
            case 2:
                try {
                    TextView destIcon = ((TextView) tabDest.findViewById(R.id.cmBarElement0));
                    destIcon.setCompoundDrawablesWithIntrinsicBounds(null,
                            TravelApplication.getInstance().getResources().getDrawable(R.drawable.home_tab_dest_chunjie), null, null);
                    TextView discoverIcon = ((TextView) tabDiscover.findViewById(R.id.cmBarElement1));
                    discoverIcon.setCompoundDrawablesWithIntrinsicBounds(null,
                            TravelApplication.getInstance().getResources().getDrawable(R.drawable.home_tab_discover_chunjie), null, null);
                    ImageView createIcon = (ImageView) tabCreate.findViewById(R.id.cmBarElement2Img);
                    createIcon.setImageResource(R.drawable.home_tab_create_chunjie);
                    TextView miIcon = ((TextView) tabTouch.findViewById(R.id.cmBarElement3));
                    miIcon.setCompoundDrawablesWithIntrinsicBounds(null,
                            TravelApplication.getInstance().getResources().getDrawable(R.drawable.home_tab_community_chunjie), null, null);
                    TextView profileIcon = ((TextView) tabMine.findViewById(R.id.cmBarElement4));
                    profileIcon.setCompoundDrawablesWithIntrinsicBounds(null,
                            TravelApplication.getInstance().getResources().getDrawable(R.drawable.home_tab_mine_chunjie), null, null);
                } catch (Throwable e) {
                    Logger.logError(logTag, e.getMessage());
                }
                break;
        }
    }

    /**
     * Hands a URL to the create tab: loaded right away when that tab is showing, otherwise parked
     * with setPendingUrl; null or empty input, or a create fragment not yet made, is dropped.
     */
    public final void dispatchInput(String string) {
        if (createFragment != null && !TextUtils.isEmpty(string)) {
            if (HomeTab.CREATE == currentTab) {
                createFragment.loadUrl(string);
            } else {
                createFragment.setPendingUrl(string);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The id, when the returning screen supplies it, is what the payment result handlers below
        // receive.
        String jsResponseTag = null;
        if (data != null && data.hasExtra("jsResponseId")) {
            jsResponseTag = data.getStringExtra("jsResponseId");
        }

        // Each request code is routed to the fragment that expects it; codes not listed fall
        // through to the base activity.
        switch (requestCode) {
            // Code 1 goes only to the tab now showing, destination or discover; on any other tab
            // it is dropped.
            case 1:
                if (HomeTab.DEST == currentTab && destFragment != null) {
                    destFragment.onActivityResult(requestCode, resultCode, data);
                } else if (HomeTab.DISCOVER == currentTab && discoverFragment != null) {
                    discoverFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            // Codes 3, 12 and 121 always go to the destination fragment, whatever tab is showing,
            // as long as it exists.
            case 3:
                if (destFragment != null) {
                    destFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 12:
                if (destFragment != null) {
                    destFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 104:
                // The cashier's result carries no jsResponseId: the id the asking tab kept is used.
                if (TextUtils.isEmpty(jsResponseTag)) {
                    jsResponseTag = HomeTab.TOUCH == currentTab ? GlHyCommunityFragment.pendingResponseId : GlHyCreateFragment.pendingJsResponseId;
                }
                // Both web tabs get the result when they exist, each with the same id; with an
                // empty id neither is called.
                if (!TextUtils.isEmpty(jsResponseTag) && createFragment != null) {
                    GlHyCreateFragment.handleQpayResult(data, jsResponseTag);
                }

                if (!TextUtils.isEmpty(jsResponseTag) && communityFragment != null) {
                    GlHyCommunityFragment.handleQPayResult(data, jsResponseTag);
                }
                break;
            case 121:
                if (destFragment != null) {
                    destFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onCreate(savedInstanceState);

        // The translucent status flag is set before the content view is inflated, so the layout
        // extends under the status bar; the fitStatusBar spacer below then takes up that height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentViewWithoutWrap(R.layout.home_tabhost);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The spacer is resized to the real status bar height and shown only on KitKat and
            // later, the same versions that get the translucent flag.
            View view = findViewById(R.id.fitStatusBar);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = DeviceInfo.getStatusBarHeight(TravelApplication.getContext().getResources());
                view.setLayoutParams(layoutParams);
                view.setVisibility(View.VISIBLE);
            }
        }

        getApplicationContext();
        UserAgentUtils.init();

        // pushHelper is made once per instance; it is forwarded resume and destroy events later.
        if (pushHelper == null)
            pushHelper = new HomePushHelper(this);

        // Registers this instance so the static helpers such as switchTab and getMaskView reach
        // it.
        TravelApplication.getInstance().setHomeActivity(this);

        HomePushHelper.initialize();

        // 设置各个Tab的TAG；
        tabDest.setTag(HomeTab.DEST.ordinal());
        tabDiscover.setTag(HomeTab.DISCOVER.ordinal());
        tabCreate.setTag(HomeTab.CREATE.ordinal());
        tabTouch.setTag(HomeTab.TOUCH.ordinal());
        tabMine.setTag(HomeTab.MINE.ordinal());

        // 设置点击事件监听；
        tabDest.setOnClickListener(this);
        tabDiscover.setOnClickListener(this);
        tabCreate.setOnClickListener(this);

        // Long-press handlers on the create and community tabs are installed only outside
        // production.
        if (!HyEnvironment.getInstance().isProduction()) {
            tabCreate.setOnLongClickListener(new CreateTabLongClickListener(this));
            tabTouch.setOnLongClickListener(new TouchTabLongClickListener(this));
        }

        tabTouch.setOnClickListener(this);
        tabMine.setOnClickListener(this);

        // 应用节日图标；
        applyFestivalIcons(initialTab);

        // 重建页面；
        if (null != savedInstanceState) {
            // After recreation the FragmentManager already holds the tab fragments under their
            // class simple names, so the fields are rebound to those instances instead of making
            // new ones.
            welcomeFragment = (WelcomeFragment) getSupportFragmentManager().findFragmentByTag(
                    WelcomeFragment.class.getSimpleName());

            destFragment = (DestMainFragment) getSupportFragmentManager().findFragmentByTag(
                    DestMainFragment.class.getSimpleName());
            discoverFragment = (DcDiscoverFragment) getSupportFragmentManager().findFragmentByTag(
                    DcDiscoverFragment.class.getSimpleName());
            createFragment = (GlHyCreateFragment) getSupportFragmentManager().findFragmentByTag(
                    GlHyCreateFragment.class.getSimpleName());
            communityFragment = (GlHyCommunityFragment) getSupportFragmentManager()
                    .findFragmentByTag(GlHyCommunityFragment.class.getSimpleName());
            mineFragment = (MiMainFragment) getSupportFragmentManager().findFragmentByTag(
                    MiMainFragment.class.getSimpleName());

            // current_tab is written by onSaveInstanceState; a bundle without it restores the
            // destination tab.
            selectTab(savedInstanceState.getInt("current_tab", HomeTab.DEST.ordinal()));

            // A restored home never shows the welcome page again.
            hideWelcomePage();
        } else {
            // Fresh start: the welcome fragment is added over the tabs and the window goes
            // fullscreen until hideWelcomePage, reached through navigateHome, restores it.
            welcomeFragment = new WelcomeFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.homeWelcomePage, welcomeFragment,
                    WelcomeFragment.class.getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
            // The tab saved by onBackPressed is reopened; HomeTab.from turns an unknown saved
            // index into DEST.
            selectTab(HomeTab.from(DestCityHelper.getSavedTab()).ordinal());
            View view = getWindow().getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            pShowFragment(welcomeFragment);
        }

        wheelView.setOnClickListener(null);

        if ("release".equals("debug") || "release".equals("beta")) {
            com.jakewharton.rxbinding.view.RxView.clicks(findViewById(R.id.hmTabCreate)).compose(RxSchedulers.clickTransformer()).subscribe(new CreateTabClickAction(this), new CreateTabClickErrorAction(this));
        }

        // The launch intent goes through the same path as later intents, so a deep link or push
        // that cold-starts the app is handled here.
        onNewIntent(getIntent());

        // Failures in the helper's start-up hook are logged so they do not abort onCreate.
        if (pushHelper != null) {
            try {
                pushHelper.onHomeCreated();
            } catch (Throwable e) {
                Logger.logError(logTag, e.getMessage());
            }
        }

        // InitOnSubscribe runs on an IO thread, and its success and error actions are delivered on
        // the main thread.
        Observable.create(new InitOnSubscribe(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InitSuccessAction(this), new InitErrorAction(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // the shown home's wheel (an earlier home's is dropped at its destroy)
        wheelView = (PlanWheelView) findViewById(R.id.plan_result_wheel);
        // Refresh runs on every resume whenever the wheel view is found in this layout.
        if (wheelView != null) {
            wheelView.refresh();
        }

        // The badge depends on login state, so it is recomputed on every resume.
        updateNewCommentBadge();

        if (pushHelper != null) {
            pushHelper.onResume((Activity) this);
        }

        // A pending city is retried on each resume until setCityFromScheme succeeds, which needs
        // the destination fragment to exist; an id of 0 with an empty name is skipped and the flag
        // stays raised.
        if (hasPendingCity) {
            int pendingCityId = pGetIntExtra("cityId", 0);
            String pendingCityName = pGetStringExtra("cityName", null);
            if (pendingCityId > 0 || !TextUtils.isEmpty(pendingCityName)) {
                setCityFromScheme(pendingCityId, pendingCityName);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate to reselect the same tab after recreation.
        outState.putInt("current_tab", currentTab.ordinal());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);

        Bundle extras = intent.getExtras();

        // Deep link: the URI arrives as the web_uri extra.
        if (extras != null && extras.containsKey("web_uri")) {
            Uri webUri = extras.getParcelable("web_uri");
            try {
                int startIndex = webUri.toString().indexOf("//");
                int endIndex = webUri.toString().indexOf("?");
                endIndex = endIndex == -1 ? webUri.toString().length() : endIndex;
                String schemeType = webUri.toString().substring(startIndex + 2, endIndex);
                Intent newIntent = null;
                // bookType 0, 1 and 2 open the note reader and 3 opens the album screen; any other
                // value opens nothing, but the destination tab is still selected. A missing or
                // non-numeric id throws first and goes to the catch below.
                if ("plan".equals(schemeType)) {
                    String planId = webUri.getQueryParameter("id");
                    String bookType = webUri.getQueryParameter("bookType");
                    PlanItemBean planItem = new PlanItemBean();
                    planItem.setId(Integer.valueOf(planId));
                    planItem.setForceRequest(true);
                    if ("2".equals(bookType))
                        new NoteReaderLauncher().setPlan(planItem).setFrom("scheme").start(TravelApplication.getInstance());
                    else if ("3".equals(bookType))
                        TLAlbumMainActivity.from(this, planItem, false, "scheme");
                    else if ("0".equals(bookType) || "1".equals(bookType))
                        new NoteReaderLauncher().setPlan(planItem).setFrom("scheme").start(TravelApplication.getInstance());
                    selectTab(HomeTab.DEST.ordinal());
                } else if ("city".equals(schemeType)) {
                    String cityId = webUri.getQueryParameter("id");
                    String cityName = webUri.getQueryParameter("name");
                    try {
                        setCityFromScheme(Integer.valueOf(cityId), cityName);
                    } catch (Throwable e) {
                        Logger.logException(e);
                    }
                } else if ("country".equals(schemeType)) {
                    String countryId = webUri.getQueryParameter("id");
                    String countryName = webUri.getQueryParameter("name");
                    selectTab(HomeTab.DEST.ordinal());
                    DestCountryActivity.start(this, false,
                            countryName, Integer.valueOf(countryId), false,
                            "scheme", -1);
                } else if ("poi".equals(schemeType)) {
                    String poiId = webUri.getQueryParameter("id");
                    String apiFrom = webUri.getQueryParameter("from");
                    // poiFrom is fixed at 5 for this route, and the optional from parameter
                    // overrides apiFrom only when present.
                    PoiValue poiValue = new PoiValue(StringUtil.parseInt(poiId, 0));
                    poiValue.poiFrom = 5;
                    if (!TextUtils.isEmpty(apiFrom)) {
                        poiValue.apiFrom = apiFrom;
                    }
                    // The poi screen is started from the application context, then the destination
                    // tab is shown.
                    PoiMainFragment.from(TravelApplication.getInstance(), poiValue);
                    selectTab(HomeTab.DEST.ordinal());
                } else if ("album".equals(schemeType)) {
                    String mID = webUri.getQueryParameter("id");
                    String aType = webUri.getQueryParameter("type");
                    String dType = webUri.getQueryParameter("distType");
                    Intent intent2PoiAlbum = new Intent();
                    intent2PoiAlbum.putExtra("EXTRA_FROM", "scheme");
                    // Type 1 opens the best-path screen and types 2 or 3 the album detail by id;
                    // any other type opens the album detail by city, passing id as EXTRA_CITY_ID
                    // and distType as EXTRA_DISTTYPE, so for type 5 all of id, type and distType
                    // must be numeric.
                    if (Integer.valueOf(aType) == 1) {
                        intent2PoiAlbum.setClass(this, SaBestPathMainActivity.class);
                        intent2PoiAlbum.putExtra("EXTRA_ID", Integer.valueOf(mID));
                    } else if (Integer.valueOf(aType) == 2 || Integer.valueOf(aType) == 3) {
                        intent2PoiAlbum.setClass(this, SAAlbumDetailActivity.class);
                        intent2PoiAlbum.putExtra("EXTRA_ID", Integer.valueOf(mID));
                    } else {
                        intent2PoiAlbum.setClass(this, SAAlbumDetailActivity.class);
                        intent2PoiAlbum.putExtra("EXTRA_TYPE", 0);
                        intent2PoiAlbum.putExtra("EXTRA_DATATYPE", Integer.valueOf(aType));
                        intent2PoiAlbum.putExtra("EXTRA_CITY_ID", Integer.valueOf(mID));
                        intent2PoiAlbum.putExtra("EXTRA_DISTTYPE", Integer.valueOf(dType));
                    }
                    startActivity(intent2PoiAlbum);
                    selectTab(HomeTab.DEST.ordinal());
                } else if ("plan_search".equals(schemeType)) {
                    String keyword = webUri.getQueryParameter("keywords");
                    String paramType = webUri.getQueryParameter("type");
                    String month = webUri.getQueryParameter("month");
                    String day = webUri.getQueryParameter("day");

                    PushMsgBean pushBean = new PushMsgBean();
                    pushBean.setPushType(1);
                    pushBean.setKeyword(keyword);
                    pushBean.setParamType(paramType);
                    pushBean.setParamMonth(month);
                    pushBean.setParamDay(day);

                    if (pushHelper != null) {
                        HomePushHelper.handlePush(pushBean);
                    }
                    newIntent = new Intent(this, DestSearchActivity.class);
                    newIntent.putExtra("keywords", pushBean.getKeyword());
                    newIntent.putExtra("month", pushBean.getParamMonth());
                    newIntent.putExtra("day", pushBean.getParamDay());
                    newIntent.putExtra("from", "scheme");
                    startActivity(newIntent);
                } else if ("launch".equals(schemeType)) {
                    // Only launch type 1 does anything, passing the param value to the push
                    // helper; a missing type just selects the destination tab.
                    selectTab(HomeTab.DEST.ordinal());
                    String launchType = webUri.getQueryParameter("type");
                    if (!TextUtils.isEmpty(launchType)) {
                        switch (Integer.valueOf(launchType)) {
                            case 1:
                                String cityId = webUri.getQueryParameter("param");
                                pushHelper.launch(cityId);
                                break;
                        }
                    }
                } else if ("create".equals(schemeType)) {
                    // For a non-numeric type the catch selects the destination tab, so the create
                    // tab opens only for a missing or numeric type.
                    String createType = webUri.getQueryParameter("type");
                    if (!TextUtils.isEmpty(createType)) {
                        // 类型非数字时转入异常分支；
                        Integer.valueOf(createType).intValue();
                    }
                    selectTab(HomeTab.CREATE.ordinal());
                } else if ("inv".equals(schemeType)) {
                    newIntent = new Intent(this, MiInvActivity.class);
                    startActivity(newIntent);
                } else if ("login".equals(schemeType)) {
                    // The sign-in screen gets fromScheme and this class as to_activity in its
                    // bundle.
                    Bundle data = new Bundle();
                    data.putBoolean("fromScheme", true);
                    data.putSerializable("to_activity", HomeActivity.class);
                    LrSignInActivity.signIn(HomeActivity.this, data);
                } else if ("bind".equals(schemeType)) {
                    // The bind screen receives the session key of the current user.
                    String sessionToken = UserInfoManager.getInstance().getUser(TravelApplication.getInstance()).sessionKey;
                    LrBindMobileActivity.from(HomeActivity.this, sessionToken);
                } else if ("around".equals(schemeType)) {
                    // Opens the periphery screen for a numeric id; a bad id ends in the catch.
                    String mId = webUri.getQueryParameter("id");
                    SaPeripheryPoiActivity.start(HomeActivity.this, Integer.valueOf(mId), "scheme");
                } else if ("toplist".equals(schemeType)) {
                    // The top-list album opens only for a positive id with isAbroad exactly true
                    // or false; the destination tab is selected either way.
                    String id = webUri.getQueryParameter("id");
                    String isAbroad = webUri.getQueryParameter("isAbroad");

                    if (Integer.valueOf(id) > 0) {
                        PlanItemBean planItemBean = new PlanItemBean();
                        planItemBean.setId(Integer.valueOf(id));
                        if (isAbroad.equals("true") || isAbroad.equals("false")) {
                            TLAlbumMainActivity.from(this, planItemBean, Boolean.valueOf(isAbroad), "");
                        }
                    }
                    selectTab(HomeTab.DEST.ordinal());
                } else if ("comment".equals(schemeType)) {
                    CtBatchActivity.from(this);
                    selectTab(HomeTab.DEST.ordinal());
                } else if ("hy".equals(schemeType)) {
                    // Opens the url parameter in the hybrid container; with no url nothing opens
                    // and the tab does not change.
                    String hyurl = webUri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(hyurl)) {
                        HybridPageLauncher.open(this, "travel_gonglue", hyurl);
                    }
                } else if ("qunartravelaphone".equals(schemeType)) {
                    // Re-dispatches the nested scheme parameter as a plain ACTION_VIEW intent;
                    // without it nothing happens.
                    String postScheme = webUri.getQueryParameter("scheme");
                    if (!TextUtils.isEmpty(postScheme)) {
                        newIntent = new Intent();
                        newIntent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(postScheme);
                        newIntent.setData(uri);
                        startActivity(newIntent);
                    }
                } else if ("createNote".equals(schemeType)) {
                    // Runs only once LoginChecker reports a logged-in user; the event is tracked
                    // before IOctopusActivity is opened.
                    if (LoginChecker.ensureLogin(this)) {
                        EventTracker.track(getApplicationContext(), "1");
                        IOctopusActivity.newOctopusIssueInstance(this, -1);
                    }
                } else if ("hotellist".equals(schemeType)) {
                    String districtId = webUri.getQueryParameter("cityid");
                    String districtName = webUri.getQueryParameter("cityname");
                    String poiId = webUri.getQueryParameter("poiid");
                    String poiName = webUri.getQueryParameter("poiname");
                    String lat = webUri.getQueryParameter("poilat");
                    String lng = webUri.getQueryParameter("poilng");

                    // A non-numeric cityid or poiid throws here, and the catch selects the
                    // destination tab instead of opening the hotel list.
                    if (districtId != null && Integer.valueOf(districtId) > 0) {
                        Integer.valueOf(districtId).intValue();
                    }

                    if (poiId != null && Integer.valueOf(poiId) > 0) {
                        Integer.valueOf(poiId).intValue();
                    }

                    // Coordinates count only when positive: a poilat of 39.9 is kept, while -33.8
                    // or a missing value leaves 0.
                    double latitude = 0;
                    if (lat != null && Double.valueOf(lat) > 0) {
                        latitude = Double.valueOf(lat);
                    }


                    double longitude = 0;
                    if (lng != null && Double.valueOf(lng) > 0) {
                        longitude = Double.valueOf(lng);
                    }

                    // A poi name means a search around that point; otherwise the city list opens
                    // for cityname or, when that is empty, for the city name from DestCityHelper
                    // with a fixed fallback.
                    if (!TextUtils.isEmpty(poiName)) {
                        DtHotelListQFragment.startAroundSearch(this, districtName, poiName, latitude, longitude, false, null, -1);
                    } else {
                        DtHotelListQFragment.startWithCityNameForResult(this, TextUtils.isEmpty(districtName) ? DestCityHelper.getCityName(TravelApplication.getInstance(), "北京") : districtName, 0);
                    }
                    selectTab(HomeTab.DEST.ordinal());

                } else {
                    // Unknown routes fall back to the destination tab.
                    selectTab(HomeTab.DEST.ordinal());
                }
            } catch (Exception e) {
                // Any parse or launch error is logged and the user lands on the destination tab.
                HttpLogger.logError("handle url schema error", e);
                selectTab(HomeTab.DEST.ordinal());
            }
            // The mask is shown after every deep link, handled or not, and
            // SchemaLoadingHideRunnable is posted on the decor view one second later.
            setLoadingVisible(true);

            getWindow().getDecorView().postDelayed(new SchemaLoadingHideRunnable(this), 1000);

        }

        // Push payload: the serialized PushMsgBean stored under push.
        if (extras != null && extras.containsKey("push")) {
            PushMsgBean pushBean = (PushMsgBean) extras.getSerializable("push");
            if (pushBean != null) {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(pushBean.getId());
                TravelApplication application = TravelApplication.getInstance();
                // The push statistic is recorded only when the application instance exists; the
                // notification with the bean's id has already been cancelled above.
                String pushId = String.valueOf(pushBean.getPushType());
                if (null != application) {
                    StatisticsLogger.log(
                            5,
                            pushId,
                            1);
                }
                // The push type picks the target screen; types outside 1 to 10 open nothing,
                // though the mask below is still shown.
                switch (pushBean.getPushType()) {
                    case 1:
                        if (pushHelper != null) {
                            HomePushHelper.handlePush(pushBean);
                        }
                        // Same steps as the plan_search deep link, with from set to scheme even
                        // though this came from a push.
                        Intent searchIntent = new Intent(this, DestSearchActivity.class);
                        searchIntent.putExtra("keywords", pushBean.getKeyword());
                        searchIntent.putExtra("month", pushBean.getParamMonth());
                        searchIntent.putExtra("day", pushBean.getParamDay());
                        searchIntent.putExtra("from", "scheme");
                        startActivity(searchIntent);
                        break;
                    case 2:
                        // Logs the same statistic as tapping discover: ordinal 1 plus 1 gives 2,
                        // which equals tabOrder[1] + 1.
                        StatisticsLogger.log(1, String.valueOf(HomeTab.DISCOVER.ordinal() + 1), 1);
                        selectTab(HomeTab.DISCOVER.ordinal());
                        PlanItemBean planItem = new PlanItemBean();
                        planItem.setId(pushBean.getBookId());
                        planItem.setForceRequest(true);
                        new NoteReaderLauncher().setPlan(planItem).setFrom("push").start(TravelApplication.getInstance());
                        break;
                    case 3:
                        // The activity is its own DestSearchCallback: finishQuery receives the
                        // result and reads pendingKeywords, which is why that field is set before
                        // the search starts.
                        DestSearchTask dupSearchTask = new DestSearchTask(this, this);
                        pendingKeywords = pushBean.getKeyword();
                        dupSearchTask.search(pushBean.getKeyword());
                        break;
                    case 4:
                        // Types 4, 7 and 8 open web content: 4 in SaWebActivity with the bean URL,
                        // 7 in the hybrid container with the keyword field as its URL, 8 with the
                        // url field.
                        SaWebActivity.from(HomeActivity.this, pushBean.getUrl());
                        break;
                    case 5:
                        // Type 5 passes the bean's id, the same id used above to cancel the
                        // notification, as the periphery id.
                        SaPeripheryPoiActivity.start(HomeActivity.this, pushBean.getId(), "push");
                        break;
                    case 6:
                        // The start-way tag becomes push2 only when paramType is exactly true;
                        // null or anything else keeps push1.
                        String _startWayTag = "push1";
                        if (null != pushBean.paramType
                                && pushBean.paramType.equals("true")) {
                            _startWayTag = "push2";
                        }

                        DtFlightCheapDetailActivity.start(
                                this,
                                pushBean.getKeyword(),
                                _startWayTag);
                        break;
                    case 7:
                        HybridPageLauncher.open(this, "travel_gonglue", pushBean.getKeyword());
                        break;
                    case 8:
                        HybridPageLauncher.open(this, "travel_gonglue", pushBean.url);
                        break;
                    case 9:
                        // Type 9 opens the poi screen for bookId.
                        PoiMainFragment.from(HomeActivity.this, new PoiValue(pushBean.bookId));
                        break;
                    case 10:
                        // The push URL is replayed as a deep link through SchemaActivity, and the
                        // click is reported through HttpMethods on the API scheduler.
                        Intent schemeIntent = new Intent(HomeActivity.this, SchemaActivity.class);
                        schemeIntent.setData(Uri.parse(pushBean.url));
                        startActivity(schemeIntent);
                        HttpMethods.APP().postAppClick("scheme", pushBean.url, 0).compose(RxSchedulers.apiTransformer()).subscribe(new AppClickSubscriber(HomeActivity.this));
                        break;
                    default:

                        break;
                }
            }
            // As with deep links, the mask shows and PushLoadingHideRunnable is posted one second
            // later.
            setLoadingVisible(true);
            getWindow().getDecorView().postDelayed(new PushLoadingHideRunnable(this), 1000);
        }
        // The can_checkin extra sets a static flag on DestMainFragment and shows the destination
        // tab.
        if (extras != null && extras.containsKey("can_checkin")) {
            DestMainFragment.checkinPending = true;
            selectTab(HomeTab.DEST.ordinal());
        }
    }

    /**
     * Hands a city to the destination tab through the static DestMainFragment.pendingCity. When
     * that tab is already showing, no show happens, so onHiddenChanged(false) is called directly;
     * otherwise selectTab shows it. With no destination fragment yet nothing is stored and
     * hasPendingCity keeps its value, so onResume can retry.
     */
    private void setCityFromScheme(Integer cityId, String cityName) {
        if (destFragment != null) {
            DestMainFragment.pendingCity = new SACityBean();
            DestMainFragment.pendingCity.setId(cityId);
            DestMainFragment.pendingCity.setName(cityName);
            if (HomeTab.DEST == currentTab) {
                destFragment.onHiddenChanged(false);
            } else {
                selectTab(HomeTab.DEST.ordinal());
            }
            hasPendingCity = false;
        }
    }

    @Override
    public final void showConfirmDialog(String title, String msg, String posBtn,
            String negBtn, DialogInterface.OnClickListener posOnClick,
            DialogInterface.OnClickListener negOnClick) {
        // The dialog needs both a title and a message; if either is empty the call returns without
        // showing anything.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(msg))
            builder.setTitle(title).setMessage(msg);
        else
            return;

        // The positive button needs only text, the negative needs text and a listener; with posBtn
        // null, as for code 10024, only the negative button shows.
        if (!TextUtils.isEmpty(posBtn))
            builder.setPositiveButton(posBtn, posOnClick);
        if (!TextUtils.isEmpty(negBtn) && negOnClick != null)
            builder.setNegativeButton(negBtn, negOnClick);
        builder.show();
    }

    /**
     * Created in onCreate and forwarded the resume and destroy events of this activity.
     */
    protected HomePushHelper pushHelper;

    /**
     * Keywords of the last push-triggered search, stored before DestSearchTask runs and read by
     * finishQuery.
     */
    private String pendingKeywords;

    /**
     * Callback from DestSearchTask. Type 0 opens the search list, 1 and 2 the poi screen, 3 the
     * city on the destination tab and 4 the country screen; a null result or any other type does
     * nothing. The keywords used come from pendingKeywords, not from the keywords argument.
     */
    @Override
    public void finishQuery(DestSearchResult result, String keywords) {
        if (null != result) {
            switch (result.getResultType()) {
                case 0:
                    Intent intent = new Intent(this, DestSearchActivity.class);
                    intent.putExtra("keywords", pendingKeywords);
                    startActivity(intent);
                    break;
                case 1:
                case 2:
                    DestPoiActivity.start(this, pendingKeywords, result, "push", -1);
                    break;
                case 3:
                    try {
                        // A district id that is not numeric is logged and the city is not set.
                        setCityFromScheme(Integer.valueOf(result.getDistrict().getId()), result.getDistrict().getName());
                    } catch (Throwable e) {
                        Logger.logException(e);
                    }
                    break;
                case 4:
                    DestCountryActivity.start(this, false, pendingKeywords, result.getDistrict().getId(), false, "push", -1);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is told first, then the static wheel is released if it belongs to this
        // instance.
        if (pushHelper != null) {
            pushHelper.onDestroy();
        }
        if (wheelView != null && wheelView.getContext() == this) {
            wheelView = null;
        }
        super.onDestroy();
    }

    /**
     * Only ordinals 0 to 4 switch tabs; any other value leaves the bar, the fragments and
     * currentTab as they are. Bar selection, fragments and then currentTab are updated, in that
     * order.
     */
    public final void selectTab(int tag) {
        // 目的地；
        if (HomeTab.DEST.ordinal() == tag) {
            updateTabSelected(tabDest.getId());
            showTabFragments(HomeTab.DEST);
            currentTab = HomeTab.DEST;
        }
        // 发现栏；
        else if (HomeTab.DISCOVER.ordinal() == tag) {
            updateTabSelected(tabDiscover.getId());
            showTabFragments(HomeTab.DISCOVER);
            currentTab = HomeTab.DISCOVER;
        }
        // 创建；
        else if (HomeTab.CREATE.ordinal() == tag) {
            updateTabSelected(tabCreate.getId());
            showTabFragments(HomeTab.CREATE);
            currentTab = HomeTab.CREATE;
        }
        // 社区；
        else if (HomeTab.TOUCH.ordinal() == tag) {
            updateTabSelected(tabTouch.getId());
            showTabFragments(HomeTab.TOUCH);
            currentTab = HomeTab.TOUCH;
        }
        // 我的
        else if (HomeTab.MINE.ordinal() == tag) {
            updateTabSelected(tabMine.getId());
            showTabFragments(HomeTab.MINE);
            currentTab = HomeTab.MINE;
        }
    }

    // 更新Tab选中状态;
    private void updateTabSelected(int selectedId) {
        // Marks the bar view whose id matches and clears the others; an id from no tab clears all
        // five.
        tabDest.setSelected(selectedId == tabDest.getId());
        tabDiscover.setSelected(selectedId == tabDiscover.getId());
        tabCreate.setSelected(selectedId == tabCreate.getId());
        tabTouch.setSelected(selectedId == tabTouch.getId());
        tabMine.setSelected(selectedId == tabMine.getId());
    }

    // 显示所选Tab的Fragment（不存在则新建），隐藏其余；
    private void showTabFragments(HomeTab tab) {
        // Every branch looks up all five fragments by class simple name, rebinds the fields to
        // what the manager holds, hides the others and shows or creates the selected one. It all
        // goes in one transaction, committed with state loss allowed so a call after
        // onSaveInstanceState does not throw.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (tab) {
            case DEST:
                if (fragmentManager.findFragmentByTag(DestMainFragment.class.getSimpleName()) != null) {
                    destFragment = (DestMainFragment) fragmentManager.findFragmentByTag(DestMainFragment.class.getSimpleName());
                    fragmentTransaction.show(destFragment);
                } else {
                    // The coupon dialog is handed over only when the destination fragment is
                    // created here.
                    destFragment = new DestMainFragment();
                    destFragment.setHotelCouponDialog(couponDialog);
                    fragmentTransaction.add(R.id.tabContent, destFragment, DestMainFragment.class.getSimpleName());
                }
                if (fragmentManager.findFragmentByTag(DcDiscoverFragment.class.getSimpleName()) != null) {
                    discoverFragment = (DcDiscoverFragment) fragmentManager.findFragmentByTag(DcDiscoverFragment.class.getSimpleName());
                    fragmentTransaction.hide(discoverFragment);
                }
                if (fragmentManager.findFragmentByTag(GlHyCreateFragment.class.getSimpleName()) != null) {
                    createFragment = (GlHyCreateFragment) fragmentManager.findFragmentByTag(GlHyCreateFragment.class.getSimpleName());
                    fragmentTransaction.hide(createFragment);
                }
                if (fragmentManager.findFragmentByTag(GlHyCommunityFragment.class.getSimpleName()) != null) {
                    communityFragment = (GlHyCommunityFragment) fragmentManager.findFragmentByTag(GlHyCommunityFragment.class.getSimpleName());
                    fragmentTransaction.hide(communityFragment);
                }
                if (fragmentManager.findFragmentByTag(MiMainFragment.class.getSimpleName()) != null) {
                    mineFragment = (MiMainFragment) fragmentManager.findFragmentByTag(MiMainFragment.class.getSimpleName());
                    fragmentTransaction.hide(mineFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case DISCOVER:
                if (fragmentManager.findFragmentByTag(DestMainFragment.class.getSimpleName()) != null) {
                    destFragment = (DestMainFragment) fragmentManager.findFragmentByTag(DestMainFragment.class.getSimpleName());
                    fragmentTransaction.hide(destFragment);
                }
                if (fragmentManager.findFragmentByTag(DcDiscoverFragment.class.getSimpleName()) != null) {
                    discoverFragment = (DcDiscoverFragment) fragmentManager.findFragmentByTag(DcDiscoverFragment.class.getSimpleName());
                    fragmentTransaction.show(discoverFragment);
                } else {
                    discoverFragment = new DcDiscoverFragment();
                    fragmentTransaction.add(R.id.tabContent, discoverFragment, DcDiscoverFragment.class.getSimpleName());
                    fragmentTransaction.show(discoverFragment);
                }
                if (fragmentManager.findFragmentByTag(GlHyCreateFragment.class.getSimpleName()) != null) {
                    createFragment = (GlHyCreateFragment) fragmentManager.findFragmentByTag(GlHyCreateFragment.class.getSimpleName());
                    fragmentTransaction.hide(createFragment);
                }
                if (fragmentManager.findFragmentByTag(GlHyCommunityFragment.class.getSimpleName()) != null) {
                    communityFragment = (GlHyCommunityFragment) fragmentManager.findFragmentByTag(GlHyCommunityFragment.class.getSimpleName());
                    fragmentTransaction.hide(communityFragment);
                }
                if (fragmentManager.findFragmentByTag(MiMainFragment.class.getSimpleName()) != null) {
                    mineFragment = (MiMainFragment) fragmentManager.findFragmentByTag(MiMainFragment.class.getSimpleName());
                    fragmentTransaction.hide(mineFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case CREATE:
                if (fragmentManager.findFragmentByTag(DestMainFragment.class.getSimpleName()) != null) {
                    destFragment = (DestMainFragment) fragmentManager.findFragmentByTag(DestMainFragment.class.getSimpleName());
                    fragmentTransaction.hide(destFragment);
                }
                if (fragmentManager.findFragmentByTag(DcDiscoverFragment.class.getSimpleName()) != null) {
                    discoverFragment = (DcDiscoverFragment) fragmentManager.findFragmentByTag(DcDiscoverFragment.class.getSimpleName());
                    fragmentTransaction.hide(discoverFragment);
                }
                // The create web tab is told it is visible at once, before the transaction
                // commits, whether reused or new; a newly created one also syncs web cookies.
                if (fragmentManager.findFragmentByTag(GlHyCreateFragment.class.getSimpleName()) != null) {
                    createFragment = (GlHyCreateFragment) fragmentManager.findFragmentByTag(GlHyCreateFragment.class.getSimpleName());
                    fragmentTransaction.show(createFragment);
                    createFragment.onHiddenChanged(false);
                } else {
                    createFragment = new GlHyCreateFragment();
                    fragmentTransaction.add(R.id.tabContent, createFragment, GlHyCreateFragment.class.getSimpleName());
                    fragmentTransaction.show(createFragment);
                    createFragment.onHiddenChanged(false);
                    HyWebSynCookieUtil.synCookie();
                }
                if (fragmentManager.findFragmentByTag(GlHyCommunityFragment.class.getSimpleName()) != null) {
                    communityFragment = (GlHyCommunityFragment) fragmentManager.findFragmentByTag(GlHyCommunityFragment.class.getSimpleName());
                    fragmentTransaction.hide(communityFragment);
                }
                if (fragmentManager.findFragmentByTag(MiMainFragment.class.getSimpleName()) != null) {
                    mineFragment = (MiMainFragment) fragmentManager.findFragmentByTag(MiMainFragment.class.getSimpleName());
                    fragmentTransaction.hide(mineFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case TOUCH:
                if (fragmentManager.findFragmentByTag(DestMainFragment.class.getSimpleName()) != null) {
                    destFragment = (DestMainFragment) fragmentManager.findFragmentByTag(DestMainFragment.class.getSimpleName());
                    fragmentTransaction.hide(destFragment);
                }
                if (fragmentManager.findFragmentByTag(DcDiscoverFragment.class.getSimpleName()) != null) {
                    discoverFragment = (DcDiscoverFragment) fragmentManager.findFragmentByTag(DcDiscoverFragment.class.getSimpleName());
                    fragmentTransaction.hide(discoverFragment);
                }
                if (fragmentManager.findFragmentByTag(GlHyCreateFragment.class.getSimpleName()) != null) {
                    createFragment = (GlHyCreateFragment) fragmentManager.findFragmentByTag(GlHyCreateFragment.class.getSimpleName());
                    fragmentTransaction.hide(createFragment);
                }
                // Same as the create tab: onHiddenChanged(false) is called at once, and a new
                // instance triggers a cookie sync.
                if (fragmentManager.findFragmentByTag(GlHyCommunityFragment.class.getSimpleName()) != null) {
                    communityFragment = (GlHyCommunityFragment) fragmentManager.findFragmentByTag(GlHyCommunityFragment.class.getSimpleName());
                    fragmentTransaction.show(communityFragment);
                    communityFragment.onHiddenChanged(false);
                } else {
                    communityFragment = new GlHyCommunityFragment();
                    fragmentTransaction.add(R.id.tabContent, communityFragment, GlHyCommunityFragment.class.getSimpleName());
                    fragmentTransaction.show(communityFragment);
                    communityFragment.onHiddenChanged(false);
                    HyWebSynCookieUtil.synCookie();
                }
                if (fragmentManager.findFragmentByTag(MiMainFragment.class.getSimpleName()) != null) {
                    mineFragment = (MiMainFragment) fragmentManager.findFragmentByTag(MiMainFragment.class.getSimpleName());
                    fragmentTransaction.hide(mineFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case MINE:
                if (fragmentManager.findFragmentByTag(DestMainFragment.class.getSimpleName()) != null) {
                    destFragment = (DestMainFragment) fragmentManager.findFragmentByTag(DestMainFragment.class.getSimpleName());
                    fragmentTransaction.hide(destFragment);
                }
                if (fragmentManager.findFragmentByTag(DcDiscoverFragment.class.getSimpleName()) != null) {
                    discoverFragment = (DcDiscoverFragment) fragmentManager.findFragmentByTag(DcDiscoverFragment.class.getSimpleName());
                    fragmentTransaction.hide(discoverFragment);
                }
                if (fragmentManager.findFragmentByTag(GlHyCreateFragment.class.getSimpleName()) != null) {
                    createFragment = (GlHyCreateFragment) fragmentManager.findFragmentByTag(GlHyCreateFragment.class.getSimpleName());
                    fragmentTransaction.hide(createFragment);
                }
                if (fragmentManager.findFragmentByTag(GlHyCommunityFragment.class.getSimpleName()) != null) {
                    communityFragment = (GlHyCommunityFragment) fragmentManager.findFragmentByTag(GlHyCommunityFragment.class.getSimpleName());
                    fragmentTransaction.hide(communityFragment);
                }
                if (fragmentManager.findFragmentByTag(MiMainFragment.class.getSimpleName()) != null) {
                    mineFragment = (MiMainFragment) fragmentManager.findFragmentByTag(MiMainFragment.class.getSimpleName());
                    fragmentTransaction.show(mineFragment);
                } else {
                    mineFragment = new MiMainFragment();
                    fragmentTransaction.add(R.id.tabContent, mineFragment, MiMainFragment.class.getSimpleName());
                    fragmentTransaction.show(mineFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hmTabDest:
            case R.id.hmTabDiscover:
            case R.id.hmTabCreate:
            case R.id.hmTabTouch:
            case R.id.hmTabMine:
                // The tag is the HomeTab ordinal set in onCreate; values outside DEST to MINE are
                // ignored.
                int tag = (Integer) v.getTag();
                if (tag < HomeTab.DEST.ordinal() || tag > HomeTab.MINE.ordinal()) {
                    return;
                }

                // The destination tab is refused with a toast when InternalSpaceUtil reports too
                // little space; no statistic is logged and the current tab stays.
                if (tag == HomeTab.DEST.ordinal()) {
                    boolean isSpaceEnough = InternalSpaceUtil.hasEnoughSpace();
                    if (!isSpaceEnough) {
                        showToast(R.string.lack_of_space);
                        break;
                    }
                }

                // tabOrder remaps the bar position to a statistics index before adding 1: create
                // (2) logs 4, community (3) logs 5 and mine (4) logs 3.
                StatisticsLogger.log(1, String.valueOf(tabOrder[tag] + 1), 1);

                // tabSwitched is raised on every accepted tap, before the switch runs; a failing
                // switch is logged and the badge is still updated.
                tabSwitched = true;
                try {
                    selectTab(tag);
                } catch (Throwable e) {
                    Logger.logError(logTag, e.getMessage());
                }

                updateNewCommentBadge();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Remembers the tab for the next fresh start: discover and mine are kept, while
        // destination, create and community all save destination. This runs even when the press
        // only hides the wheel.
        switch (currentTab) {
            case DEST:
            case CREATE:
            case TOUCH:
                DestCityHelper.saveTab(HomeTab.DEST.ordinal());
                break;
            case DISCOVER:
            case MINE:
                DestCityHelper.saveTab(currentTab.ordinal());
                break;
            default:
                break;
        }


        // A visible plan wheel is closed first; only otherwise does the exit dialog appear, with
        // listeners that receive this activity.
        if (wheelView.getVisibility() == View.VISIBLE) {
            wheelView.setVisibility(View.GONE);
        } else {
            new AlertDialog.Builder(this).setTitle(TravelApplication.getContext().getString(R.string.exit_title)).setMessage(TravelApplication.getContext().getString(R.string.exit_msg)).setNegativeButton(R.string.filter_cancel, new ExitCancelListener(this)).setPositiveButton(R.string.filter_ok, new ExitConfirmListener(this)).show();
        }
    }

    // 供退出对话框确认后执行默认返回行为；
    void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Injected dialog passed to each newly created destination fragment in showTabFragments.
     */
    @ViewInject(R.id.dtMainHotelCouponDialog)
    protected DestMainHotelCouponDialog couponDialog;

    @ViewInject(R.id.hmBarMineNewComment)
    public ImageView mineNewCommentBadge;

    /**
     * updateNewCommentBadge shows the badge from this flag and resets it to false when no user is
     * logged in.
     */
    public boolean hasNewComment = false;

    /**
     * With a user logged in, the badge shows only while hasNewComment is true and the mine tab is
     * not selected; with no user it is hidden and the flag cleared.
     */
    private void updateNewCommentBadge() {
        if (UserInfoManager.getInstance().getUser(this) != null) {
            if (hasNewComment && currentTab != HomeTab.MINE) {
                mineNewCommentBadge.setVisibility(View.VISIBLE);
            } else {
                mineNewCommentBadge.setVisibility(View.GONE);
            }
        } else {
            hasNewComment = false;
            mineNewCommentBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showInvitationDialog(int type, boolean isFirstTry) {
        // On a first try only type 0 shows a dialog; other types show nothing. On a retry, type 0
        // gets the same texts with retry listeners, 10023 and 10024 each get their own error
        // message, and every other type gets the general failure message.
        if (isFirstTry) {
            switch (type) {
                case 0:
                    showConfirmDialog(
                            TravelApplication.formatString(R.string.atom_gl_miInvTitle),
                            TravelApplication.formatString(R.string.atom_gl_miInvMsg),
                            TravelApplication.formatString(R.string.filter_ok),
                            TravelApplication.formatString(R.string.atom_gl_miInvTodo),
                            new InvitationOkListener(this),
                            new InvitationTodoListener(this));
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    showConfirmDialog(
                            TravelApplication.formatString(R.string.atom_gl_miInvTitle),
                            TravelApplication.formatString(R.string.atom_gl_miInvMsg),
                            TravelApplication.formatString(R.string.filter_ok),
                            TravelApplication.formatString(R.string.atom_gl_miInvTodo),
                            new RetryInvitationOkListener(this),
                            new RetryInvitationTodoListener(this));
                    break;
                case 10023:
                    showConfirmDialog(
                            TravelApplication.formatString(R.string.atom_gl_miInvError),
                            TravelApplication.formatString(R.string.atom_gl_miInvErrorDuplicate),
                            TravelApplication.formatString(R.string.filter_ok),
                            null,
                            new DuplicateInvitationListener(this),
                            null);
                    break;
                case 10024:
                    showConfirmDialog(
                            TravelApplication.formatString(R.string.atom_gl_miInvError),
                            TravelApplication.formatString(R.string.atom_gl_miInvErroTimeExpiry),
                            null,
                            TravelApplication.formatString(R.string.atom_gl_miInvTodo),
                            new ExpiredInvitationListener(this),
                            new ExpiredInvitationTodoListener(this));
                    break;
                default:
                    showConfirmDialog(
                            TravelApplication.formatString(R.string.atom_gl_miInvError),
                            TravelApplication.formatString(R.string.atom_gl_miInvErrorFail),
                            TravelApplication.formatString(R.string.filter_ok),
                            null,
                            new FailedInvitationListener(this),
                            null);
                    break;

            }
        }
    }

    @Override
    public final void updateNavPromotion(ExploreActivityNavResult result) {
        // A null or invalid result leaves the bar and the community URL untouched.
        if (null == result || !result.isValid()) {
            return;
        }

        TextView touchNavView = (TextView) tabTouch.findViewById(R.id.cmBarElement3);
        // The promotion icon is applied only when no festival set is active, with bounds copied
        // from the mine tab's top drawable so both icons match in size; if mine has no top
        // drawable the method returns here, skipping the text and URL too.
        if (1 != initialTab && 2 != initialTab) {
            TextView mineNavView = (TextView) tabMine.findViewById(R.id.cmBarElement4);

            Drawable drawable = (mineNavView.getCompoundDrawables())[1];
            if (null == drawable) {
                return;
            }

            // Types 0 and 1 set the same drawable; other types keep the current icon.
            switch (result.type) {
                case 0:
                    Drawable actDrawable = TravelApplication.getInstance().getResources().getDrawable(R.drawable.home_tab_promotion_s);
                    actDrawable.setBounds(drawable.getBounds());
                    touchNavView.setCompoundDrawables(null, actDrawable, null, null);
                    break;
                case 1:
                    Drawable hotDrawable = TravelApplication.getInstance().getResources().getDrawable(R.drawable.home_tab_promotion_s);
                    hotDrawable.setBounds(drawable.getBounds());
                    touchNavView.setCompoundDrawables(null, hotDrawable, null, null);
                    break;
                default:
                    break;
            }

        }

        // The label is replaced whenever the method gets this far, festival or not.
        touchNavView.setText(result.text);

        String validUrl = result.url;
        String defaultUrl = GlHyCommunityFragment.communityUrl;
        // An empty URL falls back to GlHyCommunityFragment.communityUrl.
        if (TextUtils.isEmpty(validUrl)) {
            validUrl = defaultUrl;
        }
        // 使该活动地址生效；
        if (communityFragment != null) {
            // A live community tab loads the URL now if shown, or keeps it through setPendingUrl;
            // with no fragment yet the URL is stored in the static communityUrl.
            if (HomeTab.TOUCH == currentTab) {
                communityFragment.loadUrl(validUrl);
            } else {
                communityFragment.setPendingUrl(validUrl);
            }
        }
        // 缓存该活动配置
        else {
            GlHyCommunityFragment.communityUrl = validUrl;
        }
    }

    /**
     * Shows or hides the mask used during deep-link and push hand-off.
     */
    public final void setLoadingVisible(boolean isVisible) {
        loadingMask.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

}
