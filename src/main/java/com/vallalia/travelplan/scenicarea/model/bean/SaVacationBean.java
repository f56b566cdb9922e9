/*
 * Holds the display text, price, image and link of a vacation package as public strings. Release
 * nulls all seven fields, so the object keeps no references after use.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.common.util.Releasable;

public class SaVacationBean implements Releasable {

    public String detail;
    public String imageUrl;
    public String packDesc;
    public String price;
    public String title;
    public String touchUrl;
    public String type;

    @Override
    public void release() {
        title = null;
        type = null;
        imageUrl = null;
        packDesc = null;
        price = null;
        detail = null;
        touchUrl = null;
    }
}
