package com.vallalia.travelplan.activity;

import android.support.v7.widget.RecyclerView;

import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.VisibilityProvider;

/**
 * Topic list dividers: none under the header image (position 0), one under every restaurant.
 */
final class PoiTopicDividerVisibilityProvider implements VisibilityProvider {
    private final PoiMeiShiLinTopicActivity activity;

    PoiTopicDividerVisibilityProvider(PoiMeiShiLinTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return position == 0;
    }
}
