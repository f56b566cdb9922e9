/*
 * An activity that only passes the intents WeChat sends to it, the first at creation and any later
 * one as a new intent, to the payment helper's API and event handler. It then closes at once with
 * no transition animation.
 */
package com.vallalia.travelplan.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

import qunar.sdk.pay.core.wechat.WxPayHelper;
import qunar.sdk.pay.utils.BaseActivity;

public class WXPayEntryActivity extends BaseActivity {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        wxApi = WxPayHelper.createApi(this);
        wxApi.handleIntent(getIntent(), WxPayHelper.eventHandler());
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Uses the API created in onCreate, so it relies on onCreate having run first.
        wxApi.handleIntent(intent, WxPayHelper.eventHandler());
        finish();
    }

}
