/*
 * Declares Retrofit hotel endpoints as form-encoded POSTs that return RxJava 1 Observables: an
 * area listing, one hotel's details for a date range, and two grant calls keyed only by
 * session_key.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.DtHotelInfo;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.DestHotelGrant;
import com.vallalia.travelplan.network.api.result.HotelAreaResult;
import com.vallalia.travelplan.network.api.result.QueryGrant;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * postHotelInfo sends startTime and endTime as Strings and a qunarSeq beside the numeric id.
 * postHotelArea sends lcid and userCityId as ints even when they are zero.
 */
public interface HotelModule {
    /**
     * 攻略 住宿入口 二级住宿列表
     *
     * @return HotelAreaResult
     */
    @FormUrlEncoded
    @POST("hotel/area")
    Observable<HotelAreaResult> postHotelArea(@Field("id") int id,
                                              @Field("name") String name,
                                              @Field("lcid") int lcid,
                                              @Field("userCityId") int userCityId
    );

    /**
     * 攻略 住宿入口 单个酒店详情
     *
     * @return DtHotelInfo
     */
    @FormUrlEncoded
    @POST("hotel/info")
    Observable<DtHotelInfo> postHotelInfo(@Field("id") int id,
                                          @Field("qunarSeq") String qunarSeq,
                                          @Field("startTime") String startTime,
                                          @Field("endTime") String endTime
    );

    /**
     * The body holds session_key alone, and the reply is read as a list wrapper rather than a
     * single object.
     */
    @FormUrlEncoded
    @POST("hotel/queryGrant")
    Observable<BaseListResult<QueryGrant>> postHotelQueryGrant(@Field("session_key") String session_key);

    /**
     * Sends the same single-field body as postHotelQueryGrant, but reads back one DestHotelGrant
     * instead of a list.
     */
    @FormUrlEncoded
    @POST("hotel/sendGrant")
    Observable<DestHotelGrant> postHotelSendGrant(@Field("session_key") String session_key);
}
