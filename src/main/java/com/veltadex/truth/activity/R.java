package com.veltadex.truth.activity;

public final class R {

    public static final class raw {
        public static final int guokrtruth = 2131034112;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int about = 2130837504;
        public static final int about111111111 = 2130837505;
        public static final int alpha = 2130837506;
        public static final int annv = 2130837507;
        public static final int arrow = 2130837508;
        public static final int arrow1 = 2130837509;
        public static final int askimg = 2130837510;
        public static final int backbmp = 2130837511;
        public static final int beijing_gray = 2130837512;
        public static final int bg = 2130837513;
        public static final int bgbgbgbg = 2130837514;
        public static final int bmp = 2130837515;
        public static final int btn = 2130837516;
        public static final int btn_background = 2130837517;
        public static final int btn_cancellation = 2130837518;
        public static final int btn_text1 = 2130837519;
        public static final int bubble = 2130837520;
        public static final int button_back = 2130837521;
        public static final int button_ispass = 2130837522;
        public static final int button_login = 2130837523;
        public static final int button_login_green = 2130837524;
        public static final int button_notpass = 2130837525;
        public static final int cancellation = 2130837526;
        public static final int cancellation_ok = 2130837527;
        public static final int ceshizhong = 2130837528;
        public static final int close = 2130837529;
        public static final int close_btn = 2130837530;
        public static final int close_ok = 2130837531;
        public static final int dibubeijing = 2130837532;
        public static final int dibutiaowen = 2130837533;
        public static final int drawablenav_login_button = 2130837534;
        public static final int fh = 2130837535;
        public static final int fhblack = 2130837536;
        public static final int fhblue = 2130837537;
        public static final int fhchoose = 2130837538;
        public static final int fxzrr = 2130837539;
        public static final int fxzrrchoose = 2130837540;
        public static final int fxztx = 2130837541;
        public static final int fxztxchoose = 2130837542;
        public static final int fxzxl = 2130837543;
        public static final int fxzxlchoose = 2130837544;
        public static final int gallerybtn = 2130837545;
        public static final int guide = 2130837546;
        public static final int hongse = 2130837547;
        public static final int ic_launcher = 2130837548;
        public static final int ic_preference_first_normal = 2130837549;
        public static final int ic_preference_first_pressed = 2130837550;
        public static final int ic_preference_last_normal = 2130837551;
        public static final int ic_preference_last_pressed = 2130837552;
        public static final int ic_preference_normal = 2130837553;
        public static final int ic_preference_pressed = 2130837554;
        public static final int ic_preference_single_normal = 2130837555;
        public static final int icon = 2130837556;
        public static final int icon_loading = 2130837557;
        public static final int indiv_beijing = 2130837558;
        public static final int indiv_imageview = 2130837559;
        public static final int indiv_luse = 2130837560;
        public static final int individualcenter = 2130837561;
        public static final int input = 2130837562;
        public static final int lanuchbackground = 2130837563;
        public static final int layout_beijing = 2130837564;
        public static final int listview_beijing = 2130837565;
        public static final int loading = 2130837566;
        public static final int loading_txt = 2130837567;
        public static final int login_done = 2130837568;
        public static final int login_loading = 2130837569;
        public static final int logo = 2130837570;
        public static final int mm_submenu = 2130837571;
        public static final int mm_submenu_normal = 2130837572;
        public static final int mm_submenu_pressed = 2130837573;
        public static final int more_background = 2130837574;
        public static final int nav_back_button = 2130837575;
        public static final int nav_back_button1 = 2130837576;
        public static final int nav_back_button1_ok = 2130837577;
        public static final int nav_bg = 2130837578;
        public static final int nav_login_button = 2130837579;
        public static final int nav_login_button1 = 2130837580;
        public static final int newstips_login = 2130837581;
        public static final int newstips_login1 = 2130837582;
        public static final int newstips_login2 = 2130837583;
        public static final int original = 2130837584;
        public static final int paopao = 2130837585;
        public static final int photograph = 2130837586;
        public static final int photograph_btn = 2130837587;
        public static final int photograph_hong = 2130837588;
        public static final int photograph_lu = 2130837589;
        public static final int photograph_ok = 2130837590;
        public static final int preference_first_item = 2130837591;
        public static final int preference_item = 2130837592;
        public static final int preference_last_item = 2130837593;
        public static final int put_background = 2130837594;
        public static final int pz = 2130837595;
        public static final int pzchoose = 2130837596;
        public static final int qd = 2130837597;
        public static final int qdchoose = 2130837598;
        public static final int qx = 2130837599;
        public static final int qxchoose = 2130837600;
        public static final int qxchooses = 2130837601;
        public static final int qxs = 2130837602;
        public static final int rouded_edittext = 2130837603;
        public static final int share = 2130837604;
        public static final int star_selected = 2130837605;
        public static final int star_selected1111 = 2130837606;
        public static final int star_unselected = 2130837607;
        public static final int start111 = 2130837608;
        public static final int start_background = 2130837609;
        public static final int start_black = 2130837610;
        public static final int start_txt11 = 2130837611;
        public static final int submit = 2130837612;
        public static final int submit_down = 2130837613;
        public static final int tc = 2130837614;
        public static final int tcchoose = 2130837615;
        public static final int text_bg = 2130837616;
        public static final int textback = 2130837617;
        public static final int truth01 = 2130837618;
        public static final int truth02 = 2130837619;
        public static final int truth03 = 2130837620;
        public static final int truth04 = 2130837621;
        public static final int txt_beijing = 2130837622;
        public static final int upload = 2130837623;
        public static final int window_bg = 2130837624;
        public static final int xcxq = 2130837625;
        public static final int xcxqchoose = 2130837626;
        public static final int xuxian = 2130837627;
        public static final int yuying = 2130837628;
        public static final int yuying_ok = 2130837629;
        public static final int zhinan = 2130837630;
        public static final int darkgray = 2130837631;
        public static final int white = 2130837632;
        public static final int blue = 2130837633;
    }

