package com.vallalia.travelplan.view;

import com.vallalia.travelplan.network.api.result.RecommendAskResult;

/**
 * Tap on a tag of the hot questions card.
 */
public interface WenDaLabelListener {
    void onWenDaLabelClick(RecommendAskResult.AskTags tag);
}
