/*
 * Shows the destination tab's comment feed, paged through the "out" list endpoint, with an
 * empty-state masker when nothing comes back. It overrides how body taps are routed: POI taps,
 * sharing through the host activity, opening a single comment's detail, and a confirm dialog
 * before deleting. Posting from this tab is a no-op.
 */
package com.vallalia.travelplan.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.CtMultipleActivity;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.holder.CtDestBodyHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.poi.model.PoiValue;

import rx.Observable;

/**
 * 目的地Tab
 */
public class CtDestFragment extends CtBaseFragment {

    @Override
    public Observable<CommentListResult> cOnLoadListData(boolean isLoadMore) {
        // The paging is the same as the other tabs: page 0 on refresh and offset pageNo ×
        // PAGE_SIZE, so page 2 starts at 2 × PAGE_SIZE.
        pageNo = isLoadMore ? pageNo + 1 : 0;
        return HttpMethods.COMMENT().postCommentList("out", pageNo * PAGE_SIZE, PAGE_SIZE, 1, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()));
    }

    @Override
    public void cOnLoadListDataEmpty() {
        // An empty list shows the state masker in mode 9 with the no-destination text.
        pShowStateMasker(9, TravelApplication.getResString(R.string.atom_gl_ctLackDest));
    }

    @Override
    public String cOnGetVoteApiFrom() {
        return "destCommentList";
    }

    @Override
    public void onBodyPoiClick(CtData ctData) {
        // Items with no album name get the base POI handling. Items that have one open the POI
        // screen for elementId with PoiFeatureFragment set as its content class.
        if (TextUtils.isEmpty(ctData.albumName)) {
            super.onBodyPoiClick(ctData);
        } else {
            PoiValue poiValue = new PoiValue(ctData.elementId);
            poiValue.clazz = PoiFeatureFragment.class;
            PoiMainFragment.from(getActivity(), poiValue);
        }
    }

    @Override
    public String onBodyShareClick(CtData ctData) {
        // Sharing happens only when the host is a CtMultipleActivity; in any other host the tap is
        // ignored.
        if (pGetActivity() instanceof CtMultipleActivity) {
            ((CtMultipleActivity) pGetActivity()).share(ctData, null);
        }
        // The result is null whether or not a share was started.
        return null;
    }

    @Override
    public void onBodyReplyClick(View v, CtData ctData) {
        // This overwrites the title and class on the shared ctValue before navigating, so later
        // uses of ctValue in this fragment see the review-detail title.
        ctValue.title = TravelApplication.getResString(R.string.atom_gl_ctReviewDetail);
        ctValue.clazz = getClass();
        CtSinglePoiFragment.from(this, ctValue, ctData);
    }

    @Override
    public void onSendClick(int replyId, String content) {

    }

    @Override
    public void onBodyDeleteClick(CtData ctData) {
        // Deletion runs only through DeleteConfirmListener on the positive button. The negative
        // button has a null listener, so it just dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.atom_gl_Operate)
                .setMessage(R.string.atom_gl_ctRemoveConfirm)
                .setPositiveButton(R.string.atom_gl_OK, new DeleteConfirmListener(this, ctData))
                .setNegativeButton(R.string.atom_gl_Cancel, null)
                .show();
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter ctAdapter, ViewGroup ctParent) {
        return new CtDestBodyHolder(ctAdapter.inflate(ctParent, R.layout.atom_gl_ct_body_dest));
    }
}
