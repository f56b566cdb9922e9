/*
 * Food variant of Poi. It supplies its own avatar drawables and icon, and carries jury text plus a
 * list of dishes. prop has an empty body, so this type adds nothing to the container.
 */
package com.vallalia.travelplan.poi.model;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.network.IBaseResultData;
import com.vallalia.travelplan.view.PoiPropContainer;

import java.util.List;

public class PoiFood extends Poi {
    private static final long serialVersionUID = 6058553508292419859L;
    public int meishilinType;
    public String juryImage;
    public String juryName;
    public String juryIntro;
    public String juryTitle;
    public String juryReason;
    public List<Food> foodList;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_food;
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_food;
    }

    @Override
    public IconBuilder iconAvatar() {
        return new IconBuilder().icon(BrameLiaIcons.travel_MeiShi);
    }

    /**
     * True only for a positive meishilinType: 1 gives true, while 0 or -1 give false.
     */
    public boolean isMeiShiLin() {
        return meishilinType > 0;
    }

    @Override
    public void prop(PoiPropContainer container, boolean showCtProp, boolean showLocation) {}

    /**
     * One entry of foodList, holding only a name, an image and an intro.
     */
    public static class Food implements IBaseResultData {
        private static final long serialVersionUID = 3602331517189729738L;
        public String name;
        public String image;
        public String intro;
    }
}
