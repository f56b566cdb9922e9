/*
 * A notice list with a total count, a more-link string and content/link pairs. IType gives the
 * codes 1 and 2.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.IBaseResultData;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class CityNotceListResult extends BaseResult {
    public int totalCount;
    public String moreUrl;
    public List<Notice> list;

    public static class Notice implements IBaseResultData {
        public String content;
        public String link;

        /**
         * Leaves content and link null. The two-argument form sets both in one step.
         */
        public Notice() {}

        public Notice(String content, String link) {
            this.content = content;
            this.link = link;
        }
    }

    public interface IType {
        int CITY = 1;
        int POI = 2;
    }
}
