package com.vallalia.travelplan.dest.control.listener;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * What the destination screen asks of its header: redraw its top or bottom part, and take a hot
 * city chosen.
 */
public interface DtHeaderCallback {

    void refreshTop();

    void refreshBottom();

    void onHotCitySelected(SAHotCityBean info);
}
