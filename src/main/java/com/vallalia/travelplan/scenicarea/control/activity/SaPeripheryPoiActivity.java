/*
 * Shows points of interest around a city and inherits favorite toggling from its base activity.
 * onCreate reads the source, title, city id and abroad flag from the launch or saved bundle. It
 * takes coordinates from the location singleton unless the bundle supplies a nonzero pair, and
 * seeds the filter list with a single no-limit entry. It then creates the view controller with
 * this activity, whose public getters expose those values. With a network it asks a topic delegate
 * to load topics for the city; offline it calls the controller's header refresh directly.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaPeripheryTopicDelegateDC;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.PoiFilterBean;

import java.util.ArrayList;
import java.util.List;

public class SaPeripheryPoiActivity extends SaPoiBaseActivity {

    private int cityId;
    private boolean abroad;
    private double latitude;
    private double longitude;
    private String title;
    private String from;
    private List<PoiFilterBean> filters;

    com.vallalia.travelplan.scenicarea.delegate.vc.PeripheryPoiViewController presenter;

    /**
     * Launches the screen for a city with the around-travel title and abroad set to false, and
     * passes no coordinates, so onCreate falls back to the location singleton.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
     */
    public static void start(Context context, int cityId, String from) {
        Intent intent = new Intent(context, SaPeripheryPoiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", from);
        intent.putExtra("title", context.getString(R.string.sa_destination_around_travel));
        intent.putExtra("cityid", cityId);
        intent.putExtra("isabroad", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.sa_periphery_poi);

        // The launch extras take precedence over a restored state bundle. Keys missing from the
        // chosen bundle leave fields at 0, false or null; only the title has a fallback.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }

        if (bundle != null && bundle.containsKey("from")) {
            this.from = bundle.getString("from");
        }
        if (bundle != null && bundle.containsKey("title")) {
            this.title = bundle.getString("title");
        } else {
            this.title = getString(R.string.sa_destination_around_travel);
        }
        if (bundle != null && bundle.containsKey("cityid")) {
            this.cityId = bundle.getInt("cityid");
        }
        if (bundle != null && bundle.containsKey("isabroad")) {
            this.abroad = bundle.getBoolean("isabroad");
        }

        //默认使用定位管理器中的经纬度，若传入了有效的经纬度则使用传入值
        LocationManager locationManager = LocationManager.getInstance();
        this.latitude = locationManager.getLatitude();
        this.longitude = locationManager.getLongitude();

        // Either key being present triggers a read, and a missing key reads as 0.0. The pair
        // replaces the located position only if both values are nonzero: lat 31.2 with lng 0 keeps
        // the singleton's values. A point exactly on the equator or prime meridian therefore
        // counts as unset.
        if (bundle != null && (bundle.containsKey("lat") || bundle.containsKey("lng"))) {
            double lat = bundle.getDouble("lat");
            double lng = bundle.getDouble("lng");
            if (lat != 0 && lng != 0) {
                this.latitude = lat;
                this.longitude = lng;
            }
        }

        presenter = new com.vallalia.travelplan.scenicarea.delegate.vc.PeripheryPoiViewController(this);

        // The list starts with one entry, the no-limit filter of type -10. The same list object
        // goes to the controller and is returned by getFilters, so changes made through either are
        // seen by both.
        filters = new ArrayList<>();
        PoiFilterBean filterBean = new PoiFilterBean();
        filterBean.setName(getString(R.string.sa_periphery_topic_no_limit));
        filterBean.setType(-10);
        filters.add(filterBean);
        presenter.setFilters(filters);

        SaPeripheryTopicDelegateDC topicDelegate = new SaPeripheryTopicDelegateDC(this);
        topicDelegate.setListener(new PeripheryTopicListener(this));

        // Only with a network does the topic delegate load topics for the city, and its results go
        // to a listener that holds this activity. Otherwise the topic load is skipped and the
        // controller's header refresh runs at once.
        if (NetworkUtils.isNetworkAvailable(this)) {
            topicDelegate.load(this.cityId);
        } else {
            presenter.onHeaderRefresh();
        }
    }

    @Override
    protected final void refreshData() {
        presenter.refresh();
    }

    public final List<PoiFilterBean> getFilters() {
        return filters;
    }

    public final String getTitleText() {
        return title;
    }

    public final int getCityId() {
        return cityId;
    }

    public final boolean isAbroad() {
        return abroad;
    }

    public final void setAbroad(boolean abroad) {
        this.abroad = abroad;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final String getFrom() {
        return from;
    }
}
