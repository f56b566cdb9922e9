/*
 * Shows the detail screen for one point of interest (poi) together with its comment list.
 * cOnCreate parses a first poi from the passed PoiValue, shows a loading mask and starts
 * PoiGetDelegate. onLoadFinish then replaces poi with the loaded one, attaches the adapter and
 * wires the tab bar. The adapter's header request picks a header holder by poi type and starts
 * PoiBatchRequestDelegate, whose poiBatchRequest* callbacks fill in collect state, prices, image
 * counts and sub-pois. Comment pages are built in cOnLoadListData from poiSubPoiCache and
 * hotelCommentTypeFilter, and every sub-poi or filter change rebuilds that state and reloads the
 * list.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.activity.DtHotelGalleryActivity;
import com.vallalia.travelplan.activity.DtPoiListWrapperActivity;
import com.vallalia.travelplan.activity.DtRecentLookListActivity;
import com.vallalia.travelplan.activity.MiAddTagActivity;
import com.vallalia.travelplan.activity.PoiImageListActivity;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;
import com.vallalia.travelplan.adapter.PoiHeaderCommentFilterAdapter;
import com.vallalia.travelplan.callback.PoiBatchRequestListener;
import com.vallalia.travelplan.callback.PoiCommentListener;
import com.vallalia.travelplan.callback.PoiHeaderScrollListener;
import com.vallalia.travelplan.callback.PoiWrapperClickListener;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.history.HistoryDao;
import com.vallalia.travelplan.common.db.impl.history.HistoryRecord;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.delegate.ActionTrackerBuilder;
import com.vallalia.travelplan.delegate.PoiBatchRequestDelegate;
import com.vallalia.travelplan.delegate.PoiGetDelegate;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtHotelCalendarValue;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;
import com.vallalia.travelplan.dest.log.Logger;
import com.vallalia.travelplan.dest.view.DtReserveHotelHeaderView;
import com.vallalia.travelplan.dest.view.DtReserveTicketDetailDrawer;
import com.vallalia.travelplan.helper.XxGalleryBuilder;
import com.vallalia.travelplan.holder.PoiEntHeaderHolder;
import com.vallalia.travelplan.holder.PoiFeatureBodyHolder;
import com.vallalia.travelplan.holder.PoiFoodHeaderHolder;
import com.vallalia.travelplan.holder.PoiHeaderHolder;
import com.vallalia.travelplan.holder.PoiHotelHeaderHolder;
import com.vallalia.travelplan.holder.PoiMeishilinHeaderHolder;
import com.vallalia.travelplan.holder.PoiScenicHeaderHolder;
import com.vallalia.travelplan.holder.PoiShoppingHeaderHolder;
import com.vallalia.travelplan.holder.PoiSubCommentHolder;
import com.vallalia.travelplan.holder.PoiTransportHeaderHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.model.PoiCoupon;
import com.vallalia.travelplan.model.PoiHotelInfo;
import com.vallalia.travelplan.model.PoiReserveHotelPrice;
import com.vallalia.travelplan.model.PoiReserveHotelPriceCondition;
import com.vallalia.travelplan.model.PoiSubPoi;
import com.vallalia.travelplan.model.PoiSubPoiHelper;
import com.vallalia.travelplan.model.PoiTicketPrice;
import com.vallalia.travelplan.model.PoiTicketStatistic;
import com.vallalia.travelplan.myinfo.activity.MiFeedbackActivity;
import com.vallalia.travelplan.myinfo.helper.AppInstallChecker;
import com.vallalia.travelplan.myinfo.model.FeedbackValue;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CityNotceListResult;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiFood;
import com.vallalia.travelplan.poi.model.PoiHotel;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.DestBookListActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.stats.ElementStatIdProvider;
import com.vallalia.travelplan.stats.PoiExpandStatRecorder;
import com.vallalia.travelplan.stats.PoiTypeRecorder;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumListActivity;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.PoiReserveHotelDetailDrawer;

import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

import rx.Observable;

public class PoiMainFragment extends CtBaseFragment implements PoiWrapperClickListener,
        PoiBatchRequestListener, PoiCommentListener, LocationCallback {

    public static final int INTENT_REQUEST_CODE_FOR_ADD_SPOT = 11;

    @ViewInject(value = R.id.titleContainer)
    protected ViewGroup titleContainer;
    @ViewInject(value = R.id.titleText)
    protected TextView titleText;
    @ViewInject(value = R.id.titleFeedback)
    protected TextView titleFeedback;
    @ViewInject(value = R.id.titleShare)
    protected TextView titleShare;

    @ViewInject(value = R.id.peGalaxyContainer)
    protected ViewGroup peGalaxyContainer;
    @ViewInject(value = R.id.peGalaxyTitle)
    protected TextView peGalaxyTitle;
    @ViewInject(value = R.id.peGalaxyAddress)
    protected TextView peGalaxyAddress;

    /**
     * Starts as the poi parsed from poiValue.poiStr in cOnCreate and is replaced by the delegate's
     * result in onLoadFinish. Many handlers dereference it without a null check, so they assume it
     * has been set.
     */
    protected APoi poi;

    /**
     * The same object as ctValue, cast in cOnCreate; its flags (added, around, aroundMap, apiFrom)
     * decide which tabs are live.
     */
    protected PoiValue poiValue;
    protected PoiGetDelegate poiGetDelegate;
    protected PoiBatchRequestDelegate poiBatchRequestDelegate;
    /**
     * first is a fallback sub-poi id sent with comment requests; second is the selected sub-poi
     * and starts as null. Pair is immutable, so every change builds a new Pair.
     */
    protected Pair<Integer, PoiSubPoi> poiSubPoiCache = Pair.create(0, null);

    @ViewInject(value = R.id.peFuncBuildContainer)
    protected ViewGroup peFuncBuildContainer;

    @ViewInject(value = R.id.poiTabAddition)
    protected TextView poiTabAddition;
    @ViewInject(value = R.id.poiTabComment)
    protected TextView poiTabComment;
    @ViewInject(value = R.id.poiTabCall)
    protected TextView poiTabCall;
    @ViewInject(value = R.id.poiTabReserve)
    protected TextView poiTabReserve;
    @ViewInject(value = R.id.poiTabDesire)
    protected TextView poiTabDesire;
    @ViewInject(value = R.id.poiTabLocation)
    protected TextView poiTabLocation;
    @ViewInject(value = R.id.poiTabWrapper)
    protected TextView poiTabWrapper;
    @ViewInject(value = R.id.poiWrapperContainer)
    protected ViewGroup poiWrapperContainer;
    @ViewInject(value = R.id.poiWrapperScenic)
    protected TextView poiWrapperScenic;
    @ViewInject(value = R.id.poiWrapperFood)
    protected TextView poiWrapperFood;
    @ViewInject(value = R.id.poiWrapperEnt)
    protected TextView poiWrapperEnt;
    @ViewInject(value = R.id.poiWrapperShopping)
    protected TextView poiWrapperShopping;
    @ViewInject(value = R.id.poiWrapperTransport)
    protected TextView poiWrapperTransport;
    @ViewInject(value = R.id.poiWrapperHotel)
    protected TextView poiWrapperHotel;
    /**
     * Null until a top comment is picked, which sets it to "subPoi". cOnLoadListData overrides it
     * with "label" for sub-poi type 0 or list type 4.
     */
    protected String poiCommentListApiFrom;
    /**
     * A value above 0 means the poi is collected; it drives both the selected state and the text
     * of the desire tab.
     */
    protected int poiCollectId;
    /**
     * Sent only with the hotel comment endpoint; 0 until poiOnHotelCommentFilterClick sets it.
     */
    protected int hotelCommentTypeFilter;
    /**
     * Filled by the image-list or hotel-info batch callback, whichever arrives last;
     * onGalleryClick opens a gallery only when it is above 1.
     */
    protected int poiImageListCount = 0;

    protected PoiReserveHotelDetailDrawer poiReserveHotelDetailDrawer;
    protected DtReserveTicketDetailDrawer reserveTicketDetailDrawer;

    protected PoiShareFragment poiShareFragment;
    protected PoiHeaderHolder poiHeaderHolder;
    protected PoiHeaderCommentFilterAdapter poiHeaderCommentFilterAdapter;

    protected boolean isProvince;
    /**
     * Set to true right after the first header build, so later cOnPoiRefresh calls only stop the
     * refresh spinner.
     */
    protected boolean hasComplete;
    /**
     * One-shot flag passed to bindCommentList and cleared after use, so the header's comment count
     * is redrawn once per sub-poi switch or refresh.
     */
    protected boolean isUpdateCommentCountUI;

    /**
     * Path given by the city-guide batch callback and appended to the base address in
     * onNoticeClick; null until that callback runs.
     */
    protected String utilityIndexUrl;

    /**
     * Constant id for the draw-interval timing that cOnCreate starts with
     * markDrawIntervalStartTime.
     */
    @Override
    protected String getDrawIntervalId() {
        return "1";
    }

    /**
     * Starts CtBaseActivity with the PoiValue under "EXTRA_VALUE". FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start it, and no result comes back.
     */
    public static void from(Context context, PoiValue poiValue) {
        Intent intent = new Intent(context, CtBaseActivity.class);
        intent.putExtra("EXTRA_VALUE", poiValue);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The result arrives in the given activity's onActivityResult with reqCode.
     */
    public static void from(Activity activity, PoiValue poiValue, int reqCode) {
        Intent intent = new Intent(activity, CtBaseActivity.class);
        intent.putExtra("EXTRA_VALUE", poiValue);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Goes through the hosting activity, so the result reaches the activity rather than this
     * fragment.
     */
    public static void from(BaseQFragment fragment, PoiValue poiValue, int reqCode) {
        from(fragment.getActivity(), poiValue, reqCode);
    }

    /**
     * Calls startActivityForResult on the fragment itself, so the result is routed to the
     * fragment's own onActivityResult.
     */
    public static void fromWithFragment(BaseQFragment fragment, PoiValue poiValue, int reqCode) {
        Intent intent = new Intent(fragment.getActivity(), CtBaseActivity.class);
        intent.putExtra("EXTRA_VALUE", poiValue);
        fragment.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A collect result carries the new collect id, with 0 when the poi is no longer
            // collected. isNeedRefresh is set only in that uncollected case.
            case 7://collect

                if (resultCode == Activity.RESULT_OK && data != null) {
                    poiCollectId = data.getIntExtra("fav_add_collect_id", 0);
                    poiTabDesire.setSelected(poiCollectId > 0);
                    poiTabDesire.setText(poiCollectId > 0 ? R.string.atom_gl_poiTabDesired : R.string.atom_gl_poiTabDesire);
                    MiMainFragment.isNeedRefresh = poiCollectId == 0;
                }

                break;
            case 21:
                // Queries the collect state again only when user info exists, so a result without
                // a logged-in user changes nothing.
                if (null != UserInfoManager.getInstance().getUserInfo(TravelApplication.getInstance()))
                    isCollected();
                break;
            case 1001:
                // A calendar result updates the header's dates only when both dates are present.
                // The cast assumes the header is a PoiHotelHeaderHolder, which
                // adapterSourceHeaderHolder builds for poi type 2. After that, the hotel prices
                // are fetched again behind mask state 5.
                if (data != null) {
                    DtHotelCalendarValue value = (DtHotelCalendarValue) data.getSerializableExtra(DtHotelCalendarValue.TAG);
                    if (poiHeaderHolder != null && value.checkInDate != null && value.checkOutDate != null) {
                        PoiHotelHeaderHolder dtPoiHeaderHolder = (PoiHotelHeaderHolder) poiHeaderHolder;
                        dtPoiHeaderHolder.setCheckInOutDate(value.checkInDate, value.checkOutDate);
                        if (poiBatchRequestDelegate != null) {
                            pShowStateMasker(5);
                            poiBatchRequestDelegate.refreshHotelPrice(poi);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape shows the overlay with the poi title and address and portrait hides it.
        // onLoadFinish allows user rotation only when the poi has an address.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                peGalaxyContainer.setVisibility(View.VISIBLE);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                peGalaxyContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Uses each string resource id as the menu item id, with orders 0 to 3 setting the display
        // order.
        menu.add(0, R.string.peNameHotel, 0, TravelApplication.getResString(R.string.peNameHotel));
        menu.add(0, R.string.peNameFood, 1, TravelApplication.getResString(R.string.peNameFood));
        menu.add(0, R.string.peNameScenic, 2, TravelApplication.getResString(R.string.peNameScenic));
        menu.add(0, R.string.peNameShopping, 3, TravelApplication.getResString(R.string.peNameShopping));

    }

    @Override
    public void onDestroy() {
        // Sends one action log (poi id, poi type, apiFrom, enter time, exit time) only when both
        // poi and poiValue exist.
        if (poi != null && poiValue != null) {
            ObjectNode logData = JsonUtil.createObjectNode();
            logData.put("id", poi.getPoiId());
            logData.put("poiType", poi.getPoiType());
            new ActionTrackerBuilder()
                    .url("/book/element")
                    .from(poiValue.apiFrom)
                    .params(JsonUtil.toJson(logData))
                    .time(apiEnterTime)
                    .time(System.currentTimeMillis())
                    .send(TravelApplication.getInstance(), null);
        }

        // Stops the location request made in onLoadFinish and clears the static past-check-in
        // flag, which is shared by every DtReserveHotelHeaderView, before the base teardown.
        LocationManager.getInstance().stopLocation();
        DtReserveHotelHeaderView.isPastCheckinMode = false;

        super.onDestroy();
    }

    /**
     * Builds the list from this poi's own city, id, title and coordinates, with "around" and 1000
     * as the last arguments; posId and title are not read. isAdded keeps getActivity from being
     * null.
     */
    protected void cOnOpenPoiSortActivity(int posId, int poiType, String title) {
        if (isAdded()) {
            DtPoiListWrapperActivity.startPoiList(getActivity(), poi.cityName, poiType,
                    poi.getPoiId(), poi.title(TravelApplication.getTitleMode()), poi.lat, poi.lng, false, "around", 1000);
        }
    }

    protected void cOnPoiRefresh() {
        // The first call comes from adapterSourceHeaderHolder before hasComplete is set. It resets
        // the sub-poi to the default, marks the count for redraw and reloads through the base
        // onRefresh. For a province or parent-scenic poi it does nothing here, and the first load
        // waits for poiBatchRequestOnPoiSubCommentCount.
        if (hasComplete) {
            ctSwipeContainer.setRefreshing(false);
        } else if (poi == null || !poi.isProvinceOrParentScenic()) {
            isUpdateCommentCountUI = true;
            poiSubPoiCache = Pair.create(0, PoiSubPoiHelper.createDefault(true));
            super.onRefresh();
        }
    }

    protected void cOnLoadPoiData() {
        // Runs after the full poi is loaded. The build container shows only when poiValue.added is
        // set, and the same title goes to the overlay and the title bar.
        peFuncBuildContainer.setVisibility(poiValue.added ? View.VISIBLE : View.GONE);
        peGalaxyTitle.setText(poi.title(TravelApplication.getTitleMode()));
        peGalaxyAddress.setText(poi.addr);
        titleText.setText(poi.title(TravelApplication.getTitleMode()));

        poiTabDesire.setOnClickListener(this);
        // Share is offered only for a poi with a positive id; otherwise the share button is
        // hidden.
        if (poi.getPoiId() > 0) {
            titleShare.setOnClickListener(this);
        } else {
            titleShare.setVisibility(View.GONE);
        }
        titleFeedback.setOnClickListener(this);
        poiTabLocation.setOnClickListener(this);
        poiTabAddition.setOnClickListener(this);
        poiTabComment.setOnClickListener(this);
        poiTabCall.setOnClickListener(this);

        poiTabReserve.setOnClickListener(this);

        // Hotels (type 2) are written to the browsing history. Food, transport-like and type 21
        // pois only reveal the call tab when a phone number exists, and this code never hides it
        // again.
        switch (poi.getPoiType()) {
            case 2:
                int sugCityId = poi.cityId;
                // Prefers the city id passed in; for example, poiValue.cityId 0 with poi.cityId
                // 300 stores 300, while poiValue.cityId 12 stores 12.
                int cityId = poiValue != null && poiValue.cityId > 0 ? poiValue.cityId : sugCityId;
                TravelApplication.getInstance();
                HistoryDao dao = new HistoryDao();
                HistoryRecord record = new HistoryRecord();
                record.id = poi.id;
                record.title = poi.title(TravelApplication.getTitleMode());
                record.cityId = cityId;
                record.cityName = poi.cityName;
                record.lat = poi.lat;
                record.lng = poi.lng;
                record.priceNumber = poi.priceNumber;
                // The whole poi is serialized into the record, alongside the separate fields
                // above.
                record.jsonData = JsonUtil.toJson(poi);
                dao.insert(record);
                break;
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 21:
                if (!TextUtils.isEmpty(poi.getTel())) {
                    poiTabCall.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The nearby-places tab works only when the screen was opened with around set; otherwise
        // it is disabled.
        if (poiValue.around) {
            poiTabWrapper.setOnClickListener(this);
        } else {
            poiTabWrapper.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Two switches run on the same view id. The first handles the nearby-places panel and the
        // second handles the title and tab bars, and their ids do not overlap, so at most one case
        // acts.
        switch (v.getId()) {
            case R.id.poiWrapperContainer:

                // Tapping the panel background slides it down by the screen height, which puts it
                // off screen.
                poiWrapperContainer.animate().translationY(TravelApplication.screenHeight).start();

                break;
            case R.id.poiWrapperScenic:
                // Maps each panel button to a poi type code: scenic 4, food 5, entertainment 6,
                // shopping 3, transport 21, hotel 2. These are the same codes the header switch
                // uses.
                onPoiWrapperClick(4);
                break;
            case R.id.poiWrapperFood:
                onPoiWrapperClick(5);
                break;
            case R.id.poiWrapperEnt:
                onPoiWrapperClick(6);
                break;
            case R.id.poiWrapperShopping:
                onPoiWrapperClick(3);
                break;
            case R.id.poiWrapperTransport:
                onPoiWrapperClick(21);
                break;
            case R.id.poiWrapperHotel:
                onPoiWrapperClick(2);
                break;
        }

        switch (v.getId()) {
            case R.id.titleShare:
                // Looks up the share fragment each time, loads it with the current poi, then shows
                // it with a bottom-in animation.
                poiShareFragment = findFragmentById(R.id.poiShareFragment, PoiShareFragment.class);
                poiShareFragment.from(poi);
                pShowFragment(poiShareFragment, R.anim.bottom_in, R.anim.bottom_in);

                break;
            case R.id.titleFeedback:
                // Hotels (type 2) use the hotel feedback kind and every other poi type uses the
                // poi kind.
                MiFeedbackActivity.from(pGetActivity(), new FeedbackValue(String.valueOf(poi.getPoiId()), poi.getPoiType() != 2 ? FeedbackValue.F_POI : FeedbackValue.F_HOTEL));
                break;
            case R.id.poiTabLocation:
                ElementStatIdProvider.recordLocation(TravelApplication.getInstance(), poi);
                // Depends on poiHeaderHolder, which exists only after the adapter has built its
                // header.
                poiHeaderHolder.showLocation(poiValue.aroundMap);
                break;
            case R.id.poiTabAddition:
                if (isAdded()) {
                    // Returns the poi as JSON under "intent_jsonstring_extra" with RESULT_OK, then
                    // closes this screen.
                    Intent intent = new Intent();
                    intent.putExtra("intent_jsonstring_extra", JsonUtil.toJson(poi));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                }

                break;
            case R.id.poiTabDesire:
                // Requires login. The desire stat is logged only when the poi is not yet
                // collected, and the current collect id is passed so the tag screen knows the
                // existing state.
                if (isAdded() && LoginChecker.checkLogin(getActivity())) {
                    if (poiCollectId <= 0) {
                        ElementStatIdProvider.recordDesire(TravelApplication.getInstance(), poi);
                    }

                    MiAddTagActivity.startFromFragment(this, poi.getPoiId(), poiCollectId, 2);
                }

                break;
            case R.id.poiTabWrapper:

                // A translationY of 0 means the panel is showing. It starts at screen height from
                // cOnCreate, so the first tap slides it in and the next tap slides it out.
                if (poiWrapperContainer.getTranslationY() == 0) {
                    poiWrapperContainer.animate().translationY(TravelApplication.screenHeight).start();
                } else {
                    poiWrapperContainer.animate().translationY(0).start();
                }

                break;
            case R.id.poiTabComment:
                if (isAdded()) {
                    if (LoginChecker.checkLogin(getActivity())) {
                        PoiTypeRecorder.recordCommentIssue(TravelApplication.getInstance(), poi.getPoiType());
                        CtIssueActivity.from(getActivity(), poi, ctValue);

                    } else {
                        // When the login check fails, the tapped view is tagged with Boolean.TRUE
                        // instead of opening the issue screen.
                        v.setTag(Boolean.TRUE);
                    }
                }

                break;
            case R.id.poiTabCall:
                ElementStatIdProvider.recordCall(TravelApplication.getInstance(), poi);
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in. A device with
                    // no dialer throws ActivityNotFoundException, which is logged and otherwise
                    // ignored.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", poi.getTel())));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(PoiMainFragment.class.getSimpleName(), e.getMessage());
                }
                break;
            case R.id.poiTabReserve:
                // The reserve tab scrolls to the reserve section of the header; onPriceClick does
                // not read its argument.
                onPriceClick(null);
                break;
        }
    }

    @Override
    public int cOnContentLayout() {
        return R.layout.atom_gl_pe_main;
    }

    @Override
    public boolean cOnCreate() {
        // Configures the list adapter and container, with pull-to-refresh turned off.
        ctNewAdapter = new CtAdapter(this);
        ctNewAdapter.setShowHeader(true);
        ctNewAdapter.setSource(this);
        ctSwipeContainer.setTargetScrollWithLayout(true);
        ctSwipeContainer.setPageName(getClass().getSimpleName());
        ctSwipeContainer.setOnSwipeListener(this);
        ctSwipeContainer.attachActivity(pGetActivity(), true);
        ctSwipeContainer.setCanRefresh(false);

        // The first poi comes from the string passed in and is shown at once, while the delegate
        // fetches the full record by id and resourceTypeID. In this class ctNewAdapter is attached
        // only in onLoadFinish, so the header is not built before that.
        poiValue = (PoiValue) ctValue;
        poiValue.title = TravelApplication.getResString(R.string.atom_gl_ctReviewDetail);
        poi = PoiJsonParser.parse(poiValue.poiStr);

        poiGetLoaded(poi);
        markDrawIntervalStartTime();
        pShowStateMasker(5);
        poiGetDelegate = new PoiGetDelegate(TravelApplication.getInstance());
        poiGetDelegate.from = poiValue.apiFrom;
        poiGetDelegate.itemOrder = poiValue.itemOrder;
        poiGetDelegate.listFilter = poiValue.listFilter;
        poiGetDelegate.cityId = poiValue.cityId;
        poiGetDelegate.setNetworkDelegateInterface(this);
        poiGetDelegate.execute(ctValue.id, ctValue.resourceTypeID);

        // The nearby-places panel starts off screen, one screen height down, which onClick treats
        // as the hidden state.
        poiWrapperContainer.setTranslationY(TravelApplication.screenHeight);
        poiWrapperContainer.setOnClickListener(this);
        poiWrapperScenic.setOnClickListener(this);
        poiWrapperFood.setOnClickListener(this);
        poiWrapperShopping.setOnClickListener(this);
        poiWrapperEnt.setOnClickListener(this);
        poiWrapperTransport.setOnClickListener(this);
        poiWrapperHotel.setOnClickListener(this);

        return true;
    }

    @Override
    public Observable<CommentListResult> cOnLoadListData(boolean isNextPage) {
        // A first-page load resets pageNo to 0 and each next-page load adds 1.
        pageNo = isNextPage ? pageNo + 1 : 0;

        String from;
        int subPoiType = PoiSubPoiHelper.getSubPoiType(poiSubPoiCache.second);

        from = poiCommentListApiFrom;

        // Sub-poi type 0 always sends "label"; otherwise the value picked by a top-comment click
        // (or null) is sent.
        if (subPoiType == 0) {
            from = "label";
        }

        Observable<CommentListResult> observable;
        switch (poi.getPoiType()) {
            // Hotels use a separate endpoint that takes the raw page number and the comment
            // filter, and poiValue is marked to use the newer comment API.
            case 2: // 酒店单独处理
                poiValue.isNewApi = true; // 切换到新评论API
                observable = HttpMethods.COMMENT().postCommentHotelList(ctValue.id, pageNo, hotelCommentTypeFilter);
                break;
            default:
                // Passes 8 as the second argument here, while the vote, bind and share paths pass
                // 3.
                int listType = PoiSubPoiHelper.getListType(poiSubPoiCache.second, 8);
                if (listType == 4) {
                    from = "label";
                }

                UserInfoManager.getInstance();
                // The main id is the selected sub-poi's own id when that sub-poi is type 0, has a
                // non-zero id and did not come from the sub-comment-count API; otherwise it is
                // ctValue.id. The offset is PAGE_SIZE times pageNo, so a page size of 10 on page 2
                // gives offset 20. For poi subType 3 or lower the sub-poi argument is the
                // sub-poi's id (count API) or the pair's fallback id; for higher subTypes it is 0.
                observable = HttpMethods.COMMENT().postCommentElement(poiSubPoiCache.second != null && poiSubPoiCache.second.type == 0 && poiSubPoiCache.second.id != 0 && !poiSubPoiCache.second.fromApi_SubCommentCount ? poiSubPoiCache.second.id : ctValue.id,
                        ctValue.resourceTypeID,
                        PAGE_SIZE * pageNo,
                        PAGE_SIZE,
                        subPoiType,
                        listType,
                        (poi.subType <= 3 ? (poiSubPoiCache.second != null && poiSubPoiCache.second.fromApi_SubCommentCount ? poiSubPoiCache.second.id : poiSubPoiCache.first.intValue()) : 0),
                        1,
                        from,
                        UserInfoManager.getToken(TravelApplication.getInstance()));
                break;
        }
        return observable;
    }

    @Override
    public void cOnLoadListDataEmpty() {
        // An empty page only hides the translucent loading overlay.
        pShowAlphaLoading(false);
    }

    @Override
    public void cOnLoadListDataSuccess(CommentListResult result) {
        super.cOnLoadListDataSuccess(result);

        if (poi != null) {
            // commentCount 0 means unknown, so it takes allTotalCount, and -1 marks a known empty
            // count so a later page is not read as unknown again. For example, 0 with
            // allTotalCount 0 becomes -1, and the next success with totalCount 12 sets it to 12.
            if (poi.commentCount == 0) {
                poi.commentCount = result.allTotalCount;
                if (poi.commentCount == 0) {
                    poi.commentCount = -1;
                }
            } else if (poi.commentCount < 0) {
                poi.commentCount = result.totalCount;
            }

            // The count flag is consumed on the first page bound after a reset.
            poiHeaderHolder.bindCommentList(result, isUpdateCommentCountUI);
            isUpdateCommentCountUI = false;

            // 特殊处理，包含hotelList的底部是否可以加载更多
            if (poi.getPoiType() == 2) {
                // Only hotel lists let the server's hasMore decide whether paging continues.
                ctSwipeContainer.setCanLoadMore(result.hasMore);
            }

            // On the first page of a sub-poi that came from the count API, this also loads top
            // comments. It reads poiSubPoiCache.second without a null check, so a sub-poi must
            // already be selected.
            if (pageNo == 0 && poiSubPoiCache.second.fromApi_SubCommentCount) {
                // No comments, or a list from the DianPing source, clears the header's top-comment
                // area instead of requesting it.
                if (result.totalCount == 0 && poiHeaderHolder != null) {
                    poiHeaderHolder.bindTopComments((List) null, true);
                } else if(result.isDianPingList()) {
                    poiHeaderHolder.bindTopComments((List) null, true);
                } else {
                    int poiId = poi.getPoiId();
                    int poiType = poi.getPoiType();
                    // Common pois send 0. Otherwise the request uses a type-0 sub-poi's non-zero
                    // id, or else the poi type when it is 3 to 6, or else 0. For example, a
                    // non-common food poi (type 5) with no such sub-poi sends 5.
                    int resourceId = poi.isCommonPoi() ? 0 :
                            poiSubPoiCache.second != null && poiSubPoiCache.second.type == 0 && poiSubPoiCache.second.id != 0 ?
                                    poiSubPoiCache.second.id : poiType >= 3 && poiType <= 6 ? poiType : 0;
                    int resourceType;

                    // SubType 1 to 3 asks for resource type 3 and any other subType asks for 2.
                    switch (poi.subType) {
                        case 1:
                        case 2:
                        case 3:
                            resourceType = 3;
                            break;
                        default:
                            resourceType = 2;
                            break;
                    }

                    HttpMethods.POI()
                            .postPoiTopCommentPoi(
                                    poiId,
                                    resourceId,
                                    resourceType,
                                    1)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(result12 -> {
                                poiHeaderHolder.bindCommentList(result12, isUpdateCommentCountUI);
                                isUpdateCommentCountUI = false;
                            }, throwable -> ErrorHandler.handle(pGetActivity(), throwable));
                }
            }
        }
    }

    @Override
    public String cOnGetVoteApiFrom() {
        // "latestView" for sub-poi type 0, otherwise "poiDetail". List type 4 is checked last, so
        // "youjiReply" wins when both apply.
        String dtVoteFrom = PoiSubPoiHelper.getSubPoiType(poiSubPoiCache.second) == 0 ? "latestView" : "poiDetail";
        dtVoteFrom = PoiSubPoiHelper.getListType(poiSubPoiCache.second, 3) == 4 ? "youjiReply" : dtVoteFrom;
        return dtVoteFrom;
    }

    @Override
    public CtHeaderViewHolder adapterSourceHeaderHolder(CtAdapter adapter, ViewGroup parent) {
        // Without a poi, or with a type not listed below, the host activity is finished and no
        // header is returned.
        if (poi == null) {
            if (pGetActivity() != null) {
                pGetActivity().finish();
            }
            return null;
        }

        pShowStateMasker(5);
        pShowAlphaLoading(true);

        // Picks the header layout by poi type: 4 scenic; 21 and 7 to 10 transport; 5 food or its
        // special layout; 2 hotel; 3 shopping; 6 entertainment.
        switch (poi.getPoiType()) {
            case 4:
                poiHeaderHolder = new PoiScenicHeaderHolder(adapter.inflate(parent, R.layout.atom_gl_poi_header_scenic));
                break;
            case 21:
            case 7:
            case 8:
            case 9:
            case 10:
                poiHeaderHolder = new PoiTransportHeaderHolder(adapter.inflate(parent, R.layout.atom_gl_poi_header_transport));
                break;
            case 5:
                // Casts to PoiFood, which assumes every type-5 poi is parsed as that class.
                if (((PoiFood) poi).isMeiShiLin()) {
                    poiHeaderHolder = new PoiMeishilinHeaderHolder(adapter.inflate(parent, R.layout.atom_gl_poi_header_meishilin));
                } else {
                    poiHeaderHolder = new PoiFoodHeaderHolder(adapter.inflate(parent, R.layout.atom_gl_poi_header_food));
                }
                break;
            case 2:
                poiHeaderHolder = new PoiHotelHeaderHolder(adapter.inflate(parent, R.layout.atom_gl_poi_header_hotel));
                break;
            case 3:
                poiHeaderHolder = new PoiShoppingHeaderHolder(adapter.inflate(parent, R.layout.atom_gl_poi_header_shopping));
                break;
            case 6:
                poiHeaderHolder = new PoiEntHeaderHolder(adapter.inflate(parent, R.layout.atom_gl_poi_header_ent));
                break;
            default:
                if (pGetActivity() != null) {
                    pGetActivity().finish();
                }
                return null;
        }

        // The delegate comes from getInstance. Its listener and header holder are set before
        // request(poi) so that the results come back to this fragment and header.
        poiBatchRequestDelegate = PoiBatchRequestDelegate.getInstance();
        poiBatchRequestDelegate.setListener(this);
        poiBatchRequestDelegate.setHeaderHolder(poiHeaderHolder);
        poiBatchRequestDelegate.request(poi);

        ctSwipeContainer.addOnScrollListener(new PoiHeaderScrollListener(this, ctSwipeContainer.getLayoutManager()));
        // Must run before hasComplete is set to true, because that first call is the one that
        // loads the comment list.
        cOnPoiRefresh();
        hasComplete = true;
        poiHeaderCommentFilterAdapter = poiHeaderHolder.getCommentFilterAdapter();

        // The header is built with this fragment as both its comment and panel listener, then
        // bound to the loaded poi.
        return poiHeaderHolder.withActivity(pGetActivity())
                .withCommentListener((PoiCommentListener) this)
                .withWrapperClickListener((PoiWrapperClickListener) this)
                .withPoiValue(poiValue)
                .bindPoi(poi);
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter adapter, ViewGroup parent) {
        // Each body row learns whether the poi is a hotel, plus its id and subType, with 0 for
        // both when poi is null.
        PoiFeatureBodyHolder poiFeatureBodyHolder = new PoiFeatureBodyHolder(adapter.inflate(parent, R.layout.atom_gl_ct_body_poi));
        poiFeatureBodyHolder.setup();
        poiFeatureBodyHolder.setHotel(poi != null && poi.getPoiType() == 2);
        poiFeatureBodyHolder.setPoiId(poi == null ? 0 : poi.getPoiId());
        poiFeatureBodyHolder.setSubType(poi == null ? 0 : poi.subType);

        return poiFeatureBodyHolder;
    }

    @Override
    public void adapterSourceOnBindHolder(CtBodyViewHolder holder) {
        if (holder instanceof PoiFeatureBodyHolder) {
            // Same rule as the vote source: "latest" for sub-poi type 0, "youji" for list type 4
            // (which wins), and otherwise null.
            String defaultApiFrom = PoiSubPoiHelper.getSubPoiType(poiSubPoiCache.second) == 0 ? "latest" : null;
            int listType = PoiSubPoiHelper.getListType(poiSubPoiCache.second, 3);
            defaultApiFrom = listType == 4 ? "youji" : defaultApiFrom;
            ((PoiFeatureBodyHolder) holder).setApiFrom(defaultApiFrom);
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // poi基本数据返回
        if (poiGetDelegate != null && poiGetDelegate.equalsTask(task)) {
            if (isAdded() && ((poi = poiGetDelegate.get()) != null)) {
                poiGetLoaded(poi);
                // Attaching the adapter lets the header be built. The mask then switches to state
                // 1 and the tabs are wired.
                ctSwipeContainer.setAdapter(ctNewAdapter);
                pShowStateMasker(1);
                cOnLoadPoiData();

                if (! StringUtil.isEmpty(poi.addr)) {
                    // User rotation, and with it the landscape overlay, is allowed only when the
                    // poi has an address.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
                // The answer arrives in location(); onDestroy stops the request.
                LocationManager.getInstance().requestLocation(this);
            } else {
                onLoadFailed(context, task);
            }
        } else {
            super.onLoadFinish(context, task);
        }
    }

    /**
     * Adds the poi to the recent-viewed list. It runs twice per screen, once for the parsed poi
     * and once for the loaded one.
     */
    private void poiGetLoaded(APoi poi) {
        if (poi != null) {
            DtRecentLookListActivity.openFromPoi(poi);
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // poi请求失败
        if (poiGetDelegate != null && poiGetDelegate.equalsTask(task)) {
            // Shows mask state 9 with a tap-to-retry message for the fetch task only.
            pShowStateMasker(9, TravelApplication.getResString(R.string.tp_error_net_touch));
        } else {
            super.onLoadFailed(context, task);
        }
    }

    @Override
    public void onBodyPoiClick(CtData data) {
        // Opening the same poi from its own comment list is skipped. Other pois open in a new
        // detail screen tagged with poiFrom 10 and apiFrom "typeCommentList".
        if (poi != null && poi.getPoiId() != data.poiId) { // 排除自身跳自身的问题
            PoiValue poiValue = new PoiValue(data.poiId);
            poiValue.book = book;
            poiValue.poiFrom = 10;
            poiValue.apiFrom = "typeCommentList";
            poiValue.title = data.poiName;
            PoiMainFragment.from(this, poiValue, 0);
        }
    }

    @Override
    public void onBodyReplyClick(View view, CtData data) {
        // Reset on every tap so the previous reply's source does not carry over. A null view keeps
        // "defaultlist".
        ctValue.getApiFrom = "defaultlist";

        // Hotel replies open their URL in the hybrid or web page instead of the single-comment
        // screen.
        if (poi instanceof PoiHotel) {
            if (data.useHybrid) {
                HybridPageLauncher.open(pGetActivity(), "travel_gonglue", data.url);
            } else {
                SaWebActivity.from(pGetActivity(), data.url, false, false);
            }
        } else {
            // A tap on the comment body gives a "View" source and any other view gives a "Reply"
            // source. The youji check runs second, so it wins when both apply.
            if (PoiSubPoiHelper.getSubPoiType(poiSubPoiCache.second) == 0 && view != null) {
                if (view.getId() == R.id.bodyContent) {
                    ctValue.getApiFrom = "latestView";
                } else {
                    ctValue.getApiFrom = "latestReply";
                }
            }

            if (PoiSubPoiHelper.getListType(poiSubPoiCache.second, 3) == 4 && view != null) {
                if (view.getId() == R.id.bodyContent) {
                    ctValue.getApiFrom = "youjiView";
                } else {
                    ctValue.getApiFrom = "youjiReply";
                }
            }

            CtSinglePoiFragment.from(this, ctValue, data);
        }
    }

    @Override
    public void onBodyGalleryClick(CtData data, int position) {
        if (TravelApplication.getInstance() != null) {
            StatisticsLogger.log(2, String.format("%d-%d", 0, 0), 21);
        }

        // Opens the comment's images at the tapped position with voting, saving, sharing, source
        // display and resizing turned on.
        new XxGalleryBuilder(data.imageList)
                .setDefaultPosition(position)
                .setImageCanVote(true)
                .setImageCanSave(true)
                .setImageCanShare(true)
                .setImageShowResource(true)
                .setImageLikeApiFrom("poiImage")
                .setImageResize(true)
                .setImageResizeApiType(4)
                .build(pGetActivity());
    }

    @Override
    public String onBodyShareClick(CtData data) {
        String shareId = null;
        // Works only when hosted in CtBaseActivity; otherwise nothing is shared and null is
        // returned.
        if (pGetActivity() instanceof CtBaseActivity) {
            CtBaseActivity ctBaseActivity = (CtBaseActivity) pGetActivity();

            // Shares the poi's first image when one exists and non-null, and no image otherwise.
            if (ArrayUtils.isEmpty(poi.images)) {
                ctBaseActivity.share(data, null, null);
            } else if (poi.images.get(0) == null) {
                ctBaseActivity.share(data, null, null);
            } else {
                ctBaseActivity.share(data, null, poi.images.get(0).url);
            }

            // For example, poi 12 of type 4 with comment 300 gives "12-4-300". Sub-poi type 0
            // appends "latest" and list type 4 appends "youji", and the youji check wins when both
            // match.
            shareId = String.format("%d-%d-%d", data.poiId, data.poiType, data.id);

            if (PoiSubPoiHelper.getSubPoiType(poiSubPoiCache.second) == 0) {
                shareId = String.format("%d-%d-%d-%s", data.poiId, data.poiType, data.id, "latest");
            }

            if (PoiSubPoiHelper.getListType(poiSubPoiCache.second, 3) == 4) {
                shareId = String.format("%d-%d-%d-%s", data.poiId, data.poiType, data.id, "youji");
            }
        }

        return shareId;
    }

    @Override
    public void onSendClick(int id, String tag) {
    }

    /**
     * Left empty, so the swipe container's own refresh callback does nothing. Reloads in this
     * class call super.onRefresh() directly.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void eOnContentClick(View view) {
    }

    @Override
    public void onExpand(View v, boolean isExpand) {
        // Logs only when a section is expanded. SubType 1 or 2 uses a separate expand recorder.
        if (isExpand && poi != null) {
            switch (poi.subType) {
                case 1:
                case 2:
                    PoiExpandStatRecorder.recordExpand(TravelApplication.getInstance());
                    break;
                default:
                    ElementStatIdProvider.recordExpand(TravelApplication.getInstance());
                    break;
            }
        }
    }

    @Override
    public void onGalleryClick(int position, PoiHotelInfo hotelInfo) {
        // Does nothing unless the batch callbacks reported more than one image.
        if (poiImageListCount > 1) {
            switch (poi.getPoiType()) {
                case 2:
                    // For example, poi id 123 with seq "s1" logs "2-123-s1". The hotel gallery
                    // also needs hotel info, a positive id and a non-empty seq.
                    Object[] statParams = {"2", poi.getPoiId(), poi.seq};
                    TravelApplication app = TravelApplication.getInstance();
                    String statParam = TextUtils.join("-", statParams);
                    if (app != null) {
                        StatisticsLogger.log(2, statParam, 26);
                    }
                    if (hotelInfo != null && poi.id > 0 && !TextUtils.isEmpty(poi.seq)) {
                        DtHotelGalleryActivity.start(pGetActivity(), poi.id, poi.seq, hotelInfo);
                    }
                    break;
                default:
                    PoiImageListActivity.from(pGetActivity(), poi);
                    break;
            }
        }
    }

    public void onPriceClick(PoiHeaderHolder holder) {
        TravelApplication app = TravelApplication.getInstance();
        APoi currentPoi = this.poi;
        if (app != null && currentPoi != null) {
            StatisticsLogger.log(2, ElementStatIdProvider.getStatId(currentPoi), 9);
        }

        // Scrolls the reserve section to just below the title bar. With the section at top 900 and
        // a 120-pixel title bar, dy is 780. Item 0 is placed at offset -780, which puts the
        // section at 120, and a scrollBy of 780 is then issued on the RecyclerView as well.
        if (poiHeaderHolder != null && poiHeaderHolder.itemView != null) {
            View targetView = poiHeaderHolder.itemView.findViewById(R.id.headerReserveParentContainer);

            if (targetView != null) {
                int dy = targetView.getTop() - titleContainer.getMeasuredHeight();
                ctSwipeContainer.getLayoutManager().scrollToPositionWithOffset(0, -dy);
                ctSwipeContainer.getRecyclerView().scrollBy(0, dy);
            }
        }
    }

    @Override
    public void onCouponClick(PoiCoupon coupon) {
        // Requires login before opening the coupon URL.
        if (LoginChecker.checkLogin(pGetActivity())) {
            SaWebActivity.from(pGetActivity(), coupon.url, TravelApplication.getResString(R.string.atom_gl_miInterGlobe), false, true);
        }
    }

    @Override
    public void onCommentIssueClick(View v) {
        if (isAdded()) {
            // A non-empty String tag is a URL opened as a web page. Without a tag, the tap logs
            // stats and, once logged in, opens the comment-writing screen.
            String tag = (String) v.getTag();
            if (StringUtil.isEmpty(tag)) {
                if (TravelApplication.getInstance() != null) {
                    StatisticsLogger.log(10, "6", 1);
                }
                PoiTypeRecorder.recordCommentIssue(TravelApplication.getInstance(), poi.getPoiType());
                if (LoginChecker.checkLogin(getActivity())) {
                    CtIssueActivity.from(getActivity(), poi, ctValue);
                }
            } else {
                SaWebActivity.from(getActivity(), tag, false, true, true);
            }
        }
    }

    /**
     * 游记入口点击
     */
    public void onNoteContainerClick(APoi poi) {
        if (isAdded()) {

            // Uses the poi passed in, not the field, for the title, id and abroad flag.
            DestBookListActivity.startByPoi(getActivity(),
                    TravelApplication.getResString(R.string.atom_gl_peNoteListTitle, poi.title(TravelApplication.getTitleMode())),
                    poi.getPoiId(), poi.isAbroad, "secondcity", "secondcitylist");
        }
    }

    /**
     * 游记点击
     */
    public void onNoteClick(int noteId) {
        // Wraps the note id in a PlanItemBean for the reader, with "secondcity" as the source.
        PlanItemBean planItemBean = new PlanItemBean();
        planItemBean.setId(noteId);
        new NoteReaderLauncher()
                .withPlan(planItemBean)
                .from("secondcity")
                .start(pGetActivity());
    }

    /**
     * 攻略入口点击
     */
    public void onSmartContainerClick(APoi poi) {
        if (isAdded()) {
            TLAlbumListActivity.startWithPoiIds(getActivity(), poi.getPoiId(), TravelApplication.getResString(R.string.atom_gl_peSmartTitle, poi.title(TravelApplication.getTitleMode())), false, "secondcity");
        }
    }

    /**
     * 攻略点击
     */
    public void onSmartClick(int id) {
        PlanItemBean planItemBean = new PlanItemBean();
        planItemBean.setId(id);
        // Started from the application instance rather than the activity.
        TLAlbumMainActivity.from(TravelApplication.getInstance(), planItemBean, false, "secondcity");
    }

    /**
     * 热门景点
     */
    public void onPoiSortClick(int type, int index) {
        switch (type) {
            // Type 2 opens hotels near this spot by poi.id; other types open nearby pois of that
            // type. Both cast the host to DtBaseActivity, so that host is required.
            case 2:
                if (isAdded()) {
                    DtHotelListQFragment.startFromScenicSpot((DtBaseActivity) getActivity(), poi.title(TravelApplication.getTitleMode()), poi.id, 1);
                }
                break;
            default:
                if (isAdded()) {
                    DtPoiListQFragment.launchAroundPoi((DtBaseActivity) getActivity(),
                            poi.title(TravelApplication.getTitleMode()), type, poi.getPoiId(), null);
                }
                break;
        }
    }

    public void onBestWayClick(APoi poi) {
        // Only an entry of type 13 with a URL opens, in the hybrid or web page as the entry says.
        if (poi != null && poi.dujiaEntry != null && poi.dujiaEntry.getType() == 13 && !TextUtils.isEmpty(poi.dujiaEntry.url)) {
            if (poi.dujiaEntry.useHybrid) {
                HybridPageLauncher.open(pGetActivity(), "travel_gonglue", poi.dujiaEntry.url);
            } else {
                SaWebActivity.from(pGetActivity(), poi.dujiaEntry.url);
            }
        }
    }

    /**
     * 温馨提示
     */
    public void onNoticeClick(int type) {
        // Base address, then the path from the city-guide callback, then the JSON request. Before
        // that callback String.format writes "null" for the path.
        String url = String.format("%s%s?jsonrequest=%s",
                "https://service.example",
                utilityIndexUrl,
                AppInstallChecker.buildJsonRequest(getContext(), false, "json"));
        // FLAG_ACTIVITY_NEW_TASK is needed because the application context is used to start it.
        SaWebActivity.from(TravelApplication.getInstance(), url, false, true, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onPoiWrapperClick(int wrapperType) {
        // The panel is hidden first, then the matching list opens. Hotels use their own list
        // screen and unknown types only hide the panel.
        poiWrapperContainer.animate()
                .translationY(TravelApplication.screenHeight)
                .start();

        switch (wrapperType) {
            case 4:
                cOnOpenPoiSortActivity(poi.getPoiId(), 4, TravelApplication.getResString(R.string.peNameScenic));
                break;
            case 21:
                cOnOpenPoiSortActivity(poi.getPoiId(), 21, TravelApplication.getResString(R.string.peNameTransport));
                break;
            case 5:
                cOnOpenPoiSortActivity(poi.getPoiId(), 5, TravelApplication.getResString(R.string.peNameFood));
                break;
            case 2:
                if (isAdded()) {
                    DtPoiListWrapperActivity.startHotelList(getActivity(), poi.cityName, poi.title(TravelApplication.getTitleMode()),
                            poi.lat, poi.lng, false, "around");
                }
                break;
            case 3:
                cOnOpenPoiSortActivity(poi.getPoiId(), 3, TravelApplication.getResString(R.string.peNameShopping));
                break;
            case 6:
                cOnOpenPoiSortActivity(poi.getPoiId(), 6, TravelApplication.getResString(R.string.peNameEntertain));
                break;
        }
    }

    @Override
    public void onRecmdPoiClick(SaMapSightPoi poi) {

    }

    // 跳转到评论区域
    @Override
    public void poiOnHeaderRankClick() {
        // Same scroll as onPriceClick, but the comment filter bar ends up under the title bar.
        if (poiHeaderHolder != null && poiHeaderHolder.itemView != null) {
            View targetView = poiHeaderHolder.itemView.findViewById(R.id.headerCommentFilterContainer);

            if (targetView != null) {
                int dy = targetView.getTop() - titleContainer.getMeasuredHeight();
                ctSwipeContainer.getLayoutManager().scrollToPositionWithOffset(0, -dy);
                ctSwipeContainer.getRecyclerView().scrollBy(0, dy);
            }
        }
    }

    @Override
    public void poiOnHeaderReservePriceStatisticClick(PoiTicketStatistic ticketStatistic) {
        // A missing network or an empty location shows the invalid-link toast instead of opening
        // anything.
        if (! NetworkUtils.isNetworkAvailable(getContext()) || TextUtils.isEmpty(ticketStatistic.location)) {
            ToastUtil.show(getContext(), R.string.dest_reserve_toast_hotel_url_invalid);
            return;
        }

        if (ticketStatistic.useHybrid) {
            HybridPageLauncher.open(pGetActivity(), "travel_gonglue", ticketStatistic.location);
        } else {
            SaWebActivity.from(pGetActivity(), ticketStatistic.location, false, true);
        }
    }

    @Override
    public void poiOnHeaderReservePriceDetailClick(PoiTicketPrice ticketPrice) {
        // Shows loading, then fetches the detail by the poi's seq and the encrypted product id.
        // The drawer is created on first use and reused afterwards.
        pShowAlphaLoading(true);
        HttpMethods.POI()
                .postPoiTicketPriceDetail(poi.seq, ticketPrice.encryptProductId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    if (reserveTicketDetailDrawer == null) {
                        reserveTicketDetailDrawer = new DtReserveTicketDetailDrawer(pGetActivity());
                    }

                    reserveTicketDetailDrawer.withData(result, poi.seq);
                    reserveTicketDetailDrawer.show();
                }, throwable -> ErrorHandler.handle(pGetActivity(), throwable));
    }

    @Override
    public void poiOnHeaderReserveHotelPriceItemClick(PoiReserveHotelPrice.Vendor reserveHotelPriceVendor) {
        if (reserveHotelPriceVendor == null) {
            return;
        }

        // A missing network or URL shows a toast, and the page opens only while an activity is
        // attached.
        if (!NetworkUtils.isNetworkAvailable(getContext()) || TextUtils.isEmpty(reserveHotelPriceVendor.url)) {
            showToast(R.string.dest_reserve_toast_hotel_url_invalid);
            return;
        }

        if (pGetActivity() != null) {
            if (reserveHotelPriceVendor.useHybrid) {
                HybridPageLauncher.open(pGetActivity(), "travel_gonglue", reserveHotelPriceVendor.url);
            } else {
                SaWebActivity.from(pGetActivity(), reserveHotelPriceVendor.url, false, false, false);
            }
        }
    }

    @Override
    public void poiOnHeaderReserveHotelPriceDetailClick(Pair<PoiReserveHotelPrice, PoiReserveHotelPrice.Vendor> priceManufacturerPair) {
        // Created once and reused, with each tap rebinding it to the new price and vendor pair.
        if (poiReserveHotelDetailDrawer == null) {
            poiReserveHotelDetailDrawer = new PoiReserveHotelDetailDrawer(pGetActivity());
        }

        poiReserveHotelDetailDrawer.withPoiReserveHotelPriceNameAndVendor(priceManufacturerPair.first, priceManufacturerPair.second);
        poiReserveHotelDetailDrawer.show();
    }

    @Override
    public void poiOnHeaderReserveHotelPriceRefresh() {
        if (poiBatchRequestDelegate != null) {
            // The loading shown here is hidden in poiBatchRequestOnFinished.
            pShowAlphaLoading(true);
            poiBatchRequestDelegate.refreshHotelPrice(poi);
        }
    }

    @Override
    public void poiOnHeaderReservePriceItemClick(PoiTicketPrice poiTicketPrice) {
        // Same checks and hybrid-or-web choice as the price statistic tap, applied to a single
        // ticket price.
        if (! NetworkUtils.isNetworkAvailable(getContext()) || TextUtils.isEmpty(poiTicketPrice.url)) {
            ToastUtil.show(getContext(), R.string.dest_reserve_toast_hotel_url_invalid);
            return;
        }

        if (poiTicketPrice.useHybrid) {
            HybridPageLauncher.open(pGetActivity(), "travel_gonglue", poiTicketPrice.url);
        } else {
            SaWebActivity.from(pGetActivity(), poiTicketPrice.url, false, true);
        }
    }

    @Override
    public void location(boolean isSuccessful) {
        // A failed fix is filtered out, so nothing happens. A successful fix shows the overlay on
        // the main thread and fills the address from the device location only when the poi has
        // none.
        Observable.just(isSuccessful)
                .filter(b -> b)
                .map(isSuc -> Boolean.valueOf(TextUtils.isEmpty(poi.addr)))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(isAddrEmpty -> {
                    peGalaxyContainer.setVisibility(View.VISIBLE);
                    if (isAddrEmpty) {
                        peGalaxyAddress.setText(LocationManager.getInstance().getLocation().address);
                    }
                }, throwable -> ErrorHandler.handle(pGetActivity(), throwable));
    }

    private void isCollected() {
        UserInfoManager.getInstance();
        // Asks whether this poi (type 2 here) is collected with the user's token. State changes
        // only for a collect id above 0, so a 0 answer leaves the tab as it was.
        HttpMethods.FAV()
                .postIsCollected(poi.getPoiId(), 2, UserInfoManager.getToken(TravelApplication.getInstance()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(collectResult -> {
                    if (collectResult.collectId > 0) {
                        poiCollectId = collectResult.collectId;
                        poiTabDesire.setSelected(poiCollectId > 0);
                        poiTabDesire.setText(poiCollectId > 0 ? R.string.atom_gl_poiTabDesired : R.string.atom_gl_poiTabDesire);
                        MiMainFragment.isNeedRefresh = poiCollectId == 0;
                    }
                }, throwable -> ErrorHandler.handle(pGetActivity(), throwable));
    }

    @Override
    public void poiOnPoiSubCommentClick(PoiSubCommentHolder angleArcIndicator, PoiSubPoi[] poiSubs) {
        // Null sub-pois leave null names, which the dialog shows as blank rows. An empty input
        // gives no names and no dialog.
        String[] namesAndPois = null;
        if (! ArrayUtils.isEmpty(poiSubs)) {
            namesAndPois = new String[poiSubs.length];
            for (int i = 0; i < poiSubs.length; i++) {
                PoiSubPoi poiSubPoi = poiSubs[i];
                if (poiSubPoi != null) {
                    namesAndPois[i] = poiSubPoi.name;
                }
            }
        }

        if (! ArrayUtils.isEmpty(namesAndPois)) {
            new AlertDialog.Builder(pGetActivity())
                    .setItems(namesAndPois, (dialog, which) -> {
                        // Picking from the dialog resets the fallback id to 0 and reloads the list
                        // with the count refreshed. The blank row of a null sub-poi does nothing.
                        if (poiSubs[which] == null) {
                            return;
                        }
                        // Picking a sub-poi resets the fallback id to 0, updates the indicator
                        // label and reloads the comment list.
                        poiSubPoiCache = Pair.create(0, poiSubs[which]);
                        isUpdateCommentCountUI = true;
                        angleArcIndicator.setValue(poiSubs[which].name);
                        super.onRefresh();
                    })
                    .show();
        }
    }

    @Override
    public void poiOnPoiTopCommentClick(View selectedView, PoiSubPoi selectedPoi) {
        // Keeps the existing fallback id, switches the source to "subPoi", highlights the chosen
        // sub-poi and reloads.
        if (selectedPoi != null && poiHeaderCommentFilterAdapter != null) {
            poiCommentListApiFrom = "subPoi";
            poiSubPoiCache = Pair.create(poiSubPoiCache.first, selectedPoi);
            poiHeaderCommentFilterAdapter.setSelectedPoi(selectedPoi);
            poiHeaderCommentFilterAdapter.notifyDataSetChanged();

            super.onRefresh();
        }
    }

    @Override
    public void poiOnHotelCommentFilterClick(int poiHotelCommentFilter) {
        // Stores the filter for the hotel endpoint and reloads from page 0.
        this.hotelCommentTypeFilter = poiHotelCommentFilter;
        pShowAlphaLoading(true);
        cOnLoadList(false);
    }

    @Override
    public void poiBatchRequestOnPoiIsCollectedComplete(int collectId) {
        // Unlike the other collect paths, this one leaves MiMainFragment.isNeedRefresh unchanged.
        poiCollectId = collectId;
        poiTabDesire.setSelected(poiCollectId > 0);
        poiTabDesire.setText(poiCollectId > 0 ? R.string.atom_gl_poiTabDesired : R.string.atom_gl_poiTabDesire);
    }

    @Override
    public void poiBatchRequestOnPoiImageListComplete(PoiImageListResult poiImageListResult) {
        if (poiImageListResult != null) {
            poiImageListCount = poiImageListResult.totalCount;
        }
    }

    @Override
    public void poiBatchRequestOnCityNoticeListComplete(CityNotceListResult cityNoticeListResult) {

    }

    @Override
    public void poiBatchRequestOnCityGuideListComplete(String utilityIndexUrl) {
        // Stored for onNoticeClick to build its address.
        this.utilityIndexUrl = utilityIndexUrl;
    }

    @Override
    public void poiBatchRequestOnBookSearchComplete(List<PlanItemBean> planItemBeans) {

    }

    @Override
    public void poiBatchRequestOnPoiSubCount(SparseArray<PoiSubPoi> poiSubs) {

    }

    @Override
    public void poiBatchRequestOnPoiSubCommentCount(PoiSubPoi[] poiSubs) {
        // Only province or parent-scenic pois act on this; for them cOnPoiRefresh skipped the
        // first load. The first sub-poi becomes both the fallback id and the selection, for
        // example (55, sub-poi 55), and the list is reloaded. An empty array leaves the header's
        // comment area unbound, and a null first entry does nothing.
        if (poi.isProvinceOrParentScenic()) {
            if (! ArrayUtils.isEmpty(poiSubs)) {
                PoiSubPoi subPoi = poiSubs[0];
                if (subPoi != null) {
                    poiSubPoiCache = Pair.create(subPoi.id, subPoi);
                    isUpdateCommentCountUI = true;
                    super.onRefresh();
                }
            } else {
                poiHeaderHolder.bindCommentList((CommentListResult) null, false);
            }
        }
    }

    @Override
    public void poiBatchRequestOnPoiCoupon(List<PoiCoupon> coupons) {

    }

    @Override
    public void poiBatchRequestOnPoiSearch(List<APoi> recmdPois) {

    }

    @Override
    public void poiBatchRequestOnTicketComment(PoiTicketStatistic ticketStatistic) {

    }

    @Override
    public void poiBatchRequestOnTicketPrice(List<Pair<String, PoiTicketPrice>> ticketPricePairs) {
        // The reserve tab shows the price text followed by the reserve label at 1.5 times size. A
        // 5-character price gives a span from 5 to the end. An empty list leaves the tab as it is.
        if (! ArrayUtils.isEmpty(ticketPricePairs)) {
            SpannableStringBuilder tabText = new SpannableStringBuilder(TravelApplication.getResString(R.string.atom_gl_bkPoiListPrice, poi.priceNumber));
            int tabTextStart = tabText.length();
            tabText.append(TravelApplication.getResString(R.string.atom_gl_poiTabReserve));
            tabText.setSpan(new RelativeSizeSpan(1.5f), tabTextStart, tabText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            poiTabReserve.setText(tabText);
            poiTabReserve.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void poiBatchRequestOnHotelPrice(List<PoiReserveHotelPrice> hotelPrices, List<PoiReserveHotelPriceCondition> hotelPriceConditions, boolean hasFilterPriceRegion) {
        // Same tab text as for tickets, but an empty price list hides the reserve tab.
        if (! ArrayUtils.isEmpty(hotelPrices)) {
            SpannableStringBuilder tabText = new SpannableStringBuilder(TravelApplication.getResString(R.string.atom_gl_bkPoiListPrice, poi.priceNumber));
            int tabTextStart = tabText.length();
            tabText.append(TravelApplication.getResString(R.string.atom_gl_poiTabReserve));
            tabText.setSpan(new RelativeSizeSpan(1.5f), tabTextStart, tabText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            poiTabReserve.setText(tabText);
            poiTabReserve.setVisibility(View.VISIBLE);
        } else {
            poiTabReserve.setVisibility(View.GONE);
        }
    }

    @Override
    public void poiBatchRequestOnHotelInfo(PoiHotelInfo poiHotelInfo) {
        if (poiHotelInfo != null) {
            // Overwrites any count the image-list callback stored, so the last callback to arrive
            // wins.
            poiImageListCount = poiHotelInfo.imageCount;
        }
    }

    @Override
    public void poiBatchRequestOnAppTime(long appTime) {

    }

    @Override
    public void poiBatchRequestOnFinished() {
        // Hides the translucent loading that price refreshes and filter reloads turn on.
        pShowAlphaLoading(false);
    }
}
