/*
 * Builds and sends "sdkmonitor" analytics events for the SDK's login flow. The nested interfaces
 * hold event, page, button and login-type names plus result codes. The getInstance overloads write
 * page, button and source-page ids into static fields on one shared instance, and track reads
 * those fields when it builds the event map. A getInstance call must therefore come right before
 * the track call that should carry its ids, and any later getInstance call overwrites them for
 * every caller. trackInit holds the init event back, retrying every second, while UserAgreedUtils
 * reports a first install.
 */
package com.dh.platform.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.dh.DALVADEXHelper;
import com.dh.platform.widget.splash.UserAgreedUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动端数据通用监测接口，通过 "sdkmonitor" 事件上报以下参数：
 * track_platform 固定为 "dianhun"；
 * first_catalog 事件所在一级目录："init" 初始化，"login" 登录，"page" 页面，
 * "button" 点击事件，"code" 验证码发送，"close" 异常断开；
 * event_name 事件名称；event_result 事件结果（见 Result）；
 * page_id 页面标识，button_id 按钮标识，from_page 来源页面，extend_info 扩展参数，为空时不上报。
 */
public class AnalysisUtils {

	public interface Init {

		// 页面启动
		String LAUNCH = "init_launch";

		// 加载SDK界面
		String LOAD_SDK_VIEW = "init_load_sdk_view";

	}

	public interface CODE {

		// 登录发送验证码
		String SEND_LOGIN = "code_send_login";

		// 修改手机，解绑账号发送验证码
		String SEND_MODIFY = "code_send_modify";
	}

	public interface Button {

		// switch按钮
		String SWITCH = "btn_switch";

		// 切换
		String SWITCH_OTHER = "btn_switch_other";

		// 账号登录按钮
		String ACCOUNT = "btn_account";

		// 手机号登录按钮
		String PHONE = "btn_phone";

		// qq登录按钮
		String QQ = "btn_qq";

		// 微信登录按钮
		String WECHAT = "btn_wechat";

		String FB = "btn_fb";

		String GG = "btn_gg";
		// taptap按钮
		String TAPTAP = "btn_taptap";

		String NAVER = "btn_naver";

		// 游客登录按钮
		String QUICK = "btn_quick";

		// 更多登录方式按钮
		String MORE_LOGIN = "btn_more_login";

		// 名字校验
		String NAME = "btn_name";

		String NAME_SWITCH = "btn_name_switch";

		// 账号页注册按钮
		String REGISTER = "btn_register";

		// 注册页确认注册按钮
		String REGISTER_CONFIRM = "btn_register_confirm";

		// 忘记密码按钮
		String FORGET = "btn_forget";

		// 忘记密码处继续按钮
		String FORGET_NEXT = "btn_forget_next";

		// 用户协议-条例通过
		String PRIVATE_Y = "btn_private_y";

		// 用户协议-条例拒绝
		String PRIVATE_N = "btn_private_n";

		String OPERATORS = "btn_operators";

		// 引导激活响应
		String ACTIVATION = "btn_activation";

		// 资料卡绑定手机号，游客/帐号账号均有出现此按钮
		String BAND = "btn_band";

		// 使用 新密码继续按钮
		String NEWPASSWORD = "btn_newpassword";

		// 绑定手机，显示在绑定QQ和绑定微信之前
		String BIND_PHONE = "btn_bind_phone";

		// 绑定QQ按钮
		String BIND_QQ = "btn_bind_qq";

		// 绑定微信按钮
		String BIND_WECHAT = "btn_bind_wechat";

		String BIND_GG = "btn_bind_gg";

		String BIND_FB = "btn_bind_fb";

		String BIND_NAVER = "btn_bind_naver";

		// 绑定Tap按钮
		String BIND_TAPTAP = "btn_bind_taptap";

		// 绑定已有账号按钮
		String BIND_ACCOUNT = "btn_bind_account";

