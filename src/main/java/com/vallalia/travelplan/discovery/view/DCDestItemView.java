/*
 * Shows a titled block of four destination tiles, each with an image, a name and a description,
 * and opens a destination screen when a tile is tapped. setDestData copies the bean's title and
 * first four entries into the tiles and keeps the list. onClick maps each of the four tile
 * containers to index 0 to 3 of that list, and openDestination picks the screen from the entry's
 * type code. Until setDestData has accepted a group the list is null, and taps do nothing.
 */
package com.vallalia.travelplan.discovery.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.discovery.control.bean.DCDestBean;
import com.vallalia.travelplan.discovery.control.bean.DCDestItemBean;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.scenicarea.control.activity.DestCityActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;

import java.util.List;

public class DCDestItemView extends LinearLayout implements android.view.View.OnClickListener{

	private Context context;
    private TextView titleText;
	private SimpleDraweeView imageOne;
	private SimpleDraweeView imageTwo;
	private SimpleDraweeView imageThree;
	private SimpleDraweeView imageFour;
	private TextView nameOne;
	private TextView titleOne;
	private TextView nameTwo;
	private TextView titleTwo;
	private TextView nameThree;
	private TextView titleThree;
	private TextView nameFour;
	private TextView titleFour;
	/**
	 * Set only when setDestData accepts a group; tile clicks index into it.
	 */
	private List<DCDestItemBean> items = null;

	public DCDestItemView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		context = paramContext;
		initView();
	}

	public DCDestItemView(Context paramContext) {
		super(paramContext);
		context = paramContext;
		initView();
	}

	/**
	 * The four ll_dest_* containers are the click targets, not the image or text views inside
	 * them.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dc_dest_item, this);

        titleText = (TextView)findViewById(R.id.dest_title_text);
		imageOne = (SimpleDraweeView) findViewById(R.id.dest_image_one);
		imageTwo = (SimpleDraweeView) findViewById(R.id.dest_image_two);
		imageThree = (SimpleDraweeView) findViewById(R.id.dest_image_three);
		imageFour = (SimpleDraweeView) findViewById(R.id.dest_image_four);

		nameOne = (TextView) findViewById(R.id.dest_name_one);
		nameTwo = (TextView) findViewById(R.id.dest_name_two);
		nameThree = (TextView) findViewById(R.id.dest_name_three);
		nameFour = (TextView) findViewById(R.id.dest_name_four);

		titleOne = (TextView) findViewById(R.id.dest_title_one);
		titleTwo = (TextView) findViewById(R.id.dest_title_two);
		titleThree = (TextView) findViewById(R.id.dest_title_three);
		titleFour = (TextView) findViewById(R.id.dest_title_four);

		findViewById(R.id.ll_dest_one).setOnClickListener(this);
		findViewById(R.id.ll_dest_two).setOnClickListener(this);
		findViewById(R.id.ll_dest_three).setOnClickListener(this);
		findViewById(R.id.ll_dest_four).setOnClickListener(this);

	}

	/**
	 * A group with fewer than four entries is ignored entirely, and the title, tiles and kept list
	 * stay as before. Entries after the fourth are kept in items but never shown.
	 */
	public void setDestData(DCDestBean destBean) {
		// 需要4个目的地才能填满4个位置
		if (destBean != null && destBean.getList().size() >= 4) {
            items = destBean.getList();
            titleText.setText(destBean.getTitle());
			TextView[] textNameArray = {nameOne, nameTwo, nameThree, nameFour};
			TextView[] textTitleArray = {titleOne, titleTwo, titleThree, titleFour};
			SimpleDraweeView[] imageArray = {imageOne, imageTwo, imageThree, imageFour};
			for (int i = 0; i < 4; i++) {
				DCDestItemBean bean = destBean.getList().get(i);
                // A null entry leaves its tile unchanged; tapping that tile then does nothing
                // because openDestination ignores null.
                if(bean != null) {
                    textNameArray[i].setText(bean.getName());
                    textTitleArray[i].setText(bean.getDesc());
                    ImageLoader.loadImage(Uri.parse(bean.getImageUrl()), imageArray[i]);
                }
			}

		}

	}

	@Override
	public void onClick(View paramView) {
		// Each container maps to a fixed index; for example the third container opens
		// items.get(2).
		switch (paramView.getId()) {
            case R.id.ll_dest_one:
                if(items != null) {
                    openDestination(items.get(0));
                }
                break;
            case R.id.ll_dest_two:
                if(items != null) {
                    openDestination(items.get(1));
                }
                break;
            case R.id.ll_dest_three:
                if(items != null) {
                    openDestination(items.get(2));
                }
                break;
            case R.id.ll_dest_four:
                if(items != null) {
                    openDestination(items.get(3));
                }
                break;
		}
	}

    /**
     * Country and province share the country screen. City gets an explicit intent with id, name
     * and source, and POI opens the POI screen. Every other code, such as continent, district or
     * county, is ignored. Each launch tags its source as "destsuggest".
     */
    private void openDestination(DCDestItemBean item){
        if (item != null) {
            // Built for every type but sent only in the city case.
            Intent intent = new Intent();
            switch (item.getDestType()) {
                case DCDestBean.RESULT_TYPE_COUNTRY:
                case DCDestBean.RESULT_TYPE_PROVINCE:
                    // Casts the context, so this case needs the view to have been created with an
                    // Activity context.
                    DestCountryActivity.start((Activity) context, false, item.getName(),
                            item.getDestId(), false, "destsuggest", -1);
                    break;
                case DCDestBean.RESULT_TYPE_CITY:
                    intent.setClass(context, DestCityActivity.class);
                    intent.putExtra("id",item.getDestId());
                    intent.putExtra("name",item.getName());
                    intent.putExtra("from","destsuggest");
                    context.startActivity(intent);
                    break;
                case DCDestBean.RESULT_TYPE_POI:
                    PoiValue poiValue = new PoiValue(item.getDestId());
                    poiValue.apiFrom = "destsuggest";
                    PoiMainFragment.from(context,poiValue);
                    break;
                default:
                    break;
            }
        }
    }
}
