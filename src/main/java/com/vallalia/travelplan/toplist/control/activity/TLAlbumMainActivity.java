/*
 * Shows a top-list album page: an online request through the BkBaseActivity flow is decoded into a
 * BkOverview plus a list of POIs, then shown in a RecyclerView whose first row is a header and
 * whose later rows are one per POI. Control runs from bOpenOnline to bOnDataDecoding, then to
 * bOnDataCompleted on success, or to the empty, not-found or error callbacks, which switch the
 * StateMasker instead. The static from overloads all build an intent with SmartPlanIntentBuilder.
 * The draw interval is started in onLoadFinish for the main request and ended once by
 * onMarkDrawIntervalEndTime, and both marks are reported in onBackPressed with a view-duration
 * action.
 */
package com.vallalia.travelplan.toplist.control.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.stats.ClickTracker;
import com.vallalia.travelplan.stats.DrawIntervalTracker;
import com.vallalia.travelplan.activity.DtRecentLookListActivity;
import com.vallalia.travelplan.activity.MiAddTagActivity;
import com.vallalia.travelplan.activity.SmartPlanIntentBuilder;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.ActionTrackerBuilder;
import com.vallalia.travelplan.dest.control.MarkDrawListener;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.fragment.CtBaseFragment;
import com.vallalia.travelplan.fragment.CtSmartFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.toplist.adapter.TLAlbumAdapter;
import com.vallalia.travelplan.toplist.view.TLAlbumScrollListener;
import com.vallalia.travelplan.toplist.view.TLShareContainer;
import com.vallalia.travelplan.travelplan.control.activity.BkBaseActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkActivityCallback;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.parser.BkElementParser;
import com.vallalia.travelplan.travelplan.parser.BkOverviewParser;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Implements ItemClickListener for row taps, MarkDrawListener for the draw timing and
 * BkActivityCallback, which proxyHandle returns so the base class calls back into this instance.
 */
@Deprecated
public class TLAlbumMainActivity extends BkBaseActivity implements ItemClickListener, MarkDrawListener, BkActivityCallback {
    /**
     * Intent extra read in bOnCreate, defaulting to true when absent; the value is forwarded to
     * every POI page opened from a row.
     */
    private final static String EXTRA_IS_SHOW_SMART = "EXTRA_IS_SHOW_SMART";
    private static final int REQUEST_CODE_FOR_SELECT_TAGS = 1;
    /**
     * Filled only by bOnDataDecoding when the result has a schedule; it stays null until then,
     * which switchToMap guards against.
     */
    protected List<APoi> poiList;
    @ViewInject(id = R.id.titleDesire)
    private ImageView titleDesire;
    /**
     * Read from the EXTRA_IS_ABROAD extra in bOnCreate and passed on to MapUtil.openMap.
     */
    private boolean isAbroad = false;
    @ViewInject(id = R.id.loadingMasker)
    private StateMasker stateMasker;
    @ViewInject(id = R.id.smartContainer)
    private RecyclerView tlAlbumElementContainer;
    @ViewInject(id = R.id.ntCover)
    protected SimpleDraweeView ntCover;
    @ViewInject(id = R.id.tlBarTitle)
    private TextView title;
    /**
     * Created on the first share click and reused after that; release cancels its work and
     * onResume dismisses it.
     */
    private TLShareContainer tlShareContainer;
    /**
     * Set by bOnDataDecoding; bOnDataCompleted and switchToMap dereference it, so both depend on a
     * decode having produced it.
     */
    public BkOverview bkOverview;
    private boolean isShowSmart = false;
    /**
     * A vote click is ignored while this equals 1.
     */
    private int voteCount = 0;
    private int bkLikedCount;
    private TLAlbumAdapter adapter;

    /**
     * -111 means not yet recorded; onBackPressed reports only when both marks differ from it.
     */
    private long mDrawStartMillis = -111;
    private long mDrawEndMillis = -111;
    /**
     * Reset on every bOpenOnline, retries included, and sent as the start time of the
     * view-duration action.
     */
    private long enterTime = 0;

