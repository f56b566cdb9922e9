/*
 * Requests the topic filters of a city and delivers them to a TopicListener. load hands the city
 * id to execute, getParam wraps it as an id field, and on finish get parses each list entry into a
 * PeripheryFilterBean. get never returns null: a missing body or list gives an empty list.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.PeripheryFilterBean;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the topic filters of the places-around screen for a city (/poi/aroundTopic: name, type,
 * count) and hands them to its listener; a failed load hands an empty list.
 */
public class SaPeripheryTopicDelegateDC extends CmBaseDelegateDC<Integer, List<PeripheryFilterBean>> implements NetworkDelegateInterface {
    /**
     * Told the topics once they have loaded.
     */
    public interface TopicListener {
        void onTopicsLoaded(List<PeripheryFilterBean> topics);
    }

    private TopicListener listener;

    public SaPeripheryTopicDelegateDC(Context context) {
        super(context);
        // Registers itself for the load events, so the onLoadFinish and onLoadFailed below are the
        // ones called.
        setNetworkDelegateInterface(this);
    }

    public void setListener(TopicListener listener) {
        this.listener = listener;
    }

    public void load(int cityId) {
        execute(cityId);
    }

    @Override
    public String getParam(Integer... params) {
        ObjectNode node = JsonUtil.createObjectNode();
        node.put("id", params[0]);
        return JsonUtil.toJsonString(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/aroundTopic";
    }

    @Override
    public List<PeripheryFilterBean> get() {
        List<PeripheryFilterBean> topics = new ArrayList<PeripheryFilterBean>();
        ObjectNode node = getJsonObject();
        // A null body and a body without list both end in the empty list; errorCode is not
        // checked, so an error answer without list also yields no topics.
        JsonNode list = node == null ? null : node.get("list");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // treeToValue maps the entry's fields onto the bean; a failing entry drops
                    // only itself, so three entries with one bad one give a list of two.
                    topics.add(JsonUtil.getObjectMapper().treeToValue(list.get(i), PeripheryFilterBean.class));
                } catch (Exception e) {
                    // an entry that doesn't map is left out
                }
            }
        }
        return topics;
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (listener != null) {
            listener.onTopicsLoaded(get());
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // A failure still reaches the listener, with an empty list; a listener set only after the
        // load has ended hears nothing.
        if (listener != null) {
            listener.onTopicsLoaded(new ArrayList<PeripheryFilterBean>());
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }
}
