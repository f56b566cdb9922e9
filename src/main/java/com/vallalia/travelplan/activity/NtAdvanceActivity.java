/*
 * Shows a travel note (a book of days, points of interest, images and text) as a vertical list in
 * portrait and as a horizontal strip in landscape. Content comes either from a saved database row,
 * when dbId is non-zero, or from JSON that the base activity fetches or reads from an offline
 * copy. The base class drives the lifecycle through the bOn* callbacks: bOpenOnline or
 * bOpenOffline loads the data, then bOnDataDecoding parses it, then bOnDataCompleted builds the
 * UI, or one of the error, empty, not-found or login callbacks shows the status panel. After
 * loading, tab clicks, element clicks from both adapters and download progress callbacks update
 * the tab bar or open other screens.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdvanceElementAdapter;
import com.vallalia.travelplan.adapter.AdvanceGalaxyAdapter;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.db.impl.book.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.OfflineBookReader;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.delegate.ActionTrackerBuilder;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.NoteScrollListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.fragment.CtBaseFragment;
import com.vallalia.travelplan.fragment.CtBookFragment;
import com.vallalia.travelplan.fragment.NtContentFragment;
import com.vallalia.travelplan.fragment.NtPoiFragment;
import com.vallalia.travelplan.fragment.NtShareFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.helper.XxGalleryBuilder;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.myinfo.activity.MiFeedbackActivity;
import com.vallalia.travelplan.myinfo.model.FeedbackValue;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.download.PlanDownloadManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.ImageModule;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.note.NoteElementParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.scenicarea.control.activity.SaAMapPathActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.stats.DrawIntervalTracker;
import com.vallalia.travelplan.tools.DrawIntervalListener;
import com.vallalia.travelplan.tools.RecyclerViewFixScrollListener;
import com.vallalia.travelplan.travelplan.control.activity.BkActivityCallback;
import com.vallalia.travelplan.travelplan.control.activity.BkBaseActivity;
import com.vallalia.travelplan.travelplan.delegate.PlanDownloadDelegate;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.BkRouteCity;
import com.vallalia.travelplan.travelplan.parser.BkOverviewParser;
import com.vallalia.travelplan.travelplan.parser.BkRouteCityParser;
import com.vallalia.travelplan.utils.RecyclerViewScroller;
import com.vallalia.travelplan.utils.ScrollUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.NoteTipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import rx.Observable;
import rx.Subscription;

/**
 * 为高级版攻略准备的Activity
 */
