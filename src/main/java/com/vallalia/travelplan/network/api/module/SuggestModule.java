/*
 * Declares Retrofit endpoints for destination suggestions. One path serves two overloads of
 * postSuggestDest that differ in their fields and in the result type the reply is parsed into. A
 * second path serves a list request that adds subType, offset and limit. Each method posts form
 * fields and returns an RxJava Observable, and the path strings and a set of type codes live in
 * the nested API interface.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.SuggestDestResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SuggestModule {

    /**
     * limit, offset, extra and cityId are primitives, so they are always sent, even as 0. In the
     * later overloads cityId is an Integer, so a null one is dropped from the form. Path constants
     * come from SuggestModule.API because annotation values must be compile-time constants.
     */
    @FormUrlEncoded
    @POST(SuggestModule.API.SUGGEST_DEST)
    Observable<SuggestDestResult> postSuggestDest(@Field("query") String query,
                                                  @Field("limit") int limit,
                                                  @Field("offset") int offset,
                                                  @Field("extra") int extra,
                                                  @Field("cityId") int cityId,
                                                  @Field("cityName") String cityName,
                                                  @Field("locateName") String locateName);

    /**
     * 请求目的地分区推荐 主要是 Nearby分区
     */
    @FormUrlEncoded
    @POST(SuggestModule.API.SUGGEST_DEST)
    Observable<BaseListResult<DestSuggest>> postSuggestDest(@Field("query") String query,
                                                            @Field("cityId") Integer cityId,
                                                            @Field("cityName") String cityName,
                                                            @Field("locateName") String locateName,
                                                            @Field("type") int type,
                                                            @Field("from") String from);

    /**
     * 获取目的地搜索词
     */
    @FormUrlEncoded
    @POST(SuggestModule.API.SUGGEST_DEST_LIST)
    Observable<BaseListResult<DestSuggest>> postSuggestDestList(@Field("query") String query,
                                                                @Field("cityId") Integer cityId,
                                                                @Field("cityName") String cityName,
                                                                @Field("locateName") String locateName,
                                                                @Field("type") int type,
                                                                @Field("subType") int subType,
                                                                @Field("offset") int offset,
                                                                @Field("limit") int limit,
                                                                @Field("from") String from);

    /**
     * The path strings are compile-time constants shared by the annotations, so changing one of
     * them moves every method that uses it.
     */
    public interface API {
        static final String SUGGEST_DEST = "suggest/dest";
        /**
         * Only postSuggestDestList posts to this path, and it is the only method here that sends
         * subType.
         */
        static final String SUGGEST_DEST_LIST = "suggest/destList";

        /**
         * Three distinct int codes, 0 to 2; no annotation here refers to them, so callers must
         * pass them explicitly.
         */
        public interface SUGGEST_DEST_TYPE {
            static final int ALL        = 0;
            static final int CURRENT_CITY    = 1;
            static final int LOCATE_CITY = 2;
        }
    }
}
