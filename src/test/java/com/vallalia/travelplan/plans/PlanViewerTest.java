package com.vallalia.travelplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.comment.control.activity.TPCommentPullScrActivity;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.TPGlobalActivity;
import com.vallalia.travelplan.travelplan.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The older plan viewer (TPGlobalActivity), opened with the plan as the plan comments list opens
 * it ("planitem"), shows the plan's overview and route from the server (book/getSimplified); its
 * tabs switch between the route and tips pages and its comment count opens the plan's comments. A
 * plan the server doesn't know shows the page's empty hint. On a phone of common height the route
 * shows a two-day plan's days at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PlanViewerTest extends TestBackend {
    /** The viewer on the plan, as the plan comments list opens it (id and title). */
    static TPGlobalActivity openViewer(int planId, String planTitle) throws Exception {
        return TestBackend.open(viewerIntent(planId, planTitle));
    }

    private static Intent viewerIntent(int planId, String planTitle) {
        PlanItemBean plan = new PlanItemBean();
        plan.setId(planId);
        plan.setTitle(planTitle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TPGlobalActivity.class);
        intent.putExtra("planitem", plan);
        return intent;
    }

    @Test
    public void viewerShowsThePlansOverview() throws Exception {
        TPGlobalActivity viewer = openViewer(900201, "上海周末两日行程");
        TextView title = (TextView) viewer.findViewById(R.id.yGlobalKeyPointTitle);
        assertTrue(TestBackend.waitFor(() -> title.getText().length() > 0));
        assertEquals("上海周末两日行程", title.getText().toString());
        assertEquals("lina", ((TextView) viewer.findViewById(R.id.yGlobalKeyPointUser)).getText().toString());
        // the route shows each day with its number and date, and the places of the day
        View days = viewer.findViewById(R.id.yElementListView);
        String place = viewer.getString(R.string.tp_poi_display_title, viewer.getString(R.string.tp_poi_scenic_spot), "外滩");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(days, DateUtils.format(1767225600000L, "第1天 MM.dd"))));
        assertTrue(TestBackend.shows(days, place));
        assertTrue(TestBackend.shows(days, DateUtils.format(1767225600000L + 86400000L, "第2天 MM.dd")));

        // the second tab shows the tips page (the route page is hidden), the first the route again
        ViewGroup tabs = (ViewGroup) viewer.findViewById(R.id.yGlobalPagerSwitchContainer);
        assertTrue(TestBackend.shows(tabs, viewer.getString(R.string.tp_global_tab_route)));
        assertTrue(TestBackend.shows(tabs, viewer.getString(R.string.tp_global_tab_tips)));
        Fragment route = viewer.getSupportFragmentManager().findFragmentById(R.id.yGlobalDelegateVC);
        tabs.getChildAt(1).performClick();
        assertTrue(TestBackend.waitFor(route::isHidden));
        assertTrue(tabs.getChildAt(1).isSelected());
        tabs.getChildAt(0).performClick();
        assertTrue(TestBackend.waitFor(() -> !route.isHidden()));

        // the comment entry (the plan has no comments yet) opens the plan's comments
        View commentEntry = viewer.findViewById(R.id.yGlobalCommentCountContainer);
        assertTrue(TestBackend.shows(commentEntry, viewer.getString(R.string.plan_comments)));
        TestBackend.tapOnScreen(commentEntry);
        Intent comments = TestBackend.nextStarted(viewer);
        assertEquals(TPCommentPullScrActivity.class.getName(), comments.getComponent().getClassName());
    }

    /** A comment posted on the plan's comments: back on the viewer, its comment entry shows the plan's one comment. */
    @Test
    public void aCommentPostedFromTheViewerShowsInItsCountOnReturn() throws Exception {
        TestBackend.loginAs("1001");
        ActivityController<TPGlobalActivity> shown = Robolectric.buildActivity(TPGlobalActivity.class,
                viewerIntent(900203, "成都美食三日")).setup();
        TPGlobalActivity viewer = shown.get();
        View commentEntry = viewer.findViewById(R.id.yGlobalCommentCountContainer);
        TextView title = (TextView) viewer.findViewById(R.id.yGlobalKeyPointTitle);
        assertTrue(TestBackend.waitFor(() -> title.getText().length() > 0));
        TestBackend.tapOnScreen(commentEntry);
        shown.pause();
        TPCommentPullScrActivity comments = TestBackend.open(TestBackend.nextStarted(viewer));
        ((TextView) comments.findViewById(R.id.yCommentInputText)).setText("宽窄巷子值得一去");
        TestBackend.tapOnScreen(comments.findViewById(R.id.yCommentPost));
        // the comments screen shows the comment and, in its bar, the plan's one comment
        View commentsScreen = comments.getWindow().getDecorView();
        String counted = comments.getString(R.string.tp_comment_navi_count, 1);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(commentsScreen, "宽窄巷子值得一去")
                && TestBackend.shows(commentsScreen, counted)));
        comments.finish();
        shown.resume();
        String one = viewer.getString(R.string.tp_global_comment_count, 1);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(commentEntry, one)));
    }

    /**
     * Two plans opened at once: the second viewer opens while the first's request is out, and the
     * first's answer comes while the second's is still out. Each shows its own plan.
     */
    @Test
    public void twoViewersOpenedAtOnceShowTheirOwnPlans() throws Exception {
        ActivityController<TPGlobalActivity> opening = Robolectric.buildActivity(TPGlobalActivity.class,
                viewerIntent(900201, "上海周末两日行程")).create();
        // the first plan's answer has come back (waiting on the main thread)
        for (int s = 0; s < 1000 && ShadowLooper.shadowMainLooper().isIdle(); s++) {
            Thread.sleep(10);
        }
        TPGlobalActivity first;
        TPGlobalActivity second;
        // a busy server (its data held) keeps the second plan's request out while the first screen shows its answer
        synchronized (TestBackend.store()) {
            second = openViewer(900202, "杭州西湖一日游");
            first = opening.start().postCreate(null).resume().visible().windowFocusChanged(true).get();
            TextView title = (TextView) first.findViewById(R.id.yGlobalKeyPointTitle);
            TestBackend.waitFor(() -> title.getText().length() > 0);
        }
        assertShowsPlan(first, "上海周末两日行程", 1767225600000L);
        assertShowsPlan(second, "杭州西湖一日游", 1767312000000L);
    }

    /** The viewer shows the plan's title and its first day. */
    private static void assertShowsPlan(TPGlobalActivity viewer, String title, long start) throws Exception {
        TextView shown = (TextView) viewer.findViewById(R.id.yGlobalKeyPointTitle);
        View days = viewer.findViewById(R.id.yElementListView);
        assertTrue(TestBackend.waitFor(() -> title.contentEquals(shown.getText())
                && TestBackend.shows(days, DateUtils.format(start, "第1天 MM.dd"))));
    }

    @Test
    public void anUnknownPlanShowsTheEmptyHint() throws Exception {
        TPGlobalActivity viewer = openViewer(123, "没有的行程");
        View page = viewer.getSupportFragmentManager().findFragmentById(R.id.yGlobalDelegateVC).getView();
        TextView hint = (TextView) page.findViewById(R.id.yNoneDataHintTextView);
        assertTrue(TestBackend.waitFor(() -> hint.isShown() && hint.getText().length() > 0));
    }

    /**
     * The plan book screen (BkMainActivity, started as its from() starts it) shows the book's
     * start date in its header row and its title bar's share button over the rows.
     */
    @Test
    public void planBookScreenShowsItsRowsUnderItsTitleBar() throws Exception {
        PlanItemBean plan = new PlanItemBean();
        plan.setId(900201);
        BkMainActivity.from(RuntimeEnvironment.getApplication(), plan, "city");
        BkMainActivity book = TestBackend.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View rows = book.findViewById(R.id.yBkElementListView);
        String start = DateUtils.format(1767225600000L, "yyyy.MM.dd") + "出发";
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(rows, start)));
        View share = book.findViewById(R.id.glBkTitleContainer).findViewById(R.id.bkShare);
        assertTrue(share.isShown() && share.getHeight() > 0);
    }
}
