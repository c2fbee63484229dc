package com.example.cegesapp3;

public final class R {

    private R() {
    }


    public static final class color {

        private color() {
        }

        public static int app_background = 2131034141;
        public static int black = 2131034146;
        public static int card_background = 2131034157;
        public static int card_dynamic_bg = 2131034158;
        public static int primary = 2131035049;
        public static int primary_variant = 2131035058;
        public static int secondary = 2131035061;
        public static int status_driving = 2131035066;
        public static int status_rest = 2131035067;
        public static int status_stop = 2131035068;
        public static int status_work = 2131035069;
        public static int text_primary = 2131035076;
        public static int text_secondary = 2131035077;
        public static int white = 2131035080;
    }


    public static final class drawable {

        private drawable() {
        }

        public static int bg_message_me = 2131165306;
        public static int bg_message_other = 2131165307;
        public static int dot_offline = 2131165340;
        public static int dot_online = 2131165341;
        public static int ic_app_logo = 2131165344;
        public static int ic_launcher_background = 2131165357;
        public static int ic_launcher_foreground = 2131165358;
        public static int logo = 2131165368;
        public static int shape_transparent_card = 2131165442;
    }


    public static final class id {

        private id() {
        }

        public static int adminRootLayout = 2131230794;
        public static int alertsRootLayout = 2131230797;
        public static int btnAdminBack = 2131230829;
        public static int btnAdminRefresh = 2131230830;
        public static int btnAlertsBack = 2131230831;
        public static int btnAllDriversMap = 2131230832;
        public static int btnBack = 2131230833;
        public static int btnBackMap = 2131230834;
        public static int btnChatBack = 2131230835;
        public static int btnDriverMap = 2131230836;
        public static int btnDriverRefresh = 2131230837;
        public static int btnLogin = 2131230838;
        public static int btnNavAdmin = 2131230839;
        public static int btnNavAlerts = 2131230840;
        public static int btnNavChat = 2131230841;
        public static int btnNavSettings = 2131230842;
        public static int btnNavUsers = 2131230843;
        public static int btnNewAlert = 2131230844;
        public static int btnSendMessage = 2131230845;
        public static int btnSettingsBack = 2131230846;
        public static int btnStatusDriving = 2131230847;
        public static int btnStatusRest = 2131230848;
        public static int btnStatusStop = 2131230849;
        public static int btnStatusWork = 2131230850;
        public static int btnUserActionMenu = 2131230851;
        public static int cardMyStatus = 2131230856;
        public static int chatRootLayout = 2131230866;
        public static int driversContentLayout = 2131230922;
        public static int etChatMessage = 2131230939;
        public static int etDriverName = 2131230940;
        public static int ivAppLogo = 2131230996;
        public static int layoutMyMessage = 2131231001;
        public static int layoutMyStatusBackground = 2131231002;
        public static int layoutOtherMessage = 2131231003;
        public static int loginRootLayout = 2131231013;
        public static int mainContentLayout = 2131231015;
        public static int mapFragment = 2131231016;
        public static int rbThemeDark = 2131231139;
        public static int rbThemeLight = 2131231140;
        public static int rbThemeSystem = 2131231141;
        public static int rgTheme = 2131231146;
        public static int rvAdminUsers = 2131231153;
        public static int rvAlerts = 2131231154;
        public static int rvChatMessages = 2131231155;
        public static int rvDrivers = 2131231156;
        public static int settingsRootLayout = 2131231181;
        public static int swipeRefresh = 2131231221;
        public static int swipeRefreshAdmin = 2131231222;
        public static int swipeRefreshAlerts = 2131231223;
        public static int swipeRefreshDrivers = 2131231224;
        public static int switchFlashAlert = 2131231225;
        public static int switchOnlineStatus = 2131231226;
        public static int tvAdminUserBanDetails = 2131231280;
        public static int tvAdminUserCount = 2131231281;
        public static int tvAdminUserName = 2131231282;
        public static int tvAdminUserRoleBadge = 2131231283;
        public static int tvAdminUserStatus = 2131231284;
        public static int tvAlertAddress = 2131231285;
        public static int tvAlertIcon = 2131231286;
        public static int tvAlertLabel = 2131231287;
        public static int tvAlertSender = 2131231288;
        public static int tvAlertTime = 2131231289;
        public static int tvAlertsCount = 2131231290;
        public static int tvAppVersion = 2131231291;
        public static int tvChatSubtitle = 2131231292;
        public static int tvDriverDepartureTime = 2131231293;
        public static int tvDriverName = 2131231294;
        public static int tvDriverSpeed = 2131231295;
        public static int tvDriverStatusBadge = 2131231296;
        public static int tvDriverStopTime = 2131231297;
        public static int tvDriverWelcome = 2131231298;
        public static int tvLastUpdate = 2131231299;
        public static int tvLoginStatus = 2131231300;
        public static int tvMapDriverName = 2131231301;
        public static int tvMapDriverStatus = 2131231302;
        public static int tvMyDepartureTime = 2131231303;
        public static int tvMySpeed = 2131231304;
        public static int tvMyStatusTitle = 2131231305;
        public static int tvMyText = 2131231306;
        public static int tvMyTime = 2131231307;
        public static int tvOtherSender = 2131231308;
        public static int tvOtherText = 2131231309;
        public static int tvOtherTime = 2131231310;
        public static int tvServerStatus = 2131231311;
        public static int viewOnlineDot = 2131231319;
    }


    public static final class layout {

        private layout() {
        }

        public static int activity_admin = 2131427356;
        public static int activity_alerts = 2131427357;
        public static int activity_chat = 2131427358;
        public static int activity_drivers = 2131427359;
        public static int activity_login = 2131427360;
        public static int activity_main = 2131427361;
        public static int activity_map = 2131427362;
        public static int activity_settings = 2131427363;
        public static int item_admin_user = 2131427382;
        public static int item_alert = 2131427383;
        public static int item_chat_message = 2131427384;
        public static int item_driver = 2131427385;
    }


    public static final class mipmap {

        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }


    public static final class string {

        private string() {
        }

        public static int app_display_version = 2131689500;

        public static int app_name = 2131689501;
    }


    public static final class style {

        private style() {
        }

        public static int Theme_CegesApp3 = 2131755621;
    }


    public static final class xml {

        private xml() {
        }

        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
    }
}
