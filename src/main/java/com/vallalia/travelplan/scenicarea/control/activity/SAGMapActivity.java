/*
 * Hosts a map container for one city. onCreate inflates the layout, hands the container this
 * activity and the saved state, and puts the "cityName" extra into the title. Only the first
 * onResume asks the container to load its data. showLoading and showLoadingState switch the
 * progress bar and the lock-up overlay. onPause clears the shared MapUtil.mapActive flag, and
 * onDestroy cancels the container's tasks through TaskCanceller before dropping the reference.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.MapActivity;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmLockUpContainer;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.view.SAMapGMapContainer;

public class SAGMapActivity extends MapActivity {

    private String cityId;
    private String cityName;

    private SAMapGMapContainer fMapContainer;
    private LinearLayout fLoadingProgressBar;
    private TextView fLocationTextView;
    private CmLockUpContainer fLockUpContainer;

    private TextView loadingTextView;
    private TextView titleView;

    /**
     * Makes the first onResume fetch the map data once; later returns from the background keep
     * what was already loaded.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_sa_gmap);

        titleView = (TextView) findViewById(R.id.titleView);

        loadingTextView = (TextView) findViewById(R.id.yLoadingTextView);
        fMapContainer = (SAMapGMapContainer) findViewById(R.id.yMapDoubleMapContainer);
        // The container gets its onCreate, with the saved state, here, before onResume can call
        // getData on it.
        fMapContainer.onCreate(this, savedInstanceState);

        fLockUpContainer = (CmLockUpContainer) findViewById(R.id.yLockUpContainer);
        fLoadingProgressBar = (LinearLayout) findViewById(R.id.yLoadingProgressBar);
        fLocationTextView = (TextView) findViewById(R.id.yLocationTextView);

        Bundle bundle = getIntent().getExtras();
        // With no extras, cityId and cityName stay null and the title keeps whatever the layout
        // sets.
        if (bundle != null) {
            cityId = bundle.getString("cityId");
            cityName = bundle.getString("cityName");

            titleView.setText(cityName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
            fMapContainer.getData(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Static flag in MapUtil, shared by all screens that read it, so it is cleared as soon as
        // this screen leaves the foreground.
        MapUtil.mapActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskCanceller.cancel(fMapContainer);
        fMapContainer = null;
    }

    /**
     * lockState goes straight to setVisibility, so it must be a View visibility constant: VISIBLE
     * covers the map with the lock-up overlay, GONE leaves the map usable while loading.
     */
    public final void showLoading(int lockState) {
        loadingTextView.setVisibility(View.GONE);
        fLocationTextView.setVisibility(View.GONE);
        fLoadingProgressBar.setVisibility(View.VISIBLE);
        fLockUpContainer.setVisibility(lockState);
    }

    /**
     * The map container's loading state: VISIBLE shows the progress and locks the map
     * (showLoading); any other value hides both once the load has ended.
     */
    public final void showLoadingState(int visibility) {
        if (visibility == View.VISIBLE) {
            showLoading(View.VISIBLE);
        } else {
            // loadingTextView and fLocationTextView stay hidden here; ending a load only removes
            // the progress bar and the lock.
            fLoadingProgressBar.setVisibility(View.GONE);
            fLockUpContainer.setVisibility(View.GONE);
        }
    }

    public final String getCityId() {
        return cityId;
    }

    public final void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public final String getCityName() {
        return cityName;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
