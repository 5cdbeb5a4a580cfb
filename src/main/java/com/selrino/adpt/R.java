package com.selrino.adpt;

public final class R {
    public static final class array {
        public static final int alphaKey4=0x7f060000;
        public static final int alphaKey5=0x7f060001;
        public static final int alphaKey6=0x7f060002;
        public static final int common_endings=0x7f060003;
        public static final int help_menu=0x7f060004;
        public static final int keyLayoutEntries=0x7f060005;
        public static final int keyLayoutEntryValues=0x7f060006;
        public static final int numKey1=0x7f060007;
        public static final int numKey2=0x7f060008;
        public static final int numKey3=0x7f060009;
        public static final int numKey4=0x7f06000a;
        public static final int numKey5=0x7f06000b;
        public static final int numKey6=0x7f06000c;
        public static final int settings_key_modes=0x7f06000d;
        public static final int theme=0x7f06000e;
        public static final int themeValues=0x7f06000f;
        public static final int voice_input_modes=0x7f060010;
        public static final int voice_input_modes_summary=0x7f060011;
        public static final int voice_input_modes_values=0x7f060013;
        public static final int settings_key_modes_values=0x7f060012;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int config_long_press_comma_for_settings_enabled=0x7f0b0000;
        public static final int config_swipeDisambiguation=0x7f0b0001;
        public static final int default_popup_preview=0x7f0b0002;
        public static final int default_recorrection_enabled=0x7f0b0003;
        public static final int enable_autocorrect=0x7f0b0004;
        public static final int im_is_default=0x7f0b0005;
        public static final int voice_input_default=0x7f0b0006;
    }
    public static final class color {
        public static final int background=0x7f070001;
        public static final int candidate_background=0x7f070002;
        public static final int candidate_blue=0x7f070003;
        public static final int candidate_normal=0x7f070004;
        public static final int candidate_red=0x7f070005;
        public static final int candidate_white=0x7f070006;
        public static final int candidate_yellow=0x7f070007;
        public static final int error_message=0x7f070000;
        public static final int ics_background_end=0x7f070008;
        public static final int ics_background_start=0x7f070009;
        public static final int transparent=0x7f07000a;
    }
    public static final class dimen {
        public static final int accent_font_size=0x7f090002;
        public static final int candidate_font_height=0x7f090007;
        public static final int candidate_vertical_padding=0x7f090008;
        public static final int candidate_width=0x7f090000;
        public static final int font_size=0x7f090003;
        public static final int key_height=0x7f090001;
        public static final int key_width=0x7f090004;
        public static final int label_vertical_padding=0x7f090005;
        public static final int suggestion_bar_width=0x7f090006;
    }
    public static final class drawable {
        public static final int app_background_ics=0x7f020000;
        public static final int black_background=0x7f020001;
        public static final int black_background_pink_flower=0x7f020002;
        public static final int btn_keyboard_key_normal=0x7f020003;
       
        public static final int caution=0x7f020004;
        public static final int flickkey_vs_swipe=0x7f020005;	       
        public static final int ic_menu_delete=0x7f020006;
        
        public static final int ic_mic_dialog=0x7f020007;
        public static final int ic_microphone=0x7f020008;
        public static final int ic_suggest_strip_microphone=0x7f020009;
        public static final int icon=0x7f02000a;
        
        public static final int key_background=0x7f02000b;
        public static final int key_background_blk_leather=0x7f02000c;
        public static final int key_background_flat_grey=0x7f02000d;
        public static final int key_background_flat_white=0x7f02000e;
        public static final int key_background_granite=0x7f02000f;
        public static final int key_background_trans=0x7f020010;
        public static final int key_background_trans_old=0x7f020011;
      
