/*
 * Hosts a batch-comment list fragment plus an overlaid suggestion fragment, and decides which
 * city's recommended places the list loads. On create it adds the list and calls
 * reloadPoiRecmdList, which compares the user's saved home place with the located city through the
 * hot-city map. The dwelling prompt lets the user take the located city or open a city picker.
 * Either way updateUserPlace saves the place locally, uploads it through a delegate whose result
 * arrives in onLoadFinish, and the list reloads. goToSuggest adds the suggestion overlay and
 * goBackBatchList removes it, which also happens on every resume and on back.
 */
package com.vallalia.travelplan.comment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.fragment.CtBatchFragment;
import com.vallalia.travelplan.comment.fragment.CtBatchSuggestFragment;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.ActionLogger;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.RecordUtility;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.myinfo.delegate.dc.MiUpdatePlaceDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.scenicarea.model.city.CurrentCityHolder;
import com.vallalia.travelplan.scenicarea.model.city.HotCityManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;

public class CtBatchActivity extends CmBaseActivity {

	/**
	 * Starts the screen with no extras, leaving the caller on the back stack.
	 */
	public static void from(Activity activity) {
		Intent intent = new Intent(activity, CtBatchActivity.class);
		activity.startActivity(intent);
	}

	protected CtBatchFragment ctBatchFragment;
	protected CtBatchSuggestFragment ctBatchSuggestFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atom_gl_ct_batch);
	
		// Both fragments are built up front, but only the list is added here. The same suggestion
		// instance is later added and removed, so its isAdded() tells whether the overlay is
		// showing.
		ctBatchFragment = (CtBatchFragment) Fragment.instantiate(getApplicationContext(), CtBatchFragment.class.getName());
		ctBatchSuggestFragment = (CtBatchSuggestFragment) Fragment.instantiate(getApplicationContext(), CtBatchSuggestFragment.class.getName());
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.glRootView, ctBatchFragment, CtBatchFragment.class.getName());
		fragmentTransaction.show(ctBatchFragment);
		fragmentTransaction.commitAllowingStateLoss();
		
		// Loads recommendations at once and, on the first visit without a hot home city, also
		// shows the dwelling prompt.
		reloadPoiRecmdList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Each resume, including the return from the city picker, closes the suggestion overlay if
		// it is added.
		goBackBatchList();
	}
	
	@Override
	public void onBackPressed() {
		// While the suggestion overlay is added, back only removes it instead of finishing the
		// screen.
		if (ctBatchSuggestFragment.isAdded()) {
			goBackBatchList();
			return;
		}
		
		super.onBackPressed();
	}

	/**
	 * Holds the newest place-upload task so a new upload can cancel the old one and onLoadFinish
	 * can match its result.
	 */
	protected MiUpdatePlaceDelegateDC miUpdatePlaceDelegate;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ctBatchCancel:
			Context context4 = getApplicationContext();
			if (context4 != null) {
				ActionLogger.log(context4, 10, "13", 1);
			}
			
			// 取消按键
			setVisibility(R.id.ctBatchDwellingContainer, View.GONE);
			break;
			
		case R.id.ctBatchDwelling:
			Context context2 = getApplicationContext();
			if (context2 != null) {
				// 当前定位地点键
				ActionLogger.log(context2, 10, "11", 1);
			}
			
			setVisibility(R.id.ctBatchDwellingContainer, View.GONE);
			
			// The located city counts only if its name is a key in the hot-city map; otherwise the
			// tap just hides the prompt and changes nothing.
			SAHotCityBean locationCity = HotCityManager.getInstance().getCityMap().get(CurrentCityHolder.getInstance().getCityName());
			if (locationCity != null) {
				updateUserPlace(locationCity);
				
				// Device coordinates are passed because the chosen city is the located one.
				loadPoiRecmd(locationCity, CurrentCityHolder.getInstance().getLatitude(), CurrentCityHolder.getInstance().getLongitude());
			}
			break;
			
		case R.id.ctBatchChoose:
			Context context3 = getApplicationContext();
			if (context3 != null) {
				// 其他地点键
				ActionLogger.log(context3, 10, "12", 1);
			}
			
			// 用户选择其他地点
			Intent intent = new Intent(getApplicationContext(), TrEnSelectCityActivity.class);
			intent.putExtra("isAbroad", false);
			// The picker's answer comes back under request 2001 as a SAHotCityBean in
			// "intent_serializable_extra" with RESULT_OK.
			startActivityForResult(intent, 2001);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 4377:
			// Result 70033 under request 4377 reloads the recommendation list.
			if (resultCode == 70033) {
				reloadPoiRecmdList();
			}
			
		case 2001:
			if (resultCode == Activity.RESULT_OK && data != null) {
				SAHotCityBean destination = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");

				// A bean without a name is ignored, so nothing is saved and the prompt stays
				// visible.
				if (destination != null && !StringUtility.isEmpty(destination.getName())) {
					updateUserPlace(destination);
					
					reloadPoiRecmdList();
					
					setVisibility(R.id.ctBatchDwellingContainer, View.GONE);
				}
			}
			
			break;
		}
	}
	
	/**
	 * Saves name, id and type into the stored user info before uploading id and type;
	 * getUserInfo's result is used without a null check. Any upload still running is cancelled, so
	 * only the newest place reaches onLoadFinish.
	 */
	protected void updateUserPlace(SAHotCityBean place) {
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(this);
		userInfo.place = place.getName();
		userInfo.destId = place.getId();
		userInfo.destType = place.getType();

		UserInfoManager.getInstance().saveUserInfo(this, userInfo);

		TaskUtility.cancel(miUpdatePlaceDelegate);
		miUpdatePlaceDelegate = new MiUpdatePlaceDelegateDC(getApplicationContext());
		miUpdatePlaceDelegate.setNetworkDelegateInterface(this);
		miUpdatePlaceDelegate.execute(place.getId(), place.getType());
	}
	
	@Override
	public void onLoadFinish(Context context, NetworkTask task) {
		if (miUpdatePlaceDelegate != null && miUpdatePlaceDelegate.equalsTask(task)) {
			// The task's result is fetched before isSuccess is read; only success shows a message.
			miUpdatePlaceDelegate.get();

			if (miUpdatePlaceDelegate.isSuccess()) {
				showToast(R.string.atom_gl_ctBatchDwellingSuccess);
			}
		}
	}
	
	/**
	 * Coordinates are passed only when the home city is a hot city with the same id as the located
	 * city. A different hot home city is loaded with 0, 0; every other case loads
	 * getLocationCity() with 0, 0.
	 */
	protected void reloadPoiRecmdList() {
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
		if (userInfo != null) {
			SAHotCityBean location = HotCityManager.getInstance().getCityMap().get(CurrentCityHolder.getInstance().getCityName());

			SAHotCityBean dwelling = HotCityManager.getInstance().getCityMap().get(userInfo.place);

			// The prompt is shown only while the stored record is empty; after showing it the
			// class's simple name is saved, so later calls only load the fallback or located city.
			if (dwelling == null) {
				// 常住地不在热门城市中
				if (StringUtility.isEmpty(RecordUtility.getRecord(getApplicationContext()))) {
					// 尚未记录过城市选择提示，显示一次并记录
					loadPoiRecmd(getLocationCity(), 0, 0);

					dwellingChoose();
					
					RecordUtility.saveRecord(getApplicationContext(), getClass().getSimpleName());
				} else {
					// 已记录过城市选择提示
					loadPoiRecmd(getLocationCity(), 0, 0);
				}
			} else {
				// 常住地是热门城市
				if (location != null && location.getId() == dwelling.getId()) {
					// 当前定位地
					loadPoiRecmd(location, CurrentCityHolder.getInstance().getLatitude(), CurrentCityHolder.getInstance().getLongitude());
				} else {
					// 其他地
					loadPoiRecmd(dwelling, 0, 0);
				}
			}
		}
	}
	
	/**
	 * Shows the prompt. The located-city button is hidden when no city name is known, otherwise it
	 * is labelled with that name and made clickable.
	 */
	protected void dwellingChoose() {
		setVisibility(R.id.ctBatchDwellingContainer, View.VISIBLE);
		
		setOnClickListener(R.id.ctBatchChoose, this);
		setOnClickListener(R.id.ctBatchCancel, this);
		
		String city = CurrentCityHolder.getInstance().getCityName();
		if (StringUtility.isEmpty(city)) {
			setVisibility(R.id.ctBatchDwelling, View.GONE);
		} else {
			setText(R.id.ctBatchDwelling, city);
			setOnClickListener(R.id.ctBatchDwelling, this);
		}
	}
	
	/**
	 * Callers pass 0, 0 whenever the target is not the located city.
	 */
	protected void loadPoiRecmd(SAHotCityBean city, double lat, double lon) {
		ctBatchFragment.loadPoiRecmd(getApplicationContext(), city, lat, lon);
	}
	
	/**
	 * When the located name is not in the hot-city map, a bean with a fixed id and name is
	 * returned (its type left unset), so callers always get a non-null city.
	 */
	protected SAHotCityBean getLocationCity() {
		SAHotCityBean destination = HotCityManager.getInstance().getCityMap().get(CurrentCityHolder.getInstance().getCityName());
		if (destination == null) {
			destination = new SAHotCityBean();
			destination.setId(299914);
			destination.setName("北京");
		}
		
		return destination;
	}
	
	/**
	 * Adds the overlay on top of the list without hiding it; goBackBatchList is the matching
	 * removal.
	 */
	public void goToSuggest() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.glRootView, ctBatchSuggestFragment, CtBatchSuggestFragment.class.getName());
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	public void goBackBatchList() {
		// The keyboard is hidden first so it does not stay open once the overlay goes.
		if (getCurrentFocus() != null) {
			hideSoftInput(getCurrentFocus());
		}
		
		if (ctBatchSuggestFragment.isAdded()) {
			// The instance is reused, so it is reset before removal to be ready for the next
			// goToSuggest.
			ctBatchSuggestFragment.reset();
			
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(ctBatchSuggestFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
}
