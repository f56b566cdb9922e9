/*
 * Runs the note editing screen: it loads an overview record and its ordered element rows, either
 * from the local database or from a network response that it parses and writes back to the
 * database, and shows them in a RecyclerView under a cover image. Clicks from the list adapter,
 * the image library panel and the action buttons launch editor screens, and their results come
 * back through onActivityResult, which usually re-reads the overview, marks it changed and
 * reloads. Element order is kept both in the in-memory list and in each row's sort value, and drag
 * or image-append operations rewrite both. Publishing or saving a draft goes through nDoNewSync,
 * which first checks the image-processing state of the rows and uses the shared NtImageProcess
 * instance, with this activity as its progress listener.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.NoteElementAdapter;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.ImageLibDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.db.impl.overview.BkOverviewReader;
import com.vallalia.travelplan.common.delegate.ProcessListener;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.delegate.NtClickListener;
import com.vallalia.travelplan.delegate.NtItemTouchCallback;
import com.vallalia.travelplan.delegate.NtImageProcess;
import com.vallalia.travelplan.delegate.NtScrollListener;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.guide.GuideStatus;
import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtImageLib;
import com.vallalia.travelplan.model.NtImageProcessStatus;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.parser.NoteElementParser;
import com.vallalia.travelplan.parser.NtImageLibParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.presenter.OctopusAppendUIPresenter;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.stat.BkTracker;
import com.vallalia.travelplan.stat.ElementStatIdProvider;
import com.vallalia.travelplan.stat.PlacePhotoRecorder;
import com.vallalia.travelplan.travelplan.control.activity.BkActivityCallback;
import com.vallalia.travelplan.travelplan.control.activity.BkBaseActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.BkUpdateTimeDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.parser.BkOverviewParser;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.NtImageLibContainer;
import com.vallalia.travelplan.view.NtIssueCreateContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import rx.Observable;

/**
 * Acts as three listeners at once: the BkActivityCallback returned by proxyHandle, the
 * ProcessListener handed to NtImageProcess.work, and the NtClickListener given to the adapter and
 * the image library panel.
 */
public class NoteMainActivity extends BkBaseActivity implements ProcessListener, NtClickListener, BkActivityCallback {

    // 控件绑定
    @ViewInject(R.id.ntCover)
    protected SimpleDraweeView ntCover;

    @ViewInject(R.id.noteOverviewIndex)
    protected TextView noteOverviewIndex;

    /**
     * Draft button; its click listener is attached only in bOnDataCompleted, after data has
     * loaded.
     */
    @ViewInject(R.id.ntDraft)
    protected TextView ntDraft;

    /**
     * Publish button; when the screen opens offline, its listener is attached only by onLoadFinish
     * or onLoadFailed for the update-time request.
     */
    @ViewInject(R.id.noteIssue)
    protected TextView ntIssue;

    @ViewInject(R.id.noteElementContainer)
    protected RecyclerView noteElementContainer;

    @ViewInject(R.id.ntImageLibParentContainer)
    protected NtImageLibContainer ntImageLibParentContainer;

    /**
     * Guide helper view, shown only on the first open, before GuideStatus records the guide as
     * shown.
     */
    @ViewInject(R.id.ntImageLibExpandHelper)
    protected ViewGroup ntImageLibExpandHelper;

    // 外部数据
    public BkOverview bkOverview;

    public BkElement bkElement;

    // 下行数据
    protected List<NoteElement> noteElements;

    // 临时数据
    protected NtScrollListener onNtScrollListener;

    protected LinearLayoutManager noteLayoutManager;

    /**
     * Null until the first bOnDataCompleted; that null check decides between building the list
     * machinery and only swapping its data.
     */
    protected NoteElementAdapter ntElementAdapter;

    /**
     * The create container whose sub menu is currently open; nOnCreatePlusClick closes it before
     * opening another, so at most one is open.
     */
    protected NtIssueCreateContainer expandCreateContainer;

    protected ItemTouchHelper noteItemTouchHelper;

    /**
     * Matched against finished tasks in onLoadFinish and onLoadFailed, and cancelled in
     * onBackPressed.
     */
    protected BkUpdateTimeDelegateDC updateTimeDelegate;

    /**
     * Set false just before PRIVACY processing starts and true in processed(); nDoNewSync uses it
     * to decide whether processing may be restarted.
     */
    protected boolean hasCallbackProcessDone;

    /**
     * Holds the click id of the row where a place, experience or day was being created, or -1 for
     * none; result 197 scrolls to it plus one and resets it.
     */
    protected int nOnCreatePoiPosition = -1;

    /**
     * Starts this screen from another activity, passing the overview's bkId inside a PlanItemBean
     * under "planitem", its local id under "EXTRA_ID" and its convertId under "EXTRA_CONVERT_ID".
     */
    public static void from(Activity activity, BkOverview bk) {
        PlanItemBean bean = new PlanItemBean();
        bean.setId(bk.getBkId());

        Intent intent = new Intent(activity, NoteMainActivity.class);
        intent.putExtra("planitem", bean);
        intent.putExtra("EXTRA_ID", bk.getId());
        intent.putExtra("EXTRA_CONVERT_ID", bk.convertId);

        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // This activity is passed as listener each time the shared NtImageProcess instance starts
        // work, so that work is cancelled before the screen is torn down.
        TaskCanceller.cancel(NtImageProcess.getInstance(getApplicationContext()));
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Cancels the update-time request, whose result onLoadFinish turns into dialogs, before
        // leaving the screen; every data error callback below also leaves through here.
        TaskCanceller.cancel(updateTimeDelegate);
        super.onBackPressed();
    }

