package com.dalvadex.login.common.listener;

/**
 * 登录结果监听
 */
public interface LoginListener {

    /** @param loginData 登录数据（datum 解码后的 JSON） */
    void onLoginSuccess(String loginData);

    void onLoginFail(String msg);

    /**
     * Called when the login page closes without a login result.
     */
    void onLoginCancel();

    void onLogoutSuccess();
}
