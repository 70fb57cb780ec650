package com.evtalix.small;

public final class R {
	public static final class anim {
		public static final int dh_enter_from_bottom = 0x7F040000;
		public static final int dh_enter_from_right = 0x7F040001;
		public static final int dh_exit_to_bottom = 0x7F040002;
		public static final int dh_exit_to_left = 0x7F040003;
    }
	public static final class attr {
    }
	public static final class color {
		public static final int dh_transparent = 0x7F060000; //transparent color
		public static final int dh_black = 0x7F060001; //black color
		public static final int dh_gray_dark = 0x7F060002; //dark gray color
		public static final int dh_gray_light = 0x7F060003; //light gray color
		public static final int dh_blue_dark = 0x7F060004; //dark blue color
		public static final int dh_orange = 0x7F060005; //orange color
		public static final int dh_peach = 0x7F060006; //peach color
		public static final int dh_white = 0x7F060007; //white color
		public static final int dh_green = 0x7F060008; //green color
		public static final int dh_dialog_bg = 0x7F060009; //dialog background color
		public static final int dh_txt_black = 0x7F06000A; //black text color
		public static final int dh_txt_gray_light = 0x7F06000B; //light gray text color
		public static final int dh_txt_gray_dark = 0x7F06000C; //dark gray text color
		public static final int dh_txt_white = 0x7F06000D; //white text color
		public static final int dh_txt_blue = 0x7F06000E; //blue text color
		public static final int colorPrimary = 0x7F06000F;
	    public static final int colorPrimaryDark = 0x7F060010;
	    public static final int colorAccent = 0x7F060011;
    }
    public static final class dimen {
		public static final int dh_5dp = 0x7F070000; //dimen
		public static final int dh_8dp = 0x7F070001; //dimen
		public static final int dh_10dp = 0x7F070002; //dimen
		public static final int dh_12dp = 0x7F070003; //dimen
		public static final int dh_16dp = 0x7F070004; //dimen
		public static final int dh_20dp = 0x7F070005; //dimen
		public static final int dh_24dp = 0x7F070006; //dimen
		public static final int dh_40dp = 0x7F070007; //dimen
		public static final int dh_50dp = 0x7F070008; //dimen
		public static final int dh_radius = 0x7F070009; //dimen
		public static final int dh_horizontal_margin = 0x7F07000A; //dimen
		public static final int dh_vertial_margin = 0x7F07000B; //dimen
		public static final int dh_btn_thick = 0x7F07000C; //dimen
		public static final int dh_btn_medium = 0x7F07000D; //dimen
		public static final int dh_btn_thin = 0x7F07000E; //dimen
		public static final int dh_txt_tiny = 0x7F07000F; //dimen
		public static final int dh_txt_small = 0x7F070010;
	    public static final int dh_txt_medium = 0x7F070011;
	    public static final int dh_txt_large = 0x7F070012;
	    public static final int dh_dialog_min_height = 0x7F070013;
	    public static final int activity_horizontal_margin = 0x7F070014;
	    public static final int activity_vertical_margin = 0x7F070015;
    }
    public static final class drawable {
		public static final int dh_floatview = 0x7F02000D; //drawable resource
		public static final int dh_close = 0x7F020009; //drawable resource
		public static final int dh_logo = 0x7F02001A; //drawable resource
		public static final int dh_nodata_bg = 0x7F02001B; //drawable resource
		public static final int dh_refresh_btn = 0x7F020021; //drawable resource
		public static final int dh_head = 0x7F020010; //drawable resource
		public static final int dh_btn_facebook = 0x7F020000; //drawable resource
		public static final int dh_btn_google = 0x7F020001; //drawable resource
		public static final int dh_btn_naver = 0x7F020003; //drawable resource
		public static final int dh_btn_orange_bg = 0x7F020004; //drawable resource
		public static final int dh_btn_green_bg = 0x7F020002; //drawable resource
		public static final int dh_change_btn = 0x7F020005; //drawable resource
		public static final int dh_dialog_bg = 0x7F02000A; //drawable resource
		public static final int dh_dialog_head_bg = 0x7F02000B; //drawable resource
		public static final int dh_leftarrow = 0x7F020011; //drawable resource
		public static final int dh_downarrow = 0x7F02000C; //drawable resource
		public static final int dh_checkbox = 0x7F020006; //drawable resource
		public static final int dh_checked = 0x7F020007; //drawable resource
		public static final int dh_unchecked = 0x7F02004B; //drawable resource
		public static final int dh_text_cursor = 0x7F02004A;
		public static final int dh_pwd = 0x7F020020;
		public static final int dh_clear = 0x7F020008;
		public static final int dh_gray_stroke = 0x7F02000F;
		public static final int dh_link_facebook_bg = 0x7F020014;
		public static final int dh_link_naver_bg = 0x7F020016;
		public static final int dh_link_qq_bg = 0x7F020017;
		public static final int dh_link_wechat_bg = 0x7F020019;
		public static final int dh_link_sina_bg = 0x7F020018;
		public static final int dh_link_google_bg = 0x7F020015;
		public static final int dh_link_dianhun_bg = 0x7F020012;
		public static final int dh_link_esoul_bg = 0x7F020013;
		public static final int dh_pay_google_icon = 0x7F02001D;
		public static final int dh_pay_mycard_icon = 0x7F02001F;
		public static final int dh_pay_mol_icon = 0x7F02001E;
		public static final int dh_pay_bluepay_icon = 0x7F02001C;
		public static final int dh_signin_facebook_bg = 0x7F020040;
		public static final int dh_signin_naver_bg = 0x7F020046;
		public static final int dh_signin_qq_bg = 0x7F020047;
		public static final int dh_signin_wechat_bg = 0x7F020049;
		public static final int dh_signin_kick9_bg = 0x7F020045;
		public static final int dh_signin_sina_bg = 0x7F020048;
		public static final int dh_signin_google_bg = 0x7F020042;
		public static final int dh_gift = 0x7F02000E;
		public static final int dh_signin_btn = 0x7F02003D;
		public static final int dh_share_facebook = 0x7F020039;
		public static final int dh_share_instagram = 0x7F02003A;
		public static final int dh_share_messenger = 0x7F02003B;
		public static final int dh_share_twitter = 0x7F02003C;
		public static final int dh_waiting = 0x7F02004C;
		public static final int welcome = 0x7F020053;
		public static final int h5_game_loading = 0x7F020050; 
		public static final int google_pay_icon = 0x7F02004F;
		public static final int mol_logo = 0x7F020052;
		public static final int ic_launcher = 0x7F020051;
		public static final int dh_ysdk_login_qq = 0x7F02004D;
		public static final int dh_ysdk_login_wx = 0x7F02004E;
		public static final int dh_registration_logo = 0x7F020022;
		public static final int dh_render_00033 = 0x7F020023;
		public static final int dh_render_00034 = 0x7F020024;
		public static final int dh_render_00035 = 0x7F020025;
		public static final int dh_render_00036 = 0x7F020026;
		public static final int dh_render_00037 = 0x7F020027;
		public static final int dh_render_00038 = 0x7F020028;
		public static final int dh_render_00039 = 0x7F020029;
		public static final int dh_render_00040 = 0x7F02002A;
		public static final int dh_render_00041 = 0x7F02002B;
		public static final int dh_render_00042 = 0x7F02002C;
		public static final int dh_render_00043 = 0x7F02002D;
		public static final int dh_render_00044 = 0x7F02002E;
		public static final int dh_render_00045 = 0x7F02002F;
		public static final int dh_render_00046 = 0x7F020030;
		public static final int dh_render_00047 = 0x7F020031;
		public static final int dh_render_00048 = 0x7F020032;
		public static final int dh_render_00049 = 0x7F020033;
		public static final int dh_render_00050 = 0x7F020034;
		public static final int dh_render_00051 = 0x7F020035;
		public static final int dh_render_00052 = 0x7F020036;
		public static final int dh_render_00053 = 0x7F020037;
		public static final int dh_render_00054 = 0x7F020038;