    /**
     * Passes requestCode -1, so the page is always started without expecting a result.
     */
    public static void from(Context context, PlanItemBean yPlanItemBean, boolean isAbroad, boolean showSmart, int targetIndex, String apiFrom) {
        from(context, yPlanItemBean, isAbroad, showSmart, targetIndex, apiFrom, -1);
    }

    public static void from(Context context, PlanItemBean yPlanItemBean, boolean isAbroad, boolean showSmart, int targetIndex,
                            String apiFrom, int requestCode) {
        SmartPlanIntentBuilder builder = new SmartPlanIntentBuilder().setPlanItem(yPlanItemBean).setAbroad(isAbroad).setShowSmart(showSmart).setTargetIndex(targetIndex).setApiFrom(apiFrom).build();

        // A result is requested only for a positive code and an Activity context; for example,
        // code 0 or an application context falls back to a plain start.
        if (requestCode > 0 && context instanceof Activity) {
            builder.startForResult((Activity) context, requestCode);
        } else {
            builder.start(context);
        }
    }

    /**
     * Shows the smart section by default.
     */
    public static void from(Context context, PlanItemBean yPlanItemBean, boolean isAbroad, int targetIndex, String apiFrom) {
        from(context, yPlanItemBean, isAbroad, true, targetIndex, apiFrom);
    }

    /**
     * Shows the smart section and targets index 0.
     */
    public static void from(Context context, PlanItemBean yPlanItemBean, boolean isAbroad, String apiFrom) {
        from(context, yPlanItemBean, isAbroad, true, 0, apiFrom);
    }

    public static void from(Context context, PlanItemBean yPlanItemBean, boolean isAbroad, String apiFrom, int requestCode) {
        from(context, yPlanItemBean, isAbroad, true, 0, apiFrom, requestCode);
    }

    /**
     * Starts from the fragment for a result, always with the smart section shown and target index
     * 0.
     */
    public static void fromWithFragment(BaseQFragment context, PlanItemBean yPlanItemBean, boolean isAbroad, String apiFrom, int requestCode) {
        new SmartPlanIntentBuilder().setPlanItem(yPlanItemBean).setAbroad(isAbroad).setShowSmart(true).setTargetIndex(0).setApiFrom(apiFrom).startForResult(context, requestCode);
    }

