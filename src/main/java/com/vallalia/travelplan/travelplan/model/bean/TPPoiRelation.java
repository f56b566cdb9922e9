/*
 * Holds one related-POI entry with a type, name, related value and poiId, and can also act as a
 * container of such entries. The container list exists only after create or setList, and release
 * drops it.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import com.vallalia.travelplan.travelplan.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TPPoiRelation implements ITPOwner
{
    private int     type;
    private String  name;

    private float   related;

    private int     poiId;

    private List<TPPoiRelation> list;

    public int size()
    {
        return list == null ? 0 : list.size();
    }

    public void create()
    {
        list = new ArrayList<TPPoiRelation>();
    }

    public void release()
    {
        CollectionUtil.clear(list);
        list = null;
        name = null;
    }

    public int getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public float getRelated()
    {
        return related;
    }

    public TPPoiRelation get(int index)
    {
        return CollectionUtil.isOutOfRange(list, index) ? null : list.get(index);
    }

    public boolean add(ITPOwner model)
    {
        // Casts to TPPoiRelation, so any other ITPOwner throws ClassCastException. While list is
        // null nothing is added and false is returned.
        return list == null ? false : list.add((TPPoiRelation) model);
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public List getList()
    {
        return list;
    }

    /**
     * Takes the caller's raw List as the backing list. get casts its elements to TPPoiRelation, so
     * a list holding other types fails there.
     */
    public void setList(List list)
    {
        this.list = list;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPoiId(int poiId)
    {
        this.poiId = poiId;
    }

    public void setRelated(float related)
    {
        this.related = related;
    }

    public int getPoiId()
    {
        return poiId;
    }
}
