package com.draradex.launcher;

public final class R {
    private R() {}

    public static final class id {

        public static int btnFecharPerfil = 2131296388;

        public static int btnWifiBloqueio = 2131296393;
        public static int tvBloqueioMotivo = 2131296944;
        public static int tvBloqueioMac = 2131296943;
        public static int viewPagerBanners = 2131296971;
        public static int tvBannerTitulo = 2131296942;
        public static int layoutBannerPlaceholder = 2131296613;
        public static int layoutDots = 2131296616;
        public static int dotStatus = 2131296482;
        public static int tvNomeCliente = 2131296955;
        public static int tvTelSuporte = 2131296959;
        public static int layoutAppsDestaque = 2131296612;
        public static int recyclerApps = 2131296807;
        public static int btnMeusApps = 2131296389;
        public static int btnWifi = 2131296392;
        public static int tvNetworkStatus = 2131296954;
        public static int btnDns = 2131296385;
        public static int btnAtualizar = 2131296383;
        public static int btnPerfil = 2131296390;
        public static int tvVencimento = 2131296962;
        public static int tvNomeVendedor = 2131296956;
        public static int tvSaudacao = 2131296958;
        public static int tvIdCliente = 2131296951;
        public static int tvVencPerfil = 2131296961;
        public static int btnFecharDns = 2131296387;

        public static int addWrap = 2131296338;
        public static int frameAguardandoInternet = 2131296530;
        public static int btnTentarNovamente = 2131296391;
        public static int dotDnsStatus = 2131296481;
        public static int layoutAguardandoInternet = 2131296611;
        public static int layoutMarca = 2131296617;
        public static int imgWifiStatus = 2131296591;
        public static int layoutConteudo = 2131296614;
        public static int tvAppName = 2131296941;
        public static int tvLabelApps = 2131296952;
        public static int tvMarcaFrase = 2131296953;
        public static int tvDnsStatusLabel = 2131296948;
        public static int tvTituloApps = 2131296960;
        public static int recyclerTodosApps = 2131296808;
        public static int tvAguardandoMsg = 2131296940;
        public static int imgMarcaLogo = 2131296589;
        public static int tvFocoIndicador = 2131296949;
        public static int tvDnsNome = 2131296947;
        public static int tvDnsIp = 2131296946;
        public static int progressInternet = 2131296801;
        public static int imgBanner = 2131296585;
        public static int tvDestaqueName = 2131296945;
        public static int frameLayoutLoading = 2131296532;
        public static int btnFecharApps = 2131296386;
        public static int imgGridIcon = 2131296587;
        public static int btnConfig = 2131296384;
        public static int frameLayoutBloqueio = 2131296531;
        public static int layoutQrcode = 2131296618;
        public static int imgQrcode = 2131296590;
        public static int imgAppIcon = 2131296584;
        public static int tvProgressoTimer = 2131296957;
        public static int tvGridNome = 2131296950;
        public static int layoutDnsList = 2131296615;
        public static int imgDestaqueIcon = 2131296586;
        public static int imgLogoVendedor = 2131296588;

        private id() {}
    }

    public static final class layout {
        public static int dialog_perfil = 2131492911;
        public static int dialog_dns = 2131492910;
        public static int activity_main = 2131492893;
        public static int activity_all_apps = 2131492892;
        public static int item_app = 2131492914;
        public static int item_app_destaque = 2131492916;
        public static int item_app_add = 2131492915;
        public static int item_app_grid = 2131492917;
        public static int layout_aguardando_internet = 2131492920;
        public static int item_dns = 2131492919;
        public static int item_banner = 2131492918;

        private layout() {}
    }

    public static final class drawable {
        public static int tv_banner = 2131165489;
        public static int ic_my_apps = 2131165355;
        public static int ic_settings = 2131165358;
        public static int ic_wifi_off = 2131165360;
        public static int bg_card_destaque = 2131165311;
        public static int ic_close = 2131165343;
        public static int bg_banner_rounded = 2131165310;
        public static int bg_app_icon = 2131165308;
        public static int ic_refresh = 2131165356;
        public static int ic_vpn = 2131165359;
        public static int bg_add_plus = 2131165307;
        public static int btn_topbar_bg = 2131165322;
        public static int dot_inactive = 2131165330;
        public static int ic_dns = 2131165344;
        public static int gradient_card_bottom = 2131165332;
        public static int gradient_banner_bottom = 2131165331;
        public static int bg_add_normal = 2131165306;
        public static int selector_app_destaque = 2131165484;
        public static int ic_launcher_background = 2131165346;
        public static int btn_retry_bg = 2131165321;
        public static int bg_add_focused = 2131165305;
        public static int ic_wifi_on = 2131165361;
        public static int selector_app_item = 2131165485;
        public static int ic_app_placeholder = 2131165333;
        public static int bg_sec_app = 2131165312;
        public static int ic_launcher_foreground = 2131165347;
        public static int dot_active = 2131165328;
        public static int bg_badge_install = 2131165309;
        public static int dot_error = 2131165329;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {}
    }

    public static final class string {

        public static int app_name = 2131820572;
        public static int status_disconnected = 2131820756;
        public static int status_connected = 2131820755;
        public static int section_apps = 2131820751;
        public static int app_not_installed = 2131820573;
        public static int loading_license = 2131820640;
        public static int downloading = 2131820593;
        public static int device_blocked = 2131820592;

        private string() {}
    }

    public static final class color {
        public static int accent_yellow = 2131034142;
        public static int accent_blue = 2131034137;
        public static int accent_green = 2131034138;
        public static int text_muted = 2131034945;
        public static int accent_purple = 2131034141;
        public static int bg_surface_2 = 2131034151;
        public static int transparent = 2131034949;
        public static int error_red = 2131034212;
        public static int warning_yellow = 2131034950;
        public static int bg_dark = 2131034149;
        public static int success_green = 2131034938;
        public static int border = 2131034153;
        public static int bg_surface = 2131034150;
        public static int text_primary = 2131034946;
        public static int black_semi = 2131034152;

        private color() {}
    }

    public static final class style {
        public static int Theme_TVBoxLauncher = 2131886745;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 2132082689;
        public static int file_paths = 2132082688;

        private xml() {}
    }
}
