/*
 * Runs a global poi search against /poi/globalSearch. getParam turns a query text and an optional
 * city name into the request JSON, and get turns the response list into TrEnQueryResult objects.
 * While parsing, get also records each poi name with its id in the jObj field, which getPoiId
 * later reads, so getPoiId can answer only for names that an earlier get() on the same instance
 * has seen. City filtering applies only when the city name resolves in the hot city lookup to a
 * bean with a positive id and a positive type.
 */
package com.vallalia.travelplan.trip.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.model.data.HotCityLookup;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.model.TrEnQueryResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class TrPoiQueryDelegateDC extends CmBaseDelegateDC<String, List<TrEnQueryResult>> {

    /**
     * Result cap sent as limit, but only together with the city fields.
     */
    public static final int DEFAULT_LIMIT_SIZE = 9;

    /**
     * Name to id map shared between get and getPoiId; entries stay across responses, and a later
     * poi with the same name replaces the stored id.
     */
    private ObjectNode jObj = JsonUtil.createObjectNode();

    public TrPoiQueryDelegateDC(Context context) {
        super(context);
    }

    /**
     * The query text sent when execute() is given no parameters.
     */
    private String queryStr;

    public void setQueryStr(String queryStr) {
        this.queryStr = queryStr;
    }

    /**
     * Ids are stored as text and asInt parses them back, so a stored "315" gives 315; a null name,
     * an unknown name or unparsable text gives 0.
     */
    public int getPoiId(String poiName) {
        if (jObj != null && poiName != null) {
            JsonNode poiId = jObj.get(poiName);
            if (poiId != null) {
                return poiId.asInt();
            }
        }
        return 0;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public String getParam(String ... params) {
        String param = null;
        try {
            // A local object, separate from the jObj field, so building a request never touches
            // the name to id map.
            ObjectNode jObj = JsonUtil.createObjectNode();
            if(params != null) {
                if(from!=null){
                    jObj.put("from", from);
                }
                // execute() with no arguments passes an empty array, so the stored queryStr is
                // sent; a null params array skips every field and the request is an object with no
                // fields.
                jObj.put("query", params.length > 0 ? params[0] : queryStr);
                String cityName = params.length > 1 ? params[1] : null;
                if (!StringUtil.isEmpty(cityName)) {
                    // A city name missing from the hot city map leaves bean null, and no city
                    // fields are sent.
                    SAHotCityBean bean = (SAHotCityBean) HotCityLookup.getInstance().getHotCities().get(cityName);
                    int id = bean != null ? bean.getId() : 0;
                    final int type = bean != null ? bean.getType() : 0;
                    if (id > 0 && type > 0) {
                        // Maps the bean type to the server's city type: 6 gives 0, 7 gives 2 and
                        // any other positive type gives 1, so a bean with id 42 and type 7 sends
                        // cityType 2, cityIds 42 and limit 9.
                        jObj.put("cityType", type == 6 ? 0 : type == 7 ? 2 : 1);
                        jObj.put("cityIds", id);
                        jObj.put("limit", DEFAULT_LIMIT_SIZE);
                    }
                }
            }
            param = JsonUtil.toJson(jObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/globalSearch";
    }

    @Override
    public List<TrEnQueryResult> get() {
        try {
            ObjectNode jObj = getJsonObject();
            setErrorCode(jObj);
            if (jObj != null) {
                if (jObj.has("list")) {
                    // remove takes the array out of the response object and returns it, so the
                    // list is read from the returned node.
                    JsonNode jList = jObj.remove("list");
                    if (jList != null) {
                        final List<TrEnQueryResult> list = new ArrayList<TrEnQueryResult>();
                        final int l =  jList.size();
                        ObjectNode jNode;
                        for(int i = 0; i < l; i++) {
                            jNode = (ObjectNode) jList.get(i);
                            if (jNode != null) {
                                // Each item must carry all of the fields read here; if one is
                                // missing the call throws, the catch below prints it, and the
                                // whole call returns null rather than a partial list.
                                this.jObj.put(jNode.get("name").getTextValue(), String.valueOf(jNode.get("id").asInt()));
                                TrEnQueryResult r = new TrEnQueryResult(jNode.get("id").asInt());
                                r.name = jNode.get("name").getTextValue();
                                r.type = jNode.get("type").asInt();
                                r.cityName = jNode.get("cityName").getTextValue();
                                r.countryName = jNode.get("countryName").getTextValue();
                                r.cityId = jNode.get("cityId").asInt();
                                r.lat = jNode.get("lat").asDouble();
                                r.lng = jNode.get("lng").asDouble();

                                list.add(r);
                            }
                        }
                        return list;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the response is missing, has no list, or parsing threw.
        return null;
    }
}
