/*
 * Holds one process-wide WeChat SDK handle for login. The first getWXAPI call reads wechat_appId
 * from the framework configuration, then creates the handle and registers it. Later calls return
 * that same handle.
 */
package com.dalvadex.login.channel.wechat;

import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录模块使用的微信接口（配置项 wechat_appId）
 */
public class WechatApi {
    private static WechatApi instance = new WechatApi();

    private IWXAPI wxapi;

    private WechatApi() {
    }

    public static WechatApi getInstance() {
        return instance;
    }

    /** 首次调用时创建并注册到微信 */
    public synchronized IWXAPI getWXAPI() {
        if (wxapi == null) {
            DHFramework framework = DHFramework.getInstance();
            // A missing key gives an empty app id, which is still used to create and register the
            // handle.
            String appId = framework.getConf(framework.getContext()).DATA.getString("wechat_appId", "");
            Log.d("wechat_appId:" + appId);
            wxapi = WXAPIFactory.createWXAPI(framework.getContext(), appId, false);
            wxapi.registerApp(appId);
        }
        return wxapi;
    }
}
