package com.android.chat.rainbow;

/**
 * 资源文件索引类，统一管理应用中所有 Android 资源 ID。
 * 该类为私有构造，禁止外部初始化。
 * <p>
 * 作用：
 * 1. 用于获取布局文件（layout）、图片（drawable）、字符串（string）、颜色（color）、
 * 动画（anim）、样式（style）、字体（font）等资源 ID；
 * 2. 在代码中可通过 `R.xxx` 形式访问资源。
 * </p>
 */
public final class R {
    private R() {
    }

    /** 动画资源 */
    public static final class anim {
        private anim() {}

        /** 对话框进入动画 ID */
        public static int anim_dialog_enter = 0x7f04000c;

        /** 对话框退出动画 ID */
        public static int anim_dialog_exit = 0x7f04000d;
    }

    /** 颜色资源 */
    public static final class color {
        private color() {}

        /** 黑色 */
        public static int black = 0x7f060023;

        /** 浅蓝紫色 (#7FA9EF) */
        public static int color_7FA9EF = 0x7f06008d;

        /** 灰色 (#888888) */
        public static int color_888888 = 0x7f06008e;

        /** 橙黄色 (#F2C593) */
        public static int color_F2C593 = 0x7f06008f;

        /** 浅灰白色 (#F5F7FE) */
        public static int color_F5F7FE = 0x7f060090;

        /** 灰色 (#b4b4b4) */
        public static int color_b4b4b4 = 0x7f060091;

        /** 半透明黑色 */
        public static int color_black30 = 0x7f060092;

        /** 红包红色 */
        public static int color_redpacket_red = 0x7f060093;

        /** 消息文字选择器 ID */
        public static int msg_text_check_selector = 0x7f060384;

        /** 白色 */
        public static int white = 0x7f060449;

        public static int text_gray_20 = 0x7f06044a;
        public static int text_gray_80 = 0x7f06044b;
    }

    /** 图片资源 */
    public static final class drawable {
        private drawable() {}

        // ===== 背景 =====
        public static int bg_bottom_pop = 0x7f080081;
        public static int bg_chat_pop_group = 0x7f080084;
        public static int bg_dialog_bank_of_deposit = 0x7f080089;

        // 红包领取背景
        public static int bg_dialog_red_packet_receive_appoint = 0x7f08008a;
        public static int bg_dialog_red_packet_receive_random = 0x7f08008b;

        // 搜索框背景 / 通知栏背景等
        public static int bg_f5f7fe_8dp = 0x7f08008c;
        public static int bg_good_number = 0x7f08008d;
        public static int bg_home_noice = 0x7f08008e;
        public static int bg_home_search = 0x7f08008f;
        public static int bg_my_qr_code_center = 0x7f080090;
        public static int bg_profile_title = 0x7f080091;

        // 红包详情背景
        public static int bg_red_packet_appoint_receive = 0x7f080092;
        public static int bg_red_packet_appoint_unreceive = 0x7f080093;
        public static int bg_red_packet_detail_appoint = 0x7f080094;
        public static int bg_red_packet_detail_asset = 0x7f080095;
        public static int bg_red_packet_detail_random = 0x7f080096;
        public static int bg_red_packet_random_receive = 0x7f080097;
        public static int bg_red_packet_random_unreceive = 0x7f080098;

        // 其他背景
        public static int bg_red_rob = 0x7f080099;
        public static int bg_un_red = 0x7f08009a;
        public static int bg_white18 = 0x7f08009b;
        public static int bg_white4 = 0x7f08009c;
        public static int bg_white8 = 0x7f08009d;

        // ===== 按钮或功能 icon =====
        public static int bth_more_data = 0x7f0800a0;

        // 启动图标
        public static int ic_launcher_background = 0x7f0801de;
        public static int ic_launcher_foreground = 0x7f0801df;

