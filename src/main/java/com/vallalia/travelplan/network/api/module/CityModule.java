/*
 * Declares Retrofit endpoints for destination data: city details, navigation entries, audio
 * playlists, location lookup, attraction search, images, albums, orders and notices. Each is a
 * form-encoded POST that emits the parsed body. int parameters are always sent, while String and
 * Double parameters set to null are left out of the form.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.DtCityAudio;
import com.vallalia.travelplan.model.DtCityEntrance;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.CityAlbumListResult;
import com.vallalia.travelplan.network.api.result.CityNotceListResult;
import com.vallalia.travelplan.network.api.result.CityOrderListResult;
import com.vallalia.travelplan.network.api.result.SaCityAlbumResult;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCountryDetailBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CityModule {

    /**
     * Sends both id and name. With name null, only id and from go out.
     */
    @FormUrlEncoded
    @POST("city/get")
    Observable<SaCityDetailBean> postCityGet(@Field("id") int cityId
            , @Field("name") String cityName
            , @Field("from") String from);

    /**目的地综合信息*/
    @FormUrlEncoded
    @POST("city/nav")
    Observable<BaseListResult<DtCityEntrance>> postCityNav(@Field("cityId") int cityId, @Field("cityName") String cityName);

    /**
     * Unlike the other city calls, the id here is a String.
     */
    @FormUrlEncoded
    @POST("city/playlist")
    Observable<DtCityAudio> postCityPlaylist(@Field("id") String cityId, @Field("type") int type, @Field("offset") int offset, @Field("limit") int limit);

    /**根据经纬度定位*/
    @FormUrlEncoded
    @POST("city/locate")
    Observable<SALocationBean> postCityLocate(@Field("lat") Double lat, @Field("lng") Double lng);

    /**目的地景点搜索*/
    @FormUrlEncoded
    @POST("city/search")
    Observable<SaCountryDetailBean> postCitySearch(@Field("id") int id
            , @Field("offset") int offset
            , @Field("limit") int limit
            , @Field("from") String from);

    /**
     * Takes only the city id and returns a list envelope of image beans.
     */
    @FormUrlEncoded
    @POST("city/shuffleImages")
    Observable<BaseListResult<SaCityImageBean>> postCityShuffleImages(@Field("id") int cityId);


    /**
     * The path comes from CityModule.API.ALBUM. lat and lng are boxed, so passing null leaves them
     * out of the form.
     */
    @FormUrlEncoded
    @POST(CityModule.API.ALBUM)
    Observable<SaCityAlbumResult> postCityAlbum(@Field("id") int cityId
            , @Field("lat") Double lat
            , @Field("lng") Double lng
            , @Field("from") String from);

    /**
     * offset and limit page the list. type and distType are ints, so they are always sent, 0
     * included.
     */
    @FormUrlEncoded
    @POST("city/albumList")
    Observable<CityAlbumListResult> postCityAlbumList(@Field("id") int cityId
            , @Field("typeIds") String typeIds
            , @Field("offset") int offset
            , @Field("limit") int limit
            , @Field("type") int type
            , @Field("distType") int distType
            , @Field("tag") String tag
            , @Field("from") String from);

    /**
     * The only call in this interface that sends session_key.
     */
    @FormUrlEncoded
    @POST("city/orderlist")
    Observable<CityOrderListResult> postCityOrderList(@Field("cityId") int cityId, @Field("cityName") String cityName, @Field("session_key") String sessionKey);

    /**
     * Sends the city under id, whereas postCityNav and postCityOrderList use cityId.
     */
    @FormUrlEncoded
    @POST("city/noticeList")
    Observable<CityNotceListResult> postCityNoticeList(@Field("id") int cityId, @Field("type") int type);

    /**
     * postCityAlbum's annotation reads ALBUM, so it has to remain a compile-time String constant.
     */
    public interface API {
        String ALBUM = "city/album";// 获取目的地专辑
    }
}
