package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Shanyan one-key login SDK's GetPhoneInfoListener (code 1022: the phone info
 * JSON was fetched).
 */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
