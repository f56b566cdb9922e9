/*
 * Abstract base for screens that show a paged list of comments. It takes a CtValue from the
 * fragment's own extras or, failing that, from the host activity's intent, and closes the screen
 * when neither has one. The normal start is onActivityCreated, then cOnCreate to wire the adapter
 * and swipe container, then onRefresh, which runs cOnLoadList. Subclasses supply the data by
 * overriding cOnLoadListData; results go to cOnLoadListDataSuccess or cOnLoadListDataError. The
 * row actions in the list (place, note or album, share, vote, reply, gallery) are routed back
 * here.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;
import com.vallalia.travelplan.adapter.SourceAdapterCallback;
import com.vallalia.travelplan.callback.CtEventListener;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.helper.XxGalleryBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.SwipeContainer;

import rx.Observable;

public abstract class CtBaseFragment extends CmBaseFragment implements SourceAdapterCallback, CtEventListener, CtBodyActionListener {
    /**
     * Number of comments per page, used to tell whether another page remains: with totalCount 25,
     * page 1 allows more (25 > 20) but page 2 does not (25 > 30 is false).
     */
    static final int PAGE_SIZE = 10;
    @ViewInject(id = R.id.ctSwipeContainer)
    protected SwipeContainer ctSwipeContainer;
    /**
     * Marked optional, so this stays null when the layout has no such view; cOnLoadListDataSuccess
     * checks for null before hiding it.
     */
    @ViewInject(id = R.id.ctNoData, optional = true)
    protected TextView ctNoData;
    /**
     * Input for the whole screen; if it is still null after both lookups, the screen is closed
     * instead of loaded.
     */
    protected CtValue ctValue;
    protected CtAdapter ctNewAdapter;
    /**
     * Reset from every result and decides whether the adapter gets result.dianpingList or
     * result.list.
     */
    protected boolean isDianpingList;
    /**
     * Zero-based page index, read but never assigned in this class; page 0 makes the adapter's
     * flag true and is the only page on which the empty notice can appear.
     */
    protected int pageNo;

    /**
     * Starts CtBaseActivity with the value stored under "EXTRA_VALUE", the same key that onCreate
     * and onActivityCreated read back.
     */
    public static void basicFrom(Activity src, CtValue ctValue) {
        Intent intent = new Intent(src, CtBaseActivity.class);
        intent.putExtra("EXTRA_VALUE", ctValue);
        src.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content layout comes from cOnContentLayout(), so subclasses swap the layout by
        // overriding that method rather than this one.
        mRoot = onCreateViewWithTitleBar(inflater, container, cOnContentLayout());
        return mRoot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On SDK levels above GINGERBREAD this replaces the current thread's StrictMode policy
        // with one that permits every operation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // First lookup of the screen's value; it may come back null, in which case
        // onActivityCreated tries the activity intent.
        ctValue = pGetSerializableExtra("EXTRA_VALUE", CtValue.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // load from intent
        if (ctValue == null) {
            // Fallback lookup in the host activity's intent extras under the same key; extras may
            // be absent, hence the null check.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                ctValue = (CtValue) bundle.getSerializable("EXTRA_VALUE");
            }
        }

        if (ctValue == null) {
            onBackPressed();
        } else {
            // A subclass can refuse to start by returning false from cOnCreate, which closes the
            // screen; returning true from cOnLazyLoadData skips the automatic first load.
            if (cOnCreate()) {
                if (!cOnLazyLoadData()) {
                    onRefresh();
                }
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // getActivity() is null once the fragment is detached, so finish() is only called while a
        // host exists.
        if (getActivity() != null) {
            getActivity().finish();
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only for the request and result code pairs matched below; any other
        // combination falls through and changes nothing.
        switch (requestCode) {
            case 20:
                switch (resultCode) {
                    case 203:
                        onRefresh();
                        break;
                }
                break;
            case 21:
                switch (resultCode) {
                    case 211:
                    case 213:
                        // For request 21 the reload also needs a non-empty cached user id, so it
                        // only happens when a signed-in user is present.
                        if (!TextUtils.isEmpty(UserInfoManager.getInstance().
                                getCachedUserId(TravelApplication.getAppContext()))) {
                            onRefresh();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // The retry button opens the sign-in screen rather than reloading the list.
                LrSignInActivity.signIn(getActivity(), null);
                break;
        }
    }

    public int cOnContentLayout() {
        return R.layout.atom_gl_ct_fragment;
    }

    /**
     * Must run before any load, because onRefresh and the success handler use the adapter and
     * swipe container set up here; the fragment is both the adapter's source and its callback.
     */
    public boolean cOnCreate() {
        // 初始化Adapter
        ctNewAdapter = new CtAdapter(this);
        ctNewAdapter.setCallback(this);

        // 初始化ListView
        ctSwipeContainer.setAdapter(ctNewAdapter);
        ctSwipeContainer.setTargetScrollWithLayout(true);
        // The header is keyed by the concrete subclass's simple name, so each subclass gets its
        // own key.
        ctSwipeContainer.setupHeader(getClass().getSimpleName());
        ctSwipeContainer.setOnSwipeListener(this);
        ctSwipeContainer.addDefaultDivider(pGetActivity());

        return true;
    }

    /**
     * Default source emits one empty CommentListResult; subclasses override it to run the real
     * query for first or further pages.
     */
    public Observable<CommentListResult> cOnLoadListData(boolean isLoadMore) {
        return Observable.just(new CommentListResult());
    }

    public void cOnLoadList(boolean isLoadMore) {
        // The load is composed with RxSchedulers.ioToMain() and subscribed by a LoadListSubscriber
        // that holds this fragment.
        cOnLoadListData(isLoadMore).compose(RxSchedulers.<CommentListResult>ioToMain()).subscribe(new LoadListSubscriber(this));
    }

    /**
     * On failure the refresh spinner stops and load-more stays enabled so the user can try again,
     * then the empty notice is shown.
     */
    public void cOnLoadListDataError(Throwable throwable) {
        pShowStateMasker(1);
        ctSwipeContainer.setRefreshing(false);
        ctSwipeContainer.setCanLoadMore(true);
        cOnLoadListDataEmpty();
    }

    public void cOnLoadListDataSuccess(CommentListResult result) {
        if (ctSwipeContainer.finishRefresh()) {
            pShowStateMasker(1);
        }

        // 开始填充数据
        isDianpingList = result.isDianPingList();
        // The adapter's second argument is true only when pageNo is 0.
        ctNewAdapter.setData(isDianpingList ? result.dianpingList : result.list, pageNo == 0);
        ctNewAdapter.notifyDataSetChanged();

        // 判断是否能够加载更多
        ctSwipeContainer.setCanLoadMore(result.totalCount > (pageNo + 1) * PAGE_SIZE);

        //有数据的时候去掉提示
        if (pageNo == 0 && result.totalCount <= 0 && result.getListSize() == 0) {
            cOnLoadListDataEmpty();
        } else {
            if (ctNoData != null) {
                ctNoData.setVisibility(View.GONE);
            }
        }
    }

    public void cOnLoadListDataEmpty() {
        // Shows state 9 with the string that reports there are no comments.
        pShowStateMasker(9, TravelApplication.getResString(R.string.atom_gl_ctLack));
    }

    public void cOnCreateDataMethod(Observable<ClientUgcResult> observable) {
        // The create request is subscribed by a CreateDataSubscriber that holds this fragment.
        observable.compose(RxSchedulers.<ClientUgcResult>ioToMain()).subscribe(new CreateDataSubscriber(this));
    }

    public void cOnCreateDataSuccess() {
        // Reloads the list through onRefresh after something is created.
        onRefresh();
    }

    public String cOnGetVoteApiFrom() {
        // Returning null means the like request is sent without a source value unless a subclass
        // overrides this.
        return null;
    }

    public void cOnVoteSuccess() {
    }

    public boolean cOnLazyLoadData() {
        // Returning false makes onActivityCreated call onRefresh at once.
        return false;
    }

    @Override
    public void onRefresh() {
        // Load-more is re-enabled first so a list that had reached its end can page again after a
        // refresh.
        ctSwipeContainer.setCanLoadMore(true);
        pShowStateMasker(5);
        cOnLoadList(false);
    }

    @Override
    public void onLoadMore() {
        // Same path as a refresh but with isLoadMore true, and without the loading mask or the
        // load-more reset.
        cOnLoadList(true);
    }

    @Override
    public void onBodyAvatarClick(CtData ctData) {
    }

    @Override
    public void onBodyPoiClick(CtData ctData) {
        openPoi(this, ctData);
    }

    /**
     * Opens the comment's place from the fragment; the "my comments" presenters open it this way too.
     */
    public static void openPoi(CmBaseFragment fragment, CtData ctData) {
        // Builds the place request from the comment's poiId and poiName, carries over the
        // fragment's book, and marks it with poiFrom 10 before opening PoiMainFragment.
        PoiValue poiValue = new PoiValue(ctData.poiId);
        poiValue.book = fragment.book;
        poiValue.poiFrom = 10;
        poiValue.title = ctData.poiName;
        PoiMainFragment.from(fragment, poiValue, 0);
    }

    @Override
    public void onBodyResourceClick(CtData ctData) {
        openResource(this, ctData);
    }

    /**
     * Opens the comment's note or album from the fragment; the "my comments" presenters open it this way too.
     */
    public static void openResource(CmBaseFragment fragment, CtData ctData) {
        // bookType 2 opens the note reader and 3 opens the album; every other bookType does
        // nothing.
        switch (ctData.bookType) {
            case 2:
                PlanItemBean commentBean = new PlanItemBean();
                commentBean.setId(ctData.bookId);
                NoteReaderLauncher launcher = new NoteReaderLauncher();
                launcher.withBean(commentBean).withFrom("poicomment").start(fragment.pGetActivity());
                break;
            case 3:
                PlanItemBean albumBean = new PlanItemBean();
                albumBean.setId(ctData.bookId);
                // The album is started from the application context, not from the fragment's
                // activity.
                TLAlbumMainActivity.from(TravelApplication.getAppContext(), albumBean, false, "poicomment");
                break;
        }
    }

    @Override
    public String onBodyShareClick(CtData ctData) {
        // Sharing happens only when the host is a CtBaseActivity; the method returns null either
        // way.
        if (pGetActivity() instanceof CtBaseActivity) {
            ((CtBaseActivity) pGetActivity()).share(ctData, null, null);
        }
        return null;
    }

    @Override
    public void onBodyVoteClick(CtData ctData) {
        // The like is posted with the comment id and the source from cOnGetVoteApiFrom(), and the
        // reply is handled by a VoteSubscriber holding this fragment.
        HttpMethods.COMMENT()
                .postCommentLike(ctData.id, cOnGetVoteApiFrom())
                .compose(RxSchedulers.ioToMain()).subscribe(new VoteSubscriber(this));
    }

    @Override
    public void onBodyReplyClick(View v, CtData ctData) {
        // Opens the single-comment screen with this screen's value and the chosen comment.
        CtSingleFragment.from(this, ctValue, ctData, false, true);
    }

    @Override
    public void onBodyGalleryClick(CtData ctData, int targetPosition) {
        // Opens the comment's images at the tapped position, with saving and sharing turned on.
        new XxGalleryBuilder(ctData.imageList)
                .setBook(book)
                .setDefaultPosition(targetPosition)
                .setImageCanSave(true)
                .setImageCanShare(true)
                .build(getContext());
    }

    @Override
    public void onBodyDeleteClick(CtData ctData) {
    }

    @Override
    public CtHeaderViewHolder adapterSourceHeaderHolder(CtAdapter ctAdapter, ViewGroup parent) {
        // No header row by default; subclasses return a holder to add one.
        return null;
    }

    @Override
    public CtBodyViewHolder adapterSourceReplyHolder(CtAdapter ctAdapter, ViewGroup parent) {
        // Reply rows are given the same holder type as body rows, from adapterSourceBodyHolder.
        return adapterSourceBodyHolder(ctAdapter, parent);
    }

    @Override
    public void adapterSourceOnBindHolder(CtBodyViewHolder ctBodyViewHolder) {
    }

    @Override
    public boolean adapterInSinglePage() {
        // Returning false tells the adapter this is a list, not a single-comment page.
        return false;
    }

}
