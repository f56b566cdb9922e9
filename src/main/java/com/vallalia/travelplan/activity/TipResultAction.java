package com.vallalia.travelplan.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;

import rx.functions.Action1;

/**
 * Adds a recommended tip to the tag list; tapping it copies it into the title (onClick of the
 * page, view id experienceRecommendTitle).
 */
class TipResultAction implements Action1<String> {

    private final NtExperienceIssueActivity activity;

    TipResultAction(NtExperienceIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String tip) {
        if (activity.isFinishing() || activity.experienceRecommendContainer == null) {
            return;
        }
        TextView tag = new TextView(activity);
        tag.setId(R.id.experienceRecommendTitle);
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 6);
        tag.setPadding(padding, padding, padding, padding);
        tag.setText(tip);
        tag.setOnClickListener(activity);
        activity.experienceRecommendContainer.addView(tag, new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