    /**
     * The status flag decides whether a common reload runs after the switch: the overview is read
     * again by dbId, given a fresh localUTime, saved, and the offline view is rebuilt. Any request
     * code other than 19 keeps status true, so it also reloads; under request 19, results 195,
     * 199, RESULT_APPEND, 1917 and unknown codes skip it.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean status = true;

        switch (requestCode) {
            case 19:
                switch (resultCode) {
                    // These result codes need no special handling; breaking with status still true
                    // is enough to trigger the common reload below.
                    case 191:
                    case 192:
                    case 193:
                    case 194:
                    case 196:
                    case 198:
                    case 1911:
                    case 1912:
                    case 1913:
                    case 1915:
                    case 1920:
                        break;

                    // Scrolls to the row whose id matches the returned "id". The layout position
                    // is one past the index given by getItem, the same +1 offset used for result
                    // 197, so a match at index 3 scrolls to position 4. An id of 0 or below, or no
                    // match, leaves the list where it is, and no reload follows.
                    case 195: {
                        final int id = data.getIntExtra("id", 0);
                        if (id > 0) {
                            int count = ntElementAdapter.getCount();
                            for (int i = 0; i < count; i++) {
                                NoteElement noteElement = ntElementAdapter.getItem(i);
                                if (noteElement != null && noteElement.getId() == id) {
                                    noteLayoutManager.setSmoothScrollbarEnabled(true);
                                    noteLayoutManager.scrollToPositionWithOffset(i + 1, 0);
                                    break;
                                }
                            }
                        }

                        status = false;
                    }
                    break;

                    // Scrolls to the row remembered when a create editor was launched, then clears
                    // it so a later 197 does nothing; status stays true, so the common reload also
                    // runs.
                    case 197: {
                        if (nOnCreatePoiPosition != -1) {
                            noteElementContainer.smoothScrollToPosition(
                                    nOnCreatePoiPosition + 1);
                            nOnCreatePoiPosition = -1;
                        }
                    }
                    break;

                    // Takes the first entry of the returned "images" JSON array as the new cover:
                    // its path becomes bgUrl, localUTime is stamped so the overview counts as
                    // changed, the row is saved, the cover is redrawn at the cover height, and
                    // TWINKLE processing starts. The common reload is skipped because the cover
                    // has already been updated here.
                    case 199: {
                        if (data != null) {
                            ArrayNode images = JsonUtil.parseArray(data
                                    .getStringExtra("images"), ArrayNode.class);

                            // A missing or unparsable "images" extra gives size 0, so nothing is
                            // changed.
                            final int size = images == null ? 0 : images.size();
                            if (size > 0) {
                                PoiImage poiImage = JsonUtil.parse(images.get(0), PoiImage.class);
                                if (poiImage != null && bkOverview != null) {
                                    bkOverview.bgUrl = poiImage.path;
                                    bkOverview.localUTime = System.currentTimeMillis();
                                    new BkOverviewDao(getApplicationContext()).update(bkOverview);

                                    ImageLoader.display(bkOverview.bgUrl,
                                            ntCover, DeviceInfo.getImageOptions(), getResources()
                                                    .getDimensionPixelOffset(R.dimen.atom_gl_ntCoverHeight));

                                    NtImageProcess.getInstance(getApplicationContext())
                                            .work(bkOverview, this,
                                                    NtImageProcessStatus.TWINKLE.weight());
                                }
                            }
                        }

                        status = false;
                    }
                    break;

                    // Starts TWINKLE processing on a fresh database copy of the overview; the
                    // field itself is refreshed afterwards by the common reload, since status
                    // stays true.
                    case 1910: {
                        BkOverview overview = new BkOverviewDao(getApplicationContext())
                                .getById(dbId);

                        NtImageProcess.getInstance(getApplicationContext()).work(overview,
                                this, NtImageProcessStatus.TWINKLE.weight());
                    }
                    break;

                    // A target element above 0 means the library was opened to add pictures to a
                    // specific row, so the imported images are confirmed into that row, the panel
                    // collapses and the target and checks are cleared; with no target the images
                    // only go into the library. Either way TWINKLE processing starts, and no
                    // reload follows.
                    case OctopusAppendUIPresenter.RESULT_APPEND: {
                        if (data != null) {
                            String images = data.getStringExtra("images");

                            if (!TextUtils.isEmpty(images)) {
                                if (ntImageLibParentContainer.getTargetElement() > 0) {
                                    ntImageLibParentContainer.importImages(images);
                                    ntImageLibParentContainer.confirmAppend();
                                    ntImageLibParentContainer.collapse();
                                    ntImageLibParentContainer.setTargetElement(0);
                                    ntImageLibParentContainer.clearChecked();
                                } else {
                                    ntImageLibParentContainer.importImages(images);
                                }

                                NtImageProcess.getInstance(getApplicationContext())
                                        .work(bkOverview, this,
                                                NtImageProcessStatus.TWINKLE.weight());
                            }
                        }

                        status = false;
                    }
                    break;

                    // The route writer has returned; if the stored overview now has at least one
                    // route day, the draft click is replayed through onClick, which this time
                    // passes the routeDays check. Status stays true, so the common reload runs
                    // after that click.
                    case 1918: {
                        BkOverview overview = new BkOverviewDao(getApplicationContext())
                                .getById(dbId);
                        if (overview != null && overview.routeDays > 0) {
                            bkOverview = overview;
                            onClick(ntDraft);
                        }
                    }
                    break;

                    // Same as 1918 but replays the publish click, which calls onClick directly and
                    // so works even before the publish listener is attached.
                    case 1919: {
                        BkOverview overview = new BkOverviewDao(getApplicationContext())
                                .getById(dbId);
                        if (overview != null && overview.routeDays > 0) {
                            bkOverview = overview;
                            onClick(ntIssue);
                        }
                    }
                    break;

                    // Closes the screen; the reload is skipped because the activity is finishing.
                    case 1917:
                        finish();
                        status = false;
                        break;

                    default:
                        status = false;
                        break;
                }
                break;

            default:
                break;
        }

        if (status) {
            BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
            bkOverview = bkOverviewDao.getById(dbId);
            // A nonzero localUTime is what lets onClick treat the overview as changed instead of
            // showing the no-change toast.
            bkOverview.localUTime = System.currentTimeMillis();
            bkOverviewDao.update(bkOverview);

            onOpenOfflineBk();
            // Moves the list up by one pixel after the reload; RecyclerView reports such a move to
            // the attached NtScrollListener when the list is not already at the top.
            noteElementContainer.scrollBy(0, -1);
        }
    }

    /**
     * The draft and publish buttons share one path that ends in nDoNewSync with 1 for draft and 0
     * for publish. The checks run in a fixed order: publishing a draft clears the draft flag,
     * saves it and syncs with 0; status 72 syncs at once; a localUTime of 0 only shows the
     * no-change toast; zero route days opens a dialog offering the route writer; anything else
     * syncs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ntDraft:
            case R.id.noteIssue: {
                Context applicationContext = getApplicationContext();
                if (applicationContext != null) {
                    // The log label is the book value and 4 joined by a dash, so book 12 gives
                    // "12-4".
                    StatisticsLogger.log(13, String.format("%d-%d", book, 4), 34);
                }

                final boolean isDraftNT = v.getId() == R.id.ntDraft;

                if (!isDraftNT && bkOverview != null && bkOverview.draft) {
                    bkOverview.draft = false;

                    new BkOverviewDao(getApplicationContext()).update(bkOverview);

                    nDoNewSync(0);

                    return;
                }

                if (bkOverview != null && bkOverview.status == 72) {
                    nDoNewSync(isDraftNT ? 1 : 0);

                    return;
                }

                if (bkOverview != null && bkOverview.localUTime == 0) {
                    showToast(R.string.atom_gl_ntIssueNoChange);
                    return;
                }

                // Without route days nothing is synced; the dialog's Write button hands the
                // clicked view to NoteMainRouteWriteListener, and results 1918 or 1919 replay the
                // click once route days exist.
                if (bkOverview != null && bkOverview.routeDays == 0) {
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setTitle(R.string.atom_gl_Operate)
                            .setMessage(R.string.atom_gl_ntIssueNoRouteDays)
                            .setNegativeButton(R.string.atom_gl_Cancel, null)
                            .setPositiveButton(R.string.atom_gl_Write,
                                    new NoteMainRouteWriteListener(this, v)).show();
                } else {
                    nDoNewSync(v.getId() == R.id.ntDraft ? 1 : 0);
                }
            }
            break;

            case R.id.notePreview: {
                Context applicationContext = getApplicationContext();
                if (applicationContext != null) {
                    StatisticsLogger.log(13, String.format("%d-%d", book, 4), 35);
                }

                // The reader gets the book value as the bean id along with the local dbId.
                PlanItemBean bean = new PlanItemBean();
                bean.setId(book);
                new NoteReaderLauncher().withBean(bean).withDbId(dbId).start(this);
            }
            break;

            case R.id.noteOverviewIndex: {
                BkTracker.trackOverviewClick(getApplicationContext(), book);
                NtContentActivity.from(this, dbId, book);
            }
            break;

            // The tag carries the row's click id as an Integer; an untagged view is ignored.
            case R.id.pinBodyRank: {
                if (v.getTag() != null) {
                    onPoiAppendImageClick(v, (Integer) v.getTag());
                }
            }
            break;

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Returns this activity as the BkActivityCallback, so the b-prefixed callbacks below are the
     * ones this screen implements.
     */
    @Override
    protected BkActivityCallback proxyHandle() {
        return this;
    }

