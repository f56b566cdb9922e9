/*
 * Shows the smart guide screen for one book: a RecyclerView adapter is fed the book overview and
 * its list of points of interest, with share, feedback, catalog, map, desire, comment and vote
 * tabs around it. The base activity drives the screen through the b-prefixed callbacks.
 * bOnDataDecoding parses the downloaded JSON into bkOverview and smartPoiList, and
 * bOnDataCompleted binds those fields to the title, the adapter and the catalog fragment, then
 * asks for recommendations for the core city. bOnDataCounts, bOnDataIsCollected and
 * onSuccessToVote turn counters into tab labels: counts below 10000 are shown as they are, and
 * larger ones are divided by 10000 and shown with one decimal. Clicks on list items or catalog
 * entries open POI pages or scroll the list, and the map tab hands the located POIs to the map
 * screen.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.SmartElementAdapter;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.delegate.ActionTrackerBuilder;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.fragment.CtBaseFragment;
import com.vallalia.travelplan.fragment.CtSmartFragment;
import com.vallalia.travelplan.fragment.NtSmartContentFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.listener.NtSmartClickListener;
import com.vallalia.travelplan.listener.RecyclerFixScrollListener;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.activity.MiFeedbackActivity;
import com.vallalia.travelplan.myinfo.model.FeedbackValue;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.parser.SmartPoiParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.stats.ClickTracker;
import com.vallalia.travelplan.stats.DrawIntervalTracker;
import com.vallalia.travelplan.toplist.view.TLShareContainer;
import com.vallalia.travelplan.toplist.view.TopListScrollListener;
import com.vallalia.travelplan.travelplan.control.activity.BkActivityCallback;
import com.vallalia.travelplan.travelplan.control.activity.BkBaseActivity;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.parser.BkOverviewParser;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 智能攻略
 */
public class NtSmartActivity extends BkBaseActivity implements NtSmartClickListener, BkActivityCallback {

    @ViewInject(value = R.id.titleShare)
    protected TextView titleShare;
    @ViewInject(value = R.id.titleFeedback)
    protected TextView titleFeedback;
    @ViewInject(value = R.id.titleText)
    protected TextView titleText;

    @ViewInject(value = R.id.smartElementContainer)
    protected RecyclerView smartElementContainer;
    @ViewInject(value = R.id.ntAdvanceTabContainer)
    protected ViewGroup ntAdvanceTabContainer;
    @ViewInject(value = R.id.ntAdvanceTabCatalog)
    protected TextView ntAdvanceTabCatalog;
    @ViewInject(value = R.id.ntAdvanceTabMap)
    protected TextView ntAdvanceTabMap;
    @ViewInject(value = R.id.ntAdvanceTabDesire)
    protected TextView ntAdvanceTabDesire;
    @ViewInject(value = R.id.ntAdvanceTabComment)
    protected TextView ntAdvanceTabComment;
    @ViewInject(value = R.id.ntAdvanceTabVote)
    protected TextView ntAdvanceTabVote;

    /**
     * Set by bOnDataDecoding and read by nearly every later step; bOnDataCompleted finishes the
     * activity when it is still null.
     */
    protected BkOverview bkOverview;
    /**
     * Parsed POIs in list order; list indices here are the positions passed back by the catalog
     * fragment.
     */
    protected List<APoi> smartPoiList;
    /**
     * Created once on the first data completion and reused afterwards, so a refresh only swaps its
     * POI list.
     */
    protected SmartElementAdapter smartElementAdapter;

    /**
     * Looked up from the layout on each data completion; may be null, and every use checks for
     * that.
     */
    protected NtSmartContentFragment ntSmartContentFragment;

    protected RecyclerFixScrollListener recyclerViewFixScrollListener;

    @Override
    public void markDrawIntervalStartTime(String startTime) {
        TravelApplication.getCurrentPage();
        // The startTime argument is not used; the start is always recorded under the key "5".
        DrawIntervalTracker.markStart("5");
    }

    @Override
    public void onMarkDrawIntervalEndTime(String endTime, boolean isAbort) {
    }

