/*
 * Detail screen for one best-path album. It reads an id and an optional title from the intent
 * extras, and it creates the view delegate only when the id is present. On back it sends a
 * tracking event that measures the time from the end of onCreate to the back press. A share
 * container registered through setShareContainer is dismissed each time the screen resumes.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.delegate.ActionTrackerBuilder;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.delegate.vc.SaBestPathDetailDelegateVC;
import com.vallalia.travelplan.scenicarea.view.SaBestPathShareContainer;

import org.codehaus.jackson.node.ObjectNode;

public class SaBestPathDetailActivity extends DtBaseActivity {
    private int extraId;
    private SaBestPathDetailDelegateVC detailDelegate;
    public ObjectNode paramsJsonNode;
    /**
     * -111 means the start has not been stamped yet; onCreate stamps it as its last step.
     */
    private long drawStartMillis = -111;
    private SaBestPathShareContainer shareContainer;

    @Override
    public void markDrawIntervalStartTime(String key) {
        this.drawStartMillis = System.currentTimeMillis();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_best_path_detail);
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Without EXTRA_ID no delegate is created and getExtraId returns 0.
			if (b.containsKey("EXTRA_ID")) {
				extraId = b.getInt("EXTRA_ID");
                detailDelegate = new SaBestPathDetailDelegateVC(this);
			}

			if (b.containsKey("EXTRA_NAME")) {
				TextView titleView = (TextView) findViewById(R.id.titleTextview);
				titleView.setText(b.getString("EXTRA_NAME"));
			}
		}

        this.markDrawIntervalStartTime(null);
	}
	
	public final int getExtraId() {
		return extraId;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any registered share container whenever the screen returns to the foreground.
        if (shareContainer != null) {
            shareContainer.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        ActionTrackerBuilder actionTrackerBuilder = new ActionTrackerBuilder();
        actionTrackerBuilder.setPath("/city/album")
                .setExtra(null)
                .setStartTime(this.drawStartMillis)
                .setEndTime(System.currentTimeMillis());

        // Params are attached only when other code has filled the public paramsJsonNode.
        if (this.paramsJsonNode != null) {
            actionTrackerBuilder.setParams(JsonUtil.toJsonString(this.paramsJsonNode));
        }
        actionTrackerBuilder.send(TravelApplication.getContext(), null);
        super.onBackPressed();
    }

    public final void setShareContainer(SaBestPathShareContainer shareContainer) {
        this.shareContainer = shareContainer;
    }
}