    @Override
    public void release() {
        super.release();

        // Cancels the share container's pending work when the base class releases this page.
        TaskCanceller.cancel(tlShareContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a share panel left open when another screen covered this one.
        if (tlShareContainer != null) tlShareContainer.dismiss();
    }

    @Override
    public void bOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.tl_album_detail);
        // Shows the masker's loading state until a data callback replaces it; the retry click sets
        // the same state.
        stateMasker.setViewShown(5);
        isAbroad = pGetBooleanExtra("EXTRA_IS_ABROAD", false);
        isShowSmart = pGetBooleanExtra(EXTRA_IS_SHOW_SMART, true);
        tlAlbumElementContainer.setLayoutManager(new LinearLayoutManager(this));
        // Row taps reach onItemClick and onItemLongPress through this listener, with this activity
        // as the callback.
        tlAlbumElementContainer.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));
    }

    @Override
    public void bOpenOnline() {
        enterTime = Calendar.getInstance().getTimeInMillis();
        if (null != yPlanItemBean) {
            // The plan item's order is copied before the base load starts, and only when a plan
            // item is present.
            itemOrder = yPlanItemBean.getItemOrder();
        }
        // The response comes back through bOnDataDecoding and then one of the completion
        // callbacks.
        super.openOnline(false, null);
    }

    @Override
    public String bOpenOffline() {
        // No offline content is supplied for this page.
        return null;
    }

    @Override
    public void markDrawIntervalStartTime(String apiFrom) {
        mDrawStartMillis = System.currentTimeMillis();
    }

    @Override
    public void onMarkDrawIntervalEndTime() {
        // Only the first end mark is kept; later calls leave it unchanged.
        if (mDrawEndMillis == -111)
            mDrawEndMillis = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        // The interval is reported only when both start and end were recorded.
        if (mDrawStartMillis != -111 && mDrawEndMillis != -111) {
            TravelApplication.getDrawIntervalTracker();
            DrawIntervalTracker.recordStartTime("5", mDrawStartMillis);
            TravelApplication.getDrawIntervalTracker();
            DrawIntervalTracker.recordEndTime("5", mDrawEndMillis);
        }

        // The body names the viewed book with type 3; together with enterTime and the current time
        // it records how long the page was open, before the base back handling runs.
        ObjectNode params = JsonUtil.createObjectNode();
        params.put("bookType", 3);
        params.put("id", book);
        String bodyParams = JsonUtil.toJson(params);

        new ActionTrackerBuilder().setPath("/book/getSimplified").setApiFrom(bkApiFrom).setBody(bodyParams)
                .setStartTime(enterTime).setEndTime(Calendar.getInstance().getTimeInMillis()).execute(this, this);
        super.onBackPressed();
    }

    @Override
    public boolean bOnDataDecoding(String result) {
        ObjectNode rootNode = JsonUtil.fromJson(result, ObjectNode.class);
        boolean isDecodeOk = false;

        // Decoding succeeds only with both overview and schedule present, a non-null parsed
        // overview and at least one POI; for example, JSON with an overview but no schedule
        // returns false.
        if (null != rootNode && rootNode.has("overview")) {
            bkOverview = BkOverviewParser.parse(rootNode);
            if (null == bkOverview) return false;

            if (rootNode.has("schedule")) {
                poiList = new ArrayList<>();
                BkElementParser.parse(rootNode, poiList);
                // Registers the overview with the recently viewed list once the schedule is
                // parsed, even if no POI results.
                DtRecentLookListActivity.openFromOverview(bkOverview);
                isDecodeOk = !ArrayUtils.isEmpty(poiList);
            }
        }

        return isDecodeOk;
    }

    @Override
    public void bOnDataEmpty() {
        // The retry button then reaches onClick's btn_retry case.
        stateMasker.setOnRetryListener(this);
        stateMasker.setViewShown(9);
    }

    @Override
    public void bOnDataResourceNotFound() {
        // Unlike the empty and error cases, no retry listener is set here.
        stateMasker.setViewShown(9, getString(R.string.atom_gl_ntNoResource));
    }

    @Override
    public void bOnLogin() {
    }

    @Override
    public void bOnDataError() {
        stateMasker.setOnRetryListener(this);
        stateMasker.setViewShown(3);
    }

    @Override
    public void bOnDataCompleted(boolean isOfflineMode) {
        // Hides the masker and the status container before the content is bound.
        stateMasker.setViewShown(1);
        setVisibility(R.id.statusRootContainer, View.GONE);

        setOnClickListener(R.id.tlMap, this);
        setOnClickListener(R.id.tlShare, this);
        setOnClickListener(R.id.tlVote, this);
        setOnClickListener(R.id.tlComment, this);
        setOnClickListener(R.id.titleDesire, this);

        title.setText(bkOverview.title);

        // Builds the adapter from the decoded POIs and overview, with this activity as listener,
        // and attaches a scroll listener over the same layout manager.
        adapter = new TLAlbumAdapter(this);
        adapter.setPoiList(poiList);
        adapter.setOverview(bkOverview);
        adapter.setListener(this);
        tlAlbumElementContainer.setAdapter(adapter);
        tlAlbumElementContainer.addOnScrollListener(new TLAlbumScrollListener(this, (LinearLayoutManager) tlAlbumElementContainer.getLayoutManager()));

        // Loads the cover when a background URL exists; otherwise the image is cleared so no
        // earlier cover stays shown.
        if (!StringUtil.isEmpty(bkOverview.bgUrl)) {
            getApplicationContext();
            ImageLoader.load(Uri.parse(bkOverview.bgUrl), ntCover);
        } else {
            ntCover.setImageURI((String) null);
        }
    }

    @Override
    public void bOnDataCounts(CommentListResult result) {
    }

    @Override
    public void bOnDataIsCollected(int result) {
        // The collect icon is shown selected when the result is positive.
        titleDesire.setSelected(result > 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry returns to the loading state and runs the online load again.
                stateMasker.setViewShown(5);
                this.bOpenOnline();
                break;
            case R.id.tlShare:
                ClickTracker.trackShare(this);
                if (null == tlShareContainer) {
                    tlShareContainer = new TLShareContainer(this, bkOverview);
                }
                tlShareContainer.show();
                break;
            case R.id.tlMap:
                ClickTracker.trackMap(this);
                switchToMap();
                break;
            case R.id.tlComment:
                ClickTracker.trackComment(this);
                CtBaseFragment.basicFrom(this, new CtValue(CtSmartFragment.class, book, -1));
                break;
            case R.id.tlVote:
                // Votes only once the overview is loaded and while voteCount is not 1.
                if (this.voteCount != 1 && null != bkOverview) {
                    ClickTracker.trackVote(this);
                    vote(bkOverview.getBkId());
                }
                break;
            case R.id.titleDesire:
                // The tag page opens only when the login check passes.
                if (LoginChecker.checkLogin(this)) {
                    MiAddTagActivity.start(this, book, collectId, 1, 8);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        super.onLoadFailed(context, task);
    }

    @Override
    protected BkActivityCallback proxyHandle() {
        return this;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Only the main book request sets the start mark; a retry that finishes again overwrites
        // it.
        if (null != bkGetDelegate && bkGetDelegate.equalsTask(task)) {
            markDrawIntervalStartTime(null);
        }
        super.onLoadFinish(context, task);
    }

    private void switchToMap() {
        // Returns silently when the map is unavailable or there are no POIs.
        if (!MapUtil.isMapAvailable(getApplicationContext()) || null == poiList || 0 == poiList.size()) {//<=检查地图功能
            return;
        }
        SaMapSightPoi sightBeans = new SaMapSightPoi();
        sightBeans.create();
        SaMapSightPoi sightBean;
        APoi poiBean;
        for (int i = 0, j = poiList.size(); i < j; i++) {
            sightBean = new SaMapSightPoi();
            sightBean.create();
            poiBean = poiList.get(i);
            // POIs with a latitude or longitude of exactly 0 are left off the map; for example,
            // lat 39.9 with lng 0 is skipped.
            if (poiBean.lat != 0f & poiBean.lng != 0f) {
                sightBean.setType(poiBean.getPoiType());
                sightBean.setId(poiBean.getPoiId());
                sightBean.setName(poiBean.title(getResources()));
                sightBean.setLat(poiBean.lat);
                sightBean.setLng(poiBean.lng);
                sightBeans.add(sightBean);
            }
        }
        sightBeans.setDataType(1);
        // The points are stored in the MapRouteHolder singleton before openMap, which hands over
        // the data for the map screen.
        MapRouteHolder.getInstance().setSightPoi(sightBeans);//添加参数
        MapUtil.openMap(this, this.isAbroad, bkOverview.title);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 0 is the header, and positions 1 to size map to poiList index position - 1; for
        // example, with 3 POIs positions 1 to 3 open a POI while 0 and 4 are ignored.
        if (position <= 0 || position >= poiList.size() + 1) {//<=position way mixed head; check its validity first
            return;
        }
        APoi item = poiList.get(position - 1);
        // Rows with no item or a non-positive POI id open nothing.
        if (item == null || item.getPoiId() <= 0) {
            return;
        }
        PoiValue poiValue = new PoiValue(item.getPoiId());
        // Tags the POI page with this page as its source and carries the showSmart flag through.
        poiValue.poiFrom = 4;
        poiValue.apiFrom = "smart";
        poiValue.title = item.title(getResources());
        poiValue.showSmart = isShowSmart;
        PoiMainFragment.from(this, poiValue);
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }
}
