/*
 * Re-exports the EditPayView attribute array and its index constants from R.styleable.
 */
package qunar.sdk.pay;

import qunar.sdk.pay.R;

/**
 * Resource ids of this module, by name.
 */
public class StyleableRes {
	/**
	 * The array is shared with R, not copied, so it must not be modified; it is what gets passed
	 * to obtainStyledAttributes.
	 */
	public static final int[] qmp_sdk_EditPayView = R.styleable.qmp_sdk_EditPayView;
	/**
	 * Each index below is a position in that array and is passed to the getters of the resulting
	 * TypedArray.
	 */
	public static final int qmp_sdk_EditPayView_qmp_sdk_contentEditHint = R.styleable.qmp_sdk_EditPayView_qmp_sdk_contentEditHint;
	public static final int qmp_sdk_EditPayView_qmp_sdk_contentText = R.styleable.qmp_sdk_EditPayView_qmp_sdk_contentText;
	public static final int qmp_sdk_EditPayView_qmp_sdk_contentType = R.styleable.qmp_sdk_EditPayView_qmp_sdk_contentType;
	public static final int qmp_sdk_EditPayView_qmp_sdk_iv_operatorSrc = R.styleable.qmp_sdk_EditPayView_qmp_sdk_iv_operatorSrc;
	public static final int qmp_sdk_EditPayView_qmp_sdk_operatorType = R.styleable.qmp_sdk_EditPayView_qmp_sdk_operatorType;
	public static final int qmp_sdk_EditPayView_qmp_sdk_operator_button_text = R.styleable.qmp_sdk_EditPayView_qmp_sdk_operator_button_text;
}