        public static final int key_background_wood=0x7f020012;
        public static final int line1=0x7f020013;
        public static final int mdkeyboard_backspace_key=0x7f020014;
        public static final int mdkeyboard_backspace_key_bk=0x7f020015;
        public static final int mdkeyboard_backspace_key_gry=0x7f020016;
        public static final int mdkeyboard_backspace_key_word=0x7f020017;
        public static final int mdkeyboard_backspace_key_word_blk=0x7f020018;
        public static final int mdkeyboard_backspace_key_word_gry=0x7f020019;
        public static final int mdkeyboard_caps_key1=0x7f02001a;
        public static final int mdkeyboard_caps_key_0000cc=0x7f02001b;
        public static final int mdkeyboard_caps_key_00deeb=0x7f02001c;
        public static final int mdkeyboard_caps_key_blue_cyan=0x7f02001d;
        public static final int mdkeyboard_caps_key_gry=0x7f02001e;
        public static final int mdkeyboard_caps_key_mag_cc0099=0x7f02001f;
        public static final int mdkeyboard_end_sentence_key=0x7f020020;
        public static final int mdkeyboard_end_sentence_key_blk=0x7f020021;
        public static final int mdkeyboard_end_sentence_key_gry=0x7f020022;
        public static final int mdkeyboard_redo=0x7f020023;
        public static final int mdkeyboard_redo_blk=0x7f020024;
        public static final int mdkeyboard_redo_gry=0x7f020025;
        public static final int mdkeyboard_redo_ltgry=0x7f020026;
        public static final int mdkeyboard_return_key=0x7f020027;
        public static final int mdkeyboard_return_key_blk=0x7f020028;
        public static final int mdkeyboard_return_key_gry=0x7f020029;
        public static final int mdkeyboard_selected_caps_key=0x7f02002a;
        public static final int mdkeyboard_selected_shift_key=0x7f02002b;
        public static final int mdkeyboard_selected_shift_key_00deeb=0x7f02002c;
        public static final int mdkeyboard_shift_caps_key=0x7f02002d;
        public static final int mdkeyboard_shift_key=0x7f02002e;
        public static final int mdkeyboard_shift_key_00deeb=0x7f02002f;
        public static final int mdkeyboard_shift_key_caps=0x7f020030;
        public static final int mdkeyboard_shift_key_caps_blk=0x7f020031;
        public static final int mdkeyboard_shift_key_caps_blu=0x7f020032;
        public static final int mdkeyboard_shift_key_caps_blu_0000cc=0x7f020033;
        public static final int mdkeyboard_shift_key_caps_cyan=0x7f020034;
        public static final int mdkeyboard_shift_key_caps_mag=0x7f020035;
        public static final int mdkeyboard_shift_key_caps_mag_cyan=0x7f020036;
        public static final int mdkeyboard_space_key=0x7f020037;
        public static final int mdkeyboard_space_key_blk=0x7f020038;
        public static final int mdkeyboard_space_key_gry=0x7f020039;
        public static final int mic_slash=0x7f02003a;
        public static final int n=0x7f02003b;
        public static final int ok_cancel=0x7f02003c;
        public static final int popup_key_background_blk_cyan=0x7f02003d;
        public static final int popup_key_background_blk_gry=0x7f02003e;
        public static final int popup_key_background_blk_pink=0x7f02003f;
        public static final int 
        popup_key_background_gry_cyan=0x7f020040;
        public static final int popup_key_background_gry_pink=0x7f020041;
        public static final int speak_now_level0=0x7f020042;
        public static final int speak_now_level1=0x7f020043;
        public static final int speak_now_level2=0x7f020044;
        public static final int speak_now_level3=0x7f020045;
        public static final int speak_now_level4=0x7f020046;
        public static final int speak_now_level5=0x7f020047;
        public static final int speak_now_level6=0x7f020048;
        public static final int suggestion_bar_strip=0x7f020049;
        public static final int 
        suggestion_bar_strip_blk_leather=0x7f02004a;
        public static final int suggestion_bar_strip_blk_yel=0x7f02004b;
       
        public static final int suggestion_bar_strip_flat_grey_cyan=0x7f02004c;
        public static final int suggestion_bar_strip_flat_grey_yel=0x7f02004d;
        public static final int suggestion_bar_strip_granite=0x7f02004e;
        public static final int suggestion_bar_strip_gry=0x7f02004f;
        public static final int suggestion_bar_strip_pink=0x7f020050;
        public static final int suggestion_bar_strip_white_grey=0x7f020051;
        public static final int 
        suggestion_bar_strip_wood_yel_border=0x7f020052;
        public static final int suggestions_5=0x7f020053;
        public static final int sym_keyboard_delete=0x7f020054;
        public static final int sym_keyboard_done=0x7f020055;
        public static final int sym_keyboard_return=0x7f020056;
        public static final int sym_keyboard_search=0x7f020057;
        public static final int sym_keyboard_search_gry=0x7f020058;
        public static final int sym_keyboard_search_ltgry=0x7f020059;
        public static final int sym_keyboard_shift=0x7f02005a;
        public static final int sym_keyboard_space=0x7f02005b;
        public static final int temple=0x7f02005c;
        public static final int voice_ime_background=0x7f02005d;
       
    }
    
