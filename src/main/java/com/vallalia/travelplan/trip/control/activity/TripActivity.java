/*
 * Hosts the travel-book screen: a book-detail fragment, a paged pull-to-refresh book list shown as
 * an overlay, and a sync-progress panel. onCreate loads the latest locally stored book, keeps its
 * id in a static field and starts a header refresh. That refresh, footer refreshes, default-book
 * creation and comment-count requests each run through a delegate that reports back to this
 * activity. onLoadFinish and onLoadFailed tell the results apart by comparing the finished task
 * with each delegate field via equalsTask. The static book id, the freshBookElement flag and
 * yCurrentBookListModel are shared state that decide which book gets opened after each load.
 */
package com.vallalia.travelplan.trip.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.control.activity.LoginActivity;
import com.vallalia.travelplan.travelplan.control.activity.TPBaseFragmentActivity;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.view.TPGlobalExternalContainer;
import com.vallalia.travelplan.travelplan.view.TPProgressLoadingMaskView;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.HeaderRefreshListener;
import com.vallalia.travelplan.trip.delegate.dc.TrBookCreateDelegateDC;
import com.vallalia.travelplan.trip.delegate.dc.TrBookListDelegateDC;
import com.vallalia.travelplan.trip.delegate.vc.TrBookElementDelegateVC;
import com.vallalia.travelplan.trip.delegate.vc.TrFollowDelegateVC;
import com.vallalia.travelplan.trip.model.TrBookListModel;
import com.vallalia.travelplan.trip.support.TrBookSelection;
import com.vallalia.travelplan.trip.view.TrBookListViewContainer;
import com.vallalia.travelplan.trip.view.TrCommonCircleProgressView;

import java.text.MessageFormat;

public class TripActivity extends TPBaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadListener, Releasable, HeaderRefreshListener, FooterRefreshListener {

    /**
     * Rows per page; a request asks for pageNo * 10 items offset, so page 2 starts at offset 20
     * and returns up to 10 rows.
     */
    public static final int BOOK_LIST_PAGE_SIZE = 10;

    /**
     * Static, so every instance shares it; 0 means no book is chosen, which onResume treats as a
     * cue to reload and open the first book.
     */
    private static int book;


    public static int getBook() {
        return TripActivity.book;
    }

    public static void setBook(int book) {
        TripActivity.book = book;
    }

    /**
     * Zero-based page index: onHeaderRefresh resets it to 0, onFooterRefresh pre-increments it,
     * and it is passed to the list container's onLoadFinish.
     */
    private int yBookListPageNo;

    /**
     * List filled in place by the list delegate's get; replaced by a database query when loading
     * fails and by the created model after a create.
     */
    private TrBookListModel yBookListModel;
    /**
     * Book last opened in the fragment; setBookListUpdateTime writes into it and onResume reopens
     * it.
     */
    private TrBookListModel yCurrentBookListModel;
    private TrBookListDelegateDC yBookListDelegateDC;
    private TrBookCreateDelegateDC yBookCreateDelegateDC;

    private TrBookElementDelegateVC yBookElementDelegateVC;

    private TPProgressLoadingMaskView yBookListContainer;
    private TrBookListViewContainer yBookListFrameContainer;
    private TPCommentGetDelegateDC yCommentGetDelegateDC;


    /**
     * Releases any earlier comment request before starting a new one for the stored book id, so
     * onLoadFinish can only match the newest task; the total lands in the comment label there.
     */
    public void getBookCommentFromServer() {
        ReleaseUtil.release(yCommentGetDelegateDC);
        yCommentGetDelegateDC = new TPCommentGetDelegateDC(getApplicationContext(), TPCommentGetDelegateDC.GET_COMMENTS_BOOK);
        yCommentGetDelegateDC.setNetworkDelegateInterface(this);
        yCommentGetDelegateDC.execute(getBook(), 0, 1);
    }

    /**
     * Advances the sync progress ring one step if the view exists in the layout.
     */
    public void incrementProgress() {
        TrCommonCircleProgressView syncProgressView = (TrCommonCircleProgressView) findViewById(R.id.yBookElementSyncProgress);
        if (null != syncProgressView) {
            syncProgressView.advance();
        }
    }

