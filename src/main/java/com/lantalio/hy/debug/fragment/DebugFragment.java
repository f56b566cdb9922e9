/*
 * Main debug tool screen: a ViewPager of four pages (settings, offline URLs, plugin logs, hy
 * resource packages) paired with a TopNavigation tab strip whose titles follow the same order. The
 * static webView, which is set elsewhere before this screen opens, supplies the plugin log list
 * and is cleared in onDestroy. Crash logging is set up first when the build is not a release and
 * the setting enables it. Tab clicks, page changes and resource item taps each go to a listener
 * object built with this fragment.
 */
package com.lantalio.hy.debug.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.lantalio.env.EnvConfig;
import com.lantalio.hy.HyIds;
import com.lantalio.hy.HyLayouts;
import com.lantalio.hy.crash.HyDebugHelper;
import com.lantalio.hy.debug.DebugSettingController;
import com.lantalio.hy.debug.fragment.adapter.DebugPagerAdapter;
import com.lantalio.hy.debug.fragment.adapter.LogAdapter;
import com.lantalio.hy.debug.fragment.adapter.OfflineAdapter;
import com.lantalio.hy.debug.fragment.adapter.PluginAdapter;
import com.lantalio.hy.debug.fragment.view.TopNavigation;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.util.HyLog;

import java.util.ArrayList;
import java.util.List;

public class DebugFragment extends DebugBaseFragment {
    private static final String TAG = DebugFragment.class.getName();
    /**
     * Static so a caller can set it before the screen opens; when it is null, the plugin page
     * shows an empty list.
     */
    public static HyPRWebView webView;
    private ListView offlineUrlList;
    private ListView pluginList;
    private ListView resourceList;
    private View settingView;
    private View checkView;
    private List<View> pageViews;
    ViewPager pager;
    PluginAdapter resourceAdapter;
    TopNavigation topNavigation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // 开启测试日志
        if (!EnvConfig.getInstance().isRelease() && DebugSettingController.isCrashLogEnabled()) {
            try {
                // A failure here is logged and swallowed so the debug screen still opens; the log
                // message ties it to missing storage read/write permission.
                HyDebugHelper.getInstance().init(getActivity());
            } catch (Exception e) {
                HyLog.e(TAG, "发生异常，设置测试崩溃日志，需要读写sd卡的权限", e);
            }
        }

        setTitleText("DebugTool");

        /** fragment Debug check layout */
        checkView = inflater.inflate(HyLayouts.pub_hy_fragment_check, contentLayout, true);
        pager = (ViewPager) checkView.findViewById(HyIds.pub_hy_vp_fragment_check);
        FragmentActivity activity = getActivity();
        offlineUrlList = new ListView(activity);
        FragmentActivity activity2 = getActivity();
        pluginList = new ListView(activity2);
        FragmentActivity activity3 = getActivity();
        resourceList = new ListView(activity3);
        // Inflated with no parent because the pager adapter attaches it as a page.
        settingView = inflater.inflate(HyLayouts.pub_hy_debug_setting, null);
        topNavigation = (TopNavigation) checkView.findViewById(HyIds.pub_hy_top_navigation);
        // Tab titles must stay index-aligned with the pageViews order below, for example title 2
        // "插件" matches pluginList.
        String h_titles[] = new String[4];
        h_titles[0] = "设置";
        h_titles[1] = "离线url";
        h_titles[2] = "插件";
        h_titles[3] = "hy资源包";
        topNavigation.setViewTitle(h_titles);
        pageViews = new ArrayList<View>();
        pageViews.add(settingView);
        pageViews.add(offlineUrlList);
        pageViews.add(pluginList);
        pageViews.add(resourceList);

        FragmentActivity activity4 = getActivity();
        resourceAdapter = new PluginAdapter(activity4);
        ListView listView = offlineUrlList;
        FragmentActivity activity5 = getActivity();
        OfflineAdapter adapter = new OfflineAdapter(activity5);
        listView.setAdapter(adapter);

        ListView listView2 = pluginList;
        FragmentActivity activity6 = getActivity();
        // Either a missing web view or a web view without a project yields an empty plugin log
        // list.
        List<String> pluginLogList = (webView == null || webView.getProject() == null) ? new ArrayList<String>() : webView.getProject().getPluginManager()
                .getPluginLogs();
        LogAdapter pluginAdapter = new LogAdapter(activity6, pluginLogList);
        listView2.setAdapter(pluginAdapter);
        resourceList.setAdapter(resourceAdapter);
        ViewPager viewPager = pager;
        List<View> list = pageViews;
        DebugPagerAdapter pagerAdapter2 = new DebugPagerAdapter(list);
        viewPager.setAdapter(pagerAdapter2);
        // Receives the settings page and this fragment; the reference is not kept here.
        DebugSettingController debug = new DebugSettingController(settingView, this);

        topNavigation.setOnTopItemClickListener(new TopItemClickListener(this));
        pager.setOnPageChangeListener(new DebugPageChangeListener(this));
        resourceList.setOnItemClickListener(new ResourceItemClickListener(this));

        // 键盘问题
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return checkView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so the web view is not held after the screen closes and a
        // later open starts without it.
        webView = null;
    }
}
