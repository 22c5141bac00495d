package com.taldalia.rhcore;

public final class R {
public static final class color{
	private color() {
	}

	public static final int taldalia_transparent_color = 2130771968;

	public static final int taldalia_whiteBackground = 2130771969;
}

	public static final class drawable{
		private drawable() {
		}

		public static final int taldalia_background_white = 2130837504;


		public static final int taldalia_button_background_blue = 2130837505;

		public static final int taldalia_button_background_white = 2130837506;

		public static final int taldalia_test_button_backgroud_gray = 2130837507;

		public static final int taldalia_test_button_backgroud_yellow = 2130837508;

		public static final int test_vector = 2130837509;

		public static final int vector = 2130837510;
	}

	public static final class id{
		private id() {
		}

		public static final int dialog_message = 2130903040;

		public static final int privacy_content = 2130903041;

		public static final int privacy_content_layout = 2130903042;

		public static final int privacy_hint_icon = 2130903043;

		public static final int privacy_title = 2130903044;

		public static final int privacy_title_layout = 2130903045;

		public static final int sy_btn = 2130903046;

		public static final int sy_btn_agree = 2130903047;

		public static final int sy_btn_disagree = 2130903048;

		public static final int sy_btn_protocol = 2130903049;
		public static final int tt_app_name = 2130903050;
		public static final int tv_agreement_content = 2130903051;
		public static final int webid_view = 2130903052;
		public static final int wv_protocol_content = 2130903053;
	}

	public static final class layout{
		private layout() {
		}

		public static final int lelangf_activity_webid = 2130968576;
		public static final int taldalia_alter_dialog = 2130968577;
		public static final int taldalia_bytedance_back_btn_layout = 2130968578;
		public static final int taldalia_privacy_landscape = 2130968579;
		public static final int taldalia_privacy_landscape_protocol = 2130968580;
		public static final int taldalia_privacy_portrait = 2130968581;
		public static final int taldalia_privacy_portrait_protocol = 2130968582;
		public static final int taldalia_test_privacy_landscape = 2130968583;
		public static final int taldalia_test_privacy_landscape_protocol = 2130968584;
		public static final int taldalia_test_privacy_portrait = 2130968585;
		public static final int taldalia_test_privacy_portrait_protocol = 2130968586;

	}

	public static final class string{
		private string() {
		}
		public static final int app_name = 2131034114;

	}

	public static final class xml{
		private xml() {
		}
		public static final  int taldalia_plugin_file_paths = 2131099648;
	}

	private R() {
	}

}
