/*
 * Builds a list of query-string sub-requests for a POI and sends them as one JSON array in a
 * single batch call. The answers are walked by index, and each is paired with the sub-request at
 * the same position. The method name taken from each sub-request picks its parser in dispatch,
 * which feeds the header holder and the listener. A shared instance holds the current listener and
 * header holder, so both must be set before an answer arrives. requestGeneration lets through only
 * answers sent since the latest request() call.
 */
package com.vallalia.travelplan.delegate;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.callback.PoiBatchRequestListener;
import com.vallalia.travelplan.dest.util.DateFormatUtility;
import com.vallalia.travelplan.holder.PoiHeaderHolder;
import com.vallalia.travelplan.holder.PoiHotelHeaderHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.PoiCoupon;
import com.vallalia.travelplan.model.PoiHotelInfo;
import com.vallalia.travelplan.model.PoiReserveHotelPrice;
import com.vallalia.travelplan.model.PoiReserveHotelPriceCondition;
import com.vallalia.travelplan.model.PoiSubPoi;
import com.vallalia.travelplan.model.PoiTicketPrice;
import com.vallalia.travelplan.model.PoiTicketStatistic;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CityNotceListResult;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.network.api.result.PoiSearchResult;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.dest.view.DtReserveHotelHeaderView;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import org.codehaus.jackson.JsonNode;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The POI detail page's batch request (/batch/run): one call carries the sub-requests the POI
 * needs (collect state, images, city notices and guide, notes and smart lists holding it, sub-POI
 * counts, coupons, places around, ticket or hotel prices, hotel info); the answer is a list with
 * one {method: data} element per sub-request, in the order they were sent. Each part goes to the
 * listener (the page) and to the header holder, then poiBatchRequestOnFinished. One instance
 * serves the page shown last.
 */
public class PoiBatchRequestDelegate {

    /**
     * These names are the method= values that are sent, and each one is also the key its data
     * comes back under in the answer element.
     */
    static final String M_POI_SEARCH = "poi.search";
    static final String M_POI_SUB_COUNT = "poi.subCount";
    static final String M_IMAGE_LIST = "poi.imageList";
    static final String M_HOTEL_INFO = "hotel.info";
    static final String M_HOTEL_PRICE = "hotel.price";
    static final String M_TICKET_PRICE = "ticket.priceList";
    static final String M_CITY_GUIDE_LIST = "city.guideList";
    static final String M_CITY_NOTICE_LIST = "city.noticeList";
    static final String M_BOOK_SEARCH = "book.search";
    static final String M_POI_COUPON = "poi.coupon";
    static final String M_POI_SUB_COMMENT_COUNT = "poi.subCommentCount";
    static final String M_TICKET_COMMENT = "ticket.commentStatistic";
    static final String M_APP_TIME = "app.time";
    static final String M_POI_IS_COLLECTED = "collect.isCollected";

    /**
     * Created on the first getInstance call and kept from then on. Its listener and headerHolder
     * are whatever was set last.
     */
    private static PoiBatchRequestDelegate instance;

    protected PoiBatchRequestListener listener;
    protected PoiHeaderHolder headerHolder;
    // Bumped for each new POI; answers from an earlier POI's batch are dropped.
    private int requestGeneration;

    /**
     * Synchronized, so two threads calling at the same time cannot create two instances.
     */
    public static synchronized PoiBatchRequestDelegate getInstance() {
        if (instance == null) {
            instance = new PoiBatchRequestDelegate();
        }
        return instance;
    }

    public void setListener(PoiBatchRequestListener listener) {
        this.listener = listener;
    }

    public void setHeaderHolder(PoiHeaderHolder headerHolder) {
        this.headerHolder = headerHolder;
    }

