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
 * The rules of the destination city part's stand-in answers (DestCityArea): locating, the cities
 * around, search suggestions, daily check-in, the hotel coupon and the residence place.
 */
public class DestCityAreaTest {
    private Store store;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    @Before
    public void setUp() {
        store = Store.load(Store.defaultDataDir());
        new DestCityArea().register(new Routes() {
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
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @Test
    public void locateAnswersTheNearestCity() throws ApiError {
        assertEquals("北京", map(call("city/locate", "lat", "39.95", "lng", "116.3")).get("name"));
        assertEquals("上海", map(call("city/locate", "lat", "31.1", "lng", "121.5")).get("name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aroundListsOtherCitiesNearestFirst() throws ApiError {
        List<Map<String, Object>> list = (List<Map<String, Object>>) map(call("city/around", "cityId", "299914")).get("list");
        assertEquals("天津", list.get(0).get("name"));
        for (Map<String, Object> c : list) {
            assertFalse("北京".equals(c.get("name")));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void suggestionsOfTheAskedCityComeFirst() throws ApiError {
        List<Map<String, Object>> list = (List<Map<String, Object>>) map(call("suggest/dest", "query", "外滩", "cityId", "299878")).get("list");
        assertEquals(1, list.size());
        assertEquals("外滩", list.get(0).get("name"));
        try {
            call("suggest/dest", "query", " ");
            fail("an empty query is refused");
        } catch (ApiError e) {
            assertEquals(ApiError.BAD_PARAM, e.code());
        }
    }

    @Test
    public void checkInOncePerDay() throws ApiError {
        String session = store.newSession("1001");
        assertEquals(false, map(call("user/checkInStatus", "session_key", session)).get("status"));
        assertTrue(String.valueOf(map(call("user/checkIn", "session_key", session, "useHybrid", "1")).get("url")).contains("days=1"));
        assertEquals(true, map(call("user/checkInStatus", "session_key", session)).get("status"));
        try {
            call("user/checkIn", "session_key", session, "useHybrid", "1");
            fail("a second check-in the same day is refused");
        } catch (ApiError e) {
            assertEquals(DestCityArea.ALREADY_CHECKED_IN, e.code());
        }
    }

    @Test
    public void checkInNeedsALogin() {
        try {
            call("user/checkIn", "useHybrid", "1");
            fail("check-in without a session is refused");
        } catch (ApiError e) {
            assertTrue(e.code() == ApiError.SESSION_MISSING || e.code() == ApiError.SESSION_INVALID);
        }
    }

    @Test
    public void hotelCouponIsGrantedOnce() throws ApiError {
        assertEquals(2, map(call("hotel/sendGrant")).get("type"));
        String session = store.newSession("1002");
        assertEquals(1, map(call("hotel/sendGrant", "session_key", session)).get("type"));
        assertEquals(0, map(call("hotel/sendGrant", "session_key", session)).get("type"));
        assertEquals(1, map(call("hotel/queryGrant", "session_key", session)).get("totalCount"));
    }

    @Test
    public void residencePlaceIsKeptPerUser() throws ApiError {
        String session = store.newSession("1003");
        call("app/updatePlace", "id", "300058", "type", "6", "session_key", session);
        Map<String, Object> info = map(call("app/info", "session_key", session));
        assertEquals("杭州", info.get("place"));
        assertEquals(300058, ((Number) info.get("destId")).intValue());
        try {
            call("app/updatePlace", "id", "1", "type", "6", "session_key", session);
            fail("an unknown city is refused");
        } catch (ApiError e) {
            assertEquals(ApiError.NOT_FOUND, e.code());
        }
    }
}
