/*
 * Shows a block of POIs related to a location, fetched through SAPoiRelationDelegateDC, plus a
 * button that opens those POIs on a map. setData starts the request with this view as its
 * callback. onLoadFinish stores the result in relations and builds one clickable row per relation;
 * failure or cancel hides the block instead. Each row carries its SaPoiRelation as a tag, so
 * onClick can open the detail page for that POI. The map button reads the same relations list, so
 * it does nothing until a load has returned at least one relation.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SAPoiNearActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SAPoiRelationDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaPoiRelation;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;

/**
 * 附近相关POI视图
 */
public class SANearPoiView extends LinearLayout implements View.OnClickListener, NetworkDelegateInterface {

    private ImageView nextMapImageView;

    private LinearLayout relationLayout;

    private RelativeLayout relationTipsLayout;

    /**
     * Result of the latest finished load, read by both the map button and the row clicks; null
     * before any load has finished.
     */
    private SaPoiRelation relations;

    /**
     * Replaced on every setData call; callbacks are handled only when equalsTask matches this
     * instance.
     */
    private SAPoiRelationDelegateDC relationTask;

    private SAPoiNearActivity activity;

    /**
     * Passed to MapUtil.openMap when the map button is clicked.
     */
    private boolean abroad = false;

    public SANearPoiView(SAPoiNearActivity activity) {
        super(activity);
        this.activity = activity;
        inflate(activity, R.layout.sa_near_poi, this);
        nextMapImageView = (ImageView) findViewById(R.id.nextMapImageView);
        relationLayout = (LinearLayout) findViewById(R.id.relationLayout);
        relationTipsLayout = (RelativeLayout) findViewById(R.id.relationTipsLayout);
        nextMapImageView.setOnClickListener(this);
    }

    public void setData(boolean abroad, double lat, double lng) {
        this.abroad = abroad;
        // A fresh task is created on each call, so callbacks from an earlier request no longer
        // pass the equalsTask checks below.
        relationTask = new SAPoiRelationDelegateDC(activity);
        relationTask.setNetworkDelegateInterface(this);
        relationTask.execute(lat, lng);
    }

    /**
     * 隐藏相关POI布局
     */
    private void hideRelations() {
        relationLayout.setVisibility(GONE);
        relationTipsLayout.setVisibility(GONE);
    }

    public final ImageView getNextMapImageView() {
        return nextMapImageView;
    }

    public void setAbroad(boolean abroad) {
        this.abroad = abroad;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextMapImageView:
                if (relations != null && relations.size() > 0) {
                    // 景点列表
                    SaMapSightPoi sight = new SaMapSightPoi();
                    sight.create();

                    // Each relation becomes one child SaMapSightPoi, with its id, name, type and
                    // coordinates copied over; three relations give a container with three
                    // children.
                    int len = relations.size();
                    for (int i = 0; i < len; i++) {
                        SaMapSightPoi subSight = new SaMapSightPoi();
                        subSight.setId(relations.get(i).getPoiId());
                        subSight.setName(relations.get(i).getName());
                        subSight.setType(relations.get(i).getType());
                        subSight.setLat(relations.get(i).getLat());
                        subSight.setLng(relations.get(i).getLng());
                        sight.add(subSight);
                    }

                    sight.setDataType(1);
                    // The container goes into the shared MapRouteHolder singleton before openMap
                    // is called.
                    MapRouteHolder.getInstance().setSightPoi(sight);
                    MapUtil.openMap(activity, abroad, activity.getString(R.string.sa_next_station));
                }
                break;
            default:
                // Relation rows built in onLoadFinish carry their SaPoiRelation as a tag; clicks
                // on a view without such a tag are ignored.
                if (v.getTag() instanceof SaPoiRelation) {
                    SaPoiRelation relation = (SaPoiRelation) v.getTag();

                    PoiValue value = new PoiValue(relation.getPoiId());
                    value.poiFrom = 2;
                    value.title = relation.getName();
                    value.around = false;

                    // When the activity needs to add a POI, the detail page is opened with a
                    // request code so a result can come back; otherwise it is opened from the
                    // application context without one.
                    if (activity.isNeedAddPoi()) {
                        PoiMainFragment.from(activity, value, PoiMainFragment.INTENT_REQUEST_CODE_FOR_ADD_SPOT);
                    } else {
                        PoiMainFragment.from(activity.getApplicationContext(), value);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // The equalsTask check drops callbacks from any task other than the current relationTask.
        if (relationTask != null && relationTask.equalsTask(task)) {
            relations = relationTask.get();

            if (relations != null && relations.size() > 0) {
                // 载入搭配关系
                relationLayout.setVisibility(VISIBLE);
                relationTipsLayout.setVisibility(VISIBLE);
                // Clearing first keeps rows from piling up when a later load finishes.
                relationLayout.removeAllViews();
                // Entry i of this array is passed as the color string for row i. Only as many rows
                // are built as both lists allow, so five relations with three entries give three
                // rows.
                String[] relatives = context.getResources().getStringArray(R.array.tp_poi_detail_relation_array);
                for (int i = 0, blen = Math.min(relations.size(), relatives.length); i < blen; i++) {
                    View item = SAPoiRelationContainer.createView(context, relations.get(i), relatives[i]);
                    item.setTag(relations.get(i));
                    item.setOnClickListener(this);
                    relationLayout.addView(item);
                }
            } else {
                // Both layouts are hidden until a later load returns relations.
                hideRelations();
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // Failure and cancellation both hide the whole block, including the tips layout.
        if (relationTask != null && relationTask.equalsTask(task)) {
            hideRelations();
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        if (relationTask != null && relationTask.equalsTask(task)) {
            hideRelations();
        }
    }

}