    public static final class id {
        public static final int TextView=0x7f0c0014;
        public static final int alert_button_no=0x7f0c000c;
        public static final int alert_button_yes=0x7f0c000b;
        public static final int alert_icon=0x7f0c0008;
        public static final int alert_message=0x7f0c000a;
        public static final int alert_title=0x7f0c0009;
        public static final int bar1=0x7f0c0029;
        public static final int bar2=0x7f0c002a;
        public static final int btn_accept=0x7f0c0000;
        public static final int btn_cancel=0x7f0c0005;
        public static final int btn_done=0x7f0c000d;
        public static final int btn_no=0x7f0c0001;
        public static final int btn_ok=0x7f0c0017;
        public static final int btn_step1=0x7f0c0003;
        public static final int btn_step2=0x7f0c0004;
        public static final int button=0x7f0c001f;
        public static final int button_text=0x7f0c0020;
        public static final int dict_del_word=0x7f0c0007;
        public static final int dict_word=0x7f0c0006;
        public static final int dictionary_item=0x7f0c0022;
        public static final int selrinoLogo=0x7f0c0002;
        public static final int image=0x7f0c001d;
        public static final int imageView1=0x7f0c000e;
        public static final int keyboard=0x7f0c0011;
        public static final int keyboard_view=0x7f0c0012;
        public static final int keyboard_view1=0x7f0c0015;
        public static final int label=0x7f0c0021;
        public static final int language_list=0x7f0c0023;
        public static final int lbl_head=0x7f0c0024;
        public static final int linearLayout=0x7f0c0013;
        public static final int logDisplay=0x7f0c0019;
        public static final int lstMenu=0x7f0c0016;
        public static final int main_description=0x7f0c0010;
        public static final int main_image=0x7f0c001b;
        public static final int progress=0x7f0c001e;
        public static final int text=0x7f0c001c;
        public static final int textView1=0x7f0c000f;
        public static final int tradeMark=0x7f0c0027;
        public static final int tradeMark1=0x7f0c002c;
        public static final int txtLstDetails=0x7f0c0018;
        public static final int txt_eula=0x7f0c0025;
        public static final int voiceword=0x7f0c0028;
        public static final int voiceword1=0x7f0c002d;
        public static final int webview=0x7f0c001a;
        public static final int words=0x7f0c0026;
        public static final int words1=0x7f0c002b;
    }
    public static final class layout {
        public static final int alert_activity=0x7f030000;
        public static final int customdialog=0x7f030001;
        public static final int dict_layout=0x7f030002;
        public static final int dictionary_warning=0x7f030003;
        public static final int flickkey_vs_swipe=0x7f030004;
        public static final int 
        header=0x7f030005;
        
