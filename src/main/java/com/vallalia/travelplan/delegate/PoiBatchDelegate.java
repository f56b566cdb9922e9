/*
 * Sends several requests for one POI as a single batch call and reads the replies into public
 * fields for display. getParam picks which requests to send from the POI's subType, poiType and
 * seq, and records how many it queued in methodCount. get() later walks the batch reply, finds
 * each entry by its method-name key, and hands it to the matching parser. The parsers fill
 * indexUrl, note, smarts, poiPurchaseList, poiTicketStatistic or priceSpan. getParam must run
 * before get(), because a methodCount of zero makes get() skip parsing.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.util.DateFormatUtility;
import com.vallalia.travelplan.dest.control.bean.DtHotelRoomVendorListResult;
import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult;
import com.vallalia.travelplan.dest.view.DtReserveHotelHeaderView;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.PoiTicketStatistic;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiPurchase;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONArray;

/**
 * poi本地+dest业务并发请求poi实体
 */
public class PoiBatchDelegate extends CmBaseDelegateDC<APoi, String> {

    /**
     * These method names are sent in each request string, and get() uses the same names as keys to
     * recognise the reply entries.
     */
    static String M_CITY_GUIDE_LIST = "city.guideList";
    static String M_BOOK_SEARCH = "book.search";
    static String M_DIANPING_POI_DEAL = "dianping.poiDeal";
    // dest 的methodName
    static String M_HOTEL_PRICE = "hotel.price";
    static String M_TICKET_PRICE = "ticket.priceList";
    static String M_TICKET_COMMENT = "ticket.commentStatistic";
    // 门票统计的返回
    public PoiTicketStatistic poiTicketStatistic;


    /**
     * Reset on every getParam call. When it is zero, get() returns at once without reading any
     * reply.
     */
    protected int methodCount = 0;// 批量请求的条数

    /************************************
     * local
     ******************************************/
    public String indexUrl;
    /**
     * Set by getBooks from the first book whose bookType is 2.
     */
    public BkOverview note; // 重点提示，只会有一个
    /**
     * Holds the non-note books of the last book.search reply that returned any, or an empty list
     * if no reply has had any yet.
     */
    public List<BkOverview> smarts;   // 实用贴士，只会有几个
    /**
     * Updated only when a reply carries totalCount; otherwise the earlier value stays.
     */
    public int poiDealTotalCount;
    /**
     * Rebuilt from scratch on every dianping.poiDeal reply.
     */
    public List<PoiPurchase> poiPurchaseList;
    public String poiDealMoreUrl;


    /**
     * value展示
     */

    public SpannableStringBuilder priceSpan;


    /**
     * No request is queued until getParam is called.
     */
    public PoiBatchDelegate(Context context) {
        super(context);
    }

    /**
     * 构造批量请求参数
     **/
    @Override
    public String getParam(APoi... object) {

        // Stays null when no POI is passed, so the caller gets null instead of a request body.
        String value = null;

        APoi poi = null;
        if (!ArrayUtility.isEmpty(object)) {
            // Only the first POI is used, and any others are ignored.
            poi = object[0];
        }

        if (poi != null) {

            JSONArray array = new JSONArray();

            /**********************************
             * local
             ***********************************/
            switch (poi.subType) {
                case 1:
                case 2:
                    // subType 1 or 2 queues three requests: the city guide and two book searches
                    // that differ in type and limit.
                    array.put(String.format("method=%s&id=%d&distType=2", M_CITY_GUIDE_LIST, poi.getPoiId()));
                    // Both book.search requests reply under the same key, so getBooks runs once
                    // per reply; a later reply with no tips keeps the smarts already read.
                    array.put(String.format("method=%s&limit=2&sort=5&type=3&poiIds=%d", M_BOOK_SEARCH, poi.getPoiId()));
                    array.put(String.format("method=%s&limit=1&sort=5&type=2&poiIds=%d", M_BOOK_SEARCH, poi.getPoiId()));
                    break;
                default:
                    break;
            }

            // Checked separately from the subType switch, so a POI can queue both local and remote
            // requests in the same batch.
            switch (poi.getPoiType()) {
                case 5:
                    // 团购
                    array.put(String.format("method=%s&id=%d", M_DIANPING_POI_DEAL, poi.getPoiId()));
                    break;
            }

            /**********************************
             * remote
             ***********************************/
            switch (poi.getPoiType()) {
                // A sight ticket needs its seq. Without one, neither the comment statistics nor
                // the prices are requested.
                case 4:
                case 6:
                    if (!TextUtils.isEmpty(poi.seq)) {
                        array.put(String.format("method=%s&from=poi_detail&qunarSeq=%s", M_TICKET_COMMENT, poi.seq));
                        array.put(String.format("method=%s&from=poi_detail&qunarSeq=%s", M_TICKET_PRICE, poi.seq));
                    }
                    break;
                // Hotel and ticket prices come from different poiType cases, so one batch requests
                // at most one of them, and only that reply writes priceSpan.
                case 2:
                    if (!TextUtils.isEmpty(poi.seq)) {
                        // Element 0 is used as the check-in date and element 1 as the check-out
                        // date, both formatted as yyyy-MM-dd.
                        Calendar[] calendars = DtReserveHotelHeaderView.getDefaultDates();

                        StringBuilder builder = new StringBuilder(String.format("method=%s&from=poi_detail", M_HOTEL_PRICE));
                        builder.append(String.format("&qunarSeq=%s", poi.seq));
                        builder.append("&startTime=" + DateFormatUtility.format(calendars[0], "yyyy-MM-dd"));
                        builder.append("&endTime=" + DateFormatUtility.format(calendars[1], "yyyy-MM-dd"));

                        array.put(builder.toString());
                    }
                    break;
                default:
                    break;
            }

            // For example, subType 1 with poiType 5 gives 3 + 1 = 4 requests.
            this.methodCount = array.length();

            ObjectNode ob = JsonUtil.newObjectNode();
            // The request list is stored as a JSON array serialised to a string, not as a nested
            // array node.
            ob.put("method_feed", array.toString());

            value = JsonUtil.toJsonString(ob);

        }

        return value;
    }

