/*
 * Serializable query result: the constructor sets the id, and the name, type, coordinates, city
 * id, and city and country names are public fields set directly.
 */
package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

public class TrEnQueryResult implements Serializable {
    public TrEnQueryResult (int id) {
        this.id = id;
    }
    public int id;
    public String name;
    public int type;
    public double lng;
    public double lat;
    public int cityId;
    public String cityName;
    public String countryName;
}