        public static int icon_add_friends_search = 0x7f080203;
        public static int icon_add_friends_search_add = 0x7f080204;
        public static int icon_add_friends_search_yi_add = 0x7f080205;
        public static int icon_back = 0x7f080206;
        public static int icon_bank_card_add_withdraw = 0x7f080207;
        public static int icon_bank_card_list_add = 0x7f080208;
        public static int icon_bank_card_list_check = 0x7f080209;
        public static int icon_bank_card_list_empty = 0x7f08020a;
        public static int icon_bank_card_list_uncheck = 0x7f08020b;
        public static int icon_bill_down_arrow = 0x7f08020c;
        public static int icon_bill_expend = 0x7f08020d;
        public static int icon_bill_income = 0x7f08020e;
        public static int icon_c2c_chat = 0x7f08020f;
        public static int icon_c2c_friends_detail_delete = 0x7f080210;
        public static int icon_chat_more = 0x7f080211;
        public static int icon_check_select = 0x7f080212;
        public static int icon_check_select_disable = 0x7f080213;
        public static int icon_check_unselect = 0x7f080214;
        public static int icon_close_img = 0x7f080215;

        // ===== 社区与群组 =====
        public static int icon_community_arrow_down = 0x7f080216;
        public static int icon_community_arrow_up = 0x7f080217;
        public static int icon_community_friend_select = 0x7f080218;
        public static int icon_community_friend_unselect = 0x7f080219;
        public static int icon_community_group_select = 0x7f08021a;
        public static int icon_community_group_unselect = 0x7f08021b;
        public static int icon_community_store = 0x7f08021c;

        // 群组相关
        public static int icon_create_group_close = 0x7f08021d;
        public static int icon_create_group_head_empty = 0x7f08021e;
        public static int icon_dialog_red_packet_receive_receive = 0x7f08021f;
        public static int icon_global_empty_data = 0x7f080220;
        public static int icon_group_aite_all = 0x7f080221;
        public static int icon_group_group_manager = 0x7f080222;
        public static int icon_group_group_number = 0x7f080223;
        public static int icon_group_group_owner = 0x7f080224;
        public static int icon_group_helper_clean = 0x7f080225;
        public static int icon_group_manage_add_icon = 0x7f080226;
        public static int icon_group_number_list_search = 0x7f080229;
        public static int icon_group_setting_into = 0x7f08022b;

        // 消息相关
        public static int icon_interaction_msg_clean = 0x7f08022c;

        // 登录相关
        public static int icon_login_clean = 0x7f08022d;
        public static int icon_login_eyes_close = 0x7f08022e;
        public static int icon_login_eyes_open = 0x7f08022f;
        public static int icon_login_hand = 0x7f080230;

        // 主界面底部导航
        public static int icon_main_community_select = 0x7f080231;
        public static int icon_main_community_unselect = 0x7f080232;
        public static int icon_main_msg_select = 0x7f080233;
        public static int icon_main_msg_unselect = 0x7f080234;
        public static int icon_main_profile_select = 0x7f080235;
        public static int icon_main_profile_unselect = 0x7f080236;

        // 其他 icon
        public static int icon_msg_add = 0x7f080237;
        public static int icon_msg_menu_add_friend = 0x7f080238;
        public static int icon_msg_menu_group = 0x7f080239;
        public static int icon_msg_menu_qrcode = 0x7f08023a;
        public static int icon_msg_menu_scan = 0x7f08023b;
        public static int icon_my_qr_code_save = 0x7f08023c;
        public static int icon_namecard = 0x7f08023d;

        // 支付密码
        public static int icon_pay_password_delete = 0x7f08023f;
        public static int icon_pocket = 0x7f080240;
        public static int icon_profile_customer = 0x7f080241;
        public static int icon_profile_edit = 0x7f080242;
        public static int icon_profile_into = 0x7f080243;
        public static int icon_profile_item_lianghao = 0x7f080244;
        public static int icon_profile_item_qr_code = 0x7f080245;
        public static int icon_profile_item_wallet = 0x7f080246;
        public static int icon_profile_person = 0x7f080247;
        public static int icon_profile_setting = 0x7f080248;
        public static int icon_red_packet_detail_into = 0x7f080249;

