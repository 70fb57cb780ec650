package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Shanyan one-key login SDK's InitListener (code 1022: initialised).
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
