/*
 * Asks the same recommendation endpoint as the around-city delegate, keyed by a `SAHotCityBean`
 * city. The coordinate comes from the constructor, not from the arguments. `getParam` builds the
 * JSON from the first bean and the stored lat and lng. `get` turns the reply's `list` into `APoi`
 * objects in the same way.
 */
package com.vallalia.travelplan.comment.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.parser.PoiParser;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class CtPoiRecmdDelegate extends CmBaseDelegateDC<SAHotCityBean, List<APoi>> {

    /**
     * Both stay 0 unless the three-argument constructor is used. While either one is 0, no
     * coordinate is sent.
     */
    protected double lat;
    protected double lng;

    public CtPoiRecmdDelegate(Context context) {
        super(context);
    }

    public CtPoiRecmdDelegate(Context context, double lat, double lng) {
        super(context);
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public String getParam(SAHotCityBean... params) {
        // A `null` array gives a `null` request. A non-null array must hold at least one element,
        // or `params[0]` throws.
        SAHotCityBean vo = null;
        if (params != null) {
            vo = params[0];
        }
        if (vo != null) {
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("session_key", UserAccount.getInstance().getSessionKey(getContext()));
            if (lat != 0 && lng != 0) {
                node.put("lat", lat);
                node.put("lng", lng);
            }
            node.put("cityId", vo.getId());
            // `cityType` 2 is sent only when a second argument is passed and the first bean's type
            // is 7. The second bean's contents are never read. Otherwise no `cityType` key is sent
            // at all.
            if (params.length > 1 && vo.getType() == 7) {
                node.put("cityType", 2);
            }
            if (from != null) {
                node.put("from", from);
            }
            return JsonUtil.toJson(node);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/commentRecommendList";
    }

    @Override
    public List<APoi> get() {
        List<APoi> poiList = null;
        ObjectNode json = getJsonObject();
        setErrorCode(json);

        // A missing `list` gives `null`. Each entry also gets `poiId` and `poiType` copied from
        // `id` and `type`, and entries that `PoiParser` rejects are skipped.
        ArrayNode array = (ArrayNode) json.remove("list");
        if (array != null) {
            poiList = new ArrayList<APoi>();
            int length = array.size();
            ObjectNode poiNode;
            for (int i = 0; i < length; i++) {
                poiNode = (ObjectNode) array.get(i);
                poiNode.put("poiId", poiNode.get("id"));
                poiNode.put("poiType", poiNode.get("type"));
                APoi poi = PoiParser.parse(poiNode);
                if (poi != null) {
                    poiList.add(poi);
                }
            }
        }
        return poiList;
    }
}