        // 红包
        public static int icon_red_packet_detail_luck = 0x7f08024a;
        public static int icon_send_group_red_packet_random = 0x7f08024b;
        public static int icon_set_pay_password = 0x7f08024c;
        public static int icon_switch_account_add = 0x7f08024d;
        public static int icon_top_up_alipay = 0x7f08024e;
        public static int icon_top_up_bank_card = 0x7f08024f;
        public static int icon_top_up_check = 0x7f080250;

        // 充值
        public static int icon_top_up_number_rmb = 0x7f080251;
        public static int icon_top_up_select = 0x7f080252;
        public static int icon_top_up_uncheck = 0x7f080253;
        public static int icon_top_up_unioncloud = 0x7f080254;
        public static int icon_top_up_unionpay = 0x7f080255;
        public static int icon_top_up_unselect = 0x7f080256;
        public static int icon_top_up_usdt_pay = 0x7f080257;

        // 转账
        public static int icon_transfer = 0x7f080258;

        // 版本检查
        public static int icon_version_check_title = 0x7f080259;
        public static int icon_version_check_title_text = 0x7f08025a;

        // 钱包
        public static int icon_wallet_bank_card = 0x7f08025b;
        public static int icon_wallet_bill = 0x7f08025c;
        public static int icon_wallet_customer = 0x7f08025d;
        public static int icon_wallet_title = 0x7f08025e;
        public static int icon_withdraw_bank_card = 0x7f08025f;
        public static int icon_withdraw_zfb = 0x7f080260;

        // 图标/占位
        public static int icong_add_img = 0x7f080261;

        // 消息相关背景/选择器
        public static int msg_bg_check_selector = 0x7f080287;

        // 权限说明弹窗背景
        public static int permission_description_popup_bg = 0x7f0802c1;

        // 图片占位图
        public static int ps_image_placeholder = 0x7f0802fa;

        // 圆角背景
        public static int round_10_f8f8f8 = 0x7f080312;
        public static int round_10_white = 0x7f080313;
        public static int round_fb5065_30 = 0x7f080314;

        public static int login_icon_code = 0x7f080315;
        public static int login_icon_phone = 0x7f080316;
    }

    /** 字体资源 */
    public static final class font {
        private font() {}

        public static int harmonyos_sans_sc_black = 0x7f090000;
        public static int harmonyos_sans_sc_bold = 0x7f090001;
        public static int harmonyos_sans_sc_light = 0x7f090002;
        public static int harmonyos_sans_sc_medium = 0x7f090003;
        public static int harmonyos_sans_sc_regular = 0x7f090004;
        public static int harmonyos_sans_sc_thin = 0x7f090005;
    }

    /** 控件ID资源 */
    public static final class id {
        private id() {}

        public static int bottom_bar = 0x7f0a007d;
        public static int clAppNoice = 0x7f0a00c1;
        public static int clHeadInfo = 0x7f0a00c2;
        public static int clOpen = 0x7f0a00c3;
        public static int cl_dialog_register_layout = 0x7f0a00c4;
        public static int cl_red_dialog_content = 0x7f0a00c6;

        public static int compose_view = 0x7f0a00d4;
        public static int container = 0x7f0a00e5;
        public static int dialogWebView = 0x7f0a012d;
        public static int etCity = 0x7f0a015c;
        public static int et_bank_of_deposit = 0x7f0a015d;
        public static int im_redpack_icon = 0x7f0a0202;
        public static int ivBg = 0x7f0a0232;
        public static int ivCustomerService = 0x7f0a0233;
        public static int ivFlashlight = 0x7f0a0234;
        public static int ivHead = 0x7f0a0235;
        public static int ivIcon = 0x7f0a0236;
        public static int ivMsgAdd = 0x7f0a0238;
        public static int ivScan = 0x7f0a023c;

