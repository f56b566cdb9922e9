package com.vallalia.travelplan.dest.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vallalia.travelplan.home.control.TravelApplication;

/**
 * The destination city of the DEST page (callers say "city" or "target"; one store, DestCityPreference,
 * which the city picker and the city header also use), the source it was picked from, the last located
 * city and the home tab left last, kept in the default shared preferences. Screens that pick a city
 * save it here and finish with RESULT_OK; the page that opened them reloads when the stored city
 * differs from its own.
 */
public class DestCityHelper {
    private static final String KEY_CITY_EXTRA = "dest_city_extra_now";
    private static final String KEY_REAL_CITY_NAME = "dest_real_city_name";
    private static final String KEY_SWITCH_ALERT = "dest_switch_alert_flag";
    private static final String KEY_TAB = "home_saved_tab";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getCityName(Context context, String def) {
        return DestCityPreference.getCityName(context, def);
    }

    public static int getCityId(Context context) {
        return DestCityPreference.getCityId(context);
    }

    public static int getCurrentCityId(Context context) {
        return getCityId(context);
    }

    /** Key the hot queries of the current city are cached under (SuggestCacheStore). */
    public static int getSuggestKey(Context context) {
        return getCityId(context);
    }

    public static void saveCity(Context context, String name, int id) {
        DestCityPreference.saveCity(context, name, id);
    }

    /** Only the name and id are read back; the DEST page loads the rest of the city by them. */
    public static void saveCity(Context context, String name, int id, boolean abroad, int type, String imageUrl, int subType) {
        saveCity(context, name, id);
    }

    /** Makes the city the DEST page's current city; the page shows it when the caller returns RESULT_OK. */
    public static void openCity(Activity activity, String name, int id, boolean abroad, int type, String imageUrl, int subType) {
        saveCity(activity, name, id, abroad, type, imageUrl, subType);
    }

    public static void startDestCity(Activity activity, String name, int id, boolean abroad, int type, String imageUrl, int subType) {
        openCity(activity, name, id, abroad, type, imageUrl, subType);
    }

    public static void saveCityExtra(Context context, String extra) {
        prefs(context).edit().putString(KEY_CITY_EXTRA, extra).apply();
    }

    public static String getTargetName(Context context, String def) {
        return getCityName(context, def);
    }

    public static int getTargetId(Context context) {
        return getCityId(context);
    }

    public static void saveTarget(Context context, String name, int id) {
        saveCity(context, name, id);
    }

    /** Where the city was picked ("home", "tag", "exploreResult", ...), sent with the city request. */
    public static String getApiFrom(Context context) {
        return DestCityPreference.prefs(context).getString(DestCityPreference.KEY_FROM, null);
    }

    public static void saveFrom(Context context, String from) {
        DestCityPreference.recordFrom(context, from);
    }

    /** Records the search page the city is opened from as the city's source. */
    public static void openSearchPage(Activity activity, String from) {
        saveFrom(activity, from);
    }

    /** The located city last recorded (saveRealCityName); the switch prompt is not shown for it again. */
    public static String getRealCityName(Context context) {
        return prefs(context).getString(KEY_REAL_CITY_NAME, null);
    }

    public static void saveRealCityName(Context context, String name) {
        prefs(context).edit().putString(KEY_REAL_CITY_NAME, name).apply();
    }

    public static String getLocatedCityName(Context context) {
        return getRealCityName(context);
    }

    public static int getSwitchAlertFlag(Context context) {
        return prefs(context).getInt(KEY_SWITCH_ALERT, 0);
    }

    public static void setSwitchAlertFlag(Context context, int flag) {
        prefs(context).edit().putInt(KEY_SWITCH_ALERT, flag).apply();
    }

    public static int getSavedTab() {
        return prefs(TravelApplication.getAppContext()).getInt(KEY_TAB, 0);
    }

    public static void saveTab(int tab) {
        prefs(TravelApplication.getAppContext()).edit().putInt(KEY_TAB, tab).apply();
    }
}
