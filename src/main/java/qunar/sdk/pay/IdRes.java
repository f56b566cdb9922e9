/*
 * Re-exports each view id of this module's R.id under the same name as a public static field, so
 * other code can read ids from this class; each value is the matching R field's value.
 */
package qunar.sdk.pay;

import qunar.sdk.pay.R;

/**
 * Resource ids of this module, by name.
 */
public class IdRes {
	/**
	 * Every field mirrors one R.id entry, so renaming or removing that id in a layout breaks the
	 * matching line here at compile time.
	 */
	public static final int qmp_sdk_bind_card_ll = R.id.qmp_sdk_bind_card_ll;
	public static final int qmp_sdk_btn_operator = R.id.qmp_sdk_btn_operator;
	public static final int qmp_sdk_card_desc = R.id.qmp_sdk_card_desc;
	public static final int qmp_sdk_cardholder_name = R.id.qmp_sdk_cardholder_name;
	public static final int qmp_sdk_cb_bind_card = R.id.qmp_sdk_cb_bind_card;
	public static final int qmp_sdk_cb_bind_text = R.id.qmp_sdk_cb_bind_text;
	public static final int qmp_sdk_common_contentview = R.id.qmp_sdk_common_contentview;
	public static final int qmp_sdk_common_headview = R.id.qmp_sdk_common_headview;
	public static final int qmp_sdk_common_tailview = R.id.qmp_sdk_common_tailview;
	public static final int qmp_sdk_completepay = R.id.qmp_sdk_completepay;
	public static final int qmp_sdk_cvv2 = R.id.qmp_sdk_cvv2;
	public static final int qmp_sdk_et_content = R.id.qmp_sdk_et_content;
	public static final int qmp_sdk_id = R.id.qmp_sdk_id;
	public static final int qmp_sdk_id_type = R.id.qmp_sdk_id_type;
	public static final int qmp_sdk_iv_operator = R.id.qmp_sdk_iv_operator;
	public static final int qmp_sdk_ll_content = R.id.qmp_sdk_ll_content;
	public static final int qmp_sdk_ll_edit_line = R.id.qmp_sdk_ll_edit_line;
	/**
	 * Ids are plain ints: findViewById with one of them finds a view only in a layout that
	 * declares that id.
	 */
	public static final int qmp_sdk_mainview_back = R.id.qmp_sdk_mainview_back;
	public static final int qmp_sdk_mainview_close = R.id.qmp_sdk_mainview_close;
	public static final int qmp_sdk_phone = R.id.qmp_sdk_phone;
	public static final int qmp_sdk_progressBar = R.id.qmp_sdk_progressBar;
	public static final int qmp_sdk_show_subtitle = R.id.qmp_sdk_show_subtitle;
	public static final int qmp_sdk_show_title = R.id.qmp_sdk_show_title;
	public static final int qmp_sdk_tv_content = R.id.qmp_sdk_tv_content;
	public static final int qmp_sdk_tv_title = R.id.qmp_sdk_tv_title;
	public static final int qmp_sdk_valid_date = R.id.qmp_sdk_valid_date;
	public static final int qmp_sdk_verify_code = R.id.qmp_sdk_verify_code;
	public static final int qmp_sdk_web_contentview = R.id.qmp_sdk_web_contentview;
	public static final int qmp_sdk_web_headview = R.id.qmp_sdk_web_headview;
	public static final int qmp_sdk_web_tailview = R.id.qmp_sdk_web_tailview;
	public static final int qmp_sdk_webback = R.id.qmp_sdk_webback;
	public static final int qmp_sdk_webgo = R.id.qmp_sdk_webgo;
	public static final int qmp_sdk_webrefresh = R.id.qmp_sdk_webrefresh;
	/**
	 * Same name as a field in LayoutRes, but this one is a view id and that one is the layout
	 * resource itself; the two ints are different resources and are not interchangeable.
	 */
	public static final int qmp_sdk_fragment_container = R.id.qmp_sdk_fragment_container;
}