        // 搜索栏
        public static int ivSearch = 0x7f0a023d;
        public static int iv_app_noice = 0x7f0a023e;
        public static int iv_close = 0x7f0a0241;
        public static int iv_msg_notice = 0x7f0a0242;
        public static int iv_new_friends = 0x7f0a0243;

        // 注册成功弹窗
        public static int iv_register_success_close = 0x7f0a0248;
        public static int iv_register_success_img = 0x7f0a0249;

        // LinearLayout/容器
        public static int llAt = 0x7f0a026c;
        public static int llRedPacket = 0x7f0a026d;
        public static int llSearch = 0x7f0a026e;
        public static int llTitle = 0x7f0a026f;
        public static int ll_account_info = 0x7f0a0270;

        public static int ll_out_member = 0x7f0a0277;

        public static int main = 0x7f0a0282;
        public static int previewView = 0x7f0a036e;
        public static int title_bar = 0x7f0a0472;
        public static int tvCity = 0x7f0a0490;
        public static int tvConfirm = 0x7f0a0491;
        public static int tvContent = 0x7f0a0492;
        public static int tvDes1 = 0x7f0a0493;
        public static int tvDes2 = 0x7f0a0494;
        public static int tvDetails = 0x7f0a0495;
        public static int tvEndTime = 0x7f0a0496;
        public static int tvFromUsername = 0x7f0a0497;
        public static int tvLookDetail = 0x7f0a0498;
        public static int tvMoney = 0x7f0a0499;
        public static int tvName = 0x7f0a049a;
        public static int tvReason = 0x7f0a049b;
        public static int tvRemark = 0x7f0a049c;
        public static int tvSendName = 0x7f0a049d;
        public static int tvStartTime = 0x7f0a049e;
        public static int tvTime = 0x7f0a049f;
        public static int tvTitle = 0x7f0a04a0;
        public static int tvType = 0x7f0a04a1;
        public static int tvUsername = 0x7f0a04a2;
        public static int tvValue = 0x7f0a04a3;
        public static int tv_account_name = 0x7f0a04a4;
        public static int tv_account_value = 0x7f0a04a5;
        public static int tv_app_noice = 0x7f0a04a6;
        public static int tv_btn_save_photo = 0x7f0a04a8;
        public static int tv_confirm = 0x7f0a04ab;
        public static int tv_left_bottom = 0x7f0a04b2;
        public static int tv_msg_title = 0x7f0a04b4;
        public static int tv_pass_name = 0x7f0a04b5;
        public static int tv_pass_value = 0x7f0a04b6;
        public static int tv_permission_description_message = 0x7f0a04b7;
        public static int tv_question_name = 0x7f0a04b9;
        public static int tv_question_value = 0x7f0a04ba;
        public static int tv_red_money_new = 0x7f0a04bb;
        public static int tv_subtitle = 0x7f0a04bd;
        public static int tv_title = 0x7f0a04bf;
        public static int tv_two_pass_name = 0x7f0a04c1;
        public static int tv_two_pass_value = 0x7f0a04c2;
        public static int v_line_account = 0x7f0a04e0;
        public static int v_line_pass = 0x7f0a04e1;
        public static int v_line_question = 0x7f0a04e2;
        public static int versionView = 0x7f0a04e6;
        public static int viewfinderView = 0x7f0a0505;
        public static int viewpager_2 = 0x7f0a0506;
        public static int web = 0x7f0a050f;
    }

    /** 布局文件资源 */
    public static final class layout {
        private layout() {}

