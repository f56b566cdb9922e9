/*
 * Shows transport information for a city in two tabs: a site list of transport POIs, selected by
 * default, and a web page of traffic information. onCreate reads a JSON string, city id, city name
 * and source from the launch extras and binds the views. It then asks a POI presenter for the
 * city's POIs and the header view to load transport data, and sets up the web page. The presenter
 * reports back through the PoiLoadCallback methods, and showSites groups the returned POIs by type
 * into one row view per POI. Tab clicks switch which page is visible.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.scenicarea.delegate.dc.PoiListPresenter;
import com.vallalia.travelplan.scenicarea.delegate.dc.PoiLoadCallback;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.view.DateWheelView;
import com.vallalia.travelplan.scenicarea.view.SaTransportPoiView;
import com.vallalia.travelplan.scenicarea.view.TransportHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;

public class SaTransportActivity extends DtBaseActivity implements View.OnClickListener, PoiLoadCallback {
    private TextView infoTab;
    private TextView siteTab;
    private WebView infoWebView;
    private ScrollView sitePage;
    private LinearLayout transportContainer;
    private DateWheelView dateWheel;

    private int cityId;
    private int tabIndex = 0;
    private String cityName;
    private String jsonString;
    private String fromSource;

    private TransportHeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sa_transport);
        // Each extra is read only if present. A missing city id leaves 0, and missing strings stay
        // null.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("EXTRA_JSON_STRING")) {
            this.jsonString = getIntent().getExtras().getString("EXTRA_JSON_STRING");
        }

        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("EXTRA_CITY_ID")) {
            this.cityId = getIntent().getExtras().getInt("EXTRA_CITY_ID");
        }

        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("EXTRA_CITY_NAME")){
            this.cityName = getIntent().getExtras().getString("EXTRA_CITY_NAME");
        }

        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("EXTRA_FROM")){
        	this.fromSource = getIntent().getExtras().getString("EXTRA_FROM");
        }

        infoTab = (TextView) findViewById(R.id.transport_info);
        siteTab = (TextView) findViewById(R.id.transport_site);
        infoWebView = (WebView) findViewById(R.id.info_page);
        sitePage = (ScrollView) findViewById(R.id.site_page);
        headerView = (TransportHeaderView) findViewById(R.id.transport_header);
        transportContainer = (LinearLayout) findViewById(R.id.transport_container);
        dateWheel = (DateWheelView) findViewById(R.id.date_wheel);

        infoTab.setSelected(false);
        siteTab.setSelected(true);
        infoWebView.setVisibility(View.GONE);
        sitePage.setVisibility(View.VISIBLE);

        infoTab.setOnClickListener(this);
        siteTab.setOnClickListener(this);
        dateWheel.getOkButton().setOnClickListener(this);
        dateWheel.getCancelButton().setOnClickListener(this);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd E");

        PoiListPresenter presenter = new PoiListPresenter(this, this);
        // Empty strings fill the three middle arguments, and the results come back through
        // showSites and the other callback methods below.
        presenter.requestPois(cityId, "", "", "", fromSource);

        if(headerView != null) {
            // The header loads its own transport data for the city and supplies the traffic URL
            // that the web tab loads.
            headerView.loadTransport(cityId);
        }

        loadWebInfo();
    }

    /**
     * Parses the mapListUtility array from the launch JSON and sets up the web view only when some
     * entry has id 3. The first such entry loads the header's traffic URL and ends the loop. If
     * the string is null, the array is absent or parsing throws, the info page is left unloaded
     * and the exception is only printed.
     */
    private void loadWebInfo() {
        if(jsonString != null) {
            try {
                JsonNode root = JsonUtil.getMapper().readTree(jsonString);
                ArrayNode utilities = JsonUtil.getMapper().readValue(root.get("mapListUtility"), ArrayNode.class);
                if(utilities == null) return;
                for(int i = 0; i < utilities.size(); i++) {
                    int resId = JsonUtil.getMapper().treeToValue(utilities.get(i), SaMapListUtility.class).getId();
                    if(resId == 3) {
                        infoWebView.getSettings().setJavaScriptEnabled(true);
                        infoWebView.getSettings().setBuiltInZoomControls(true);
                        infoWebView.getSettings().setSupportZoom(true);
                        infoWebView.getSettings().setUseWideViewPort(true);
                        UserInfoManager.getInstance().syncCookies(this);
                        infoWebView.setWebViewClient(new TransportWebViewClient(this));
                        infoWebView.loadUrl(headerView.getTrafficUrl());
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if(data != null) {
                data.getSerializableExtra("intent_serializable_extra");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Selecting the info tab loads the traffic URL again each time, whether or not loadWebInfo
        // set up the web view. The site tab only swaps which page is visible.
        switch(v.getId()) {
            case R.id.transport_info:
                infoTab.setSelected(true);
                siteTab.setSelected(false);
                infoWebView.setVisibility(View.VISIBLE);
                infoWebView.loadUrl(headerView.getTrafficUrl());
                sitePage.setVisibility(View.GONE);
                break;

            case R.id.transport_site:
                infoTab.setSelected(false);
                siteTab.setSelected(true);
                infoWebView.setVisibility(View.GONE);
                sitePage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The presenter's visibility, error and loading callbacks change nothing on this screen.
     */
    @Override
    public final void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public final void onError(String s, int type) {

    }

    @Override
    public final void onLoadingChanged(boolean flag) {

    }

    @Override
    public final void showSites(List<SaMapSightPoi> list) {
        // Null or empty input leaves the container as it is.
        if((list == null) || (list.size() == 0)){
            return;
        }
        List<SaMapSightPoi> airports = new ArrayList<SaMapSightPoi>();
        List<SaMapSightPoi> carStations = new ArrayList<SaMapSightPoi>();
        List<SaMapSightPoi> trainStations = new ArrayList<SaMapSightPoi>();
        List<SaMapSightPoi> innerTraffics = new ArrayList<SaMapSightPoi>();
        List<SaMapSightPoi> otherPois = new ArrayList<SaMapSightPoi>();

        //按照poi的类型对数据进行分类
        for (SaMapSightPoi poi : list) {
            // Types 7, 8, 9 and 10 each get their own bucket, and every other type falls into the
            // last one. Within a bucket the input order is kept.
            switch (poi.getType()) {
                case 7:
                    airports.add(poi);
                    break;
                case 8:
                    carStations.add(poi);
                    break;
                case 9:
                    trainStations.add(poi);
                    break;
                case 10:
                    innerTraffics.add(poi);
                    break;
                default:
                    otherPois.add(poi);
                    break;
            }
        }

        //相同类型的poi将在一个分组中, 按类型顺序放置
        List<List<SaMapSightPoi>> poiGroupList = new ArrayList<List<SaMapSightPoi>>();

        // Non-empty groups are appended in the fixed order 7, 8, 9, 10, then others. For example,
        // types [9, 7, 3, 7] give the groups [7, 7], [9], [3].
        if (airports.size() > 0) {
            poiGroupList.add(airports);
        }
        if (carStations.size() > 0) {
            poiGroupList.add(carStations);
        }
        if (trainStations.size() > 0) {
            poiGroupList.add(trainStations);
        }
        if (innerTraffics.size() > 0) {
            poiGroupList.add(innerTraffics);
        }
        if (otherPois.size() > 0) {
            poiGroupList.add(otherPois);
        }

        //显示交通站
        for (List<SaMapSightPoi> poiGroup : poiGroupList) {
            for (int i = 0; i < poiGroup.size(); i++) {
                SaTransportPoiView poiView = new SaTransportPoiView(this);
                // The second argument is true only for the first row of each group: rows of types
                // 7, 7, 9 pass true, false, true. Rows are appended to the container, which is not
                // cleared, so a later call adds below earlier rows.
                poiView.setData(poiGroup.get(i), (i == 0));
                transportContainer.addView(poiView);
            }
        }
    }
}
