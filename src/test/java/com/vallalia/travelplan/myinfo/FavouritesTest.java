package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.MiAddTagActivity;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;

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
    @Test
    public void mineTabListsTheFavouritesAndSavesTheirTags() throws Exception {
        Myinfo.login("lina", "travel123");
        ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = shown.get();
        View list = Myinfo.mineList(home);
        assertTrue(Myinfo.texts(list).contains("Three days around the lake|Hangzhou|autumn, family|"));

        // the map button shows the places of the favourites (West Lake has one, the plan none)
        home.findViewById(R.id.mi_map).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SAAMapPoiActivity.class.getName(), TestBackend.nextStarted(home).getComponent().getClassName());
        SaMapPoi<?> places = MapRouteHolder.getInstance().getPoi();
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
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(list).contains("Three days around the lake|Hangzhou|autumn, family, lake|")));

        // the tag chosen in the filter row is kept: the next start of MINE lists only its favourites
        TestBackend.withText(list, "lake").performClick();
        assertTrue(TestBackend.waitFor(() -> !Myinfo.texts(list).contains("West Lake")));
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        next.findViewById(R.id.hmTabMine).performClick();
        assertTrue(TestBackend.waitFor(() -> next.findViewById(R.id.mi_list) != null
                && Myinfo.texts(next.findViewById(R.id.mi_list)).contains("Three days around the lake|")));
        assertFalse(Myinfo.texts(next.findViewById(R.id.mi_list)).contains("West Lake"));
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

    @Test
    public void selectedFavouritesAreDeletedTogether() throws Exception {
        Myinfo.login("lina", "travel123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = Myinfo.mineList(home);
        home.findViewById(R.id.mi_tag_select_title).performClick();
        home.findViewById(R.id.mi_choose_all).performClick();
        home.findViewById(R.id.mi_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String empty = home.getString(R.string.atom_gl_fav_empty);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(list, empty) != null));
        assertFalse(Myinfo.texts(list).contains("West Lake"));
    }
}
