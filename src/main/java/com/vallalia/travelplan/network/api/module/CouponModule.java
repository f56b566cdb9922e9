/*
 * Declares one form-encoded POST to plat/coupon that sends coupon, city and session fields and
 * emits a single MiCouponListItem.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.MiCouponListItem;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CouponModule
{
    /**
     * isGlobal is sent under abroad as the text true or false, while BookModule sends abroad as an
     * int.
     */
    @POST("plat/coupon")
    @FormUrlEncoded
    Observable<MiCouponListItem> postPlatCoupon(@Field("id") String id,
                                       @Field("type") String type,
                                       @Field("session_key")String session_key,
                                       @Field("cityId") int cityId,
                                       @Field("cityName")String cityName,
                                       @Field("abroad")boolean isGlobal,
                                       @Field("locateName") String locateName);
}