		public static final int dh_signin_facebook_select_bg = 0x7F020041;
		public static final int dh_signin_google_select_bg = 0x7F020043;
		public static final int dh_signin_esoul_bg = 0x7F02003F;
		public static final int dh_signin_dianhun_bg = 0x7F02003E;
		public static final int dh_signin_guest_bg = 0x7F020044;
	}
   
	public static final class id {
		public static final int dh_back = 0x7F0A0002; //resource identifier
		public static final int dh_close = 0x7F0A0003; //resource identifier
		public static final int dh_logo = 0x7F0A0004; //resource identifier
		public static final int dh_link_list = 0x7F0A0005; //resource identifier
		public static final int dh_link_hint = 0x7F0A0006; //resource identifier
		public static final int nodata_view = 0x7F0A0007; //resource identifier
		public static final int nodata_head = 0x7F0A0008; //resource identifier
		public static final int dh_nodata_content = 0x7F0A0009; //resource identifier
		public static final int nodata_tv = 0x7F0A000A; //resource identifier
		public static final int dh_refresh = 0x7F0A000B; //resource identifier
		public static final int dh_pay_list_container = 0x7F0A000C; //resource identifier
		public static final int dh_pay_cancel_btn = 0x7F0A000D; //resource identifier
		public static final int dh_pay_seperator = 0x7F0A000E; //resource identifier
		public static final int dh_pay_list_title = 0x7F0A000F; //resource identifier
		public static final int dh_pay_list = 0x7F0A0010; //resource identifier
		public static final int dh_pay_list_item = 0x7F0A0011; //resource identifier
		public static final int dh_pay_item_img = 0x7F0A0012; //resource identifier
		public static final int dh_pay_item_title = 0x7F0A0013; //resource identifier
		public static final int dh_pay_item_desc = 0x7F0A0014; //resource identifier
		public static final int dh_close_btn = 0x7F0A0015; //resource identifier
		public static final int dh_registration_edt = 0x7F0A0016; //resource identifier
		public static final int dh_registration_btn = 0x7F0A0017; //resource identifier
		public static final int dh_switch_btn = 0x7F0A0018; //resource identifier
		public static final int dh_web_layer = 0x7F0A0019; //resource identifier
		public static final int dh_web_tool = 0x7F0A001A; //resource identifier
		public static final int dh_web_back = 0x7F0A001B; //resource identifier
		public static final int dh_web_close = 0x7F0A001C; //resource identifier
		public static final int dh_web = 0x7F0A001D; //resource identifier
		public static final int dh_web_pb = 0x7F0A001E; //resource identifier
		public static final int dh_share_list_container = 0x7F0A001F; //resource identifier
		public static final int dh_share_cancel_btn = 0x7F0A0020; //resource identifier
		public static final int dh_share_list_title = 0x7F0A0021; //resource identifier
		public static final int dh_share_list = 0x7F0A0022; //resource identifier
		public static final int dh_share_item = 0x7F0A0024; //resource identifier
		public static final int dh_share_img = 0x7F0A0023; //resource identifier
		public static final int dh_signin_list = 0x7F0A0025;
	    public static final int dh_signin_cross_item = 0x7F0A0028;
	    public static final int dh_guest_layer = 0x7F0A0026;
	    public static final int dh_signin_guest = 0x7F0A0027;
	    public static final int dh_signin_channel = 0x7F0A0029;
	    public static final int dh_signin_history = 0x7F0A002A;
	    public static final int dh_signin_name = 0x7F0A002B;
	    public static final int dh_signin_pwd = 0x7F0A002C;
	    public static final int dh_remember_me = 0x7F0A002D;
	    public static final int dh_forgot_pwd = 0x7F0A0030;
	    public static final int dh_signin_waiting = 0x7F0A0031;
	    public static final int dh_signin_change = 0x7F0A0032;
	    public static final int dh_signin_history_layer = 0x7F0A0033;
	    public static final int dh_signin_history_selector = 0x7F0A0034;
	    public static final int dh_signin_history_name = 0x7F0A0035;
	    public static final int dh_signin_other = 0x7F0A0036;
	    public static final int dh_signin_history_clear = 0x7F0A0037;
	    public static final int dh_signin_extra = 0x7F0A003A;
	    public static final int dh_extra_layer = 0x7F0A0038;
	    public static final int dh_extra_line = 0x7F0A0039;
	    public static final int dh_quick_start = 0x7F0A003B;
	    public static final int dh_signup_name = 0x7F0A003C;
	    public static final int dh_signup_mail = 0x7F0A003D;
	    public static final int dh_signup_pwd = 0x7F0A003E;
	    public static final int dh_signup_pwd_confirm = 0x7F0A003F;
	    public static final int dh_signup_terms = 0x7F0A0040;
	    public static final int dh_terms_link = 0x7F0A0041;
	    public static final int dh_signin = 0x7F0A002F;
	    public static final int dh_signup = 0x7F0A002E;
	    

