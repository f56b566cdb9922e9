/*
 * Comment input bar: inflates its layout, injects the editor and send button, and forwards a send
 * tap to the editor's own sendContent. showEditor gives the editor the post id and callback before
 * making the bar visible and focusing the editor. hideEditor hides the bar and calls clearFocus,
 * which here also drops the editor's focus and empties its text.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.CtEventListener;
import com.vallalia.travelplan.emoj.EmojContentEditView;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class CtInputContainer extends LinearLayout implements View.OnClickListener {

    @ViewInject(id = R.id.ctInputEditor) public EmojContentEditView editor;

    @ViewInject(id = R.id.ctSend) protected TextView sendButton;

    public CtInputContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.atom_gl_ct_input, this);
        ViewInjector.inject(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the container itself, so it does not fall through to
        // views behind the bar.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctSend:
                editor.sendContent();
                break;
        }
    }

    /**
     * Replaces the editor's whole input type with plain multi-line text, dropping any flags set
     * before.
     */
    public void setEditorMultiLine() {
        editor.setInputType(
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    public void setEditorHint(CharSequence hint) {
        editor.setHint(hint);
    }

    public void setEditorPostId(int postId) {
        editor.setPostId(postId);
    }

    public void setOnCtClickListener(CtEventListener callback) {
        editor.setOnCtClickListener(callback);
    }

    public final void showEditor(int postId, CtEventListener callback) {
        // Post id and callback are set before the bar becomes visible, so a send right after
        // focusing goes to this post.
        setEditorPostId(postId);
        setOnCtClickListener(callback);
        setVisibility(View.VISIBLE);
        editor.requestFocus();
    }

    public final void hideEditor() {
        setVisibility(View.GONE);
        clearFocus();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        editor.clearFocus();
        // Clearing the text means hiding the editor discards any draft.
        editor.setText(null);
    }
}