    /**
     * Everything the POI's header needs besides the POI itself.
     */
    public void request(APoi poi) {
        // Bumped first, so any answer still on its way for the previous POI fails the generation
        // check in run.
        requestGeneration++;
        List<String> methods = new ArrayList<String>();
        int poiId = poi.getPoiId();

        // The collected-state part is added only with a token. Without a token the list is one
        // element shorter, and that is fine because answers are matched against this same list by
        // index.
        String token = UserInfoManager.getToken(TravelApplication.getInstance());
        if (!TextUtils.isEmpty(token)) {
            methods.add(String.format("method=%s&id=%d&type=2", M_POI_IS_COLLECTED, poiId));
        }
        methods.add(String.format("method=%s&id=%d&offset=0&limit=1", M_IMAGE_LIST, poiId));
        methods.add(String.format("method=%s&id=%d", M_CITY_NOTICE_LIST, poi.cityId));
        // Notes (type 2) and smart lists (type 3) that hold the poi.
        methods.add(String.format("method=%s&limit=1&sort=5&type=2&poiIds=%d", M_BOOK_SEARCH, poiId));
        // Both book searches share one method name. dispatch tells them apart by the &type=3 in
        // the sent string.
        methods.add(String.format("method=%s&limit=2&sort=5&type=3&poiIds=%d", M_BOOK_SEARCH, poiId));
        methods.add(String.format("method=%s&id=%d", M_POI_SUB_COUNT, poiId));
        // Only sub types 1 and 2 ask for the city guide.
        switch (poi.subType) {
            case 1:
            case 2:
                methods.add(String.format("method=%s&id=%d&distType=2", M_CITY_GUIDE_LIST, poiId));
                break;
        }
        if (poi.isProvinceOrParentScenic()) {
            methods.add(String.format("method=%s&id=%d", M_POI_SUB_COMMENT_COUNT, poiId));
        }
        // Parts by POI type: 5 adds coupons, 4 and 6 add ticket statistics and prices, and 2 adds
        // hotel info and prices. The ticket and hotel price parts are sent only with a non-empty
        // seq.
        switch (poi.getPoiType()) {
            case 5:
                methods.add(String.format("method=%s&id=%d", M_POI_COUPON, poiId));
                break;
            case 4:
            case 6:
                if (!TextUtils.isEmpty(poi.seq)) {
                    methods.add(String.format("method=%s&from=poi_detail&qunarSeq=%s", M_TICKET_COMMENT, poi.seq));
                    methods.add(String.format("method=%s&from=poi_detail&qunarSeq=%s", M_TICKET_PRICE, poi.seq));
                }
                break;
            case 2:
                methods.add(String.format("method=%s&id=%d", M_HOTEL_INFO, poiId));
                if (!TextUtils.isEmpty(poi.seq)) {
                    methods.add(hotelPriceMethod(poi));
                }
                break;
        }
        if (poi.hasLngAndLat()) {
            // Asks for up to three places of the same type near lat/lng, leaving out this POI
            // itself.
            methods.add(String.format("method=%s&lat=%s&lng=%s&type=%d&limit=3&exclude_list=%d", M_POI_SEARCH, poi.lat, poi.lng, poi.getPoiType(), poiId));
        }
        run(methods);
    }

    /**
     * The hotel's prices again, for the dates the hotel header shows.
     */
    public void refreshHotelPrice(APoi poi) {
        // Sends a one-element batch without bumping requestGeneration. Its answer therefore still
        // counts unless request() was called for another POI in the meantime.
        List<String> methods = new ArrayList<String>();
        methods.add(hotelPriceMethod(poi));
        run(methods);
    }

    protected String hotelPriceMethod(APoi poi) {
        Calendar[] calendars;
        // The dates come from the hotel header when one is set; otherwise the header view's
        // default dates are used. Both are formatted as yyyy-MM-dd.
        if (headerHolder instanceof PoiHotelHeaderHolder) {
            PoiHotelHeaderHolder hotelHolder = (PoiHotelHeaderHolder) headerHolder;
            calendars = new Calendar[]{hotelHolder.getCheckInDate(), hotelHolder.getCheckOutDate()};
        } else {
            calendars = DtReserveHotelHeaderView.getDefaultDates();
        }
        return String.format("method=%s&from=poi_detail&qunarSeq=%s&startTime=%s&endTime=%s", M_HOTEL_PRICE, poi.seq,
                DateFormatUtility.format(calendars[0], "yyyy-MM-dd"), DateFormatUtility.format(calendars[1], "yyyy-MM-dd"));
    }

