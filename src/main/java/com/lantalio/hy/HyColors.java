package com.lantalio.hy;

import com.lantalio.hy.base.R;

/**
 * Resource ids of this module, by name.
 */
public class HyColors {
	public static final int pub_hy_tool_green = R.color.pub_hy_tool_green;
}