	    public static final int web_view = 0x7F0A0001;
		public static final int web_pb = 0x7F0A0000;



		public static final int os_login_logo = 0x7F0A0042;
		public static final int facebook_login_btn = 0x7F0A0043;
		public static final int google_login_btn = 0x7F0A0044;
		public static final int naver_login_btn = 0x7F0A0045;
		public static final int google_pay_btn1 = 0x7F0A0046;
		public static final int google_pay_btn2 = 0x7F0A0047;
		public static final int mol_pay_btn = 0x7F0A0048;
		public static final int wx_login_btn = 0x7F0A0049;
		public static final int qq_login_btn = 0x7F0A004A;
		public static final int game_webView = 0x7F0A004B;
		public static final int h5_splash = 0x7F0A004C;
    }
	public static final class layout {
		public static final int dh_nodata_layer = 0x7F030003; //layout resource
		public static final int dh_head_dialog = 0x7F030001; //layout resource
		public static final int dh_link_dialog = 0x7F030002; //layout resource
		public static final int dh_signin_cross_dialog = 0x7F03000A; //layout resource
		public static final int dh_signin_cross_item = 0x7F03000B; //layout resource
		public static final int dh_pay_list_dialog = 0x7F030004; //layout resource
		public static final int dh_pay_list_item = 0x7F030005; //layout resource
		public static final int dh_registration = 0x7F030006; //layout resource
		public static final int dh_web_activity = 0x7F030011; //layout resource
		public static final int dh_web_dialog = 0x7F030012; //layout resource
		public static final int dh_share_list_dialog = 0x7F030008;
	    public static final int dh_share_list_item = 0x7F030009;
	    public static final int dh_share_activity = 0x7F030007;
	    public static final int dh_signin_union_dialog = 0x7F03000F;
	    public static final int dh_signin_dialog = 0x7F03000C;
	    public static final int dh_signup_dialog = 0x7F030010;
	    public static final int dh_signin_history_dialog = 0x7F03000D;
	    public static final int dh_signin_history_item = 0x7F03000E;
	    public static final int dh_ad_web = 0x7F030000;



