/*
 * Plain data holder for a short feature entry: its ids, type, data type and city, its name and
 * detail, the user's name, id and image url, and its image urls.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

public class PoiFeatureLite implements IBaseResultData {

    private static final long serialVersionUID = -3832085734414765188L;

    public int id;
    public int type;
    public int cityId;
    public int dataType;

    public String name;
    public String detail;
    public String cityName;
    public String userName;
    public String userId;
    public String userImageUrl;
    public String imageUrl;
    
    public String [] imageUrlList ;
    
    
}
