/*
 * Fetches a page of the user's favorite books from /collect/list and copies a non-empty result
 * into FavoriteManager's shared favorites list. The constructor routes responses through an
 * NtDesireListNetworkListener. getParam takes offset and limit and adds from when it is set. get
 * parses list through PlanDownloadManager and keeps totalCount.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.manager.PlanDownloadManager;

import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class NtDesireListDelegate extends CmBaseDelegateDC<Integer, List<PlanItemBean>> {

    public NtDesireListDelegate(Context context) {
        super(context);
        setNetworkDelegateInterface(new NtDesireListNetworkListener(this));
    }

    public int totalCount;

    @Override
    public String getParam(Integer... params) {
        if (ArrayUtility.isEmpty(params)) {
            return null;
        }
        ObjectNode objectNode = JsonUtil.createObjectNode();
        objectNode.put("offset", params[0]);
        objectNode.put("limit", params[1]);
        objectNode.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));
        if (!TextUtils.isEmpty(from)) {
            objectNode.put("from", from);
        }
        return JsonUtil.toJson(objectNode);
    }

    @Override
    protected String getCommonValueType() {
        return "/collect/list";
    }

    @Override
    public List<PlanItemBean> get() {
        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);
        List<PlanItemBean> favorites = null;
        // Without a response or a list key, get returns null, and neither totalCount nor the
        // cached favorites change.
        if (jsonNode != null && jsonNode.has("list")) {
            if (jsonNode.has("totalCount")) {
                totalCount = jsonNode.get("totalCount").asInt();
            }
            favorites = PlanDownloadManager.parsePlanItems(getContext(), jsonNode.get("list"));
            // An empty page leaves the cached favorites as they were. A non-empty page replaces
            // them completely, so after fetching a later page the cache holds only that page.
            if (!ArrayUtils.isEmpty(favorites)) {
                FavoriteManager.getInstance().getFavorites().clear();
                FavoriteManager.getInstance().getFavorites().addAll(favorites);
            }
        }
        return favorites;
    }
}
