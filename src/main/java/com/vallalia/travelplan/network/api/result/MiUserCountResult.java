/*
 * A user's three counters, filled by Jackson from fields of the same name; a count missing from
 * the answer stays 0, the int default.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

/**
 * A user's counts (user/getCount): fans, followed users, visitors.
 */
public class MiUserCountResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public int fanCount;
    public int followCount;
    public int visitorCount;

    public int getFanCount() {
        return fanCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getVisitorCount() {
        return visitorCount;
    }
}
