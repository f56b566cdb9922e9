package com.vallalia.travelplan.fragment;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.model.GlConfig;
import com.vallalia.travelplan.network.subscriber.BaseBatchSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The batch of the create-guide page: book.config gives the header (entries, ads), book.list
 * (signed-in users only) the number of notes written. Each entry names its method and carries its
 * answer under "data". The loading overlay and the refresh end with the batch.
 */
class BatchRunSubscriber extends BaseBatchSubscriber {

    private final GlCreateFragment fragment;

    BatchRunSubscriber(GlCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ArrayList<HashMap<String, Object>> paramMaps) {
        super.onNext(paramMaps);
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.glCreateAdapter.setConfig(fragment.config);
        fragment.glCreateAdapter.notifyDataSetChanged();
        end();
    }

    @Override
    public void onError(Throwable e) {
        if (fragment.getActivity() == null) {
            return;
        }
        end();
    }

    private void end() {
        fragment.pShowAlphaLoading(false);
        fragment.glCreateContainer.stopRefresh();
    }

    @Override
    protected void bOnParseMethods(HashMap<String, Object> paramMap) {
        String method = String.valueOf(paramMap.get("method"));
        Object data = paramMap.containsKey("data") ? paramMap.get("data") : paramMap;
        if ("book.config".equals(method)) {
            GlConfig config = data == null ? null : JSON.parseObject(JSON.toJSONString(data), GlConfig.class);
            if (config != null) {
                if (fragment.config != null) {
                    config.totalCount = fragment.config.totalCount;
                }
                fragment.config = config;
            }
        } else if ("book.list".equals(method) && data instanceof Map) {
            Object totalCount = ((Map<?, ?>) data).get("totalCount");
            if (totalCount instanceof Number) {
                if (fragment.config == null) {
                    fragment.config = new GlConfig();
                }
                fragment.config.totalCount = ((Number) totalCount).intValue();
            }
        }
    }
}
