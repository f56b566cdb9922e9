/*
 * Builds state-dependent drawables and colour lists, and solid rectangles with all, left, right or
 * no rounded corners, for styling views in code. Every method creates a new object on each call.
 */
package com.lantalio.atom.browser.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;

public class DrawableUtil {
    /**
     * Framework attribute ids used as state keys; a state set holding one of them matches only
     * while the view is in that state.
     */
    private static final int CHECKED = android.R.attr.state_checked;
    private static final int PRESSED = android.R.attr.state_pressed;

    /**
     * 获取不同状态的Drawable
     */
    public static StateListDrawable getStateListDrawable(Drawable checkedDrawable, Drawable unCheckedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches, so the empty set, which
        // matches every state, must be added after the checked entry or it would always win.
        stateListDrawable.addState(new int[]{CHECKED}, checkedDrawable);
        stateListDrawable.addState(new int[]{}, unCheckedDrawable);
        return stateListDrawable;
    }

    /**
     * 获取圆角的Drawable
     *
     * @param bgColor     颜色
     * @param cornerRadii 角切圆弧
     */
    public static GradientDrawable getCornerGradientDrawable(@ColorInt int bgColor, float cornerRadii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadii);
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    /**
     * 获取左侧圆角的 Drawable
     *
     * @param bgColor     颜色
     * @param cornerRadii 角切圆弧
     */
    public static GradientDrawable getLeftGradientDrawable(@ColorInt int bgColor, float cornerRadii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left; filling
        // the first and last pairs rounds only the left corners, so 8f gives {8,8,0,0,0,0,8,8}.
        gradientDrawable.setCornerRadii(new float[]{cornerRadii, cornerRadii, 0, 0, 0, 0, cornerRadii, cornerRadii});
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    /**
     * 获取中间无圆角的 Drawable
     *
     * @param bgColor 颜色
     */
    public static GradientDrawable getCenterGradientDrawable(@ColorInt int bgColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // All eight radii are zero, giving square corners so a middle segment sits flush between
        // left and right pieces.
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    /**
     * 获取右侧圆角的 Drawable
     *
     * @param bgColor     颜色
     * @param cornerRadii 角切圆弧
     */
    public static GradientDrawable getRightGradientDrawable(@ColorInt int bgColor, float cornerRadii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Filling the second and third pairs rounds only the top-right and bottom-right corners.
        gradientDrawable.setCornerRadii(new float[]{0, 0, cornerRadii, cornerRadii, cornerRadii, cornerRadii, 0, 0});
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    //选中状态与默认状态的颜色
    public static ColorStateList getColorStateList(@ColorInt int normalColor, @ColorInt int selectedColor) {
        // Colours pair with states by index, and ColorStateList uses the first matching state set,
        // so colors[0] applies while checked and colors[1] in any other state.
        int[] colors = new int[]{normalColor, selectedColor};
        int[][] states = new int[2][];
        states[0] = new int[]{CHECKED};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

    //按下状态与默认状态的颜色
    public static ColorStateList getColorStateListPressed(@ColorInt int normalColor, @ColorInt int pressedColor) {
        int[] colors = new int[]{normalColor, pressedColor};
        int[][] states = new int[2][];
        // Same ordering rule as the checked list, keyed on the pressed state instead.
        states[0] = new int[]{PRESSED};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

}
