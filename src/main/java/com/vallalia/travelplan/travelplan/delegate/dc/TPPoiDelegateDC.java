/*
 * Defines a POI element request: the endpoint path, with an optional from query, and a JSON
 * request body built from integer arguments. get parses the JSON reply into an AbstractTPPoi
 * through TPPoiFastParser.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPPoiFastParser;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

public class TPPoiDelegateDC extends AbstractTPDelegateDC {

    public TPPoiDelegateDC(Context context) {
        super(context);
    }

    @Override
    public AbstractTPPoi get() {

        return TPPoiFastParser.get(this.getJsonObject());
    }

    @Override
    protected String getCommonValueType() {
        // Example: a from value of "x" gives "/book/element?from=x".
        return getFrom() == null ? "/book/element"
                : String.format("%s?from=%s", "/book/element", getFrom());
    }

    @Override
    public String getParam(Object[] params) {
        // The cast requires the runtime array to really be an Integer[]. A plain Object[] holding
        // Integers throws ClassCastException.
        return getParam((Integer[]) params);
    }

    public String getParam(Integer... params) {
        JSONObject _jsonObject = null;
        String _param = null;

        try {

            _jsonObject = new JSONObject();

            // Null or empty arguments leave the result null.
            if (!CollectionUtil.isEmpty((Object[]) params)) {
                _jsonObject.put("id", params[0]);

                if (params.length > 1) {
                    _jsonObject.put("typeId", params[1]);
                }

                // ignoreRelation uses the third argument when one is given, otherwise the string
                // "0". Example: (5, 2) produces id 5, typeId 2 and ignoreRelation "0".
                _jsonObject.put("ignoreRelation", (params.length > 2) ? params[2] : "0");

                _param = _jsonObject.toString();
            }
        } catch (Exception _exception) {
            _exception.printStackTrace();
        } finally {
            CollectionUtil.close(_jsonObject);
        }

        return _param;
    }
}
