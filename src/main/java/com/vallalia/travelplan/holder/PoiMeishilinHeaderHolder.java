/*
 * Fills the restaurant header with the jury of the Meishilin guide. The constructor looks up the
 * jury views once, and bindPoi first lets PoiFoodHeaderHolder bind the restaurant fields. It then
 * writes the juror's picture, the name with title, and the reason or intro into those views.
 */
package com.vallalia.travelplan.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiFood;

/**
 * Header of the POI detail page for a restaurant of the Meishilin guide (a type-5 PoiFood whose
 * isMeiShiLin holds): the restaurant header plus the jury's picture, name, title and reason.
 */
public class PoiMeishilinHeaderHolder extends PoiFoodHeaderHolder {

    protected final ViewGroup headerJuryContainer;
    protected final ImageView headerAvatar;
    protected final TextView headerNeckName;
    protected final TextView headerJuryIntro;

    public PoiMeishilinHeaderHolder(View itemView) {
        super(itemView);
        headerJuryContainer = (ViewGroup) itemView.findViewById(R.id.headerJuryContainer);
        headerAvatar = (ImageView) itemView.findViewById(R.id.headerAvatar);
        headerNeckName = (TextView) itemView.findViewById(R.id.headerNeckName);
        headerJuryIntro = (TextView) itemView.findViewById(R.id.headerJuryIntro);
    }

    @Override
    public PoiHeaderHolder bindPoi(APoi poi) {
        super.bindPoi(poi);
        // The cast needs a PoiFood; any other APoi subtype throws ClassCastException here, so this
        // holder is only bound to food POIs.
        PoiFood food = (PoiFood) poi;
        if (!TextUtils.isEmpty(food.juryImage)) {
            ImageLoader.getInstance().displayImage(food.juryImage, headerAvatar);
        }
        // With name N and title T the text is "N T"; an empty or null title shows the name alone.
        headerNeckName.setText(TextUtils.isEmpty(food.juryTitle) ? food.juryName : food.juryName + " " + food.juryTitle);
        // The reason is shown first; only when it is empty or null does the juror's intro take its
        // place.
        headerJuryIntro.setText(TextUtils.isEmpty(food.juryReason) ? food.juryIntro : food.juryReason);
        return this;
    }
}
