/*
 * Wraps one JSON object describing a single day for NtSync's days array. Each setter writes one
 * key and returns this so that calls chain, and getObject hands back the node so it can be added
 * to the array.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.common.JsonUtil;

import java.io.Serializable;

import org.codehaus.jackson.node.ObjectNode;

public class NtSyncDay implements Serializable {

    private static final long serialVersionUID = -821871493959560421L;


    protected ObjectNode object = JsonUtil.createObjectNode();

    public NtSyncDay setDayOrder(int dayOrder) {
        object.put("dayOrder", dayOrder);
        return this;
    }

    public NtSyncDay setCityId(int cityId) {
        object.put("cityId", cityId);
        return this;
    }

    public NtSyncDay setCityName(String cityName) {
        object.put("cityName", cityName);
        return this;
    }

    public NtSyncDay setDistType(int distType) {
        object.put("distType", distType);
        return this;
    }

    public NtSyncDay setMemo(String memo) {
        object.put("memo", memo);
        return this;
    }

    public NtSyncDay setTitle(String title) {
        object.put("title", title);
        return this;
    }

    public NtSyncDay setDayStyle(int dayStyle) {
        object.put("dayStyle", dayStyle);
        return this;
    }

    /**
     * Returns the live node, so setters called afterwards still change the object already added.
     */
    public ObjectNode getObject() {
        return this.object;
    }
}