        public static int activity_login_by_password = 0x7f0d001c;
        public static int activity_main = 0x7f0d001d;
        public static int activity_my_qr_code = 0x7f0d001f;
        public static int activity_privacy = 0x7f0d0020;
        public static int activity_qrcode_scan = 0x7f0d0021;
        public static int activity_splash = 0x7f0d0022;
        public static int custom_chat_group_pop_menu_layout = 0x7f0d0083;
        public static int dialog_account_dissable_dialog = 0x7f0d0097;
        public static int dialog_bank_deposit = 0x7f0d0098;
        public static int dialog_common_single_button = 0x7f0d0099;
        public static int dialog_create_group = 0x7f0d009a;
        public static int dialog_red_packet_receive = 0x7f0d00a2;
        public static int dialog_register_success = 0x7f0d00a3;
        public static int dialog_webview = 0x7f0d00a4;

        public static int fragment_community = 0x7f0d00b2;
        public static int fragment_msg = 0x7f0d00b4;
        public static int fragment_nice_number = 0x7f0d00b5;
        public static int fragment_profile = 0x7f0d00b6;

        public static int item_bill_details_new = 0x7f0d00be;
        public static int item_bill_details_new_4 = 0x7f0d00bf;
        public static int item_bill_details_new_5 = 0x7f0d00c0;
        public static int permission_description_popup = 0x7f0d0139;
        public static int tui_im_custom_grp_rob = 0x7f0d0168;
        public static int tui_im_custom_grp_rob_new = 0x7f0d0169;
        public static int tui_im_custom_grp_send = 0x7f0d016a;
        public static int tui_im_custom_system_notice = 0x7f0d016b;
    }

    /** 图标资源（mipmap） */
    public static final class mipmap {
        private mipmap() {}

        public static int banner_nicenumber = 0x7f100000;
        public static int bg_app_bg = 0x7f100001;
        public static int bg_cards_small = 0x7f100002;
        public static int bg_dailog_register_success = 0x7f100003;
        public static int bg_dialog_register_success = 0x7f100004;

        // 背景图
        public static int bg_initiate = 0x7f100005;
        public static int bg_login = 0x7f100006;
        public static int bg_mine_goodnuber_card = 0x7f100007;
        public static int bg_mine_more_function = 0x7f100008;
        public static int bg_mine_qrcode = 0x7f100009;
        public static int bg_mine_scan = 0x7f10000a;
        public static int bg_msg_fragment = 0x7f10000b;
        public static int bg_my_qrcode = 0x7f10000c;
        public static int bg_my_qrcode_card = 0x7f10000d;
        public static int bg_nice_number_selected = 0x7f10000e;
        public static int bg_nice_number_title = 0x7f10000f;
        public static int bg_nicenumber_item = 0x7f100010;
        public static int bg_open_red = 0x7f100011;
        public static int bg_purse = 0x7f100012;
        public static int bg_red = 0x7f100013;
        public static int bg_red_exclusive = 0x7f100014;
        public static int bg_register_success = 0x7f100015;
        public static int bg_sele_friends_heads = 0x7f100016;
        public static int bg_user = 0x7f100017;
        public static int bg_wallet = 0x7f100018;
        public static int bth_chat = 0x7f100019;
        public static int bth_check_normal = 0x7f10001a;
        public static int bth_check_selected = 0x7f10001b;
        public static int bth_close_red = 0x7f10001c;
        public static int bth_customer = 0x7f10001d;
        public static int bth_customer_service = 0x7f10001e;
        public static int bth_edit = 0x7f10001f;
        public static int bth_mine_scan = 0x7f100020;
        public static int bth_more = 0x7f100021;
        public static int bth_more_data = 0x7f100022;
        public static int bth_notice = 0x7f100023;
        public static int bth_search = 0x7f100024;
        public static int bth_voice = 0x7f100025;
        public static int bus_redpackets_count = 0x7f100026;
        public static int gif_head = 0x7f100028;
        public static int gif_nice_number_icon = 0x7f100029;

