package com.lantalio.hy;

/**
 * The projects of the pull-refresh web views; they live in ProjectManager with the others.
 */
public class HyProjectManager {

	private static HyProjectManager instance = new HyProjectManager();

	public static HyProjectManager getInstance() {
		return instance;
	}

	public HyProject getProject(String hybridId) {
		return ProjectManager.getInstance().getHyProject(hybridId);
	}
}
