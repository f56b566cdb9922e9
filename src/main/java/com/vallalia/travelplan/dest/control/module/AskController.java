package com.vallalia.travelplan.dest.control.module;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.controller.AnchorClickListener;
import com.vallalia.travelplan.dest.control.controller.OnAskTagClickListener;
import com.vallalia.travelplan.network.api.result.RecommendAskResult;

/**
 * The questions card of the country page, with its tags and its "more" link. The card itself is
 * dest.control.controller.AskController's; this is the country page's builder for it.
 */
public class AskController {
    private final com.vallalia.travelplan.dest.control.controller.AskController card;
    private ModuleItemClickListener itemClickListener;
    private ViewGroup container;
    private ModuleTabListener tabListener;

    public AskController(FragmentActivity activity) {
        card = new com.vallalia.travelplan.dest.control.controller.AskController((DtBaseActivity) activity);
    }

    public AskController attachTo(ViewGroup container) {
        this.container = container;
        card.setContainer(container);
        return this;
    }

    /**
     * The card opens a tapped entry's link itself; the listener then hears of the tap with the
     * card's container and the card's index.
     */
    public AskController setOnItemClickListener(final ModuleItemClickListener listener) {
        this.itemClickListener = listener;
        card.setOnAnchorClickListener(listener == null ? null : new AnchorClickListener() {
            @Override
            public void onAnchorClick(Object anchor, int cardIndex) {
                listener.onItemClick(container, cardIndex);
            }
        });
        return this;
    }

    /**
     * A tag tapped on the card reaches the listener: with its page and limit when the listener is
     * also an OnAskTagClickListener, else by the tag alone.
     */
    public AskController setOnTabSelectedListener(final ModuleTabListener listener) {
        this.tabListener = listener;
        if (listener instanceof OnAskTagClickListener) {
            card.setOnTagClickListener((OnAskTagClickListener) listener);
        } else if (listener != null) {
            card.setOnTagClickListener(new OnAskTagClickListener() {
                @Override
                public void onTagClick(int destType, int regionId, String tag) {
                    listener.onTabSelected(tag);
                }
            });
        } else {
            card.setOnTagClickListener(null);
        }
        return this;
    }

    public ModuleItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public AskController build() {
        card.build();
        return this;
    }

    public void setData(RecommendAskResult result, int destType, int locationId) {
        card.setData(result, destType, locationId);
    }

    public void setDefaultMoreUrl(String url, boolean useHybrid) {
        card.setDefaultMoreLink(url, useHybrid);
    }

    public void setMoreUrl(String url, boolean useHybrid) {
        card.setMoreLink(url, useHybrid);
    }
}
