package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Shanyan one-key login SDK's LoginAuthListener (code 1000: result is
 * {"token":..}; 1011: the user went back).
 */
public interface LoginAuthListener {
    void getLoginTokenStatus(int code, String result);
}
