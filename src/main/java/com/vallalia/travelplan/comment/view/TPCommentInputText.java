/*
 * An EditText for typing comments that, whenever its focus changes, rearranges sibling views it
 * finds by id from the root view. It shows or hides a push icon, collapses or restores a push
 * mask, expands the edit container, and attaches a touch listener to an input mask. Gaining focus
 * opens the soft keyboard; losing it hides the keyboard, restores the default hint and clears the
 * tag. The flags isDropable and isDisableInputPushView steer these layout choices. A Back key
 * press, caught before the input method sees it, drops focus, empties the text and may collapse
 * the edit container.
 */
package com.vallalia.travelplan.comment.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPCommentInputText extends EditText implements Releasable {

    /**
     * When true, dropDown is skipped on focus changes, the push icon stays gone, and Back always
     * collapses the edit container.
     */
    private boolean isDropable = false;
    /**
     * When true, the push icon is always hidden and dropDown always sets the push mask height to
     * 0.
     */
    private boolean isDisableInputPushView;

    public TPCommentInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        // The layout and keyboard work runs before the framework's own focus handling.
        onFocusChanged(focused);

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Public, so a caller can apply the focused or unfocused layout without a real focus change.
     */
    public void onFocusChanged(boolean focused) {

        // 若隐藏小键盘，则显示右下角信封图案
        invisiblePopPush(focused);

        if (!isDropable()) {
            dropDown(focused);
        }

        if (focused) {  // 按下输入框时触发
            visible();

            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so it opens the keyboard only when it is
            // currently hidden.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {    // 小键盘隐藏后触发
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            setHint(R.string.tp_comment_say_sth);
            // Together with the reset hint, this returns the field to its default state after
            // focus is lost.
            setTag(null);
        }
    }

    public boolean isDropable() {
        return isDropable;
    }

    public boolean isDisableInputPushView() {
        return isDisableInputPushView;
    }

    public void setDropable(boolean isDropable) {
        this.isDropable = isDropable;
    }

    public void setDisableInputPushView(boolean isDisableInputPushView) {
        this.isDisableInputPushView = isDisableInputPushView;
    }

    public void visible() {

        View rootView = getRootView();

        // Setting the container to WRAP_CONTENT undoes the zero height that invisible() sets.
        View v = rootView.findViewById(R.id.yCommentEditContainer);
        if (v != null) {

            // The cast requires the container to sit in a RelativeLayout; any other LayoutParams
            // type throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (layoutParams != null) {

                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                v.setLayoutParams(layoutParams);
            }
        }

        View m = rootView.findViewById(R.id.yCommentInputMaskView);
        if (m != null) {

            // Each call installs a fresh InputMaskTouchListener bound to this field in place of
            // any earlier one.
            m.setOnTouchListener(null);
            m.setOnTouchListener(new InputMaskTouchListener(this));
        }
    }

    /**
     * Collapses the edit container to zero height; unlike visible(), it leaves the input mask's
     * touch listener in place.
     */
    public void invisible() {

        View v = getRootView().findViewById(R.id.yCommentEditContainer);
        if (v != null) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (layoutParams != null) {

                layoutParams.height = 0;

                v.setLayoutParams(layoutParams);
            }
        }
    }

    public void dropDown(boolean focus) {

        View v = getRootView().findViewById(R.id.yCommentPushMaskView);
        if (v != null) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (layoutParams != null) {

                // Example: with focus false and push enabled the mask gets WRAP_CONTENT; with
                // focus true or push disabled it gets 0.
                layoutParams.height = focus || isDisableInputPushView() ? 0 : RelativeLayout.LayoutParams.WRAP_CONTENT;

                v.setLayoutParams(layoutParams);
            }
        }
    }

    public void invisiblePopPush(boolean focus) {

        View v = getRootView().findViewById(R.id.yCommentPush);
        if (v != null) {

            // The icon shows only when push is enabled, the field is not dropable and it has no
            // focus.
            v.setVisibility(!isDisableInputPushView() && !isDropable() && !focus ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Acting only on ACTION_UP handles each Back press once rather than on both down
                // and up.
                if (event.getAction() == KeyEvent.ACTION_UP) {

                    // If the field held focus, clearing it runs onFocusChanged(false), which hides
                    // the keyboard and resets the hint.
                    clearFocus();

                    setText(null);

                    if (isDropable()) {

                        invisible();

                    } else {

                        // When not dropable, the container collapses only while the reply list
                        // container is visible.
                        View v = getRootView().findViewById(R.id.yCommentReplyListContainer);
                        if (v != null && v.getVisibility() == VISIBLE) {

                            invisible();
                        }
                    }
                }

                break;
        }

        // Returning false lets the Back event continue on to the input method and the window.
        return false;
    }
}
