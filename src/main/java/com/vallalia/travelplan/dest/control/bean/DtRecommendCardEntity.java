/*
 * One display card built from many kinds of recommendation results. Each parseBy method copies a
 * different subset of its source into the shared public fields and returns this, so new
 * DtRecommendCardEntity().parseBySightResult(item) yields a ready card in one expression. Fields a
 * parse method does not touch keep whatever they held before. Calling two parse methods on one
 * instance therefore mixes both sources; a fresh instance per source avoids that.
 */
package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.network.api.result.HotelAreaResult.HotelAreaItem;
import com.vallalia.travelplan.network.api.result.RecommendAlbumResult.AlbumBean;
import com.vallalia.travelplan.network.api.result.RecommendAroundResult.AroundBean;
import com.vallalia.travelplan.network.api.result.RecommendArticleResult.ArticleBean;
import com.vallalia.travelplan.network.api.result.RecommendAskResult.AskBean;
import com.vallalia.travelplan.network.api.result.RecommendLocateDestResult;
import com.vallalia.travelplan.network.api.result.RecommendLocateDujiaListResult.RecommendLocateDujiaResult;
import com.vallalia.travelplan.network.api.result.RecommendSightResult.SightBean;
import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.io.Serializable;
import java.util.List;

public class DtRecommendCardEntity implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public String title;
    public String intro;
    public String detail;
    public String imageUrl;
    public String url;
    public boolean useHybrid;
    public String tag;
    public List<String> tags;
    public int id;
    /**
     * Set only by parseByTrafficResult; every other parse method leaves it as it was.
     */
    public RecommendTrafficResult trafficResult;
    public int type;

    /**
     * Leaves every field at its default (null, 0, false) for a later parseBy call.
     */
    public DtRecommendCardEntity() {
    }
    public DtRecommendCardEntity(final String imageurl, final String title, final String intro, final String detail) {
        imageUrl = imageurl;
        this.title = title;
        this.intro = intro;
        this.detail = detail;
    }

    public DtRecommendCardEntity(final String imageurl, final String title) {
        imageUrl = imageurl;
        this.title = title;
    }

    /**
     * Copies name, intro, detail, url and the hybrid flag. id and imageUrl stay as they were.
     */
    public DtRecommendCardEntity parseByAskResult(final AskBean item) {
        title = item.getName();
        intro = item.getIntro();
        detail = item.getDetail();
        url = item.getUrl();
        useHybrid = item.isUseHybrid();
        return this;
    }

    public DtRecommendCardEntity parseByAroundResult(final AroundBean item) {
            id = item.getId();
            title = item.getName();
            intro = item.getIntro();
            detail = item.getDetail();
            imageUrl = item.getImageUrl();
        return this;
    }

    /**
     * Fills the same three fields as parseByVacationLineResult, also from an AlbumBean: id, name
     * into title, and the image url.
     */
    public DtRecommendCardEntity parseByFoodResult(final AlbumBean item) {
        id = item.getId();
        title = item.getName();
        imageUrl = item.getImageUrl();
        return this;
    }

    /**
     * Only this parse method fills tags, assigning whatever list getTags returns. It takes title
     * from getTitle rather than from a name getter.
     */
    public DtRecommendCardEntity parseByArticleResult(final ArticleBean item) {
        id = item.getId();
        title = item.getTitle();
        type = item.getType();
        imageUrl = item.getImageUrl();
        url = item.getUrl();
        useHybrid = item.isUseHybrid();
        tags = item.getTags();
        return this;
    }

    public DtRecommendCardEntity parseByVacationLineResult(final AlbumBean item) {
        title = item.getName();
        imageUrl = item.getImageUrl();
        id = item.getId();
        return this;
    }

    /**
     * Stores the given result object itself and fills none of the card's text fields.
     */
    public DtRecommendCardEntity parseByTrafficResult(final RecommendTrafficResult trafficResult) {
        this.trafficResult = trafficResult;
        return this;
    }

    public DtRecommendCardEntity parseBySightResult(final SightBean item) {
            id = item.getId();
            title = item.getName();
            imageUrl = item.getImageUrl();
        return this;
    }

    public DtRecommendCardEntity parseByPoiSearchResult(final SaMapSightPoi item) {
            id = item.getId();
            title = item.getName();
            imageUrl = item.getImageUrl();
        return this;
    }

    /**
     * Reads public fields of HotelAreaItem. imageUrl and url are not set, so a card built this way
     * has no image unless one was set earlier.
     */
    public DtRecommendCardEntity parseByHotelAreaResult(final HotelAreaItem item) {
            id = item.id;
            title = item.name;
            detail = item.detail;
            intro = item.intro;
        return this;
    }

    /**
     * The type parameter shadows the field, hence this.type on assignment.
     */
    public DtRecommendCardEntity parseByRecommendLocateDujiaResult(final RecommendLocateDujiaResult item, 
                                                                   final int type) {
        title = item.name;
        imageUrl = item.imageUrl;
        detail = item.detail;
        intro = item.intro;
        url = item.url;
        useHybrid = item.useHybrid;
        tag = item.tag;
        
        // Only types 1 to 4 are stored. For example, type 2 sets this.type to 2, while type 7
        // falls to default and this.type keeps its earlier value, which is 0 on a fresh instance.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                this.type = type;
                break;
            default:
                break;
        }
        
        return this;
    }
    
    /**
     * Unlike the Dujia variant, copies item.type unchecked, whatever its value.
     */
    public DtRecommendCardEntity parseByRecommendLocateDestResult(final RecommendLocateDestResult item) {
        title = item.name;
        imageUrl = item.imageUrl;
        detail = item.detail;
        intro = item.intro;
        type = item.type;
        id = item.id;
        return this;
    }
}
