package com.vallalia.travelplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.adapter.CreatedPlanAdapter;
import com.vallalia.travelplan.common.activity.GalleryEditActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.socket.core.CoreHttpRobot;
import com.vallalia.travelplan.dest.control.DtReserveHotelActivity;
import com.vallalia.travelplan.dest.control.DtReserveSightActivity;
import com.vallalia.travelplan.fragment.MiMainFragment;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SAPoiNearActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaAMapPathActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkCreatedListActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkTripActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnAddSpotActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnInfoActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnIssueActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;
import com.vallalia.travelplan.travelplan.delegate.BkImageProcess;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.view.SwipeContainer;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Json;

/**
 * MINE → plans: the signed-in user's trip plans from the server (book/list, plans.json: lina's
 * two plans), then "create a plan": one city picked from the hot cities, the plan is saved on the device, the trip
 * screen opens on it and its sync sends it to the server (book/create, book/sync). The trip screen
 * of a plan: its title and Convert, a day's route map, its place editor (a place's memo, a place
 * near it, a place searched in the day's city) and its places' Book buttons. A server plan's days
 * keep their city and memo, its places their memos and pictures; the place editor takes a photo.
 * A plan synced comes back from the server, downloaded again, as the trip screen held it.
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

    /** lina's MINE → the trips shortcut: My trips. */
    static BkCreatedListActivity myTrips() throws Exception {
        return myTrips("1001");
    }

    /** The user, signed in: MINE → the trips shortcut: My trips. */
    static BkCreatedListActivity myTrips(String user) throws Exception {
        TestBackend.loginAs(user);
        HomeActivity home = mineTab();
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderPlans);
        return TestBackend.open(TestBackend.nextStarted(home));
    }

    /** My trips → Create: a plan of 北京 (picked from the hot cities) from 2026-12-20; answers the trip screen's intent. */
    static Intent createBeijingPlan(BkCreatedListActivity list) throws Exception {
        View create = list.findViewById(R.id.createNewPlan);
        assertTrue(TestBackend.waitFor(() -> create.isShown() && create.getHeight() > 0)); // the screen laid out
        TestBackend.tapOnScreen(create);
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
        return TestBackend.nextStarted(info);
    }

    /** My trips → the server plan 上海周末两日行程: its trip screen, once it lists its places. */
    static ActivityController<BkTripActivity> shanghaiPlan() throws Exception {
        return serverPlan("上海周末两日行程", "外滩", "上海和平饭店");
    }

    /** My trips → the server plan of the title: its trip screen, once it lists the places. */
    static ActivityController<BkTripActivity> serverPlan(String title, String... places) throws Exception {
        return openPlan(myTrips(), title, places);
    }

    /** My trips → its plan of the title: its trip screen, once it lists the places. */
    static ActivityController<BkTripActivity> openPlan(BkCreatedListActivity list, String title, String... places) throws Exception {
        ViewGroup rows = ((SwipeContainer) list.findViewById(R.id.planCreatedContainer)).getRecyclerView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(rows, title)));
        View row = TestBackend.withText(rows, title);
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        TestBackend.tap(rows, row);
        assertTrue(TestBackend.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        ActivityController<BkTripActivity> trip = Robolectric.buildActivity(BkTripActivity.class,
                TestBackend.nextStarted(list)).setup().windowFocusChanged(true);
        View days = trip.get().findViewById(R.id.yBkElementListView);
        assertTrue(TestBackend.waitFor(() -> Arrays.stream(places).allMatch(place -> TestBackend.shows(days, place))));
        return trip;
    }

    @Test
    public void minePlansListsTheServerPlansAndCreatesOne() throws Exception {
        BkCreatedListActivity list = myTrips();
        CreatedPlanAdapter adapter = (CreatedPlanAdapter) ((SwipeContainer)
                list.findViewById(R.id.planCreatedContainer)).getRecyclerView().getAdapter();
        assertTrue(TestBackend.waitFor(() -> adapter.getItemCount() == 2));
        // the server lists the latest changed first
        assertEquals("杭州西湖一日游", adapter.getItemAt(0).title);
        assertEquals("上海周末两日行程", adapter.getItemAt(1).title);

        Intent trip = createBeijingPlan(list);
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
        BkTripActivity trip = shanghaiPlan().get();
        View days = trip.findViewById(R.id.yBkElementListView);

        TestBackend.tapOnScreen(placeRow(days, "上海和平饭店").findViewById(R.id.bodyOrder));
        Activity hotel = TestBackend.open(TestBackend.nextStarted(trip));
        assertEquals(DtReserveHotelActivity.class, hotel.getClass());
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(hotel.getWindow().getDecorView(), "江景大床房")));
        TestBackend.tapOnScreen(placeRow(days, "外滩").findViewById(R.id.bodyOrder));
        Activity sight = TestBackend.open(TestBackend.nextStarted(trip));
        assertEquals(DtReserveSightActivity.class, sight.getClass());
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(sight.getWindow().getDecorView(), "外滩观光隧道单程票")));
    }

    /** The trip screen's bar shows the plan's title and Convert; Convert, confirmed, makes a note of the plan on the server and opens it. */
    @Test
    public void theTripScreenShowsItsTitleAndConvertsThePlanToANote() throws Exception {
        BkTripActivity trip = shanghaiPlan().get();
        View screen = trip.getWindow().getDecorView();
        assertTrue(TestBackend.shows(screen, "上海周末两日行程"));
        TestBackend.tapOnScreen(TestBackend.withText(screen, trip.getString(R.string.bkConvert)));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(TestBackend.shows(confirm.getWindow().getDecorView(), trip.getString(R.string.bkConfirmConvert)));
        TestBackend.tapOnScreen(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestBackend.waitFor(trip::isFinishing));
        Activity note = TestBackend.open(TestBackend.nextStarted(trip));
        assertEquals(NoteMainActivity.class, note.getClass());
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(note.getWindow().getDecorView(), "上海周末两日行程")
                && TestBackend.shows(note.getWindow().getDecorView(), "外滩")));
    }

    /** A day with a located place shows its map icon; it opens the day's route map, which shows the place. */
    @Test
    public void aDayWithALocatedPlaceOpensItsRouteMap() throws Exception {
        BkTripActivity trip = shanghaiPlan().get();
        TestBackend.tapOnScreen(trip.findViewById(R.id.yBkElementListView).findViewById(R.id.headerRoute));
        Activity map = TestBackend.open(TestBackend.nextStarted(trip));
        assertEquals(SaAMapPathActivity.class, map.getClass());
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(map.findViewById(R.id.poiGallery), "外滩")));
    }

    /** A place's title opens the place editor on it; a memo typed there and Done are saved into the plan, which shows the memo. */
    @Test
    public void aPlacesTitleOpensTheEditorWhichSavesItsMemo() throws Exception {
        ActivityController<BkTripActivity> shown = shanghaiPlan();
        View days = shown.get().findViewById(R.id.yBkElementListView);
        TestBackend.tapOnScreen(TestBackend.withText(days, "外滩"));
        shown.pause();
        TrEnIssueActivity editor = TestBackend.open(TestBackend.nextStarted(shown.get()));
        View page = editor.getWindow().getDecorView();
        assertTrue(TestBackend.shows(page, editor.getString(R.string.tren_edit) + editor.getString(R.string.tren_journey)));
        assertTrue(TestBackend.shows(page, "外滩"));
        ((TextView) editor.findViewById(R.id.addIssueContent)).setText("夜里沿江散步");
        done(shown, editor);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(placeRow(days, "外滩"), "夜里沿江散步")));
    }

    /**
     * A place's Nearby lists the places near it from the server, nearest first; one picked there
     * (its page's Add) comes back to the place editor, and Done puts it in the place's stead.
     */
    @Test
    public void aPlacesNearbyListsPlacesNearItAndOnePickedTakesItsPlace() throws Exception {
        ActivityController<BkTripActivity> shown = shanghaiPlan();
        View days = shown.get().findViewById(R.id.yBkElementListView);
        TestBackend.tapOnScreen(placeRow(days, "外滩").findViewById(R.id.bodyAround));
        shown.pause();
        TrEnIssueActivity editor = TestBackend.open(TestBackend.nextStarted(shown.get()));
        Intent toNear = TestBackend.nextStarted(editor);
        SAPoiNearActivity near = TestBackend.open(toNear);
        ListView places = TestBackend.find(near.getWindow().getDecorView(), ListView.class);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(places, "南翔小笼馆")));
        String[] nearest = {"外滩", "上海和平饭店", "南翔小笼馆"};
        for (int i = 0; i < nearest.length; i++) {
            assertEquals(nearest[i], ((TextView) places.getChildAt(i).findViewById(R.id.poiitem_title)).getText().toString());
        }
        TestBackend.tap(places, places.getChildAt(1));
        assertTrue(TestBackend.waitFor(() -> shadowOf(near).peekNextStartedActivity() != null));
        Intent toPage = TestBackend.nextStarted(near);
        Activity page = TestBackend.open(toPage);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page.findViewById(R.id.titleText), "上海和平饭店")));
        TestBackend.tapOnScreen(page.findViewById(R.id.poiTabAddition));
        assertTrue(TestBackend.waitFor(page::isFinishing));
        shadowOf(near).receiveResult(toPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        savePicked(shown, editor, toNear, near, "上海和平饭店");
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(days, "外滩") == null));
        // the first day's place, under the day's entry
        assertEquals("上海和平饭店", ((TextView) ((ViewGroup) days).getChildAt(1).findViewById(R.id.bodyTitle)).getText().toString());
    }

    /**
     * A new plan's day memo stays the day's (no place row); its add-a-place row knows its day's
     * city (北京): it opens the place editor, whose spot picker searches that city; the place found,
     * with a memo and a photo, is listed in the day. Sync (the upload queue's idle run landing while
     * it counts the photos, as on a slower phone) keeps the plan on the server as the trip
     * screen holds it: downloaded again (the local copy gone, as on another phone) it shows the day's
     * memo and the place with its memo and picture; that place edited there (memo, a second photo)
     * and synced comes back as edited, once.
     */
    @Test
    public void aNewPlansDayMemoAndPlaceFoundInItsDaysCityGoToTheServerAndComeBackAsEdited() throws Exception {
        Intent toTrip = createBeijingPlan(myTrips("1002"));
        String title = new BkOverviewDao(RuntimeEnvironment.getApplication()).getById(toTrip.getIntExtra("EXTRA_ID", 0)).title;
        ActivityController<BkTripActivity> shown = Robolectric.buildActivity(BkTripActivity.class, toTrip).setup().windowFocusChanged(true);
        View days = shown.get().findViewById(R.id.yBkElementListView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(days, "北京")));
        dayMemo(shown, days, "先看升旗");
        assertEquals(0, placeTitles(days).size());

        TestBackend.tapOnScreen(TestBackend.withText(days, shown.get().getString(R.string.bkAddPoi)));
        shown.pause();
        TrEnIssueActivity editor = TestBackend.open(TestBackend.nextStarted(shown.get()));
        Intent toSpot = TestBackend.nextStarted(editor);
        TrEnAddSpotActivity spot = TestBackend.open(toSpot);
        assertTrue(TestBackend.shows(spot.findViewById(R.id.txtCitySelect), "北京"));
        searchedAndPicked(editor, toSpot, spot, "故宫", "故宫博物院,景点,北京");
        ((TextView) editor.findViewById(R.id.addIssueContent)).setText("角楼要早去");
        takePhoto(editor, 1);
        done(shown, editor);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(days, "故宫博物院")));
        syncWithAnIdleQueueRunAtItsCount(shown.get());

        shown = downloaded("1002", title, "故宫博物院");
        View again = shown.get().findViewById(R.id.yBkElementListView);
        assertTrue(TestBackend.shows(again.findViewById(R.id.headerDesc), "先看升旗"));
        assertEquals(Arrays.asList("故宫博物院"), placeTitles(again));
        assertTrue(TestBackend.shows(placeRow(again, "故宫博物院").findViewById(R.id.bodyDesc), "角楼要早去"));
        assertTrue(placeRow(again, "故宫博物院").findViewById(R.id.previewOne).isShown());
        TestBackend.tapOnScreen(TestBackend.withText(again, "故宫博物院"));
        shown.pause();
        editor = TestBackend.open(TestBackend.nextStarted(shown.get()));
        ((TextView) editor.findViewById(R.id.addIssueContent)).setText("角楼要傍晚去");
        takePhoto(editor, 2);
        done(shown, editor);
        sync(shown.get());

        View last = downloaded("1002", title, "故宫博物院").get().findViewById(R.id.yBkElementListView);
        assertEquals(Arrays.asList("故宫博物院"), placeTitles(last));
        assertTrue(TestBackend.shows(placeRow(last, "故宫博物院").findViewById(R.id.bodyDesc), "角楼要傍晚去"));
        assertTrue(placeRow(last, "故宫博物院").findViewById(R.id.previewTwo).isShown());
    }

    /**
     * A server plan of three places: one deleted from its editor, one swapped from its editor's
     * title (the spot page, another place, a memo and a photo). Sync keeps the plan on the server as
     * the trip screen holds it: downloaded again it shows just the place kept and the new place,
     * with its memo and picture.
     */
    @Test
    public void aServerPlansDeletedPlaceStaysGoneAndASwappedPlaceComesBackAsTheNewPlace() throws Exception {
        zhousPlan("北京三景一日游",
                Json.map("id", 9002041, "dayOrder", 0, "title", "故宫博物院", "type", 4, "sourceId", 500001),
                Json.map("id", 9002042, "dayOrder", 0, "title", "八达岭长城", "type", 4, "sourceId", 500002),
                Json.map("id", 9002043, "dayOrder", 0, "title", "颐和园", "type", 4, "sourceId", 500003, "memo", "划船"));
        ActivityController<BkTripActivity> shown = openPlan(myTrips("1002"), "北京三景一日游", "故宫博物院", "八达岭长城", "颐和园");
        View days = shown.get().findViewById(R.id.yBkElementListView);
        TrEnIssueActivity editor = editorOf(shown, days, "八达岭长城");
        TestBackend.tapOnScreen(TestBackend.withText(editor.getWindow().getDecorView(), editor.getString(R.string.tren_delete)));
        TestBackend.tapOnScreen(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestBackend.waitFor(editor::isFinishing));
        shown.resume();
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(days, "八达岭长城") == null));

        editor = swappedForTheDuckRestaurant(shown, days, "颐和园");
        takePhoto(editor, 1);
        done(shown, editor);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(days, "四季民福烤鸭店")));
        sync(shown.get());

        View again = downloaded("1002", "北京三景一日游", "故宫博物院").get().findViewById(R.id.yBkElementListView);
        assertEquals(Arrays.asList("故宫博物院", "四季民福烤鸭店"), placeTitles(again));
        assertTrue(TestBackend.shows(placeRow(again, "四季民福烤鸭店").findViewById(R.id.bodyDesc), "晚饭吃烤鸭"));
        assertTrue(placeRow(again, "四季民福烤鸭店").findViewById(R.id.previewOne).isShown());
    }

    /**
     * A server plan's place with two pictures swapped for another place (its editor's title, the
     * spot page, a memo; the pictures stay) and synced; then one of the pictures removed in the
     * editor (a tap on it) and synced again, keeping this phone's copy: downloaded again the plan
     * still shows the new place, with its memo and its other picture.
     */
    @Test
    public void aSyncedPlaceKeepsItsPlaceMemoAndOtherPictureWhenAPictureIsRemoved() throws Exception {
        zhousPlan("北京烤鸭一日游", Json.map("id", 9002051, "dayOrder", 0, "title", "颐和园", "type", 4,
                "sourceId", 500003, "memoList", Arrays.asList(Json.map("type", 2, "id", 81), Json.map("type", 2, "id", 83))));
        ActivityController<BkTripActivity> shown = openPlan(myTrips("1002"), "北京烤鸭一日游", "颐和园");
        View days = shown.get().findViewById(R.id.yBkElementListView);
        done(shown, swappedForTheDuckRestaurant(shown, days, "颐和园"));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(days, "四季民福烤鸭店")));
        sync(shown.get());

        picturesRemovedAndSynced(shown, days, "四季民福烤鸭店", 1);

        View last = downloaded("1002", "北京烤鸭一日游", "四季民福烤鸭店").get().findViewById(R.id.yBkElementListView);
        assertEquals(Arrays.asList("四季民福烤鸭店"), placeTitles(last));
        assertTrue(TestBackend.shows(placeRow(last, "四季民福烤鸭店").findViewById(R.id.bodyDesc), "晚饭吃烤鸭"));
        assertTrue(placeRow(last, "四季民福烤鸭店").findViewById(R.id.previewOne).isShown());
        assertFalse(placeRow(last, "四季民福烤鸭店").findViewById(R.id.previewTwo).isShown());
    }

    /**
     * A server plan without stored days shows its own city (上海, of its distIds) on its day, whose
     * add-a-place row opens the spot picker on it.
     */
    @Test
    public void aServerPlansDayShowsItsCityWhichItsAddRowSearches() throws Exception {
        ActivityController<BkTripActivity> shown = shanghaiPlan();
        View days = shown.get().findViewById(R.id.yBkElementListView);
        assertTrue(TestBackend.shows(days.findViewById(R.id.headerCity), "上海"));
        TestBackend.tapOnScreen(TestBackend.withText(days, shown.get().getString(R.string.bkAddPoi)));
        shown.pause();
        TrEnIssueActivity editor = TestBackend.open(TestBackend.nextStarted(shown.get()));
        TrEnAddSpotActivity spot = TestBackend.open(TestBackend.nextStarted(editor));
        assertTrue(TestBackend.shows(spot.findViewById(R.id.txtCitySelect), "上海"));
    }

    /** A day's memo typed from its header's date and Done shows under the header; the day keeps its place. */
    @Test
    public void aServerPlansDayMemoKeepsTheDaysPlace() throws Exception {
        ActivityController<BkTripActivity> shown = shanghaiPlan();
        View days = shown.get().findViewById(R.id.yBkElementListView);
        dayMemo(shown, days, "早起先去吃早点");
        assertTrue(TestBackend.shows(days, "外滩"));
    }

    /** A server plan's day shows its city and memo (杭州, 租辆单车环湖), its place its own memo, on its row and in the editor. */
    @Test
    public void aServerPlansDayAndPlaceShowTheirOwnMemos() throws Exception {
        ActivityController<BkTripActivity> shown = serverPlan("杭州西湖一日游", "断桥残雪");
        View days = shown.get().findViewById(R.id.yBkElementListView);
        assertTrue(TestBackend.shows(days.findViewById(R.id.headerCity), "杭州")
                && TestBackend.shows(days.findViewById(R.id.headerDesc), "租辆单车环湖"));
        assertTrue(TestBackend.shows(placeRow(days, "断桥残雪").findViewById(R.id.bodyDesc), "清晨沿白堤走到断桥"));
        TestBackend.tapOnScreen(TestBackend.withText(days, "断桥残雪"));
        shown.pause();
        TrEnIssueActivity editor = TestBackend.open(TestBackend.nextStarted(shown.get()));
        assertEquals("清晨沿白堤走到断桥", ((TextView) editor.findViewById(R.id.addIssueContent)).getText().toString());
    }

    /**
     * A server plan's place shows its picture (雪后断桥) on its row and in its editor, whose Add
     * photos takes one with the camera; Done keeps both on the place.
     */
    @Test
    public void aServerPlacesPictureShowsOnItsRowAndItsEditorTakesAPhoto() throws Exception {
        ActivityController<BkTripActivity> shown = serverPlan("杭州西湖一日游", "断桥残雪");
        View days = shown.get().findViewById(R.id.yBkElementListView);
        assertTrue(placeRow(days, "断桥残雪").findViewById(R.id.previewOne).isShown());
        assertFalse(placeRow(days, "断桥残雪").findViewById(R.id.previewTwo).isShown());
        TestBackend.tapOnScreen(TestBackend.withText(days, "断桥残雪"));
        shown.pause();
        TrEnIssueActivity editor = TestBackend.open(TestBackend.nextStarted(shown.get()));
        ViewGroup gallery = (ViewGroup) editor.findViewById(R.id.addIssueGallery);
        assertTrue(TestBackend.waitFor(() -> gallery.getChildCount() == 1));
        takePhoto(editor, 2);
        done(shown, editor);
        assertTrue(TestBackend.waitFor(() -> placeRow(days, "断桥残雪").findViewById(R.id.previewTwo).isShown()));
    }

    /**
     * A server plan's place with a picture: its pictures' editor (GalleryEditActivity, which
     * nothing in this version opens; started as its from does) takes a description, and Back saves
     * it. Sync keeps the place on the server as the same place: downloaded again the plan lists it.
     */
    @Test
    public void aServerPlacesPictureDescribedInTheGalleryEditorStaysThePlaceOnTheServer() throws Exception {
        zhousPlan("北京颐和园一日游", Json.map("id", 9002061, "dayOrder", 0, "title", "颐和园", "type", 4,
                "sourceId", 500003, "memoList", Arrays.asList(Json.map("type", 2, "id", 81))));
        ActivityController<BkTripActivity> shown = openPlan(myTrips("1002"), "北京颐和园一日游", "颐和园");
        BkTripActivity trip = shown.get();
        Context app = RuntimeEnvironment.getApplication();
        // the place's element as the trip screen holds it (the other rows are its day's)
        BkElementDao elements = new BkElementDao(app);
        BkElement place = null;
        for (String id : elements.getElementIds(trip.dbId)) {
            BkElement element = elements.getById(Integer.parseInt(id));
            place = element.poi != null ? element : place;
        }
        GalleryEditActivity.from(trip, 0, place.poi.images, null, place.dbId, new BkOverviewDao(app).getById(trip.dbId).getBkId());
        shown.pause();
        GalleryEditActivity gallery = TestBackend.open(TestBackend.nextStarted(trip));
        ((EditText) gallery.findViewById(R.id.galleryDescEditor)).setText("昆明湖边");
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        shown.resume();
        sync(trip);

        View again = downloaded("1002", "北京颐和园一日游", "颐和园").get().findViewById(R.id.yBkElementListView);
        assertEquals(Arrays.asList("颐和园"), placeTitles(again));
    }

    /**
     * A server plan's place edited (memo, photo) and synced, then edited again: the second Sync
     * finds the server's time changed and shows the conflict panel with the plan's time and its two
     * buttons; "Keep this phone's copy" posts the plan and its new photo, which come back downloaded.
     */
    @Test
    public void aPlansSecondSyncShowsTheConflictPanelWhoseKeepThisPhonesCopyPostsIt() throws Exception {
        ActivityController<BkTripActivity> shown = copiedPlan(900201, "上海两日", "外滩", "上海和平饭店");
        View days = shown.get().findViewById(R.id.yBkElementListView);
        edited(shown, days, "外滩", "先看日出", 1);
        sync(shown.get());
        edited(shown, days, "外滩", "再看夜景", 2);
        View panel = conflictPanel(shown.get(), 1767225600000L);
        TestBackend.tapOnScreen(TestBackend.withText(panel, shown.get().getString(R.string.nt_sync_from_client)));
        toasted(shown.get(), R.string.bkPromptSyncPicDone);

        View again = downloaded("1003", "上海两日", "外滩").get().findViewById(R.id.yBkElementListView);
        assertTrue(TestBackend.shows(placeRow(again, "外滩").findViewById(R.id.bodyDesc), "再看夜景"));
        assertTrue(placeRow(again, "外滩").findViewById(R.id.previewTwo).isShown());
    }

    /**
     * A place's two photos taken and synced, then one removed in its editor and synced again
     * (keeping this phone's copy): the server drops the removed upload and gets no new one; the
     * plan downloaded again shows the other photo.
     */
    @Test
    public void aSyncedPhotoRemovedGoesFromTheServerAndTheOtherIsNotUploadedAgain() throws Exception {
        ActivityController<BkTripActivity> shown = copiedPlan(900201, "上海三日", "外滩", "上海和平饭店");
        View days = shown.get().findViewById(R.id.yBkElementListView);
        TrEnIssueActivity editor = editorOf(shown, days, "外滩");
        takePhoto(editor, 1);
        takePhoto(editor, 2);
        done(shown, editor);
        sync(shown.get());
        List<Map<String, Object>> uploads = TestBackend.store().rows("images");
        picturesRemovedAndSynced(shown, days, "外滩", 1);
        List<Map<String, Object>> left = TestBackend.store().rows("images");
        assertTrue(uploads.containsAll(left) && left.size() == uploads.size() - 1);
        View again = downloaded("1003", "上海三日", "外滩").get().findViewById(R.id.yBkElementListView);
        assertTrue(placeRow(again, "外滩").findViewById(R.id.previewOne).isShown());
        assertFalse(placeRow(again, "外滩").findViewById(R.id.previewTwo).isShown());
    }

    /** A place's two photos taken and synced, then both removed in one visit to its editor and synced again: the server drops both. */
    @Test
    public void twoSyncedPhotosRemovedInOneVisitBothGoFromTheServer() throws Exception {
        ActivityController<BkTripActivity> shown = copiedPlan(900201, "上海四日", "外滩", "上海和平饭店");
        View days = shown.get().findViewById(R.id.yBkElementListView);
        edited(shown, days, "外滩", "先看日出", 1);
        edited(shown, days, "外滩", "再看夜景", 2);
        sync(shown.get());
        List<Map<String, Object>> uploads = TestBackend.store().rows("images");
        picturesRemovedAndSynced(shown, days, "外滩", 2);
        List<Map<String, Object>> left = TestBackend.store().rows("images");
        assertTrue(uploads.containsAll(left) && left.size() == uploads.size() - 2);
        assertFalse(placeRow(downloaded("1003", "上海四日", "外滩").get().findViewById(R.id.yBkElementListView), "外滩")
                .findViewById(R.id.previewOne).isShown());
    }

    /**
     * A plan changed on the server (as another phone's Sync leaves it) and on this phone: the
     * panel's "Use the server's copy" shows the server's plan in the phone's stead, so a Sync right
     * after says nothing changed; changed on the server again, a Sync with no edit shows the change
     * and closes its page, so a Sync right after says nothing changed.
     */
    @Test
    public void theServersCopyTakesThePhonesPlaceAndASyncWithNoEditBringsTheServersChange() throws Exception {
        ActivityController<BkTripActivity> shown = copiedPlan(900202, "西湖一日", "断桥残雪");
        View days = shown.get().findViewById(R.id.yBkElementListView);
        changedOnServer("西湖一日", "午后去断桥");
        edited(shown, days, "断桥残雪", "傍晚去断桥", 2);
        View panel = conflictPanel(shown.get(), 1767312000000L);
        TestBackend.tapOnScreen(TestBackend.withText(panel, shown.get().getString(R.string.nt_sync_from_server)));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(days, "午后去断桥")));
        assertEquals(Arrays.asList("断桥残雪"), placeTitles(days));
        assertTrue(TestBackend.shows(days.findViewById(R.id.headerDesc), "租辆单车环湖"));
        assertTrue(placeRow(days, "断桥残雪").findViewById(R.id.previewOne).isShown());
        assertFalse(placeRow(days, "断桥残雪").findViewById(R.id.previewTwo).isShown());
        tapSync(shown.get());
        toasted(shown.get(), R.string.bkPromptSyncNoChange);

        changedOnServer("西湖一日", "雨天也去断桥");
        tapSync(shown.get());
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(placeRow(days, "断桥残雪").findViewById(R.id.bodyDesc), "雨天也去断桥")));
        tapSync(shown.get());
        toasted(shown.get(), R.string.bkPromptSyncNoChange);
        ViewGroup rows = ((SwipeContainer) myTrips("1003").findViewById(R.id.planCreatedContainer)).getRecyclerView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(rows, "西湖一日")));
        assertEquals(1, IntStream.range(0, rows.getChildCount()).filter(i -> TestBackend.shows(rows.getChildAt(i), "西湖一日")).count());
    }

    /** Done on the place editor: it saves and closes, and the trip screen comes back. */
    private static void done(ActivityController<BkTripActivity> shown, TrEnIssueActivity editor) throws InterruptedException {
        TestBackend.tapOnScreen(editor.findViewById(R.id.txtBottomCompleted));
        assertTrue(TestBackend.waitFor(editor::isFinishing));
        shown.resume();
    }

    /** The place picker the editor started closes on a place: the editor shows it, and Done saves it into the plan. */
    private static void savePicked(ActivityController<BkTripActivity> shown, TrEnIssueActivity editor, Intent toPicker,
            Activity picker, String place) throws InterruptedException {
        picked(editor, toPicker, picker, place);
        done(shown, editor);
    }

    /** The place picker the editor started closes on a place: the editor shows it. */
    private static void picked(TrEnIssueActivity editor, Intent toPicker, Activity picker, String place) throws InterruptedException {
        assertTrue(TestBackend.waitFor(picker::isFinishing));
        shadowOf(editor).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(TestBackend.shows(editor.findViewById(R.id.addIssueTitle), place));
    }

    /** The spot page's search for the query → the suggestion's add: the editor shows its place. */
    private static void searchedAndPicked(TrEnIssueActivity editor, Intent toSpot, TrEnAddSpotActivity spot, String query,
            String suggestion) throws InterruptedException {
        EditText search = (EditText) spot.findViewById(R.id.editSpotSearch);
        search.requestFocus();
        search.setText(query);
        View found = spot.findViewById(R.id.spotSuggestList);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(found, suggestion)));
        TestBackend.tapOnScreen(((View) TestBackend.withText(found, suggestion).getParent()).findViewById(R.id.imgAddSpot));
        picked(editor, toSpot, spot, suggestion.split(",")[0]);
    }

    /** The day header's date → the memo typed → Done: the header shows it. */
    private static void dayMemo(ActivityController<BkTripActivity> shown, View days, String memo) throws Exception {
        TestBackend.tapOnScreen(days.findViewById(R.id.headerDate));
        shown.pause();
        TrEnIssueActivity editor = TestBackend.open(TestBackend.nextStarted(shown.get()));
        ((TextView) editor.findViewById(R.id.addIssueContent)).setText(memo);
        done(shown, editor);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(days.findViewById(R.id.headerDesc), memo)));
    }

    /** The editor's Add photos → Photo: the camera's picture joins the gallery, which then holds that many. */
    private static void takePhoto(TrEnIssueActivity editor, int pictures) throws Exception {
        TestBackend.tapOnScreen(editor.findViewById(R.id.txtBottomAddImage));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestBackend.tapOnScreen(TestBackend.withText(menu, editor.getString(R.string.atom_gl_ctIssuePhoto)));
        assertTrue(TestBackend.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null));
        Intent camera = TestBackend.nextStarted(editor);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        ViewGroup gallery = (ViewGroup) editor.findViewById(R.id.addIssueGallery);
        assertTrue(TestBackend.waitFor(() -> gallery.getChildCount() == pictures));
    }

    /** The trip screen's Sync, until it says its pictures are sent. */
    private static void sync(BkTripActivity trip) throws Exception {
        tapSync(trip);
        toasted(trip, R.string.bkPromptSyncPicDone);
    }

    /**
     * The trip screen's Sync, until it says its pictures are sent, with one idle run of the upload
     * queue's task (its queue empty) landing between the count of the photos to send and its check,
     * as the queue's thread can on a slower phone. The count's log line is the one place in
     * between where a test can step in, so the task is run there, on the spot.
     */
    private static void syncWithAnIdleQueueRunAtItsCount(BkTripActivity trip) throws Exception {
        Constructor<?> task = Class.forName("com.vallalia.travelplan.common.socket.core.CoreHttpRobotTask")
                .getDeclaredConstructor(CoreHttpRobot.class);
        task.setAccessible(true);
        Thread main = Thread.currentThread();
        ShadowLog.stream = new PrintStream(System.out) {
            @Override
            public void println(String line) {
                if (Thread.currentThread() == main && line.contains("Construct process bean")) {
                    try {
                        ((Runnable) task.newInstance(BkImageProcess.getInstance(trip))).run();
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        try {
            sync(trip);
        } finally {
            ShadowLog.stream = null;
        }
    }

    /** The trip screen's Sync tapped. */
    private static void tapSync(BkTripActivity trip) throws Exception {
        // the upload queue is one per process and keeps the application it first served: this test's is new
        java.lang.reflect.Field uploads = BkImageProcess.class.getDeclaredField("_instance");
        uploads.setAccessible(true);
        uploads.set(null, null);
        ShadowToast.reset();
        TestBackend.tapOnScreen(trip.findViewById(R.id.bkFuncSync));
    }

    /** The latest toast says the string. */
    private static void toasted(Activity screen, int text) throws InterruptedException {
        assertTrue(TestBackend.waitFor(() -> screen.getString(text).equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The trip screen's Sync on a plan changed on this phone and on the server: the conflict panel,
     * laid out with the plan's time (uTime, as this phone holds it) and its two buttons.
     */
    static View conflictPanel(BkTripActivity trip, long uTime) throws Exception {
        tapSync(trip);
        View panel = trip.findViewById(R.id.syncConflictContainer);
        assertTrue(TestBackend.waitFor(panel::isShown));
        assertTrue(TestBackend.shows(panel, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(uTime))));
        assertTrue(TestBackend.shows(panel, trip.getString(R.string.nt_sync_from_server))
                && TestBackend.shows(panel, trip.getString(R.string.nt_sync_from_client)));
        return panel;
    }

    /**
     * The place's editor (its gallery holding two pictures) → the first picture tapped away, that
     * many times → Done → Sync → the conflict panel's "Keep this phone's copy", until it says its
     * pictures are sent.
     */
    private static void picturesRemovedAndSynced(ActivityController<BkTripActivity> shown, View days, String place,
            int removed) throws Exception {
        TrEnIssueActivity editor = editorOf(shown, days, place);
        ViewGroup gallery = (ViewGroup) editor.findViewById(R.id.addIssueGallery);
        assertTrue(TestBackend.waitFor(() -> gallery.getChildCount() == 2));
        for (int i = 1; i <= removed; i++) {
            TestBackend.tapOnScreen(gallery.getChildAt(0));
            int left = 2 - i;
            assertTrue(TestBackend.waitFor(() -> gallery.getChildCount() == left));
        }
        done(shown, editor);
        View panel = conflictPanel(shown.get(), 1767225600000L);
        TestBackend.tapOnScreen(TestBackend.withText(panel, shown.get().getString(R.string.nt_sync_from_client)));
        toasted(shown.get(), R.string.bkPromptSyncPicDone);
    }

    /** The place's editor (its title) → the memo typed and a photo taken (the gallery then holds that many) → Done. */
    private static void edited(ActivityController<BkTripActivity> shown, View days, String place, String memo, int pictures)
            throws Exception {
        TrEnIssueActivity editor = editorOf(shown, days, place);
        ((TextView) editor.findViewById(R.id.addIssueContent)).setText(memo);
        takePhoto(editor, pictures);
        done(shown, editor);
    }

    /** The place's editor, opened by a finger on its title. */
    private static TrEnIssueActivity editorOf(ActivityController<BkTripActivity> shown, View days, String place) throws Exception {
        TestBackend.tapOnScreen(TestBackend.withText(days, place));
        shown.pause();
        return TestBackend.open(TestBackend.nextStarted(shown.get()));
    }

    /**
     * The place's editor → its title → the spot page: 四季民福烤鸭店 (searched as 烤鸭) takes the
     * place, and the memo 晚饭吃烤鸭 is typed; the editor, still open.
     */
    private static TrEnIssueActivity swappedForTheDuckRestaurant(ActivityController<BkTripActivity> shown, View days, String place)
            throws Exception {
        TrEnIssueActivity editor = editorOf(shown, days, place);
        TestBackend.tapOnScreen(editor.findViewById(R.id.addIssueTitle));
        Intent toSpot = TestBackend.nextStarted(editor);
        searchedAndPicked(editor, toSpot, TestBackend.open(toSpot), "烤鸭", "四季民福烤鸭店,美食,北京");
        ((TextView) editor.findViewById(R.id.addIssueContent)).setText("晚饭吃烤鸭");
        return editor;
    }

    /** A one-day Beijing plan of zhou's (1002) on the server, of the title and elements. */
    private static void zhousPlan(String title, Object... elements) {
        TestBackend.store().insert("books", Json.map("type", 1, "bookType", 1, "title", title, "ownerId", "1002",
                "userName", "zhou", "distIds", "299914", "routeDays", 1, "sTime", 1767225600000L, "uTime", 1767225600000L,
                "elements", new ArrayList<Object>(Arrays.asList(elements))));
    }

    /** lina's server plan of the id copied as mei's (1003) of the title: My trips → it, once it lists the places. */
    @SuppressWarnings("unchecked")
    private static ActivityController<BkTripActivity> copiedPlan(int plan, String title, String... places) throws Exception {
        Map<String, Object> copy = (Map<String, Object>) Json.parse(Json.write(TestBackend.store().find("books", "id", plan)));
        copy.remove("id");
        copy.putAll(Json.map("title", title, "ownerId", "1003", "userName", "mei"));
        TestBackend.store().insert("books", copy);
        return openPlan(myTrips("1003"), title, places);
    }

    /** The server's plan of the title changed as another phone's Sync leaves it: its first place's memo, and its time now. */
    @SuppressWarnings("unchecked")
    private static void changedOnServer(String title, String memo) {
        Map<String, Object> plan = TestBackend.store().find("books", "title", title);
        ((Map<String, Object>) ((List<?>) plan.get("elements")).get(0)).put("memo", memo);
        plan.put("uTime", System.currentTimeMillis());
    }

    /** The user's plan of the title downloaded again (on another phone: its local copy gone): its trip screen. */
    private static ActivityController<BkTripActivity> downloaded(String user, String title, String... places) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BkOverviewDao dao = new BkOverviewDao(app);
        for (BkOverview local : dao.queryByUser(user, 1)) {
            dao.deleteTrip(app, local, true);
        }
        return openPlan(myTrips(user), title, places);
    }

    /** The titles of the plan's place rows (those with the place's buttons), in order. */
    private static List<String> placeTitles(View days) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < ((ViewGroup) days).getChildCount(); i++) {
            View row = ((ViewGroup) days).getChildAt(i);
            if (row.findViewById(R.id.bodyFuncContainer) != null && row.findViewById(R.id.bodyFuncContainer).isShown()) {
                titles.add(((TextView) row.findViewById(R.id.bodyTitle)).getText().toString());
            }
        }
        return titles;
    }

    /** The row of the plan's place: its title, body and buttons. */
    private static View placeRow(View days, String place) {
        View row = TestBackend.withText(days, place);
        while (row.findViewById(R.id.bodyOrder) == null) {
            row = (View) row.getParent();
        }
        return row;
    }
}
