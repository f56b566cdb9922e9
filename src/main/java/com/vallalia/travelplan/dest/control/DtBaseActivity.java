/*
 * Base activity for this branch's screens. On creation it records the screen size and picks the
 * argument bundle. Its setContentView wraps each layout in a frame holding a vertical stack of a
 * hidden TitleBar, a hidden StateMasker and the content. All pSetTitleBar overloads build a
 * TitleBarCenterItem and end in one method that fills and shows the bar, and the pShowStateMasker
 * overloads switch the masker to state 3 whenever the network is down. Draw timing starts in
 * markDrawIntervalStartTime and ends on the first window focus change, either here or in listening
 * fragments.
 */
package com.vallalia.travelplan.dest.control;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lantalio.core.basectx.launcherfragment.app.InnerFlipActivity;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.perf.DrawIntervalTracker;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.dest.log.Logger;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBar;
import com.vallalia.travelplan.dest.view.TitleBarCenterItem;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/*
 * 用于本分支的基础Activity
 */
public class DtBaseActivity extends InnerFlipActivity
        implements OnClickListener, OnLongClickListener, OnItemClickListener, OnItemLongClickListener,
        DrawIntervalEndListener {
    /**
     * Arguments for the subclass: the saved state when the activity is recreated, otherwise the
     * launch intent's extras. After onCreate it is never null.
     */
    protected Bundle pBundle;
    /**
     * True only when onCreate received a saved state.
     */
    protected boolean fromRestore = false;
    /**
     * Set once a focus change has been handled, so the draw end is reported at most once per
     * instance; it also blocks further calls to markDrawIntervalStartTime.
     */
    protected boolean pAlreadyMarkDrawInterval = false;

    /** 绘制耗时统计的id，供子类重写*/
    protected String getActivityDrawIntervalId() {
        // Null means no activity-level tracking, so markDrawIntervalStartTime without an id and
        // the null-fragment branch of onWindowFocusChanged both do nothing.
        return null;
    }

    public void markDrawIntervalStartTime(String id) {
        // An explicit id wins over the activity id. If both are empty, or the end was already
        // handled, no timer is started.
        if (!pAlreadyMarkDrawInterval) {
            String activityId = getActivityDrawIntervalId();
            if (!TextUtils.isEmpty(id)) {
                DrawIntervalTracker.markStart(id);
            } else if (!TextUtils.isEmpty(activityId)) {
                DrawIntervalTracker.markStart(activityId);
            }
        }
    }

    private void getResolution() {
        // Writes the default display's pixel size both into DeviceInfo and into
        // TravelApplication's static screen fields, which each newly created activity overwrites.
        Display dis = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        dis.getSize(outPoint);
        DeviceInfo.setResolution(this, outPoint.x, outPoint.y);
        TravelApplication.screenWidth = outPoint.x;
        TravelApplication.screenHeight = outPoint.y;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResolution();
        // A saved state takes priority over the intent, so a recreated activity reads what it
        // saved rather than its original extras.
        if (savedInstanceState != null) {
            fromRestore = true;
            pBundle = savedInstanceState;
        } else {
            pBundle = getIntent().getExtras();
        }

        // getExtras returns null when the intent carries no extras, and the empty bundle lets
        // callers read pBundle without null checks.
        if (pBundle == null) {
            pBundle = new Bundle();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final FragmentManager manager = getSupportFragmentManager();
        final List<Fragment> fragments = manager.getFragments();
        // When getFragments returns null, the activity reports its own draw end. Otherwise it
        // passes its id to each fragment implementing DrawIntervalEndListener and does not report
        // itself.
        if (null == fragments) {
            if (!pAlreadyMarkDrawInterval) {
                String drawIntervalId = getActivityDrawIntervalId();
                if (!TextUtils.isEmpty(drawIntervalId)) {
                    onMarkDrawIntervalEndTime(drawIntervalId, hasFocus);
                    // Set only when an id exists, so an activity without one checks again on every
                    // focus change.
                    pAlreadyMarkDrawInterval = true;
                }
            }
            return;
        }
        String activityId = getActivityDrawIntervalId();
        if (pAlreadyMarkDrawInterval) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof DrawIntervalEndListener) {
                DrawIntervalEndListener listener = (DrawIntervalEndListener) fragments.get(i);
                listener.onMarkDrawIntervalEndTime(activityId, hasFocus);
            }
        }
        // Set whatever hasFocus is and even when no fragment listened or the list was empty, so
        // later focus gains report nothing.
        pAlreadyMarkDrawInterval = true;
    }

    public void setContentViewWithoutWrap(int layoutResID) {
        // The layout becomes the whole content with no title bar or masker, so mTitleBar and
        // mStateMasker stay null. The title-bar setup methods need the wrapping setContentView
        // instead.
        super.setContentView(layoutResID);
        try {
            // Injection runs after the views are attached so that findViewById can resolve
            // annotated fields. Any failure is swallowed and leaves those fields unset.
            ViewInjector.inject(this);
        } catch (Throwable t) {
        }
    }

    public void setContentView(int layoutResID) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so the layout root's own layout params are dropped and
        // pSetContentView gives it MATCH_PARENT.
        pSetContentView(inflater.inflate(layoutResID, null));
        try {
            ViewInjector.inject(this);
        } catch (Throwable t) {
        }
    }

    @Override
    public void setContentView(View view) {
        // Unlike the resource overload, this path does not run ViewInjector.
        pSetContentView(view);
    }

    protected <T extends BaseQFragment> T findFragmentById(int id, Class<T> clazz) {
        FragmentManager fm = getSupportFragmentManager();
        // The class argument only fixes T, and the cast is unchecked. A fragment of another type
        // fails with ClassCastException where the caller assigns it, and an unknown id yields
        // null.
        return (T) fm.findFragmentById(id);
    }

    /**
     * Created in pSetContentView; stays null until a wrapped content view is set.
     */
    protected TitleBar mTitleBar;
    protected StateMasker mStateMasker;
    protected ViewGroup mRoot;

    protected void pSetContentView(View view) {
        // Builds the frame root, then inside it mRoot holding the title bar, the masker and the
        // content in that order, so in the default vertical layout the bar sits on top. Each call
        // replaces the bar and masker with new instances, and both start GONE so they take no
        // space until shown.
        ViewGroup rootView = pGenRealRootView();
        mRoot = pGenRootView();
        mTitleBar = new TitleBar(this);
        mStateMasker = new StateMasker(this);
        mRoot.addView(mTitleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRoot.addView(mStateMasker, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRoot.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.addView(mRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        super.setContentView(rootView);
        mTitleBar.setVisibility(View.GONE);
        mStateMasker.setVisibility(View.GONE);
    }

    /**
     * 默认的布局是垂直线性，如果不适用则需要重写本方法
     * @return
     */
    protected ViewGroup pGenRootView() {
        LinearLayout r = new LinearLayout(this);
        r.setOrientation(LinearLayout.VERTICAL);
        return r;
    }

    /**
     * 生成最终的rootView，继承于FrameLayout，parent中只包含一个child，该方法是为了让rootView里面可以居中的stateMasker而不是像标题栏一样占满父布局
     *
     * @return
     */
    protected ViewGroup pGenRealRootView() {
        return new FrameLayout(this);
    }

    /**
     * 获取int类型传递参数
     *
     * @param key
     * @return
     */
    protected int pGetIntExtra(String key, int defaultValue) {
        if ((getIntent() != null) && getIntent().hasExtra(key)) {
            // The hasExtra check makes an absent key return defaultValue without consulting the
            // bundle.
            return getIntent().getIntExtra(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    protected double pGetDoubleExtra(String key, double defaultValue) {
        if ((getIntent() != null) && getIntent().hasExtra(key)) {
            return getIntent().getDoubleExtra(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * 获取String类型传递参数
     *
     * @param key
     * @return
     */
    protected String pGetStringExtra(String key, String defaultValue) {
        if ((getIntent() != null) && getIntent().hasExtra(key)) {
            // When the key is present, defaultValue is ignored, so a stored null or a non-string
            // value comes back as null.
            return getIntent().getStringExtra(key);
        } else {
            return defaultValue;
        }
    }

    protected Boolean pGetBooleanExtra(String key, boolean defaultValue) {
        if ((getIntent() != null) && getIntent().hasExtra(key)) {
            // The primitive result is boxed, so this never returns null.
            return getIntent().getBooleanExtra(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    protected Serializable pGetSerializableExtra(String key) {
        if ((getIntent() != null) && getIntent().hasExtra(key)) {
            return getIntent().getSerializableExtra(key);
        }
        // An absent key gives null.
        return null;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Serializable> T pGetSerializableExtra(String key, Class<T> clazz) {
        Serializable result = null;
        // Unlike the other getters, this skips hasExtra, so an absent key gives null. Because the
        // cast to T is unchecked, a value of another type fails with ClassCastException only where
        // the caller uses it.
        if (getIntent() != null) {
            Serializable extra = getIntent().getSerializableExtra(key);
            if (extra != null) {
                result = (T) extra;
            }
        }
        return (T) result;
    }

    protected View pGetDividerView(int backgroundColor, LayoutParams params) {
        View divider = new View(this);
        // backgroundColor is a color resource id, resolved through getResources().getColor, not a
        // color value.
        divider.setBackgroundColor(getResources().getColor(backgroundColor));
        divider.setLayoutParams(params);
        return divider;
    }

    /**
     * 查找view
     *
     * @param id
     * @return
     */
    public View getView(int id) {
        return findViewById(id);
    }

    /**
     * 仅在view为空时查找，不做缓存
     *
     * @param id
     * @param view
     */
    public void setView(int id, View view) {
        if (view == null) {
            findViewById(id);
        }
    }

    /**
     * 设置点击事件
     *
     * @param id
     * @param listener
     */
    public void setOnClickListener(int id, OnClickListener listener) {
        View view = findViewById(id);
        // Unknown ids are ignored silently, as in setViewVisible, pSetEnable and pSetSelected.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * 设置可见性
     *
     * @param id
     * @param isVisible
     */
    public void setViewVisible(int id, boolean isVisible) {
        View view = findViewById(id);
        if (view != null) {
            // Hiding uses GONE, so the view also gives up its layout space.
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void pSetEnable(int id, boolean enable) {
        View view = findViewById(id);
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    protected void pSetSelected(int id, boolean selected) {
        View view = findViewById(id);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * 判断当前是否有连接Wifi
     *
     * @return true 已连接 flase 未连接
     */
    public boolean isWifiConnected() {
        // Returns NetworkUtils.isConnected for the application context; no Wi-Fi-specific check is
        // made here.
        return NetworkUtils.isConnected(getApplicationContext());
    }

    /**
     * toast提示，使用short Toast
     *
     * @param text
     */
    public void showToast(String text) {
        // Null text shows nothing, while an empty string still shows an empty toast.
        if (null != text) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param id 资源id
     */
    public void showToast(int id) {
        // An empty resource string shows nothing, and an unknown id makes getString throw
        // Resources.NotFoundException.
        if ((null != getString(id)) && !getString(id).equals("")) {
            Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
        }
    }

    public String getUserId_2() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(this);
        // Null covers both a missing user and an empty id, so callers never receive an empty
        // string.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            return userInfo.getUserId();
        } else {
            return null;
        }
    }

    /**
     * 切换控件状态
     *
     * @param viewShownType
     */
    public void showStateMasker(int viewShownType) {
        // Routes through pShowStateMasker(int), so a subclass override such as DtBkListActivity's
        // also handles this public entry point.
        pShowStateMasker(viewShownType);
    }

    /**
     * 切换控件状态
     *
     * @param viewShownType
     */
    public void pShowStateMasker(int viewShownType) {
        // mStateMasker is null before a wrapped content view is set, and the call then does
        // nothing. When offline, state 3 replaces the requested type.
        if (null != mStateMasker) {
            if (!NetworkUtils.isConnected(this)) {
                mStateMasker.setViewShown(3);
            } else {
                mStateMasker.setViewShown(viewShownType);
            }
        }
    }

    /**
     * 切换控件状态
     *
     * @param viewShownType
     */
    protected void pShowStateMasker(int viewShownType, OnClickListener listener) {
        if (null == mStateMasker) {
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            // The retry listener is set in both branches, so it also serves the offline state-3
            // view.
            mStateMasker.setOnRetryListener(listener);
            mStateMasker.setViewShown(3);
        } else {
            mStateMasker.setOnRetryListener(listener);
            mStateMasker.setViewShown(viewShownType);
        }
    }

    /**
     * 切换到空布局
     *
     * @param viewShownType
     * @param text
     */
    public void pShowStateMasker(int viewShownType, String text) {
        if (null != mStateMasker) {
            if (!NetworkUtils.isConnected(this)) {
                // When offline, the custom text is dropped and state 3 is shown without it.
                mStateMasker.setViewShown(3);
            } else {
                mStateMasker.setViewShown(viewShownType, text);
            }
        }
    }

    /**
     * 切换到空布局
     *
     * @param viewShownType
     * @param text
     */
    protected void pShowStateMasker(int viewShownType, String text, String networkErrorText) {
        if (null != mStateMasker) {
            if (!NetworkUtils.isConnected(this)) {
                // When offline, networkErrorText is shown with state 3 instead of text.
                mStateMasker.setViewShown(3, networkErrorText);
            } else {
                mStateMasker.setViewShown(viewShownType, text);
            }
        }
    }

    /**
     * WebView
     *
     * @param url
     * @param showTitle
     */
    protected void pOpenWebView(String url, boolean showTitle, boolean showShareBtn, boolean canShare) {
        // A null url opens nothing.
        if (null != url) {
            SaWebActivity.from(this, url, showTitle, showShareBtn, canShare);
        }
    }

    /**
     * Empty defaults let subclasses pass this as a listener and override only the callbacks they
     * need.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed, so normal handling continues.
        return false;
    }

    protected void pHideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus returns null. The resulting exception is
            // caught and only logged, so the call does nothing.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.logWithTag(DtBaseActivity.class.getSimpleName(), e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /********************************************* BEGIN FRAGMENT ******************************************/
    /**
     * 显示一个fragment
     *
     * @param fragment
     */
    protected void pShowFragment(Fragment fragment) {
        if (null != fragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(fragment);
            // commitAllowingStateLoss lets the change run even after state was saved, at the cost
            // that it can be lost if the activity is recreated. show only affects a fragment
            // already added.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏一个fragment
     *
     * @param fragment
     */
    protected void pHideFragment(Fragment fragment) {
        if (null != fragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Committed with state loss allowed, as in pShowFragment.
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 显示一个fragment
     *
     * @param fragment
     * @param enterAnim
     * @param exitAnim
     */
    public void pShowFragment(Fragment fragment, int enterAnim, int exitAnim) {
        if (null != fragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The animations apply only to this transaction, and they must be set before show to
            // affect it.
            ft.setCustomAnimations(enterAnim, exitAnim);
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏一个fragment
     *
     * @param fragment
     * @param enterAnim
     * @param exitAnim
     */
    protected void pHideFragment(Fragment fragment, int enterAnim, int exitAnim) {
        if (null != fragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(enterAnim, exitAnim);
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /********************************************* END FRAGMENT ******************************************/
    public void setTitleText(String title) {
        // This is null-safe, unlike pSetTitleBar, setSmallTitle and the search variants, which use
        // mTitleBar directly.
        if (mTitleBar != null) mTitleBar.setTitle(title);
    }

    /**
     * 设置TitleBar
     * @param centerView
     * @param withBackBtn
     * @param titleBarItems
     */
    public void pSetTitleBar(View centerView, boolean withBackBtn, TitleBarItem... titleBarItems) {
        // Forwards WRAP_CONTENT for both sizes; this is the only View-based path that sets the
        // custom view size explicitly.
        pSetTitleBar(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                centerView, withBackBtn, titleBarItems);
    }

    public void pSetTitleBar(int width, int height, View centerView, boolean withBackBtn,
                             TitleBarItem... titleBarItems) {
        TitleBarCenterItem centerItem = new TitleBarCenterItem(this, 1);
        centerItem.setCustomView(centerView);
        centerItem.setCustomViewSize(width, height);
        centerItem.refresh();
        // Null left items and the default background value of -1 reach the final overload.
        pSetTitleBar(centerItem, null, withBackBtn, null, titleBarItems);
    }

    public void pSetTitleBar(View centerView, boolean withBackBtn, OnClickListener backClickLsn,
                             TitleBarItem... titleBarItems) {
        TitleBarCenterItem centerItem = new TitleBarCenterItem(this, 1);
        centerItem.setCustomView(centerView);
        centerItem.refresh();
        pSetTitleBar(centerItem, null, withBackBtn, backClickLsn, titleBarItems);
    }

    public void pSetTitleBar(View centerView, boolean withBackBtn, TitleBarItem[] leftItems,
                             OnClickListener backClickLsn, TitleBarItem... rightItems) {
        TitleBarCenterItem centerItem = new TitleBarCenterItem(this, 1);
        centerItem.setCustomView(centerView);
        centerItem.refresh();
        pSetTitleBar(centerItem, leftItems, withBackBtn, backClickLsn, rightItems);
    }
    
    /**
     * 设置TitleBar 只有返回键和标题
     * @param withBackBtn
     * @param titleBarItems
     */
    public void pSetTitleBar(boolean withBackBtn,
            TitleBarItem... titleBarItems) {
    	// Shows the back button and items with an empty title text.
    	pSetTitleBar("", withBackBtn, titleBarItems);
    }
    
    /**
     * 指定背景
     * @param title
     * @param withBackBtn
     * @param background
     * @param titleBarItems
     */
    public void pSetTitleBar(String title, boolean withBackBtn, int background, TitleBarItem... titleBarItems) {
        pSetTitleBar(title, withBackBtn, null, background, titleBarItems);
    }

    public void pSetTitleBar(String title, boolean withBackBtn, TitleBarItem... titleBarItems) {
        // A background of -1 selects the default title drawable in the final overload.
        pSetTitleBar(title, withBackBtn, null, -1, titleBarItems);
    }

    public void pSetTitleBar(String title, boolean withBackBtn, OnClickListener backClickLsn, int background,
                             TitleBarItem... titleBarItems) {
        TitleBarCenterItem centerItem = new TitleBarCenterItem(this);
        // Text titles share one style with the Spannable overload: color dest_gray_333, centered,
        // with title size bounds of 14 and 18.
        centerItem.setTextColor(getResources().getColor(R.color.dest_gray_333));
        centerItem.setTitleMinTextSize(14);
        centerItem.setTitleMaxTextSize(18);
        centerItem.setInnerGravity(Gravity.CENTER);
        centerItem.setContent(title);
        centerItem.refresh();
        pSetTitleBar(centerItem, null, withBackBtn, backClickLsn, background, titleBarItems);
    }

    public void pSetTitleBar(Spannable title, boolean withBackBtn, TitleBarItem... titleBarItems) {
        pSetTitleBar(title, withBackBtn, null, titleBarItems);
    }

    public void pSetTitleBar(Spannable title, boolean withBackBtn, OnClickListener backClickLsn,
                             TitleBarItem... titleBarItems) {
        TitleBarCenterItem centerItem = new TitleBarCenterItem(this);
        centerItem.setTextColor(getResources().getColor(R.color.dest_gray_333));
        centerItem.setTitleMinTextSize(14);
        centerItem.setTitleMaxTextSize(18);
        centerItem.setInnerGravity(Gravity.CENTER);
        centerItem.setContent(title);
        centerItem.refresh();
        // The Spannable path takes no background, so it always gets the default drawable.
        pSetTitleBar(centerItem, null, withBackBtn, backClickLsn, titleBarItems);
    }

    /**
     * 设置TitleBar
     * @param centerItem
     * @param leftItems
     * @param withBackBtn
     * @param backClickLsn
     * @param titleBarItems 不为空
     */
    public void pSetTitleBar(TitleBarCenterItem centerItem, TitleBarItem[] leftItems, boolean withBackBtn,
                             OnClickListener backClickLsn, TitleBarItem... titleBarItems) {
        pSetTitleBar(centerItem, leftItems, withBackBtn, backClickLsn, -1, titleBarItems);
    }

    public void pSetTitleBar(TitleBarCenterItem centerItem, TitleBarItem[] leftItems, boolean withBackBtn,
                             OnClickListener backClickLsn, int background, TitleBarItem... titleBarItems) {
        // Every overload ends here, and mTitleBar must already exist. A null backClickLsn leaves
        // the back button's listener as the TitleBar set it. Any background of zero or below, such
        // as the -1 the other overloads pass, falls back to R.drawable.common_title_bg.
        mTitleBar.setTitleBar(withBackBtn, leftItems, centerItem, titleBarItems);
        if (null != backClickLsn) {
            mTitleBar.setBackButtonClickListener(backClickLsn);
        }
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setBackgroundResource(background <= 0 ? R.drawable.common_title_bg : background);
    }

    // 设置标题为一半标题，一半内容这种类型的标题
    public void setSmallTitle(String title) {
        // Does not make the bar visible, unlike pSetTitleBar.
        mTitleBar.setSmallTitle(title);
    }

    public void pSetTitleBarBackgroundColor(int color) {
        // Takes a color value, not a resource id.
        mTitleBar.setBackgroundColor(color);
    }

    /**
     * 设置带搜索按钮的titlebar
     *
     * @param listener
     * @param isSearchEn
     */
    public Button pSetTitleBarForSearch(OnClickListener listener, boolean isBackEn, boolean isSearchEn) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setupSearchBar(listener, isBackEn, isSearchEn);
        // Returns the search button after setup, whereas pSetTitleBarForSearch2 returns the bar
        // itself.
        return mTitleBar.getSearchButton();
    }

    public TitleBar pSetTitleBarForSearch2(OnClickListener listener, boolean isBackEn, boolean isSearchEn) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setupSearchBar(listener, isBackEn, isSearchEn);
        return mTitleBar;
    }

    public void pSetTitleBarVisibility(int visibility) {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(visibility);
        }
    }

    protected void fixInputMethodManagerLeak(Context destContext) {
        // Clears, by reflection, the InputMethodManager fields named in arr whenever they still
        // point at a view of destContext. Fields are tried in array order: a field holding a View
        // of another context stops the loop and leaves the rest untouched. A missing field or an
        // access error is printed, and the next field is tried.
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView",};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Identity comparison, so only views whose context is exactly destContext are
                    // cleared.
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        Logger.log("fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext() + " dest_context=" + destContext);
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public Context getApplicationContext() {
        // Every getApplicationContext call on these activities, including the one in
        // isWifiConnected, gets TravelApplication's context rather than the framework's.
        return TravelApplication.getAppContext();
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onMarkDrawIntervalEndTime(String drawIntervalId, boolean hasFocus) {
        // The end is recorded only when the window gained focus and an id is present; a focus loss
        // records nothing.
        if(hasFocus && !TextUtils.isEmpty(drawIntervalId)) {
            TravelApplication.getAppContext();
            DrawIntervalTracker.markEnd(drawIntervalId);
        }
    }
}
