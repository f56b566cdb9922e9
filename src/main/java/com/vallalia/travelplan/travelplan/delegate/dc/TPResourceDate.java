/*
 * One type serves both as a date-wheel entry (position, date value, label) and as a list of such
 * entries keyed 0..n-1 in a SparseArray, with a parallel label array for display. create must run
 * before add has any effect, and setInString must size the label array that add fills by index.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.util.SparseArray;

import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.util.SparseArrayUtil;

class TPResourceDate implements ITPOwner {
    /**
     * Selected index, meaningful only on list objects.
     */
    private int current;
    private int date;
    private String dateString;
    private String[] inString;
    private int position;
    private SparseArray resource;

    @Override
    public boolean add(ITPOwner songList) {
        if (resource != null) {
            if (inString != null) {
                // The label goes at the list size before the insert, matching the SparseArray key.
                // More adds than the size passed to setInString throw
                // ArrayIndexOutOfBoundsException, and the argument must be a TPResourceDate or the
                // cast throws.
                inString[resource.size()] = ((TPResourceDate) songList).getDateString();
            }

            resource.put(resource.size(), (TPResourceDate) songList);
        }

        // Returns false in every case, whether or not the entry was stored.
        return false;
    }

    @Override
    public void create() {
        this.resource = new SparseArray();
    }

    @Override
    public TPResourceDate get(int index) {
        // Returns null before create, after release, or for an absent key.
        return (resource != null) && (resource.indexOfKey(index) >= 0) ? (TPResourceDate) resource.get(index) : null;
    }

    public int getCurrent() {
        return current;
    }

    public int getDate() {
        return date;
    }

    public String getDateString() {
        return dateString;
    }

    public String[] getInString() {
        return inString;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void release() {
        SparseArrayUtil.release(resource);

        // After this, size returns 0 and get returns null until create runs again. The label array
        // is kept.
        resource = null;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setInString(int size) {
        this.inString = new String[size];
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int size() {
        return resource == null ? 0 : resource.size();
    }
}
