package com.vallalia.travelplan.network.api.module;

/**
 * Values for the clickName field of postAppClick.
 */
public interface AppModule$API$CLICK_NAME {
     String PROVINCE = "province";
     String DEST_SUGGEST = "dest_suggest";
     String DEST_LIST_SUGGEST = "dest_list_suggest";
     String COUNTRY = "country";
     String CITY = "city";
     String SCHEME = "scheme";
}
