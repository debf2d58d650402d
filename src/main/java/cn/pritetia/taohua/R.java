package cn.pritetia.taohua;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int preivew_slide_down = 2130772004;
        public static final int preview_slide_up = 2130772005;

        private anim() {
        }
    }

    public static final class color {
        public static final int alpha = 2131034139;
        public static final int alpha_blue = 2131034140;
        public static final int alpha_grey = 2131034141;
        public static final int alpha_red = 2131034142;
        public static final int berry_red = 2131034149;
        public static final int black = 2131034150;
        public static final int blue = 2131034151;
        public static final int dark_grey = 2131034165;
        public static final int default_gray = 2131034166;
        public static final int default_text = 2131034167;
        public static final int gray = 2131034214;
        public static final int light_gray = 2131034217;
        public static final int orange = 2131034686;
        public static final int pink = 2131034687;
        public static final int purple_200 = 2131034696;
        public static final int purple_500 = 2131034697;
        public static final int purple_700 = 2131034698;
        public static final int red = 2131034700;
        public static final int teal_200 = 2131034713;
        public static final int teal_700 = 2131034714;
        public static final int weak_gray = 2131034720;
        public static final int weak_pink = 2131034721;
        public static final int white = 2131034722;

        private color() {
        }
    }

    public static final class dimen {
        public static final int app_bar_height = 2131099730;
        public static final int bottom_gallery_layout_height = 2131099732;
        public static final int bottom_layout_margin = 2131099733;
        public static final int button_margin_horizontal = 2131099734;
        public static final int button_preview_margin = 2131099735;
        public static final int button_preview_width_height = 2131099736;
        public static final int camera_tab_height = 2131099737;
        public static final int compare_margin_bottom = 2131099742;
        public static final int compare_margin_end = 2131099743;
        public static final int compare_size = 2131099744;
        public static final int fab_margin = 2131099804;
        public static final int fps_margin = 2131099808;
        public static final int fps_margin_top = 2131099809;
        public static final int preview_album_size = 2131100223;
        public static final int preview_effect_reset_margin = 2131100224;
        public static final int preview_item_size = 2131100225;
        public static final int preview_sticker_size = 2131100226;
        public static final int record_width_height_normal = 2131100227;
        public static final int record_width_height_small = 2131100228;
        public static final int setting_image_size = 2131100229;
        public static final int setting_margin = 2131100230;
        public static final int setting_padding = 2131100231;
        public static final int setting_page_margin_end = 2131100232;
        public static final int setting_page_margin_start = 2131100233;
        public static final int setting_page_margin_top = 2131100234;
        public static final int setting_split_height = 2131100235;
        public static final int switch_min_width = 2131100237;
        public static final int text_margin = 2131100251;
        public static final int top_button_margin = 2131100260;
        public static final int top_button_width_height = 2131100261;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int age = 2131165270;
        public static final int age2 = 2131165271;
        public static final int aliyun_3d = 2131165272;
        public static final int aliyun_anime = 2131165273;
        public static final int aliyun_artstyle = 2131165274;
        public static final int aliyun_cartoon_original = 2131165275;
        public static final int aliyun_handdrawn = 2131165276;
        public static final int aliyun_original = 2131165277;
        public static final int aliyun_sketch = 2131165278;
        public static final int aliyun_sketch_full = 2131165279;
        public static final int aliyun_sketch_head = 2131165280;
        public static final int aliyun_sketch_original = 2131165281;
        public static final int app_launcher = 2131165282;
        public static final int authorcenter = 2131165283;
        public static final int authordes = 2131165284;
        public static final int authorlist = 2131165285;
        public static final int back_arrow = 2131165288;
        public static final int back_white = 2131165289;
        public static final int background_corner_white = 2131165290;
        public static final int baidu_anime_mask1 = 2131165291;
        public static final int baidu_anime_mask2 = 2131165292;
        public static final int baidu_anime_mask3 = 2131165293;
        public static final int baidu_anime_mask4 = 2131165294;
        public static final int baidu_anime_mask5 = 2131165295;
        public static final int baidu_anime_mask6 = 2131165296;
        public static final int baidu_anime_mask7 = 2131165297;
        public static final int baidu_anime_mask8 = 2131165298;
        public static final int baidu_anime_none = 2131165299;
        public static final int baidu_anime_original = 2131165300;
        public static final int baidu_style_cartoon = 2131165301;
        public static final int baidu_style_color_pencil = 2131165302;
        public static final int baidu_style_gothic = 2131165303;
        public static final int baidu_style_lavender = 2131165304;
        public static final int baidu_style_mononoke = 2131165305;
        public static final int baidu_style_original = 2131165306;
        public static final int baidu_style_pencil = 2131165307;
        public static final int baidu_style_scream = 2131165308;
        public static final int baidu_style_warm = 2131165309;
        public static final int baidu_style_wave = 2131165310;
        public static final int beauty1 = 2131165311;
        public static final int beauty2 = 2131165312;
        public static final int beauty3 = 2131165313;
        public static final int beauty4 = 2131165314;
        public static final int beauty5 = 2131165315;
        public static final int berry = 2131165316;
        public static final int bg_corner_black10 = 2131165317;
        public static final int bottomline = 2131165318;
        public static final int buy = 2131165327;
        public static final int camera = 2131165328;
        public static final int caomei = 2131165329;
        public static final int cartoon = 2131165330;
        public static final int cartoon1 = 2131165331;
        public static final int cartoon2 = 2131165332;
        public static final int cartoon3 = 2131165333;
        public static final int cartoon4 = 2131165334;
        public static final int cartoon5 = 2131165335;
        public static final int change_camera_black = 2131165336;
        public static final int change_camera_white = 2131165337;
        public static final int check = 2131165338;
        public static final int check_circle = 2131165339;
        public static final int check_circle_fill = 2131165340;
        public static final int check_select = 2131165341;
        public static final int check_unselect = 2131165342;
        public static final int chevron_left = 2131165343;
        public static final int circle_black = 2131165344;
        public static final int circle_white = 2131165345;
        public static final int contact = 2131165346;
        public static final int corner_bg_no_theme_selector = 2131165347;
        public static final int corner_bg_theme_selector = 2131165348;
        public static final int creator = 2131165349;
        public static final int de_water_marking8 = 2131165350;
        public static final int edit = 2131165356;
        public static final int effect = 2131165357;
        public static final int fabu = 2131165358;
        public static final int game = 2131165359;
        public static final int gender = 2131165360;
        public static final int gold3 = 2131165361;
        public static final int gold_type_selected = 2131165362;
        public static final int gold_type_unselected = 2131165363;
        public static final int history = 2131165364;
        public static final int homeimage = 2131165365;
        public static final int huoshan_3d_cartoon = 2131165366;
        public static final int huoshan_age_5 = 2131165367;
        public static final int huoshan_age_70 = 2131165368;
        public static final int huoshan_age_ori = 2131165369;
        public static final int huoshan_amcartoon = 2131165370;
        public static final int huoshan_angel = 2131165371;
        public static final int huoshan_angel_plus = 2131165372;
        public static final int huoshan_bopu_cartoon = 2131165373;
        public static final int huoshan_cartoon_original = 2131165374;
        public static final int huoshan_classic_cartoon = 2131165375;
        public static final int huoshan_convert = 2131165376;
        public static final int huoshan_convert_ori = 2131165377;
        public static final int huoshan_demon = 2131165378;
        public static final int huoshan_effect_original = 2131165379;
        public static final int huoshan_enhance = 2131165380;
        public static final int huoshan_enhance_ori = 2131165381;
        public static final int huoshan_game = 2131165382;
        public static final int huoshan_game_original = 2131165383;
        public static final int huoshan_hkcartoon = 2131165384;
        public static final int huoshan_jpcartoon = 2131165385;
        public static final int huoshan_jpcartoon_head = 2131165386;
        public static final int huoshan_pixar = 2131165387;
        public static final int huoshan_pixar_plus = 2131165388;
        public static final int huoshan_pretty = 2131165389;
        public static final int huoshan_pretty_ori = 2131165390;
        public static final int huoshan_tccartoon = 2131165391;
        public static final int huoshan_ukiyoe_cartoon = 2131165392;
        public static final int ic_launcher = 2131165395;
        public static final int ic_launcher_background = 2131165396;
        public static final int ic_launcher_foreground = 2131165397;
        public static final int icon48_wx_button = 2131165405;
        public static final int icon_wx_logo = 2131165406;
        public static final int insbozhu = 2131165407;
        public static final int meibai = 2131165426;
        public static final int meiyan = 2131165427;
        public static final int meiyan_grey = 2131165428;
        public static final int message = 2131165429;
        public static final int message3 = 2131165430;
        public static final int normkou = 2131165442;
        public static final int paragraph_space = 2131165455;
        public static final int peokou = 2131165456;
        public static final int photo_black = 2131165457;
        public static final int photo_white = 2131165458;
        public static final int pica_anime = 2131165459;
        public static final int pica_anime_original = 2131165460;
        public static final int pica_cartoon_0 = 2131165461;
        public static final int pica_cartoon_1 = 2131165462;
        public static final int pica_cartoon_10 = 2131165463;
        public static final int pica_cartoon_2 = 2131165464;
        public static final int pica_cartoon_3 = 2131165465;
        public static final int pica_cartoon_4 = 2131165466;
        public static final int pica_cartoon_5 = 2131165467;
        public static final int pica_cartoon_6 = 2131165468;
        public static final int pica_cartoon_7 = 2131165469;
        public static final int pica_cartoon_8 = 2131165470;
        public static final int pica_cartoon_9 = 2131165471;
        public static final int pica_cartoon_original = 2131165472;
        public static final int pica_faceclear = 2131165473;
        public static final int pica_faceclear_ori = 2131165474;
        public static final int pica_headkou = 2131165475;
        public static final int pica_headkou_ori = 2131165476;
        public static final int pica_meihua = 2131165477;
        public static final int pica_meihua_ori = 2131165478;
        public static final int pica_normkou1 = 2131165479;
        public static final int pica_normkou2 = 2131165480;
        public static final int pica_normkou_ori1 = 2131165481;
        public static final int pica_normkou_ori2 = 2131165482;
        public static final int pica_objckou = 2131165483;
        public static final int pica_objckou_ori = 2131165484;
        public static final int pica_peokou = 2131165485;
        public static final int pica_peokou_ori = 2131165486;
        public static final int pica_piccolor = 2131165487;
        public static final int pica_piccolor_ori = 2131165488;
        public static final int play_circle = 2131165489;
        public static final int pztx = 2131165490;
        public static final int qq_symble = 2131165491;
        public static final int qqlogin_blue = 2131165492;
        public static final int search = 2131165493;
        public static final int selector_ratio = 2131165494;
        public static final int settings = 2131165495;
        public static final int shangse1 = 2131165496;
        public static final int shangse2 = 2131165497;
        public static final int share = 2131165498;
        public static final int sketch = 2131165499;
        public static final int star = 2131165500;
        public static final int star_fill = 2131165501;
        public static final int style = 2131165502;
        public static final int take_photo_btn = 2131165503;
        public static final int takephoto = 2131165504;
        public static final int takephoto_black = 2131165505;
        public static final int takephoto_white = 2131165506;
        public static final int taobi = 2131165507;
        public static final int taobi_index = 2131165508;
        public static final int tencent_age_10 = 2131165509;
        public static final int tencent_age_20 = 2131165510;
        public static final int tencent_age_30 = 2131165511;
        public static final int tencent_age_40 = 2131165512;
        public static final int tencent_age_50 = 2131165513;
        public static final int tencent_age_60 = 2131165514;
        public static final int tencent_age_70 = 2131165515;
        public static final int tencent_age_80 = 2131165516;
        public static final int tencent_age_original = 2131165517;
        public static final int tencent_cartoon_original = 2131165518;
        public static final int tencent_facebeauty = 2131165519;
        public static final int tencent_facebeauty_ori = 2131165520;
        public static final int tencent_gender_mantowoman = 2131165521;
        public static final int tencent_gender_womantoman = 2131165522;
        public static final int tencent_global_false = 2131165523;
        public static final int tencent_global_true = 2131165524;
        public static final int tencent_peokou = 2131165525;
        public static final int tencent_peokou_ori = 2131165526;
        public static final int texiao1 = 2131165529;
        public static final int texiao2 = 2131165530;
        public static final int texiao_home = 2131165531;
        public static final int tixian = 2131165532;
        public static final int tx_search_border_radius10 = 2131165535;
        public static final int tx_search_radius8 = 2131165536;
        public static final int txhistory = 2131165537;
        public static final int vip4 = 2131165538;

        private drawable() {
        }
    }

    public static final class id {
        public static final int accountET = 2131230773;
        public static final int accountTV = 2131230774;
        public static final int action_settings = 2131230794;
        public static final int addtimeTV = 2131230799;
        public static final int agreeBtn = 2131230800;
        public static final int backBtn = 2131230820;
        public static final int backGroup = 2131230821;
        public static final int backImage = 2131230822;
        public static final int base_tv_sub_title = 2131230824;
        public static final int base_tv_title = 2131230825;
        public static final int beauty_btn = 2131230827;
        public static final int beauty_close_btn = 2131230828;
        public static final int beauty_list = 2131230829;
        public static final int beauty_reset_btn = 2131230830;
        public static final int berryEndTV = 2131230833;
        public static final int berryPayRG = 2131230834;
        public static final int berryTV = 2131230835;
        public static final int berryTypeGV = 2131230836;
        public static final int bottom_btn = 2131230840;
        public static final int bss_frame = 2131230845;
        public static final int btm1 = 2131230846;
        public static final int btnGroup = 2131230847;
        public static final int btn_apply = 2131230848;
        public static final int btn_buy = 2131230849;
        public static final int btn_clear = 2131230850;
        public static final int btn_confirm = 2131230851;
        public static final int btn_download = 2131230852;
        public static final int btn_kefu = 2131230853;
        public static final int btn_save = 2131230854;
        public static final int btn_upload = 2131230855;
        public static final int cartoon_des = 2131230861;
        public static final int cartoon_gold = 2131230862;
        public static final int cartoon_img = 2131230863;
        public static final int cartoon_title = 2131230864;
        public static final int center_recycler_view = 2131230869;
        public static final int changeCamera = 2131230874;
        public static final int chooseGroup = 2131230882;
        public static final int chooseListRV = 2131230883;
        public static final int copy_tv = 2131230901;
        public static final int copyrightTV = 2131230902;
        public static final int desTV = 2131230916;
        public static final int et_cash = 2131230949;
        public static final int et_link = 2131230950;
        public static final int et_name = 2131230951;
        public static final int et_price = 2131230952;
        public static final int et_pwd = 2131230953;
        public static final int et_pwd_check = 2131230954;
        public static final int et_search = 2131230955;
        public static final int eye_slider = 2131230959;
        public static final int eye_value_tv = 2131230960;
        public static final int face_slider = 2131230961;
        public static final int face_value_tv = 2131230962;
        public static final int frag_player = 2131230973;
        public static final int fragment_bottom_container = 2131230974;
        public static final int goldNumTV = 2131230981;
        public static final int goldPayRG = 2131230982;
        public static final int goldTV = 2131230983;
        public static final int goldTypeGV = 2131230984;
        public static final int goldUseRV = 2131230985;
        public static final int gridView = 2131230989;
        public static final int group_title = 2131230991;
        public static final int hisBerryRV = 2131230997;
        public static final int hisGoldListGV = 2131230998;
        public static final int historyBtn = 2131230999;
        public static final int icon_rv = 2131231006;
        public static final int imageView = 2131231011;
        public static final int infoGroup = 2131231015;
        public static final int isAgreeBtn = 2131231018;
        public static final int item_image = 2131231024;
        public static final int item_name = 2131231025;
        public static final int iv_back = 2131231027;
        public static final int iv_check = 2131231028;
        public static final int iv_icon = 2131231029;
        public static final int iv_image = 2131231030;
        public static final int iv_left = 2131231031;
        public static final int iv_play = 2131231032;
        public static final int iv_right = 2131231033;
        public static final int iv_show = 2131231034;
        public static final int iv_take_photo = 2131231035;
        public static final int kefuBtn = 2131231038;
        public static final int layout_camera_preview = 2131231041;
        public static final int layout_icon = 2131231042;
        public static final int layout_progress = 2131231043;
        public static final int linearLayout = 2131231050;
        public static final int listView = 2131231052;
        public static final int ll_images = 2131231054;
        public static final int ll_info = 2131231055;
        public static final int ll_nav = 2131231056;
        public static final int ll_search = 2131231057;
        public static final int ll_top = 2131231058;
        public static final int ll_videos = 2131231059;
        public static final int loginBtn = 2131231061;
        public static final int login_group = 2131231062;
        public static final int login_tv = 2131231063;
        public static final int mgv_image = 2131231088;
        public static final int mgv_video = 2131231089;
        public static final int nameTV = 2131231124;
        public static final int nav = 2131231125;
        public static final int navbar = 2131231128;
        public static final int nb_top = 2131231136;
        public static final int notAgreeBtn = 2131231145;
        public static final int okBtn = 2131231150;
        public static final int ori_iv = 2131231153;
        public static final int passwordCheckET = 2131231163;
        public static final int passwordET = 2131231164;
        public static final int payBtn = 2131231168;
        public static final int payTV = 2131231169;
        public static final int photo = 2131231172;
        public static final int preview = 2131231176;
        public static final int preview_display_layout = 2131231177;
        public static final int priceTV = 2131231178;
        public static final int qq_login_btn = 2131231181;
        public static final int ratioBtn11 = 2131231184;
        public static final int ratioBtn34 = 2131231185;
        public static final int ratioBtn916 = 2131231186;
        public static final int ratioRV = 2131231187;
        public static final int refreshBtn = 2131231189;
        public static final int refreshLayout = 2131231190;
        public static final int refreshTV = 2131231191;
        public static final int registerBtn = 2131231192;
        public static final int rl_result = 2131231198;
        public static final int rl_root = 2131231199;
        public static final int rv_author = 2131231203;
        public static final int rv_function = 2131231204;
        public static final int rv_icon = 2131231205;
        public static final int rv_texiao = 2131231206;
        public static final int saveBtn = 2131231207;
        public static final int saveGroup = 2131231208;
        public static final int saveImage = 2131231209;
        public static final int save_photo_tv = 2131231212;
        public static final int slider = 2131231244;
        public static final int slider_group = 2131231245;
        public static final int smooth_slider = 2131231248;
        public static final int smooth_value_tv = 2131231249;
        public static final int snameTV = 2131231252;
        public static final int starBtn = 2131231272;
        public static final int statusTV = 2131231279;
        public static final int takePhoto = 2131231299;
        public static final int taobiIV = 2131231300;
        public static final int texiaoListRV = 2131231305;
        public static final int textView = 2131231313;
        public static final int titleTV = 2131231326;
        public static final int title_tv = 2131231328;
        public static final int tl_effect_type = 2131231329;
        public static final int tl_texiao_type = 2131231330;
        public static final int tv_account = 2131231343;
        public static final int tv_addtime = 2131231344;
        public static final int tv_author = 2131231345;
        public static final int tv_cancel = 2131231346;
        public static final int tv_cash = 2131231347;
        public static final int tv_cash_new = 2131231348;
        public static final int tv_copy = 2131231349;
        public static final int tv_count = 2131231350;
        public static final int tv_del = 2131231351;
        public static final int tv_des = 2131231352;
        public static final int tv_downhis = 2131231353;
        public static final int tv_download_image = 2131231354;
        public static final int tv_download_video = 2131231355;
        public static final int tv_edit = 2131231356;
        public static final int tv_empty = 2131231357;
        public static final int tv_goVip = 2131231358;
        public static final int tv_gold = 2131231359;
        public static final int tv_history = 2131231360;
        public static final int tv_id = 2131231361;
        public static final int tv_kefu = 2131231362;
        public static final int tv_left = 2131231363;
        public static final int tv_name = 2131231364;
        public static final int tv_num = 2131231365;
        public static final int tv_photo = 2131231366;
        public static final int tv_price = 2131231367;
        public static final int tv_refresh = 2131231368;
        public static final int tv_right = 2131231369;
        public static final int tv_state = 2131231370;
        public static final int tv_text = 2131231371;
        public static final int tv_title = 2131231372;
        public static final int tv_type_value = 2131231373;
        public static final int tv_upload = 2131231374;
        public static final int tv_vip = 2131231375;
        public static final int uploadBtn = 2131231380;
        public static final int useBtn = 2131231381;
        public static final int userArgTv = 2131231383;
        public static final int value_progress = 2131231384;
        public static final int value_tv = 2131231385;
        public static final int versionTV = 2131231386;
        public static final int vip_lLayout = 2131231394;
        public static final int vp_effect = 2131231397;
        public static final int vp_texiao = 2131231398;
        public static final int webview = 2131231399;
        public static final int wel_group = 2131231400;
        public static final int wel_text = 2131231401;
        public static final int white_slider = 2131231403;
        public static final int white_value_tv = 2131231404;
        public static final int wx_login_btn = 2131231410;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 2131427356;
        public static final int activity_author_apply = 2131427357;
        public static final int activity_author_cash = 2131427358;
        public static final int activity_author_cash_his = 2131427359;
        public static final int activity_author_center = 2131427360;
        public static final int activity_author_home = 2131427361;
        public static final int activity_author_list = 2131427362;
        public static final int activity_author_txbuy = 2131427363;
        public static final int activity_author_txedit = 2131427364;
        public static final int activity_author_upload_show = 2131427365;
        public static final int activity_authortx = 2131427366;
        public static final int activity_beauty = 2131427367;
        public static final int activity_berry = 2131427368;
        public static final int activity_camera = 2131427369;
        public static final int activity_cartoon = 2131427370;
        public static final int activity_ccamera = 2131427371;
        public static final int activity_contact = 2131427372;
        public static final int activity_creator = 2131427373;
        public static final int activity_customer_txgold = 2131427374;
        public static final int activity_de_water_marking = 2131427375;
        public static final int activity_down_url_history = 2131427376;
        public static final int activity_gold = 2131427377;
        public static final int activity_gold_use = 2131427378;
        public static final int activity_gold_use_list = 2131427379;
        public static final int activity_history_berry_list = 2131427380;
        public static final int activity_history_gold_list = 2131427381;
        public static final int activity_history_red = 2131427382;
        public static final int activity_index = 2131427383;
        public static final int activity_kefu = 2131427384;
        public static final int activity_link_download = 2131427385;
        public static final int activity_login = 2131427386;
        public static final int activity_name_change = 2131427387;
        public static final int activity_photo = 2131427388;
        public static final int activity_photo_image = 2131427389;
        public static final int activity_pre_photo = 2131427390;
        public static final int activity_preview_photo = 2131427391;
        public static final int activity_pwd_change = 2131427392;
        public static final int activity_red = 2131427393;
        public static final int activity_register = 2131427394;
        public static final int activity_result = 2131427395;
        public static final int activity_settings = 2131427396;
        public static final int activity_tecent_beauty = 2131427397;
        public static final int activity_txbuy = 2131427398;
        public static final int activity_txcamera = 2131427399;
        public static final int activity_txcreator = 2131427400;
        public static final int activity_tximage = 2131427401;
        public static final int activity_txsearch = 2131427402;
        public static final int activity_user_guide = 2131427403;
        public static final int activity_wxentry = 2131427404;
        public static final int activity_xieyi = 2131427405;
        public static final int activity_yinsi = 2131427406;
        public static final int author_cash_his_item = 2131427407;
        public static final int author_center_header = 2131427408;
        public static final int author_tx_buy_item = 2131427409;
        public static final int base_view_top_bar = 2131427410;
        public static final int beauty_item = 2131427411;
        public static final int berry_type_item = 2131427412;
        public static final int cartoon_item = 2131427413;
        public static final int creator_tx_author = 2131427414;
        public static final int creator_tx_header = 2131427415;
        public static final int creator_tx_item = 2131427416;
        public static final int customer_txgold_item = 2131427418;
        public static final int de_water_marking_item = 2131427419;
        public static final int down_url_his_item = 2131427435;
        public static final int fragment_beauty = 2131427436;
        public static final int fragment_tx_creator = 2131427437;
        public static final int gold_pay_item = 2131427438;
        public static final int gold_type_item = 2131427439;
        public static final int gold_use_item = 2131427440;
        public static final int his_berry_list_item = 2131427441;
        public static final int his_gold_list_item = 2131427442;
        public static final int index_header = 2131427443;
        public static final int index_icon_item = 2131427444;
        public static final int index_icon_lists = 2131427445;
        public static final int my_slider_view = 2131427492;
        public static final int photo_choose_item = 2131427499;
        public static final int photo_ratio_item = 2131427500;
        public static final int photo_texiao_first = 2131427501;
        public static final int photo_texiao_item = 2131427502;
        public static final int photo_texiao_last = 2131427503;
        public static final int tx_author_item = 2131427524;
        public static final int view_beauty = 2131427525;
        public static final int view_txcreator_list = 2131427526;
        public static final int yinsi_alert = 2131427527;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_scrolling = 2131492866;
        public static final int nav_menu = 2131492867;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int about_title = 2131689499;
        public static final int action_settings = 2131689500;
        public static final int app_name = 2131689503;
        public static final int beauty_close = 2131689505;
        public static final int beauty_reset = 2131689506;
        public static final int berryinfo1 = 2131689507;
        public static final int copy_acoount = 2131689515;
        public static final int first_fragment_label = 2131689520;
        public static final int hello_blank_fragment = 2131689521;
        public static final int hello_first_fragment = 2131689522;
        public static final int hello_second_fragment = 2131689523;
        public static final int large_text = 2131689527;
        public static final int login = 2131689528;
        public static final int next = 2131689612;
        public static final int noBerry = 2131689613;
        public static final int previous = 2131689619;
        public static final int redinfo1 = 2131689620;
        public static final int second_fragment_label = 2131689622;
        public static final int star = 2131689632;
        public static final int title_activity_beauty = 2131689634;
        public static final int title_activity_scrolling = 2131689635;
        public static final int user_arg_confirm = 2131689636;
        public static final int user_arg_content = 2131689637;
        public static final int welcome_account = 2131689638;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBarOverlay = 2131755016;
        public static final int MyMaterialStyle = 2131755305;
        public static final int NoActionBar = 2131755306;
        public static final int PopupOverlay = 2131755321;
        public static final int TextColor = 2131755485;
        public static final int Theme_Taohua = 2131755587;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;
        public static final int file_paths = 2131886082;

        private xml() {
        }
    }

    public static final class attr {
        public static final int leftIcon = 2130903678;
        public static final int leftIconColor = 2130903679;
        public static final int navBackground = 2130903802;
        public static final int navRightText = 2130903804;
        public static final int navRightTextColor = 2130903805;
        public static final int navSubTitle = 2130903806;
        public static final int navTitle = 2130903807;
        public static final int navTitleColor = 2130903808;
        public static final int rightIcon = 2130903900;
        public static final int showBack = 2130903931;
        public static final int showLeftText = 2130903934;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] NavBar = new int[]{
                2130903678,
                2130903679,
                2130903802,
                2130903804,
                2130903805,
                2130903806,
                2130903807,
                2130903808,
                2130903900,
                2130903931,
                2130903934
        };
        public static final int NavBar_leftIcon = 0;
        public static final int NavBar_leftIconColor = 1;
        public static final int NavBar_navBackground = 2;
        public static final int NavBar_navRightText = 3;
        public static final int NavBar_navRightTextColor = 4;
        public static final int NavBar_navSubTitle = 5;
        public static final int NavBar_navTitle = 6;
        public static final int NavBar_navTitleColor = 7;
        public static final int NavBar_rightIcon = 8;
        public static final int NavBar_showBack = 9;
        public static final int NavBar_showLeftText = 10;

        private styleable() {
        }
    }
}
