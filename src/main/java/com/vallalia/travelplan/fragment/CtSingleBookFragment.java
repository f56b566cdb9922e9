/*
 * Shows one comment and its replies and lets the user reply or, when allowed, delete it. The
 * static from methods launch CtBaseActivity with request code 20. They pass the CtValue, the
 * parent item and the delete flag as extras, after setting singleClazz to this class. cOnCreate
 * reads those extras and builds the title bar. It then wires the adapter, the swipe list, the
 * reply input and the emoji panel. Loading fetches replies of the thread root, and the first page
 * puts the parent at the top. Sending a reply requires login; on success the editor and emoji
 * panel close.
 */
package com.vallalia.travelplan.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.emoj.EmojPanelSwitcher;
import com.vallalia.travelplan.holder.CtBookHolder;
import com.vallalia.travelplan.holder.CtBookReplyHolder;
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

public class CtSingleBookFragment extends CtBaseFragment implements ItemClickListener {
    @ViewInject(value = R.id.ctInputContainer)
    protected CtInputContainer ctInputContainer;
    /**
     * Emoji panel tied to mRoot, created in cOnCreate and hidden again after a reply is posted.
     */
    protected EmojPanelSwitcher emojEntryDetector;
    /**
     * Read from the "delete" extra; when true, the title bar gets a Delete item.
     */
    protected boolean isCanDelete;
    //所属节点
    protected CtData parent;

    public static void from(CmBaseFragment fragment, CtValue ctValue,  CtData item, boolean isCanDelete){
        // Without an attached activity no intent can be built, so nothing is launched.
        if(fragment.getActivity() == null){
            return ;
        }

        // singleClazz is set on the caller's CtValue before it goes into the intent, so the extra
        // carries this class.
        ctValue.singleClazz = CtSingleBookFragment.class;
        Intent  intent      = new Intent(fragment.getActivity(), CtBaseActivity.class);
        intent.putExtra("EXTRA_VALUE",              ctValue);
        intent.putExtra("parent",                   item);
        intent.putExtra("delete",                   isCanDelete);
        fragment.startActivityForResult(intent, 20);
    }

