/*
 * Shows one comment thread on its own screen: the parent comment followed by its replies, with an
 * editor for adding a reply. The static launcher packs the comment value, the parent and two flags
 * into an Intent for CtBaseActivity, and cOnCreate reads those same extras back to build the title
 * bar and the list adapter. Reply pages come from cOnLoadListData, which uses either the hotel
 * reply API or the general reply API depending on ctValue.isNewApi. The first page has the parent
 * attached before the base class handles it. Tapping a row or its reply button opens the editor,
 * and onSendClick posts the text against the parent.
 */
package com.vallalia.travelplan.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.delegate.OnRecyclerItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.holder.CtBookHolder;
import com.vallalia.travelplan.holder.CtDestHolder;
import com.vallalia.travelplan.holder.CtMsgHolder;
import com.vallalia.travelplan.holder.CtNoteMeHolder;
import com.vallalia.travelplan.holder.CtReplyHolder;
import com.vallalia.travelplan.holder.PoiFeatureBodyHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.CommentModule;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.CtInputContainer;

import rx.Observable;

public class CtSingleFragment extends CtBaseFragment implements OnRecyclerItemClickListener {

    /**
     * Does nothing while the fragment is detached, because the Intent needs the activity as its
     * context. The extra keys must match the ones read in cOnCreate, and singleClazz is set on the
     * value before it is packed. The result for request code 20 is delivered to this fragment's
     * onActivityResult.
     */
    public static void from(CtBaseFragment fragment, CtValue ctValue, CtData parent, boolean delete, boolean hasGrader) {
        if (fragment.getActivity() != null) {
            ctValue.singleClazz = CtSingleFragment.class;

            Intent intent = new Intent(fragment.getActivity(), CtBaseActivity.class);
            intent.putExtra("EXTRA_VALUE", ctValue);
            intent.putExtra("parent", parent);
            intent.putExtra("delete", delete);
            intent.putExtra("hasGrader", hasGrader);
            fragment.startActivityForResult(intent, 20);
        }
    }

    @ViewInject(R.id.ctInputContainer)
    protected CtInputContainer ctInputContainer;

