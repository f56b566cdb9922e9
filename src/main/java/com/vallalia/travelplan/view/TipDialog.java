/*
 * Shows a fixed reply tip in an AlertDialog and, in the same call, marks its key as seen in the
 * private preferences file "tip_dialog". isTipShown reads that mark, which is false until show has
 * run for the key. show does not check the mark itself, so a caller that wants the tip shown once
 * tests isTipShown first. Calling setTipKey before show records the mark under a key other than
 * tipKey.
 */
package com.vallalia.travelplan.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;

/**
 * A one-time tip on a comment's page: shown until it has been seen once under its key.
 */
public class TipDialog {

    public static final String tipKey = "ct_single_reply_tip";

    private static final String PREFS = "tip_dialog";

    private final Activity activity;
    private String key = tipKey;

    public TipDialog(Activity activity) {
        this.activity = activity;
    }

    private static SharedPreferences prefs() {
        return TravelApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isTipShown(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setTipKey(String key) {
        this.key = key;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.atom_gl_ctReplyTip)
                .setPositiveButton(R.string.atom_gl_OK, null)
                .show();
        // The mark is written as soon as the dialog is shown, not when it is dismissed.
        prefs().edit().putBoolean(key, true).apply();
    }
}
