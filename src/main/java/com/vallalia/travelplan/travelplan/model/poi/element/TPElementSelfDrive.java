/*
 * Models a self-drive leg by reusing the TPElementBus fields, setters, title, hint and release,
 * and changes only the icon and the type name resource. Its columns adds the same price, mileage
 * and detail rows as the parent, in the same order.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;
import com.vallalia.travelplan.travelplan.util.StringUtil;

/**
 * 自驾规划
 */
public class TPElementSelfDrive extends TPElementBus {
    @Override
    public void columns(TPPoiColumnDelegateVC vcPoiColumn) {
        // Reads the parent's fields through getters because they are private there. The finally
        // block releases a non-null delegate even when a row fails.
        try {
            vcPoiColumn.adapter(R.string.tp_poi_detail_price, getPrice());
            vcPoiColumn.adapter(R.string.tp_poi_detail_bus_mile, vcPoiColumn.getString(R.string.tp_poi_detail_bus_mile_content, getDistance(), getDuration()));
            vcPoiColumn.adapter(R.string.tp_poi_detail_bus_detail, StringUtil.formatText(getDetail()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (vcPoiColumn != null) {
                vcPoiColumn.release();
            }
        }
    }

    @Override
    public int avtor() {
        return R.drawable.tp_poi_avtor_drive;
    }

    @Override
    public int typeName() {
        return R.string.tp_poi_self_drive;
    }
}
