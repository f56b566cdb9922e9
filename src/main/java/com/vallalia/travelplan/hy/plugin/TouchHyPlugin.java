package com.vallalia.travelplan.hy.plugin;

/**
 * The app's calls while the TOUCH tab is hidden, refused as for the CREATE tab.
 */
public class TouchHyPlugin extends GlHyOutsidePlugin {
}
