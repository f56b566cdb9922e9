/*
 * Opens HotcityActivity from the hot city view's context when its more button is tapped.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.travelplan.control.activity.HotcityActivity;

/**
 * "More" button of the hot city block: opens the full city list.
 */
public class HotcityMoreClickListener implements View.OnClickListener {

    private final HotcityView view;

    public HotcityMoreClickListener(HotcityView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.getContext(), HotcityActivity.class);
        // On Android, starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(view.getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        view.getContext().startActivity(intent);
    }
}
