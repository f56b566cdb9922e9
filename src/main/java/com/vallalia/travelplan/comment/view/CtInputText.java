/*
 * Comment input box that shows its parent container while focused and hides it when the back key
 * clears focus. Gaining focus toggles the soft keyboard; losing focus hides the keyboard and
 * restores the default hint.
 */
package com.vallalia.travelplan.comment.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.vallalia.travelplan.R;

public class CtInputText extends EditText {
    private int postId;

    public CtInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                switch (event.getAction()) {
                    // Reacts only on key release, so the press half of the back key is ignored;
                    // returning false lets the event continue through normal dispatch.
                    case KeyEvent.ACTION_UP:
                        clearFocus();
                        setText(null);
                        return false;
                }
        }

        return false;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            setWriterVisible(true);
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            setHint(R.string.atom_gl_ctContentHint);
            // Losing focus also resets postId to 0 before the next input.
            setPostId(0);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    /**
     * Casts the parent to ViewGroup, so this view must sit directly inside one.
     */
    public void setWriterVisible(boolean visible) {
        ((ViewGroup) getParent()).setVisibility(visible ? VISIBLE : GONE);
    }
}
