/*
 * Lets the user pick a destination city from a list grouped under index keys, with a
 * current-location row, a hot-city row and a block of city rows per key, switched between domestic
 * and abroad by two radio buttons. onCreateView loads cached hot cities (starting a network task
 * if there are none), builds the list through onClick and setCityData, then starts locating.
 * Network results come back through onLoadFinish, onLoadFailed and onLoadCancel, which tell the
 * three held tasks apart with equalsTask. A resolved location goes to locateFinish, which may ask
 * for around cities. Every row click ends in toDestination, which opens only names registered in
 * HotCityManager's bean map.
 */
package com.vallalia.travelplan.dest.control;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ScreenUtility;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.bean.DtAroundCity;
import com.vallalia.travelplan.dest.control.bean.TargetCity;
import com.vallalia.travelplan.dest.control.dc.DtCityAroundListDc;
import com.vallalia.travelplan.dest.launcher.DestLauncher;
import com.vallalia.travelplan.dest.view.adapter.CityClickListener;
import com.vallalia.travelplan.dest.view.adapter.CityListAdapter;
import com.vallalia.travelplan.scenicarea.delegate.dc.SACityLocateDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SADestinationHotCityDelegateDC;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.scenicarea.model.manager.CurrentCityHolder;
import com.vallalia.travelplan.scenicarea.model.manager.HotCityHelper;
import com.vallalia.travelplan.scenicarea.model.manager.HotCityManager;
import com.vallalia.travelplan.scenicarea.util.SaMapUtility;
import com.vallalia.travelplan.stat.EventTracker;
import com.vallalia.travelplan.travelplan.view.SideBarView;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtTargetCityFragment extends CmBaseFragment implements View.OnClickListener, LoadListener, CityClickListener, LocationCallback {

	public static final String INTENT_KEY_ISABROAD = "isAbroad";
	public static final String INTENT_KEY_DONOTHING_ONBACK = "doNothingOnBackPressed";
	/**
	 * Used both as an index key and as the header row title; the side bar label for it is CURRENT
	 * instead.
	 */
	public static final String CURRENT_LOCATED = "当前定位";
	public static final String CURRENT = "当前";
	public static final String HOT = "热门";
	public static final String HOT_CITY = "\ufeff热门城市";
	/**
	 * START and END are cut out of index keys to form the side bar label and header title.
	 */
	public static final String START = "以";
	public static final String END = "开头";
	private OnTargetSelectedListener onTargetSelectedListener;
	private OnLocatedListener onLocatedListener;

	/***
	 * 热门城市用景区的.
	 */
	private SAHotCityBean[] hotCityBeanArray = null;
	/**
	 * 国内外切换
	 */
	@ViewInject(id = R.id.internalRadioButton)
	private RadioButton internalRadioButton;
	@ViewInject(id = R.id.overseaRadioButton)
	private RadioButton overseaRadioButton;
	/**
	 * 标题
	 */
	@ViewInject(id = R.id.dockTitle)
	TextView dockTitle;
	/**
	 * 右边的字母索引.
	 */
	@ViewInject(id = R.id.sideBar)
	SideBarView sideBar;
	/**
	 * 城市展示列表
	 */
	@ViewInject(id = R.id.listHotTarget)
	ListView listHotTarget;
	/**
	 * Recreated on every setCityData call and null before the first one, which is why the locate
	 * paths check it before use.
	 */
	CityListAdapter cityAdapter;
	/**
	 * 城市父类列表.
	 */
	private List<TargetCity> cityList = new ArrayList<TargetCity>();
	/**
	 * 关键字索引构成.
	 */
	Map<String, Integer> positionMap = new HashMap<String, Integer>();
	/**
	 * 索引关键字列表.
	 */
	List<String> indexList = new ArrayList<String>();
	/**
	 * 定位城市周边城市
	 */
	private List<TargetCity> aroundTargets = new ArrayList<TargetCity>();
	/**
	 * 热门城市
	 */
	private List<TargetCity> hotTargets = new ArrayList<TargetCity>();
	/**
	 * 周边城市获取.
	 */
	private DtCityAroundListDc cityAroundDc;
	private SADestinationHotCityDelegateDC hotCityDC;
	private SALocationBean locationBean;
	private TargetCity locatedTarget;
	private SACityLocateDelegateDC cityLocateDc;
	/**
	 * Read in onCreateView to choose the starting tab, so it must be set before the view is
	 * created; onClick overwrites it on each tab switch.
	 */
	public boolean isAbroad = false;

	public void setOnTargetSelectedListener(
			OnTargetSelectedListener onTargetSelectedListener) {
		this.onTargetSelectedListener = onTargetSelectedListener;
	}

	public void setOnLocatedListener(OnLocatedListener onLocatedListener) {
		this.onLocatedListener = onLocatedListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.atom_gl_dt_target_city,
				container, false);
		initView(mView);
		// When nothing is cached, the hot-city task is started and its result is picked up in
		// onLoadFinish, which refreshes hotTargets.
		hotCityBeanArray = HotCityHelper
				.loadCachedHotCities(getActivity());
		if (hotCityBeanArray == null) {
			hotCityDC = new SADestinationHotCityDelegateDC(getActivity());
			hotCityDC.setNetworkDelegateInterface(this);
			hotCityDC.execute();
		}
		// setChecked does not invoke the click listener, and listeners are attached only later in
		// initEvent, so onClick is called directly to build the first list.
		if (isAbroad) {
			overseaRadioButton.setChecked(true);
			onClick(overseaRadioButton);
		} else {
			internalRadioButton.setChecked(true);
			onClick(internalRadioButton);
		}
		initEvent();
		EventTracker.trackTargetCityOpen(getActivity());
		startLocate();
		return mView;
	}

	/**
	 * Looks up each view by the same ids as the ViewInject annotations on the fields.
	 */
	private void initView(View mView) {
		internalRadioButton = (RadioButton) mView
				.findViewById(R.id.internalRadioButton);
		overseaRadioButton = (RadioButton) mView
				.findViewById(R.id.overseaRadioButton);
		dockTitle = (TextView) mView.findViewById(R.id.dockTitle);
		sideBar = (SideBarView) mView.findViewById(R.id.sideBar);
		listHotTarget = (ListView) mView.findViewById(R.id.listHotTarget);
	}

	private void initEvent() {
		overseaRadioButton.setOnClickListener(this);
		internalRadioButton.setOnClickListener(this);
		ListScrollListener listScrollListener = new ListScrollListener(this);
		listHotTarget.setOnScrollListener(listScrollListener);
	}

	/**
	 * Rebuilds cityList as typed rows: 0 for a header, 2 for the located row, 3 for the hot grid,
	 * 1 for a city. For keys [CURRENT_LOCATED, HOT, A] the rows are header 0, located 1, header 2,
	 * hot grid 3, header 4 then A's cities, and positionMap holds CURRENT_LOCATED→0, HOT→2, A→4.
	 */
	private void setCityData() {
		cityList.clear();
		indexList.clear();
		positionMap.clear();
		sideBar.removeAllViews();

		HotCityManager hotCityManager = HotCityManager.getInstance();
		if (isAbroad) {
			indexList.addAll(hotCityManager.getAbroadIndexList());
		} else {
			indexList.addAll(hotCityManager.getInternalIndexList());
			// The domestic index list loses its first entry before the hot and located keys are
			// put in front.
			indexList.remove(0);
		}
		hotTargets.clear();
		List<TargetCity> hotCity = getHotCity();
		if (hotCity != null) {
			hotTargets.addAll(hotCity);
			// The HOT key and its rows appear only when getHotCity returns a list; CURRENT_LOCATED
			// is always first.
			indexList.add(0, HOT);
		}
		indexList.add(0, CURRENT_LOCATED);

		int startWC = 0;
		getActivity().getApplicationContext();
		// 小屏幕上索引字号缩小
		if (ScreenUtility.getScreenHeight() < 800)
			startWC = 1;

		for (String skey : indexList) {
			positionMap.put(skey, cityList.size());
			TextView txt = new TextView(getActivity());
			txt.setBackgroundColor(Color.TRANSPARENT);
			txt.setText(skey);
			txt.setTextColor(getResources().getColor(R.color.sidebar_txt));
			txt.setPadding(5, 0, 5, 0);
			txt.setOnClickListener(null);
			txt.setOnTouchListener(null);
			if (startWC == 1)
				txt.setTextSize(10);

			// A key such as START+"A"+END is shown as "A" in the side bar and in its header row.
			if (skey.contains(START))
				txt.setText(skey.replaceAll(START, "").replaceAll(END, ""));
			else
				txt.setText(skey);

			if (skey.equals(CURRENT_LOCATED)) {
				txt.setText(CURRENT);
				cityList.add(new TargetCity(0, CURRENT_LOCATED));

				locatedTarget = new TargetCity(2, "");
				cityList.add(locatedTarget);
				// Around cities are attached only when no location is known yet or the located
				// region matches the current tab.
				if (locationBean == null
						|| locationBean.isAbroad() == isAbroad)
					locatedTarget.setAroundTargets(aroundTargets);
			} else {
				cityList.add(new TargetCity(0, txt.getText().toString()));
			}

			sideBar.addView(txt);

			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) txt
					.getLayoutParams();
			param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			// Zero height with weight 1 gives every label an equal share of the side bar's height.
			param.height = 0;
			param.weight = 1;

			txt.setLayoutParams(param);

			if (HOT.equals(skey)) {
				cityList.add(new TargetCity(3, hotTargets));
				continue;
			} else if (CURRENT_LOCATED.equals(skey)) {

			} else {
				String[] cities = null;
				if (isAbroad)
					cities = (String[]) hotCityManager.getAbroadCityMap().get(skey);
				else
					cities = (String[]) hotCityManager.getInternalCityMap().get(skey);
				// Each city name under this key becomes a type 1 row after its header.
				for (String city : cities) {
					cityList.add(new TargetCity(1, city));
				}
			}
		}

		cityAdapter = new CityListAdapter((DtBaseActivity) getActivity(),
				cityList);
		cityAdapter.setCityClickListener(this);
		listHotTarget.setAdapter(cityAdapter);
		cityAdapter.notifyDataSetChanged();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		sideBar.setLayoutParams(lp);
		sideBar.setOnClickListener(null);
		sideBar.setOnTouchListener(new SideBarTouchListener(this));
		// Either re-applies an already known location to the new located row or starts locating
		// again.
		onRelocate();
	}

	/**
	 * Marks the adapter as locating, then resolves stored coordinates with SACityLocateDelegateDC
	 * or asks CurrentCityHolder for a location, which returns through location().
	 */
	private void startLocate() {
		if (cityAdapter != null) {
			cityAdapter.isLocating = true;
			cityAdapter.notifyDataSetChanged();
		}
		if (CurrentCityHolder.getInstance().getLocation() != null) {
			cityLocateDc = new SACityLocateDelegateDC(getActivity());
			cityLocateDc.setNetworkDelegateInterface(this);
			cityLocateDc.execute(CurrentCityHolder.getInstance().getLatitude(), CurrentCityHolder.getInstance().getLongitude());
		} else {
			CurrentCityHolder.getInstance().requestLocation(this);
		}
	}

	@Override
	public void location(boolean relocate) {
		if (cityAdapter != null)
			cityAdapter.isLocating = false;
		if (locatedTarget == null)
			return;
		if (relocate) {
			cityLocateDc = new SACityLocateDelegateDC(getActivity());
			cityLocateDc.setNetworkDelegateInterface(this);
			cityLocateDc.execute(CurrentCityHolder.getInstance().getLatitude(), CurrentCityHolder.getInstance().getLongitude());
		} else {
			locateFinish(null);
		}
	}

	/**
	 * A null bean clears the located name and the locating flag; a bean is stored in
	 * CurrentCityHolder and locationBean, and the located listener is told.
	 */
	public void locateFinish(SALocationBean bean) {
		if (locatedTarget != null) {
			if (bean == null) {
				if (cityAdapter != null)
					cityAdapter.isLocating = false;
				locatedTarget.locatedName = null;
			} else {
				CurrentCityHolder.getInstance().setCurrentCity(bean.getId(),
						bean.getName());
				locatedTarget.locatedName = bean.getName();
				CurrentCityHolder.getInstance().setAbroad((bean.isAbroad()));
				locationBean = bean;
				if(onLocatedListener != null){
					onLocatedListener.onLocated();
				}
				// Around cities are requested only when the located region matches the tab on
				// screen.
				if (locationBean.isAbroad() == isAbroad) {
					cityAroundDc = new DtCityAroundListDc(getActivity());
					cityAroundDc.setNetworkDelegateInterface(this);
					cityAroundDc.execute(String.valueOf(locationBean.getId()),
							String.valueOf(locationBean.getLat()), String.valueOf(locationBean.getLng()));
				}
			}
			if (cityAdapter != null)
				cityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.internalRadioButton:
			isAbroad = false;
			setCityData();
			EventTracker.trackInternalTab(getActivity());
			break;

		case R.id.overseaRadioButton:
			isAbroad = true;
			setCityData();
			EventTracker.trackOverseaTab(getActivity());
			break;

		default:
			break;
		}
	}

	public List<TargetCity> getHotCity() {
		List<TargetCity> hotTest = new ArrayList<TargetCity>();
		// Falls back to the HotCityManager maps when ArrayUtility reports the cached array too
		// short for two entries; returns null if the tab's map has no HOT_CITY entry.
		if (ArrayUtility.isArrayTooShort(hotCityBeanArray, 2)) {

			String[] cities = null;
			HotCityManager hotCityManager = HotCityManager.getInstance();
			if (hotCityManager.getInternalCityMap().containsKey(HOT_CITY)) {

			}
			if (isAbroad) {
				cities = (String[]) hotCityManager.getAbroadCityMap().get(HOT_CITY);
			} else {
				cities = (String[]) hotCityManager.getInternalCityMap().get(HOT_CITY);
			}
			if (cities == null)
				return null;
			// Takes exactly the first 12 names, so the HOT_CITY entry must hold at least 12.
			for (int i = 0; i < 12; i++) {
				hotTest.add(new TargetCity(1, cities[i]));
			}

			return hotTest;
		} else {
			SAHotCityBean hotBeans;
			if (isAbroad) {
				hotBeans = hotCityBeanArray[1];
			} else {
				hotBeans = hotCityBeanArray[0];
			}
			for (int i = 0; i < hotBeans.size(); i++) {
				hotTest.add(new TargetCity(1, hotBeans.get(i).getName()));
				// Registers each bean by name so toDestination can later resolve a clicked hot
				// city.
				HotCityManager.getInstance().getHotCityBeanMap().put(hotBeans.get(i).getName(), hotBeans.get(i));
			}
			return hotTest;
		}
	}

	@Override
	public void onHometownClick(TargetCity title) {
		// Ignored while locating or when no located name is set.
		if (title != null && !TextUtils.isEmpty(title.locatedName) && (cityAdapter == null || !cityAdapter.isLocating)) {
			toDestination(title.locatedName);
			EventTracker.trackHometownClick(getActivity());
		}
	}

	@Override
	public void onBeHometown(String name) {
	}

	@Override
	public void onRelocate() {
		// Without a Wi-Fi connection, as reported by the activity, the located row is cleared and
		// a toast is shown.
		if (!((DtBaseActivity) getActivity()).isWifiConnected()) {
			locateFinish(null);
			ToastUtil.show(getActivity(), getString(R.string.no_net_and_no_location));
		} else {
			if (locationBean == null) {
				// Any earlier locate task is released and dropped before a new one is started.
				if (cityLocateDc != null) {
					cityLocateDc.release();
				}
				cityLocateDc = null;
				startLocate();
			} else {
				locateFinish(locationBean);
			}
		}
	}

	@Override
	public void onListTargetClick(TargetCity city) {
		if (city != null && !TextUtils.isEmpty(city.targetName)) {
			toDestination(city.targetName);
			EventTracker.trackListCityClick(getActivity());
		}
	}

	@Override
	public void onAroundTargetClick(TargetCity city) {
		if (city != null && !TextUtils.isEmpty(city.aroundTargetName)) {
			toDestination(city.aroundTargetName);
			EventTracker.trackAroundCityClick(getActivity());
		}
	}

	@Override
	public void onHotTargetClick(TargetCity city) {
		if (city != null && !TextUtils.isEmpty(city.targetName)) {
			toDestination(city.targetName);
			if (isAbroad) {
				EventTracker.trackAbroadHotCityClick(getActivity());
			} else {
				EventTracker.trackInternalHotCityClick(getActivity());
			}
		}
	}

	private void toDestination(String city) {
		// Names missing from the bean map open nothing. Type 6 opens through DestLauncher and
		// notifies the selection listener; any other type opens through SaMapUtility with the tag
		// "hot".
		SAHotCityBean bean = (SAHotCityBean) HotCityManager.getInstance().getHotCityBeanMap().get(city);
		if (bean != null) {
			switch (bean.getType()) {
			case 6:
				DestLauncher.openCity(getActivity(), bean.getName(), bean.getId());
				if(onTargetSelectedListener != null){
					onTargetSelectedListener.onTargetSelected();
				}
				break;
			default:

				SaMapUtility.openCity(getActivity(), bean,
						"hot");
				break;
			}
		}
	}

	@Override
	public boolean onLoadFileExisting(Context context, NetworkTask delegate) {
		return false;
	}

	@Override
	public void onLoadFinish(Context context, NetworkTask delegate) {
		// Each held task is compared to the finished one in turn; an unmatched task falls through
		// to locateFinish(null).
		if (hotCityDC != null && hotCityDC.equalsTask(delegate)) {
			hotCityDC.get();
			// The cache is reloaded after the task finishes, and hot rows are refreshed only if a
			// list is already shown.
			hotCityBeanArray = HotCityHelper
					.loadCachedHotCities(getActivity());
			if (cityAdapter != null && hotCityBeanArray != null) {
				hotTargets.clear();
				hotTargets.addAll(getHotCity());
				cityAdapter.notifyDataSetChanged();
			}
		} else if (cityAroundDc != null && cityAroundDc.equalsTask(delegate)) {
			ArrayList<DtAroundCity> list = cityAroundDc.get();
			// Cleared first so around cities from an earlier location vanish even when this result
			// is then dropped.
			aroundTargets.clear();
			if (locationBean != null
					&& locationBean.isAbroad() != isAbroad)
				return;
			// A list that ArrayUtility reports too short for 5 leaves the row empty; otherwise at
			// most the first 6 are used.
			if (ArrayUtility.isListTooShort(list, 5)) {
				return;
			}
			for (int i = 0; i < 6 && i < list.size(); i++) {
				DtAroundCity bean = list.get(i);
				// Since the list was just cleared, inserting at i appends in order.
				aroundTargets.add(i, new TargetCity(bean.name,
						bean.distance));
			}
			if (cityAdapter != null)
				cityAdapter.notifyDataSetChanged();
		} else if (cityLocateDc != null && cityLocateDc.equalsTask(delegate)) {
			locateFinish(cityLocateDc.get());
		} else {
			locateFinish(null);
		}
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask delegate) {
		// Only failures of the locate task clear the located row; failures of the other tasks are
		// ignored.
		if (cityLocateDc != null && cityLocateDc.equalsTask(delegate))
			locateFinish(null);
	}

	@Override
	public void onLoadCancel(Context context, NetworkTask delegate) {
		// Same rule as onLoadFailed: only a cancelled locate task clears the located row.
		if (cityLocateDc != null && cityLocateDc.equalsTask(delegate))
			locateFinish(null);
	}

}
