/*
 * The food guide answer in two parts: a list of entries, each with a type, title and image, and
 * one ad with its image and link. Jackson fills the public fields by name, so a part missing from
 * the answer stays null, and the getters hand back the stored objects themselves.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

/**
 * A city's food guide (poi/meishilin): its lists and an ad.
 */
public class PoiMeishilinResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public List<MeishilinBean> list;
    public AdBean ad;

    public List<MeishilinBean> getList() {
        return list;
    }

    public AdBean getAd() {
        return ad;
    }

    public static class MeishilinBean extends BaseData {
        private static final long serialVersionUID = 1L;
        public int type;
        public String title;
        public String image;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }

    public static class AdBean extends BaseData {
        private static final long serialVersionUID = 1L;
        public String image;
        public String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
