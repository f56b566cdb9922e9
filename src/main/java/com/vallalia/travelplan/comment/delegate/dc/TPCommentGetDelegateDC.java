/*
 * Builds requests for, and parses responses to, the comment list and comment count endpoints. The
 * yGet value given to the constructor picks the endpoint in getCommonValueType and the body shape
 * in getParam, which maps positional Integer arguments to JSON fields. The base class supplies the
 * parsed response through getJsonObject. get() turns that response into a list container and, as
 * side effects, fills totalCount and parent, so getTotalCount and getParent only reflect a
 * response after get() has run. setType has to be called before getParam for a type filter to be
 * sent.
 */
package com.vallalia.travelplan.comment.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

public class TPCommentGetDelegateDC extends AbstractTPDelegateDC {
    private static final String PARAM_KEY_TYPE = "type";
    private static final String PARAM_KEY_NEEDPARENT = "needParent";
    /* 城市评论 */
    public static final int GET_COMMENTS_CITY = 1;
    /* 行程评论 */
    public static final int GET_COMMENTS_BOOK = 2;
    /* 行程评论数 */
    public static final int GET_COMMENTS_BOOK_COUNT = 3;
    /* 坑评论 */
    public static final int GET_COMMENTS_ELEMENT = 4;
    /* 评论的回复 */
    public static final int GET_COMMENTS_REPLY = 5;
    /* 我的评论 */
    public static final int GET_COMMENTS_MY = 6;

    /**
     * Filled from the response's "parent" object. It is only replaced when that key is present, so
     * an earlier value survives a response without one until release() clears it.
     */
    private TPDataComment parent;
    /* 评论总数目 */
    private int totalCount = -1;

    /**
     * Extra filter sent as "type" for city, element and reply requests, and only when it is
     * non-zero; set through setType.
     */
    private int type;
    private int yGet;

    public TPCommentGetDelegateDC(final Context context, final int yGet) {
        super(context);
        this.yGet = yGet;
    }

    /**
     * Reads "totalCount" if present, otherwise "count" (the shape the count endpoint can use).
     * Returns 0 without a response and, unlike get(), changes no fields.
     */
    public int count() {
        int count = 0;
        final JSONObject jsonRet = getJsonObject();
        if (jsonRet != null)
            if (jsonRet.containsKey("totalCount"))
                count = jsonRet.getIntValue("totalCount");
            else
                count = jsonRet.getIntValue("count");
        return count;
    }

    @Override
    public TPDataComment get() {
        TPDataComment result = null;
        JSONArray array = null;
        try {
            final JSONObject jsonRet = getJsonObject();
            if (CollectionUtil.isEmpty(jsonRet)) {
                return null;
            }

            // Error codes 102 to 104 log the user out and yield null; any other code goes on to
            // parsing.
            switch (jsonRet.getIntValue("errorCode")) {
                case 102:
                case 103:
                case 104:
                    // session 失效，退出登录
                    UserManager.getInstance().logout(getContext());
                    return null;
            }

            // A missing "totalCount" reads as 0 under fastjson's getIntValue, which means no list
            // is taken below.
            totalCount = jsonRet.getIntValue("totalCount");
            // The list is only detached when the total is positive, so a response with
            // "totalCount" 0 returns null even if it carries items.
            if (totalCount > 0 && jsonRet.containsKey("list"))
                array = (JSONArray) jsonRet.remove("list");

            if (jsonRet.containsKey("parent"))
                parent = JSON
                        .toJavaObject((JSONObject) jsonRet.remove("parent"), TPDataComment.class);

            // The list and parent were removed from jsonRet first, so releasing it leaves them
            // intact.
            CollectionUtil.release(jsonRet);
            if (CollectionUtil.isEmpty(array)) {
                return null;
            }

            // The result is a container comment; each parsed item is added to it, and array
            // entries that convert to null are skipped.
            result = new TPDataComment();
            result.create();

            final int size = array.size();
            for (int i = 0; i < size; ++i) {
                final TPDataComment comment = JSON.toJavaObject(array.getJSONObject(i), TPDataComment.class);
                if (comment != null) {
                    result.add(comment);
                }
            }
        } catch (final Exception e) {
            // Any parse failure yields null. The finally block releases the detached array on
            // every path, early returns included.
            e.printStackTrace();
            return null;
        } finally {
            CollectionUtil.release(array);
        }

        return result;
    }

