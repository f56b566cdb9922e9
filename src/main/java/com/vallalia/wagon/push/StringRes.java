package com.vallalia.wagon.push;

/**
 * The strings the push notification uses: its title is the app's name.
 */
public final class StringRes {
    public static final int app_name = com.vallalia.travelplan.R.string.app_name;

    private StringRes() {
    }
}
