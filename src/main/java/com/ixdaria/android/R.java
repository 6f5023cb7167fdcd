package com.ixdaria.android;

public final class R {
    public static final class anim {
        public static final int album_photo_in=0x7f040000;
        public static final int alpha_scale_rotate=0x7f040001;
        public static final int alpha_scale_translate=0x7f040002;
        public static final int alpha_scale_translate_rotate=0x7f040003;
        public static final int fade=0x7f040004;
        public static final int layout_grid_inverse_fade=0x7f040005;
        public static final int lyric_in=0x7f040006;
        public static final int lyric_out=0x7f040007;
        public static final int lyric_transfalte=0x7f040008;
        public static final int playertitle_push_up_in=0x7f040009;
        public static final int playertitle_push_up_out=0x7f04000a;
        public static final int push_up_in=0x7f04000b;
        public static final int push_up_out=0x7f04000c;
        public static final int scale_alpha_out=0x7f04000d;
        public static final int trans_left_in=0x7f04000e;
        public static final int trans_left_out=0x7f04000f;
        public static final int trans_right_in=0x7f040010;
        public static final int trans_right_out=0x7f040011;
    }
    public static final class styleable {
        /**  Attributes that can be used with a AlertDialog.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #AlertDialog_bottomBright com.ixdaria.android:bottomBright}</code></td><td></td></tr>
         <tr><td><code>{@link #AlertDialog_bottomDark com.ixdaria.android:bottomDark}</code></td><td></td></tr>
         <tr><td><code>{@link #AlertDialog_bottomMedium com.ixdaria.android:bottomMedium}</code></td><td></td></tr>
         <tr><td><code>{@link #AlertDialog_centerBright com.ixdaria.android:centerBright}</code></td><td></td></tr>
         <tr><td><code>{@link #AlertDialog_centerDark com.ixdaria.android:centerDark}</code></td><td></td></tr>
         <tr><td><code>{@link #AlertDialog_centerMedium com.ixdaria.android:centerMedium}</code></td><td></td></tr>
         <tr><td><code>{@link #AlertDialog_fullBright com.ixdaria.android:fullBright}</code></td><td></td></tr>
         <tr><td><code>{@link #AlertDialog_fullDark com.ixdaria.android:fullDark}</code></td><td></td></tr>
         <tr><td><code>{@link #AlertDialog_topBright com.ixdaria.android:topBright}</code></td><td></td></tr>
         <tr><td><code>{@link #AlertDialog_topDark com.ixdaria.android:topDark}</code></td><td></td></tr>
         </table>
         @see #AlertDialog_bottomBright
         @see #AlertDialog_bottomDark
         @see #AlertDialog_bottomMedium
         @see #AlertDialog_centerBright
         @see #AlertDialog_centerDark
         @see #AlertDialog_centerMedium
         @see #AlertDialog_fullBright
         @see #AlertDialog_fullDark
         @see #AlertDialog_topBright
         @see #AlertDialog_topDark
         */
        public static final int[] AlertDialog = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
            0x7f010010, 0x7f010011
        };
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#bottomBright}
          attribute's value can be found in the {@link #AlertDialog} array.
         
          
         @attr name com.ixdaria.android:bottomBright 
        
         */
        public static final int AlertDialog_bottomBright = 7;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#bottomDark}
          attribute's value can be found in the {@link #AlertDialog} array.
         
          
         @attr name com.ixdaria.android:bottomDark 
        
         */
        public static final int AlertDialog_bottomDark = 3;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#bottomMedium}
          attribute's value can be found in the {@link #AlertDialog} array.
         
          
         @attr name com.ixdaria.android:bottomMedium 
        
         */
        public static final int AlertDialog_bottomMedium = 8;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#centerBright}
          attribute's value can be found in the {@link #AlertDialog} array.
         
          
         @attr name com.ixdaria.android:centerBright 
        
         */
        public static final int AlertDialog_centerBright = 6;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#centerDark}
          attribute's value can be found in the {@link #AlertDialog} array.
         
          
         @attr name com.ixdaria.android:centerDark 
        
         */
        public static final int AlertDialog_centerDark = 2;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#centerMedium}
          attribute's value can be found in the {@link #AlertDialog} array.
         
          
         @attr name com.ixdaria.android:centerMedium 
        
         */
        public static final int AlertDialog_centerMedium = 9;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#fullBright}
          attribute's value can be found in the {@link #AlertDialog} array.
         
          
         @attr name com.ixdaria.android:fullBright 
        
         */
        public static final int AlertDialog_fullBright = 4;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#fullDark}
          attribute's value can be found in the {@link #AlertDialog} array.
         
          
         @attr name com.ixdaria.android:fullDark 
        
         */
        public static final int AlertDialog_fullDark = 0;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#topBright}
          attribute's value can be found in the {@link #AlertDialog} array.
         
          
         @attr name com.ixdaria.android:topBright 
        
         */
        public static final int AlertDialog_topBright = 5;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#topDark}
          attribute's value can be found in the {@link #AlertDialog} array.
         
          
         @attr name com.ixdaria.android:topDark 
        
         */
        public static final int AlertDialog_topDark = 1;
        /**  Attributes that can be used with a ConnectView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #ConnectView_startX com.ixdaria.android:startX}</code></td><td></td></tr>
         </table>
         @see #ConnectView_startX
         */
        public static final int[] ConnectView = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#startX}
          attribute's value can be found in the {@link #ConnectView} array.
         
          
         @attr name com.ixdaria.android:startX 
        
         */
        public static final int ConnectView_startX = 0;
        /** Attributes that can be used with a Gallery1.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #Gallery1_android_galleryItemBackground android:galleryItemBackground}</code></td><td></td></tr>
         </table>
         @see #Gallery1_android_galleryItemBackground
         */
        public static final int[] Gallery1 = {
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
          attribute's value can be found in the {@link #Gallery1} array.
         */
        public static final int Gallery1_android_galleryItemBackground = 0;
        /** Attributes that can be used with a Ticker.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #Ticker_bgColor com.ixdaria.android:bgColor}</code></td><td></td></tr>
         <tr><td><code>{@link #Ticker_focusedBgColor com.ixdaria.android:focusedBgColor}</code></td><td></td></tr>
         <tr><td><code>{@link #Ticker_srollType com.ixdaria.android:srollType}</code></td><td></td></tr>
         <tr><td><code>{@link #Ticker_speed com.ixdaria.android:speed}</code></td><td></td></tr>
         <tr><td><code>{@link #Ticker_textColor com.ixdaria.android:textColor}</code></td><td></td></tr>
         <tr><td><code>{@link #Ticker_textSize com.ixdaria.android:textSize}</code></td><td></td></tr>
         </table>
         @see #Ticker_bgColor
         @see #Ticker_focusedBgColor
         @see #Ticker_srollType
         @see #Ticker_speed
         @see #Ticker_textColor
         @see #Ticker_textSize
         */
        public static final int[] Ticker = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 
            0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#bgColor}
          attribute's value can be found in the {@link #Ticker} array.
         
          
         @attr name com.ixdaria.android:bgColor 
        
         */
        public static final int Ticker_bgColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#focusedBgColor}
          attribute's value can be found in the {@link #Ticker} array.
         
          
         @attr name com.ixdaria.android:focusedBgColor 
        
         */
        public static final int Ticker_focusedBgColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#srollType}
          attribute's value can be found in the {@link #Ticker} array.
         
          
         @attr name com.ixdaria.android:srollType 
        
         */
        public static final int Ticker_srollType = 5;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#speed}
          attribute's value can be found in the {@link #Ticker} array.
         
          
         @attr name com.ixdaria.android:speed 
        
         */
        public static final int Ticker_speed = 1;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#textColor}
          attribute's value can be found in the {@link #Ticker} array.
         
          
         @attr name com.ixdaria.android:textColor 
        
         */
        public static final int Ticker_textColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#textSize}
          attribute's value can be found in the {@link #Ticker} array.
         
          
         @attr name com.ixdaria.android:textSize 
        
         */
        public static final int Ticker_textSize = 0;
        /**  Attributes that can be used with a com_google_ads_AdView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #com_google_ads_AdView_backgroundColor com.ixdaria.android:backgroundColor}</code></td><td></td></tr>
         <tr><td><code>{@link #com_google_ads_AdView_keywords com.ixdaria.android:keywords}</code></td><td></td></tr>
         <tr><td><code>{@link #com_google_ads_AdView_primaryTextColor com.ixdaria.android:primaryTextColor}</code></td><td></td></tr>
         <tr><td><code>{@link #com_google_ads_AdView_refreshInterval com.ixdaria.android:refreshInterval}</code></td><td></td></tr>
         <tr><td><code>{@link #com_google_ads_AdView_secondaryTextColor com.ixdaria.android:secondaryTextColor}</code></td><td></td></tr>
         </table>
         @see #com_google_ads_AdView_backgroundColor
         @see #com_google_ads_AdView_primaryTextColor
         @see #com_google_ads_AdView_secondaryTextColor
         @see #com_google_ads_AdView_keywords
         @see #com_google_ads_AdView_refreshInterval
         */
        public static final int[] com_google_ads_AdView = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 
            0x7f010016
        };
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.
         
          
         @attr name com.ixdaria.android:backgroundColor 
        
