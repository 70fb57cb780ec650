/*
 * Decides, after login, whether the anti-addiction rules let the session go on, using the
 * "indulge" object inside the login data's "userinfo". checkLogin reads that object and reports
 * success at once when it or its level fields are missing. Otherwise it branches on the real-name
 * flag, the real-name level and the login type into an immediate success, a guest prompt, an
 * ID-card prompt or checkIndulges. The dialog listeners in this package hold copies of the parsed
 * values and call back into checkIndulges or showIdcardDialog, so the decision resumes after the
 * user acts. Successful paths may also start a heartbeat whose results go to the platform
 * callback.
 */
package com.dalvadex.login.indulge;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.entities.LoginReturn;
import com.dh.update.DHHeartbeatManager;
import com.dalvadex.login.common.listener.LinkListener;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.login.dialog.Dialog;
import com.dalvadex.login.dialog.HealthGameTipsDialog;
import com.dalvadex.login.dialog.IdcardDialog;
import com.dalvadex.sdk.DALVADEXPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public final class IndulgeChecker
{
  /**
   * Created eagerly; the listener classes get this instance passed in and call its package-private
   * methods through it.
   */
  private static IndulgeChecker instance = new IndulgeChecker();

  private IndulgeChecker() {}

  public static IndulgeChecker getInstance()
  {
    return instance;
  }

  private static Activity getActivity()
  {
    return DALVADEXPlatform.getInstance().getActivity();
  }

  /**
   * Each heartbeat result is logged and passed unchanged to the platform's callback when one is
   * set; otherwise only an error is logged.
   */
  private void startHeartbeat(String datum)
  {
    DHHeartbeatManager.autoStart(DALVADEXPlatform.getInstance().getActivity(), datum, new IDHSDKCallback()
    {
      public final void onDALVADEXResult(int code, int platform, String obj)
      {
        Log.d("心跳:" + obj);
        if (DALVADEXPlatform.getInstance().mDalvadexCallback != null)
          DALVADEXPlatform.getInstance().mDalvadexCallback.onDALVADEXResult(code, platform, obj);
        else
          Log.e("mDalvadexCallback is null");
      }
    });
  }

  public static void stopHeartbeat() {
    Log.d("stopHeartbeat");
    DHHeartbeatManager.stopHeartbeat();
  }

  /**
   * Entry point for a login response. If userinfo, its indulge object or either required level
   * field is absent, loginListener gets onLoginSuccess and nothing else is checked.
   */
  public final void checkLogin(final String datum, final LoginListener loginListener)
  {
    DALVADEXPlatform.getInstance().getActivity();
    JSONObject userInfo = this.getUserInfo(datum);
    if ( userInfo == null) {
      Log.d("跳过防沉迷");
      loginListener.onLoginSuccess(datum);
      return;
    }
    // A logintype of 10 is treated as a guest; below, it chooses the guest dialog over the ID-card
    // prompt.
    int logintype = this.parseJson(datum).optInt("logintype");
    Log.d("当前登录类型:" + logintype + (logintype == 10 ? "|游客" : "|其他账号"));
    JSONObject indulgeObj = userInfo.optJSONObject("indulge");
    if (indulgeObj == null) {
      Log.d("跳过防沉迷");
      loginListener.onLoginSuccess(datum);
      return;
    }

    final int realNameAuthLevel ;
    final int indulgeLevel ;
    // getInt throws when either level is missing or cannot be read as an int, unlike the optInt
    // reads below.
    try {
      realNameAuthLevel = indulgeObj.getInt("realNameAuthLevel");
      indulgeLevel = indulgeObj.getInt("indulgeLevel");
    } catch (JSONException e) {
      e.printStackTrace();
      Log.d("跳过防沉迷");
      loginListener.onLoginSuccess(datum);
      return;
    }
    // These optional fields read as 0, or an empty string for sdkInfo, when absent; bindPhone,
    // isAdult and age are only logged.
    final int bindPhone = indulgeObj.optInt("bindPhone");
    final int indulges = indulgeObj.optInt("indulge");
    final int isRealNameAuth = indulgeObj.optInt("isRealNameAuth");
    final int isAdult = indulgeObj.optInt("isAdult");
    final int age = indulgeObj.optInt("age");
    final int heartbeatValue = indulgeObj.optInt("heartbeatValue");
    final String sdkInfo = indulgeObj.optString("sdkInfo");

    Log.d("indulge values " + bindPhone + " " + indulges + " " + heartbeatValue);

    Log.d("realNameAuthLevel:" + realNameAuthLevel + "|indulgeLevel:" + indulgeLevel + "|indulges:" + indulges + "|isRealNameAuth:" + isRealNameAuth + "|isAdult:" + isAdult + "|age:" + age);
    // Only an isRealNameAuth of exactly 0 runs the real-name branch; any other value goes straight
    // to checkIndulges. Example: isRealNameAuth 0, realNameAuthLevel 2, logintype 10 shows the
    // guest dialog, while the same values with logintype 3 open the ID-card prompt.
    if (isRealNameAuth == 0)
    {
      // With level 0 no dialog is shown: success is reported first, then the heartbeat starts only
      // when heartbeatValue is 1.
      if (realNameAuthLevel == 0) {
        if (loginListener != null)
          loginListener.onLoginSuccess(datum);
        if (heartbeatValue == 1) {
          Log.d("dh start heartbeat");
          this.startHeartbeat(datum);
        }
        return;
      }

      if ((realNameAuthLevel == 1) || (realNameAuthLevel == 2)) {
        if (logintype == 10) {
          showGuestDialog(datum, sdkInfo,indulges, indulgeLevel,heartbeatValue, realNameAuthLevel, loginListener);
          return;
        }
        checkRealNameAuth(datum, loginListener );
        return;
      }
      // Any level other than 0, 1 or 2 is logged and let through.
      Log.e("unknow realNameAuthLevel : " + realNameAuthLevel);
      loginListener.onLoginSuccess(datum);
      return;
    }
    checkIndulges(datum, sdkInfo, indulges, indulgeLevel, heartbeatValue, loginListener);
  }

  /**
   * The click listener gets a copy of every parsed value, so it can later resume with
   * checkIndulges or the ID-card flow without parsing again. The last newInstance argument is true
   * only for level 1.
   */
  private  void showGuestDialog(String datum,String sdkInfo ,  int indulges ,  int indulgeLevel,  int heartbeatValue,int realNameAuthLevel ,final LoginListener loginListener){
    final Activity activity = DALVADEXPlatform.getInstance().getActivity();
    Log.d("doGuest");
    String title = "提示";
    String content = "当前账号是游客账号 , 请绑定账号或者切换已实名账号";
    String btn1 = "切换账号";
    String btn2 = "绑定账号";
    Dialog dialog = Dialog.newInstance(title, content, btn1, btn2, realNameAuthLevel == 1);

    dialog.setClickListener(new IndulgeDialogClickListener(this, activity, loginListener, realNameAuthLevel, datum, sdkInfo, indulges, indulgeLevel, heartbeatValue));
    dialog.showDialog(DALVADEXPlatform.getInstance().getActivity(), "doguest");
  }

  private void checkRealNameAuth(String datum, LoginListener loginListener)
  {
    showIdcardDialog(datum, loginListener );
  }

  /**
   * indulges 0 reports success, toasts sdkInfo when indulgeLevel is 2 and the text is non-empty,
   * and may start the heartbeat. For indulges 1, level 0 does the same without the toast. Level 1
   * shows the tips dialog only when remainTime is 0 and otherwise succeeds and toasts sdkInfo.
   * Level 2 always shows the tips dialog. Any other combination calls no listener method.
   */
  final void checkIndulges(String datum, String sdkInfo, int indulges, int indulgeLevel, int heartbeatValue, LoginListener loginListener)
  {
    Log.d("checkIndulges indulges:" + indulges + ",indulgeLevel:" + indulgeLevel + ",heartbeatValue:" + heartbeatValue);

    Activity activity = DALVADEXPlatform.getInstance().getActivity();
    // Parsed only so the tips dialog can tell whether the account is a guest.
    LoginReturn loginReturn = DHJsonUtils.fromJson(datum, LoginReturn.class);
    if (indulges == 0) {
      Log.d("未进入防沉迷");
      if (loginListener != null)
        loginListener.onLoginSuccess(datum);
      else {
        Log.d("loginListener is null ");
      }

      if ((indulgeLevel == 2) && 
        (!DHTextUtils.isEmpty(sdkInfo))) {
        DHUIHelper.ShowToast(activity, sdkInfo);
      }

      if (heartbeatValue == 1) {
        Log.d("dh start heartbeat");
        this.startHeartbeat(datum);
      }
    }
    else if (indulges == 1) {
      if (indulgeLevel == 0) {
        if (loginListener != null)
          loginListener.onLoginSuccess(datum);
        else {
          Log.d("loginListener is null ");
        }

        if (heartbeatValue == 1) {
          Log.d("dh start heartbeat");
          this.startHeartbeat(datum);
        }
      }
      else if (indulgeLevel == 1) {
        // A missing remainTime reads as 0 and shows the tips dialog. An indulge object that cannot
        // be read gives 90 and lets login through.
        int remainTime = this.getRemainTime(datum);
        if (remainTime == 0) {
          showHealthGameTips(loginReturn, sdkInfo, loginListener);
        } else {
          if (loginListener != null)
            loginListener.onLoginSuccess(datum);
          else {
            Log.d("loginListener is null ");
          }

          if (heartbeatValue == 1) {
            Log.d("dh start heartbeat");
            this.startHeartbeat(datum);
          }
          DHUIHelper.ShowToast(activity, sdkInfo + "");
        }
      } else if (indulgeLevel == 2) {
        showHealthGameTips(loginReturn, sdkInfo, loginListener);
      }
    }
  }
  /**
   * Guests also get a bind button. Change logs out and starts a new login. Cancel reports
   * onLoginFail with sdkInfo and logs out. Bind links the account and, on success, gives the new
   * login data to LoginDataHelper rather than to loginListener.
   */
  private void showHealthGameTips(LoginReturn loginReturn, final String sdkInfo, final LoginListener loginListener){
    final Activity activity = DALVADEXPlatform.getInstance().getActivity();
    boolean needBindBtn = false;
    if (loginReturn.isGuest()) {
      needBindBtn = true;
    }

    HealthGameTipsDialog dialog = HealthGameTipsDialog.newInstance(sdkInfo, needBindBtn);
    dialog.setMessageListener(new HealthGameTipsDialog.MessageListener()
    {
      public final void onChangeBtnClick()
      {
        Log.d("loginListener:" + loginListener.toString());
        DALVADEXPlatform.getInstance().logout(activity);
        DALVADEXPlatform.getInstance().doLogin(activity);
      }

      public final void onCancel()
      {
        if (loginListener != null) {
          loginListener.onLoginFail(sdkInfo);
        }
        DALVADEXPlatform.getInstance().logout(activity);
      }

      public final void onBindBtnClick()
      {
        DALVADEXPlatform.getInstance().link(activity, new LinkListener()
        {
          public final void onSuccess(String loginData)
          {
            Log.e("loginData:" + loginData);
            // The linked data is decoded before it is mapped to a LoginReturn, while
            // handleLoginData receives the raw string.
            LoginReturn linkedReturn = DHJsonUtils.fromJson(LoginDataHelper.getInstance().decodeDatum(loginData), LoginReturn.class);
            LoginDataHelper.getInstance().saveLoginReturn(activity, linkedReturn);
            LoginDataHelper.getInstance().handleLoginData(activity, loginData);
          }

          public final void onFail(String msg)
          {
            loginListener.onLoginFail(msg);
          }

          public final void onCancel()
          {
            loginListener.onLoginCancel();
          }
        });
      }
    });
    dialog.showDialog(activity, "show HealthGameTipsDialog");
  }

  /**
   * Parses the indulge values from datum again, which may be data returned by a link or by the
   * real-name query rather than the first login. When isRealNameAuth is already 1 it skips the
   * dialog and runs checkIndulges. Otherwise it toasts a prompt and opens the ID-card dialog with
   * the account's token and id. That dialog's listener gets the values it needs to resume.
   */
  final void showIdcardDialog(final String datum, final LoginListener loginListener)
  {
    final Activity activity = DALVADEXPlatform.getInstance().getActivity();
    JSONObject jsonObject = this.getUserInfo(datum);
    JSONObject indulge = jsonObject.optJSONObject("indulge");

    final int realNameAuthLevel = indulge.optInt("realNameAuthLevel");

    final int indulgeLevel = indulge.optInt("indulgeLevel");
    final int bindPhone = indulge.optInt("bindPhone");
    final int indulges = indulge.optInt("indulge");
    final int isRealNameAuth = indulge.optInt("isRealNameAuth");
    final int isAdult = indulge.optInt("isAdult");
    final int age = indulge.optInt("age");
    final int heartbeatValue = indulge.optInt("heartbeatValue");
    final String sdkInfo = indulge.optString("sdkInfo");

    if ( isRealNameAuth == 1) {
      checkIndulges(datum, sdkInfo, indulges , indulgeLevel,heartbeatValue, loginListener);
      return;
    }

    final LoginReturn loginReturn = DHJsonUtils.fromJson(datum, LoginReturn.class);
    DHUIHelper.ShowToast(activity, "请进行实名认证");
    IdcardDialog dialog = IdcardDialog.newInstance(loginReturn.getToken(), loginReturn.getAccountid());
    dialog.setMessageListener(new IndulgeMessageListener(this, loginListener, activity, realNameAuthLevel, datum, sdkInfo, indulges, indulgeLevel, heartbeatValue, loginReturn));
    dialog.showDialog(activity, "idcard");
  }

  /**
   * Returns null instead of throwing when data is not valid JSON.
   */
  private static JSONObject parseJson(String data)
  {
    JSONObject jsonObject = null;
    try
    {
      jsonObject = new JSONObject(data);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  // "userinfo" may come either as a JSON string or as a nested object
  private JSONObject getUserInfo(String data)
  {
    String userInfoStr = "";
    JSONObject userInfoObj = null;
    try {
      JSONObject jsonObject = parseJson(data);
      // userinfo is first read as a string of JSON text. Null is returned when data is not JSON,
      // has no userinfo, or that text does not parse.
      if ((jsonObject != null) && (jsonObject.has("userinfo"))) {
        try {
          userInfoStr = jsonObject.getString("userinfo");
          Log.d("userinfo:" + userInfoStr);
        } catch (JSONException e) {
          // If this read also throws, the outer catch returns null.
          userInfoObj = jsonObject.getJSONObject("userinfo");
        }

        if (userInfoObj != null) {
          return userInfoObj;
        }
        try {
          return new JSONObject(userInfoStr);
        } catch (JSONException e) {
          e.printStackTrace();
          return null;
        }
      }
      Log.e("数据异常");
      return null;
    }
    catch (JSONException e2)
    {
      e2.printStackTrace();
    }return null;
  }

  /**
   * Returns indulge.remainTime, or 0 when that key is absent. Returns 90 when indulge can be read
   * neither as JSON text nor as a nested object.
   */
  private int getRemainTime(String datum)
  {
    JSONObject userInfo = getUserInfo(datum);
    JSONObject indulge = null;
    try {
      indulge = new JSONObject(userInfo.getString("indulge"));
    } catch (JSONException e) {
      try {
        indulge = userInfo.getJSONObject("indulge");
      } catch (JSONException e1) {
        e1.printStackTrace();
      }
    }
    if (indulge != null) {
      return indulge.optInt("remainTime");
    }
    return 90;
  }
}
