/*
 * Lists the messages and replies addressed to the signed-in user. It reuses the book layout with
 * the input bar hidden and loads pages through postCommentList with no filter. A touch listener on
 * the list turns item taps into a choice dialog whose options depend on the item's subType, bookId
 * and bookType. When the first page loads, the fragment also asks the server to clear the matching
 * message count. Reply taps open a single book or single comment screen depending on bookType, and
 * sending always posts a reply to an existing comment.
 */
package com.vallalia.travelplan.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.emoj.EmojPanelSwitcher;
import com.vallalia.travelplan.holder.CtMsgBodyHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtInputContainer;

import rx.Observable;

/**
 * 点个赞消息
 */
public class CtMsgFragment extends CtBaseFragment implements ItemClickListener {
    @ViewInject(value = R.id.ctInputContainer)
    protected CtInputContainer ctInputContainer;
    @ViewInject(value = R.id.emojLayoutSwitcher)
    protected ImageView emojLayoutSwitcher;

    /**
     * Nothing in this class creates the switcher, which is why cOnCreateDataSuccess checks it for
     * null before resetting.
     */
    protected EmojPanelSwitcher emojEntryDetector;

    /**
     * These static arrays are filled once, at class initialization, from TravelApplication
     * resources, so the labels are fixed from the first time the class is used.
     */
    static final String alertItem[] = {
            TravelApplication.getResString(R.string.atom_gl_ctReply),
            TravelApplication.getResString(R.string.atom_gl_ctSeeDetail)
    };

    static final String alertItemWithBook[] = {
            TravelApplication.getResString(R.string.atom_gl_ctReply),
            TravelApplication.getResString(R.string.atom_gl_ctSeeDetail),
            TravelApplication.getResString(R.string.atom_gl_ctSeeBook)
    };

    static final String alertItemWithSmart[] = {
            TravelApplication.getResString(R.string.atom_gl_ctReply),
            TravelApplication.getResString(R.string.atom_gl_ctSeeDetail),
            TravelApplication.getResString(R.string.atom_gl_ctSeeSmart)
    };

    /**
     * This class's own page size is used in cOnLoadListData, ahead of any PAGE_SIZE inherited from
     * the base.
     */
    static final int PAGE_SIZE = 20;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The retry button on the state masker opens sign-in.
            case R.id.btn_retry:
                LrSignInActivity.signIn(getActivity(), null);
                break;
        }
    }

    @Override
    public boolean cOnCreate() {
        // The input bar is hidden; replies are sent from the screens that the choice dialog opens
        // instead.
        ctInputContainer.setVisibility(View.GONE);
        ctSwipeContainer.addOnItemTouchListener(new RecyclerItemTouchListener(TravelApplication.getAppContext(), this));
        // ctValue.clazz is set before the base setup runs, so that setup and later navigation see
        // this fragment's class.
        ctValue.clazz = getClass();
        return super.cOnCreate();
    }

    @Override
    public int cOnContentLayout() {
        return R.layout.atom_gl_ct_fragment_book;
    }

    @Override
    public Observable<CommentListResult> cOnLoadListData(boolean isLoadMore) {
        pageNo = isLoadMore ? pageNo + 1 : 0;
        // The null filter and the 0 flag differ from the destination tab's "out" and 1.
        return HttpMethods.COMMENT().postCommentList(null, pageNo * PAGE_SIZE, PAGE_SIZE, 0, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()));
    }

    @Override
    public void cOnLoadListDataEmpty() {
        pShowStateMasker(9, TravelApplication.getResString(R.string.atom_gl_ctLackMsg), R.drawable.atom_gl_error_image_no_message);
    }

    @Override
    public void cOnLoadListDataSuccess(CommentListResult commentListWrapper) {
        super.cOnLoadListDataSuccess(commentListWrapper);
        // Only a first-page load (a refresh) clears the server-side message count; load-more pages
        // leave it alone.
        if (pageNo == 0) {
            HttpMethods.MESSAGE().postMessageClear("2", UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new MessageClearSubscriber(this), new MessageClearErrorHandler(this));
        }
    }

    @Override
    public void cOnCreateDataSuccess() {
        super.cOnCreateDataSuccess();
        // The input bar's editor is hidden after a successful reply, and the emoji panel is reset
        // only if a switcher exists.
        ctInputContainer.hideEditor();

        // emoj
        if (emojEntryDetector != null) {
            emojEntryDetector.resetPanel();
        }
    }

    @Override
    public void onBodyReplyClick(View v, CtData ctData) {
        // bookType 2 or 3 opens the single book view. Every other type gets the review-detail
        // title and opens the single comment view.
        switch (ctData.bookType) {
            case 2:
            case 3:
                CtSingleBookFragment.from(this, ctValue, ctData, false);
                break;
            default:
                ctValue.title = TravelApplication.getResString(R.string.atom_gl_ctReviewDetail);
                CtSingleFragment.from(this, ctValue, ctData, false, true);
                break;
        }
    }

    @Override
    public void onSendClick(int replyId, String content) {
        if (LoginChecker.check(getActivity())) {
            // Unlike the book tab, there is no replyId 0 branch, so every send is posted as a
            // reply.
            cOnCreateDataMethod(HttpMethods.COMMENT().postCommentAddReply(replyId, content, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext())));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position with no item shows no dialog.
        final CtData ctData = ctNewAdapter.getItem(position);

        if (ctData != null) {
            String items[];

            // The options are chosen like this. For subType 10354 or 10355: two options. For any
            // other subType with bookId greater than 0: three options, the third being Smart for
            // bookType 3 and Book otherwise. With bookId 0 or less: two options. For example,
            // subType 1, bookId 7 and bookType 3 selects alertItemWithSmart.
            switch (ctData.subType) {
                case 10354:
                case 10355:
                    items = alertItem;
                    break;
                default:
                    if (ctData.bookId > 0) {
                        switch (ctData.bookType) {
                            case 3:
                                items = alertItemWithSmart;
                                break;
                            default:
                                items = alertItemWithBook;
                                break;
                        }
                    } else {
                        items = alertItem;
                    }
                    break;
            }

            // The listener gets the tapped item. Option indexes follow the array order: 0 is
            // reply, 1 is detail, and 2, when present, is book or smart.
            new AlertDialog.Builder(pGetActivity())
                    .setItems(items, new ReplyChoiceListener(this, ctData))
                    .show();
        }
    }

    // has no use yet
    @Override
    public void onItemLongPress(View view, int position) {

    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter ctAdapter, ViewGroup ctParent) {
        return new CtMsgBodyHolder(ctAdapter.inflate(ctParent, R.layout.atom_gl_ct_body_msg));
    }

    @Override
    public CtBodyViewHolder adapterSourceReplyHolder(CtAdapter ctAdapter, ViewGroup ctParent) {
        // This only delegates to the base holder with no change.
        return super.adapterSourceReplyHolder(ctAdapter, ctParent);
    }
}
