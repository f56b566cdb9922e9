package com.vallalia.travelplan.scenicarea.delegate.dc;

import com.vallalia.travelplan.scenicarea.model.bean.PeripheryHotTopicBean;

import java.util.List;

/**
 * What HotTopicDelegate tells the hot topic block of the places-around screen.
 */
public interface HotTopicCallback {
    void setAbroad(boolean abroad);

    void onError(String errMsg);

    /**
     * Whether the topics shown came from the stored answer rather than the network.
     */
    void onLocalData(boolean isLocalData);

    void onTopicsLoaded(List<PeripheryHotTopicBean> list);
}
