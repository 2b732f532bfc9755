/*
 * Holds one int constant per named string resource, the handle that Android lookups such as
 * Context.getString take in place of the text itself. The 255 fields use the 255 values from
 * 2131099661 through 2131099915 with no gaps, so each field has a different value. Declaration
 * order does not always follow numeric order: the pull_to_refresh entries near the end are partly
 * reversed, and six of them sit below app_name. Every field is a compile-time constant, so Java
 * copies its value into each class that reads it, and those classes must be recompiled whenever a
 * value here changes.
 */
package com.jalnorix.bbs;

/**
 * Marked final so it cannot be subclassed; with no declared constructor Java supplies a public
 * no-argument one, but an instance carries nothing because every member is static.
 */
public final class R$string {
    /**
     * app_name opens the run that climbs by one per line, 2131099667 upward, and stays in
     * declaration order through umeng_fb_notification_content_formatter_multiple_msg at
     * 2131099842.
     */
    public static final int app_name = 2131099667;
    public static final int forum_name = 2131099668;
    public static final int confim = 2131099669;
    public static final int cancel = 2131099670;
    public static final int search = 2131099671;
    public static final int login = 2131099672;
    public static final int register = 2131099673;
    public static final int loading = 2131099674;
    public static final int later = 2131099675;
    public static final int save = 2131099676;
    /**
     * warm_prompt through loading_data take 2131099677 to 2131099682, one apart in declaration
     * order.
     */
    public static final int warm_prompt = 2131099677;
    public static final int connection_error = 2131099678;
    public static final int empty_data_tip = 2131099679;
    public static final int filter_tip = 2131099680;
    public static final int main_input_key = 2131099681;
    public static final int loading_data = 2131099682;
    /**
     * The home_ and forum_article_ entries follow on without gaps, from 2131099683 for
     * home_resident to 2131099697 for forum_article.
     */
    public static final int home_resident = 2131099683;
    public static final int home_resident_count = 2131099684;
    public static final int home_release = 2131099685;
    public static final int home_article = 2131099686;
    public static final int home_article_count = 2131099687;
    public static final int forum_article_all = 2131099688;
    public static final int forum_article_elite = 2131099689;
    public static final int forum_article_activity = 2131099690;
    public static final int forum_article_spitslot = 2131099691;
    public static final int forum_article_strategy = 2131099692;
    public static final int forum_article_answers = 2131099693;
    public static final int forum_article_all_motif = 2131099694;
    public static final int forum_article_sort = 2131099695;
    public static final int forum_settledc = 2131099696;
    public static final int forum_article = 2131099697;
    public static final int photos_count = 2131099698;
    /**
     * The usercenter_txt_ entries run from 2131099699 to 2131099719, twenty-one values; none is
     * shared with any other field in this class.
     */
    public static final int usercenter_txt_login = 2131099699;
    public static final int usercenter_txt_login2 = 2131099700;
    public static final int usercenter_txt_bind = 2131099701;
    public static final int usercenter_txt_pwd = 2131099702;
    public static final int usercenter_txt_autologin = 2131099703;
    public static final int usercenter_txt_findpwd = 2131099704;
    public static final int usercenter_txt_regist = 2131099705;
    public static final int usercenter_txt_registsuccess = 2131099706;
    public static final int usercenter_txt_registmsg = 2131099707;
    public static final int usercenter_txt_registmsg2 = 2131099708;
    public static final int usercenter_txt_inputnikename = 2131099709;
    public static final int usercenter_txt_inputemail = 2131099710;
    public static final int usercenter_txt_inputpwd = 2131099711;
    public static final int usercenter_txt_inputpwd2 = 2131099712;
    public static final int usercenter_txt_touxiang = 2131099713;
    public static final int usercenter_txt_sex = 2131099714;
    public static final int usercenter_txt_men = 2131099715;
    public static final int usercenter_txt_women = 2131099716;
    public static final int usercenter_txt_nikename = 2131099717;
    public static final int usercenter_txt_email = 2131099718;
    public static final int usercenter_txt_phone = 2131099719;
    /**
     * comment_ and forum_ keep the numbering unbroken, 2131099720 through 2131099723.
     */
    public static final int comment_report = 2131099720;
    public static final int comment_replay = 2131099721;
    public static final int forum_title = 2131099722;
    public static final int forum_content = 2131099723;
    /**
     * regist_tip and its four suffixed variants fill 2131099724 to 2131099728, so
     * regist_tip_password_2 ends up exactly four above regist_tip.
     */
    public static final int regist_tip = 2131099724;
    public static final int regist_tip_nickname = 2131099725;
    public static final int regist_tip_nickname_1 = 2131099726;
    public static final int regist_tip_password_1 = 2131099727;
    public static final int regist_tip_password_2 = 2131099728;
    /**
     * The userinfo_ block is the largest here, covering 2131099729 (userinfo_gerenzhongxin)
     * through 2131099762 (userinfo_edit_tip_mima), thirty-four values.
     */
    public static final int userinfo_gerenzhongxin = 2131099729;
    public static final int userinfo_bianjiziliao = 2131099730;
    public static final int userinfo_exit_login = 2131099731;
    public static final int userinfo_id = 2131099732;
    public static final int userinfo_lv = 2131099733;
    public static final int userinfo_lv_txt = 2131099734;
    public static final int userinfo_jifen_txt = 2131099735;
    public static final int userinfo_chaopiao_txt = 2131099736;
    public static final int userinfo_zhiti = 2131099737;
    public static final int userinfo_huifu = 2131099738;
    public static final int userinfo_libao = 2131099739;
    public static final int userinfo_xiaoxi = 2131099740;
    public static final int userinfo_xunzhang = 2131099741;
    public static final int userinfo_ruzhu = 2131099742;
    public static final int userinfo_shishouqi = 2131099743;
    public static final int userinfo_zhiti_ta = 2131099744;
    public static final int userinfo_huifu_ta = 2131099745;
    public static final int userinfo_ruzhu_ta = 2131099746;
    public static final int userinfo_sign_success = 2131099747;
    public static final int userinfo_sign_error = 2131099748;
    public static final int userinfo_hint_nicename = 2131099749;
    public static final int userinfo_hint_sign = 2131099750;
    public static final int userinfo_hint_mobile = 2131099751;
    public static final int userinfo_hint_email = 2131099752;
    public static final int userinfo_edit_nicename = 2131099753;
    public static final int userinfo_edit_sign = 2131099754;
    public static final int userinfo_edit_mobile = 2131099755;
    public static final int userinfo_edit_mima = 2131099756;
    public static final int userinfo_edit_top_nickname = 2131099757;
    public static final int userinfo_edit_top_mima = 2131099758;
    public static final int userinfo_edit_top_mobile = 2131099759;
    public static final int userinfo_edit_top_email = 2131099760;
    public static final int userinfo_edit_top_sign = 2131099761;
    public static final int userinfo_edit_tip_mima = 2131099762;
    /**
     * The edit_tip_ and bangding_ entries continue from 2131099763 to 2131099774 with no gaps.
     */
    public static final int edit_tip_yuanmima = 2131099763;
    public static final int edit_tip_xinmima = 2131099764;
    public static final int edit_tip_querenmima = 2131099765;
    public static final int edit_tip_yuanmima_err = 2131099766;
    public static final int bangding_get_yanzhengma = 2131099767;
    public static final int bangding_tip_input = 2131099768;
    public static final int bangding_tip_yanzhengma_err = 2131099769;
    public static final int bangding_tip_mobile_err = 2131099770;
    public static final int bangding_tip_email_err = 2131099771;
    public static final int bangding_get_yanzhengma_res = 2131099772;
    public static final int bangding_submit = 2131099773;
    public static final int bangding_email_submit = 2131099774;
    /**
     * download_, pull_refresh, last_update and the two failed entries span 2131099775 to
     * 2131099782.
     */
    public static final int download_ing = 2131099775;
    public static final int download_finish = 2131099776;
    public static final int download_await = 2131099777;
    public static final int download_err_open = 2131099778;
    public static final int pull_refresh = 2131099779;
    public static final int last_update = 2131099780;
    public static final int refresh_failed = 2131099781;
    public static final int loadmore_failed = 2131099782;
    /**
     * libao_ and goods_ take 2131099783 through 2131099794; the four libao_lh_tag entries are
     * consecutive, 2131099784 to 2131099787.
     */
    public static final int libao_name = 2131099783;
    public static final int libao_lh_tag01 = 2131099784;
    public static final int libao_lh_tag02 = 2131099785;
    public static final int libao_lh_tag03 = 2131099786;
    public static final int libao_lh_tag04 = 2131099787;
    public static final int libao_lh_item_endtime = 2131099788;
    public static final int libao_ch_copy = 2131099789;
    public static final int libao_ch_jhm = 2131099790;
    public static final int goods_name = 2131099791;
    public static final int goods_type = 2131099792;
    public static final int goods_remainCount = 2131099793;
    public static final int goods_price = 2131099794;
    /**
     * From content_hint through xlistview_footer_hint_ready the values keep rising by one, ending
     * at 2131099806.
     */
    public static final int content_hint = 2131099795;
    public static final int user_address = 2131099796;
    public static final int exchange_success = 2131099797;
    public static final int tip_normal = 2131099798;
    public static final int tip_no_data = 2131099799;
    public static final int tip_error = 2131099800;
    public static final int xlistview_header_hint_normal = 2131099801;
    public static final int xlistview_header_hint_ready = 2131099802;
    public static final int xlistview_header_hint_loading = 2131099803;
    public static final int xlistview_header_last_time = 2131099804;
    public static final int xlistview_footer_hint_normal = 2131099805;
    public static final int xlistview_footer_hint_ready = 2131099806;
    /**
     * The app_about_ entries and app_copyright_content span 2131099807 to 2131099813.
     */
    public static final int app_about_title = 2131099807;
    public static final int app_about_description = 2131099808;
    public static final int app_about_description_content = 2131099809;
    public static final int app_about_visit = 2131099810;
    public static final int app_about_contact = 2131099811;
    public static final int app_about_contact_content = 2131099812;
    public static final int app_copyright_content = 2131099813;
    /**
     * The umeng_common_ entries occupy 2131099814 to 2131099828, fifteen values, still in
     * declaration order.
     */
    public static final int umeng_common_action_info_exist = 2131099814;
    public static final int umeng_common_info_interrupt = 2131099815;
    public static final int umeng_common_action_pause = 2131099816;
    public static final int umeng_common_action_continue = 2131099817;
    public static final int umeng_common_action_cancel = 2131099818;
    public static final int umeng_common_download_notification_prefix = 2131099819;
    public static final int umeng_common_pause_notification_prefix = 2131099820;
    public static final int umeng_common_start_download_notification = 2131099821;
    public static final int umeng_common_start_patch_notification = 2131099822;
    public static final int umeng_common_network_break_alert = 2131099823;
    public static final int umeng_common_download_failed = 2131099824;
    public static final int umeng_common_download_finish = 2131099825;
    public static final int umeng_common_patch_finish = 2131099826;
    public static final int umeng_common_silent_download_finish = 2131099827;
    public static final int umeng_common_icon = 2131099828;
    /**
     * The umeng_fb_ entries take 2131099829 to 2131099842; the last one here is also the last
     * field whose value follows its place in the file.
     */
    public static final int umeng_fb_contact_info_hint = 2131099829;
    public static final int umeng_fb_contact_update_at = 2131099830;
    public static final int umeng_fb_back = 2131099831;
    public static final int umeng_fb_title = 2131099832;
    public static final int umeng_fb_contact_title = 2131099833;
    public static final int umeng_fb_contact_info = 2131099834;
    public static final int umeng_fb_reply_content_hint = 2131099835;
    public static final int umeng_fb_send = 2131099836;
    public static final int umeng_fb_reply_content_default = 2131099837;
    public static final int umeng_fb_reply_date_default = 2131099838;
    public static final int umeng_fb_notification_ticker_text = 2131099839;
    public static final int umeng_fb_powered_by = 2131099840;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131099841;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131099842;
    /**
     * Numeric order breaks here: pull_label is 2131099843, while tap_label (2131099846) is
     * declared before refreshing_label (2131099845) and release_label (2131099844). Code that
     * walks these fields must not assume that declaration order matches value order.
     */
    public static final int pull_to_refresh_pull_label = 2131099843;
    public static final int pull_to_refresh_tap_label = 2131099846;
    public static final int pull_to_refresh_refreshing_label = 2131099845;
    public static final int pull_to_refresh_release_label = 2131099844;
    /**
     * The from_bottom and footer labels sit below app_name, at 2131099661 to 2131099666, which
     * makes 2131099661 the smallest value in the class. Within footer, release_label (2131099664)
     * is declared before pull_label (2131099665).
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131099661;
    public static final int pull_to_refresh_from_bottom_release_label = 2131099662;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131099663;
    public static final int pull_to_refresh_footer_pull_label = 2131099665;
    public static final int pull_to_refresh_footer_release_label = 2131099664;
    public static final int pull_to_refresh_footer_refreshing_label = 2131099666;
    /**
     * After the pull_to_refresh entries the numbering resumes at 2131099847 and again rises by one
     * per line through the last field.
     */
    public static final int umeng_socialize_network_break_alert = 2131099847;
    public static final int umeng_socialize_comment = 2131099848;
    public static final int umeng_socialize_comment_detail = 2131099849;
    public static final int umeng_socialize_back = 2131099850;
    public static final int umeng_socialize_near_At = 2131099851;
    public static final int umeng_socialize_friends = 2131099852;
    public static final int umeng_socialize_send = 2131099853;
    public static final int umeng_socialize_tip_blacklist = 2131099854;
    public static final int umeng_socialize_tip_loginfailed = 2131099855;
    public static final int umeng_socialize_msg_sec = 2131099856;
    public static final int umeng_socialize_msg_min = 2131099857;
    public static final int umeng_socialize_msg_hor = 2131099858;
    public static final int umeng_socialize_ucenter_login_title_guide = 2131099859;
    public static final int umeng_socialize_ucenter_login_title_platform = 2131099860;
    public static final int umeng_socialize_share_content = 2131099861;
    public static final int umeng_socialize_login_qq = 2131099862;
    public static final int umeng_socialize_login = 2131099863;
    public static final int umeng_socialize_text_choose_account = 2131099864;
    public static final int umeng_socialize_text_authorize = 2131099865;
    public static final int umeng_socialize_text_unauthorize = 2131099866;
    public static final int umeng_socialize_text_ucenter = 2131099867;
    public static final int umeng_socialize_text_login_fail = 2131099868;
    public static final int umeng_socialize_text_comment_hint = 2131099869;
    public static final int umeng_socialize_text_friend_list = 2131099870;
    public static final int umeng_socialize_text_visitor = 2131099871;
    public static final int umeng_socialize_text_tencent_no_connection = 2131099872;
    public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131099873;
    public static final int umeng_socialize_text_tencent_version_no_match = 2131099874;
    public static final int umeng_socialize_text_tencent_no_install = 2131099875;
    public static final int umeng_socialize_text_waitting = 2131099876;
    public static final int umeng_socialize_text_waitting_weixin = 2131099877;
    public static final int umeng_socialize_text_waitting_weixin_circle = 2131099878;
    public static final int umeng_socialize_text_waitting_yixin = 2131099879;
    public static final int umeng_socialize_text_waitting_yixin_circle = 2131099880;
    public static final int umeng_socialize_text_waitting_qq = 2131099881;
    public static final int umeng_socialize_text_waitting_redirect = 2131099882;
    public static final int umeng_socialize_text_waitting_message = 2131099883;
    public static final int umeng_socialize_text_loading_message = 2131099884;
    /**
     * The seven entries ending in _key take 2131099885 through 2131099891, one apart in
     * declaration order.
     */
    public static final int umeng_socialize_text_tencent_key = 2131099885;
    public static final int umeng_socialize_text_sina_key = 2131099886;
    public static final int umeng_socialize_text_qq_key = 2131099887;
    public static final int umeng_socialize_text_qq_zone_key = 2131099888;
    public static final int umeng_socialize_text_renren_key = 2131099889;
    public static final int umeng_socialize_text_douban_key = 2131099890;
    public static final int umeng_socialize_text_weixin_key = 2131099891;
    public static final int umeng_socialize_text_weixin_circle_key = 2131099892;
    public static final int umeng_socialize_text_add_custom_platform = 2131099893;
    /**
     * umeng_example_home_btn_plus sits inside the umeng_socialize_ run at 2131099894, so the
     * socialize values climb past it without a gap.
     */
    public static final int umeng_example_home_btn_plus = 2131099894;
    public static final int umeng_socialize_text_waitting_share = 2131099895;
    public static final int umeng_socialize_content_hint = 2131099896;
    public static final int umeng_socialize_cancel_btn_str = 2131099897;
    public static final int umeng_socialize_send_btn_str = 2131099898;
    public static final int umeng_socialize_img_des = 2131099899;
    public static final int umeng_socialize_share = 2131099900;
    /**
     * com_facebook_loading at 2131099901 sits between the last umeng_socialize_ entry and the
     * UM-prefixed entries.
     */
    public static final int com_facebook_loading = 2131099901;
    /**
     * The UM-prefixed entries fill the last fourteen values, 2131099902 to 2131099915.
     */
    public static final int UMBreak_Network = 2131099902;
    public static final int UMUpdateTitle = 2131099903;
    public static final int UMNewVersion = 2131099904;
    public static final int UMUpdateContent = 2131099905;
    public static final int UMUpdateSize = 2131099906;
    public static final int UMTargetSize = 2131099907;
    public static final int UMGprsCondition = 2131099908;
    public static final int UMUpdateNow = 2131099909;
    public static final int UMAppUpdate = 2131099910;
    public static final int UMNotNow = 2131099911;
    public static final int UMIgnore = 2131099912;
    public static final int UMToast_IsUpdating = 2131099913;
    public static final int UMDialog_InstallAPK = 2131099914;
    /**
     * UMUpdateCheck has the largest value in the class, 2131099915.
     */
    public static final int UMUpdateCheck = 2131099915;

}
