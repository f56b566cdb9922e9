/*
 * Fetches one route album by the screen's id and shows it in a RecyclerView through
 * BestPathAdapter, which reports taps back here. The list is added to the screen's own layout at
 * construction, and the load starts at once. Each place tap reads the place from the tapped view's
 * tag and opens its detail page with the line source. A route-header tap opens the full route page
 * for the same album.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.adapter.BestPathAdapter;
import com.vallalia.travelplan.callback.BestPathItemClickListener;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.SaCityAlbumResult;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SaBestPathDetailActivity;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import android.view.View;

import org.codehaus.jackson.node.ObjectNode;

import rx.functions.Action1;

/**
 * The detail of one route album (city/album by the screen's id): days, routes, places and text
 * entries; a tapped place opens it, a route header opens the full route page.
 */
public class SaBestPathDetailDelegateVC implements BestPathItemClickListener {
    private final SaBestPathDetailActivity activity;
    private final RecyclerView listView;

    public SaBestPathDetailDelegateVC(SaBestPathDetailActivity activity) {
        this.activity = activity;
        listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Uses the first child of the content frame when it is a ViewGroup, and otherwise adds
        // straight into the content frame.
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup ? (ViewGroup) content.getChildAt(0) : content;
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        load();
    }

    void load() {
        ObjectNode params = JsonUtil.createObjectNode();
        params.put("id", activity.getExtraId());
        // The request's id is kept on the screen before the call, whatever the answer turns out to
        // be.
        activity.paramsJsonNode = params;
        HttpMethods.CITY().postCityAlbum(activity.getExtraId(), null, null, "line")
                .compose(RxSchedulers.<SaCityAlbumResult>applySchedulers())
                .subscribe(new Action1<SaCityAlbumResult>() {
                    @Override
                    public void call(SaCityAlbumResult result) {
                        // A null answer leaves the list without an adapter, so nothing is shown
                        // and no message appears.
                        if (result != null) {
                            BestPathAdapter adapter = new BestPathAdapter(result);
                            adapter.setItemClickListener(SaBestPathDetailDelegateVC.this);
                            listView.setAdapter(adapter);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the list stays empty; tell the user the load failed
                        Toast.makeText(activity, "Failed to load, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void sOnBestPoiClick(View v, int pos) {
        // Only an APoi tag opens a place; a view tagged with anything else does nothing.
        if (v.getTag() instanceof APoi) {
            APoi poi = (APoi) v.getTag();
            PoiValue value = new PoiValue(poi.getPoiId());
            value.poiFrom = 4;
            // The same line source as the album request goes with the place into its page.
            value.apiFrom = "line";
            PoiMainFragment.from(activity, value);
        }
    }

    @Override
    public void sOnBestFoodPoiClick(View v, int pos) {
        if (v.getTag() instanceof SaCityAlbumResult.SaCityAlbumItemImage) {
            SaCityAlbumResult.SaCityAlbumItemImage image = (SaCityAlbumResult.SaCityAlbumItemImage) v.getTag();
            // An image whose poiId is 0 or less opens nothing.
            if (image.poiId > 0) {
                PoiValue value = new PoiValue(image.poiId);
                value.poiFrom = 4;
                value.apiFrom = "line";
                PoiMainFragment.from(activity, value);
            }
        }
    }

    @Override
    public void sOnBestHotelPoiClick(View v, int pos) {
        // Here the tag is the place id itself; a non-Integer tag, or an id of 0 or less, opens
        // nothing.
        if (v.getTag() instanceof Integer && (Integer) v.getTag() > 0) {
            PoiValue value = new PoiValue((Integer) v.getTag());
            value.poiFrom = 4;
            value.apiFrom = "line";
            PoiMainFragment.from(activity, value);
        }
    }

    @Override
    public void sOnBestRouteClick(View v, int pos) {
        // Opens the whole route of this album, whatever position was tapped, with the same line
        // source as the detail request.
        SaBestPathMainActivity.from(activity, activity.getExtraId(), "line");
    }
}
