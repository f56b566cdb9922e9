/*
 * Reply bar with a text editor and reply, vote and share buttons. The constructor inflates and
 * injects the views, makes a tap on the outside view drop the editor's focus, and hands editor
 * actions and focus changes to two helper listeners. sendReply checks the content length and only
 * then passes postId and the text to clickListener. The setCan flags can hide a button but never
 * show it again.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.CtEventListener;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class CtSingleReplyContainer extends LinearLayout implements View.OnClickListener {

    @ViewInject(id = R.id.ctInputOutsideView) protected View outsideView;

    @ViewInject(id = R.id.ctInputEditor) protected EditText editor;

    @ViewInject(id = R.id.bodyReply) protected TextView replyButton;

    @ViewInject(id = R.id.bodyVote) protected TextView voteButton;

    @ViewInject(id = R.id.bodyShare) protected TextView shareButton;

    protected int postId;

    /**
     * Each flag starts true; setting one to false hides its button.
     */
    protected boolean canReply = true, canVote = true, canShare = true;

    protected CtEventListener clickListener;

    public CtSingleReplyContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.atom_gl_ct_single_reply, this);
        ViewInjector.inject(this);

        outsideView.setOnClickListener(this);
        editor.setOnEditorActionListener(new ReplyEditorActionListener(this));
        editor.setOnFocusChangeListener(new ReplyFocusChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctInputOutsideView:
                // Taps outside only matter while the editor has focus.
                if (editor.hasFocus()) {
                    editor.clearFocus();
                }
                break;
        }
    }

    /**
     * Example: 9 characters gives the "less content" toast, 10 and 1000 pass, and 1001 gives the
     * "excess" toast. Length is counted in String chars. With no listener set, valid content is
     * silently dropped.
     */
    protected final void sendReply() {
        String content = editor.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), R.string.atom_gl_ctEmptyContent);
        } else if (content.length() < 10) {
            ToastUtil.show(getContext(), R.string.atom_gl_ctLessContent);
        } else if (content.length() > 1000) {
            ToastUtil.show(getContext(), R.string.atom_gl_ctErrorExcess);
        } else if (clickListener != null) {
            // postId is 0 unless setPostId was called.
            clickListener.onSendClick(postId, content);
        }
    }

    public final boolean isCanReply() {
        return canReply;
    }

    public void setCanReply(boolean canReply) {
        // Setting true only updates the flag; a button hidden earlier stays hidden.
        this.canReply = canReply;
        if (!canReply) {
            replyButton.setVisibility(View.GONE);
        }
    }

    public final boolean isCanVote() {
        return canVote;
    }

    public void setCanVote(boolean canVote) {
        this.canVote = canVote;
        if (!canVote) {
            voteButton.setVisibility(View.GONE);
        }
    }

    public final boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
        if (!canShare) {
            shareButton.setVisibility(View.GONE);
        }
    }

    public void setOnCtClickListener(CtEventListener callback) {
        this.clickListener = callback;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setInputHint(String hint) {
        editor.setHint(hint);
    }

    public void setInputText(String text) {
        editor.setText(text);
    }

    public final void clearEditorFocus() {
        editor.clearFocus();
    }

    public final void requestEditorFocus() {
        editor.requestFocus();
    }

    /**
     * Sets the hint before requesting focus, so the editor shows the new hint as it gains focus.
     */
    public final void setHintAndFocus(String hint) {
        editor.setHint(hint);
        editor.requestFocus();
    }
}
