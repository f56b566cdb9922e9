/*
 * Loads each part of a traveller's page and hands the answer to UserInfoView on the main thread
 * through RxSchedulers.ioToMain. Every request is added to one CompositeSubscription and answered
 * through ViewSubscriber, which turns any error into networkError and drops everything once
 * release() has set the view to null. loadUserInfo is the only method here that moves the page to
 * a tab. followUser and unfollowUser share followResult, which sets both the follow state and its
 * button label.
 */
package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.listener.UserInfoActionListener;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.network.api.result.MiFollowResult;
import com.vallalia.travelplan.network.api.result.MiLastActivityResult;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.UserInfoView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * A traveller's page: user/info, then user/lastActivities (empty: the notes tab instead);
 * book/list of their notes, comment/list of their comments; user/follow and user/unfollow update
 * the follow state (1 not followed, 2 followed, 3 mutual).
 */
public class UserInfoPresenterImpl implements UserInfoPresenter {

    /**
     * The page size for notes and comments. It is package-private, so other code in the package
     * can read it.
     */
    static final int PAGE_SIZE = 20;

    /**
     * Null after release(). ViewSubscriber checks it before every delivery and every error.
     */
    private UserInfoView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public UserInfoPresenterImpl(UserInfoView view) {
        this.view = view;
    }

    /**
     * A non-static inner class, so each callback reads the presenter's current view field rather
     * than one captured at subscribe time. That is why release() takes effect on answers that are
     * already in flight.
     */
    private abstract class ViewSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (view != null) {
                view.networkError();
            }
        }

        @Override
        public void onNext(T t) {
            // deliver runs only while the view is non-null, so subclasses use view without checks.
            if (view != null) {
                deliver(t);
            }
        }

        abstract void deliver(T t);
    }

    @Override
    public void loadUserInfo(final String userId) {
        subscriptions.add(HttpMethods.USER().postUserInfo(userId)
                .compose(RxSchedulers.<UserInfo>ioToMain())
                .subscribe(new ViewSubscriber<UserInfo>() {
                    @Override
                    void deliver(UserInfo userInfo) {
                        // A non-zero errorCode stops here, so neither the user data nor a tab is
                        // shown.
                        if (userInfo.errorCode != 0) {
                            // a traveller the server doesn't know: no data (9)
                            view.showStateMaskerView(9);
                            return;
                        }
                        // The user data is set and loading is finished before the tab opens. The
                        // cast below requires the view to also implement UserInfoActionListener,
                        // or it throws ClassCastException.
                        view.setUserInfo(userInfo);
                        view.networkFinished();
                        // the page opens on its first tab, which attaches that tab's list and loads it
                        ((UserInfoActionListener) view).onClickTab(MiUserInfoActivity.TAB_NAME_ARR[0]);
                    }
                }));
    }

    /**
     * Maps a status to a label: 3 gives mutual, 2 gives followed, and any other value, including
     * 1, gives the add-follow label. For example, a follow answer with status 2 shows
     * miUserFollowed.
     */
    private void followResult(int status) {
        view.updateUserFollowStatus(status);
        int label = status == 3 ? R.string.miUserMutualFollow : status == 2 ? R.string.miUserFollowed : R.string.miUserAddFollow;
        view.setUserFollowString(TravelApplication.getAppContext().getString(label));
    }

    @Override
    public void followUser(String userId, String sessionKey) {
        subscriptions.add(HttpMethods.USER().postUserFollow(userId, sessionKey, "user")
                .compose(RxSchedulers.<MiFollowResult>ioToMain())
                .subscribe(new ViewSubscriber<MiFollowResult>() {
                    @Override
                    void deliver(MiFollowResult result) {
                        // A non-zero errorCode leaves the state as it is and tells the view
                        // nothing; only transport errors reach networkError.
                        if (result.errorCode == 0) {
                            followResult(result.followStatus);
                        }
                    }
                }));
    }

    @Override
    public void unfollowUser(String userId, String sessionKey) {
        subscriptions.add(HttpMethods.USER().postUserUnfollow(userId, sessionKey, "user")
                .compose(RxSchedulers.<BaseEmptyResult>ioToMain())
                .subscribe(new ViewSubscriber<BaseEmptyResult>() {
                    @Override
                    void deliver(BaseEmptyResult result) {
                        if (result.errorCode == 0) {
                            // The unfollow reply carries no status, so 1 is applied directly, even
                            // when the previous state was mutual.
                            followResult(1);
                        }
                    }
                }));
    }

    @Override
    public void loadNotes(String sessionKey, int offset, int bookType, String dir, String userId, String[] from) {
        // Asks for PAGE_SIZE notes starting at offset, sends 0 after bookType, and passes dir,
        // userId and from through unchanged. totalCount is handed to the view together with the
        // page.
        subscriptions.add(HttpMethods.BOOK().postBookList(sessionKey, offset, PAGE_SIZE, bookType, 0, dir, userId, from)
                .compose(RxSchedulers.<BaseListResult<PlanItemBean>>ioToMain())
                .subscribe(new ViewSubscriber<BaseListResult<PlanItemBean>>() {
                    @Override
                    void deliver(BaseListResult<PlanItemBean> result) {
                        view.onLoadFinishBookList(result.list, result.totalCount);
                    }
                }));
    }

    @Override
    public void loadLastActivities(String userId) {
        // Only the first page of activities is requested, at offset 0.
        subscriptions.add(HttpMethods.USER().postUserLastActivities(userId, 0)
                .compose(RxSchedulers.<BaseListResult<MiLastActivityResult>>ioToMain())
                .subscribe(new ViewSubscriber<BaseListResult<MiLastActivityResult>>() {
                    @Override
                    void deliver(BaseListResult<MiLastActivityResult> result) {
                        // Loading is marked finished before the branch, so both an empty answer
                        // and a filled one end the loading state.
                        view.networkFinished();
                        if (result.size() == 0) {
                            view.emptyUserLastAct();
                        } else {
                            view.onLoadFinishUserLastAct(result);
                        }
                    }
                }));
    }

    @Override
    public void loadComments(int offset, String sessionKey, String userId, String from) {
        // Sends null as the first argument and 0 after the page size; offset and PAGE_SIZE choose
        // the page of comments.
        subscriptions.add(HttpMethods.COMMENT().postCommentList(null, offset, PAGE_SIZE, 0, sessionKey, userId, from)
                .compose(RxSchedulers.<CommentListResult>ioToMain())
                .subscribe(new ViewSubscriber<CommentListResult>() {
                    @Override
                    void deliver(CommentListResult result) {
                        view.networkFinished();
                        view.onLoadFinishCommentList(result);
                    }
                }));
    }

    @Override
    public void showGallery(List<String> urlList, int position) {
        // Each URL becomes a PoiImage that holds only that URL, in the same order, so position
        // still points at the same picture. urlList must not be null.
        List<PoiImage> images = new ArrayList<PoiImage>();
        for (String url : urlList) {
            PoiImage image = new PoiImage();
            image.url = url;
            images.add(image);
        }
        view.jumpXxGalleryView(images, position);
    }

    @Override
    public void release() {
        // After this, no method that touches the view may be called.
        subscriptions.clear();
        view = null;
    }
}
