/*
 * Drives a paged list of the signed-in user's own comments. A subclass supplies the adapter, and
 * bindContainer wires it and the swipe container to this object, so pull and push gestures come
 * back as onRefresh and onLoadMore. Both set pageNo and call load, which checks for a signed-in
 * user and posts comment/list for that page. On the main thread, load then fills the adapter,
 * stops the refresh indicator and sets whether more pages exist. pageNo is shared between gestures
 * and answers, and a failed page is rolled back to the one before.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.IParrotDispatcherActivity;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.callback.CtEventIgnorer;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.fragment.CtBaseFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.mvp.IParrotUIContext;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.SwipeContainer;

import rx.Subscriber;

/**
 * Shared work of the "my comments" list presenters: pages of 20 of the user's own comments from
 * comment/list in one folder, shown in the data container with the adapter the adapter builder
 * makes; pull refreshes, push loads the next page. A tapped row, or its reply count, opens the comment
 * with its replies as a traveller's page does (IParrotDispatcherActivity, type 6); its place's or
 * note's name opens that place or note as a comment list does (CtBaseFragment); its other actions
 * do nothing here.
 */
abstract class ParrotMeListPresenter extends CtEventIgnorer implements CtDataCallback, CtBodyActionListener, ItemClickListener {

    /**
     * Both the limit and the step of the offset: page 2 asks for offset 40, limit 20.
     */
    static final int PAGE_SIZE = 20;

    protected final IParrotUIContext uiContext;
    protected final String folder;
    protected View root;
    protected SwipeContainer dataContainer;
    protected CtAdapter adapter;
    protected int pageNo;

    ParrotMeListPresenter(IParrotUIContext uiContext, String folder) {
        this.uiContext = uiContext;
        this.folder = folder;
    }

    protected abstract CtAdapter buildAdapter(Context context);

    protected void bindContainer(SwipeContainer container) {
        this.dataContainer = container;
        container.setupHeader(getClass().getSimpleName());
        adapter = buildAdapter(uiContext.parrotUIContextGetActivity());
        adapter.setCallback(this);
        adapter.setItemClickListener(this);
        container.setAdapter(adapter);
        container.setOnSwipeListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A row tap does what a tap on its reply count does and opens the comment's thread.
        onBodyReplyClick(view, adapter.getItem(position));
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }

    @Override
    public void onBodyReplyClick(View view, CtData ctData) {
        Intent intent = new Intent(uiContext.parrotUIContextGetActivity(), IParrotDispatcherActivity.class);
        intent.putExtra("type", 6);
        intent.putExtra("parent", ctData);
        uiContext.parrotUIContextGetActivity().startActivity(intent);
    }

    @Override
    public void onBodyPoiClick(CtData ctData) {
        CtBaseFragment.openPoi(uiContext.parrotUIContextGetFragment(), ctData);
    }

    @Override
    public void onBodyResourceClick(CtData ctData) {
        CtBaseFragment.openResource(uiContext.parrotUIContextGetFragment(), ctData);
    }

    @Override
    public void refresh(boolean showLoading) {
        // Back to the first page, whose answer is the only one passed to setData with true.
        pageNo = 0;
        load(showLoading);
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    @Override
    public void onLoadMore() {
        // Moves ahead before loading; load steps back if the user is not signed in or the request
        // fails.
        pageNo++;
        load(false);
    }

    protected void load(boolean showLoading) {
        if (UserInfoManager.getInstance().getUserInfo(TravelApplication.getAppContext()) == null) {
            // Not signed in: no request is sent, and a load-more step is undone (pageNo 3 goes
            // back to 2, while 0 stays 0). The indicator then stops and the login message shows.
            if (pageNo > 0) {
                pageNo--;
            }
            dataContainer.finishRefresh();
            uiContext.parrotUIContextShowMessage(R.string.atom_gl_ctLackLogin);
            return;
        }
        uiContext.parrotUIContextLoadingProgress(!showLoading, true);
        // Captured so the callbacks act on the page this request was for, even if pageNo has moved
        // since, for instance after a refresh reset it to 0.
        final int page = pageNo;
        // Offset is page times PAGE_SIZE: page 0 starts at 0, page 3 at 60.
        HttpMethods.COMMENT().postCommentList(folder, page * PAGE_SIZE, PAGE_SIZE, 0,
                UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                .compose(RxSchedulers.<CommentListResult>ioToMain())
                .subscribe(new Subscriber<CommentListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undone only if no later gesture has moved pageNo: page 3 failing leaves
                        // pageNo 2, but after a refresh in between pageNo stays 0.
                        if (page > 0 && pageNo == page) {
                            pageNo = page - 1;
                        }
                        // The rollback above runs even when the screen is gone; only the UI work
                        // is skipped.
                        if (!uiContext.parrotUIContextIsAvailable()) {
                            return;
                        }
                        uiContext.parrotUIContextLoadingProgress(false, false);
                        dataContainer.finishRefresh();
                        uiContext.parrotUIContextShowMessage(R.string.network_err);
                    }

                    @Override
                    public void onNext(CommentListResult result) {
                        if (!uiContext.parrotUIContextIsAvailable()) {
                            return;
                        }
                        uiContext.parrotUIContextLoadingProgress(false, false);
                        dataContainer.finishRefresh();
                        adapter.setData(result.list, page == 0);
                        adapter.notifyDataSetChanged();
                        // More pages exist while the total exceeds the rows asked for so far. With
                        // a total of 45, after page 1 the check is 45 > 40, so load more stays on;
                        // after page 2, 45 > 60 is false.
                        dataContainer.setCanLoadMore(result.totalCount > (page + 1) * PAGE_SIZE);
                        // The empty-list message shows only for the first page; an empty later
                        // page shows nothing.
                        if (page == 0 && result.size() == 0) {
                            uiContext.parrotUIContextShowMessage(R.string.atom_gl_ctLack);
                        }
                    }
                });
    }
}
