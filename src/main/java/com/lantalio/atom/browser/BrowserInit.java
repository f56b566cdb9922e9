/*
 * Collects browser start-up settings in a fluent builder and applies them once per process. The
 * Build setters only store values. build() passes the builder to the BrowserInit constructor,
 * which copies every setting and filter into HyInit.Build, registers the caller's plugin class
 * names plus three built-in ones with ProjectManager as global plugins, adds a
 * PluginControlerImpl, and schedules a throwaway WebView on the main thread. The static hasInit
 * flag turns every later construction into a no-op, so settings given to a second builder are
 * ignored.
 */
package com.lantalio.atom.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.lantalio.atom.browser.patch.PluginControlerImpl;
import com.lantalio.atom.browser.plugin.menu.MenuPlugin;
import com.lantalio.atom.browser.plugin.webview.HeaderPlugin;
import com.lantalio.atom.browser.plugin.webview.WebViewPlugin;
import com.lantalio.hy.HyInit;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.env.IHyEnv;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.plugin.share.IShare;
import com.lantalio.hy.storage.IHyStorageControler;
import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.lantalio.hy.util.LogUtil;
import com.lantalio.hy.util.animation.AnimationType;
import com.lantalio.hy.util.scheme.IHySchemeDispatcher;
import com.lantalio.hy.util.scheme.IHyStandaloneScheme;
import com.lantalio.hy.view.loading.IAdLoadingView;
import com.lantalio.hy.view.loading.ILoadingView;

import java.util.ArrayList;
import java.util.List;

public class BrowserInit {

    //延迟创建并销毁WebView的时间
    public static long DELAY_TIME = 1500L;

    /**
     * Set on the first construction and never cleared, so the constructor body runs at most once
     * per process, even across separate builders.
     */
    private static boolean hasInit = false;

    /**
     * By default, resource interception is on, the filter and plugin lists are empty, and every
     * other setting is null. Nothing is checked here, and null values are passed on to
     * HyInit.Build as they are.
     */
    public static class Build {
        Context               context                = null;
        boolean               isNeedResourceIntercept= true;
        HyWebSynCookieUtil.ISyncCookie syncCookie             = null;
        AnimationType         animationType          = null;
        List<IFilter>         filters                = new ArrayList<IFilter>();
        List<String>          plugins                = new ArrayList<String>();
        ILoadingView          loadingView            = null;
        IAdLoadingView        adView                 = null;
        IHyStorageControler   storageControler       = null;
        IHyEnv hyEnv                    = null;
        IHySchemeDispatcher hySchemeDispatcher = null;
        IHyStandaloneScheme hyStandaloneScheme = null;
        IShare share                   = null;

        public Build() {

        }

        public Build setContext(Context context) {
            this.context = context;
            return this;
        }

        public Build setAnimationType(AnimationType animationType) {
            this.animationType = animationType;
            return this;
        }

        public Build setNeedResourceIntercept(boolean isNeedResourceIntercept) {
            this.isNeedResourceIntercept = isNeedResourceIntercept;
            return this;
        }

        public Build setSyncCookieCallback(HyWebSynCookieUtil.ISyncCookie syncCookie) {
            this.syncCookie = syncCookie;
            return this;
        }

        /**
         * Filters keep the order in which they were added and are handed to HyInit in that same
         * order. Duplicates are kept.
         */
        public Build addFilter(IFilter filter) {
            this.filters.add(filter);
            return this;
        }

        /**
         * Takes a class name as a string. The WebView, header and menu plugin names are appended
         * after these at build time.
         */
        public Build addPlugin(String plugin) {
            this.plugins.add(plugin);
            return this;
        }

        public Build addPlugins(List<String> plugins){
            this.plugins.addAll(plugins);
            return this;
        }

        public Build setLoadingView(ILoadingView loadingView) {
            this.loadingView = loadingView;
            return this;
        }
        
        public Build setHyStorageControler(IHyStorageControler storageControler) {
            this.storageControler = storageControler;
            return this;
        }

        public Build setAdLoadingView(IAdLoadingView adView) {
            this.adView = adView;
            return this;
        }

        public Build setHyEnv(IHyEnv env){
            this.hyEnv = env;
            return this;
        }

        public Build setHySchemeDispatcher(IHySchemeDispatcher dispatcher){
            this.hySchemeDispatcher = dispatcher;
            return this;
        }

        public Build setHyStandaloneScheme(IHyStandaloneScheme hyStandaloneScheme){
            this.hyStandaloneScheme = hyStandaloneScheme;
            return this;
        }

        public Build setShare(IShare share){
            this.share = share;
            return this;
        }

        /**
         * Each call creates a new BrowserInit, but only the first one in the process does any
         * initialization.
         */
        public BrowserInit build() {
            return new BrowserInit(this);
        }
    }

    BrowserInit(Build build) {
        if (!hasInit) {
            // The flag is set before the work begins, so if an exception is thrown later in this
            // block, a later construction still skips it.
            hasInit = true;

            HyInit.Build init = new HyInit.Build();
            init.setHyEnv(build.hyEnv);
            init.setContext(build.context);
            init.setAnimationType(build.animationType);
            init.setSyncCookieCallback(build.syncCookie);
            init.setNeedResourceIntercept(build.isNeedResourceIntercept);
            for (IFilter filter : build.filters) {
                init.addFilter(filter);
            }
            init.setLoadingView(build.loadingView);
            init.setAdView(build.adView);
            init.setHyStorageControler(build.storageControler);
            init.setHySchemeDispatcher(build.hySchemeDispatcher);
            init.setHyStandaloneScheme(build.hyStandaloneScheme);
            init.setShare(build.share);
            // All HyInit settings are applied by this point. Plugin registration with
            // ProjectManager happens only after this call.
            init.build();

            // This is the builder's own list, not a copy, so addAll appends the three built-in
            // names to the builder's list itself.
            List<String> plugins = build.plugins;
            plugins.addAll(getGlobalplugins());
            ProjectManager.getInstance().addGlobalPlugins(plugins);
            ProjectManager.getInstance().addPluginControler(new PluginControlerImpl());
            initWebView(build);
        }
    }

    /**
     * The task is posted to the main looper, so the WebView is created on the main thread and
     * destroyed right after construction. Any exception, including the one a null context causes,
     * is only logged.
     */
    private void initWebView(final Build build) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    WebView webView = new WebView(build.context.getApplicationContext());
                    webView.destroy();
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
        }, DELAY_TIME);
    }

    /**
     * Built-in plugin class names in the order WebView, header, menu. They are placed after any
     * plugins the caller supplied.
     */
    private List<String> getGlobalplugins() {
        List<String> plugins = new ArrayList<String>();
        plugins.add(WebViewPlugin.class.getName());
        plugins.add(HeaderPlugin.class.getName());
        plugins.add(MenuPlugin.class.getName());
        return plugins;
    }
}
