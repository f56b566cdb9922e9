/*
 * Shows a destination picker with domestic and overseas tabs, a sectioned city list with a letter
 * side bar, a current-location row with nearby cities, and a hot-city block. onCreate reads cached
 * hot cities, or fetches them over the network, then picks a tab, which rebuilds the list through
 * refreshList. Location runs from onStart and onRelocate: device coordinates lead to a city lookup
 * task, and applyLocation stores that result and may start a nearby-city fetch. All network
 * results come back through onLoadFinish, onLoadFailed or onLoadCancel, which match the finished
 * task against the stored task fields. Taps resolve a city name through the hot-city bean map in
 * selectCity.
 */
package com.vallalia.travelplan.dest.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.analytics.EventTracker;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.ActionLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ScreenUtility;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.bean.DtAroundCity;
import com.vallalia.travelplan.dest.control.bean.TargetCity;
import com.vallalia.travelplan.dest.control.dc.DtCityAroundListDc;
import com.vallalia.travelplan.dest.navigation.DestNavigator;
import com.vallalia.travelplan.dest.view.adapter.CityListAdapter;
import com.vallalia.travelplan.dest.view.adapter.CityClickListener;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SACityLocateDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SADestinationHotCityDelegateDC;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;
import com.vallalia.travelplan.scenicarea.model.store.CurrentCityHolder;
import com.vallalia.travelplan.scenicarea.model.store.HotCityManager;
import com.vallalia.travelplan.scenicarea.model.store.HotCityHelper;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.scenicarea.util.SaMapUtility;
import com.vallalia.travelplan.travelplan.control.activity.DestSuggestActivity;
import com.vallalia.travelplan.travelplan.view.SideBarView;
import com.vallalia.travelplan.utils.inject.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtTargetCityActivity extends DtBaseActivity implements View.OnClickListener, LoadListener, CityClickListener, LocationCallback {

	@InjectView(id = R.id.txtSearch)
	private TextView searchText;
	@InjectView(id = R.id.internalRadioButton)
	private RadioButton internalRadio;
	@InjectView(id = R.id.overseaRadioButton)
	private RadioButton overseaRadio;
	@InjectView(id = R.id.txtLookAround)
	private TextView lookAroundText;
	@InjectView(id = R.id.dockTitle)
	TextView dockTitle;
	@InjectView(id = R.id.sideBar)
	SideBarView sideBar;
	@InjectView(id = R.id.listHotTarget)
	ListView targetListView;
	CityListAdapter adapter;

	/**
	 * Row of type 2 created by each refreshList; applyLocation writes the located city name into
	 * it and returns early while it is null.
	 */
	private TargetCity locatedCity;
	/**
	 * Last successful lookup result; onRelocate reapplies it instead of locating again.
	 */
	private SALocationBean location;
	private SADestinationHotCityDelegateDC hotCityTask;
	private SACityLocateDelegateDC locateTask;
	private DtCityAroundListDc aroundListTask;
	/**
	 * Index 0 holds domestic and index 1 overseas hot cities, as read in buildHotCityList.
	 */
	private SAHotCityBean[] hotCities = null;
	/**
	 * Flat rows backing the adapter; the codes used are 0 for a header, 1 for a city, 2 for the
	 * located row and 3 for the hot block.
	 */
	private List<TargetCity> cityItems = new ArrayList<TargetCity>();
	// 右边list对应的索引
	Map<String, Integer> sectionIndex = new HashMap<String, Integer>();
	// 右边的section
	List<String> sectionTitles = new ArrayList<String>();

	/**
	 * The same list instance is handed to the located row, so refilling it in onLoadFinish updates
	 * that row without a rebuild.
	 */
	private List<TargetCity> aroundCities = new ArrayList<TargetCity>();
	private List<TargetCity> hotCityList = new ArrayList<TargetCity>();
	private boolean abroad = false;
	/**
	 * Defaults to true when the extra is absent; onBackPressed switches the home tab only when it
	 * is false.
	 */
	private boolean doNothingOnBackPressed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atom_gl_dt_target_city);
		hotCities = HotCityHelper.loadHotCities(this);
		// With no cached data the task result is handled in onLoadFinish, which rereads the cache.
		if (hotCities == null) {// 冗余重取
			hotCityTask = new SADestinationHotCityDelegateDC(this);
			hotCityTask.setNetworkDelegateInterface(this);
			hotCityTask.execute();
		}
		Intent it = getIntent();
		abroad = it.getBooleanExtra("isAbroad", false);
		doNothingOnBackPressed = it.getBooleanExtra("doNothingOnBackPressed", true);
		// Calling onClick directly runs refreshList for the starting tab and also fires that tab's
		// tracking event before the listeners are attached.
		if(abroad) {
			overseaRadio.setChecked(true);
			onClick(overseaRadio);
		}else {
			internalRadio.setChecked(true);
			onClick(internalRadio);
		}
		searchText.setOnClickListener(this);
		lookAroundText.setOnClickListener(this);
		overseaRadio.setOnClickListener(this);
		internalRadio.setOnClickListener(this);
		targetListView.setOnScrollListener(new TargetListScrollListener(this));
		EventTracker.trackTargetCityPage(this);
	}

	private void refreshList() {
		// Every tab switch rebuilds the rows, section map and side bar labels from scratch.
		cityItems.clear();
		sectionTitles.clear();
		sectionIndex.clear();
		this.sideBar.removeAllViews();
		// 加载列表数据
		HotCityManager hotMgr = HotCityManager.getInstance();
		sectionTitles.addAll(abroad ? hotMgr.getOverseaSections() : hotMgr.getInternalSections());
		if (!abroad) {
			// Only the domestic sections drop their first entry.
			sectionTitles.remove(0);// 去首字母
		}
		// 优先处理热门:准备区块名
		// 使用刷新热门后的数据
		hotCityList.clear();
		List<TargetCity> tmpHotData = buildHotCityList();
		// A null result leaves out the hot section title, so no hot header or block is built.
		if (tmpHotData != null) {
			hotCityList.addAll(tmpHotData);
			sectionTitles.add(0, "热门");
		}
		// Final title order is current location, then hot if present, then the letter sections.
		sectionTitles.add(0, "当前定位");

		getApplicationContext();
		int screenWidth = ScreenUtility.getScreenWidth();
		boolean isMiniSize = screenWidth < 800;

		// 遍历零散的单个字查询表
		for (String str : sectionTitles) {
			// Stores the row position of the header about to be added; for example current
			// location maps to 0 (its located row is 1), hot maps to 2 (its block is 3), and the
			// first letter maps to 4.
			sectionIndex.put(str, cityItems.size());
			TextView content = new TextView(this);
			content.setBackgroundColor(Color.TRANSPARENT);
			content.setText(str);
			content.setTextColor(getResources().getColor(R.color.sidebar_txt));
			content.setPadding(5, 0, 5, 0);

			content.setOnClickListener(null);
			content.setOnTouchListener(null);
			if (isMiniSize) {
				content.setTextSize(10);
			}
			// 去掉"以"和"开头"，列表用的文字还是完整的
			if (str.contains("以")) {
				content.setText(str.replaceAll("以", "").replaceAll("开头", ""));
			} else {
				content.setText(str);
			}
			if (str.equals("当前定位")) {
				content.setText("当前");
				cityItems.add(new TargetCity(0, "当前定位"));
				locatedCity = new TargetCity(2, "");
				cityItems.add(locatedCity);
				// Nearby cities are attached only before any lookup or when the located city is in
				// the shown tab's region.
				if (location == null || location.isAbroad() == abroad) {
					// 设置周边景点
					locatedCity.setAroundTargets(aroundCities);
				}
			} else {
				// The header row takes the label's current text, so it gets the same shortened
				// form as the side bar.
				cityItems.add(new TargetCity(0, content.getText().toString()));
			}
			this.sideBar.addView(content);
			// Zero height with weight 1 spreads the labels evenly down the bar's height.
			LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) content.getLayoutParams();
			lparams.width = LayoutParams.WRAP_CONTENT;
			lparams.height = 0;
			lparams.weight = 1;
			content.setLayoutParams(lparams);

			if ("热门".equals(str)) {// 优先选择后续载入
				cityItems.add(new TargetCity(3, hotCityList));
			} else if (!"当前定位".equals(str)) {
				// 子项
				String[] sectionItemArr = abroad ? hotMgr.getOverseaCities().get(str) : hotMgr.getInternalCities().get(str);
				// Each non-hot, non-location title is looked up in the region's city map to add
				// its city rows.
				for (String item : sectionItemArr) {
					cityItems.add(new TargetCity(1, item));
				}
			}
		}
		// 设定Adapter
		adapter = new CityListAdapter(DtTargetCityActivity.this, cityItems);
		adapter.setCityClickListener(this);
		targetListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		RelativeLayout.LayoutParams rLayouts = (RelativeLayout.LayoutParams) this.sideBar.getLayoutParams();
		rLayouts.width = LayoutParams.WRAP_CONTENT;
		this.sideBar.setLayoutParams(rLayouts);
		// 右侧快速定位条点击处理
		sideBar.setOnClickListener(null);
		sideBar.setOnTouchListener(new SideBarTouchListener(this));
		// Runs a lookup, or reapplies the stored one, for the newly built located row.
		onRelocate();
	}

	// 定位
	private void locate() {
		// 当前城市定位
		if (CurrentCityHolder.getInstance().getLocation() != null) {
			// Known coordinates go straight to the city lookup; otherwise the location request
			// reports back through location(boolean).
			locateTask = new SACityLocateDelegateDC(DtTargetCityActivity.this);
			locateTask.setNetworkDelegateInterface(this);
			locateTask.execute(CurrentCityHolder.getInstance().getLatitude(), CurrentCityHolder.getInstance().getLongitude());
		} else {
			CurrentCityHolder.getInstance().requestLocation(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Marks the located row as busy. location() or applyLocation() clears the flag again.
		if (adapter != null)
			adapter.locating = true;
		// Runs on every start, so returning to the screen locates again.
		locate();
	}

	@Override
	public void location(boolean success) {
		if (adapter != null)
			adapter.locating = false;
		if (locatedCity != null) {
			if (success) {
				locateTask = new SACityLocateDelegateDC(DtTargetCityActivity.this);
				locateTask.setNetworkDelegateInterface(this);
				locateTask.execute(CurrentCityHolder.getInstance().getLatitude(), CurrentCityHolder.getInstance().getLongitude());
			} else {
				// A failed fix clears the located name through the same path as a failed lookup.
				applyLocation((SALocationBean) null);
			}
		}
	}

	private void applyLocation(SALocationBean result) {
		if (locatedCity == null) {
			return;
		}
		if (adapter != null) {
			adapter.locating = false;
		}
		if (result == null) {
			locatedCity.locatedName = null;
		} else {
			// Saves the result to the shared holder for other screens, and keeps it here for
			// onRelocate.
			CurrentCityHolder.getInstance().saveCity(result.getId(), result.getName());
			locatedCity.locatedName = result.getName();
			CurrentCityHolder.getInstance().setAbroad(result.isAbroad());
			location = result;
			// The nearby-city fetch starts only when the located city's region matches the shown
			// tab.
			if (location.isAbroad() == abroad) {
				aroundListTask = new DtCityAroundListDc(this);
				aroundListTask.setNetworkDelegateInterface(this);
				aroundListTask.execute(String.valueOf(location.getId()), String.valueOf(location.getLat()), String.valueOf(location.getLng()));
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 1 comes from the search screen; a confirmed choice there closes this screen with
		// the same result.
		case 1:// 目的地选择
			// 进入下一步
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.txtSearch:
			intent = new Intent(DtTargetCityActivity.this, DestSuggestActivity.class);
			intent.putExtra("select", true);
			intent.putExtra("show_hot", true);
			// 进行目的地选择
			startActivityForResult(intent, 1);
			break;
		case R.id.txtLookAround:
			HomeActivity.setCurrentTab(1);
			setResult(Activity.RESULT_CANCELED);
			if(this != null) {
				ActionLogger.log(this, 27, "2", 1);
			}
			// Calls the base back handling directly, skipping this class's override, so the tab
			// switch happens whatever the flag.
			super.onBackPressed();
			break;
		case R.id.internalRadioButton:
			abroad = false;
			refreshList();
			EventTracker.trackInternalClick(this);
			break;
		case R.id.overseaRadioButton:
			abroad = true;
			refreshList();
			EventTracker.trackOverseaClick(this);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if(!doNothingOnBackPressed) {
			HomeActivity.setCurrentTab(1);
		}
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	private List<TargetCity> buildHotCityList() {
		List<TargetCity> items = new ArrayList<TargetCity>();
		// Falls back to the city map entry under a fixed hot title when the cached beans do not
		// hold both regions.
		if (ArrayUtility.isShorterThan(hotCities, 2)) {
			final String hotTxt = "\ufeff热门城市";
			HotCityManager hotMgr = HotCityManager.getInstance();
			hotMgr.getInternalCities().containsKey(hotTxt);
			String[] hotCities = abroad ? hotMgr.getOverseaCities().get(hotTxt) : hotMgr.getInternalCities().get(hotTxt);
			if (hotCities == null) {// 容错
				return null;
			} else {
				final int count = 12;
				// Takes the first 12 names of the fallback list; these names are not put into the
				// bean map.
				for (int i = 0; i < count; i++) {
					String city = hotCities[i];
					items.add(new TargetCity(1, city));
				}
			}
		} else {
			SAHotCityBean cities = abroad ? hotCities[1] : hotCities[0];
			for (int i = 0, cnt = cities.size(); i < cnt; i++) {
				SAHotCityBean target = cities.get(i);
				items.add(new TargetCity(1, target.getName()));
				// Registers each bean by name so selectCity can later resolve a tapped name to its
				// type and id.
				HotCityManager.getInstance().getHotCityBeans().put(target.getName(), cities.get(i));
			}
		}
		return items;
	}

	@Override
	public void onHometownClick(TargetCity targetCity) {
		if (targetCity != null && !TextUtils.isEmpty(targetCity.locatedName)) {
			// 存在定位则加载定位
			if (adapter == null || !adapter.locating) {
				selectCity(targetCity.locatedName);
				EventTracker.trackHometownClick(this);
			}
		}
	}

	@Override
	public void onBeHometown(String name) {
	}

	@Override
	public void onRelocate() {
		// Without Wi-Fi the located name is cleared and a toast is shown; no lookup starts.
		if (!isWifiConnected()) {
			// 网络故障处理
			applyLocation((SALocationBean) null);
			ToastUtil.show(this, this.getString(R.string.no_net_and_no_location));
		} else {
			if (location == null) {// 激活定位
				// Releases any earlier lookup task before a new one replaces it.
				if (locateTask != null) {
					locateTask.release();
				}
				locateTask = null;
				locate();
			} else {// 直接显示上次定位结果
				// Reapplying the stored result also starts a new nearby-city fetch when the
				// regions match.
				applyLocation(location);
			}
		}
	}

	@Override
	public void onListTargetClick(TargetCity targetCity) {
		if (targetCity != null && !TextUtils.isEmpty(targetCity.targetName)) {
			selectCity(targetCity.targetName);
			EventTracker.trackListTargetClick(this);
		}
	}

	@Override
	public void onAroundTargetClick(TargetCity targetCity) {
		if (targetCity != null && !TextUtils.isEmpty(targetCity.aroundTargetName)) {
			selectCity(targetCity.aroundTargetName);
			EventTracker.trackAroundTargetClick(this);
		}

	}

	@Override
	public void onHotTargetClick(TargetCity targetCity) {
		if (targetCity != null && !TextUtils.isEmpty(targetCity.targetName)) {
			selectCity(targetCity.targetName);
			if (abroad) {
				EventTracker.trackOverseaHotClick(this);
			} else {
				EventTracker.trackInternalHotClick(this);
			}
		}
	}

	// 通过热门景点缓存中的id type等取得导向
	private void selectCity(String name) {
		// Names not in the bean map, such as those from the hot fallback list, lead to no action.
		SAHotCityBean city = HotCityManager.getInstance().getHotCityBeans().get(name);
		if (city != null) {
			switch (city.getType()) {
			// Type 6 opens the destination screen and closes this one with RESULT_OK; other types
			// open the map view without closing.
			case 6:
				// 这个有点特殊直接走方法
				DestNavigator.open(getApplicationContext(), city.getName(), city.getId());
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				SaMapUtility.open(this, city, "hot");
				break;
			}
		}
	}

	@Override
	public boolean onLoadFileExisting(Context context, NetworkTask task) {

		return false;
	}

	@Override
	public void onLoadFinish(Context context, NetworkTask task) {
		if (hotCityTask != null && hotCityTask.equalsTask(task)) {
			hotCityTask.get();
			// Rereads the cache after the task completes and refills the existing hot list in
			// place, since the type-3 row holds that list instance.
			hotCities = HotCityHelper.loadHotCities(this);
			if (adapter != null && hotCities != null) {
				hotCityList.clear();
				List<TargetCity> hotData = buildHotCityList();
				if (hotData != null) {
					hotCityList.addAll(hotData);
				}
				adapter.notifyDataSetChanged();
			}
		} else if (aroundListTask != null && aroundListTask.equalsTask(task)) {
			ArrayList<DtAroundCity> result = aroundListTask.get();
			aroundCities.clear();
			if (location == null || location.isAbroad() == abroad) {
				// Nearby cities are shown only when ArrayUtility does not report the result as
				// shorter than 5, and at most 6 are kept; 8 results give 6 rows, while 4 leave the
				// list empty.
				if (!ArrayUtility.isShorterThan(result, 5)) {

					for (int i = 0; i < 6 && i < result.size(); i++) {
						DtAroundCity city = result.get(i);
						aroundCities.add(i, new TargetCity(city.name, city.distance));
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		} else if (locateTask != null && locateTask.equalsTask(task)) {
			// A finished lookup, whether empty or not, goes through applyLocation, which also
			// clears the busy flag.
			applyLocation(locateTask.get());
		} else {
			// 判空更新
			applyLocation((SALocationBean) null);
		}
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		// Only lookup failures are handled here; hot and nearby failures leave the current rows as
		// they are.
		if (locateTask != null && locateTask.equalsTask(task)) {
			applyLocation((SALocationBean) null);
		}
	}

	@Override
	public void onLoadCancel(Context context, NetworkTask task) {
		if (locateTask != null && locateTask.equalsTask(task)) {
			applyLocation((SALocationBean) null);
		}
	}
}
