package com.vallalia.travelplan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.AppStartupHelper;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.control.receiver.AlarmReceiver;
import com.vallalia.travelplan.myinfo.Myinfo;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Usage and crash reports: a tab tapped on the home screen is sent (statistics/action) when the
 * statistics alarm goes off; a crash kept from the last run is sent (statistics/crashLog) at the
 * next start and then forgotten.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageReportTest extends TestBackend {
    @Test
    public void aTappedTabIsSentWhenTheAlarmGoesOff() throws Exception {
        HomeActivity home = Myinfo.home().windowFocusChanged(true).get();
        TestBackend.tapOnScreen(home.findViewById(R.id.hmTabMine));
        Context app = RuntimeEnvironment.getApplication();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        // the stand-in stores a batch's actions one by one: the tab's is waited for among them
        assertTrue(TestBackend.waitFor(() -> TestBackend.store().select("stat_actions", "k", "3").stream()
                .anyMatch(tab -> ((Number) tab.get("m")).intValue() == 1)));
    }

    @Test
    public void aCrashOfTheLastRunIsSentAtTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_startup", Context.MODE_PRIVATE).edit()
                .putString("crash", "java.lang.IllegalStateException: boom").putInt("crash_type", 1).commit();
        AppStartupHelper.start(app);
        List<Map<String, Object>> logs = TestBackend.store().table("crash_logs");
        assertTrue(TestBackend.waitFor(() -> !logs.isEmpty()));
        assertEquals("java.lang.IllegalStateException: boom", logs.get(0).get("content"));
        assertTrue(TestBackend.waitFor(() -> app.getSharedPreferences("app_startup", Context.MODE_PRIVATE).getString("crash", null) == null));
    }
}
