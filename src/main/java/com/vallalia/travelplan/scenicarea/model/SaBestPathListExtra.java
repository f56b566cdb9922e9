/*
 * Serializable holder of city, sort, direction, source, album JSON and distance-type values, where
 * distType starts at 1 unless set.
 */
package com.vallalia.travelplan.scenicarea.model;

import java.io.Serializable;

public class SaBestPathListExtra implements Serializable {

    private static final long serialVersionUID = -1861677391515857496L;

    public int cityId;
    public int sort;
    public String cityName;
    public String dir;
    public String apiFrom;
    public int distType = 1;
    public String albumListJsonStr;

}
