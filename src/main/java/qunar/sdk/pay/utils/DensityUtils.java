/*
 * Converts dp to device pixels, rounding positive values to the nearest pixel.
 */
package qunar.sdk.pay.utils;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
