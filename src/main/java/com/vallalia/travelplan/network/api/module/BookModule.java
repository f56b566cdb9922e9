/*
 * Declares Retrofit endpoints for travel-package data: carousel, search, filter options, facets
 * and a paged list. Each is a form-encoded POST that emits the parsed body as an Observable. Two
 * search overloads share one path: one takes named fields, the other builds the form entirely from
 * a map.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.discovery.control.bean.DCAdBean;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.network.api.result.BookFilterResult;
import com.vallalia.travelplan.network.api.result.BookSearchResult;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BookModule {

    @FormUrlEncoded
    @POST("book/carousel")
    Observable<DCAdBean> postBookCarousel(@Field("type") int type
            , @Field("limit") int limit
            , @Field("field") int field
            , @Field("supportSmart") String supportSmart);

    /**
     * Named fields are encoded first, then every entry of coupon_info, so a map key that repeats a
     * named field is sent twice. Retrofit rejects a null map or a null map value with
     * IllegalArgumentException. A null String field is just left out.
     */
    @FormUrlEncoded
    @POST("book/search")
    Observable<BookSearchResult> postBookSearch(@Field("offset") int offset
            , @Field("limit") int limit
            , @Field("isElite") int isElite
            , @Field("isRecentStart") int isRecentStart
            , @Field("showSticky") int showSticky
            , @Field("type") int type
            , @Field("sort") int sort
            , @Field("keyword") String keyword
            , @Field("city") String city
            , @Field("label") String label
            , @Field("days") String days
            , @Field("month") String month
            , @Field("price") String price
            , @Field("dest") String dest
            , @Field("distIds") String distIds
            , @Field("poiIds") String poiIds
            , @Field("multiCity") int multiCity
            , @Field("showElement") int showElement
            , @Field("from") String from
            , @FieldMap Map<String, String> coupon_info);

    /**
     * Map-only form: the caller supplies every field, including those the other overload always
     * sends as ints.
     */
    @FormUrlEncoded
    @POST("book/search")
    Observable<BookSearchResult> postBookSearch(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("book/filter")
    Observable<BookFilterResult> postBookFilter(@Field("cityId") int cityId
            , @Field("cityName") String cityName
            , @Field("abroad") int abroad);

    @FormUrlEncoded
    @POST("book/facet")
    Observable<BookFacetResult> postBookFacet(@Field("abroad") int abroad);

    /**
     * from is varargs, so each element becomes its own from field, and a call with no from values
     * sends none.
     */
    @FormUrlEncoded
    @POST("book/list")
    Observable<BaseListResult<PlanItemBean>> postBookList(@Field("session_key") String sessionKey
            , @Field("offset") int offset
            , @Field("limit") int limit
            , @Field("type") int type
            , @Field("sort") int sort
            , @Field("dir") String dir
            , @Field("userId") String userId
            , @Field("from") String... from);
}
