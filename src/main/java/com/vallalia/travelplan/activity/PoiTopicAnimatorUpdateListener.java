package com.vallalia.travelplan.activity;

import android.animation.ValueAnimator;

/**
 * Follows the share panel as it slides: the share tab reads selected while any of the panel is on
 * screen.
 */
final class PoiTopicAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final PoiMeiShiLinTopicActivity activity;

    PoiTopicAnimatorUpdateListener(PoiMeiShiLinTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float y = (Float) animation.getAnimatedValue();
        activity.poiTopicTabShare.setSelected(y < activity.poiTopicShareContainer.getHeight());
    }
}
