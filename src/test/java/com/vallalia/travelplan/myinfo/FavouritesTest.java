package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.MiAddTagActivity;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.model.MiFavResult;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The MINE tab lists the logged-in user's favourites from collect/listWithTag (myinfo.json: two
 * favourites of user 1001, tagged autumn/family and autumn); a row's tags are edited in
 * MiAddTagActivity and saved through collect/updateTags; selected favourites are deleted together
 * (collect/batchDeleteWithTag).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FavouritesTest extends TestBackend {
    @Test
    public void mineTabListsTheFavouritesAndSavesTheirTags() throws Exception {
        Myinfo.login("lina", "travel123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = Myinfo.mineList(home);
        assertTrue(Myinfo.texts(list).contains("Three days around the lake|Hangzhou|autumn, family|"));

        // the row's tag button opens the tag editor on the favourite; a typed tag is saved with the others
        View row = (View) TestBackend.withText(list, "Three days around the lake").getParent().getParent();
        row.findViewById(R.id.bodyFlag).performClick();
        MiAddTagActivity editor = TestBackend.open(TestBackend.nextStarted(home));
        assertEquals(1, editor.getIntent().getIntExtra("collectId", 0));
        ((TextView) editor.findViewById(R.id.add_edit)).setText("lake");
        editor.findViewById(R.id.atom_gl_Next).performClick();
        assertTrue(TestBackend.waitFor(editor::isFinishing));
        List<MiFavResult> favs = HttpMethods.FAV().postFavList(0, 20, "lake",
                UserInfoManager.getInstance().getSessionKey(home)).toBlocking().first().list;
        assertEquals(Arrays.asList("autumn", "family", "lake"), favs.get(0).tags);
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
