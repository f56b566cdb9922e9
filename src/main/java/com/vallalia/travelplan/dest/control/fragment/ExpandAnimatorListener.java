package com.vallalia.travelplan.dest.control.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.vallalia.travelplan.common.db.impl.history.HistoryDao;

/**
 * The hotel history menu opens: the expanded list and masker show, filled with the records of
 * the current location.
 */
final class ExpandAnimatorListener extends AnimatorListenerAdapter {
    private final DtHotelLocalHistoryQFragment fragment;

    ExpandAnimatorListener(DtHotelLocalHistoryQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.historyAdapter.setData(new HistoryDao().queryList(fragment.getLocationId()));
        fragment.historyAdapter.notifyDataSetChanged();
        fragment.expandedMenu.setVisibility(View.VISIBLE);
        fragment.masker.setVisibility(View.VISIBLE);
        fragment.editMode = true;
    }
}
