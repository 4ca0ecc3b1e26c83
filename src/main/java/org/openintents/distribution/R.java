package org.openintents.distribution;

public final class R {
    public static final class array {
        public static final int about_artists = 2131230723;
        public static final int about_authors = 2131230720;
        public static final int about_documenters = 2131230721;
        public static final int about_translators = 2131230722;
    }

    public static final class id {
        public static final int background = 2131362173;
        public static final int button1 = 2131362165;
        public static final int button2 = 2131362167;
        public static final int buttonbar = 2131362172;
        public static final int container1 = 2131362169;
        public static final int container2 = 2131362164;
        public static final int imageview = 2131362170;
        public static final int space = 2131362166;
        public static final int text = 2131361970;
        public static final int text1 = 2131362168;
        public static final int text2 = 2131362171;
    }

    public static final class layout {
        public static final int oi_distribution_buttonbar = 2130903123;
        public static final int oi_distribution_eula = 2130903124;
        public static final int oi_distribution_infoactivity = 2130903125;
    }

    public static final class raw {
        public static final int license_short = 2131099652;
        public static final int oi_distribution_buttonbar = 2131099655;
        public static final int recent_changes = 2131099656;
    }

    public static final class string {
        public static final int about_copyright = 2131165184;
        public static final int about_email = 2131165186;
        public static final int about_translators = 2131165198;
        public static final int about_website_url = 2131165185;
        public static final int oi_distribution_about = 2131165213;
        public static final int oi_distribution_aboutapp = 2131165216;
        public static final int oi_distribution_aboutapp_get = 2131165215;
        public static final int oi_distribution_aboutapp_not_available = 2131165214;
        public static final int oi_distribution_aboutapp_package = 2131165189;
        public static final int oi_distribution_aboutapp_website = 2131165190;
        public static final int oi_distribution_app_name = 2131165197;
        public static final int oi_distribution_barcodescanner = 2131165217;
        public static final int oi_distribution_barcodescanner_not_available = 2131165218;
        public static final int oi_distribution_barcodescanner_package = 2131165191;
        public static final int oi_distribution_barcodescanner_website = 2131165192;
        public static final int oi_distribution_download_market = 2131165226;
        public static final int oi_distribution_download_market_message = 2131165224;
        public static final int oi_distribution_download_message = 2131165225;
        public static final int oi_distribution_download_title = 2131165228;
        public static final int oi_distribution_download_web = 2131165227;
        public static final int oi_distribution_eula_accept = 2131165201;
        public static final int oi_distribution_eula_message = 2131165200;
        public static final int oi_distribution_eula_refuse = 2131165202;
        public static final int oi_distribution_eula_title = 2131165199;
        public static final int oi_distribution_filemanager = 2131165219;
        public static final int oi_distribution_filemanager_not_available = 2131165220;
        public static final int oi_distribution_filemanager_package = 2131165193;
        public static final int oi_distribution_filemanager_website = 2131165194;
        public static final int oi_distribution_info_activity_text = 2131165229;
        public static final int oi_distribution_info_instructions = 2131165232;
        public static final int oi_distribution_info_launch = 2131165230;
        public static final int oi_distribution_info_not_available = 2131165231;
        public static final int oi_distribution_launch_error = 2131165233;
        public static final int oi_distribution_menu_update = 2131165207;
        public static final int oi_distribution_name_and_version = 2131165203;
        public static final int oi_distribution_newversion_continue = 2131165206;
        public static final int oi_distribution_newversion_message = 2131165204;
        public static final int oi_distribution_newversion_recent_changes = 2131165205;
        public static final int oi_distribution_safe = 2131165221;
        public static final int oi_distribution_safe_not_available = 2131165222;
        public static final int oi_distribution_safe_not_available_decrypt = 2131165223;
        public static final int oi_distribution_safe_package = 2131165195;
        public static final int oi_distribution_safe_website = 2131165196;
        public static final int oi_distribution_update_app = 2131165212;
        public static final int oi_distribution_update_box_text = 2131165208;
        public static final int oi_distribution_update_check_now = 2131165209;
        public static final int oi_distribution_update_checker_package = 2131165187;
        public static final int oi_distribution_update_checker_website = 2131165188;
        public static final int oi_distribution_update_error = 2131165211;
        public static final int oi_distribution_update_get_updater = 2131165210;
    }
}
