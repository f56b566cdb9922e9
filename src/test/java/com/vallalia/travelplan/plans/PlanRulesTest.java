/*
 * Checks how the created-plans list and the trip book creator behave for a signed-in and a
 * signed-out user. Two helpers set up the cases: localPlan writes a plan row to the device
 * database, and myPlans starts the list screen and returns its swipe container. The tests then
 * poll that container's recycler adapter until the expected rows or empty state appear.
 */
package com.vallalia.travelplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.adapter.EmptyStateAdapter;
import com.vallalia.travelplan.adapter.CreatedPlanAdapter;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.myinfo.control.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.travelplan.control.activity.BkCreatedListActivity;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.trip.control.activity.TrBookCreateActicity;
import com.vallalia.travelplan.view.SwipeContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the plan jobs rest on: my plans list the plans kept on the device first and a server
 * plan only when no local copy of it exists; a signed-out list shows its empty state; a trip book
 * created by a signed-out user sends the user to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanRulesTest extends TestBackend {
    /**
     * Saves a plan owned by user 1001 with book type 1, the same type myPlans asks the list for; a
     * serverId of 0 is used below for a draft that matches no server plan.
     */
    static BkOverview localPlan(int serverId, String title) {
        BkOverview plan = new BkOverview();
        plan.setBkId(serverId);
        plan.bookType = 1;
        plan.ownerId = "1001";
        plan.title = title;
        new BkOverviewDao(RuntimeEnvironment.getApplication()).save(plan);
        return plan;
    }

    static SwipeContainer myPlans() {
        // The list screen reads EXTRA_BK_TYPE to pick which plans to show, so it must match the
        // type localPlan stores.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BkCreatedListActivity.class);
        intent.putExtra("EXTRA_BK_TYPE", 1);
        // setup() runs the whole lifecycle so the screen starts loading; callers still wait for
        // rows, which arrive later.
        BkCreatedListActivity list = Robolectric.buildActivity(BkCreatedListActivity.class, intent).setup().get();
        return (SwipeContainer) list.findViewById(R.id.planCreatedContainer);
    }

    @Test
    public void localPlansComeFirstAndReplaceTheirServerCopy() throws Exception {
        TestBackend.loginAs("1001");
        localPlan(0, "本地草稿");
        localPlan(900201, "上海(本机)");
        SwipeContainer container = myPlans();
        // Exactly three rows: the two local plans and one server plan; the server copy of 900201
        // adds no row, as the local copy stands in for it.
        assertTrue(TestBackend.waitFor(() -> container.getRecyclerView().getAdapter().getItemCount() == 3));
        CreatedPlanAdapter adapter = (CreatedPlanAdapter) container.getRecyclerView().getAdapter();
        // Local plans lead, and the local copy of 900201 comes before the draft with id 0.
        assertEquals("上海(本机)", adapter.getItemAt(0).title);
        assertEquals("本地草稿", adapter.getItemAt(1).title);
        assertEquals("杭州西湖一日游", adapter.getItemAt(2).title);
    }

    @Test
    public void signedOutPlansShowTheEmptyState() throws Exception {
        // Storing null user info signs the user out before the list starts.
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        SwipeContainer container = myPlans();
        // The empty state replaces the adapter rather than adding rows, so the test waits on the
        // adapter's type.
        assertTrue(TestBackend.waitFor(() -> container.getRecyclerView().getAdapter() instanceof EmptyStateAdapter));
    }

    @Test
    public void signedOutTripBookOpensSignIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserInfoManager.saveUserInfo(app, null);
        TrBookCreateActicity create = Robolectric.buildActivity(TrBookCreateActicity.class,
                new Intent(app, TrBookCreateActicity.class)).setup().get();
        TripBuilderTest.fillAndCreate(create, "周末去上海");
        // Waits for any activity start, then checks that it is the sign-in screen rather than a
        // created book.
        assertTrue(TestBackend.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), TestBackend.nextStarted(create).getComponent().getClassName());
    }
}
