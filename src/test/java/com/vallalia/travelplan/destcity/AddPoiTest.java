package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.DestSearchAdvanceActivity;
import com.vallalia.travelplan.activity.PoiCreateActivity;
import com.vallalia.travelplan.dest.util.DestCityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a missing place: a search nothing matches says so (a picture and words) and offers to add it (suggest/dest); the offer
 * opens PoiCreateActivity with the keyword and the city, and committing sends it to
 * feedback/addEnhance, which the screen confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPoiTest extends TestBackend {
    @Test
    public void unknownPlaceFoundNowhereIsAdded() throws Exception {
        TestBackend.loginAs("1001");
        // the DEST page's current city, which the search asks in
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "北京", 299914);
        DestSearchAdvanceActivity search = TestBackend.open(new Intent(RuntimeEnvironment.getApplication(), DestSearchAdvanceActivity.class)
                .putExtra("build", new DestSearchAdvanceActivity.Builder()));
        ((EditText) search.findViewById(R.id.destSearchSuggestKeyword)).setText("胡同小馆");
        final View suggestions = search.findViewById(R.id.destSearchSuggestContainer);
        assertTrue(waitFor(() -> suggestions.isShown() && TestBackend.withText(suggestions, "添加地点“胡同小馆”") != null));
        // above the offer, the "nothing found" row shows its picture and words
        String tips = search.getString(R.string.atom_gl_suggest_empty_tips);
        assertTrue(waitFor(() -> TestBackend.shows(suggestions, tips)));
        View empty = Screens.row(TestBackend.withText(suggestions, tips));
        assertTrue(TestBackend.find(empty, ImageView.class).getHeight() > 0);
        assertTrue(empty.getBottom() <= Screens.row(TestBackend.withText(suggestions, "添加地点“胡同小馆”")).getTop());
        Screens.row(TestBackend.withText(suggestions, "添加地点“胡同小馆”")).performClick();

        Intent create = TestBackend.nextStarted(search);
        assertEquals(PoiCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("胡同小馆", create.getStringExtra("title"));
        final PoiCreateActivity createScreen = TestBackend.open(create);
        assertEquals("北京", ((TextView) createScreen.findViewById(R.id.poiCity)).getText().toString());
        ((TextView) createScreen.findViewById(R.id.poiAddr)).setText("南锣鼓巷8号");
        createScreen.findViewById(R.id.poiCommit).performClick();
        assertTrue(waitFor(() -> createScreen.isFinishing()));
        assertEquals(createScreen.getString(R.string.atom_gl_poiCreateSuccess), ShadowToast.getTextOfLatestToast());
    }
}
