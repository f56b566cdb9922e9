/*
 * Drives the city picker through four independent loads, each a delegate task whose end comes back
 * through onLoadFinish or onLoadFailed. Because all tasks report to these two methods, each result
 * is identified by comparing the finished task with the delegate field that started it. A new call
 * to the same load replaces that field, so a result is compared only with the latest task of its
 * kind. Locating has two stages: LocationManager gets a device fix and calls location, then the
 * fix is sent to the city lookup. The shared LocationStore locating flag blocks a second locate
 * while one runs, and each end of the locate path clears it.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.contract.DtTargetCityView;
import com.vallalia.travelplan.delegate.AppUpdatePlaceDC;
import com.vallalia.travelplan.delegate.DtHotQueryWithGroupDC;
import com.vallalia.travelplan.dest.control.bean.DtAroundCity;
import com.vallalia.travelplan.dest.control.dc.DtCityAroundListDc;
import com.vallalia.travelplan.dest.util.DestCityPreference;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DtGroupCityList;
import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.scenicarea.delegate.dc.SACityLocateDelegateDC;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.scenicarea.model.store.LocationStore;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Loads what the city picker shows: the located city (device fix, then city/locate), the cities
 * around the current destination (city/around), the grouped hot cities (search/hotQueryWithGroup),
 * and sets the user's residence place (app/updatePlace, then app/info).
 */
public class DtTargetCityPresenter implements NetworkDelegateInterface, LocationCallback {
    private final DtTargetCityView view;
    private final Context context;
    private SACityLocateDelegateDC locateDc;
    private DtCityAroundListDc aroundDc;
    private DtHotQueryWithGroupDC groupDc;
    private AppUpdatePlaceDC updatePlaceDc;
    /**
     * Cached hot-city groups, set from each finished group load and possibly null.
     */
    private DtGroupCityList groupCityList;
    /**
     * True once the grouped hot cities arrived.
     */
    public boolean loaded = false;

    public DtTargetCityPresenter(DtTargetCityView view) {
        this.view = view;
        this.context = TravelApplication.getAppContext();
    }

    /**
     * The groups loaded so far; null before they arrive, in which case loading starts and
     * groupCityLoaded reports them.
     */
    public DtGroupCityList getGroupCityList() {
        // Starts a load only when nothing has arrived and none is running; groupDc is cleared when
        // a load ends, so a failed load is retried on the next call. Returns the cached value at
        // once, which is null on the first call, so the caller waits for groupCityLoaded.
        if (!loaded && groupDc == null) {
            groupDc = new DtHotQueryWithGroupDC(context);
            groupDc.setNetworkDelegateInterface(this);
            groupDc.execute();
        }
        return groupCityList;
    }

    public void locate(boolean force) {
        // Without force, a locate already running for anything that shares the LocationStore makes
        // this call do nothing; force starts a new request anyway.
        if (!force && LocationStore.getInstance().isLocating()) {
            return;
        }
        LocationStore.getInstance().setLocating(true);
        view.locateStarted();
        // Passes this as the LocationCallback, so the result of the fix arrives in location.
        LocationManager.getInstance().requestLocation(this);
    }

