/*
 * Declares Retrofit endpoints for favourites and their tags: checking, adding, deleting, listing
 * and renaming. Every value, session_key included, travels in the URL query string, and the POST
 * carries an empty body. Paths come from the nested API constants, so changing an endpoint means
 * editing one string.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.MiFavResult;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.FavAddResult;
import com.vallalia.travelplan.network.api.result.FavIsCollectedResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CollectModule {

    /**
     * The id is an int and is always sent; a null tags leaves that parameter out.
     */
    @POST(CollectModule.API.ADD_TAG)
    Observable<FavAddResult> postAddFav(@Query("id") int favId
            , @Query("type") int type
            , @Query("tags") String tags
            , @Query("session_key") String sessionKey);

    @POST(CollectModule.API.IS_COLLECTED)
    Observable<FavIsCollectedResult> postIsCollected(@Query("id") int destId
            , @Query("type") int type
            , @Query("session_key") String sessionKey);

    @POST(CollectModule.API.DELETE_TAG)
    Observable<BaseEmptyResult> postDeleteFav(@Query("ids") String ids
            , @Query("session_key") String sessionKey);

    @POST(CollectModule.API.TAGS)
    Observable<BaseListResult<String>> postCollectTags(@Query("session_key") String sessionKey);

    /**
     * The argument named lastIndex is sent as the limit parameter.
     */
    @POST(CollectModule.API.SUGGEST_TAGS)
    Observable<BaseListResult<String>> postSuggestTags(@Query("limit")int lastIndex
            , @Query("query") String query
            , @Query("session_key") String sessionKey);

    /**
     * ids and tags each go out as one query value, not as repeated keys.
     */
    @POST(CollectModule.API.BATCH_ADD_TAGS)
    Observable<BaseEmptyResult> postBatchAddTags(@Query("ids") String ids
            , @Query("tags") String tags
            , @Query("session_key") String sessionKey);

    @POST(CollectModule.API.UPDATE_TAG)
    Observable<BaseEmptyResult> postUpdateTag(@Query("oldTag") String oldTag
            , @Query("newTag") String newTag
            , @Query("session_key") String sessionKey);

    /**
     * Shares UPDATE_TAG with postUpdateTag and differs only in leaving out newTag.
     */
    @POST(CollectModule.API.UPDATE_TAG)
    Observable<BaseEmptyResult> postDeleteTag(@Query("oldTag") String oldTag
            , @Query("session_key") String sessionKey);

    @POST(CollectModule.API.UPDATE_TAGS)
    Observable<BaseEmptyResult> postUpdateTags(@Query("id") int favId
            , @Query("tags") String tags
            , @Query("session_key") String sessionKey);

    /**
     * The argument tag is sent under the key tags, like the other tag calls.
     */
    @POST(CollectModule.API.FAV_LIST)
    Observable<BaseListResult<MiFavResult>> postFavList(@Query("offset") int offset
            , @Query("limit") int limit
            , @Query("tags") String tag
            , @Query("session_key") String sessionKey);

    public interface API {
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
}
