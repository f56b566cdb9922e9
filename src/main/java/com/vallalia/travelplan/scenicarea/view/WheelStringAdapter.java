package com.vallalia.travelplan.scenicarea.view;

/**
 * Wheel adapter over a string array whose items can be swapped (e.g. the days of another month).
 */
public class WheelStringAdapter implements WheelAdapter {

    private String[] items;

    public WheelStringAdapter(String[] items) {
        this.items = items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        if (items != null && index >= 0 && index < items.length) {
            return items[index];
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public int getMaximumLength() {
        return -1;
    }
}
