/*
 * Requests a book's simplified content and gathers the images found in its preface entries and in
 * the morning elements of each schedule day into one list, with preface images first. getParam
 * remembers the book it was called with. get() replaces that bkOverview with the overview from the
 * reply when one is present. findImage is the shared step that pulls an images array off a node
 * and parses each entry.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class NtGetImageDelegate extends CmBaseDelegateDC<BkOverview, List<PoiImage>> {

    /**
     * Set by getParam and overwritten by get() when the reply contains an overview; otherwise the
     * earlier value is kept.
     */
    public BkOverview bkOverview;

    public NtGetImageDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(BkOverview... args) {
        String param = null;
        // Returns null when there are no arguments. Only the first argument is used, and its bkId,
        // not its id, is sent.
        if (!ArrayUtility.isEmpty(args)) {
            ObjectNode node = JsonUtil.newObjectNode();
            bkOverview = args[0];
            node.put("id", bkOverview.getBkId());
            node.put("field", 3);
            node.put("edit", 1);
            param = JsonUtil.toJson(node);
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/book/getSimplified";
    }

    @Override
    public List<PoiImage> get() {
        ArrayList<PoiImage> result = new ArrayList<>();

        ObjectNode json = getJsonObject();

        setErrorCode(json);

        if (json != null) {
            if (json.has("preface")) {
                // remove detaches each section from the reply node as it is read.
                ArrayNode overviews = (ArrayNode) json.remove("preface");
                int count = 0;
                if (overviews != null) {
                    count = overviews.size();
                }
                for (int i = 0; i < count; ++i) {
                    ObjectNode overview = (ObjectNode) overviews.get(i);
                    if (overview != null && overview.has("images")) {
                        this.findImage(overview, result);
                    }
                }
            }
            if (json.has("schedule")) {
                ArrayNode dayNotes = (ArrayNode) json.remove("schedule");
                int count = 0;
                if (dayNotes != null) {
                    count = dayNotes.size();
                }
                for (int i = 0; i < count; ++i) {
                    ObjectNode day = (ObjectNode) dayNotes.get(i);
                    if (day != null && day.has("elements")) {
                        ObjectNode elements = (ObjectNode) day.remove("elements");
                        // Only the morning key of a day's elements is read; images under other
                        // keys are not collected.
                        if (elements != null && elements.has("morning")) {
                            ArrayNode morning = (ArrayNode) elements.remove("morning");
                            int size = 0;
                            if (morning != null) {
                                size = morning.size();
                            }
                            for (int j = 0; j < size; ++j) {
                                ObjectNode traffic = (ObjectNode) morning.get(j);
                                if (traffic != null && traffic.has("images")) {
                                    this.findImage(traffic, result);
                                }
                            }
                        }
                    }
                }
            }
            if (json.has("overview")) {
                bkOverview = JsonUtil.fromJson(json.remove("overview"), BkOverview.class);
            }
        }
        return result;
    }

    protected void findImage(ObjectNode object, List<PoiImage> result) {
        // The images array is removed from the given node, so a second call on the same node
        // collects nothing.
        ArrayNode temp = (ArrayNode) object.remove("images");
        int count = 0;
        if (temp != null) {
            count = temp.size();
        }
        for (int j = 0; j < count; ++j) {
            PoiImage note = JsonUtil.fromJson(temp.get(j), PoiImage.class);
            // Entries that fail to parse are skipped.
            if (note != null) {
                result.add(note);
            }
        }
    }


}