    public static final class anim {
        public static final int asktools_enter = 2130968576;
        public static final int asktools_exit = 2130968577;
        public static final int enter = 2130968578;
        public static final int enter_item = 2130968579;
        public static final int exit = 2130968580;
        public static final int exit_item = 2130968581;
    }

    public static final class string {
        public static final int app_name = 2131165185;
        public static final int hello = 2131165184;
        public static final int loginbeforereferrala = 2131165192;
        public static final int mymy = 2131165186;
        public static final int renren_sdk_status_publish_success = 2131165193;
        public static final int str_button1 = 2131165188;
        public static final int str_button2 = 2131165189;
        public static final int str_err_nosd = 2131165190;
        public static final int str_take_picture = 2131165191;
        public static final int textview = 2131165187;
    }

    public static final class color {
        public static final int asktransparent = 2131099649;
        public static final int blue = 2131099654;
        public static final int darkgray = 2131099653;
        public static final int gray = 2131099651;
        public static final int pray = 2131099650;
        public static final int transparent = 2131099648;
        public static final int white = 2131099652;
    }

    public static final class layout {
        public static final int aboutactivity = 2130903040;
        public static final int answeractivity = 2130903041;
        public static final int ask = 2130903042;
        public static final int askbackground = 2130903043;
        public static final int asklistview_item = 2130903044;
        public static final int foot = 2130903045;
        public static final int guideactivity = 2130903046;
        public static final int head = 2130903047;
        public static final int lanuchactivity = 2130903048;
        public static final int listview_item = 2130903049;
        public static final int loginactivity = 2130903050;
        public static final int mainactivity = 2130903051;
        public static final int moreactivity = 2130903052;
        public static final int personal = 2130903053;
        public static final int personallistview_item = 2130903054;
        public static final int question = 2130903055;
        public static final int update_progressbar = 2130903056;
        public static final int viewpager = 2130903057;
        public static final int viewpager2 = 2130903058;
    }

    public static final class style {
        public static final int ContentOverlay = 2131230720;
        public static final int notitlebar = 2131230721;
    }

