package com.vallalia.travelplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.travelplan.control.activity.TPGlobalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older plan viewer (TPGlobalActivity), opened with the plan as the plan comments list opens
 * it ("planitem"), shows the plan's overview from the server (book/getSimplified).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanViewerTest extends TestBackend {
    /** The viewer on the plan, as the plan comments list opens it (id and title). */
    static TPGlobalActivity openViewer(int planId, String planTitle) throws Exception {
        PlanItemBean plan = new PlanItemBean();
        plan.setId(planId);
        plan.setTitle(planTitle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TPGlobalActivity.class);
        intent.putExtra("planitem", plan);
        return TestBackend.open(intent);
    }

    @Test
    public void viewerShowsThePlansOverview() throws Exception {
        TPGlobalActivity viewer = openViewer(900201, "上海周末两日行程");
        TextView title = (TextView) viewer.findViewById(R.id.yGlobalKeyPointTitle);
        assertTrue(TestBackend.waitFor(() -> title.getText().length() > 0));
        assertEquals("上海周末两日行程", title.getText().toString());
        assertEquals("lina", ((TextView) viewer.findViewById(R.id.yGlobalKeyPointUser)).getText().toString());
    }
}
