/*
 * Constant holder for the channel layer; it extends DALVADEXConst, so one class name reaches both
 * sets of constants. It groups message texts, the status values for the second argument of
 * onDALVADEXResult, login type strings, analytics event ids written as a numeric id and a name
 * joined by "::", JSON key names, and result codes for the first argument. Event ids are grouped
 * by their leading digits: 1001xx for launch and splash, 1200xx for resume and pause, 4300xx for
 * login, bind and logout, and 5300xx for pay. Every member is a static final String or int with a
 * literal value, so it is a compile-time constant inlined into callers, and changing one requires
 * recompiling them.
 */
package com.dh.platform.constants;

import com.dh.DALVADEXConst;

/**
 * Shared constants for the channel layer, added on top of those inherited from DALVADEXConst.
 */
public class SdkConstants extends DALVADEXConst {

	/**
	 * Message sent with FAILURE_CODE when pay() in the channel class finds openPay set to false.
	 */
	public static final String PAY_CLOSED_MSG = "充值系统已关闭";
	/**
	 * Where a text like this is passed as the message of onDALVADEXResult, as INIT_OK_MSG and
	 * PAY_CLOSED_MSG are, the game receives the text itself, so editing it changes that output.
	 */
	public static final String INIT_FAILED_MSG = "fail to init platform";
	public static final String PAY_INFO_FETCH_FAILED_MSG = "fail to get pay info";
	public static final String PAY_INFO_INCOMPLETE_MSG = "pay info incomplete";
	/**
	 * OPERATION_FAILED_MSG and OPERATION_COMPLETE_MSG use underscores where OPERATION_SUCCESS_MSG
	 * uses a space; an exact comparison must match each one as written.
	 */
	public static final String OPERATION_SUCCESS_MSG = "operation successed";
	public static final String OPERATION_FAILED_MSG = "operation_failed";
	public static final String OPERATION_COMPLETE_MSG = "operation_complete";
	/**
	 * The channel class reports its own login and link cancels with the literal "cancel", not with
	 * these texts.
	 */
	public static final String USER_CANCEL_MSG = "user cancel";
	public static final String USER_CLOSE_MSG = "user close";

	/**
	 * Status values passed as the second argument of onDALVADEXResult: zero means success, one means
	 * failure.
	 */
	public static final int SUCCESS_CODE = 0;
	/**
	 * The channel class sends FAILURE_CODE for user cancels as well as errors, so a receiver can
	 * tell them apart only by the message, such as "cancel" or "give up order".
	 */
	public static final int FAILURE_CODE = 1;

	public static final String LOAD_CONFIG_SUCCESS_MSG = "load config success";
	public static final String LOAD_CONFIG_FAILED_MSG = "load config failed";
	public static final String RESTORE_CONFIG_SUCCESS_MSG = "restore config success";

	/**
	 * Login result values: the channel class maps an SDK logintype of 10 to
	 * LOGIN_TYPE_QUICK_VISITOR and any other value to LOGIN_TYPE_COMMON.
	 */
	public static final String LOGIN_TYPE_COMMON = "LoginType_Common";
	public static final String LOGIN_TYPE_REG = "LoginType_Reg";
	public static final String LOGIN_TYPE_QUICK_TJL = "LoginType_Quick_Tjl";
	public static final String LOGIN_TYPE_QUICK_VISITOR = "LoginType_Quick_Visitor";

	/**
	 * Further login type values with the same LoginType_ prefix; the channel class's logintype
	 * rewrite yields only COMMON or QUICK_VISITOR.
	 */
	public static final String LOGIN_TYPE_QUICK_HISTORY = "LoginType_Quick_History";
	public static final String LOGIN_TYPE_BINDING = "LoginType_Binding";
	public static final String LOGIN_TYPE_KD = "LoginType_Kd";


	public static final String PAY_ERROR_MSG = "PAY ERROY";
	public static final String PAY_USER_EXIT_MSG = "PAY USER EXIT";

	public static final String LOGOUT_SUCCESS_MSG = "login out success!";
	public static final String LOGOUT_FAILED_MSG = "login out failed!";
	public static final int SPECIAL_CODE_99 = 99;


	/**
	 * 430014::SDK_CLIENT_BIND_FACEBOOK
	 * <li> 绑定 Facebook
	 */
	public static final String EVENT_BIND_FACEBOOK = "430014::SDK_CLIENT_BIND_FACEBOOK";

	/**
	 * 430015::SDK_CLIENT_BIND_GOOGLE
	 * <li> 绑定 Google
	 */
	public static final String EVENT_BIND_GOOGLE = "430015::SDK_CLIENT_BIND_GOOGLE";


