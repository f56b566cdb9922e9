/*
 * Image loader that routes images through a resize service. When the superclass finishes a load of
 * a URL that is not the resize endpoint, it wraps that URL into URL_301 at 800x800, optionally
 * adding account request parameters, and executes again. When a resize URL finishes, it releases
 * itself and hides the loading mask. getUrl returns the last requested URL, so equalsTask matches
 * the latest request. Caching is always off.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.myinfo.account.AccountUtil;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;

import java.net.URLEncoder;

/**
 * 功能描述: 蜂过来获取301后获得数据
 */
public class TPImage301DelegeteDC extends TPImageDelegateDC {
    private String requestUrl;
    private View loadingMaskView;

    public static final String URL_301 = "https://mapi.travel.vallalia.com/html/image/resize?url=%s&size=%dx%d";
    public static final String URL_301_PARAM = "?url=%s&size=%dx%d";

    public TPImage301DelegeteDC(Context context) {
        super(context);
    }

    @Override
    protected void executeImage(String... params) {
        requestUrl = getParam(params);
        if (ifUseCache && loadingMaskView != null) {
            loadingMaskView.setVisibility(View.GONE);
        }
        super.executeImage(params);
    }

    @Override
    public String getUrl() {
        return requestUrl;
    }

    @Override
    public void onLoadFinish(Context context, LoadTask dataTask) {
        super.onLoadFinish(context, dataTask);
        String imageUrl = getUrl();

        if (StringUtil.isEmpty(imageUrl)) {
            return;
        }
        if (imageUrl.indexOf("/html/image/resize") == -1) {

            //需要get参数时追加
            JSONObject activityParams = null;
            try {
                activityParams = AccountUtil.getRequestParams(context, false, "json");
                if (activityParams != null) {//有自定义get参数时追加
                    imageUrl = String.format("%s&%s=%s",
                            URLEncoder.encode(imageUrl),
                            "jsonrequest",
                            URLEncoder.encode(activityParams.toString()));

                }
                // requestUrl is set before execute so getUrl already returns the resize URL when
                // its callbacks arrive; that finish then takes the release branch.
                execute(requestUrl = String.format(URL_301, activityParams == null ? URLEncoder.encode(imageUrl) : imageUrl, 800, 800));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CollectionUtil.clear(activityParams);
            }


        } else {
            release();
        }
    }

    @Override
    public void release() {
        super.release();
        if (loadingMaskView != null) {
            loadingMaskView.setVisibility(View.GONE);
            loadingMaskView = null;
        }

    }

    // 始终不使用缓存
    @Override
    public void setUseCache(boolean useCache) {
        // Whatever is passed, the superclass is told false.
        super.setUseCache(false);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public TPImage301DelegeteDC setLoadingMaskView(View loadingMaskView) {
        this.loadingMaskView = loadingMaskView;
        return this;
    }
}
