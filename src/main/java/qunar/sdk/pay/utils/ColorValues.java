package qunar.sdk.pay.utils;

import android.graphics.Color;

/**
 * Colours of the cashier views.
 */
public class ColorValues {

	/** Hint text of the cashier's input fields. */
	public static final int hintColor = Color.parseColor("#bbbbbb");
}
