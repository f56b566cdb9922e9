/*
 * A serializable bean with public fields for one destination search history entry: the keyword,
 * its display text, the search time, channel and app version numbers, and a JSON string.
 */
package com.vallalia.travelplan.common.db.impl;

import com.vallalia.travelplan.common.db.base.BaseDbBean;

import java.io.Serializable;

public class DestSearchHistory extends BaseDbBean implements Serializable {

    private static final long serialVersionUID = 5375116469988514746L;
    public String searchKeyword;
    public String searchDisplay;
    public long searchTime;
    public int _channel;
    public int _appVersion;
    public String _jsonStr;
}