public class NtAdvanceActivity extends BkBaseActivity implements DrawIntervalListener,
        ItemClickListener, BkActivityCallback, com.vallalia.travelplan.listener.NoteAdvanceClickListener {

    /**
     * Injected by ViewInject from the layout set in bOnCreate. This container holds the status
     * panel that error, empty, not-found and login states make visible, and that bOnDataCompleted
     * hides again.
     */
    @ViewInject(R.id.statusRootContainer)
    protected ViewGroup statusRootContainer;
    @ViewInject(R.id.statusStatement)
    protected TextView statusStatement;
    @ViewInject(R.id.titleText)
    protected TextView titleText;
    @ViewInject(R.id.titleShare)
    protected TextView titleShare;
    @ViewInject(R.id.titleFeedback)
    protected TextView titleFeedback;
    /**
     * One button serves two roles. bOnDataError and bOnLogin swap its view id at runtime so that
     * onClick sends a press either to retry or to sign-in.
     */
    @ViewInject(R.id.statusLogin)
    protected TextView statusLogin;
    @ViewInject(R.id.noteElementContainer)
    protected RecyclerView noteElementContainer;
    @ViewInject(R.id.ntCover)
    protected SimpleDraweeView ntCover;
    @ViewInject(R.id.ntPinContainer)
    protected ViewGroup ntPinContainer;
    @ViewInject(R.id.ntAdvanceTabContainer)
    protected ViewGroup ntAdvanceTabContainer;
    @ViewInject(R.id.ntAdvanceTabOffline)
    protected TextView ntAdvanceTabOffline;
    @ViewInject(R.id.ntAdvanceTabCatalog)
    protected TextView ntAdvanceTabCatalog;
    @ViewInject(R.id.ntAdvanceTabDesire)
    protected TextView ntAdvanceTabDesire;
    @ViewInject(R.id.ntAdvanceTabComment)
    protected TextView ntAdvanceTabComment;
    @ViewInject(R.id.ntAdvanceTabVote)
    protected TextView ntAdvanceTabVote;
    @ViewInject(R.id.ntGalaxyContainer)
    protected ViewGroup ntGalaxyContainer;
    @ViewInject(R.id.ntGalaxyCoverContainer)
    protected ViewGroup ntGalaxyCoverContainer;
    @ViewInject(R.id.ntGalaxyElementContainer)
    protected RecyclerView ntGalaxyElementContainer;
    @ViewInject(R.id.ntGalaxyTitle)
    protected TextView ntGalaxyTitle;
    @ViewInject(R.id.ntGalaxyUser)
    protected TextView ntGalaxyUser;
    @ViewInject(R.id.ntGalaxyRoute)
    protected TextView ntGalaxyRoute;

    protected BkOverview bkOverview;
    protected BkRouteCity bkRouteCity;
    /**
     * Filled by NoteElementParser during decoding and handed to the element adapter. It stays null
     * on the database path, because bOnDataDecoding returns early for the "=" marker.
     */
    protected SparseIntArray notePoiList;
    /**
     * Shared by both adapters, the content fragment, onContentItemClick and bOnDataReload.
     * Reassigning it only takes effect in the adapters after their setElements is called again.
     */
    protected List<NoteElement> noteElements;
    protected AdvanceElementAdapter advanceElementAdapter;
    protected AdvanceGalaxyAdapter advanceGalaxyAdapter;
    /**
     * Tracks the current orientation so that scroll restore, scroll save and configuration changes
     * read from the matching list. It starts as portrait and changes only in
     * onConfigurationChanged.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set when the element adapter is first created. onContentItemClick prefers it for scrolling
     * and falls back to RecyclerViewScroller while it is still null.
     */
    protected RecyclerViewFixScrollListener recyclerViewFixScrollListener;
    /**
     * Holds the delayed view-count emission that bOnDataCounts starts. Each call overwrites the
     * previous reference.
     */
    protected Subscription headerViewCountSubscription = null;

    @Override
    public boolean hasOffline() {
        // A saved database row marks this screen as offline. The base class's own hasOffline is a
        // separate check, which the code reaches through super.hasOffline().
        return dbId != 0;
    }

    @Override
    protected BkActivityCallback proxyHandle() {
        return this;
    }

    @Override
    public void bOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.atom_gl_nt_advance);
        // The masker stays up until bOnDataCompleted or one of the failure callbacks calls
        // pShowStateMasker(1).
        pShowStateMasker(5);
        // The layout manager must be set before bOnDataCompleted, because that method casts it to
        // LinearLayoutManager for NoteScrollListener.
        noteElementContainer.setLayoutManager(new LinearLayoutManager(this));

        // Three cases. A database-backed note hides share, feedback and the tab bar. A note with
        // neither a database id nor a plan bean has nothing to show and closes. Otherwise the
        // offline tab reflects the plan's download status.
        if (dbId != 0) {
            titleShare.setVisibility(View.GONE);
            titleFeedback.setVisibility(View.GONE);
            ntAdvanceTabContainer.setVisibility(View.GONE);
        } else if (yPlanItemBean == null) {
            this.finish();
        } else {
            // The manager's copy of the plan may hold a newer download status than the bean passed
            // in, so the status is copied over before the switch reads it.
            PlanItemBean planItemBean = PlanDownloadManager.getInstance().getPlanItem(yPlanItemBean.getId());
            if (planItemBean != null) {
                yPlanItemBean.setDownloadStatus(planItemBean.getDownloadStatus());
            }
            switch (yPlanItemBean.getDownloadStatus()) {
                // Statuses 0 and 1 show the in-progress label and register this activity with
                // PlanDownloadDelegate. The onDownload* callbacks below then update the tab as the
                // download advances.
                case 0:
                case 1:
                    ntAdvanceTabOffline.setText(R.string.atom_gl_ntAdvanceTabOffLining);
                    ntAdvanceTabOffline.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.atom_gl_tab_ic_offlining, 0, 0);
                    PlanDownloadDelegate.instance.addListener(yPlanItemBean.getId(), this);
                    break;
                case 4:
                    ntAdvanceTabOffline.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.atom_gl_tab_ic_offlined, 0, 0);
                    ntAdvanceTabOffline.setText(R.string.atom_gl_ntAdvanceTabOffLined);
                    break;
                case 2:
                    ntAdvanceTabOffline.setText(R.string.atom_gl_ntAdvanceTabUpdate);
                    ntAdvanceTabOffline.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.atom_gl_tab_ic_update, 0, 0);
                    break;
                // Any status not listed falls here. Only this branch makes the tab clickable, and
                // only when isOffline() is false.
                default:
                    ntAdvanceTabOffline.setText(R.string.atom_gl_ntAdvanceTabOffLine);
                    ntAdvanceTabOffline.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.atom_gl_tab_ic_offline, 0, 0);
                    ntAdvanceTabOffline.setOnClickListener(isOffline() ? null : this);
                    break;
            }
        }
    }

    @Override
    public void bOpenOnline() {
        // super.hasOffline() is the base class's check, not the dbId test above. When it passes,
        // the offline reader's content goes through the proxy's decode step synchronously, and the
        // result picks completed or empty. Otherwise the base class fetches online.
        if (super.hasOffline()) {
            markDrawIntervalStartTime(null);
            if (bProxy.bOnDataDecoding((new OfflineBookReader(this.getApplicationContext(), this.book)).readContent())) {
                bProxy.bOnDataCompleted(false);
            } else {
                bProxy.bOnDataEmpty();
            }
        } else {
            super.openOnline(false, null);
        }
    }

    @Override
    public String bOpenOffline() {
        // Loads the overview straight from the database. The "=" it returns is a marker that
        // bOnDataDecoding accepts without parsing, so noteElements on this path comes from
        // bOnDataReload instead.
        bkOverview = (new BkOverviewDao(getApplicationContext())).findById(String.valueOf(dbId));
        return "=";
    }

    @Override
    public boolean bOnDataDecoding(String string) {
        boolean isOk = false;
        // The "=" marker means bOpenOffline has already set bkOverview, so decoding counts as
        // successful with nothing to parse.
        if ("=".equals(string)) {
            isOk = true;
        } else {
            ObjectNode allObjectNode = JsonUtil.fromJson(string, ObjectNode.class);
            // JSON without an "overview" key, or one that fails to parse, leaves isOk false. The
            // base class then chooses the failure callback.
            if (allObjectNode != null && allObjectNode.has("overview")) {
                bkOverview = BkOverviewParser.parse((JsonNode) allObjectNode);
                if (bkOverview != null) {
                    // A note opened from a link may arrive without a plan bean. One is created
                    // here and filled from the overview, so that download and offline actions have
                    // an id and a title to work with.
                    if (yPlanItemBean == null) {
                        yPlanItemBean = new PlanItemBean();
                    }
                    yPlanItemBean.setId(bkOverview.getBkId());
                    yPlanItemBean.setTitle(bkOverview.title);
                    yPlanItemBean.setUserName(bkOverview.userName);
                    yPlanItemBean.setUserImageUrl(bkOverview.userImageUrl);
                    yPlanItemBean.setDestCities(bkOverview.destCities);
                    yPlanItemBean.setStartTime(bkOverview.sTime);
                    yPlanItemBean.setImageUrl(bkOverview.bgUrl);
                    yPlanItemBean.setRouteDays(bkOverview.routeDays);
                    bkRouteCity = BkRouteCityParser.parse(allObjectNode);
                    notePoiList = new SparseIntArray();
                    // Elements are merged when bookType is 2. POIs are kept for any version other
                    // than 1. Both flags are passed through to NoteElementParser unchanged.
                    boolean mergePoi = (null == this.bkOverview || this.bkOverview.bookType == 2);
                    boolean keepPoi = this.bkOverview.version != 1;
                    noteElements = NoteElementParser.parse(allObjectNode, notePoiList, mergePoi, keepPoi);
                    DtRecentLookListActivity.openFromOverview(bkOverview);
                    // Decoding succeeds only when the parser yields at least one element. An empty
                    // list counts as failure even when the overview parsed.
                    isOk = noteElements != null && noteElements.size() > 0;
                }
            }
        }
        return isOk;
    }

    @Override
    public void bOnDataCompleted(boolean isOnlineData) {
        if (null != bkOverview) {
            // For a database-backed note, the elements are loaded from NoteElementDao and their
            // day and POI parent indexes are rebuilt before the adapters receive noteElements.
            if (dbId != 0) {
                bOnDataReload();
            }
            //随后再刷新下UI
            if (titleText != null) {
                titleText.setText(bkOverview.title);
                titleText.setOnClickListener(this);
            }
            // The adapters and scroll listeners are created once. Later completions only swap in
            // the new element list and notify the adapter, so listeners are not added twice.
            if (advanceElementAdapter == null) {
                advanceElementAdapter = new AdvanceElementAdapter(book, dbId);
                advanceElementAdapter.setBkOverview(bkOverview);
                advanceElementAdapter.setElements(noteElements);
                advanceElementAdapter.setNotePoiList(notePoiList);
                advanceElementAdapter.setOnElementClickListener(this);
                noteElementContainer.setAdapter(advanceElementAdapter);
                // NoteScrollListener receives this activity as its callback, which is what
                // onPinChanged and getSegmentList serve.
                noteElementContainer.addOnScrollListener(new NoteScrollListener(this, bkOverview
                        .bookType, (LinearLayoutManager) noteElementContainer.getLayoutManager(),
                        this));
                noteElementContainer.addOnScrollListener(recyclerViewFixScrollListener = RecyclerViewFixScrollListener
                        .attach(noteElementContainer));
            } else {
                advanceElementAdapter.setElements(noteElements);
                advanceElementAdapter.notifyDataSetChanged();
            }
            if (advanceGalaxyAdapter == null) {
                advanceGalaxyAdapter = new AdvanceGalaxyAdapter(book);
                advanceGalaxyAdapter.setElements(noteElements);
                // The landscape strip uses a horizontal linear layout. onItemClick handles its
                // taps through RecyclerItemTouchListener, not through the adapter.
                ntGalaxyElementContainer.setLayoutManager(new LinearLayoutManager(this,
                        OrientationHelper.HORIZONTAL, false));
                ntGalaxyElementContainer.addOnItemTouchListener(new RecyclerItemTouchListener(
                        this, this));
                ntGalaxyElementContainer.setAdapter(advanceGalaxyAdapter);
                ntGalaxyElementContainer.addOnScrollListener(new GalaxyScrollListener(this));
            } else {
                advanceGalaxyAdapter.setElements(noteElements);
                advanceGalaxyAdapter.notifyDataSetChanged();
            }
            // The cover source is picked in order. An empty URL clears the image. A path starting
            // with the file separator loads as a local file at screen width by cover height. A
            // note the base class has offline maps the URL to its local copy, decoded at 640 by
            // 640. Anything else loads as a remote URI.
            if (StringUtil.isEmpty(bkOverview.bgUrl)) {
                ntCover.setImageURI((String) null);
            } else if (bkOverview.bgUrl.startsWith(File.separator)) {
                ImageLoader.loadFile(bkOverview.bgUrl, ntCover, TravelApplication.screenWidth, getResources()
                        .getDimensionPixelOffset(R.dimen.atom_gl_ntCoverHeight));
            } else if (super.hasOffline()) {
                String filePath = new OfflineBookReader(getApplicationContext(), book).getLocalPath(bkOverview.bgUrl);
                ImageLoader.loadFile(filePath, ntCover, 640, 640);
            } else {
                ImageLoader.load(Uri.parse(bkOverview.bgUrl), ntCover);
            }

            ntGalaxyTitle.setText(bkOverview.title);
            ntGalaxyUser.setText(bkOverview.userName);
            // Formats the start time with a pattern string that already has routeDays substituted
            // in.
            ntGalaxyRoute.setText(DateFormatUtility.format(bkOverview.sTime, getString(R.string.bkStartRoute, bkOverview.routeDays)));

            titleShare.setOnClickListener(this);
            titleFeedback.setOnClickListener(this);
            ntAdvanceTabDesire.setOnClickListener(this);
            ntAdvanceTabComment.setOnClickListener(this);
            ntAdvanceTabCatalog.setOnClickListener(this);
            ntPinContainer.setOnClickListener(this);

            // Either fragment may be absent from the layout. Each one is fed the overview only
            // when it is found.
            NtContentFragment fragment = this.findFragmentById(R.id.ntContentFragment,
                    NtContentFragment.class);
            if (fragment != null) {
                fragment.setBkOverview(bkOverview);
                fragment.setElementList(noteElements);
                fragment.setOnAdvanceClickListener(this);
            }

            final NtShareFragment ntShareFragment = this.findFragmentById(R.id.ntShareFragment,
                    NtShareFragment.class);
            if (null != ntShareFragment) {
                ntShareFragment.setBkOverview(bkOverview);
                ntShareFragment.setRouteCity(String.valueOf(bkRouteCity));
            }
            // Rotation is unlocked only once content is on screen. The masker is closed and the
            // status panel is hidden here as well.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            pShowStateMasker(1);
            statusRootContainer.setVisibility(View.GONE);
            // Scroll restore is keyed by book id and update time. A saved position from an older
            // version of the note therefore does not apply to a changed one.
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    if (null != noteElementContainer) {
                        ScrollUtils.restorePosition(noteElementContainer, bkOverview.getBkId(), bkOverview.uTime);
                    }
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (null != ntGalaxyElementContainer) {
                        ScrollUtils.restorePosition(ntGalaxyElementContainer, bkOverview.getBkId(), bkOverview.uTime);
                    }
                    break;
            }

            // The destination and recommendation requests run after the UI is built, and their
            // results come back through the nested action classes.
            HttpMethods.NT().postBookDest(book)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new BookDestSuccessAction(this), new BookDestErrorAction(this));

            if (bkOverview.coreCity != null) {
                Calendar startDate = DateUtils.toCalendar(bkOverview.sTime);
                // The recommendation request is sent only when a core city is set. Trip types are
                // joined with "_", or sent as null when empty. The month is 1-based:
                // Calendar.MONTH for March is 2, which becomes 3, and it is 0 when the start time
                // cannot be converted.
                HttpMethods.NT().postBookRecommend(book, 2,
                        bkOverview.coreCity.id, bkOverview.coreCity.name, bkOverview.actorTypeId,
                        ArrayUtils.isEmpty(bkOverview.tripTypes) ? null : TextUtils.join("_", bkOverview.tripTypes),
                        startDate != null ? startDate.get(Calendar.MONTH) + 1 : 0, null)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new BookRecommendSuccessAction(this), new BookRecommendErrorAction(this));
            }
            //提示未显示过时弹出
            if (!NoteTipDialog.hasShown(NoteTipDialog.tipKey)) {
                // NoteTipDialog.hasShown gates the dialog, so it appears only while its tip key
                // has not been recorded as shown.
                NoteTipDialog dialog = new NoteTipDialog(this);
                dialog.setTipKey(NoteTipDialog.tipKey);
                dialog.show();
            }
        } else {
            // A completion without an overview closes the screen, since nothing can be displayed.
            this.finish();
        }
    }

    @Override
    public void bOnDataError() {
        pShowStateMasker(1);
        statusRootContainer.setVisibility(View.VISIBLE);
        statusStatement.setText(R.string.atom_gl_ntNoNetwork);

        // The id swap sends the next press to the login_btn_retry case in onClick, which re-runs
        // bOpenOnline. bOnLogin swaps the id back.
        statusLogin.setId(R.id.login_btn_retry);
        statusLogin.setText(R.string.masker_state_no_network_retry);
        statusLogin.setVisibility(View.VISIBLE);
        statusLogin.setOnClickListener(this);
    }

    @Override
    public void bOnDataEmpty() {
        pShowStateMasker(1);
        statusRootContainer.setVisibility(View.VISIBLE);
        statusStatement.setText(R.string.atom_gl_ntNoData);
        // Making the statement clickable turns the empty message into a retry, through the
        // statusStatement case in onClick.
        statusStatement.setOnClickListener(this);
    }

    @Override
    public void bOnDataResourceNotFound() {
        pShowStateMasker(1);
        statusRootContainer.setVisibility(View.VISIBLE);
        statusStatement.setText(R.string.atom_gl_ntNoResource);
        statusStatement.setOnClickListener(this);
    }

    @Override
    public void bOnLogin() {
        pShowStateMasker(1);
        statusRootContainer.setVisibility(View.VISIBLE);

        // Restores the sign-in id, which bOnDataError may have replaced, so a press reaches the
        // statusLogin case.
        statusLogin.setId(R.id.statusLogin);
        statusLogin.setText(R.string.lrLogin);
        statusLogin.setVisibility(View.VISIBLE);
        statusLogin.setOnClickListener(this);
    }

    @Override
    public void bOnDataCounts(CommentListResult commentData) {
        SpannableStringBuilder spannableStringBuilder;
        // The desire label depends on collectId, while the count next to it comes from
        // commentListResult. The two sources are separate, and bOnDataIsCollected repeats the same
        // formatting when the collect state changes.
        if (collectId > 0) {
            spannableStringBuilder = new SpannableStringBuilder(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabDesired));
        } else {
            spannableStringBuilder = new SpannableStringBuilder(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabDesire));
        }
        // Counts use three tiers: zero shows the bare label, under 10000 shows the exact number,
        // and larger counts show round(count/1000)/10 with one decimal. For example, 12345 gives
        // 12.345, which rounds to 12, which shows as 1.2.
        if (commentListResult.collectCount == 0) {
            ntAdvanceTabDesire.setText(spannableStringBuilder);
        } else if (commentListResult.collectCount < 10000) {
            int numberBeginIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabSpaceWithD, commentListResult.collectCount));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), numberBeginIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabDesire.setText(spannableStringBuilder);
        } else {
            int numberBeginIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabSpaceWith1F, (float) Math.round((commentListResult.collectCount * 1f) / 1000f) / 10f));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), numberBeginIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabDesire.setText(spannableStringBuilder);
        }
        if (commentData.count == 0) {
            ntAdvanceTabComment.setText(R.string.atom_gl_ntAdvanceTabComment);
        } else if (commentData.count < 10000) {
            spannableStringBuilder = new SpannableStringBuilder(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabComment));
            int numberBeginIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabSpaceWithD, commentData.count));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), numberBeginIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabComment.setText(spannableStringBuilder);
        } else {
            spannableStringBuilder = new SpannableStringBuilder(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabComment));
            int numberBeginIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabSpaceWith1F, (float) Math.round((commentData.count * 1f) / 1000f) / 10f));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), numberBeginIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabComment.setText(spannableStringBuilder);
        }
        // Once the viewer has liked the note, the vote tab keeps its selected state but stops
        // taking clicks, so a second like cannot be sent.
        ntAdvanceTabVote.setOnClickListener(commentData.likeStatus ? null : this);
        ntAdvanceTabVote.setSelected(commentData.likeStatus);
        if (commentData.likeCount == 0) {
            ntAdvanceTabVote.setText(R.string.atom_gl_ntAdvanceTabVote);
        } else if (commentData.likeCount < 10000) {
            spannableStringBuilder = new SpannableStringBuilder(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabVote));
            int numberBeginIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabSpaceWithD, commentData.likeCount));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), numberBeginIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabVote.setText(spannableStringBuilder);
        } else {
            spannableStringBuilder = new SpannableStringBuilder(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabVote));
            int numberBeginIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabSpaceWith1F, (float) Math.round((commentData.likeCount * 1f) / 1000f) / 10f));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), numberBeginIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabVote.setText(spannableStringBuilder);
        }
        // The view count is emitted after a 500 ms delay on the scheduler from RxSchedulers, and
        // ViewCountSuccessAction applies it. The subscription is kept in
        // headerViewCountSubscription.
        headerViewCountSubscription = Observable.just(commentData.viewCount)
                .delay(500L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ViewCountSuccessAction(this), new ViewCountErrorAction(this));
    }

    @Override
    public void bOnDataIsCollected(int desireId) {
        // A positive desireId marks the tab as selected and switches to the "desired" label. The
        // count suffix uses the same three tiers as bOnDataCounts.
        ntAdvanceTabDesire.setSelected(desireId > 0);
        SpannableStringBuilder spannableStringBuilder;
        if (desireId > 0) {
            spannableStringBuilder = new SpannableStringBuilder(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabDesired));
        } else {
            spannableStringBuilder = new SpannableStringBuilder(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabDesire));
        }
        if (commentListResult.collectCount == 0) {
            ntAdvanceTabDesire.setText(spannableStringBuilder);
        } else if (commentListResult.collectCount < 10000) {
            int numberBeginIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabSpaceWithD, commentListResult.collectCount));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), numberBeginIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabDesire.setText(spannableStringBuilder);
        } else {
            int numberBeginIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabSpaceWith1F, (float) Math.round((commentListResult.collectCount * 1f) / 1000f) / 10f));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), numberBeginIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabDesire.setText(spannableStringBuilder);
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Draw-interval timing restarts only when the finished task is the book fetch held by
        // bkGetDelegate. Other tasks pass straight to the base class.
        if (null != bkGetDelegate && bkGetDelegate.equalsTask(task)) {
            markDrawIntervalStartTime(null);
        }
        super.onLoadFinish(context, task);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume the share fragment is hidden, so it never reappears on its own after the
        // user returns from another screen.
        final NtShareFragment ntShareFragment = (NtShareFragment) this.getSupportFragmentManager().findFragmentById(R.id.ntShareFragment);
        pHideFragment(ntShareFragment, 0, 0);
    }

    @Override
    public void onBackPressed() {
        final int dPosition;
        final View dView;
        final NtPoiFragment poiFragment = findFragmentById(R.id.ntPoiFragment, NtPoiFragment.class);
        // When the POI detail fragment is open, Back only hides it and the activity stays. In
        // either case the code below still saves the scroll position.
        if (poiFragment != null && poiFragment.isVisible()) {
            pHideFragment(poiFragment);
        } else {
            // The API timing report for /book/getSimplified is sent only for notes that neither
            // check marks as offline. An IllegalStateException from the tracker is logged, and
            // leaving the screen is not blocked.
            if (!hasOffline() && !super.hasOffline()) {
                ObjectNode allObjectNode = JsonUtil.createObjectNode();
                allObjectNode.put("id", book);
                allObjectNode.put("bookType", 2);
                try {
                    ActionTrackerBuilder actionTracker = new ActionTrackerBuilder();
                    actionTracker.setPath("/book/getSimplified").setParams(allObjectNode.toString()).setApiFrom(bkApiFrom).setStartTime(apiEnterTime).setEndTime(System.currentTimeMillis()).report(TravelApplication.getInstance(), null);
                } catch (IllegalStateException e) {
                    Logger.error(NtAdvanceActivity.class.getSimpleName(), e.getMessage());
                }
            }
            super.onBackPressed();
        }
        // Reads the first visible item and its top offset from the list that matches the tracked
        // orientation. Any other orientation leaves position 0 with no view, so nothing is saved.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (null != noteElementContainer) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) noteElementContainer.getLayoutManager();
                    dPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    dView = noteElementContainer.getLayoutManager().findViewByPosition(dPosition);
                } else {
                    dView = null;
                    dPosition = 0;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (null != ntGalaxyElementContainer) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ntGalaxyElementContainer.getLayoutManager();
                    dPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    dView = ntGalaxyElementContainer.getLayoutManager().findViewByPosition(dPosition);
                } else {
                    dView = null;
                    dPosition = 0;
                }
                break;
            default:
                dView = null;
                dPosition = 0;
        }
        if (null != dView && null != bkOverview) {
            // Both values are clamped at zero, so a partly scrolled first item with a negative top
            // is saved as 0. The key is the same book id and update time that restorePosition
            // uses.
            ScrollUtils.savePosition(bkOverview.id, bkOverview.uTime, Math.max(dPosition, 0), Math.max(dView.getTop(), 0));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recorded before the switch, so the scroll restore and the back-press save use the new
        // orientation afterwards.
        orientation = newConfig.orientation;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                ntGalaxyContainer.setVisibility(View.VISIBLE);
                final LinearLayoutManager portraitLinearLayoutManager = (LinearLayoutManager) noteElementContainer.getLayoutManager();
                // Carries the portrait list's first visible position over to the horizontal strip.
                // The strip cover then fades to transparent over 4000 ms if it is still showing.
                ntGalaxyElementContainer.scrollToPosition(portraitLinearLayoutManager.findFirstVisibleItemPosition());
                if (ntGalaxyCoverContainer.getVisibility() == View.VISIBLE) {
                    ntGalaxyCoverContainer.animate().setDuration(4000).alpha(0f);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // The POI detail fragment belongs to the landscape strip, so it is hidden when
                // rotating back. The vertical list then jumps to the strip's first visible item,
                // or stays put when the strip has no layout manager.
                final NtPoiFragment fragment = findFragmentById(R.id.ntPoiFragment, NtPoiFragment.class);
                if (fragment != null && fragment.isVisible()) {
                    pHideFragment(fragment);
                }
                ntGalaxyContainer.setVisibility(View.GONE);
                final LinearLayoutManager landscapeLinearLayoutManager = (LinearLayoutManager) ntGalaxyElementContainer.getLayoutManager();
                if (null != landscapeLinearLayoutManager) {
                    noteElementContainer.scrollToPosition(landscapeLinearLayoutManager.findFirstVisibleItemPosition());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 21 acts only when a user token now exists. It replays the click of
            // whichever view carries a tag, clearing the tag first so the replay does not loop.
            case 21:
                UserInfoManager.getInstance();
                if (!StringUtil.isEmpty(UserInfoManager.getUserToken(getApplicationContext()))) {
                    if (ntAdvanceTabDesire.getTag() != null) {
                        ntAdvanceTabDesire.setTag(null);
                        this.onClick(ntAdvanceTabDesire);
                    } else if (statusLogin.getTag() != null) {
                        statusLogin.setTag(null);
                        this.onClick(statusLogin);
                    }
                }
                break;
            case 24:
                // Request code 24 hands the returned intent to GalleryResultAction on the
                // RxSchedulers schedulers, not on the current call stack.
                Observable.just(data)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new GalleryResultAction(this), new GalleryResultErrorAction(this));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statusLogin:
                // The tag marks this view, so that onActivityResult can replay the click after
                // sign-in returns.
                v.setTag(Boolean.TRUE);
                LrSignInActivity.signIn(this, null);
                break;
            case R.id.titleText:
            case R.id.bkBarTitle:
                noteElementContainer.smoothScrollToPosition(0);
                break;
            case R.id.titleShare:
                if (TravelApplication.getInstance() != null) {
                    StatisticsLogger.log(4, String.format("%d-%d", book, 0), 18);
                }
                final NtShareFragment ntShareFragment = (NtShareFragment) this.getSupportFragmentManager().findFragmentById(R.id.ntShareFragment);
                ntShareFragment.bOnDataCompleted(false);
                pShowFragment(ntShareFragment);
                break;
            case R.id.titleFeedback:
                MiFeedbackActivity.from(this, new FeedbackValue(String.valueOf(book), FeedbackValue.F_YOUJI));
                break;
            case R.id.login_btn_retry:
            case R.id.statusStatement:
                pShowStateMasker(5);
                bOpenOnline();
                break;
            case R.id.ntPinContainer:
                // ntPinContainer carries the currently pinned element as its tag, as returned by
                // onPinChanged. A positive POI id opens the POI screen with the POI serialized as
                // JSON. Otherwise the dispatcher is built from the POI's id and type together with
                // the book.
                NoteElement dayElement = (NoteElement) v.getTag();
                if (null != dayElement && dayElement.poi != null) {
                    if (dayElement.poi.getPoiId() > 0) {
                        PoiValue poiValue = new PoiValue(dayElement.poi.getPoiId());
                        poiValue.book = book;
                        poiValue.poiFrom = 0;
                        poiValue.poiStr = JsonUtil.toJson(dayElement.poi);
                        poiValue.collect = true;
                        poiValue.offlineOnCreate = false;
                        PoiMainFragment.from(this, poiValue);
                    } else {
                        new IParrotDispatcherActivity.Builder(8)
                                .setPoiId(dayElement.poi.id)
                                .setPoiType(dayElement.poi.type)
                                .setBook(bkOverview.getBkId())
                                .setName(bkOverview.title).build(this);
                    }
                }
                break;
            case R.id.ntAdvanceTabCatalog:
                if (getApplicationContext() != null) {
                    StatisticsLogger.log(4, String.format("%d-%d", book, 0), 12);
                }
                final NtContentFragment ntContentFragment = findFragmentById(R.id.ntContentFragment, NtContentFragment.class);
                ntContentFragment.bOnDataCompleted(false);
                pShowFragment(ntContentFragment);
                break;
            case R.id.ntAdvanceTabDesire:
                // LoginChecker.checkLogin gates the desire tab, so MiAddTagActivity opens only
                // after that check passes.
                if (LoginChecker.checkLogin(this)) {
                    MiAddTagActivity.start(this, book, collectId, 1, 8);
                }
                break;
            case R.id.ntAdvanceTabOffline:
                doOffline(v);
                break;
            case R.id.ntAdvanceTabComment:
                if (TravelApplication.getInstance() != null) {
                    StatisticsLogger.log(4, String.format("%d-%d", book, 0), 16);
                }
                CtBaseFragment.basicFrom(this, new CtValue(CtBookFragment.class, book, -1));
                break;
            case R.id.ntAdvanceTabVote:
                if (TravelApplication.getInstance() != null) {
                    StatisticsLogger.log(4, String.format("%d-%d", book, 0), 17);
                }
                // Voting needs the overview's book id. A click that arrives before the data
                // completes is ignored.
                if (null != bkOverview) {
                    vote(bkOverview.getBkId());
                }
                break;
        }
    }

    @Override
    public void onSuccessToVote() {
        showToast(R.string.bkPromptLikeSuccess);
        ntAdvanceTabVote.setOnClickListener(null);
        ntAdvanceTabVote.setSelected(true);
        if (commentListResult != null) {
            // The count is raised by one locally, with no refetch. For example, 9999 becomes
            // 10000, which moves to the compact tier and shows 1.0.
            int baseCount = commentListResult.likeCount + 1;
            if (baseCount < 10000) {
                SpannableStringBuilder builder = new SpannableStringBuilder(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabVote));
                int numberBeginIndex = builder.length();
                builder.append(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabSpaceWithD, baseCount));
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), numberBeginIndex, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ntAdvanceTabVote.setText(builder);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabVote));
                int numberBeginIndex = builder.length();
                builder.append(TravelApplication.formatString(R.string.atom_gl_ntAdvanceTabSpaceWith1F, (float) Math.round((baseCount * 1f) / 1000f) / 10f));
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), numberBeginIndex, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ntAdvanceTabVote.setText(builder);
            }
        }
    }

    @Override
    public void onDownloadSuccess(Context context, NetworkTask task) {
        // Download callbacks only update the offline tab. A failure restores the clickable
        // "offline" state so the download can be retried, and progress keeps the in-progress
        // label.
        ntAdvanceTabOffline.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.atom_gl_tab_ic_offlined, 0, 0);
        ntAdvanceTabOffline.setText(R.string.atom_gl_ntAdvanceTabOffLined);
    }

    @Override
    public void onDownloadFail(Context context, NetworkTask task) {
        ntAdvanceTabOffline.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.atom_gl_tab_ic_offline, 0, 0);
        ntAdvanceTabOffline.setOnClickListener(this);
        ntAdvanceTabOffline.setText(R.string.atom_gl_ntAdvanceTabOffLine);
    }

    @Override
    public void onDownloadProgressRate(Context context, NetworkTask task, int taskCount, float success, float total) {
        ntAdvanceTabOffline.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.atom_gl_tab_ic_offlining, 0, 0);
        ntAdvanceTabOffline.setText(R.string.atom_gl_ntAdvanceTabOffLining);
    }

    protected void bOnDataReload() {
        // Reloads the elements from the database, then walks them once to give each element its
        // day and POI parent index. A null result leaves the list as it was.
        noteElements = (new NoteElementDao(this.getApplicationContext())).queryByBook(book);
        if (noteElements == null) {
            return;
        }
        final int count = noteElements.size();
        NoteElement element = null;
        int dayParent = 0, poiParent = -1;
        // For the sequence day, poi, image, day, text, the parents work out as follows. The poi at
        // index 1 gets day 0 and poi 1. The image at index 2 gets day 0 and poi 1. The text at
        // index 4 gets day 3 and poi 1, because poiParent is not reset when a new day starts. Day
        // elements keep their own values.
        for (int i = 0; i < count; i++) {
            element = noteElements.get(i);
            if (null != element.day) {
                //当前一元素为日期,则关联关系全部置为该元素
                dayParent = i;
            } else {
                //非日期的元素
                if (null != element.poi) {
                    //只有poi元素才从新置它自己的值
                    poiParent = i;
                }
                //策略保持所属日期
                element.parentDay = dayParent;
                //策略保持所属的POI的父节点,譬如若当前元素时一个图片或者其他Poi则需要设置成可以找到所属POI的索引
                element.parentPoi = poiParent;
            }
        }
    }

    @Override
    public void onNoteUserAvatarClick(View view, int elementPosition) {
        // Database-backed notes have no profile link. Otherwise the owner's profile opens only
        // when the viewer is not the owner, or when nobody is signed in.
        if (dbId != 0) {
            return;
        }
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo == null || userInfo.userId == null || !userInfo.userId.equals(bkOverview.ownerId)) {
            MiUserInfoActivity.from(NtAdvanceActivity.this, bkOverview.ownerId);
        }
    }

    @Override
    public void onHeaderSmallTravellerClick(View view, int elementPosition) {
        AppLaunchHelper.getInstance();
        AppLaunchResult result = AppLaunchHelper.getLaunchResult(getApplicationContext());
        if (result != null && !TextUtils.isEmpty(result.smartUrl)) {
            // The "&from=bookSmart" suffix is appended to the launch result's smart URL exactly as
            // written.
            SaWebActivity.from(this, StringUtil.concat(new String[]{result.smartUrl, "&from=bookSmart"}));
        }
    }

    @Override
    public void onNoteMentionClick(View view, int elementPosition) {
        NtPoiListActivity.from(this, book);
    }

    @Override
    public void onDayRouteClick(View view, int elementPosition) {
        int dayCount = 0;
        NoteElement element = advanceElementAdapter.getElement(advanceElementAdapter.getElementIndex(elementPosition));
        // The tapped element and every preface element are skipped, since a preface has no day
        // route. Nothing happens when no map is available.
        if (null == element || NoteElement.DAY_ORDER_PREFACE == element.dayOrder) {
            return;
        }
        if (MapUtil.isMapAvailable(getApplicationContext())) {
            SaMapSightPoi currentDayPoiContainer = null;
            List<SaMapSightPoi> container = new ArrayList<>();
            int elementCount = advanceElementAdapter.getElementCount();
            for (int i = 0; i < elementCount; i++) {
                element = advanceElementAdapter.getElement(i);
                if (null == element || NoteElement.DAY_ORDER_PREFACE == element.dayOrder) {
                    continue;
                }
                // Each day element starts a new route group, and POIs with coordinates join the
                // most recent group. POIs that come before the first day have no group and are
                // dropped.
                if (null != element.day) {
                    //以day为头构建路径
                    ++dayCount;
                    currentDayPoiContainer = new SaMapSightPoi();
                    currentDayPoiContainer.setDataType(3);
                    currentDayPoiContainer.create();
                    currentDayPoiContainer.title = null == element.day ? null : element.day.title;
                    container.add(currentDayPoiContainer);
                }
                if (null != element.poi && element.poi.hasLngAndLat() && null != currentDayPoiContainer) {
                    currentDayPoiContainer.add(SaMapSightPoi.create(getResources(), element.poi, element.poi.getPoiId(), element.poi.getPoiType()));
                }
            }
            if (dayCount > 0 && !ArrayUtils.isEmpty(container)) {
                // The route travels through the MapRouteHolder singleton, not the intent, so it
                // must be set before the map activity starts. The start day is the tapped
                // element's dayOrder plus one, paired with the total dayCount.
                MapRouteHolder.getInstance().setRoute(container);
                SaAMapPathActivity.start(getApplicationContext(), advanceElementAdapter.getElement(advanceElementAdapter.getElementIndex(elementPosition)).dayOrder + 1, dayCount);
            }
        }
    }

    @Override
    public void onPoiTitleClick(View view, int elementPosition) {
        NoteElement element = advanceElementAdapter.getElement(advanceElementAdapter.getElementIndex(elementPosition));
        if (null == element || null == element.poi) {
            return;
        }
        // Same routing as the pinned POI in onClick, except that apiFrom is also set to "youji"
        // for this entry point.
        if (element.poi.getPoiId() > 0) {
            PoiValue poiValue = new PoiValue(element.poi.getPoiId());
            poiValue.book = book;
            poiValue.poiFrom = 0;
            poiValue.poiStr = JsonUtil.toJson(element.poi);
            poiValue.collect = true;
            poiValue.offlineOnCreate = false;
            poiValue.apiFrom = "youji";
            PoiMainFragment.from(this, poiValue);
        } else {
            new IParrotDispatcherActivity.Builder(8)
                    .setPoiId(element.poi.id)
                    .setPoiType(element.poi.type)
                    .setBook(bkOverview.getBkId())
                    .setName(bkOverview.title).build(this);
        }
    }

    @Override
    public void onPoiVideoClick(View view, int elementPosition) {
        if (getApplicationContext() != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 48);
        }
        NoteElement element = advanceElementAdapter.getElement(advanceElementAdapter.getElementIndex(elementPosition));
        if (null == element || null == element.poi) {
            return;
        }
        SaWebActivity.from(this, element.poi.videoUrl, false, true, true);
    }

    @Override
    public void onPoiImageClick(View view, int elementPosition) {
        openXxGalleryPage(elementPosition, false);
    }

    @Override
    public void onPoiImageVoteClick(View view, int elementPosition) {
        NoteElement element = advanceElementAdapter.getElement(advanceElementAdapter.getElementIndex(elementPosition));
        if (null == element || null == element.poiImage) {
            return;
        }
        // The image is marked as liked locally before the request is sent. ImageLikeSuccessAction
        // and ImageLikeErrorAction handle the outcome.
        element.poiImage.liked = true;
        ImageModule imageModule = HttpMethods.IMAGE();
        UserInfoManager.getInstance();
        imageModule.postImageLike(element.poiImage.id, "note", UserInfoManager.getUserToken(getApplicationContext()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ImageLikeSuccessAction(this), new ImageLikeErrorAction(this));
    }

    @Override
    public void onPoiImageCommentClick(View view, int elementPosition) {
        if (TravelApplication.getInstance() != null) {
            StatisticsLogger.log(4, String.format("%d-%d", book, 0), 14);
        }
        openXxGalleryPage(elementPosition, true);
    }

    /**
     * Opens the gallery for the images grouped under one POI. It walks up from the tapped element,
     * prepending images until it reaches a POI, then walks down, appending images until the next
     * POI or day or the end.
     */
    protected void openXxGalleryPage(int elementPosition, boolean showInputKeyboard) {
        NoteElement element;
        APoi poi = null;
        // getElementIndex converts an adapter position into an element index. Both walks start
        // from the same converted index.
        int currentElementPosition = advanceElementAdapter.getElementIndex(elementPosition), itemIndex = 0;
        List<PoiImage> images = new ArrayList<>();
        element = advanceElementAdapter.getElement(currentElementPosition);
        if (null == element) {
            return;
        }
        //向上迭代查找
        while (null == poi) {
            poi = element.poi;
            if (null != poi) {
                break;
            } else {
                if (null != element.poiImage) {
                    images.add(0, element.poiImage);
                }
            }
            // If the upward walk runs out of elements before finding a POI, the method returns and
            // opens nothing.
            element = advanceElementAdapter.getElement(--currentElementPosition);
            if (null == element) {
                return;
            }
        }
        // The last image gathered on the way up is the tapped one, or the nearest one above it.
        // For elements 5 to 9 laid out as poi, A, B, C, poi, tapping B gives [A, B], so itemIndex
        // is 1. The downward walk then adds C.
        itemIndex = images.size() - 1;
        //向下查找
        currentElementPosition = advanceElementAdapter.getElementIndex(elementPosition);
        int advanceElementCount = advanceElementAdapter.getElementCount();
        if (advanceElementCount > ++currentElementPosition) {
            element = advanceElementAdapter.getElement(currentElementPosition);
            while (null == element.poi && null == element.day && advanceElementCount > currentElementPosition) {
                if (null != element.poiImage) {
                    images.add(element.poiImage);
                }
                if (++currentElementPosition >= advanceElementCount) {
                    break;
                }
                element = advanceElementAdapter.getElement(currentElementPosition);
            }
        }
        // A database-backed note opens a view-only gallery. Otherwise vote, comment and save are
        // enabled, and showInputKeyboard opens the comment input straight away.
        if (0 < dbId) {
            new XxGalleryBuilder(images)
                    .setBook(book)
                    .setPoiId(poi.id)
                    .setPoiType(poi.type)
                    .setDefaultPosition(itemIndex)
                    .setImageLikeApiFrom("noteImage").build(this);
        } else {
            new XxGalleryBuilder(images)
                    .setBook(book)
                    .setPoiId(poi.id)
                    .setPoiType(poi.type)
                    .setDefaultPosition(itemIndex)
                    .setImageCanVote(true)
                    .setImageCanComment(true)
                    .setImageCanSave(true)
                    .setImageShowInput(showInputKeyboard)
                    .setImageLikeApiFrom("noteImage").build(this);
        }
    }

    @Override
    public boolean onContentItemClick(View view, int elementPosition, NoteElement element) {
        if (TravelApplication.getInstance() != null) {
            StatisticsLogger.log(4, String.format("%d-%d", book, 0), 15);
        }
        boolean hasScrolled = false;
        // The list is scrolled to the element's index plus one, which is its adapter position. The
        // method returns false when the element is not in noteElements or is null.
        int index = noteElements.indexOf(element);
        if (index >= 0) {
            element = noteElements.get(index);
            if (null != element) {
                if (null != recyclerViewFixScrollListener) {
                    recyclerViewFixScrollListener.scrollToPosition(index + 1);
                } else {
                    RecyclerViewScroller.scrollTo(noteElementContainer, index + 1);
                }
                hasScrolled = true;
            }
        }
        return hasScrolled;
    }

    @Override
    public NoteElement onPinChanged(int elementPosition) {
        // Finds the element to pin for a position. A POI pins itself. A day defers to the element
        // before it, recursively. Any other element uses its parentPoi. A negative position, or an
        // element with no parent POI, gives null.
        if (0 <= elementPosition) {
            NoteElement elementPositionTo = advanceElementAdapter.getElement(elementPosition);
            if (null != elementPositionTo) {
                if (null != elementPositionTo.poi) {
                    return elementPositionTo;
                } else if (null != elementPositionTo.day) {
                    return this.onPinChanged(elementPosition - 1);
                } else if (elementPositionTo.parentPoi >= 0) {
                    return advanceElementAdapter.getElement(elementPositionTo.parentPoi);
                }
            }
        }
        return null;
    }

    @Override
    public List<Pair<String, Integer>> getSegmentList(int headerCount, int footerCount) {
        // Returns null until bOnDataCompleted has created the element adapter.
        return advanceElementAdapter == null ? null : advanceElementAdapter.getSegmentList(headerCount, footerCount);
    }

    @Override
    public void markDrawIntervalStartTime(String location) {
        // The location argument is ignored, and every call marks the same tracker key.
        DrawIntervalTracker.markStart("3");
    }

    @Override
    public void onMarkDrawIntervalEndTime(String location, boolean isMainThread) {

    }

    @Override
    public void onItemClick(View view, int elementPosition) {
        // Only positions greater than 0 and below the strip's item count are handled. Only
        // elements whose memo has at least 180 characters open the POI fragment.
        if (elementPosition < advanceGalaxyAdapter.getItemCount() && elementPosition > 0) {
            NoteElement element = advanceGalaxyAdapter.getElement(elementPosition);
            if (null != element && !TextUtils.isEmpty(element.memo) && element.memo.length() >= 180) {
                NoteElement poiElement = advanceGalaxyAdapter.getElement(elementPosition - 1);
                // Walks back from the previous element to the nearest POI. The fragment then shows
                // that POI together with the tapped element's memo.
                while (poiElement.poi == null && elementPosition > 0) {
                    poiElement = advanceGalaxyAdapter.getElement(--elementPosition);
                }
                if (poiElement.poi != null) {
                    final NtPoiFragment fragment = findFragmentById(R.id.ntPoiFragment, NtPoiFragment.class);
                    if (fragment != null) {
                        fragment.from(poiElement.poi, element.memo);
                        pShowFragment(fragment);
                    }
                }
            }
        }
    }

    @Override
    public void onItemLongPress(View view, int elementPosition) {

    }

}