    /**
     * Does nothing unless the step flag is true and both the model and the fragment exist.
     * Otherwise it titles the bar, hides the list overlay, hands the fragment the book id, the
     * update time and whether that id equals the stored one, then fetches the comment total.
     */
    protected void initWithBookListModel(TrBookListModel bookListModel, boolean syncBookElementStep) {
        if (syncBookElementStep && null != bookListModel) {
            if (null != yBookElementDelegateVC) {
                setNaviTitle(bookListModel.getTitle());
                setBookListContainerVisable(false);
                yBookElementDelegateVC.initWithBookIdAndUTime(bookListModel.getId(), bookListModel.getuTime(), getBook() == bookListModel.getId());
                //获取点评总数
                getBookCommentFromServer();
            }
        }
    }

    /**
     * When true, the next successful list load opens the first listed book instead of looking up
     * the stored book id.
     */
    public boolean isFreshBookElement() {
        return freshBookElement;
    }

    public boolean freshBookElement;

    public void setFreshBookElement(boolean freshBookElement) {
        this.freshBookElement = freshBookElement;
    }

    /**
     * Handled in order: an intercepting external container swallows the key; a visible one is
     * hidden; a visible list overlay is closed; otherwise the home tab at index 0 is shown rather
     * than the screen finishing.
     */
    @Override
    public void onBackPressed() {
        TPGlobalExternalContainer externalContainer = (TPGlobalExternalContainer) findViewById(R.id.yGlobalExternalContainer);
        if (null != externalContainer) {
            if (externalContainer.isInterceptBackKeyPress()) {
                return;
            }
            if (externalContainer.getVisibility() == View.VISIBLE) {
                externalContainer.hidden();
                return;
            }
        }
        if (null != yBookListContainer && yBookListContainer.getVisibility() == View.VISIBLE) {
            setBookListContainerVisable(false);
            return;
        }
        HomeActivity.switchTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Acts only once the fragment reports ready, then falls into the next case so that the
            // same launch receives the stored book id.
            case R.id.yNaviTitleDone:
                if (null == yBookElementDelegateVC || !yBookElementDelegateVC.isReady()) {
                    return;
                }
                // falls through: opens the current book
            case R.id.yFuncCreateBook:
                // The create button passes 0; the title Done path passes the stored book id.
                TrBookCreateActicity.from(getApplicationContext(), v.getId() == R.id.yFuncCreateBook ? 0 : getBook());
                break;
            // A non-null tag, set by setBookElementSyncDone with done true, marks the finished
            // state: the panel closes, the tag clears and the fragment gets "booksync". Without a
            // tag the button is disabled, the status shows the releasing text and the fragment
            // starts its release step.
            case R.id.yBookElementSyncDone:
                if (null != yBookElementDelegateVC) {
                    if (null != v.getTag()) {
                        setBookElementSyncContainerVisable(false);
                        v.setTag(null);
                        yBookElementDelegateVC.onSelected("booksync");
                    } else {
                        v.setEnabled(false);
                        setBookElementSyncStatus(getString(R.string.tr_hint_sync_releaseing));
                        yBookElementDelegateVC.releaseSyncStep();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the shared follow delegate before any view exists; release
        // later frees that shared delegate.
        TrFollowDelegateVC.shareFollowDelegate().setGlobalActivity(this);
        setContentView(R.layout.tr_main);
        setOnClickListener(R.id.yFuncCreateBook, this);
        setOnClickListener(R.id.yBookElementSyncDone, this);
        setOnClickListener(R.id.yNaviTitleDone, this);

        TextView statusView = (TextView) findViewById(R.id.yBookElementSyncStatus);
        if (null != statusView) {
            // Lets long sync status text scroll inside its view.
            statusView.setMovementMethod(new ScrollingMovementMethod());
        }

        yBookListContainer = (TPProgressLoadingMaskView) findViewById(R.id.yBookListContainer);
        if (null != yBookListContainer) {
            yBookListContainer.setGoneOnTouch(true);
        }

        yBookListFrameContainer = (TrBookListViewContainer) findViewById(R.id.yBookListFrameContainer);
        if (null != yBookListFrameContainer) {
            yBookListFrameContainer.initWithListView((ListView) findViewById(R.id.yBookListView));
            yBookListFrameContainer.setOnItemClickListener(this);
            yBookListFrameContainer.setOnHeaderRefreshListener(this);
            yBookListFrameContainer.setOnFooterRefreshListener(this);
        }

        // The fragment comes from the layout and receives the external container so it can show
        // overlays on this screen.
        yBookElementDelegateVC = (TrBookElementDelegateVC) getSupportFragmentManager().findFragmentById(R.id.yBookElementDelegateVC);
        if (null != yBookElementDelegateVC) {
            yBookElementDelegateVC.yGlobalExternalContainer = (TPGlobalExternalContainer) findViewById(R.id.yGlobalExternalContainer);
            yBookElementDelegateVC.setContext(getApplicationContext());
        }

        // An empty model is created first, so that when no local book exists a later refresh from
        // onResume still has a list for get to fill.
        yBookListModel = new TrBookListModel();
        yBookListModel.create();
        TrBookDao bookDao = new TrBookDao(getApplicationContext());
        TrBookModel bookModel = bookDao.queryLatestBook();
        // With a local book present, the id is stored, the cached list is shown as the data source
        // and the matching entry becomes current. The fresh flag is cleared so the refresh keeps
        // this book rather than opening the first one.
        if (null != bookModel) {
            setBook(bookModel.getBookId());

            yBookListModel = bookDao.queryBookList(getApplicationContext());
            if (null != yBookListModel) {
                yCurrentBookListModel = yBookListModel.getWithBook(getBook());
            }
            setFreshBookElement(false);
            onHeaderRefresh();
        }
    }

    @Override
    public void onFooterRefresh() {
        // Clears the header-refreshing flag, which onLoadFinish passes to get, and replaces the
        // delegate so only the new task matches.
        if (null != yBookListFrameContainer) {
            yBookListFrameContainer.setOnHeaderFreshing(false);
            ReleaseUtil.release(yBookListDelegateDC);
            yBookListDelegateDC = new TrBookListDelegateDC(getApplicationContext());
            yBookListDelegateDC.setNetworkDelegateInterface(this);

            // Pre-increment: from page 0 this requests offset 10 with 10 rows.
            yBookListDelegateDC.execute(++yBookListPageNo * BOOK_LIST_PAGE_SIZE, BOOK_LIST_PAGE_SIZE, 1);
        }
    }

    @Override
    public void onHeaderRefresh() {
        // Hides the sync panel, marks a header refresh, resets the page to 0 and requests offset
        // 0.
        setBookElementSyncContainerVisable(false);
        if (null != yBookListFrameContainer) {
            yBookListFrameContainer.setOnHeaderFreshing(true);
            yBookListPageNo = 0;
            ReleaseUtil.release(yBookListDelegateDC);
            yBookListDelegateDC = new TrBookListDelegateDC(getApplicationContext());
            yBookListDelegateDC.setNetworkDelegateInterface(this);

            yBookListDelegateDC.execute(yBookListPageNo * BOOK_LIST_PAGE_SIZE, BOOK_LIST_PAGE_SIZE, 1);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Resets the selection store, makes the tapped entry current and opens it, then rebuilds
        // the adapter with the stored book id; the static id itself is not changed here.
        if (null != yBookListFrameContainer) {
            TrBookSelection.reset(getApplicationContext());
            TrBookListModel bookListModel = yBookListFrameContainer.getItemAtPosition(position);
            yCurrentBookListModel = bookListModel;
            initWithBookListModel(bookListModel, true);
            yBookListFrameContainer.setAdapterWithModel(yBookListModel, getBook());
        }
    }

    @Override
    public void onLoadCancel(Context context, LoadTask loadTask) {

    }

    /**
     * On a list failure, falls back to the list stored in the database. If that list has rows, the
     * current book is reopened only when the fresh flag was set, and the paging state and adapter
     * are refreshed. If it has no rows, the failure goes to the fragment. A create failure sets
     * the fresh flag so that the next successful list load opens the first book.
     */
    @Override
    public void onLoadFailed(Context context, LoadTask loadTask) {
        if (null != yBookListDelegateDC && yBookListDelegateDC.equalsTask(loadTask)) {
            yBookListModel = new TrBookDao(getApplicationContext()).queryBookList(getApplicationContext());
            if (null != yBookListModel && yBookListModel.size() > 0) {
                initWithBookListModel(yCurrentBookListModel, isFreshBookElement());
                setFreshBookElement(false);
                if (null != yBookListFrameContainer) {
                    yBookListFrameContainer.onLoadFinish(yBookListModel.getTotalCount(), BOOK_LIST_PAGE_SIZE, yBookListPageNo, yBookListModel.size());
                    yBookListFrameContainer.setAdapterWithModel(yBookListModel, getBook());
                }
            } else if (null != yBookElementDelegateVC) {
                yBookElementDelegateVC.onLoadFailed(context, loadTask);
            }
        } else if (null != yBookCreateDelegateDC && yBookCreateDelegateDC.equalsTask(loadTask)) {
            setFreshBookElement(true);
            if (null != yBookElementDelegateVC) {
                yBookElementDelegateVC.onLoadFailed(context, loadTask);
            }
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, LoadTask loadTask) {
        // Always false.
        return false;
    }

    @Override
    public void onLoadFinish(Context context, LoadTask loadTask) {
        // Results are matched against the list, create and comment delegates in that order.
        if (null != yBookListDelegateDC && yBookListDelegateDC.equalsTask(loadTask)) {
            // get fills yBookListModel; the second argument is true only during a header refresh.
            yBookListDelegateDC.get(yBookListModel, null != yBookListFrameContainer && yBookListFrameContainer.isOnHeaderFreshing());
            // An expired session opens login and collapses the list container with all-zero paging
            // values.
            if (yBookListDelegateDC.isSessionExpired()) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                if (null != yBookListFrameContainer) {
                    yBookListFrameContainer.onLoadFinish(0, 0, 0, 0);
                }
            } else {
                if (null != yBookListModel && yBookListModel.size() > 0) {
                    // When the fresh flag is set, the first row is opened. Otherwise the stored
                    // book is found in the list and its local record is sent to the fragment with
                    // the server's update time for comparison.
                    if (isFreshBookElement()) {
                        setFreshBookElement(false);
                        yCurrentBookListModel = yBookListModel.get(0);
                        initWithBookListModel(yCurrentBookListModel, true);
                    } else if (null != yBookElementDelegateVC) {
                        TrBookListModel bookListModel = yBookListModel.getWithBook(getBook());
                        if (null != bookListModel) {
                            yCurrentBookListModel = bookListModel;
                            TrBookModel bookModel = new TrBookDao(getApplicationContext()).queryBook(getBook());
                            if (null != bookModel) {
                                yBookElementDelegateVC.checkBookUTimeFromServer(bookModel, yCurrentBookListModel.getuTime());
                            }
                        }
                    }
                    // Updates the paging footer from the total count and loaded size, then rebinds
                    // the adapter.
                    if (null != yBookListFrameContainer) {
                        yBookListFrameContainer.onLoadFinish(yBookListModel.getTotalCount(), BOOK_LIST_PAGE_SIZE, yBookListPageNo, yBookListModel.size());
                        yBookListFrameContainer.setAdapterWithModel(yBookListModel, getBook());
                    }
                } else {
                    //创建第一个攻略
                    ReleaseUtil.release(yBookCreateDelegateDC);
                    // An empty server list leads to a default book named from a string resource
                    // and dated today in yyyy-MM-dd form, whose result arrives in the create
                    // branch below.
                    yBookCreateDelegateDC = new TrBookCreateDelegateDC(getApplicationContext());
                    yBookCreateDelegateDC.setNetworkDelegateInterface(this);
                    yBookCreateDelegateDC.execute(getString(R.string.tr_msg_default_book), DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));
                }
            }
        } else if (null != yBookCreateDelegateDC && yBookCreateDelegateDC.equalsTask(loadTask)) {
            //攻略创建完毕，初始数据
            setFreshBookElement(false);
            // The created result replaces the list model and is itself opened as the book;
            // yCurrentBookListModel is cleared. A null result with an expired session opens login
            // instead.
            yBookListModel = yBookCreateDelegateDC.get();
            if (null != yBookListModel) {
                yCurrentBookListModel = null;
                initWithBookListModel(yBookListModel, true);
            } else if (yBookCreateDelegateDC.isSessionExpired()) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        } else if (null != yCommentGetDelegateDC && yCommentGetDelegateDC.equalsTask(loadTask)) {
            // After get, the total count is formatted into the comment label. The delegate is then
            // released and nulled so that later callbacks no longer match it.
            yCommentGetDelegateDC.get();

            TextView commentMsgView = (TextView) findViewById(R.id.yFuncComment);
            if (null != commentMsgView) {
                commentMsgView.setText(MessageFormat.format(getString(R.string.tr_func_comment), yCommentGetDelegateDC.getTotalCount(99)));
            }

            ReleaseUtil.release(yCommentGetDelegateDC);
            yCommentGetDelegateDC = null;
        }
    }

    @Override
    protected void onResume() {
        // Always closes the list overlay. With no stored book it sets the fresh flag, resets the
        // selection and reloads; otherwise it reopens yCurrentBookListModel, which does nothing
        // while that field is null.
        super.onResume();
        setBookListContainerVisable(false);
        if (getBook() == 0) {
            setFreshBookElement(true);
            TrBookSelection.reset(getApplicationContext());
            onHeaderRefresh();
        } else if (null != yBookListModel) {
            initWithBookListModel(yCurrentBookListModel, true);
        }

    }

    /**
     * Removes click listeners and releases the delegates, list model, list container, fragment and
     * the shared follow delegate, then nulls the fields so the null checks in the load callbacks
     * skip them.
     */
    @Override
    public void release() {
        setOnClickListener(R.id.yFuncCreateBook, null);
        setOnClickListener(R.id.yBookElementSyncDone, null);
        setOnClickListener(R.id.yNaviTitleDone, null);

        ReleaseUtil.release(yBookListDelegateDC);
        ReleaseUtil.release(yBookCreateDelegateDC);
        ReleaseUtil.release(yCommentGetDelegateDC);
        ReleaseUtil.release(yBookListModel);
        ReleaseUtil.release(yBookListFrameContainer);
        ReleaseUtil.release(yBookElementDelegateVC);
        ReleaseUtil.release(TrFollowDelegateVC.shareFollowDelegate());
        yBookListDelegateDC = null;
        yBookCreateDelegateDC = null;
        yCommentGetDelegateDC = null;
        yBookListModel = null;
        yBookListFrameContainer = null;
        yBookElementDelegateVC = null;
        yBookListContainer = null;
    }

    public void resetSyncProgress(int step, int max) {
        TrCommonCircleProgressView syncProgressView = (TrCommonCircleProgressView) findViewById(R.id.yBookElementSyncProgress);
        if (null != syncProgressView) {
            // The maximum is set before the step, so the step is applied against the new range.
            syncProgressView.setMax(max);
            syncProgressView.setStep(step);
        }
    }

    public void setBookElementSyncContainerVisable(boolean visible) {
        ViewGroup syncContainer = (ViewGroup) findViewById(R.id.yBookElementSyncContainer);
        if (null != syncContainer) {
            syncContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Hiding also resets the status to the start text, so the next time the panel shows it
        // begins from that message.
        if (!visible) {
            setBookElementSyncStatus(getString(R.string.tr_hint_sync_stauts_start));
        }
    }

    public void setBookElementSyncDone(boolean visible, boolean done) {
        TextView doneView = (TextView) findViewById(R.id.yBookElementSyncDone);
        if (null != doneView) {
            // With done true the text is the done string and the tag is Boolean.TRUE, which
            // onClick reads as the finished state; otherwise the tag is null. visible only sets
            // the enabled state.
            doneView.setText(done ? R.string.tr_hint_sync_done : R.string.tr_hint_sync_release);
            doneView.setTag(done ? done : null);
            doneView.setEnabled(visible);
        }
    }

    public void setBookElementSyncStatus(String status) {
        TextView statusView = (TextView) findViewById(R.id.yBookElementSyncStatus);
        if (null != statusView) {
            statusView.setText(status);
        }
    }

    public void setBookListContainerVisable(boolean visable) {
        if (null != yBookListContainer) {
            yBookListContainer.setVisibility(visable ? View.VISIBLE : View.GONE);
        }
        // The title flag's selected state mirrors whether the list overlay is shown.
        View selectedFlagView = findViewById(R.id.yNaviTitleFlag);
        if (null != selectedFlagView) {
            selectedFlagView.setSelected(visable);
        }
    }

    public void setBookListUpdateTime(long uTime) {
        // Updates only the current book's time; without a current book nothing happens.
        if (null != yCurrentBookListModel) {
            yCurrentBookListModel.setuTime(uTime);
        }
    }
}
