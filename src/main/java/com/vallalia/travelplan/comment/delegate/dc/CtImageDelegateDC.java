/*
 * Builds the request that attaches the `comment` text to an item named by three integer arguments,
 * and reads back only the status code. The caller sets `comment`, then the base class sends
 * `getParam`'s JSON to the path from `getCommonValueType` and reads the reply through `get`.
 */
package com.vallalia.travelplan.comment.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserAccount;

import org.codehaus.jackson.node.ObjectNode;

public class CtImageDelegateDC extends CmBaseDelegateDC<Integer, Integer> {

    public String comment;

    public CtImageDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        // Needs at least three arguments, in the order id, typeId, imageId. Fewer than three
        // throws ArrayIndexOutOfBoundsException. `comment` is read at this point, so it must be
        // set before the request is built.
        ObjectNode node = JsonUtil.createObjectNode();
        node.put("id", params[0]);
        node.put("typeId", params[1]);
        node.put("imageId", params[2]);
        node.put("comment", comment);
        node.put("session_key", UserAccount.getInstance().getSessionKey(getContext()));
        return JsonUtil.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/addElementComment";
    }

    @Override
    public Integer get() {
        // `setErrorCode` fills the inherited `errorCode` from the reply, and that code is the
        // whole result.
        setErrorCode(getJsonObject());
        return errorCode;
    }
}
