/*
 * Handles the response of the real-name status query that IndulgeMessageListener posts. A
 * resultCode of 10000 makes the decoded "datum" from the response the new login data and sends it
 * back through showIdcardDialog. That method goes on to checkIndulges when the data shows
 * isRealNameAuth 1 and prompts again otherwise. Any other code, a body that does not parse, or a
 * network failure continues with checkIndulges using the values held from before the request.
 */
package com.dalvadex.login.indulge;

import android.content.Context;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.logsdk.log.Log;
import com.dalvadex.login.common.listener.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

final class RealNameAuthCallback extends DHHttpCallBack
{
    private final String datum;
    private final String sdkInfo;
    private final int indulges;
    private final int indulgeLevel;
    private final int heartbeatValue;
    private final LoginListener loginListener;
    /**
     * Used only to reach its checker; every outcome below calls back into that IndulgeChecker.
     */
    private IndulgeMessageListener owner;

    RealNameAuthCallback(IndulgeMessageListener owner,
                         Context context,
                         String datum,
                         String sdkInfo,
                         int indulges,
                         int indulgeLevel,
                         int heartbeatValue,
                         LoginListener loginListener) {

        super(context);
        this.owner = owner;
        this.datum = datum;
        this.sdkInfo = sdkInfo;
        this.indulges = indulges;
        this.indulgeLevel = indulgeLevel;
        this.heartbeatValue = heartbeatValue;
        this.loginListener = loginListener;
    }

    /**
     * The base class handles the body first. A body without resultCode reads as 0 and so takes the
     * fallback branch.
     */
    public void onSuccess(Object obj) {
        super.onSuccess((String) obj);
        try {
            JSONObject jsonObject = new JSONObject((String) obj);
            int code = jsonObject.optInt("resultCode");
            Log.d("checkRealNameAuth:" + jsonObject.optString("datum"));
            if (code == 10000) {
                String decodedDatum = LoginDataHelper.getInstance().decodeDatum(jsonObject.optString("datum"));
                owner.checker.showIdcardDialog(decodedDatum, this.loginListener);
            } else {
                owner.checker.checkIndulges(datum, sdkInfo, indulges, indulgeLevel, heartbeatValue, loginListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            owner.checker.checkIndulges(datum, sdkInfo, indulges, indulgeLevel, heartbeatValue, loginListener);
        }
    }

    /**
     * Login is not ended here; checkIndulges decides, and it may still block through the tips
     * dialog.
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        Log.d("网络异常");
        owner.checker.checkIndulges(datum, sdkInfo, indulges, indulgeLevel, heartbeatValue, loginListener);
    }

    /**
     * Same handling as the Object overload, for a body already typed as String.
     */
    private void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject jsonObject = new JSONObject(t);
            int code = jsonObject.optInt("resultCode");
            Log.d("checkRealNameAuth:" + jsonObject.optString("datum"));
            if (code == 10000) {
                String decodedDatum = LoginDataHelper.getInstance().decodeDatum(jsonObject.optString("datum"));
                owner.checker.showIdcardDialog(decodedDatum, loginListener);
            } else {
                owner.checker.checkIndulges(datum, sdkInfo, indulges, indulgeLevel, heartbeatValue, loginListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            owner.checker.checkIndulges(datum, sdkInfo, indulges, indulgeLevel, heartbeatValue, loginListener);
        }
    }
}
