package com.vallalia.travelplan.network.api.module;

/**
 * IS_COLLECTED_DOC uses dots rather than slashes and is not a request path in CollectModule.
 */
public interface CollectModule$API {
      String IS_COLLECTED = "collect/isCollected";// 收藏接口
      String IS_COLLECTED_DOC = "collect.isCollected";
      String FAV_LIST = "collect/listWithTag";// 收藏列表
      String ADD_TAG = "collect/addWithTag";
      String TAGS = "collect/tags";// 标签列表
      String SUGGEST_TAGS = "collect/suggestTags";
      String BATCH_ADD_TAGS = "collect/batchAddTags";
      String UPDATE_TAG = "collect/updateTag";
      String UPDATE_TAGS = "collect/updateTags";
      String DELETE_TAG = "collect/batchDeleteWithTag";
}
