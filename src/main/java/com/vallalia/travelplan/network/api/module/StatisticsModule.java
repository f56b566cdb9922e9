/*
 * Declares Retrofit endpoints for reporting user actions, crash logs and device activation; each
 * posts form fields and returns an RxJava Observable of the parsed reply, and the three calls are
 * independent of one another.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.network.api.result.StatisticsActiveResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface StatisticsModule {

    /**
     * All actions travel in one string field, so any batching of several actions must already be
     * encoded in it.
     */
    @FormUrlEncoded
    @POST("statistics/action")
    Observable<BaseEmptyResult> statisticsAction(@Field("actions") String actions);

    /**
     * 上报软件的崩溃Log
     *
     * @param content 需要上报的内容，崩溃时堆栈信息
     * @param type    崩溃的类型
     */
    @FormUrlEncoded
    @POST("statistics/crashLog")
    Observable<BaseEmptyResult> statisticCrashLog(@Field("content") String content, @Field("type") String type);

    /**
     * All four values are posted as strings exactly as the caller built them; a null one is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("statistics/active")
    Observable<StatisticsActiveResult> statisticsActive(@Field("mac") String mac,
                                                        @Field("ifa") String ifa,
                                                        @Field("buildInfo") String buildInfo,
                                                        @Field("telManagerInfo") String telManagerInfo);
}
