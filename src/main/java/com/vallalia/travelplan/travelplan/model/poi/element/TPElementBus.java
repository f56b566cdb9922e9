/*
 * Models a bus leg of a trip. The setters fill in the route, price, distance, duration, name and
 * detail. title shows the route between the two cities, hint shows the name, and columns pushes
 * price, a mileage line and formatted detail into the column delegate before releasing it.
 * TPElementSelfDrive extends this class and reuses its fields and title. release clears the string
 * fields after the parent's release, while distance and duration keep their values.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;
import com.vallalia.travelplan.travelplan.util.StringUtil;

/**
 * 汽车
 */
public class TPElementBus extends TPElement {
    private String beginCity;
    private String endCity;
    private String price;
    /**
     * distance and duration are passed together, in that order, as the two format arguments of
     * tp_poi_detail_bus_mile_content.
     */
    private long distance;
    private long duration;
    private String name;
    private String detail;

    @Override
    public void columns(TPPoiColumnDelegateVC vcPoiColumn) {
        // Rows are added in order. An exception in any call skips the remaining rows and is
        // printed, and the finally block still releases the delegate. A null delegate throws at
        // the first call and ends with no release.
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
    public String title(Resources resources) {
        // Joins beginCity, the tp_poi_detail_to text and endCity in that order.
        return StringUtil.concat(beginCity, resources.getString(R.string.tp_poi_detail_to), endCity);
    }

    @Override
    public String hint() {
        return name;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBeginCity() {
        return beginCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getPrice() {
        return price;
    }

    public long getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int avtor() {
        return R.drawable.tp_poi_avtor_bus;
    }

    @Override
    public int typeName() {
        return R.string.tp_poi_bus;
    }

    @Override
    public void release() {
        super.release();
        beginCity = null;
        endCity = null;
        price = null;
        name = null;
        detail = null;
    }
}
