package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.MiAddTagActivity;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The MINE tab lists the logged-in user's favourites from collect/listWithTag (myinfo.json: two
 * favourites of user 1001, tagged autumn/family and autumn; West Lake with a place for the map
 * button); a row's tags are edited in MiAddTagActivity and saved through collect/updateTags, and
 * MINE shows them when it is back; the tag chosen to filter by is kept; selected favourites are
 * deleted together (collect/batchDeleteWithTag); a session the server rejects asks to log in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FavouritesTest extends TestBackend {
    /**
     * MINE's header, once the launch data (app/launch) names its pages: a user logged in is offered
     * the mall, fans and follows, smart traveller, globe coupons, pay, orders and her refunds (her
     * user's page), no sign-up; a finger on her orders, or on the mall, opens the server's page.
     */
    @Test
    public void mineHeaderOffersTheLaunchAndUserPages() throws Exception {
        Myinfo.login("lina", "travel123");
        AppLaunchHelper.getInstance().checkLaunch();
        assertTrue(TestBackend.waitFor(() -> AppLaunchHelper.getLaunchResult(RuntimeEnvironment.getApplication()).loginHyOrderUrl != null));
        HomeActivity home = Myinfo.home().get();
        View list = Myinfo.mineList(home);
        for (int label : new int[] {R.string.atom_gl_miHeaderMall, R.string.atom_gl_miHeaderFansFollow, R.string.atom_gl_miHeaderSpread,
                R.string.atom_gl_miHeaderGlobe, R.string.atom_gl_miHeaderPay, R.string.atom_gl_miHeaderOrders, R.string.atom_gl_miHeaderRefunds}) {
            assertTrue(home.getString(label), TestBackend.shows(list, home.getString(label)));
        }
        assertFalse(TestBackend.shows(list, home.getString(R.string.atom_gl_miHeaderSignUp)));
        // the pages the web view loads, fetched from the server as the browser would; a finger held on
        // the mall past the long-press time opens it as a tap does
        String[][] pages = {{home.getString(R.string.atom_gl_miHeaderOrders), "web/orders.html", "Your hotel, ticket and flight orders"},
                {home.getString(R.string.atom_gl_miHeaderMall), "mall/touch/indexV2.htm?", "Gifts for the points of your reviews"}};
        for (String[] shortcut : pages) {
            if (shortcut == pages[0]) {
                TestBackend.tapOnScreen(TestBackend.withText(list, shortcut[0]));
            } else {
                TestBackend.longPressOnScreen(TestBackend.withText(list, shortcut[0]));
            }
            WebView web = TestBackend.find(TestBackend.open(TestBackend.nextStarted(home)).getWindow().getDecorView(), WebView.class);
            assertTrue(TestBackend.waitFor(() -> BackendConfig.rewrite(String.valueOf(shadowOf(web).getLastLoadedUrl())).startsWith(BackendConfig.apiUrl(shortcut[1]))));
            assertTrue(Myinfo.browse(BackendConfig.rewrite(shadowOf(web).getLastLoadedUrl()), null).contains(shortcut[2]));
        }
    }

    @Test
    public void mineTabListsTheFavouritesAndSavesTheirTags() throws Exception {
        Myinfo.login("lina", "travel123");
        ActivityController<HomeActivity> shown = Myinfo.home();
        HomeActivity home = shown.get();
        View list = Myinfo.mineList(home);
        assertTrue(Myinfo.texts(list).contains("Three days around the lake|Hangzhou|autumn, family|"));

        // the map button shows the places of the favourites (West Lake has one, the plan none)
        SaMapPoi<?> places = openMap(home);
        assertEquals(1, places.size());
        assertEquals("West Lake", places.get(0).getName());

        // the row's tag button opens the tag editor on the favourite; a typed tag is saved with the others
        View row = (View) TestBackend.withText(list, "Three days around the lake").getParent().getParent();
        row.findViewById(R.id.bodyFlag).performClick();
        shown.pause();
        MiAddTagActivity editor = TestBackend.open(TestBackend.nextStarted(home));
        assertEquals(1, editor.getIntent().getIntExtra("collectId", 0));
        ((TextView) editor.findViewById(R.id.add_edit)).setText("lake");
        editor.findViewById(R.id.atom_gl_Next).performClick();
        assertTrue(TestBackend.waitFor(editor::isFinishing));
        // back on MINE, the list shows the saved tags without a pull
        shown.resume();
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(list).contains("Three days around the lake|Hangzhou|autumn, family, lake|")
                && TestBackend.withText(list, "lake") != null));

        // the tag chosen in the filter row is kept: the next start of MINE lists only its favourites
        TestBackend.withText(list, "lake").performClick();
        assertTrue(TestBackend.waitFor(() -> !Myinfo.texts(list).contains("West Lake")
                && TestBackend.withText(list, "lake").isSelected()));
        assertFalse(TestBackend.withText(list, home.getString(R.string.atom_gl_fav_tag_all)).isSelected());
        // a long press on the tag offers its own dialog: the tag's name, rename and delete
        TestBackend.withText(list, "lake").performLongClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        for (String label : new String[] {"lake", home.getString(R.string.mi_fav_tag_rename), home.getString(R.string.mi_fav_tag_delete)}) {
            assertTrue(label, TestBackend.withText(dialog, label).getHeight() > 0);
        }
        ShadowDialog.getLatestDialog().dismiss();
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        next.findViewById(R.id.hmTabMine).performClick();
        assertTrue(TestBackend.waitFor(() -> next.findViewById(R.id.mi_list) != null
                && Myinfo.texts(next.findViewById(R.id.mi_list)).contains("Three days around the lake|")));
        assertFalse(Myinfo.texts(next.findViewById(R.id.mi_list)).contains("West Lake"));
    }

    /** The map button's notice (its own dialog: a labelled box) opens the map with the favourites' places. */
    static SaMapPoi<?> openMap(HomeActivity home) {
        home.findViewById(R.id.mi_map).performClick();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        assertTrue(TestBackend.withText(notice.getWindow().getDecorView(), home.getString(R.string.mi_fav_map_not_notice)).getHeight() > 0);
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SAAMapPoiActivity.class.getName(), TestBackend.nextStarted(home).getComponent().getClassName());
        return MapRouteHolder.getInstance().getPoi();
    }

    /** A place added from its page (collect/addWithTag) shows on the favourites' map at its position. */
    @Test
    public void aPlaceAddedOnItsPageShowsOnTheMap() throws Exception {
        TestBackend.loginAs("1002");
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500001");
        // the tab acts once the place's answer is in (it shows before): the page then shows its name
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page.findViewById(R.id.titleText), "故宫博物院")
                && page.findViewById(R.id.poiTabDesire).isShown()));
        page.findViewById(R.id.poiTabDesire).performClick();
        MiAddTagActivity adder = TestBackend.open(TestBackend.nextStarted(page));
        adder.findViewById(R.id.atom_gl_Next).performClick();
        assertTrue(TestBackend.waitFor(adder::isFinishing));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.hmTabMine).performClick();
        assertTrue(TestBackend.waitFor(() -> home.findViewById(R.id.mi_list) != null
                && TestBackend.withText(home.findViewById(R.id.mi_list), "故宫博物院") != null));
        SaMapPoi<?> places = openMap(home);
        assertEquals(1, places.size());
        assertEquals("故宫博物院", places.get(0).getName());
        assertEquals(39.9163, places.get(0).getLat(), 1e-6);
    }

    @Test
    public void aSessionTheServerRejectsAsksToLogIn() throws Exception {
        Myinfo.login("lina", "travel123");
        TestBackend.store().endSession(UserInfoManager.getSessionKey(RuntimeEnvironment.getApplication()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.hmTabMine).performClick();
        String logIn = home.getString(R.string.atom_gl_fav_no_login);
        assertTrue(TestBackend.waitFor(() -> home.findViewById(R.id.mi_list) != null
                && TestBackend.withText(home.findViewById(R.id.mi_list), logIn) != null));
        assertNull(UserInfoManager.getUserInfo(home));
    }

    /** The next page (collect/listWithTag from 20) answered with an error code keeps the 20 rows shown. */
    @Test
    public void aPageOfMoreAnsweredWithAnErrorKeepsTheRows() throws Exception {
        TestBackend.loginAs("1003");
        for (int i = 1; i <= 21; i++) {
            Map<String, Object> fav = new HashMap<String, Object>();
            fav.put("userId", "1003");
            fav.put("sourceId", 900100 + i);
            fav.put("sourceType", 1);
            fav.put("title", "Plan " + i);
            TestBackend.store().insert("favourites", fav);
        }
        HomeActivity home = Myinfo.home().get();
        TestBackend.tapOnScreen(home.findViewById(R.id.hmTabMine));
        // the tag row above the list is in too (its tags answer comes on its own and shortens the list)
        assertTrue(TestBackend.waitFor(() -> home.findViewById(R.id.mi_list) != null && TestBackend.shows(home.findViewById(R.id.mi_list), "Plan 1")
                && TestBackend.shows(home.findViewById(R.id.mi_tag_view), home.getString(R.string.atom_gl_fav_tag_all))));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.mi_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "Plan 20")));

        TestBackend.failNext("collect/listWithTag", 500);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        // a finger pushes the list's end up
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
        }
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y - 600, 0));
        SuperSwipeRefreshLayout container = (SuperSwipeRefreshLayout) home.findViewById(R.id.mi_list_RootContainer);
        assertTrue(container.isLoadingMore());
        assertTrue(TestBackend.waitFor(() -> !container.isLoadingMore()));
        assertTrue(TestBackend.shows(list, "Plan 20"));
        assertFalse(TestBackend.shows(list, home.getString(R.string.network_err)));
    }

    @Test
    public void selectedFavouritesAreDeletedTogether() throws Exception {
        Myinfo.login("lina", "travel123");
        HomeActivity home = Myinfo.home().get();
        View list = Myinfo.mineList(home);
        // a long press on a favourite asks to delete it and, lifted, opens nothing behind the prompt
        TestBackend.longPressOnScreen(TestBackend.withText(list, "West Lake"));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(prompt.getWindow().getDecorView(), home.getString(R.string.atom_gl_ntTipDeleteNote))));
        assertNull(TestBackend.nextStarted(home));
        TestBackend.tapOnScreen(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        // the tag bar's select button starts select mode: its cancel and the "new tag | delete" bar show only then
        View root = home.getWindow().getDecorView();
        String cancel = home.getString(R.string.mi_dialog_cancel);
        String delete = home.getString(R.string.mi_fav_delete);
        assertFalse(TestBackend.shows(root, cancel) || TestBackend.shows(root, delete));
        TestBackend.tapOnScreen(home.findViewById(R.id.mi_tag_select_title));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, cancel) && TestBackend.shows(root, delete)
                && TestBackend.shows(root, home.getString(R.string.mi_fav_add_tag))));
        TestBackend.tapOnScreen(home.findViewById(R.id.mi_choose_all));
        TestBackend.tapOnScreen(TestBackend.withText(root, delete));
        TestBackend.tapOnScreen(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        String empty = home.getString(R.string.atom_gl_fav_empty);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(list, empty) != null));
        assertFalse(Myinfo.texts(list).contains("West Lake"));
    }
}
