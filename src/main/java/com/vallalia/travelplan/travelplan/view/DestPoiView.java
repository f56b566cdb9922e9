/*
 * Shows up to two recommended points of interest from a destination search, with a link to see
 * more. setData stores the result and binds either its single point or the first one or two
 * entries of its list to the two item views, hiding whatever is unused. Clicks are resolved
 * against that stored result: an item opens the matching point's detail page, and the more link
 * opens the search-more screen with the stored keyword. release clears the context that those
 * navigation calls use.
 */
package com.vallalia.travelplan.travelplan.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.DestSearchMorePoiActivity;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.view.DtPoiItemView;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.travelplan.model.bean.DestSearchResult;

import java.util.List;

/**
 * 向为你推荐景点
 */
public class DestPoiView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private String keyword;
    private DtPoiItemView poiItemView;
    private DtPoiItemView poiItemView2;
    private TextView moreView;
    private String apiFrom;

    private DestSearchResult searchResult = null;

    public DestPoiView(Context context) {
        super(context);
        initView(context);
    }


    public DestPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setApiFrom(String apiFrom) {
        this.apiFrom = apiFrom;
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dest_header_view, this);

        moreView = (TextView) findViewById(R.id.dest_header_more);
        moreView.setOnClickListener(this);

        poiItemView = (DtPoiItemView) findViewById(R.id.poi_item_view);
        poiItemView.setOnClickListener(this);

        poiItemView2 = (DtPoiItemView) findViewById(R.id.poi_item_view2);
        poiItemView2.setOnClickListener(this);
    }

    public void setData(DestSearchResult result, String keyword, Activity activity) {
        this.keyword = keyword;

        // Returns before touching the views or the stored result, so a result with neither a
        // single point nor a list leaves the previous display in place; only the keyword is
        // updated.
        if (result == null || (result.getPoi() == null && result.getPoiList() == null)) {
            return;
        }
        // The more link is hidden when the search gave a single point.
        if (result.getResultType() == DestSearchResult.RESULT_TYPE_SINGLE_POI) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }

        searchResult = result;

        SaMapSightPoi poi = result.getPoi();
        List<SaMapSightPoi> poiList = result.getPoiList();

        // A single point takes priority over the list, and only the first item view shows it.
        if (poi != null) {
            poi.setMarketingType(0);
            poiItemView.setData(activity, poi, true);
            poiItemView.setVisibility(View.VISIBLE);
            poiItemView2.setVisibility(View.GONE);
        } else if (!ArrayUtility.isEmpty(poiList)) {
            if (1 == poiList.size()) {
                SaMapSightPoi poi1 = poiList.get(0);
                poi1.setMarketingType(0);
                poiItemView.setData(activity, poi1, true);
                poiItemView.setVisibility(View.VISIBLE);
                poiItemView2.setVisibility(View.GONE);
            } else if (2 == poiList.size()) {
                SaMapSightPoi poi1 = poiList.get(0);
                poi1.setMarketingType(0);
                poiItemView.setData(activity, poi1, true);
                SaMapSightPoi poi2 = poiList.get(1);
                poi2.setMarketingType(0);
                poiItemView2.setData(activity, poi2, true);
                poiItemView.setVisibility(View.VISIBLE);
                poiItemView2.setVisibility(View.VISIBLE);
            } else {
                poiItemView.setVisibility(View.GONE);
                poiItemView2.setVisibility(View.GONE);
            }
        } else {
            poiItemView.setVisibility(View.GONE);
            poiItemView2.setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poi_item_view:
            case R.id.poi_item_view2:
                if (searchResult != null) {
                    SaMapSightPoi poi = searchResult.getPoi();
                    List<SaMapSightPoi> poiList = searchResult.getPoiList();
                    // When a single point was stored, both item views open it; otherwise the
                    // clicked view picks the first or second entry of the list.
                    if (poi == null && !ArrayUtility.isEmpty(poiList)) {
                        if (R.id.poi_item_view == v.getId()) {
                            poi = poiList.get(0);
                        } else if (poiList.size() >= 2 && R.id.poi_item_view2 == v.getId()) {
                            poi = poiList.get(1);
                        }
                    }

                    if (poi != null) {
                       if(poi instanceof  SaMapSightPoi){
                           // The detail page is opened with a source code of 4 and a fixed api
                           // source string.
                           PoiValue value=  new PoiValue(poi.getId());
                           value.poiFrom = 4;
                           value.title  = poi.getName();
                           value.apiFrom = "search_recommend";
                           PoiMainFragment.from(context, value);
                       }
                    }
                }
               break;
            case R.id.dest_header_more:
                if (searchResult != null) {
                    DestSearchMorePoiActivity.start(context, keyword);
                }
                break;
        }
    }

    public final void release() {
        context = null;
    }
}
