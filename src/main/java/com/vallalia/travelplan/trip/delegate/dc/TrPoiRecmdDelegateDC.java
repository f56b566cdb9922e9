/*
 * Requests recommended pois from /poi/recommend and adds them to a trip's element list. Before the
 * request, setPoiIds gathers the ids of pois already stored locally for a type and city, and
 * setCityName picks the city; getParam packs these, the resolved city fields and the first
 * template id into the request JSON. The no-argument get() always returns null, so responses are
 * read through the two get overloads. Each overload renames every item's id and type to poiId and
 * poiType before handing it to a poi parser, then appends a collected element with day order 0.
 */
package com.vallalia.travelplan.trip.delegate.dc;

import android.content.Context;
import android.util.SparseArray;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.element.PoiRecord;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.scenicarea.model.data.HotCityLookup;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPPoiFastParser;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class TrPoiRecmdDelegateDC extends CmBaseDelegateDC<Integer, BkElement> {

    /**
     * Comma separated id list built by setPoiIds; while it is null, getParam sends poiIds as JSON
     * null.
     */
    private StringBuffer poiIds;
    private String cityName;

    public TrPoiRecmdDelegateDC(Context context) {
        super(context);
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Collects the ids of the stored pois as a comma separated list.
     */
    public void setPoiIds(int type, int cityId) {
        poiIds = new StringBuffer();
        final BkElementDao elementDao = new BkElementDao(getContext());
        final SparseArray<PoiRecord> datas = elementDao.queryPoiRecords(type, cityId);
        // A null result from the DAO counts as empty. Entries are read by key i for i from 0 up to
        // size minus one, and a null entry is skipped.
        final int l = datas == null ? 0 : datas.size();
        PoiRecord elR;
        APoi poi;
        for(int i = 0; i < l; i++) {
            elR = datas.get(i);
            if(elR != null) {
                poi = PoiJsonParser.parse(elR.poiJson);
                // A poi whose parse fails or whose id is 0 adds nothing to the list.
                if(poi != null && poi.getPoiId() != 0) {
                    poiIds.append(poi.getPoiId()).append(",");
                }
            }
        }
        // Drops the trailing comma, so ids 12 and 34 give "12,34"; with no ids the buffer stays
        // empty and an empty string is sent.
        if (poiIds.toString().endsWith(",")) {
            poiIds.setLength(poiIds.length() - 1);
        }
    }

    @Override
    public String getParam(Integer ... templateIds) {
        String param = null;
        try {
            ObjectNode jObj = JsonUtil.createObjectNode();
            jObj.put("poiIds",  poiIds == null ? null : poiIds.toString());
            
            if (!StringUtil.isEmpty(cityName)) {
                SAHotCityBean bean = (SAHotCityBean) HotCityLookup.getInstance().getHotCities().get(cityName);
                int id = bean == null ? 0 : bean.getId();
                final int type = bean == null ? 0 : bean.getType();
                if (id > 0 && type > 0) {
                    jObj.put("cityName", cityName);
                    // Same type mapping as the search request: 6 to 0, 7 to 2, any other positive
                    // type to 1. Unlike that request, this one sends cityName and cityId and no
                    // limit.
                    jObj.put("cityType", type == 6 ? 0 : type == 7 ? 2 : 1);
                    jObj.put("cityId", id);
                }

            }
            if(templateIds != null) {
                // Only the first template id is sent; a null array sends no poiId field.
                jObj.put("poiId", templateIds[0]);
            }
            param = JsonUtil.toJson(jObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/recommend";
    }

    @Override
    public BkElement get() {
        return null;
    }

    /**
     * Adds the recommended pois of the response to the given elements.
     */
    public void get(final BkElement elements) {
        try {
            ObjectNode jObj = getJsonObject();
            setErrorCode(jObj);
            if (jObj != null) {
                if(jObj.has("list")) {
                    JsonNode jList = jObj.remove("list");
                    final int l = jList == null ? 0 : jList.size();
                    ObjectNode o;
                    BkElement element;
                    for(int i = 0; i < l; i ++) {
                        // An item that is not a JSON object throws ClassCastException; the catch
                        // ends the loop, and elements already added stay in the list.
                        o = (ObjectNode) jList.get(i);
                        if(o != null) {
                            // remove returns the old value, so each value moves under its new key
                            // and the old id and type keys disappear.
                            o.put("poiId", o.remove("id"));
                            o.put("poiType", o.remove("type"));
                            element = new BkElement();
                            element.dayOrder = 0;
                            element.collect = true;
                            element.poi = PoiJsonParser.parse(o);
                            elements.add(element);
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same for the pinned element list of the create screen: each recommended poi is appended
     * as a collected element with day order 0, its position registered first.
     */
    public void get(final TPElementPinned elements) {
        try {
            ObjectNode jObj = getJsonObject();
            setErrorCode(jObj);
            if (jObj != null) {
                if(jObj.has("list")) {
                    JsonNode jList = jObj.remove("list");
                    final int l = jList == null ? 0 : jList.size();
                    ObjectNode o;
                    TPElementPinned element;
                    for(int i = 0; i < l; i ++) {
                        o = (ObjectNode) jList.get(i);
                        if(o != null) {
                            o.put("poiId", o.remove("id"));
                            o.put("poiType", o.remove("type"));
                            element = new TPElementPinned();
                            element.setDayOrder(0);
                            element.setCollect(true);
                            // The fast parser takes a JSON string, so the edited node is
                            // serialized back to text first.
                            element.setPoi(TPPoiFastParser.get(JsonUtil.toJson(o)));
                            element.setMapElements(element.hasLngAndLat());
                            // The key is size() read before add, which is the index the element is
                            // about to take.
                            elements.putPosition(elements.size(), element.getDayOrder());
                            elements.add(element);
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

}
