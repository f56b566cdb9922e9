package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallalia.travelplan.adapter.BestPathAdapter;
import com.vallalia.travelplan.callback.BestPathItemClickListener;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.SaCityAlbumResult;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SAAlbumDetailActivity;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * The detail of one picture album (city/album by the screen's id): its places and entries; a
 * tapped place opens it.
 */
public class AlbumDetailDelegate implements BestPathItemClickListener {
    private final SAAlbumDetailActivity activity;
    private final RecyclerView listView;

    public AlbumDetailDelegate(SAAlbumDetailActivity activity) {
        this.activity = activity;
        listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup ? (ViewGroup) content.getChildAt(0) : content;
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        HttpMethods.CITY().postCityAlbum(activity.getExtraId(), null, null, "album")
                .compose(RxSchedulers.<SaCityAlbumResult>applySchedulers())
                .subscribe(new Action1<SaCityAlbumResult>() {
                    @Override
                    public void call(SaCityAlbumResult result) {
                        if (result != null) {
                            BestPathAdapter adapter = new BestPathAdapter(result);
                            adapter.setItemClickListener(AlbumDetailDelegate.this);
                            listView.setAdapter(adapter);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the list stays empty
                    }
                });
    }

    private void open(int poiId) {
        if (poiId > 0) {
            PoiValue value = new PoiValue(poiId);
            value.poiFrom = 4;
            value.apiFrom = "album";
            PoiMainFragment.from(activity, value);
        }
    }

    @Override
    public void sOnBestPoiClick(View v, int pos) {
        if (v.getTag() instanceof APoi) {
            open(((APoi) v.getTag()).getPoiId());
        }
    }

    @Override
    public void sOnBestFoodPoiClick(View v, int pos) {
        if (v.getTag() instanceof SaCityAlbumResult.SaCityAlbumItemImage) {
            open(((SaCityAlbumResult.SaCityAlbumItemImage) v.getTag()).poiId);
        }
    }

    @Override
    public void sOnBestHotelPoiClick(View v, int pos) {
        if (v.getTag() instanceof Integer) {
            open((Integer) v.getTag());
        }
    }

    @Override
    public void sOnBestRouteClick(View v, int pos) {
    }
}
