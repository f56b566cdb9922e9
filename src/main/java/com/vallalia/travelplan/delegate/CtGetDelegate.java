/*
 * Builds the request for one of seven comment-related server calls, picked by the get code, and
 * parses the reply into CtData items. getParam and getCommonValueType both switch on get, and
 * isNewApi changes the path for codes 4 and 5. get() reads the reply back and sets totalCount,
 * isDianpingList and moreUrl along the way. A separate get(int[]) overload reads count and like
 * figures instead of a list.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

//1,city comments; 2,book comments; 3,comment count; 4,reviewList(new api),elementComments; 5,reviewReplyList(new api),replyList; 6,comment list; 7,city album comments
public class CtGetDelegate extends CmBaseDelegateDC<Integer, List<CtData>> {

    public CtComment parent;
    public int type;
    public boolean out;
    public int get;
    /**
     * Stays -1 when the reply has no totalCount, so -1 means the server gave no total.
     */
    public int totalCount = -1;
    /**
     * Set by get() to whether the reply used dianpingList rather than list, and copied onto each
     * parsed item.
     */
    public boolean isDianpingList;
    /**
     * Written only when the reply has dianpingList; otherwise it keeps its previous value.
     */
    public String moreUrl;
    /**
     * Changes the endpoint and the parsing only for get codes 4 and 5.
     */
    public boolean isNewApi;


    public CtGetDelegate(Context context, int get) {
        super(context);
        this.get = get;
    }

    @Override
    public void release() {
        parent = null;
        super.release();
    }

    @Override
    public String getParam(Integer... args) {
        ObjectNode node = JsonUtil.newObjectNode();
        String param = null;
        // With no arguments no body is built and null is returned.
        if (!ArrayUtility.isEmpty(args)) {
            // Cases fall through, so each code adds its own keys and then every key of the codes
            // below it. For example, get 2 with args {10, 0, 20} sends offset 0, limit 20 and id
            // 10. Code 3 lands on default and sends only id. Codes 4, 5 and 6 without isNewApi
            // read args[3], so they need at least four arguments.
            switch (get) {
                case 6:
                    // For code 6, type is put here and, when non-zero, put again with the same
                    // value in case 1.
                    node.put("type", type);
                    node.put("session_key", UserAccount.getInstance().getSessionKey(getContext()));
                    if (out) {
                        node.put("folder", "out");
                    }
                case 4:
                    if (!isNewApi) {
                        node.put("typeId", args[3]);
                    }
                    // extra is sent only when a fifth argument is given.
                    if (args.length > 4) {
                        node.put("extra", args[4]);
                    }
                case 5:
                    if (!isNewApi) {
                        node.put("needParent", args[3]);
                    }
                case 1:
                    if (type != 0) {
                        node.put("type", type);
                    }
                case 2:
                case 7:
                    node.put("offset", args[1]);
                    node.put("limit", args[2]);
                default:
                    node.put("id", args[0]);
                    break;
            }
            param = JsonUtil.toJson(node);
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        String type = null;
        // Any code outside 1 to 7 leaves the path null.
        switch (get) {
            case 1:
                type = "/city/comments";
                break;
            case 2:
                type = "/book/comments";
                break;
            case 3:
                type = "/book/commentCount";
                break;
            case 4:
                type = isNewApi ? "/hotel/reviewList" : "/book/elementComments";
                break;
            case 5:
                type = isNewApi ? "/hotel/reviewReplyList" : "/comment/replyList";
                break;
            case 6:
                type = "/comment/list";
                break;
            case 7:
                type = "/city/albumComments";
                break;
        }
        return type;
    }

    /**
     * Fills counts[0] with count, counts[1] with likeCount and counts[2] with likeStatus as 1 or
     * 0. The array needs at least three slots, and a slot keeps its old value when its key is
     * missing.
     */
    public void get(int[] counts) {
        ObjectNode json = getJsonObject();

        setErrorCode(json);

        if (json != null) {
            if (json.has("count")) {
                counts[0] = json.get("count").getIntValue();
            }

            if (json.has("likeCount")) {
                counts[1] = json.get("likeCount").getIntValue();
            }

            if (json.has("likeStatus")) {
                counts[2] = json.get("likeStatus").getBooleanValue() ? 1 : 0;
            }
        }
    }

    @Override
    public List<CtData> get() {
        List<CtData> result = new ArrayList<CtData>();

        ObjectNode json = getJsonObject();
        setErrorCode(json);

        if (json != null) {
            if (json.has("totalCount")) {
                totalCount = json.get("totalCount").getIntValue();
            }

            // This local flag shadows the field, so image conversion runs only for codes 4 and 5
            // even when isNewApi is set for another code.
            boolean isNewApi = false;
            switch (get) {
                case 4:
                case 5:
                    isNewApi = this.isNewApi;
                    break;
            }

            CtData data = null;
            // A parent comment, when present, is placed first in the result, ahead of the list
            // items.
            if (json.has("parent")) {
                data = JsonUtil.fromJson(json.get("parent"), CtData.class);
                if (data != null) {
                    if(isNewApi) {
                        convertImagesToImageList(data);
                    }
                    result.add(data);
                }
            }

            ArrayNode list = null;
            // The assignment in the condition records which list form was found, and dianpingList
            // wins when both are present. remove detaches the array from the reply node.
            if ((isDianpingList = json.has("dianpingList"))) {
                list = (ArrayNode) json.remove("dianpingList");
                if (json.has("moreUrl")) {
                    moreUrl = json.get("moreUrl").asText();
                }
            } else if (json.has("list")) {
                list = (ArrayNode) json.remove("list");
            }

            int count = 0;
            if (list != null) {
                count = list.size();
            }
            for (int i = 0; i < count; ++i) {
                data = JsonUtil.fromJson(list.get(i), CtData.class);
                // Items that fail to parse are skipped.
                if (data != null) {
                    if (isNewApi) {
                        convertImagesToImageList(data);
                    }
                    data.isDianpingList = isDianpingList;
                    result.add(data);
                }
            }
        }
        return result;
    }

    protected void convertImagesToImageList(CtData ctData){
        // Builds imageList from the image URLs only when images has entries and imageList is
        // empty, so an imageList already supplied is kept.
        if(!ArrayUtils.isEmpty(ctData.images) && ArrayUtils.isEmpty(ctData.imageList)){
            ctData.imageList = new ArrayList<PoiImage>();
            for (String imageUrl : ctData.images){
                PoiImage poiImage = new PoiImage(imageUrl);
                ctData.imageList.add(poiImage);
            }
        }
    }

}
