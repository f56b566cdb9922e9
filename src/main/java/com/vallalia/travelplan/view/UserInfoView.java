package com.vallalia.travelplan.view;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.network.api.result.MiLastActivityResult;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

/**
 * A traveller's page as its presenter sees it: the user, the follow state, and the three lists
 * (recent activities, notes, comments) as they load.
 */
public interface UserInfoView {

    void showStateMaskerView(int state);

    void setUserInfo(UserInfo userInfo);

    int getUserFollowStatus();

    void setUserFollowString(String userFollowString);

    void updateUserFollowStatus(int status);

    void onLoadFinishUserLastAct(BaseListResult<MiLastActivityResult> result);

    void onLoadFinishCommentList(CommentListResult commentList);

    void onLoadFinishBookList(List<PlanItemBean> results, int totalCount);

    void emptyUserLastAct();

    void networkFinished();

    void networkError();

    void jumpXxGalleryView(List<PoiImage> images, int imagedPosition);
}
