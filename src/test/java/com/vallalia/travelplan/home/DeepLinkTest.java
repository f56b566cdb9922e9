/*
 * Drives a poi link through two screens. SchemaActivity is built with a VIEW intent and must
 * finish at once; the intent it started on the application is checked for its target class and the
 * PoiValue it carries. That same intent then builds the CtBaseActivity, whose fragment is looked
 * up by tag, and the test waits for the backend's answer to fill the title. The second activity
 * can only be built once the first has started its intent, so the steps must run in this order.
 */
package com.vallalia.travelplan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;
import com.vallalia.travelplan.poi.model.PoiValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A poi link (com.vallalia.gonglue://poi?id=) opened in SchemaActivity hands over to the poi
 * detail screen (CtBaseActivity hosting PoiMainFragment), which shows the poi's name from the
 * server (table "pois": 500001 故宫博物院).
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends TestBackend {
    @Test
    public void poiLinkOpensThePoiScreenWithItsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.vallalia.gonglue://poi?id=500001"));
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
        // The link screen must have finished itself during setup, so it only hands the link on.
        assertTrue(schema.isFinishing());
        // the poi screen is started from the application context
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CtBaseActivity.class.getName(), next.getComponent().getClassName());
        // EXTRA_VALUE carries a PoiValue whose id must match the id parameter of the link, 500001,
        // and whose clazz names the fragment to host.
        PoiValue value = (PoiValue) next.getSerializableExtra("EXTRA_VALUE");
        assertEquals(500001, value.id);
        assertEquals(PoiMainFragment.class, value.clazz);

        // The activity is built from the very intent SchemaActivity started and is also given
        // window focus, as a visible screen would have.
        CtBaseActivity poiScreen = Robolectric.buildActivity(CtBaseActivity.class, next)
                .setup().windowFocusChanged(true).get();
        // The fragment is found under a tag equal to its class's full name, not its simple name.
        PoiMainFragment fragment = (PoiMainFragment) poiScreen.getSupportFragmentManager()
                .findFragmentByTag(PoiMainFragment.class.getName());
        assertNotNull(fragment);
        TextView title = (TextView) fragment.getView().findViewById(R.id.titleText);
        // The name arrives from the server asynchronously; waitFor's result is not checked, so a
        // timeout shows up as a mismatch in the next assert.
        TestBackend.waitFor(() -> "故宫博物院".contentEquals(title.getText()));
        assertEquals("故宫博物院", title.getText().toString());
        // The same name must also appear in a second view, peGalaxyTitle.
        assertEquals("故宫博物院",
                ((TextView) fragment.getView().findViewById(R.id.peGalaxyTitle)).getText().toString());
    }
}
