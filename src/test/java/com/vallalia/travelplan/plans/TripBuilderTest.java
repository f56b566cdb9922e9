package com.vallalia.travelplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.trip.control.activity.TrBookCreateActicity;
import com.vallalia.travelplan.trip.control.activity.TripActivity;
import com.vallalia.travelplan.trip.model.TrBookListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The trip builder (TripActivity: the trip tab of the older home, which the present home has no
 * place for, so it is started on its own): "create a book" opens TrBookCreateActicity; title,
 * date and city picked on its wheels, Done creates the book on the server (book/create) and keeps
 * it on the device under the server's id.
 */
@RunWith(RobolectricTestRunner.class)
public class TripBuilderTest extends TestBackend {
    /** Types the title, picks the wheels' date and city, taps Done; answers the city picked. */
    static String fillAndCreate(TrBookCreateActicity create, String bookTitle) {
        // the user types the title, so that field has the focus (Robolectric reports only what it is given)
        TextView title = (TextView) create.findViewById(R.id.yCreateBookTitle);
        title.requestFocus();
        shadowOf(create).setCurrentFocus(title);
        title.setText(bookTitle);
        create.findViewById(R.id.yCreateBookDate).performClick();
        create.findViewById(R.id.ySyncWheelDateOK).performClick();
        create.findViewById(R.id.yCreateBookCity).performClick();
        create.findViewById(R.id.yCreateBookCityContainer).findViewById(R.id.wheel_ok).performClick();
        String city = ((TextView) create.findViewById(R.id.yCreateBookCity)).getText().toString();
        create.findViewById(R.id.yCreateBookDone).performClick();
        return city;
    }

    @Test
    public void createBookSavesTheServersBook() throws Exception {
        TestBackend.loginAs("1001");
        TripActivity trip = Robolectric.buildActivity(TripActivity.class).setup().get();
        trip.findViewById(R.id.yFuncCreateBook).performClick();
        TrBookCreateActicity create = TestBackend.open(TestBackend.nextStarted(trip));

        String city = fillAndCreate(create, "周末去上海");

        assertTrue(TestBackend.waitFor(create::isFinishing));
        TrBookDao dao = new TrBookDao(RuntimeEnvironment.getApplication());
        TrBookModel book = dao.queryLatestBook();
        assertNotNull(book);
        assertTrue(book.getBookId() > 900203);
        assertEquals("周末去上海", book.getTitle());
        assertEquals("1001", book.getOwnerId());
        assertEquals(city, book.getCityName());

        // a second book is the newest on the device: the trip builder opens on it, its list of
        // other books holds the first one and the user's plans, newest first
        trip.findViewById(R.id.yFuncCreateBook).performClick();
        TrBookCreateActicity second = TestBackend.open(TestBackend.nextStarted(trip));
        fillAndCreate(second, "国庆去杭州");
        assertTrue(TestBackend.waitFor(second::isFinishing));
        assertEquals("国庆去杭州", dao.queryLatestBook().getTitle());
        TripActivity again = Robolectric.buildActivity(TripActivity.class).setup().get();
        assertEquals(dao.queryLatestBook().getBookId(), TripActivity.getBook());
        ListView others = (ListView) again.findViewById(R.id.yBookListView);
        assertTrue(TestBackend.waitFor(() -> others.getAdapter() != null && others.getAdapter().getCount() == 3));
        assertEquals("周末去上海", ((TrBookListModel) others.getAdapter().getItem(0)).getTitle());
        assertEquals("杭州西湖一日游", ((TrBookListModel) others.getAdapter().getItem(1)).getTitle());
    }
}
