package com.vallalia.travelplan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.BackendServer;

/**
 * Starts the app as Android would: the backend stand-in, the Application from the manifest, then
 * the manifest's launcher activity, as a user who has seen the first-run guide; lets it run (the
 * splash hands over to the home screen) and prints the screen shown with its view tree. Not matched by Surefire's default includes; run it
 * with RunApp (exec) or -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
  @BeforeClass
  public static void startBackend() throws Exception {
    if (System.getProperty("backend.url") == null) {
      System.setProperty("backend.url", new BackendServer().start(0));
    }
  }

  @Test
  public void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
    System.out.println("Application: " + app.getClass().getName());
    // start as a returning user: the first-run guide (GuideActivity) has been seen
    app.getSharedPreferences("welcome", Context.MODE_PRIVATE).edit().putBoolean("guide_shown", true).commit();
    Activity activity = null;
    for (int i = 0; intent != null && i < 5; i++) {
      Class<? extends Activity> cls =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
      System.out.println("Started: " + cls.getName());
      intent = null;
      // the screen's timers and requests run on their own threads: give them real time too
      for (int s = 0; s < 50 && intent == null; s++) {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        intent = shadowOf(activity).getNextStartedActivity();
      }
    }
    System.out.println("Shown: " + activity.getClass().getName());
    dump(activity.getWindow().getDecorView(), "");
  }

  private static void dump(View v, String indent) {
    StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
    if (v.getId() != View.NO_ID) {
      try {
        line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (Resources.NotFoundException e) {
        line.append(" #0x").append(Integer.toHexString(v.getId()));
      }
    }
    line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    if (v.getVisibility() != View.VISIBLE) {
      line.append(v.getVisibility() == View.GONE ? " gone" : " invisible");
    }
    if (v instanceof TextView) {
      line.append(" \"").append(((TextView) v).getText()).append('"');
    }
    System.out.println(line);
    if (v instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) v;
      for (int i = 0; i < group.getChildCount(); i++) {
        dump(group.getChildAt(i), indent + "  ");
      }
    }
  }
}
