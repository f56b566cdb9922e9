package com.vallalia.travelplan.discovery.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A hot topic of the discover screen (dc/hotTag): its name, picture and text, whether its value is a topic class (type 0) or a theme (1), whether it takes the current city's plans (hasBook), and its tags.
 */
public class DCHotBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String desc;
    private String imageUrl;
    private int type;
    private int value;
    private boolean hasBook;
    private List<DCHotItemBean> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isHasBook() {
        return hasBook;
    }

    public void setHasBook(boolean hasBook) {
        this.hasBook = hasBook;
    }

    public List<DCHotItemBean> getList() {
        return list;
    }

    public void setList(List<DCHotItemBean> list) {
        this.list = list;
    }
}
