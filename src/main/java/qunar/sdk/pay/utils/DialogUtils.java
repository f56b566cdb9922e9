package qunar.sdk.pay.utils;

import android.app.Dialog;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's open dialogs, and its error log.
 */
public class DialogUtils {

    private static final String TAG = "qmp_sdk";
    private static final List<Dialog> dialogs = new ArrayList<Dialog>();

    public static void register(Dialog dialog) {
        dialogs.add(dialog);
    }

    /** Dismisses every registered dialog. */
    public static void dismissAll() {
        for (Dialog dialog : new ArrayList<Dialog>(dialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    public static void dismissDialog() {
        dismissAll();
    }

    /** Logs where the caller is. */
    public static void trace() {
        Log.d(TAG, "trace", new Throwable());
    }

    /** Logs the error being handled by the caller. */
    public static void logError() {
        Log.e(TAG, "error", new Throwable());
    }
}
