package com.vallalia.wagon.push;

/**
 * The drawables the push notification uses: its small icon (the platform's default app icon;
 * the app ships no launcher icon of its own).
 */
public final class DrawableRes {
    public static final int hy_ic_launcher = android.R.drawable.sym_def_app_icon;

    private DrawableRes() {
    }
}
