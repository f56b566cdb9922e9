/*
 * Shows a food-topic page for one POI passed in as JSON, with a share panel that slides over a
 * list whose rows open the POI's main page. onCreate parses the poi once and hands it to the share
 * view and, as two entries, to the list adapter. This activity is also the click listener for both
 * tabs, the share panel and the list items, and it routes each click by view id or by tag.
 */
package com.vallalia.travelplan.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.OnAdapterItemClickListener;
import com.vallalia.travelplan.adapter.PoiMeiShiLinTopicAdapter;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.share.PeShareContentView;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.utils.inject.InjectView;

import java.util.Arrays;

public class PoiMeiShiLinTopicActivity extends CmBaseActivity implements OnAdapterItemClickListener {

    @InjectView(value = R.id.poiTopicContainer)
    protected RecyclerView poiTopicContainer;
    @InjectView(value = R.id.poiTopicTabDesire)
    protected TextView poiTopicTabDesire;
    @InjectView(value = R.id.poiTopicTabShare)
    protected TextView poiTopicTabShare;
    @InjectView(value = R.id.poiTopicShareContainer)
    protected ViewGroup poiTopicShareContainer;
    @InjectView(value = R.id.peShareContent)
    protected PeShareContentView peShareContent;

    protected PoiMeiShiLinTopicAdapter poiMeiShiLinTopicAdapter;

    /**
     * The poi travels as a JSON string under "poi", and onCreate turns it back into an APoi with
     * PoiJsonParser.
     */
    public static void from(Activity activity, APoi poi) {
        final Intent intent = new Intent(activity, PoiMeiShiLinTopicActivity.class);
        intent.putExtra("poi", JsonUtil.toJson(poi));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_poi_meishilin_topic);

        pShowAlphaLoading(false);

        final APoi poi = PoiJsonParser.parse(pGetStringExtra("poi", null));

        // Placing the panel at the screen height keeps it out of view until the share tab is
        // tapped.
        poiTopicShareContainer.setY(TravelApplication.screenHeight);
        poiTopicShareContainer.setOnClickListener(this);
        peShareContent.setPoi(poi);

        poiTopicTabDesire.setOnClickListener(this);
        poiTopicTabShare.setOnClickListener(this);

        poiTopicContainer.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        poiTopicContainer.setAdapter(poiMeiShiLinTopicAdapter = new PoiMeiShiLinTopicAdapter());
        // The divider provider gets this activity, and showLastDivider adds a one-unit line after
        // the final row as well.
        poiTopicContainer.addItemDecoration(new com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getApplicationContext()).showLastDivider().size(1).visibilityProvider(new PoiTopicDividerVisibilityProvider(this)).build());

        poiMeiShiLinTopicAdapter.setPois(Arrays.asList(poi, poi));
        poiMeiShiLinTopicAdapter.notifyDataSetChanged();
        poiMeiShiLinTopicAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        // Clicks that land outside the tabs and the panel go to the base class handler.
        switch (v.getId()) {
            case R.id.poiTopicShareContainer:
            case R.id.poiTopicTabShare:
                ObjectAnimator objectAnimator;
                // Only Y == 0 counts as shown. Any other Y, including the starting screen-height
                // position, counts as hidden, so the panel then slides from its own height up to
                // 0. A second tap on the tab, or a tap on the panel itself, slides it back down by
                // its height.
                if(poiTopicShareContainer.getY() == 0) {
                    objectAnimator = ObjectAnimator.ofFloat(poiTopicShareContainer, "y", 0, poiTopicShareContainer.getHeight());
                } else {
                    objectAnimator = ObjectAnimator.ofFloat(poiTopicShareContainer, "y", poiTopicShareContainer.getHeight(), 0);
                }
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.addUpdateListener(new PoiTopicAnimatorUpdateListener(this));
                objectAnimator.start();
                break;
            case R.id.poiTopicTabDesire:

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(final View v) {
        // The view's tag must hold its adapter position as an Integer, or the cast fails. Position
        // 0 is ignored and the rest map one down, so tag 1 opens the poi at index 0.
        int pos = (Integer) v.getTag();
        if(pos > 0 && poiMeiShiLinTopicAdapter != null) {
            final APoi poi = poiMeiShiLinTopicAdapter.getPoi(pos - 1);
            if (poi != null) {
                // Only the id, title and city are copied into the value handed to the poi page,
                // and the trailing 0 is passed unchanged.
                final PoiValue poiValue = new PoiValue(poi.getPoiId());
                poiValue.title = poi.title(TravelApplication.getInstance().getResources());
                poiValue.cityId = poi.cityId;
                PoiMainFragment.from(this, poiValue, 0);
            }
        }
    }

}
