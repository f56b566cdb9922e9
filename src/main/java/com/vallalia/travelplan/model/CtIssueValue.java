/*
 * Input for posting a comment about a place. It extends CtValue with text, score, images and a
 * location, and build seeds a new instance from an existing CtValue.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

public class CtIssueValue extends CtValue {
    private static final long serialVersionUID = 8099285088662913838L;
    public int typeId;
    public String comment;
    public int score;
    public List<PoiImage> images;
    public int poiType;
    public int poiId;
    public int cityId;
    public double lng;
    public double lat;
    public String cityName;

    /**
     * A null argument gives an empty instance. Otherwise only six CtValue fields are copied
     * (clazz, title, id, resourceTypeID, commentCount, isNewApi), and the fields declared here
     * keep their defaults.
     */
    public static CtIssueValue build(CtValue ctValue) {
        CtIssueValue ctIssueValue = null;
        if (ctValue == null) {
            ctIssueValue = new CtIssueValue();
        } else {
            ctIssueValue = new CtIssueValue();
            ctIssueValue.clazz = ctValue.clazz;
            ctIssueValue.title = ctValue.title;
            ctIssueValue.id = ctValue.id;
            ctIssueValue.resourceTypeID = ctValue.resourceTypeID;
            ctIssueValue.commentCount = ctValue.commentCount;
            ctIssueValue.isNewApi = ctValue.isNewApi;
        }
        return ctIssueValue;
    }

    public int getImageSize() {
        return images == null ? 0 : images.size();
    }

    /**
     * Returns null when there is no list; with a list, an index outside 0 to size-1 throws.
     */
    public PoiImage getImage(int index) {
        return images == null ? null : images.get(index);
    }
}
