package com.gartadex.lr;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        /**
         * 主题色.
         */
        public static int theme_color = 0x7f050342;
        /**
         * 白色.
         */
        public static int white = 0x7f050351;
        /**
         * 透明.
         */
        public static int transparent = 0x7f050345;
        public static int tu_sdk_color = 0x7f05034e;
        
        public static int gray_color = 0x7f050d00;
    }

    public static final class drawable {
        private drawable() {}

        public static int background_color = 0x7f070079;

        /**
         * 画笔大小选择器背景.
         */
        public static int custom_button_brush_size_background = 0x7f070095;
        
        /**
         * 对话框背景
         */
        public static int dialog_background = 0x7f07009b;

        public static int feedback_icon = 0x7f07009c;


        public static int goumaiye_icon_huiyuanka = 0x7f07009f;


        public static int goumaiye_icon_tequan = 0x7f0700a0;

        /**
         * 首页Banner.
         */
        public static int home_banner = 0x7f0700a1;
        /**
         * 首页Banner上的按钮
         */
        public static int home_banner_btn_go = 0x7f0700a2;
        /**
         * 首页Banner上的图
         */
        public static int home_banner_ps = 0x7f0700a3;
        public static int home_bt_wz = 0x7f0700a4;
        public static int home_btn_icon_bj = 0x7f0700a5;
        public static int home_btn_icon_cutout = 0x7f0700a6;
        public static int home_btn_icon_fg = 0x7f0700a7;
        /**
         * 首页,edit ,九宫格icon.
         */
        public static int home_btn_icon_jgg = 0x7f0700a8;
        public static int home_btn_icon_kt = 0x7f0700a9;
        public static int home_btn_icon_lj = 0x7f0700aa;
        public static int home_btn_icon_pj = 0x7f0700ab;
        public static int home_btn_icon_pz = 0x7f0700ac;
        public static int home_btn_icon_ts = 0x7f0700ad;
        public static int home_btn_icon_tz = 0x7f0700af;
        public static int home_btn_icon_ty = 0x7f0700ae;
        public static int home_me = 0x7f0700b0;

        public static int home_tags_new_yellow = 0x7f0700b1;
        public static int home_run_form_photo_bg = 0x7f070300;
        public static int icon_customer = 0x7f070301;
        public static int icon_home_mine_setting = 0x7f070302;


        public static int ic_baseline_arrow_back = 0x7f0700b3;

        public static int ic_baseline_auto_fix_high = 0x7f0700b4;
        public static int ic_baseline_check = 0x7f0700b5;

        public static int ic_baseline_chevron_right_24 = 0x7f0700b6;

        /**
         * 取消图标.
         */
        public static int ic_baseline_close = 0x7f0700b7;
        public static int ic_baseline_redo = 0x7f0700b8;

        /**
         * 回退图标.
         */
        public static int ic_baseline_undo = 0x7f0700b9;
        /**
         * 默认图标.
         */
        public static int ic_launcher = 0x7f0700c3;

        public static int ic_app = 0x7f070a00;

        /**
         * 支付宝图标.
         */
        public static int ic_pay_channel_alipay = 0x7f0700cb;
        /**
         * 微信图标.
         */
        public static int ic_pay_channel_wechat = 0x7f0700cc;

        public static int ic_qq = 0x7f0700cd;

        public static int pay_icon1 = 0x7f070255;

        public static int pay_icon2 = 0x7f070256;

        public static int pay_icon3 = 0x7f070257;

        public static int pay_icon4 = 0x7f070258;

        /**
         * 购买页,背景.
         */
        public static int pic_pay_background = 0x7f070259;

        /**
         * 闪屏页背景
         */
        public static int splash_background = 0x7f07025a;

        
        public static int corners_solid_gray_1 = 0x7f070d00;
        public static int icon_dot = 0x7f070d01;
        public static int shade_green_to_yellow = 0x7f070d02;
        public static int filter_0 = 0x7f070d03;
        public static int filter_1 = 0x7f070d04;
        public static int filter_2 = 0x7f070d05;
        public static int filter_3 = 0x7f070d06;
        public static int filter_4 = 0x7f070d07;
        public static int filter_5 = 0x7f070d08;
        public static int filter_6 = 0x7f070d09;
        public static int filter_7 = 0x7f070d0a;
        public static int filter_8 = 0x7f070d0b;
        public static int filter_9 = 0x7f070d0c;
        public static int filter_10 = 0x7f070d0d;
        public static int filter_11 = 0x7f070d0e;
        public static int filter_12 = 0x7f070d0f;
    }

    public static final class id {
        private id() {}

        /**
         * 同意.
         */
        public static int agree = 0x7f090046;
        public static int cancel = 0x7f09005e;

        public static int frameLayout = 0x7f0900c0;


        public static int lsq_actions_wrapview = 0x7f0900f7;

        public static int lsq_albumPosterView = 0x7f0900fa;

        public static int lsq_arrowView = 0x7f0900fc;

        public static int lsq_auto_adjust = 0x7f0900fd;

        public static int lsq_backButton = 0x7f0900fe;
        public static int lsq_bar_backButton = 0x7f090100;

        public static int lsq_bar_bottomBar = 0x7f090101;

        public static int lsq_bar_cancelButton = 0x7f090103;

        public static int lsq_bar_completeButton = 0x7f090104;

        public static int lsq_bar_configBar = 0x7f090105;

        public static int lsq_bar_listButton = 0x7f090106;

        public static int lsq_bar_onlineButton = 0x7f090107;

        public static int lsq_bar_originalButton = 0x7f090108;

        public static int lsq_bar_redoButton = 0x7f090109;

        public static int lsq_bar_undoButton = 0x7f09010a;

        public static int lsq_bgColorButton = 0x7f09010b;

        public static int lsq_bottomBar = 0x7f09010c;

        public static int lsq_brush_bar = 0x7f09010f;

        public static int lsq_brush_list_view = 0x7f090115;

        public static int lsq_cameraView = 0x7f090119;

        public static int lsq_cancelButton = 0x7f09011c;

        public static int lsq_captureButton = 0x7f09011d;

        public static int lsq_closeButton = 0x7f090120;

        public static int lsq_colorParamView = 0x7f090122;

        public static int lsq_colorSelector = 0x7f090123;

        public static int lsq_colorWrap = 0x7f090124;

        public static int lsq_color_bar_bottomBar = 0x7f090125;

        public static int lsq_completeButton = 0x7f090126;

        public static int lsq_configBar = 0x7f090127;

        public static int lsq_configCancelButton = 0x7f090128;

        public static int lsq_configCompleteButton = 0x7f090129;

        public static int lsq_configWrap = 0x7f09012a;

        public static int lsq_config_bottomBar = 0x7f09012b;

        public static int lsq_cutButton = 0x7f09012d;

        public static int lsq_cutRegionView = 0x7f09012e;

        public static int lsq_dateLabel = 0x7f09012f;

        public static int lsq_doneButton = 0x7f090130;

        public static int lsq_editTextView = 0x7f090136;

        public static int lsq_featureBar = 0x7f090139;

        public static int lsq_feature_add = 0x7f09013a;

        public static int lsq_feature_color = 0x7f09013b;

        public static int lsq_feature_style = 0x7f09013c;

        public static int lsq_filterButton = 0x7f09013d;

        public static int lsq_filter_bar = 0x7f09013f;

        public static int lsq_filter_parameter_config_view = 0x7f090144;

        public static int lsq_filter_title_view = 0x7f090146;

        public static int lsq_focus_touch_view = 0x7f090150;

        public static int lsq_fontColorButton = 0x7f090151;

        public static int lsq_group_filter_bar = 0x7f090155;

        public static int lsq_group_filter_view = 0x7f090157;

        public static int lsq_imageView = 0x7f090161;

        public static int lsq_imageWrapView = 0x7f090162;

        
        public static int lsq_large_size = 0x7f090173;

        public static int lsq_linearButton = 0x7f090176;

        public static int lsq_listView = 0x7f090177;

        public static int lsq_list_wrap = 0x7f090178;

        public static int lsq_medium_size = 0x7f09017c;

        public static int lsq_mirrorButton = 0x7f09017d;

        public static int lsq_navigatorBar = 0x7f09017f;

        public static int lsq_number_view = 0x7f090181;

        public static int lsq_optionBar = 0x7f090183;

        public static int lsq_option_wrap = 0x7f090184;

        public static int lsq_paintView = 0x7f090185;

        public static int lsq_paint_bar = 0x7f090186;

        public static int lsq_paint_list_view = 0x7f090187;

        public static int lsq_param_config_view = 0x7f090188;

        public static int lsq_params_view = 0x7f090189;

        public static int lsq_posterView = 0x7f09018b;

        public static int lsq_posterWrap = 0x7f09018c;

        public static int lsq_radialButton = 0x7f09018f;

        public static int lsq_ratio_1_1_Button = 0x7f090198;

        public static int lsq_ratio_2_3_Button = 0x7f090199;

        public static int lsq_ratio_3_4_Button = 0x7f09019a;


        public static int lsq_ratio_9_16_Button = 0x7f09019b;

        public static int lsq_ratio_orgin_Button = 0x7f09019c;

        public static int lsq_rest_button = 0x7f09019e;

        public static int lsq_seek_view = 0x7f0901a6;

        public static int lsq_settingsButton = 0x7f0901ab;

        public static int lsq_settingsTouchView = 0x7f0901ac;

        public static int lsq_settingsView = 0x7f0901ad;

        public static int lsq_size_anim_view = 0x7f0901af;

        public static int lsq_size_image = 0x7f0901b0;

        public static int lsq_size_title = 0x7f0901b1;

        public static int lsq_skinButton = 0x7f0901b2;

        public static int lsq_small_size = 0x7f0901b4;

        public static int lsq_smudgeView = 0x7f0901b5;

        public static int lsq_startingView = 0x7f0901b6;

        public static int lsq_step_next = 0x7f0901b7;

        public static int lsq_step_prev = 0x7f0901b8;

        public static int lsq_stepwrap = 0x7f0901b9;

        public static int lsq_stickerButton = 0x7f0901ba;

        public static int lsq_stickerView = 0x7f0901bb;

        public static int lsq_sticker_bar = 0x7f0901bc;

        public static int lsq_sticker_empty = 0x7f0901c1;

        public static int lsq_sticker_table_view = 0x7f0901c4;

        public static int lsq_strokeColorButton = 0x7f0901c7;

        public static int lsq_styleAlignCenter = 0x7f0901c8;

        public static int lsq_styleAlignLeft = 0x7f0901c9;

        public static int lsq_styleAlignRight = 0x7f0901ca;

        public static int lsq_styleToLeft = 0x7f0901cb;

        public static int lsq_styleToRight = 0x7f0901cc;

        public static int lsq_styleUnderline = 0x7f0901cd;

        public static int lsq_styleWrap = 0x7f0901ce;

        public static int lsq_surfaceView = 0x7f0901d0;

        public static int lsq_switchButton = 0x7f0901d1;

        public static int lsq_titleView = 0x7f0901d3;

        public static int lsq_trunButton = 0x7f0901d6;

        public static int lsq_weekLabel = 0x7f0901dd;

        public static int lsq_zoomInView = 0x7f0901df;

        public static int text = 0x7f0902a6;



        public static int toolbar = 0x7f0902bd;

        
        public static int backClick = 0x7f090d00;
        public static int bwCheck = 0x7f090d01;
        public static int bwClick = 0x7f090d02;
        public static int contrastBar = 0x7f090d03;
        public static int contrastTv = 0x7f090d04;
        public static int defBtn1Click = 0x7f090d05;
        public static int defBtn2Click = 0x7f090d06;
        public static int defBtn3Click = 0x7f090d07;
        public static int detailBar = 0x7f090d08;
        public static int distinctBar = 0x7f090d09;
        public static int distinctTv = 0x7f090d0a;
        public static int eclosionBar = 0x7f090d0b;
        public static int exportClick = 0x7f090d0c;
        public static int exposureBar = 0x7f090d0d;
        public static int exposureTv = 0x7f090d0e;
        public static int filterImg = 0x7f090d0f;
        public static int filterLayout = 0x7f090d10;
        public static int filterTv = 0x7f090d11;
        public static int functionLayout = 0x7f090d12;
        public static int gammaBar = 0x7f090d13;
        public static int gammaTv = 0x7f090d14;
        public static int halationBar = 0x7f090d15;
        public static int hazyBar = 0x7f090d16;
        public static int hazyTv = 0x7f090d17;
        public static int heightEdit = 0x7f090d18;
        public static int hueBar = 0x7f090d19;
        public static int imgLayout = 0x7f090d1a;
        public static int imgView = 0x7f090d1b;
        public static int itemTv1 = 0x7f090d1c;
        public static int itemTv2 = 0x7f090d1d;
        public static int leftClick = 0x7f090d1e;
        public static int leftRightClick = 0x7f090d1f;
        public static int levels1Bar = 0x7f090d20;
        public static int levels2Bar = 0x7f090d21;
        public static int levels3Bar = 0x7f090d22;
        public static int lockCheck = 0x7f090d23;
        public static int lockClick = 0x7f090d24;
        public static int lucencyBar = 0x7f090d25;
        public static int lucencyTv = 0x7f090d26;
        public static int luminanceBar = 0x7f090d27;
        public static int luminanceTv = 0x7f090d28;
        public static int midpointBar = 0x7f090d29;
        public static int natureBar = 0x7f090d2a;
        public static int no = 0x7f090d2b;
        public static int noClick = 0x7f090d2c;
        public static int nostalgicBar = 0x7f090d2d;
        public static int nostalgicTv = 0x7f090d2e;
        public static int originalImg = 0x7f090d2f;
        public static int picClick = 0x7f090d30;
        public static int recyclerView = 0x7f090d31;
        public static int restoreClick = 0x7f090d32;
        public static int rightClick = 0x7f090d33;
        public static int saturabilityBar = 0x7f090d34;
        public static int saveClick = 0x7f090d35;
        public static int segmentClick = 0x7f090d36;
        public static int settingLayout = 0x7f090d37;
        public static int settingTv = 0x7f090d38;
        public static int shadowBar = 0x7f090d39;
        public static int sharpenBar = 0x7f090d3a;
        public static int sharpenTv = 0x7f090d3b;
        public static int tablayout = 0x7f090d3c;
        public static int temperatureBar = 0x7f090d3d;
        public static int textureBar = 0x7f090d3e;
        public static int textureTv = 0x7f090d3f;
        public static int upDownClick = 0x7f090d40;
        public static int voluntarilyImg = 0x7f090d41;
        public static int widthEdit = 0x7f090d42;
        public static int yes = 0x7f090d43;
        public static int yesClick = 0x7f090d44;
    }

    public static final class layout {
        private layout() {}

        public static int activity_filter = 0x7f0c001c;

        public static int custom_component_album_list_cell = 0x7f0c001d;

        public static int custom_component_album_list_fragment = 0x7f0c001e;

        public static int custom_component_album_photo_list_cell = 0x7f0c001f;

        public static int custom_component_album_photo_list_fragment = 0x7f0c0020;

        public static int custom_component_album_photo_list_grid = 0x7f0c0021;

        public static int custom_component_album_photo_list_header = 0x7f0c0022;

        public static int custom_component_camera_fragment = 0x7f0c0023;

        public static int custom_component_edit_adjust_fragment = 0x7f0c0024;

        public static int custom_component_edit_aperture_fragment = 0x7f0c0025;

        public static int custom_component_edit_cuter_fragment = 0x7f0c0026;

        public static int custom_component_edit_filter_bar_view = 0x7f0c0027;

        public static int custom_component_edit_filter_fragment = 0x7f0c0028;

        public static int custom_component_edit_multiple_fragment = 0x7f0c0029;

        public static int custom_component_edit_paint_fragment = 0x7f0c002a;

        public static int custom_component_edit_skin_beauty_fragment = 0x7f0c002b;

        public static int custom_component_edit_skin_fragment = 0x7f0c002c;

        public static int custom_component_edit_smudge_fragment = 0x7f0c002d;

        public static int custom_component_edit_wipe_and_filter_fragment = 0x7f0c002e;

        public static int custom_component_nav_bar = 0x7f0c002f;

        public static int custom_component_sticker_edit_sticker_fragment = 0x7f0c0030;

        public static int custom_component_text_edit_sticker_fragment = 0x7f0c0031;

        public static int custom_component_widget_brush_bar_view = 0x7f0c0032;

        public static int custom_component_widget_paint_bar_view = 0x7f0c0033;

        public static int custom_component_widget_parameter_config_view = 0x7f0c0034;

        public static int custom_component_widget_sticker_bar_view = 0x7f0c0035;

        public static int custom_component_widget_sticker_list_grid = 0x7f0c0036;

        public static int fragment_policy_dialog = 0x7f0c0047;

        public static int fragment_privacy_full_dialog = 0x7f0c0048;

        
        public static int act_colour_layout = 0x7f0c0d00;
        public static int act_denoise_layout = 0x7f0c0d01;
        public static int act_discounts_layout = 0x7f0c0d02;
        public static int act_enhance_layout = 0x7f0c0d03;
        public static int act_luminance_layout = 0x7f0c0d04;
        public static int act_member_layout = 0x7f0c0d05;
        public static int act_result_layout = 0x7f0c0d06;
        public static int act_rotate_layout = 0x7f0c0d07;
        public static int act_segmentation_layout = 0x7f0c0d08;
        public static int adapter_enhance = 0x7f0c0d09;
        public static int hint_layout = 0x7f0c0d0a;
        public static int popup_balance = 0x7f0c0d0b;
        public static int popup_load = 0x7f0c0d0c;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f10001c;

        /**
         * 美颜关闭
         */
        public static int beauty_off = 0x7f10001e;
        /**
         * 美颜开启
         */
        public static int beauty_on = 0x7f10001f;

        /**
         * 清理成功
         */
        public static int clear_success = 0x7f100030;

        /**
         * 公司名
         */
        public static int company_name = 0x7f100046;

        /**
         * 确定.
         */
        public static int confirm = 0x7f100047;
        
        public static int hint_home_type = 0x7f100051;

        /**
         * "关于我们".String
         */
        public static int hit_about = 0x7f100052;

        /**
         * "清理缓存".String
         */
        public static int hit_clear = 0x7f100053;

        /**
         * "隐私协议".String.
         */
        public static int hit_privacy = 0x7f100054;
        /**
         * 卡通
         */
        public static int home_cartoon = 0x7f100055;

        /**
         * 编辑
         */
        public static int home_edit = 0x7f100056;

        /**
         * 滤镜
         */
        public static int home_filter = 0x7f100057;

        /**
         * 九宫格
         */
        public static int home_jiugongge = 0x7f100058;

        /**
         * 抠图
         */
        public static int home_koutu = 0x7f100059;

        /**
         * 镜像
         */
        public static int home_mirror = 0x7f10005a;

        /**
         * 拼接
         */
        public static int home_pinjie = 0x7f10005b;

        /**
         * 风格
         */
        public static int home_style = 0x7f10005c;

        /**
         * 拍照
         */
        public static int home_take_photo = 0x7f10005d;

        /**
         * 调色
         */
        public static int home_tiaose = 0x7f10005e;

        /**
         * 贴纸
         */
        public static int home_tiezhi = 0x7f10005f;

        
        public static int icon = 0x7f100060;
        public static int image = 0x7f100062;
        public static int lsq_auto_focus = 0x7f10007a;
        public static int lsq_beauty_archeyebrow = 0x7f10007f;
        public static int lsq_beauty_browposition = 0x7f100080;
        public static int lsq_beauty_chinsize = 0x7f100081;
        public static int lsq_beauty_eyeangle = 0x7f100082;
        public static int lsq_beauty_eyedis = 0x7f100083;
        public static int lsq_beauty_eyesize = 0x7f100084;
        public static int lsq_beauty_forehead = 0x7f100085;
        public static int lsq_beauty_jawsize = 0x7f100086;
        public static int lsq_beauty_lips = 0x7f100087;
        public static int lsq_beauty_mouthwidth = 0x7f100088;
        public static int lsq_beauty_nosesize = 0x7f100089;
        public static int lsq_beauty_reset = 0x7f10008a;
        public static int lsq_beauty_ruddy = 0x7f10008b;
        public static int lsq_beauty_skin_extreme = 0x7f10008c;
        public static int lsq_beauty_skin_precision = 0x7f10008d;
        public static int lsq_beauty_smoothing = 0x7f10008e;
        public static int lsq_beauty_whitening = 0x7f10008f;
        public static int lsq_big_eyes = 0x7f100090;
        public static int lsq_capture = 0x7f1000b1;
        public static int lsq_clear_beauty_plastic_hit = 0x7f1000b8;
        public static int lsq_clear_beauty_plastic_hit_cancel = 0x7f1000b9;
        public static int lsq_clear_beauty_plastic_hit_confirm = 0x7f1000ba;
        public static int lsq_click_shoot = 0x7f1000bb;
        public static int lsq_close = 0x7f1000bc;
        public static int lsq_dermabrasion = 0x7f1000c4;
        public static int lsq_edit_entry_effect = 0x7f1000d1;
        public static int lsq_face_monster = 0x7f1000f7;
        public static int lsq_filter_Beautiful = 0x7f1000fe;
        public static int lsq_filter_BeautifulWhite = 0x7f1000ff;
        public static int lsq_filter_Blurred = 0x7f100100;
        public static int lsq_filter_ClearWhite = 0x7f100108;
        public static int lsq_filter_Colorful = 0x7f10010b;
        public static int lsq_filter_Cool = 0x7f10010c;
        public static int lsq_filter_DeepWhitening = 0x7f10010d;
        public static int lsq_filter_Elegant = 0x7f10010e;
        public static int lsq_filter_Food_Caramel = 0x7f100113;
        public static int lsq_filter_Food_Delicious = 0x7f100114;
        public static int lsq_filter_Food_Honey = 0x7f100115;
        public static int lsq_filter_Food_Lemon = 0x7f100116;
        public static int lsq_filter_Food_Light = 0x7f100117;
        public static int lsq_filter_Food_Lime = 0x7f100118;
        public static int lsq_filter_Food_Mangosteen = 0x7f100119;
        public static int lsq_filter_Food_Peach = 0x7f10011a;
        public static int lsq_filter_Food_Whisky = 0x7f10011b;
        public static int lsq_filter_FreshBeauty = 0x7f10011d;
        public static int lsq_filter_LeicaFilm = 0x7f10012c;
        public static int lsq_filter_LomoFilm = 0x7f10012f;
        public static int lsq_filter_Mamiya = 0x7f100135;
        public static int lsq_filter_NaturalWhitening = 0x7f10013a;
        public static int lsq_filter_Neon = 0x7f10013c;
        public static int lsq_filter_Nikon = 0x7f10013f;
        public static int lsq_filter_None = 0x7f100141;
        public static int lsq_filter_Olympus = 0x7f100145;
        public static int lsq_filter_PinkLady = 0x7f100147;
        public static int lsq_filter_Portrait_Bellflower = 0x7f100149;
        public static int lsq_filter_Portrait_Bright = 0x7f10014a;
        public static int lsq_filter_Portrait_Candy = 0x7f10014b;
        public static int lsq_filter_Portrait_Cherry = 0x7f10014c;
        public static int lsq_filter_Portrait_Clear = 0x7f10014d;
        public static int lsq_filter_Portrait_Cream = 0x7f10014e;
        public static int lsq_filter_Portrait_Dawn = 0x7f10014f;
        public static int lsq_filter_Portrait_Desserts = 0x7f100150;
        public static int lsq_filter_Portrait_Dusk = 0x7f100151;
        public static int lsq_filter_Portrait_First = 0x7f100152;
        public static int lsq_filter_Portrait_Fog = 0x7f100153;
        public static int lsq_filter_Portrait_Icream = 0x7f100154;
        public static int lsq_filter_Portrait_Indifference = 0x7f100155;
        public static int lsq_filter_Portrait_Milk = 0x7f100156;
        public static int lsq_filter_Portrait_Moisten = 0x7f100157;
        public static int lsq_filter_Portrait_Natural = 0x7f100158;
        public static int lsq_filter_Portrait_Pale = 0x7f100159;
        public static int lsq_filter_Portrait_Pure = 0x7f10015a;
        public static int lsq_filter_Portrait_Retro = 0x7f10015b;
        public static int lsq_filter_Portrait_Rosy = 0x7f10015c;
        public static int lsq_filter_Portrait_Ruddy = 0x7f10015d;
        public static int lsq_filter_Portrait_Soda = 0x7f10015e;
        public static int lsq_filter_Portrait_Spring = 0x7f10015f;
        public static int lsq_filter_Portrait_Sweet = 0x7f100160;
        public static int lsq_filter_Portrait_Texture = 0x7f100161;
        public static int lsq_filter_Portrait_Warm = 0x7f100162;
        public static int lsq_filter_Psychedelic = 0x7f100164;
        public static int lsq_filter_Rolleiflex = 0x7f100168;
        public static int lsq_filter_Scenery_Afternoon = 0x7f10016d;
        public static int lsq_filter_Scenery_Birch = 0x7f10016e;
        public static int lsq_filter_Scenery_Blue = 0x7f10016f;
        public static int lsq_filter_Scenery_City = 0x7f100170;
        public static int lsq_filter_Scenery_Film = 0x7f100171;
        public static int lsq_filter_Scenery_Flower = 0x7f100172;
        public static int lsq_filter_Scenery_Fresh = 0x7f100173;
        public static int lsq_filter_Scenery_Grace = 0x7f100174;
        public static int lsq_filter_Scenery_Innocence = 0x7f100175;
        public static int lsq_filter_Scenery_Izu = 0x7f100176;
        public static int lsq_filter_Scenery_Lautumn = 0x7f100177;
        public static int lsq_filter_Scenery_Picnic = 0x7f100178;
        public static int lsq_filter_Scenery_Rain = 0x7f100179;
        public static int lsq_filter_Scenery_SNight = 0x7f10017a;
        public static int lsq_filter_Scenery_Silent = 0x7f10017b;
        public static int lsq_filter_Scenery_Sunrise = 0x7f10017c;
        public static int lsq_filter_Scenery_Sunset = 0x7f10017d;
        public static int lsq_filter_Scenery_Tale = 0x7f10017e;
        public static int lsq_filter_Scenery_Withered = 0x7f10017f;
        public static int lsq_filter_Sharp_Ash = 0x7f100181;
        public static int lsq_filter_Sharp_Black = 0x7f100182;
        public static int lsq_filter_Sharp_Contrast = 0x7f100183;
        public static int lsq_filter_Sharp_Dark = 0x7f100184;
        public static int lsq_filter_Sharp_Dream = 0x7f100185;
        public static int lsq_filter_Sharp_History = 0x7f100186;
        public static int lsq_filter_Sharp_Imprint = 0x7f100187;
        public static int lsq_filter_Sharp_Messy = 0x7f100188;
        public static int lsq_filter_Sharp_Mottled = 0x7f100189;
        public static int lsq_filter_Sharp_Neon = 0x7f10018a;
        public static int lsq_filter_Sharp_Nostalgia = 0x7f10018b;
        public static int lsq_filter_Sharp_Orange = 0x7f10018c;
        public static int lsq_filter_Sharp_Otimes = 0x7f10018d;
        public static int lsq_filter_Sharp_Past = 0x7f10018e;
        public static int lsq_filter_Sharp_Pink = 0x7f10018f;
        public static int lsq_filter_Sharp_Quiet = 0x7f100190;
        public static int lsq_filter_Sharp_Red = 0x7f100191;
        public static int lsq_filter_Soft = 0x7f10019f;
        public static int lsq_filter_Spark = 0x7f1001a0;

        public static int lsq_filter_Sweet = 0x7f1001a5;
        public static int lsq_filter_Warm = 0x7f1001ab;
        public static int lsq_filter_WarmSunshine = 0x7f1001ac;
        public static int lsq_filter_White = 0x7f1001ad;
        /**
         * 黑白系列
         */
        public static int lsq_filter_group_BlackAndWhite = 0x7f1001b3;
        public static int lsq_filter_group_Facula = 0x7f1001b8;
        public static int lsq_filter_group_Film = 0x7f1001b9;
        /**
         * 美食
         */
        public static int lsq_filter_group_Food_Image = 0x7f1001bb;
        /**
         * 美颜系列.
         */
        public static int lsq_filter_group_ForBeauty = 0x7f1001bc;
        /**
         * 人像
         */
        public static int lsq_filter_group_Portrait_Image = 0x7f1001c6;
        /**
         * 风景
         */
        public static int lsq_filter_group_Scenery_Image = 0x7f1001c7;
        /**
         * 锐色
         */
        public static int lsq_filter_group_Sharp_Image = 0x7f1001c8;
        /**
         * 婚纱系列
         */
        public static int lsq_filter_group_Wedding = 0x7f1001ca;
        public static int lsq_filter_s1930 = 0x7f1001ce;
        public static int lsq_filter_s1940 = 0x7f1001cf;
        public static int lsq_filter_s1950 = 0x7f1001d0;
        public static int lsq_filter_s1960 = 0x7f1001d1;
        public static int lsq_filter_s1970 = 0x7f1001d2;
        public static int lsq_filter_s1980 = 0x7f1001d3;
        public static int lsq_filter_set_archeyebrow = 0x7f1001d6;
        public static int lsq_filter_set_browposition = 0x7f1001dc;
        /**
         * 下巴大小.
         */
        public static int lsq_filter_set_chinsize = 0x7f1001e0;
        /**
         * 眼角度.
         */
        public static int lsq_filter_set_eyeangle = 0x7f1001e8;
        /**
         * 眼间距.
         */
        public static int lsq_filter_set_eyedis = 0x7f1001e9;
        /**
         * 眼大小.
         */
        public static int lsq_filter_set_eyesize = 0x7f1001ea;
        /**
         * 额头.
         */
        public static int lsq_filter_set_forehead = 0x7f1001eb;
        public static int lsq_filter_set_jawsize = 0x7f1001f0;
        /**
         * 嘴唇.
         */
        public static int lsq_filter_set_lips = 0x7f1001f2;
        public static int lsq_filter_set_mouthwidth = 0x7f1001f5;
        /**
         * 鼻大小.
         */
        public static int lsq_filter_set_nosesize = 0x7f1001f6;
        /**
         * 重置.
         */
        public static int lsq_filter_set_reset = 0x7f1001f9;
        /**
         * 红润.
         */
        public static int lsq_filter_set_ruddy = 0x7f1001fb;
        public static int lsq_filter_set_skin_extreme = 0x7f100203;
        /**
         * 精细磨皮.
         */
        public static int lsq_filter_set_skin_precision = 0x7f100204;
        public static int lsq_filter_set_smoothing = 0x7f100205;
        /**
         * 美白.
         */
        public static int lsq_filter_set_whitening = 0x7f10020b;
        /**
         * 滤镜.
         */
        public static int lsq_filter_text = 0x7f10020c;
        /**
         * 打光.
         */
        public static int lsq_lighting = 0x7f100219;
        /**
         * 按住拍摄.
         */
        public static int lsq_long_click_shoot = 0x7f10021b;
        /**
         * 更多.
         */
        public static int lsq_more = 0x7f10021c;
        public static int lsq_open = 0x7f100229;
        public static int lsq_radio_type = 0x7f10022a;
        /**
         * 取消.
         */
        public static int lsq_remove_sticker_cancel = 0x7f100231;
        /**
         * 确定.
         */
        public static int lsq_remove_sticker_confirm = 0x7f100232;
        public static int lsq_remove_sticker_title = 0x7f100233;

        public static int lsq_text_beauty = 0x7f100258;

        public static int lsq_text_beauty_type = 0x7f100259;
        public static int lsq_text_comics = 0x7f10025a;

        /**
         * 瘦脸.
         */
        public static int lsq_thin_face = 0x7f100266;
        /**
         * 市场.
         */
        public static int market = 0x7f1002af;
        public static int mine_user = 0x7f1002c6;
        /**
         * 公告.
         */
        public static int notice = 0x7f100307;
        public static int policy_text = 0x7f10030f;
        /**
         * 隐私政策.String.
         */
        public static int privacy_text = 0x7f100310;
        /**
         * "关于我们".String.
         */
        public static int title_about = 0x7f10031e;
        /**
         * "反馈".String.
         */
        public static int title_feed_back = 0x7f10031f;
        /**
         * "我的"String.
         */
        public static int title_mine = 0x7f100320;
        public static int title_policy_dialog = 0x7f100321;

        /**
         * 用户协议.string.
         */
        public static int user_agreement_text = 0x7f100353;

        public static int cancel = 0x7f100a00;
        public static int agree = 0x7f100a01;
        public static int reject = 0x7f100a02;
        public static int mobile_number = 0x7f100a03;
        public static int code_number = 0x7f100a04;
        public static int password = 0x7f100a05;
        public static int action_commit = 0x7f100a06;
        
        public static int handing = 0x7f100d00;
    }

    public static final class style {
        private style() {}

        public static int AdTheme = 0x7f110000;

        public static int Theme_Base = 0x7f110235;
        
        public static int Theme_Base_NoActionBar = 0x7f110236;

        
        public static int Theme_Base_Tutu = 0x7f110237;

        
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 0x7f130000;

    }
}
