package com.vallalia.travelplan.fragment;

import rx.functions.Action1;

/**
 * 250 ms after the city panel was shown in pull mode: pulling the list is stopped while the panel covers it.
 */
public class ShowTargetPanelAction implements Action1<Long> {
    private final DestMainFragment fragment;

    public ShowTargetPanelAction(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long tick) {
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setEnabled(false);
        }
    }
}
