/*
 * Inflates the city item layout into itself and shows a city name with an image above it, both on
 * the one TextView with id city_item_name. The values come from XML attributes at creation and can
 * be changed later through the two setters.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.CommonViewStyleables;
import com.vallalia.travelplan.R;

public class CityItemView extends RelativeLayout {

	public CityItemView(Context context) {
		this(context, null);
	}

	public CityItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CityItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.tp_city_item, this);
		TypedArray a = context.obtainStyledAttributes(attrs,
				CommonViewStyleables.TpCityItem);

		// Index 0 of the styleable array is read as the name text and index 1 as the top drawable.
		CharSequence cityName = a
				.getText(0);
		Drawable top = a.getDrawable(1);

		TextView cityNameTv = (TextView) findViewById(R.id.city_item_name);
		cityNameTv.setText(cityName);
		cityNameTv.setCompoundDrawablesWithIntrinsicBounds(null, top, null,
				null);
		a.recycle();
	}

	public void setText(String cityName) {
		TextView cityName_TextView = (TextView) findViewById(R.id.city_item_name);
		if (cityName_TextView != null) {
			cityName_TextView.setText(cityName);
		}
	}

	public void setImage(int resId) {
		// Ids of 0 or below are ignored, leaving the current image. Otherwise the left, right and
		// bottom drawables are cleared while the top one is set.
		if (resId > 0) {
			TextView cityName_TextView = (TextView) findViewById(R.id.city_item_name);
			if (cityName_TextView != null) {
				cityName_TextView.setCompoundDrawablesWithIntrinsicBounds(
						0, resId, 0, 0);
			}
		}
	}
}
