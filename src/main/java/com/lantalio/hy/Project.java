package com.lantalio.hy;

import com.lantalio.hy.base.IBridgeHandler;
import com.lantalio.hy.plugin.PluginManager;

import java.util.List;

/**
 * A hybrid project (one hybrid id): its plugins and the bridge its pages are answered through.
 */
public class Project {

	private final String hybridId;
	private final PluginManager pluginManager = new PluginManager();
	private IBridgeHandler bridge = new DefaultBridgeHandler();

	public Project(String hybridId) {
		this.hybridId = hybridId;
	}

	public String getHybridId() {
		return hybridId;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public IBridgeHandler getBridge() {
		return bridge;
	}

	public void setBridge(IBridgeHandler bridge) {
		this.bridge = bridge;
	}

	public void addPlugins(List<String> plugins) {
		pluginManager.addPlugins(plugins);
	}
}