         */
        public static final int com_google_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#keywords}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.
         
          
         @attr name com.ixdaria.android:keywords 
        
         */
        public static final int com_google_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.
         
          
         @attr name com.ixdaria.android:primaryTextColor 
        
         */
        public static final int com_google_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.
         
          
         @attr name com.ixdaria.android:refreshInterval 
        
         */
        public static final int com_google_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.ixdaria.android.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.
         
          
         @attr name com.ixdaria.android:secondaryTextColor 
        
         */
        public static final int com_google_ads_AdView_secondaryTextColor = 2;
    };
    public static final class xml {
        public static final int appwidget_info=0x7f050000;
        public static final int preferences=0x7f050001;
    };
    public static final class style {
        public static final int normalTxt=0x7f0c0000;
        public static final int default_list_title=0x7f0c0001;
        public static final int default_list_title_biger=0x7f0c0002;
        public static final int default_text=0x7f0c0003;
        public static final int default_list_title_home=0x7f0c0004;
        public static final int default_list_vice=0x7f0c0005;
        public static final int default_list_vice_smaller=0x7f0c0006;
        public static final int normalTxt_content=0x7f0c0007;
        public static final int default_list_title_shadow=0x7f0c0008;
        public static final int default_list_title_shadow_biger=0x7f0c0009;
        public static final int default_player_text=0x7f0c000a;
        public static final int default_player_text_singline=0x7f0c000b;
        public static final int default_player_text_singline_bold=0x7f0c000c;
        public static final int default_player_text_biger=0x7f0c000d;
        public static final int default_player_text_small=0x7f0c000e;
        public static final int default_player_lyrictext=0x7f0c000f;
        public static final int default_listview=0x7f0c0010;
        public static final int default_listview_noscrollbar=0x7f0c0011;
        public static final int kxtTheme=0x7f0c0012;
        public static final int kxtTheme_Transparent=0x7f0c0013;
        public static final int Theme_FloatActivity=0x7f0c0014;
        public static final int Theme_default=0x7f0c0015;
        public static final int Theme_default_morning=0x7f0c0016;
        public static final int Theme_default_midday=0x7f0c0017;
        public static final int Theme_default_night=0x7f0c0018;
        public static final int Theme_NoBackground=0x7f0c0019;
    };
    public static final class string {
        public static final int app_name=0x7f0a0000;
        public static final int app_protocol_agree=0x7f0a0001;
        public static final int login_net_wrong=0x7f0a0002;
        public static final int app_error=0x7f0a0003;
        public static final int login_sdcard_unmounted=0x7f0a0004;
        public static final int login_sdcard_wrong=0x7f0a0005;
        public static final int login_continue=0x7f0a0006;
        public static final int hall_softname=0x7f0a0007;
        public static final int hall_modelNews=0x7f0a0008;
        public static final int hall_modelRandomMusic=0x7f0a0009;
        public static final int hall_modelPicture=0x7f0a000a;
        public static final int hall_modelFindMusic=0x7f0a000b;
        public static final int hall_modelListMusic=0x7f0a000d;
        public static final int hall_modelPlayer=0x7f0a000c;
        public static final int hall_modelDownload=0x7f0a000e;
        public static final int hall_modelSearch=0x7f0a000f;
        public static final int hall_menu_officialweb=0x7f0a0010;
        public static final int hall_menu_update=0x7f0a0011;
        public static final int hall_menu_recommand=0x7f0a0012;
        public static final int hall_menu_leveaWord=0x7f0a0013;
        public static final int hall_menu_help=0x7f0a0014;
        public static final int hall_menu_about=0x7f0a0015;
        public static final int hall_menu_quit=0x7f0a0016;
        public static final int hall_scan_music_title=0x7f0a0017;
        public static final int hall_scan_music_msg=0x7f0a0018;
        public static final int hall_scan_music_finish_msg=0x7f0a0019;
        public static final int hall_scan_music_close=0x7f0a001a;
        public static final int hall_user_report=0x7f0a001b;
        public static final int hall_user_sendmessage=0x7f0a001c;
        public static final int hall_user_ok=0x7f0a001d;
        public static final int hall_user_hide=0x7f0a001e;
        public static final int hall_user_cancel=0x7f0a001f;
        public static final int hall_quit=0x7f0a0020;
        public static final int hall_quit_tipcontent=0x7f0a0021;
        public static final int hall_user_thank=0x7f0a0022;
        public static final int hall_commend_friend=0x7f0a0023;
        public static final int hall_commend_website=0x7f0a0024;
        public static final int hall_upgrade_website=0x7f0a0025;
        public static final int hall_version_info=0x7f0a0026;
        public static final int music_scan_title=0x7f0a0027;
        public static final int find_music=0x7f0a0028;
        public static final int radio_music=0x7f0a002a;
        public static final int rank_music=0x7f0a0029;
        public static final int find_music_tips=0x7f0a002b;
        public static final int radio_music_tips=0x7f0a002d;
        public static final int rank_music_tips=0x7f0a002c;
        public static final int hall_scan_music_nothing=0x7f0a002e;
        public static final int hall_update_nonewinfo=0x7f0a002f;
        public static final int hall_view_not_support=0x7f0a0030;
        public static final int hall_alert_friends=0x7f0a0031;
        public static final int normal=0x7f0a003f;
        public static final int hight=0x7f0a0040;
        public static final int normal_tip=0x7f0a0041;
        public static final int hight_tip=0x7f0a0042;
        public static final int quality_sure=0x7f0a0043;
        public static final int player_menu_play=0x7f0a0044;
        public static final int player_menu_pause=0x7f0a0045;
        public static final int player_menu_stop=0x7f0a0046;
        public static final int player_menu_volumeUp=0x7f0a0047;
        public static final int player_menu_volumeDown=0x7f0a0048;
        public static final int player_menu_addlist=0x7f0a0049;
        public static final int player_menu_favorite=0x7f0a004a;
        public static final int player_menu_scan=0x7f0a004b;
        public static final int player_menu_mode=0x7f0a004c;
        public static final int player_menu_set=0x7f0a004d;
        public static final int player_menu_favorite_radio=0x7f0a004e;
        public static final int player_menu_like=0x7f0a004f;
        public static final int player_menu_unlike=0x7f0a0050;
        public static final int player_menu_radio_details=0x7f0a0051;
        public static final int player_menu_song_details=0x7f0a0052;
        public static final int player_menu_radio_channel=0x7f0a0053;
        public static final int player_name=0x7f0a0055;
        public static final int player_buffering_tip=0x7f0a0054;
        public static final int player_mode_txt=0x7f0a0056;
        public static final int player_like_already=0x7f0a0058;
        public static final int player_like_tips=0x7f0a0057;
        public static final int player_unlike_tips=0x7f0a005a;
        public static final int player_song_null=0x7f0a0059;
        public static final int player_album_nodata=0x7f0a005b;
        public static final int player_localfile_error_tips=0x7f0a005c;
        public static final int player_lyric_begin_tips=0x7f0a005d;
        public static final int player_music_loading_tips=0x7f0a005e;
        public static final int player_music_info_songname=0x7f0a005f;
        public static final int player_music_info_singer=0x7f0a0060;
        public static final int player_save_online_music_err=0x7f0a0061;
        public static final int str_play=0x7f0a0062;
        public static final int str_buffer=0x7f0a0063;
        public static final int str_pause=0x7f0a0064;
        public static final int str_stop=0x7f0a0065;
        public static final int music_wrong=0x7f0a0066;
        public static final int music_file_delete_msg=0x7f0a0067;
        public static final int radio_music_last=0x7f0a0068;
        public static final int sleep_quit=0x7f0a0032;
        public static final int sleep_stop=0x7f0a0033;
        public static final int sleep_choice=0x7f0a0034;
        public static final int sleep_waiting_time=0x7f0a0035;
        public static final int sleep_cancel=0x7f0a0036;
        public static final int sleep_current_mode=0x7f0a0037;
        public static final int dialog_background=0x7f0a0038;
        public static final int setting_phone=0x7f0a0039;
        public static final int setting_backLightTurnOn=0x7f0a003a;
        public static final int setting_backLightTurnOn_info=0x7f0a003b;
        public static final int setting_phoneModel=0x7f0a003c;
        public static final int setting_phoneModel_info=0x7f0a003d;
        public static final int setting_music_quality=0x7f0a003e;
        public static final int url_tip=0x7f0a0069;
        public static final int start_service=0x7f0a006a;
        public static final int stop_service=0x7f0a006b;
        public static final int remote_service_started=0x7f0a006c;
        public static final int remote_service_stopped=0x7f0a006d;
        public static final int remote_service_label=0x7f0a006e;
        public static final int player_play_mode=0x7f0a0074;
        public static final int player_lyric_tip_search=0x7f0a0072;
        public static final int player_lyric_tip_notfound=0x7f0a0073;
        public static final int player_lyric_search_alert=0x7f0a0071;
        public static final int player_display_lyric=0x7f0a0070;
        public static final int player_display_list=0x7f0a006f;
        public static final int player_info_album=0x7f0a0075;
        public static final int player_info_singer=0x7f0a0076;
        public static final int player_info_radio=0x7f0a0077;
        public static final int player_radio_progress_name=0x7f0a0078;
        public static final int player_ablum_progress_name=0x7f0a0079;
        public static final int player_singer_progress_name=0x7f0a007a;
        public static final int player_add_start=0x7f0a007c;
        public static final int player_add_end=0x7f0a007d;
        public static final int player_add_ok=0x7f0a007e;
        public static final int player_all_music=0x7f0a007f;
        public static final int player_add_exist=0x7f0a0080;
        public static final int player_myfavoritemusic=0x7f0a007b;
        public static final int player_search_lyric_tip=0x7f0a0081;
        public static final int player_song_null_tip=0x7f0a0082;
        public static final int player_song_nosimilar=0x7f0a0083;
        public static final int player_lyric_null_tip=0x7f0a0084;
        public static final int radio_main_refresh=0x7f0a0085;
        public static final int radio_refresh=0x7f0a0086;
        public static final int radio_title=0x7f0a0087;
        public static final int radio_mine=0x7f0a0088;
        public static final int radio_type_singer=0x7f0a0089;
        public static final int radio_type_cate=0x7f0a008a;
        public static final int radio_tips_singer=0x7f0a008b;
        public static final int radio_tips_cate=0x7f0a008c;
        public static final int radio_tips_listen=0x7f0a008d;
        public static final int radio_tips_create=0x7f0a008e;
        public static final int radio_tips_tail=0x7f0a008f;
        public static final int radio_tips_getcontent=0x7f0a0090;
        public static final int radio_focus=0x7f0a0092;
        public static final int radio_network_disable=0x7f0a0091;
        public static final int radio_create_tip=0x7f0a0093;
        public static final int radio_recreate_tip=0x7f0a0094;
        public static final int radio_choice_other_radio=0x7f0a0095;
        public static final int radio_network_unable=0x7f0a0096;
        public static final int radio_recommend=0x7f0a0097;
        public static final int radio_create_false=0x7f0a0098;
        public static final int radio_myradio_null=0x7f0a0099;
        public static final int radiolist_null=0x7f0a009a;
        public static final int download_title=0x7f0a009b;
        public static final int downloading=0x7f0a009c;
        public static final int downloaded=0x7f0a009d;
        public static final int down_tips=0x7f0a009e;
        public static final int downloading_pause=0x7f0a009f;
        public static final int downloading_delete=0x7f0a00a0;
        public static final int downloading_delete_tip=0x7f0a00a1;
        public static final int downloaded_add=0x7f0a00a2;
        public static final int downloaded_delete=0x7f0a00a3;
        public static final int downloading_clear=0x7f0a00a4;
        public static final int downloading_song_delete=0x7f0a00a5;
        public static final int downloaded_song_delete=0x7f0a00a6;
        public static final int song_deleted=0x7f0a00a7;
        public static final int download_list_null=0x7f0a00a8;
        public static final int download_list_exist=0x7f0a00a9;
        public static final int download_file_exist=0x7f0a00aa;
        public static final int downloading_redownload_tip=0x7f0a00ad;
        public static final int music_hight=0x7f0a00ab;
        public static final int music_low=0x7f0a00ac;
        public static final int photo_scanning_localImage=0x7f0a00af;
        public static final int playlist_download=0x7f0a00ae;
        public static final int playlist_menu_scan=0x7f0a00b0;
        public static final int playlist_menu_clear=0x7f0a00b1;
        public static final int playlist_menu_to_hall=0x7f0a00b2;
        public static final int playlist_menu_music_details=0x7f0a00b3;
        public static final int playlist_menu_add=0x7f0a00b4;
        public static final int playlist_menu_delete=0x7f0a00b5;
        public static final int playlist_menu_clear_all=0x7f0a00b6;
        public static final int playlist_menu_trans_bluetooh=0x7f0a00b7;
        public static final int playlist_menu_createlist=0x7f0a00b9;
        public static final int playlist_mylist=0x7f0a00b8;
        public static final int playlist_null_list=0x7f0a00ba;
        public static final int playlist_error_list=0x7f0a00bb;
        public static final int playlist_no_focus=0x7f0a00bc;
        public static final int playlist_cannot_delete=0x7f0a00bd;
        public static final int playlist_cannot_copy=0x7f0a00be;
        public static final int playlist_cannot_move=0x7f0a00bf;
        public static final int playlist_cannot_rename=0x7f0a00c0;
        public static final int playlist_copy=0x7f0a00c1;
        public static final int playlist_move=0x7f0a00c2;
        public static final int playlist_parse_failed1=0x7f0a00c3;
        public static final int playlist_parse_radio_failed=0x7f0a00c4;
        public static final int playlist_parse_board_failed=0x7f0a00c5;
        public static final int playlist_null=0x7f0a00c6;
        public static final int unknown=0x7f0a00c7;
        public static final int playlist_menu_rename=0x7f0a00c8;
        public static final int playlist_menu_clearlist=0x7f0a00c9;
        public static final int playlist_menu_clear_alllist=0x7f0a00ca;
        public static final int playlist_menu_deletelist=0x7f0a00cb;
        public static final int playlist_menu_delete_alllist=0x7f0a00cc;
        public static final int playlist_exist=0x7f0a00cd;
        public static final int playlist_online_menu_play=0x7f0a00ce;
        public static final int playlist_online_menu_download=0x7f0a00cf;
        public static final int playlist_online_menu_top=0x7f0a00d0;
        public static final int playlist_online_menu_coversong=0x7f0a00d1;
        public static final int playlist_online_menu_likesong=0x7f0a00d2;
        public static final int playlist_online_insert_finish=0x7f0a00d3;
        public static final int playlist_online_insert_focus=0x7f0a00d4;
        public static final int playlist_online_similar=0x7f0a00d5;
        public static final int playlist_online_origine_music=0x7f0a00d6;
        public static final int playlist_online_compress_music=0x7f0a00d7;
        public static final int playlist_local_deleteall=0x7f0a00d8;
        public static final int playlist_local_custom_tip=0x7f0a00d9;
        public static final int playlist_local_custom_name=0x7f0a00da;
        public static final int playlist_local_custom_ok=0x7f0a00db;
        public static final int playlist_local_custom_deletelist=0x7f0a00dc;
        public static final int playlist_local_createlist=0x7f0a00dd;
        public static final int playlist_null_focusd=0x7f0a00de;
        public static final int playlist_list_rename=0x7f0a00df;
        public static final int playlist_local_search_tip=0x7f0a00e0;
        public static final int song_delete_wrong=0x7f0a00e1;
        public static final int playlist_local_music_delete=0x7f0a00e2;
        public static final int playlist_local_music_removeall_title=0x7f0a00e3;
        public static final int playlist_local_music_removeall_tips=0x7f0a00e4;
        public static final int playlist_local_scan_style_unknown=0x7f0a00e5;
        public static final int playlist_local_delete=0x7f0a00e6;
        public static final int playlist_local_delete_unable=0x7f0a00e7;
        public static final int playlist_local_ringtone=0x7f0a00e9;
        public static final int playlist_local_ringtone_online=0x7f0a00ea;
        public static final int playlist_remind_tip=0x7f0a00e8;
        public static final int playlist_local_scan_tip=0x7f0a00eb;
        public static final int playlist_local_custom_rename_error=0x7f0a00ec;
        public static final int music_search_voice=0x7f0a00ee;
        public static final int musiconline_menu_refresh=0x7f0a00ed;
        public static final int music_search_normal=0x7f0a00ef;
        public static final int music_search_normal_submit=0x7f0a00f0;
        public static final int music_search_voice_submit=0x7f0a00f1;
        public static final int music_search_hot=0x7f0a00f2;
        public static final int music_search_history=0x7f0a00f3;
        public static final int music_search_refresh=0x7f0a00f4;
        public static final int music_search_tip1=0x7f0a00f5;
        public static final int music_search_tip2=0x7f0a00f6;
        public static final int music_search_tip3=0x7f0a00f7;
        public static final int music_search_progress_tip=0x7f0a00f8;
        public static final int music_search_progress_tip_stop=0x7f0a00f9;
        public static final int music_search_tip4=0x7f0a00fa;
        public static final int music_search_toast1=0x7f0a00fb;
        public static final int music_search_toast2=0x7f0a00fc;
        public static final int song_titile=0x7f0a0125;
        public static final int song_singer=0x7f0a0126;
        public static final int song_album=0x7f0a0127;
        public static final int song_type=0x7f0a0128;
        public static final int song_path=0x7f0a0129;
        public static final int song_time=0x7f0a012a;
        public static final int song_size=0x7f0a012b;
        public static final int sdcard_busy_title=0x7f0a012c;
        public static final int sdcard_missing_title=0x7f0a012d;
        public static final int emptyplaylist=0x7f0a012e;
        public static final int scan_insert_song=0x7f0a012f;
        public static final int scan_insert_local=0x7f0a0130;
        public static final int scan_insert_album=0x7f0a0131;
        public static final int scan_insert_singer=0x7f0a0132;
        public static final int scan_insert_dir=0x7f0a0133;
        public static final int scan_insert_style=0x7f0a0134;
        public static final int backGroundError=0x7f0a0123;
        public static final int app_null_tip=0x7f0a010e;
        public static final int app_cancel_word=0x7f0a010f;
        public static final int app_confirm_word=0x7f0a0110;
        public static final int app_goahead_word=0x7f0a0111;
        public static final int app_nospace_tip=0x7f0a0112;
        public static final int app_sdcard_rject=0x7f0a0113;
        public static final int app_agree=0x7f0a0114;
        public static final int app_disagree=0x7f0a0115;
        public static final int app_wait_moment=0x7f0a010c;
        public static final int app_wait_forcontent=0x7f0a010d;
        public static final int app_scan_music=0x7f0a010b;
        public static final int userInfo_phonenumber=0x7f0a00fe;
        public static final int userInfo_sexType=0x7f0a00fd;
        public static final int userInfo_birthday=0x7f0a00ff;
        public static final int userInfo_nickname=0x7f0a0100;
        public static final int userInfo_year=0x7f0a0101;
        public static final int userInfo_month=0x7f0a0102;
        public static final int userInfo_day=0x7f0a0103;
        public static final int userInfo_tips=0x7f0a0105;
        public static final int userInfo_unregister=0x7f0a0104;
        public static final int userInfo_listenTimes=0x7f0a0106;
        public static final int userInfo_downloadTimes=0x7f0a0107;
        public static final int user_menu_adjust_tip=0x7f0a010a;
        public static final int user_menu_save=0x7f0a0108;
        public static final int user_menu_save_image=0x7f0a0109;
        public static final int lyric_search=0x7f0a0116;
        public static final int lyric_delete=0x7f0a0117;
        public static final int lyric_adjust=0x7f0a0118;
        public static final int lyric_tip=0x7f0a0119;
        public static final int lyric_input_song=0x7f0a011a;
        public static final int lyric_input_singer=0x7f0a011b;
        public static final int theme_bar_title=0x7f0a011c;
        public static final int theme_title=0x7f0a011d;
        public static final int theme_alpha_choice=0x7f0a011e;
        public static final int theme_alpha_start=0x7f0a011f;
        public static final int theme_alpha_end=0x7f0a0120;
        public static final int theme_color_choice=0x7f0a0121;
        public static final int theme_default=0x7f0a0122;
        public static final int theme_custom_bg=0x7f0a0124;
    };
    public static final class raw {
        public static final int about=0x7f060000;
        public static final int agree=0x7f060001;
    };
    public static final class layout {
        public static final int album_appwidget=0x7f030000;
        public static final int alert_dialog=0x7f030001;
        public static final int alert_dialog_showtext=0x7f030002;
        public static final int alertdialog_edittext=0x7f030003;
        public static final int download=0x7f030004;
        public static final int download_manage=0x7f030005;
        public static final int download_row=0x7f030006;
        public static final int download_tab=0x7f030007;
        public static final int hall=0x7f030008;
        public static final int hall_list_row=0x7f030009;
        public static final int list_content=0x7f03000a;
        public static final int login=0x7f03000b;
        public static final int lyric_main=0x7f03000c;
        public static final int lyric_search_dialog=0x7f03000d;
        public static final int main=0x7f03000e;
        public static final int menu=0x7f03000f;
        public static final int menu_row=0x7f030010;
        public static final int msg_dialog_text_entry=0x7f030011;
        public static final int music_detail=0x7f030012;
        public static final int music_online=0x7f030013;
        public static final int music_online_row=0x7f030014;
        public static final int music_search=0x7f030015;
        public static final int music_search_normal=0x7f030016;
        public static final int music_search_row=0x7f030017;
        public static final int music_search_voice=0x7f030018;
        public static final int not_support_text=0x7f030019;
        public static final int player=0x7f03001a;
        public static final int player_addition=0x7f03001b;
        public static final int player_control=0x7f03001c;
        public static final int player_evaluation=0x7f03001d;
        public static final int player_info=0x7f03001e;
        public static final int player_title_text_layout=0x7f03001f;
        public static final int playlist=0x7f030020;
        public static final int playlist_local=0x7f030021;
        public static final int playlist_local_row=0x7f030022;
        public static final int playlist_local_title=0x7f030023;
        public static final int playlist_main=0x7f030024;
        public static final int playlist_main_row=0x7f030025;
        public static final int playlist_online_row=0x7f030026;
        public static final int playlist_online_search_row=0x7f030027;
        public static final int progress_dialog=0x7f030028;
        public static final int radio_create=0x7f030029;
        public static final int radio_detail=0x7f03002a;
        public static final int radio_list=0x7f03002b;
        public static final int radio_list_row=0x7f03002c;
        public static final int radio_main=0x7f03002d;
        public static final int radio_main_row=0x7f03002e;
        public static final int radio_title=0x7f03002f;
        public static final int recommend=0x7f030030;
        public static final int recommend_title=0x7f030031;
        public static final int recommend_title2=0x7f030032;
        public static final int scan_music=0x7f030033;
        public static final int scan_music_row=0x7f030034;
        public static final int simple_list_singlechoice=0x7f030035;
        public static final int sleep_mode=0x7f030036;
        public static final int system_manage=0x7f030037;
        public static final int system_manage_checkbox=0x7f030038;
        public static final int system_manage_row=0x7f030039;
        public static final int system_manage_row_path=0x7f03003a;
        public static final int testmediaplayer=0x7f03003b;
        public static final int theme_layout=0x7f03003c;
        public static final int theme_row=0x7f03003d;
    };
    public static final class integer {
        public static final int photo_dynamic_time=0x7f0b0000;
    };
    public static final class id {
        public static final int album_cover=0x7f0d0000;
        public static final int control_play=0x7f0d0001;
        public static final int control_next=0x7f0d0002;
        public static final int album_appwidget=0x7f0d0003;
        public static final int title=0x7f0d0004;
        public static final int artist=0x7f0d0007;
        public static final int appwidget_dither=0x7f0d0005;
        public static final int appwidget_time=0x7f0d0006;
        public static final int parentPanel=0x7f0d0008;
        public static final int topPanel=0x7f0d0009;
        public static final int title_template=0x7f0d000a;
        public static final int icon=0x7f0d000b;
        public static final int alertTitle=0x7f0d000c;
        public static final int contentPanel=0x7f0d000e;
        public static final int scrollView=0x7f0d000f;
        public static final int message=0x7f0d0010;
        public static final int customPanel=0x7f0d0011;
        public static final int buttonPanel=0x7f0d0012;
        public static final int rightSpacer=0x7f0d0017;
        public static final int button1=0x7f0d0014;
        public static final int button3=0x7f0d0015;
        public static final int button2=0x7f0d0016;
        public static final int leftSpacer=0x7f0d0013;
        public static final int titleDivider=0x7f0d000d;
        public static final int download_layout=0x7f0d0021;
        public static final int btn_cancel=0x7f0d0020;
        public static final int btn_ok=0x7f0d001f;
        public static final int download_linearlayout=0x7f0d0022;
        public static final int download_downloaded=0x7f0d0024;
        public static final int download_downloading=0x7f0d0023;
        public static final int download_title=0x7f0d0028;
        public static final int download_listview=0x7f0d0025;
        public static final int download_information=0x7f0d0029;
        public static final int download_image=0x7f0d0027;
        public static final int hall_listview=0x7f0d002e;
        public static final int hall_linearlayout=0x7f0d002d;
        public static final int login_image=0x7f0d0034;
        public static final int hall_layout=0x7f0d002c;
        public static final int downloading=0x7f0d002a;
        public static final int downloaded=0x7f0d002b;
        public static final int hall_list_image=0x7f0d0030;
        public static final int hall_list_point=0x7f0d0031;
        public static final int hall_main_title=0x7f0d0032;
        public static final int hall_vice_title=0x7f0d0033;
        public static final int alert_dialog_title=0x7f0d0018;
        public static final int alert_dialog_friends=0x7f0d001a;
        public static final int alert_dialog_edit=0x7f0d0019;
        public static final int btn_alert_ok=0x7f0d001b;
        public static final int btn_alert_cancel=0x7f0d001c;
        public static final int alertdialog_title=0x7f0d001d;
        public static final int alertdialog_edit=0x7f0d001e;
        public static final int lyric_view=0x7f0d0035;
        public static final int lyric_tip=0x7f0d0036;
        public static final int lyric_search_song=0x7f0d0037;
        public static final int lyric_search_singer=0x7f0d0038;
        public static final int menu_layout=0x7f0d0039;
        public static final int menu_main_layout=0x7f0d003a;
        public static final int menu_main_grid=0x7f0d003b;
        public static final int menu_second_layout=0x7f0d003c;
        public static final int menu_second_grid=0x7f0d003d;
        public static final int menu_row_image=0x7f0d003e;
        public static final int menu_row_title=0x7f0d003f;
        public static final int user_msg_prompt=0x7f0d0040;
        public static final int user_msg_board=0x7f0d0041;
        public static final int music_detail_background=0x7f0d0042;
        public static final int music_detail_layout=0x7f0d0043;
        public static final int music_detail_bg=0x7f0d0044;
        public static final int music_detail_picture=0x7f0d0045;
        public static final int music_detail_fg=0x7f0d0046;
        public static final int music_detail_content=0x7f0d0047;
        public static final int music_online_background=0x7f0d0048;
        public static final int music_online_list=0x7f0d0049;
        public static final int music_online_picture=0x7f0d004a;
        public static final int music_online_title=0x7f0d004c;
        public static final int music_online_vicetitle=0x7f0d004d;
        public static final int music_online_point=0x7f0d004b;
        public static final int music_search_background=0x7f0d004e;
        public static final int music_search_myEditText=0x7f0d0050;
        public static final int music_search_myButton=0x7f0d0051;
        public static final int music_search_type=0x7f0d0052;
        public static final int music_search_songlist=0x7f0d0053;
        public static final int music_search_popular_word=0x7f0d0054;
        public static final int music_search_listview=0x7f0d0055;
        public static final int music_search_voice_button=0x7f0d0056;
        public static final int music_search_progress=0x7f0d0057;
        public static final int music_search_voice_tip=0x7f0d0058;
        public static final int textview=0x7f0d0059;
        public static final int player_unradio=0x7f0d005b;
        public static final int player_evaluation_module=0x7f0d005c;
        public static final int player_control_module2=0x7f0d005e;
        public static final int player_progress_layout=0x7f0d005f;
        public static final int player_control_progress=0x7f0d005d;
        public static final int player_current_time=0x7f0d0060;
        public static final int player_total_time=0x7f0d0061;
        public static final int player_progress=0x7f0d0062;
        public static final int player_ablum=0x7f0d0063;
        public static final int player_switcher=0x7f0d0064;
        public static final int player_lyric_layout=0x7f0d0065;
        public static final int player_similar=0x7f0d0067;
        public static final int player_dontlike=0x7f0d006b;
        public static final int player_like=0x7f0d0069;
        public static final int player_prev=0x7f0d006a;
        public static final int player_next=0x7f0d006c;
        public static final int player_play=0x7f0d006d;
        public static final int player_control_layout=0x7f0d0068;
        public static final int player_evaluation_layout=0x7f0d006e;
        public static final int player_relativelayout=0x7f0d0072;
        public static final int player_layout_above=0x7f0d0071;
        public static final int player_icon_list=0x7f0d0070;
        public static final int player_icon_info=0x7f0d006f;
        public static final int player_informlayout=0x7f0d0073;
        public static final int player_left_title=0x7f0d0074;
        public static final int player_right_title=0x7f0d0075;
        public static final int player_scroll_content=0x7f0d0076;
        public static final int player_info_album_imgview=0x7f0d0077;
        public static final int player_info_title=0x7f0d0078;
        public static final int player_info_content=0x7f0d0079;
        public static final int player_title_text=0x7f0d007a;
        public static final int playlist_background=0x7f0d007b;
        public static final int playlist_list=0x7f0d007c;
        public static final int playlist_progress_layout=0x7f0d007d;
        public static final int playlist_failed_layout=0x7f0d007e;
        public static final int playlist_retry=0x7f0d0080;
        public static final int playlist_failed_image=0x7f0d007f;
        public static final int playlist_local_title=0x7f0d0082;
        public static final int playlist_local_scan_title=0x7f0d0083;
        public static final int playlist_local_bg=0x7f0d0081;
        public static final int progress=0x7f0d0085;
        public static final int scan_tip=0x7f0d0084;
        public static final int playlist_local_listview=0x7f0d0086;
        public static final int playlist_local_album_picture=0x7f0d0087;
        public static final int playlist_local_duration_liner=0x7f0d0088;
        public static final int playlist_local_duration=0x7f0d0089;
        public static final int playlist_local_song_name=0x7f0d008a;
        public static final int playlist_local_fromnet=0x7f0d008b;
        public static final int playlist_local_isplaying=0x7f0d008c;
        public static final int playlist_local_vicetitle_playlist=0x7f0d008d;
        public static final int playlist_local_icon=0x7f0d008e;
        public static final int playlist_local_titile=0x7f0d008f;
        public static final int playlist_main_background=0x7f0d0090;
        public static final int playlist_main=0x7f0d0091;
        public static final int playlist_main_row_icon=0x7f0d0092;
        public static final int playlist_main_row_iconright=0x7f0d0093;
        public static final int playlist_main_row_title=0x7f0d0094;
        public static final int playlist_online_img=0x7f0d0095;
        public static final int top_layout=0x7f0d0096;
        public static final int playlist_online_time=0x7f0d0097;
        public static final int playlist_online_song=0x7f0d0098;
        public static final int playlist_online_singer=0x7f0d009a;
        public static final int pop_value=0x7f0d009b;
        public static final int playlist_online_link=0x7f0d009c;
        public static final int progress_dialog=0x7f0d009d;
        public static final int scan_progress=0x7f0d009e;
        public static final int radio_create_layout=0x7f0d009f;
        public static final int radio_create_linearlayout=0x7f0d00a0;
        public static final int radio_create_category=0x7f0d00a1;
        public static final int radio_create_singer=0x7f0d00a2;
        public static final int radio_create_editext=0x7f0d00a3;
        public static final int radio_create_listen=0x7f0d00a4;
        public static final int radio_create_grid=0x7f0d00a5;
        public static final int radio_detail_background=0x7f0d00a6;
        public static final int radio_detail_picture=0x7f0d00a8;
        public static final int radio_detail_title=0x7f0d00a7;
        public static final int radio_detail_describe=0x7f0d00a9;
        public static final int radio_list=0x7f0d00aa;
        public static final int radio_list_listview=0x7f0d00ab;
        public static final int radio_list_image=0x7f0d00ac;
        public static final int radio_list_title=0x7f0d00ad;
        public static final int radio_list_vice_title=0x7f0d00ae;
        public static final int radio_main_layout=0x7f0d00af;
        public static final int radio_main_myradio=0x7f0d00b1;
        public static final int radio_main_create=0x7f0d00b0;
        public static final int radio_main_list=0x7f0d00b2;
        public static final int radio_main_image=0x7f0d00b3;
        public static final int radio_main_icon=0x7f0d00b4;
        public static final int radio_main_list_title=0x7f0d00b5;
        public static final int radio_main_list_desc=0x7f0d00b6;
        public static final int radio_title=0x7f0d00b8;
        public static final int recommend_view=0x7f0d00c1;
        public static final int recommend_title=0x7f0d00c0;
        public static final int recommend_title2=0x7f0d00c2;
        public static final int list_title=0x7f0d00c5;
        public static final int list_checkbox=0x7f0d00c6;
        public static final int edit=0x7f0d00c7;
        public static final int choice_list=0x7f0d00c3;
        public static final int choice_button=0x7f0d00d9;
        public static final int bottomPanel=0x7f0d00c4;
        public static final int systemsetting_layout=0x7f0d00c8;
        public static final int systemsetting_listview=0x7f0d00c9;
        public static final int systemsetting_row_name=0x7f0d00cc;
        public static final int systemsetting_checkbox_row_name=0x7f0d00ca;
        public static final int systemsetting_checkbox_row_checkbox=0x7f0d00cb;
        public static final int systemsetting_row_icon=0x7f0d00cd;
        public static final int systemsetting_row_path=0x7f0d00ce;
        public static final int down_layout=0x7f0d0099;
        public static final int play=0x7f0d00d0;
        public static final int pause=0x7f0d00d1;
        public static final int down_button=0x7f0d00d4;
        public static final int stop=0x7f0d00d3;
        public static final int reset=0x7f0d00d2;
        public static final int myTextView1=0x7f0d00cf;
        public static final int myTextView2=0x7f0d00d5;
        public static final int theme_layout_bg=0x7f0d00d6;
        public static final int theme_titletext=0x7f0d00d7;
        public static final int theme_button=0x7f0d00d8;
        public static final int theme_image_morning=0x7f0d00da;
        public static final int theme_image_midday=0x7f0d00db;
        public static final int theme_image_night=0x7f0d00dc;
        public static final int theme_grid_mode=0x7f0d00dd;
        public static final int theme_grid_color=0x7f0d00e1;
        public static final int theme_type=0x7f0d00e2;
        public static final int theme_alpha_start=0x7f0d00de;
        public static final int theme_alpha_end=0x7f0d00df;
        public static final int theme_seekbar=0x7f0d00e0;
        public static final int TextView01=0x7f0d0026;
        public static final int ad=0x7f0d002f;
        public static final int music_online_relativelayout=0x7f0d00b9;
        public static final int music_online_type=0x7f0d00ba;
        public static final int music_online_view=0x7f0d00bb;
        public static final int music_online_vicetype=0x7f0d00bc;
        public static final int music_online_image1=0x7f0d00bd;
        public static final int music_online_image2=0x7f0d00be;
        public static final int music_online_image3=0x7f0d00bf;
        public static final int button=0x7f0d005a;
        public static final int linearLayout=0x7f0d004f;
        public static final int go_back=0x7f0d00b7;
        public static final int lyric_minview=0x7f0d0066;
    };
    public static final class drawable {
        public static final int pause=0x7f020088;
        public static final int adjust_down1=0x7f020000;
        public static final int adjust_up=0x7f020001;
        public static final int appwidget_bg=0x7f020002;
        public static final int appwidget_dither=0x7f020003;
        public static final int appwidget_icon=0x7f020004;
        public static final int appwidget_next=0x7f020005;
        public static final int appwidget_next_focused=0x7f020006;
        public static final int appwidget_next_normal=0x7f020007;
        public static final int appwidget_next_pressed=0x7f020008;
        public static final int appwidget_pause=0x7f020009;
        public static final int appwidget_pause_focused=0x7f02000a;
        public static final int appwidget_pause_normal=0x7f02000b;
        public static final int appwidget_play=0x7f02000c;
        public static final int appwidget_play_focused=0x7f02000d;
        public static final int appwidget_play_normal=0x7f02000e;
        public static final int arrow_right=0x7f02000f;
        public static final int audio=0x7f020010;
        public static final int bg_midday=0x7f020011;
        public static final int bg_moring=0x7f020012;
        public static final int bg_morning=0x7f020013;
        public static final int bg_night=0x7f020014;
        public static final int btn_circle=0x7f020015;
        public static final int btn_circle_disable=0x7f020016;
        public static final int btn_circle_disable_focused=0x7f020017;
        public static final int btn_circle_normal=0x7f020018;
        public static final int btn_circle_pressed=0x7f020019;
        public static final int btn_circle_selected=0x7f02001a;
        public static final int circle=0x7f02001b;
        public static final int circleone=0x7f02001c;
        public static final int common_backgroud=0x7f02001d;
        public static final int compart=0x7f02001e;
        public static final int create_radio=0x7f02001f;
        public static final int defaul40=0x7f020020;
        public static final int defaul60b=0x7f020021;
        public static final int defaul_tiker=0x7f020022;
        public static final int defaul_tiker2=0x7f020023;
        public static final int dialog_divider_horizontal_light=0x7f020024;
        public static final int divider=0x7f020025;
        public static final int domobex_icon=0x7f020026;
        public static final int download_pause=0x7f020027;
        public static final int download_waiting=0x7f020028;
        public static final int download_wrong=0x7f020029;
        public static final int downloaded=0x7f02002a;
        public static final int downloading=0x7f02002b;
        public static final int find=0x7f02002c;
        public static final int form_loc=0x7f02002d;
        public static final int form_net=0x7f02002e;
        public static final int form_radio=0x7f02002f;
        public static final int form_songer=0x7f020030;
        public static final int from_net=0x7f020031;
        public static final int go_back=0x7f020032;
        public static final int grid_list_selector=0x7f020033;
        public static final int grid_list_selector_second=0x7f020034;
        public static final int grid_listselector=0x7f020035;
        public static final int grid_listselector_disable=0x7f020036;
        public static final int grid_listselector_normal=0x7f020037;
        public static final int grid_listselector_normal_nine=0x7f020038;
        public static final int grid_selector_background_transition=0x7f020039;
        public static final int hall_background=0x7f02003a;
        public static final int home_bangdan=0x7f02003b;
        public static final int home_diantai=0x7f02003c;
        public static final int home_find=0x7f02003d;
        public static final int home_new=0x7f02003e;
        public static final int ic_btn_round_more=0x7f02003f;
        public static final int ic_btn_round_more_disabled=0x7f020040;
        public static final int ic_btn_round_more_normal=0x7f020041;
        public static final int ic_bullet_key_permission=0x7f020042;
        public static final int ic_dialog_menu_generic=0x7f020043;
        public static final int icon1=0x7f020044;
        public static final int icon_mask=0x7f020045;
        public static final int icon_mask60=0x7f020046;
        public static final int info_icon=0x7f020047;
        public static final int list=0x7f020048;
        public static final int list_selector_background=0x7f020049;
        public static final int list_selector_background_transition=0x7f02004a;
        public static final int local_search_bg=0x7f02004b;
        public static final int logo0=0x7f02004c;
        public static final int main_bg=0x7f02004d;
        public static final int main_bg_invalid=0x7f02004e;
        public static final int menu_icon_addto=0x7f02004f;
        public static final int menu_icon_clearall=0x7f020050;
        public static final int menu_icon_clearlist=0x7f020051;
        public static final int menu_icon_clearmission=0x7f020052;
        public static final int menu_icon_clearradio=0x7f020053;
        public static final int menu_icon_clearsong=0x7f020054;
        public static final int menu_icon_copy=0x7f020055;
        public static final int menu_icon_createlist=0x7f020056;
        public static final int menu_icon_deletefile=0x7f020057;
        public static final int menu_icon_dellist=0x7f020058;
        public static final int menu_icon_dellist_disable=0x7f020059;
        public static final int menu_icon_dellist_normal=0x7f02005a;
        public static final int menu_icon_dellrc=0x7f02005b;
        public static final int menu_icon_down=0x7f02005c;
        public static final int menu_icon_downhi=0x7f02005d;
        public static final int menu_icon_downlow=0x7f02005e;
        public static final int menu_icon_editlrc=0x7f02005f;
        public static final int menu_icon_exit=0x7f020060;
        public static final int menu_icon_feedback=0x7f020061;
        public static final int menu_icon_fileatt=0x7f020062;
        public static final int menu_icon_friend=0x7f020063;
        public static final int menu_icon_home=0x7f020064;
        public static final int menu_icon_info=0x7f020065;
        public static final int menu_icon_listrename=0x7f020066;
        public static final int menu_icon_more=0x7f020067;
        public static final int menu_icon_move=0x7f020068;
        public static final int menu_icon_musicset=0x7f020069;
        public static final int menu_icon_myradio=0x7f02006a;
        public static final int menu_icon_player=0x7f02006b;
        public static final int menu_icon_playmode=0x7f02006c;
        public static final int menu_icon_r=0x7f02006d;
        public static final int menu_icon_radiodetail=0x7f02006e;
        public static final int menu_icon_redown=0x7f02006f;
        public static final int menu_icon_scrset=0x7f020070;
        public static final int menu_icon_search=0x7f020071;
        public static final int menu_icon_searchhistroy=0x7f020072;
        public static final int menu_icon_searchlrc=0x7f020073;
        public static final int menu_icon_searchsong=0x7f020074;
        public static final int menu_icon_sleep=0x7f020075;
        public static final int menu_icon_songdetail=0x7f020076;
        public static final int menu_icon_theme=0x7f020077;
        public static final int menu_icon_update=0x7f020078;
        public static final int menu_icon_xiangsi=0x7f020079;
        public static final int menu_main_bg=0x7f02007a;
        public static final int menu_second_bg=0x7f02007b;
        public static final int menu_second_bg2=0x7f02007c;
        public static final int music_detail=0x7f02007d;
        public static final int music_detail_bg=0x7f02007e;
        public static final int music_detail_fg=0x7f02007f;
        public static final int music_icon=0x7f020080;
        public static final int music_icon_add=0x7f020081;
        public static final int my_audio=0x7f020082;
        public static final int my_audio_disable=0x7f020083;
        public static final int my_audio_normal=0x7f020084;
        public static final int my_radio=0x7f020085;
        public static final int next=0x7f020086;
        public static final int none=0x7f020087;
        public static final int play=0x7f020089;
        public static final int play1pressed_32=0x7f02008a;
        public static final int play_pause=0x7f02008b;
        public static final int player_audio=0x7f02008c;
        public static final int player_audio_f=0x7f02008d;
        public static final int player_bg=0x7f02008e;
        public static final int player_bg2=0x7f02008f;
        public static final int player_bg3=0x7f020090;
        public static final int player_button=0x7f020091;
        public static final int player_circle=0x7f020092;
        public static final int player_circle_f=0x7f020093;
        public static final int player_circleone=0x7f020094;
        public static final int player_circleone_f=0x7f020095;
        public static final int player_control_bg=0x7f020096;
        public static final int player_dontlike=0x7f020097;
        public static final int player_dontlike_f=0x7f020098;
        public static final int player_dontlike_normal=0x7f020099;
        public static final int player_fanchang=0x7f02009a;
        public static final int player_headbutton=0x7f02009b;
        public static final int player_icon_info=0x7f02009c;
        public static final int player_icon_info_f=0x7f02009d;
        public static final int player_icon_info_normal=0x7f02009e;
        public static final int player_icon_list=0x7f02009f;
        public static final int player_icon_list_f=0x7f0200a0;
        public static final int player_icon_list_normal=0x7f0200a1;
        public static final int player_icon_lrc=0x7f0200a2;
        public static final int player_icon_lrc_f=0x7f0200a3;
        public static final int player_icon_lrc_normal=0x7f0200a4;
        public static final int player_icon_player=0x7f0200a5;
        public static final int player_icon_player_f=0x7f0200a6;
        public static final int player_icon_player_normal=0x7f0200a7;
        public static final int player_icon_return=0x7f0200a8;
        public static final int player_icon_return_f=0x7f0200a9;
        public static final int player_icon_return_normal=0x7f0200aa;
        public static final int player_like=0x7f0200ab;
        public static final int player_like2=0x7f0200ac;
        public static final int player_like_f=0x7f0200ad;
        public static final int player_like_normal=0x7f0200ae;
        public static final int player_likeon_f=0x7f0200af;
        public static final int player_list=0x7f0200b0;
        public static final int player_list_f=0x7f0200b1;
        public static final int player_next=0x7f0200b2;
        public static final int player_next_f=0x7f0200b3;
        public static final int player_pause=0x7f0200b4;
        public static final int player_pause_f=0x7f0200b5;
        public static final int player_play=0x7f0200b6;
        public static final int player_play_f=0x7f0200b7;
        public static final int player_pop_left=0x7f0200b8;
        public static final int player_pop_right=0x7f0200b9;
        public static final int player_pre=0x7f0200ba;
        public static final int player_pre_f=0x7f0200bb;
        public static final int player_prev=0x7f0200bc;
        public static final int player_prev_disable=0x7f0200bd;
        public static final int player_prev_disable_f=0x7f0200be;
        public static final int player_prev_f=0x7f0200bf;
        public static final int player_random=0x7f0200c0;
        public static final int player_random_f=0x7f0200c1;
        public static final int player_sequence=0x7f0200c2;
        public static final int player_sequence_f=0x7f0200c3;
        public static final int player_singer_icon=0x7f0200c4;
        public static final int player_songinfo=0x7f0200c5;
        public static final int player_xiangsi=0x7f0200c6;
        public static final int playtree_album=0x7f0200c7;
        public static final int playtree_all=0x7f0200c8;
        public static final int playtree_artist=0x7f0200c9;
        public static final int playtree_blacklsit=0x7f0200ca;
        public static final int playtree_category=0x7f0200cb;
        public static final int playtree_custom=0x7f0200cc;
        public static final int playtree_download=0x7f0200cd;
        public static final int playtree_file=0x7f0200ce;
        public static final int playtree_genres=0x7f0200cf;
        public static final int playtree_heart=0x7f0200d0;
        public static final int playtree_local=0x7f0200d1;
        public static final int point=0x7f0200d2;
        public static final int prev=0x7f0200d3;
        public static final int progress_drawable=0x7f0200d4;
        public static final int progress_drawable_alpha=0x7f0200d5;
        public static final int progress_drawable_big=0x7f0200d6;
        public static final int progress_drawable_blue=0x7f0200d7;
        public static final int progress_drawable_red=0x7f0200d8;
        public static final int progress_drawable_yellow=0x7f0200d9;
        public static final int progressbar_bg=0x7f0200da;
        public static final int progressbar_bg_big=0x7f0200db;
        public static final int progressbar_loading=0x7f0200dc;
        public static final int progressbar_loading_big=0x7f0200dd;
        public static final int progressbar_playing=0x7f0200de;
        public static final int progressbar_playing_big=0x7f0200df;
        public static final int radio_back=0x7f0200e0;
        public static final int radio_back_v=0x7f0200e1;
        public static final int radio_bg=0x7f0200e2;
        public static final int radio_icon=0x7f0200e3;
        public static final int random=0x7f0200e4;
        public static final int reset=0x7f0200e5;
        public static final int scan_list_divider=0x7f0200e6;
        public static final int search=0x7f0200e7;
        public static final int seekbar_bg=0x7f0200e8;
        public static final int sel_bg=0x7f0200e9;
        public static final int sel_bg2=0x7f0200ea;
        public static final int sequence=0x7f0200eb;
        public static final int songimage_bg=0x7f0200ec;
        public static final int start_img=0x7f0200ed;
        public static final int stop=0x7f0200ee;
        public static final int theme_button=0x7f0200ef;
        public static final int theme_pic_fg=0x7f0200f0;
        public static final int thumb=0x7f0200f1;
        public static final int thumb_big=0x7f0200f2;
        public static final int thumb_f=0x7f0200f3;
        public static final int thumb_f_big=0x7f0200f4;
        public static final int thumb_normal=0x7f0200f5;
        public static final int thumb_normal_big=0x7f0200f6;
        public static final int thumb_s=0x7f0200f7;
        public static final int title_background=0x7f0200f8;
        public static final int top_bg=0x7f0200f9;
        public static final int top_bottom=0x7f0200fa;
        public static final int top_current=0x7f0200fb;
        public static final int top_hover=0x7f0200fc;
        public static final int top_transparent=0x7f0200fd;
        public static final int user_background=0x7f0200fe;
        public static final int black=0x7f020104;
        public static final int blue=0x7f020101;
        public static final int darkgray=0x7f0200ff;
        public static final int red=0x7f020102;
        public static final int white=0x7f020100;
        public static final int yellow=0x7f020103;
        public static final int transparent_background=0x7f020105;
        public static final int lyric_full_bg=0x7f020106;
        public static final int lyric_background=0x7f020107;
        public static final int player_lyric_bg=0x7f020108;
        public static final int player_info_background_f=0x7f020109;
        public static final int player_info_background=0x7f02010a;
        public static final int menu_background=0x7f02010b;
    };
    public static final class dimen {
        public static final int list_row_height=0x7f090001;
        public static final int login_picture_height=0x7f090000;
        public static final int background_width=0x7f090002;
        public static final int background_height=0x7f090003;
        public static final int image_height=0x7f090005;
        public static final int image_width=0x7f090004;
        public static final int arrow_width=0x7f090006;
        public static final int arrow_height=0x7f090007;
        public static final int title_height=0x7f090008;
        public static final int back_width=0x7f090009;
        public static final int back_height=0x7f09000a;
        public static final int tab_height=0x7f09000b;
        public static final int radio_main_row_height=0x7f09000c;
        public static final int radio_list_row_height=0x7f09000d;
        public static final int radio_image_width=0x7f09000e;
        public static final int radio_image_height=0x7f09000f;
        public static final int radio_tap_height=0x7f090010;
        public static final int radio_text_width=0x7f090011;
        public static final int radio_text_height=0x7f090012;
        public static final int theme_height=0x7f090013;
        public static final int theme_image_width=0x7f090014;
        public static final int theme_image_height=0x7f090015;
        public static final int theme_textview_width=0x7f090016;
        public static final int theme_grid_width=0x7f090017;
        public static final int theme_seek_layout_height=0x7f090018;
        public static final int theme_grid_margin=0x7f090019;
        public static final int theme_image_margin=0x7f09001a;
        public static final int system_list_height=0x7f09001b;
        public static final int system_image_width=0x7f09001c;
        public static final int system_image_height=0x7f09001d;
        public static final int music_online_progress_height=0x7f09001e;
        public static final int music_online_progressbar_margin=0x7f09001f;
        public static final int music_search_list_height=0x7f090020;
        public static final int music_search_first_height=0x7f090021;
        public static final int music_search_second_height=0x7f090022;
        public static final int music_search_text_width=0x7f090023;
        public static final int music_search_text_height=0x7f090024;
        public static final int download_text_width=0x7f090025;
        public static final int download_text_height=0x7f090026;
        public static final int playlist_main_row_height=0x7f090027;
        public static final int playlist_main_row_image_width=0x7f090028;
        public static final int playlist_main_row_image_height=0x7f090029;
        public static final int playlist_local_search_height=0x7f09002b;
        public static final int playlist_local_title_height=0x7f09002a;
        public static final int playlist_local_image_width=0x7f09002c;
        public static final int playlist_local_image_height=0x7f09002d;
        public static final int playlist_local_list_row_height=0x7f09002e;
        public static final int playlist_local_islocal_width=0x7f09002f;
        public static final int playlist_local_islocal_height=0x7f090030;
        public static final int playlist_local_isplaying_width=0x7f090031;
        public static final int playlist_local_isplaying_height=0x7f090032;
        public static final int playlist_local_first_height=0x7f090033;
        public static final int playlist_local_second_height=0x7f090034;
        public static final int menu_main_grid_width=0x7f090035;
        public static final int menu_main_grid_height=0x7f090036;
        public static final int menu_second_grid_width=0x7f090037;
        public static final int menu_second_grid_height=0x7f090038;
        public static final int menu_image_width=0x7f090039;
        public static final int menu_image_height=0x7f09003a;
        public static final int menu_text_width=0x7f09003b;
        public static final int menu_text_height=0x7f09003c;
        public static final int menu_second_margin=0x7f09003d;
        public static final int menu_second_grid_margin=0x7f09003e;
        public static final int detail_image_width=0x7f09003f;
        public static final int detail_image_height=0x7f090040;
        public static final int detail_image_fbg_width=0x7f090041;
        public static final int detail_image_fbg_height=0x7f090042;
        public static final int detail_image_margin_left=0x7f090043;
        public static final int detail_image_margin_top=0x7f090044;
        public static final int player_control_width=0x7f090045;
        public static final int player_control_height=0x7f090046;
        public static final int player_control_layout_height=0x7f090048;
        public static final int player_title_height=0x7f090047;
        public static final int player_progress_text_width=0x7f090049;
        public static final int player_progress_layout_height=0x7f09004a;
        public static final int player_progress_height=0x7f09004b;
        public static final int player_info_album_imageview_width=0x7f09004c;
        public static final int player_lyricview_height=0x7f09004d;
        public static final int player_lyric_layout_height=0x7f09004e;
        public static final int theme_image_grid_margin=0x7f09004f;
    };
    public static final class color {
        public static final int title_pressed=0x7f080000;
        public static final int title_focused=0x7f080001;
        public static final int title_bg=0x7f080002;
        public static final int btn_color_back=0x7f080003;
    };
    public static final class attr {
        public static final int alertDialogStyle=0x7f010007;
        public static final int bgColor=0x7f010004;
        public static final int focusedBgColor=0x7f010005;
        public static final int fullDark=0x7f010008;
        public static final int textColor=0x7f010003;
        public static final int textSize=0x7f010001;
        public static final int srollType=0x7f010006;
        public static final int speed=0x7f010002;
        public static final int startX=0x7f010000;
        public static final int backgroundColor=0x7f010012;
        public static final int bottomBright=0x7f01000f;
        public static final int bottomDark=0x7f01000b;
        public static final int bottomMedium=0x7f010010;
        public static final int centerBright=0x7f01000e;
        public static final int centerDark=0x7f01000a;
        public static final int centerMedium=0x7f010011;
        public static final int fullBright=0x7f01000c;
        public static final int keywords=0x7f010015;
        public static final int primaryTextColor=0x7f010013;
        public static final int refreshInterval=0x7f010016;
        public static final int secondaryTextColor=0x7f010014;
        public static final int topBright=0x7f01000d;
        public static final int topDark=0x7f010009;
    };
    public static final class array {
        public static final int select_music_mode=0x7f070000;
        public static final int music_online_main_menu=0x7f070001;
        public static final int music_online_second_menu=0x7f070002;
        public static final int playlist_online_main_menu=0x7f070003;
        public static final int playlist_online_second_menu=0x7f070004;
        public static final int playlist_online_similar_menu=0x7f070005;
        public static final int radiolist_myradio_main_menu=0x7f070006;
        public static final int radiolist_myradio_second_menu=0x7f070007;
        public static final int radiolist_main_menu=0x7f070008;
        public static final int radiolist_second_menu=0x7f070009;
        public static final int player_unradio_main_menu=0x7f07000a;
        public static final int player_unradio_second_menu=0x7f07000b;
        public static final int player_radio_main_menu=0x7f07000c;
        public static final int player_radio_second_menu=0x7f07000d;
        public static final int lyric_main_menu=0x7f07000e;
        public static final int musiclist_main_menu=0x7f07000f;
        public static final int musiclist_main_second_menu=0x7f070010;
        public static final int musiclist_catagory_main_menu=0x7f070011;
        public static final int musiclist_catagory_second_menu=0x7f070013;
        public static final int musiclist_second_menu=0x7f070012;
        public static final int playlist_local_main_menu=0x7f070014;
        public static final int playlist_local_second_menu=0x7f070015;
        public static final int playlist_other_second_menu=0x7f070016;
        public static final int playlist_local_catagory_main_menu=0x7f070017;
        public static final int playlist_local_catagory_second_menu=0x7f070018;
        public static final int music_search_main_menu=0x7f070019;
        public static final int downloading_second_menu=0x7f07001b;
        public static final int downloaded_second_menu=0x7f07001c;
        public static final int music_quality=0x7f07001d;
        public static final int theme_modes=0x7f07001e;
        public static final int music_list_name=0x7f07001f;
        public static final int player_mode=0x7f070020;
        public static final int download_main_menu=0x7f07001a;
        public static final int hall_main_menu=0x7f070021;
        public static final int hall_second_menu=0x7f070022;
        public static final int sleep_first=0x7f070023;
        public static final int sleep_second=0x7f070024;
        public static final int downloaded_pressed=0x7f070025;
        public static final int downloading_longpressed=0x7f070026;
        public static final int music_online_longpressed=0x7f070027;
        public static final int music_online_longpressed_nosimilar=0x7f070028;
        public static final int myradio_longpressed=0x7f070029;
        public static final int music_search_type=0x7f07002a;
        public static final int playlist_onlongclick=0x7f07002b;
        public static final int playlist_catagory_onlongclick=0x7f07002c;
        public static final int musiclist_own_long_pressed=0x7f07002d;
        public static final int musiclist_other_long_pressed=0x7f07002e;
        public static final int radio_singerkeyword=0x7f07002f;
        public static final int systemsetting=0x7f070030;
        public static final int net_setting=0x7f070031;
        public static final int sound_setting=0x7f070033;
        public static final int music_setting=0x7f070032;
        public static final int other_setting=0x7f070034;
        public static final int management_setting=0x7f070035;
        public static final int sex_setting=0x7f070036;
    };
}
