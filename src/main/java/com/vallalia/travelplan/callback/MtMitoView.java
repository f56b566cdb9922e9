/*
 * Page calls of the photo stories presenter: place images or a load error, city images or their
 * empty state, and a tag bar that it can fill or clear.
 */
package com.vallalia.travelplan.callback;

import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;

import java.util.List;

/**
 * What the photo stories presenter shows on its page.
 */
public interface MtMitoView {
    void showPoiImages(PoiImageListResult result);

    void showLoadError();

    void showCityImages(List<SaCityImageBean> list);

    void showNoCityImages();

    void showTags(List<DcTagResult.DcTag> list);

    void clearTags();
}
