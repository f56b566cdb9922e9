/*
 * A list row for a POI on the map page, built on the destination POI row with a slimmer layout and
 * a numbered badge coloured by type. setData fills the parent's fields, then resizes the image,
 * hides the flag, description and coupon views, and stores the POI. A tap on the row or its
 * details view reports the POI as a details click, and a tap on the navigation view reports it as
 * a navigation click.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.view.DtPoiItemView;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * 地图页面的景点和标记在地图上的POI的信息对应的listItemView
 * 
 */
public class PoiMapItemView extends DtPoiItemView implements View.OnClickListener {
    /**
     * Set by setData and handed to the listener on every tap; it is null until setData runs.
     */
    protected SaMapPoi poi2;

    @ViewInject(id = R.id.poiitemMapDetails)
    protected View detailsView;
    @ViewInject(id = R.id.poiitemMapNavigation)
    protected View navigationView;

    @ViewInject(id = R.id.poiitem_super_num)
    protected TextView superNumView;
    @ViewInject(id = R.id.poiitem_map_linear)
    protected View linearView;

    protected PoiMapClickListener poiClickListener;

    public PoiMapItemView(Context context) {
        super(context);
    }

    public PoiMapItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiMapItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void initView(Context context) {
        // The parent's setup runs first. Then this view becomes the click listener of the
        // navigation, details and root views, which onClick tells apart by id.
        super.initView(context);
        navigationView.setOnClickListener(this);
        detailsView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    public void setOnPoiMapClickListener(PoiMapClickListener listener) {
        this.poiClickListener = listener;
    }

    public void setData(Context context, SaMapPoi poi, boolean isLast, int index) {
        super.setData(context, poi, isLast);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The image size comes from the dimension resources, replacing whatever size the parent's
        // layout set.
        params.width = TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_poiitem_image_width);
        params.height = TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_poiitem_image_height);
        imageView.setLayoutParams(params);

        poi2 = poi;
        flagText.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        couponsLayout.setVisibility(View.GONE);
        titleText.setSingleLine();
        rootLayout.setBackgroundResource(R.drawable.mp_poi_bg_card);
        linearView.setVisibility(View.VISIBLE);
        superNumView.setVisibility(View.VISIBLE);
        // The badge shows the position counted from 1, so index 0 reads 1.
        superNumView.setText(String.valueOf(index + 1));
        // Types 2 (hotel), 3 (shopping), 5 (food) and 6 (entertainment) get their own badges; 0, 4
        // and any other value use the attractions badge. These numbers match NavigationView's
        // POI_TYPES.
        switch (poi2.getType()) {
        case 0:
            superNumView.setBackgroundResource(R.drawable.mp_attractions_super);
            break;
        case 2:
            superNumView.setBackgroundResource(R.drawable.mp_hotel_super);
            break;
        case 3:
            superNumView.setBackgroundResource(R.drawable.mp_shopping_super);
            break;
        case 4:
            superNumView.setBackgroundResource(R.drawable.mp_attractions_super);
            break;
        case 5:
            superNumView.setBackgroundResource(R.drawable.mp_food_super);
            break;
        case 6:
            superNumView.setBackgroundResource(R.drawable.mp_entertainment_super);
            break;
        default:
            superNumView.setBackgroundResource(R.drawable.mp_attractions_super);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // The row and the details view fire the same details callback; nothing is sent when no
        // listener is set.
        switch (v.getId()) {
        case R.id.rootView:
        case R.id.poiitemMapDetails:
            if (poiClickListener != null) {
                poiClickListener.onPoiDetailsClick(poi2);
            }
            break;
        case R.id.poiitemMapNavigation:
            if (poiClickListener != null) {
                poiClickListener.onPoiNavigationClick(poi2);
            }
            break;
        default:
            break;
        }
    }

}
