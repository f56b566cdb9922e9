package com.vallalia.travelplan.dest.view;

import android.view.View;

import com.vallalia.travelplan.callback.OnExpandViewListener;

/**
 * A tap on the memo text counts as a tap on the element; expanding or collapsing needs nothing more.
 */
class ElementExpandListener implements OnExpandViewListener {

    private final DtPlanElementItemView view;

    ElementExpandListener(DtPlanElementItemView view) {
        this.view = view;
    }

    @Override
    public void onContentClick() {
        if (view.listener != null) {
            view.listener.onElementClick(view.planItemBean);
        }
    }

    @Override
    public void onToggle(boolean expanded) {
    }

    @Override
    public void onExpand(View collapseView, boolean expanded) {
    }
}
