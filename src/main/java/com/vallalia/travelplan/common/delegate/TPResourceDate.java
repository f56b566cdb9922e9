/*
 * A date wheel node that serves both as a list and as an entry. As a list it holds its entries in
 * a SparseArray keyed by insertion order, together with a parallel label array and a selected
 * index. As an entry it carries a position, a numeric value and a label. create must run before
 * add, since add does nothing while the array is null.
 */
package com.vallalia.travelplan.common.delegate;

import android.util.SparseArray;

import com.vallalia.travelplan.common.util.CollectionUtils;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

class TPResourceDate implements ITPOwner {
    private SparseArray<TPResourceDate> resource;
    private int current;
    private int position;
    private int date;
    private String dateString;
    private String[] inString;

    @Override
    public void release() {
        CollectionUtils.clear(resource);
        resource = null;
    }

    @Override
    public void create() {
        resource = new SparseArray<TPResourceDate>();
    }

    @Override
    public int size() {
        return resource == null ? 0 : resource.size();
    }

    @Override
    public TPResourceDate get(int position) {
        // Keys are 0 to size-1, so any position outside that range returns null.
        if (resource != null && resource.indexOfKey(position) >= 0) {
            return resource.get(position);
        }
        return null;
    }

    @Override
    public boolean add(ITPOwner owner) {
        if (resource != null) {
            if (inString != null) {
                // The label goes into inString at the next key before the entry is stored, which
                // keeps labels and keys aligned; adding more entries than the count given to
                // setInString throws.
                inString[resource.size()] = ((TPResourceDate) owner).getDateString();
            }

            resource.put(resource.size(), (TPResourceDate) owner);
        }
        // The result is false in every case.
        return false;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String[] getInString() {
        return inString;
    }

    public void setInString(int count) {
        // Replaces any earlier label array with count empty slots.
        inString = new String[count];
    }
}
