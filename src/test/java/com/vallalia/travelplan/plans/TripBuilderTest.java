package com.vallalia.travelplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.scenicarea.view.WheelView;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.trip.control.activity.TrBookCreateActicity;
import com.vallalia.travelplan.trip.control.activity.TripActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The trip builder (TripActivity: the trip tab of the older home, which the present home has no
 * place for, so it is started on its own) opens the user's newest book with its days and places;
 * "create a book" opens TrBookCreateActicity: title, date and city picked on its wheels, Done
 * creates the book on the server (book/create), and back on the builder the new book is open; its
 * title opens the list of the user's other books, which Back closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TripBuilderTest extends TestBackend {
    /** The book chosen is kept in a static: each test starts, as a new app does, with none. */
    @Before
    public void noBookChosen() {
        TripActivity.setBook(0);
    }

    /** Types the title, picks the wheels' date and the third section's city, taps Done; answers the city picked. */
    static String fillAndCreate(TrBookCreateActicity create, String bookTitle) {
        // the user types the title, so that field has the focus (Robolectric reports only what it is given)
        TextView title = (TextView) create.findViewById(R.id.yCreateBookTitle);
        title.requestFocus();
        shadowOf(create).setCurrentFocus(title);
        title.setText(bookTitle);
        create.findViewById(R.id.yCreateBookDate).performClick();
        create.findViewById(R.id.ySyncWheelDateOK).performClick();
        create.findViewById(R.id.yCreateBookCity).performClick();
        View wheels = create.findViewById(R.id.yCreateBookCityContainer);
        ((WheelView) wheels.findViewById(R.id.country)).setCurrentItem(2);
        wheels.findViewById(R.id.wheel_ok).performClick();
        String city = ((TextView) create.findViewById(R.id.yCreateBookCity)).getText().toString();
        create.findViewById(R.id.yCreateBookDone).performClick();
        return city;
    }

    @Test
    public void theBuilderShowsTheNewestBookAndOpensACreatedOne() throws Exception {
        TestBackend.loginAs("1001");
        ActivityController<TripActivity> controller = Robolectric.buildActivity(TripActivity.class).setup();
        TripActivity trip = controller.get();
        View root = trip.getWindow().getDecorView();
        // no book on the device yet: the newest of the user's plans is open, its first day and place
        String place = trip.getString(R.string.tp_poi_display_title, trip.getString(R.string.tp_poi_scenic_spot), "断桥残雪");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "杭州西湖一日游") && TestBackend.shows(root, place)));
        assertTrue(TestBackend.shows(trip.findViewById(R.id.yElementListView), "第1天 01.02"));
        // the book's comment count (it has none)
        String comments = java.text.MessageFormat.format(trip.getString(R.string.tr_func_comment), 0);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, comments)));

        TestBackend.tapOnScreen(trip.findViewById(R.id.yFuncCreateBook));
        controller.pause();
        TrBookCreateActicity create = TestBackend.open(TestBackend.nextStarted(trip));
        String city = fillAndCreate(create, "周末去南京");
        assertTrue(TestBackend.waitFor(create::isFinishing));
        controller.resume();

        // back on the builder the new book is open on its first day; it keeps the city picked
        String firstDay = DateUtils.format(System.currentTimeMillis(), "第1天 MM.dd");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "周末去南京") && TestBackend.shows(trip.findViewById(R.id.yElementListView), firstDay)));
        TrBookModel book = new TrBookDao(RuntimeEnvironment.getApplication()).queryBook(TripActivity.getBook());
        assertEquals("周末去南京", book.getTitle());
        assertEquals(city, book.getCityName());
        assertEquals(1, book.getRouteDays());

        // its title opens the list of the other books; Back closes it
        TestBackend.tapOnScreen(trip.findViewById(R.id.yNaviTitleContainer));
        View others = trip.findViewById(R.id.yBookListView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(others, "杭州西湖一日游") && TestBackend.shows(others, "上海周末两日行程")));
        trip.onBackPressed();
        assertTrue(TestBackend.waitFor(() -> !others.isShown()));
    }

    /** A new book's date can be picked before its title is typed (no field has the focus yet). */
    @Test
    public void aNewBooksDateIsPickedBeforeItsTitleIsTyped() throws Exception {
        TestBackend.loginAs("1001");
        ActivityController<TripActivity> controller = Robolectric.buildActivity(TripActivity.class).setup();
        TripActivity trip = controller.get();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(trip.getWindow().getDecorView(), "杭州西湖一日游")));
        TestBackend.tapOnScreen(trip.findViewById(R.id.yFuncCreateBook));
        controller.pause();
        TrBookCreateActicity create = TestBackend.open(TestBackend.nextStarted(trip));
        TestBackend.tapOnScreen(create.findViewById(R.id.yCreateBookDate));
        TestBackend.tapOnScreen(create.findViewById(R.id.ySyncWheelDateOK));
        String today = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(create.findViewById(R.id.yCreateBookDate), today)));
    }
}
