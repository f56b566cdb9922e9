package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.ColorProvider;

/**
 * The list dividers of a traveller's page in the list divider grey.
 */
class DividerColorProvider implements ColorProvider {

    private final MiUserInfoActivity activity;

    DividerColorProvider(MiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getColor(int position) {
        return activity.getResources().getColor(R.color.dest_divider_gray);
    }
}
