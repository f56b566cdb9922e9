package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.network.api.result.NtNewSyncResult;

import org.codehaus.jackson.node.ObjectNode;

/**
 * The request of /book/getSimplified for one book: which book, how it was reached (type, from,
 * city or country, list filter and position) and whether the server copy must be fresh.
 */
public class TPSimpleGetBuilder {

    ObjectNode params = JsonUtil.createObjectNode();
    NtNewSyncResult syncResult;

    public TPSimpleGetBuilder setBook(int book) {
        params.put("id", book);
        return this;
    }

    public TPSimpleGetBuilder setType(int type) {
        params.put("type", type);
        return this;
    }

    public TPSimpleGetBuilder setFrom(String from) {
        if (from != null) {
            params.put("from", from);
        }
        return this;
    }

    public TPSimpleGetBuilder setCityId(int cityId) {
        if (cityId > 0) {
            params.put("cityId", cityId);
        }
        return this;
    }

    public TPSimpleGetBuilder setCountryId(int countryId) {
        if (countryId > 0) {
            params.put("countryId", countryId);
        }
        return this;
    }

    public TPSimpleGetBuilder setListFilter(String listFilter) {
        if (listFilter != null) {
            params.put("listFilter", listFilter);
        }
        return this;
    }

    public TPSimpleGetBuilder setItemOrder(int itemOrder) {
        params.put("itemOrder", itemOrder);
        return this;
    }

    public TPSimpleGetBuilder setRefresh(boolean refresh) {
        params.put("refresh", refresh ? 1 : 0);
        return this;
    }

    /**
     * A sync result travels with the request so the caller can read it back when the book is
     * loaded (see TPSimpleGetDelegateDC.getNewSyncResult).
     */
    public TPSimpleGetBuilder setSyncResult(NtNewSyncResult syncResult) {
        this.syncResult = syncResult;
        return this;
    }

    /**
     * Sends the request; its answer goes to listener.
     */
    public TPSimpleGetDelegateDC build(Context context, NetworkDelegateInterface listener) {
        TPSimpleGetDelegateDC delegate = new TPSimpleGetDelegateDC(context);
        delegate.setNetworkDelegateInterface(listener);
        delegate.execute(this);
        return delegate;
    }
}