        // 图标类
        public static int ic_add_scan = 0x7f10002a;
        public static int ic_add_share = 0x7f10002b;
        public static int ic_addfriends_msg = 0x7f10002c;
        public static int ic_addfriends_remake = 0x7f10002d;
        public static int ic_arrow_right = 0x7f10002e;
        public static int ic_arrow_right_black = 0x7f10002f;
        public static int ic_arrow_right_goodnumber = 0x7f100030;
        public static int ic_community_black_list = 0x7f100031;
        public static int ic_contact_black_list = 0x7f100032;
        public static int ic_contact_goto_group_list = 0x7f100033;
        public static int ic_contact_new_friend = 0x7f100034;
        public static int ic_group = 0x7f100035;
        public static int ic_group_setting_delete_members = 0x7f100036;
        public static int ic_group_setting_invite_friend = 0x7f100037;
        public static int ic_groupsettings_no_disturbing = 0x7f100038;
        public static int ic_groupsettings_top = 0x7f100039;
        public static int ic_home_noice = 0x7f10003a;

        // 登录
        public static int ic_login = 0x7f10003b;
        public static int ic_login_pass = 0x7f10003c;
        public static int ic_login_user = 0x7f10003d;

        // 我的
        public static int ic_mine_check_user = 0x7f10003e;
        public static int ic_mine_copy = 0x7f10003f;
        public static int ic_mine_official_website = 0x7f100040;
        public static int ic_mine_qrcode = 0x7f100041;
        public static int ic_mine_scan = 0x7f100042;
        public static int ic_mine_server = 0x7f100043;
        public static int ic_mine_user_manager = 0x7f100044;
        public static int ic_mine_wallet_price = 0x7f100045;
        public static int ic_mine_withdraw = 0x7f100046;

        // 消息
        public static int ic_msg_line = 0x7f100047;
        public static int ic_msg_new_friends = 0x7f100048;
        public static int ic_msg_notice = 0x7f100049;

        public static int ic_my_my_qrcode = 0x7f10004a;
        public static int ic_my_nice_number = 0x7f10004b;
        public static int ic_new_fraends = 0x7f10004c;
        public static int ic_nicenumber_diamond = 0x7f10004d;
        public static int ic_recharge_coin = 0x7f10004e;
        public static int ic_register_triangle = 0x7f10004f;
        public static int ic_rester_success_icon = 0x7f100050;
        public static int ic_splash_hi = 0x7f100051;
        public static int ic_splash_icon = 0x7f100052;
        public static int ic_splash_text = 0x7f100053;
        public static int ic_user_eye_open = 0x7f100054;
        public static int ic_user_scan = 0x7f100055;

        // icon类
        public static int icon_add = 0x7f100056;
        public static int icon_bank = 0x7f100057;
        public static int icon_best = 0x7f100058;
        public static int icon_bill = 0x7f100059;
        public static int icon_camera = 0x7f10005a;
        public static int icon_card_blue = 0x7f10005b;
        public static int icon_card_grey = 0x7f10005c;
        public static int icon_close_hover = 0x7f10005d;
        public static int icon_close_normal = 0x7f10005e;
        public static int icon_code = 0x7f10005f;
        public static int icon_create = 0x7f100060;
        public static int icon_crown = 0x7f100061;
        public static int icon_down_black = 0x7f100062;
        public static int icon_finish = 0x7f100063;
        public static int icon_mall = 0x7f100064;
        public static int icon_memes = 0x7f100065;

        // 我的功能项
        public static int icon_mine_about = 0x7f100066;
        public static int icon_mine_blacklist = 0x7f100067;
        public static int icon_mine_clean_cache = 0x7f100068;
        public static int icon_mine_good_number = 0x7f100069;
        public static int icon_mine_more = 0x7f10006a;
        public static int icon_mine_mypass = 0x7f10006b;
        public static int icon_mine_purse = 0x7f10006c;
        public static int icon_mine_safety = 0x7f10006d;
        public static int icon_mine_settings = 0x7f10006e;

