/*
 * Models a transport leg of any other kind. title joins the two cities around the tp_poi_detail_to
 * text, and hint gives the typeName string. columns lists the transport type, both cities, both
 * times and the train number, in that order. recommend overrides a parent member, so it is read
 * and written through the parent type. release clears the five strings after the parent's release.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.util.DateUtils;

/**
 * 其他交通
 */
public class TPElementOtherTransport extends TPElement {
    private String beginCity;
    private String endCity;
    private long startTime;
    private long endTime;
    private String trainNumber;
    /**
     * This free-text field is separate from the typeName() method, which returns the fixed
     * resource id tp_poi_other_transport. The field feeds both the hint and the first detail row.
     */
    private String typeName;
    private String recommend;


    @Override
    public void columns(TPPoiColumnDelegateVC vcPoiColumn) {
        // An exception in any of the six calls skips the rows after it and is printed, and the
        // finally block still releases a non-null delegate. A null delegate fails at the first
        // call.
        try {
            vcPoiColumn.adapter(R.string.tp_poi_detail_transport_type, getTypeName());
            vcPoiColumn.adapter(R.string.tp_poi_detail_begin_city, getBeginCity());
            vcPoiColumn.adapter(R.string.tp_poi_detail_end_city, getEndCity());
            // Both times use yyyy-MM-dd HH:mm and are formatted even when unset, so 0 reaches
            // DateUtils.format.
            vcPoiColumn.adapter(R.string.tp_poi_detail_begin_time, DateUtils.format(getStartTime(), "yyyy-MM-dd HH:mm"));
            vcPoiColumn.adapter(R.string.tp_poi_detail_end_time, DateUtils.format(getEndTime(), "yyyy-MM-dd HH:mm"));
            vcPoiColumn.adapter(R.string.tp_poi_detail_transport_trian_no, getTrainNumber());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (vcPoiColumn != null) {
                vcPoiColumn.release();
            }
        }
    }

    @Override
    public String title(Resources resources) {
        // Joins beginCity, the tp_poi_detail_to text and endCity in that order through
        // StringUtil.concat.
        return StringUtil.concat(beginCity, resources.getString(R.string.tp_poi_detail_to), endCity);
    }

    @Override
    public String hint() {
        return typeName;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getBeginCity() {
        return beginCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String getRecommend() {
        return recommend;
    }

    @Override
    public int avtor() {
        return R.drawable.tp_poi_avtor_transport;
    }

    @Override
    public int typeName() {
        return R.string.tp_poi_other_transport;
    }

    @Override
    public void release() {
        // startTime and endTime are primitives and keep their values after release.
        super.release();
        beginCity = null;
        endCity = null;
        recommend = null;
        typeName = null;
        trainNumber = null;
    }
}
