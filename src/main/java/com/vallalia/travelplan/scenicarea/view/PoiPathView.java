/*
 * A TextView that carries one SaMapPoi. Callers set and read it, while the view itself never reads
 * or displays it.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.widget.TextView;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;

public class PoiPathView extends TextView {

    private SaMapPoi bean;

    public PoiPathView(Context context) {
        super(context);
    }

    public final SaMapPoi getBean() {
        return bean;
    }

    public void setBean(SaMapPoi bean) {
        this.bean = bean;
    }
}
