/*
 * Fetches the hot topics of a city through the base network delegate and reports them to a
 * HotTopicCallback. requestTopics passes the city id and an optional title to execute, and
 * getParam turns them into the request JSON. When the load finishes, get parses the answer and
 * onLoadFinish forwards the result, while onLoadFailed forwards the error message. Set the
 * callback before the load completes, because each report is skipped while it is null; get also
 * calls setAbroad as a side effect.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.PeripheryHotTopicBean;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot topics around a city (/poi/hotTopic: id, name), told to the callback with whether the
 * city is abroad.
 */
public class HotTopicDelegate extends CmBaseDelegateDC<Object, List<PeripheryHotTopicBean>> implements NetworkDelegateInterface {
    private HotTopicCallback callback;

    public HotTopicDelegate(Context context) {
        super(context);
        // The delegate is its own network listener, so the load events below come back to this
        // object.
        setNetworkDelegateInterface(this);
    }

    public void setCallback(HotTopicCallback callback) {
        this.callback = callback;
    }

    public void requestTopics(int cityId, String title) {
        execute(cityId, title);
    }

    @Override
    public String getParam(Object... params) {
        ObjectNode node = JsonUtil.createObjectNode();
        // params[0] must be an Integer holding the city id; any other type throws
        // ClassCastException.
        node.put("id", (Integer) params[0]);
        if (params.length > 1 && params[1] != null) {
            node.put("name", (String) params[1]);
        }
        return JsonUtil.toJsonString(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/hotTopic";
    }

    @Override
    public List<PeripheryHotTopicBean> get() {
        ObjectNode node = getJsonObject();
        // A missing body or an errorCode field yields null instead of a list, and onLoadFinish
        // passes that null to onTopicsLoaded unchanged.
        if (node == null || node.has("errorCode")) {
            return null;
        }
        List<PeripheryHotTopicBean> topics = new ArrayList<PeripheryHotTopicBean>();
        JsonNode list = node.get("list");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    topics.add(JsonUtil.getObjectMapper().treeToValue(list.get(i), PeripheryHotTopicBean.class));
                } catch (Exception e) {
                    // an entry that doesn't map is left out
                }
            }
        }
        // setAbroad is called only when the answer carries isAbroad, so otherwise the callback
        // keeps whatever value it had before.
        if (callback != null && node.has("isAbroad")) {
            callback.setAbroad(node.get("isAbroad").asBoolean());
        }
        return topics;
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        List<PeripheryHotTopicBean> topics = get();
        if (callback != null) {
            // Every finished load is reported as network data, since onLoadFileExisting always
            // returns false.
            callback.onLocalData(false);
            callback.onTopicsLoaded(topics);
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        if (callback != null) {
            callback.onError(errorMsg);
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }
}