    /**
     * Comment whose replies are listed; onSendClick also posts every reply against its id.
     */
    protected CtData parent;
    /**
     * When true, the title bar gets a delete item; read from the "delete" extra, which defaults to
     * false.
     */
    protected boolean delete;
    /**
     * Read from the "hasGrader" extra, which defaults to true when the extra is missing.
     */
    protected boolean hasGrader;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atom_gl_Delete:
                // Deletion is confirmed first: only the positive button's
                // CommentDeleteConfirmListener acts, and Cancel just dismisses the dialog.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.atom_gl_Operate)
                        .setMessage(R.string.atom_gl_ctRemoveConfirm).setPositiveButton(R.string.atom_gl_OK, new CommentDeleteConfirmListener(this))
                        .setNegativeButton(R.string.atom_gl_Cancel, null).create().show();
                break;
            default:
                // Any other id falls through to CtBaseFragment's handler.
                super.onClick(view);
                break;
        }
    }

    @Override
    public boolean cOnCreate() {
        // Falls back to the generic detail title when ctValue.title is null or empty.
        String title = StringUtil.isEmpty(ctValue.title) ? TravelApplication.getResString(R.string.atom_gl_ctDetail, new Object[0]) : ctValue.title;
        delete = pGetBooleanExtra("delete", false);
        if (delete) {
            TitleBarItem itemNote = new TitleBarItem(TravelApplication.getAppContext());
            itemNote.setId(R.id.atom_gl_Delete);
            itemNote.setTextTypeItem(R.string.atom_gl_Delete);
            itemNote.setOnClickListener(this);
            pSetTitleBar(title, false, itemNote);
        } else {
            pSetTitleBar(title, false);
        }
        hasGrader = pGetBooleanExtra("hasGrader", true);

        parent = pGetSerializableExtra("parent", CtData.class);
        // The adapter calls back into this fragment for its holders and the single-page flag, and
        // the touch listener added below routes row taps to onItemClick.
        ctNewAdapter = new CtAdapter(this);
        ctNewAdapter.setCallback(this);
        ctSwipeContainer.setAdapter(ctNewAdapter);
        ctSwipeContainer.setTargetScrollWithLayout(true);
        ctSwipeContainer.setName(getClass().getSimpleName());
        ctSwipeContainer.setOnSwipeListener(this);
        ctSwipeContainer.addOnItemTouchListener(new RecyclerItemTouchListener(pGetActivity(), this));
        // Reports whether the "parent" extra was present; the title bar and the adapter are set up
        // before this check either way.
        return parent != null;
    }

    @Override
    public Observable<CommentListResult> cOnLoadListData(boolean loadMore) {
        // A refresh restarts at page 0 and load-more advances one page. The offset sent is pageNo
        // * PAGE_SIZE, so with a page size of 20 the third page (pageNo 2) starts at 40.
        pageNo = loadMore ? pageNo + 1 : 0;
        Observable<CommentListResult> observable;
        if (ctValue.isNewApi) {
            // Replies are keyed by the thread's top comment. A parent with parentId 0 uses its own
            // id; otherwise its parentId is used, so id 80 with parentId 57 queries 57.
            observable = HttpMethods.COMMENT().postCommentHotelReplyList((parent.parentId == 0 ? parent.id : parent.parentId),
                    pageNo * PAGE_SIZE, PAGE_SIZE);
        } else {
            CommentModule module = HttpMethods.COMMENT();
            UserInfoManager.getInstance();
            // The general API also takes a flag that is 1 on a refresh and 0 on load-more, plus
            // the user token.
            observable = module.postCommentReplyList((parent.parentId == 0 ? parent.id : parent.parentId),
                    pageNo * PAGE_SIZE, PAGE_SIZE, loadMore ? 0 : 1, 0, null,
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
        // Only the first page gets the parent. If the response carries none, the launched parent
        // is filled in before putParentIntoList runs; later pages go straight to the base handler.
        if (pageNo == 0) {
            if (result.parent == null) {
                result.parent = parent;
            }
            result.putParentIntoList();
        }
        super.cOnLoadListDataSuccess(result);
    }

    @Override
    public void cOnCreateDataSuccess() {
        super.cOnCreateDataSuccess();
        // After a successful post the input area is closed again.
        ctInputContainer.hideEditor();
    }

    @Override
    public void onBodyPoiClick(CtData data) {
        // A poiId of zero or below drops the tap; only positive ids reach the base handler.
        if (data.poiId > 0)
            super.onBodyPoiClick(data);
    }

    @Override
    public void onBodyReplyClick(View view, CtData data) {
        // The hint names the person being answered, and the row's id goes to showEditor with this
        // fragment as the send callback. The view may be null, as it is when onItemClick calls
        // this.
        ctInputContainer.editor.setHint(TravelApplication.getResString(R.string.atom_gl_ctReplyWho, data.userName));
        ctInputContainer.showEditor(data.id, this);
    }

    @Override
    public void onSendClick(int replyId, String content) {
        // Nothing is posted unless the login check passes.
        if (!LoginChecker.check(getActivity())) {
            return;
        }
        // Both branches post against parent.id rather than the replyId passed in; the hotel API
        // also sends ctValue.postApiFrom.
        if (ctValue.isNewApi) {
            CommentModule module = HttpMethods.COMMENT();
            int postId = parent.id;
            String fid = ctValue.postApiFrom;
            UserInfoManager.getInstance();
            cOnCreateDataMethod(module.postCommentAddHotelReply(postId, content, fid, UserInfoManager
                    .getUserToken(TravelApplication.getAppContext())));
        } else {
            CommentModule module = HttpMethods.COMMENT();
            int postId = parent.id;
            UserInfoManager.getInstance();
            cOnCreateDataMethod(module.postCommentAddReply(postId, content,
                    UserInfoManager.getUserToken(TravelApplication.getAppContext())));
        }
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter adapter, ViewGroup group) {
        // The body holder follows the list the thread was opened from (ctValue.clazz). Book and
        // smart lists share the book layout, and the feature and main POI lists share
        // PoiFeatureBodyHolder. CtSingleFragment or any unlisted class gets null.
        if (CtBookFragment.class.equals(ctValue.clazz)) {
            return new CtBookHolder(adapter.inflate(group, R.layout.atom_gl_ct_body_book));
        } else if (CtDestFragment.class.equals(ctValue.clazz)) {
            return new CtDestHolder(adapter.inflate(group, R.layout.atom_gl_ct_body_poi));
        } else if (CtMsgFragment.class.equals(ctValue.clazz)) {
            return new CtMsgHolder(adapter.inflate(group, R.layout.atom_gl_ct_body_msg));
        } else if (CtNtFragment.class.equals(ctValue.clazz)) {
            return new CtNoteMeHolder(adapter.inflate(group, R.layout.atom_gl_ct_body_note));
        } else if (CtSingleFragment.class.equals(ctValue.clazz)) {
            // the single page itself has no body holder
        } else if (CtSmartFragment.class.equals(ctValue.clazz)) {
            return new CtBookHolder(adapter.inflate(group, R.layout.atom_gl_ct_body_book));
        } else if (PoiFeatureFragment.class.equals(ctValue.clazz)) {
            return new PoiFeatureBodyHolder(adapter.inflate(group, R.layout.atom_gl_ct_body_poi));
        } else if (PoiMainFragment.class.equals(ctValue.clazz)) {
            return new PoiFeatureBodyHolder(adapter.inflate(group, R.layout.atom_gl_ct_body_poi));
        }
        return null;
    }

    @Override
    public CtBodyViewHolder adapterSourceReplyHolder(CtAdapter adapter, ViewGroup group) {
        // Reply rows always use the reply layout, whatever the source list.
        return new CtReplyHolder(adapter.inflate(group, R.layout.atom_gl_ct_body_reply));
    }

    @Override
    public boolean adapterInSinglePage() {
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping a row acts like pressing its reply button; a position with no item is ignored.
        CtData data = ctNewAdapter.getItem(position);
        if (data != null) {
            onBodyReplyClick(null, data);
        }
    }

    /**
     * A long press does nothing on this screen.
     */
    @Override
    public void onItemLongPress(View view, int position) {
    }
}
