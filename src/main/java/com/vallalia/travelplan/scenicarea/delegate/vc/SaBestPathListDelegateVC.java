/*
 * Lists a city's route albums by name and opens the detail screen of a tapped album. The screen
 * sets apiFrom, the distance type and an optional sort delegate, then calls onHeaderRefresh to
 * fetch the first page. The album list and the adapter's names are filled together, so a row's
 * position indexes the album list. The list view is built here and added to the screen's layout.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CityAlbumListResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaBestPathDetailActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaBestPathListActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaAlbumSortDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The route albums of a city (city/albumList, type 1), in the chosen order; a tapped route opens
 * its detail.
 */
public class SaBestPathListDelegateVC implements AdapterView.OnItemClickListener {
    /**
     * Album type asked for; this list only shows routes.
     */
    static final int TYPE_ROUTE = 1;
    static final int PAGE_SIZE = 20;

    public String apiFrom;
    private final SaBestPathListActivity activity;
    private final List<SaMapListAlbumInfo> albums = new ArrayList<SaMapListAlbumInfo>();
    private final ArrayAdapter<String> adapter;
    /**
     * Sent as it is with the request; it is 1 until setDistType changes it.
     */
    private int distType = 1;
    private SaAlbumSortDelegateDC sortDelegate;

    public SaBestPathListDelegateVC(SaBestPathListActivity activity) {
        this.activity = activity;
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Adds into the first child of the content frame when it is a ViewGroup, and otherwise
        // into the frame itself.
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup ? (ViewGroup) content.getChildAt(0) : content;
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDistType(int distType) {
        this.distType = distType;
    }

    public void setSortDelegate(SaAlbumSortDelegateDC sortDelegate) {
        this.sortDelegate = sortDelegate;
    }

    public void onHeaderRefresh() {
        int cityId = activity.myExtra.cityId;
        ObjectNode params = JsonUtil.createObjectNode();
        params.put("id", cityId);
        params.put("type", TYPE_ROUTE);
        // Without a sort delegate, the recorded sort is 0.
        params.put("sort", sortDelegate == null ? 0 : sortDelegate.getSort());
        // The parameters are kept on the screen before the request is sent.
        activity.albumListParamsJsonNode = params;
        HttpMethods.CITY().postCityAlbumList(cityId, String.valueOf(TYPE_ROUTE), 0, PAGE_SIZE, TYPE_ROUTE, distType, null, apiFrom)
                .compose(RxSchedulers.<CityAlbumListResult>applySchedulers())
                .subscribe(new Action1<CityAlbumListResult>() {
                    @Override
                    public void call(CityAlbumListResult result) {
                        // Each answer replaces the whole list; a null answer or a null list leaves
                        // it empty.
                        albums.clear();
                        adapter.clear();
                        if (result != null && result.getList() != null) {
                            for (SaMapListAlbumInfo album : result.getList()) {
                                albums.add(album);
                                adapter.add(album.getName());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure empties the visible rows, and no message is shown.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position matches albums because albums and the adapter are filled in the same loop.
        SaMapListAlbumInfo album = albums.get(position);
        Intent intent = new Intent(activity, SaBestPathDetailActivity.class);
        intent.putExtra("EXTRA_ID", album.getId());
        intent.putExtra("EXTRA_NAME", album.getName());
        activity.startActivity(intent);
    }
}
