package com.vallalia.travelplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.adapter.IssueErrorAction;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.dest.control.DtReserveHotelActivity;
import com.vallalia.travelplan.dest.control.DtReserveSightActivity;
import com.vallalia.travelplan.fragment.MiMainFragment;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.travelplan.control.activity.BkCreatedListActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkTripActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnInfoActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.view.SwipeContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MINE → plans: the signed-in user's trip plans from the server (book/list, plans.json: lina's
 * two plans), then "create a plan": one city picked from the hot cities, the plan is saved on the device, the trip
 * screen opens on it and its sync sends it to the server (book/create, book/sync).
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePlanTest extends TestBackend {
    /** HomeActivity on its MINE tab. */
    static HomeActivity mineTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.hmTabMine).performClick();
        TestBackend.waitFor(() -> home.getSupportFragmentManager()
                .findFragmentByTag(MiMainFragment.class.getSimpleName()) != null);
        return home;
    }

    static MiMainFragment mine(HomeActivity home) {
        return (MiMainFragment) home.getSupportFragmentManager().findFragmentByTag(MiMainFragment.class.getSimpleName());
    }

    @Test
    public void minePlansListsTheServerPlansAndCreatesOne() throws Exception {
        TestBackend.loginAs("1001");
        HomeActivity home = mineTab();
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderPlans);
        BkCreatedListActivity list = TestBackend.open(TestBackend.nextStarted(home));
        IssueErrorAction adapter = (IssueErrorAction) ((SwipeContainer)
                list.findViewById(R.id.planCreatedContainer)).getRecyclerView().getAdapter();
        assertTrue(TestBackend.waitFor(() -> adapter.getItemCount() == 2));
        // the server lists the latest changed first
        assertEquals("杭州西湖一日游", adapter.getItemAt(0).title);
        assertEquals("上海周末两日行程", adapter.getItemAt(1).title);

        TestBackend.tapOnScreen(list.findViewById(R.id.createNewPlan));
        TrEnInfoActivity info = TestBackend.open(TestBackend.nextStarted(list));
        TestBackend.tapOnScreen(info.findViewById(R.id.btnAddTarget));
        Intent pick = TestBackend.nextStarted(info);
        TrEnSelectCityActivity picker = TestBackend.open(pick);
        // the list opens on its hot cities (hot_city_name), under their header; the user taps 北京
        ListView cities = (ListView) picker.findViewById(R.id.plan_suggest_list);
        assertTrue(TestBackend.shows(cities.getChildAt(0), "热门"));
        View beijing = cities.getChildAt(1);
        assertTrue(TestBackend.shows(beijing, "北京"));
        TestBackend.tap(cities, beijing);
        assertTrue(TestBackend.waitFor(picker::isFinishing));
        shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((TextView) info.findViewById(R.id.editStartDate)).setText("2026年12月20日");
        TestBackend.tapOnScreen(info.findViewById(R.id.btnBottomNavi));

        Intent trip = TestBackend.nextStarted(info);
        assertEquals(BkTripActivity.class.getName(), trip.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        BkOverview saved = new BkOverviewDao(app).getById(trip.getIntExtra("EXTRA_ID", 0));
        assertEquals(1, saved.bookType);
        assertEquals("1001", saved.ownerId);
        assertTrue(saved.title.startsWith("北京1"));

        // the trip screen's sync sends the plan to the server (book/create, then book/sync)
        BkTripActivity tripScreen = TestBackend.open(trip);
        // its first day's row shows the city picked
        assertTrue(TestBackend.withText(tripScreen.findViewById(R.id.yBkElementListView), "北京").isShown());
        TestBackend.tapOnScreen(tripScreen.findViewById(R.id.bkFuncSync));
        BkOverviewDao dao = new BkOverviewDao(app);
        assertTrue(TestBackend.waitFor(() -> dao.getById(saved.getId()).getBkId() > 900203));
    }

    /** My trips → a server plan: the trip screen opens on it; its hotel's and its sight's Book open their booking screens. */
    @Test
    public void aServerPlanOpensFromMyTripsAndBooksItsHotelAndSight() throws Exception {
        TestBackend.loginAs("1001");
        HomeActivity home = mineTab();
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderPlans);
        BkCreatedListActivity list = TestBackend.open(TestBackend.nextStarted(home));
        ViewGroup rows = ((SwipeContainer) list.findViewById(R.id.planCreatedContainer)).getRecyclerView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(rows, "上海周末两日行程")));
        View row = TestBackend.withText(rows, "上海周末两日行程");
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        TestBackend.tap(rows, row);
        assertTrue(TestBackend.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        BkTripActivity trip = TestBackend.open(TestBackend.nextStarted(list));
        View days = trip.findViewById(R.id.yBkElementListView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(days, "外滩") && TestBackend.shows(days, "上海和平饭店")));

        TestBackend.tapOnScreen(bookButtonOf(days, "上海和平饭店"));
        Activity hotel = TestBackend.open(TestBackend.nextStarted(trip));
        assertEquals(DtReserveHotelActivity.class, hotel.getClass());
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(hotel.getWindow().getDecorView(), "江景大床房")));
        TestBackend.tapOnScreen(bookButtonOf(days, "外滩"));
        Activity sight = TestBackend.open(TestBackend.nextStarted(trip));
        assertEquals(DtReserveSightActivity.class, sight.getClass());
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(sight.getWindow().getDecorView(), "外滩观光隧道单程票")));
    }

    /** The Book button of the plan's row with the place. */
    private static View bookButtonOf(View days, String place) {
        View row = TestBackend.withText(days, place);
        while (row.findViewById(R.id.bodyOrder) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.bodyOrder);
    }
}