    @Override
    public void location(boolean success) {
        // A fix only starts the second stage: the coordinates go to the city lookup, whose answer
        // comes back through onLoadFinish.
        if (success) {
            locateDc = new SACityLocateDelegateDC(context);
            locateDc.setNetworkDelegateInterface(this);
            locateDc.execute(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
        } else {
            // With no fix, clears the locating flag and reports the failure the same way a failed
            // city lookup does: located(true) and a null city.
            LocationStore.getInstance().setLocating(false);
            view.located(true);
            view.cityDetailLocated(null);
        }
    }

    public String getCurrentCityName() {
        // Returns "" when no city name is stored.
        return DestCityPreference.getCityName(context, "");
    }

    public void loadAround() {
        int cityId = DestCityPreference.getCityId(context);
        String cityName = getCurrentCityName();
        view.loadAroundStarted(cityId, cityName);
        // Coordinates are sent only when LocationManager already has a fix; otherwise they go out
        // as empty strings.
        String lat = "";
        String lng = "";
        if (LocationManager.getInstance().hasLocation()) {
            lat = String.valueOf(LocationManager.getInstance().getLatitude());
            lng = String.valueOf(LocationManager.getInstance().getLongitude());
        }
        aroundDc = new DtCityAroundListDc(context);
        aroundDc.setNetworkDelegateInterface(this);
        // A city id of 0 or less is sent as "" instead of a number; "1" is a fixed argument passed
        // as it stands.
        aroundDc.execute(cityId > 0 ? String.valueOf(cityId) : "", lat, lng, "1", cityName);
    }

    /**
     * Makes the city the user's residence place and reloads the app info that carries it.
     */
    public void selectTarget(int id, int type) {
        updatePlaceDc = new AppUpdatePlaceDC(context);
        updatePlaceDc.setNetworkDelegateInterface(this);
        // The result arrives in onLoadFinish, and only a zero result from the place update goes on
        // to loadAppInfo.
        updatePlaceDc.execute(id, type);
    }

    private void loadAppInfo() {
        // The user token is read from UserInfoManager when the call is made.
        HttpMethods.APP().postAppInfo(UserInfoManager.getInstance().getUserToken(context))
                .compose(RxSchedulers.<ResidencePlace>applySchedulers())
                .subscribe(new Subscriber<ResidencePlace>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.appInfoLoaded(null);
                    }

                    @Override
                    public void onNext(ResidencePlace place) {
                        // Only an answer with errorCode 0 replaces the app-wide residence place;
                        // the view still gets every answer, or null on error, so it must check
                        // errorCode itself.
                        if (place != null && place.errorCode == 0) {
                            TravelApplication.residencePlace = place;
                        }
                        view.appInfoLoaded(place);
                    }
                });
    }

    @Override
    public void onLoadFinish(Context callerContext, NetworkTask task) {
        // Each branch compares the finished task with the delegate that started it, and a task
        // matching none is ignored.
        if (locateDc != null && locateDc.equalsTask(task)) {
            SALocationBean bean = locateDc.get();
            LocationStore.getInstance().setLocating(false);
            // The located city, or null, is stored before the view is told, and only a city that
            // was found is given to LocationManager as the current city.
            LocationStore.getInstance().setLocated(bean);
            if (bean != null) {
                LocationManager.getInstance().setCity(bean.getId(), bean.getName());
            }
            view.located(bean == null);
            view.cityDetailLocated(bean);
        } else if (aroundDc != null && aroundDc.equalsTask(task)) {
            ArrayList<DtAroundCity> list = aroundDc.get();
            view.aroundCityLoaded(list);
        } else if (groupDc != null && groupDc.equalsTask(task)) {
            groupCityList = groupDc.get();
            groupDc = null;
            // loaded follows whether this load returned groups, so a null result leaves it false
            // and the next getGroupCityList call tries again.
            loaded = groupCityList != null;
            view.groupCityLoaded(groupCityList);
        } else if (updatePlaceDc != null && updatePlaceDc.equalsTask(task)) {
            if (updatePlaceDc.get() == 0) {
                // A non-zero update result ends here with no view callback.
                loadAppInfo();
            }
        }
    }

    @Override
    public void onLoadFailed(Context callerContext, NetworkTask task) {
        if (locateDc != null && locateDc.equalsTask(task)) {
            LocationStore.getInstance().setLocating(false);
            view.located(true);
            view.cityDetailLocated(null);
        } else if (aroundDc != null && aroundDc.equalsTask(task)) {
            view.aroundCityLoaded(null);
        } else if (groupDc != null && groupDc.equalsTask(task)) {
            // Clearing groupDc lets getGroupCityList start a new load; the view gets no call for
            // this failure.
            groupDc = null;
        }
    }

    @Override
    public void onLoadCancel(Context callerContext, NetworkTask task) {
        // A cancelled task is handled exactly like a failed one.
        onLoadFailed(callerContext, task);
    }

    @Override
    public boolean onLoadFileExisting(Context callerContext, NetworkTask task) {
        return false;
    }
}
