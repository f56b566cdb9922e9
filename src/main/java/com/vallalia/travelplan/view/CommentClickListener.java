package com.vallalia.travelplan.view;

import android.app.Activity;
import android.view.View;

import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.fragment.CtBaseFragment;
import com.vallalia.travelplan.fragment.CtBookFragment;
import com.vallalia.travelplan.fragment.CtSmartFragment;

/**
 * A tap on the comment count of a UserBookItemView opens the note's comments: the smart comment
 * list for book type 3, the book comment list otherwise.
 */
final class CommentClickListener implements View.OnClickListener {

    private final UserBookItemView view;

    CommentClickListener(UserBookItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.planItem == null || !(view.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) view.getContext();
        if (view.planItem.getBookType() == 3) {
            CtBaseFragment.basicFrom(activity, new CtValue(CtSmartFragment.class, view.planItem.getId(), -1));
        } else {
            CtBaseFragment.basicFrom(activity, new CtValue(CtBookFragment.class, view.planItem.getId(), -1));
        }
    }
}
