package com.evtalix.small.wxapi;

/**
 * WeChat answers a payment (PayReq) by starting this activity; like WXEntryActivity it hands the answer to
 * DHPlatform2wechat and finishes.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
