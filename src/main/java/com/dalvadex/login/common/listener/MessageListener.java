/*
 * Generic callback carrying a status code with data, or a failure message.
 */
package com.dalvadex.login.common.listener;

/**
 * 通用结果监听：状态码 + 数据
 */
public interface MessageListener {

    void onSuccess(int status, String data);

    void onFail(String msg);
}
