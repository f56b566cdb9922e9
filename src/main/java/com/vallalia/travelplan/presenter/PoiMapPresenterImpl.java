/*
 * Keeps the POI for the around map and serves the screen through PoiMapCallback. init must run
 * first, because it reads the route in MapRouteHolder and sets the POI whose position anchors
 * loadAroundPoi. Around results arrive through RxJava and are wrapped in one SaMapSightPoi list. A
 * correction report runs as a NetworkTask whose outcome comes back through the
 * NetworkDelegateInterface methods and is checked against the delegate kept from the latest
 * correct call.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.delegate.PoiCorrectBuilder;
import com.vallalia.travelplan.delegate.PoiCorrectDelegate;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.PoiSearchResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * The POI map presenter on the app's API: the POI is the first of the route in MapRouteHolder,
 * the places around it come from poi/search (nearest first, of the chosen type) and a wrong
 * position is reported through feedback/addEnhance; the screen is told the outcome.
 */
public class PoiMapPresenterImpl implements PoiMapPresenter, NetworkDelegateInterface {
    /**
     * Sent as limit, so at most this many places come back per load.
     */
    static final int AROUND_LIMIT = 20;
    /**
     * Sent as the sort value of poi/search.
     */
    static final int SORT_DISTANCE = 2;

    private final PoiMapCallback callback;
    /**
     * Null until init finds a usable first item.
     */
    private SaMapRoutePoi poi;
    /**
     * Kept so onLoadFinish can tell this report's task from others.
     */
    private PoiCorrectDelegate correctDelegate;

    public PoiMapPresenterImpl(PoiMapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void init() {
        SaMapPoi<?> held = MapRouteHolder.getInstance().getPoi();
        // Cleared first, so a repeat init with an empty holder or an unknown first item leaves no
        // stale POI.
        poi = null;
        if (held != null && held.size() > 0) {
            Object first = held.get(0);
            // A route POI is taken as it is and a sight POI is converted; any other type leaves
            // poi null.
            if (first instanceof SaMapRoutePoi) {
                poi = (SaMapRoutePoi) first;
            } else if (first instanceof SaMapSightPoi) {
                poi = SaMapRoutePoi.parseBySaMapSightPoi((SaMapSightPoi) first);
            }
        }
    }

    @Override
    public boolean hasPoi() {
        return poi != null;
    }

    @Override
    public SaMapRoutePoi getPoi() {
        return poi;
    }

    @Override
    public void loadAroundPoi(int poiId, int filterType) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Always the first page: offset 0.
        params.put("offset", 0);
        params.put("limit", AROUND_LIMIT);
        params.put("type", filterType);
        params.put("sort", SORT_DISTANCE);
        // The POI itself is kept out of its own surroundings; its id goes as a string.
        params.put("exclude_list", String.valueOf(poiId));
        // Without init no lat or lng is sent, so the search is not anchored to the POI.
        if (poi != null) {
            params.put("lat", poi.getLat());
            params.put("lng", poi.getLng());
        }
        HttpMethods.POI().postPoiSearch(params)
                .compose(RxSchedulers.<PoiSearchResult>applySchedulers())
                .subscribe(new Action1<PoiSearchResult>() {
                    @Override
                    public void call(PoiSearchResult result) {
                        // A new container with data type 1 is filled and handed over even when the
                        // answer or its list is null. The screen then gets an empty list rather
                        // than an error.
                        SaMapSightPoi around = new SaMapSightPoi();
                        around.create();
                        around.setDataType(1);
                        if (result != null && result.list != null) {
                            for (SaMapSightPoi sight : result.list) {
                                around.add(sight);
                            }
                        }
                        callback.onAroundPoiLoaded(around);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure of the search shows the general network message.
                        callback.showMessage(TravelApplication.getAppString(R.string.tp_error_net));
                    }
                });
    }

    @Override
    public void correct(int poiId) {
        Context context = TravelApplication.getInstance();
        // Each call replaces the kept delegate, so onLoadFinish asks equalsTask only of the latest
        // report.
        correctDelegate = new PoiCorrectBuilder(1)
                .setPoiId(poiId)
                .setUserId(UserInfoManager.getUserId(context))
                .setOther(context.getString(R.string.atom_gl_poiMapCorrectMsg))
                .commit(context, this);
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (correctDelegate != null && correctDelegate.equalsTask(task)) {
            // Success only when the code is exactly 0; a null code counts as an error.
            Integer errorCode = correctDelegate.get();
            callback.showMessage(TravelApplication.getAppString(errorCode != null && errorCode == 0
                    ? R.string.atom_gl_poiCreateSuccess : R.string.atom_gl_poiCreateError));
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // Any failed task shows the error message; it is not checked against correctDelegate.
        callback.showMessage(TravelApplication.getAppString(R.string.atom_gl_poiCreateError));
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }
}
