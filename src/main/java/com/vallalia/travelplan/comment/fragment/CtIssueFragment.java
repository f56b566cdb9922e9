/*
 * Runs the last publish step of a comment. It uploads any pending images one at a time, then posts
 * the comment, and after the post shows a success panel with nearby recommendations. doIssue is
 * the entry point: it finds the first image without a server id and starts doImageUpload for it,
 * and once every image has an id it calls processed, which joins the ids and sends the request
 * built by getPostMethod. onProgressUpdate calls issueSuccess only when the bar reaches full
 * progress and hasSuccess is set. The single imagesSubscription is cancelled on hide or destroy,
 * and onHiddenChanged resets the button and ring each time the fragment is shown.
 */
package com.vallalia.travelplan.comment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.history.PoiTypeRecorder;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.comment.delegate.dc.CtImageProcess;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.comment.adapter.CommentPoiRecmdAdapter;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.view.CircularProgress;
import com.vallalia.travelplan.dest.view.ProgressCallback;
import com.vallalia.travelplan.fragment.PoiFeatureFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtIssueValue;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.scheduler.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * 发布执行
 */
public class CtIssueFragment extends CmBaseFragment implements ItemClickListener, ProgressCallback {

    @ViewInject(id = R.id.issueProgress)
    protected CircularProgress issueProgress;
    @ViewInject(id = R.id.issueSend)
    protected TextView         issueSend;
    @ViewInject(id = R.id.issueProgressStatus)
    protected TextView         issueProgressStatus;

    @ViewInject(id = R.id.issueSuccessContainer)
    protected ViewGroup       issueSuccessContainer;
    @ViewInject(id = R.id.issueContinue)
    protected TextView        issueContinue;
    @ViewInject(id = R.id.issueMall)
    protected TextView        issueMall;
    @ViewInject(id = R.id.issuePoiAroundHint)
    protected TextView        issuePoiAroundHint;
    @ViewInject(id = R.id.issuePoiAroundContainer)
    protected RecyclerView    issuePoiAroundContainer;
    /**
     * Created only in issueSuccess; onItemClick reads its items by position.
     */
    protected CommentPoiRecmdAdapter ctPoiRecmdAdapter;
    /**
     * Value being published, stored by doIssue and read by processed, getPostMethod and
     * issueSuccess.
     */
    protected CtIssueValue    ctIssueValue;
    /**
     * When true, the send button finishes the activity instead of cancelling, and a full progress
     * bar triggers issueSuccess.
     */
    protected boolean         hasSuccess;

