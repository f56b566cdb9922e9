/*
 * Holds the title and place list that the place-list screens share, and runs their poi/search
 * requests. A subclass passes its screen and title to the constructor, which adds both views to
 * the screen's layout. The subclass then builds its own parameter map and calls search. Each
 * successful answer replaces the shown places and then calls onLoaded, which subclasses override
 * to read the rest of the answer. A tapped row opens that place's detail page unless a subclass
 * overrides onItemClick.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.PoiSearchResult;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.view.SAPoiItemView;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * The part the place list screens share: a title and a list of places (SAPoiItemView rows) added
 * to the screen's layout (its root poiListRoot), filled from poi/search; a tapped place opens its detail page.
 */
abstract class SaPoiListViewController implements AdapterView.OnItemClickListener {
    /**
     * Rows per request; every shown caller asks from offset 0, so at most 20 places are asked for.
     */
    static final int PAGE_SIZE = 20;
    /** poi/search's sort code for nearest first, as the place lists' own sort filters send it. */
    static final int SORT_DISTANCE = 2;

    protected final Activity activity;
    protected final TextView titleView;
    protected final ListView listView;
    protected final List<SaMapSightPoi> pois = new ArrayList<SaMapSightPoi>();
    protected final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return pois.size();
        }

        @Override
        public SaMapSightPoi getItem(int position) {
            return pois.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SAPoiItemView view = convertView instanceof SAPoiItemView ? (SAPoiItemView) convertView : new SAPoiItemView(activity);
            view.setData(pois.get(position), activity);
            return view;
        }
    };

    SaPoiListViewController(Activity activity, String title) {
        this.activity = activity;
        // The screen's layout must hold a ViewGroup with id poiListRoot; the title goes in first
        // and the list below it.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.poiListRoot);
        titleView = new TextView(activity);
        titleView.setText(title);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Height 0 with weight 1 makes the list fill the space under the title.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Asks poi/search with the params and shows the places found, in place of the shown ones.
     */
    protected final void search(Map<String, Object> params) {
        HttpMethods.POI().postPoiSearch(params)
                .compose(RxSchedulers.<PoiSearchResult>applySchedulers())
                .subscribe(new Action1<PoiSearchResult>() {
                    @Override
                    public void call(PoiSearchResult result) {
                        // Cleared before adding, so a null answer or a null list leaves an empty
                        // list.
                        pois.clear();
                        if (result != null && result.list != null) {
                            pois.addAll(result.list);
                        }
                        adapter.notifyDataSetChanged();
                        // Subclasses see the answer only after the rows are updated.
                        onLoaded(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // After a failure the shown places stay as they were; only onLoaded learns
                        // of it, through null.
                        onLoaded(null);
                    }
                });
    }

    /**
     * After each answer; null when the search failed.
     */
    protected void onLoaded(PoiSearchResult result) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map one to one onto pois, so the position indexes it directly.
        SaMapSightPoi poi = pois.get(position);
        PoiValue value = new PoiValue(poi.getId());
        value.poiFrom = 4;
        value.title = poi.getName();
        PoiMainFragment.from(activity, value);
    }
}