	    public static final int h5_game_main = 0x7F030016;
	    public static final int dialog_os_login = 0x7F030013;
	    public static final int dialog_os_pay = 0x7F030014;
	    public static final int dialog_ysdk_login = 0x7F030015;
    }
    public static final class string {
		public static final int app_name = 0x7F090076; //string value
		public static final int dh_close = 0x7F090002; //string value
		public static final int dh_err_connection_timeout = 0x7F090001; //string value
		public static final int dh_err_no_connection = 0x7F090000; //string value
		public static final int dh_next = 0x7F090003; //string value
		public static final int dh_setting = 0x7F090004; //string value
		public static final int dh_permission_title = 0x7F090005; //string value
		public static final int dh_permission_msg = 0x7F090006; //string value
		public static final int dh_permission_phone = 0x7F090007; //string value
		public static final int dh_permission_storage = 0x7F090008; //string value
		public static final int dh_permission_path = 0x7F090009; //string value
		public static final int dh_signin_way = 0x7F09000A; //string value
		public static final int dh_link_way = 0x7F09000B;
	    public static final int dh_signin_google = 0x7F09000C;
	    public static final int dh_signin_facebook = 0x7F09000D;
	    public static final int dh_signin_naver = 0x7F09000E;
	    public static final int dh_signin_qq = 0x7F09000F;
	    public static final int dh_signin_wechat = 0x7F090010;
	    public static final int dh_signin_sina = 0x7F090011;
	    public static final int dh_signin_kick9 = 0x7F090012;
	    public static final int dh_link_google = 0x7F090013;
	    public static final int dh_link_facebook = 0x7F090014;
	    public static final int dh_link_naver = 0x7F090015;
	    public static final int dh_link_qq = 0x7F090016;
	    public static final int dh_link_wechat = 0x7F090017;
	    public static final int dh_link_sina = 0x7F090018;
	    public static final int dh_link_kick9 = 0x7F090019;
	    public static final int dh_link_signin = 0x7F09003B;
	    public static final int dh_link_signup = 0x7F09003C;
	    public static final int dh_link_success = 0x7F09003D;
	    public static final int dh_cancel = 0x7F090040;
	    public static final int dh_continue = 0x7F09003E;
	    public static final int dh_refresh = 0x7F09003F;
	    public static final int dh_pay_list_title = 0x7F090041;
	    public static final int dh_rate_title = 0x7F090042;
	    public static final int dh_rate_positive = 0x7F090043;
	    public static final int dh_rate_negative = 0x7F090044;
	    public static final int dh_rate_not_found = 0x7F090045;
	    public static final int dh_security_mail_hint = 0x7F090046;
	    public static final int dh_guest_lost_hint = 0x7F090047;
	    public static final int dh_share_title = 0x7F090048;