    /**
     * Holds the running upload chain so it can be unsubscribed on hide or destroy; each
     * doImageUpload call replaces it.
     */
    protected Subscription    imagesSubscription;
    /**
     * Keys are server ids of images that already have one, and each value is 0; its size counts
     * those images and is also the index of the next image to upload.
     */
    protected SparseIntArray  imageIds;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        pHideFragment(this, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_ct_execute);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imagesSubscription != null && !imagesSubscription.isUnsubscribed()) {
            imagesSubscription.unsubscribe();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Stopping the upload when hidden keeps it from running on after the page is left.
            if (imagesSubscription != null && !imagesSubscription.isUnsubscribed()) {
                imagesSubscription.unsubscribe();
            }
        } else {
            // Each time the page is shown, restores the waiting state: a disabled cancel button in
            // grey text and an empty blue-on-grey progress ring.
            issueProgress.setCallback(this);
            issueSend.setOnClickListener(this);
            issueSend.setBackgroundResource(R.drawable.atom_gl_ct_handle_s);
            issueSend.setText(R.string.atom_gl_ctIssueCancel);
            issueSend.setEnabled(false);
            issueSend.setTextAppearance(getContext(), R.style.myStyle_DeepGrayBigText);

            issueProgress.setBarColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_blue));
            issueProgress.setRimColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_grey));
            issueProgress.setBackgroundResource(android.R.color.transparent);
            issueProgress.resetProgress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bodyComment:
                // Rows tagged with their position are handled like a list click; the tag must hold
                // an Integer or the cast fails.
                onItemClick(null, (int) v.getTag());
                break;
            case R.id.issueContinue:
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(10, "16", 1);
                }
                getActivity().finish();
                break;
            case R.id.issueMall:
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(10, "7", 1);
                }
                // Starts the mall page from the application context, which is why the new-task
                // flag is passed, then closes this screen.
                SaWebActivity.from(
                        TravelApplication.getAppContext(),
                        "https://review.example/mall/touch/indexV2.htm?hybridid=hotel_ugc_mall&from=travel_gonglue",
                        false,
                        true,
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().finish();
                break;
            case R.id.issueSend:
                // 完成
                if (hasSuccess) {
                    getActivity().finish();
                    return;
                }
                // 关闭
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(10, "14", 1);
                }
                // Otherwise the button acts as cancel: it stops the shared image processing task
                // and returns through the host activity's goBackPoi.
                TaskCanceller.cancel(CtImageProcess.getInstance(TravelApplication.getAppContext()));
                ((CtIssueActivity) getActivity()).goBackPoi();
                break;
        }
    }

    @Override
    public void onProgressUpdate(float progress) {
        // The success panel appears only once the bar reports full progress and the post has
        // succeeded.
        if (progress >= 1f && hasSuccess) {
            issueSuccess();
        }
    }

    public void doIssue(CtIssueValue ctIssueValue) {
        this.ctIssueValue = ctIssueValue;
        // A null value counts as having no images.
        final int totalImages =  this.ctIssueValue == null ? 0 : this.ctIssueValue.getImageSize();

        if (totalImages == 0) {
            issueProgressStatus.setText(R.string.atom_gl_ctIssueContent);
            processed();
        } else {
            // Image type follows the same branches as getPostMethod: 100 for the
            // PoiFeatureFragment album comment, 101 for typeId 3 feedback, -1 otherwise.
            int imageType = -1;
            if (PoiFeatureFragment.class.equals(this.ctIssueValue.clazz)) {
                imageType = 100;
            } else {
                if (this.ctIssueValue.typeId == 3) {
                    imageType = 101;
                }
            }
            imageIds = new SparseIntArray();
            for (int i = 0; i < totalImages; i++) {
                PoiImage image = this.ctIssueValue.getImage(i);
                // Images with a positive id are already uploaded; recording them lets repeated
                // calls skip them.
                if (image != null && image.id > 0) {
                    imageIds.append(image.id, 0);
                }
            }

            // Every image already has an id, so the comment can be posted directly.
            if (totalImages == imageIds.size()) {
                issueProgressStatus.setText(R.string.atom_gl_ctIssueContent);
                processed();
            } else {
                // 继续上传下一个图片
                doImageUpload(imageType, this.ctIssueValue.getImage(imageIds.size()));
                // The extra 1 in the denominator keeps the bar short of full while the post itself
                // is still to come: 2 uploaded of 3 gives 2/4 = 0.5, and 0 of 1 gives 0.
                issueProgress.setProgress(1f * imageIds.size()/ (1 + totalImages));
                issueProgressStatus.setText(TravelApplication.getAppString(R.string.atom_gl_ctIssueUpload, imageIds.size(), totalImages));
            }
        }
    }

    protected void doImageUpload(final int imageType, final PoiImage poiIamgeFile) {
        // Processes the local file, then uploads the result with the chosen image type; the
        // subscriber receives the original PoiImage and type to handle the outcome.
        imagesSubscription = Observable
                .just(poiIamgeFile.path)
                .flatMap(new ImageProcessFunc(this))
                // step.2 Upload image
                .flatMap(new ImageUploadFunc(this, imageType))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ImageUploadSubscriber(this, poiIamgeFile, imageType));
    }

    public void issueSuccess() {
        issueSuccessContainer.setVisibility(View.VISIBLE);
        issueContinue.setOnClickListener(this);
        issueMall.setOnClickListener(this);
        issueProgressStatus.setText(R.string.atom_gl_ctIssueSuccess);
        setProgressBackground(R.drawable.atom_gl_ct_issue_success);
        // The recommendation list is set up only here, after success, with this fragment handling
        // item taps.
        issuePoiAroundContainer.setLayoutManager(new LinearLayoutManager(TravelApplication.getAppContext()));
        ctPoiRecmdAdapter = new CommentPoiRecmdAdapter();
        issuePoiAroundContainer.setAdapter(ctPoiRecmdAdapter);
        issuePoiAroundContainer.addOnItemTouchListener(new RecyclerItemTouchListener(TravelApplication.getAppContext(), this));
        // Recommendations are requested only for a known city; a latitude or longitude of exactly
        // 0 is sent as null instead of as a coordinate.
        if (ctIssueValue.cityId > 0) {
            HttpMethods.COMMENT()
                    .postCommentRecommendList(
                            ctIssueValue.cityId,
                            0,
                            ctIssueValue.lat == 0D ? null : ctIssueValue.lat,
                            ctIssueValue.lng == 0D ? null : ctIssueValue.lng,
                            4,
                            5000,
                            "success",
                            UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new RecommendListSubscriber(this));
        } else {
            // INVISIBLE hides the hint but keeps its layout space.
            issuePoiAroundHint.setVisibility(View.INVISIBLE);
        }
    }

    protected void setProgressBackground(int backgroundRes) {
        // Makes the bar and rim transparent so only the given background drawable shows in place
        // of the ring.
        issueProgress.setBarColor(TravelApplication.getAppResources().getColor(android.R.color.transparent));
        issueProgress.setRimColor(TravelApplication.getAppResources().getColor(android.R.color.transparent));
        issueProgress.setBackgroundResource(backgroundRes);
    }

    protected void handleKnowIt() {
        // Switches the send button from a disabled cancel to an enabled acknowledge button in
        // white text.
        issueSend.setBackgroundResource(R.drawable.atom_gl_ct_handle_c);
        issueSend.setText(R.string.atom_gl_ctIssueIKnow);
        issueSend.setEnabled(true);
        issueSend.setTextAppearance(TravelApplication.getAppContext(), R.style.myStyle_WhiteBigText);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (TravelApplication.getAppContext() != null) {
            StatisticsLogger.log(10, "15", 1);
        }
        // Opens a new comment screen for the tapped recommendation and closes this one; position
        // must be within the adapter's items.
        APoi poi = ctPoiRecmdAdapter.getItem(position);
        PoiValue poiValue = new PoiValue(poi.id);
        PoiTypeRecorder.record(TravelApplication.getAppContext(), poi.getPoiType());
        CtIssueActivity.from(getActivity(), poi, poiValue);
        getActivity().finish();

    }

    @Override
    public void onItemLongPress(View view, int position) {

    }

    public void processed() {
        StringBuilder builder = new StringBuilder();
        // Joins the server ids of uploaded images with commas, so ids 5 and 8 give "5,8"; images
        // without an id are skipped, and no images give an empty string.
        if (!ArrayUtility.isEmpty(ctIssueValue.images)) {
            int imageTotal = ctIssueValue.images.size();
            PoiImage image;
            for (int i = 0; i < imageTotal; i++) {
                image = ctIssueValue.images.get(i);
                if (image != null && image.id > 0) {
                    builder.append(image.id);
                    if ((i + 1) < imageTotal) {
                        builder.append(",");
                    }
                }
            }
        }
        // Disabling the button while the request runs keeps the cancel action from firing
        // mid-post.
        issueSend.setEnabled(false);
        getPostMethod(builder.toString())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new IssueResultSubscriber(this));
    }

    protected Observable<ClientUgcResult> getPostMethod(String imageIds) {
        // Picks one of three endpoints, matching the image types chosen in doIssue.
        if (PoiFeatureFragment.class.equals(ctIssueValue.clazz)) {
            return HttpMethods.COMMENT()
                    .postCommentAddAlbumComment(
                            ctIssueValue.poiId,
                            ctIssueValue.comment,
                            ctIssueValue.score,
                            imageIds,
                            UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()));
        } else {
            if (ctIssueValue.typeId == 3) {
                // Feedback for typeId 3 is sent as a field map that carries names, not ids.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("poiName", ctIssueValue.title);
                map.put("cityName", ctIssueValue.cityName);
                map.put("comment", ctIssueValue.comment);
                map.put("score", ctIssueValue.score);
                map.put("imageIds", imageIds);
                return HttpMethods.COMMENT()
                        .postCommentFeedbackAddEnhance(
                                ctIssueValue.typeId,
                                0,
                                map,
                                UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()));
            } else {
                return HttpMethods.COMMENT()
                        .postCommentAddElementComment(
                                (ctIssueValue.poiType == 2 ? ctIssueValue.poiId : ctIssueValue.id),
                                ctIssueValue.resourceTypeID,
                                ctIssueValue.comment,
                                ctIssueValue.score,
                                imageIds,
                                UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()));
            }
        }
    }
}
