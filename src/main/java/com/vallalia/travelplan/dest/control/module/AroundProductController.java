package com.vallalia.travelplan.dest.control.module;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.controller.AnchorClickListener;
import com.vallalia.travelplan.network.api.result.RecommendLocateDujiaListResult;

/**
 * The card of the trips around a country. The card itself is dest.control.controller.AroundProductController's; this is the country page's
 * builder for it.
 */
public class AroundProductController {
    private final com.vallalia.travelplan.dest.control.controller.AroundProductController card;
    private ModuleItemClickListener itemClickListener;
    private ViewGroup container;
    private ModuleTabListener tabListener;

    public AroundProductController(FragmentActivity activity) {
        card = new com.vallalia.travelplan.dest.control.controller.AroundProductController((DtBaseActivity) activity);
    }

    public AroundProductController attachTo(ViewGroup container) {
        this.container = container;
        card.setContainer(container);
        return this;
    }

    /**
     * The card opens a tapped entry's link itself; the listener then hears of the tap with the
     * card's container and the card's index.
     */
    public AroundProductController setOnItemClickListener(final ModuleItemClickListener listener) {
        this.itemClickListener = listener;
        card.setOnAnchorClickListener(listener == null ? null : new AnchorClickListener() {
            @Override
            public void onAnchorClick(Object anchor, int cardIndex) {
                listener.onItemClick(container, cardIndex);
            }
        });
        return this;
    }

    public AroundProductController setOnTabSelectedListener(ModuleTabListener listener) {
        this.tabListener = listener;
        return this;
    }

    public ModuleItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public ModuleTabListener getOnTabSelectedListener() {
        return tabListener;
    }

    public AroundProductController build() {
        card.build();
        return this;
    }

    public void setData(RecommendLocateDujiaListResult result) {
        card.setData(result);
    }
}
