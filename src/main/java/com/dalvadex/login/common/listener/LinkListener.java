/*
 * Receives the outcome of an account bind: success, failure or cancel.
 */
package com.dalvadex.login.common.listener;

/**
 * 账号绑定结果监听
 */
public interface LinkListener {

    /** @param loginData 绑定后账号的登录数据（JSON） */
    void onSuccess(String loginData);

    void onFail(String msg);

    void onCancel();
}
