package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.IBaseResultData;

public class CityNotceListResult$Notice implements IBaseResultData {
    public String content;
    public String link;

    /**
     * The empty constructor leaves both fields null; the other sets them directly.
     */
    public CityNotceListResult$Notice() {}

    public CityNotceListResult$Notice(String content, String link) {
        this.content = content;
        this.link = link;
    }
}
