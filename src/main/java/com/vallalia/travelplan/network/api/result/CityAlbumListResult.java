package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

import java.util.ArrayList;

import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * A city's albums (city/albumList), one page. Each entry is read as an AlbumItem, so a list row
 * can carry it as its album (PlanItemBean.setAlbumValue).
 */
public class CityAlbumListResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    @JsonDeserialize(contentAs = AlbumItem.class)
    public ArrayList<SaMapListAlbumInfo> list;

    public ArrayList<SaMapListAlbumInfo> getList() {
        return list;
    }

    /** One album of the city. */
    public static class AlbumItem extends SaMapListAlbumInfo {
        private static final long serialVersionUID = 1L;
    }
}
