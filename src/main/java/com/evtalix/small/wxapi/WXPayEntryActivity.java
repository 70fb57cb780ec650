package com.evtalix.small.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.platform.channel.wechat.DHPlatform2wechat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat answers a payment (PayReq) by starting this activity; it hands the answer to DHPlatform2wechat and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DHPlatform2wechat.getInstance().onCallbackCreate(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DHPlatform2wechat.getInstance().onCallbackNewIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        DHPlatform2wechat.getInstance().checkResp(resp);
        finish();
    }
}
