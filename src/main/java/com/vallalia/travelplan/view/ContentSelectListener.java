/*
 * Puts the text selected in an expandable note onto the system clipboard as plain text and
 * confirms with a short toast, using the container's context for both.
 */
package com.vallalia.travelplan.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.vallalia.travelplan.view.selectabletext.SelectListener;

/**
 * Copies the text selected in an expandable note text to the clipboard.
 */
public class ContentSelectListener implements SelectListener {

    private final NtExpandAutoLinkContainer container;

    public ContentSelectListener(NtExpandAutoLinkContainer container) {
        this.container = container;
    }

    @Override
    public void onTextSelected(CharSequence content) {
        // A null or empty selection is ignored, so no blank clip replaces what the clipboard
        // holds.
        if (content == null || content.length() == 0) {
            return;
        }
        Context context = container.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The selection serves as both the clip's label and its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(content, content));
            Toast.makeText(context, android.R.string.copy, Toast.LENGTH_SHORT).show();
        }
    }
}
