/*
 * Data holder for one push message: id, link, keyword, text, month, day and type parameters, a
 * book id, a time and a push type.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

public class CtPushData implements IBaseResultData {
    private static final long serialVersionUID = 1468077166072997158L;
    public int id;
    public String url;
    public String keyword;
    public String message;
    public String paramMonth;
    public String paramDay;
    public int bookId;
    public long time;
    public int pushType;
    public String paramType;
}
