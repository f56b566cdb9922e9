/*
 * Shows a POI feature-theme page: a header with a gallery of features, a paged list of album
 * comments, and tabs to collect, share and comment on the POI. cOnCreate sets up the CtAdapter and
 * the swipe container, parses the POI from the PoiValue's poiStr, and requests the current
 * feature's city album. The header holder is built once by adapterSourceHeaderHolder and reused by
 * later callbacks that bind comments and features. Picking a gallery item switches poiValue.id and
 * requests that feature's album again. The collect tab follows collectId, which is set from
 * activity results and queried again through postIsCollected after request code 21.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.activity.DtRecentLookListActivity;
import com.vallalia.travelplan.activity.MiAddTagActivity;
import com.vallalia.travelplan.adapter.ItemViewClickListener;
import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;
import com.vallalia.travelplan.adapter.PoiFeatureGalleryAdapter;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.holder.PoiFeatureBodyHolder;
import com.vallalia.travelplan.holder.PoiFeatureHeaderHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.model.PoiFeature;
import com.vallalia.travelplan.model.PoiFeatureLite;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.stats.CtStatistics;
import com.vallalia.travelplan.stats.ElementStatIdProvider;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.login.delegate.LoginChecker;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * POI特色主题
 */
public class PoiFeatureFragment extends CtBaseFragment implements ItemViewClickListener {

    /**
     * Number of items asked for in the city album list request in cOnLoadPoiData, which always
     * starts at offset 0.
     */
    static final int SIZE_CITY_ALBUM_LIST = 30;

    @ViewInject(id = R.id.poiFeatureTitle) protected TextView poiFeatureTitle;
    @ViewInject(id = R.id.poiFeatureTabDesire) protected TextView poiFeatureTabDesire;
    @ViewInject(id = R.id.poiFeatureTabShare) protected TextView poiFeatureTabShare;
    @ViewInject(id = R.id.poiFeatureTabComment) protected TextView poiFeatureTabComment;

    /**
     * Share overlay looked up by view id on each share tap, then given the POI and shown.
     */
    protected PoiShareFragment poiShareFragment;
    /**
     * Created once in adapterSourceHeaderHolder. cOnLoadPoiData checks it for null because the
     * adapter may not have asked for a header yet.
     */
    protected PoiFeatureHeaderHolder headerViewHolder;
    protected PoiFeatureGalleryAdapter poiFeatureGalleryAdapter;

    /**
     * Parsed from poiValue.poiStr in cOnCreate. Several click and load paths dereference it, and
     * cOnLoadPoiData casts it to PoiFeature.
     */
    protected APoi poi;
    protected PoiValue poiValue;

    /**
     * Cleared whenever a gallery feature is picked. cOnPoiRefresh uses it to choose between a
     * delayed PoiRefreshAction and the base refresh.
     */
    protected boolean hasComplete;

    /**
     * Collection id for this POI, 0 when nothing is collected. It drives the desire tab's
     * selection and is passed to MiAddTagActivity.
     */
    protected int collectId;

