package com.vallalia.travelplan.poi;

import static com.vallalia.travelplan.poi.Screens.findText;
import static com.vallalia.travelplan.poi.Screens.layout;
import static com.vallalia.travelplan.poi.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myplan.control.activity.MyDesireActivity;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.control.activity.PeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wish list (MyDesireActivity, a tab of the favourites) opens a wished place on the older
 * poi page (PeMainActivity), which loads it from the server (book/element: 500003 颐和园).
 */
@RunWith(RobolectricTestRunner.class)
public class PoiOlderPageTest extends TestBackend {
    @Test
    public void wishedPlaceOpensTheOlderPoiPageWithTheServersPoi() throws Exception {
        // wished earlier under another title: the page shows the server's
        FavoriteManager.getInstance().addFavorite(
                PoiJsonParser.parse("{\"poiId\":500003,\"poiType\":4,\"id\":500003,\"title\":\"Summer Palace\"}"), 0);
        Activity wishes = Robolectric.buildActivity(MyDesireActivity.class).setup().get();
        ListView list = (ListView) findText(layout(wishes), "Summer Palace").getParent();
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent next = TestBackend.nextStarted(wishes);
        assertEquals(PeMainActivity.class.getName(), next.getComponent().getClassName());
        Activity page = TestBackend.open(next);
        assertTrue(TestBackend.waitFor(() -> "颐和园".equals(text(page, R.id.bkBarTitle))));
    }
}
