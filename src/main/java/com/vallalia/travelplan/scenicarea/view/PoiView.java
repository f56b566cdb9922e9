/*
 * An image view that keeps one map point bean of any type parameter, set and read back through its
 * accessors and null until set.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.widget.ImageView;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;

public class PoiView extends ImageView {
	private SaMapPoi<?> bean;
	public PoiView(Context context) {
		super(context);
	}
	public final SaMapPoi<?> getBean() {
		return bean;
	}
	public void setBean(SaMapPoi<?> bean) {
		this.bean = bean;
	}
}
