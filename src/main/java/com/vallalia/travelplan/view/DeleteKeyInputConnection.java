package com.vallalia.travelplan.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * The input connection of an AddTagEditText: a delete key press (as a key event, or as the
 * one-character delete soft keyboards send) is reported to the view's TagDeleteListener before it
 * is handled as usual.
 */
final class DeleteKeyInputConnection extends InputConnectionWrapper {

    private final AddTagEditText view;

    DeleteKeyInputConnection(AddTagEditText view, InputConnection target) {
        super(target, true);
        this.view = view;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                && view.deleteListener != null) {
            view.deleteListener.onDeleteKey();
        }
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (beforeLength == 1 && afterLength == 0) {
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
