package com.vallalia.travelplan.scenicarea.view;

/**
 * Wheel adapter over an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    /**
     * A length of 0 or less lets the wheel measure the visible items itself.
     */
    private static final int DEFAULT_LENGTH = -1;

    private T[] items;
    private int length;

    public ArrayWheelAdapter(T[] items) {
        this(items, DEFAULT_LENGTH);
    }

    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    public void setItems(T[] items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        if (items != null && index >= 0 && index < items.length) {
            return items[index] == null ? null : items[index].toString();
        }
        return null;
    }

    public String getItemText(int index) {
        return getItem(index);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public int getItemCount() {
        return getItemsCount();
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