    @Override
    protected String getCommonValueType() {
        // Tells the base delegate that the value type of this request is the batch-run path.
        return "/batch/run";
    }

    /**
     * 处理数据
     **/
    @Override
    public String get() {
        // Nothing was queued, so there is no reply to read.
        if (methodCount == 0) {
            return null;
        }
        ArrayNode arrayNode = getJsonArray();
        // A missing reply array is treated as empty.
        int size = arrayNode == null ? 0 : arrayNode.size();
        for (int i = 0; i < size; i++) {
            JsonNode node = arrayNode.get(i);
            // Each reply entry is expected to hold one method key, and the first matching branch
            // in this order handles it.
            if (node.has(M_CITY_GUIDE_LIST)) {
                JsonNode data = node.get(M_CITY_GUIDE_LIST);
                if (data.has("indexUrl")) {
                    indexUrl = data.get("indexUrl").asText();
                }

            } else if (node.has(M_BOOK_SEARCH)) {
                getBooks(node.get(M_BOOK_SEARCH));

            } else if (node.has(M_DIANPING_POI_DEAL)) {
                getPoiPurchase(node.get(M_DIANPING_POI_DEAL));

            } else if (node.has(M_HOTEL_PRICE)) {
                getHotelRoom(node.get(M_HOTEL_PRICE));

            } else if (node.has(M_TICKET_PRICE)) {
                getEntTicket(node.get(M_TICKET_PRICE));
            } else if (node.has(M_TICKET_COMMENT)) {
                this.poiTicketStatistic = JsonUtil.fromJson(node.get(M_TICKET_COMMENT), PoiTicketStatistic.class);
            }

        }
        // The results are read from the public fields; the return value is always null.
        return null;
    }

    protected void getBooks(JsonNode data) {
        // A reply with no list leaves note and smarts as they were.
        if (data.has("list")) {
            JsonNode array = data.get("list");
            List<BkOverview> temps = new ArrayList<BkOverview>();
            int size = array == null ? 0 : array.size();
            for (int i = 0; i < size; i++) {
                BkOverview bk = JsonUtil.fromJson(array.get(i), BkOverview.class);
                if (bk != null) {
                    // The reply's startTime is copied onto every parsed book.
                    if (data.has("startTime")) {
                        bk.sTime = data.get("startTime").asLong();
                    }
                    if (bk.bookType == 2) {
                        this.note = bk;
                        // Stops at the first note. Books after it in this reply are not read, and
                        // smarts is not updated by this reply.
                        return;
                    } else {
                        temps.add(bk);
                    }
                }
            }

            if (!temps.isEmpty() || this.smarts == null) {
                this.smarts = temps;
            }
        }
    }

    public void getPoiPurchase(JsonNode jsonNode) {
        poiPurchaseList = new ArrayList<PoiPurchase>();
        // A missing list gives a size of zero, which leaves poiPurchaseList empty rather than
        // null.
        ArrayNode array = (ArrayNode) jsonNode.get("list");
        int size = array == null ? 0 : array.size();
        for (int i = 0; i < size; i++) {
            PoiPurchase purchase = JsonUtil.fromJson(array.get(i), PoiPurchase.class);
            if (purchase != null) {
                poiPurchaseList.add(purchase);
            }
        }

        // 更多
        if (jsonNode.has("moreUrl")) {
            poiDealMoreUrl = jsonNode.get("moreUrl").asText();
        }
        // 总数
        if (jsonNode.has("totalCount")) {
            poiDealTotalCount = jsonNode.get("totalCount").asInt();
        }

    }

