/*
 * Shows the user's locally stored notes and trips in a pull-to-refresh list, below a header whose
 * content comes from a remote config. onCreate binds the adapter to ntCachedList, forces a loading
 * mask and starts the config request through onRefresh. onResume refills the list from
 * BkOverviewDao. Four delegates report through the same onLoadFinish/onLoadFailed pair, and
 * equalsTask decides which request a callback belongs to. A note with appVersion 0 is first
 * created on the server or has its images fetched, and its legacy rows are converted into
 * NoteElement rows before NoteMainActivity opens.
 */
package com.vallalia.travelplan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.GlCreateAdapter;
import com.vallalia.travelplan.common.CacheDirs;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.db.impl.legacy.LegacyItem;
import com.vallalia.travelplan.common.db.impl.legacy.LegacyItemDao;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.StringUtils;
import com.vallalia.travelplan.common.util.TaskUtils;
import com.vallalia.travelplan.common.util.UrlUtil;
import com.vallalia.travelplan.delegate.GlCreateDelegate;
import com.vallalia.travelplan.delegate.GlCreateHeaderListener;
import com.vallalia.travelplan.delegate.NetworkDelegateListener;
import com.vallalia.travelplan.delegate.NtCreateDelegate;
import com.vallalia.travelplan.delegate.NtGetImageDelegate;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.model.GlConfig;
import com.vallalia.travelplan.model.NoteDay;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NotePreface;
import com.vallalia.travelplan.model.NtImageProcessStatus;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.parser.PoiParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.element.ElementEvent;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAAdBean;
import com.vallalia.travelplan.track.GlTracker;
import com.vallalia.travelplan.track.TripTracker;
import com.vallalia.travelplan.travelplan.control.activity.BkCreatedListActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkImagePickerGridListActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkTripActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnInfoActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.BkDeleteDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.TrEnInfoExtra;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.OnSwipeListener;
import com.vallalia.travelplan.view.SwipeContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;

/**
 * Serves as the adapter's header listener, as the single result listener for every delegate it
 * starts, and as the container's swipe listener.
 */
public class GlCreateActivity extends CmBaseActivity implements GlCreateHeaderListener, NetworkDelegateListener, OnSwipeListener {
    @ViewInject(id = R.id.glCreateContainer)
    protected SwipeContainer glCreateContainer;

    protected GlCreateAdapter glCreateAdapter;
    /**
     * This list instance is shared with the adapter. bOnLoadCreated clears and refills it in
     * place, with notes first and then trips.
     */
    protected List<BkOverview> ntCachedList;

    /**
     * Stays null until the first successful config response. Every header click handler and
     * getCreatedNoteCount checks for null before using it.
     */
    protected GlConfig config;

