package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult.TicketDetail;
import com.vallalia.travelplan.model.PoiFeature;
import com.vallalia.travelplan.model.PoiFeatureLite;
import com.vallalia.travelplan.model.PoiSubPoi;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.network.api.result.PoiMeishilinResult;
import com.vallalia.travelplan.network.api.result.PoiSearchResult;
import com.vallalia.travelplan.network.api.result.SuggestDestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PoiModule {

    /**
     * 该接口扩展自 {@link #postPoiSearch},功能基本相同，但多一个图片类型的返回
     */
    @POST(PoiModule.API.IMAGE_LIST)
    Observable<PoiImageListResult> postPoiImageList(@Query("id") int id, @Query("type") int type,
                                                    @Query("extra") int extra, @Query("offset") int offset,
                                                    @Query("limit") int limit, @Query("types")String types);

    /**
     * 该接口扩展自 {@link #postPoiSearch},功能基本相同，但多一个图片类型的返回
     *
     * @param labelNames 过滤某些tag
     */
    @POST(PoiModule.API.IMAGE_LIST)
    Observable<PoiImageListResult> postPoiImageList(@Query("id") int id, @Query("type") int type,
                                                    @Query("extra") int extra, @Query("offset") int offset,
                                                    @Query("limit") int limit, @Query("label") String labelNames,@Query("types")String types);

    /**
     * 美食林列表
     *
     * @return Observable<PoiMeishilinResult>
     */
    @FormUrlEncoded
    @POST("poi/meishilin")
    Observable<PoiMeishilinResult> postPoiMeishilin(@Field("cityId") int cityId);

    /**
     * poi 全局精确搜索
     * <br>
     * <b>注意</b>:Global Poi搜索,不需要分类，不需要距离计算，不需要速度计算
     *
     * @param map item内容说明如下
     *            <br>From Server<br>
     *            start,订单开始时间
     *            <br>
     *            end, 订单结束时间
     *            <br>
     *            lat, 位置纬度{最新的位置} <br>
     *            lng ，位置经度{最新的位置} <br>
     *            type,分类0:全部;1:酒店住宿;2;购物;3;餐饮;4;娱乐;5;游玩;6;交通; <br>
     *            limit 每页数量{分页搜索需要} <br>
     *            offset 页码{分页搜索需要} <br>
     *            query,用户搜索关键字
     *            <br>
     *            tag,POI 返回需要的TAG回来
     *            <br>
     *            <br>
     *            <p/>
     *            ticket 是否是查询门票(0否1是) <br>
     *            extra，是否需要额外的搜索结果(0否1是) <br>
     *            curr_city_id，统计当前城市id <br>
     *            <br>
     *            From Client <br>
     *            city_id,存储cityid,这个是要存储目的支的cityId <br>
     *            <br>
     *            <br>
     *            city_type,0表示国内,1表示国外 <br>
     *            discount=1 代表用户勾选优惠,0表示不需要优惠信息 <br>
     *            filterstr,用户选择的赛选条件如：{"subcate":["1","6"]} <br>
     *            sort_type: 排序类型 <br>
     *            sort: 排序方式 ; sort_type和sort 为硬性改变需要解析新数据 <br>
     *            <br>
     *            销售，则做一次接口优化为 <br>
     *            city_id: 显示在门票价后(是当前城市id) <br>
     *            <br>
     *            limit、offset 都是 sdk计算,直接透传过去 <br>
     *            lat、lng 都是 sdk计算,直接透传过去 <br>
     */

    @FormUrlEncoded
    @POST(PoiModule.API.SEARCH)
    Observable<PoiSearchResult> postPoiSearch(
            @FieldMap
            Map<String, Object> map
    );

    /**
     * Positional form of the same poi/search call as the map version. Entries in params are added
     * after the named fields, so a key already named here, such as offset, is sent twice rather
     * than replaced. A null value in params makes Retrofit throw before sending. String fields
     * such as query, dir, ids or tag are omitted when null. ints and doubles always go out, so a
     * cityId of 0 or a lat of 0.0 reaches the server as a value. markMeiShiLin is sent under the
     * key meishilin, and exclude_list keeps its underscore on the wire.
     */
    @FormUrlEncoded
    @POST(PoiModule.API.SEARCH)
    Observable<PoiSearchResult> postPoiSearch(@Field("offset") int offset, @Field("limit") int limit, @Field("cityId") int cityId, @Field("cityType") int cityType,
                                      @Field("query") String query, @Field("sort") int sort, @Field("dir") String dir, @Field("type") int type, @Field("lat") double lat,
                                      @Field("lng") double lng,
                                      @Field("locationName") String locationName, @Field("needHotel") String needHotel, @Field("brand") String brand, @Field("exclude_list") String exclude_list, @Field("ids") String ids,
                                      @Field("tag") String tag,
                                      @Field("extra") int extra,
                                      @Field("currCityId") int currCityId, @Field("meishilin") int markMeiShiLin,
                                      @FieldMap Map<String, String> params);

    /**
     * 搜索建议接口
     *
     * @param suggest suggest
     * @param cityId  目的地id
     * @param offset  offset
     * @param limit   limit
     * @param type    0表示POI; 1表示目的地; 2表示城市; 3表示表示关键字查找; 4表示全部
     */
    @FormUrlEncoded
    @POST(PoiModule.API.SUGGEST)
    Observable<SuggestDestResult> postPoiSuggest(@Field("query") String suggest, @Field("cityId") int cityId,
                                                    @Field("offset") int offset, @Field("limit") int limit,
                                                    @Field("type") int type, @Field("cityType") int cityType);

    /**
     * 搜索建议接口
     *
     * @param suggest suggest
     * @param cityId  目的地id
     * @param offset  offset
     * @param limit   limit
     * @param cityType    0=国内，1=国外
     */
    @FormUrlEncoded
    @POST(PoiModule.API.SUGGEST)
    Observable<SuggestDestResult> postPoiSuggest(@Field("query") String suggest, @Field("cityId") int cityId,
                                                    @Field("offset") int offset, @Field("limit") int limit,
                                                    @Field("cityType") int cityType);

    /**
     * 推荐接口
     * <p></p>
     * 输入：登陆= ~{poiId, cityId, limit}<br></> 未登陆={poiId, cityId, limit, filerId} <br></> 输出：同搜索
     *
     * @param poi        poiId
     * @param cityName   城市名称
     * @param locateCity 城市id
     * @param limit      返回限制
     * @return <br></> {poiId, poiName, brand, sub, address, rateAvg, priceAvg,
     * minPrice, commentNum, star, distance, haveVideo, lat, lng, <br></>
     * recommendDesc, endTimes} <br></>
     */
    @POST(PoiModule.API.RECOMMEND)
    Observable<BaseListResult<HashMap<String, Object>>> postPoiRecommend(@Query("poiId") int poi,
                                                                         @Query("cityName") String cityName, @Query("cityId") int locateCity,
                                                                         @Query("cityType") int cityType, @Query("poiIds") String filterId,
                                                                         @Query("limit") int limit, @Query("lat") double lat, @Query("lng") double lng,
                                                                         @Query("extra") int extra,
                                                                         @Query("session_key") String session_key);

    /**
     * 该接口用户获取目的地的地理信息
     *
     * @param lat 纬度
     * @param lng 经度
     */
    @POST(PoiModule.API.CITY_ALBUM)
    Observable<PoiFeature> postPoiFeatureCityAlbum(@Query("id") int id, @Query("lat") Double lat,
                                                     @Query("lng") Double lng, @Query("from") String from);

    /**
     * <p/>
     * 功能点： 1.若已选择城市，直接选择城市标签， 2.或者标签为城市， ex: 游览上海， 切直接选择type  ----> 显示的就是地理位置的图片
     *         ----------------------------------
     *
     *注意:
     *    基本翻页条件 offset limit
     *         ----------------------------------
     * @param type  表示所选[精选...] 这个地理标签，如:传入55 则 表示 全部
     *   国内/国外 --- 全部 分类[购物,美食....]  这三个入参也都是永远会传入
     *    表示所选[精选...] 这个地理标签，如:传入55 则 表示 全部 | 2表示住宿， 3表示购物，4表示美食  5表示娱乐  6&7表示游玩
     * @return   多了 tag  type        Integer         121数据类型，其中105 (商圈)需要在地图上显示
     *
     */
    @POST(PoiModule.API.CITY_ALBUM_LIST)
    Observable<BaseListResult<PoiFeatureLite>> postPoiFeatureCityAlbumList(
            @Query("id") int cityId,
            @Query("typeIds") int type,
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * Both arguments are strings in the query; id is a String here, while other methods send int
     * ids. A null argument is left off the URL.
     */
    @POST(PoiModule.API.TICKET_PRICE_DETAIL)
    Observable<TicketDetail> postPoiTicketPriceDetail(@Query("qunarSeq") String qunarSeq, @Query("id") String id);

    /**
     * POI点评前6个,子poi点评top6,同城市推荐。。
     *
     * @return {poiId, poiName, brand, sub, address, rateAvg, priceAvg, minPrice,
     * commentNum, star, distance, recommendDesc, latitude, longitude}
     */
    @POST(PoiModule.API.TOP_COMMENT)
    Observable<BaseListResult<PoiSubPoi>> postPoiTopCommentPoi(@Query("id") int cityId,
                                                               @Query("type") int type, @Query("types") int types, @Query("extra") int extra);

    /**
     * Same batch/run path and signature as NoteModule.postBatchRun. method_feed travels in the
     * URL, so its length counts toward the URL length. Results come back as untyped maps, so field
     * names are checked only where they are read.
     */
    @POST(PoiModule.API.BATCH.RUN)
    Observable<ArrayList<HashMap<String, Object>>> postBatchRun(@Query("method_feed") String method_feed,
                                                                @Query("concurrent") int concurrent,
                                                                @Query("session_key") String session_key);

    /**
     * Relative paths for PoiModule. IMAGE_LIST is also cited from ImageModule's docs.
     */
    public interface API {
        String CITY_ALBUM = "city/album";
        String CITY_ALBUM_LIST = "city/albumList";
        String IMAGE_LIST = "poi/imageList";
        String SEARCH = "poi/search";
        String SUGGEST = "poi/suggest";
        String RECOMMEND = "poi/recommend";
        String TOP_COMMENT = "poi/topCommentPoi";// POI点评前6个,子感点,同城市推荐。。
        String TICKET_PRICE_DETAIL = "ticket/priceDetail";

        /**
         * RUN is the URL path used by postBatchRun. The B_ names are dotted service.method names, not
         * paths, and carry no slash like the PoiModule.API entries.
         */
        public interface BATCH {
            String RUN = "batch/run";

            String B_POI_SEARCH = "poi.search";
            String B_POI_SUB_COUNT = "poi.subCount";

            String B_IMAGE_LIST = "poi.imageList";
            String B_HOTEL_INFO = "hotel.info";
            String B_HOTEL_PRICE = "hotel.price";
            String B_TICKET_PRICE = "ticket.priceList";
            String B_CITY_GUIDE_LIST = "city.guideList";
            String B_CITY_NOTICE_LIST = "city.noticeList";
            String B_CITY_ALBUM = "city.album";
            String B_BOOK_SEARCH = "book.search";// 游记
            String B_POI_COUPON = "poi.coupon";
            String B_POI_SUB_COMMENT_COUNT = "poi.subCommentCount";// 获取sub的点评数量,同sub列表
            String B_TICKET_COMMENT = "ticket.commentStatistic";
            String B_APP_TIME = "app.time";
            String B_POI_IS_COLLECTED = "collect.isCollected";
        }
    }
}
