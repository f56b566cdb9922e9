/*
 * Checks and posts a new comment or reply, then turns the reply into ids plus a status while
 * showing a toast for each outcome. The post kind, set through the constructor or setPost, picks
 * the path. For the element kind, score and typeId are added to the request. For a new-API reply,
 * the text field is renamed. execute rejects empty or too-long text locally and hides the lock
 * view. Otherwise it passes the parameters to the base class's execute. score, imageIds and newApi
 * should be set before the request is built.
 */
package com.vallalia.travelplan.comment.delegate.dc;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Request parameters are Strings by position: [0] target id, [1] comment text, [2] typeId, used
 * only for the element kind.
 */
public class CtPostDelegateDC extends CmBaseDelegateDC<String, long[]> {
    /**
     * 发表点评-城市点评.
     */
    public static final int POST_COMMENT_CITY = 0;
    /**
     * 发表点评-游记点评.
     */
    public static final int POST_COMMENT_BOOK = 1;
    /**
     * 发表点评-游记子点评.
     */
    public static final int POST_COMMENT_ELEMENT = 2;
    /**
     * 发表点评-回复点评.
     */
    public static final int POST_COMMENT_REPLY = 3;
    /**
     * 最小字符数.
     */
    public static final int MIN_LENGTH = 10;
    /**
     * 最大字符数.
     */
    public static final int MAX_LENGTH = 1000;
    /**
     * 发布哪个点的点评.
     */
    private int post;
    /**
     * HOTEL：页面锁.
     */
    private View yLockUpContainer;
    /**
     * HOTEL: 评论的分数.
     */
    private int score;
    /**
     * HOTEL: 评论的相关图片id.
     */
    private String imageIds;
    /**
     * HOTEL: 是否为新API.
     */
    private boolean newApi;

    public CtPostDelegateDC(final Context context, final int tag) {
        super(context);
        setPost(tag);
    }

    @Override
    public void execute(final String... params) {
        // With fewer than two parameters nothing happens at all: no toast and no request.
        if (!ArrayUtility.isShorterThan(params, 2)) {
            final String content = params[1];
            // On a local rejection the lock view is hidden so the page becomes usable again; the
            // request is not sent.
            if (StringUtility.isEmpty(content)) {
                Toast.makeText(getContext(), R.string.atom_gl_ctEmptyContent, Toast.LENGTH_SHORT).show();
                if (yLockUpContainer != null) {
                    yLockUpContainer.setVisibility(View.GONE);
                }
            } else if (content.length() > MAX_LENGTH) {
                Toast.makeText(getContext(), R.string.atom_gl_ctErrorExcess, Toast.LENGTH_SHORT).show();
                if (yLockUpContainer != null) {
                    yLockUpContainer.setVisibility(View.GONE);
                }
            } else {
                super.execute(params);
            }
        }
    }

    @Override
    public String getParam(final String... params) {
        final ObjectNode json = JsonHelper.createObjectNode();
        // With fewer than two parameters the JSON holds only the optional keys added below.
        if (!ArrayUtility.isShorterThan(params, 2)) {
            json.put("id", params[0]);
            json.put("comment", params[1]);
            json.put("session_key", UserInfoManager.getSessionKey(getContext()));
        }
        if (POST_COMMENT_ELEMENT == post) { // 发布子点评时，需要带上点评分数和类型Id.
            // The score is always sent for sub-comments, as 0 when setScore was never called.
            json.put("score", score);
            if (!ArrayUtility.isShorterThan(params, 3)) {
                json.put("typeId", params[2]);
            }
        }
        if (getCommonValueType() == "/hotel/reviewReply") {
            // 新的回复接口使用 content 字段代替 comment.
            json.put("content", json.remove("comment"));
        }
        if (imageIds != null) {
            json.put("imageIds", imageIds);
        }
        // from is inherited from the base class and is sent only when a caller has set it.
        if (from != null) {
            json.put("from", from);
        }
        return JsonHelper.toJson(json);
    }

    @Override
    protected String getCommonValueType() {
        String type = null;
        switch (post) {
        case POST_COMMENT_BOOK:
            type = "/book/addComment";
            break;
        case POST_COMMENT_CITY:
            type = "/city/addComment";
            break;
        case POST_COMMENT_ELEMENT:
            type = "/book/addElementComment";
            break;
        case POST_COMMENT_REPLY:
            // Only the reply kind has a new-API path; every other kind ignores the flag.
            type = isNewApi() ? "/hotel/reviewReply" : "/comment/addReply";
            break;
        }
        return type;
    }

    @Override
    public long[] get() {
        // Layout: [0] ugcId, [1] time, [2] status. The status stays -1 unless a case below sets
        // it.
        final long[] data = new long[3];
        data[2] = -1; // 默认值
        final ObjectNode json = getJsonObject();

        setErrorCode(json);
        switch (errorCode) {
        case 0:
            // On success both ugcId and time are expected in the reply; the status slot stays -1.
            data[0] = json.get("ugcId").getLongValue();
            data[1] = json.get("time").getLongValue();
            Toast.makeText(getContext(), R.string.atom_gl_ctSuccess, Toast.LENGTH_SHORT).show();
            break;
        case 4:
            data[2] = 4;
            Toast.makeText(getContext(), R.string.atom_gl_ctErrorProhibit, Toast.LENGTH_SHORT).show();
            break;
        // Codes 6 and 20006 show a toast but leave the status at -1, which is the same status as
        // success.
        case 6:
            Toast.makeText(getContext(), R.string.atom_gl_ctErrorAd, Toast.LENGTH_SHORT).show();
            break;
        case 102:
        case 103:
        case 104:
            // Codes 102, 103 and 104 all become status 102 with no toast, leaving the message to
            // the caller.
            data[2] = 102;
            break;
        case 20006:
            Toast.makeText(getContext(), R.string.atom_gl_ctErrorSame, Toast.LENGTH_SHORT).show();
            break;
        default:
            // Any other code is stored as is; for example 500 gives status 500. The toast then
            // depends on innerErrorCode, with 0 when it is absent.
            data[2] = errorCode;
            final int errorCodeOfTip = json.has("innerErrorCode") ? json.get("innerErrorCode").getIntValue() : 0;
            switch (errorCodeOfTip) {
                case 18:
                    Toast.makeText(getContext(), R.string.atom_gl_ctErrorForbidden, Toast.LENGTH_SHORT).show();
                    break;
                case 19:
                    Toast.makeText(getContext(), R.string.atom_gl_ctErrorSameMonthHotel, Toast.LENGTH_SHORT).show();
                    break;
                case 20:
                    Toast.makeText(getContext(), R.string.atom_gl_ctErrorOwnerHotel, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getContext(), R.string.atom_gl_ctIssueError, Toast.LENGTH_SHORT).show();
                    break;
            }
            break;
        }
        return data;
    }

    public boolean isNewApi() {
        return newApi;
    }

    public void setNewApi(final boolean newApi) {
        this.newApi = newApi;
    }

    public void setScore(final int score) {
        this.score = score;
    }

    public void setPost(final int post) {
        this.post = post;
    }

    public void setLockUpContainer(final View container) {
        yLockUpContainer = container;
    }

    public void setImageIds(final String ids) {
        this.imageIds = ids;
    }
}
