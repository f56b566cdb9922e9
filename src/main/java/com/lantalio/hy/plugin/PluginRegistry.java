package com.lantalio.hy.plugin;

import com.lantalio.hy.ProjectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a plugin class for every hybrid project.
 */
public class PluginRegistry {

	public static void register(String className) {
		List<String> list = new ArrayList<String>();
		list.add(className);
		ProjectManager.getInstance().addGlobalPlugins(list);
	}
}
