package com.vallalia.travelplan.dest.control.module;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.controller.AnchorClickListener;
import com.vallalia.travelplan.network.api.result.RecommendLocateDujiaListResult;

/**
 * The card of the local trips of a country. The card itself is dest.control.controller.LocalProductController's; this is the country page's
 * builder for it.
 */
public class LocalProductController {
    private final com.vallalia.travelplan.dest.control.controller.LocalProductController card;
    private ModuleItemClickListener itemClickListener;
    private ViewGroup container;
    private ModuleTabListener tabListener;

    public LocalProductController(FragmentActivity activity) {
        card = new com.vallalia.travelplan.dest.control.controller.LocalProductController((DtBaseActivity) activity);
    }

    public LocalProductController attachTo(ViewGroup container) {
        this.container = container;
        card.setContainer(container);
        return this;
    }

    /**
     * The card opens a tapped entry's link itself; the listener then hears of the tap with the
     * card's container and the card's index.
     */
    public LocalProductController setOnItemClickListener(final ModuleItemClickListener listener) {
        this.itemClickListener = listener;
        card.setOnAnchorClickListener(listener == null ? null : new AnchorClickListener() {
            @Override
            public void onAnchorClick(Object anchor, int cardIndex) {
                listener.onItemClick(container, cardIndex);
            }
        });
        return this;
    }

    public LocalProductController setOnTabSelectedListener(ModuleTabListener listener) {
        this.tabListener = listener;
        return this;
    }

    public ModuleItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public ModuleTabListener getOnTabSelectedListener() {
        return tabListener;
    }

    public LocalProductController build() {
        card.build();
        return this;
    }

    public void setData(RecommendLocateDujiaListResult result) {
        card.setData(result);
    }
}
