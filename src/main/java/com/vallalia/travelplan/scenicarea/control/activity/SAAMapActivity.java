/*
 * Hosts a city map of scenic points inside an SAMapAMapContainer and handles getting the user's
 * location on request. onCreate binds the views, starts the container's lifecycle with the saved
 * state, and reads cityId and cityName from the extras; the first onResume then asks the container
 * for data exactly once. requestLocation checks the network, asks the LocationManager singleton
 * for a fix with this activity as callback, and shows the lock-up overlay. location() hides the
 * overlay again and, on success with the container's GET_POI_BY_MYLOCATION flag set, retitles the
 * screen with the located city and loads POIs around it.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmLockUpContainer;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.view.SAMapAMapContainer;

public class SAAMapActivity extends DtBaseActivity implements LocationCallback{

    private String cityId;
    private String cityName;
    private LinearLayout loadingProgressBar;
    private SAMapAMapContainer mapContainer;
    private CmLockUpContainer lockUpContainer;
    private TextView loadingTextView;
    private  TextView titleView;
    private TextView locationTextView;
    /**
     * True until the first onResume, so the container loads data once per instance rather than on
     * every return to the foreground.
     */
    private boolean needsData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_sa_amap);
        titleView = (TextView) findViewById(R.id.titleView);
        loadingTextView = (TextView) findViewById(R.id.yLoadingTextView);
        mapContainer = (SAMapAMapContainer) findViewById(R.id.yMapAMapContainer);
        // The container is given the activity and the saved state here, before onResume forwards
        // to it.
        mapContainer.onCreate(SAAMapActivity.this, savedInstanceState);
        lockUpContainer = (CmLockUpContainer) findViewById(R.id.yLockUpContainer);
        loadingProgressBar = (LinearLayout) findViewById(R.id.yLoadingProgressBar);
        locationTextView = (TextView)findViewById(R.id.yLocationTextView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cityId = bundle.getString("cityId");
            cityName = bundle.getString("cityName");
            // Without extras, both fields stay null and the title keeps its layout text.
            titleView.setText(cityName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapContainer.onResume();
        if(needsData){
            needsData = false;
            mapContainer.getData(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static MapUtil.isMapActive flag on every pause; no code in this class sets it
        // back to true.
        MapUtil.isMapActive = false;
        mapContainer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapContainer.onDestroy();
        // Pending tasks keyed by the container are cancelled while the reference is still valid;
        // the field is nulled only afterwards.
        TaskCanceller.cancel(mapContainer);
        mapContainer = null;
    }

    public final void requestLocation() {
        // Without a network, the user gets a toast, the overlay is hidden, and no location request
        // is sent.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(SAAMapActivity.this,R.string.no_net_and_no_location);
            setLockUpVisibility(View.GONE);
            return ;
        }
        // The overlay switches to location mode (location text and progress shown, loading text
        // hidden); location() hides it when the result arrives.
        LocationManager.getInstance().requestLocation((LocationCallback) SAAMapActivity.this);
        loadingTextView.setVisibility(android.view.View.GONE);
        locationTextView.setVisibility(android.view.View.VISIBLE);
        loadingProgressBar.setVisibility(android.view.View.VISIBLE);
        lockUpContainer.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void location(boolean isSuccess) {
        lockUpContainer.setVisibility(View.GONE);
        // On failure only a toast appears; on success with the flag off, the overlay is simply
        // hidden.
        if (isSuccess){
            //拿到定位后调取poi
            if (SAMapAMapContainer.GET_POI_BY_MYLOCATION) {
                titleView.setText(LocationManager.getInstance().getLocationCityName());
                mapContainer.getPoiByMyLocation();
            }
        }
        else {
            ToastUtil.show(SAAMapActivity.this,R.string.get_location_fail);
        }
    }	
    /**
     * 设置lockUp的显示状态 loading文字和定位文字
     */
    public final void setLockUpVisibility(int state) {
        // Both texts are hidden and the progress bar is shown; state then controls the whole
        // overlay, so GONE hides everything.
        loadingTextView.setVisibility(View.GONE);
        locationTextView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        lockUpContainer.setVisibility(state);
    }



    /**
     * The setters replace the values read from the extras, but they do not update the title set in
     * onCreate.
     */
    public final String getCityId(){
        return cityId;
    }

    public final void setCityId(String cityId){
        this.cityId = cityId;
    }

	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
