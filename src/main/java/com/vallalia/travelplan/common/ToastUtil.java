/*
 * Toast helpers: each overload shows the text or string resource with Toast.LENGTH_SHORT, and
 * showToast and showRes only forward to the matching show overload.
 */
package com.vallalia.travelplan.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts from a string or a string resource.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }
}
