/*
 * Runs a paged explore search against /explore/search with an optional offset, tag and source. A
 * reply with a zero error code is mapped to DcSearchResult.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.model.DcSearchResult;

import org.codehaus.jackson.node.ObjectNode;

public class DcDiscoverListDelegateDC extends CmBaseDelegateDC<String, DcSearchResult> {

    /**
     * Page size sent with every request built here.
     */
    public static final int DEFAULT_LIMIT = 10;

    public DcDiscoverListDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... datas) {
        ObjectNode node = JsonUtil.newObjectNode();
        // datas is read as offset, tag and from, in that order. An empty offset string leaves
        // offset out, and a null tag or from is omitted. For example, ("20", "beach", null) sends
        // offset 20, tag beach and limit 10.
        if (!ArrayUtility.isEmpty(datas)) {
            if(!StringUtil.isEmpty(datas[0])){
                // A non-numeric offset makes Long.valueOf throw a NumberFormatException.
                node.put("offset", Long.valueOf(datas[0]));
            }
            if(datas[1] != null){
                node.put("tag", datas[1]);
            }
            if(datas[2] != null){
                node.put("from", datas[2]);
            }
            node.put("limit", DEFAULT_LIMIT);
            return JsonUtil.toJson(node);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/explore/search";
    }

    @Override
    public DcSearchResult get() {
        ObjectNode obj = getJsonObject();
        setErrorCode(obj);
        // Only a zero errorCode gives a result; any other code returns null.
        return (obj != null && errorCode == 0) ? JsonUtil.fromJson(obj, DcSearchResult.class) : null;
    }

}
