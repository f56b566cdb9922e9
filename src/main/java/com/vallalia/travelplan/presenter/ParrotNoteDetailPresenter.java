/*
 * Gives the shared detail presenter the comment to show and the request for each page of its
 * thread. The comment comes from the param once one is set, and otherwise from the note passed at
 * construction.
 */
package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.mvp.IParrotUIContext;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CommentListResult;

import rx.Observable;

/**
 * A comment on a note with its replies (comment/replyList); its owner may delete it.
 */
public class ParrotNoteDetailPresenter extends ParrotDetailPresenter<ParrotNoteDetailPresenter> {

    protected ParrotNoteDetailParam param;
    protected final CtData note;

    public ParrotNoteDetailPresenter(IParrotUIContext uiContext, CtData note) {
        super(uiContext);
        this.note = note;
    }

    public ParrotNoteDetailPresenter setParam(ParrotNoteDetailParam param) {
        this.param = param;
        return this;
    }

    @Override
    protected CtData parent() {
        // A set param wins even if its parent is null; the note is used only while no param is
        // set.
        return param == null ? note : param.parent;
    }

    @Override
    protected Observable<CommentListResult> request(int offset) {
        CtData parent = parent();
        // Replies are fetched for the top-level comment: a reply with parentId 5 asks for comment
        // 5's thread, and a comment with parentId 0 asks for its own id. The flag after the page
        // size is 1 only on the first page (offset 0).
        return HttpMethods.COMMENT().postCommentReplyList(parent.parentId == 0 ? parent.id : parent.parentId, offset, PAGE_SIZE,
                offset == 0 ? 1 : 0, 0, null, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()));
    }
}
