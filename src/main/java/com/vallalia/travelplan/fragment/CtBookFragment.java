/*
 * Shows the comment list for one group-tour item, identified by ctValue.id, with likes and user
 * replies turned on and an input bar for posting. It builds on CtBaseFragment, which drives
 * loading and posting through the cOn* hooks overridden here. cOnCreate wires the input bar before
 * the base setup runs and configures ctNewAdapter after it. Each list load requests one page whose
 * offset is pageNo times PAGE_SIZE and keeps the server's total in commentCount. onSendClick picks
 * a top-level comment or a reply endpoint, and a successful post clears the input focus and resets
 * the emoji panel.
 */
package com.vallalia.travelplan.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.emoj.EmojPanelSwitcher;
import com.vallalia.travelplan.holder.CtBookHeaderHolder;
import com.vallalia.travelplan.holder.CtBookHolder;
import com.vallalia.travelplan.holder.CtBookReplyHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtInputContainer;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 跟团点赞页
 */
public class CtBookFragment extends CtBaseFragment {
    /**
     * Injected from the layout; cOnCreate calls it without a null check, so injection has to
     * finish before cOnCreate runs.
     */
    @ViewInject(value = R.id.ctInputContainer)
    protected CtInputContainer ctInputContainer;
    /**
     * Created at the end of cOnCreate and reset after every successful post in
     * cOnCreateDataSuccess.
     */
    protected EmojPanelSwitcher emojEntryDetector;

    /**
     * Server total from the latest successful load, overwritten by load-more pages as well as
     * refreshes.
     */
    protected int commentCount;

    @Override
    public boolean cOnCreate() {
        pSetTitleBar(TravelApplication.getResString(R.string.atom_gl_ctLikeList), false);

        ctInputContainer.setOnCtClickListener(this);

        // The input listener is registered before the base setup, and ctNewAdapter is configured
        // only after it.
        super.cOnCreate();

        ctNewAdapter.setLikeEnabled(true);
        ctNewAdapter.setReplyEnabled(true);// 展现用户回复

        ctNewAdapter.setSourceAdapterCallback(new BookAdapterCallback(this));

        // emoj
        emojEntryDetector = EmojPanelSwitcher.create((CmBaseActivity) pGetActivity(), mRoot);

        return true;
    }

    @Override
    public int cOnContentLayout() {
        return R.layout.atom_gl_ct_fragment_book;
    }

    @Override
    public Observable<CommentListResult> cOnLoadListData(boolean isLoadMore) {
        // A refresh resets to page 0 (offset 0), and each load-more steps forward one page, so the
        // second page starts at offset PAGE_SIZE.
        pageNo = isLoadMore ? pageNo + 1 : 0;
        return HttpMethods.COMMENT()
                .postCommentBook(ctValue.id, pageNo * PAGE_SIZE, PAGE_SIZE, 1,
                        1, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()));
    }

    @Override
    public void cOnLoadListDataEmpty() {
        // The empty view is optional in the layout, so it is shown only if it exists.
        if (ctNoData != null) {
            ctNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void cOnLoadListDataSuccess(CommentListResult commentListWrapper) {
        super.cOnLoadListDataSuccess(commentListWrapper);
        // The base handling runs first, and only then is the total recorded from the same result.
        commentCount = commentListWrapper.totalCount;
    }

    @Override
    public void cOnCreateDataSuccess() {
        super.cOnCreateDataSuccess();
        // Clearing focus after a successful post takes the input bar out of its editing state
        // before the emoji panel is reset.
        ctInputContainer.clearFocus();

        // emoj
        emojEntryDetector.resetPanel();
    }

    @Override
    public void onBodyAvatarClick(CtData ctData) {
        // Only another user's avatar opens a profile; tapping your own does nothing.
        // TextUtils.equals also counts two nulls as equal, so a missing id on both sides does not
        // navigate.
        if (!TextUtils.equals(UserInfoManager.getInstance().getUserId(TravelApplication.getAppContext()), ctData.userId)) {
            MiUserInfoActivity.from((CmBaseActivity) pGetActivity(), ctData.userId);
        }
    }

    @Override
    public void onBodyPoiClick(CtData ctData) {
        // Items without a positive poiId ignore the tap instead of reaching the base POI handling.
        if (ctData.poiId > 0) {
            super.onBodyPoiClick(ctData);
        }
    }

    @Override
    public void onSendClick(int replyId, String content) {
        // Nothing is sent unless the login check passes.
        if (LoginChecker.check(pGetActivity())) {
            // A replyId of 0 posts a new comment on the tour item itself; any other value is the
            // id of an existing comment being replied to.
            if (replyId == 0) {// 回复跟团
                cOnCreateDataMethod(HttpMethods.COMMENT().postCommentAddBookComment(ctValue.id, content, null, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext())));
            } else {// 回复跟团的用户点评
                cOnCreateDataMethod(HttpMethods.COMMENT().postCommentAddReply(replyId, content, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext())));
            }
        }
    }

    @Override
    public CtHeaderViewHolder adapterSourceHeaderHolder(CtAdapter ctAdapter, ViewGroup ctParent) {
        CtBookHeaderHolder ctHeaderHolder = new CtBookHeaderHolder(ctAdapter.inflate(ctParent, R.layout.atom_gl_ct_header_book));

        // Each new header holder starts its own request for the latest like users, delayed by one
        // second and delivered on the main thread to a subscriber that holds this fragment and the
        // new holder.
        HttpMethods.COMMENT().postCommentLastLikeUsers(ctValue.id)
                .delay(1, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new LikeUsersSubscriber(this, ctHeaderHolder), new LikeUsersErrorHandler(this));

        return ctHeaderHolder;
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter ctAdapter, ViewGroup ctParent) {
        return new CtBookHolder(ctAdapter.inflate(ctParent, R.layout.atom_gl_ct_body_book));
    }

    @Override
    public CtBodyViewHolder adapterSourceReplyHolder(CtAdapter ctAdapter, ViewGroup ctParent) {
        return new CtBookReplyHolder(ctAdapter.inflate(ctParent, R.layout.atom_gl_ct_body_book_reply));
    }
}
