package com.vallalia.travelplan.emoj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.vallalia.travelplan.callback.CtEventListener;

/**
 * The text field of a comment input bar. sendContent hands the typed text, with the id of the
 * comment it answers, to the listener; nothing is sent while the field is blank.
 */
public class EmojContentEditView extends EditText {

    protected int postId;
    protected CtEventListener ctEventListener;

    public EmojContentEditView(Context context) {
        super(context);
    }

    public EmojContentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getPostId() {
        return postId;
    }

    public void setOnCtClickListener(CtEventListener listener) {
        this.ctEventListener = listener;
    }

    public void sendContent() {
        String content = getText().toString().trim();
        if (content.length() > 0 && ctEventListener != null) {
            ctEventListener.onSendClick(postId, content);
        }
    }
}
