package com.vallalia.travelplan.network.api.module;

/**
 * Values for clickParam. The Chinese text is sent as is, form-encoded by Retrofit.
 */
public interface AppModule$API$CLICK_PARAM {
     String ASK_ALL_MORE = "问答全部更多";
     String ASK_ITEM = "推荐问答条目";
     String ASK_TAG_MORE = "问答标签更多";

     String SWITCH_CITY = "切换城市";
     String SEARCH_INPUT = "搜索框";
     String FEEDBACK = "反馈";
}
