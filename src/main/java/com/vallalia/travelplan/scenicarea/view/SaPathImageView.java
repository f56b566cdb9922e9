/*
 * One picture of a path with an optional caption below it, inflated from its own layout in the
 * constructor.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SaImageBean;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class SaPathImageView extends LinearLayout {

	private AutoLoadImageView imageView;
	private TextView descTextView;

	public SaPathImageView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.sa_best_path_sub_image, this);
		
		imageView = (AutoLoadImageView) findViewById(R.id.imageView);
		descTextView = (TextView) findViewById(R.id.descTextView);
	}
	
	public void setData(SaImageBean data) {
		// Null data changes nothing.
		if (data != null) {
			imageView.loadImage(data.getUrl(), R.drawable.dt_header_camel_default_rect, false);
			String desc = data.getDesc();
			// An empty description leaves the caption as it was, so the layout's own visibility
			// for it is kept.
			if (!StringUtil.isEmpty(desc)) {
				descTextView.setText(desc);
				descTextView.setVisibility(VISIBLE);
			}
		}
	}
}