    public void getHotelRoom(JsonNode jsonNode) {
        if (jsonNode == null || !jsonNode.has("list")) {
            return;
        }

        JsonNode arrNode = jsonNode.get("list");
        if (arrNode == null) {
            return;
        }

        // Any earlier price text is discarded once a hotel list is present.
        priceSpan = new SpannableStringBuilder();

        int size = arrNode == null ? 0 : arrNode.size();

        // At most two rooms are shown. A room that is skipped below still uses one of these two
        // slots, so fewer than two lines can appear.
        int realSize = Math.min(size, 2);

        for (int i = 0; i < realSize; i++) {
            DtHotelRoomVendorListResult.Room dm = JsonUtil.fromJson(arrNode.get(i), DtHotelRoomVendorListResult.Room.class);

            if (dm == null || ArrayUtility.isEmpty(dm.list)) {
                continue;
            }

            // Only the first vendor's price of each room is shown.
            DtHotelRoomVendorListResult.Vendor vendor = dm.list.get(0);
            if (vendor != null) {
                if (priceSpan.length() > 0) {
                    priceSpan.append("\n");
                }
                priceSpan.append(dm.name);

                // The formatted price is coloured in three parts: its first character deep gray,
                // the middle orange, and its last two characters deep gray. For example, text of
                // length 6 starting at index 10 gets gray on [10,11), orange on [11,14) and gray
                // on [14,16).
                int startIndex = priceSpan.length();
                priceSpan.append(TravelApplication.getAppString(R.string.atom_gl_peHotelPriceLow,
                        vendor.priceNumber));

                priceSpan.setSpan(new ForegroundColorSpan(
                                TravelApplication.getAppResources().getColor(R.color.atom_gl_deep_gray)),
                        startIndex, startIndex + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                priceSpan.setSpan(new ForegroundColorSpan(
                                TravelApplication.getAppResources().getColor(R.color.atom_gl_orange)),
                        startIndex + 1, priceSpan.length()-2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                priceSpan.setSpan(new ForegroundColorSpan(
                                TravelApplication.getAppResources().getColor(R.color.atom_gl_deep_gray)),
                        priceSpan.length()-2, priceSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

        }

        // 更多
        if (size > realSize) {
            int startIndex = priceSpan.length();
            priceSpan.append("\n")
                    .append(TravelApplication.getAppString(R.string.atom_gl_peHotelPriceMore, size));
            priceSpan.setSpan(new ForegroundColorSpan(
                            TravelApplication.getAppResources().getColor(R.color.atom_gl_deep_gray)),
                    startIndex, priceSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void getEntTicket(JsonNode jsonNode) {
        if (jsonNode == null || !jsonNode.has("list")) {
            return;
        }

        JsonNode arrNode = jsonNode.get("list");
        if (arrNode == null) {
            return;
        }

        // group count
        int total = 0;
        if (jsonNode.has("groupCount")) {
            total = jsonNode.get("groupCount").asInt();
        }

        priceSpan = new SpannableStringBuilder();

        int size = arrNode == null ? 0 : arrNode.size();
        int effSize = 0;

        // Null tickets and tickets without a groupName are skipped and do not count toward the two
        // shown.
        for (int i = 0; i < size; i++) {
            DtSightTicketPriceListResult.Ticket ticket = JsonUtil.fromJson(arrNode.get(i), DtSightTicketPriceListResult.Ticket.class);

            if (ticket != null && !TextUtils.isEmpty(ticket.groupName)) {

                // The loop ends when a third valid ticket is found, so only the first two valid
                // tickets are rendered.
                if(effSize < 2) {
                    if (priceSpan.length() > 0) {
                        priceSpan.append("\n");
                    }
                    effSize += 1;

                    priceSpan.append(ticket.groupName);

                    // Coloured the same way as the hotel price: gray first character, orange
                    // middle, gray last two characters.
                    int startIndex = priceSpan.length();
                    priceSpan.append(TravelApplication.getAppString(R.string.atom_gl_peHotelPriceLow,
                            ticket.qunarPrice));

                    priceSpan.setSpan(new ForegroundColorSpan(
                                    TravelApplication.getAppResources().getColor(R.color.atom_gl_deep_gray)),
                            startIndex, startIndex + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    priceSpan.setSpan(new ForegroundColorSpan(
                                    TravelApplication.getAppResources().getColor(R.color.atom_gl_orange)),
                            startIndex + 1, priceSpan.length()-2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    priceSpan.setSpan(new ForegroundColorSpan(
                                    TravelApplication.getAppResources().getColor(R.color.atom_gl_deep_gray)),
                            priceSpan.length()-2, priceSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    break;
                }
            }
        }

        // Depends on groupCount alone, not on how many lines were rendered. For example,
        // groupCount 5 with three valid tickets gives two lines plus a "more" line showing 5.
        if (total > 2) {
            int startIndex = priceSpan.length();
            priceSpan.append("\n")
                    .append(TravelApplication.getAppString(R.string.atom_gl_peEntPriceMore, total));
            priceSpan.setSpan(new ForegroundColorSpan(
                            TravelApplication.getAppResources().getColor(R.color.atom_gl_deep_gray)),
                    startIndex, priceSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
