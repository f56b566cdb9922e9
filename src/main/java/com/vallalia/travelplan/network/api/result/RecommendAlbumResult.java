/*
 * The recommended albums answer: a list of AlbumBean cards, each holding the same ten fields as
 * the cards of the other recommend answers. Jackson fills the public fields by name, so an absent
 * list stays null, and getList() returns the stored list itself.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

/**
 * The albums recommended for a city (recommend/album; food and holiday lines): one card each.
 */
public class RecommendAlbumResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public List<AlbumBean> list;

    public List<AlbumBean> getList() {
        return list;
    }

    public static class AlbumBean extends BaseData {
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
         * When read through ResultConverterFactory, a single string here is also accepted and read
         * as a one-element list, because that mapper accepts single values as arrays.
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
