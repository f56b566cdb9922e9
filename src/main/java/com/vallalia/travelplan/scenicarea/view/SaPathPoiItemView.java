/*
 * Row view for a sight POI with a picture, a title, a price and a tag line. setDate fills all of
 * these from the item and remembers it for getPoi. The item must not be null, because every field
 * is read from it.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class SaPathPoiItemView extends RelativeLayout {

    private Context context;

    private AutoLoadImageView imageView;
    private TextView titleTextView;

    private TextView tagTextView;
    private TextView priceTextView;

	private SaMapSightPoi poi;

    public SaPathPoiItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_path_poi_item, this);

        imageView  = (AutoLoadImageView) this.findViewById(R.id.imageView);
        tagTextView = (TextView) this.findViewById(R.id.tagTextView);
        titleTextView = (TextView) this.findViewById(R.id.titleTextView);

        priceTextView = (TextView) this.findViewById(R.id.priceTextView);
    }


    public void setDate(SaMapSightPoi item, int type, int index) {
    	this.poi = item;
    	// The no-image drawable is set before the load starts and is also passed as the
    	// placeholder for it.
    	imageView.setImageResource(R.drawable.sa_album_no_img);
        imageView.loadImage(item.getImageUrl(), R.drawable.sa_album_no_img, true);

		// Type 1 numbers the title from 1: index 0 with the name Gate gives 1.Gate.
		if (type == 1) {
			// 序号为位置 + 1
			titleTextView.setText((index + 1) + "." + item.getName());
		} else {
			titleTextView.setText(item.getName());
		}

		String price = item.getPrice();
        // An empty price clears the line rather than hiding it.
        priceTextView.setText(StringUtil.isEmpty(price) ? "" : context.getString(R.string.sa_poi_price, price));
        // POI type 4 shows its tag and any other type shows its style; tabs become spaces, so a\tb
        // shows as a b.
        if(item.getType() == 4){
            // 显示tag
            String tag = item.getTag();
            tagTextView.setText(StringUtil.isEmpty(tag) ? "" : item.getTag().replaceAll("\t", " "));
        }else{
            // 其他显示style
            String style = item.getStyle();
            tagTextView.setText(StringUtil.isEmpty(style) ? "" : item.getStyle().replaceAll("\t", " "));
        }
    }

	public final SaMapSightPoi getPoi() {
		return poi;
	}

}
