/*
 * Shows the recommended best route of sights. start() launches it with the title as "keywords".
 * onCreate sets up the layout and the parent's views, takes the sights from MapRouteHolder, and
 * draws them on the map and in the gallery. Tapping a gallery item opens that sight's POI detail.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;

/**
 * 景点推荐最佳路线界面
 */
public class SaAMapBestPathActivity extends SaAMapPathParentActivity {
	private TextView titleView;

	public static void start(Context context, String keywords) {
		Intent intent = new Intent(context, SaAMapBestPathActivity.class);
		// NEW_TASK lets callers holding a non-activity Context start this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("keywords", keywords);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_bestpath_main);
		// Called after setContentView so that this layout is in place when the parent sets up its
		// views.
		super.initViews();

		if (getIntent() != null) {
			String title = getIntent().getExtras().getString("keywords");

			titleView = (TextView) findViewById(R.id.titleTextView);
			titleView.setText(StringUtil.isEmpty(title) ? "" : title);
		}
		
		// The holder must contain a SaMapSightPoi; when it is null or empty, nothing is drawn.
		sightPois = (SaMapSightPoi) MapRouteHolder.getInstance().getMapPoi();
		if (sightPois != null && sightPois.size() > 0) {
			showSightsOnMap();
			updateGallery();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The gallery position indexes straight into sightPois, so both must keep the same order.
		SaMapSightPoi poi = sightPois.get(position);
		
		PoiValue PoiValue = new PoiValue(poi.getId());
		PoiValue.poiFrom = 4;
		PoiValue.title = poi.getName();
		PoiMainFragment.from(getApplicationContext(), PoiValue);
	}
}
