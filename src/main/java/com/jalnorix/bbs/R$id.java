/*
 * Gives each name a fixed int identifier, and other code reads the values directly as static
 * fields. Every field is static final with a literal initializer, so each one is a compile-time
 * constant that Java copies into any class that reads it. A changed value here therefore reaches a
 * caller only when that caller is recompiled. The fields are listed roughly by name, but their
 * values follow a different order, so neighbours in the list are seldom neighbours in number.
 */
package com.jalnorix.bbs;

/**
 * Declared final, so it cannot be subclassed. There is no declared constructor, so Java supplies a
 * public no-argument one, but an instance would hold nothing because every field is static.
 */
public final class R$id
{
    /**
     * Because these are constant expressions, they can serve as case labels in a switch. If two
     * constants used as labels in one switch had the same value, that switch would fail to compile
     * with a duplicate case label.
     */
    public static final int Accordion = 2131296263;
    public static final int Background2Foreground = 2131296264;
    /**
     * Button01 (2131297042) and button2 (2131297043) are consecutive, but button1 (2131296457)
     * lies far away. Capital letters and digits matter here, so mixing up Button01 and button1
     * selects a different identifier.
     */
    public static final int Button01 = 2131297042;
    public static final int CubeIn = 2131296265;
    /**
     * Default (2131296262) is the lowest value among the capitalized names just above and below
     * it, so numeric order does not follow the alphabetical listing even inside this capitalized
     * block.
     */
    public static final int Default = 2131296262;
    public static final int DepthPage = 2131296266;
    public static final int Fade = 2131296267;
    public static final int FlipHorizontal = 2131296268;
    public static final int FlipPage = 2131296269;
    public static final int Foreground2Background = 2131296270;
    /**
     * ProgressBar_libaoinfo is 2131296445 and ProgressBarNum_libaoinfo is 2131296446, so the pair
     * is adjacent in value. ProgressBarNum sorts first here only because 'N' comes before '_' in
     * character order.
     */
    public static final int ProgressBarNum_libaoinfo = 2131296446;
    public static final int ProgressBar_libaoinfo = 2131296445;
    public static final int RelativeLayout1 = 2131296414;
    public static final int RotateDown = 2131296271;
    public static final int RotateUp = 2131296272;
    public static final int Stack = 2131296273;
    public static final int Tablet = 2131296274;
    public static final int ZoomIn = 2131296275;
    /**
     * ZoomOut (2131296277) comes after ZoomOutSlide (2131296276) in value, although ZoomOut is
     * listed first. Code that relies on numeric order must not assume it matches the order of
     * these lines.
     */
    public static final int ZoomOut = 2131296277;
    public static final int ZoomOutSlide = 2131296276;
    public static final int about_back = 2131296302;
    public static final int about_header = 2131296301;
    /**
     * address (2131296315), addressText (2131296314) and addressGroup (2131296309) belong to a run
     * from 2131296309 to 2131296319. In that run each ...Text name sits one below its plain
     * partner: nameText 310/name 311, cityText 312/city 313, addressText 314/address 315,
     * phoneText 316/phone 317 and postCodeText 318/postCode 319.
     */
    public static final int address = 2131296315;
    public static final int addressGroup = 2131296309;
    public static final int addressText = 2131296314;
    public static final int back = 2131296392;
    public static final int badge = 2131296396;
    public static final int bannerview = 2131296647;
    /**
     * bannerview_viewflow (2131296468), linearLayout_bannerTitle (2131296469),
     * bannerview_viewflowtitle (2131296470) and bannerview_viewflowindic (2131296471) are
     * consecutive. rl_bannerview (2131296467) sits just below them, while bannerview (2131296647)
     * is far from this run.
     */
    public static final int bannerview_viewflow = 2131296468;
    public static final int bannerview_viewflowindic = 2131296471;
    public static final int bannerview_viewflowtitle = 2131296470;
    /**
     * both (2131296289) is one of the consecutive values that runs pullFromStart 287, pullFromEnd
     * 288, both 289, manualOnly 290, pullDownFromTop 291, pullUpFromBottom 292, rotate 293 and
     * flip 294.
     */
    public static final int both = 2131296289;
    /**
     * bottom (2131296283) is one below top (2131296284). left (2131296256) and right (2131296257)
     * are the two lowest values in the class, so the four side names do not share one numeric
     * block.
     */
    public static final int bottom = 2131296283;
    public static final int btn_PhotoAlbum = 2131296430;
    public static final int btn_cancel = 2131296667;
    public static final int btn_clock = 2131296740;
    /**
     * btn_dialog_confim (2131297074) is one below btn_dialog_cancel (2131297075), so confirm comes
     * first by value even though cancel is listed first.
     */
    public static final int btn_dialog_cancel = 2131297075;
    public static final int btn_dialog_confim = 2131297074;
    public static final int btn_enter = 2131296668;
    public static final int btn_exchange = 2131296466;
    public static final int btn_foruminfo_publish = 2131296741;
    public static final int btn_libao_foot = 2131296441;
    public static final int btn_main_order = 2131297017;
    public static final int btn_more = 2131296742;
    public static final int btn_post = 2131296370;
    public static final int btn_publish_submit = 2131296493;
    public static final int btn_send = 2131297064;
    public static final int btn_submit = 2131296335;
    public static final int btn_takePhoto = 2131296429;
    public static final int button1 = 2131296457;
    public static final int button2 = 2131297043;
    public static final int cancelBut = 2131296486;
    /**
     * center_head_bar_layout (2131296592), center_head_bar_back (2131296593) and
     * center_head_bar_title (2131296594) run consecutively. The webcenter_head_ fields follow the
     * same layout, back, title pattern at 2131296660 to 2131296662, with refresh at 2131296663.
     */
    public static final int center_head_bar_back = 2131296593;
    public static final int center_head_bar_layout = 2131296592;
    public static final int center_head_bar_title = 2131296594;
    /**
     * The center_login_ values occupy 2131296612 to 2131296621, except center_login_qqweibo at
     * 2131296760, which stands well outside that range.
     */
    public static final int center_login_auto = 2131296618;
    public static final int center_login_chaohaowan = 2131296615;
    public static final int center_login_login = 2131296619;
    public static final int center_login_name = 2131296616;
    public static final int center_login_pwd = 2131296617;
    public static final int center_login_qq = 2131296613;
    public static final int center_login_qqweibo = 2131296760;
    public static final int center_login_register = 2131296621;
    public static final int center_login_retrievePwd = 2131296620;
    public static final int center_login_thirdparty = 2131296612;
    public static final int center_login_weibo = 2131296614;
    /**
     * The center_register_ values run from center_register_msg (2131296622) through
     * center_register_portrait (2131296628), and the center_setting_ values continue directly from
     * 2131296629 to 2131296636.
     */
    public static final int center_register_goon = 2131296627;
    public static final int center_register_msg = 2131296622;
    public static final int center_register_name = 2131296623;
    public static final int center_register_portrait = 2131296628;
    public static final int center_register_pwd = 2131296624;
    public static final int center_register_pwd2 = 2131296625;
    public static final int center_register_reg = 2131296626;
    public static final int center_setting_email = 2131296633;
    public static final int center_setting_logout = 2131296636;
    public static final int center_setting_name = 2131296632;
    public static final int center_setting_phone = 2131296634;
    public static final int center_setting_portrait = 2131296629;
    public static final int center_setting_save = 2131296635;
    /**
     * center_setting_sex_men (2131296630) and center_setting_sex_women (2131296631) are
     * consecutive. The similar edit_rb_men (2131296775) and edit_rb_women (2131296776) sit
     * directly above edit_rg_sex (2131296774) and are separate identifiers.
     */
    public static final int center_setting_sex_men = 2131296630;
    public static final int center_setting_sex_women = 2131296631;
    public static final int center_webcenter_webview = 2131296606;
    public static final int checkbox = 2131296503;
    public static final int city = 2131296313;
    public static final int cityText = 2131296312;
    public static final int clude_head = 2131296805;
    public static final int complete = 2131296393;
    public static final int content_frame = 2131296480;
    public static final int count = 2131296502;
    public static final int cover = 2131296501;
    public static final int daimajia_indicator_wrapper = 2131296980;
    public static final int daimajia_slider_image = 2131297162;
    public static final int daimajia_slider_viewpager = 2131297211;
    /**
     * The six default_..._indicator values run from 2131297212 to 2131297217 in this order:
     * center_bottom, bottom_right, bottom_left, center_top, center_top_right, center_top_left.
     * That order differs from the alphabetical listing.
     */
    public static final int default_bottom_left_indicator = 2131297214;
    public static final int default_bottom_right_indicator = 2131297213;
    public static final int default_center_bottom_indicator = 2131297212;
    public static final int default_center_top_indicator = 2131297215;
    public static final int default_center_top_left_indicator = 2131297217;
    public static final int default_center_top_right_indicator = 2131297216;
    public static final int description = 2131296484;
    public static final int description_layout = 2131297163;
    public static final int dialog_checkin = 2131296590;
    public static final int dialog_close = 2131296589;
    public static final int disabled = 2131296286;
    public static final int dot_unread = 2131297049;
    /**
     * The edit_ values run from edit_civ_avatar (2131296772) to edit_ll_xiugaimima (2131296780).
     * The password fields that follow keep each et_ name one below its tip: et_yuanmima
     * 781/tv_yuanmima_tip 782, et_xinmima 783/tv_xinmima_tip 784, et_querenmima
     * 785/tv_querenmima_tip 786.
     */
    public static final int edit_civ_avatar = 2131296772;
    public static final int edit_et_email = 2131296777;
    public static final int edit_et_nickname = 2131296773;
    public static final int edit_ll_mobile = 2131296778;
    public static final int edit_ll_xiugaimima = 2131296780;
    public static final int edit_rb_men = 2131296775;
    public static final int edit_rb_women = 2131296776;
    public static final int edit_rg_sex = 2131296774;
    public static final int edit_tv_mobile = 2131296779;
    public static final int elv_forum_list = 2131296803;
    /**
     * empty (2131296323) is one above list (2131296322). empty_layout (2131296771) and
     * layout_empty (2131296806) are different fields with different values, despite their similar
     * names.
     */
    public static final int empty = 2131296323;
    public static final int empty_layout = 2131296771;
    public static final int et_content = 2131296488;
    public static final int et_input = 2131296369;
    public static final int et_input_content = 2131296426;
    /**
     * et_mobile (2131296787) sits between tv_mobile_tip (2131296788) and the verification group:
     * et_yanzhengma 789, tv_get_yanzhengma 790, tv_get_yanzhengma_res 791 and tv_yanzhengma_tip
     * 792.
     */
    public static final int et_mobile = 2131296787;
    public static final int et_publish_content = 2131296496;
    public static final int et_publish_title = 2131296495;
    public static final int et_querenmima = 2131296785;
    public static final int et_search_key = 2131296376;
    public static final int et_sendmessage = 2131297063;
    public static final int et_xinmima = 2131296783;
    public static final int et_yanzhengma = 2131296789;
    public static final int et_yuanmima = 2131296781;
    /**
     * fill (2131296300) is one above stroke (2131296299). The other shape-like names form their
     * own run: oval 278, rect 279, none 280, triangle 281, underline 282.
     */
    public static final int fill = 2131296300;
    public static final int fl_content = 2131296379;
    public static final int fl_inner = 2131297152;
    public static final int flip = 2131296294;
    /**
     * foot_contentLayout (2131296729), linearLayout1 (2131296730), foot_progressBar (2131296731)
     * and foot_tipsTextView (2131296732) are consecutive, so linearLayout1 falls inside the foot_
     * block by value.
     */
    public static final int foot_contentLayout = 2131296729;
    public static final int foot_progressBar = 2131296731;
    public static final int foot_tipsTextView = 2131296732;
    public static final int forum_info_head = 2131296365;
    public static final int frame_content = 2131296753;
    public static final int frame_menu = 2131296838;
    public static final int frame_user_info = 2131296770;
    /**
     * fullscreen (2131296259), margin (2131296258), visible (2131296260) and invisible
     * (2131296261) sit with left and right at the very bottom of the value range, just below
     * Default at 2131296262.
     */
    public static final int fullscreen = 2131296259;
    public static final int gridview = 2131296295;
    public static final int gv = 2131296793;
    public static final int gv_images = 2131296490;
    public static final int gv_plate_list = 2131296986;
    public static final int gv_publish_images = 2131296497;
    public static final int hScrollView = 2131296744;
    public static final int hScrollView_SubForums = 2131296743;
    /**
     * The head_ values run head_contentLayout 2131296907, head_arrowImageView 908,
     * head_progressBar 909, head_tipsTextView 910 and head_lastUpdatedTextView 911. In numeric
     * order the content layout comes first, not the arrow.
     */
    public static final int head_arrowImageView = 2131296908;
    public static final int head_contentLayout = 2131296907;
    public static final int head_lastUpdatedTextView = 2131296911;
    public static final int head_progressBar = 2131296909;
    public static final int head_tipsTextView = 2131296910;
    public static final int header = 2131296375;
    public static final int headview = 2131296324;
    public static final int headview_back = 2131296325;
    public static final int headview_share = 2131296327;
    public static final int headview_title = 2131296326;
    /**
     * home_footbtn_01 through home_footbtn_05 are consecutive from 2131296607 to 2131296611. An
     * index i from 0 to 4 therefore corresponds to home_footbtn_01 + i. For example, i = 3 gives
     * 2131296610, which is home_footbtn_04.
     */
    public static final int home_footbtn_01 = 2131296607;
    public static final int home_footbtn_02 = 2131296608;
    public static final int home_footbtn_03 = 2131296609;
    public static final int home_footbtn_04 = 2131296610;
    public static final int home_footbtn_05 = 2131296611;
    public static final int home_head_back = 2131296371;
    /**
     * The home_head_ values are split. home_head_login (2131296597) to home_head_portrait
     * (2131296604) form one run, but home_head_logo 745, search 746, msg_bg 747, msg_txt 748 and
     * right 752 form a second, and home_head_back sits at 2131296371.
     */
    public static final int home_head_login = 2131296597;
    public static final int home_head_logo = 2131296745;
    public static final int home_head_lv = 2131296601;
    public static final int home_head_lvpoint = 2131296600;
    public static final int home_head_msg = 2131296605;
    public static final int home_head_msg_bg = 2131296747;
    public static final int home_head_msg_txt = 2131296748;
    public static final int home_head_point = 2131296603;
    public static final int home_head_portrait = 2131296604;
    public static final int home_head_progressbar = 2131296602;
    public static final int home_head_refresh = 2131296595;
    public static final int home_head_right = 2131296752;
    public static final int home_head_search = 2131296746;
    public static final int home_head_signin = 2131296599;
    public static final int home_head_title = 2131296596;
    public static final int home_head_user = 2131296598;
    public static final int home_share = 2131296372;
    public static final int home_title = 2131296373;
    public static final int image = 2131296482;
    public static final int imageView1 = 2131296543;
    public static final int image_viewPager = 2131296433;
    public static final int imgPhoto = 2131296982;
    public static final int img_about_apk = 2131296307;
    public static final int img_about_bbs = 2131296305;
    public static final int img_about_master = 2131296304;
    public static final int img_about_mohe = 2131296306;
    public static final int img_agree = 2131296696;
    public static final int img_biao = 2131296425;
    public static final int img_delete = 2131296983;
    public static final int img_expression = 2131296368;
    public static final int img_gag = 2131296698;
    public static final int img_game_icon = 2131296733;
    public static final int img_libaoinfo_back = 2131296437;
    public static final int img_libaoinfo_icon = 2131296443;
    public static final int img_photo = 2131296367;
    public static final int img_sign = 2131296804;
    public static final int img_user_head = 2131296686;
    public static final int img_web_close = 2131296415;
    public static final int img_web_save = 2131296416;
    public static final int indicator = 2131296435;
    public static final int invisible = 2131296261;
    public static final int itemBtn = 2131296841;
    public static final int itemEndTime = 2131296845;
    public static final int itemImage = 2131296843;
    public static final int itemProgressBar = 2131296850;
    public static final int itemProgressBarNum = 2131296851;
    public static final int itemTitle = 2131296844;
    public static final int item_iv_face = 2131296985;
    /**
     * iv_1 to iv_4 run consecutively from 2131296691 to 2131296694, directly after ll_images
     * (2131296690). Adding k - 1 to iv_1 gives iv_k for k from 1 to 4.
     */
    public static final int iv_1 = 2131296691;
    public static final int iv_2 = 2131296692;
    public static final int iv_3 = 2131296693;
    public static final int iv_4 = 2131296694;
    public static final int iv_avatar = 2131297044;
    /**
     * The receive and send names mirror each other four apart: rl_conversation_detail_item_receive
     * 052, iv_avatar_receive 053, tv_sendtime_receive 054, tv_chatcontent_receive 055, and then
     * the send versions at 056 to 059.
     */
    public static final int iv_avatar_receive = 2131297053;
    public static final int iv_avatar_send = 2131297057;
    public static final int iv_back = 2131296321;
    public static final int iv_empty_ico = 2131296711;
    public static final int iv_face = 2131297062;
    public static final int iv_huifu = 2131296998;
    public static final int iv_ico = 2131296993;
    public static final int iv_item_check = 2131297002;
    public static final int iv_item_delete = 2131297003;
    public static final int iv_liulan = 2131296996;
    public static final int iv_sanjiao = 2131296796;
    public static final int iv_search = 2131296378;
    public static final int iv_seed_ico = 2131296988;
    public static final int iv_upload_cover = 2131297011;
    public static final int iv_upload_img = 2131297010;
    public static final int layout = 2131296423;
    public static final int layout2 = 2131296738;
    public static final int layoutTitlebar = 2131296479;
    public static final int layoutView = 2131296434;
    public static final int layout_action = 2131296695;
    public static final int layout_btn = 2131296852;
    public static final int layout_btns = 2131296428;
    public static final int layout_codes = 2131296846;
    public static final int layout_comments = 2131296702;
    public static final int layout_empty = 2131296806;
    public static final int layout_images = 2131296432;
    public static final int layout_libaoinfo = 2131296442;
    public static final int layout_main = 2131296422;
    public static final int layout_photos = 2131296427;
    public static final int layout_replay = 2131297137;
    public static final int layout_report = 2131297136;
    public static final int layout_titlebar = 2131296464;
    public static final int layout_top = 2131296424;
    public static final int left = 2131296256;
    public static final int libao_headview_share = 2131296439;
    public static final int libao_listview = 2131296842;
    public static final int libaoinfo_footView = 2131296440;
    public static final int line = 2131296794;
    public static final int linearLayout1 = 2131296730;
    public static final int linearLayout_bannerTitle = 2131296469;
    public static final int linghaoframeContent = 2131296849;
    public static final int list = 2131296322;
    public static final int list_item_text = 2131296984;
    public static final int listView = 2131296374;
    public static final int listview_comments = 2131296701;
    public static final int loading = 2131297001;
    public static final int loading_bar = 2131297035;
    public static final int loading_layout = 2131297032;
    public static final int loading_myprogress = 2131297034;
    public static final int loading_text = 2131297036;
    /**
     * The loading values run myprogressbar 2131297030, loading_tv_msg 031, loading_layout 032,
     * loading_tv_tip 033, loading_myprogress 034, loading_bar 035 and loading_text 036. loading
     * (2131297001) and loadview (2131296329) are separate from that run.
     */
    public static final int loading_tv_msg = 2131297031;
    public static final int loading_tv_tip = 2131297033;
    public static final int loadview = 2131296329;
    public static final int loadview_msg = 2131296413;
    public static final int loadview_progress = 2131296412;
    public static final int loadview_text = 2131296330;
    public static final int ll_address_back = 2131297021;
    public static final int ll_bottom_view = 2131296465;
    public static final int ll_center_view = 2131296478;
    public static final int ll_content_view = 2131297201;
    public static final int ll_descript_content = 2131296473;
    public static final int ll_descript_layout = 2131296472;
    public static final int ll_dialog_content = 2131297071;
    public static final int ll_dialog_message = 2131297069;
    public static final int ll_dialog_operate = 2131297073;
    public static final int ll_dialog_title = 2131297200;
    public static final int ll_exchange_back = 2131297024;
    public static final int ll_exchange_share = 2131297025;
    public static final int ll_huifu = 2131296797;
    public static final int ll_images = 2131296690;
    public static final int ll_info = 2131297045;
    public static final int ll_liulan = 2131296995;
    public static final int ll_main_back = 2131297016;
    public static final int ll_main_scrolltest = 2131296802;
    public static final int ll_order_back = 2131297019;
    public static final int ll_plate_title = 2131296990;
    public static final int ll_search_type = 2131297189;
    public static final int ll_seed_plate = 2131296987;
    public static final int ll_show_tip = 2131297206;
    public static final int ll_viewpage_type = 2131297079;
    public static final int lv = 2131296366;
    public static final int main_pull_refresh_view = 2131297188;
    public static final int manualOnly = 2131296290;
    public static final int margin = 2131296258;
    /**
     * msg_line1 (2131296461) and msg_line2 (2131296462) are consecutive and sit between tv_sys_msg
     * (2131296460) and viewPager (2131296463).
     */
    public static final int msg_line1 = 2131296461;
    public static final int msg_line2 = 2131296462;
    public static final int myRatingBar = 2131297342;
    public static final int myexpression = 2131296492;
    public static final int myheader = 2131296359;
    public static final int myprogressbar = 2131297030;
    public static final int mytabpage = 2131296853;
    public static final int name = 2131296311;
    public static final int nameText = 2131296310;
    public static final int none = 2131296280;
    public static final int option_tab_leftbtn = 2131297076;
    public static final int option_tab_rightbtn = 2131297077;
    public static final int oval = 2131296278;
    public static final int pager = 2131296436;
    public static final int pb_upload_ing = 2131297012;
    public static final int phone = 2131296317;
    public static final int phoneText = 2131296316;
    public static final int postCode = 2131296319;
    public static final int postCodeText = 2131296318;
    public static final int preview = 2131296395;
    public static final int preview_layout = 2131296394;
    public static final int progress_bar_parent = 2131297294;
    public static final int ptrl_private_msg = 2131297065;
    public static final int ptrl_system_msg = 2131297067;
    public static final int ptrlv = 2131297060;
    public static final int pullDownFromTop = 2131296291;
    public static final int pullFromEnd = 2131296288;
    public static final int pullFromStart = 2131296287;
    public static final int pullUpFromBottom = 2131296292;
    public static final int pull_refresh_view = 2131296361;
    /**
     * The pull_to_ values run pull_to_refresh_image 153, progress 154, text 155, sub_text 156,
     * header 157, then pull_to_load_progress 158, image 159, text 160, and finally
     * pull_to_refresh_updated_at 161.
     */
    public static final int pull_to_load_image = 2131297159;
    public static final int pull_to_load_progress = 2131297158;
    public static final int pull_to_load_text = 2131297160;
    public static final int pull_to_refresh_header = 2131297157;
    public static final int pull_to_refresh_image = 2131297153;
    public static final int pull_to_refresh_progress = 2131297154;
    public static final int pull_to_refresh_sub_text = 2131297156;
    public static final int pull_to_refresh_text = 2131297155;
    public static final int pull_to_refresh_updated_at = 2131297161;
    /**
     * rb_one (2131296750) and rb_two (2131296751) sit directly after rg_check (2131296749). In the
     * same way, edit_rg_sex at 774 sits directly before its two rb_ values.
     */
    public static final int rb_one = 2131296750;
    public static final int rb_two = 2131296751;
    public static final int rect = 2131296279;
    /**
     * The regist_ values interleave the et_ fields with their tips from 2131296763 to 2131296769:
     * nickname at 763 with its tip at 764, password at 765 with its tip at 766, password_res at
     * 767 with its tip at 768, and the submit button at 769.
     */
    public static final int regist_btn_submit = 2131296769;
    public static final int regist_et_nickname = 2131296763;
    public static final int regist_et_password = 2131296765;
    public static final int regist_et_password_res = 2131296767;
    public static final int regist_tv_nickname_tip = 2131296764;
    public static final int regist_tv_password_res_tip = 2131296768;
    public static final int regist_tv_password_tip = 2131296766;
    public static final int relativeLayout2 = 2131297005;
    public static final int rg_check = 2131296749;
    public static final int right = 2131296257;
    public static final int rl_address = 2131297204;
    public static final int rl_bannerview = 2131296467;
    public static final int rl_bottom = 2131297061;
    public static final int rl_conversation_detail_item_receive = 2131297052;
    public static final int rl_conversation_detail_item_send = 2131297056;
    public static final int rl_forum_info_head1 = 2131296756;
    public static final int rl_forum_info_head2 = 2131296754;
    public static final int rl_innersc = 2131296364;
    public static final int rl_main_out = 2131296761;
    public static final int rl_scroll = 2131296360;
    public static final int rl_send = 2131296491;
    public static final int rl_tip = 2131296308;
    /**
     * The title bars pair with their controls in one run: rl_title_main 2131297015, ll_main_back
     * 016, btn_main_order 017, rl_title_order 018, ll_order_back 019, rl_title_address 020,
     * ll_address_back 021, tv_address_save 022, rl_title_exchange 023, ll_exchange_back 024,
     * ll_exchange_share 025.
     */
    public static final int rl_title_address = 2131297020;
    public static final int rl_title_exchange = 2131297023;
    public static final int rl_title_main = 2131297015;
    public static final int rl_title_order = 2131297018;
    public static final int rl_viewpage_type = 2131297078;
    public static final int rlayout_bottom = 2131296362;
    public static final int rlayout_head = 2131296685;
    public static final int rotate = 2131296293;
    /**
     * scrollView (2131296431), scrollView1 (2131296762) and scrollview (2131296297) are three
     * distinct fields. They differ only by case or a digit, so a typo here compiles cleanly but
     * selects another identifier.
     */
    public static final int scrollView = 2131296431;
    public static final int scrollView1 = 2131296762;
    public static final int scrollview = 2131296297;
    public static final int search_btn_search = 2131297006;
    public static final int search_et_search = 2131297008;
    public static final int search_img_clear = 2131297007;
    public static final int search_img_cover = 2131297009;
    public static final int search_rl_search = 2131297004;
    public static final int search_text = 2131297284;
    public static final int section = 2131297279;
    /**
     * selected_view (2131296285) and disabled (2131296286) sit between top (2131296284) and
     * pullFromStart (2131296287).
     */
    public static final int selected_view = 2131296285;
    public static final int shopImage = 2131296535;
    public static final int shopText = 2131296537;
    public static final int shopTitle = 2131296536;
    public static final int slideBar = 2131297285;
    public static final int slide_background = 2131297085;
    public static final int slide_background_line = 2131297086;
    public static final int slidingmenumain = 2131297218;
    public static final int status = 2131296485;
    public static final int stroke = 2131296299;
    public static final int sv_scrollview = 2131296363;
    public static final int tabs = 2131297221;
    public static final int taohaoCodes_listview = 2131296710;
    public static final int textSwitcher = 2131296759;
    public static final int textView2 = 2131296814;
    public static final int textView3 = 2131296816;
    public static final int textView4 = 2131296818;
    public static final int text_cunhao_jhm = 2131296840;
    public static final int text_libaoinfo_info = 2131296449;
    public static final int text_libaoinfo_jifen = 2131296447;
    public static final int text_libaoinfo_name = 2131296444;
    public static final int text_libaoinfo_needbindphone = 2131296448;
    public static final int time = 2131296483;
    public static final int tip_msg = 2131297207;
    public static final int title = 2131297282;
    public static final int toastText = 2131296481;
    public static final int top = 2131296284;
    public static final int topbar = 2131296320;
    public static final int triangle = 2131296281;
    public static final int tv_address = 2131297205;
    public static final int tv_address_save = 2131297022;
    public static final int tv_agree = 2131296697;
    public static final int tv_autoName = 2131296795;
    /**
     * tv_auto_name (2131296687) and tv_autoName (2131296795) are different fields with values 108
     * apart, so the underscore matters.
     */
    public static final int tv_auto_name = 2131296687;
    public static final int tv_body = 2131296689;
    public static final int tv_chatcontent_receive = 2131297055;
    public static final int tv_chatcontent_send = 2131297059;
    public static final int tv_comment = 2131296798;
    public static final int tv_content = 2131296499;
    public static final int tv_date = 2131296994;
    public static final int tv_dialog_content = 2131297072;
    public static final int tv_dialog_message = 2131297070;
    public static final int tv_empty_tip = 2131296712;
    public static final int tv_floor = 2131296688;
    public static final int tv_gag = 2131296699;
    public static final int tv_get_yanzhengma = 2131296790;
    public static final int tv_get_yanzhengma_res = 2131296791;
    public static final int tv_huifu = 2131296999;
    public static final int tv_invitation = 2131296736;
    public static final int tv_invitation_count = 2131296737;
    public static final int tv_item_title = 2131296992;
    public static final int tv_kucun = 2131296476;
    public static final int tv_lastChatContent = 2131297046;
    public static final int tv_lastChatTime = 2131297047;
    public static final int tv_liulan = 2131296997;
    public static final int tv_message_system_time = 2131297051;
    public static final int tv_message_system_title = 2131297050;
    public static final int tv_mobile_tip = 2131296788;
    public static final int tv_msg = 2131296459;
    public static final int tv_msgCount = 2131296758;
    public static final int tv_name = 2131296474;
    public static final int tv_nickname = 2131296340;
    public static final int tv_no_item_private = 2131297066;
    public static final int tv_no_item_sys = 2131297068;
    public static final int tv_num_info = 2131296918;
    public static final int tv_plate_title = 2131296991;
    public static final int tv_post = 2131297190;
    public static final int tv_price = 2131296477;
    public static final int tv_publish_type = 2131296494;
    public static final int tv_querenmima_tip = 2131296786;
    public static final int tv_replay = 2131296700;
    public static final int tv_section = 2131297191;
    public static final int tv_seed_title = 2131296989;
    public static final int tv_sendtime_receive = 2131297054;
    public static final int tv_sendtime_send = 2131297058;
    public static final int tv_serach_type = 2131296377;
    public static final int tv_settled = 2131296734;
    public static final int tv_settled_count = 2131296735;
    public static final int tv_shengwang = 2131296739;
    public static final int tv_sys_msg = 2131296460;
    public static final int tv_text = 2131296504;
    public static final int tv_time = 2131296498;
    public static final int tv_title = 2131296334;
    public static final int tv_titlename = 2131296755;
    public static final int tv_type = 2131296475;
    public static final int tv_unreadcount = 2131297048;
    public static final int tv_viewCount = 2131296757;
    /**
     * tv_viewpage_page1 to tv_viewpage_page5 run consecutively from 2131297080 to 2131297084,
     * after rl_viewpage_type (078) and ll_viewpage_type (079). Page n is tv_viewpage_page1 + (n -
     * 1); for example, page 5 is 2131297084.
     */
    public static final int tv_viewpage_page1 = 2131297080;
    public static final int tv_viewpage_page2 = 2131297081;
    public static final int tv_viewpage_page3 = 2131297082;
    public static final int tv_viewpage_page4 = 2131297083;
    public static final int tv_viewpage_page5 = 2131297084;
    public static final int tv_xinmima_tip = 2131296784;
    public static final int tv_yanzhengma_tip = 2131296792;
    public static final int tv_yuanmima_tip = 2131296782;
    public static final int txt_about = 2131296303;
    public static final int txt_libaoinfo_title = 2131296438;
    /**
     * txt_tag01 (2131296847) and txt_tag02 (2131296848) are adjacent. In the same region,
     * itemProgressBar (2131296850) and itemProgressBarNum (2131296851) are adjacent as well.
     */
    public static final int txt_tag01 = 2131296847;
    public static final int txt_tag02 = 2131296848;
    /**
     * underline is listed before the block that follows even though 'm' precedes 'n', so the list
     * is not strictly alphabetical. Search by name rather than relying on the order of these
     * lines.
     */
    public static final int underline = 2131296282;
    public static final int umeng_common_icon_view = 2131297230;
    public static final int umeng_common_notification = 2131297234;
    public static final int umeng_common_notification_controller = 2131297231;
    public static final int umeng_common_progress_bar = 2131297237;
    public static final int umeng_common_progress_text = 2131297236;
    public static final int umeng_common_rich_notification_cancel = 2131297233;
    public static final int umeng_common_rich_notification_continue = 2131297232;
    public static final int umeng_common_title = 2131297235;
    public static final int umeng_fb_back = 2131297239;
    public static final int umeng_fb_contact_header = 2131297238;
    public static final int umeng_fb_contact_info = 2131297241;
    public static final int umeng_fb_contact_update_at = 2131297242;
    public static final int umeng_fb_conversation_contact_entry = 2131297244;
    public static final int umeng_fb_conversation_header = 2131297243;
    public static final int umeng_fb_conversation_list_wrapper = 2131297245;
    public static final int umeng_fb_conversation_umeng_logo = 2131297265;
    public static final int umeng_fb_list_reply_header = 2131297266;
    public static final int umeng_fb_reply_content = 2131297249;
    public static final int umeng_fb_reply_content_wrapper = 2131297247;
    public static final int umeng_fb_reply_date = 2131297267;
    public static final int umeng_fb_reply_list = 2131297246;
    public static final int umeng_fb_save = 2131297240;
    public static final int umeng_fb_send = 2131297248;
    public static final int umeng_socialize_alert_body = 2131297288;
    public static final int umeng_socialize_alert_button = 2131297290;
    public static final int umeng_socialize_alert_footer = 2131297289;
    public static final int umeng_socialize_avatar_imv = 2131297280;
    public static final int umeng_socialize_divider = 2131297334;
    public static final int umeng_socialize_follow = 2131297292;
    public static final int umeng_socialize_follow_check = 2131297293;
    public static final int umeng_socialize_follow_layout = 2131297299;
    public static final int umeng_socialize_ic = 2131297321;
    public static final int umeng_socialize_icon = 2131297331;
    public static final int umeng_socialize_line_serach = 2131297283;
    public static final int umeng_socialize_load_error = 2131297319;
    public static final int umeng_socialize_location_ic = 2131297301;
    public static final int umeng_socialize_location_progressbar = 2131297302;
    public static final int umeng_socialize_loginAddr = 2131297326;
    public static final int umeng_socialize_loginButton = 2131297325;
    public static final int umeng_socialize_loginNm = 2131297323;
    public static final int umeng_socialize_login_switch = 2131297324;
    public static final int umeng_socialize_msg = 2131297332;
    public static final int umeng_socialize_post_fetch_image = 2131297298;
    public static final int umeng_socialize_progress = 2131297286;
    public static final int umeng_socialize_share_area = 2131297327;
    public static final int umeng_socialize_share_at = 2131297303;
    public static final int umeng_socialize_share_bottom_area = 2131297297;
    public static final int umeng_socialize_share_config_area = 2131297330;
    public static final int umeng_socialize_share_edittext = 2131297307;
    public static final int umeng_socialize_share_location = 2131297300;
    public static final int umeng_socialize_share_previewImg = 2131297304;
    public static final int umeng_socialize_share_previewImg_progressbar = 2131297306;
    public static final int umeng_socialize_share_previewImg_remove = 2131297305;
    public static final int umeng_socialize_share_root = 2131297295;
    public static final int umeng_socialize_share_titlebar = 2131297296;
    public static final int umeng_socialize_share_tv = 2131297328;
    public static final int umeng_socialize_share_word_num = 2131297308;
    public static final int umeng_socialize_shareboard_image = 2131297309;
    public static final int umeng_socialize_shareboard_pltform_name = 2131297310;
    public static final int umeng_socialize_text_view = 2131297281;
    public static final int umeng_socialize_tipinfo = 2131297287;
    public static final int umeng_socialize_title = 2131297318;
    public static final int umeng_socialize_title_bar_leftBt = 2131297311;
    public static final int umeng_socialize_title_bar_middleTv = 2131297312;
    public static final int umeng_socialize_title_bar_middle_tab = 2131297313;
    public static final int umeng_socialize_title_bar_rightBt = 2131297316;
    public static final int umeng_socialize_title_bar_rightBt_progress = 2131297317;
    public static final int umeng_socialize_title_middle_left = 2131297314;
    public static final int umeng_socialize_title_middle_right = 2131297315;
    public static final int umeng_socialize_title_tv = 2131297322;
    public static final int umeng_socialize_titlebar = 2131297291;
    public static final int umeng_socialize_toggle = 2131297333;
    public static final int umeng_socialize_ucenter_info = 2131297320;
    public static final int umeng_update_content = 2131297337;
    public static final int umeng_update_id_cancel = 2131297340;
    public static final int umeng_update_id_check = 2131297338;
    public static final int umeng_update_id_close = 2131297336;
    public static final int umeng_update_id_ignore = 2131297341;
    public static final int umeng_update_id_ok = 2131297339;
    public static final int umeng_update_wifi_indicator = 2131297335;
    public static final int umeng_xp_ScrollView = 2131297329;
    /**
     * The userinfo_ values are mostly clustered from 2131296807 to 2131296836, but userinfo_iv_pic
     * (2131297013) and userinfo_tv_title (2131297014) lie far above that cluster.
     */
    public static final int userinfo_btn_edit = 2131296811;
    public static final int userinfo_btn_exit = 2131296836;
    public static final int userinfo_btn_sendmsg = 2131296810;
    public static final int userinfo_btn_sign = 2131296812;
    public static final int userinfo_civ_ico = 2131296807;
    public static final int userinfo_iv_msg_bg = 2131296829;
    public static final int userinfo_iv_pic = 2131297013;
    public static final int userinfo_iv_sex = 2131296808;
    public static final int userinfo_ll_huifu = 2131296822;
    public static final int userinfo_ll_libao = 2131296824;
    public static final int userinfo_ll_operates = 2131296819;
    public static final int userinfo_ll_ruzhu = 2131296833;
    public static final int userinfo_ll_shishouqi = 2131296835;
    public static final int userinfo_ll_xiaoxi = 2131296826;
    public static final int userinfo_ll_xunzhang = 2131296831;
    public static final int userinfo_ll_zhiti = 2131296820;
    public static final int userinfo_rl_msg = 2131296828;
    public static final int userinfo_tv_chaopiao = 2131296817;
    public static final int userinfo_tv_huifu = 2131296823;
    public static final int userinfo_tv_jifen = 2131296815;
    public static final int userinfo_tv_libao = 2131296825;
    public static final int userinfo_tv_lv = 2131296813;
    public static final int userinfo_tv_msg = 2131296830;
    public static final int userinfo_tv_nickname = 2131296809;
    public static final int userinfo_tv_ruzhu = 2131296834;
    public static final int userinfo_tv_title = 2131297014;
    public static final int userinfo_tv_xiaoxi = 2131296827;
    public static final int userinfo_tv_xunzhang = 2131296832;
    public static final int userinfo_tv_zhuti = 2131296821;
    public static final int vPagerS = 2131297222;
    public static final int view1 = 2131296487;
    public static final int view2 = 2131296489;
    /**
     * viewPager (2131296463), viewpager (2131296298) and vPagerS (2131297222) are distinct
     * identifiers whose names differ mainly by case, so matching the exact spelling is required.
     */
    public static final int viewPager = 2131296463;
    public static final int viewflow_image = 2131297343;
    public static final int viewpage_pager = 2131297087;
    public static final int viewpager = 2131296298;
    public static final int visible = 2131296260;
    public static final int vp_pager = 2131296917;
    /**
     * webView (2131296328) and webview (2131296296) are different fields 32 apart. webView_luck
     * (2131296458) is a third separate value.
     */
    public static final int webView = 2131296328;
    public static final int webView_luck = 2131296458;
    public static final int webcenter_head_back = 2131296661;
    public static final int webcenter_head_layout = 2131296660;
    public static final int webcenter_head_refresh = 2131296663;
    public static final int webcenter_head_title = 2131296662;
    public static final int webview = 2131296296;
    public static final int wrapper = 2131296397;
    /**
     * The xlistview_footer_ values run content 2131297344, progressbar 345, hint_textview 346. The
     * header values run content 347, text 348, hint_textview 349, time 350, arrow 351, progressbar
     * 352. Header progressbar is the largest value in the class, so every value lies between
     * 2131296256 and 2131297352.
     */
    public static final int xlistview_footer_content = 2131297344;
    public static final int xlistview_footer_hint_textview = 2131297346;
    public static final int xlistview_footer_progressbar = 2131297345;
    public static final int xlistview_header_arrow = 2131297351;
    public static final int xlistview_header_content = 2131297347;
    public static final int xlistview_header_hint_textview = 2131297349;
    public static final int xlistview_header_progressbar = 2131297352;
    public static final int xlistview_header_text = 2131297348;
    public static final int xlistview_header_time = 2131297350;
}
