/*
 * Shows one comment with its replies, a reply input bar, and reply, vote and share buttons under a
 * title bar. Two launchers pass the comment value and the parent to CtBaseActivity. cOnCreate
 * reads the parent back, fills the header through cOnBuildViewLayoutWithParent, and wires the
 * adapter and the swipe list. Reply pages come from the hotel reply API or the general reply API
 * according to ctValue.isNewApi; on the general API the first page replaces the parent with the
 * server's copy and redraws the header using the server's total. The parent field is shared by the
 * header, the click handlers and the send path, so it must be set before any of them run.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.bramelia.widget.IconTextView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.holder.CtReplyHolder;
import com.vallalia.travelplan.holder.PoiSingleBodyHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.activity.MiFeedbackActivity;
import com.vallalia.travelplan.myinfo.model.FeedbackValue;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.CommentModule;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.CtSingleReplyContainer;
import com.vallalia.travelplan.view.TipDialog;

import java.text.MessageFormat;

import rx.Observable;

public class CtSinglePoiFragment extends CtBaseFragment {

    /**
     * Starts the screen straight from an activity. Unlike the fragment overload it has no attached
     * check, and only the value and the parent are sent as extras.
     */
    public static void from(Activity activity, CtValue ctValue, CtData parent) {
        ctValue.singleClazz = CtSinglePoiFragment.class;
        Intent intent = new Intent(activity, CtBaseActivity.class);
        intent.putExtra("EXTRA_VALUE", ctValue);
        intent.putExtra("parent", parent);
        activity.startActivityForResult(intent, 20);
    }

    /**
     * Fragment variant: it is skipped while the fragment is detached, and the result for request
     * code 20 returns to that fragment.
     */
    public static void from(CmBaseFragment cmBaseFragment, CtValue ctValue, CtData parent) {
        if (cmBaseFragment.getActivity() != null) {
            ctValue.singleClazz = CtSinglePoiFragment.class;

            Intent intent = new Intent(cmBaseFragment.getActivity(), CtBaseActivity.class);
            intent.putExtra("EXTRA_VALUE", ctValue);
            intent.putExtra("parent", parent);
            cmBaseFragment.startActivityForResult(intent, 20);
        }
    }

    @ViewInject(R.id.ctReplyContainer)
    protected CtSingleReplyContainer ctReplyContainer;
    @ViewInject(R.id.bodyReply)
    protected TextView bodyReply;
    @ViewInject(R.id.bodyShare)
    protected TextView bodyShare;
    @ViewInject(R.id.bodyVote)
    protected TextView bodyVote;

    /**
     * Comment being shown. It is set from the extra in cOnCreate and, on the general API, replaced
     * by the server's copy when the first page arrives.
     */
    protected CtData parent;

    @Override
    public int cOnContentLayout() {
        // Uses its own layout, which must contain every view injected above.
        return R.layout.atom_gl_ct_fragment_single;
    }

    @Override
    public boolean cOnCreate() {
        parent = pGetSerializableExtra("parent", CtData.class);
        if (parent == null) {
            // Without a parent nothing is built and false is returned.
            return false;
        }

        // The header first shows the parent's own replyCount; a first page from the general API
        // later redraws it with the server's totalCount.
        cOnBuildViewLayoutWithParent(parent, parent.replyCount);

        // For subtypes 10330 and 10380 the reply input is hidden. The bodyReply case in onClick
        // checks the same two values, so change both together.
        switch (parent.subType) {
            case 10330:
            case 10380:
                ctReplyContainer.setVisibility(View.GONE);
                break;
            default:
                ctReplyContainer.setVisibility(View.VISIBLE);
                break;
        }

        String shareTitle = TextUtils.isEmpty(ctValue.title) ? TravelApplication.getResString(R.string.atom_gl_ctDetail, new Object[0]) : ctValue.title;
        // When opened from the destination list, the title bar offers delete; any other source
        // gets a feedback icon instead.
        if (CtDestFragment.class.equals(ctValue.clazz)) {
            TitleBarItem itemNote = new TitleBarItem(TravelApplication.getAppContext());
            itemNote.setId(R.id.atom_gl_Delete);
            itemNote.setTextTypeItem(R.string.atom_gl_Delete);
            itemNote.setOnClickListener(this);
            pSetTitleBar(shareTitle, false, itemNote);
        } else {
            TitleBarItem itemFeedback = new TitleBarItem(TravelApplication.getAppContext());
            itemFeedback.setId(R.id.titleFeedback);
            itemFeedback.setOnClickListener(this);
            IconTextView feedbackText = itemFeedback.getIconView();
            feedbackText.setTextAppearance(TravelApplication.getAppContext(),R.style.myStyle_BlackBigText);
            // The icon is drawn at size 120 into the item's icon view, after the text style has
            // been applied.
            new IconBuilder()
                    .setIcon(BrameLiaIcons.travel_extra_YiJianFanKui)
                    .setSize(120)
                    .into(feedbackText);
            pSetTitleBar(shareTitle, false, itemFeedback);
        }

        ctNewAdapter = new CtAdapter(this);
        ctNewAdapter.setCallback(this);
        // Unlike CtSingleFragment, row taps go through the adapter's ReplyClickListener rather
        // than a RecyclerItemTouchListener.
        ctNewAdapter.setSinglePage(true);
        ctNewAdapter.setItemClickListener(new ReplyClickListener(this));
        ctSwipeContainer.setAdapter(ctNewAdapter);
        ctSwipeContainer.setTargetScrollWithLayout(true);
        ctSwipeContainer.setName(getClass().getSimpleName());
        ctSwipeContainer.setOnSwipeListener(this);

        // 第一次展示弹出
        if (!TipDialog.isTipShown(TipDialog.tipKey)) {
            TipDialog tipDialog = new TipDialog(pGetActivity());
            tipDialog.setTipKey(TipDialog.tipKey);
            tipDialog.show();
        }
        return true;
    }

    @Override
    public Observable<CommentListResult> cOnLoadListData(boolean loadMore) {
        // Uses the same paging and thread-id rule as CtSingleFragment: page 0 on a refresh, pageNo
        // * PAGE_SIZE as the offset, and parentId when it is non-zero, otherwise id.
        pageNo = loadMore ? pageNo + 1 : 0;
        Observable<CommentListResult> observable;
        if (ctValue.isNewApi) {
            observable = HttpMethods.COMMENT().postCommentHotelReplyList((parent.parentId == 0 ? parent.id : parent.parentId),
                    pageNo * PAGE_SIZE, PAGE_SIZE);
        } else {
            CommentModule module = HttpMethods.COMMENT();
            UserInfoManager.getInstance();
            // Differs from CtSingleFragment's general call by sending 1 instead of 0 and
            // ctValue.getApiFrom instead of null.
            observable = module.postCommentReplyList((parent.parentId == 0 ? parent.id : parent.parentId),
                    pageNo * PAGE_SIZE, PAGE_SIZE, loadMore ? 0 : 1, 1, ctValue.getApiFrom,
                    UserInfoManager.getUserToken(TravelApplication.getAppContext()));
        }
        return observable;
    }

    @Override
    public void cOnLoadListDataEmpty() {
        if (ctNoData != null) {
            ctNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void cOnLoadListDataSuccess(CommentListResult result) {
        // Only page 0 touches the parent. The hotel API keeps the launched parent. The general API
        // adopts result.parent as the new parent, so the response must carry one, and redraws the
        // header with the server's count.
        if (pageNo == 0) {
            if (ctValue.isNewApi) {
                result.parent = parent;
                result.putParentIntoList();
            } else {
                parent = result.parent;
                cOnBuildViewLayoutWithParent(parent, result.totalCount);
                result.putParentIntoList();
            }
        }
        super.cOnLoadListDataSuccess(result);
    }

    @Override
    public void cOnCreateDataSuccess() {
        super.cOnCreateDataSuccess();
        // After posting, the input is reset to answer the parent: the hint is restored, the text
        // cleared and focus released.
        ctReplyContainer.setInputHint(TravelApplication.getResString(R.string.atom_gl_ctReplyWho, parent.userName));
        ctReplyContainer.setInputText(null);
        ctReplyContainer.clearEditorFocus();
    }

    @Override
    public String cOnGetVoteApiFrom() {
        // Fixed label this screen returns as the vote API's origin.
        return "commentDetail";
    }

    @Override
    public void cOnVoteSuccess() {
        // parent.likeCnt itself is not changed, so the count shown is one above it: a likeCnt of 4
        // shows 5. The selected state then makes onClick refuse a second vote.
        bodyVote.setSelected(true);
        bodyVote.setText(MessageFormat.format(TravelApplication.getResString(R.string.atom_gl_ctVote, new Object[0]), parent.likeCnt + 1));
    }

    /**
     * Called from cOnCreate and again after the first general-API page. It rebinds the same
     * listeners and texts, so a repeat call simply overwrites them.
     */
    public void cOnBuildViewLayoutWithParent(CtData parent, int totalCount) {
        ctReplyContainer.setInputHint(TravelApplication.getResString(R.string.atom_gl_ctReplyWho, parent.userName));
        ctReplyContainer.setPostId(parent.id);
        ctReplyContainer.setOnCtClickListener(this);

        bodyReply.setOnClickListener(this);
        // totalCount is formatted into the answer string with MessageFormat.
        bodyReply.setText(MessageFormat.format(TravelApplication.getResString(R.string.atom_gl_ctAnswer, new Object[0]), totalCount));

        // Vote and share both depend on webUrl: without one, both are hidden and no listener is
        // set here.
        if (TextUtils.isEmpty(parent.webUrl)) {
            bodyVote.setVisibility(View.GONE);
            bodyShare.setVisibility(View.GONE);
        } else {
            bodyVote.setText(MessageFormat.format(TravelApplication.getResString(R.string.atom_gl_ctVote, new Object[0]), parent.likeCnt));
            // The selection mirrors parent.like, and onClick reads it to refuse a second vote.
            bodyVote.setSelected(parent.like);
            bodyVote.setOnClickListener(this);
            bodyVote.setVisibility(View.VISIBLE);

            bodyShare.setOnClickListener(this);
            bodyShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atom_gl_Delete:
                new AlertDialog.Builder(getActivity()).setTitle(R.string.atom_gl_Operate)
                        .setMessage(R.string.atom_gl_ctRemoveConfirm).setPositiveButton(R.string.atom_gl_OK, new DeleteConfirmListener(this))
                        .setNegativeButton(R.string.atom_gl_Cancel, null).create().show();
                break;
            case R.id.titleFeedback:
                // Feedback is filed against the thread's top comment id, using the same
                // parentId-or-id rule as the reply list.
                MiFeedbackActivity.from(pGetActivity(), new FeedbackValue((String.valueOf(parent.parentId == 0 ? parent.id : parent.parentId)), FeedbackValue.F_COMMENT));
                break;
            case R.id.bodyReply:
                // Closed subtypes ignore the tap; all others move focus into the reply editor.
                boolean isClose = (parent.subType == 10380 || parent.subType == 10330);
                if (isClose) {
                    break;
                } else {
                    ctReplyContainer.requestEditorFocus();
                }
                break;
            case R.id.bodyShare:
                onBodyShareClick(parent);
                break;
            case R.id.bodyVote:
                // A selected vote button means the vote is already counted, so only a toast is
                // shown.
                if (bodyVote.isSelected()) {
                    showToast(R.string.atom_gl_ctVoteAlready);
                } else {
                    onBodyVoteClick(parent);
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onSendClick(int replyId, String content) {
        if (!LoginChecker.check(getActivity())) {
            return;
        }
        // The hotel API posts against parent.id with ctValue.postApiFrom; the general API posts
        // against the replyId passed in instead.
        if (ctValue.isNewApi) {
            CommentModule module = HttpMethods.COMMENT();
            int postId = parent.id;
            String postApiFrom = ctValue.postApiFrom;
            UserInfoManager.getInstance();
            cOnCreateDataMethod(module.postCommentAddHotelReply(postId, content, postApiFrom, UserInfoManager
                    .getUserToken(TravelApplication.getAppContext())));
        } else {
            CommentModule module = HttpMethods.COMMENT();
            UserInfoManager.getInstance();
            cOnCreateDataMethod(module.postCommentAddReply(replyId, content, UserInfoManager
                    .getUserToken(TravelApplication.getAppContext())));
        }
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter adapter, ViewGroup group) {
        // The body layout is fixed here rather than chosen by ctValue.clazz as in
        // CtSingleFragment.
        return new PoiSingleBodyHolder(adapter.inflate(group, R.layout.atom_gl_ct_body_poi_single));
    }

    @Override
    public CtBodyViewHolder adapterSourceReplyHolder(CtAdapter adapter, ViewGroup group) {
        return new CtReplyHolder(adapter.inflate(group, R.layout.atom_gl_ct_body_reply));
    }

    @Override
    public boolean adapterInSinglePage() {
        return true;
    }
}
