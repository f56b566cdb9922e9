/*
 * Requests a city's map-list detail by name and optional id, and splits the answer into a
 * SaMapListModel plus a caller-supplied SaMapListPoi. The entry point is get(SaMapListPoi). It
 * detaches the albumTypeList and comments arrays, maps the rest of the node to the model, and
 * fills the poi from poiTypeList through SaMapListPoiDelegateDC. It then attaches the albums and
 * the first comment with setPropAlbum and setPropComment. The no-argument get returns null.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListModel;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListPoi;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaMapListDelegateDC extends CmBaseDelegateDC<String, SaMapListModel> {

    private boolean isForceReqeuest;
    private int id;

    public SaMapListDelegateDC(Context context) {
        super(context);
    }

    public boolean isForceReqeuest() {
        return isForceReqeuest;
    }

    public void setForceReqeuest(boolean forceReqeuest) {
        this.isForceReqeuest = forceReqeuest;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getParam(String... params) {
        String param = null;
        try {
            ObjectNode jObj = JsonUtil.createObjectNode();
            // The name is taken from the first parameter only, and any further values are ignored.
            if (!ArrayUtility.isEmpty(params)) {
                jObj.put("name", params[0]);
            }
            // The id goes into the body only when positive, so the default 0 sends the name alone.
            if (id>0) {
                jObj.put("id", id);
            }
            param = jObj.toString();
        } catch (Exception hpe) {
            hpe.printStackTrace();
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/city/get";
    }

    public SaMapListModel get(SaMapListPoi poi) {
        SaMapListModel model = null;
        JsonNode albums = null;
        JsonNode comments = null;
        ObjectNode objectNode;
        try {
            objectNode = getJsonObject();
        } catch (Throwable e) {
            return model;
        }
        // A response carrying errorCode is not mapped at all and gives null, as does a failure
        // while reading the JSON object.
        if (objectNode == null || objectNode.has("errorCode")) {
            return model;
        }
        try {
            // Both arrays are removed before mapping so the mapper sees only the model's own
            // fields. They are mapped separately afterwards.
            albums = objectNode.remove("albumTypeList");
            comments = objectNode.remove("comments");
        } catch (Exception hpe) {
            // a failed removal still lets the model below be parsed
        } finally {
            // Mapping sits in finally so the model is built even if a removal above failed. A
            // mapping IOException gives a null model, and setPropAlbum and setPropComment then
            // return at once.
            try {
                model = JsonUtil.getObjectMapper().treeToValue(objectNode, SaMapListModel.class);
            } catch (IOException e) {
                e.printStackTrace();
                model = null;
            }
            // poiTypeList is read from the same node without being removed. The poi is filled only
            // when the caller passed one.
            if (objectNode.has("poiTypeList") && poi != null) {
                poi.create();
                SaMapListPoiDelegateDC.get(poi, objectNode.get("poiTypeList"));
            }
        }

        setPropAlbum(model, albums);
        setPropComment(model, comments);
        return model;
    }

    protected void setPropAlbum(SaMapListModel m, JsonNode albums) {
        if (m == null || albums == null) {
            return;
        }
        m.create();
        try {
            SaMapListAlbum album = null;
            // An exception on one element ends the loop, and the albums already added stay on the
            // model.
            for (int i = 0, len = albums.size(); i < len; ++i) {
                album = JsonUtil.getObjectMapper().treeToValue(albums.get(i), SaMapListAlbum.class);
                if (album != null) {
                    m.add(album);
                }
            }
        } catch (Exception ex) {

        }
    }

    protected void setPropComment(SaMapListModel m, JsonNode comments) {
        if (m == null || comments == null) {
            return;
        }
        try {
            // Only the comment total and the first element of list are kept. A missing totalCount
            // throws, the empty catch absorbs it, and neither value is set.
            m.setCommentsCount(comments.get("totalCount").asInt());
            JsonNode first = comments.get("list");
            if (first != null) {
                TPDataComment commentModel = JsonUtil.getObjectMapper().treeToValue(first.get(0), TPDataComment.class);
                m.setFirstComment(commentModel);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public SaMapListModel get() {
        return null;
    }
}
