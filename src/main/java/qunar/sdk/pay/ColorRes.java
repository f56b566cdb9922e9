package qunar.sdk.pay;

import qunar.sdk.pay.R;

/**
 * Resource ids of this module, by name.
 */
public class ColorRes {
	public static final int qmp_sdk_blue = R.color.qmp_sdk_blue;
	public static final int qmp_sdk_web_head = R.color.qmp_sdk_web_head;
}
