/*
 * Builds the request body for the album list endpoint and parses its answer into a
 * SaMapListAlbumInfo container of album entries. setTypeList has to run before getParam, because
 * it derives the comma-joined typeListString that getParam sends as typeIds. get later passes the
 * same typeList to every parsed album. getParam also keeps the node it builds in the public jObj
 * field, so the last request stays readable until the next call. release drops both type fields
 * after the base release.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaMapListAlbumDelegateDC extends CmBaseDelegateDC<Integer, SaMapListAlbumInfo> {

    public static final int PAGE_SIZE = 20;
    public static final int IS_APPLY_POLY = 1;
    public String apiFrom;
    public ObjectNode jObj;
    private int[] typeList;
    private StringBuffer typeListString;

    public SaMapListAlbumDelegateDC(Context context) {
        super(context);
    }

    @Override
    public void release() {
        super.release();
        typeList = null;
        typeListString = null;
    }

    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * An empty array leaves the previous typeList and its string as they were. A non-empty one
     * such as {3, 7, 9} yields the string 3,7,9, because the comma is skipped after the last
     * element.
     */
    public void setTypeList(int[] typeList) {
        if (!ArrayUtility.isEmpty(typeList)) {
            this.typeList = null;
            this.typeList = typeList;
            this.typeListString = new StringBuffer();
            for (int i = 0, len = this.typeList.length; i < len; ++i) {
                this.typeListString.append(this.typeList[i]).append(i == len - 1 ? "" : ",");
            }
        }
    }

    @Override
    public String getParam(Integer... params) {
        String param = null;
        jObj = null;
        try {
            jObj = JsonUtil.createObjectNode();

            // Positions 0 to 3 are read as id, offset, type and distType only when
            // isTooShort(params, 4) is false. Otherwise the body carries just typeIds, limit and
            // the optional from.
            if (!ArrayUtility.isTooShort(params, 4)) {
                jObj.put("id", params[0]);
                jObj.put("offset", params[1]);
                jObj.put("type", params[2]);
                jObj.put("distType", params[3]);
            }
            jObj.put("typeIds", String.valueOf(this.typeListString));
            // The limit sent is the PAGE_SIZE constant of 20.
            jObj.put("limit", PAGE_SIZE);
            if (!TextUtils.isEmpty(apiFrom)) {
                jObj.put("from", apiFrom);
            }

            param = JsonUtil.toJsonString(jObj);
        } catch (Exception hpe) {
            hpe.printStackTrace();
        }

        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/city/albumList";
    }

    @Override
    public SaMapListAlbumInfo get() {
        SaMapListAlbumInfo info = null;
        try {
            ObjectNode objectNode = getJsonObject();
            if (objectNode == null) {
                return info;
            }

            // Removing list detaches the array, so the rest of the node holds the paging fields.
            // An absent or empty list gives a null result rather than an empty container.
            JsonNode allPoisNode = objectNode.remove("list");
            if (allPoisNode == null || allPoisNode.size() == 0) {
                return info;
            }
            info = new SaMapListAlbumInfo();
            info.create();

            // A missing totalCount throws here, and the catch below turns that into a null result.
            info.setTotalCount(objectNode.get("totalCount").asInt());

            for (int i = 0, len = allPoisNode.size(); i < len; ++i) {
                SaMapListAlbumInfo album = JsonUtil.getObjectMapper().treeToValue(allPoisNode.get(i), SaMapListAlbumInfo.class);
                if (album != null) {
                    // Each album receives the delegate's typeList as set by the last non-empty
                    // setTypeList call.
                    album.setTypeList(this.typeList);
                    info.add(album);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

}