	/**
	 * 430018::SDK_CLIENT_BIND_SUCCESS
	 * <li> 绑定成功
	 */
	public static final String EVENT_BIND_SUCCESS = "430018::SDK_CLIENT_BIND_SUCCESS";

	/**
	 * 430019::SDK_CLIENT_BIND_FAIL
	 * <li> 绑定失败
	 */
	public static final String EVENT_BIND_FAIL = "430019::SDK_CLIENT_BIND_FAIL";

	/**
	 * 430020::SDK_CLIENT_BIND_CANCEL
	 * <li> 绑定取消
	 */
	public static final String EVENT_BIND_CANCEL = "430020::SDK_CLIENT_BIND_CANCEL";


	/**
	 * 120001::SDK_CLIENT_ANDROID_ONRESUME
	 * <li> android onresume
	 */
	public static final String EVENT_ANDROID_ONRESUME = "120001::SDK_CLIENT_ANDROID_ONRESUME";

	/**
	 * 120002::SDK_CLIENT_ANDROID_ONPAUSE
	 * <li> android onpause
	 */
	public static final String EVENT_ANDROID_ONPAUSE = "120002::SDK_CLIENT_ANDROID_ONPAUSE";


	/**
	 * 服务器error_code
	 * */
	public static final String ERROR_CODE_KEY = "error_code";
	/**
	 * 服务器error_msg
	 * */
	public static final String ERROR_MSG_KEY = "error_msg";

	/**
	 * 渠道支付原始内容
	 * */
	public static final String ORI_PAY_INFO_KEY = "ori_pay_info";

	/**
	 * JSON key names in snake_case, like ERROR_CODE_KEY and ERROR_MSG_KEY above; each value is the
	 * exact key text, so it must match the keys used in the payloads it is looked up in.
	 */
	public static final String SDK_CLIENT_ORDER_KEY = "sdk_client_order";
	public static final String SDK_SERVER_ORDER_KEY = "sdk_server_order";
	public static final String CP_MEMO_KEY = "cp_memo";

	public static final String SDK_LOGIN_UNIQUE_ID_KEY = "sdk_login_unique_id";

	public static final String SDK_BIND_UNIQUE_ID_KEY = "sdk_bind_unique_id";

	public static final String CHANNEL_TYPE_KEY = "channel_type";

	public static final int LOGIN_CODE_1 = 1;
	public static final int LOGIN_CODE_2 = 2;
	public static final int LOGIN_CODE_3 = 3;

	/**
	 * 100100::SDK_CLIENT_LAUNCH
	 * <li> 游戏冷启动统计
	 */
	public static final String EVENT_LAUNCH = "100100::SDK_CLIENT_LAUNCH";


	/**
	 * 100101::SDK_CLIENT_SPLASH_START
	 * <li> 闪屏页显示
	 */
	public static final String EVENT_SPLASH_START = "100101::SDK_CLIENT_SPLASH_START";

	/**
	 * 100109::SDK_CLIENT_SPLASH_END
	 * <li> 闪屏页隐藏
	 */
	public static final String EVENT_SPLASH_END = "100109::SDK_CLIENT_SPLASH_END";


	/**
	 * 430002::SDK_CLIENT_LOGIN_START
	 * <li> click 登录按钮
	 */
	public static final String EVENT_LOGIN_START = "430002::SDK_CLIENT_LOGIN_START";

	/**
	 * 430001::SDK_CLIENT_LOGIN_CANCEL
	 * <li> 登录取消
	 */
	public static final String EVENT_LOGIN_CANCEL = "430001::SDK_CLIENT_LOGIN_CANCEL";

	/**
	 * 430000::SDK_CLIENT_LOGIN
	 * <li>登录: ("渠道登录鉴权成功时记录" )</li>
	 */
	public static final String EVENT_LOGIN = "430000::SDK_CLIENT_LOGIN";

	/**
	 * 430003::SDK_CLIENT_LOGIN_FACEBOOK
	 * <li>facebook 登录 </li>
	 */
	public static final String EVENT_LOGIN_FACEBOOK = "430003::SDK_CLIENT_LOGIN_FACEBOOK";

	/**
	 * 430004::SDK_CLIENT_LOGIN_GOOGLE
	 * <li>google 登录</li>
	 */
	public static final String EVENT_LOGIN_GOOGLE = "430004::SDK_CLIENT_LOGIN_GOOGLE";

	/**
	 * 430005::SDK_CLIENT_LOGIN_GUEST
	 * <li>游客登录</li>
	 */
	public static final String EVENT_LOGIN_GUEST = "430005::SDK_CLIENT_LOGIN_GUEST";

