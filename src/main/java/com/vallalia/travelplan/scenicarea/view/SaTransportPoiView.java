/*
 * Shows one transport point of interest as a card: setData fills a type label, image, title and
 * address from a SaMapSightPoi, and taps open either a nearby-places screen or the POI detail
 * screen. initView inflates the layout once and registers this view as the click listener of both
 * the around button and the whole container, so onClick tells the two apart by view id. onClick
 * reads the poi kept by the latest setData, so setData has to run before the card can be tapped.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SAPoiNearActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class SaTransportPoiView extends LinearLayout implements View.OnClickListener {

    private SaMapSightPoi poi;
    private AutoLoadImageView imageView;
    private ImageView aroundButton;
    private TextView titleView;
    private TextView positionView;
    private TextView styleView;
    private RelativeLayout container;

    /**
     * Kept from the constructor and used to start both target screens.
     */
    private Context context;

    public SaTransportPoiView(final Context context) {
        super(context);
        initView(context);
    }

    public SaTransportPoiView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.sa_transport_poi, this);

        styleView = (TextView) findViewById(R.id.transport_style);
        imageView = (AutoLoadImageView) findViewById(R.id.poi_img);
        aroundButton = (ImageView) findViewById(R.id.poi_around);
        titleView = (TextView) findViewById(R.id.poi_title);
        positionView = (TextView) findViewById(R.id.poi_position);
        container = (RelativeLayout) findViewById(R.id.container);

        aroundButton.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    /**
     * With isShowStyle false the type label is hidden. Otherwise its text comes from the poi's
     * numeric type: each known code picks its own string resource and any other code gets the
     * generic transport string. A null poi changes no view at all. An empty title or address
     * leaves the text those views already show, so a reused card can keep a previous POI's text.
     */
    public void setData(final SaMapSightPoi poi, boolean isShowStyle) {
        this.poi = poi;
        if (poi != null) {
            if (isShowStyle) {
                styleView.setVisibility(View.VISIBLE);
                styleView.setText(poi.getStyle());
                switch (poi.getType()) {
                    case 10:
                        styleView.setText(getResources().getString(R.string.saPoiTypeWharf));
                        break;
                    case 7:
                        styleView.setText(getResources().getString(R.string.saPoiTypeFlight));
                        break;
                    case 9:
                        styleView.setText(getResources().getString(R.string.saPoiTypeBus));
                        break;
                    case 8:
                        styleView.setText(getResources().getString(R.string.saPoiTypeTrain));
                        break;
                    default:
                        styleView.setText(getResources().getString(R.string.saPoiTypeTransport));
                }
            } else {
                styleView.setVisibility(View.GONE);
            }
            imageView.loadImage(poi.getImageUrl(), R.drawable.atom_gl_camel_150x150, false);
            if (!StringUtil.isEmpty(poi.getTitle())) {
                titleView.setText(poi.getTitle());
            }
            if (!StringUtil.isEmpty(poi.getAddr())) {
                positionView.setText(poi.getAddr());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.poi_around) {
            Intent intent = new Intent(context, SAPoiNearActivity.class);
            // Needed because the context may not be an Activity, and starting an activity from any
            // other context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", context.getResources().getString(R.string.sa_destination_near_around));
            intent.putExtra("cityid", 0);
            intent.putExtra("lat", poi.getLat());
            intent.putExtra("lng", poi.getLng());
            context.startActivity(intent);
        } else {
            // Only the container reaches this branch, since it is the other registered view; it
            // opens the POI details by id, passing the title along.
            PoiValue value = new PoiValue(poi.getId());
            value.poiFrom = 4;
            value.title = poi.getTitle();
            PoiMainFragment.from(context, value);
        }
    }
}
