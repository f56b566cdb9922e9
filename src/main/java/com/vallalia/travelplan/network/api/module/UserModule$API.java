package com.vallalia.travelplan.network.api.module;

public interface UserModule$API {
    static final String LAST_VISITORS = "user/lastVisitors";
    static final String GET_COUNT = "user/getCount";
    static final String FOLLOW_LIST = "user/followList";
    static final String FAN_LIST = "user/fanList";
    static final String FOLLOW = "user/follow";
    static final String UNFOLLOW = "user/unfollow";
    static final String SEARCH = "user/search";
    static final String LAST_ACTIVITIES = "user/lastActivities";
}
