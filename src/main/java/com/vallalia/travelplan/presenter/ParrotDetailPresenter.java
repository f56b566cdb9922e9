/*
 * Base of the comment detail presenters. A subclass supplies request(offset) and parent().
 * setContainer builds the CtAdapter and registers this object as the swipe listener, and it must
 * run before any fetch, because the callbacks use container and adapter. load and refresh rewind
 * to page 0, onLoadMore advances pageNo, and fetch hands each answer to the adapter, putting
 * parent() above the rows on page 0. The type parameter lets the chained setters return the
 * subclass type.
 */
package com.vallalia.travelplan.presenter;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;
import com.vallalia.travelplan.adapter.SourceAdapterCallback;
import com.vallalia.travelplan.callback.CtEventIgnorer;
import com.vallalia.travelplan.fragment.CtBaseFragment;
import com.vallalia.travelplan.holder.CtNoteMeHolder;
import com.vallalia.travelplan.holder.CtReplyHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.mvp.IParrotUIContext;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.SwipeContainer;

import rx.Observable;
import rx.Subscriber;

/**
 * Shared work of the "my comments" detail presenters: one page (the comment and its replies, or a
 * place's comments) shown in the data container; a reply typed without a login is kept as the
 * pending result until the user has logged in; deleting one's own comment closes the page with
 * result 203 so the list reloads. A row's place or note name opens that place or note as a comment
 * list does (CtBaseFragment).
 */
