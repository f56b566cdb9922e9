/*
 * Builds the album detail screen's content in code inside albumDetailContainer and fills it from
 * the city service. The constructor sets the title from the screen's extra name or a default
 * string, then picks a mode. A city with no album id shows a ListView of the city's albums;
 * anything else shows a RecyclerView for one album. The albums list is shared between the city
 * album load and onItemClick, which indexes it by position. The place click callbacks all funnel
 * into open, which starts the place screen.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.adapter.BestPathAdapter;
import com.vallalia.travelplan.callback.BestPathItemClickListener;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CityAlbumListResult;
import com.vallalia.travelplan.network.api.result.SaCityAlbumResult;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SAAlbumDetailActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The detail of one picture album (city/album by the screen's id): its name in the title bar (the
 * one the screen was opened with, else the album's), its places and entries; a tapped place opens
 * it. Opened with a city instead of an album id, it lists the city's albums of the screen's data
 * type (city/albumList), says so when there are none, and a tapped one opens as an album link of
 * its type does.
 */
public class AlbumDetailDelegate implements BestPathItemClickListener, AdapterView.OnItemClickListener {
    /**
     * Only the first page is requested: the city album list asks for offset 0 and this many items,
     * with no further paging.
     */
    static final int PAGE_SIZE = 20;
    /**
     * Album type that opens the route screen rather than another album detail.
     */
    static final int TYPE_ROUTE = 1;

    private final SAAlbumDetailActivity activity;
    /**
     * Kept in the same order as the adapter's names, so a list position picks the matching album.
     */
    private final List<SaMapListAlbumInfo> albums = new ArrayList<SaMapListAlbumInfo>();

    public AlbumDetailDelegate(SAAlbumDetailActivity activity) {
        this.activity = activity;
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.albumDetailContainer);
        activity.pSetTitleBar(TextUtils.isEmpty(activity.getExtraName()) ? activity.getString(R.string.sa_album_list) : activity.getExtraName(), false);
        // Example: album id 0 with city 12 lists the city's albums; id 0 with city 0 falls back to
        // the single-album view with id 0.
        if (activity.getExtraId() == 0 && activity.getCityId() > 0) {
            showCityAlbums(root);
        } else {
            showAlbum(root);
        }
    }

    private void showAlbum(ViewGroup root) {
        final RecyclerView listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A null result, like an error, leaves the RecyclerView without an adapter.
        HttpMethods.CITY().postCityAlbum(activity.getExtraId(), null, null, "album")
                .compose(RxSchedulers.<SaCityAlbumResult>applySchedulers())
                .subscribe(new Action1<SaCityAlbumResult>() {
                    @Override
                    public void call(SaCityAlbumResult result) {
                        if (result != null) {
                            // The server's name replaces the title only when the screen was opened
                            // without one, so a given name stays.
                            if (TextUtils.isEmpty(activity.getExtraName())) {
                                activity.pSetTitleBar(result.name, false);
                            }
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

    private void showCityAlbums(ViewGroup root) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The type ids are built from the screen's data type; the extra type, distance type and an
        // empty string are passed through as given.
        HttpMethods.CITY().postCityAlbumList(activity.getCityId(), SaMapListAlbumInfo.createTypeIdsByPoiType(activity.getDataType()),
                0, PAGE_SIZE, activity.getExtraType(), activity.getDistType(), "", "album")
                .compose(RxSchedulers.<CityAlbumListResult>applySchedulers())
                .subscribe(new Action1<CityAlbumListResult>() {
                    @Override
                    public void call(CityAlbumListResult result) {
                        if (result != null && result.getList() != null) {
                            for (SaMapListAlbumInfo album : result.getList()) {
                                albums.add(album);
                                adapter.add(album.getName());
                            }
                        }
                        // Checked after adding, so the empty state (masker 9) shows only when the
                        // page brought no album; the error path repeats the same check.
                        if (albums.isEmpty()) {
                            activity.pShowStateMasker(9);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the list stays empty
                        if (albums.isEmpty()) {
                            activity.pShowStateMasker(9);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on albums and the adapter sharing one order; the load above only ever appends to
        // both together.
        SaMapListAlbumInfo album = albums.get(position);
        // Route albums open the route screen; every other type restarts this screen with the
        // album's id and name as EXTRA_ID and EXTRA_NAME.
        if (album.getType() == TYPE_ROUTE) {
            SaBestPathMainActivity.from(activity, album.getId(), "album");
            return;
        }
        Intent intent = new Intent(activity, SAAlbumDetailActivity.class);
        intent.putExtra("EXTRA_ID", album.getId());
        intent.putExtra("EXTRA_NAME", album.getName());
        activity.startActivity(intent);
    }

    private void open(int poiId) {
        // Ids of zero or below are ignored, so a tag without a real place opens nothing.
        if (poiId > 0) {
            PoiValue value = new PoiValue(poiId);
            // Marks the place screen as opened from an album, with "album" as the API source.
            value.poiFrom = 4;
            value.apiFrom = "album";
            PoiMainFragment.from(activity, value);
        }
    }

    @Override
    public void sOnBestPoiClick(View v, int pos) {
        // Each row kind tags its view differently (an APoi, an album image or a plain Integer id);
        // the instanceof checks make a view with any other tag do nothing.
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
