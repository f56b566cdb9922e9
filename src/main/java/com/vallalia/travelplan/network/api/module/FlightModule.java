/*
 * Declares the Retrofit flight endpoints, each a form-encoded POST whose arguments become body
 * fields and whose parsed reply arrives through an RxJava 1 Observable. postFlightSearch and
 * postFlightRoundwaySearch page their results through offset and limit. postFlightPriceCal and
 * postFlightBargain look up prices for a cityName and dest pair, and postFlightOrderUrl asks for a
 * booking link for one flight.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.dest.control.bean.DtFlightOrderResult;
import com.vallalia.travelplan.network.api.result.DtFlightCalendarResult;
import com.vallalia.travelplan.network.api.result.DtFlightRoundwaySearchResult;
import com.vallalia.travelplan.network.api.result.DtFlightSearchResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityTicketBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Dates travel as String startTime and endTime, unlike the long startTime of the explore search.
 * Every int key, such as abroad, cityId or cabinType, is sent even when zero, so zero reaches the
 * server as a real value; by the doc below, cabinType runs from 1 to 6, so 0 matches none of those
 * classes. postFlightRoundwaySearch adds endTime but has no cabinType. postFlightOrderUrl reuses
 * the cityName, dest, startTime and cabinType keys of postFlightSearch and adds flightCode.
 */
public interface FlightModule {
    /**
     * 查询飞机票 单程与往返
     * 参数说明 type 单程=0 往返=1 多程=2
     * cabinType 参数 经济舱－1，标准商务－2，头等舱－3，超级经济舱－4，公务舱－5，超级头等舱－6
     */
    @FormUrlEncoded
    @POST("flight/search")
    Observable<DtFlightSearchResult> postFlightSearch(@Field("cityName") String cityName, @Field("dest") String dest,
                                                      @Field("startTime") String startTime, @Field("offset") int offset,
                                                      @Field("limit") int limit, @Field("sort") int sort,
                                                      @Field("type") int type, @Field("abroad") int abroad,
                                                      @Field("from") String from, @Field("cityId") int cityId,
                                                      @Field("cabinType") int cabinType);

    /**
     * 往返查询机票列表
     */
    @FormUrlEncoded
    @POST("flight/roundwaySearch")
    Observable<DtFlightRoundwaySearchResult> postFlightRoundwaySearch(@Field("cityName") String cityName, @Field("dest") String dest,
                                                                      @Field("startTime") String startTime, @Field("endTime") String endTime,
                                                                      @Field("offset") int offset, @Field("limit") int limit, @Field("sort") int sort, @Field("type") int type,
                                                                      @Field("abroad") int abroad,
                                                                      @Field("from") String from, @Field("cityId") int cityId);

    /**
     * 航班日历接口
     */
    @FormUrlEncoded
    @POST("flight/priceCal")
    Observable<DtFlightCalendarResult> postFlightPriceCal(@Field("cityName")String cityName,@Field("dest") String dest);

    /**
     * 机票报价接口
     */
    @FormUrlEncoded
    @POST("flight/bargain")
    Observable<SaCityTicketBean> postFlightBargain(@Field("cityName")String cityName,  @Field("dest") String dest,
                                                   @Field("abroad") int abroad,
                                                   @Field("from") String from);

    /**
     * 获取机票预定的链接
     */
    @FormUrlEncoded
    @POST("flight/orderUrl")
    Observable<DtFlightOrderResult> postFlightOrderUrl(@Field("cityName") String cityName, @Field("dest") String dest,
                                                       @Field("startTime") String startTime,@Field("flightCode") String flightCode,
                                                       @Field("cabinType") int cabinType);
}
