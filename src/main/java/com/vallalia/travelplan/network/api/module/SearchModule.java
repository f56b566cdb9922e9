/*
 * Declares Retrofit endpoints for destination search and hot search terms; each method posts
 * form-encoded fields and returns an RxJava Observable that emits the parsed reply. The two
 * hot-query methods hit the same path and differ in how cityId is sent and which result type the
 * reply is parsed into: the varargs form sends one cityId field per element, or none for an empty
 * call, while the Integer form sends one field, or none when it is null.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.SuggestDestResult;
import com.vallalia.travelplan.travelplan.model.bean.DestSearchResult;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SearchModule {

    /**
     * All int fields are always posted, even as 0; a null query or needHotel is left out of the
     * form.
     */
    @FormUrlEncoded
    @POST("search/dest")
    Observable<DestSearchResult> postSearchDest(@Field("query") String query,
                                                @Field("id") int id,
                                                @Field("type") int type,
                                                @Field("offset") int offset,
                                                @Field("limit") int limit,
                                                @Field("needHotel") String needHotel,
                                                @Field("cityId") int cityId,
                                                @Field("listLimit") int listLimit);
    /**
     * 获取目的地热门搜索词 subType
     */
    @FormUrlEncoded
    @POST("search/hotQuery")
    Observable<SuggestDestResult> postSearchHotQuery(@Field("cityId") int... cityId);


    /**
     * 获取目的地热门搜索词 列表
     */
    @FormUrlEncoded
    @POST("search/hotQuery")
    Observable<BaseListResult<SuggestBean>> postSearchHotQueryList(@Field("cityId") Integer cityId);
}
