package com.vellara;

public final class R {
    public static final class attr {
        public static final int com_facebook_auxiliary_view_position = 2130772347;
        public static final int com_facebook_confirm_logout = 2130772349;
        public static final int com_facebook_foreground_color = 2130772343;
        public static final int com_facebook_horizontal_alignment = 2130772348;
        public static final int com_facebook_is_cropped = 2130772354;
        public static final int com_facebook_login_text = 2130772350;
        public static final int com_facebook_logout_text = 2130772351;
        public static final int com_facebook_object_id = 2130772344;
        public static final int com_facebook_object_type = 2130772345;
        public static final int com_facebook_preset_size = 2130772353;
        public static final int com_facebook_style = 2130772346;
        public static final int com_facebook_tooltip_mode = 2130772352;
        public static final int layoutManager = 2130772112;
        public static final int reverseLayout = 2130772114;
        public static final int spanCount = 2130772113;
        public static final int stackFromEnd = 2130772115;
    }
    public static final class color {
        public static final int com_facebook_blue = 2131492896;
        public static final int com_facebook_button_background_color = 2131492897;
        public static final int com_facebook_button_background_color_disabled = 2131492898;
        public static final int com_facebook_button_background_color_pressed = 2131492899;
        public static final int com_facebook_button_login_silver_background_color = 2131492901;
        public static final int com_facebook_button_login_silver_background_color_pressed = 2131492902;
        public static final int com_facebook_button_send_background_color = 2131492903;
        public static final int com_facebook_button_send_background_color_pressed = 2131492904;
        public static final int com_facebook_likeboxcountview_border_color = 2131492905;
        public static final int com_facebook_likeboxcountview_text_color = 2131492906;
        public static final int com_facebook_likeview_text_color = 2131492907;
        public static final int com_facebook_share_button_text_color = 2131492908;
    }
    public static final class dimen {
        public static final int com_facebook_likeboxcountview_border_radius = 2131296386;
        public static final int com_facebook_likeboxcountview_border_width = 2131296387;
        public static final int com_facebook_likeboxcountview_caret_height = 2131296388;
        public static final int com_facebook_likeboxcountview_caret_width = 2131296389;
        public static final int com_facebook_likeboxcountview_text_padding = 2131296390;
        public static final int com_facebook_likeboxcountview_text_size = 2131296391;
        public static final int com_facebook_likeview_edge_padding = 2131296392;
        public static final int com_facebook_likeview_internal_padding = 2131296393;
        public static final int com_facebook_likeview_text_size = 2131296394;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131296395;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131296396;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131296397;
        public static final int com_facebook_share_button_compound_drawable_padding = 2131296398;
        public static final int com_facebook_share_button_padding_bottom = 2131296399;
        public static final int com_facebook_share_button_padding_left = 2131296400;
        public static final int com_facebook_share_button_padding_right = 2131296401;
        public static final int com_facebook_share_button_padding_top = 2131296402;
        public static final int com_facebook_share_button_text_size = 2131296403;
        public static final int com_facebook_tooltip_horizontal_padding = 2131296404;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296439;
    }

    public static final class drawable {
        public static final int btn_back_normal = 2130837575;
        public static final int btn_comment_normal = 2130837576;
        public static final int btn_comment_pressed = 2130837577;
        public static final int btn_like_normal = 2130837582;
        public static final int btn_like_pressed = 2130837583;
        public static final int btn_report_normal = 2130837588;
        public static final int btn_report_pressed = 2130837589;
        public static final int btn_share_normal = 2130837591;
        public static final int btn_share_pressed = 2130837592;
        public static final int button_white_border = 2130837593;
        public static final int com_facebook_button_background = 2130837603;
        public static final int com_facebook_button_icon = 2130837604;
        public static final int com_facebook_button_like_background = 2130837605;
        public static final int com_facebook_button_like_icon_selected = 2130837606;
        public static final int com_facebook_button_login_silver_background = 2130837607;
        public static final int com_facebook_button_send_background = 2130837608;
        public static final int com_facebook_close = 2130837610;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837611;
        public static final int com_facebook_profile_picture_blank_square = 2130837612;
        public static final int com_facebook_tooltip_black_background = 2130837613;
        public static final int com_facebook_tooltip_black_bottomnub = 2130837614;
        public static final int com_facebook_tooltip_black_topnub = 2130837615;
        public static final int com_facebook_tooltip_black_xout = 2130837616;
        public static final int com_facebook_tooltip_blue_background = 2130837617;
        public static final int com_facebook_tooltip_blue_bottomnub = 2130837618;
        public static final int com_facebook_tooltip_blue_topnub = 2130837619;
        public static final int com_facebook_tooltip_blue_xout = 2130837620;
        public static final int ic_launcher = 2130837718;
        public static final int ic_media_fullscreen_shrink = 2130837723;
        public static final int ic_media_fullscreen_stretch = 2130837724;
        public static final int ic_sdk_collapse = 2130837756;
        public static final int ic_sdk_learn_more = 2130837757;
        public static final int ic_sdk_pause = 2130837758;
        public static final int ic_sdk_play = 2130837759;
        public static final int ic_sdk_replay = 2130837760;
        public static final int ic_skip = 2130837766;
        public static final int in_post_divider = 2130837773;
        public static final int messenger_bubble_large_blue = 2130837780;
        public static final int messenger_bubble_large_white = 2130837781;
        public static final int messenger_bubble_small_blue = 2130837782;
        public static final int messenger_bubble_small_white = 2130837783;
        public static final int messenger_button_blue_bg_round = 2130837784;
        public static final int messenger_button_blue_bg_selector = 2130837785;
        public static final int messenger_button_send_round_shadow = 2130837786;
        public static final int messenger_button_white_bg_round = 2130837787;
        public static final int messenger_button_white_bg_selector = 2130837788;
        public static final int profile_female = 2130837807;
        public static final int profile_male = 2130837808;

