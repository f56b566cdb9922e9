package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A kind of album of a city (type 1 best routes, 2 and 3 food...): its name, how many there are,
 * and the album type ids it stands for. After create() it also holds the other kinds.
 */
public class SaMapListAlbum implements ITPOwner, Serializable {
    private List<SaMapListAlbum> mapListAlbumList;
    private int type;
    private String typeName;
    private int count;
    private int[] typeList;

    public SaMapListAlbum() {
    }

    /** The kinds given, as if added after create(). */
    public SaMapListAlbum(List<SaMapListAlbum> mapListAlbumList) {
        this.mapListAlbumList = mapListAlbumList;
    }

    @Override
    public void create() {
        mapListAlbumList = new ArrayList<SaMapListAlbum>();
    }

    @Override
    public int size() {
        return mapListAlbumList == null ? 0 : mapListAlbumList.size();
    }

    @Override
    public SaMapListAlbum get(int position) {
        return ArrayUtility.isSizeAtMost(mapListAlbumList, position) ? null : mapListAlbumList.get(position);
    }

    @Override
    public boolean add(ITPOwner album) {
        return mapListAlbumList != null && mapListAlbumList.add((SaMapListAlbum) album);
    }

    @Override
    public void release() {
        ArrayUtility.clear(mapListAlbumList);
        mapListAlbumList = null;
        typeName = null;
    }

    public List<SaMapListAlbum> getMapListAlbumList() {
        return mapListAlbumList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int[] getTypeList() {
        return typeList;
    }

    public void setTypeList(int[] typeList) {
        this.typeList = typeList;
    }
}
