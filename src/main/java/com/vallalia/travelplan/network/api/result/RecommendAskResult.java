/*
 * The questions-and-answers answer for a city: question cards with the same ten fields as the
 * other recommend cards, a list of tag links, one link to the full set and a hybrid flag for that
 * link. Jackson fills everything by name, so absent lists and the link stay null.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

/**
 * The questions and answers about a city (recommend/ask): the cards, the tags to filter by and the link to all of them.
 */
public class RecommendAskResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public List<AskBean> list;
    /**
     * Unlike the plain string tags inside each AskBean, these tags are objects, each carrying its
     * own name, link and useHybrid flag.
     */
    public List<AskTags> tags;
    public String moreUrl;
    /**
     * A flag for the whole answer, read separately from the useHybrid of each card and of each
     * tag; a missing value reads as false.
     */
    public boolean useHybrid;

    public List<AskBean> getList() {
        return list;
    }

    public List<AskTags> getTags() {
        return tags;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public boolean isUseHybrid() {
        return useHybrid;
    }

    public static class AskBean extends BaseData {
        private static final long serialVersionUID = 1L;
        public int id;
        public String name;
        public String title;
        public String intro;
        public String detail;
        public String imageUrl;
        public String url;
        public boolean useHybrid;
        public int type;
        public List<String> tags;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getDetail() {
            return detail;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public boolean isUseHybrid() {
            return useHybrid;
        }

        public int getType() {
            return type;
        }

        public List<String> getTags() {
            return tags;
        }
    }

    public static class AskTags extends BaseData {
        private static final long serialVersionUID = 1L;
        public String name;
        public String url;
        public boolean useHybrid;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public boolean isUseHybrid() {
            return useHybrid;
        }
    }
}
