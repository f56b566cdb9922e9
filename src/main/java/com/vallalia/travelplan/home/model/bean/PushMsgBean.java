package com.vallalia.travelplan.home.model.bean;

import java.io.Serializable;

/**
 * A push message (or a plan_search link) for the home screen: pushType 1 to 10 says where it
 * leads (1 plan search by keyword and date, 2 a plan by bookId, 3 a destination search, 4 a web
 * page, 5 the pois around id, 6 a cheap flight, 7 and 8 a hybrid page, 9 a poi by bookId, 10 a
 * scheme url); id is also the notification's id.
 */
public class PushMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public int pushType;
    public String title;
    public String keyword;
    public String paramType;
    public String paramMonth;
    public String paramDay;
    public int bookId;
    public String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getParamMonth() {
        return paramMonth;
    }

    public void setParamMonth(String paramMonth) {
        this.paramMonth = paramMonth;
    }

    public String getParamDay() {
        return paramDay;
    }

    public void setParamDay(String paramDay) {
        this.paramDay = paramDay;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