    /**
     * Each request replaces the matching field with a new delegate, so equalsTask only recognises
     * the most recent task of each kind and ignores callbacks from older ones.
     */
    protected GlCreateDelegate glCreateDelegate;
    protected NtCreateDelegate ntCreateDelegate;
    protected NtGetImageDelegate ntGetImageDelegate;
    protected BkDeleteDelegateDC ntDeleteDelegate;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_note_create);

        // 初始化Adapter
        glCreateAdapter = new GlCreateAdapter();
        ntCachedList = new ArrayList<BkOverview>();
        glCreateAdapter.setData(ntCachedList);
        glCreateAdapter.setHeaderListener(this); //header支持
        glCreateContainer.setAdapter(glCreateAdapter);
        //自定义位置状态
        glCreateContainer.setStateKey(this.getClass().getSimpleName());
        glCreateContainer.setOnSwipeListener(this);
        //开启下拉刷新功能
        glCreateContainer.setCanRefresh(true);
        //关闭加载更多功能
        glCreateContainer.setCanLoadMore(false);
        glCreateContainer.addItemTouchListener(new RecyclerItemTouchListener(this, this));

        //强逼用户显示加载遮罩
        pShowStateMasker(5);
        // Only the remote config is requested here. The local list is loaded by onResume, which
        // runs after onCreate.
        onRefresh();
    }

    @Override protected void onResume() {
        super.onResume();
        // Rebuilds the list from the database on every resume, so changes made in screens opened
        // from here appear on return. The delete branch of onLoadFinish relies on this too.
        bOnLoadCreated();
    }

    /**
     * Back does not finish this screen; it switches the application's tab controller to the DEST
     * tab.
     */
    @Override public void onBackPressed() {
        TravelApplication.getInstance().getTabController().selectTab(HomeActivity.TAB.DEST.ordinal());
    }

    @Override public void onLoadFinish(Context context, NetworkTask task) {
        if (glCreateDelegate != null && glCreateDelegate.equalsTask(task)) {
            pShowStateMasker(1);
            pShowAlphaLoading(false);

            // The adapter receives the new config and redraws, so the header reflects it. The list
            // data itself is unchanged.
            config = glCreateDelegate.get();
            glCreateAdapter.setConfig(config);
            glCreateAdapter.notifyDataSetChanged();
            glCreateContainer.stopRefresh();
        }
        else if (ntCreateDelegate != null && ntCreateDelegate.equalsTask(task)) {
            pShowAlphaLoading(false);
            // The server's overview is merged with the local one sent in the request. The local
            // row id and the trip fields are copied onto it, and bookType 2 marks it as a note.
            BkOverview overview = ntCreateDelegate.get();
            overview.setId(ntCreateDelegate.bkOverview.getId());
            overview.routeDays = ntCreateDelegate.bkOverview.routeDays;
            overview.actorType = ntCreateDelegate.bkOverview.actorType;
            overview.actorTypeId = ntCreateDelegate.bkOverview.actorTypeId;
            overview.tripType = ntCreateDelegate.bkOverview.tripType;
            overview.tripTypeId = ntCreateDelegate.bkOverview.tripTypeId;
            overview.avgPrice = ntCreateDelegate.bkOverview.avgPrice;
            overview.bgUrl = ntCreateDelegate.bkOverview.bgUrl;
            overview.convertId = ntCreateDelegate.bkOverview.convertId;
            overview.bookType = 2;
            overview.localUTime = System.currentTimeMillis();

            new BkOverviewDao(getApplicationContext()).save(overview);

            // Legacy rows are converted first, then the routing is run again on the returned
            // overview. If that overview still has appVersion 0 and now has a book id, the image
            // fetch starts; otherwise the note opens directly.
            bOnTranslateOldData(overview);
            bOnOpenNoteActivity(overview);
        }
        else if (ntGetImageDelegate != null && ntGetImageDelegate.equalsTask(task)) {
            BkOverview bkOverview = ntGetImageDelegate.bkOverview;
            bOnTranslateOldData(bkOverview);
            NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());

            //回填图片源
            List<PoiImage> images = ntGetImageDelegate.get();
            for (int i = 0, imgLen = images.size(); i < imgLen; i++) {
                PoiImage image = images.get(i);
                if (image == null) { continue; }

                NoteElement find = noteElementDao.findByImageId(image.id);
                if (find != null && find.poiImage != null) {
                    if (UrlUtil.isLocalUrl(find.poiImage.url)) {
                        find.poiImage = image;
                        noteElementDao.update(find);
                    }
                }
            }

            //覆盖原始数据
            if (ntGetImageDelegate.bkOverview != null) {
                bkOverview.bgUrl = ntGetImageDelegate.bkOverview.bgUrl;
                bkOverview.userImageUrl = ntGetImageDelegate.bkOverview.userImageUrl;
            }
            // Stamps the local update time before saving, then opens the note and only afterwards
            // hides the loading indicator.
            bkOverview.localUTime = System.currentTimeMillis();
            new BkOverviewDao(getApplicationContext()).save(bkOverview);

            NoteMainActivity.from(this, bkOverview);
            pShowAlphaLoading(false);
        }
        else if (ntDeleteDelegate != null && ntDeleteDelegate.equalsTask(task)) {
            pShowAlphaLoading(false);

            // The return value of get() is not used. The outcome is judged only by errorCode,
            // where 0 and 1000 both count as success and any other value shows the error toast.
            ntDeleteDelegate.get();
            switch (ntDeleteDelegate.errorCode) {
                case 0:
                case 1000:
                    showToast(R.string.atom_gl_ntTipRemoveSuccess);
                    BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
                    // The book's cache directory is removed first. A note row (bookType 2) is
                    // simply deleted, while any other type goes through deleteTrip with true.
                    BkOverview overview = bkOverviewDao.findByBook(ntDeleteDelegate.book);
                    if (overview != null) {
                        //清理缓存文件
                        StringUtils.deleteFile(CacheDirs.getBookDir(context, overview.getBkId()));

                        if (2 == overview.bookType) {
                            bkOverviewDao.delete(overview);
                        }
                        else {
                            bkOverviewDao.deleteTrip(getApplicationContext(), overview, true); //删除行程
                        }
                    }
                    // Calls onResume directly so that bOnLoadCreated rebuilds the list without the
                    // deleted book.
                    onResume(); //刷新相关逻辑
                    break;
                default:
                    showToast(R.string.atom_gl_ntTipRemoveError);
                    break;
            }
        }
    }

    /**
     * The mask and the loading indicator are cleared for every failure, even one that matches no
     * delegate. A config failure only stops the refresh and keeps the previous config. Failures of
     * the other requests show a network error and cancel that delegate.
     */
    @Override public void onLoadFailed(Context context, NetworkTask task) {
        pShowStateMasker(1);
        pShowAlphaLoading(false);
        if (glCreateDelegate != null && glCreateDelegate.equalsTask(task)) {
            glCreateContainer.stopRefresh();
        }
        else if (ntCreateDelegate != null && ntCreateDelegate.equalsTask(task)) {
            showToast(R.string.tp_error_net);
            TaskUtils.cancel(ntCreateDelegate);
        }
        else if (ntGetImageDelegate != null && ntGetImageDelegate.equalsTask(task)) {
            showToast(R.string.tp_error_net);
            TaskUtils.cancel(ntGetImageDelegate);
        }
        else if (ntDeleteDelegate != null && ntDeleteDelegate.equalsTask(task)) {
            showToast(R.string.tp_error_net);
            TaskUtils.cancel(ntDeleteDelegate);
        }
    }

    /**
     * The position i is used directly as the index into carouselList.
     */
    @Override public void onHeaderGalleryClick(View view, int i) {
        if (config != null && !ArrayUtils.isEmpty(config.carouselList)) {
            SAAdBean adBean = config.carouselList.get(i);
            if (adBean != null) {
                SaWebActivity.from(this, adBean.getLink());
            }
        }
    }

    /**
     * As with the group and smart links, the click is ignored until the config has loaded and the
     * link is non-empty.
     */
    @Override public void onHeaderGiftClick(View view, int i) {
        if (config != null && !TextUtils.isEmpty(config.pointLink)) {
            SaWebActivity.from(this, config.pointLink);
        }
    }

    @Override public void onHeaderGroupClick(View view, int i) {
        if (config != null && !TextUtils.isEmpty(config.groupLink)) {
            SaWebActivity.from(this, config.groupLink);
        }
    }

    @Override public void onHeaderSmartClick(View view, int i) {
        if (config != null && !TextUtils.isEmpty(config.smartLink)) {
            SaWebActivity.from(this, config.smartLink);
        }
    }

    /**
     * The string passed to trackCreate tells the entry points apart: "1" for a note, "3" for a
     * comment and "2" for a trip.
     */
    @Override public void onHeaderCreateNote(View view, int i) {
        if (com.vallalia.travelplan.login.delegate.LoginChecker.checkLogin(this)) {
            GlTracker.trackCreate(getApplicationContext(), "1");

            BkImagePickerGridListActivity.from(this);
        }
    }

    @Override public void onHeaderCreateComment(View view, int i) {
        if (com.vallalia.travelplan.login.delegate.LoginChecker.checkLogin(this)) {
            GlTracker.trackCreate(getApplicationContext(), "3");

            CtBatchActivity.from(this);
        }
    }

    /**
     * Even after checkLogin passes, an empty token still sends the user to sign-in. Otherwise the
     * trip scheme entry screen starts for a result with request code 1002.
     */
    @Override public void onHeaderCreateTrip(View view, int i) {
        if (com.vallalia.travelplan.login.delegate.LoginChecker.checkLogin(this)) {
            GlTracker.trackCreate(getApplicationContext(), "2");

            TripTracker.trackCreate(getApplicationContext());
            if (StringUtil.isEmpty(UserAccount.getInstance().getToken(getApplicationContext()))) {
                LrSignInActivity.signIn(this, null);
            }
            else {
                TrEnInfoExtra extra = new TrEnInfoExtra();
                extra.setDbId(dbId);
                extra.setBookId(book);
                TrEnInfoActivity.fromForResult(this, TrEnInfoExtra.TrEnInfoType.TRIP_SCHEME, extra, 1002);
            }
        }
    }

    /**
     * The adapter position is first converted to a data index. bookType 1 opens the created-trip
     * list, bookType 2 opens the note list with "all", and any other type does nothing.
     */
    @Override public void onOpenNoteList(View itemView, int i) {
        if (com.vallalia.travelplan.login.delegate.LoginChecker.checkLogin(this)) {
            switch (glCreateAdapter.getOverview(glCreateAdapter.toDataIndex(i)).bookType) {
                case 1:
                    BkCreatedListActivity.from(this, 1, true);
                    break;
                case 2:
                    NtCreateListActivity.from(this, "all");
                    break;
            }
        }
    }

    /**
     * Trips open BkTripActivity. Notes are tracked and then routed through bOnOpenNoteActivity,
     * which may hit the network first.
     */
    @Override public void onOpenNote(View view, int i) {
        if (com.vallalia.travelplan.login.delegate.LoginChecker.checkLogin(this)) {
            final BkOverview overview = glCreateAdapter.getOverview(glCreateAdapter.toDataIndex(i));
            if (overview != null) {
                switch (overview.bookType) {
                    case 1:
                        bOnOpenTripActivity(overview);
                        break;
                    case 2:
                        GlTracker.trackOpenNote(getApplicationContext());
                        bOnOpenNoteActivity(overview);
                        break;
                }
            }
        }
    }

    /**
     * Returns 0 until the config has loaded.
     */
    @Override public int getCreatedNoteCount() {
        return config == null ? 0 : config.totalCount;
    }




    @Override public void onItemClick(View view, int i) { }

    /**
     * Position 0 is the header, so a long press there is ignored. For a data row, a confirm dialog
     * appears whose OK button hands this activity and the overview to GlDeleteNoteListener; Cancel
     * only closes the dialog.
     */
    @Override public void onItemLongPress(View view, int i) {
        //index 0 header
        if (i != 0) {
            final BkOverview overview = glCreateAdapter.getOverview(glCreateAdapter.toDataIndex(i));
            if (overview != null) {
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
                AlertDialog confirmDialog = confirmBuilder
                        .setMessage(R.string.atom_gl_ntTipDeleteNote)
                        .setTitle(R.string.atom_gl_Operate)
                        .setPositiveButton(R.string.bkConfirmOK, new GlDeleteNoteListener(this, overview))
                        .setNegativeButton(R.string.bkConfirmCancel, null)
                        .create();
                confirmDialog.show();
            }
        }
    }

    /**
     * Each refresh builds a new delegate. Any earlier request that is still running no longer
     * matches equalsTask, so its result is dropped.
     */
    @Override public void onRefresh() {
        pShowAlphaLoading(true);
        glCreateDelegate = new GlCreateDelegate(getApplicationContext());
        glCreateDelegate.setNetworkDelegateInterface(this);
        glCreateDelegate.execute();
    }

    /**
     * Left empty because load-more is turned off in onCreate.
     */
    @Override public void onLoadMore() {

    }




    /**
     * Queries the current user's notes (type 2, argument "0") and trips (type 1, argument "-1") in
     * that order. A null result from either query is skipped and does not clear the other.
     */
    protected void bOnLoadCreated() {
        String userId = UserAccount.getInstance().getUserId(getApplicationContext());
        ntCachedList.clear();

        BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
        List<BkOverview> noteList = bkOverviewDao.queryList(userId, 2, "0");
        if (noteList != null) { ntCachedList.addAll(noteList); }
        List<BkOverview> tripList = bkOverviewDao.queryList(userId, 1, "-1");
        if (tripList != null) { ntCachedList.addAll(tripList); }

        glCreateAdapter.setData(ntCachedList);
        glCreateAdapter.notifyDataSetChanged();
    }

    /**
     * A note with a non-zero appVersion opens at once. With appVersion 0, a book id of 0 means the
     * note is first created on the server; otherwise only its images are fetched. Both results
     * continue in onLoadFinish.
     */
    protected void bOnOpenNoteActivity(BkOverview overview) {
        if (overview.appVersion == 0) {
            if (overview.getBkId() == 0) {
                pShowAlphaLoading(true);
                ntCreateDelegate = new NtCreateDelegate(getApplicationContext());
                ntCreateDelegate.setNetworkDelegateInterface(this);
                ntCreateDelegate.execute(overview);
            }
            else {
                pShowAlphaLoading(true);
                ntGetImageDelegate = new NtGetImageDelegate(getApplicationContext());
                ntGetImageDelegate.setNetworkDelegateInterface(this);
                ntGetImageDelegate.execute(overview);
            }
        }
        else {
            NoteMainActivity.from(this, overview);
        }
    }

    /**
     * Passes the server book id inside a PlanItemBean, along with the local row id and convertId
     * as separate extras.
     */
    protected void bOnOpenTripActivity(BkOverview overview) {
        PlanItemBean bean = new PlanItemBean();
        bean.setId(overview.getBkId());
        Intent intent = new Intent(this, BkTripActivity.class);
        intent.putExtra("planitem", bean);
        intent.putExtra("EXTRA_ID", overview.getId());
        intent.putExtra("EXTRA_CONVERT_ID", overview.convertId);
        startActivity(intent);
    }

    /**
     * Rebuilds the NoteElement rows for this book from the LegacyItem rows stored under the
     * overview's local id. The legacy rows are deleted before the new rows are inserted. When
     * there are no legacy items, NoteElementDao.replaceAll is called with null for the book id
     * instead.
     */
    protected void bOnTranslateOldData(BkOverview overview) {
        LegacyItemDao itemDao = new LegacyItemDao(getApplicationContext());
        SparseArray<LegacyItem> items = itemDao.queryByOverviewId(overview.getId());

        if (items == null) {
            new NoteElementDao(getApplicationContext()).replaceAll(null, overview.getBkId());
        }
        else {
            itemDao.deleteByOverviewId(overview.getId());

            NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());
            // Items are looked up by the keys 0 to size-1, and null entries are skipped. One sort
            // counter runs across day, poi and image elements alike. For example, a day holding
            // one poi with two images gets sort 0 for the day, 1 for the poi and 2 and 3 for the
            // images, and the next day starts at 4.
            int len = items.size();
            int currDay = -1;
            int sort = 0;
            for (int i = 0; i < len; i++) {
                LegacyItem item = items.get(i);
                if (item != null) {
                    //遇到新的天
                    if (item.dayOrder != currDay) {
                        NoteDay day = JsonUtil.fromJson(item.dayJson, NoteDay.class);
                        NoteElement element = new NoteElement(overview.getBkId(), day);
                        element.sort = sort++;
                        noteElementDao.insert(element);
                    }

                    //保持状态
                    currDay = item.dayOrder;

                    if (!StringUtil.isEmpty(item.poiJson)) {
                        APoi poi = PoiParser.parse(item.poiJson);
                        if (poi != null) {
                            NoteElement element = new NoteElement(overview.getBkId(), poi);
                            //填入摘要页ID
                            if (NoteElement.DAY_ORDER_PREFACE == item.dayOrder && item.prefaceType > 0) {
                                element.poiType = 2;
                                switch (item.prefaceType) {
                                    case 1:
                                        element.prefaceOrder = NotePreface.SAY.ordinal() + 1;
                                        element.prefaceName = NotePreface.SAY.name();
                                        break;
                                    case 2:
                                        element.prefaceOrder = NotePreface.PREPARE.ordinal() + 1;
                                        element.prefaceName = NotePreface.PREPARE.name();
                                        break;
                                    case 3:
                                        element.prefaceOrder = NotePreface.COST.ordinal() + 1;
                                        element.prefaceName = NotePreface.COST.name();
                                        break;
                                    case 4:
                                        element.prefaceOrder = NotePreface.VISA.ordinal() + 1;
                                        element.prefaceName = NotePreface.VISA.name();
                                        break;
                                    case 5:
                                        element.prefaceOrder = NotePreface.TRANSPORT.ordinal() + 1;
                                        element.prefaceName = NotePreface.TRANSPORT.name();
                                        break;
                                    case 6:
                                        element.prefaceOrder = NotePreface.HOTEL.ordinal() + 1;
                                        element.prefaceName = NotePreface.HOTEL.name();
                                        break;
                                    case 7:
                                        element.prefaceOrder = NotePreface.FOOD.ordinal() + 1;
                                        element.prefaceName = NotePreface.FOOD.name();
                                        break;
                                    case 8:
                                        element.prefaceOrder = NotePreface.SHOPPING.ordinal() + 1;
                                        element.prefaceName = NotePreface.SHOPPING.name();
                                        break;
                                    case 9:
                                        element.prefaceOrder = NotePreface.CUSTOM.ordinal() + 1;
                                        element.prefaceName = NotePreface.CUSTOM.name();
                                        break;
                                }
                            }
                            else if (poi instanceof ElementEvent) {
                                element.poiType = 2;
                            }

                            element.elementType = 0;
                            element.elementId = 0;
                            element.dayOrder = item.dayOrder;
                            element.sort = sort++;

                            // The new row id, cast to int, becomes the elementDbId of every image
                            // below, linking each image to this poi element.
                            int elementDbId = (int) noteElementDao.insert(element);

                            if (!StringUtil.isEmpty(item.imagesJson)) {
                                ArrayNode jsonImages = JsonUtil.readNode(item.imagesJson, ArrayNode.class);
                                if (jsonImages != null) {
                                    int imgLen = jsonImages.size();
                                    for (int j = 0; j < imgLen; j++) {
                                        PoiImage image = JsonUtil.fromNode(jsonImages.get(j), PoiImage.class);
                                        if (image != null) {
                                            NoteElement imageElement = new NoteElement(
                                                    overview.getBkId(), image);
                                            imageElement.elementDbId = elementDbId;
                                            imageElement.dayOrder = item.dayOrder;
                                            imageElement.sort = sort++;
                                            // A url that starts with the file separator is treated
                                            // as a local path. It is moved into path, url is
                                            // cleared, and the element is marked with the TWINKLE
                                            // process weight.
                                            if (image.url != null && image.url.startsWith(File.separator)) {
                                                image.path = image.url;
                                                image.url = null;
                                                imageElement.process = NtImageProcessStatus.TWINKLE.weight();
                                            }
                                            noteElementDao.insert(imageElement);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