    public static void from(CmBaseActivity activity, CtValue ctValue,  CtData item, boolean isCanDelete){
        // Same launch as the fragment overload, with no activity check because the caller is the
        // activity.
        ctValue.singleClazz = CtSingleBookFragment.class;
        Intent  intent      = new Intent(activity, CtBaseActivity.class);
        intent.putExtra("EXTRA_VALUE",              ctValue);
        intent.putExtra("parent",                   item);
        intent.putExtra("delete",                   isCanDelete);
        activity.startActivityForResult(intent, 20);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.atom_gl_Delete:
                // Deletion runs only through SingleBookDeleteListener on the positive button.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.atom_gl_Operate)
                        .setMessage(R.string.atom_gl_ctRemoveConfirm)
                        .setPositiveButton(R.string.atom_gl_OK,
                                new SingleBookDeleteListener(this))
                        .setNegativeButton(R.string.atom_gl_Cancel, null)
                        .create().show();
                break;
            default:
                // Every other click keeps the base behavior.
                super.onClick(view);
                break;
        }
    }

    @Override
    public boolean cOnCreate() {
        // The delete flag defaults to false when the extra is missing.
        isCanDelete     = pGetBooleanExtra("delete", false);
        parent          = pGetSerializableExtra("parent", CtData.class);;

        // With no parent there is nothing to show, so setup stops and returns false before any
        // views are wired.
        if (parent == null) {
            return false;
        }

        //自定义标题栏
        if(isCanDelete){
            // The title falls back to the default detail string when ctValue.title is empty.
            String title = TextUtils.isEmpty(ctValue.title) ? TravelApplication.getResString(R.string.atom_gl_ctDetail) : ctValue.title;
            TitleBarItem item = new TitleBarItem(TravelApplication.getAppContext());
            item.setId(R.id.atom_gl_Delete);
            item.setTextTypeItem(R.string.atom_gl_Delete);
            item.setOnClickListener(this);

            pSetTitleBar(title, false, item);
        }else{
            pSetTitleBar(TextUtils.isEmpty(ctValue.title) ? TravelApplication.getResString(R.string.atom_gl_ctDetail) : ctValue.title, false);
        }

        // setSource(this) points the adapter at this fragment's adapterSource methods for building
        // body and reply rows.
        ctNewAdapter = new CtAdapter(this);
        ctNewAdapter.setSource(this);

        ctSwipeContainer.setAdapter(ctNewAdapter);
        ctSwipeContainer.setTargetScrollWithLayout(true);
        ctSwipeContainer.setupHeader(getClass().getSimpleName());
        ctSwipeContainer.setOnSwipeListener(this);
        ctSwipeContainer.addOnItemTouchListener(new RecyclerItemTouchListener(pGetActivity(), this));
        ctInputContainer.setOnCtClickListener(this);

        // The cast requires the host activity to be a CmBaseActivity.
        emojEntryDetector = EmojPanelSwitcher.create((CmBaseActivity)pGetActivity(), mRoot, true);
        return true;
    }

    @Override
    public int cOnContentLayout(){
        return R.layout.atom_gl_ct_fragment_single_book;
    }

    @Override
    public Observable<CommentListResult> cOnLoadListData(boolean isMore) {
        pageNo = isMore ? pageNo + 1 : 0;
        CommentModule module  = HttpMethods.COMMENT();
        // Replies are always fetched for the thread root. A top-level item (id 57, parentId 0)
        // gives 57, and a reply (id 60, parentId 57) also gives 57.
        int cId     = parent.parentId == 0 ? parent.id : parent.parentId;
        int pSize   = pageNo * PAGE_SIZE;
        int pCount  = PAGE_SIZE;
        // The first page is requested with isDesc 1 and later pages with 0.
        int isDesc  = (isMore ? 0 : 1);
        UserInfoManager.getInstance();
        return module.postCommentReplyList(cId, pSize, pCount, isDesc, 0, null, UserInfoManager.getUserId(TravelApplication.getAppContext()));
    }

    @Override
    public void cOnLoadListDataEmpty() {
        if(ctNoData != null){
            ctNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void cOnLoadListDataSuccess(CommentListResult result) {
        // Only the first page puts the parent into the list, taking the launch item when the
        // server sent no parent. Later pages are appended without it.
        if(pageNo == 0){
            if(result.parent == null){
                result.parent = parent;
            }
            result.putParentIntoList();
        }

        super.cOnLoadListDataSuccess(result);
    }

    @Override
    public void cOnCreateDataSuccess() {
        super.cOnCreateDataSuccess();

        // After a reply is created, close the editor and the emoji panel.
        ctInputContainer.hideEditor();
        emojEntryDetector.hide();
    }

    @Override
    public void onBodyPoiClick(CtData item){
        // Only items with a POI (poiId > 0) use the base handling; taps on others do nothing.
        if(item.poiId > 0){
            super.onBodyPoiClick(item);
        }
    }

    @Override
    public void onBodyReplyClick(View v, CtData item) {
        // The hint names the user being answered. showEditor gets the item id, and onSendClick
        // later receives a replyId.
        ctInputContainer.editor.setHint(TravelApplication.getResString(R.string.atom_gl_ctReplyWho, item.userName));
        ctInputContainer.showEditor(item.id, this);
    }

    @Override
    public void onSendClick(int replyId, String comment) {
        // If the login check fails, no request is sent from here.
        if(LoginChecker.checkLogin(getActivity())){
            CommentModule module  = HttpMethods.COMMENT();
            UserInfoManager.getInstance();
            cOnCreateDataMethod(module.postCommentAddReply(replyId, comment,UserInfoManager.getUserId(TravelApplication.getAppContext())));
        }
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter adapter, ViewGroup viewGroup) {
        return new CtBookHolder(adapter.inflate(viewGroup, R.layout.atom_gl_ct_body_book));
    }

    @Override
    public CtBodyViewHolder adapterSourceReplyHolder(CtAdapter adapter, ViewGroup viewGroup) {
        return new CtBookReplyHolder(adapter.inflate(viewGroup, R.layout.atom_gl_ct_body_book_reply));
    }

    @Override
    public boolean adapterInSinglePage() {
        return true;
    }

    @Override
    public void onItemClick(View view, int i) {
        // Tapping a row acts like its reply action, with no source view.
        CtData data = ctNewAdapter.getItem(i);
        if(data != null){
            onBodyReplyClick(null, data);
        }
    }

    @Override
    public void onItemLongPress(View view, int i) {
    }
}
