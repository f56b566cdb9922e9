/*
 * Builds one view per tag of the user's tag list, replacing any earlier views. A tag is shown
 * activated when the page already holds it. Tapping a tag the page does not hold puts it in the
 * edit box and calls addCurrentTag, and the view is activated only if that call returns true.
 */
package com.vallalia.travelplan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import rx.Subscriber;

/**
 * The user's own tags, shown to pick from: a tap adds the tag, and tags already added are shown
 * activated.
 */
class CollectTagsSubscriber extends Subscriber<BaseListResult<String>> {

    private final MiAddTagActivity activity;

    CollectTagsSubscriber(MiAddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A failed request only shows a toast; the tag views already shown stay in place.
        activity.loadingMasker.setViewShown(1);
        activity.showToast(activity.getString(com.vallalia.travelplan.R.string.network_err));
    }

    @Override
    public void onNext(BaseListResult<String> result) {
        activity.loadingMasker.setViewShown(1);
        // Old views are removed before the null check, so a result without a list leaves the
        // layout empty.
        activity.tagLayout.removeAllViews();
        if (result.list == null) {
            return;
        }
        for (final String tag : result.list) {
            View view = LayoutInflater.from(activity).inflate(R.layout.atom_gl_add_tag_text, activity.tagLayout, false);
            final TextView tagText = (TextView) view.findViewById(R.id.text);
            tagText.setText(tag);
            view.setActivated(activity.indexOfTag(tag) >= 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tag the page already holds does nothing, and no view is ever
                    // deactivated here.
                    if (activity.indexOfTag(tag) < 0) {
                        activity.addEditText.setText(tag);
                        // If addCurrentTag returns false, the tag text stays in the edit box and
                        // the view stays inactive.
                        if (activity.addCurrentTag()) {
                            v.setActivated(true);
                        }
                    }
                }
            });
            activity.tagLayout.addView(view);
        }
    }
}
