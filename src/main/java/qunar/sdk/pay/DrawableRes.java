package qunar.sdk.pay;

import qunar.sdk.pay.R;

/**
 * Resource ids of this module, by name.
 */
public class DrawableRes {
	public static final int qmp_sdk_btn_delete = R.drawable.qmp_sdk_btn_delete;
}
