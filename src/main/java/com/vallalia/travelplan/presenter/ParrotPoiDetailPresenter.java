/*
 * Gives the shared detail presenter the comment from its param and a request for its thread,
 * choosing the endpoint by the param's hotel flag. Without a param parent() is null and request
 * cannot run, so setParam has to come before loading.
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
 * A comment on a place with its replies: comment/replyList, or hotel/reviewReplyList for a hotel
 * review.
 */
public class ParrotPoiDetailPresenter extends ParrotDetailPresenter<ParrotPoiDetailPresenter> {

    protected ParrotPoiDetailParam param;

    public ParrotPoiDetailPresenter(IParrotUIContext uiContext) {
        super(uiContext);
    }

    public ParrotPoiDetailPresenter setParam(ParrotPoiDetailParam param) {
        this.param = param;
        return this;
    }

    @Override
    protected CtData parent() {
        return param == null ? null : param.parent;
    }

    @Override
    protected Observable<CommentListResult> request(int offset) {
        CtData parent = parent();
        // The thread of the top-level comment is asked for: a reply with id 12 and parentId 5
        // gives 5, and a comment with parentId 0 gives its own id.
        int id = parent.parentId == 0 ? parent.id : parent.parentId;
        if (param.hotel) {
            // The hotel request takes only id, offset and page size, with no user token or
            // first-page flag.
            return HttpMethods.COMMENT().postCommentHotelReplyList(id, offset, PAGE_SIZE);
        }
        // The flag is 1 only for the first page, offset 0.
        return HttpMethods.COMMENT().postCommentReplyList(id, offset, PAGE_SIZE, offset == 0 ? 1 : 0, 0, null,
                UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()));
    }
}
