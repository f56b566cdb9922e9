/*
 * The recommended articles answer: a list of ArticleBean cards with the same ten fields as the
 * other recommend cards. Jackson fills the public fields by name, and getList() returns the stored
 * list itself, which is null when the answer has no list.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

/**
 * The articles recommended for a city (recommend/article): one card each.
 */
public class RecommendArticleResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public List<ArticleBean> list;

    public List<ArticleBean> getList() {
        return list;
    }

    public static class ArticleBean extends BaseData {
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
        /**
         * Through ResultConverterFactory, a single tag string also comes in as a one-element list.
         * An absent key leaves the field null, not an empty list.
         */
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
}
