/*
 * Shows one trip book's elements in a list and drives its reload and sync. When the database holds
 * a local copy of the book, initWithBookIdAndUTime builds the list from it. Otherwise onSelected
 * starts a TrBookGetDelegateDC fetch, and onLoadFinish saves the result and calls
 * initWithBookIdAndUTime again. The sync action starts a TrBookSyncDelegateDC, whose image uploads
 * report back through onOnceDone and onDone. Both delegates report to the same onLoadFinish and
 * onLoadFailed callbacks, which tell them apart with equalsTask and null checks. The current book
 * id lives in TripActivity's static book field, so every method reads the same book.
 */
package com.vallalia.travelplan.trip.delegate.vc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.activity.TPCommentActivity;
import com.vallalia.travelplan.comment.control.activity.TPCommentPullScrActivity;
import com.vallalia.travelplan.comment.model.bean.TPCommentExtra;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.NetworkUtil;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementModel;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.travelplan.control.activity.TPPoiActivity;
import com.vallalia.travelplan.travelplan.delegate.vc.TPGlobalDelegateVC;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPElementListFloatView;
import com.vallalia.travelplan.travelplan.view.TPElementListView;
import com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper;
import com.vallalia.travelplan.trip.statistics.TrBookSyncStatisticsHelper;
import com.vallalia.travelplan.trip.adapter.BookElementItemClickListener;
import com.vallalia.travelplan.trip.adapter.TrBookElementListAdapter;
import com.vallalia.travelplan.trip.control.activity.TrBookElementCreateActivity;
import com.vallalia.travelplan.trip.control.activity.TrBookElementImageActivity;
import com.vallalia.travelplan.trip.control.activity.TrBookElementMemoActivity;
import com.vallalia.travelplan.trip.control.activity.TrBookElementSortActivity;
import com.vallalia.travelplan.trip.control.activity.TripActivity;
import com.vallalia.travelplan.trip.delegate.dc.ImageProgressCallback;
import com.vallalia.travelplan.trip.delegate.dc.TrBookElementImageProcess;
import com.vallalia.travelplan.trip.delegate.dc.TrBookGetDelegateDC;
import com.vallalia.travelplan.trip.delegate.dc.TrBookSyncDelegateDC;

import java.net.HttpURLConnection;
import java.util.List;

