/*
 * Puts the pressed view's text on the system clipboard as plain text labelled "resource".
 */
package com.vallalia.travelplan.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Long press on a photo's source line: copies the line.
 */
public class ResourceLongClickListener implements View.OnLongClickListener {
    private final MtDetailsGalleryActivity activity;

    public ResourceLongClickListener(MtDetailsGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // True consumes the long press only when something was copied; without a clipboard service
        // or for a non-text view, false lets the press go on to other handling.
        if (clipboard != null && v instanceof TextView) {
            clipboard.setPrimaryClip(ClipData.newPlainText("resource", ((TextView) v).getText().toString()));
            return true;
        }
        return false;
    }
}
