/*
 * Builds traffic cards from one answer and routes taps on them. setData makes a card for each way
 * the answer carries, in the fixed order bus, ship, visa, wifi. Each card is titled from a string
 * resource array, linked to that way's url and tagged with the matching word. open passes a tap to
 * the traffic listener when one is set: first the generic call, then the way-specific call chosen
 * by the card's tag. Without a listener, the inherited open handles the tap.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;

import java.util.ArrayList;
import java.util.List;

public class TrafficController extends CardController<TrafficController> {
    /**
     * Tag words stored on the cards, index-aligned with the resource array and urls; open switches
     * on these same words.
     */
    private static final String[] KINDS = {"bus", "ship", "visa", "wifi"};
    private TrafficListener trafficListener;

    public TrafficController(DtBaseActivity activity) {
        super(activity, 1);
    }

    public TrafficController setOnTrafficListener(TrafficListener listener) {
        trafficListener = listener;
        return this;
    }

    public void setData(RecommendTrafficResult result) {
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        if (result != null) {
            // a row per way the answer offers (bus, ship, visa, Wi-Fi): its word, opening its page
            String[] kinds = activity.getResources().getStringArray(R.array.dest_city_traffic_kinds);
            // Index i picks the same way in urls, kinds and KINDS. The string array must therefore
            // list its words in bus, ship, visa, wifi order and hold at least four.
            String[] urls = {result.bus == null ? null : result.bus.url, result.ship == null ? null : result.ship.url,
                    result.visa == null ? null : result.visa.url, result.wifi == null ? null : result.wifi.url};
            for (int i = 0; i < urls.length; i++) {
                // A way missing from the answer, or one with a null url, gets no card. For
                // example, an answer with only bus and visa gives two cards tagged bus and visa.
                if (urls[i] != null) {
                    // Parsed from the whole answer; title, url and tag are then overwritten for
                    // this way.
                    DtRecommendCardEntity entity = new DtRecommendCardEntity().parseByTrafficResult(result);
                    entity.title = kinds[i];
                    entity.url = urls[i];
                    entity.tag = KINDS[i];
                    entities.add(entity);
                }
            }
        }
        showEntities(entities);
    }

    /**
     * A tapped way goes to the page's traffic handler (its kind, then its entry's page); without one
     * its link opens.
     */
    @Override
    protected void open(View v, DtRecommendCardEntity entity) {
        if (trafficListener == null) {
            super.open(v, entity);
            return;
        }
        RecommendTrafficResult result = entity.trafficResult;
        // onTrafficClick comes first with the card's word and tag. Any tag other than bus, ship or
        // visa then goes to onWifiClick.
        trafficListener.onTrafficClick(v, entity.title, entity.tag);
        switch (entity.tag) {
            case "bus":
                trafficListener.onBusClick(v, result.bus);
                break;
            case "ship":
                trafficListener.onShipClick(v, result.ship);
                break;
            case "visa":
                trafficListener.onVisaClick(v, result.visa);
                break;
            default:
                trafficListener.onWifiClick(v, result.wifi);
                break;
        }
    }
}
