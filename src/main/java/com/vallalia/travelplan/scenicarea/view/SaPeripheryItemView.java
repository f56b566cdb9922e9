/*
 * A list row for a map POI, bound by setData according to the POI's runtime class. For
 * SaMapSightPoi it fills the image, name, a tag or style line, favourite state, an optional
 * distance, the comment count, a rank line and a must-see or hot flag. For SaMapCityPoi it fills
 * the image, name and tag, and hides comments, distance and the favourite button. The needDistance
 * and needCity flags are read only inside setData, so they must be set before it. Favourite clicks
 * go to a FavClickListener built with this row.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.scenicarea.control.activity.SaPoiBaseActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class SaPeripheryItemView extends FrameLayout {

    SaPoiBaseActivity activity;
    SaMapPoi poi;
    /**
     * needDistance defaults to true and needCity to false.
     */
    private boolean needDistance = true;
    private boolean needCity = false;

    private AutoLoadImageView poiImage;
    private TextView flagText;
    private ImageButton favButton;
    private TextView distanceText;
    private TextView titleText;
    private TextView tagsText;
    private TextView commentText;
    private TextView rankText;
    private TextView detailText;

    public SaPeripheryItemView(SaPoiBaseActivity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_periphery_item, this);

        poiImage = (AutoLoadImageView) findViewById(R.id.poiitem_img);
        flagText = (TextView) findViewById(R.id.poiitem_flag);
        favButton = (ImageButton) findViewById(R.id.poiitem_fav);
        distanceText = (TextView) findViewById(R.id.poiitem_distance);
        titleText = (TextView) findViewById(R.id.poiitem_title);
        tagsText = (TextView) findViewById(R.id.poiitem_tags);
        commentText = (TextView) findViewById(R.id.poiitem_comment);
        rankText = (TextView) findViewById(R.id.poiitem_rank);
        detailText = (TextView) findViewById(R.id.poiitem_detail);
        favButton.setOnClickListener(new FavClickListener(this));
    }

    public void setNeedDistance(boolean flag) {
        this.needDistance = flag;
    }

    public void setNeedCity(boolean flag) {
        this.needCity = flag;
    }

    /**
     * Works in one direction only: false hides the favourite button and true does nothing. The
     * sight branch of setData never makes the button visible, so a row hidden here or by the city
     * branch stays hidden. This holds even when the row is later rebound to a sight POI.
     */
    public void setNeedFav(boolean flag) {
        if (!flag) {
            favButton.setVisibility(GONE);
        }
    }

    /**
     * The sight branch sets each view it touches either way (text or visibility), so a reused row
     * can be rebound to a sight. The city branch does not touch rankText or flagText, which keep
     * values from an earlier sight POI. Any other POI class updates only the stored poi.
     */
    public void setData(final SaMapPoi poi) {
        this.poi = poi;
        if (poi instanceof SaMapSightPoi) {
            // These two localized labels are the substrings searched for in the POI's recommend
            // text.
            String recommendHot = activity.getString(R.string.sa_poiitem_recommand_hot);
            String recommendMust = activity.getString(R.string.sa_poiitem_recommand_must);
            final SaMapSightPoi sightPoi = (SaMapSightPoi) poi;
            // The id tag marks which POI the image view currently belongs to. The placeholder is
            // applied directly before loadImage, so the previous bitmap is replaced at once.
            poiImage.setTag(sightPoi.getId());
            poiImage.setImageResource(R.drawable.atom_gl_camel_150x150);
            poiImage.loadImage(sightPoi.getImageUrl(), R.drawable.atom_gl_camel_150x150, true);
            titleText.setText(sightPoi.getName());
            // Type 4, which getTypeName labels peNameScenic, shows the tag field; every other type
            // shows the style field. An empty value blanks the line and hides it.
            if (sightPoi.getType() == 4) {
                if (!StringUtil.isEmpty(sightPoi.getTag())) {
                    tagsText.setText(sightPoi.getTag());
                    tagsText.setVisibility(VISIBLE);
                } else {
                    tagsText.setText("");
                    tagsText.setVisibility(GONE);
                }
            } else {
                if (!StringUtil.isEmpty(sightPoi.getStyle())) {
                    tagsText.setText(sightPoi.getStyle());
                    tagsText.setVisibility(VISIBLE);
                } else {
                    tagsText.setText("");
                    tagsText.setVisibility(GONE);
                }
            }
            // The favourite check passes the sight id twice, as the first and the third argument,
            // together with the POI type.
            if (FavoriteManager.getInstance().isFavorite(((SaMapSightPoi) poi).getId(),
                    poi.getType(), ((SaMapSightPoi) poi).getId())) {
                favButton.setSelected(true);
            } else {
                favButton.setSelected(false);
            }
            // Distance shows only when needDistance is on and the POI has a non-empty distance
            // string.
            if (needDistance && !StringUtil.isEmpty(sightPoi.getDistance())) {
                distanceText.setText(sightPoi.getDistance());
                distanceText.setVisibility(VISIBLE);
            } else {
                distanceText.setVisibility(GONE);
            }
            // The comment count is shown as a bare number, including 0.
            commentText.setText(String.valueOf(sightPoi.getCommentCount()));
            commentText.setVisibility(VISIBLE);
            // With needCity, the city name is prefixed with no separator to the sa_rank string.
            // For example, type 5 ranked 3 of 40 formats sa_rank with the peNameFood label, 3 and
            // 40.
            if (needCity) {
                rankText.setText(sightPoi.getCityName()
                        + activity.getString(R.string.sa_rank,
                        getTypeName(sightPoi.getType()), sightPoi.getTypeRank(),
                        sightPoi.getTypeTotal()));
            } else {
                rankText.setText(activity.getString(R.string.sa_rank,
                        getTypeName(sightPoi.getType()), sightPoi.getTypeRank(),
                        sightPoi.getTypeTotal()));
            }
            rankText.setVisibility(VISIBLE);
            // Must-see is checked before hot, so a recommend text that contains both labels gets
            // the must-see flag. A null recommend hides the flag.
            if (sightPoi.getRecommend() != null && sightPoi.getRecommend().contains(recommendMust)) {
                flagText.setVisibility(VISIBLE);
                flagText.setBackgroundResource(R.drawable.bg_poiitem_flag_must);
                // Padding is set again after the background because setting a background resource
                // can replace the view's padding with the drawable's own.
                flagText.setPadding(4, 1, 4, 1);
                flagText.setText(getResources().getString(R.string.sa_poiitem_recommand_must));
            } else if (sightPoi.getRecommend() != null && sightPoi.getRecommend().contains(recommendHot)) {
                flagText.setVisibility(VISIBLE);
                flagText.setBackgroundResource(R.drawable.bg_poiitem_flag_hot);
                flagText.setPadding(4, 1, 4, 1);
                flagText.setText(getResources().getString(R.string.sa_poiitem_recommand_hot));
            } else {
                flagText.setVisibility(GONE);
            }
        } else if (poi instanceof SaMapCityPoi) {
            SaMapCityPoi cityPoi = (SaMapCityPoi) poi;
            poiImage.setTag(cityPoi.getId());
            poiImage.setImageResource(R.drawable.atom_gl_camel_150x150);
            poiImage.loadImage(cityPoi.getImageUrl(), R.drawable.atom_gl_camel_150x150, true);
            titleText.setText(cityPoi.getName());
            if (!StringUtil.isEmpty(cityPoi.getTag())) {
                tagsText.setText(cityPoi.getTag());
                tagsText.setVisibility(VISIBLE);
            } else {
                tagsText.setText("");
                tagsText.setVisibility(GONE);
            }
            commentText.setVisibility(GONE);
            distanceText.setVisibility(GONE);
            favButton.setVisibility(GONE);
        }
    }

    public final SaMapPoi getPoi() {
        return this.poi;
    }

    public final TextView getFlagText() {
        return this.flagText;
    }

    public final TextView getRankText() {
        return this.rankText;
    }

    public final TextView getTagsText() {
        return this.tagsText;
    }

    /**
     * Maps the type code to a localized category name for the rank text: 2 gives peNameHotel, 3
     * peNameShopping, 4 peNameScenic, 5 peNameFood and 6 peNameEnt. Any other code gives an empty
     * string, which leaves that slot of sa_rank blank.
     */
    private String getTypeName(int type) {
        String typeName;
        switch (type) {
            case 2:
                typeName = activity.getString(R.string.peNameHotel);
                break;
            case 3:
                typeName = activity.getString(R.string.peNameShopping);
                break;
            case 4:
                typeName = activity.getString(R.string.peNameScenic);
                break;
            case 5:
                typeName = activity.getString(R.string.peNameFood);
                break;
            case 6:
                typeName = activity.getString(R.string.peNameEnt);
                break;
            default:
                typeName = "";
                break;
        }
        return typeName;
    }
}
