package com.vallalia.travelplan.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiFood;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of the POI detail page for a restaurant (type 5): also the names of its recommended
 * dishes.
 */
public class PoiFoodHeaderHolder extends PoiHeaderHolder {

    protected final TextView headerFood;

    public PoiFoodHeaderHolder(View itemView) {
        super(itemView);
        headerFood = (TextView) itemView.findViewById(R.id.headerFood);
    }

    @Override
    public PoiHeaderHolder bindPoi(APoi poi) {
        super.bindPoi(poi);
        PoiFood food = (PoiFood) poi;
        if (ArrayUtils.isEmpty(food.foodList)) {
            headerFood.setVisibility(View.GONE);
        } else {
            List<String> names = new ArrayList<String>();
            for (PoiFood.Food item : food.foodList) {
                names.add(item.name);
            }
            headerFood.setVisibility(View.VISIBLE);
            headerFood.setText(TextUtils.join(" ", names));
        }
        return this;
    }
}
