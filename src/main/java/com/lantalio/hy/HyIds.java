/*
 * Republishes view ids from this module's R class under the same names, so callers read HyIds
 * fields instead of R.id. Each value is copied from R when this class is first initialised.
 */
package com.lantalio.hy;

import com.lantalio.hy.base.R;

/**
 * Resource ids of this module, by name.
 */
public class HyIds {
	/**
	 * Names follow R exactly, pub_hy_prview included. Renaming an id in the layouts breaks
	 * compilation here until this list matches.
	 */
	public static final int pub_hy_btn_retry = R.id.pub_hy_btn_retry;
	public static final int pub_hy_debug_title_back = R.id.pub_hy_debug_title_back;
	public static final int pub_hy_debug_title_name = R.id.pub_hy_debug_title_name;
	public static final int pub_hy_fail_back = R.id.pub_hy_fail_back;
	public static final int pub_hy_frameLayout = R.id.pub_hy_frameLayout;
	public static final int pub_hy_llLoading = R.id.pub_hy_llLoading;
	public static final int pub_hy_loading_back = R.id.pub_hy_loading_back;
	public static final int pub_hy_lv_activity_component = R.id.pub_hy_lv_activity_component;
	public static final int pub_hy_lv_fra_debug_info = R.id.pub_hy_lv_fra_debug_info;
	public static final int pub_hy_prview = R.id.pub_hy_prview;
	public static final int pub_hy_top_navigation = R.id.pub_hy_top_navigation;
	public static final int pub_hy_vp_fragment_check = R.id.pub_hy_vp_fragment_check;
}