    @Override
    public void onBackPressed() {
        // The tracking body is the JSON object {"bookType":3,"id":<book>}. It is sent with the
        // time the API was entered and the current time as the leave time.
        ObjectNode o = JsonUtil.newObjectNode();
        o.put("bookType", 3);//写死
        o.put("id", book);
        String from = JsonUtil.toJson(o);
        new ActionTrackerBuilder()
                .setPath("/book/getSimplified")
                .setFrom(bkApiFrom)
                .setBody(from)
                .setEnterTime(apiEnterTime)
                .setLeaveTime(System.currentTimeMillis())
                .start(this, this);
        // Tracking is started before super.onBackPressed so that it still runs while the activity
        // is finishing.
        super.onBackPressed();
    }

    /**
     * Created lazily on the first share click and kept for reuse; cancelled in onDestroy and
     * dismissed in onResume.
     */
    protected TLShareContainer tlShareContainer;
    /**
     * Read from the launching intent and passed to MapUtil.openMap.
     */
    protected boolean isAbroad;
    /**
     * Defaults to true and is copied into every PoiValue opened from this screen.
     */
    protected boolean isShowSmart;

    @Override
    protected void onDestroy() {
        // Cancels whatever the share container has pending, so its work does not outlive the
        // activity.
        TaskCanceller.cancel(tlShareContainer);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the share panel when the user comes back, for example after returning from a
        // share target.
        if (tlShareContainer != null) {
            tlShareContainer.dismiss();
        }
    }

    @Override
    protected BkActivityCallback proxyHandle() {
        // Hands this activity to the base class as the receiver of the b-prefixed data callbacks.
        return this;
    }

