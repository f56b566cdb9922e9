package com.vallalia.travelplan.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.PoiFood;

/**
 * The jury section of a Meishilin restaurant row (PoiMeiShiLinTopicAdapter): the juror's picture,
 * name with title, and reason (else the juror's intro), as in the restaurant's header
 * (PoiMeishilinHeaderHolder). attach finds the views in the row.
 */
public class PoiMeiShiLinJuryHolder {
    protected ImageView headerAvatar;
    protected TextView headerNeckName;
    protected TextView headerJuryIntro;

    public static PoiMeiShiLinJuryHolder newInstance() {
        return new PoiMeiShiLinJuryHolder();
    }

    public PoiMeiShiLinJuryHolder attach(View itemView) {
        headerAvatar = (ImageView) itemView.findViewById(R.id.headerAvatar);
        headerNeckName = (TextView) itemView.findViewById(R.id.headerNeckName);
        headerJuryIntro = (TextView) itemView.findViewById(R.id.headerJuryIntro);
        return this;
    }

    public void bind(PoiFood food) {
        if (!TextUtils.isEmpty(food.juryImage)) {
            ImageLoader.getInstance().displayImage(food.juryImage, headerAvatar);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(headerAvatar);
            headerAvatar.setImageDrawable(null);
        }
        headerNeckName.setText(TextUtils.isEmpty(food.juryTitle) ? food.juryName : food.juryName + " " + food.juryTitle);
        headerJuryIntro.setText(TextUtils.isEmpty(food.juryReason) ? food.juryIntro : food.juryReason);
    }
}
