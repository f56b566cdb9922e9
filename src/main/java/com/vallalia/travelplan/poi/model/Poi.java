/*
 * Holds one point of interest as public fields that Jackson fills, asking Jackson for its default
 * bean deserializer instead of a custom one, and answers the accessors from those fields. The
 * avatar, the font icon and the icon drawable are the scenic-spot ones whatever poiType holds, and
 * subclasses such as PoiEnt replace just those three. The title and intro methods read from fields
 * without changing them.
 */
package com.vallalia.travelplan.poi.model;

import android.content.res.Resources;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.view.PoiPropContainer;

import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * A real POI (poiId and poiType set); the kinds (hotel, food, scenic spot, shopping, transport,
 * entertainment) choose their own avatar and icon.
 */
@JsonDeserialize(using = JsonDeserializer.None.class)
public class Poi extends APoi {
    private static final long serialVersionUID = 1L;

    public int poiId;
    public int poiType;
    public String name;
    public String locationName;
    public String detail;
    public String intro;
    public String price;
    public String priceDesc;
    public String tel;
    public String openTime;
    public String traffic;
    public String travelTime;
    public String tips;

    @Override
    public int getPoiId() {
        return poiId;
    }

    @Override
    public int getPoiType() {
        return poiType;
    }

    @Override
    public String title(Resources resources) {
        return title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_scenic;
    }

    @Override
    public IconBuilder iconAvatar() {
        return new IconBuilder().icon(BrameLiaIcons.travel_JingDian);
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_scenic;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getPriceDesc() {
        return priceDesc;
    }

    @Override
    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    @Override
    public String getTel() {
        return tel;
    }

    @Override
    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddr() {
        return addr;
    }

    @Override
    public void prop(PoiPropContainer container, boolean showCtProp, boolean showLocation) {
    }

    @Override
    public String intro() {
        return intro != null ? intro : detail;
    }
}
