/*
 * Sends the reply from the reply editor when the keyboard's send or done action fires or when
 * Enter is pressed.
 */
package com.vallalia.travelplan.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send action on the reply editor sends the reply.
 */
class ReplyEditorActionListener implements TextView.OnEditorActionListener {

    private final CtSingleReplyContainer container;

    ReplyEditorActionListener(CtSingleReplyContainer container) {
        this.container = container;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event can be null for keyboard actions, hence the check; Enter counts only on its
        // key-down, so one press sends once.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            container.sendReply();
            // Returning true marks the action as handled, so the editor skips its default handling
            // of it.
            return true;
        }
        return false;
    }
}
