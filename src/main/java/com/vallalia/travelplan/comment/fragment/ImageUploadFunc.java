package com.vallalia.travelplan.comment.fragment;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Func1;

/**
 * Uploads a prepared review photo (image/commentUpload) for the place under review, keyed the same
 * way as the review itself: poiId for an album review or a poiType 2 place, the id otherwise.
 */
class ImageUploadFunc implements Func1<File, Observable<ClientUgcResult>> {

    private final CtIssueFragment fragment;
    private final int imageType;

    ImageUploadFunc(CtIssueFragment fragment, int imageType) {
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    public Observable<ClientUgcResult> call(File file) {
        int id = imageType == 100 || fragment.ctIssueValue.poiType == 2 ? fragment.ctIssueValue.poiId : fragment.ctIssueValue.id;
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), file);
        return HttpMethods.COMMENT().postCommentImage(id, imageType, image, null,
                UserInfoManager.getInstance().getSessionKey(TravelApplication.getAppContext()));
    }
}