	    public static final int dh_link_esoul = 0x7F09001B; //string value
		public static final int dh_link_dianhun = 0x7F09001A; //string value


		public static final int dh_pay_google = 0x7F09001C; //string value
		public static final int dh_pay_mol = 0x7F09001D; //string value
		public static final int dh_pay_huaweioversea = 0x7F09001F; //string value
		public static final int dh_pay_mycard = 0x7F090020; //string value
		public static final int dh_pay_mycard_desc = 0x7F090026; //string value
		public static final int dh_pay_bluepay_desc = 0x7F090027; //string value
		public static final int dh_signin_dianhun = 0x7F090028; //string value
		public static final int dh_signin_esoul = 0x7F090029; //string value
		public static final int dh_pay_google_desc = 0x7F090022; //string value
		public static final int dh_pay_mol_desc = 0x7F090023; //string value
		public static final int dh_pay_onestore_desc = 0x7F090024; //string value
		public static final int dh_pay_onestore = 0x7F09001E; //string value
		public static final int dh_pay_bluepay = 0x7F090021; //string value
		public static final int dh_pay_huaweioversea_desc = 0x7F090025; //string value

		public static final int dh_pwd_hint = 0x7F090030; //string value
		public static final int dh_pwd_confirm_hint = 0x7F090031; //string value
		public static final int dh_forgot_pwd = 0x7F090033; //string value
		public static final int dh_remember_me = 0x7F090032; //string value
		public static final int dh_signin_clear = 0x7F090034; //string value
		public static final int dh_signin_change = 0x7F090036; //string value
		public static final int dh_signin_other = 0x7F090035; //string value
		public static final int dh_signin = 0x7F090037; //string value
		public static final int dh_signup_hint = 0x7F090038; //string value
		public static final int dh_signup_title = 0x7F090039; //string value
		public static final int dh_signup_terms = 0x7F09003A; //string value
	    public static final int dh_account_hint = 0x7F09002E; //string value
		public static final int dh_email_hint = 0x7F09002F; //string value
		public static final int dh_sigin_history_logining = 0x7F09002D; //string value
		public static final int dh_or = 0x7F09002B; //string value
		public static final int dh_signin_quickstart = 0x7F09002A; //string value

