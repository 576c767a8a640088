/*
 * Lists named integer constants, each a public static final int set from a literal. Because of
 * this, the Java compiler copies each value into every class that reads it, so changing a number
 * here reaches callers only after they are recompiled too. Names run in alphabetical order and
 * values rise strictly down the list, so no two names share a value. Every value is positive and
 * below Integer.MAX_VALUE (2147483647), so it fits an int without wrapping.
 */
package app.res;

/**
 * Declared abstract and holding only static fields, so nothing here needs an instance.
 */
public abstract class DrawableIds {
    /**
     * From here through abc_vector_test the values climb by exactly one per line, from 2131165240
     * up to 2131165318. A value can therefore be found from its offset: the tenth entry is
     * 2131165240 + 9 = 2131165249.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165240;
    public static final int abc_action_bar_item_background_material = 2131165241;
    public static final int abc_btn_borderless_material = 2131165242;
    public static final int abc_btn_check_material = 2131165243;
    public static final int abc_btn_check_material_anim = 2131165244;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165245;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165246;
    public static final int abc_btn_colored_material = 2131165247;
    public static final int abc_btn_default_mtrl_shape = 2131165248;
    public static final int abc_btn_radio_material = 2131165249;
    public static final int abc_btn_radio_material_anim = 2131165250;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165251;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165252;
    /**
     * Only two switch entries exist. Their suffixes 00001 and 00012 are far apart, but their
     * values 2131165253 and 2131165254 are adjacent.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165253;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165254;
    public static final int abc_cab_background_internal_bg = 2131165255;
    public static final int abc_cab_background_top_material = 2131165256;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165257;
    public static final int abc_control_background_material = 2131165258;
    public static final int abc_dialog_material_background = 2131165259;
    public static final int abc_edit_text_material = 2131165260;
    public static final int abc_ic_ab_back_material = 2131165261;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165262;
    public static final int abc_ic_clear_material = 2131165263;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165264;
    public static final int abc_ic_go_search_api_material = 2131165265;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165266;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165267;
    public static final int abc_ic_menu_overflow_material = 2131165268;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165269;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165270;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165271;
    public static final int abc_ic_search_api_material = 2131165272;
    public static final int abc_ic_voice_search_api_material = 2131165273;
    /**
     * Dark and light variants sort next to each other, so each such pair differs by one, as with
     * 2131165274 and 2131165275.
     */
    public static final int abc_item_background_holo_dark = 2131165274;
    public static final int abc_item_background_holo_light = 2131165275;
    public static final int abc_list_divider_material = 2131165276;
    public static final int abc_list_divider_mtrl_alpha = 2131165277;
    public static final int abc_list_focused_holo = 2131165278;
    public static final int abc_list_longpressed_holo = 2131165279;
    public static final int abc_list_pressed_holo_dark = 2131165280;
    public static final int abc_list_pressed_holo_light = 2131165281;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165282;
    public static final int abc_list_selector_background_transition_holo_light = 2131165283;
    public static final int abc_list_selector_disabled_holo_dark = 2131165284;
    public static final int abc_list_selector_disabled_holo_light = 2131165285;
    public static final int abc_list_selector_holo_dark = 2131165286;
    public static final int abc_list_selector_holo_light = 2131165287;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165288;
    public static final int abc_popup_background_mtrl_mult = 2131165289;
    public static final int abc_ratingbar_indicator_material = 2131165290;
    public static final int abc_ratingbar_material = 2131165291;
    public static final int abc_ratingbar_small_material = 2131165292;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165293;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165294;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165295;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165296;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165297;
    public static final int abc_seekbar_thumb_material = 2131165298;
    public static final int abc_seekbar_tick_mark_material = 2131165299;
    public static final int abc_seekbar_track_material = 2131165300;
    public static final int abc_spinner_mtrl_am_alpha = 2131165301;
    public static final int abc_spinner_textfield_background_material = 2131165302;
    public static final int abc_star_black_48dp = 2131165303;
    public static final int abc_star_half_black_48dp = 2131165304;
    public static final int abc_switch_thumb_material = 2131165305;
    public static final int abc_switch_track_mtrl_alpha = 2131165306;
    public static final int abc_tab_indicator_material = 2131165307;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165308;
    public static final int abc_text_cursor_material = 2131165309;
    public static final int abc_text_select_handle_left_mtrl = 2131165310;
    public static final int abc_text_select_handle_middle_mtrl = 2131165311;
    public static final int abc_text_select_handle_right_mtrl = 2131165312;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165313;
    public static final int abc_textfield_default_mtrl_alpha = 2131165314;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165315;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165316;
    public static final int abc_textfield_search_material = 2131165317;
    public static final int abc_vector_test = 2131165318;
    /**
     * The run breaks here: values jump from 2131165318 to 2131165326, so the seven values between
     * them have no name in this class.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165326;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165327;
    public static final int btn_checkbox_unchecked_mtrl = 2131165328;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165329;
    /**
     * A second gap skips 2131165330 and 2131165331 before the radio entries resume counting by one
     * up to 2131165335.
     */
    public static final int btn_radio_off_mtrl = 2131165332;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165333;
    public static final int btn_radio_on_mtrl = 2131165334;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165335;
    /**
     * The icon entries are not consecutive. They step through 2131165430, 2131165432, 2131165434
     * and then 2131165438, leaving the values between them unnamed here.
     */
    public static final int ic_check_white_24dp = 2131165430;
    public static final int ic_clear_white_24dp = 2131165432;
    public static final int ic_error_outline_white_24dp = 2131165434;
    public static final int ic_info_outline_white_24dp = 2131165438;
    /**
     * From here through notification_icon_background the values are consecutive again, from
     * 2131165625 to 2131165632.
     */
    public static final int notification_action_background = 2131165625;
    public static final int notification_bg = 2131165626;
    public static final int notification_bg_low = 2131165627;
    public static final int notification_bg_low_normal = 2131165628;
    public static final int notification_bg_low_pressed = 2131165629;
    public static final int notification_bg_normal = 2131165630;
    public static final int notification_bg_normal_pressed = 2131165631;
    public static final int notification_icon_background = 2131165632;
    /**
     * 2131165633 is skipped, and the remaining notification entries run from 2131165634 to
     * 2131165637.
     */
    public static final int notification_template_icon_bg = 2131165634;
    public static final int notification_template_icon_low_bg = 2131165635;
    public static final int notification_tile_bg = 2131165636;
    public static final int notify_panel_notification_icon_bg = 2131165637;
    /**
     * The last three constants jump ahead to 2131165702 and count by one to 2131165704, the
     * largest value in the class. The dark and light tooltip entries form an adjacent pair.
     */
    public static final int toast_frame = 2131165702;
    public static final int tooltip_frame_dark = 2131165703;
    public static final int tooltip_frame_light = 2131165704;
}
