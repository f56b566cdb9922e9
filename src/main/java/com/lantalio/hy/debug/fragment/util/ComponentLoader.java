package com.lantalio.hy.debug.fragment.util;

import com.lantalio.hy.debug.fragment.model.ComponentInfo;

import java.io.File;
import java.util.List;

/**
 * Marks the components that have a data folder under dataDir.
 */
public class ComponentLoader {

	public static List<ComponentInfo> load(List<ComponentInfo> components, File dataDir) {
		for (ComponentInfo info : components) {
			info.hasData = info.name != null && new File(dataDir, info.name).exists();
		}
		return components;
	}
}