    @Override
    protected String getCommonValueType() {
        String type = null;
        // An yGet value outside the six constants leaves the endpoint null.
        switch (yGet) {
            case GET_COMMENTS_CITY: {
                type = "/city/comments";
            }
            break;

            case GET_COMMENTS_BOOK: {
                type = "/book/comments";
            }
            break;

            case GET_COMMENTS_BOOK_COUNT: {
                type = "/book/commentCount";
            }
            break;

            case GET_COMMENTS_ELEMENT: {
                type = "/book/elementComments";
            }
            break;

            case GET_COMMENTS_REPLY: {
                type = "/comment/replyList";
            }
            break;

            case GET_COMMENTS_MY: {
                type = "/comment/list";
            }
            break;
        }
        return type;
    }

    /**
     * Positions are params[0] id, [1] offset, [2] limit and [3] either typeId (element) or
     * needParent (reply). Example: yGet REPLY, type 0, params (42, 0, 20, 1) gives
     * {"id":42,"needParent":1,"offset":0,"limit":20}.
     */
    public String getParam(final Integer... params) {
        JSONObject param = null;
        String result = null;
        try {
            if (CollectionUtil.isEmpty(params))
                return null;

            param = new JSONObject();

            if (params != null)
                param.put("id", params[0]);

            // Cases fall through. Element adds typeId, then runs the reply, city and book bodies,
            // and the yGet test inside the reply case stops element from also sending needParent.
            // Reply adds the type and the paging fields, city adds only those two, and BOOK_COUNT
            // matches no case, so it sends just the id.
            switch (yGet) {
                case TPCommentGetDelegateDC.GET_COMMENTS_ELEMENT:
                    if (params.length > 3)
                        param.put("typeId", params[3]);
                case TPCommentGetDelegateDC.GET_COMMENTS_REPLY:
                    if (yGet == TPCommentGetDelegateDC.GET_COMMENTS_REPLY) {
                        if (params.length > 3)
                            param.put(TPCommentGetDelegateDC.PARAM_KEY_NEEDPARENT, params[3]);
                    }
                case TPCommentGetDelegateDC.GET_COMMENTS_CITY:
                    if (type != 0)
                        param.put(TPCommentGetDelegateDC.PARAM_KEY_TYPE, type);
                case TPCommentGetDelegateDC.GET_COMMENTS_BOOK:
                case TPCommentGetDelegateDC.GET_COMMENTS_MY:
                    /* 偏移 */
                    if (params.length > 1)
                        param.put("offset", params[1]);
                    /* 限制 */
                    if (params.length > 2)
                        param.put("limit", params[2]);
                    break;
            }

            // Only the "my comments" request carries the session key.
            if (TPCommentGetDelegateDC.GET_COMMENTS_MY == yGet) {
                param.put("session_key", UserManager.getSessionKey(getContext()));
            }

            result = param.toString();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing after toString leaves the already built result string unaffected.
            if (param != null)
                param.clear();
        }
        return result;
    }

    @Override
    public String getParam(final Object[] params) {
        // The cast sits outside any try, so an argument array whose runtime type is not Integer[]
        // throws ClassCastException to the caller.
        return getParam((Integer[]) params);
    }

    public TPDataComment getParent() {
        return parent;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Caps the stored total. Example: a total of 57 with maxCount 20 gives 20, while -1 before any
     * get() stays -1.
     */
    public int getTotalCount(final int maxCount) {
        return Math.min(getTotalCount(), maxCount);
    }

    @Override
    public void release() {
        super.release();
        parent = null;
    }

    public void setType(final int type) {
        this.type = type;
    }
}
