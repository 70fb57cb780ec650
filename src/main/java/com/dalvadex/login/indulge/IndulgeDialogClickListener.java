/*
 * Handles the guest dialog's buttons, holding a copy of the values IndulgeChecker parsed so the
 * decision can resume later. Button 1 logs out and restarts login. Button 2 links the guest to an
 * account and, on success, reruns the ID-card check on the linked login data. When linking fails
 * or is cancelled, realNameAuthLevel 2 ends the login with onLoginFail; any other level continues
 * with checkIndulges on the UI thread, as does dismissing the dialog.
 */
package com.dalvadex.login.indulge;

import android.app.Activity;

import com.dh.logsdk.log.Log;
import com.dalvadex.DHSDKAPI;
import com.dalvadex.login.common.listener.LinkListener;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.login.dialog.Dialog;
import com.dalvadex.sdk.DALVADEXPlatform;

final class IndulgeDialogClickListener
  implements Dialog.ClickListener
{
  private IndulgeChecker checker;

  private final Activity activity;

  private final LoginListener loginListener;

  private final int realNameAuthLevel;

  private final String datum;

  private final String sdkInfo;

  private final int indulges;

  private final int indulgeLevel;

  private final int heartbeatValue;

  IndulgeDialogClickListener(IndulgeChecker checker, Activity activity, LoginListener loginListener, int realNameAuthLevel, String datum, String sdkInfo, int indulges, int indulgeLevel, int heartbeatValue)
  {
    this.checker = checker;
    this.activity = activity;
    this.loginListener = loginListener;
    this.realNameAuthLevel = realNameAuthLevel;
    this.datum = datum;
    this.sdkInfo = sdkInfo;
    this.indulges = indulges;
    this.indulgeLevel = indulgeLevel;
    this.heartbeatValue = heartbeatValue;
  }

  /**
   * Dismissing always continues with the original values. The call is posted to the UI thread
   * because checkIndulges may show toasts and dialogs.
   */
  public final void onCancel()
  {
    Log.e("跳过实名 , 检查防沉迷");
    this.activity.runOnUiThread(new Runnable()
    {
      public final void run()
      {
        IndulgeDialogClickListener.this.checker.checkIndulges(IndulgeDialogClickListener.this.datum, IndulgeDialogClickListener.this.sdkInfo, IndulgeDialogClickListener.this.indulges, IndulgeDialogClickListener.this.indulgeLevel, IndulgeDialogClickListener.this.heartbeatValue, IndulgeDialogClickListener.this.loginListener);
      }
    });
  }
  
  
  public final void onBtn2Clicked()
  {
    DHSDKAPI.getInstance().link(this.activity, new LinkListener()
    {
      public final void onSuccess(String loginData)
      {
        Log.d("loginData:" + loginData);
        // The linked login data replaces the original datum, so showIdcardDialog reads the indulge
        // values of the linked account.
        IndulgeDialogClickListener.this.checker.showIdcardDialog(loginData, IndulgeDialogClickListener.this.loginListener);
      }

      public final void onFail(String s)
      {
        // Level 2 does not allow skipping real-name verification; onCancel below applies the same
        // rule.
        if (IndulgeDialogClickListener.this.realNameAuthLevel == 2) {
          Log.e("强制实名、阻止登录");
          IndulgeDialogClickListener.this.loginListener.onLoginFail("未进行实名");
        } else {
          Log.e("跳过实名 , 检查防沉迷");
          activity.runOnUiThread(new Runnable()
          {
            public final void run()
            {
              IndulgeDialogClickListener.this.checker.checkIndulges(IndulgeDialogClickListener.this.datum, IndulgeDialogClickListener.this.sdkInfo, IndulgeDialogClickListener.this.indulges, IndulgeDialogClickListener.this.indulgeLevel, IndulgeDialogClickListener.this.heartbeatValue, IndulgeDialogClickListener.this.loginListener);
            }
          });
        }
      }

      public final void onCancel()
      {
        if (IndulgeDialogClickListener.this.realNameAuthLevel == 2) {
          Log.e("强制实名、阻止登录");
          IndulgeDialogClickListener.this.loginListener.onLoginFail("未进行实名");
        } else {
          Log.e("跳过实名 , 检查防沉迷");
          activity.runOnUiThread(new Runnable()
          {
            public final void run()
            {
              IndulgeDialogClickListener.this.checker.checkIndulges(IndulgeDialogClickListener.this.datum, IndulgeDialogClickListener.this.sdkInfo, IndulgeDialogClickListener.this.indulges, IndulgeDialogClickListener.this.indulgeLevel, IndulgeDialogClickListener.this.heartbeatValue, IndulgeDialogClickListener.this.loginListener);
            }
          });
        }
      }
    });
  }

  /**
   * This path gives loginListener no callback; the new login flow takes over.
   */
  public final void onBtn1Clicked()
  {
    DALVADEXPlatform.getInstance().logout(this.activity);
    DALVADEXPlatform.getInstance().doLogin(this.activity);
  }
}
