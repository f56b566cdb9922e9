package com.vallalia.travelplan.comment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.fragment.CtBookFragment;
import com.vallalia.travelplan.network.BackendConfig;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * The comments of plan 501, opened as the note screen does (CtBaseFragment.basicFrom with
 * new CtValue(CtBookFragment.class, book, -1)), list the comment the server holds for that book
 * (comment.json: id 1 by Zhou).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadCommentsTest {
    private static final String COMMENT = "Great route, the second day by the lake was the best part.";
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
        System.setProperty(BackendConfig.PROPERTY, server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(BackendConfig.PROPERTY);
    }

    @Test
    public void bookCommentsListShowsTheServersComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CtBaseActivity.class);
        intent.putExtra("EXTRA_VALUE", new CtValue(CtBookFragment.class, 501, -1));
        CtBaseActivity screen = Robolectric.buildActivity(CtBaseActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        CtBookFragment fragment = (CtBookFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(CtBookFragment.class.getName());
        assertNotNull(fragment);
        View root = screen.getWindow().getDecorView();
        for (int s = 0; s < 50 && findText(root, COMMENT) == null; s++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        TextView shown = findText(root, COMMENT);
        assertNotNull("comment of book 501 shown", shown);
        assertTrue(shown.isShown());
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