	/**
	 * 430006::SDK_CLIENT_LOGIN_SHANYAN
	 * <li>闪验登录</li>
	 */
	public static final String EVENT_LOGIN_SHANYAN = "430006::SDK_CLIENT_LOGIN_SHANYAN";


	/**
	 * 430007::SDK_CLIENT_LOGIN_PHONE
	 * <li>手机号登录</li>
	 */
	public static final String EVENT_LOGIN_PHONE = "430007::SDK_CLIENT_LOGIN_PHONE";

	/**
	 * 430008::SDK_CLIENT_LOGIN_QQ
	 * <li>QQ登录</li>
	 */
	public static final String EVENT_LOGIN_QQ = "430008::SDK_CLIENT_LOGIN_QQ";

	/**
	 * 430009::SDK_CLIENT_LOGIN_WECHAT
	 * <li>微信登录</li>
	 */
	public static final String EVENT_LOGIN_WECHAT = "430009::SDK_CLIENT_LOGIN_WECHAT";

	/**
	 * 430010::SDK_CLIENT_LOGIN_TAPTAP
	 * <li>taptap登录</li>
	 */
	public static final String EVENT_LOGIN_TAPTAP = "430010::SDK_CLIENT_LOGIN_TAPTAP";

	/**
	 * 430022::SDK_CLIENT_LOGIN_NAVER
	 * <li>naver 登录</li>
	 */
	public static final String EVENT_LOGIN_NAVER = "430022::SDK_CLIENT_LOGIN_NAVER";
	/**
	 * 430023::SDK_CLIENT_LOGIN_ESOUL
	 * <li>esoul 登录</li>
	 */
	public static final String EVENT_LOGIN_ESOUL = "430023::SDK_CLIENT_LOGIN_ESOUL";

	/**
	 * 430024::SDK_CLIENT_LOGIN_JCODE
	 * <li>jcode 登录</li>
	 */

	public static final String EVENT_LOGIN_JCODE = "430024::SDK_CLIENT_LOGIN_JCODE";



	/**
	 * 530001::SDK_CLIENT_PAY_START
	 * <li> click 支付按钮
	 */
	public static final String EVENT_PAY_START = "530001::SDK_CLIENT_PAY_START";


	/**
	 * 530004::SDK_CLIENT_PAY_CANCEL
	 * <li> 支付取消
	 */
	public static final String EVENT_PAY_CANCEL = "530004::SDK_CLIENT_PAY_CANCEL";

	/**
	 * 530000::SDK_CLIENT_PAY
	 * <li>支付: ("触发发起支付流程" )</li>
	 */
	public static final String EVENT_PAY = "530000::SDK_CLIENT_PAY";


	/**
	 * 530002::SDK_CLIENT_PAY_ORDER_SUCC
	 * <li>生成订单成功</li>
	 */
	public static final String EVENT_PAY_ORDER_SUCC = "530002::SDK_CLIENT_PAY_ORDER_SUCC";

	/**
	 * 530003::SDK_CLIENT_PAY_ORDER_FAIL
	 * <li>生成订单失败</li>
	 */
	public static final String EVENT_PAY_ORDER_FAIL = "530003::SDK_CLIENT_PAY_ORDER_FAIL";


	/**
	 * 430021::SDK_CLIENT_LOGOUT
	 * <li>登出(历史账户登录、游戏登出)</li>
	 */
	public static final String EVENT_LOGOUT = "430021::SDK_CLIENT_LOGOUT";

	/**
	 * 430013::SDK_CLIENT_BIND_START
	 * <li>绑定点击</li>
	 */
	public static final String EVENT_BIND_START = "430013::SDK_CLIENT_BIND_START";

	/**
	 * 退出
	 */
	public static final int EXIT_RESULT_CODE = 3;

	/**登出***/
	public static final int LOGOUT_RESULT_CODE = 4;

	/**充值**/
	public static final int PAY_RESULT_CODE = 2;

	/**
	 * Negative, so it differs from every result code used by the channel class: 0, 1, 23 and the
	 * 2, 3 and 4 defined above.
	 */
	public static final int ERROR_RESULT_CODE = -1;

	/**初始化成功**/
	public static final String INIT_OK_MSG = "init ok";
	/**初始化失败**/
	public static final String INIT_FAIL_MSG = "init fail";

	/**登录null**/
	public static final String LOGIN_NULL_MSG = "login null";

	/**网络null**/
	public static final String NET_NULL_MSG = "net null";


}