    //~ setup ~
    @SuppressWarnings("ConstantConditions")
    @Override
    public void bOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.atom_gl_nt_smart);

        // The same masker state 5 is set again by the retry button before the data is reloaded.
        pShowStateMasker(5);

        smartElementContainer.setLayoutManager(new LinearLayoutManager(this));
        smartElementContainer.addOnScrollListener(
                new TopListScrollListener(
                        this,
                        (LinearLayoutManager) smartElementContainer.getLayoutManager())
        );
        // The fix-scroll listener is also kept in a field, alongside the TopListScrollListener
        // added above.
        smartElementContainer.addOnScrollListener(recyclerViewFixScrollListener = RecyclerFixScrollListener.create(smartElementContainer));

        isAbroad = pGetBooleanExtra("isAbroad", false);
        isShowSmart = pGetBooleanExtra("isShowSmart", true);
    }

    //~ open online data ~
    @Override
    public void bOpenOnline() {
        super.openOnline(false, null);
    }

    @Override
    public String bOpenOffline() {
        return null;
    }

    @Override
    public boolean bOnDataDecoding(String result) {
        JsonNode rs = JsonUtil.fromJson(result, ObjectNode.class);
        // Returns false at once when the JSON cannot be read or has no "overview" key, so the POI
        // parser never runs on such input.
        if (rs == null || !rs.has("overview")) return false;
        //公共
        bkOverview = BkOverviewParser.parse(rs);
        if (bkOverview == null) return false;
        //个性
        SmartPoiParser.prepare();
        // The POIs are parsed from the raw result string, not from the JsonNode that was parsed
        // above.
        smartPoiList = SmartPoiParser.parse(result);
        DtRecentLookListActivity.openFromOverview(bkOverview);
        // Decoding counts as successful only with a parsed overview and at least one POI; a null
        // or empty list returns false.
        return smartPoiList != null && smartPoiList.size() > 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void bOnDataCompleted(boolean forceRefresh) {
        // Guards against completion without a decoded overview, since everything below
        // dereferences it.
        if (bkOverview == null) {
            finish();
            return;
        }

        titleText.setText(bkOverview.title);
        titleShare.setOnClickListener(this);
        titleFeedback.setOnClickListener(this);

        ntAdvanceTabCatalog.setOnClickListener(this);
        ntAdvanceTabDesire.setOnClickListener(this);
        ntAdvanceTabComment.setOnClickListener(this);
        ntAdvanceTabMap.setOnClickListener(this);

        // The first completion creates the adapter with the book id, overview, POIs and click
        // listener. Later completions only replace the list and redraw.
        if (smartElementAdapter == null) {
            smartElementAdapter = new SmartElementAdapter(book);
            smartElementAdapter.setOverview(bkOverview);
            smartElementAdapter.setPoiList(smartPoiList);
            smartElementAdapter.setClickListener(this);
            smartElementContainer.setAdapter(smartElementAdapter);
        } else {
            smartElementAdapter.setPoiList(smartPoiList);
            smartElementAdapter.notifyDataSetChanged();
        }

        ntSmartContentFragment = findFragmentById(R.id.ntSmartContentFragment, NtSmartContentFragment.class);
        if (ntSmartContentFragment != null) {
            // The catalog fragment gets the same list instance as the adapter, so a catalog
            // position maps directly to an index in smartPoiList.
            ntSmartContentFragment.withPoiList(smartPoiList).withOnNtSmartClickListener(this);
        }

        pShowStateMasker(1);

        // Recommendations are requested only when the overview names a core city.
        if (bkOverview.coreCity != null) {
            // Calendar.MONTH is zero-based, so a January start sends 0, and so does an sTime that
            // DateUtils cannot convert. Tabs in the label become underscores ("a\tb" becomes
            // "a_b"), and an empty label is sent as null.
            Calendar calendar = DateUtils.toCalendar(bkOverview.sTime);
            HttpMethods.NT()
                    .postBookRecommend(
                            book,
                            3,
                            bkOverview.coreCity.id, bkOverview.coreCity.name,
                            0,
                            null,
                            calendar == null ? 0 : calendar.get(Calendar.MONTH),
                            TextUtils.isEmpty(bkOverview.label) ? null : bkOverview.label.replaceAll("\t", "_"))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new RecommendSuccessAction(this), new RecommendErrorAction(this));
        }
    }

    @Override
    public void bOnDataEmpty() {
        pShowStateMasker(9);
    }

    @Override
    public void bOnDataResourceNotFound() {
        pShowStateMasker(9, getString(R.string.atom_gl_ntNoResource));
    }

    @Override
    public void bOnLogin() {
    }

    @Override
    public void bOnDataError() {
        pShowStateMasker(3, this);
    }

    @Override
    public void bOnDataCounts(CommentListResult commentListResult) {
        //设置想去
        SpannableStringBuilder want = new SpannableStringBuilder(
                TravelApplication.getResString(
                        collectId > 0 ?
                                R.string.atom_gl_ntAdvanceTabDesired :
                                R.string.atom_gl_ntAdvanceTabDesire));

        // Zero shows the bare label. Counts from 1 to 9999 are appended as integers. Above that,
        // for example 12345: 12345/1000 = 12.345, rounded to 12, divided by 10 gives 1.2.
        if (this.commentListResult.collectCount == 0) {
            ntAdvanceTabDesire.setText(want);
        } else if (this.commentListResult.collectCount < 10 * 1000) {  // 小于10000直接显示.
            int start = want.length();
            want.append(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabSpaceWithD, this.commentListResult.collectCount));
            want.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), start, want.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabDesire.setText(want);
        } else {  //显示1.0万
            int start = want.length();
            //四舍五入.
            float count = (float) Math.round((float) this.commentListResult.collectCount / (float) 1000) / (float) 10;
            want.append(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabSpaceWith1F, count));
            want.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), start, want.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabDesire.setText(want);
        }


        //设置评论
        if (commentListResult.count == 0) {
            ntAdvanceTabComment.setText(R.string.atom_gl_ntAdvanceTabComment);
        } else if (commentListResult.count < 10 * 1000) {  // 小于10000直接显示.
            SpannableStringBuilder comment = new SpannableStringBuilder(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabComment));
            int start = comment.length();
            comment.append(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabSpaceWithD, commentListResult.count));
            comment.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), start, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabComment.setText(comment);
        } else {  //显示1.0万
            SpannableStringBuilder comment = new SpannableStringBuilder(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabComment));
            int start = comment.length();
            //四舍五入.
            float count = (float) Math.round((float) commentListResult.count / (float) 1000) / (float) 10;
            comment.append(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabSpaceWith1F, count));
            comment.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), start, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabComment.setText(comment);
        }

        //设置点赞
        ntAdvanceTabVote.setOnClickListener(commentListResult.likeStatus ? null : this);
        ntAdvanceTabVote.setSelected(commentListResult.likeStatus);

        if (commentListResult.likeCount == 0) {
            ntAdvanceTabVote.setText(R.string.atom_gl_ntAdvanceTabVote);
        } else if (commentListResult.likeCount < 10 * 1000) {  // 小于10000直接显示.
            SpannableStringBuilder vote = new SpannableStringBuilder(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabVote));
            int start = vote.length();
            vote.append(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabSpaceWithD, commentListResult.likeCount));
            vote.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), start, vote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabVote.setText(vote);
        } else {  //显示1.0万
            SpannableStringBuilder vote = new SpannableStringBuilder(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabVote));
            int start = vote.length();
            //四舍五入.
            float count = (float) Math.round((float) commentListResult.likeCount / (float) 1000) / (float) 10;
            vote.append(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabSpaceWith1F, count));
            vote.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), start, vote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabVote.setText(vote);
        }
    }

    @Override
    public void bOnDataIsCollected(int collectState) {
        // A positive collectState both selects the tab and switches the text to the "desired"
        // string.
        ntAdvanceTabDesire.setSelected(collectState > 0);
        //设置想去
        SpannableStringBuilder want = new SpannableStringBuilder(
                TravelApplication.getResString(
                        collectState > 0 ?
                                R.string.atom_gl_ntAdvanceTabDesired :
                                R.string.atom_gl_ntAdvanceTabDesire));

        // The count comes from the commentListResult field, so that field must already be set when
        // this is called.
        if (commentListResult.collectCount == 0) {
            ntAdvanceTabDesire.setText(want);
        } else if (commentListResult.collectCount < 10 * 1000) {  // 小于10000直接显示.
            int start = want.length();
            want.append(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabSpaceWithD, commentListResult.collectCount));
            want.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), start, want.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabDesire.setText(want);
        } else {  //显示1.0万
            int start = want.length();
            //四舍五入.
            float count = (float) Math.round((float) commentListResult.collectCount / (float) 1000) / (float) 10;
            want.append(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabSpaceWith1F, count));
            want.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), start, want.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ntAdvanceTabDesire.setText(want);
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Only the task of the overview delegate marks the draw-interval start; other finished
        // tasks go straight to the base class.
        if (bkGetDelegate != null && bkGetDelegate.equalsTask(task)) {
            markDrawIntervalStartTime(null);
        }
        super.onLoadFinish(context, task);
    }

    @Override
    public void onSuccessToVote() {
        showToast(R.string.bkPromptLikeSuccess);

        // Removing the listener and selecting the tab at once blocks repeated likes without
        // waiting for new counts.
        ntAdvanceTabVote.setOnClickListener(null);
        ntAdvanceTabVote.setSelected(true);

        if (commentListResult != null) {
            // The count is raised locally by one instead of being fetched again. For example 9999
            // becomes 10000, which falls into the second branch: 10000/1000 = 10, rounded to 10,
            // divided by 10 gives 1.0.
            int likeCount = commentListResult.likeCount + 1;
            if (likeCount < 10 * 1000) {  // 小于10000直接显示.
                SpannableStringBuilder vote = new SpannableStringBuilder(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabVote));
                int start = vote.length();
                vote.append(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabSpaceWithD, likeCount));
                vote.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), start, vote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ntAdvanceTabVote.setText(vote);
            } else {  //显示1.0万
                SpannableStringBuilder vote = new SpannableStringBuilder(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabVote));
                int start = vote.length();
                //四舍五入.
                float count = (float) Math.round((float) likeCount / (float) 1000) / (float) 10;
                vote.append(TravelApplication.getResString(R.string.atom_gl_ntAdvanceTabSpaceWith1F, count));
                vote.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.atom_gl_deep_gray)), start, vote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ntAdvanceTabVote.setText(vote);
            }
        }
    }

    //~ event handlers/listeners ~

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry: {
                // Puts the masker back into state 5 and repeats the online load.
                pShowStateMasker(5);
                bOpenOnline();
            }
            break;
            case R.id.titleShare: {
                ClickTracker.shareClick(TravelApplication.getCurrentPage());
                // One share container per activity; later clicks show the same instance again.
                if (tlShareContainer == null) {
                    tlShareContainer = new TLShareContainer(this, bkOverview);
                }
                tlShareContainer.show();
            }
            break;
            case R.id.titleFeedback: {
                MiFeedbackActivity.from(this, new FeedbackValue(String.valueOf(book), FeedbackValue.F_SMART));
            }
            break;
            case R.id.ntAdvanceTabCatalog: {
                if (TravelApplication.getCurrentPage() != null) {
                    StatisticsLogger.log(25, "10", 1);
                }
                // Ignored when the layout has no catalog fragment.
                if (ntSmartContentFragment != null) pShowFragment(ntSmartContentFragment);
            }
            break;
            case R.id.ntAdvanceTabDesire: {
                if (TravelApplication.getCurrentPage() != null) {
                    StatisticsLogger.log(25, "11", 1);
                }
                // Opening the tag page requires a logged-in user; when the check fails, nothing
                // else happens here.
                if (LoginChecker.check(this)) {
                    MiAddTagActivity.start(this, book, collectId, 1, 8);
                }
            }
            break;
            case R.id.ntAdvanceTabComment: {
                ClickTracker.commentClick(TravelApplication.getCurrentPage());
                // Opens the comment list for this book, passing -1 as the third CtValue argument.
                CtBaseFragment.basicFrom(this, new CtValue(CtSmartFragment.class, book, -1));
            }
            break;
            case R.id.ntAdvanceTabVote: {
                ClickTracker.voteClick(TravelApplication.getCurrentPage());
                // Voting needs the decoded overview for the book id; a click before the data
                // arrives does nothing.
                if (bkOverview != null) vote(bkOverview.getBkId());
            }
            break;
            case R.id.ntAdvanceTabMap: {
                ClickTracker.mapClick(TravelApplication.getCurrentPage());
                switchToMap();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void nOnSmartPoiClick(View view, int position) {
        // The clicked view's tag must hold a non-null Integer POI id; ids of zero or below open
        // nothing.
        int id = (int) view.getTag();
        if (id > 0) {
            PoiValue value = new PoiValue(id);
            value.poiFrom = 4;
            value.apiFrom = "smart";
            value.showSmart = isShowSmart;

            PoiMainFragment.from(this, value);
        }
    }

    /**
     * Image clicks open the same POI page as clicks on the item.
     */
    public void nOnSmartPoiImageClick(View view, int position) {
        nOnSmartPoiClick(view, position);
    }

    @Override
    public boolean nOnContentItemClick(View v, int position, APoi poi) {
        // A negative position returns false so the caller can treat the click as unhandled.
        // Otherwise position must be a valid index into smartPoiList.
        if (position >= 0 && smartPoiList.get(position) != null) {
            int titleHeight = (this.titleText.getHeight());
            LinearLayoutManager layoutManager = (LinearLayoutManager) smartElementContainer.getLayoutManager();
            // Scrolls to the adapter position one past the list index, with the item top offset by
            // the title bar's height. For example, index 2 goes to adapter position 3.
            layoutManager.scrollToPositionWithOffset(position + 1, titleHeight);
            return true;
        }
        return false;
    }

    private void switchToMap() {
        // Does nothing when the map is unavailable or there are no POIs.
        if (!MapUtil.isMapAvailable(getApplicationContext()) || ArrayUtils.isEmpty(smartPoiList)) {
            return;
        }

        SaMapSightPoi poiList = new SaMapSightPoi();
        poiList.create();

        for (int i = 0, size = smartPoiList.size(); i < size; i++) {
            SaMapSightPoi poi = new SaMapSightPoi();
            poi.create();
            APoi currentPoi = smartPoiList.get(i);
            // A POI is added only when both latitude and longitude are non-zero, so a zero in
            // either coordinate leaves it off the map.
            if (currentPoi.lat != 0 & currentPoi.lng != 0) {   //如果地址是0,0则表示没有地址
                poi.setType(currentPoi.getPoiType());
                poi.setId(currentPoi.getPoiId());
                poi.setName(currentPoi.title(getResources()));
                poi.setLat(currentPoi.lat);
                poi.setLng(currentPoi.lng);
                poiList.add(poi);
            }
        }
        poiList.setDataType(1);
        // The list is handed to the map through the shared MapRouteHolder instance rather than
        // through the intent, and that happens before the map is opened.
        MapRouteHolder.getInstance().setPoi(poiList);
        MapUtil.openMap(this, isAbroad, bkOverview.title);
    }
}
