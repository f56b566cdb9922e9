/*
 * Shows the current user's own comments as a paged list. CtBaseFragment drives loading through
 * cOnLoadListData and builds rows through adapterSourceBodyHolder. The list is requested with type
 * "out" and the user's id. The fragment hides itself when attached and fetches its first page only
 * when it is first shown. Row actions open the single-comment detail screen, ask before deleting,
 * or open the linked book by its type.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.holder.CtNoteMeHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.CommentModule;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;

import rx.Observable;

/**
 *  关于我的备注
 */
public class CtNtFragment extends CtBaseFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hide right after attaching, so nothing is fetched until onHiddenChanged reports the
        // fragment visible.
        pHideFragment(this, 0 ,0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The inherited isFirstVisible flag makes only the first reveal call onRefresh; later show
        // and hide toggles keep the loaded data.
        if(!hidden && isFirstVisible){
            isFirstVisible = false;
            onRefresh();
        }
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter adapter, ViewGroup viewGroup) {
        return new CtNoteMeHolder(adapter.inflate(viewGroup, R.layout.atom_gl_ct_body_note_me));
    }

    @Override
    public Observable<CommentListResult> cOnLoadListData(boolean isMore) {
        // The page index resets to 0 on refresh and goes up by one on load-more.
        pageNo      = isMore ? pageNo + 1 : 0;

        CommentModule module  = HttpMethods.COMMENT();

        // The request offset is pageNo times PAGE_SIZE. With a PAGE_SIZE of 20, the third page
        // (pageNo 2) asks for 20 items starting at 40.
        int pSize   = pageNo * PAGE_SIZE;
        int pCount  = PAGE_SIZE;
        UserInfoManager.getInstance();

        return module.postCommentList("out", pSize, pCount, 2, UserInfoManager.getUserId(TravelApplication.getAppContext()));
    }

    @Override
    public void cOnLoadListDataEmpty() {
        String masker = TravelApplication.getResString(R.string.atom_gl_ctLackNote);
        // Shown when the list comes back empty, with masker state 9 and the "lack note" text.
        pShowStateMasker(9, masker);
    }

    @Override
    public boolean cOnLazyLoadData() {
        return true;
    }

    @Override
    public void onBodyReplyClick(View v, CtData item) {
        // Sets title and clazz on the shared ctValue before launching. The detail screen uses
        // ctValue.title, or its default detail string when the title is empty. Passing true lets
        // it show a delete button.
        ctValue.title       = TravelApplication.getResString(R.string.atom_gl_ctReviewDetail);
        ctValue.clazz       = this.getClass();
        CtSingleBookFragment.from(this, ctValue, item, true);
    }

    @Override
    public void onSendClick(int parentId, String comment) {
    }

    @Override
    public void onBodyDeleteClick(CtData item){
        // Only the positive button removes anything, through DeleteConfirmListener; Cancel has no
        // listener and just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.atom_gl_Operate)
                .setMessage(R.string.atom_gl_ctRemoveConfirm)
                .setPositiveButton(R.string.atom_gl_OK,
                        new DeleteConfirmListener(this, item))
                .setNegativeButton(R.string.atom_gl_Cancel, null).show();
    }

    @Override
    public void onBodyPoiClick(CtData item){
        // Items tied to a book (bookId > 0) open that book; all others fall back to the base POI
        // handling.
        if(item.bookId > 0){
            PlanItemBean planBean = new PlanItemBean();
            planBean.setId(item.bookId);

            // Types 1 and 2 open the note reader and type 3 opens the album screen. Any other
            // bookType does nothing.
            switch (item.bookType){
                case 1://详情
                case 2:
                    NoteReaderLauncher launcher  = new NoteReaderLauncher();
                    launcher.withPlan(planBean).start(pGetActivity());
                    break;
                case 3:
                    TLAlbumMainActivity.from(getContext(), planBean, false, true, 0, null);
                    break;
            }
        }else{
            super.onBodyPoiClick(item);
        }
    }
}
