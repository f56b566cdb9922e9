/*
 * Republishes layout ids from this module's R class under the same names, each copied from
 * R.layout when this class is first initialised. A layout that is renamed or removed stops this
 * class from compiling.
 */
package com.lantalio.hy;

import com.lantalio.hy.base.R;

/**
 * Resource ids of this module, by name.
 */
public class HyLayouts {
	public static final int pub_hy_debug_setting = R.layout.pub_hy_debug_setting;
	public static final int pub_hy_debug_title = R.layout.pub_hy_debug_title;
	public static final int pub_hy_fragment_check = R.layout.pub_hy_fragment_check;
	public static final int pub_hy_fragment_component = R.layout.pub_hy_fragment_component;
	public static final int pub_hy_fragment_debug_info = R.layout.pub_hy_fragment_debug_info;
	public static final int pub_hy_webview_layout = R.layout.pub_hy_webview_layout;
}
