/*
 * Map tab screen that flips between a map view and a list view, decides which city to show, and
 * responds to the wheel and the title bar. The city can come from location through
 * CityManager.locate, from a picker through onSelected, or from the search screen through
 * CityManager; otherwise it falls back to id 0 named 北京. Once the city is set, refreshMap pushes
 * it into either the map container or the list container, depending on the title view's mode. The
 * static MapState.needReload flag decides whether the map overview reloads. City changes and mode
 * flips raise it, and onPause clears it. initialLoad limits the automatic location request to the
 * first resume.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.maps.MapActivity;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.scenicarea.state.MapState;
import com.vallalia.travelplan.scenicarea.model.CitySelectListener;
import com.vallalia.travelplan.scenicarea.model.data.AnimationFactory;
import com.vallalia.travelplan.scenicarea.model.data.AnimationFactory.FlipDirection;
import com.vallalia.travelplan.scenicarea.model.data.CityCodeMap;
import com.vallalia.travelplan.scenicarea.model.data.CityManager;
import com.vallalia.travelplan.scenicarea.model.data.DisplayModeListener;
import com.vallalia.travelplan.scenicarea.view.ExplorationTitleView;
import com.vallalia.travelplan.scenicarea.view.SAMapDoubleMapContainer;
import com.vallalia.travelplan.scenicarea.view.SaMapListContainer;
import com.vallalia.travelplan.scenicarea.view.TitleBarListener;
import com.vallalia.travelplan.scenicarea.view.WheelInterface;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.view.TPCamelImagView;
import com.vallalia.travelplan.travelplan.view.TPProgressLoadingMaskView;

public class SADoubleMapActivity extends MapActivity implements
		CitySelectListener, DisplayModeListener, TitleBarListener,
		WheelInterface {
	private static final String TAG = SAAMapActivity.class.getSimpleName();

	private ExplorationTitleView titleView;
	private ViewAnimator mainContainer;

	private TextView loadingTextView;
	private LinearLayout loadingProgressBar;
	private TPCamelImagView loadingImageView;
	private TextView locationTextView;

	private SAMapDoubleMapContainer mapContainer;
	private SaMapListContainer mapListContainer;
	private CityManager cityManager;

	/**
	 * Stays true until the first location attempt or the first tab switch; it gates the one-time
	 * location request in onResume.
	 */
	private boolean initialLoad = true;
	private TPProgressLoadingMaskView loadingMaskView;
	/**
	 * Lets onWindowFocusChanged act on the first focus change only.
	 */
	private boolean firstFocus = true;

	/**
	 * When the title view reports display mode, the overview reloads only if needReload was
	 * raised. Otherwise the list reloads for the current city on every call.
	 */
	private void refreshMap(boolean reloadSightArea) {
		if (titleView.isDisplayMode()) {
			if (MapState.needReload) {
				mapContainer.reloadOverview(reloadSightArea);
			}
		} else {
			mapListContainer.onResume(cityManager.getCityName(), cityManager.getCityId());
		}
	}

	@Override
	public final void showWheelView() {
		HomeActivity.wheelView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the mask to its plain progress-bar form by hiding the image and text variants, then
	 * applies the given visibility to the mask.
	 */
	public final void showLoading(int visibility) {
		loadingTextView.setVisibility(View.GONE);
		loadingImageView.setVisibility(View.GONE);
		locationTextView.setVisibility(View.GONE);
		loadingProgressBar.setVisibility(View.VISIBLE);
		loadingMaskView.setVisibility(visibility);
	}

	public final void setCity(int id, String name) {
		this.cityManager.setCity(id, name);
		titleView.setCityName(name);
	}

	public final void requestLocation(boolean withImage) {
		boolean netAvailable = NetworkUtil.isNetworkAvailable(getApplicationContext());
		if (!netAvailable) {// 手机网络不可用
			ToastUtil.show(this, R.string.no_net_and_no_location);
			// Only the first load gets the fallback city, so a later offline attempt keeps
			// whatever city is already shown.
			if (initialLoad) {
				setCity(0, "北京");
				mapListContainer.onResume(cityManager.getCityName(), cityManager.getCityId());
			}
			initialLoad = false;
			showLoading(View.GONE);
		} else {
			// 手机可以连接网络
			initialLoad = false;
			cityManager.locate(this);
			// withImage shows the animated image with loading text; otherwise the progress bar is
			// shown with location text. Either way the mask stays visible until onLocationResult
			// hides it.
			if (withImage) {
				locationTextView.setVisibility(View.GONE);
				loadingProgressBar.setVisibility(View.GONE);
				loadingTextView.setVisibility(View.VISIBLE);
				loadingImageView.setVisibility(View.VISIBLE);
			} else {
				loadingTextView.setVisibility(View.GONE);
				loadingImageView.setVisibility(View.GONE);
				locationTextView.setVisibility(View.VISIBLE);
				loadingProgressBar.setVisibility(View.VISIBLE);
			}
			loadingMaskView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void changeDisplayMode(boolean listMode, boolean force) {
		if (HomeActivity.wheelView.getVisibility() == View.VISIBLE) {
			HomeActivity.wheelView.setVisibility(View.GONE);
		}

		// Flips only when forced or when the requested mode differs from the current one.
		// needReload takes the new mode, so the next refresh in display mode reloads the overview.
		if (force || titleView.isDisplayMode() != listMode) {
			titleView.setDisplayMode(listMode);
			MapState.needReload = listMode;
			AnimationFactory.flipTransition(mainContainer, FlipDirection.LEFT_RIGHT, this);
		}
	}

	@Override
	public final void openSearch() {
		if (HomeActivity.wheelView.getVisibility() == View.VISIBLE) {
			HomeActivity.wheelView.setVisibility(View.GONE);
		}
		startActivity(new Intent(this, SASearchActivity.class));
	}

	@Override
	public final void onLocationResult(boolean success) {
		Log.e(TAG, "location : " + success);
		loadingMaskView.setVisibility(View.GONE);
		if (success) {
			// Nearby points are fetched only when the container's static switch is on and the
			// container has not been destroyed.
			if (SAMapDoubleMapContainer.GET_POI_BY_MYLOCATION && mapContainer != null) {
				mapContainer.getPoiByMyLocation();
			}
		} else {
			ToastUtil.show(this, R.string.get_location_fail);
			setCity(0, "北京");
		}

		// Whether location succeeded or failed, the list reloads for the resulting city with
		// load-failure toasts turned off. The null check covers a result that arrives after
		// onDestroy.
		if (mapListContainer != null) {
			mapListContainer.setToastOnLoadFailed(false);
			mapListContainer.onResume(cityManager.getCityName(), cityManager.getCityId());
		}
	}

	@Override
	public final void refresh() {
		refreshMap(false);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open wheel; only when the wheel is already hidden does it switch to
		// tab 0.
		if (HomeActivity.wheelView.getVisibility() == View.VISIBLE) {
			HomeActivity.wheelView.setVisibility(View.GONE);
		} else {
			HomeActivity.switchTab(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_sa_doublemap);

		titleView = (ExplorationTitleView) findViewById(R.id.titleView);
		mainContainer = (ViewAnimator) findViewById(R.id.yMainContainer);

		loadingTextView = (TextView) findViewById(R.id.yLoadingTextView);
		mapContainer = (SAMapDoubleMapContainer) findViewById(R.id.yMapDoubleMapContainer);
		// The map container receives the saved state here, and later the pause, resume and destroy
		// calls that mirror this activity's lifecycle.
		mapContainer.onCreate(this, savedInstanceState);
		loadingMaskView = (TPProgressLoadingMaskView) findViewById(R.id.yLoadingMaskView);

		loadingImageView = (TPCamelImagView) findViewById(R.id.yLoadingImageView);
		loadingImageView.setTransparentBackground();

		loadingProgressBar = (LinearLayout) findViewById(R.id.yLoadingProgressBar);
		locationTextView = (TextView) findViewById(R.id.yLocationTextView);
		mapListContainer = (SaMapListContainer) findViewById(R.id.yMapListContainer);
		mapListContainer.setExplorationTitleView(titleView);
		mapListContainer.setRootLoadingMaskView(loadingMaskView);

		cityManager = CityManager.getInstance();

		titleView.setOnClickListener(this);
		HomeActivity.wheelView.setWheelInterface(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The container's own onDestroy runs before ReleaseUtil releases it. The fields are then
		// nulled, which the null checks in onLocationResult rely on.
		mapContainer.onDestroy();
		ReleaseUtil.release(mapListContainer);
		ReleaseUtil.release(mapContainer);
		mapListContainer = null;
		mapContainer = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared so that returning here reloads the overview only if something raises the flag
		// again. Examples are onSelected, a mode flip, or a sight-area result in the search
		// screen.
		MapState.needReload = false;
		mapContainer.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		mapContainer.onResume();
		HomeActivity.wheelView.setVisibility(View.GONE);

		// On first open without a tab switch, the activity locates if MapState allows it.
		// Otherwise it shows the list for 北京 with id 0 directly, without updating CityManager.
		if (initialLoad && !HomeActivity.tabSwitched) {
			// 第一次打开
			if (MapState.canLocate()) {
				requestLocation(true);
			} else {
				// 直接以北京为中心
				titleView.setCityName("北京");
				mapListContainer.onResume("北京", 0);
			}
		} else {
			// A tab switch ends the first-load path for good and switches to mode false without
			// forcing, before the normal refresh.
			if (HomeActivity.tabSwitched) {
				initialLoad = false;
				changeDisplayMode(false, false);
			}
			refreshMap(false);
		}
	}

	@Override
	public void onSelected(boolean isAbroad, String name) {
		MapState.needReload = true;
		// A name missing from CityCodeMap gets id 0. needReload is raised first so that refreshMap
		// reloads the overview together with the sight area.
		Integer cityId = CityCodeMap.getInstance().getCityIds().get(name);
		int id = cityId == null ? 0 : cityId.intValue();
		setCity(id, name);
		refreshMap(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On SDK versions below Ice Cream Sandwich the loading image is shown on the first focus
		// gain only. firstFocus is cleared on any focus change, including a loss.
		if (hasFocus && firstFocus && ScreenUtil.getSdkVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			loadingImageView.setVisibility(View.VISIBLE);
		}
		firstFocus = false;
	}
}