    public static final class id {
        public static final int answer = 2131296265;
        public static final int answer_bg = 2131296260;
        public static final int answerlayout = 2131296262;
        public static final int ask_background = 2131296284;
        public static final int ask_ibexit = 2131296283;
        public static final int ask_ibphoto = 2131296281;
        public static final int ask_ibxiangce = 2131296282;
        public static final int ask_iv = 2131296274;
        public static final int ask_ivphoto = 2131296278;
        public static final int ask_ivsubmit = 2131296277;
        public static final int ask_tvexit = 2131296287;
        public static final int ask_tvphoto = 2131296285;
        public static final int ask_tvxiangce = 2131296286;
        public static final int back_to_main = 2131296298;
        public static final int btn_back = 2131296257;
        public static final int btn_exit = 2131296318;
        public static final int btn_login = 2131296259;
        public static final int btn_text = 2131296301;
        public static final int change_btn = 2131296329;
        public static final int change_tv = 2131296330;
        public static final int closeBtn = 2131296270;
        public static final int count_btn = 2131296332;
        public static final int etask = 2131296272;
        public static final int exitrelative = 2131296305;
        public static final int exitrelativeBtn = 2131296306;
        public static final int head_arrowImageView = 2131296291;
        public static final int head_contentLayout = 2131296290;
        public static final int head_lastUpdatedTextView = 2131296294;
        public static final int head_progressBar = 2131296292;
        public static final int head_tipsTextView = 2131296293;
        public static final int imageView1 = 2131296261;
        public static final int image_black = 2131296297;
        public static final int img_ = 2131296309;
        public static final int indiv_back = 2131296320;
        public static final int indiv_btn = 2131296327;
        public static final int indiv_listview = 2131296328;
        public static final int indiv_login_more = 2131296322;
        public static final int iv_black = 2131296256;
        public static final int iv_black1 = 2131296319;
        public static final int iv_black11 = 2131296334;
        public static final int iv_img = 2131296343;
        public static final int iv_newzhinan = 2131296304;
        public static final int iv_touxiang = 2131296324;
        public static final int layout_about = 2131296316;
        public static final int layout_update = 2131296312;
        public static final int layout_zhinan = 2131296314;
        public static final int linearlayout = 2131296354;
        public static final int lv = 2131296276;
        public static final int main_ibcancel = 2131296308;
        public static final int main_ibsure = 2131296307;
        public static final int main_layout = 2131296300;
        public static final int more_back = 2131296310;
        public static final int more_leinearlayout222 = 2131296311;
        public static final int personal_tv = 2131296331;
        public static final int photoBtn = 2131296269;
        public static final int photorelative = 2131296279;
        public static final int photorelativeBtn = 2131296280;
        public static final int progress = 2131296353;
        public static final int queation_ibtengxun = 2131296351;
        public static final int question_author = 2131296295;
        public static final int question_backBtn = 2131296335;
        public static final int question_bg = 2131296338;
        public static final int question_content = 2131296296;
        public static final int question_foot_tv = 2131296347;
        public static final int question_ibexit = 2131296352;
        public static final int question_ibxinlang = 2131296350;
        public static final int question_iv = 2131296342;
        public static final int question_shareBtn = 2131296336;
        public static final int question_starBtn = 2131296337;
        public static final int questionlistview = 2131296345;
        public static final int relative = 2131296323;
        public static final int relativeLayout_question = 2131296340;
        public static final int rl = 2131296268;
        public static final int scrollview = 2131296339;
        public static final int shareRelative = 2131296348;
        public static final int shareRelativeBtn = 2131296349;
        public static final int start_background = 2131296302;
        public static final int textjiexi_question = 2131296341;
        public static final int thename = 2131296264;
        public static final int tijiaoBar = 2131296275;
        public static final int tishi = 2131296267;
        public static final int tiwenBtn = 2131296355;
        public static final int tv_about = 2131296317;
        public static final int tv_askQuestion = 2131296288;
        public static final int tv_count = 2131296344;
        public static final int tv_geren = 2131296321;
        public static final int tv_nicheng = 2131296325;
        public static final int tv_tag = 2131296326;
        public static final int tv_time = 2131296333;
        public static final int tv_tishi = 2131296273;
        public static final int tv_tuijian = 2131296303;
        public static final int tv_tuijian1 = 2131296263;
        public static final int tv_update = 2131296313;
        public static final int tv_zhen = 2131296258;
        public static final int tv_zhinan = 2131296315;
        public static final int viewpager = 2131296289;
        public static final int voiceBtn = 2131296271;
        public static final int webview_login = 2131296299;
        public static final int xuanxian_iv = 2131296266;
        public static final int xuxian1 = 2131296346;
    }
}
