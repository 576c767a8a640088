/*
 * Holds named integer constants for layouts. Like the drawable table, they are inlined into
 * callers at compile time, names are in alphabetical order and values rise strictly, so each value
 * is unique.
 */
package app.res;

/**
 * Abstract and made only of static fields, so it serves as a namespace and never as an object.
 */
public abstract class LayoutIds {
    /**
     * The first 28 entries count by one from 2131427329 to 2131427356, ending at abc_tooltip.
     */
    public static final int abc_action_bar_title_item = 2131427329;
    public static final int abc_action_bar_up_container = 2131427330;
    public static final int abc_action_menu_item_layout = 2131427331;
    public static final int abc_action_menu_layout = 2131427332;
    public static final int abc_action_mode_bar = 2131427333;
    public static final int abc_action_mode_close_item_material = 2131427334;
    public static final int abc_activity_chooser_view = 2131427335;
    public static final int abc_activity_chooser_view_list_item = 2131427336;
    public static final int abc_alert_dialog_button_bar_material = 2131427337;
    public static final int abc_alert_dialog_material = 2131427338;
    public static final int abc_alert_dialog_title_material = 2131427339;
    public static final int abc_cascading_menu_item_layout = 2131427340;
    public static final int abc_dialog_title_material = 2131427341;
    public static final int abc_expanded_menu_layout = 2131427342;
    public static final int abc_list_menu_item_checkbox = 2131427343;
    public static final int abc_list_menu_item_icon = 2131427344;
    public static final int abc_list_menu_item_layout = 2131427345;
    public static final int abc_list_menu_item_radio = 2131427346;
    public static final int abc_popup_menu_header_item_layout = 2131427347;
    public static final int abc_popup_menu_item_layout = 2131427348;
    public static final int abc_screen_content_include = 2131427349;
    public static final int abc_screen_simple = 2131427350;
    public static final int abc_screen_simple_overlay_action_mode = 2131427351;
    public static final int abc_screen_toolbar = 2131427352;
    public static final int abc_search_dropdown_item_icons_2line = 2131427353;
    public static final int abc_search_view = 2131427354;
    public static final int abc_select_dialog_material = 2131427355;
    public static final int abc_tooltip = 2131427356;
    /**
     * custom_dialog jumps to 2131427373, leaving 2131427357 to 2131427372 unnamed here.
     */
    public static final int custom_dialog = 2131427373;
    /**
     * From here the values come in small consecutive clusters: 2131427447 to 448, 455 to 456, 460
     * to 461 and 471 to 473. Single entries follow at 2131427480 and 2131427490.
     */
    public static final int notification_action = 2131427447;
    public static final int notification_action_tombstone = 2131427448;
    public static final int notification_template_custom_big = 2131427455;
    public static final int notification_template_icon_group = 2131427456;
    public static final int notification_template_part_chronometer = 2131427460;
    public static final int notification_template_part_time = 2131427461;
    public static final int select_dialog_item_material = 2131427471;
    public static final int select_dialog_multichoice_material = 2131427472;
    public static final int select_dialog_singlechoice_material = 2131427473;
    public static final int support_simple_spinner_dropdown_item = 2131427480;
    public static final int toast_layout = 2131427490;
}