        public static final int round_rect = 2130837813;

        public static final int video_shrink_icon = 2130837930;
    }

    public static final class id {
        public static final int idFB1CoverImage = 2131558651;
        public static final int idFB1Title = 2131558647;
        public static final int idFB1Subtitle = 2131558648;
        public static final int idFB1SocialContext = 2131558650;
        public static final int idFB1Action = 2131558649;
        public static final int idFB1icon = 2131558646;
        public static final int idFB1Body = 2131558652;
        public static final int idFB1MediaView = 2131558653;

        public static final int idBMNativeAdSocialBar = 2131558661;
        public static final int idBtnLike = 2131558662;
        public static final int idTxtLike = 2131558663;
        public static final int idBtnComment = 2131558664;
        public static final int idTxtComment = 2131558665;
        public static final int idBtnShare = 2131558666;
        public static final int idTxtShare = 2131558667;
        public static final int idSocialBar = 2131558660;
        public static final int idBMNative1SponsorIcon = 2131558654;
        public static final int idBMNative1SponsorName = 2131558655;
        public static final int idBMNative1Sponsored = 2131558656;
        public static final int idBMNative1Title = 2131558657;
        public static final int idBMNative1Description = 2131558658;
        public static final int idBMNative1MediaView = 2131558659;

        public static final int idEndOfVideo_Buttons = 2131558814;
        public static final int idBtnReplay_eov = 2131558817;
        public static final int idTxtReplay_eov = 2131558818;
        public static final int idBtnLearnMore_eov = 2131558815;
        public static final int idTxtLearnMore_eov = 2131558816;

         public static final int idBtnLearnMore = 2131558819;
         public static final int idDescription = 2131558820;

        public static final int ad_unit = 2131558722;
        public static final int automatic = 2131558511;
        public static final int bottom = 2131558430;
        public static final int box_count = 2131558508;
        public static final int btnBannerAd = 2131558673;
        public static final int button = 2131558509;
        public static final int center = 2131558431;
        public static final int com_facebook_body_frame = 2131558676;
        public static final int com_facebook_button_xout = 2131558678;
        public static final int com_facebook_fragment_container = 2131558674;
        public static final int com_facebook_login_activity_progress_bar = 2131558675;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131558680;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131558679;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131558677;
        public static final int display_always = 2131558512;
        public static final int editText = 2131558812;
        public static final int editText2 = 2131558668;
        public static final int idBtnBack = 2131558804;
        public static final int idBtnSubmit = 2131558808;
        public static final int idCommentEditText = 2131558807;
        public static final int idCommentsListView = 2131558809;
        public static final int idNativeAdListViewTest = 2131558813;
        public static final int idRootView = 2131558803;
        public static final int inline = 2131558510;
        public static final int item_touch_helper_previous_elevation = 2131558406;
        public static final int large = 2131558514;
        public static final int left = 2131558436;
        public static final int linearLayout = 2131558806;
        public static final int messenger_send_button = 2131558787;
        public static final int native_ad_body = 2131558729;
        public static final int native_ad_calltoaction = 2131558724;
        public static final int native_ad_choices_icon = 2131558730;
        public static final int native_ad_choices_link = 2131558731;
        public static final int native_ad_close = 2131558732;
        public static final int native_ad_context = 2131558728;
        public static final int native_ad_cover_image = 2131558723;
        public static final int native_ad_icon = 2131558725;
        public static final int native_ad_subtitle = 2131558727;
        public static final int native_ad_title = 2131558726;
        public static final int never_display = 2131558513;
        public static final int normal = 2131558414;
        public static final int offerlist = 2131558672;
        public static final int open_graph = 2131558505;
        public static final int page = 2131558506;
        public static final int preroll = 2131558669;
        public static final int rewards_nonyt = 2131558671;
        public static final int rewards_yt = 2131558670;
        public static final int right = 2131558437;
        public static final int small = 2131558515;
        public static final int standard = 2131558469;
        public static final int textView = 2131558805;
        public static final int textView7 = 2131558810;
        public static final int textView8 = 2131558811;
        public static final int top = 2131558439;
        public static final int unknown = 2131558507;
    }