		public static final int dh_signin_history_name = 0x7F09002C;

		public static final int dh_err_name_format = 0x7F09005A; //string value
		public static final int dh_err_name_length = 0x7F09004F; //string value
		public static final int dh_err_input_empty = 0x7F09004C; //string value
		public static final int dh_err_pwd_no_record = 0x7F09004D; //string value
		public static final int dh_err_pwd_inconsistent = 0x7F09005D; //string value
		public static final int dh_err_session_timeout = 0x7F09005C; //string value
		public static final int dh_err_app = 0x7F09005B; //string value
		public static final int dh_err_google_invalid = 0x7F090063; //string value
		public static final int dh_err_google_init = 0x7F090064; //string value
		public static final int dh_err_facebook_install = 0x7F090065; //string value
		public static final int dh_err_leak_order = 0x7F090066; //string value
		public static final int dh_err_add_order = 0x7F090067; //string value
		public static final int dh_err_pay = 0x7F090068; //string value
		public static final int dh_err_captcha_timeout = 0x7F090058; //string value
		
		public static final int dh_err_token_expire = 0x7F09005F; //string value
		public static final int dh_err_account_is_taken = 0x7F09005E; //string value
		public static final int dh_err_link = 0x7F09006A; //string value
		public static final int dh_err_link_not_login = 0x7F09006B; //string value
		public static final int dh_err_signout_failed = 0x7F090060; //string value
		public static final int dh_err_signin_guest_linked = 0x7F090061; //string value
		public static final int dh_err_signin_security_hint = 0x7F090062; //string value
		
		public static final int dh_err_captcha = 0x7F090057; //string value
		public static final int dh_err_params = 0x7F090056; //string value
		public static final int dh_err_signup_fail = 0x7F090055; //string value
		public static final int dh_err_terms_agree = 0x7F090054; //string value
		public static final int dh_err_invalid_email = 0x7F090053; //string value
		public static final int dh_err_pwd_weak = 0x7F090052; //string value
		public static final int dh_err_pwd_length = 0x7F09004E; //string value
		public static final int dh_err_name_num = 0x7F090050; //string value
		public static final int dh_err_name_letter_num_underline = 0x7F090051; //string value
		public static final int dh_err_name_pwd = 0x7F090059; //string value
		public static final int dh_err_signin_fail = 0x7F09004B; //string value
		public static final int dh_err_alert_window = 0x7F090049; //string value
		public static final int dh_err_server_busy = 0x7F09004A; //string value

		public static final int dh_err_link_has_created = 0x7F09006C; //string value
		public static final int dh_err_link_has_linked = 0x7F09006D; //string value
		public static final int dh_err_linked = 0x7F09006E; //string value
		public static final int dh_err_link_has_account = 0x7F09006F; //string value
		public static final int dh_err_link_to_max = 0x7F090070; //string value
		public static final int dh_err_link_guest = 0x7F090071; //string value
		public static final int dh_err_link_login = 0x7F090072; //string value

		public static final int dh_err_pwd_consistent = 0x7F090073; //string value
		public static final int dh_err_name_underline = 0x7F090074; //string value
		public static final int dh_err_pay_close = 0x7F090069; //string value
		public static final int dh_err_pay_fail_not_del_data = 0x7F090075; //string value

    }
    public static final class style {
		public static final int dh_signin_edittext = 0x7F080000; //style
		public static final int dh_dialog = 0x7F080001; //style
		public static final int dh_anim_bottom = 0x7F080002; //style
		public static final int dh_anim_right_to_left = 0x7F080003; //style
		public static final int dh_pb_horizontal = 0x7F080004; //style

		public static final int AppBaseTheme = 0x7F080005;
		public static final int AppTheme = 0x7F080006;
		
    }
    public static final class xml {
    	public static final int gdt_file_path = 0x7F050001; // xml resource 
    	public static final int bd_file_paths = 0x7F050000; // xml resource
    }
}
