package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.RecommendAlbumResult;
import com.vallalia.travelplan.network.api.result.RecommendAroundResult;
import com.vallalia.travelplan.network.api.result.RecommendArticleResult;
import com.vallalia.travelplan.network.api.result.RecommendAskResult;
import com.vallalia.travelplan.network.api.result.RecommendLocateDestResult;
import com.vallalia.travelplan.network.api.result.RecommendLocateDujiaListResult;
import com.vallalia.travelplan.network.api.result.RecommendSightResult;
import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Recommendation endpoints, all posting a form to literal paths. Every int field is always sent,
 * so an unset id goes out as whatever value the caller holds, for example 0. Several Java names
 * differ from the wire keys: postRecommendLocateDest sends locateLcid as id,
 * postRecommendLocateDujia sends locateType as typeId, and postRecommendTraffic sends locateId as
 * lcid. postRecommendAlbum takes typeId 4 for a POI and 8 for a destination. postRecommendAsk
 * appends the caller's map after its fixed fields, so a key repeated there, such as id, is sent
 * twice. A null value in that map makes Retrofit throw before the request. For
 * postRecommendLocateDujia, pass a RecommendModule.LocateDujiaType value as typeId.
 */
public interface RecommendModule {

    /**
     * 攻略 热门接口
     *
     * @param typeId     4Poi,8目的地
     * @return RecommendAlbumResult
     */

    @FormUrlEncoded
    @POST("recommend/album")
    Observable<RecommendAlbumResult> postRecommendAlbum(@Field("typeId") int typeId,
                                                        @Field("name") String name,
                                                        @Field("id") int id,
                                                        @Field("locateId") int locateId,
                                                        @Field("userCityId") int userCityId
    );

    /**
     * 攻略 热门接口
     *
     * @return RecommendArticleResult
     */
    @FormUrlEncoded
    @POST("recommend/article")
    Observable<RecommendArticleResult> postRecommendArticle(@Field("id") int id,
                                                            @Field("locateId") int locateId,
                                                            @Field("userCityId") int userCityId
    );

    /**
     * 攻略 热门接口
     *
     * @return RecommendSightResult
     */

    @FormUrlEncoded
    @POST("recommend/sight")
    Observable<RecommendSightResult> postRecommendSight(@Field("name") String name,
                                                        @Field("id") int id,
                                                        @Field("locateId") int locateId,
                                                        @Field("userCityId") int userCityId
    );

    /**
     * 攻略 热门接口
     *
     * @return RecommendAroundResult
     */

    @FormUrlEncoded
    @POST("recommend/around")
    Observable<RecommendAroundResult> postRecommendAround(@Field("id") int id,
                                                          @Field("locateId") int locateId,
                                                          @Field("userCityId") int userCityId
    );


    /**
     * 找本地人 我要提问对应的API
     *
     * @return RecommendAskResult
     */
    @SuppressWarnings("unused")
    @FormUrlEncoded
    @POST("recommend/ask")
    Observable<RecommendAskResult> postRecommendAsk(
            @Field("id") int id,
            @Field("locateId") int locateId,
            @Field("userCityId") int userCityId,
            @FieldMap Map<String, String> map);

    /**
     * 攻略 热门接口
     *
     * @return RecommendLocateDestResult 列表
     */

    @FormUrlEncoded
    @POST("recommend/locateDest")
    Observable<BaseListResult<RecommendLocateDestResult>> postRecommendLocateDest(@Field("id") int locateLcid,
                                                                                  @Field("lcid") int lcid,
                                                                                  @Field("userCityId") int userCityId
    );

    /**
     * 攻略 热门接口
     *
     * @param locateType 0:本地玩乐  1：度假, 见 {@link RecommendModule.LocateDujiaType}
     * @return RecommendLocateDujiaListResult
     */
    @FormUrlEncoded
    @POST("recommend/locateDujia")
    Observable<RecommendLocateDujiaListResult> postRecommendLocateDujia(@Field("cityName") String cityName,
                                                                        @Field("cityId") int cityId,
                                                                        @Field("locateId") int locateId,
                                                                        @Field("userCityId") int userCityId,
                                                                        @Field("typeId") int locateType
    );

    /**
     * 攻略 热门接口
     *
     * @return RecommendTrafficResult
     */
    @FormUrlEncoded
    @POST("recommend/traffic")
    Observable<RecommendTrafficResult> postRecommendTraffic(@Field("cityName") String cityName,
                                                            @Field("cityId") int cityId,
                                                            @Field("locateName") String locateName,
                                                            @Field("lcid") int locateId,
                                                            @Field("userCityId") int userCityId,
                                                            @Field("type") int type
    );

    /**
     * recommend/locateDujia 的 typeId 取值
     */
    public interface LocateDujiaType {
        /**
         * Sent as typeId. Only 0 and 1 are defined.
         */
        int Local = 0;
        int Vacation = 1;
    }
}