        public static int icon_my_qr_code = 0x7f10006f;
        public static int icon_namecard = 0x7f100070;
        public static int icon_newfd = 0x7f100071;
        public static int icon_next_black = 0x7f100072;
        public static int icon_next_grey = 0x7f100073;
        public static int icon_notice = 0x7f100074;
        public static int icon_notice_small = 0x7f100075;
        public static int icon_open_hover = 0x7f100076;
        public static int icon_open_normal = 0x7f100077;
        public static int icon_payouts = 0x7f100078;
        public static int icon_photo = 0x7f100079;
        public static int icon_pocket = 0x7f10007a;
        public static int icon_purse = 0x7f10007b;
        public static int icon_qsy = 0x7f10007c;
        public static int icon_realname = 0x7f10007d;
        public static int icon_recharge = 0x7f10007e;
        public static int icon_recordred = 0x7f10007f;
        public static int icon_replace = 0x7f100080;
        public static int icon_scan = 0x7f100081;
        public static int icon_seagull = 0x7f100082;
        public static int icon_search = 0x7f100083;
        public static int icon_selected_blue = 0x7f100084;
        public static int icon_set = 0x7f100085;
        public static int icon_smallred = 0x7f100086;
        public static int icon_subscript = 0x7f100087;
        public static int icon_video = 0x7f100088;
        public static int icon_voice_paused = 0x7f100089;
        public static int icon_voice_play = 0x7f10008a;
        public static int icon_wx = 0x7f10008b;
        public static int icon_zfb = 0x7f10008c;

        public static int im_exclusive_bg = 0x7f10008d;
        public static int im_exclusive_opened_bg = 0x7f10008e;
        public static int im_redpack_small = 0x7f10008f;
        public static int im_redpack_small_opened = 0x7f100090;
        public static int im_redpacket_bg = 0x7f100091;
        public static int im_redpacket_opened_bg = 0x7f100092;
        public static int im_trans_bg = 0x7f100093;
        public static int im_trans_left_bg = 0x7f100094;
        public static int im_trans_left_opened_bg = 0x7f100095;
        public static int im_trans_opend_bg = 0x7f100096;
        public static int im_trans_right_bg = 0x7f100097;
        public static int im_trans_right_opened_bg = 0x7f100098;
        public static int im_trans_small = 0x7f100099;
        public static int im_trans_small_opened = 0x7f10009a;
        public static int img_city_bottom = 0x7f10009b;
        public static int img_good_number = 0x7f10009c;
        public static int lianghao1 = 0x7f10009d;
        public static int lianghao2 = 0x7f10009e;
        public static int list_bth_delete = 0x7f10009f;
        public static int list_bth_remove = 0x7f1000a0;
        public static int list_bth_top = 0x7f1000a1;
        public static int login_icon_account_hover = 0x7f1000a2;
        public static int login_icon_account_normal = 0x7f1000a3;
        public static int login_icon_close_normal = 0x7f1000a4;
        public static int login_icon_id_hover = 0x7f1000a5;
        public static int login_icon_id_normal = 0x7f1000a6;
        public static int login_icon_level_hover = 0x7f1000a7;
        public static int login_icon_level_normal = 0x7f1000a8;
        public static int login_icon_password_hover = 0x7f1000a9;
        public static int login_icon_password_normal = 0x7f1000aa;
        public static int login_icon_pay_hover = 0x7f1000ab;
        public static int login_icon_pay_normal = 0x7f1000ac;
        public static int login_img_city_bottom = 0x7f1000ad;
        public static int login_logo = 0x7f1000ae;
        public static int logo = 0x7f1000af;
        public static int nav_bth_back_black = 0x7f1000b0;
        public static int nav_bth_more = 0x7f1000b1;
        public static int pop_bg = 0x7f1000b2;
        public static int tab_bth_contact_normal = 0x7f1000b3;
        public static int tab_bth_contact_sselect = 0x7f1000b4;
        public static int tab_bth_message_normal = 0x7f1000b5;
        public static int tab_bth_message_sselect = 0x7f1000b6;
        public static int tab_bth_nice_number_hover = 0x7f1000b7;
        public static int tab_bth_nice_number_normal = 0x7f1000b8;
        public static int tab_bth_user_hover = 0x7f1000b9;
        public static int tab_bth_user_normal = 0x7f1000ba;
    }

