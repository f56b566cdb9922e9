package com.vallalia.travelplan.discovery.control.bean;

import java.io.Serializable;

/**
 * 景点、行程走马灯bean
 */
public class DCCarouselItemBean implements Serializable {
    /**
     * Public fields are mapped from JSON by name, so renaming one changes which response key fills
     * it.
     */
    private static final long serialVersionUID = -5649298956999411265L;
    public int type; // 类型
    public int bookId; // 行程ID
    public String bookTitle; // 行程标题
    public String imageUrl; // 行程图片
    public long startTime; // 行程开始时间
    public String destCities; // 行程城市
    public int routeDays; // 行程天数
    public String link; // 链接
    public String userName; // 用户名
}
