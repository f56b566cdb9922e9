package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.util.PoiJsonParser;

import org.codehaus.jackson.node.ObjectNode;

import java.util.List;

/**
 * Loads a list of POIs of a city ("/poi/search") and tells the PoiLoadCallback: loading started,
 * the POIs (or the failure), loading ended. A new request cancels the one still running.
 */
public class PoiListPresenter implements NetworkDelegateInterface {
    private final Context context;
    private final PoiLoadCallback callback;
    private PoiListDelegateDC delegate;

    public PoiListPresenter(Context context, PoiLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * One page of POIs: count POIs from offset, of the city and type given, the ids of poiIds
     * (comma separated, may be empty), nearest to lat/lng when they are not 0; source names the
     * screen asking.
     */
    public void loadPois(int offset, int count, int cityId, int poiType, String poiIds, double lat, double lng, String source) {
        ObjectNode param = JsonUtil.createObjectNode();
        param.put("offset", offset);
        param.put("limit", count);
        param.put("cityId", cityId);
        param.put("type", poiType);
        param.put("poiIds", poiIds);
        param.put("lat", lat);
        param.put("lng", lng);
        param.put("from", source);
        request(param);
    }

    /**
     * The POIs of a city, filtered by types (comma separated POI types), poiIds and keyword, each
     * unused when empty.
     */
    public void requestPois(int cityId, String types, String poiIds, String keyword, String source) {
        ObjectNode param = JsonUtil.createObjectNode();
        param.put("cityId", cityId);
        param.put("types", types);
        param.put("poiIds", poiIds);
        param.put("query", keyword);
        param.put("from", source);
        request(param);
    }

    private void request(ObjectNode param) {
        if (delegate != null) {
            delegate.cancel();
        }
        delegate = new PoiListDelegateDC(context);
        delegate.setNetworkDelegateInterface(this);
        loadingChanged(true);
        delegate.execute(param);
    }

    private void loadingChanged(boolean isLoading) {
        callback.onLoadStateChanged(isLoading);
        callback.onLoadingChanged(isLoading);
    }

    private void failed(String msg, int code) {
        loadingChanged(false);
        callback.onLoadFailed(msg, code);
        callback.onError(msg, code);
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (delegate == null || !delegate.equalsTask(task)) {
            return;
        }
        SaMapSightPoi result = delegate.get();
        if (!delegate.isSuccess()) {
            failed(delegate.errorMsg, delegate.errorCode);
            return;
        }
        List<SaMapSightPoi> list = result == null ? null : result.getResource();
        boolean hasPois = list != null && list.size() > 0;
        loadingChanged(false);
        callback.showPois(list);
        callback.updateOffset(hasPois);
        callback.showSites(list);
        callback.onVisibilityChanged(hasPois);
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        if (delegate != null && delegate.equalsTask(task)) {
            failed(delegate.errorMsg, delegate.errorCode);
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        if (delegate != null && delegate.equalsTask(task)) {
            loadingChanged(false);
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    /**
     * The "/poi/search" request; the parameters come ready as one JSON object.
     */
    static class PoiListDelegateDC extends CmBaseDelegateDC<ObjectNode, SaMapSightPoi> {

        PoiListDelegateDC(Context context) {
            super(context);
        }

        @Override
        public String getParam(ObjectNode... params) {
            return JsonUtil.toJson(params[0]);
        }

        @Override
        protected String getCommonValueType() {
            return "/poi/search";
        }

        @Override
        public SaMapSightPoi get() {
            ObjectNode node = getJsonObject();
            setErrorCode(node);
            return PoiJsonParser.parsePoi(node, SaMapSightPoi.class);
        }
    }
}
