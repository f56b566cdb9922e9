/*
 * Screen for batch recommendations by city. On create and after certain activity results it picks
 * a city, passes it to the batch fragment, and passes its name to the suggest fragment; on a first
 * entry with no cached city it also shows the dwelling fragment. A returned city of type 6 or 7
 * starts AppUpdatePlaceDC. When that succeeds, AppInfoDC runs and its ResidencePlace is stored in
 * TravelApplication.residencePlace, which reloadPoiRecmdList reads. The suggest fragment is closed
 * on resume and on back.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.LocationCacheUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.delegate.AppInfoDC;
import com.vallalia.travelplan.delegate.AppUpdatePlaceDC;
import com.vallalia.travelplan.fragment.CtBatchFragment;
import com.vallalia.travelplan.fragment.CtBatchSuggestFragment;
import com.vallalia.travelplan.fragment.CtDwellingFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.scenicarea.model.manager.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.manager.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

public class CtBatchActivity extends CmBaseActivity {
    protected CtBatchFragment ctBatchFragment;
    protected CtBatchSuggestFragment ctBatchSuggestFragment;
    protected CtDwellingFragment ctDwellingFragment;
    /**
     * Both delegates are replaced on each new request after the old one is cancelled. onLoadFinish
     * matches finished tasks against the current fields with equalsTask.
     */
    protected AppUpdatePlaceDC appUpdatePlaceDelegate;
    protected AppInfoDC appInfoDelegate;

    public static void from(Activity context) {
        Intent intent = new Intent(context, CtBatchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_ct_batch);

        ctBatchFragment = findFragmentById(R.id.ctBatchFragment, CtBatchFragment.class);
        ctBatchSuggestFragment = findFragmentById(R.id.ctBatchSuggestFragment, CtBatchSuggestFragment.class);
        ctDwellingFragment = findFragmentById(R.id.ctDwellingFragment, CtDwellingFragment.class);
        // The first city loads as soon as the three fragments are found; the lookup must come
        // first because loadPoiRecmd uses two of them.
        reloadPoiRecmdList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //关闭UI层
        goBackBatchList();

    }

    @Override
    public void onBackPressed() {
        // Back closes the suggest fragment first; only a press while it is hidden leaves the
        // screen.
        if (ctBatchSuggestFragment.isVisible()) {
            goBackBatchList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Case 20 has no break, so after code 20 the case 204 block also runs and applies any
            // city carried in data.
            case 20:
                if (resultCode == 201) {
                    reloadPoiRecmdList();
                }
            case 204:
                if (data != null) {
                    // A city with a non-empty name goes to updateUserPlace, then the list reloads
                    // and the dwelling fragment is hidden. updateUserPlace itself acts only on
                    // types 6 and 7.
                    SAHotCityBean city = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (city != null && !TextUtils.isEmpty(city.getName())) {
                        updateUserPlace(city);
                        reloadPoiRecmdList();
                        pHideFragment(ctDwellingFragment);
                    }

                }
                break;
        }
    }

    @Override
    public void onLoadFinish(Context client, NetworkTask task) {
        if (appUpdatePlaceDelegate != null && appUpdatePlaceDelegate.equalsTask(task)) {

            // get is called before isSuccess and errorMsg are read; its return value is not used
            // on this path.
            appUpdatePlaceDelegate.get();

            if (appUpdatePlaceDelegate.isSuccess()) {
                showToast(R.string.atom_gl_ctBatchDwellingSuccess);

                // Any running AppInfoDC is cancelled before a new one replaces it, so the
                // residence is read again after each successful update.
                TaskCanceller.cancel(appInfoDelegate);
                appInfoDelegate = new AppInfoDC(getApplicationContext());
                appInfoDelegate.setNetworkDelegateInterface(this);
                appInfoDelegate.execute();

            } else {
                showToast(appUpdatePlaceDelegate.errorMsg);
            }
        } else if (appInfoDelegate != null && appInfoDelegate.equalsTask(task)) {
            ResidencePlace place = appInfoDelegate.get();
            // A null result keeps the previous residence.
            if (place != null) {
                TravelApplication.residencePlace = place;
            }
        }
    }

    /**
     * 触发更新地点
     */
    public void updateUserPlace(SAHotCityBean data) {
        if (data == null) {
            return;
        }
        // Only types 6 and 7 start an update; any other type is ignored.
        switch (data.getType()) {
            case 6:
            case 7:
                TaskCanceller.cancel(appUpdatePlaceDelegate);
                appUpdatePlaceDelegate = new AppUpdatePlaceDC(getApplicationContext());
                appUpdatePlaceDelegate.setNetworkDelegateInterface(this);
                appUpdatePlaceDelegate.execute(data.getId(), data.getType());
                break;
        }
    }


    /**
     * Picks the city to load: the current city with its real coordinates only when it matches the
     * residence; another hot residence with lat and lng 0; without one the located city, or the
     * fallback, with lat and lng 0.
     */
    protected void reloadPoiRecmdList() {
        //查看是否有常驻地Code,有则比较是否和当前地点一致，显示相应地点数据
        SAHotCityBean currentCity = HotCityCache.getInstance().getMap().get(
                LocationManager.getInstance().getCityId());
        SAHotCityBean residence = null;
        if (TravelApplication.residencePlace != null) {
            residence = HotCityCache.getInstance().getMap().get(
                    TravelApplication.residencePlace.place);
        }
        // residence is null both when no place is stored and when the stored place is not in
        // HotCityCache.
        if (residence == null) {
            //当前本地没有存储residencePlace
            if (TextUtils.isEmpty(LocationCacheUtil.getCity(getApplicationContext()))) {
                //无缓存，就认为当前第一次进入
                LocationCacheUtil.setLastActivityName(getApplicationContext(), getClass().getSimpleName());
                SAHotCityBean location = getLocationCity();
                double lat = 0, lng = 0;
                loadPoiRecmd(location, lat, lng);
                pShowFragment(ctDwellingFragment);
            } else {
                //有缓存说明之前有定位成功过;
                SAHotCityBean location = getLocationCity();
                double lat = 0, lng = 0;
                loadPoiRecmd(location, lat, lng);
            }

        } else {
            //有常驻地
            if (currentCity != null && currentCity.getId() == residence.getId()) {
                //在住地
                loadPoiRecmd(currentCity, LocationManager.getInstance().getLat(),
                        LocationManager.getInstance().getLng());
            } else {
                //不在住地
                double lat = 0, lng = 0;
                loadPoiRecmd(residence, lat, lng);
            }
        }
    }

    public void loadPoiRecmd(SAHotCityBean hotCityBean, double lat, double lng) {
        // A null city is ignored. It never comes from reloadPoiRecmdList, because getLocationCity
        // always returns a bean and the other branches pass cities already checked for null.
        if (hotCityBean != null) {
            ctBatchFragment.loadPoiRecmd(hotCityBean, lat, lng);
            ctBatchSuggestFragment.setCityName(hotCityBean.getName());
        }
    }

    protected SAHotCityBean getLocationCity() {
        SAHotCityBean cLoc = HotCityCache.getInstance().getMap()
                .get(LocationManager.getInstance().getCityId());
        // A city id missing from HotCityCache yields a new bean with the fixed id and name set
        // below, so callers never get null.
        if (cLoc == null) {
            cLoc = new SAHotCityBean();
            //默认北京
            cLoc.setId(299914);  //北京
            cLoc.setName("北京");
        }
        return cLoc;
    }



    public void goToSuggest() {
        pShowFragment(ctBatchSuggestFragment);
    }

    /**
     * Does nothing unless the suggest fragment is visible. Otherwise it hides the keyboard, hides
     * the fragment, and resets it for the next visit.
     */
    public void goBackBatchList() {
        if (ctBatchSuggestFragment.isVisible()) {
            pHideSoftInput();

            pHideFragment(ctBatchSuggestFragment);
            ctBatchSuggestFragment.reset();
        }
    }
}
