package com.vallalia.travelplan.scenicarea.model.bean;

import android.text.TextUtils;

/**
 * The city the destination page shows, as the location layer and the city entrances use it.
 */
public class SALocationBean extends SaCityDetailBean {

    /** A city with a positive id and a name. */
    public boolean isValid() {
        return getId() > 0 && !TextUtils.isEmpty(getName());
    }
}