        public static final int help=0x7f030006;
        public static final int helpcontents=0x7f030007;
        public static final int input=0x7f030008;
        public static final int input_view=0x7f030009;
        public static final int intro=0x7f03000a;
        public static final int keyboard_layout=0x7f03000b;
        public static final int keylayoutinput=0x7f03000c;
        public static final int listdetail=0x7f03000d;
        public static final int loginfo=0x7f03000e;
        public static final int main=0x7f03000f;
        public static final int main1=0x7f030010;
        public static final int recognition_status=0x7f030011;
        public static final int rowlayout=0x7f030012;
        public static final int 
        select_dictionary_single_choise=0x7f030013;
        public static final int 
        select_language=0x7f030014;
        public static final int show_eula=0x7f030015;
        public static final int wordbar=0x7f030016;
    }
    public static final class raw {
        public static final int beep_7=0x7f050000;
        public static final int gestures=0x7f050001;
        public static final int keystroke=0x7f050002;
    }
    public static final class string {
    	public static final int AdvancedTips=0x7f080000;
        public static final int about=0x7f080001;
        public static final int accept=0x7f080002;
        public static final int alert_activity_message=0x7f080003;
        public static final int alphakeys_caps_for_1=0x7f080004;
        public static final int alphakeys_caps_for_2=0x7f080005;
        public static final int alphakeys_caps_for_3=0x7f080006;
        public static final int alphakeys_caps_for_4=0x7f080007;
        public static final int alphakeys_capsactive_for_4=0x7f080008;
        public static final int alphakeys_for_1=0x7f080009;
        public static final int alphakeys_for_2=0x7f08000a;
        public static final int alphakeys_for_3=0x7f08000b;
        public static final int alphakeys_for_4=0x7f08000c;
        public static final int alphakeys_for_5=0x7f08000d;
        public static final int alphakeys_for_6=0x7f08000e;
        public static final int alternate_for_th=0x7f08000f;
        public static final int app_name=0x7f080010;
        public static final int auto_complete=0x7f080011;
        public static final int 
        auto_complete_summary=0x7f080012;
        public static final int billing_not_supported_message=0x7f080013;
        public static final int billing_not_supported_title=0x7f080014;
        public static final int btn_accept=0x7f080015;
        public static final int btn_cancel=0x7f080016;
        public static final int btn_decline=0x7f080017;
        public static final int btn_dialog_close=0x7f080018;
        public static final int btn_dialog_heading_txt=0x7f080019;
        public static final int btn_dialog_step1=0x7f08001a;
        public static final int btn_dialog_step2=0x7f08001b;
        public static final int btn_done=0x7f08001c;
        public static final int btn_ok=0x7f08001d;
        public static final int buy=0x7f08001e;
        public static final int cancel=0x7f08001f;
        public static final int choose_flickKey=0x7f080020;
        public static final int condition_five=0x7f080021;
        public static final int condition_four=0x7f080022;
        public static final int condition_one=0x7f080023;
        public static final int condition_seven=0x7f080024;
        public static final int condition_six=0x7f080025;
        public static final int condition_three=0x7f080026;
        public static final int condition_two=0x7f080027;
        public static final int default_dictionary=0x7f080028;
        public static final int 
        default_dictionary_summary=0x7f080029;
        public static final int dialog_header_info=0x7f08002a;
        public static final int dictionary_on=0x7f08002b;
        public static final int 
        dictionary_on_summary=0x7f08002c;
        public static final int english_ime_settings=0x7f08002d;
        public static final int eula=0x7f08002e;
        public static final int flickkey_vs_swipe=0x7f08002f;
        public static final int flicky_key=0x7f080030;
        public static final int flicky_key_beta_2=0x7f080031;
        public static final int hello=0x7f080032;
        public static final int how_to_use=0x7f080033;
        public static final int htmlLang=0x7f080034;
        public static final int ime_name=0x7f080035;
        public static final int items_for_sale=0x7f080036;
        public static final int items_you_own=0x7f080037;
        public static final int key_layout=0x7f080038;
        public static final int key_layout_desc=0x7f080039;
        public static final int keyboard_layouts=0x7f08003a;
        public static final int 
        label_go_key=0x7f08003b;
        public static final int label_next_key=0x7f08003c;
        public static final int label_send_key=0x7f08003d;
        public static final int 
        language_selection_summary=0x7f08003e;
        public static final int language_selection_title=0x7f08003f;
        public static final int layout_screen_msg1=0x7f080040;
        public static final int layout_screen_msg2=0x7f080041;
        public static final int letters_for_1=0x7f080042;
        public static final int letters_for_2=0x7f080043;
        public static final int letters_for_3=0x7f080044;
        public static final int letters_for_4=0x7f080045;
        public static final int letters_for_5=0x7f080046;
        public static final int letters_for_6=0x7f080047;
        public static final int main_body=0x7f080048;
        public static final int message=0x7f080049;
        public static final int num_for_1=0x7f08004a;
        public static final int num_for_2=0x7f08004b;
        public static final int num_for_3=0x7f08004c;
        public static final int num_for_4=0x7f08004d;
        public static final int num_for_5=0x7f08004e;
        public static final int num_for_6=0x7f08004f;
        public static final int numkeysShift_for_4=0x7f080050;
        
