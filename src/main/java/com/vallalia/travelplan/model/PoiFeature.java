/*
 * Place subclass for a feature entry, whose setters keep the inherited id and poiId, and type and
 * poiType, in step. It also holds a transient list of recommended places filled through add, and
 * an array of recommendation groups. The first entry of each group is pulled out either as a comma
 * list of ids or as objects carrying their group's note.
 */
package com.vallalia.travelplan.model;

import android.text.TextUtils;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.network.IBaseResultData;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.Poi;
import com.vallalia.travelplan.view.PoiPropContainer;

import java.util.ArrayList;
import java.util.List;

public class PoiFeature extends Poi implements IBaseResultData {

    private static final long serialVersionUID = 2761701597061508657L;


    @Override
    public void prop(PoiPropContainer container, boolean readOnly, boolean editMode) {

    }

    @Override
    public IconBuilder iconAvatar() {
        return null;
    }

    @Override
    public int iconAvatarDrawable() {
        return 0;
    }

    /**
     * Sets both fields so code reading either sees the same id; setType does the same for the
     * type.
     */
    public void setId(int id) {
        this.id = id;
        this.poiId = id;
    }

    public void setType(int type) {
        this.type = type;
        this.poiType = type;
    }

    /**
     * Trims the text and turns each "<br />" into a newline, so " a<br />b " becomes "a\nb"; null
     * or empty input is stored unchanged.
     */
    public void setDetail(String detail) {
        if (!StringUtil.isEmpty(detail)) {
            detail = detail.trim().replaceAll("<br />", "\n");
        }

        this.detail = detail;
    }

    @Override
    public int avatar() {
        // Only poiTypes 5, 7 and 9 have an avatar drawable; any other type returns 0.
        switch (poiType) {
            case 5: {
                return R.drawable.atom_gl_pe_avatar_food;
            }

            case 7: {
                return R.drawable.atom_gl_pe_avatar_shopping;
            }

            case 9: {
                return R.drawable.atom_gl_pe_avatar_ent;
            }

            default:
                return 0;
        }
    }
    
    /**
     * The places recommended with the feature, first place of each group (PoiFeatureDelegate) or
     * the nearby search's answer (PoiFeatureHeaderHolder); shown by PoiFeatureRecmdContainer.
     * add starts the list when create was not called.
     */
    private transient List<APoi> recommendPois;

    /**
     * Replaces any existing list with an empty one. The field is transient, so after
     * deserialization it is null until create or add runs.
     */
    public void create() {
        recommendPois = new ArrayList<APoi>();
    }

    public boolean add(APoi poi) {
        if (poi == null) {
            return false;
        }
        if (recommendPois == null) {
            create();
        }
        return recommendPois.add(poi);
    }

    /**
     * A list that was never created counts as 0.
     */
    public int size() {
        return recommendPois == null ? 0 : recommendPois.size();
    }

    /**
     * Returns null for a missing list or an index outside 0 to size - 1, instead of throwing.
     */
    public APoi get(int position) {
        if (recommendPois == null || position < 0 || position >= recommendPois.size()) {
            return null;
        }
        return recommendPois.get(position);
    }

    public String bestTravelTime;
    public String travelers;
    public String tips;
    
    /**
     * Groups of recommendations; the two methods below use only the first entry of each group.
     */
    public PoiFeatureWrapper[] list;
    
    /**
     * Collects the first recommendation id of each group whose list is not empty and joins them
     * with commas, so groups headed by ids 11 and 42 give "11,42", and no groups give an empty
     * string.
     */
    public String getPoiFeatureRecommendIds() {
        List<Integer> idList = new ArrayList<Integer>();
        if(null != list) {
            for(PoiFeatureWrapper wrapper : list) {
                if(null != wrapper && !ArrayUtils.isEmpty(wrapper.list)) {
                    PoiFeatureRecommend recommend = wrapper.list.get(0);
                    if(null != recommend) {
                        idList.add(recommend.id);
                    }
                }
            }
        }
        return TextUtils.join(",", idList);
    }
    
    public List<PoiFeatureRecommend> getPoiFeatureRecommend() {
        List<PoiFeatureRecommend> recommendList = new ArrayList<PoiFeatureRecommend>();
        if(null != list) {
            for(PoiFeatureWrapper wrapper : list) {
                if(null != wrapper && !ArrayUtils.isEmpty(wrapper.list)) {
                    PoiFeatureRecommend recommend = wrapper.list.get(0);
                    if(null != recommend) {
                        // Overwrites the recommendation's own detail with the group note; the
                        // returned list holds the same objects, so the change also shows through
                        // list.
                        recommend.detail = wrapper.note;
                        recommendList.add(recommend);
                    }
                }
            }
        }
        return recommendList;
    }

    enum Feature {
        /**
         * 精品特色
         */
        SPECIAL_FOOD,

        /**
         * 名特土产
         */
        SPECIALITY,

        /**
         * 行程推荐
         */
        EXPERIENCE,
    }

    public static class PoiFeatureRecommend implements IBaseResultData {

        private static final long serialVersionUID = 7768926662037245589L;

        public int id;
        public int type;
        public String seq;
        public int typeTotal ;
        public int typeRank;
        public String name;
        public String tag;
        public String detail;
        public String imageUrl;
        
        public boolean isAbroad;
        public double blat;
        public double blng;
        public double lat;
        public double lng;
        
        public String distance;
        
        public int cityId;
        public String cityName;
        
        public String touchUrl;
        
        public int priceNumber;
        public String style;
        public String price;
        public String hours;
        public int commentCount;
    }

    /**
     * Package-private group type; this class reads its list only through the first element.
     */
    static class PoiFeatureWrapper implements IBaseResultData {

        private static final long serialVersionUID = -6469161411240560353L;


        public int id;
        public String title;
        public String note;
        public String detail;
        public String cityName;
        public String cityRoute;
        public double score;

        public List<PoiFeatureRecommend> list;
    }
}
