package com.vallalia.travelplan.comment.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;
import com.vallalia.travelplan.poi.model.PoiImage;

import rx.Subscriber;

/**
 * Result of one photo upload: the photo keeps the id the server gave it and doIssue goes on with
 * the next photo or the review; a refused or failed upload stops there.
 */
class ImageUploadSubscriber extends Subscriber<ClientUgcResult> {

    private final CtIssueFragment fragment;
    private final PoiImage poiImage;
    private final int imageType;

    ImageUploadSubscriber(CtIssueFragment fragment, PoiImage poiImage, int imageType) {
        this.fragment = fragment;
        this.poiImage = poiImage;
        this.imageType = imageType;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.issueProgressStatus.setText(R.string.atom_gl_ctIssueError);
        fragment.handleKnowIt();
    }

    @Override
    public void onNext(ClientUgcResult result) {
        if (result.errorCode == 0 && result.ugcId > 0) {
            poiImage.id = (int) result.ugcId;
            fragment.doIssue(fragment.ctIssueValue);
        } else {
            fragment.issueProgressStatus.setText(result.errorMsg);
            fragment.handleKnowIt();
        }
    }
}
