/*
 * A package-private serializable bean for hot search words per city: the city id, the update time,
 * the app version and the raw JSON string.
 */
package com.vallalia.travelplan.common.db.impl;

import com.vallalia.travelplan.common.db.base.BaseDbBean;

import java.io.Serializable;

final class DestSearchHotWord extends BaseDbBean implements Serializable {

    private static final long serialVersionUID = -9167721482627480865L;
    public int cityId;
    public long updateTime;
    public int _appVersion;
    public String _jsonStr;
}