        public static final int numkeys_for_1=0x7f080051;
        public static final int numkeys_for_2=0x7f080052;
        public static final int numkeys_for_3=0x7f080053;
        public static final int numkeys_for_4=0x7f080054;
        public static final int numkeys_for_5=0x7f080055;
        public static final int numkeys_for_6=0x7f080056;
        public static final int numkeyscaps_for_4=0x7f080057;
        public static final int ok=0x7f080058;
        public static final int other_settings=0x7f080059;
        public static final int 
        pick_other_keyboard=0x7f08005a;
        public static final int pick_theme=0x7f08005b;
        public static final int 
        pick_theme_summary=0x7f08005c;
        public static final int popup_key_height=0x7f08005d;
        public static final int prediction_category=0x7f08005e;
        public static final int prefs_settings_key=0x7f08005f;
        public static final int 
        press_back_key=0x7f080060;
        public static final int progress_adding_word=0x7f080061;
        public static final int progress_loading_languages=0x7f080062;
        public static final int qa=0x7f080063;
        public static final int quick_delay=0x7f080064;
        public static final int quick_fixes=0x7f080065;
        public static final int quick_fixes_summary=0x7f080066;
        public static final int regex_aplha=0x7f080067;
        public static final int regex_special_char=0x7f080068;
        public static final int 
        restoring_transactions=0x7f080069;
        public static final int rev_flick_dir=0x7f08006a;
        public static final int 
        rev_flick_dir_summary=0x7f08006b;
        public static final int select_item=0x7f08006c;
        public static final int 
        settings_key_mode_always_hide=0x7f08006d;
        public static final int settings_key_mode_always_hide_name=0x7f08006e;
        public static final int 
        settings_key_mode_always_show=0x7f08006f;
        public static final int settings_key_mode_always_show_name=0x7f080070;
        public static final int settings_key_mode_auto=0x7f080071;
        public static final int 
        settings_key_mode_auto_name=0x7f080072;
        public static final int show_suggestions=0x7f080073;
        public static final int show_suggestions_summary=0x7f080074;
        public static final int sound_on_keypress=0x7f080075;
        public static final int title_info=0x7f080076;
        public static final int trade_mark=0x7f080077;
        public static final int trial_message=0x7f080078;
        public static final int trial_period_expired=0x7f080079;
        public static final int updates=0x7f08007a;
        public static final int vibrate_on_keypress=0x7f08007b;
        public static final int voice_audio_error=0x7f08007c;
        public static final int voice_error=0x7f08007d;
        public static final int voice_initializing=0x7f08007e;
        public static final int voice_input=0x7f08007f;
        public static final int voice_listening=0x7f080080;
        public static final int 
        voice_network_error=0x7f080081;
        public static final int voice_no_match=0x7f080082;
        public static final int 
        voice_not_installed=0x7f080083;
        public static final int 
        voice_punctuation_hint=0x7f080084;
        public static final int voice_server_error=0x7f080085;
        public static final int voice_speech_timeout=0x7f080086;
        public static final int voice_swipe_hint=0x7f080087;
        public static final int voice_too_much_speech=0x7f080088;
        public static final int voice_working=0x7f080089;
        public static final int warning_button_no=0x7f08008a;
        public static final int warning_button_yes=0x7f08008b;
        public static final int warning_message=0x7f08008c;
        public static final int warning_title=0x7f08008d;
        public static final int word_separators=0x7f08008e;
        public static final int voice_mode_main=0x7f08008f;
       
        public static final int voice_mode_off=0x7f080090;
        public static final int 
        voice_mode_symbols=0x7f080091;
    }
    public static final class style {
        public static final int FKDialog=0x7f0a0000;
        public static final int FKHelp=0x7f0a0001;
        public static final int FKHelpActivity=0x7f0a0002;
        public static final int Translucent=0x7f0a0003;
    }
    public static final class xml {
        public static final int accentpopupkeys=0x7f040000;
        public static final int kbd_popup_template=0x7f040001;
        public static final int method=0x7f040002;
        public static final int popup_emoji=0x7f040003;
        public static final int popupkeys=0x7f040004;
        public static final int prefs=0x7f040005;
        public static final int qwerty=0x7f040006;
        public static final int qwerty_sw=0x7f040007;
        public static final int qwerty_uppercase=0x7f040008;
        public static final int qwerty_uppercase_shifted=0x7f040009;
        public static final int qwerty_uppercase_shifted_sw=0x7f04000a;
        public static final int qwerty_uppercase_sw=0x7f04000b;
        public static final int symbols=0x7f04000c;
        public static final int symbols_shift=0x7f04000d;
        public static final int symbols_shift_sw=0x7f04000e;
        public static final int symbols_sw=0x7f04000f;
        public static final int symbols_uppercase=0x7f040010;
        public static final int symbols_uppercase_sw=0x7f040011;
    }
}
