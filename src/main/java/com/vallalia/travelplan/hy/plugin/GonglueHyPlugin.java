package com.vallalia.travelplan.hy.plugin;

/**
 * The app's calls of the TOUCH tab page, answered by the tab fragment as on the CREATE tab.
 */
public class GonglueHyPlugin extends GlHyInsidePlugin {
}
