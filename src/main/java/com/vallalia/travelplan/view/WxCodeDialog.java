/*
 * Shows an AlertDialog whose message embeds the account string from resources. Its positive button
 * calls back into this class to launch the app of WX_PACKAGE, while cancel only closes the dialog.
 */
package com.vallalia.travelplan.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.vallalia.travelplan.R;

/**
 * Tells the user that the feedback WeChat account was copied and offers to open WeChat, where it
 * can be pasted into the search.
 */
public class WxCodeDialog implements DialogInterface.OnClickListener {

    private static final String WX_PACKAGE = "com.tencent.mm";

    private final Context context;
    /**
     * Set by show and preferred for starting the app; if onClick runs without show, it stays null
     * and the constructor's context is used.
     */
    private Activity owner;

    public WxCodeDialog(Context context) {
        this.context = context;
    }

    public void show(Activity activity) {
        this.owner = activity;
        String code = context.getString(R.string.atom_gl_ntIssueFeedbackWxCode);
        new AlertDialog.Builder(activity)
                .setMessage(context.getString(R.string.notes_wx_code_copied, code))
                .setPositiveButton(R.string.notes_wx_open, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
        // The package manager gives no launch intent when the package is not installed or has no
        // launcher entry, so an explicit launcher intent for the package's entry activity is built
        // instead.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(WX_PACKAGE, "com.tencent.mm.ui.LauncherUI"));
        }
        // Needed when the start falls back to a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity throws if nothing can handle the intent; the error is only logged, and the
        // dialog closes with nothing opened.
        try {
            (owner != null ? owner : context).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
