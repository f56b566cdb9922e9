package com.vallalia.travelplan.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category of a hotel's photos (outside, rooms, lobby, ...): its name, how many photos it has
 * in all and the photos sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DtHotelImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int count;
    private List<DtHotelUrlString> list = new ArrayList<DtHotelUrlString>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DtHotelUrlString> getList() {
        return list;
    }

    public void setList(List<DtHotelUrlString> list) {
        this.list = list;
    }
}
