package com.dh.app;

public final class R {
	private R() {}

	public static final class anim {
		public static final int antiaddiction_anim_loading = 0x7f040004;
		public static final int antiaddictionui_anim_view_left_in = 0x7f040005;
		public static final int antiaddictionui_anim_view_left_out = 0x7f040006;
		public static final int antiaddictionui_anim_view_right_in = 0x7f040007;
		public static final int antiaddictionui_anim_view_right_out = 0x7f040008;
		public static final int tds_common_anim_loading = 0x7f04000b;
		public static final int tds_common_slide_sheet_land_slide_in = 0x7f04000c;
		public static final int tds_common_slide_sheet_land_slide_out = 0x7f04000d;
		public static final int tds_common_slide_sheet_port_slide_in = 0x7f04000e;
		public static final int tds_common_slide_sheet_port_slide_out = 0x7f04000f;

		private anim() {}
	}

	public static final class color {
		public static final int antiaddictionui_color_15c5ce = 0x7f06005b;
		public static final int antiaddictionui_color_222222 = 0x7f06005c;
		public static final int antiaddictionui_color_888888 = 0x7f06005d;
		public static final int antiaddictionui_color_bfbfbf = 0x7f06005e;
		public static final int antiaddictionui_color_black_a30 = 0x7f06005f;

		private color() {}
	}

	public static final class drawable {
		public static final int antiaddiction_loading = 0x7f02006f;
		public static final int antiaddiction_loading_bg = 0x7f020070;
		public static final int antiaddictionui_alert_negative_gray_bg = 0x7f020071;
		public static final int antiaddictionui_alert_positive_bg = 0x7f020072;
		public static final int antiaddictionui_bg_white_radius_8dp = 0x7f020073;
		public static final int antiaddictionui_common_bg_toast = 0x7f020074;
		public static final int antiaddictionui_edit_cursor = 0x7f020075;
		public static final int antiaddictionui_shape_bg_edit_text_18dp = 0x7f020076;
		public static final int antiaddictionui_shape_bg_switch_account = 0x7f020077;
		public static final int antiaddictionui_shape_solid_black_bg_12dp = 0x7f020078;
		public static final int bg_loading = 0x7f020079;
		public static final int cancel = 0x7f02007a;
		public static final int icon_back = 0x7f0200b4;
		public static final int icon_close = 0x7f0200b5;
		public static final int icon_triangle = 0x7f0200b6;
		public static final int logo_tap_certification_service = 0x7f0200b7;
		public static final int tds_common_alert_negative_gray_bg = 0x7f0200c4;
		public static final int tds_common_alert_positive_bg = 0x7f0200c5;
		public static final int tds_common_authorize_cancel = 0x7f0200c6;
		public static final int tds_common_bg_gray_radius_8dp = 0x7f0200c7;
		public static final int tds_common_bg_loading = 0x7f0200c8;
		public static final int tds_common_bg_toast = 0x7f0200c9;
		public static final int tds_common_bg_white_radius_8dp = 0x7f0200ca;
		public static final int tds_common_btn_close = 0x7f0200cb;
		public static final int tds_common_ic_avatar_default = 0x7f0200cc;
		public static final int tds_common_ic_preloading_avatar = 0x7f0200cd;
		public static final int tds_common_ic_refresh = 0x7f0200ce;
		public static final int tds_common_loading_toast = 0x7f0200cf;
		public static final int tds_common_permission_alert_bg = 0x7f0200d0;
		public static final int tds_common_permission_close = 0x7f0200d1;
		public static final int tds_common_permission_negative_bg = 0x7f0200d2;
		public static final int tds_common_permission_positive_bg = 0x7f0200d3;

		private drawable() {}
	}

