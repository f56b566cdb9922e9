/*
 * Models a train leg. title joins the two cities around the tp_poi_detail_to text, and hint gives
 * trainNumber. columns lists the train number, both cities and both times, in that order. It
 * matches TPElementFlight field for field and differs only in its own label, icon and type name.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.util.DateUtils;

/**
 * 火车
 */
public class TPElementTrain extends TPElement {
    private String beginCity;
    private String endCity;
    /**
     * Shown both as the hint and, under tp_poi_detail_train_no, as the first detail row.
     */
    private String trainNumber;
    private long startTime;
    private long endTime;

    @Override
    public void columns(TPPoiColumnDelegateVC vcPoiColumn) {
        // The five rows go in a fixed order. An exception stops the rest and is printed, and the
        // finally block still releases a non-null delegate. A null delegate fails at the first
        // call.
        try {
            vcPoiColumn.adapter(R.string.tp_poi_detail_train_no, getTrainNumber());
            vcPoiColumn.adapter(R.string.tp_poi_detail_begin_city, getBeginCity());
            vcPoiColumn.adapter(R.string.tp_poi_detail_end_city, getEndCity());
            // Both times use yyyy-MM-dd HH:mm and are formatted even when unset, so 0 reaches
            // DateUtils.format.
            vcPoiColumn.adapter(R.string.tp_poi_detail_begin_time, DateUtils.format(getStartTime(), "yyyy-MM-dd HH:mm"));
            vcPoiColumn.adapter(R.string.tp_poi_detail_end_time, DateUtils.format(getEndTime(), "yyyy-MM-dd HH:mm"));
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
        return trainNumber;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getBeginCity() {
        return beginCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int avtor() {
        return R.drawable.tp_poi_avtor_train;
    }

    @Override
    public int typeName() {
        return R.string.tp_poi_train;
    }

    @Override
    public void release() {
        // The two long times are not reset; only the three strings are nulled after the parent's
        // release.
        super.release();
        beginCity = null;
        endCity = null;
        trainNumber = null;
    }
}
