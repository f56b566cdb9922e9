/*
 * List item for one SaMapSightPoi, showing its image, title, price and a tag line, plus a vertical
 * axis line. setDate binds a POI and uses its from, num and hideAxis arguments to decide
 * numbering, tag source and axis visibility; getPoi returns the last POI bound.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class SAPoiSubAlbumItemView extends RelativeLayout {

    private Context context;

    private AutoLoadImageView imageView;
    private TextView titleText;
    private TextView priceText;
    private TextView tagText;
    private ImageView axisView;// 中轴线

    public SAPoiSubAlbumItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_poi_subalbum_item, this);

        imageView = (AutoLoadImageView) findViewById(R.id.sa_poi_img);
        titleText = (TextView) findViewById(R.id.sa_poi_title);
        priceText = (TextView) findViewById(R.id.sa_poi_price);
        tagText = (TextView) findViewById(R.id.sa_poi_tag);
        axisView = (ImageView) findViewById(R.id.sa_sub_album_axis);
    }

    private SaMapSightPoi poi;
    private View anchorView;

    public void setDate(SaMapSightPoi poi, View anchorView, int from, int num, boolean hideAxis) {
        this.anchorView = anchorView;
        this.poi = poi;
        // setImageResource resets the view to the placeholder before loadImage starts.
        imageView.setTag(Integer.valueOf(poi.getId()));
        imageView.setImageResource(R.drawable.sa_album_no_img);
        imageView.loadImage(poi.getImageUrl(), R.drawable.sa_album_no_img, true);

        // With from 1 the title is numbered from one. num + 1 is computed before the string join,
        // so num 2 gives "3." followed by the name.
        if (from == 1) {
            titleText.setText(num + 1 + "." + poi.getName());
        } else {
            titleText.setText(poi.getName());
        }

        if (!StringUtil.isEmpty(poi.getPrice())) {
            priceText.setText(context.getString(R.string.sa_poi_price, poi.getPrice()));
        } else {
            priceText.setText("");
        }

        // Type 4 POIs show their tag and all others their style; tabs in either are shown as
        // spaces, and a null value empties the field.
        if (poi.getType() == 4) {
            if (poi.getTag() != null) {
                tagText.setText(poi.getTag().replaceAll("\t", " "));
            } else {
                tagText.setText("");
            }
        } else {
            if (poi.getStyle() != null) {
                tagText.setText(poi.getStyle().replaceAll("\t", " "));
            } else {
                tagText.setText("");
            }
        }
        // With from 3 the axis is hidden whatever hideAxis says.
        if (from == 3) {
            axisView.setVisibility(INVISIBLE);
        } else {
            if (hideAxis) {
                axisView.setVisibility(INVISIBLE);
            } else {
                axisView.setVisibility(VISIBLE);
            }
        }
    }

    public final SaMapSightPoi getPoi() {
        return poi;
    }

}