    public static final class layout {
        public static final int activity_display_banner = 2130903069;
        public static final int bmfbnative1 = 2130903081;
        public static final int bmfbnative1new=2130903082;


        public static final int fb_nativead = 2130903110;

        public static final int bmnative1new=2130903083;
        public static final int bmnativead_socialbar = 2130903084;

        public static final int buttonscreen_main = 2130903085;
        public static final int com_facebook_activity_layout = 2130903086;
        public static final int com_facebook_login_fragment = 2130903087;
        public static final int com_facebook_tooltip_bubble = 2130903088;
        public static final int messenger_button_send_blue_large = 2130903124;
        public static final int messenger_button_send_blue_round = 2130903125;
        public static final int messenger_button_send_blue_small = 2130903126;
        public static final int messenger_button_send_white_large = 2130903127;

        public static final int messenger_button_send_white_round = 2130903128;
        public static final int messenger_button_send_white_small = 2130903129;
        public static final int nativead_comments_activity=2130903133;
        public static final int nativead_detail_page = 2130903134;
        public static final int nativead_testinlistview_activity=2130903135;
        public static final int nativead_video_player=2130903136;
        public static final int nativeadlistviewtest_item=2130903137;
    }

    public static final class string {
        public static final int app_name = 2131099804;
        public static final int banner_ad_unit_id = 2131100004;
        public static final int com_facebook_image_download_unknown_error = 2131099667;
        public static final int com_facebook_internet_permission_error_message = 2131099668;
        public static final int com_facebook_internet_permission_error_title = 2131099669;
        public static final int com_facebook_like_button_liked = 2131099670;
        public static final int com_facebook_like_button_not_liked = 2131099671;
        public static final int com_facebook_loading = 2131099672;
        public static final int com_facebook_loginview_cancel_action = 2131099673;
        public static final int com_facebook_loginview_log_in_button = 2131099674;
        public static final int com_facebook_loginview_log_in_button_long = 2131099675;
        public static final int com_facebook_loginview_log_out_action = 2131099676;
        public static final int com_facebook_loginview_log_out_button = 2131099677;
        public static final int com_facebook_loginview_logged_in_as = 2131099678;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131099679;
        public static final int com_facebook_send_button_text = 2131099680;
        public static final int com_facebook_share_button_text = 2131099681;
        public static final int com_facebook_tooltip_default = 2131099682;
        public static final int error_initialize_youtubeplayer = 2131100016;
        public static final int messenger_send_button_text = 2131099715;
        public static final int preroll = 2131100034;
        public static final int spinner_title = 2131100035;
        public static final int text = 2131100038;
    }

    public static final class style {
        public static final int MessengerButton = 2131361978;
        public static final int MessengerButtonText = 2131361985;
        public static final int MessengerButtonText_Blue = 2131361986;
        public static final int MessengerButtonText_Blue_Large = 2131361987;
        public static final int MessengerButtonText_Blue_Small = 2131361988;
        public static final int MessengerButtonText_White = 2131361989;
        public static final int MessengerButtonText_White_Large = 2131361990;
        public static final int MessengerButtonText_White_Small = 2131361991;
        public static final int MessengerButton_Blue = 2131361979;
        public static final int MessengerButton_Blue_Large = 2131361980;
        public static final int MessengerButton_Blue_Small = 2131361981;
        public static final int MessengerButton_White = 2131361982;
        public static final int MessengerButton_White_Large = 2131361983;
        public static final int MessengerButton_White_Small = 2131361984;
        public static final int com_facebook_button = 2131362152;
        public static final int com_facebook_button_like = 2131362153;
        public static final int com_facebook_button_send = 2131362154;
        public static final int com_facebook_button_share = 2131362155;
        public static final int com_facebook_loginview_default_style = 2131362156;
        public static final int com_facebook_loginview_silver_style = 2131362157;
        public static final int tooltip_bubble_text = 2131362173;
    }

    public static final class styleable {
        public static final int[] RecyclerView ={16842948, 2130772112, 2130772113, 2130772114, 2130772115};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] com_facebook_like_view = {2130772343, 2130772344, 2130772345, 2130772346, 2130772347, 2130772348};
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        public static final int com_facebook_like_view_com_facebook_style = 3;
        public static final int[] com_facebook_login_view = {2130772349, 2130772350, 2130772351, 2130772352};
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        public static final int[] com_facebook_profile_picture_view = {2130772353, 2130772354};
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    }
}
