/*
 * Posts a sub-comment and reports the outcome as one string resource id instead of showing toasts.
 * execute builds the parameters and starts the network task itself. It does not go through
 * CtPostDelegateDC.execute, so the empty and length checks made there do not run. When the network
 * is unavailable it hands a placeholder task to onLoadFailed. get maps the server's error codes to
 * a message id.
 */
package com.vallalia.travelplan.comment.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.NetworkUtility;

import java.util.Map;
import java.util.WeakHashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 发表点评.
 *
 */
public class CtIssueDelegateDC extends CtPostDelegateDC {

    public CtIssueDelegateDC(final Context context) {
        super(context, CtPostDelegateDC.POST_COMMENT_ELEMENT);
    }

    @Override
    public void execute(final String... params) {
        // The parameters are built before the network check, so they reflect the score, typeId and
        // image ids set at that moment.
        final String param = getParam(params);
        if (NetworkUtility.isNetworkAvailable(getContext())) {
            final Map<String, String> entity = new WeakHashMap<String, String>();
            entity.put("t", getCommonValueType());
            entity.put("params", param);
            if (context != null) {
                // A task that is still running is cancelled before its reference is replaced, so
                // only the newest request reports back.
                if (loadDataTask != null) {
                    cancel();
                }
                loadDataTask = NetworkTask.request(getContext(), entity, delegateInterface);
            }
        } else {
            // Offline, a task is created from the path alone so the listener receives a task
            // object to match against in onLoadFailed.
            loadDataTask = new NetworkTask(getCommonValueType());
            if (delegateInterface != null) {
                delegateInterface.onLoadFailed(getContext(), loadDataTask);
            }
        }
    }

    @Override
    public long[] get() {
        final ObjectNode json = getJsonObject();
        setErrorCode(json);

        // A single slot: 0 on success, otherwise the id of the message to show. For example,
        // errorCode 20006 gives atom_gl_ctErrorSame.
        final long[] data = new long[1];
        if (!isSuccess()) {
            switch (errorCode) {
            case 4:
                data[0] = R.string.atom_gl_ctErrorProhibit;
                break;
            case 6:
                data[0] = R.string.atom_gl_ctErrorAd;
                break;
            case 20006:
                data[0] = R.string.atom_gl_ctErrorSame;
                break;
            case 20007:
                data[0] = R.string.atom_gl_order_comment_exist;
                break;
            default:
                // Unlisted codes fall back to innerErrorCode, with 0 when it is absent. So 19
                // gives atom_gl_ctErrorSameMonthHotel, and a missing or unknown value gives
                // atom_gl_ctIssueError.
                final int errorCodeOfTip = json.has("innerErrorCode") ? json.get("innerErrorCode").getIntValue() : 0;
                switch (errorCodeOfTip) {
                case 18:
                    data[0] = R.string.atom_gl_ctErrorForbidden;
                    break;
                case 19:
                    data[0] = R.string.atom_gl_ctErrorSameMonthHotel;
                    break;
                case 20:
                    data[0] = R.string.atom_gl_ctErrorOwnerHotel;
                    break;
                default:
                    data[0] = R.string.atom_gl_ctIssueError;
                    break;
                }
                break;
            }
        }
        return data;
    }
}
