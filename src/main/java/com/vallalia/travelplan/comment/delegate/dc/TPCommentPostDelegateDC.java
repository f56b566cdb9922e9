/*
 * Builds requests for posting a comment or reply and decodes the server's answer. yPost, set in
 * the constructor through setPost, picks the endpoint in getCommonValueType. getParam turns id,
 * comment text and an optional typeId into the JSON body with the stored session key. get()
 * reduces the base class's parsed response to a three-slot long array that callers check for
 * success or a failure code.
 */
package com.vallalia.travelplan.comment.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.JsonUtil;

public class TPCommentPostDelegateDC extends AbstractTPDelegateDC {
    /* 评论城市 */
    public static final int POST_COMMENT_CITY = 0;
    /* 评论行程 */
    public static final int POST_COMMENT_BOOK = 1;
    /* 评论坑 */
    public static final int POST_COMMENT_ELEMENT = 2;
    /* 评论回复 */
    public static final int POST_COMMENT_REPLY = 3;
    /* 发送失败：敏感词 */
    public static final int POST_ILLEGAL_PROHIBIT_WORD = 4;
    /* 发送失败：session不合法 */
    public static final int POST_ILLEGAL_SESSION = 2;
    /* 发送失败：广告词语 */
    public static final int POST_ILLEGAL_AD_WORD = 6;

    private int yPost;

    public TPCommentPostDelegateDC(final Context context, final int post) {
        super(context);
        setPost(post);
    }

    @Override
    public long[] get() {
        // Slot 0 holds ugcId, slot 1 the time and slot 2 a status, where -1 means success.
        // Example: errorCode 0 gives {ugcId, time, -1}, 103 gives {0, 0, 2}, and 6 gives {0, 0,
        // 6}, which equals POST_ILLEGAL_AD_WORD. No response at all leaves {0, 0, -1}.
        final long[] ret = new long[3];
        ret[2] = -1;
        final JSONObject jsonRet = getJsonObject();
        if (jsonRet != null) {
            // 0 is passed as the fallback, so a response without "errorCode" is read as success.
            final int yErr = JsonUtil.getInt(jsonRet, "errorCode", 0);
            switch (yErr) {
                case 0:
                    ret[0] = jsonRet.getLongValue("ugcId");
                    ret[1] = jsonRet.getLongValue("time");
                    break;

                case 102:
                case 103:
                case 104:
                    // Errors 102 to 104 collapse to one session status, 2; other codes are passed
                    // through unchanged.
                    ret[2] = TPCommentPostDelegateDC.POST_ILLEGAL_SESSION;
                    break;

                case 4:
                    ret[2] = TPCommentPostDelegateDC.POST_ILLEGAL_PROHIBIT_WORD;
                    break;

                default:
                    ret[2] = yErr;
                    break;
            }
        }
        return ret;
    }

    @Override
    protected String getCommonValueType() {
        String value = null;
        // A yPost outside the four post constants leaves the endpoint null.
        switch (yPost) {
            case POST_COMMENT_CITY: {
                value = "/city/addComment";
            }
            break;

            case POST_COMMENT_BOOK: {
                value = "/book/addComment";
            }
            break;

            case POST_COMMENT_ELEMENT: {
                value = "/book/addElementComment";
            }
            break;

            case POST_COMMENT_REPLY: {
                value = "/comment/addReply";
            }
            break;
        }
        return value;
    }

    @Override
    public String getParam(final Object[] params) {
        // The cast is not guarded, so callers must hand over an actual String[].
        return getParam((String[]) params);
    }

    /**
     * params[0] is the target id, params[1] the comment text and params[2] the optional typeId. If
     * the two-entry check fails, an empty JSON object is sent.
     */
    public String getParam(final String... params) {
        String param = null;
        try {
            final JSONObject object = new JSONObject();
            if (!CollectionUtil.isEmpty(params, 2)) {
                /* id */
                object.put("id", params[0]);
                /* 内容 */
                object.put("comment", params[1]);
                /* 会话 */
                object.put("session_key", UserManager.getSessionKey(getContext()));
            }

            // typeId is only added for element comments and only when the three-entry check
            // passes.
            if (yPost == POST_COMMENT_ELEMENT && !CollectionUtil.isEmpty(params, 3)) {
                object.put("typeId", params[2]);
            }
            param = object.toString();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    public void setPost(final int post) {
        yPost = post;
    }
}
