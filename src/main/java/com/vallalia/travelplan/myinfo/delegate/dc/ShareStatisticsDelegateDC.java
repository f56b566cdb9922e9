/*
 * reportShare passes the platform and the text to execute; getParam turns them into a JSON action
 * record, and get returns the reply unparsed.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Reports a share that went out through a social platform (statistics/action: the platform and the
 * shared text).
 */
public class ShareStatisticsDelegateDC extends CmBaseDelegateDC<String, String> {
    public ShareStatisticsDelegateDC(Context context) {
        super(context);
    }

    public void reportShare(String platform, String content) {
        execute(platform, content);
    }

    @Override
    public String getParam(String... params) {
        // Unlike the share callback, no session key is sent. The precondition is at least one
        // argument, since params[0] is read without a check.
        ObjectNode node = JsonUtil.createObjectNode();
        node.put("action", "share");
        node.put("platform", params[0]);
        // With no content argument, the content field is sent as JSON null.
        node.put("content", params.length > 1 ? params[1] : null);
        return JsonUtil.toJsonString(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/statistics/action";
    }

    @Override
    public String get() {
        return getJsonString();
    }
}
