/*
 * Node of a doubly linked list in which header nodes start groups and the other nodes each carry a
 * PoiImage. The walk methods follow next or prev recursively and stop at a null link or a header,
 * so each acts only within the current group. setSelected keeps the node's flag and its image's
 * flag in step.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.poi.model.PoiImage;

import java.io.Serializable;

public class Octopus implements Serializable {

    private static final long serialVersionUID = 1306435866078723100L;


    public boolean selected;
    public int year;
    public boolean header;
    public PoiImage image;
    public long dateTaken;
    public Octopus prev;
    public Octopus next;

    Octopus() {

    }

    @SuppressWarnings("SameParameterValue")
    Octopus(boolean header) {
        this.header = header;
    }

    /**
     * 设置选中
     */
    public void setSelected(boolean select) {
        this.selected = select;
        if (image != null) {
            image.isSelected = select;
        }
    }

    /**
     * 处理Poi图片文件之间的关联
     * @param selected 选中动作
     * @param currentCount 本次批量修改后的count
     * @return 本次批量修改后的count
     */
    public int setNextSelected(int currentCount, boolean selected) {
        if (next != null && !next.header) {
            if (selected != next.selected) {
                next.setSelected(selected);
                ++currentCount;
            }

            currentCount = next.setNextSelected(currentCount, selected);
        }
        return currentCount;
    }

    /**
     * 选择以前的连带
     */
    public void setPrevSelected(boolean selected) {
        if (prev != null && !prev.header) {
            prev.setSelected(selected);
            prev.setPrevSelected(selected);
        }
    }

    /**
     * ANDs lastSelected with each later node in the group, so the result is true only if the
     * argument and every later node are selected; getPrevSelected does the same backwards.
     */
    public boolean getNextSelected(boolean lastSelected) {
        if (next != null && !next.header) {
            boolean nextSelected = lastSelected & next.selected;
            lastSelected = next.getNextSelected(nextSelected);
        }
        return lastSelected;
    }

    public boolean getPrevSelected(boolean lastSelected) {
        if (prev != null && !prev.header) {
            boolean prevSelected = lastSelected & prev.selected;
            lastSelected = prev.getPrevSelected(prevSelected);
        }
        return lastSelected;
    }

    /**
     * Adds one for each unselected node after this one in the group; getPredUnSelect does the same
     * backwards.
     */
    public int getNextUnSelect(int unSelectCount) {
        if (next != null && !next.header) {
            if (next.selected) {
                unSelectCount = next.getNextUnSelect(unSelectCount);
            } else {
                unSelectCount = next.getNextUnSelect(unSelectCount + 1);
            }
        }
        return unSelectCount;
    }

    public int getPredUnSelect(int unSelectCount) {
        if (prev != null && !prev.header) {
            if (prev.selected) {
                unSelectCount = prev.getPredUnSelect(unSelectCount);
            } else {
                unSelectCount = prev.getPredUnSelect(unSelectCount + 1);
            }
        }
        return unSelectCount;
    }

    /**
     * Returns the nearest header before this node, or this node itself when it is a header or has
     * no prev; a group with no header before it yields its first node.
     */
    public Octopus getHeader() {
        return !header && prev != null ? (prev.header ? prev : prev.getHeader()) : this;
    }

}
