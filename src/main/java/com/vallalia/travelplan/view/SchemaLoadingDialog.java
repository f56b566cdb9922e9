/*
 * A lock-up dialog whose loading view is made visible on show and hidden on dismiss.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.dest.util.Logger;

public class SchemaLoadingDialog extends CmLockUpDialog {


    public SchemaLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.atom_gl_schema_loading_dialog);
    }

    @Override
    public void show() {
        findViewById(R.id.loadingView).setVisibility(View.VISIBLE);
        // A BadTokenException, which the window manager throws when the window token is no longer
        // valid, is logged and swallowed instead of reaching the caller. The loading view is left
        // VISIBLE.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            Logger.log(e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        findViewById(R.id.loadingView).setVisibility(View.GONE);
        super.dismiss();
    }
}
