/*
 * Routes each bridge call to a native plugin: controllers may veto the call first, then the
 * project's registered classes are searched in order by their annotation, and only when none
 * claims the name is the global lookup of ProjectManager asked. Instances are built by reflection
 * on first match, cached by class name, and destroyed together.
 */
package com.lantalio.hy.plugin;

import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the plugin for a bridge call: the project's own plugins first, then the global ones of
 * ProjectManager. Plugins are created once, on first use.
 */
public class PluginManager {

	/**
	 * Registration order, duplicates dropped; when two classes claim one handler name, the earlier
	 * one wins.
	 */
	private final List<String> pluginClasses = new ArrayList<String>();
	/**
	 * Insertion-ordered, so destroy calls onDestory in creation order.
	 */
	private final Map<String, HyPlugin> plugins = new LinkedHashMap<String, HyPlugin>();
	/**
	 * Each dispatched handler name is appended, rejected and unknown ones included, since logging
	 * comes before any check.
	 */
	private final List<String> pluginLogs = new ArrayList<String>();

	public void addPlugins(List<String> classNames) {
		for (String name : classNames) {
			if (!pluginClasses.contains(name)) {
				pluginClasses.add(name);
			}
		}
	}

	public List<String> getPluginLogs() {
		return pluginLogs;
	}

	/** Destroys the global plugins, which are then created again from ProjectManager's list. */
	public void globalPluginDestroy() {
		ProjectManager.getInstance().destroyGlobalPlugins();
	}

	/** Answers error 10001 when no plugin takes the handler name, or -1 when it is rejected. */
	public void dispatch(ContextParam contextParam) {
		JSResponse response = new JSResponse(contextParam);
		pluginLogs.add(contextParam.handlerName);
		// The first controller returning true ends the call with code -1; later controllers and
		// all plugins are skipped.
		for (IPluginControler controler : ProjectManager.getInstance().getPluginControlers()) {
			if (controler.receive(contextParam)) {
				response.error(-1, "没有权限", null);
				return;
			}
		}
		HyPlugin plugin = findPlugin(contextParam.handlerName);
		if (plugin == null) {
			response.error(10001, "没有找到对应的插件", null);
			return;
		}
		plugin.receiveJsMsg(response, contextParam.handlerName);
	}

	private HyPlugin findPlugin(String handlerName) {
		for (String className : pluginClasses) {
			// Reflects over the class's public methods on every call, not just the first.
			if (handles(className, handlerName)) {
				HyPlugin plugin = plugins.get(className);
				if (plugin == null) {
					plugin = create(className);
					// A failed creation is not cached, so the next call with this name tries to
					// create the class again; meanwhile null is returned and dispatch answers
					// 10001.
					if (plugin != null) {
						plugins.put(className, plugin);
					}
				}
				return plugin;
			}
		}
		// Reached only when no project class claims the name.
		return ProjectManager.getInstance().findGlobalPlugin(handlerName);
	}

	static HyPlugin create(String className) {
		try {
			HyPlugin plugin = (HyPlugin) Class.forName(className).newInstance();
			plugin.onCreate();
			return plugin;
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	public static boolean handles(String className, String handlerName) {
		try {
			for (Method method : Class.forName(className).getMethods()) {
				PluginAnnotation annotation = method.getAnnotation(PluginAnnotation.class);
				if (annotation != null) {
					// Names are split on "|" and trimmed, so "webview.close| webview.getInitData"
					// matches "webview.getInitData".
					for (String name : annotation.name().split("\\|")) {
						if (name.trim().equals(handlerName)) {
							return true;
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			LogUtil.e(e);
		}
		return false;
	}

	public void destroy() {
		for (HyPlugin plugin : plugins.values()) {
			plugin.onDestory();
		}
		// Clearing lets a later dispatch create fresh instances.
		plugins.clear();
	}
}