public class TrBookElementDelegateVC extends TPGlobalDelegateVC implements View.OnClickListener, BookElementItemClickListener,
        ImageProgressCallback {

    /**
     * Built once by initBookElementList and kept across later refreshes so the list's scroll
     * position is preserved.
     */
    private TrBookElementListAdapter yBookElementListAdapter;
    /**
     * Non-null only while a book fetch is pending; it is set to null after it finishes or before a
     * local load, so onLoadFinish only takes the fetch branch for a live request.
     */
    private TrBookGetDelegateDC yBookGetDelegateDC;
    /**
     * Set when the user picks sync from the context menu; it is cleared by onLoadFinish after a
     * later fetch and by releaseSyncStep.
     */
    TrBookSyncDelegateDC yBookSyncDelegateDC;
    TrBookModel yCurrentBookModel;
    /**
     * Holds the row chosen in onCreateContextMenu; onContextItemSelected reads it, so the menu
     * must be built before an item is handled.
     */
    TPElementPinned yElementPinnedForMenu;

    /**
     * Shows the sync flag when the book differs from the server. It compares the local edit stamp
     * when one is set, and otherwise the stored uTime. Example: localUTime 0, uTime 500,
     * serverUTime 500 hides the flag; localUTime 900 with serverUTime 500 shows it.
     */
    public void checkBookUTimeFromServer(TrBookModel model, long serverUTime) {
        if (model != null) {
            boolean sync;
            sync = model.getLocalUTime() != 0 ? model.getLocalUTime() != serverUTime : model.getuTime() != serverUTime;
            View vSyncFlag = findViewById(R.id.yFuncSyncFlagView);
            if (vSyncFlag != null) {
                vSyncFlag.setVisibility(sync ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Same value as getPlanIDFromElementList: both read the book id held statically by
     * TripActivity.
     */
    @Override
    public int getBook() {
        return TripActivity.getBook();
    }

    @Override
    protected int getIncludeViewResource() {
        return R.layout.tr_main_book;
    }

    @Override
    public int getPlanIDFromElementList() {
        return TripActivity.getBook();
    }

    /**
     * When wasOnChange is true and an adapter already exists, the adapter is refreshed in place,
     * so the list keeps its position. Otherwise a new adapter and float header are attached.
     */
    protected void initBookElementList(boolean wasOnChange) {
        // The container's top margin is reset to 0 unless the list is missing, or was refreshed
        // while scrolled past its first row.
        boolean topMarigin = true;
        yElementListView = (TPElementListView) findViewById(R.id.yElementListView);
        if (yElementListView != null) {
            if (wasOnChange && yBookElementListAdapter != null) {
                topMarigin = yElementListView.getFirstVisiblePosition() == 0;
                yBookElementListAdapter.initWithDelegateVC(this);
                // The adapter needs the book's start time to lay out days; without a book model it
                // falls back to the current time.
                yBookElementListAdapter.setsTime(yCurrentBookModel == null ? System.currentTimeMillis() : yCurrentBookModel.getsTime());
                yBookElementListAdapter.notifyDataSetChanged();
            } else {
                yBookElementListAdapter = new TrBookElementListAdapter(getContext());
                yBookElementListAdapter.initWithDelegateVC(this);
                yBookElementListAdapter.setOnBookElementItemClick(this);
                yBookElementListAdapter.setsTime(yCurrentBookModel == null ? System.currentTimeMillis() : yCurrentBookModel.getsTime());
                yElementListView.setAdapter(yBookElementListAdapter);
                TPElementListFloatView floatView = (TPElementListFloatView) findViewById(R.id.yElementListFloatView);
                if (floatView != null) {
                    floatView.setHandelTouchEvent(false);
                    yElementListView.setElementListFloatView(floatView);
                }
            }
        } else {
            topMarigin = false;
        }

        ViewGroup container = (ViewGroup) findViewById(R.id.yFuncionContainer);
        if (topMarigin && container != null) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            if (mlp != null) {
                mlp.topMargin = 0;
                container.setLayoutParams(mlp);
            }
        }

    }

    /**
     * Loads a book from the database when a local copy exists; otherwise it falls back to a
     * network fetch. serverUTime is only used to decide whether the sync flag shows.
     */
    public void initWithBookIdAndUTime(int bookId, long serverUTime, boolean wasOnChange) {
        // Marks the view not ready and drops any pending fetch, so a late fetch callback cannot
        // overwrite the book being loaded now.
        setReady(false);
        ReleaseUtil.release(yBookGetDelegateDC);
        yBookGetDelegateDC = null;
        setChildContainerVisible(true);
        setLoadingViewVisible(true);
        // Stores the id statically first, because getBook and the click handlers below all read it
        // from TripActivity.
        TripActivity.setBook(bookId);

        /** base button */
        setOnClickListener(R.id.yFuncSync, this);
        setOnClickListener(R.id.yFuncUpload, this);
        setOnClickListener(R.id.yFuncComment, this);
        setOnClickListener(R.id.yFuncSort, this);

        setOnClickListener(R.id.yNaviTitleContainer, this);

        TrBookDao bookDao = new TrBookDao(getContext());
        yCurrentBookModel = bookDao.queryBook(bookId);
        /** try to get db data */
        if (yCurrentBookModel != null && DisplayUtil.hasLocalBook(getContext(), bookId)) {
            TrBookElementDao elementDao = new TrBookElementDao(getContext());
            // Unsynced element edits stamp localUTime with the current time, so the later
            // checkBookUTimeFromServer call compares that stamp and normally shows the sync flag.
            if (elementDao.hasLocalChanges(yCurrentBookModel.getBookId())) {
                yCurrentBookModel.setLocalUTime(System.currentTimeMillis());
            }
            yCurrentBookModel.setLocalViewTime(System.currentTimeMillis());
            // Saves the new view time and any local edit stamp before the list is built.
            bookDao.insertOrUpdate(yCurrentBookModel);
            yElementPinned = new TPElementPinned();
            yElementPinned.create();
            // Fills yElementPinned from the database. The upload button is enabled only when
            // loadElementPinned returns false.
            setEnabled(R.id.yFuncUpload, !elementDao.loadElementPinned(yCurrentBookModel.getBookId(), yElementPinned, yCurrentBookModel.getsTime()));
            // The book counts as having data unless the list is empty, or holds one entry without
            // a poi (a lone day header). Example: size 1 with a null poi gives false; size 2 gives
            // true.
            boolean hasData = yElementPinned.size() == 1 && yElementPinned.get(0).getPoi() == null ? false : yElementPinned.size() == 0 ? false
                    : true;
            setEnabled(R.id.yFuncSort, hasData);
            TextView hint = (TextView) findViewById(R.id.yElemenetLackText);
            if (hint != null) {
                hint.setVisibility(hasData ? View.GONE : View.VISIBLE);
            }
            /** base init */
            initBookElementList(wasOnChange);
            checkBookUTimeFromServer(yCurrentBookModel, serverUTime);
            setLoadingViewVisible(false);
            setReady(true);
            TextView naviTitle = (TextView) findViewById(R.id.yNaviTitleTextView);
            if (naviTitle != null && yCurrentBookModel != null) {
                naviTitle.setText(yCurrentBookModel.getTitle());
            }
        } else {
            // No local copy, so the book is fetched from the network, labelled as a book switch.
            onSelected("bookswitch");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yNoneDataHintTextView:
                v.setVisibility(View.GONE);
                // Book id 0 means no book is chosen, so the activity refreshes its header list;
                // otherwise the current book is reloaded from the database with server time 0.
                if (TripActivity.getBook() == 0 && getActivity() != null) {
                    ((TripActivity) getActivity()).setFreshBookElement(true);
                    ((TripActivity) getActivity()).onHeaderRefresh();
                } else {
                    initWithBookIdAndUTime(TripActivity.getBook(), 0, false);
                }
                break;
            case R.id.yFuncSync:
                // The sync button opens the reload/sync context menu instead of acting directly.
                onItemClick(v);
                break;
            case R.id.yFuncUpload:
                TrBookElementImageActivity.from(getContext(), getBook(), 0);
                break;
            case R.id.yFuncSort:
                // The sort screen receives the book's start time so it can group elements by day.
                TrBookElementSortActivity.from(getContext(), getBook(), yCurrentBookModel.getsTime());
                break;
            case R.id.yFuncComment:
                TPCommentExtra tpCommentExtra = new TPCommentExtra(TPCommentPullScrActivity.class);
                tpCommentExtra.setResourceID(TripActivity.getBook());
                tpCommentExtra.setResourceTypeID(-1);
                TPCommentActivity.startCommentActivity(getContext(), tpCommentExtra);
                TrBookStatisticsHelper.onCommentClick(getContext(), getBook());
                break;
            case R.id.yNaviTitleContainer:
                TrBookStatisticsHelper.onTitleClick(getContext(), getBook());
                if (getActivity() != null) {
                    View listContainer = getActivity().findViewById(R.id.yBookListContainer);
                    if (listContainer != null) {
                        ((TripActivity) (getActivity())).setBookListContainerVisable(listContainer.getVisibility() == View.VISIBLE ? false : true);
                    }
                }
            default:
                break;
        }
    }

    /**
     * Item ids are the string resource ids added in onCreateContextMenu. Element actions act on
     * yElementPinnedForMenu, set when that menu was built.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.tr_func_sync:
                // A new sync delegate reports back to this object; the activity's progress is
                // reset to 0 of 1 and its sync panel is shown until onLoadFinish updates it.
                yBookSyncDelegateDC = new TrBookSyncDelegateDC(getContext());
                yBookSyncDelegateDC.setNetworkDelegateInterface(this);
                yBookSyncDelegateDC.execute(new Integer[]{getBook()});
                if (getActivity() != null) {
                    ((TripActivity) getActivity()).resetSyncProgress(0, 1);
                    ((TripActivity) getActivity()).setBookElementSyncStatus(getString(R.string.tr_hint_sync_stauts_start));
                    ((TripActivity) getActivity()).setBookElementSyncDone(false, false);
                    ((TripActivity) getActivity()).setBookElementSyncContainerVisable(true);
                }
                break;
            case R.string.tr_func_reload:
                // Reload fetches the book again through the get delegate, labelled as a sync,
                // instead of uploading.
                onSelected("booksync");
                TrBookSyncStatisticsHelper.onBookSync(getContext());
                break;
            case R.string.tr_hint_detail:
                startPoiActivity(yElementPinnedForMenu.getPoi());
                break;
            case R.string.tr_hint_upload:
                TrBookElementImageActivity.from(getContext(), getBook(), yElementPinnedForMenu.dbId);
                break;
            case R.string.tr_hint_memo:
                TrBookElementMemoActivity.from(getContext(), yElementPinnedForMenu.getPoi(), yElementPinnedForMenu.dbId);
                break;
            case R.string.tr_hint_add:
                TrBookElementCreateActivity.from(getContext(), getBook(), yElementPinnedForMenu.getPoi(), -1, yElementPinnedForMenu.dbId);
                break;
            case R.string.tr_menu_create_elmenet_header:
                // A header row creates a new element in that row's day, with no poi and no source
                // element id.
                TrBookElementCreateActivity.from(getContext(), getBook(), null, yElementPinnedForMenu.getDayOrder(), -1);
                break;
            case R.string.tr_hint_map:
                TrBookStatisticsHelper.onMapClick(getContext(), getBook());
                startPoiRouteActivity(yElementPinnedForMenu.getDayOrder());
                break;
            case R.string.tr_hint_remove:
                if (getActivity() != null) {
                    // The "no" label sits on the positive button and only dismisses the dialog;
                    // the "yes" label is on the negative button and runs RemoveElementListener.
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.tr_hint_remove_confirm)
                            .setPositiveButton(R.string.tr_confirm_no, null)
                            .setNegativeButton(R.string.tr_confirm_yes, new RemoveElementListener(this)).setCancelable(false).create().show();
                }
                break;
            default:
                break;
        }

        // Every item falls through to the superclass, whatever this switch did.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        // The sync button gets reload and sync. Any other view must carry an Integer tag that
        // indexes yElementPinned; that tag picks the element the menu acts on.
        switch (view.getId()) {
            case R.id.yFuncSync:
                menu.add(0, R.string.tr_func_reload, 0, R.string.tr_func_reload);
                menu.add(0, R.string.tr_func_sync, 0, R.string.tr_func_sync);
                break;
            default:
                if (yElementPinned != null) {
                    yElementPinnedForMenu = yElementPinned.get((Integer) view.getTag());
                    if (yElementPinnedForMenu != null) {
                        if (view.getId() == R.id.yElementAdapterHeaderContainer) {
                            menu.add(0, R.string.tr_menu_create_elmenet_header, 0, R.string.tr_menu_create_elmenet_header);
                            if (yElementPinnedForMenu.isMapElements()) {
                                menu.add(0, R.string.tr_hint_map, 0, R.string.tr_hint_map);
                            }
                        } else if (yElementPinnedForMenu.getPoi() != null) {
                            // The menu depends on the element's database row. Collected elements
                            // only offer detail and remove; other elements also offer upload, memo
                            // and add.
                            TrBookElementModel model = new TrBookElementDao(getContext()).queryElement(getBook(), yElementPinnedForMenu.getPoi().getId());
                            if (model != null && model.isCollect()) {
                                menu.add(0, R.string.tr_hint_detail, 0, R.string.tr_hint_detail);
                                menu.add(0, R.string.tr_hint_remove, 0, R.string.tr_hint_remove);
                            } else {
                                menu.add(0, R.string.tr_hint_detail, 0, R.string.tr_hint_detail);
                                menu.add(0, R.string.tr_hint_upload, 0, R.string.tr_hint_upload);
                                menu.add(0, R.string.tr_hint_memo, 0, R.string.tr_hint_memo);
                                menu.add(0, R.string.tr_hint_add, 0, R.string.tr_hint_add);
                                menu.add(0, R.string.tr_hint_remove, 0, R.string.tr_hint_remove);
                            }
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onDone() {
        // Waits one second before running DoneRunnable for this object.
        post(new DoneRunnable(this), 1000);
    }

    @Override
    public void onItemClick(View view) {
        if (getActivity() != null) {
            // The view is registered first so openContextMenu can route to onCreateContextMenu for
            // it.
            registerForContextMenu(view);
            getActivity().openContextMenu(view);
        }
    }

    @Override
    public void onLoadFailed(Context context, LoadTask task) {
        // Sync failures are handled first. A missing resource gets a one-button dialog; other
        // errors offer stop or continue, with a separate title for prohibited words.
        if (yBookSyncDelegateDC != null && yBookSyncDelegateDC.equalsTask(task) && getActivity() != null) {
            if (yBookSyncDelegateDC.isResouceNotFoundError()) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.tr_hint_sync_not_found)
                        .setNegativeButton(R.string.tr_confirm_yes, new SyncNotFoundListener(this)).setCancelable(false).create().show();
            } else {
                String title = getString(R.string.tr_confirm_sync_error);
                if (yBookSyncDelegateDC.isProhibitWord()) {
                    title = getString(R.string.bk_hint_prohibit_sync);
                }
                new AlertDialog.Builder(getActivity()).setTitle(title).setPositiveButton(R.string.tr_confirm_no, new SyncErrorListener(this))
                        .setNegativeButton(R.string.tr_confirm_goon, new SyncContinueListener(this)).setCancelable(false).create().show();
            }
        } else if (yBookGetDelegateDC != null && yBookGetDelegateDC.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND && getActivity() != null) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.tr_hint_sync_not_found)
                    .setNegativeButton(R.string.tr_confirm_yes, new NotFoundListener(this)).setCancelable(false).create().show();
        } else {
            // For other failures, a local copy of the book is shown again with a toast; only
            // without one does the superclass handle the failure.
            yCurrentBookModel = new TrBookDao(getContext()).queryBook(TripActivity.getBook());
            if (yCurrentBookModel != null && DisplayUtil.hasLocalBook(getContext(), TripActivity.getBook())) {
                initWithBookIdAndUTime(yCurrentBookModel.getBookId(), yCurrentBookModel.getuTime(), true);
                Toast.makeText(getContext(), R.string.tr_hint_sync_error, Toast.LENGTH_SHORT).show();
            } else {
                super.onLoadFailed(context, task);
            }
        }

    }

    @Override
    public void onLoadFinish(Context context, LoadTask task) {

        // The fetch branch applies only when a fetch is pending and the finished task is not the
        // sync task. If no overview results from the data, control falls through to onLoadFailed.
        if (yBookGetDelegateDC != null && (yBookSyncDelegateDC == null || !yBookSyncDelegateDC.equalsTask(task))) {
            setDelegateResouceData(yBookGetDelegateDC.get());
            ReleaseUtil.release(yBookGetDelegateDC);
            yBookGetDelegateDC = null;
            if (yGlobalOverview != null) {
                if (getActivity() != null) {
                    ((TripActivity) getActivity()).setBookListUpdateTime(yGlobalOverview.getuTime());
                    if (yBookSyncDelegateDC != null) {
                        // A finished fetch replaces the book, so any sync delegate still held is
                        // released.
                        ReleaseUtil.release(yBookSyncDelegateDC);
                        yBookSyncDelegateDC = null;
                    }
                }
                TextView emptyHint = (TextView) findViewById(R.id.yNoneDataHintTextView);
                if (emptyHint != null) {
                    emptyHint.setVisibility(View.GONE);
                }
                TrBookDao bookDao = new TrBookDao(getContext());
                // Saves the overview and the pinned elements, then reloads the returned book id.
                // The server's uTime is passed so the sync flag starts hidden.
                int bookId = TrBookDao.saveGlobalOverview(getContext(), yGlobalOverview, yElementPinned);
                initWithBookIdAndUTime(bookId, yGlobalOverview.getuTime(), false);
                return;
            }
        } else if (yBookSyncDelegateDC != null && yBookSyncDelegateDC.equalsTask(task)) {
            yBookSyncDelegateDC.get();
            // After a sync finishes, the elements are updated from its add list. Success then
            // starts image uploads, with this object receiving each upload's result.
            yBookSyncDelegateDC.updateBookElementWithAddList();
            if (yBookSyncDelegateDC.isSuccess()) {
                TrBookSyncStatisticsHelper.onBookSync(this.getContext());
                int[] successAndAllForSync = yBookSyncDelegateDC.uploadBookElementImages(this);
                // A null result from uploadBookElementImages only advances the progress bar.
                // Otherwise the pair holds [done, total], and it resets the bar and status text.
                // Example: {2, 5} shows 2 of 5.
                if (successAndAllForSync == null) {
                    if (getActivity() != null) {
                        ((TripActivity) getActivity()).incrementProgress();
                    }
                } else {
                    if (yCurrentBookModel != null && getActivity() != null) {
                        ((TripActivity) getActivity()).setBookElementSyncDone(true, false);
                        ((TripActivity) getActivity()).resetSyncProgress(successAndAllForSync[0], successAndAllForSync[1]);
                        ((TripActivity) getActivity()).setBookElementSyncStatus(getString(R.string.tr_hint_sync_stauts_doing, successAndAllForSync[0],
                                successAndAllForSync[1]));
                    }
                }
                return;
            }
        } else {
            // Tasks that are neither the pending fetch nor the sync are ignored; only the two
            // branches above can reach onLoadFailed.
            return;
        }
        onLoadFailed(context, task);
    }

    @Override
    public void onOnceDone(boolean isSuccess, int elementRequestExistID, int requestSimpleCode, JSONObject requestObject) {
        // on success, store the uploaded image's id on the matching poi image
        if (isSuccess && requestObject.containsKey("image")) {
            TrBookElementDao dao = new TrBookElementDao(getContext());
            // The request's elementId selects the element row of the current book; its poi images
            // are stored as a JSON array.
            TrBookElementModel model = dao.queryElement(TripActivity.getBook(), requestObject.getIntValue("elementId"));
            if (model != null) {
                List<TPPoiImage> list = JSON.parseArray(model.getPoiImage(), TPPoiImage.class);
                int count = list == null ? 0 : list.size();
                TPPoiImage image;
                for (int i = 0; i < count; i++) {
                    image = list.get(i);
                    // Only the first image with id 0 and the same URL gets the server id. Example:
                    // images {5,"a"} and {0,"b"} with image "b" and ugcId 42 give the second image
                    // id 42.
                    if (image != null && image.getId() == 0 && StringUtil.isEqual(image.getUrl(), requestObject.getString("image"))) {
                        image.setId(requestObject.getIntValue("ugcId"));
                        break;
                    }
                }
                // The list is written back even if no image matched.
                model.setPoiImage(JSON.toJSONString(list));
                dao.insertOrUpdate(model);
            }
        }
        // The callback is passed on through post with no delay, whether the upload succeeded or
        // not.
        post(new OnceDoneRunnable(this, isSuccess, elementRequestExistID, requestSimpleCode, requestObject), 0);

    }

    @Override
    public void onRemoveImageInGallery(AdapterView view, int position, int elementId) {
        // A non-negative result from removeImage counts as success. The in-memory book then copies
        // the sync counters from its stored row, so they match the database.
        if (new TrBookElementDao(getContext()).removeImage(TripActivity.getBook(), elementId, position) >= 0l && yCurrentBookModel != null) {
            TrBookDao bookDao = new TrBookDao(getContext());
            TrBookModel bookModel = bookDao.queryBook(yCurrentBookModel.getBookId());
            if (bookModel != null) {
                yCurrentBookModel.setCountForNoFileOnSync(bookModel.getCountForNoFileOnSync());
                yCurrentBookModel.setCountForSuccessOnSync(bookModel.getCountForSuccessOnSync());
                yCurrentBookModel.setImageForAllOnSync(bookModel.getImageForAllOnSync());
            }
            // The removal is a local edit, so the local stamp is updated. The flag check then uses
            // the book's own uTime as the server value.
            bookDao.updateLocalUTime(yCurrentBookModel, System.currentTimeMillis());
            checkBookUTimeFromServer(yCurrentBookModel, yCurrentBookModel.getuTime());
        }

        if (yBookElementListAdapter != null) {
            if (view != null) {
                // The gallery's tag is cleared before the list is redrawn, so the adapter binds it
                // again.
                view.setTag(null);
            }
            yBookElementListAdapter.notifyDataSetChanged();
            yElementListView.invalidate();
        }

    }

    /**
     * Fetches the current book from the network; from labels the source. When offline,
     * onLoadFailed is called with no task, which shows a local copy if there is one, and the empty
     * hint gets the offline text.
     */
    public void onSelected(String from) {
        if (!NetworkUtil.isAvailable()) {
            onLoadFailed(context, (LoadTask) null);
            TextView emptyHint = (TextView) findViewById(R.id.yNoneDataHintTextView);
            if (emptyHint != null) {
                emptyHint.setText(R.string.tr_hint_lack_space);
            }
        } else {
            setLoadingViewVisible(true);
            // Every call creates a new delegate; onLoadFinish releases it and sets the field to
            // null.
            yBookGetDelegateDC = new TrBookGetDelegateDC(getContext());
            yBookGetDelegateDC.setFrom(from);
            yBookGetDelegateDC.setNetworkDelegateInterface(this);
            yBookGetDelegateDC.execute(getBook());
        }
    }

    @Override
    public void release() {
        setOnClickListener(R.id.yFuncSync, null);
        setOnClickListener(R.id.yFuncUpload, null);
        setOnClickListener(R.id.yFuncComment, null);
        setOnClickListener(R.id.yFuncSort, null);

        setOnClickListener(R.id.yNaviTitleContainer, null);
        ReleaseUtil.release(yBookElementListAdapter);
        ReleaseUtil.release(yCurrentBookModel);
        ReleaseUtil.release(yBookGetDelegateDC);
        ReleaseUtil.release(yBookSyncDelegateDC);
        super.release();
    }

    /**
     * Ends the sync step. If image uploads are still queued, the shared image process is cancelled
     * instead of the panel being hidden.
     */
    public void releaseSyncStep() {
        ReleaseUtil.release(yBookSyncDelegateDC);
        yBookSyncDelegateDC = null;
        if (TrBookElementImageProcess.getInstance().getProcessQueuesize() == 0) {
            if (getActivity() != null) {
                ((TripActivity) getActivity()).setBookElementSyncContainerVisable(false);
            }
        } else {
            TrBookElementImageProcess.getInstance().setCancel(true);
        }

    }

    @Override
    public void startPoiActivity(AbstractTPPoi poi) {
        if (poi != null) {
            TrBookStatisticsHelper.onPoiDetail(this.getContext(), poi);
            Intent iPoiActivity = new Intent(getContext(), TPPoiActivity.class);
            // The intent gets the new-task flag because it may be started from a plain context.
            iPoiActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iPoiActivity.putExtra("EXTRA_ELEMENT_PLAN_ID", getBook());
            iPoiActivity.putExtra("EXTRA_ELEMENT_MODE", 2);
            iPoiActivity.putExtra("EXTRA_ELEMENT_JSONSTRING", JSON.toJSONString(poi));
            iPoiActivity.putExtra("EXTRA_ELEMENT_ID", poi.getId());
            iPoiActivity.putExtra("EXTRA_ELEMENT_TYPE", poi.getType());
            iPoiActivity.putExtra("EXTRA_ELEMENT_FAVOR_ENABLED", false);
            iPoiActivity.putExtra("EXTRA_ELEMENT_OFFLINE_WHEN_LOAD", true);

            startActivity(iPoiActivity);

        }

    }

}
