package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the booking part's stand-in answers (DestBookingArea): POI and hotel lists with
 * their filters, room and ticket prices, flight search and booking links, and the low-fare
 * alerts kept per user.
 */
public class DestBookingAreaTest {
    private Store store;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    @Before
    public void setUp() {
        store = Store.load(Store.defaultDataDir());
        new DestBookingArea().register(new Routes() {
            @Override
            public void on(String path, Handler handler) {
                handlers.put(path, handler);
            }
        });
    }

    private Object call(String path, String... keysAndValues) throws ApiError {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return handlers.get(path).handle(new Req(path, "POST", params, null, null, store));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object answer, String key) {
        return (List<Map<String, Object>>) ((Map<String, Object>) answer).get(key);
    }

    @Test
    public void poiSearchGivesOneTypeOfOneCityAsPoiRows() throws ApiError {
        Object answer = call("poi/search", "type", "4", "cityId", "299914", "offset", "0", "limit", "20");
        List<Map<String, Object>> pois = list(answer, "list");
        assertEquals(3, pois.size());
        for (Map<String, Object> poi : pois) {
            assertEquals(4, ((Number) poi.get("type")).intValue());
            assertEquals(13, poi.get("viewType"));
        }
        assertEquals(3, ((Map<?, ?>) answer).get("totalCount"));
        assertTrue(((Map<?, ?>) answer).get("filters") instanceof Map);
    }

    @Test
    public void poiSearchPagesAndFiltersByKeywordAndArea() throws ApiError {
        assertEquals(1, list(call("poi/search", "type", "4", "cityId", "299914", "offset", "2", "limit", "2"), "list").size());
        List<Map<String, Object>> found = list(call("poi/search", "type", "4", "cityId", "299914", "query", "长城"), "list");
        assertEquals(1, found.size());
        assertEquals("八达岭长城", found.get(0).get("name"));
        assertEquals(1, list(call("poi/search", "type", "4", "cityId", "299914", "dir", "海淀区"), "list").size());
    }

    @Test
    public void hotelSearchSortsByPriceAndAppliesRankAndFilters() throws ApiError {
        Object answer = call("poi/search", "type", "2", "cityId", "299914", "sort", "price_asc");
        List<Map<String, Object>> hotels = list(answer, "list");
        assertEquals(3, hotels.size());
        assertEquals("北京前门如家酒店", hotels.get(0).get("name"));
        Map<?, ?> filters = (Map<?, ?>) ((Map<?, ?>) answer).get("filters");
        assertTrue(filters.containsKey("level"));
        assertTrue(filters.containsKey("hotelTypeDisplayMap"));
        assertEquals(2, list(call("poi/search", "type", "2", "cityId", "299914", "rankHigh", "1500"), "list").size());
        assertEquals(2, list(call("poi/search", "type", "2", "cityId", "299914", "level", "5"), "list").size());
        assertEquals(1, list(call("poi/search", "type", "2", "cityId", "299914", "facility", "wifi,pool"), "list").size());
        assertEquals(1, list(call("poi/search", "type", "2", "cityId", "299914", "brand", "homeinn"), "list").size());
    }

    @Test
    public void hotelPricesListTheRoomsAndSellersOfTheHotel() throws ApiError {
        List<Map<String, Object>> rooms = list(call("hotel/price", "qunarSeq", "hotel_500031",
                "startTime", "2026-12-18", "endTime", "2026-12-19"), "list");
        assertEquals(2, rooms.size());
        assertEquals(3, ((List<?>) rooms.get(0).get("list")).size());
        try {
            call("hotel/price", "qunarSeq", "hotel_500031", "startTime", "2026-12-19", "endTime", "2026-12-19");
            fail("a stay of no night is refused");
        } catch (ApiError e) {
            assertEquals(ApiError.BAD_PARAM, e.code);
        }
    }

    @Test
    public void ticketPricesAndDetail() throws ApiError {
        List<Map<String, Object>> tickets = list(call("ticket/priceList", "qunarSeq", "sight_500001"), "list");
        assertEquals(2, tickets.size());
        assertEquals(60, tickets.get(0).get("qunarPrice"));
        Map<?, ?> detail = (Map<?, ?>) call("ticket/priceDetail", "qunarSeq", "sight_500001", "id", "t500001a");
        assertEquals("https://booking.example/ticket/t500001a", detail.get("url"));
        try {
            call("ticket/priceDetail", "qunarSeq", "sight_500001", "id", "nope");
            fail();
        } catch (ApiError e) {
            assertEquals(ApiError.NOT_FOUND, e.code);
        }
    }

