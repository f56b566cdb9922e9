/*
 * Declares one form-encoded POST to plat/couponList that sends a type code and a session key and
 * emits the parsed MiCouponListResult.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.network.api.result.MiCouponListResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CouponListModule
{
    @POST("plat/couponList")
    @FormUrlEncoded
    Observable<MiCouponListResult> postPlatCouponList(@Field("type") int type,
                                                          @Field("session_key")String session_key);
}
