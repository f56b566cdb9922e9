/*
 * Declares the Retrofit endpoints for the explore feature. Each method turns its arguments into a
 * form-encoded POST to a relative path, and the parsed reply arrives through an RxJava 1
 * Observable. Both postExploreSearch overloads target explore/search, and the shorter one omits
 * locateName and userCityName.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.DcPlayLocalResult;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.model.DcTagResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The numeric keys offset, limit, type, startTime and cityId are sent even when zero, while a null
 * String field is left out of the body. postExploreFacet has no form annotation and sends no
 * fields.
 */
public interface ExploreModule {

    /**
     * 随便逛逛  本地玩乐 返回可玩的城市列表
     */
    @FormUrlEncoded
    @POST("explore/local")
    Observable<DcPlayLocalResult> postExploreLocal(@Field("cityId") int cityId);

    /**
     * 随便逛逛 搜索玩乐
     */
    @FormUrlEncoded
    @POST("explore/search")
    Observable<DcSearchResult> postExploreSearch(@Field("offset") long offset, @Field("tag") String tag,
                                                 @Field("limit") int limit, @Field("type") int type,
                                                 @Field("startTime") long startTime, @Field("locateName") String locateName,
                                                 @Field("userCityName") String userCityName,
                                                 @Field("from") String from);

    /**
     * 随便逛逛  搜索标签
     */
    @FormUrlEncoded
    @POST("explore/search")
    Observable<DcSearchResult> postExploreSearch(@Field("offset") long offset, @Field("tag") String tag,
                                                 @Field("limit") int limit, @Field("type") int type,
                                                 @Field("startTime") long startTime,
                                                 @Field("from") String from);

    /**
     * 随便逛逛 获取发现标签
     */
    @POST("explore/facet")
    Observable<DcTagResult> postExploreFacet();
}
