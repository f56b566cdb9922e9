/*
 * Gives the shared detail presenter a page request for the comments on a place of a note, and no
 * parent comment. The place comes from a builder set directly or, failing that, from the param's
 * builder. One of the two must be set before the first request.
 */
package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.activity.IParrotDispatcherActivity;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.mvp.IParrotUIContext;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CommentListResult;

import rx.Observable;

/**
 * The comments on a place of a note (book/elementComments for the place the builder names).
 */
public class ParrotNoteExperiencePresenter extends ParrotDetailPresenter<ParrotNoteExperiencePresenter> {

    protected ParrotNoteExperienceParam param;
    protected IParrotDispatcherActivity.Builder builder;

    public ParrotNoteExperiencePresenter(IParrotUIContext uiContext) {
        super(uiContext);
    }

    public ParrotNoteExperiencePresenter setParam(ParrotNoteExperienceParam param) {
        this.param = param;
        return this;
    }

    public ParrotNoteExperiencePresenter setBuilder(IParrotDispatcherActivity.Builder builder) {
        this.builder = builder;
        return this;
    }

    @Override
    protected CtData parent() {
        // No single comment heads this list.
        return null;
    }

    @Override
    protected Observable<CommentListResult> request(int offset) {
        // A builder from setBuilder takes precedence over the param's and is checked on each
        // request, so it can change between pages.
        IParrotDispatcherActivity.Builder b = builder != null ? builder : param.builder;
        // poiType is sent in two argument positions; parrotApiFrom and the user token go along.
        return HttpMethods.COMMENT().postCommentElement(b.poiId, b.poiType, offset, PAGE_SIZE, 0, 0,
                b.poiType, null, b.parrotApiFrom,
                UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()));
    }
}
