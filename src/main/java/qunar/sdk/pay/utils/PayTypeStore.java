/*
 * Keeps a comma-separated list of switched-off pay type numbers in private shared preferences and
 * strips matching entries from a pay type list in place.
 */
package qunar.sdk.pay.utils;

import android.content.Context;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import qunar.sdk.pay.data.response.PayInfo;

/**
 * Pay types switched off on this device, stored as comma-separated type numbers.
 */
public class PayTypeStore {

    private static final String PREFS = "qmp_sdk_paytypes";

    public static void filterPayTypes(Context context, String key, List<PayInfo.PayTypeInfo> payTypes) {
        String disabled = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
        if (disabled.length() == 0 || payTypes == null) {
            return;
        }
        List<String> types = Arrays.asList(disabled.split(","));
        Iterator<PayInfo.PayTypeInfo> iterator = payTypes.iterator();
        while (iterator.hasNext()) {
            // Tokens must match exactly: stored "2,7" removes types 2 and 7, but "2, 7" would miss
            // 7 because of the space. Iterator removal avoids ConcurrentModificationException.
            if (types.contains(String.valueOf(iterator.next().type))) {
                iterator.remove();
            }
        }
    }

    public static void setDisabled(Context context, String key, String types) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, types).apply();
    }
}
