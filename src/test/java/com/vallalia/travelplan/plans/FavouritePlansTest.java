package com.vallalia.travelplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myplan.control.activity.MyFavPlanActivity;
import com.vallalia.travelplan.travelplan.control.activity.TPGlobalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * My favourites: the plan viewer's menu item "add to favourites" stores the plan on the server
 * (collect/add); the favourites screen's plans tab (MyFavPlanActivity) lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritePlansTest extends TestBackend {
    @Test
    public void favouritePlanIsListedInMyFavourites() throws Exception {
        TestBackend.loginAs("1001");
        TPGlobalActivity viewer = PlanViewerTest.openViewer(900203, "成都美食三日");
        viewer.onContextItemSelected(new RoboMenuItem(0));
        assertTrue(TestBackend.waitFor(() -> FavoriteManager.getInstance().isFavorite(900203)));

        // MyFavActivity hosts its tabs through a LocalActivityManager, which Robolectric doesn't
        // start: its plans tab is started with the intent MyFavActivity gives it
        MyFavPlanActivity plans = TestBackend.open(new Intent(RuntimeEnvironment.getApplication(), MyFavPlanActivity.class));
        ListView list = listIn(plans.findViewById(android.R.id.content));
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() > 0));
        assertEquals("成都美食三日", list.getAdapter().getItem(list.getAdapter().getCount() - 1));
    }

    /** The list the favourite plans view adds to its screen (it has no id). */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