	public static final class id {
		public static final int authorizationDescTextView = 0x7f0a0051;
		public static final int authorizationTitleTextView = 0x7f0a0052;
		public static final int bt_permission_cancel = 0x7f0a0053;
		public static final int bt_permission_ok = 0x7f0a0054;
		public static final int close = 0x7f0a0055;
		public static final int confirmIdentifyInfoDescTextView = 0x7f0a0056;
		public static final int confirmIdentifyInfoTitleTextView = 0x7f0a0057;
		public static final int container = 0x7f0a0058;
		public static final int et_user_identification = 0x7f0a0059;
		public static final int et_user_real_name = 0x7f0a005a;
		public static final int fl_toast_loading = 0x7f0a005b;
		public static final int gotoManualIdentifyDescTextView = 0x7f0a005c;
		public static final int gotoManualIdentifyTitleTextView = 0x7f0a005d;
		public static final int idCardEditText = 0x7f0a005e;
		public static final int include_title_bar = 0x7f0a005f;
		public static final int iv_back = 0x7f0a0060;
		public static final int iv_close = 0x7f0a0061;
		public static final int iv_permission_close = 0x7f0a0062;
		public static final int iv_toast_loading = 0x7f0a0063;
		public static final int ll_detail_tips = 0x7f0a0064;
		public static final int ll_use_tap_real_name_tips = 0x7f0a0065;
		public static final int logoutAlertContentLinearLayout = 0x7f0a0066;
		public static final int preLoadingLinearLayout = 0x7f0a0067;
		public static final int progress = 0x7f0a0068;
		public static final int refreshAreaLinearLayout = 0x7f0a0069;
		public static final int refreshMessageTextView = 0x7f0a006a;
		public static final int rl_permission_top = 0x7f0a006b;
		public static final int sdk_fg_container = 0x7f0a006c;
		public static final int taptap_sdk_container = 0x7f0a006d;
		public static final int tds_common_tag_unhandled_key_event_manager = 0x7f0a006e;
		public static final int tds_common_tag_unhandled_key_listeners = 0x7f0a006f;
		public static final int trickView = 0x7f0a0070;
		public static final int tv_agree_use_button = 0x7f0a0071;
		public static final int tv_alert_button_container = 0x7f0a0072;
		public static final int tv_alert_confirm_title = 0x7f0a0073;
		public static final int tv_alert_negative = 0x7f0a0074;
		public static final int tv_alert_positive = 0x7f0a0075;
		public static final int tv_detail_information_tips = 0x7f0a0076;
		public static final int tv_disagree_use_button = 0x7f0a0077;
		public static final int tv_exit_game_button = 0x7f0a0078;
		public static final int tv_function_button = 0x7f0a0079;
		public static final int tv_limit_tips = 0x7f0a007a;
		public static final int tv_navigate_to_real_name_button = 0x7f0a007b;
		public static final int tv_permission_content = 0x7f0a007c;
		public static final int tv_permission_title = 0x7f0a007d;
		public static final int tv_real_name_tips = 0x7f0a007e;
		public static final int tv_switch_account_button = 0x7f0a007f;
		public static final int tv_title = 0x7f0a0080;
		public static final int tv_toast_message = 0x7f0a0081;
		public static final int tv_use_tap_authorization_confirm_button = 0x7f0a0082;
		public static final int tv_user_authorization_verifying_tips = 0x7f0a0083;
		public static final int userIdTextView = 0x7f0a0084;
		public static final int userNameEditText = 0x7f0a0085;
		public static final int web_container = 0x7f0a0086;
		public static final int web_content = 0x7f0a0087;
		public static final int web_user_real_name_info = 0x7f0a0088;
		public static final int webview = 0x7f0a0089;

		private id() {}
	}

	public static final class layout {
		public static final int antiaddiction_loading_toast = 0x7f030017;
		public static final int antiaddictionui_dialog_common_title_bar = 0x7f030018;
		public static final int antiaddictionui_dialog_game_health_reminder = 0x7f030019;
		public static final int antiaddictionui_dialog_game_real_name = 0x7f03001a;
		public static final int antiaddictionui_dialog_tap_authorization = 0x7f03001b;
		public static final int antiaddictionui_view_alert = 0x7f03001c;
		public static final int antiaddictionui_view_authorization_taptap_content = 0x7f03001d;
		public static final int antiaddictionui_view_confirm_identify_info_content = 0x7f03001e;
		public static final int antiaddictionui_view_goto_manual_identify_content = 0x7f03001f;
		public static final int antiaddictionui_view_identify_content = 0x7f030020;
		public static final int antiaddictionui_view_toast_message = 0x7f030021;
		public static final int fragment_login = 0x7f03004e;
		public static final int fragment_webview_login = 0x7f03004f;
		public static final int sdk_activity_container = 0x7f030050;
		public static final int tds_common_activity_oauth_entry = 0x7f030052;
		public static final int tds_common_permission_forward_setting = 0x7f030053;
		public static final int tds_common_view_alert = 0x7f030054;
		public static final int tds_common_view_preloading = 0x7f030055;
		public static final int tds_common_view_refresh_area = 0x7f030056;
		public static final int tds_common_view_toast = 0x7f030057;
		public static final int tds_common_view_toast_message = 0x7f030058;
		public static final int tds_common_webview_authorize = 0x7f030059;

		private layout() {}
	}

	public static final class string {
		public static final int antiaddictionui_dialog_tap_authorization_title = 0x7f09009e;
		public static final int antiaddictionui_fetch_realname_fail = 0x7f09009f;
		public static final int antiaddictionui_network_error = 0x7f0900a0;
		public static final int antiaddictionui_retry = 0x7f0900a1;
		public static final int antiaddictionui_return_game = 0x7f0900a2;

		private string() {}
	}

	public static final class style {
		public static final int antiaddictionui_Full_Dialog = 0x7f080010;
		public static final int antiaddictionui_common_text_style = 0x7f080011;
		public static final int tds_common_DialogTheme = 0x7f080012;
		public static final int tds_common_animation_slideSheetDialog_landscape = 0x7f080013;
		public static final int tds_common_animation_slideSheetDialog_portrait = 0x7f080014;
		public static final int tds_common_permission_dialog = 0x7f080015;

		private style() {}
	}
}
