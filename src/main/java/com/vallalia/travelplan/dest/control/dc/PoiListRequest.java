/*
 * Constructing the object starts the request at once, so there is no separate start call. execute
 * leads to getParam, which turns the param into the JSON body. When the answer arrives,
 * onLoadFinish parses it through get and feeds the callback in a fixed order. The param object is
 * shared with the caller, and its album flag is cleared after albums are delivered. onLoadFinish
 * ignores a task that equalsTask does not match.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.dest.control.bean.DtPoiListParam;
import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.home.control.TravelApplication;

import org.codehaus.jackson.node.ObjectNode;

/**
 * One poi/search request for a POI list parameter. The result goes to the callback: the POIs,
 * then the filters, then (when the parameter asks for them) the city's feature albums. A request
 * that ends (answered, failed or cancelled) hides the loading masker.
 */
public class PoiListRequest extends CmBaseDelegateDC<DtPoiListParam, DtPoiListResult>
        implements NetworkDelegateInterface {

    /**
     * Kept for onLoadFinish, which clears its album flag. A param reused for later requests
     * therefore asks for albums only once.
     */
    protected final DtPoiListParam param;
    protected PoiListRequestCallback callback;

    public PoiListRequest(DtPoiListParam param, PoiListRequestCallback callback) {
        super(TravelApplication.getAppContext());
        this.param = param;
        this.callback = callback;
        setNetworkDelegateInterface(this);
        // A null param starts no request and shows no masker.
        if (param != null) {
            // Only the first page (offset 0 or less) shows the masker; later pages load without
            // it, but every end of a request still hides it.
            if (param.offset <= 0) {
                callback.showLoadingMasker(true);
            }
            execute(param);
        }
    }

    @Override
    public String getParam(DtPoiListParam... params) {
        // Only the first param is read; the constructor passes exactly one.
        DtPoiListParam p = params[0];
        ObjectNode node = JsonUtil.createObjectNode();
        node.put("cityId", p.cityId);
        node.put("cityType", p.cityType);
        node.put("type", p.type);
        node.put("offset", p.offset);
        node.put("limit", p.limit);
        node.put("sort", p.sort);
        node.put("extra", p.extra);
        node.put("lat", p.lat);
        node.put("lng", p.lng);
        node.put("meishilin", p.meishilin);
        node.put("concurrent", p.concurrent);
        node.put("distType", p.distType);
        // A poiAreaType of -111 leaves out both poiAreaType and poiAreaId; any other value sends
        // both.
        if (p.poiAreaType != -111) {
            node.put("poiAreaType", p.poiAreaType);
            node.put("poiAreaId", p.poiAreaId);
        }
        // Text fields are sent only when non-empty, so null and "" both leave the key out. The
        // numeric fields and flags above are always sent.
        putText(node, "query", p.query);
        putText(node, "dir", p.dir);
        putText(node, "tag", p.tag);
        putText(node, "brand", p.brand);
        putText(node, "distance", p.distance);
        putText(node, "needHotel", p.needHotel);
        putText(node, "poiCategory", p.poiCategory);
        putText(node, "locationName", p.locationName);
        putText(node, "exclude_list", p.exclude_list);
        putText(node, "from", p.from);
        node.put("needFilter", p.isRequestApiPoiSearchFacet);
        // The same flag decides in onLoadFinish whether albums are handed to the callback.
        node.put("needAlbum", p.isRequestApiCityAlbumList);
        return node.toString();
    }

    private static void putText(ObjectNode node, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            node.put(key, value);
        }
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/search";
    }

    @Override
    public DtPoiListResult get() {
        try {
            // Any parse error is logged and gives null, the same as an answer with no JSON object.
            ObjectNode jObj = getJsonObject();
            if (jObj != null) {
                return JsonUtil.getMapper().treeToValue(jObj, DtPoiListResult.class);
            }
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
        return null;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        // A task other than this object's current one is dropped without touching the masker.
        if (callback == null || !equalsTask(networkTask)) {
            return;
        }
        DtPoiListResult result = get();
        // The masker is hidden before the null check, so an unparsable answer still clears it but
        // calls nothing else.
        callback.showLoadingMasker(false);
        if (result == null) {
            return;
        }
        // The order is always results, then filters (only when present), then albums (only when
        // asked).
        callback.showPoiResult(result);
        if (result.filters != null) {
            callback.applyFilter(result.filters);
        }
        if (param.isRequestApiCityAlbumList) {
            // Cleared before the call, so albums are delivered once per param even when the list
            // is null; a null list is passed on as is.
            param.isRequestApiCityAlbumList = false;
            callback.applyFeatureAlbums(result.featureAlbums);
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
        if (callback != null) {
            callback.showLoadingMasker(false);
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask networkTask) {
        if (callback != null) {
            callback.showLoadingMasker(false);
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask networkTask) {
        return false;
    }
}
