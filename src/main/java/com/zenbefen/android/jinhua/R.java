package com.zenbefen.android.jinhua;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int in_bottom = 2130772020;
        public static int out_bottom = 2130772024;

        private anim() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131034172;
        public static int mainBlue = 2131034569;
        public static int white = 2131034757;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_arrow_back = 2131165373;
        public static int img_yonghuxieyi = 2131165397;
        public static int launch_background = 2131165407;
        public static int shap_dialog_corner_grey = 2131165456;
        public static int shap_dialog_corner_red = 2131165457;
        public static int shap_dialog_corner_white = 2131165458;
        public static int shap_permission_corner_white = 2131165459;
        public static int welcome_bg = 2131165500;

        private drawable() {
        }
    }

    public static final class id {
        public static int img = 2131231071;
        public static int img_back = 2131231074;
        public static int ll_parent = 2131231107;
        public static int tv_cancel = 2131231413;
        public static int tv_content = 2131231416;
        public static int tv_setting_permission = 2131231426;
        public static int tv_sure = 2131231427;
        public static int tv_title = 2131231429;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_test = 2131427373;
        public static int activity_web = 2131427374;
        public static int item_launch_dialog = 2131427444;
        public static int popup_notification_msg = 2131427511;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558409;
        public static int icon = 2131558410;
        public static int icon_app = 2131558411;
        public static int launch_welcome = 2131558416;

        private mipmap() {
        }
    }

    public static final class string {
        public static int desc = 2131689828;

        private string() {
        }
    }

    public static final class style {
        public static int BottomInAndOutStyle = 2131755285;
        public static int ClipImageTheme = 2131755289;
        public static int LaunchTheme = 2131755301;
        public static int MyDialog = 2131755321;
        public static int NormalTheme = 2131755323;

        private style() {
        }
    }

    public static final class xml {
        public static int filepaths = 2131886081;
        public static int jshare_file_provider_paths = 2131886084;
        public static int network_security_config = 2131886085;

        private xml() {
        }
    }
}