    protected void run(final List<String> methods) {
        // The generation is captured when the batch is sent. Both subscribers compare it with the
        // current value, so a stale answer neither binds data nor calls the listener.
        final int generation = requestGeneration;
        JSONArray array = new JSONArray();
        for (String method : methods) {
            array.put(method);
        }
        // The body is the sub-request strings as one JSON array string, for example
        // ["method=poi.imageList&id=7&offset=0&limit=1", ...].
        HttpMethods.POI()
                .postBatchRun(array.toString(), 1, UserInfoManager.getToken(TravelApplication.getInstance()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(results -> {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // Answers are paired with methods by index. The loop stops at the shorter
                    // list, so any surplus at the end of either list is ignored.
                    for (int i = 0; i < results.size() && i < methods.size(); i++) {
                        String method = methods.get(i);
                        // The name is the text after "method=" up to the first '&', or to the end
                        // if there is no '&'. For example, "method=poi.subCount&id=7" gives
                        // "poi.subCount".
                        String name = method.substring("method=".length(), method.indexOf('&') < 0 ? method.length() : method.indexOf('&'));
                        HashMap<String, Object> element = results.get(i);
                        // A sub-request that failed answers {errorCode, ...} under its name.
                        JsonNode data = element == null ? null : JsonUtil.toJsonNode(element.get(name));
                        // Null elements, missing data and failed parts are skipped, and the rest
                        // of the batch is still dispatched.
                        if (data != null && !data.has("errorCode")) {
                            dispatch(name, method, data);
                        }
                    }
                    // Called once after all parts, even when none was dispatched, so the listener
                    // must be set by now.
                    listener.poiBatchRequestOnFinished();
                }, throwable -> {
                    // A failed batch still ends the page's loading, but only for the current
                    // generation.
                    if (generation == requestGeneration) {
                        listener.poiBatchRequestOnFinished();
                    }
                });
    }

    /**
     * Names that no case matches are dropped. Where both receive a part, the header holder gets it
     * before the listener.
     */
    protected void dispatch(String name, String method, JsonNode data) {
        switch (name) {
            case M_POI_IS_COLLECTED:
                // path() gives a missing node rather than null, so an absent collectId reads as 0.
                listener.poiBatchRequestOnPoiIsCollectedComplete(data.path("collectId").asInt());
                break;
            case M_IMAGE_LIST: {
                PoiImageListResult result = JsonUtil.fromJson(data, PoiImageListResult.class);
                headerHolder.bindImageList(result);
                listener.poiBatchRequestOnPoiImageListComplete(result);
                break;
            }
            case M_CITY_NOTICE_LIST: {
                CityNotceListResult result = JsonUtil.fromJson(data, CityNotceListResult.class);
                headerHolder.bindCityNotices(result);
                listener.poiBatchRequestOnCityNoticeListComplete(result);
                break;
            }
            case M_CITY_GUIDE_LIST: {
                // A guide without indexUrl is passed on as null.
                String indexUrl = data.has("indexUrl") ? data.get("indexUrl").asText() : null;
                headerHolder.bindCityGuide(indexUrl);
                listener.poiBatchRequestOnCityGuideListComplete(indexUrl);
                break;
            }
            case M_BOOK_SEARCH: {
                List<PlanItemBean> books = readList(data.get("list"), PlanItemBean.class);
                // true marks the search sent with &type=3. The other search was sent with &type=2.
                headerHolder.bindBooks(books, method.contains("&type=3"));
                listener.poiBatchRequestOnBookSearchComplete(books);
                break;
            }
            case M_POI_SUB_COUNT: {
                // {typeId: count}: one sub POI per type.
                SparseArray<PoiSubPoi> poiSubs = new SparseArray<PoiSubPoi>();
                // Each field name is a type id. For example, {"3":12,"5":4} gives a sub POI of
                // type 3 with count 12 and one of type 5 with count 4.
                Iterator<String> names = data.getFieldNames();
                while (names.hasNext()) {
                    String key = names.next();
                    PoiSubPoi subPoi = new PoiSubPoi();
                    subPoi.type = Integer.parseInt(key);
                    subPoi.count = data.get(key).asInt();
                    poiSubs.put(subPoi.type, subPoi);
                }
                listener.poiBatchRequestOnPoiSubCount(poiSubs);
                break;
            }
            case M_POI_SUB_COMMENT_COUNT: {
                List<PoiSubPoi> list = readList(data.get("list"), PoiSubPoi.class);
                for (PoiSubPoi subPoi : list) {
                    // Each entry is marked as built from the comment-count answer before the array
                    // goes to the header with true.
                    subPoi.fromApi_SubCommentCount = true;
                }
                PoiSubPoi[] poiSubs = list.toArray(new PoiSubPoi[list.size()]);
                headerHolder.bindTopComments(poiSubs, true);
                listener.poiBatchRequestOnPoiSubCommentCount(poiSubs);
                break;
            }
            case M_POI_COUPON: {
                List<PoiCoupon> coupons = readList(data.get("list"), PoiCoupon.class);
                headerHolder.bindCoupons(coupons);
                listener.poiBatchRequestOnPoiCoupon(coupons);
                break;
            }
            case M_POI_SEARCH: {
                List<APoi> pois = new ArrayList<APoi>();
                PoiSearchResult result = JsonUtil.fromJson(data, PoiSearchResult.class);
                // Each search entry becomes an APoi, and entries the parser returns null for are
                // left out. A missing list gives an empty one.
                for (int i = 0; result != null && result.list != null && i < result.list.size(); i++) {
                    APoi recmd = PoiJsonParser.fromSearch(result.list.get(i));
                    if (recmd != null) {
                        pois.add(recmd);
                    }
                }
                headerHolder.bindRecmdPois(pois);
                listener.poiBatchRequestOnPoiSearch(pois);
                break;
            }
            case M_TICKET_COMMENT: {
                PoiTicketStatistic statistic = JsonUtil.fromJson(data, PoiTicketStatistic.class);
                headerHolder.bindTicketStatistic(statistic);
                listener.poiBatchRequestOnTicketComment(statistic);
                break;
            }
            case M_TICKET_PRICE: {
                List<Pair<String, PoiTicketPrice>> pairs = new ArrayList<Pair<String, PoiTicketPrice>>();
                // Ticket groups, each with its products under "list": one pair per product, named
                // by its group.
                JsonNode groups = data.get("list");
                // Flattens the groups. For example, groups of 3 and 2 products give 5 pairs, and
                // each product also carries its group's name in groupName.
                for (int i = 0; groups != null && i < groups.size(); i++) {
                    String groupName = groups.get(i).path("groupName").asText();
                    for (PoiTicketPrice ticketPrice : readList(groups.get(i).get("list"), PoiTicketPrice.class)) {
                        ticketPrice.groupName = groupName;
                        pairs.add(Pair.create(groupName, ticketPrice));
                    }
                }
                headerHolder.bindTicketPrices(pairs);
                listener.poiBatchRequestOnTicketPrice(pairs);
                break;
            }
            case M_HOTEL_PRICE: {
                List<PoiReserveHotelPrice> prices = readList(data.get("list"), PoiReserveHotelPrice.class);
                List<PoiReserveHotelPriceCondition> conditions = readList(data.get("conditions"), PoiReserveHotelPriceCondition.class);
                boolean hasFilterPriceRegion = data.path("hasFilterPriceRegion").asBoolean();
                // Only a hotel header takes prices; the listener gets them either way.
                if (headerHolder instanceof PoiHotelHeaderHolder) {
                    ((PoiHotelHeaderHolder) headerHolder).bindHotelPrices(prices, conditions, hasFilterPriceRegion);
                }
                listener.poiBatchRequestOnHotelPrice(prices, conditions, hasFilterPriceRegion);
                break;
            }
            case M_HOTEL_INFO: {
                PoiHotelInfo hotelInfo = JsonUtil.fromJson(data, PoiHotelInfo.class);
                headerHolder.bindHotelInfo(hotelInfo);
                listener.poiBatchRequestOnHotelInfo(hotelInfo);
                break;
            }
            case M_APP_TIME:
                listener.poiBatchRequestOnAppTime(data.path("time").asLong());
                break;
        }
    }

    /**
     * Returns an empty list for a null array, never null, and leaves out elements that fromJson
     * gives null for, so callers can iterate without checks.
     */
    protected static <T> List<T> readList(JsonNode array, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        for (int i = 0; array != null && i < array.size(); i++) {
            T item = JsonUtil.fromJson(array.get(i), cls);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
