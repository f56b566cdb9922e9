/*
 * Lists POIs near a point. Parameters come from the intent extras or the saved state. The
 * coordinates come from extras when given, otherwise from LocationManager's current position.
 * PoiNearDelegate reads everything through the getters. When needAddPoi is set, the screen works
 * as a picker: a POI returned from the add-spot request is wrapped as a BrevPoi and passed back
 * with RESULT_OK, and Back returns RESULT_CANCELED.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.Poi;
import com.vallalia.travelplan.scenicarea.delegate.vc.PoiNearDelegate;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.travelplan.control.activity.TrEnIssueActivity;

public class SAPoiNearActivity extends SaPoiBaseActivity {

	private PoiNearDelegate poiNearDelegate;

	protected String title;
	protected String keywords;// 关键词
	protected int cityId;
	protected boolean isAbroad;
	private Bundle args;
	
	private int areaId = 0;
	private int areaType = 0;
	
	private boolean needAddPoi;
	private double lng;
	private double lat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sa_poinear);

		// 初始化筛选参数
		args = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;

		if (args != null && args.containsKey("cityid")) {
			cityId = args.getInt("cityid");
		}
		if (args != null && args.containsKey("isabroad")) {
			isAbroad = args.getBoolean("isabroad");
		}
		if (args != null && args.containsKey("title")) {
			title = args.getString("title");
		}
		if (args != null && args.containsKey("keywords")) {
			keywords = args.getString("keywords");
		}
		
		// Either key is enough to use the extras; the missing one then reads as 0.0 from
		// Bundle.getDouble.
		if (args != null && (args.containsKey("lat") || args.containsKey("lng"))) {
			lat = args.getDouble("lat");
			lng= args.getDouble("lng");
		} else {
			// With no coordinates in the bundle, the search is centred on LocationManager's stored
			// position.
			LocationManager locationManager = LocationManager.getInstance();
			lat = locationManager.getLat();
			lng = locationManager.getLng();
		}
		
		if(args != null && args.containsKey("needAddPoi")){
			needAddPoi = args.getBoolean("needAddPoi");
		}
		
		if(args != null && args.containsKey("areaId")){
			areaId = args.getInt("areaId");
		}
		if(args != null && args.containsKey("areaType")){
			areaType = args.getInt("areaType");
		}

		// 初始化控制层
		poiNearDelegate = new PoiNearDelegate(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (args != null) {
			outState.putAll(args);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void refreshData() {
		poiNearDelegate.loadData();
	}

	public final void setAbroad(boolean isAbroad) {
		this.isAbroad = isAbroad;
	}

	public final int getCityId() {
		return cityId;
	}

	public final String getPoiTitle() {
		return title;
	}

	public final boolean isAbroad() {
		return isAbroad;
	}

	public final String getKeywords() {
		return keywords;
	}

	public final double getLat() {
		return lat;
	}

	public final double getLng() {
		return lng;
	}

	public final boolean isNeedAddPoi() {
		return needAddPoi;
	}

	public final int getAreaType() {
		return areaType;
	}

	public final int getAreaId() {
		return areaId;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PoiMainFragment.INTENT_REQUEST_CODE_FOR_ADD_SPOT:
			// The result needs RESULT_OK, data and the JSON extra. If parsing yields null, the
			// screen stays open.
			if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("intent_jsonstring_extra") != null) {
				Poi poi = (Poi) PoiJsonParser.parse(data.getStringExtra("intent_jsonstring_extra"));
				if(poi != null){
					TrEnIssueActivity.BrevPoi brevPoi = new TrEnIssueActivity.BrevPoi(poi.title(getResources()), poi.poiId);
					// Alongside the title and id, the whole POI travels as JSON in poiStr so the
					// caller can rebuild it.
					brevPoi.poiStr = JsonUtil.toJson(poi);

					Intent intent = new Intent();
					intent.putExtra("intent_serializable_extra", brevPoi);

					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// In picker mode, Back always reports RESULT_CANCELED to the caller before closing.
		if(needAddPoi){
			setResult(Activity.RESULT_CANCELED);
			finish();
		}else{
			super.onBackPressed();
		}
	}
	
}
