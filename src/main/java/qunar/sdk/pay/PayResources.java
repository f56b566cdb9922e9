/*
 * Re-exports each string of this module's R.string under the same name. The values are resource
 * ids, so the text is obtained through getResources().getString, as CancelablePayAction does with
 * two of them.
 */
package qunar.sdk.pay;

import qunar.sdk.pay.R;

/**
 * Resource ids of this module, by name.
 */
public class PayResources {
	/**
	 * Despite the class name, only string resources are collected here; colors, drawables, ids,
	 * layouts and styleables have their own classes in this package.
	 */
	public static final int qmp_sdk_call_cashier_fail = R.string.qmp_sdk_call_cashier_fail;
	public static final int qmp_sdk_choose_credit_card_date = R.string.qmp_sdk_choose_credit_card_date;
	public static final int qmp_sdk_choose_id_type = R.string.qmp_sdk_choose_id_type;
	public static final int qmp_sdk_choose_valid_date = R.string.qmp_sdk_choose_valid_date;
	public static final int qmp_sdk_continue_pay = R.string.qmp_sdk_continue_pay;
	public static final int qmp_sdk_credit_cvv2_notice = R.string.qmp_sdk_credit_cvv2_notice;
	public static final int qmp_sdk_cvv2_notice = R.string.qmp_sdk_cvv2_notice;
	public static final int qmp_sdk_entering_cashier = R.string.qmp_sdk_entering_cashier;
	public static final int qmp_sdk_exit_cashier = R.string.qmp_sdk_exit_cashier;
	public static final int qmp_sdk_get_verify_code = R.string.qmp_sdk_get_verify_code;
	public static final int qmp_sdk_getting_verfy_code = R.string.qmp_sdk_getting_verfy_code;
	public static final int qmp_sdk_identify_id_num = R.string.qmp_sdk_identify_id_num;
	public static final int qmp_sdk_input_right_cvv2 = R.string.qmp_sdk_input_right_cvv2;
	public static final int qmp_sdk_input_right_id_num = R.string.qmp_sdk_input_right_id_num;
	public static final int qmp_sdk_input_right_phone_num = R.string.qmp_sdk_input_right_phone_num;
	public static final int qmp_sdk_input_right_verify_num = R.string.qmp_sdk_input_right_verify_num;
	public static final int qmp_sdk_name_cannot_empty = R.string.qmp_sdk_name_cannot_empty;
	public static final int qmp_sdk_no_available_paytype = R.string.qmp_sdk_no_available_paytype;
	/**
	 * Shown as the message of the tips dialog when a cancelable web pay returns, under the title
	 * qmp_sdk_tips_tip.
	 */
	public static final int qmp_sdk_pay_fail = R.string.qmp_sdk_pay_fail;
	public static final int qmp_sdk_pay_success = R.string.qmp_sdk_pay_success;
	public static final int qmp_sdk_phone_num_no_empty = R.string.qmp_sdk_phone_num_no_empty;
	public static final int qmp_sdk_phone_num_wrong = R.string.qmp_sdk_phone_num_wrong;
	public static final int qmp_sdk_sure_exit_cashier = R.string.qmp_sdk_sure_exit_cashier;
	public static final int qmp_sdk_tips_by_wap = R.string.qmp_sdk_tips_by_wap;
	public static final int qmp_sdk_tips_cancel = R.string.qmp_sdk_tips_cancel;
	public static final int qmp_sdk_tips_complete = R.string.qmp_sdk_tips_complete;
	public static final int qmp_sdk_tips_credit_valid_date = R.string.qmp_sdk_tips_credit_valid_date;
	/**
	 * The caller chooses which error string to show; nothing here maps an error to its message.
	 */
	public static final int qmp_sdk_tips_net_error = R.string.qmp_sdk_tips_net_error;
	public static final int qmp_sdk_tips_retry = R.string.qmp_sdk_tips_retry;
	public static final int qmp_sdk_tips_service_error = R.string.qmp_sdk_tips_service_error;
	public static final int qmp_sdk_tips_sure = R.string.qmp_sdk_tips_sure;
	/**
	 * Title of that same dialog; its message text comes from another field of this class.
	 */
	public static final int qmp_sdk_tips_tip = R.string.qmp_sdk_tips_tip;
	/**
	 * Adding a string means adding its R line here, and removing one from the resources breaks
	 * this class at compile time.
	 */
	public static final int qmp_sdk_valid_date_as_above = R.string.qmp_sdk_valid_date_as_above;
}
