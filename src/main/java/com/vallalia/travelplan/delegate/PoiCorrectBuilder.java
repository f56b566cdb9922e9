package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fields of a POI feedback (/feedback/addEnhance). Type 1 corrects an existing POI, type 2 asks
 * for a new one. Only the fields that were set are sent.
 */
public class PoiCorrectBuilder {
    final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public PoiCorrectBuilder(int type) {
        params.put("type", type);
    }

    public PoiCorrectBuilder setPoiId(int poiId) {
        params.put("poiId", poiId);
        return this;
    }

    public PoiCorrectBuilder setUserId(String userId) {
        params.put("userId", userId);
        return this;
    }

    public PoiCorrectBuilder setTitle(String title) {
        params.put("title", title);
        return this;
    }

    public PoiCorrectBuilder setCity(String city) {
        params.put("city", city);
        return this;
    }

    public PoiCorrectBuilder setDesc(String desc) {
        params.put("desc", desc);
        return this;
    }

    public PoiCorrectBuilder setTicket(String ticket) {
        params.put("ticket", ticket);
        return this;
    }

    public PoiCorrectBuilder setOpenTime(String openTime) {
        params.put("openTime", openTime);
        return this;
    }

    public PoiCorrectBuilder setTel(String tel) {
        params.put("tel", tel);
        return this;
    }

    public PoiCorrectBuilder setAddress(String address) {
        params.put("address", address);
        return this;
    }

    public PoiCorrectBuilder setTransport(String transport) {
        params.put("transport", transport);
        return this;
    }

    public PoiCorrectBuilder setSeason(String season) {
        params.put("season", season);
        return this;
    }

    public PoiCorrectBuilder setTips(String tips) {
        params.put("tips", tips);
        return this;
    }

    public PoiCorrectBuilder setOther(String other) {
        params.put("other", other);
        return this;
    }

    /**
     * 1: the POI is a repeat of another, 2: the POI does not exist.
     */
    public PoiCorrectBuilder setReason(int reason) {
        params.put("reason", reason);
        return this;
    }

    /**
     * Sends the feedback; the result arrives at the listener, whose task check uses the returned
     * delegate.
     */
    public PoiCorrectDelegate commit(Context context, NetworkDelegateInterface listener) {
        PoiCorrectDelegate delegate = new PoiCorrectDelegate(context);
        delegate.setNetworkDelegateInterface(listener);
        delegate.execute(this);
        return delegate;
    }
}
