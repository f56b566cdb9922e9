/*
 * Loads a point-of-interest feature from a JSON service and turns it into a PoiFeature that holds
 * its recommended POIs. getParam builds the request body from the first id and the current
 * location. get maps the returned object onto PoiFeature, then walks its "list" groups and takes
 * the first POI of each group through PoiFactory.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.TextUtil;
import com.vallalia.travelplan.factory.PoiFactory;
import com.vallalia.travelplan.model.PoiFeature;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.Poi;
import com.vallalia.travelplan.scenicarea.model.location.LocationHelper;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class PoiFeatureDelegate extends CmBaseDelegateDC<Integer, PoiFeature> {

    public PoiFeatureDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        // An empty or missing argument array yields no request parameter, and only params[0] is
        // sent.
        if (ArrayUtils.isEmpty(params))
            return null;

        ObjectNode node = JsonUtil.createObjectNode();
        node.put("id", params[0]);
        node.put("lat", (float)LocationHelper.getInstance().getLatitude());
        node.put("lng", (float)LocationHelper.getInstance().getLongitude());
        return JsonUtil.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/city/album";
    }

    @Override
    public PoiFeature get() {
        PoiFeature ret = null;
        ObjectNode objectNode = getJsonObject();
        // This runs before the null check, so the error code is set even when no object came back.
        setErrorCode(objectNode);
        if (objectNode == null)
            return ret;
        PoiFeature feature = JsonUtil.fromJson(objectNode, PoiFeature.class);
        if(feature == null){
            return ret;
        }
        feature.detail = TextUtil.normalize(feature.detail);
        // The feature's own id and type are copied into poiId and poiType.
        feature.poiId = feature.id;
        feature.poiType = feature.type;
        if (objectNode.has("list")){
            // Removing "list" detaches the groups from objectNode, and the cast expects an array
            // node.
            ArrayNode subNodes = (ArrayNode) objectNode.remove("list");
            int subCount = subNodes.size();
            for (int i = 0 ; i < subCount; i ++) {
                JsonNode node = subNodes.get(i);
                // A group without its own "list" is skipped.
                if (node != null && node.has("list")) {
                    ArrayNode poiNodes = (ArrayNode) node.get("list");
                    if (poiNodes != null && poiNodes.size() > 0) {
                        // only the first poi of each group is used
                        ObjectNode onePoi = (ObjectNode) poiNodes.get(0);
                        // The poi node gets poiId and poiType copied from id and type before
                        // PoiFactory reads it.
                        onePoi.put("poiId", onePoi.get("id"));
                        onePoi.put("poiType", onePoi.get("type"));
                        APoi poi = PoiFactory.create(onePoi);
                        // Only Poi instances are kept, and any other APoi the factory returns is
                        // dropped.
                        if (poi instanceof Poi) {
                            // When the group has a note, it replaces the POI's detail.
                            if (node.has("note")) {
                                ((Poi) poi).detail  = node.get("note").asText();
                            }
                            feature.add(poi);
                        }
                    }
                }
            }
        }
        // The method returns null only when no object arrived or the mapping failed, and otherwise
        // returns a feature that may hold no POIs.
        return feature;
    }
}