    /** 字符串资源 */
    public static final class string {
        private string() {}

        public static int app_name = 0x7f130190;

        public static int common_permission_access_media_location = 0x7f130221;
        public static int common_permission_activity_recognition_api29 = 0x7f130222;
        public static int common_permission_activity_recognition_api30 = 0x7f130223;
        public static int common_permission_alarms_reminders = 0x7f130224;
        public static int common_permission_alert = 0x7f130225;
        public static int common_permission_all_file_access = 0x7f130226;
        public static int common_permission_allow_notifications = 0x7f130227;
        public static int common_permission_allow_notifications_access = 0x7f130228;
        public static int common_permission_apps_with_usage_access = 0x7f130229;
        public static int common_permission_background_default_option_label = 0x7f13022a;
        public static int common_permission_background_location_fail_hint = 0x7f13022b;
        public static int common_permission_background_sensors_fail_hint = 0x7f13022c;
        public static int common_permission_body_sensors = 0x7f13022d;
        public static int common_permission_body_sensors_background = 0x7f13022e;
        public static int common_permission_calendar = 0x7f13022f;

        public static int common_permission_call_logs = 0x7f130230;

        public static int common_permission_camera = 0x7f130231;
        public static int common_permission_colon = 0x7f130232;
        public static int common_permission_comma = 0x7f130233;
        public static int common_permission_contacts = 0x7f130234;
        public static int common_permission_denied = 0x7f130235;
        public static int common_permission_description_title = 0x7f130236;
        public static int common_permission_display_over_other_apps = 0x7f130237;
        public static int common_permission_do_not_disturb_access = 0x7f130238;
        public static int common_permission_fail_assign_hint = 0x7f130239;
        public static int common_permission_fail_hint = 0x7f13023a;

        public static int common_permission_get_installed_apps = 0x7f13023b;

        public static int common_permission_goto_setting_page = 0x7f13023c;
        public static int common_permission_granted = 0x7f13023d;
        public static int common_permission_ignore_battery_optimize = 0x7f13023e;

        public static int common_permission_image_and_video = 0x7f13023f;
        public static int common_permission_install_unknown_apps = 0x7f130240;
        public static int common_permission_location = 0x7f130241;
        public static int common_permission_location_background = 0x7f130242;
        public static int common_permission_manual_assign_fail_background_location_hint = 0x7f130243;
        public static int common_permission_manual_assign_fail_background_sensors_hint = 0x7f130244;
        public static int common_permission_manual_assign_fail_hint = 0x7f130245;
        public static int common_permission_manual_fail_hint = 0x7f130246;
        public static int common_permission_media_location_hint_fail = 0x7f130247;

        public static int common_permission_microphone = 0x7f130248;

        public static int common_permission_modify_system_settings = 0x7f130249;
        public static int common_permission_music_and_audio = 0x7f13024a;
        public static int common_permission_nearby_devices = 0x7f13024b;
        public static int common_permission_phone = 0x7f13024c;
        public static int common_permission_picture_in_picture = 0x7f13024d;
        public static int common_permission_post_notifications = 0x7f13024e;
        public static int common_permission_sms = 0x7f13024f;
        public static int common_permission_storage = 0x7f130250;

        public static int common_permission_unknown = 0x7f130251;
        public static int common_permission_vpn = 0x7f130252;

        public static int transfer = 0x7f130253;
    }

    /** 样式资源 */
    public static final class style {
        private style() {}

        public static int Base_Theme_APP = 0x7f14004b;
        public static int Base_Theme_Splash = 0x7f14007a;

        public static int Theme_APP = 0x7f14023e;

        public static int dialog_anim_bottom_to_top = 0x7f14049c;
    }

    /** 资源 XML 文件 */
    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f160000;
        public static int data_extraction_rules = 0x7f160001;
    }
}
