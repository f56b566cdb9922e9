package com.vallalia.travelplan.scenicarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaPeripheryPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of the scenic-area part, each reached from a link as the program reaches it, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenicareaJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.start();
    }

    @AfterClass
    public static void stopServer() {
        TestBackend.stop();
    }

    /** Opens the link in SchemaActivity and returns the screen it hands over to (through the home screen for its web_uri links). */
    static <T extends Activity> T openLink(String link) throws Exception {
        Activity schema = Robolectric.buildActivity(SchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent next = TestBackend.nextStarted(schema);
        if (HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = TestBackend.nextStarted(TestBackend.<HomeActivity>open(next));
        }
        return TestBackend.open(next);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aroundLinkListsTheTopicsAndPlacesOfTheCity() throws Exception {
        SaPeripheryPoiActivity around = openLink("com.vallalia.gonglue://around?id=299914");
        assertEquals(299914, around.getCityId());
        final ListView list = find(around.getWindow().getDecorView(), ListView.class);
        assertTrue(TestBackend.waitFor(() -> around.getFilters().size() == 3 && list.getAdapter().getCount() > 0));
        assertEquals("古迹", around.getFilters().get(1).getName());
        assertEquals("故宫博物院", ((SaMapSightPoi) list.getAdapter().getItem(0)).getName());
    }
}
