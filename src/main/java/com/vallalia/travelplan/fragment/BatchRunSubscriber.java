package com.vallalia.travelplan.fragment;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.model.GlConfig;
import com.vallalia.travelplan.network.subscriber.BaseBatchSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The batch of the create-guide page: book.config gives the header (entries, ads), book.list
 * (signed-in users only) the number of notes written. Each entry holds its answer under its method's
 * name. The loading overlay and the refresh end with the batch.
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
        if (paramMap.containsKey("book.config")) {
            Object data = paramMap.get("book.config");
            GlConfig config = data == null ? null : JSON.parseObject(JSON.toJSONString(data), GlConfig.class);
            if (config != null) {
                if (fragment.config != null) {
                    config.totalCount = fragment.config.totalCount;
                }
                fragment.config = config;
            }
        } else if (paramMap.get("book.list") instanceof Map) {
            Object totalCount = ((Map<?, ?>) paramMap.get("book.list")).get("totalCount");
            if (totalCount instanceof Number) {
                if (fragment.config == null) {
                    fragment.config = new GlConfig();
                }
                fragment.config.totalCount = ((Number) totalCount).intValue();
            }
        }
    }
}
