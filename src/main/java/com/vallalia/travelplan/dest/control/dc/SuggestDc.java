/*
 * request passes the keyword to execute, which leads to getParam for the JSON body. When an answer
 * arrives, onLoadFinish checks that it belongs to the current task. It then parses the answer
 * through get into SuggestBean objects and swaps them into the adapter. A failed or cancelled
 * request changes nothing on screen. Subclasses reuse all of this unchanged.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.view.adapter.SuggestAdapter;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Flight city suggestions for typed text (suggest/flightCity): the answer's list replaces the
 * adapter's items. A newer request replaces an older one.
 */
public class SuggestDc extends CmBaseDelegateDC<String, List<SuggestBean>> implements NetworkDelegateInterface {

    protected final SuggestAdapter adapter;

    public SuggestDc(Context context, SuggestAdapter adapter) {
        super(context);
        this.adapter = adapter;
        setNetworkDelegateInterface(this);
    }

    public void request(String keyword) {
        execute(keyword);
    }

    @Override
    public String getParam(String... params) {
        ObjectNode node = JsonUtil.createObjectNode();
        node.put("query", params[0]);
        // Asks for at most 20 suggestions per keyword.
        node.put("limit", 20);
        return node.toString();
    }

    @Override
    protected String getCommonValueType() {
        return "/suggest/flightCity";
    }

    @Override
    public List<SuggestBean> get() {
        List<SuggestBean> list = new ArrayList<SuggestBean>();
        ObjectNode jObj = getJsonObject();
        // No JSON, or no list key, gives an empty list, which then empties the adapter.
        if (jObj == null || !jObj.has("list")) {
            return list;
        }
        // The list must be a JSON array. Each element is mapped on its own, and one that fails is
        // logged and skipped, so three items with one bad item give two suggestions.
        ArrayNode items = (ArrayNode) jObj.get("list");
        for (int i = 0; i < items.size(); i++) {
            try {
                list.add(JsonUtil.getMapper().treeToValue(items.get(i), SuggestBean.class));
            } catch (Exception e) {
                Logger.error(getClass().getSimpleName(), e.toString());
            }
        }
        return list;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        // Answers for an earlier keyword's task are dropped here, so they never overwrite newer
        // results.
        if (!equalsTask(networkTask)) {
            return;
        }
        // The adapter's own list is cleared and refilled in place, then notified, so the adapter
        // keeps the same list object.
        adapter.getItems().clear();
        adapter.getItems().addAll(get());
        adapter.notifyDataSetChanged();
    }

    /**
     * Failure and cancel leave the last suggestions shown.
     */
    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask networkTask) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask networkTask) {
        return false;
    }
}
