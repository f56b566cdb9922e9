/*
 * Extends TestBackend and uses its static helpers to open a started intent as an activity, open a
 * deep link, and poll a condition until it holds. Screens are usually reached by launching them
 * from a bare Activity, taking its next started intent and opening that. Each test then clicks or
 * types and waits until the screen shows the server's answer. Tapping and choosing menu entries
 * are borrowed from DestBookingJobsTest.
 */
package com.vallalia.travelplan.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.dest.control.DtFlightAddCheapNotifyActivity;
import com.vallalia.travelplan.dest.control.DtReserveHotelActivity;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketReturnPriceListResult;
import com.vallalia.travelplan.dest.control.bean.DtReserveHotelValue;
import com.vallalia.travelplan.dest.view.adapter.FlightReturnAdapter;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The answers the booking screens give when the server has nothing for them or refuses a post.
 */
@RunWith(RobolectricTestRunner.class)
public class DestBookingRulesTest extends TestBackend {
    @Test
    public void hotelWithoutRoomsShowsTheNoRoomMessage() throws Exception {
        // A plain Activity serves only as the caller, so the intent that DtReserveHotelActivity
        // starts can be taken from it.
        Activity poiPage = Robolectric.buildActivity(Activity.class).setup().get();
        DtReserveHotelActivity.from(poiPage, new DtReserveHotelValue("hotel_500033"));
        Activity booking = TestBackend.open(TestBackend.nextStarted(poiPage));
        ExpandableListView rooms = (ExpandableListView) booking.findViewById(R.id.expandableList);
        // the list's header holds the message
        final TextView message = (TextView) rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.error_text);
        final String noRoom = booking.getString(R.string.dest_reserve_no_room_can_be_choose);
        // contentEquals is used because getText returns a CharSequence rather than a String.
        assertTrue(TestBackend.waitFor(() -> noRoom.contentEquals(message.getText())));
        // Zero groups confirms that no rooms were listed alongside the message.
        assertEquals(0, rooms.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void theSameLowFareAlertTwiceIsRefusedAndTheFormStays() throws Exception {
        Activity alertList = Robolectric.buildActivity(Activity.class).setup().get();
        // the alert the server holds: 北京-上海 from 2026-12-20 for a week, one way, 700
        DtFlightAddCheapNotifyActivity.launchForResult(alertList, "北京", "", true, "北京", "上海", "2026-12-20",
                true, 0, "list");
        final Activity add = TestBackend.open(TestBackend.nextStarted(alertList));
        ((EditText) add.findViewById(R.id.flight_price)).setText("700");
        add.findViewById(R.id.save_notify_btn).performClick();
        final String exists = add.getString(R.string.dest_flight_notify_save_exist);
        // The refusal is detected only through the latest toast's text matching the string
        // resource.
        assertTrue(TestBackend.waitFor(() -> exists.equals(ShadowToast.getTextOfLatestToast())));
        // The screen not finishing shows the form was kept for editing after the refusal.
        assertFalse(add.isFinishing());
    }

    @Test
    public void hotelListSortedByLowestPriceFromTheSortTab() throws Exception {
        // The cityname query parameter is percent-encoded because the deep link must be a valid
        // URI.
        Activity page = TestBackend.openLink("com.vallalia.gonglue://hotellist?cityname=%E5%8C%97%E4%BA%AC");
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.dtPoiRecyclerView);
        // Waiting for all three hotels first ensures the sort acts on the full loaded list.
        assertTrue(TestBackend.waitFor(() -> DestBookingJobsTest.poiNames(list).size() == 3));
        // Picks entry 1 under the sort tab's first child menu; the assertions below fix which
        // order that entry must produce.
        DestBookingJobsTest.choose(page, R.id.dtPoiMenuSort, R.id.menuChildOne, 1);
        assertTrue(TestBackend.waitFor(() -> DestBookingJobsTest.poiNames(list).get(0).equals("北京前门如家酒店")));
        // The whole list is compared as text, so any reordering after the first entry also fails.
        assertEquals("[北京前门如家酒店, 北京王府井希尔顿酒店, 北京三里屯通盈中心洲际酒店]", DestBookingJobsTest.poiNames(list).toString());
    }

    @Test
    public void roundTripPairsTheFlightsBothWaysCheapestFirstAndOpensThePair() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://flightList?fromCityName=%E5%8C%97%E4%BA%AC&toCityName=%E4%B8%8A%E6%B5%B7");
        // The click must happen before the list is read, since the cast below expects the
        // round-trip adapter.
        page.findViewById(R.id.text_search_type).performClick();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.flight_list);
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3));
        List<Integer> prices = new ArrayList<Integer>();
        // getItems yields Objects, so each pair is cast to read its combined price.
        for (Object pair : ((FlightReturnAdapter) list.getAdapter()).getItems()) {
            prices.add(((DtFlightTicketReturnPriceListResult) pair).price);
        }
        // 3 flights there, 1 back
        assertEquals("[1370, 1500, 1640]", prices.toString());

        // Tapping position 0 opens the cheapest pair, whose web link names the outbound flight in
        // its path and the return flight in the back parameter.
        DestBookingJobsTest.tap(list, 0);
        Intent web = TestBackend.nextStarted(page);
        // The link opens in SaWebActivity, with the address carried in the INTENT_KEY_URL extra.
        assertEquals(SaWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(SaWebActivity.INTENT_KEY_URL).startsWith("https://booking.example/flight/HO1252?back=MU5101"));
    }
}