		// 绑定新账号按钮
		String BIND_REGISTER = "btn_bind_register";

		String BIND_GC = "btn_bind_gc";

		String BIND_APPLE = "btn_bind_apple";

		// 绑定注册页确认注册按钮
		String BIND_REGISTER_CONFIRM = "btn_bind_register_confirm";

		// 忘记密码~绑定手机下一步（验证码）按钮
		String BIND_FORGET_NEXT = "btn_bind_forget_next";

		// 忘记密码~绑定手机下一步（发送验证码）按钮
		String BIND_FORGET = "btn_bind_forget";

		String BIND_NEWPASSWORD = "btn_bind_newpassword";

	}

	public interface Page {
		// 切换页面
		String SWITCH = "pg_switch";

		// 账号页面
		String ACCOUNT = "pg_account";

		// 快速登录页面-游客
		String MAIN = "pg_main";

		// 注册页面
		String REGISTER = "pg_register";

		// 忘记密码1
		String FORGET1 = "pg_forget1";

		// 忘记密码2
		String FORGET2 = "pg_forget2";

		// 验证码校验页面
		String MSGCODE = "pg_msgcode";

		// 名字占位页
		String NAME = "pg_name";

		// 隐私政策，用户协议
		String PRIVATE = "pg_private";

		String PRIVATEDIALOG = "pg_private_dialog";

		String OPERATORS = "pg_operators";

		// 引导激活
		String ACTIVATION = "pg_activation";

		// 历史账号选择页
		String HISTORICAL = "pg_historical";

		// 绑定提示页面
		String BIND = "pg_bind";

		// 绑定账号页面
		String BIND_ACCOUNT = "pg_bind_account";

		String HEALTHTIPS = "pg_healthtips";

	}

	public interface Login {

		// 登录类型，通过extend_info传入登录类别
		String TYPE = "login_type";

		// 电魂账号登录
		String TYPE_DIANHUN = "account";

		// 快速登录
		String TYPE_FLASHLOGIN = "flashlogin";

		// 手机登录
		String TYPE_PHONE = "phone";

		// qq登录
		String TYPE_QQ = "qq";

		// TapTap登录
		String TYPE_TAPTAP = "taptap";

		// wechat
		String TYPE_WECHAT = "wechat";

		String TYPE_GUEST = "guest";

		// 快速登录事件
		String QUICK = "login_quick";

	}

	/**
	 * These codes are sent as event_result; track boxes them into the map as Integer values.
	 */
	public interface Result {
		int OK = 0;

		int FAIL = 1;

		int UNKNOW = 2;
	}

	/**
	 * Created when the class loads. Its Handler is created at the same time with the no-argument
	 * constructor, which binds to the Looper of the loading thread, so that thread must have one.
	 */
	private static AnalysisUtils mInstance = new AnalysisUtils();

	private AnalysisUtils() {

	}

	/**
	 * Every getInstance overload rewrites all three fields and sets the ones it does not take to
	 * "". Ids therefore never carry over from an earlier call.
	 */
	private static String pageId = "";
	private static String btnId = "";
	private static String fromPage = "";

	/**
	 * Only trackInit uses this, to schedule its one-second retries on the thread the Handler is
	 * bound to.
	 */
	private Handler handler = new Handler();

	public static AnalysisUtils getInstance(String pageId, String btnId, String fromPage) {
		AnalysisUtils.pageId = pageId;
		AnalysisUtils.btnId = btnId;
		AnalysisUtils.fromPage = fromPage;
		return mInstance;
	}

	public static AnalysisUtils getInstance(String btnId) {
		AnalysisUtils.pageId = "";
		AnalysisUtils.btnId = btnId;
		AnalysisUtils.fromPage = "";
		return mInstance;
	}

