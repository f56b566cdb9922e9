/*
 * Single shared registry of the hybrid framework. HyInit fills in its context, environment,
 * loading view, filters and resource intercept flag. getProject hands out one Project per hybrid
 * id and creates a HyProject the first time an id is seen. Global plugin classes are registered by
 * name and are only instantiated when findGlobalPlugin first needs them. Bridge calls waiting for
 * a native answer are kept under their id until a result method removes and answers them. None of
 * the methods is synchronized.
 */
package com.lantalio.hy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.env.IHyEnv;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.IPluginControler;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginManager;
import com.lantalio.hy.view.loading.ILoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the hybrid projects (created on first use of a hybrid id), the global plugins and
 * controllers, the filters, and the bridge calls waiting for the native host to answer.
 */
public class ProjectManager {

	private static ProjectManager instance = new ProjectManager();

	private Context context;
	private IHyEnv hyEnv;
	private ILoadingView loadingView;
	private boolean needResourceIntercept;
	private final Map<String, Project> projects = new HashMap<String, Project>();
	private final List<String> globalPluginClasses = new ArrayList<String>();
	private final Map<String, HyPlugin> globalPlugins = new LinkedHashMap<String, HyPlugin>();
	private final List<IPluginControler> pluginControlers = new ArrayList<IPluginControler>();
	private final List<IFilter> filters = new ArrayList<IFilter>();
	private final Map<String, JSResponse> waitingResponses = new HashMap<String, JSResponse>();

	public static ProjectManager getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setHyEnv(IHyEnv hyEnv) {
		this.hyEnv = hyEnv;
	}

	/**
	 * Without an IHyEnv the fixed default scheme is returned.
	 */
	public String getScheme() {
		return hyEnv != null ? hyEnv.getScheme() : "com.vallalia.gonglue";
	}

	/**
	 * False when no IHyEnv is set.
	 */
	public boolean isRelease() {
		return hyEnv != null && hyEnv.isRelease();
	}

	public void isNeedResourceIntercept(boolean need) {
		this.needResourceIntercept = need;
	}

	public boolean isNeedResourceIntercept() {
		return needResourceIntercept;
	}

	public ILoadingView getLoadingView() {
		return loadingView;
	}

	public void setLoadingView(ILoadingView loadingView) {
		this.loadingView = loadingView;
	}

	/** An empty id has no project. */
	public Project getProject(String hybridId) {
		// TextUtils.isEmpty also covers null, so a null id returns null as well.
		if (TextUtils.isEmpty(hybridId)) {
			return null;
		}
		Project project = projects.get(hybridId);
		if (project == null) {
			// Every stored project is a HyProject, which is what lets getHyProject cast without
			// checking.
			project = new HyProject(hybridId);
			projects.put(hybridId, project);
		}
		return project;
	}

	public java.util.Set<String> getProjectIds() {
		// The live key set of the map, so projects created later appear in it.
		return projects.keySet();
	}

	HyProject getHyProject(String hybridId) {
		return (HyProject) getProject(hybridId);
	}

	public void addGlobalPlugins(List<String> plugins) {
		for (String name : plugins) {
			// Keeps the order in which names were first registered and skips names already
			// present; this order decides which class findGlobalPlugin tries first.
			if (!globalPluginClasses.contains(name)) {
				globalPluginClasses.add(name);
			}
		}
	}

	public HyPlugin findGlobalPlugin(String handlerName) {
		// Walks the registered classes in order and uses the first one whose PluginManager.handles
		// accepts the handler name. That class is instantiated once, given onCreate and cached, so
		// later lookups return the same object.
		for (String className : globalPluginClasses) {
			if (PluginManager.handles(className, handlerName)) {
				HyPlugin plugin = globalPlugins.get(className);
				if (plugin == null) {
					try {
						plugin = (HyPlugin) Class.forName(className).newInstance();
						plugin.onCreate();
						globalPlugins.put(className, plugin);
					} catch (Exception e) {
						Log.e("ProjectManager", "cannot create global plugin " + className, e);
						continue;
					}
				}
				return plugin;
			}
		}
		return null;
	}

	/** Destroys every global plugin created so far and forgets the app-registered classes. */
	public void destroyGlobalPlugins() {
		for (HyPlugin plugin : globalPlugins.values()) {
			plugin.onDestory();
		}
		globalPlugins.clear();
		// Names starting with com.lantalio. stay registered, so framework plugins are recreated on
		// the next lookup; all other names must be added again.
		globalPluginClasses.removeAll(appPluginClasses());
	}

	private List<String> appPluginClasses() {
		List<String> list = new ArrayList<String>();
		for (String name : globalPluginClasses) {
			if (!name.startsWith("com.lantalio.")) {
				list.add(name);
			}
		}
		return list;
	}

	public void addPluginControler(IPluginControler controler) {
		pluginControlers.add(controler);
	}

	public List<IPluginControler> getPluginControlers() {
		return pluginControlers;
	}

	public void addFilter(IFilter filter) {
		filters.add(filter);
	}

	public List<IFilter> getFilters() {
		return filters;
	}

	/** Keeps a bridge call whose answer the native host gives later under its id. */
	public void putJsResponse(String id, JSResponse response) {
		// A second call with the same id replaces the call that was waiting.
		waitingResponses.put(id, response);
	}

	public void setJsResponseResultSucess(String id, JSONObject data) {
		// Removing the call before answering means each call is answered once; an unknown or
		// already answered id is ignored.
		JSResponse response = waitingResponses.remove(id);
		if (response != null) {
			response.success(data);
		}
	}

	public void setJsResponseResultError(String id, int code, String message, JSONObject data) {
		JSResponse response = waitingResponses.remove(id);
		if (response != null) {
			response.error(code, message, data);
		}
	}
}
