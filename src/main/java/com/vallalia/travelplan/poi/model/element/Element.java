/*
 * Gives plan elements a common base over APoi, where poi id and type are 0, the event icon and
 * avatar shape are the defaults, and price, price description, phone, property panel and intro are
 * empty. Each subclass overrides only what its kind shows. These getters return null and these
 * setters drop the value they are given.
 */
package com.vallalia.travelplan.poi.model.element;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.view.PoiPropContainer;

import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * Naming JsonDeserializer.None tells Jackson to use its standard bean deserializer for this type
 * and its subclasses, rather than a custom one annotated higher up.
 */
@JsonDeserialize(using = JsonDeserializer.None.class)
public abstract class Element extends APoi {

    @Override
    public int getPoiId() {
        return 0;
    }

    @Override
    public IconBuilder iconAvatar() {
        return new IconBuilder().icon(BrameLiaIcons.travel_BiaoJi);
    }

    @Override
    public int getPoiType() {
        return 0;
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_event;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public void setPrice(String price) {

    }

    @Override
    public String getPriceDesc() {
        return null;
    }

    @Override
    public void setPriceDesc(String priceDesc) {

    }

    @Override
    public String getTel() {
        return null;
    }

    @Override
    public void setTel(String tel) {

    }

    @Override
    public void prop(PoiPropContainer container, boolean isHide, boolean isSelected) {

    }

    @Override
    public String intro() {
        return null;
    }
}
