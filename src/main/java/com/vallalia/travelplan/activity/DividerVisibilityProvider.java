package com.vallalia.travelplan.activity;

import android.support.v7.widget.RecyclerView;

import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.VisibilityProvider;

/**
 * No divider under the profile header (position 0); every list row has one.
 */
class DividerVisibilityProvider implements VisibilityProvider {

    private final MiUserInfoActivity activity;

    DividerVisibilityProvider(MiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return position == 0;
    }
}
