package com.sdk.channel.vivo;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int taldalia_transparent_color = 0x7f010000;
        public static final int taldalia_whiteBackground = 0x7f010001;

        private color() {
        }
    }

    public static final class drawable {
        public static final int taldalia_background_white = 0x7f020000;
        public static final int taldalia_button_background_blue = 0x7f020001;
        public static final int taldalia_button_background_white = 0x7f020002;
        public static final int taldalia_test_button_backgroud_gray = 0x7f020003;
        public static final int taldalia_test_button_backgroud_yellow = 0x7f020004;
        public static final int test_vector = 0x7f020005;
        public static final int vector = 0x7f020006;
        public static final int vivo_union_shortcut_default = 0x7f020007;
        public static final int vivo_union_shortcut_game_calendar = 0x7f020008;
        public static final int vivo_union_shortcut_game_forum = 0x7f020009;
        public static final int vivo_union_shortcut_game_welfare = 0x7f02000a;
        public static final int vivo_union_shortcut_hot_news = 0x7f02000b;
        public static final int vivo_union_shortcut_player_video = 0x7f02000c;
        public static final int vivo_union_shortcut_user_remarks = 0x7f02000d;

        private drawable() {
        }
    }

    public static final class id {
        public static final int dialog_message = 0x7f030000;
        public static final int privacy_content = 0x7f030001;
        public static final int privacy_content_layout = 0x7f030002;
        public static final int privacy_hint_icon = 0x7f030003;
        public static final int privacy_title = 0x7f030004;
        public static final int privacy_title_layout = 0x7f030005;
        public static final int sy_btn = 0x7f030006;
        public static final int sy_btn_agree = 0x7f030007;
        public static final int sy_btn_disagree = 0x7f030008;
        public static final int sy_btn_protocol = 0x7f030009;
        public static final int tt_app_name = 0x7f03000a;
        public static final int tv_agreement_content = 0x7f03000b;
        public static final int webid_view = 0x7f03000c;
        public static final int wv_protocol_content = 0x7f03000d;

        private id() {
        }
    }

    public static final class layout {
        public static final int lelangf_activity_webid = 0x7f040000;
        public static final int taldalia_alter_dialog = 0x7f040001;
        public static final int taldalia_bytedance_back_btn_layout = 0x7f040002;
        public static final int taldalia_privacy_landscape = 0x7f040003;
        public static final int taldalia_privacy_landscape_protocol = 0x7f040004;
        public static final int taldalia_privacy_portrait = 0x7f040005;
        public static final int taldalia_privacy_portrait_protocol = 0x7f040006;
        public static final int taldalia_test_privacy_landscape = 0x7f040007;
        public static final int taldalia_test_privacy_landscape_protocol = 0x7f040008;
        public static final int taldalia_test_privacy_portrait = 0x7f040009;
        public static final int taldalia_test_privacy_portrait_protocol = 0x7f04000a;

        private layout() {
        }
    }

    public static final class string {
        public static final int account_transaction_content1 = 0x7f050000;
        public static final int account_transaction_content2 = 0x7f050001;
        public static final int app_name = 0x7f050002;
        public static final int lg_app_id = 0x7f050003;
        public static final int lg_applog_scheme = 0x7f050004;
        public static final int vivo_app_name = 0x7f050005;
        public static final int vivo_union_shortcut_game_calendar = 0x7f050006;
        public static final int vivo_union_shortcut_game_forum = 0x7f050007;
        public static final int vivo_union_shortcut_game_welfare = 0x7f050008;
        public static final int vivo_union_shortcut_hot_news = 0x7f050009;
        public static final int vivo_union_shortcut_player_video = 0x7f05000a;
        public static final int vivo_union_shortcut_user_remarks = 0x7f05000b;

        private string() {
        }
    }

    public static final class xml {
        public static final int taldalia_plugin_file_paths = 0x7f060000;

        private xml() {
        }
    }
}
