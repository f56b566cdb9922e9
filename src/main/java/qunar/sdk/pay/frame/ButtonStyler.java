package qunar.sdk.pay.frame;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.TextView;

import qunar.sdk.pay.core.base.ButtonColor;

/**
 * Colours of the cashier's buttons: text by state, and a rounded background.
 */
public class ButtonStyler {

    private static ColorStateList textColors(ButtonColor color) {
        return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, { -android.R.attr.state_enabled }, {} },
                new int[] { color.mPressed, color.mDisable, color.mDefault });
    }

    /** A filled button: background colour and state text colours. */
    public static void apply(Button button, ButtonColor color, int backgroundColor) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(6);
        button.setBackground(background);
        button.setTextColor(textColors(color));
    }

    /** A text button: state text colours on the given background colour. */
    public static void applyStyle(TextView textView, ButtonColor color, int backgroundColor) {
        textView.setBackgroundColor(backgroundColor);
        textView.setTextColor(textColors(color));
    }
}
