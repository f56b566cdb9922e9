/*
 * Sends photo times and coordinates to an image-clustering call and turns the reply into an
 * ordered note. For each day it adds a day header, then for each group a POI or essay element
 * followed by its photo elements. getParam keeps the submitted Cluster array in source, and the
 * list-filling get overload maps the server's 1-based image ids back into that array, so getParam
 * must run on the same instance first. The no-argument get() returns null. Results come back
 * through the overload's output parameters, which also receive the used image indexes, the title
 * and the day count.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.model.NoteDay;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtImageProcessStatus;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.parser.PoiParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.element.ElementEssay;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class NtClusterDelegate extends CmBaseDelegateDC<NtClusterDelegate.Cluster, List<NoteElement>> {
    /**
     * days and startTime are sent unchanged in every request.
     */
    public int days = 1;
    public String startTime = "";
    /**
     * Kept from getParam so image ids in the reply can be resolved to the original PoiImage
     * objects.
     */
    protected NtClusterDelegate.Cluster[] source;
    private Context context;

    public NtClusterDelegate(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getParam(Cluster... args) {
        String param = null;
        // Stored even when null or empty.
        source = args;
        if (!ArrayUtility.isNullOrEmpty(args)) {
            ArrayNode timeNode = JsonUtil.newArrayNode();
            for (int i = 0, size = args.length; i < size; ++i) {
                // Entries without an image are left out of the request, but ids still follow the
                // array position, so id i + 1 always points back to source[i]. For example, if
                // args[1] is skipped, args[2] still goes as id 3.
                if (args[i] != null && args[i].image != null) {
                    ObjectNode node = JsonUtil.newObjectNode();
                    node.put("id", i + 1);
                    node.put("time", args[i].image.originalTime);
                    node.put("lat", args[i].image.latitude);
                    node.put("lng", args[i].image.longitude);
                    timeNode.add(node);
                }
            }
            ObjectNode parentNode = JsonUtil.newObjectNode();
            parentNode.put("image", timeNode);
            parentNode.put("startTime", startTime);
            parentNode.put("days", days);
            param = JsonUtil.toJson(parentNode);
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/image/cluster";
    }

    @Override
    public List<NoteElement> get() {
        return null;
    }

    /**
     * Appends to result and usedImage rather than replacing their contents. It writes title and
     * days into bkOverview only when the reply has them.
     */
    public void get(List<NoteElement> result, List<Integer> usedImage, BkOverview bkOverview) {
        ObjectNode json = getJsonObject();

        setErrorCode(json);

        if (json != null) {
            ArrayNode list = (ArrayNode) json.remove("list");
            int count = 0;
            if (list != null) {
                count = list.size();
            }
            for (int i = 0; i < count; ++i) {
                ObjectNode day = (ObjectNode) list.get(i);
                if (day != null) {
                    NoteDay itemDay = new NoteDay();
                    // dayOrder is read without a has() check, so each day entry needs it.
                    itemDay.dayOrder = day.get("dayOrder").asInt();
                    // Day header element, whose dayOrder is copied onto every element that follows
                    // for that day.
                    NoteElement dayElement = new NoteElement(0, itemDay);
                    result.add(dayElement);
                    ArrayNode images = (ArrayNode) day.remove("list");
                    if (images != null) {
                        int imageSize = images.size();
                        for (int j = 0; j < imageSize; ++j) {
                            ObjectNode image = (ObjectNode) images.get(j);
                            if (image != null && image.has("poi")) {
                                ObjectNode poiNode = (ObjectNode) image.get("poi");
                                // The poi object's id and type keys are renamed to poiId and
                                // poiType before PoiParser.parse reads it.
                                poiNode.put("poiId", poiNode.remove("id"));
                                poiNode.put("poiType", poiNode.remove("type"));
                                APoi poi = PoiParser.parse(poiNode);
                                // If the POI does not parse, its images are neither added nor
                                // recorded in usedImage.
                                if (poi != null) {
                                    NoteElement poiElement = new NoteElement(0, poi);
                                    poiElement.dayOrder = dayElement.dayOrder;
                                    result.add(poiElement);
                                    ArrayNode imageIds = (ArrayNode) image.remove("imageIds");
                                    if (imageIds != null) {
                                        int childSize = imageIds.size();
                                        for (int k = 0; k < childSize; ++k) {
                                            int index = imageIds.get(k).asInt();
                                            // usedImage gets 0-based indexes into source: a server
                                            // id of 3 records 2 and reads source[2].
                                            usedImage.add(Integer.valueOf(index - 1));

                                            // The PoiImage in source is changed in place, so the
                                            // caller's Cluster objects also see the user name, the
                                            // user id and the cleared selection.
                                            PoiImage info = source[index - 1].image;
                                            info.userName = UserAccount.getInstance().getUserName(context);
                                            info.userId = UserAccount.getInstance().getUserId(context);
                                            info.isSelected = false;

                                            NoteElement element = new NoteElement(0, info);
                                            element.distributePoi(poi);
                                            element.dayOrder = dayElement.dayOrder;
                                            // Each photo element starts with the TWINKLE process
                                            // weight.
                                            element.process = NtImageProcessStatus.TWINKLE.weight();
                                            result.add(element);
                                        }
                                    }
                                }
                            } else {
                                // A group without a poi becomes an ElementEssay of type 2 that
                                // owns the photo elements after it. A group that has no imageIds
                                // adds nothing.
                                ArrayNode imageIds = (ArrayNode) image.remove("imageIds");
                                if (imageIds != null) {
                                    ElementEssay poiElement = new ElementEssay();
                                    poiElement.type = 2;
                                    NoteElement noteElement = new NoteElement(0, poiElement);
                                    noteElement.dayOrder = dayElement.dayOrder;
                                    result.add(noteElement);
                                    int childSize = imageIds.size();
                                    for (int k = 0; k < childSize; ++k) {
                                        int index = imageIds.get(k).asInt();
                                        usedImage.add(Integer.valueOf(index - 1));

                                        PoiImage info = source[index - 1].image;
                                        info.userName = UserAccount.getInstance().getUserName(context);
                                        info.userId = UserAccount.getInstance().getUserId(context);
                                        info.isSelected = false;

                                        NoteElement element = new NoteElement(0, info);
                                        element.distributePoi(poiElement);
                                        element.dayOrder = dayElement.dayOrder;
                                        element.process = NtImageProcessStatus.TWINKLE.weight();
                                        result.add(element);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (json.has("title")) {
                bkOverview.title = json.get("title").asText();
            }
            if (json.has("days")) {
                bkOverview.routeDays = json.get("days").asInt();
            }
        }
    }

    public static class Cluster implements Serializable {
        private static final long serialVersionUID = 7810278209236384704L;
        public int dayOrder;
        public PoiImage image;
    }
}
