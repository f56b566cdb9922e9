/*
 * Sends a locally stored book to the "/book/create" endpoint and reads back the overview the
 * server returns. getParam looks up the local record by the first integer argument and builds the
 * request body from it; get reads the "overview" object from the response. When no argument is
 * given or no local record is found, the body is an empty JSON object.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.book.BkOverviewDao;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import org.codehaus.jackson.node.ObjectNode;

public class BkCreateDelegateDC extends CmBaseDelegateDC<Integer, BkOverview> {

    public BkCreateDelegateDC(final Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/create";
    }

    @Override
    public BkOverview get() {
        // Stays null when the response is missing or has no "overview" key.
        BkOverview overview = null;
        final ObjectNode jsonObject = getJsonObject();
        // setErrorCode runs before the presence check, so it sees the response even when no
        // overview follows.
        setErrorCode(jsonObject);
        if (jsonObject != null && jsonObject.has("overview")) {
            overview = JsonUtil.toObject((ObjectNode) jsonObject.get("overview"), BkOverview.class);
        }
        return overview;
    }

    @Override
    public String getParam(Integer... params) {
        final ObjectNode jo = JsonUtil.createObjectNode();
        if (!ArrayUtility.isEmpty(params)) {
            final BkOverviewDao dao = new BkOverviewDao(getContext());
            // The DAO looks records up by a string key, so the integer id is converted first, e.g.
            // 42 becomes "42".
            final BkOverview overview = dao.findById(String.valueOf(params[0]));
            if (overview != null) {
                jo.put("title", overview.title);
                // Only the calendar date is sent; the time of day in sTime is dropped by the
                // "yyyy-MM-dd" pattern.
                jo.put("startTime", DateFormatUtility.format(overview.sTime, "yyyy-MM-dd"));
                jo.put("type", overview.bookType);
                jo.put("session_key", UserInfoManager.init().getSessionKey(getContext()));
            }
        }

        return JsonUtil.toJsonString(jo);
    }
}
