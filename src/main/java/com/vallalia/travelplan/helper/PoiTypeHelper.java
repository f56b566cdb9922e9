package com.vallalia.travelplan.helper;

/**
 * A poi type's avatar and icon, under the name the suggest holders and the smart plan page use;
 * poi.model.PoiTypeHelper holds them.
 */
public class PoiTypeHelper {
    private static final PoiTypeHelper instance = new PoiTypeHelper();

    public static PoiTypeHelper getInstance() {
        return instance;
    }

    public int getAvatarRes(int poiType) {
        return com.vallalia.travelplan.poi.model.PoiTypeHelper.getInstance().getAvatarRes(poiType);
    }

    public int getIconRes(int type) {
        return com.vallalia.travelplan.poi.model.PoiTypeHelper.getInstance().getIconRes(type);
    }
}
