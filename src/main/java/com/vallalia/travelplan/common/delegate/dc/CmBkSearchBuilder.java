package com.vallalia.travelplan.common.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;

import org.codehaus.jackson.node.ObjectNode;

/**
 * The parameters of a plan search (book/search): the kind of plans (1 notes, 2 smart lists), the
 * place, the order and whether only camel-marked notes count. build starts the search.
 */
public class CmBkSearchBuilder {
    static final int LIMIT = 10;

    private final ObjectNode params = JsonUtil.createObjectNode();

    public CmBkSearchBuilder() {
        params.put("offset", 0);
        params.put("limit", LIMIT);
    }

    public CmBkSearchBuilder setSearchType(int searchType) {
        params.put("type", searchType);
        return this;
    }

    public CmBkSearchBuilder setCamelNote() {
        params.put("isElite", 1);
        return this;
    }

    public CmBkSearchBuilder setCityId(String cityId) {
        params.put("distIds", cityId);
        return this;
    }

    public CmBkSearchBuilder setOrderType(int orderType) {
        params.put("sort", orderType);
        return this;
    }

    /**
     * Starts the search; its answer goes to the listener.
     */
    public CmBkSearchDelegate build(Context context, NetworkDelegateInterface listener) {
        CmBkSearchDelegate delegate = new CmBkSearchDelegate(context);
        delegate.setNetworkDelegateInterface(listener);
        delegate.execute(JsonUtil.toJsonString(params));
        return delegate;
    }
}
