/*
 * Re-exports each layout of this module's R.layout under the same name, for inflating by name
 * through this class.
 */
package qunar.sdk.pay;

import qunar.sdk.pay.R;

/**
 * Resource ids of this module, by name.
 */
public class LayoutRes {
	public static final int qmp_sdk_bank_detail = R.layout.qmp_sdk_bank_detail;
	public static final int qmp_sdk_common_payview = R.layout.qmp_sdk_common_payview;
	public static final int qmp_sdk_editpay_view = R.layout.qmp_sdk_editpay_view;
	/**
	 * Not the IdRes field of the same name: this is a layout to inflate, and that is a view id.
	 */
	public static final int qmp_sdk_fragment_container = R.layout.qmp_sdk_fragment_container;
	public static final int qmp_sdk_headview = R.layout.qmp_sdk_headview;
	public static final int qmp_sdk_webview_layout = R.layout.qmp_sdk_webview_layout;
	public static final int qmp_sdk_webview_tailitem = R.layout.qmp_sdk_webview_tailitem;
}