abstract class ParrotDetailPresenter<P extends ParrotDetailPresenter<P>> extends CtEventIgnorer implements CtDataCallback,
        CtBodyActionListener, SourceAdapterCallback {

    /**
     * request receives pageNo times this value, e.g. page 2 starts at offset 40.
     */
    static final int PAGE_SIZE = 20;

    protected final IParrotUIContext uiContext;
    protected View root;
    protected SwipeContainer container;
    protected CtAdapter adapter;
    /**
     * Zero-based page of the latest fetch; a failed page of more steps it back.
     */
    protected int pageNo;
    /**
     * Comment and text of a reply typed without a login; cleared once a logged-in reply is sent.
     */
    protected Pair<CtData, String> pendingResult;

    ParrotDetailPresenter(IParrotUIContext uiContext) {
        this.uiContext = uiContext;
    }

    @SuppressWarnings("unchecked")
    private P self() {
        return (P) this;
    }

    public P prepare() {
        // Does nothing but return this, as a step in the setter chain.
        return self();
    }

    public P setRoot(View root) {
        this.root = root;
        return self();
    }

    public P setContainer(SwipeContainer container) {
        this.container = container;
        container.setupHeader(getClass().getSimpleName());
        // A new adapter is created on each call, with this presenter supplying its view holders
        // and its single-page flag.
        adapter = new CtAdapter(this);
        container.setAdapter(adapter);
        container.setOnSwipeListener(this);
        return self();
    }

    /**
     * The page of rows to show (offset pageNo * PAGE_SIZE).
     */
    protected abstract Observable<CommentListResult> request(int offset);

    /**
     * The comment shown above the rows, or null.
     */
    protected abstract CtData parent();

    public void load(boolean showLoading) {
        // Starting over at page 0 makes the answer replace the rows instead of adding to them.
        pageNo = 0;
        fetch(showLoading);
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
        load(showLoading);
    }

    @Override
    public void onRefresh() {
        load(false);
    }

    @Override
    public void onLoadMore() {
        // Advanced before fetching; if this page fails, the error handler steps it back so the
        // next load-more asks for the same page again.
        pageNo++;
        fetch(false);
    }

    protected void fetch(boolean showLoading) {
        uiContext.parrotUIContextLoadingProgress(!showLoading, true);
        // Captured so a late answer is judged by the page it asked for, even after pageNo has
        // moved.
        final int page = pageNo;
        request(page * PAGE_SIZE).compose(RxSchedulers.<CommentListResult>ioToMain())
                .subscribe(new Subscriber<CommentListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed page of more is rolled back, and only while no other fetch
                        // has changed pageNo: page 3 fails while pageNo is still 3, so pageNo
                        // becomes 2.
                        if (page > 0 && pageNo == page) {
                            pageNo--;
                        }
                        if (uiContext.parrotUIContextIsAvailable()) {
                            uiContext.parrotUIContextLoadingProgress(false, false);
                            container.finishRefresh();
                            uiContext.parrotUIContextShowMessage(R.string.network_err);
                        }
                    }

                    @Override
                    public void onNext(CommentListResult result) {
                        if (!uiContext.parrotUIContextIsAvailable()) {
                            return;
                        }
                        uiContext.parrotUIContextLoadingProgress(false, false);
                        container.finishRefresh();
                        // On page 0 with a parent, the parent is put above the rows and passed
                        // with true. In every other case the rows are passed with true only for
                        // page 0.
                        if (page == 0 && parent() != null) {
                            java.util.List<CtData> rows = new java.util.ArrayList<CtData>();
                            rows.add(parent());
                            if (result.list != null) {
                                rows.addAll(result.list);
                            }
                            adapter.setData(rows, true);
                        } else {
                            adapter.setData(result.list, page == 0);
                        }
                        adapter.notifyDataSetChanged();
                        // More pages exist while totalCount exceeds the rows fetched so far. With
                        // 45 in total, page 1 ends at 40 and load-more stays on; page 2 ends at 60
                        // and switches it off.
                        container.setCanLoadMore(result.totalCount > (page + 1) * PAGE_SIZE);
                    }
                });
    }

    public Pair<CtData, String> getPendingResult() {
        return pendingResult;
    }

    /**
     * Replies to the comment; without a login the reply is kept as the pending result (and sent
     * again after the login when retry is true).
     */
    public void updateNote(final CtData ctData, final String content, boolean retry) {
        if (UserInfoManager.getInstance().getUserInfo(TravelApplication.getAppContext()) == null) {
            pendingResult = new Pair<CtData, String>(ctData, content);
            uiContext.parrotUIContextShowMessage(R.string.atom_gl_ctLackLogin);
            return;
        }
        // Sending clears the stored reply, so getPendingResult returns null after a logged-in
        // attempt, even if that request then fails.
        pendingResult = null;
        HttpMethods.COMMENT().postCommentAddReply(ctData.id, content,
                UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                .compose(RxSchedulers.<ClientUgcResult>ioToMain())
                .subscribe(new Subscriber<ClientUgcResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        uiContext.parrotUIContextShowMessage(R.string.network_err);
                    }

                    @Override
                    public void onNext(ClientUgcResult result) {
                        if (result.errorCode == 0) {
                            // A successful reply reloads from page 0 so it appears in the list; a
                            // server error shows the server's own message.
                            load(false);
                        } else {
                            uiContext.parrotUIContextShowMessage(result.errorMsg);
                        }
                    }
                });
    }

    public void deleteNote(CtData ctData) {
        HttpMethods.COMMENT().postCommentDelete(ctData.id, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                .compose(RxSchedulers.<ClientUgcResult>ioToMain())
                .subscribe(new Subscriber<ClientUgcResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        uiContext.parrotUIContextShowMessage(R.string.atom_gl_ctRemoveError);
                    }

                    @Override
                    public void onNext(ClientUgcResult result) {
                        // On success the activity closes with result 203; if the activity is
                        // already gone, only the message shows.
                        if (result.errorCode == 0) {
                            uiContext.parrotUIContextShowMessage(R.string.atom_gl_ctRemoveSuccess);
                            Activity activity = uiContext.parrotUIContextGetActivity();
                            if (activity != null) {
                                activity.setResult(203);
                                activity.finish();
                            }
                        } else {
                            uiContext.parrotUIContextShowMessage(R.string.atom_gl_ctRemoveError);
                        }
                    }
                });
    }

    @Override
    public CtHeaderViewHolder adapterSourceHeaderHolder(CtAdapter ctAdapter, ViewGroup parent) {
        // No header holder is supplied; the rows are built only from body and reply holders.
        return null;
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter ctAdapter, ViewGroup parent) {
        return new CtNoteMeHolder(ctAdapter.inflate(parent, R.layout.atom_gl_ct_body_note));
    }

    @Override
    public CtBodyViewHolder adapterSourceReplyHolder(CtAdapter ctAdapter, ViewGroup parent) {
        return new CtReplyHolder(ctAdapter.inflate(parent, R.layout.atom_gl_ct_body_reply));
    }

    @Override
    public void adapterSourceOnBindHolder(CtBodyViewHolder ctBodyViewHolder) {
    }

    @Override
    public boolean adapterInSinglePage() {
        // A page that has a parent comment counts as a single page for the adapter.
        return parent() != null;
    }
}
