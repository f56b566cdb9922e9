/*
 * An EditText whose input connection is wrapped in a DeleteKeyInputConnection built with this
 * view, and which holds a TagDeleteListener assigned through setDeleteListener.
 */
package com.vallalia.travelplan.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.vallalia.travelplan.listener.TagDeleteListener;

public class AddTagEditText extends EditText {
    /**
     * Package-private, so classes in this package can read it directly. It is null until
     * setDeleteListener is called.
     */
    TagDeleteListener deleteListener;

    public AddTagEditText(final Context context) {
        super(context);
    }

    public AddTagEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AddTagEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AddTagEditText(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setDeleteListener(TagDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        // Wraps whatever connection EditText creates for these editor attributes, and a new
        // wrapper is built on every call.
        return new DeleteKeyInputConnection(this, super.onCreateInputConnection(outAttrs));
    }
}