    protected String getActivityDrawIntervalId() {
        return "1";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A returned id of 0 deselects the desire tab and sets
                        // MiMainFragment.isNeedRefresh to true; a positive id selects the tab and
                        // sets the flag to false. A null intent leaves both unchanged.
                        collectId = data.getIntExtra("fav_add_collect_id", 0);
                        MiMainFragment.isNeedRefresh = collectId == 0 ? true : false;
                        poiFeatureTabDesire.setSelected(collectId > 0);
                    }
                }
                break;
            case 21:// 登陆成功回调
                // The collect state is queried again only when a user is now available.
                if (UserInfoManager.getInstance().getUser(TravelApplication.getAppContext()) != null) {
                    postIsCollected();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poiFeatureTabDesire:
                if (LoginChecker.checkLogin(getActivity())) {
                    // Runs only when LoginChecker.checkLogin passes. The current collectId goes to
                    // the tag screen, and the collect statistic is recorded only when collectId is
                    // 0.
                    MiAddTagActivity.startFromFragment(this, poi.id, collectId, 3);
                    // 统计
                    if (collectId == 0) {
                        ElementStatIdProvider.recordCollect(TravelApplication.getAppContext(), poi);
                    }
                }
                break;
            case R.id.poiFeatureTabShare:
                // The share fragment gets the current POI before it is shown with the bottom_in
                // animation.
                poiShareFragment = findFragmentById(R.id.poiShareFragment, PoiShareFragment.class);
                poiShareFragment.from(poi);
                pShowFragment(poiShareFragment, R.anim.bottom_in, R.anim.bottom_in);
                break;
            case R.id.poiFeatureTabComment:
                // The comment statistic is recorded on every tap, before the login check; the
                // issue screen opens only when the check passes.
                CtStatistics.recordComment(TravelApplication.getAppContext());
                if (LoginChecker.checkLogin(getActivity())) {
                    CtIssueActivity.from(getActivity(), poi, ctValue);
                }
                break;
        }
    }

    @Override
    public int cOnContentLayout() {
        return R.layout.atom_gl_poi_feature;
    }

    @Override
    public boolean cOnCreate() {
        // The adapter shows a header and sends item events back to this fragment. Pull refresh is
        // turned off on the swipe container.
        ctNewAdapter = new CtAdapter(this);
        ctNewAdapter.setShowHeader(true);
        ctNewAdapter.setEventListener(this);
        ctSwipeContainer.setTargetScrollWithLayout(true);
        ctSwipeContainer.setupHeader(this.getClass().getSimpleName());
        ctSwipeContainer.setOnSwipeListener(this);
        ctSwipeContainer.addDefaultDivider(pGetActivity());
        ctSwipeContainer.setCanRefresh(false);

        // ctValue must be a PoiValue here. Its title is overwritten, and the POI is parsed from
        // poiStr before any request uses it.
        poiValue = ((PoiValue) ctValue);
        poiValue.title = TravelApplication.getAppString(R.string.atom_gl_ctReviewDetail);
        poi = PoiJsonParser.parse(poiValue.poiStr);

        // Starts draw-interval timing, then loads the feature album with isRefresh true and the
        // apiFrom carried in poiValue.
        markDrawIntervalStartTime();
        postPoiFeatureCityAlbum(true, poiValue.apiFrom);

        return true;
    }

    @Override
    public Observable<CommentListResult> cOnLoadListData(boolean loadMore) {
        // A fresh load resets pageNo to 0 and loadMore adds one, so the offset is pageNo *
        // PAGE_SIZE. For example, if PAGE_SIZE were 10, the third page (pageNo 2) would request 10
        // items from offset 20.
        pageNo = loadMore ? pageNo + 1 : 0;
        return HttpMethods.COMMENT().postCommentListAlbum(ctValue.id, pageNo * PAGE_SIZE, PAGE_SIZE);
    }

    @Override
    public void cOnLoadListDataEmpty() {
        // An empty comment list only hides the alpha loading mask.
        pShowAlphaLoading(false);
    }

    @Override
    public void cOnLoadListDataSuccess(CommentListResult data) {
        super.cOnLoadListDataSuccess(data);
        // Copies the server's totalCount into the POI's commentCount and has the header bind the
        // comments. This is skipped when no POI was parsed.
        if (poi != null) {
            poi.commentCount = data.totalCount;
            headerViewHolder.bindComment(data, true);
        }
    }

    @Override
    public CtHeaderViewHolder adapterSourceHeaderHolder(CtAdapter adapter, ViewGroup parent) {
        // The holder is inflated once and reused. With no POI it is returned as is; otherwise its
        // activity, click listener, value and POI are set on every call.
        if (headerViewHolder == null) {
            headerViewHolder = new PoiFeatureHeaderHolder(adapter.inflateItem(parent, R.layout.atom_gl_poi_feature_header));
        }
        return poi == null ?
                headerViewHolder :
                headerViewHolder
                        .setActivity(pGetActivity())
                        .setListener(new HeaderClickListener(this))
                        .setPoiValue(poiValue)
                        .setPoi(poi);
    }

    @Override
    public CtBodyViewHolder adapterSourceBodyHolder(CtAdapter adapter, ViewGroup parent) {
        return new PoiFeatureBodyHolder(adapter.inflateItem(parent, R.layout.atom_gl_ct_body_poi));
    }

    @Override
    public void onBodyResourceClick(CtData ctData) {
        // bookType 2 opens the note reader and bookType 3 opens the album screen. Both get a
        // PlanItemBean carrying only bookId, with "poicomment" as the source. Other types do
        // nothing.
        switch (ctData.bookType) {
            case 2: {
                PlanItemBean bean = new PlanItemBean();
                bean.setId(ctData.bookId);
                new NoteReaderLauncher().withBean(bean).withSource("poicomment").start(pGetActivity());
                break;
            }
            case 3: {
                PlanItemBean bean = new PlanItemBean();
                bean.setId(ctData.bookId);
                TLAlbumMainActivity.from(TravelApplication.getAppContext(), bean, false, "poicomment");
                break;
            }
        }
    }

    @Override
    public void onBodyReplyClick(View v, CtData ctData) {
        // Sets postApiFrom to "album" on the shared value before opening the single-comment reply
        // screen.
        ctValue.postApiFrom = "album";
        CtSinglePoiFragment.from(PoiFeatureFragment.this, ctValue, ctData);
    }

    @Override
    public String onBodyShareClick(CtData ctData) {
        // Shares only when the host is a CtBaseActivity, passing the album name along with the
        // data. The method returns null in every case.
        if (pGetActivity() instanceof CtBaseActivity) {
            ((CtBaseActivity) pGetActivity()).share(ctData, ctData.albumName, null);
        }
        return null;
    }

    /**
     * Left empty because pull refresh is off; cOnPoiRefresh calls the base onRefresh directly.
     */
    @Override
    public void onRefresh() {
        // pass do nothing
    }

    @Override
    public void onSendClick(int updateNumber, String msg) {
        // pass do nothing
    }

    protected void cOnPoiRefresh() {
        // 刷新特色主题页面
        if (hasComplete) {
            Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new PoiRefreshAction(this));
        } else {
            super.onRefresh();
        }
    }

    protected void cOnLoadPoiData(boolean showLoading) {
        DtRecentLookListActivity.openFromPoi(poi);

        poiFeatureTabDesire.setOnClickListener(this);
        poiFeatureTabShare.setOnClickListener(this);
        poiFeatureTabComment.setOnClickListener(this);

        // Types 5, 7 and 9 each set their own title, formatted with the city name, and their own
        // gallery background. Any other type leaves the title unchanged.
        switch (poi.getPoiType()) {
            case 5:
                poiFeatureTitle.setText(TravelApplication.getAppString(R.string.atom_gl_poiFeatureTitleFood, poi.cityName));
                poiFeatureTitle.setBackgroundResource(R.drawable.atom_gl_shape_poi_feature_gallery_food);
                break;
            case 7:
                poiFeatureTitle.setText(TravelApplication.getAppString(R.string.atom_gl_poiFeatureTitleShopping, poi.cityName));
                poiFeatureTitle.setBackgroundResource(R.drawable.atom_gl_shape_poi_feature_gallery_shopping);
                break;
            case 9:
                poiFeatureTitle.setText(TravelApplication.getAppString(R.string.atom_gl_poiFeatureTitleEnt, poi.cityName));
                poiFeatureTitle.setBackgroundResource(R.drawable.atom_gl_shape_poi_feature_gallery_ent);
                break;
        }

        // The POI must be a PoiFeature. If it has recommend ids, a POI search runs with cityId 0,
        // the current location and extra 1; if not, the header is bound with null features.
        String ids = ((PoiFeature) poi).getPoiFeatureRecommendIds();
        if (!TextUtils.isEmpty(ids)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("cityId", 0);
            params.put("ids", ids);
            params.put("lat", LocationManager.getLocation().getLatitude());
            params.put("lng", LocationManager.getLocation().getLongitude());
            params.put("extra", 1);
            HttpMethods.POI().postPoiSearch(params)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(
                            new PoiSearchSuccessAction(this),
                            new PoiSearchErrorAction(this));
        } else {
            if (headerViewHolder != null) {
                headerViewHolder.bindFeatures(null);
            }
        }

        // The city album list is fetched only when showLoading is true, and always as the first
        // SIZE_CITY_ALBUM_LIST items for the POI's city and type.
        if (showLoading) {
            HttpMethods.POI().postPoiFeatureCityAlbumList(poi.cityId, poi.getPoiType(), 0, SIZE_CITY_ALBUM_LIST)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(
                            new CityAlbumSuccessAction(this),
                            new CityAlbumErrorAction(this));
        }
    }

    @Override
    public void onItemClick(View v) {
        // The clicked view's tag must be an Integer holding the gallery position.
        int pos = (Integer) v.getTag();
        PoiFeatureLite feature = poiFeatureGalleryAdapter.getFeature(pos);

        if (feature != null) {
            // A picked feature is highlighted, becomes poiValue.id and clears hasComplete. Its
            // album is then requested with isRefresh false and an apiFrom chosen by feature type.
            // Other types change the id but send no request.
            headerViewHolder.selectFeature(pos);
            poiValue.id = feature.id;
            hasComplete = false;
            switch (feature.type) {
                case 5:
                    postPoiFeatureCityAlbum(false, "tese_page");
                    break;// 美食主题游记List
                case 7:
                    postPoiFeatureCityAlbum(false, "techan_page");
                    break;// 购物主题游记List
                case 9:
                    postPoiFeatureCityAlbum(false, "tiyan_page");
                    break;// 玩乐主题游记List
            }
        }
    }

    protected void postPoiFeatureCityAlbum(boolean isRefresh, String apiFrom) {
        pShowStateMasker(5);
        double lat = LocationManager.getLocation().getLatitude();
        double lng = LocationManager.getLocation().getLongitude();
        // A latitude or longitude of exactly 0 is sent as null. For example, lat 0 with lng 116.4
        // sends null and 116.4.
        HttpMethods.POI().postPoiFeatureCityAlbum(poiValue.id,
                lat == 0 ? null : lat,
                lng == 0 ? null : lng,
                apiFrom).compose(RxSchedulers.ioMain())
                .subscribe(new FeatureAlbumSuccessAction(this, isRefresh), new FeatureAlbumErrorAction(this));
    }

    protected void postIsCollected() {
        // With a parsed POI, the collect state is queried with type 3 and the user's token;
        // without one, the desire tab is just deselected.
        if (poi != null) {
            HttpMethods.FAV().postIsCollected(
                    poi.id,
                    3,
                    UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new CollectedSuccessAction(this), new CollectedErrorAction(this));
        } else {
            poiFeatureTabDesire.setSelected(false);
        }
    }
}
