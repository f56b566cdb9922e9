/*
 * Builds the request for fetching comment lists or counts, and parses the reply into a CtComment
 * collection. The tag given to the constructor picks the request kind. That kind drives both the
 * JSON keys written by getParam and the path returned by getCommonValueType. setNewApi moves the
 * element and reply kinds to other paths and drops their fourth parameter. After a reply arrives,
 * get() fills the comment collection and stores totalCount and parent as side state for callers.
 * get(int[]) reads the count fields instead, and release clears parent.
 */
package com.vallalia.travelplan.comment.delegate.dc;

import android.content.Context;
import android.util.Log;

import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Request parameters are Integers by position: [0] id, [1] offset, [2] limit, [3] typeId or
 * needParent, depending on the kind.
 */
public class CtGetDelegateDC extends CmBaseDelegateDC<Integer, CtComment> {
    /**
     * 拉取城市点评.
     */
    public static final int GET_COMMENTS_CITY = 1;
    /**
     * 拉取游记点评.
     */
    public static final int GET_COMMENTS_BOOK = 2;
    /**
     * 游记点评数量.
     */
    public static final int GET_COMMENTS_BOOK_COUNT = 3;
    /**
     * 拉取游记子点评.
     */
    public static final int GET_COMMENTS_ELEMENT = 4;
    /**
     * 拉取回复列表.
     */
    public static final int GET_COMMENTS_REPLY = 5;
    /**
     * 获取我的点评.
     */
    public static final int GET_COMMENTS_MY = 6;
    /**
     * 类型参数，如果不为0则获取指定附加类型的点评.
     */
    private int type;
    /**
     * API标识.
     */
    private int yGet;

    /**
     * 点评总数.
     */
    private int totalCount = -1;
    /**
     * 子点评的父点评 .
     */
    private CtComment parent;
    /**
     * 是否是新增API.
     */
    private boolean newApi;
    /**
     * 是否获取 out 文件夹中的点评.
     */
    private boolean out;

    public CtGetDelegateDC(final Context context, final int tag) {
        super(context);
        // The tag should be one of the GET_COMMENTS_* constants; any other value yields a null
        // path and JSON holding only the id.
        yGet = tag;
    }

    @Override
    public void release() {
        super.release();
        parent = null;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public CtComment getParent() {
        return parent;
    }

    public void setType(final int type) {
        this.type = type;
    }

    @Override
    public String getParam(final Integer... params) {
        // Stays null when no parameters are given or when building the JSON throws, so callers
        // must accept a null parameter string.
        String param = null;
        try {
            if (!ArrayUtility.isEmpty(params)) {
                final ObjectNode json = JsonHelper.createObjectNode();
                if (params != null) {
                    json.put("id", params[0]);
                }
                // No case here ends in break until the last, so each case falls through. ELEMENT
                // and REPLY also collect type, offset and limit, CITY collects type, offset and
                // limit, and BOOK and MY collect only offset and limit. For example, an old-API
                // element request with (7, 0, 20, 3) and type 0 gives id 7, typeId 3, offset 0,
                // limit 20.
                switch (yGet) {
                case GET_COMMENTS_ELEMENT:
                    if (!isNewApi() && params.length > 3) {
                        json.put("typeId", params[3]);
                    }
                case GET_COMMENTS_REPLY:
                    // The yGet test is needed because ELEMENT falls into this case; without it an
                    // element request would also send params[3] as needParent.
                    if (!isNewApi() && yGet == GET_COMMENTS_REPLY && params.length > 3) {
                        json.put("needParent", params[3]);
                    }
                case GET_COMMENTS_CITY:
                    // A type of 0 means no filter, so the key is left out.
                    if (type != 0) {
                        json.put("type", type);
                    }
                case GET_COMMENTS_BOOK:
                case GET_COMMENTS_MY:
                    if (params.length > 1) {
                        json.put("offset", params[1]);
                    }
                    if (params.length > 2) {
                        json.put("limit", params[2]);
                    }
                    break;
                }
                // Only the my-comments request carries the session key, and it adds folder "out"
                // when setOut(true) was called.
                if (GET_COMMENTS_MY == yGet) {
                    json.put("session_key", UserInfoManager.getSessionKey(getContext()));
                    if (isOut()) {
                        json.put("folder", "out");
                    }
                }
                param = JsonHelper.toJson(json);
            }
        } catch (Exception e) {
            // A failure is logged and the method returns whatever param held, which is null here.
            Log.e(TAG, "gen params error", e);
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        String commentValue = null;
        switch (yGet) {
        case GET_COMMENTS_CITY:
            commentValue = "/city/comments";
            break;
        case GET_COMMENTS_BOOK:
            commentValue = "/book/comments";
            break;
        case GET_COMMENTS_ELEMENT:
            // The new-API flag switches to the hotel review paths; CITY, BOOK, BOOK_COUNT and MY
            // ignore it.
            commentValue = isNewApi() ? "/hotel/reviewList" : "/book/elementComments";
            break;
        case GET_COMMENTS_REPLY:
            commentValue = isNewApi() ? "/hotel/reviewReplyList" : "/comment/replyList";
            break;
        case GET_COMMENTS_BOOK_COUNT:
            commentValue = "/book/commentCount";
            break;
        case GET_COMMENTS_MY:
            commentValue = "/comment/list";
            break;
        }
        return commentValue;
    }

    /**
     * 获取评论的数量.
     *
     * @param out 存放评论的总数、赞的数量、用户是否赞过
     */
    public void get(final int[] out) {
        // The caller's array must have at least three slots. A key missing from the reply leaves
        // its slot untouched, and likeStatus is stored as 1 for true and 0 for false.
        final JsonNode node = getJsonObject();
        if (node != null) {
            if (node.has("count")) {
                out[0] = node.get("count").getIntValue();
            }
            if (node.has("likeCount")) {
                out[1] = node.get("likeCount").getIntValue();
            }
            if (node.has("likeStatus")) {
                out[2] = node.get("likeStatus").getBooleanValue() ? 1 : 0;
            }
        }
    }

    @Override
    public CtComment get() {
        // create() is called before any add, so an empty but usable collection comes back even
        // when there is no reply.
        final CtComment data = new CtComment();
        data.create();
        final ObjectNode json = getJsonObject();
        // The error code is recorded before the null check, so callers can still read the failure
        // when the reply is absent.
        setErrorCode(json);
        if (json != null) {
            if (json.has("totalCount")) {
                // totalCount keeps its previous value, -1 at first, when a reply has no
                // totalCount.
                totalCount = json.get("totalCount").getIntValue();
            }
            ArrayNode array = null;
            if (json.has("list")) {
                // The list is detached from the reply object rather than copied, so later reads of
                // the reply no longer see it.
                array = (ArrayNode) json.remove("list");
            }
            if (json.has("parent")) {
                // parent is replaced only when the reply carries one; otherwise the value from an
                // earlier reply remains until release.
                parent = JsonHelper.fromNode(json.get("parent"), CtComment.class);
            }
            final int size = array == null ? 0 : array.size();
            for (int i = 0; i < size; i++) {
                final CtComment comment = JsonHelper.fromNode(array.get(i), CtComment.class);
                // Entries that fail to convert come back null and are skipped, so the result can
                // be shorter than the reply's list.
                if (comment != null) {
                    data.add(comment);
                }
            }
        }
        return data;
    }

    public boolean isNewApi() {
        return newApi;
    }

    public void setNewApi(boolean newApi) {
        this.newApi = newApi;
    }

    public boolean isOut() {
        return out;
    }

    public void setOut(boolean out) {
        this.out = out;
    }
}