    @Override
    public boolean hasOffline() {
        return dbId != 0;
    }

    @Override
    public void bOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.atom_gl_nt_main);
        pShowStateMasker(5);

        ntImageLibExpandHelper.setVisibility(GuideStatus.isGuideShown(
                TravelApplication.getContext()) ? View.GONE : View.VISIBLE);
        // Marks the guide as shown right after reading it, so the helper view appears on the first
        // open only.
        GuideStatus.markGuideShown(TravelApplication.getContext());

        setOnClickListener(R.id.notePreview, this);
        setOnClickListener(R.id.noteOverviewIndex, this);
        setOnClickListener(R.id.pinBodyRank, this);

        if (isOffline()) {
            Observable.timer(1, TimeUnit.SECONDS).compose(RxSchedulers
                    .<Long>ioMain()).subscribe(new NoteMainOnlineAction(this),
                    new NoteMainOnlineErrorAction(this));
        } else {
            setOnClickListener(R.id.noteIssue, this);
        }
    }

    @Override
    public void bOpenOnline() {
        super.openOnline(true, null);
    }

    @Override
    public String bOpenOffline() {
        // 拿到离线的BkOverview数据
        BkOverviewReader bkOverviewReader = new BkOverviewReader(getApplicationContext());
        bkOverview = bkOverviewReader.getById(dbId);

        return "=";
    }

    @Override
    public boolean bOnDataDecoding(String data) {
        if ("=".equals(data)) {
            return true;
        }

        bkOverview = BkOverviewParser.parse(data);
        if (bkOverview == null) {
            return false;
        } else {
            BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
            BkOverview tmpBkOverview = bkOverviewDao.getByBkId(bkOverview.getBkId());
            if (tmpBkOverview == null) {
                // A new overview takes its dbId from the insert, and that id is written back onto
                // the object so later updates address the same row.
                dbId = bkOverviewDao.insert(bkOverview);
                if (dbId <= 0) {
                    return false;
                }

                bkOverview.setId(dbId);
            } else {
                // An existing row keeps its local draft flag and local id, so a refresh from the
                // server does not reset draft state or create a duplicate row.
                bkOverview.draft = tmpBkOverview.draft;

                dbId = tmpBkOverview.getId();
                bkOverview.setId(dbId);
                bkOverviewDao.update(bkOverview);
            }
        }

        // The same response string is parsed again for element rows; no rows gives an empty list,
        // which the cleanup below uses to delete the book's stored rows.
        noteElements = NoteElementParser.parse(data);
        if (noteElements == null) {
            noteElements = new ArrayList<NoteElement>();
        }

        NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());
        // The linking loop below reads getId() from place rows, so it runs after saveAll.
        noteElementDao.saveAll(noteElements, book);
        // Each picture row is linked to the row it follows (its place), as NtSync sends a place's
        // pictures as its children.
        int elementDbId = 0;
        // Rows [place 7, picture, picture, place 9, picture] give the first two pictures
        // elementDbId 7 and the last one 9; pictures before any place get 0.
        for (NoteElement noteElement : noteElements) {
            if (noteElement.poiImage == null) {
                elementDbId = noteElement.getId();
            } else {
                noteElement.elementDbId = elementDbId;
                noteElementDao.update(noteElement);
            }
        }

        ObjectNode node = JsonUtil.parse(data, ObjectNode.class);
        // Library entries are parsed only when the response object has an "images" key; otherwise
        // nothing is saved for the library.
        List<NtImageLib> imageLibs = node != null && node.has("images") ?
                NtImageLibParser.parse(book, node.get("images")) : null;
        if (imageLibs != null) {
            new ImageLibDao(getApplicationContext()).saveAll(imageLibs, book);
        }

        // An empty element list deletes every stored row for the book; otherwise deleteBookRest
        // runs only when a preface row is present.
        if (ArrayUtils.isEmpty(noteElements)) {
            noteElementDao.deleteBook(book);
        } else if (!ArrayUtils.isEmpty(noteElementDao.queryElements(book, NoteElement.DAY_ORDER_PREFACE, false))) {
            noteElementDao.deleteBookRest(book);
        }

        return true;
    }

    @Override
    public void bOnDataCompleted(boolean isOnline) {
        bOnDataReload();

        if (ntElementAdapter == null) {
            ntElementAdapter = new NoteElementAdapter(this, book);
            ntElementAdapter.setData(noteElements);
            ntElementAdapter.setItemClickListener(this);

            noteLayoutManager = new LinearLayoutManager(this);
            noteElementContainer.setLayoutManager(noteLayoutManager);
            noteElementContainer.addOnScrollListener(onNtScrollListener =
                    new NtScrollListener(this, noteLayoutManager, this));
            noteElementContainer.setAdapter(ntElementAdapter);

            NtItemTouchCallback callback = new NtItemTouchCallback(ntElementAdapter);
            noteItemTouchHelper = new ItemTouchHelper(callback);
            noteItemTouchHelper.attachToRecyclerView(noteElementContainer);
        } else {
            ntElementAdapter.setData(noteElements);
            ntElementAdapter.notifyDataSetChanged();
        }

        if (bkOverview != null) {
            if (!TextUtils.isEmpty(bkOverview.bgUrl)) {
                if (bkOverview.bgUrl.startsWith(File.separator)) {
                    ImageLoader.display(
                            bkOverview.bgUrl, ntCover, DeviceInfo.getImageOptions(),
                            TravelApplication.getAppResources().getDimensionPixelOffset(
                                    R.dimen.atom_gl_ntCoverHeight));
                } else {
                    ImageLoader.display(bkOverview.bgUrl, ntCover);
                }
            } else if (!TextUtils.isEmpty(bkOverview.imageUrl)) {
                ImageLoader.display(bkOverview.imageUrl, ntCover);
            } else {
                ntCover.setImageURI((String) null);
            }
        }

        ntDraft.setOnClickListener(this);

        setOnClickListener(R.id.bkCatalog, this);
        pShowAlphaLoading(false);
        pShowStateMasker(1);
    }

    @Override
    public void bOnDataError() {
        onBackPressed();
    }

    @Override
    public void bOnDataEmpty() {
        onBackPressed();
    }

    @Override
    public void bOnDataResourceNotFound() {
        onBackPressed();
    }

    @Override
    public void bOnDataCounts(CommentListResult counts) {

    }

    @Override
    public void bOnDataIsCollected(int hasCollected) {

    }

    @Override
    public void bOnLogin() {
        onBackPressed();
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (updateTimeDelegate != null && updateTimeDelegate.equalsTask(task)) {
            final long timestamp = updateTimeDelegate.get();
            switch (updateTimeDelegate.errorCode) {
                case 0:
                    if (!isFinishing()) {
                        if (bkOverview != null && bkOverview.uTime != timestamp) {
                            NoteElementDao noteElementDao = new NoteElementDao(
                                    getApplicationContext());
                            List<NoteElement> noteElements;
                            noteElements = noteElementDao.queryByStatus(bkOverview.getBkId(),
                                    NtImageProcessStatus.PRIVACY.weight());
                            if (ArrayUtils.isEmpty(noteElements)) {
                                // In this branch the publish listener is not attached here; the
                                // Cancel button is handed the server timestamp.
                                new AlertDialog.Builder(this).setTitle(R.string.atom_gl_Operate)
                                        .setMessage(R.string.atom_gl_ntIssueSync)
                                        .setPositiveButton(R.string.atom_gl_Sync,
                                                new NoteMainSyncListener(this))
                                        .setNegativeButton(R.string.atom_gl_Cancel,
                                                new NoteMainSyncCancelListener(this, timestamp))
                                        .setCancelable(false).create().show();
                            } else {
                                // The flag is cleared before work starts so nDoNewSync knows
                                // processing has not finished yet.
                                hasCallbackProcessDone = false;
                                NtImageProcess.getInstance(getApplicationContext()).work(
                                        bkOverview, this, NtImageProcessStatus.PRIVACY.weight());

                                ntIssue.setOnClickListener(this);
                            }
                        } else {
                            hasCallbackProcessDone = false;
                            NtImageProcess.getInstance(getApplicationContext()).work(bkOverview,
                                    this, NtImageProcessStatus.PRIVACY.weight());

                            ntIssue.setOnClickListener(this);
                        }
                    }
                    break;

                case 1000: {
                    new AlertDialog.Builder(this).setTitle(R.string.atom_gl_Operate)
                            .setMessage(R.string.atom_gl_ntResourceNoteFound)
                            .setPositiveButton(R.string.atom_gl_OK, new NoteMainNotFoundListener(this))
                            .setCancelable(false).create().show();
                }
                break;

                default:
                    onLoadFailed(context, task);
                    break;
            }
        } else if (bkGetDelegate != null && bkGetDelegate.equalsTask(task)) {
            switch (bkGetDelegate.errorCode) {
                case 0: {
                    Observable.just(bkGetDelegate).map(new NoteMainResultFunc(this)).map(
                            new NoteMainDecodeFunc(this)).compose(RxSchedulers.<String>ioMain()).subscribe(
                            new NoteMainLoadAction(this), new NoteMainLoadErrorAction(this));
                }
                break;

                case 1000:
                    bProxy.bOnDataResourceNotFound();
                    break;

                case 10007:
                    bProxy.bOnLogin();
                    break;

                default:
                    bProxy.bOnDataEmpty();
                    break;
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        if (updateTimeDelegate != null && updateTimeDelegate.equalsTask(task)) {
            ntIssue.setOnClickListener(this);
        } else {
            super.onLoadFailed(context, task);
        }
    }

    @Override
    public void onNoteCoverClick(View v, int clickId) {
        BkTracker.trackCoverClick(getApplicationContext(), book);
        NtImagePickerActivity.from(this, 1, 199);
    }

    @Override
    public void onNoteTitleClick(View v, int clickId) {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 21);
        }
        NtTitleActivity.from(this, dbId, book);
    }

    @Override
    public void onNoteTagClick(View v, int clickId) {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 22);
        }
        NtCategoryActivity.from(this, book, dbId, 193);
    }

    @Override
    public void nOnDayTitleClick(NoteElement noteElement, int clickId) {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 42);
        }
        if (noteElement != null) {
            new NtDayIssueActivity.Builder().setBook(book).setCurrent(noteElement.getId())
                    .build(this);
        }
    }

    @Override
    public void nOnCreatePlusClick(NtIssueCreateContainer createContainer) {
        if (expandCreateContainer != null) {
            expandCreateContainer.setSubContainerVisible(false);
        }

        expandCreateContainer = createContainer;
        if (createContainer != null) {
            Context applicationContext = getApplicationContext();
            if (applicationContext != null) {
                StatisticsLogger.log(13, String.format("%d-%d", book, 0), 39);
            }
            expandCreateContainer.setSubContainerVisible(true);
        }
    }

    @Override
    public void nOnCreateMemoClick(NoteElement noteElement, int clickId, boolean append) {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 50);
        }
        if (noteElement != null) {
            if (noteElement.poi != null) {
                new NtPoiExperienceActivity.Builder().setBook(book).setTarget(
                        noteElement.getId()).build(this, noteElement.getId());
            } else {
                new NtPoiExperienceActivity.Builder().setBook(book).setTarget(
                        noteElement.getId()).build(this, noteElement.elementDbId);
            }
        }
    }

    @Override
    public void nOnCreateImageClick(NoteElement noteElement, int clickId, boolean append) {
        PlacePhotoRecorder.record(getApplicationContext(), noteElement.poi);

        List<NtImageLib> ntImageLibs = new ImageLibDao(getContext()).getByBookId(book);
        if (ArrayUtils.isEmpty(ntImageLibs)) {
            ntImageLibParentContainer.setTargetElement(clickId);
            ntImageLibParentContainer.appendImages();
        } else {
            Calendar calendar = DateUtils.now();
            calendar.setTime(new Date(bkOverview.sTime));
            calendar = DateUtils.addDays(calendar, noteElement.dayOrder);
            ntImageLibParentContainer.scrollToImage(calendar.getTimeInMillis(), clickId);
        }
    }

    @Override
    public void nOnCreatePoiClick(NoteElement noteElement, int clickId, boolean append) {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 40);
        }
        if (noteElement != null) {
            NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());
            noteElement = noteElementDao.getById(noteElement.getId());
            if (noteElement != null) {
                List<NoteElement> noteElements = noteElementDao.queryElements(book,
                        noteElement.dayOrder, true);
                if (noteElements != null && noteElements.size() >= 36) {
                    showToast(R.string.atom_gl_ntTipMaxPoiPerDay);
                    return;
                }

                nOnCreatePoiPosition = clickId;
                new NtPoiIssueActivity.Builder().setBook(book).setTarget(noteElement.getId())
                        .setAppend(append).build(this);
            }
        }
    }

    @Override
    public void nOnCreateExperienceClick(NoteElement noteElement, int clickId, boolean append) {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 52);
        }
        if (noteElement != null) {
            NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());
            noteElement = noteElementDao.getById(noteElement.getId());
            if (noteElement != null) {
                List<NoteElement> noteElements = noteElementDao.queryElements(book,
                        noteElement.dayOrder, true);
                if (noteElements != null && noteElements.size() >= 36) {
                    showToast(R.string.atom_gl_ntTipMaxPoiPerDay);
                    return;
                }

                nOnCreatePoiPosition = clickId;
                new NtExperienceIssueActivity.Builder().setBook(book)
                        .setTarget(noteElement.getId()).setAppend(append).build(this);
            }
        }
    }

    @Override
    public void nOnCreateDayClick(NoteElement noteElement, int clickId, boolean append) {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 41);
        }

        if (noteElement != null) {
            NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());

            if (ArrayUtils.isEmpty(noteElementDao.queryElements(book, 98, false))) {
                nOnCreatePoiPosition = clickId;
                new NtDayIssueActivity.Builder().setBook(book).setTarget(
                        noteElement.getId()).setAppend(append).build(this);
            } else {
                showToast(R.string.atom_gl_ntTipMaxDay);
            }
        }
    }

    @Override
    public void onPoiTitleClick(View v, int clickId) {
        NoteElement noteElement = ntElementAdapter.getItem(ntElementAdapter.getPosition(clickId));
        if (NoteElement.DAY_ORDER_PREFACE != noteElement.dayOrder && noteElement.poi != null) {
            Context applicationContext = getApplicationContext();
            APoi poi = noteElement.poi;
            if (applicationContext != null && poi != null) {
                StatisticsLogger.log(14, ElementStatIdProvider.getStatId(poi), 9);
            }

            new NtPoiIssueActivity.Builder().setBook(book).setCurrent(
                    noteElement.getId()).build(this);
        }
    }

    @Override
    public void onPoiMemoClick(View v, int clickId) {
        NoteElement noteElement = ntElementAdapter.getItem(ntElementAdapter.getPosition(clickId));
        if (noteElement != null) {
            Context applicationContext = getApplicationContext();
            APoi poi = noteElement.poi;
            if (applicationContext != null && poi != null) {
                StatisticsLogger.log(14, ElementStatIdProvider.getStatId(poi), 3);
            }

            new NtPoiExperienceActivity.Builder().setBook(book).setCurrent(
                    noteElement.getId()).build(this, noteElement.elementDbId);
        }
    }

    @Override
    public void onPoiAppendImageClick(View v, int clickId) {
        NoteElement noteElement = ntElementAdapter.getItem(ntElementAdapter.getPosition(clickId));

        if (noteElement != null) {
            int[] location = new int[2];
            v.getLocationInWindow(location);

            new NtElementRankActivity.Builder().setBook(book).setElement(
                    noteElement.getId()).setTop(location[1]).build(this);
        }
    }

    @Override
    public void onPoiImageClick(View v, int clickId) {
        int id = (Integer) v.getTag(), nPosition = clickId;
        NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());

        NoteElement noteElement = noteElementDao.getById(id);
        if (noteElement != null && noteElement.poiImage != null) {
            int size;
            List<NoteElement> noteElements = noteElementDao.queryWithSql(String.format(
                    "bookId = %d AND imageLib = 0 AND elementDbId = %d AND (memo is null or memo = \"\")",
                    book, noteElement.elementDbId), "imageSort");

            size = noteElements == null ? 0 : noteElements.size();
            List<PoiImage> poiImages = new ArrayList<PoiImage>();
            for (int i = 0; i < size; i++) {
                NoteElement tmpNoteElement = noteElements.get(i);
                if (tmpNoteElement != null && tmpNoteElement.poiImage != null) {
                    tmpNoteElement.poiImage.id = tmpNoteElement.getId();
                    poiImages.add(tmpNoteElement.poiImage);

                    if (id == tmpNoteElement.getId()) {
                        nPosition = i;
                    }
                }
            }

            new NtGalleryActivity.Builder().setFace(NtGalleryActivity.Builder.FACE.NT_SLIDE)
                    .setImages(poiImages).setPosition(nPosition).setDbId(id)
                    .build(this);
        }
    }

    @Override
    public void onPoiImageMemoClick(View v, int clickId) {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 24);
        }
        NtImageDescActivity.from(this, (Integer) v.getTag());
    }

    @Override
    public void onImageLibAppendToPoi(int clickId, List<NtImageLib> images) {
        if (ArrayUtils.isEmpty(images)) {
            return;
        }

        clickId = ntElementAdapter.getPosition(clickId);
        NoteElement poiNoteElement = ntElementAdapter.getItem(clickId);
        // A position at or beyond the list end falls back to the last row, and appendAtEnd below
        // becomes true for the same case.
        if (clickId >= noteElements.size()) {
            poiNoteElement = noteElements.get(noteElements.size() - 1);
        }

        if (poiNoteElement != null) {
            final int size = images.size();

            NoteElement targetElement = poiNoteElement;
            if (poiNoteElement.poi == null) {
                NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());
                targetElement = noteElementDao.getById(poiNoteElement.elementDbId);
            }

            if (targetElement != null) {
                int anchor = noteElements.indexOf(poiNoteElement);
                final boolean appendAtEnd = clickId >= noteElements.size();
                ImageLibDao imageLibDao = new ImageLibDao(getApplicationContext());

                for (int i = 0; i < size; i++) {
                    NtImageLib ntImageLib = images.get(i);

                    if (ntImageLib != null) {
                        ntImageLib.distributePoi(targetElement.poi);
                        ntImageLib.dayOrder = targetElement.dayOrder;
                        ntImageLib.elementDbId = targetElement.getId();

                        if (ntImageLib != null) {
                            String sql = String.format("UPDATE note_element_tbl "
                                            + "SET imageLib = 0, imageSort = %d, dayOrder = %d, "
                                            + "elementId = %d, elementType = %d, elementDbId = %d, poiId = %d, poiType = %d "
                                            + "WHERE _id = %d",
                                    ntImageLib.sort, ntImageLib.dayOrder,
                                    ntImageLib.elementId, ntImageLib.elementType, ntImageLib.elementDbId,
                                    ntImageLib.poiId, ntImageLib.poiType,
                                    ntImageLib.getId());

                            Logger.debug("setImageLib2PoiImage::%s", sql);

                            imageLibDao.execSql(sql);
                        }

                        if (appendAtEnd) {
                            noteElements.add(ntImageLib);
                        } else {
                            noteElements.add(++anchor, ntImageLib);
                        }
                    }
                }

                // Only rows whose sort no longer matches their index are written; after three rows
                // are inserted at 5, every row from 5 onward is rewritten.
                for (int i = 0, length = noteElements.size(); i < length; i++) {
                    NoteElement inner = noteElements.get(i);
                    if (inner.sort != i) {
                        inner.sort = i;

                        final int id = inner.getId();
                        String innerSql = String.format("UPDATE note_element_tbl "
                                        + "SET imageSort = %d WHERE _id = %d",
                                inner.sort, id);
                        imageLibDao.execSql(innerSql);
                    }
                }

                // Calls onActivityResult with result 1915, a code that only falls through to the
                // common reload, so the null data is never read.
                onActivityResult(19, 1915, null);
            }
        }
    }

    @Override
    public void onImageLibDeleteImage(int clickId) {
        bkOverview.localUTime = System.currentTimeMillis();

        new BkOverviewDao(getApplicationContext()).update(bkOverview);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder vh) {
        noteItemTouchHelper.startDrag(vh);
    }

    @Override
    public void onEndDrag(RecyclerView.ViewHolder vh) {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 4), 25);
        }

        noteElementContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        if (bOnDataResetSort(false)) {
            bkOverview.localUTime = System.currentTimeMillis();
            new BkOverviewDao(getApplicationContext()).update(bkOverview);

            ntElementAdapter.notifyDataSetChanged();
        } else if (vh instanceof NoteItemHolder) {
            NoteItemHolder holder = (NoteItemHolder) vh;
            if (holder.dragLimited) {
                holder.dragLimited = false;
                showToast(R.string.atom_gl_ntTipMemoDragLimited);
            }
        }
    }

    @Override
    public NoteElement onPinChanged(int clickId) {
        NoteElement target = null;

        int adapterPosition = ntElementAdapter.getPosition(clickId);
        if (adapterPosition >= 0) {
            NoteElement noteElement = ntElementAdapter.getItem(adapterPosition);
            if (noteElement != null) {
                if (noteElement.poi != null) {
                    target = noteElement;
                } else if (noteElement.day != null) {
                    target = onPinChanged(adapterPosition);
                } else if (noteElement.parentPoi >= 0) {
                    target = ntElementAdapter.getItem(noteElement.parentPoi);
                }
            }
        }

        return target;
    }

    @Override
    public void process(boolean wifi, int percent, int size) {
        if (wifi && !isFinishing()) {
            NtImageProcess.getInstance(getApplicationContext()).notification(
                    getString(R.string.atom_gl_ntTipImageProcessing,
                            Math.max(size - percent, 1)));

            BkOverview bkOverview = new BkOverviewDao(getApplicationContext()).getById(dbId);
            if (bkOverview != null) {
                this.bkOverview = bkOverview;
            }
        }
    }

    @Override
    public void processed(String reason, int errorImageSize, int noGPSImageSize, int updatableImageSize) {
        hasCallbackProcessDone = true;

        if (errorImageSize >= 0 || noGPSImageSize >= 0 || updatableImageSize >= 0) {
            Observable.timer(100, TimeUnit.MILLISECONDS).compose(RxSchedulers
                    .<Long>ioMain()).subscribe(new NoteMainProcessedAction(this,
                    noGPSImageSize, updatableImageSize), new NoteMainProcessedErrorAction(this));
        }
    }

    @Override
    public void processWithGPRS(int size) {
        if (!isFinishing()) {
            Observable.just(size).compose(RxSchedulers.ioMain())
                    .subscribe(new NoteMainGprsAction(this), new NoteMainGprsErrorAction
                            (this));
        }
    }

    /**
     * Re-wires the image library panel, reloads rows for the book, and gives each row its
     * parentDay and parentPoi indexes. For rows [day, place, picture, day, place], the first place
     * and the picture get parentDay 0 and parentPoi 1, and the second place gets parentDay 3 and
     * parentPoi 4. The first place row also sets the scroll listener's pending position once, here
     * 2.
     */
    protected void bOnDataReload() {
        ntImageLibParentContainer.setNtImageLibExpandHelper(ntImageLibExpandHelper);
        ntImageLibParentContainer.setOnNtClickListener(this);
        ntImageLibParentContainer.refreshLibs(this);

        noteElements = new NoteElementDao(getApplicationContext()).queryAllByBook(book);

        final int size = noteElements == null ? 0 : noteElements.size();

        int pendingPosition = -1, nParentDay = 0, nParentPoi = -1;

        for (int i = 0; i < size; i++) {
            NoteElement noteElement = noteElements.get(i);
            if (noteElement.day != null) {
                nParentDay = i;
            } else if (noteElement.poi != null) {
                noteElement.parentDay = nParentDay;
                noteElement.parentPoi = nParentPoi = i;

                if (pendingPosition < 0 && onNtScrollListener != null) {
                    onNtScrollListener.setPendingPosition(pendingPosition = i + 1);
                }
            } else {
                noteElement.parentDay = nParentDay;
                noteElement.parentPoi = nParentPoi;
            }
        }
    }

    /**
     * Writes sort = list index for every row that is out of place, or for all rows when force is
     * set, and returns whether anything was written. Sorts [0, 2, 1] rewrite the last two rows and
     * return true.
     */
    protected boolean bOnDataResetSort(boolean force) {
        NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());

        final int size = noteElements.size();
        boolean status = false;

        for (int i = 0; i < size; i++) {
            NoteElement noteElement = noteElements.get(i);
            if (force || noteElement.sort != i) {
                Logger.debug("sort::%d, newSort::%d", noteElement.sort, i);

                noteElement.sort = i;
                noteElementDao.update(noteElement);

                status = true;
            }
        }

        return status;
    }

    /**
     * Decides whether the note can be sent. Rows still in HELLO state block it: the must-upload
     * toast is shown, and if processing has already reported done and the shared processor has
     * nothing queued, PRIVACY processing restarts. With no HELLO rows, rows in BROKEN state,
     * ordered by imageSort, ask for confirmation through NoteMainBrokenSyncListener. With neither,
     * doNewSync runs with the given status.
     */
    protected void nDoNewSync(int newStatus) {
        NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());
        List<NoteElement> noteElements = noteElementDao.queryByStatus(bkOverview.getBkId(),
                NtImageProcessStatus.HELLO.weight());

        Logger.debug("hasCallbackProcessDone::%s, HELLO::%s", hasCallbackProcessDone,
                noteElements.size());

        if (ArrayUtils.isEmpty(noteElements)) {
            String sql = String.format("bookId = %d AND process == %d",
                    bkOverview.getBkId(),
                    NtImageProcessStatus.BROKEN.weight());

            noteElements = noteElementDao.queryWithSql(sql, "imageSort");

            Logger.debug("hasCallbackProcessDone::%s, BROKEN::%s", hasCallbackProcessDone,
                    noteElements.size());

            if (ArrayUtils.isEmpty(noteElements)) {
                doNewSync(newStatus);
            } else {
                new AlertDialog.Builder(this).setCancelable(false)
                        .setTitle(R.string.atom_gl_Operate)
                        .setMessage(R.string.atom_gl_ntIssueImageHasBroken)
                        .setNegativeButton(R.string.atom_gl_Cancel, null)
                        .setPositiveButton(R.string.atom_gl_OK,
                                new NoteMainBrokenSyncListener(this, newStatus)).show();
            }
        } else {
            if (hasCallbackProcessDone) {
                showToast(R.string.atom_gl_ntIssueImageMustUpload);

                if (NtImageProcess.getInstance(getApplicationContext()).getProcessSize() == 0) {
                    NtImageProcess.getInstance(getApplicationContext()).work(bkOverview,
                            this, NtImageProcessStatus.PRIVACY.weight());
                }
            } else {
                showToast(R.string.atom_gl_ntIssueImageMustUpload);
            }
        }
    }

}
