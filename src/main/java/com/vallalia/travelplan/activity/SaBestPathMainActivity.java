/*
 * Shows a city album, opened by album id, as a list of points, food images, hotels and route
 * headings. onCreate sends two requests: one for the album itself, with the device location when
 * known, and one for whether the current user has collected it. Their results come back through
 * handler objects that receive this activity. sOnLayoutBestPath builds the list once album data is
 * ready, and the list's click callbacks turn each tapped item into a poi page or a map route. The
 * collect state lives in albumCollectId, which is updated from the add-tag screen's result and
 * used when removing the favourite.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.BestPathAdapter;
import com.vallalia.travelplan.analytics.PageStatistics;
import com.vallalia.travelplan.callback.BestPathItemClickListener;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.delegate.ActionTrackerBuilder;
import com.vallalia.travelplan.fragment.PoiFeatureFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.SaCityAlbumResult;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SaAMapBestPathActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.view.SaBestPathShareContainer;
import com.vallalia.travelplan.utils.inject.InjectView;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import org.codehaus.jackson.node.ObjectNode;

public class SaBestPathMainActivity extends CmBaseActivity implements BestPathItemClickListener {

    @InjectView(value = R.id.bestPathContainer)
    protected RecyclerView bestPathContainer;
    @InjectView(value = R.id.bestPathTitleView)
    protected TextView bestPathTitleView;
    @InjectView(value = R.id.bestPathTitleDesire)
    protected TextView bestPathTitleDesire;
    @InjectView(value = R.id.bestPathTitleShare)
    protected TextView bestPathTitleShare;

    protected String extraTitle;
    protected SaBestPathShareContainer bestPathShareContainer;

    protected BestPathAdapter bestPathAdapter;

    protected SaCityAlbumResult cityAlbumResult;
    protected int albumId;
    /**
     * Id of the user's favourite entry for this album. A value above 0 selects the filled collect
     * icon.
     */
    protected int albumCollectId;
    /**
     * Holds the same id and location that the album request used, so the tracker on back press can
     * report them.
     */
    protected ObjectNode apiParamNode;

    /**
     * Only the id and the source tag are set here. EXTRA_NAME, which onCreate reads as the title,
     * is not set by this method.
     */
    public static void from(final Context context, final int id, final String from) {
        final Intent intent = new Intent(context, SaBestPathMainActivity.class);
        intent.putExtra("EXTRA_ID", id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        albumId = pGetIntExtra("EXTRA_ID", 0);
        // A missing or zero id ends the screen before the layout is set, so none of the injected
        // views are touched.
        if (albumId == 0) {
            finish();
            return;
        }

        setContentView(R.layout.atom_gl_sa_best_path);
        bestPathContainer.setLayoutManager(new LinearLayoutManager(this));

        new IconBuilder().setIcon(BrameLiaIcons.travel_ShouChang2).applyTo(bestPathTitleDesire);
        new IconBuilder().setIcon(BrameLiaIcons.travel_FenXiang).applyTo(bestPathTitleShare);

        bestPathTitleShare.setOnClickListener(this);

        // A title passed in by the caller wins over the album name, because sOnLayoutBestPath only
        // sets the name when this is empty.
        extraTitle = pGetStringExtra("EXTRA_NAME", null);
        if(!TextUtils.isEmpty(extraTitle)) {
            bestPathTitleView.setText(extraTitle);
        }

        // A coordinate of 0 means no location is known
        final Double latitude = LocationManager.getInstance().getLatitude() == 0 ? null : LocationManager.getInstance().getLatitude();
        final Double longitude = LocationManager.getInstance().getLongitude() == 0 ? null : LocationManager.getInstance().getLongitude();

        apiParamNode = JsonUtil.createObjectNode();
        apiParamNode.put("id", albumId);
        // Keys are added only for a known coordinate, so the node leaves out lat or lng rather
        // than holding null.
        if (latitude != null) apiParamNode.put("lat", latitude);
        if (longitude != null) apiParamNode.put("lng", longitude);

        pShowAlphaLoading(false);
        pShowStateMasker(5);
        HttpMethods.CITY().postCityAlbum(albumId, latitude, longitude, pGetStringExtra("from", null))
                .compose(RxSchedulers.applySchedulers()).subscribe(new SaBestPathAlbumOnNext(this), new SaBestPathAlbumOnError(this));

        // Type 3 here matches the type passed to the add-tag screen in onClick, so both refer to
        // the same kind of favourite.
        HttpMethods.FAV().postIsCollected(albumId, 3, UserInfoManager.getInstance().getUserId(TravelApplication.getContext()))
                .compose(RxSchedulers.applySchedulers()).subscribe(new SaBestPathCollectedOnNext(this), new SaBestPathCollectedOnError(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any share panel opened earlier, each time the screen comes back to the front.
        if (bestPathShareContainer != null) bestPathShareContainer.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Reports the album request's parameters and the time the screen was open, from
        // apiEnterTime to now, before the normal back handling runs.
        new ActionTrackerBuilder().setApi("/city/album").setQuery(null).setParams(JsonUtil.toJson(apiParamNode))
                .setStartTime(apiEnterTime).setEndTime(System.currentTimeMillis()).send(TravelApplication.getContext(), null);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 9 is the one given to MiAddTagActivity.start in onClick.
            case 9:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing extra gives 0, which switches the icon back to the empty collect
                    // icon.
                    albumCollectId = data.getIntExtra("fav_add_collect_id", 0);
                    new IconBuilder().setIcon(albumCollectId > 0 ? BrameLiaIcons.travel_ShouChang : BrameLiaIcons.travel_ShouChang2).applyTo(bestPathTitleDesire);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bestPathTitleDesire:
                // The add-tag screen opens only when checkLogin returns true; otherwise this click
                // does nothing more here.
                if (LoginChecker.checkLogin(this)) {
                    MiAddTagActivity.start(this, albumId, albumCollectId, 3, 9);
                }
                break;
            case R.id.bestPathTitleShare:
                PageStatistics.record(getApplicationContext());
                // A new panel is built on each tap from cityAlbumResult as it stands at that
                // moment. It is kept in a field so that onResume can dismiss it.
                bestPathShareContainer = new SaBestPathShareContainer(this, cityAlbumResult);
                bestPathShareContainer.show();
                break;
        }
    }

    protected void sOnLayoutBestPath(final SaCityAlbumResult cityAlbumResult) {

        // Works from the argument rather than the cityAlbumResult field, and replaces the adapter
        // each time it runs.
        if (TextUtils.isEmpty(extraTitle)) {
            bestPathTitleView.setText(cityAlbumResult.name);
        }
        bestPathAdapter = new BestPathAdapter(cityAlbumResult);
        bestPathAdapter.setItemClickListener(this);
        bestPathContainer.setAdapter(bestPathAdapter);
    }

    @Override
    public void sOnBestPoiClick(View v, int pos) {
        // Point rows carry the APoi itself as their tag, and any other tag is ignored.
        if(v.getTag() instanceof APoi) {
            final APoi poi = (APoi) v.getTag();
            final PoiValue poiValue = new PoiValue(poi.getPoiId());
            poiValue.poiFrom = 4;
            poiValue.apiFrom = "line";
            PoiMainFragment.from(this, poiValue);
        }
    }

    @Override
    public void sOnBestFoodPoiClick(View v, int pos) {
        if(v.getTag() instanceof SaCityAlbumResult.SaCityAlbumItemImage) {
            final SaCityAlbumResult.SaCityAlbumItemImage image = (SaCityAlbumResult.SaCityAlbumItemImage) v.getTag();
            if(image.poiId > 0) {
                final PoiValue poiValue = new PoiValue(image.poiId);
                poiValue.poiFrom = 4;
                poiValue.apiFrom = "line";
                // Type 100 sets the feature fragment as the page class and then falls through.
                // Type 5 and every other type open the poi page with no class set.
                switch (image.poiType) {
                    case 5:
                        PoiMainFragment.from(this, poiValue);
                        break;
                    case 100:
                        poiValue.clazz = PoiFeatureFragment.class;
                        // falls through
                    default:
                        PoiMainFragment.from(this, poiValue);
                        break;
                }
            }
        }
    }

    @Override
    public void sOnBestHotelPoiClick(View v, int pos) {
        // Hotel rows carry only the poi id as an Integer tag, and ids of 0 or less are ignored.
        if(v.getTag() instanceof Integer) {
            final int poiId = (Integer) v.getTag();
            if(poiId > 0) {
                final PoiValue poiValue = new PoiValue(poiId);
                poiValue.poiFrom = 4;
                poiValue.apiFrom = "line";
                PoiMainFragment.from(this, poiValue);
            }
        }
    }

    @Override
    public void sOnBestRouteClick(View v, int pos) {
        // Nothing happens until album data is present and the map check passes.
        if(cityAlbumResult != null && MapUtil.checkAvailable(getApplicationContext())) {
            final Object prevItemObj = cityAlbumResult.getPrevItem(pos);
            // The item returned by getPrevItem(pos) must be an album item, and its title is passed
            // on to name the map screen.
            if(prevItemObj instanceof SaCityAlbumResult.SaCityAlbumItem) {
                final SaCityAlbumResult.SaCityAlbumItem prevItem = (SaCityAlbumResult.SaCityAlbumItem) prevItemObj;
                SaMapSightPoi sightPoi = new SaMapSightPoi();
                sightPoi.create();
                // Collects consecutive APoi items starting at pos and stops at the first item that
                // is not one. For example, with pois at 5 and 6 and a non-poi item at 7, a tap at
                // pos 5 adds two points and stops at 7.
                for(Object obj = cityAlbumResult.getItem(pos); obj instanceof APoi; obj = cityAlbumResult.getItem(pos)) {
                    final APoi poi = (APoi) obj;
                    sightPoi.add(SaMapSightPoi.create(getResources(), poi, poi.getPoiId(), poi.getPoiType()));
                    pos = pos + 1;
                }
                // Album type 1 marks the points with data type 3 and opens the best-path map.
                // Other types use data type 1 and the sight map, passing the album's abroad flag.
                // In both branches the points are stored in the shared holder before the map
                // screen starts.
                if(cityAlbumResult.type == 1) {
                    sightPoi.setDataType(3);
                    com.vallalia.travelplan.scenicarea.util.MapRouteHolder.getInstance().setSightPoi(sightPoi);
                    SaAMapBestPathActivity.start(this, prevItem.title);
                } else {
                    sightPoi.setDataType(1);
                    com.vallalia.travelplan.scenicarea.util.MapRouteHolder.getInstance().setSightPoi(sightPoi);
                    MapUtil.showSightMap(this, cityAlbumResult.isAbroad, prevItem.title);
                }
            }
        }
    }

    protected void removeCollect() {
        pShowAlphaLoading(true);
        // The favourite is deleted by albumCollectId, sent as a string. A loading mask is shown
        // first, and the result goes to the delete handler objects.
        HttpMethods.FAV().postDeleteFav(String.valueOf(albumCollectId), UserInfoManager.getInstance().getUserId(TravelApplication.getContext()))
                .compose(RxSchedulers.applySchedulers()).subscribe(new SaBestPathDeleteFavOnNext(this), new SaBestPathDeleteFavOnError(this));
    }

}
