/*
 * Carries app settings into the hybrid framework's shared singletons. The app fills a Build
 * through chained setters, each returning the same Build, and build() runs the HyInit constructor.
 * The constructor copies the values into ProjectManager, HyAnimationUtil, HyWebSynCookieUtil,
 * SchemeDispatcherControler and ShareControler. Nothing is applied until build() is called, and
 * every call applies the values again.
 */
package com.lantalio.hy;

import android.content.Context;

import com.lantalio.hy.env.IHyEnv;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.plugin.share.IShare;
import com.lantalio.hy.plugin.share.ShareControler;
import com.lantalio.hy.storage.IHyStorageControler;
import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.lantalio.hy.util.animation.AnimationType;
import com.lantalio.hy.util.animation.HyAnimationUtil;
import com.lantalio.hy.util.scheme.IHySchemeDispatcher;
import com.lantalio.hy.util.scheme.IHyStandaloneScheme;
import com.lantalio.hy.util.scheme.SchemeDispatcherControler;
import com.lantalio.hy.view.loading.IAdLoadingView;
import com.lantalio.hy.view.loading.ILoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the app's settings to the hybrid framework.
 */
public class HyInit {

	/**
	 * Collects settings without any checks. Fields never set stay null, or false for
	 * needResourceIntercept, and the filters list keeps every filter added, duplicates included.
	 */
	public static class Build {
		private Context context;
		private IHyEnv hyEnv;
		private AnimationType animationType;
		private HyWebSynCookieUtil.ISyncCookie syncCookie;
		private boolean needResourceIntercept;
		private final List<IFilter> filters = new ArrayList<IFilter>();
		private ILoadingView loadingView;
		private IAdLoadingView adView;
		private IHyStorageControler storageControler;
		private IHySchemeDispatcher schemeDispatcher;
		private IHyStandaloneScheme standaloneScheme;
		private IShare share;

		public Build setContext(Context context) {
			this.context = context;
			return this;
		}

		public Build setHyEnv(IHyEnv hyEnv) {
			this.hyEnv = hyEnv;
			return this;
		}

		public Build setAnimationType(AnimationType animationType) {
			this.animationType = animationType;
			return this;
		}

		public Build setSyncCookieCallback(HyWebSynCookieUtil.ISyncCookie syncCookie) {
			this.syncCookie = syncCookie;
			return this;
		}

		public Build setNeedResourceIntercept(boolean need) {
			this.needResourceIntercept = need;
			return this;
		}

		public Build addFilter(IFilter filter) {
			filters.add(filter);
			return this;
		}

		public Build setLoadingView(ILoadingView loadingView) {
			this.loadingView = loadingView;
			return this;
		}

		public Build setAdView(IAdLoadingView adView) {
			this.adView = adView;
			return this;
		}

		public Build setHyStorageControler(IHyStorageControler storageControler) {
			this.storageControler = storageControler;
			return this;
		}

		public Build setHySchemeDispatcher(IHySchemeDispatcher dispatcher) {
			this.schemeDispatcher = dispatcher;
			return this;
		}

		public Build setHyStandaloneScheme(IHyStandaloneScheme scheme) {
			this.standaloneScheme = scheme;
			return this;
		}

		public Build setShare(IShare share) {
			this.share = share;
			return this;
		}

		public HyInit build() {
			return new HyInit(this);
		}
	}

	HyInit(Build build) {
		ProjectManager manager = ProjectManager.getInstance();
		// Keeps the application context rather than the one given, so a passed activity is not
		// held by the singleton; a null context is stored as null.
		manager.setContext(build.context == null ? null : build.context.getApplicationContext());
		// Unlike the cookie callback and share, these values are written even when null, so a
		// later build() without them clears earlier ones.
		manager.setHyEnv(build.hyEnv);
		manager.isNeedResourceIntercept(build.needResourceIntercept);
		manager.setLoadingView(build.loadingView);
		// Filters are appended to the manager's list, so running build() twice registers each
		// filter twice.
		for (IFilter filter : build.filters) {
			manager.addFilter(filter);
		}
		HyAnimationUtil.getInstance().setAnimationType(build.animationType);
		// Only a non-null callback is installed; otherwise the earlier one stays, as with share
		// below.
		if (build.syncCookie != null) {
			HyWebSynCookieUtil.setSyncCookieCallback(build.syncCookie);
		}
		SchemeDispatcherControler.getInstance().setHySchemeDispatcher(build.schemeDispatcher);
		SchemeDispatcherControler.getInstance().setHyStandaloneScheme(build.standaloneScheme);
		if (build.share != null) {
			ShareControler.getInstance().setShare(build.share);
		}
	}
}
