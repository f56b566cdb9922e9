/*
 * Sends a new book's title, start date, type and session key to the create call and returns the
 * overview the server sends back.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DateUtil;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import org.codehaus.jackson.node.ObjectNode;

public class NtCreateDelegate extends CmBaseDelegateDC<BkOverview, BkOverview> {

    public BkOverview bkOverview;


    public NtCreateDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(BkOverview... args) {
        String param = null;
        // Only the first argument is used, and it is also kept in bkOverview.
        bkOverview = ArrayUtility.isNullOrEmpty(args) ? null : args[0];
        if (bkOverview != null) {
            ObjectNode node = JsonUtil.newObjectNode();
            node.put("title", bkOverview.title);
            // sTime is formatted with the pattern yyyy-MM-dd, so only the date part is sent.
            node.put("startTime", DateUtil.format(bkOverview.sTime,
                    "yyyy-MM-dd"));
            node.put("type", bkOverview.bookType);
            node.put("session_key", UserAccount.getInstance().getSessionKey(getContext()));

            param = JsonUtil.toJson(node);
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/book/create";
    }

    @Override
    public BkOverview get() {
        ObjectNode json = getJsonObject();

        setErrorCode(json);

        // Stays null when the reply or its overview is missing or does not parse.
        BkOverview overview = null;
        if (json != null && json.has("overview")) {
            overview = JsonUtil.fromJson(json.get("overview"), BkOverview.class);
            if (overview != null) {
                // The server's id moves into bkId and id is set to 0, so the returned object
                // carries the server id only as bkId.
                overview.setBkId(overview.getId());
                overview.setId(0);
            }
        }
        return overview;
    }

}
