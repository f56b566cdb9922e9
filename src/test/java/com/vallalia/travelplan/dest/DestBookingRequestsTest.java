/*
 * Exercises the booking requests end to end against one BackendServer that is shared by the whole
 * class and started once before any test. Each test starts an asynchronous request through an app
 * class and records what its callbacks deliver into one-element arrays. It then polls with waitFor
 * until a flag is set, and checks the parsed results. waitFor alternates sleeping with running the
 * Robolectric main looper, so callbacks posted to the main thread actually run while the test
 * thread waits.
 */
package com.vallalia.travelplan.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.dest.control.bean.DtFlightCalendar;
import com.vallalia.travelplan.dest.control.bean.DtFlightOrderResult;
import com.vallalia.travelplan.dest.control.bean.DtHotelRoomVendorListResult;
import com.vallalia.travelplan.dest.control.bean.DtPoiListParam;
import com.vallalia.travelplan.dest.control.bean.DtPoiListParamHolder;
import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;
import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult;
import com.vallalia.travelplan.dest.control.dc.DtHotelPriceDc;
import com.vallalia.travelplan.dest.control.dc.DtTicketPriceListDc;
import com.vallalia.travelplan.dest.control.dc.PoiListRequestCallback;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.network.api.param.FlightSearchParam;
import com.vallalia.travelplan.network.api.result.DtFlightRoundwaySearchResult;
import com.vallalia.travelplan.network.api.result.DtFlightSearchResult;
import com.vallalia.travelplan.presenter.FlightSearchLoader;
import com.vallalia.travelplan.presenter.FlightSearchLoaderImpl;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * The booking part's requests through the app's own classes against the stand-in server: the
 * POI list request of the POI list screen, the hotel room prices and sight tickets of the booking
 * screens, and the flight search loader of the flight screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DestBookingRequestsTest {
    /**
     * Set in startServer and stopped in stopServer, so every test in the class talks to the same
     * running server.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
        // The string that start returns is published as the BackendConfig.PROPERTY system
        // property, which must happen before any test builds a request.
        System.setProperty(BackendConfig.PROPERTY, server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property keeps later test classes in the same JVM from pointing at a server
        // that is no longer running.
        System.clearProperty(BackendConfig.PROPERTY);
    }

    /**
     * Runs at most 200 rounds of a 25 ms sleep plus a looper pass, about five seconds in all. It
     * returns quietly on timeout, so a stalled request shows up only as a failing assertion
     * afterwards. If done[0] turns true during the third round, the loop stops after roughly 75
     * ms.
     */
    static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(25);
            // Advances the paused main looper by 10 ms and runs the tasks that are then due.
            // Without this, callbacks posted to the main thread would never run under Robolectric.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Any of the finish, fail or cancel callbacks sets done, so waitFor ends on every outcome and
     * the test reads the result from the dc itself. It has no abstract methods, so tests
     * instantiate it as an empty anonymous subclass.
     */
    static abstract class Listener implements NetworkDelegateInterface {
        final boolean[] done = new boolean[1];

        @Override
        public void onLoadFinish(Context context, NetworkTask task) {
            done[0] = true;
        }

        @Override
        public void onLoadFailed(Context context, NetworkTask task) {
            done[0] = true;
        }

        @Override
        public void onLoadCancel(Context context, NetworkTask task) {
            done[0] = true;
        }

        @Override
        public boolean onLoadFileExisting(Context context, NetworkTask task) {
            return false;
        }
    }

    @Test
    public void poiListRequestShowsTheSightsOfTheCityWithTheirFilters() throws Exception {
        // One-element arrays let the anonymous callback write values that the test reads back,
        // since captured locals must be effectively final.
        final boolean[] done = new boolean[1];
        final DtPoiListResult[] shown = new DtPoiListResult[1];
        final DtPoiListResult.Filter[] filters = new DtPoiListResult.Filter[1];
        // The built holder is thrown away because request and clear are static, so these
        // parameters reach the request only through state the holder class shares between calls.
        new DtPoiListParamHolder(true, 299914, 1, 4).withOffset(0).withDefaults();
        DtPoiListParamHolder.request(new PoiListRequestCallback() {
            @Override
            public void showPoiResult(DtPoiListResult result) {
                shown[0] = result;
            }

            @Override
            public void applyFilter(DtPoiListResult.Filter filter) {
                // Either a filter arriving or the loading masker being hidden ends the wait,
                // whichever comes first.
                filters[0] = filter;
                done[0] = true;
            }

            @Override
            public void applyFeatureAlbums(ArrayList<SaMapListAlbumInfo> albums) {
            }

            @Override
            public void showLoadingMasker(boolean isShow) {
                // Only the hide call counts, so showing the masker at the start of the request
                // does not end the wait early.
                if (!isShow) {
                    done[0] = true;
                }
            }
        });
        waitFor(done);
        assertNotNull(shown[0]);
        assertEquals(3, shown[0].totalCount);
        assertEquals(3, shown[0].list.size());
        assertNotNull(filters[0]);
        assertFalse(filters[0].area.isEmpty());
        // Resets the holder's shared state so later tests do not inherit these parameters.
        DtPoiListParamHolder.clear();
    }

    /** A copy of the POI list's parameters (北京's sights, searched for 故宫) holds them as they are. */
    @Test
    public void poiListParamsCopyAsTheyAre() {
        DtPoiListParam param = new DtPoiListParam(299914, 1, 4);
        param.query = "故宫";
        // clone returns Object, hence the casts when reading the fields back.
        Object copy = param.clone();
        assertEquals("故宫", ((DtPoiListParam) copy).query);
        assertEquals(299914, ((DtPoiListParam) copy).cityId);
    }

    @Test
    public void hotelPricesPinTheFirstSellersOfEachRoom() throws Exception {
        Listener listener = new Listener() {
        };
        DtHotelPriceDc dc = new DtHotelPriceDc(RuntimeEnvironment.getApplication());
        dc.setNetworkDelegateInterface(listener);
        // Takes the hotel id followed by two date strings. The rooms are read through dc.get only
        // after the listener has reported.
        dc.execute("hotel_500031", "2026-12-18", "2026-12-19");
        waitFor(listener.done);
        List<DtHotelRoomVendorListResult.Room> rooms = dc.get();
        assertEquals(2, rooms.size());
        // stickVendors is checked for null before being checked for emptiness, so a missing list
        // fails on its own assertion.
        assertNotNull(rooms.get(0).stickVendors);
        assertFalse(rooms.get(0).stickVendors.isEmpty());
        assertTrue(rooms.get(0).stickVendors.get(0).url.startsWith("https://booking.example/"));
    }

    @Test
    public void sightTicketsComeWithTheirFirstPricePinned() throws Exception {
        Listener listener = new Listener() {
        };
        DtTicketPriceListDc dc = new DtTicketPriceListDc(RuntimeEnvironment.getApplication());
        dc.setNetworkDelegateInterface(listener);
        dc.execute("sight_500001");
        waitFor(listener.done);
        List<DtSightTicketPriceListResult.Ticket> tickets = dc.get();
        assertEquals(2, tickets.size());
        // The first ticket's pinned price and its one-entry list are both checked, so the pinned
        // entry and the rest of the list are verified separately.
        assertEquals(60, tickets.get(0).stickPrice.qunarPrice);
        assertEquals(1, tickets.get(0).list.size());
    }

    @Test
    public void flightLoaderSearchesAndGivesTheBookingLink() throws Exception {
        final boolean[] done = new boolean[1];
        final DtFlightSearchResult[] found = new DtFlightSearchResult[1];
        final DtFlightOrderResult[] order = new DtFlightOrderResult[1];
        final Calendar[] day = new Calendar[1];
        // onSearchResult, onOrderResult and onSearchError set done, while the round-trip and
        // calendar-price callbacks are left empty because this test only does a one-way search and
        // an order.
        FlightSearchLoader loader = new FlightSearchLoaderImpl(new FlightSearchLoader.Callback() {
            @Override
            public void onDateSelected(Calendar calendar) {
                day[0] = calendar;
            }

            @Override
            public void onCalendarPricesLoaded(HashMap<String, DtFlightCalendar> priceMap) {
            }

            @Override
            public void onOrderResult(DtFlightOrderResult result) {
                order[0] = result;
                done[0] = true;
            }

            @Override
            public void onSearchResult(DtFlightSearchResult searchResult, boolean showNoStopDialog) {
                found[0] = searchResult;
                done[0] = true;
            }

            @Override
            public void onSearchError() {
                done[0] = true;
            }

            @Override
            public void onRoundwayResult(DtFlightRoundwaySearchResult searchResult) {
            }

            @Override
            public void onRoundwayError() {
            }
        });
        loader.prepare();
        // Checked with no wait, so prepare must report the selected day through onDateSelected
        // before it returns.
        assertNotNull(day[0]);
        // The builder receives the departure city, the destination and the start day, in that
        // order.
        loader.search(new FlightSearchParam.Builder().setCityName("北京").setDest("上海").setStartTime("2026-12-20").build());
        waitFor(done);
        assertNotNull(found[0]);
        assertEquals(3, found[0].getTotalCount());
        // The first listed flight is expected to cost 590 out of the three results.
        assertEquals(590, found[0].getList().get(0).getPrice());

        // Resetting the flag makes the second wait last until the order answer arrives instead of
        // returning at once.
        done[0] = false;
        // Asks for the booking link of flight CA1501 on the same route and day as the search.
        loader.requestOrder("北京", "上海", "2026-12-20", "CA1501", 0);
        waitFor(done);
        assertNotNull(order[0]);
        assertTrue(order[0].getLocation().startsWith("https://booking.example/flight/CA1501"));
        loader.destroy();
    }
}
