package com.vallalia.travelplan.fragment;

import rx.functions.Action1;

/**
 * 250 ms after the city panel was hidden in pull mode: pulling the list is allowed again, and the
 * panel's city list is back at its top for its next opening.
 */
public class HideTargetPanelAction implements Action1<Long> {
    private final DestMainFragment fragment;

    public HideTargetPanelAction(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long tick) {
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setEnabled(true);
        }
        fragment.scrollTargetCityToTop();
    }
}
