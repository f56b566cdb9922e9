/*
 * Loads a city's detail page. getParam sends the name, plus an optional id and source. get maps
 * the response onto SaCityDetailBean and parses the "poiTypeList" and "albumTypeList" arrays
 * separately into SaMapListAlbum lists. Both arrays are removed from the response before the main
 * mapping, and the setters attach the parsed lists afterwards. setApiFrom stores apiFrom, but
 * getParam never reads it; the source travels in params[2].
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaCityDetailDelegateDC extends CmBaseDelegateDC<String, SaCityDetailBean> {

    public SaCityDetailDelegateDC(Context context) {
        super(context);
    }

    public void setApiFrom(String apiFrom) {
        this.apiFrom = apiFrom;
    }

    public String apiFrom;

    @Override
    public String getParam(String... params) {
        ObjectNode jsonObject = JsonUtil.newObjectNode();
        // params[0] is the name, params[1] the id and params[2] the source. For example,
        // {"Xi'an","12"} gives {"name":"Xi'an","id":"12"}, with the id sent as a string. An empty
        // or null array sends {}.
        if (!ArrayUtility.isEmpty(params)) {
            jsonObject.put("name", params[0]);
            if (params.length >= 2)
                jsonObject.put("id", params[1]);

            // An empty source string is left out of the body.
            if (params.length > 2 && !StringUtil.isEmpty(params[2]))
                jsonObject.put("from", params[2]);
        }
        return JsonUtil.toJson(jsonObject);
    }

    @Override
    protected String getCommonValueType() {
        return "/city/get";
    }

    @Override
    public SaCityDetailBean get() {
        errorCode = 0; // 初始化为无错误
        SaCityDetailBean bean = null;

        ObjectNode jObj = getJsonObject();

        if (jObj == null) {

        } else {
            if (jObj.has("errorCode")) {// 解析后台错误码
                errorCode = jObj.get("errorCode").asInt(0);
            } else {
                ArrayNode poiTypes = null, albumTypes = null;

                // Each array is removed only when it is present and really an array. A non-array
                // value stays in jObj and goes into the main mapping.
                if (jObj.has("poiTypeList") && jObj.get("poiTypeList").isArray()) {
                    poiTypes = (ArrayNode) jObj.remove("poiTypeList");
                }

                if (jObj.has("albumTypeList") && jObj.get("albumTypeList").isArray()) {
                    albumTypes = (ArrayNode) jObj.remove("albumTypeList");
                }

                try {
                    // If the main mapping fails, the method returns null at once and both
                    // extracted arrays are dropped.
                    bean = JsonUtil.getObjectMapper().treeToValue(jObj, SaCityDetailBean.class);
                } catch (IOException e) {
                    return bean;
                }

                // The variable is reused, but each branch creates a new list, so the bean's two
                // lists are separate objects.
                List<SaMapListAlbum> list;
                if (poiTypes != null) {
                    list = new ArrayList<SaMapListAlbum>();

                    for (int i = 0; i < poiTypes.size(); i++) {
                        try {
                            SaMapListAlbum item = JsonUtil.getObjectMapper().treeToValue(poiTypes.get(i), SaMapListAlbum.class);
                            list.add(item);
                        } catch (IOException e) {
                            continue;
                        }
                    }

                    bean.setPoiTypeList(list);
                }

                if (albumTypes != null) {
                    list = new ArrayList<SaMapListAlbum>();

                    for (int i = 0; i < albumTypes.size(); i++) {
                        try {
                            SaMapListAlbum item = JsonUtil.getObjectMapper().treeToValue(albumTypes.get(i), SaMapListAlbum.class);
                            list.add(item);
                        } catch (IOException e) {
                            continue;
                        }
                    }

                    bean.setAlbumTypeList(list);
                }
            }
        }
        return bean;
    }
}