	public static AnalysisUtils getInstance(String pageId, String fromPage) {
		AnalysisUtils.pageId = pageId;
		AnalysisUtils.btnId = "";
		AnalysisUtils.fromPage = fromPage;
		return mInstance;
	}

	public static AnalysisUtils getInstance() {
		AnalysisUtils.pageId = "";
		AnalysisUtils.btnId = "";
		AnalysisUtils.fromPage = "";
		return mInstance;
	}

	// 首次安装时延迟1秒重试，否则上报初始化事件
	public void trackInit(final Activity activity, String event_name, int event_result, String extend_info) {

		// While isFristInstall stays true, the method reposts itself every 1000 ms with the same
		// arguments, so the init event is delayed, not dropped. pageId, btnId and fromPage are
		// read only when track finally runs, so they hold whatever the latest getInstance call
		// set.
		if (UserAgreedUtils.getInstance(activity).isFristInstall(activity)) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					trackInit(activity, event_name,event_result, extend_info);
				}
			}, 1000);
		} else {
			track(activity,"init", event_name, event_result, extend_info);
		}
	}

	/**
	 * Sends login_quick under the "login" catalog with result OK and no extend_info.
	 */
	public void trackLogin(Activity activity) {
		track(activity,"login", Login.QUICK, Result.OK, "");

	}

	/**
	 * Sends the login_type event with loginType as extend_info; for example, Login.TYPE_QQ gives
	 * extend_info "qq". An empty loginType leaves extend_info out of the map.
	 */
	public void trackLogin(Activity activity,String loginType) {
		track(activity,"login", Login.TYPE, Result.OK, loginType);

	}

	public void trackCode(Activity activity,String event_name, int event_result, String extend_info) {
		track(activity,"code",event_name, event_result, extend_info);
	}

	/**
	 * The event name is the pageId from the latest getInstance call. After getInstance() or
	 * getInstance(btnId) it is "", and page_id is also omitted.
	 */
	public void trackPage(Activity activity) {
		track(activity,"page", pageId, Result.OK, "");
	}

	/**
	 * btnId serves as both event_name and button_id, so getInstance(btnId) or the three-argument
	 * overload must be called first.
	 */
	public void trackButton(Activity activity) {

		track(activity,"button", btnId, Result.OK, "");
	}

	public void trackClose(Activity activity,String event_name, int event_result, String extend_info) {
		track(activity,"close", event_name, event_result, extend_info);
	}

	public void track(Activity activity,String first_catalog, String event_name, int event_result, String extend_info) {

		final String TRACK_PLATFORM = "track_platform";
		final String FIRST_CATALOG = "first_catalog";
		final String EVENT_NAME = "event_name";
		final String EVENT_RESULT = "event_result";
		final String PAGE_ID = "page_id";
		final String BUTTON_ID = "button_id";
		final String FROM_PAGE = "from_page";
		final String EXTEND_INFO = "extend_info";

		// The first four keys are always put. The optional keys are added only when not null or
		// empty according to TextUtils.isEmpty. For example, getInstance("pg_main", "pg_switch")
		// followed by trackPage gives event_name and page_id "pg_main" and from_page "pg_switch",
		// with no button_id or extend_info.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(TRACK_PLATFORM, "dianhun");
		data.put(FIRST_CATALOG, first_catalog);
		data.put(EVENT_NAME, event_name);
		data.put(EVENT_RESULT, event_result);
		if (!TextUtils.isEmpty(pageId)) {
			data.put(PAGE_ID, pageId);
		}
		if (!TextUtils.isEmpty(btnId)) {
			data.put(BUTTON_ID, btnId);
		}
		if (!TextUtils.isEmpty(fromPage)) {
			data.put(FROM_PAGE, fromPage);
		}
		if (!TextUtils.isEmpty(extend_info)) {
			data.put(EXTEND_INFO, extend_info);
		}

		DALVADEXHelper.getInstance().getAnalysis().trackEvent(activity, "sdkmonitor", data);

	}
}
