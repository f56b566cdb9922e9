/*
 * Fetches one page of book overviews from "/book/list". getParam needs offset, limit, sort and
 * type plus the session key, adding the optional "from" value; get reads "totalCount" and turns
 * each "list" entry into a BkOverview. Each overview is rebased so the server id becomes its book
 * id and its local id is 0. release also clears dir.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class BkListDelegateDC extends CmBaseDelegateDC<Integer, List<BkOverview>> {

    public String dir;
    /**
     * Read by getParam when the request body is built, so set it before the request starts; an
     * empty or null value is left out of the body.
     */
    public String from;
    /**
     * Total reported by the server across all pages, kept from the last response that carried it;
     * the returned list holds only one page.
     */
    public int totalCount;

    public BkListDelegateDC(final Context context) {
        super(context);
    }

    @Override
    public void release() {
        super.release();
        dir = null;
    }

    @Override
    protected String getCommonValueType() {
        return "/book/list";
    }

    @Override
    public List<BkOverview> get() {
        final List<BkOverview> list = new ArrayList<BkOverview>();
        final ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        if (jsonObject != null) {
            if (jsonObject.has("totalCount")) {
                // The key is removed from the parsed object as it is read.
                totalCount = jsonObject.remove("totalCount").asInt();
            }

            if (jsonObject.has("list")) {
                final JsonNode node = jsonObject.remove("list");
                if (node != null) {
                    for (int i = 0, size = node.size(); i < size; ++i) {
                        try {
                            final JsonNode child = node.get(i);
                            // A failure mapping one entry is caught below, so only that entry is
                            // skipped and the loop continues with the next one.
                            final BkOverview overview = JsonUtil.getMapper().treeToValue(child, BkOverview.class);
                            if (overview != null) {
                                // The server id is the book id; the local id is reset
                                overview.setBkId(overview.getId());
                                overview.setId(0);
                                // The server sends the start time as "startTime" while the model
                                // field is sTime, so it and the two other timestamps are copied by
                                // hand as longs.
                                if (child.has("startTime")) {
                                    overview.sTime = child.get("startTime").asLong();
                                }
                                if (child.has("uTime")) {
                                    overview.uTime = child.get("uTime").asLong();
                                }
                                if (child.has("cTime")) {
                                    overview.cTime = child.get("cTime").asLong();
                                }
                                list.add(overview);
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        }

        return list;
    }

    @Override
    public String getParam(Integer... params) {
        String param = null;
        final ObjectNode jo = JsonUtil.createObjectNode();
        // The first four arguments are read by index, so with too few of them null is returned and
        // no body is built; getParam(0, 20, 1, 2) sends offset 0, limit 20, sort 1 and type 2.
        if (!ArrayUtility.isTooShort(params, 4)) {
            jo.put("offset", params[0]);
            jo.put("limit", params[1]);
            jo.put("sort", params[2]);
            jo.put("type", params[3]);
            jo.put("session_key", UserInfoManager.init().getSessionKey(getContext()));
            if (!TextUtils.isEmpty(from)) {
                jo.put("from", from);
            }
            param = JsonUtil.toJsonString(jo);
        }

        return param;
    }
}
