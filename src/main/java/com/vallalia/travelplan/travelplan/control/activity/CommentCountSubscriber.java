package com.vallalia.travelplan.travelplan.control.activity;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.network.api.result.FavIsCollectedResult;
import com.vallalia.travelplan.network.subscriber.BaseBatchSubscriber;

import java.util.HashMap;

/**
 * The batch sent when a book opens: book.commentCount gives the comment, like and view counts,
 * collect.isCollected (signed-in users only) whether the book is in the favourites. Each entry
 * names its method and carries its answer under "data".
 */
class CommentCountSubscriber extends BaseBatchSubscriber {

    private final BkBaseActivity activity;

    CommentCountSubscriber(BkBaseActivity activity) {
        this.activity = activity;
    }

    private static <T> T data(HashMap<String, Object> paramMap, Class<T> type) {
        Object data = paramMap.containsKey("data") ? paramMap.get("data") : paramMap;
        return data == null ? null : JSON.parseObject(JSON.toJSONString(data), type);
    }

    @Override
    protected void bOnParseMethods(HashMap<String, Object> paramMap) {
        if (activity.isFinishing()) {
            return;
        }
        String method = String.valueOf(paramMap.get("method"));
        if ("book.commentCount".equals(method)) {
            CommentListResult counts = data(paramMap, CommentListResult.class);
            if (counts != null) {
                activity.commentListResult = counts;
                activity.bProxy.bOnDataCounts(counts);
            }
        } else if ("collect.isCollected".equals(method)) {
            FavIsCollectedResult collected = data(paramMap, FavIsCollectedResult.class);
            if (collected != null) {
                activity.collectId = collected.isCollected ? collected.collectId : 0;
                activity.bProxy.bOnDataIsCollected(activity.collectId);
            }
        }
    }
}
