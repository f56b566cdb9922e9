package com.vallalia.travelplan.travelplan.cachor.web;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallalia.travelplan.travelplan.util.LogUtil;

/**
 * Receives the outcome of each cached page on the main thread (what: the result code, obj: the
 * page's request, arg1: 1 when the request ended).
 */
class WebCachorHandler extends Handler {

    WebCachorHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof WebProcessBean) {
            WebProcessBean bean = (WebProcessBean) msg.obj;
            LogUtil.debug("WebCachor::%s::%d::%s", bean.getURL(), msg.what, bean.getCachorDir());
        }
    }
}
