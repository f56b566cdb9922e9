/*
 * Models one destination autocomplete suggestion as read from JSON, and wrapper post-processes a
 * result list. It first drops entries whose type code is outside the kept range, then links each
 * remaining entry to its neighbours through prev and next, which JSON parsing skips.
 */
package com.vallalia.travelplan.model;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.network.IBaseResultData;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 目的地，自动提示model
 */
public class DestSuggest implements IBaseResultData {

    private static final long serialVersionUID = 6555454605947426786L;

    public String name; // 匹配到的字段

    public String url; // 和该字符串相关联的url

    public String cityName; // 所属城市名称

    public String destCityName; // 目的地城市名字

    public String subTitle; // 当前地址的二级标题

    public int type; // 和此搜索词相关的type

    public int subType; // 关联type

    public int id; // 目的地的id

    public double lng; // 经度

    public double lat; // 纬度

    public int cityId; // 对应的城市id

    public boolean isAbroad; // 是否国外
    public boolean useHybrid; // 是否hybrid方式

    public List<SuggestExtra> extra;

    @JsonIgnore
    public DestSuggest next; // 下一个结果，该字段不会被json parse
    @JsonIgnore
    public DestSuggest prev; // 上一个结果，该字段不会被json parse

    public boolean order;

    public String queryName; // 查询词

    public static class SuggestExtra implements Serializable {
        private static final long serialVersionUID = 8808197473683335780L;

        public String name;
        public int id;
    }

    /**
     * 搜索结果item实体封装
     */
    public static void wrapper(List<DestSuggest> list) {
        if (!ArrayUtils.isEmpty(list)) {
            DestSuggest suggest;
            // Filtering uses Iterator.remove, so the list passed in must be modifiable.
            for (Iterator<DestSuggest> iterator = list.iterator(); iterator.hasNext(); ) {
                suggest = iterator.next();
                // Keeps types up to 36 and exactly 100, and keeps null entries; for example types
                // 3, 40, 100, 7 become 3, 100, 7.
                if (suggest != null && suggest.type > 36 && suggest.type != 100) {
                    iterator.remove();
                }
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                suggest = list.get(i);
                if (suggest == null) {
                    continue;
                }
                // Links follow list positions, so a null entry is skipped but its neighbours still
                // get it as prev or next; the first entry gets no prev and the last gets no next.
                if (i > 0) {
                    suggest.prev = list.get(i - 1);
                }
                if (i < size - 1) {
                    suggest.next = list.get(i + 1);
                }
            }
        }
    }
}
