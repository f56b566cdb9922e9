/*
 * Keeps three independent paging cursors (fans, follows, query) and three counts, all filled by
 * requests whose Subscriptions share one CompositeSubscription. Every list request goes through
 * load, which tags it with a data type string. On success that string picks the view method, and
 * on failure it picks the cursor to roll back. A load-more call moves its cursor before the
 * request is sent, so a failed page is undone and the next load-more asks for the same page again.
 * follow changes the row object it is given in place and then asks the view to redraw.
 */
package com.vallalia.travelplan.presenter;

import android.text.TextUtils;

import com.vallalia.travelplan.contract.MiFansFollowView;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.MiFriendResult;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.BaseResult;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.MiUserCountResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Pages of 10 from user/fanList, user/followList and user/search (user/lastVisitors has one
 * page); the counts come from the user count request. The lists are those of the user the view
 * names, or of the logged-in user when it names none.
 */
public class MiFansFollowPresenterImpl implements MiFansFollowPresenter {

    /**
     * Page length for fans, follows and query, and also the step each cursor moves by.
     */
    static final int PAGE_SIZE = 10;

    private MiFansFollowView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private int fansCount;
    private int followCount;
    private int visitorCount;
    /**
     * Offsets of the last page requested; a fresh load resets them to 0, and load more adds
     * PAGE_SIZE.
     */
    private int fansOffset;
    private int followOffset;
    private int queryOffset;

    public MiFansFollowPresenterImpl(MiFansFollowView view) {
        this.view = view;
    }

    private String userId() {
        // The view is asked on every request, so the list's owner can change between calls.
        String userId = view.getListUserId();
        return TextUtils.isEmpty(userId) ? UserInfoManager.getInstance().getUserId(TravelApplication.getContext()) : userId;
    }

    private String sessionKey() {
        return UserInfoManager.getInstance().getSessionKey(TravelApplication.getContext());
    }

    @Override
    public void loadCounts() {
        subscriptions.add(HttpMethods.USER().postGetCount(userId(), sessionKey())
                .compose(RxSchedulers.<MiUserCountResult>ioToMain())
                .subscribe(new Action1<MiUserCountResult>() {
                    @Override
                    public void call(MiUserCountResult result) {
                        // Counts are replaced only on success, so a failed request keeps the
                        // earlier values; the getters return 0 until the first answer.
                        fansCount = result.getFanCount();
                        followCount = result.getFollowCount();
                        visitorCount = result.getVisitorCount();
                        if (view != null) {
                            // After the counts are stored, setSelectedText(null) is the only call
                            // the view gets here.
                            view.setSelectedText(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed count request is only logged, and the view is not told.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void loadFans(boolean isLoadMore) {
        // For example, a first load sends 0, and two load-mores then send 10 and 20.
        fansOffset = isLoadMore ? fansOffset + PAGE_SIZE : 0;
        load(HttpMethods.USER().postUserFanList(userId(), sessionKey(), fansOffset, PAGE_SIZE), "fans", isLoadMore);
    }

    @Override
    public void loadFollows(boolean isLoadMore) {
        followOffset = isLoadMore ? followOffset + PAGE_SIZE : 0;
        load(HttpMethods.USER().postUserFollowList(userId(), sessionKey(), followOffset, PAGE_SIZE), "follow", isLoadMore);
    }

    @Override
    public void loadVisitors(boolean isLoadMore) {
        // Visitors take no offset or page size, so a load-more asks for the same single list
        // again.
        load(HttpMethods.USER().postUserLastVisitors(userId(), sessionKey()), "visitor", isLoadMore);
    }

    @Override
    public void loadQuery(boolean isLoadMore) {
        queryOffset = isLoadMore ? queryOffset + PAGE_SIZE : 0;
        // The query text comes from the view, and no user id is sent.
        load(HttpMethods.USER().postUserQueryList(view.getQuery(), sessionKey(), queryOffset, PAGE_SIZE), "query", isLoadMore);
    }

    private void load(Observable<BaseListResult<MiFriendResult>> request, final String dataType, final boolean isLoadMore) {
        subscriptions.add(request.compose(RxSchedulers.<BaseListResult<MiFriendResult>>ioToMain())
                .subscribe(new Subscriber<BaseListResult<MiFriendResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only load-more failures roll back; for example, a failed third page
                        // moves fansOffset from 20 back to 10, and Math.max keeps it from going
                        // below 0. Visitors have no cursor and match no branch.
                        if (isLoadMore) {
                            if ("fans".equals(dataType)) {
                                fansOffset = Math.max(0, fansOffset - PAGE_SIZE);
                            } else if ("follow".equals(dataType)) {
                                followOffset = Math.max(0, followOffset - PAGE_SIZE);
                            } else if ("query".equals(dataType)) {
                                queryOffset = Math.max(0, queryOffset - PAGE_SIZE);
                            }
                        }
                        if (view != null) {
                            view.showNetFail();
                        }
                    }

                    @Override
                    public void onNext(BaseListResult<MiFriendResult> result) {
                        if (view == null) {
                            return;
                        }
                        List<MiFriendResult> list = result.list;
                        // An empty first page shows the no-data state for its type, but an empty
                        // load-more page is still passed on, so the view decides when paging ends.
                        if (!isLoadMore && (list == null || list.isEmpty())) {
                            view.showNoData(dataType);
                        } else if ("follow".equals(dataType)) {
                            view.showFollowList(list, isLoadMore);
                        } else if ("visitor".equals(dataType)) {
                            view.showVisitorList(list, isLoadMore);
                        } else {
                            // Both "fans" and "query" reach this branch, so search results are
                            // shown through showFansList.
                            view.showFansList(list, isLoadMore);
                        }
                    }
                }));
    }

    @Override
    public int getFansCount() {
        return fansCount;
    }

    @Override
    public int getFollowCount() {
        return followCount;
    }

    @Override
    public int getVisitorCount() {
        return visitorCount;
    }

    @Override
    public void follow(final MiFriendResult friendItem) {
        // 0 self, 1 not followed, 2 followed, 3 mutual (the codes of the traveller's page)
        final boolean followed = friendItem.getFollowStatus() > 1;
        // Both requests are cast to Object so that one subscriber handles either answer, and the
        // handler casts the answer back to BaseResult.
        Observable<Object> request = followed
                ? HttpMethods.USER().postUserUnfollow(friendItem.getUserId(), sessionKey()).cast(Object.class)
                : HttpMethods.USER().postUserFollow(friendItem.getUserId(), sessionKey()).cast(Object.class);
        subscriptions.add(request.compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // a refused answer (a session the server ended: 102) keeps the row as it was
                        if (((BaseResult) result).errorCode != 0) {
                            return;
                        }
                        // On success, an unfollow sets status 1 and a follow sets 2; for example,
                        // a mutual row (3) becomes 1 after an unfollow. A follow never sets 3
                        // here.
                        friendItem.setFollowStatus(followed ? 1 : 2);
                        if (view != null) {
                            view.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showNetFail();
                        }
                    }
                }));
    }

    @Override
    public void release() {
        // Cancels every running request; with view set to null, any handler that still runs leaves
        // the view alone.
        subscriptions.clear();
        view = null;
    }
}