    @Test
    public void flightSearchKeepsNonStopFlightsWhenAskedAndSortsByPrice() throws ApiError {
        Object all = call("flight/search", "cityName", "北京", "dest", "上海");
        List<Map<String, Object>> flights = list(all, "list");
        assertEquals(3, flights.size());
        assertEquals("HO1252", flights.get(0).get("code"));
        Object direct = call("flight/search", "cityName", "北京", "dest", "上海", "type", "1");
        assertEquals(2, list(direct, "list").size());
        assertEquals(Boolean.TRUE, ((Map<?, ?>) direct).get("isOneway"));
        List<Map<String, Object>> pairs = list(call("flight/roundwaySearch", "cityName", "北京", "dest", "上海"), "list");
        assertEquals(3, pairs.size());
        assertTrue(pairs.get(0).get("go") instanceof Map && pairs.get(0).get("back") instanceof Map);
    }

    @Test
    public void orderUrlLeadsToTheFlightsBookingPage() throws ApiError {
        Map<?, ?> order = (Map<?, ?>) call("flight/orderUrl", "flightCode", "CA1501", "startTime", "2026-12-20");
        assertTrue(String.valueOf(order.get("location")).startsWith("https://booking.example/flight/CA1501"));
        try {
            call("flight/orderUrl", "flightCode", "XX1");
            fail();
        } catch (ApiError e) {
            assertEquals(ApiError.NOT_FOUND, e.code);
        }
    }

    @Test
    public void lowFareAlertsAreAddedEditedAndDeleted() throws ApiError {
        int before = list(call("flight/listSubscribe"), "resList").size();
        Map<?, ?> added = (Map<?, ?>) call("flight/addSubscribe", "depCity", "上海", "arrCity", "北京", "budget", "900",
                "startTime", "2026-12-20", "endTime", "2026-12-22");
        String id = String.valueOf(added.get("id"));
        assertEquals(before + 1, list(call("flight/listSubscribe"), "resList").size());
        call("flight/editSubscribe", "id", id, "depCity", "上海", "arrCity", "北京", "budget", "500");
        assertEquals(500, ((Map<?, ?>) call("flight/editUISubscribe", "id", id)).get("budget"));
        Map<?, ?> detail = (Map<?, ?>) call("flight/detailSubscribe", "id", id);
        assertFalse("no flight under the budget", detail.containsKey("flightList"));
        call("flight/delSubscribe", "ids", id);
        assertEquals(before, list(call("flight/listSubscribe"), "resList").size());
        try {
            call("flight/addSubscribe", "depCity", "北京", "arrCity", "北京");
            fail("same departure and arrival are refused");
        } catch (ApiError e) {
            assertEquals(ApiError.BAD_PARAM, e.code);
        }
    }

    @Test
    public void fareCalendarHasTheRoutesDaysAndTheHotelCalendarItsHolidays() throws ApiError {
        List<Map<String, Object>> days = list(call("flight/priceCal", "cityName", "北京", "dest", "上海"), "list");
        assertEquals(60, days.size());
        for (Map<String, Object> day : days) {
            assertTrue(((Number) day.get("price")).intValue() >= 590);
        }
        List<Map<String, Object>> holidays = list(call("flight/priceCal", "type", "1"), "list");
        assertFalse(holidays.isEmpty());
        assertEquals(Boolean.TRUE, holidays.get(0).get("holiday"));
        assertTrue(list(call("flight/priceCal", "cityName", "北京", "dest", "杭州"), "list").isEmpty());
    }

    @Test
    public void citySuggestionsMatchNameOrPinyin() throws ApiError {
        List<Map<String, Object>> found = list(call("suggest/flightCity", "query", "shang"), "list");
        assertEquals(1, found.size());
        assertEquals("上海", found.get(0).get("key"));
        assertEquals(1, list(call("suggest/flightCity", "query", "东京"), "list").size());
    }
}
