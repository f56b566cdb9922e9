/*
 * Shows one day of a multi-day itinerary on a map. MapRouteHolder's path list holds one
 * SaMapSightPoi per day, and day n sits at index n − 1. The title view's day switcher calls
 * onDayChange, which redraws through showDay. onDestroy releases every day's POIs and clears the
 * holder's list.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.adapter.SAInfoWindowAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.view.DayChangeListener;
import com.vallalia.travelplan.scenicarea.view.SaPathTitleView;

import java.util.List;

/**
 * 单天行程主界面
 */
public class SaAMapPathActivity extends SaAMapPathParentActivity implements DayChangeListener {
	private int totalDays;
	private int curDay;
	private SaPathTitleView titleView;

	public static void start(Context context, int curDay, int totalDays) {
		Intent intent = new Intent(context, SaAMapPathActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("totalDays", totalDays);
		intent.putExtra("curDay", curDay);
		// Always true from start(), and true is also the default when read, so the day switcher is
		// hidden only for intents that explicitly pass false.
		intent.putExtra("EXTRA_SHOW_DAYS", true);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_path_main);
		curDay = getIntent().getExtras().getInt("curDay");
		totalDays = getIntent().getExtras().getInt("totalDays");

		titleView = (SaPathTitleView) findViewById(R.id.titleView);
		if (getIntent().getBooleanExtra("EXTRA_SHOW_DAYS", true)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setOnDayChangeListener(this);
			// curDay -1 asks for the first day that has sights.
			if (-1 == curDay) {
				curDay = getDefaultDay();
			}
			titleView.setCurDay(curDay);
			titleView.setTotalDays(totalDays);
		}
		else {
			// With the switcher hidden, curDay is used as given: a value of -1 reaches showDay as
			// -2 and nothing is drawn.
			titleView.setVisibility(View.GONE);
		}

		super.initViews();
		// The map field is used only after initViews, since the parent prepares it there.
		map.setInfoWindowAdapter(new SAInfoWindowAdapter(this));

		// Day numbers are 1-based and list indexes are 0-based: day 1 shows index 0.
		showDay(curDay - 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each day's POIs are released and their slots nulled, then the holder's list is dropped,
		// so no other screen reuses the released objects.
		List<?> poisList = MapRouteHolder.getInstance().getPathPois();
		if (!ArrayUtility.isEmpty(poisList)) {
			for (int i = 0; i < poisList.size(); i++) {
				SaMapPoi poi = (SaMapPoi) poisList.get(i);
				if (poi != null) {
					poi.release();
					poisList.set(i, null);
				}
			}
		}
		MapRouteHolder.getInstance().setPathPois(null);

	}

	/***
	 * 此方法用来获取有数据且天数最小的day,默认去有第一天景点
	 */
	private int getDefaultDay() {
		// Example: with days [null, empty, 3 sights] the loop skips indexes 0 and 1 and returns 3;
		// when every day is empty, the result stays 1.
		int result = 1;
		List<?> poiList = MapRouteHolder.getInstance().getPathPois();
		if (ArrayUtility.isEmpty(poiList)) {
			return result;
		}
			
		for (int i = 0; i < poiList.size(); i++) {
			SaMapSightPoi sightPoi = (SaMapSightPoi) poiList.get(i);
			if (sightPoi == null || sightPoi.size() <= 0) {
				continue;
			}
			
			result = i + 1;
			break;
		}
		
		return result;
	}

	private void showDay(int index) {
		// Every day switch starts again from the first item of the selection.
		selectedIndex = 0;
		List<?> poiList = MapRouteHolder.getInstance().getPathPois();
		if (ArrayUtility.isEmpty(poiList)) {
			return;
		}
		
		// An index outside the list leaves the current map and gallery unchanged.
		if (index >= 0 && index < poiList.size()) {
			sightPois = (SaMapSightPoi) poiList.get(index);
			if (sightPois != null) {
				if (TextUtils.isEmpty(sightPois.title)) {
					titleView.setTitle();
				} else {
					titleView.setTitle(sightPois.title);
				}
				showSightsOnMap();
				updateGallery();
			} else {
				// A day with no data gets the default title, no markers and an empty gallery.
				titleView.setTitle();
				clearMarkers();
				resetGallery();
			}
		}
	}

	@Override
	public void onDayChange(int day) {
		showDay(day - 1);
	}
}
