/*
 * Loads the category choices for a book from "/book/editCategory": actor types and trip types.
 * get() returns one flat list with actor types first and trip types after them, flagged as
 * multi-selectable. It records how many actor-type entries arrived so callers can split the list.
 * The three-argument get instead fills two caller-supplied lists and marks the entries that match
 * the book's current choices. getParam sends the book id as a string.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.BkPreference;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class BkEditCategoryDelegateDC extends CmBaseDelegateDC<String, List<BkPreference>> {

    /**
     * Set from the raw "actorTypeList" size before any entry is dropped for failing conversion,
     * and left unchanged when that list is empty or absent.
     */
    protected int actorTypeListSize;


    public BkEditCategoryDelegateDC(final Context context) {
        super(context);
    }

    @Override
    public List<BkPreference> get() {
        final List<BkPreference> preferences = new ArrayList<BkPreference>();
        final ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        if (jsonObject != null) {
            // Each element is converted to a generic object first, then back to a node so it can
            // be mapped to BkPreference.
            List<Object> list = JsonUtil.toObject(jsonObject.get("actorTypeList"), ArrayList.class);
            if (!ArrayUtils.isEmpty(list)) {
                actorTypeListSize = list.size();
                for (int i = 0; i < actorTypeListSize; ++i) {
                    final BkPreference pre = JsonUtil.toObject(JsonUtil.toJsonNode(list.get(i)), BkPreference.class);
                    if (pre != null) {
                        preferences.add(pre);
                    }
                }
            }
            list = JsonUtil.toObject(jsonObject.get("tripTypeList"), ArrayList.class);
            if (!ArrayUtils.isEmpty(list)) {
                for (int i = 0, size = list.size(); i < size; ++i) {
                    final BkPreference pre = JsonUtil.toObject(JsonUtil.toJsonNode(list.get(i)), BkPreference.class);
                    if (pre != null) {
                        // Only trip types allow several selections; actor-type entries keep the
                        // model's default.
                        pre.canMultiSelected = true;
                        preferences.add(pre);
                    }
                }
            }
        }

        return preferences;
    }

    /**
     * Fills tags with actor types and subTags with trip types, in response order; overview must be
     * non-null whenever either list has entries, since its ids are read for each one.
     */
    public void get(final List<BkPreference> tags, final List<BkPreference> subTags, final BkOverview overview) {
        ArrayNode list;
        BkPreference pre;
        final ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        if (jsonObject != null) {
            // A key holding something other than a JSON array makes this cast throw
            // ClassCastException; an absent key gives null and is skipped.
            list = (ArrayNode) jsonObject.get("actorTypeList");
            if (list != null) {
                for (int i = 0, size = list.size(); i < size; ++i) {
                    pre = JsonUtil.toObject(list.get(i), BkPreference.class);
                    if (pre != null) {
                        // An entry is selected only when its type equals the book's current id,
                        // e.g. with actorTypeId 3 only the entry of type 3 is marked.
                        pre.selected = (pre.type == overview.actorTypeId);
                        tags.add(pre);
                    }
                }
            }

            list = (ArrayNode) jsonObject.get("tripTypeList");
            if (list != null) {
                for (int i = 0, size = list.size(); i < size; ++i) {
                    pre = JsonUtil.toObject(list.get(i), BkPreference.class);
                    if (pre != null) {
                        pre.selected = (pre.type == overview.tripTypeId);
                        subTags.add(pre);
                    }
                }
            }
        }
    }

    @Override
    protected String getCommonValueType() {
        return "/book/editCategory";
    }

    @Override
    public String getParam(String... params) {
        String param = null;
        // Returns null when no id is given.
        if (!ArrayUtility.isEmpty(params)) {
            final ObjectNode jo = JsonUtil.createObjectNode();
            jo.put("id", params[0]);
            param = JsonUtil.toJsonString(jo);
        }

        return param;
    }

    public int getActorTypeListSize() {
        return actorTypeListSize;
    }
}
