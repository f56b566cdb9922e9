package com.vallalia.travelplan.poi.model;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.travelplan.model.poi.TPPoiTypeRes;

/**
 * Names, avatars and icons of poi types: categories 2 hotel, 3 shopping, 4 scenic spot, 5 food,
 * 6 entertainment, 7 to 10 and 21 transport; element types as TPPoiTypeRes reads them.
 */
public class PoiTypeHelper {
    private static final PoiTypeHelper instance = new PoiTypeHelper();

    public static PoiTypeHelper getInstance() {
        return instance;
    }

    /** The string resource of a poi type's name, -1 if unknown. */
    public static int getPoiTypeRes(int poiType) {
        return TPPoiTypeRes.get(poiType);
    }

    /** The string resource of an element type's name, -1 if unknown. */
    public static int getElementTypeRes(int elementType) {
        return TPPoiTypeRes.element(elementType);
    }

    /** A poi type's name, empty when the type is unknown. */
    public static String getTypeName(int poiType) {
        int res = getPoiTypeRes(poiType);
        return res == -1 ? "" : TravelApplication.getContext().getString(res);
    }

    public int getAvatarRes(int poiType) {
        switch (poiType) {
            case 2:
                return R.drawable.atom_gl_pe_avatar_hotel;
            case 3:
                return R.drawable.atom_gl_pe_avatar_shopping;
            case 4:
                return R.drawable.atom_gl_pe_avatar_scenic;
            case 5:
                return R.drawable.atom_gl_pe_avatar_food;
            case 6:
                return R.drawable.atom_gl_pe_avatar_ent;
            case 7:
            case 8:
            case 9:
            case 10:
            case 21:
                return R.drawable.atom_gl_pe_avatar_transport;
            default:
                return R.drawable.atom_gl_pe_avatar_other;
        }
    }

    public int getIconRes(int type) {
        switch (type) {
            case 2:
                return R.drawable.icon_poi_hotel;
            case 3:
                return R.drawable.icon_poi_shopping;
            case 5:
                return R.drawable.icon_poi_food;
            case 6:
                return R.drawable.icon_poi_entertain;
            default:
                return R.drawable.icon_poi_scenic;
        }
    }
}
