/*
 * Adapts the controller-package traffic card to the country page's module interfaces. attachTo
 * hands the container to the card and also keeps it here, because item taps report it as their
 * view. The two setters translate the card's own callbacks into ModuleItemClickListener and
 * TrafficListener calls. build and setData pass straight through to the card. The tab listener is
 * only held here and returned by its getter.
 */
package com.vallalia.travelplan.dest.control.module;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.controller.AnchorClickListener;
import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;

/**
 * The traffic card of the country page. The card itself is dest.control.controller.TrafficController's; this is the country page's
 * builder for it.
 */
public class TrafficController {
    private final com.vallalia.travelplan.dest.control.controller.TrafficController card;
    private ModuleItemClickListener itemClickListener;
    /**
     * Read each time a tap arrives, so the view reported is whichever container was attached last,
     * even if attachTo runs after the listener is set.
     */
    private ViewGroup container;
    private ModuleTabListener tabListener;

    public TrafficController(FragmentActivity activity) {
        // The activity must really be a DtBaseActivity; any other FragmentActivity makes this cast
        // throw ClassCastException at construction.
        card = new com.vallalia.travelplan.dest.control.controller.TrafficController((DtBaseActivity) activity);
    }

    public TrafficController attachTo(ViewGroup container) {
        this.container = container;
        card.setContainer(container);
        return this;
    }

    /**
     * The page's traffic listener opens a tapped entry; this listener then hears of the tap with the
     * card's container and the card's index.
     */
    public TrafficController setOnItemClickListener(final ModuleItemClickListener listener) {
        this.itemClickListener = listener;
        // A null listener hands the card null instead of a wrapper. The wrapper drops the anchor
        // object and keeps only the card index.
        card.setOnAnchorClickListener(listener == null ? null : new AnchorClickListener() {
            @Override
            public void onAnchorClick(Object anchor, int cardIndex) {
                listener.onItemClick(container, cardIndex);
            }
        });
        return this;
    }

    /**
     * Forwards each of the five card callbacks one to one. The listener is captured without a null
     * check, so it must be non-null; a null one throws NullPointerException on the first tap.
     */
    public TrafficController setTrafficListener(final TrafficListener listener) {
        card.setOnTrafficListener(new com.vallalia.travelplan.dest.control.controller.TrafficListener() {
            @Override
            public void onTrafficClick(View view, String name, String content) {
                // The card's name and content arrive as the module interface's title and
                // trafficType, matched by position.
                listener.onTrafficClicked(view, name, content);
            }

            @Override
            public void onBusClick(View view, RecommendTrafficResult.BusBean bus) {
                listener.onBusClicked(view, bus);
            }

            @Override
            public void onShipClick(View view, RecommendTrafficResult.ShipBean ship) {
                listener.onShipClicked(view, ship);
            }

            @Override
            public void onVisaClick(View view, RecommendTrafficResult.VisaBean visaBean) {
                listener.onVisaClicked(view, visaBean);
            }

            @Override
            public void onWifiClick(View view, RecommendTrafficResult.WiFiBean wiFiBean) {
                listener.onWiFiClicked(view, wiFiBean);
            }
        });
        return this;
    }

    public TrafficController setOnTabSelectedListener(ModuleTabListener listener) {
        this.tabListener = listener;
        return this;
    }

    public ModuleItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public ModuleTabListener getOnTabSelectedListener() {
        return tabListener;
    }

    /**
     * Returns this, so build can end a chain of attachTo and the setters.
     */
    public TrafficController build() {
        card.build();
        return this;
    }

    public void setData(RecommendTrafficResult result) {
        card.setData(result);
    }
}
