/*
 * Holds a flat table of named int identifiers in one final class with no methods, so other code
 * reads them as ColorIds.name. Most fields get a literal value in their declaration and are
 * compile-time constants, while thirteen are declared without a value and set once by the static
 * initializer at the end. The two kinds behave differently for callers. The compiler copies
 * literal constants into each class that reads them, whereas readers fetch the static-block fields
 * at run time, and the first such read initializes this class. Every value is distinct, and
 * ordering the fields by name, with uppercase before lowercase, gives strictly rising values with
 * gaps between some neighbours.
 */
package com.lantavo.intlapp.dpviews;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so the compiler adds a
 * public no-argument one, but an instance would carry no state because every field is static.
 */
public final class ColorIds {
    /**
     * From here to week_bar_color each field is initialized with a literal, which makes it a
     * compile-time constant. The compiler copies the number into every class that reads it, so
     * editing a value here does not reach those classes until they are rebuilt too. These fields
     * can serve as switch case labels and annotation values. Their values climb strictly in
     * declaration order, starting from 2131099648 on this line, the smallest in the class.
     */
    public static final int F3B328 = 2131099648;
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_decor_view_status_guard = 2131099654;
    public static final int abc_decor_view_status_guard_light = 2131099655;
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    /**
     * The step from accent_material_light (2131099675) to this field (2131099677) skips
     * 2131099676, which all_tab takes in the static initializer. Both groups draw from one number
     * space, so any new value must be checked against the literal fields and the static block
     * alike to keep every value distinct.
     */
    public static final int androidx_core_ripple_material_light = 2131099677;
    public static final int androidx_core_secondary_text_default_material_light = 2131099678;
    public static final int background_floating_material_dark = 2131099679;
    public static final int background_floating_material_light = 2131099680;
    public static final int background_material_dark = 2131099681;
    public static final int background_material_light = 2131099682;
    public static final int bg_blue = 2131099683;
    /**
     * Values are not contiguous: bg_blue is 2131099683 and this field is 2131099690, with no field
     * holding the six numbers in between. No identifier can be worked out by adding an offset to a
     * neighbour; each has to be read from its own field.
     */
    public static final int biometric_error_color = 2131099690;
    public static final int blue = 2131099692;
    public static final int bright_foreground_disabled_material_dark = 2131099708;
    public static final int bright_foreground_disabled_material_light = 2131099709;
    public static final int bright_foreground_inverse_material_dark = 2131099710;
    public static final int bright_foreground_inverse_material_light = 2131099711;
    public static final int bright_foreground_material_dark = 2131099712;
    public static final int bright_foreground_material_light = 2131099713;
    public static final int button_material_dark = 2131099719;
    public static final int button_material_light = 2131099720;
    public static final int calendar_active_month_bg = 2131099721;
    public static final int calendar_bg = 2131099722;
    public static final int calendar_highlighted_day_bg = 2131099724;
    public static final int calendar_inactive_month_bg = 2131099725;
    public static final int calendar_selected_day_bg = 2131099726;
    public static final int calendar_selected_range_bg = 2131099727;
    public static final int calendar_text_active = 2131099728;
    public static final int calendar_text_highlighted = 2131099729;
    public static final int calendar_text_inactive = 2131099730;
    public static final int calendar_text_selected = 2131099731;
    public static final int calendar_text_selector = 2131099732;
    public static final int calendar_text_unselectable = 2131099733;
    public static final int cardview_dark_background = 2131099734;
    public static final int cardview_light_background = 2131099735;
    public static final int cardview_shadow_end_color = 2131099736;
    public static final int cardview_shadow_start_color = 2131099737;
    public static final int checkbox_themeable_attribute_color = 2131099738;
    public static final int color4 = 2131099741;
    public static final int color_010555 = 2131099747;
    public static final int color_2d354c = 2131099752;
    public static final int color_2d354d = 2131099753;
    public static final int color_323232 = 2131099755;
    public static final int color_686d80 = 2131099764;
    public static final int color_7b8191 = 2131099767;
    public static final int color_8db92e = 2131099768;
    public static final int color_959CB9 = 2131099769;
    public static final int color_9eacb5 = 2131099772;
    public static final int color_b2b7c6 = 2131099778;
    public static final int color_cccccc = 2131099783;
    public static final int color_d3cfc6 = 2131099787;
    /**
     * This field, at 2131099811, ends a run of names starting with color_. Three of the
     * static-block fields (color_e5323232, color_eaebef and color_fcab00) fill the gap between it
     * and color_d3cfc6 at 2131099787.
     */
    public static final int color_ff0066cc = 2131099811;
    public static final int common_google_signin_btn_text_dark = 2131099819;
    public static final int common_google_signin_btn_text_dark_default = 2131099820;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099821;
    public static final int common_google_signin_btn_text_dark_focused = 2131099822;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099823;
    public static final int common_google_signin_btn_text_light = 2131099824;
    public static final int common_google_signin_btn_text_light_default = 2131099825;
    public static final int common_google_signin_btn_text_light_disabled = 2131099826;
    public static final int common_google_signin_btn_text_light_focused = 2131099827;
    public static final int common_google_signin_btn_text_light_pressed = 2131099828;
    public static final int common_google_signin_btn_tint = 2131099829;
    public static final int design_bottom_navigation_shadow_color = 2131099830;
    public static final int design_box_stroke_color = 2131099831;
    public static final int design_dark_default_color_background = 2131099832;
    public static final int design_dark_default_color_error = 2131099833;
    public static final int design_dark_default_color_on_background = 2131099834;
    public static final int design_dark_default_color_on_error = 2131099835;
    public static final int design_dark_default_color_on_primary = 2131099836;
    public static final int design_dark_default_color_on_secondary = 2131099837;
    public static final int design_dark_default_color_on_surface = 2131099838;
    public static final int design_dark_default_color_primary = 2131099839;
    public static final int design_dark_default_color_primary_dark = 2131099840;
    public static final int design_dark_default_color_primary_variant = 2131099841;
    public static final int design_dark_default_color_secondary = 2131099842;
    public static final int design_dark_default_color_secondary_variant = 2131099843;
    public static final int design_dark_default_color_surface = 2131099844;
    public static final int design_default_color_background = 2131099845;
    public static final int design_default_color_error = 2131099846;
    public static final int design_default_color_on_background = 2131099847;
    public static final int design_default_color_on_error = 2131099848;
    public static final int design_default_color_on_primary = 2131099849;
    public static final int design_default_color_on_secondary = 2131099850;
    public static final int design_default_color_on_surface = 2131099851;
    public static final int design_default_color_primary = 2131099852;
    public static final int design_default_color_primary_dark = 2131099853;
    public static final int design_default_color_primary_variant = 2131099854;
    public static final int design_default_color_secondary = 2131099855;
    public static final int design_default_color_secondary_variant = 2131099856;
    public static final int design_default_color_surface = 2131099857;
    public static final int design_error = 2131099858;
    public static final int design_fab_shadow_end_color = 2131099859;
    public static final int design_fab_shadow_mid_color = 2131099860;
    public static final int design_fab_shadow_start_color = 2131099861;
    public static final int design_fab_stroke_end_inner_color = 2131099862;
    public static final int design_fab_stroke_end_outer_color = 2131099863;
    public static final int design_fab_stroke_top_inner_color = 2131099864;
    public static final int design_fab_stroke_top_outer_color = 2131099865;
    public static final int design_icon_tint = 2131099866;
    public static final int design_snackbar_background_color = 2131099867;
    public static final int dim_foreground_disabled_material_dark = 2131099868;
    public static final int dim_foreground_disabled_material_light = 2131099869;
    public static final int dim_foreground_material_dark = 2131099870;
    public static final int dim_foreground_material_light = 2131099871;
    public static final int error_color_material_dark = 2131099872;
    public static final int error_color_material_light = 2131099873;
    public static final int expiry_date_blue = 2131099874;
    public static final int foreground_material_dark = 2131099875;
    public static final int foreground_material_light = 2131099876;
    public static final int gray_33 = 2131099878;
    public static final int highlighted_text_material_dark = 2131099888;
    public static final int highlighted_text_material_light = 2131099889;
    public static final int ksw_md_back_color = 2131099893;
    public static final int ksw_md_ripple_checked = 2131099894;
    public static final int ksw_md_ripple_normal = 2131099895;
    public static final int ksw_md_solid_checked = 2131099896;
    public static final int ksw_md_solid_checked_disable = 2131099897;
    public static final int ksw_md_solid_disable = 2131099898;
    public static final int ksw_md_solid_normal = 2131099899;
    public static final int ksw_md_solid_shadow = 2131099900;
    public static final int material_blue_grey_800 = 2131099909;
    public static final int material_blue_grey_900 = 2131099910;
    public static final int material_blue_grey_950 = 2131099911;
    public static final int material_cursor_color = 2131099912;
    public static final int material_deep_teal_200 = 2131099913;
    public static final int material_deep_teal_500 = 2131099914;
    public static final int material_grey_100 = 2131099915;
    public static final int material_grey_300 = 2131099916;
    public static final int material_grey_50 = 2131099917;
    public static final int material_grey_600 = 2131099918;
    public static final int material_grey_800 = 2131099919;
    public static final int material_grey_850 = 2131099920;
    public static final int material_grey_900 = 2131099921;
    public static final int material_on_background_disabled = 2131099922;
    public static final int material_on_background_emphasis_high_type = 2131099923;
    public static final int material_on_background_emphasis_medium = 2131099924;
    public static final int material_on_primary_disabled = 2131099925;
    public static final int material_on_primary_emphasis_high_type = 2131099926;
    public static final int material_on_primary_emphasis_medium = 2131099927;
    public static final int material_on_surface_disabled = 2131099928;
    public static final int material_on_surface_emphasis_high_type = 2131099929;
    public static final int material_on_surface_emphasis_medium = 2131099930;
    public static final int material_on_surface_stroke = 2131099931;
    public static final int material_slider_active_tick_marks_color = 2131099932;
    public static final int material_slider_active_track_color = 2131099933;
    public static final int material_slider_halo_color = 2131099934;
    public static final int material_slider_inactive_tick_marks_color = 2131099935;
    public static final int material_slider_inactive_track_color = 2131099936;
    public static final int material_slider_thumb_color = 2131099937;
    public static final int material_timepicker_button_background = 2131099938;
    public static final int material_timepicker_button_stroke = 2131099939;
    public static final int material_timepicker_clockface = 2131099941;
    public static final int material_timepicker_modebutton_tint = 2131099942;
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099943;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131099944;
    public static final int mtrl_bottom_nav_item_tint = 2131099945;
    public static final int mtrl_bottom_nav_ripple_color = 2131099946;
    public static final int mtrl_btn_bg_color_selector = 2131099947;
    public static final int mtrl_btn_ripple_color = 2131099948;
    public static final int mtrl_btn_stroke_color_selector = 2131099949;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099950;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099951;
    public static final int mtrl_btn_text_color_disabled = 2131099952;
    public static final int mtrl_btn_text_color_selector = 2131099953;
    public static final int mtrl_btn_transparent_bg_color = 2131099954;
    public static final int mtrl_calendar_item_stroke_color = 2131099955;
    public static final int mtrl_calendar_selected_range = 2131099956;
    public static final int mtrl_card_view_foreground = 2131099957;
    public static final int mtrl_card_view_ripple = 2131099958;
    public static final int mtrl_chip_background_color = 2131099959;
    public static final int mtrl_chip_close_icon_tint = 2131099960;
    public static final int mtrl_chip_surface_color = 2131099961;
    public static final int mtrl_chip_text_color = 2131099962;
    public static final int mtrl_choice_chip_background_color = 2131099963;
    public static final int mtrl_choice_chip_ripple_color = 2131099964;
    public static final int mtrl_choice_chip_text_color = 2131099965;
    public static final int mtrl_error = 2131099966;
    public static final int mtrl_fab_bg_color_selector = 2131099967;
    public static final int mtrl_fab_icon_text_color_selector = 2131099968;
    public static final int mtrl_fab_ripple_color = 2131099969;
    public static final int mtrl_filled_background_color = 2131099970;
    public static final int mtrl_filled_icon_tint = 2131099971;
    public static final int mtrl_filled_stroke_color = 2131099972;
    public static final int mtrl_indicator_text_color = 2131099973;
    public static final int mtrl_navigation_item_background_color = 2131099974;
    public static final int mtrl_navigation_item_icon_tint = 2131099975;
    public static final int mtrl_navigation_item_text_color = 2131099976;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099977;
    public static final int mtrl_outlined_icon_tint = 2131099979;
    public static final int mtrl_outlined_stroke_color = 2131099980;
    public static final int mtrl_popupmenu_overlay_color = 2131099981;
    public static final int mtrl_scrim_color = 2131099982;
    public static final int mtrl_tabs_colored_ripple_color = 2131099983;
    public static final int mtrl_tabs_icon_color_selector = 2131099984;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099985;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099986;
    public static final int mtrl_tabs_ripple_color = 2131099987;
    public static final int mtrl_text_btn_text_color_selector = 2131099988;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099989;
    public static final int mtrl_textinput_disabled_color = 2131099990;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099991;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131099992;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099993;
    public static final int notification_action_color_filter = 2131099994;
    public static final int notification_icon_bg_color = 2131099995;
    public static final int pickerview_bgColor_default = 2131099997;
    public static final int pickerview_bgColor_overlay = 2131099998;
    public static final int pickerview_bg_topbar = 2131099999;
    public static final int pickerview_timebtn_nor = 2131100000;
    public static final int pickerview_timebtn_pre = 2131100001;
    public static final int pickerview_topbar_title = 2131100002;
    public static final int pickerview_wheelview_textcolor_center = 2131100003;
    public static final int pickerview_wheelview_textcolor_divider = 2131100004;
    public static final int pickerview_wheelview_textcolor_out = 2131100005;
    public static final int primary_dark_material_dark = 2131100024;
    public static final int primary_dark_material_light = 2131100025;
    public static final int primary_material_dark = 2131100026;
    public static final int primary_material_light = 2131100027;
    public static final int primary_text_default_material_dark = 2131100028;
    public static final int primary_text_default_material_light = 2131100029;
    public static final int primary_text_disabled_material_dark = 2131100030;
    public static final int primary_text_disabled_material_light = 2131100031;
    /**
     * This is the largest jump in the table. primary_text_disabled_material_light is 2131100031
     * and this field is 2131100375, a difference of 344 with no field in between.
     */
    public static final int radiobutton_themeable_attribute_color = 2131100375;
    public static final int ripple_material_dark = 2131100381;
    public static final int ripple_material_light = 2131100382;
    public static final int secondary_text_default_material_dark = 2131100383;
    public static final int secondary_text_default_material_light = 2131100384;
    public static final int secondary_text_disabled_material_dark = 2131100385;
    public static final int secondary_text_disabled_material_light = 2131100386;
    public static final int switch_thumb_disabled_material_dark = 2131100453;
    public static final int switch_thumb_disabled_material_light = 2131100454;
    public static final int switch_thumb_material_dark = 2131100455;
    public static final int switch_thumb_material_light = 2131100456;
    public static final int switch_thumb_normal_material_dark = 2131100457;
    public static final int switch_thumb_normal_material_light = 2131100458;
    public static final int test_mtrl_calendar_day = 2131100459;
    public static final int test_mtrl_calendar_day_selected = 2131100460;
    public static final int tooltip_background_dark = 2131100461;
    public static final int tooltip_background_light = 2131100462;
    public static final int txt_black_deep = 2131100466;
    public static final int txt_black_light = 2131100467;
    public static final int week_bar_color = 2131100491;
    /**
     * From here down the fields are blank finals with no initializer, so they are not constant
     * variables even though they are static final ints. Readers fetch their values from this class
     * at run time, and the first such read triggers this class's static initialization. For the
     * same reason they cannot serve as switch case labels or annotation element values, unlike the
     * literal fields above. Moving a field from the literal group into this group would therefore
     * break any such use elsewhere.
     */
    public static final int txt_black_normal;
    public static final int color_0099ff;
    public static final int white;
    public static final int color_666666;
    public static final int transparent;
    public static final int calendar_divider;
    public static final int color_999999;
    public static final int color_3c3c3c;
    public static final int color_e5323232;
    public static final int color_eaebef;
    public static final int color_fcab00;
    public static final int color_333333;
    /**
     * The declarations in this group follow no name order, unlike the literal group. No
     * initializer reads another field, so neither this order nor the order of assignments in the
     * static block changes any value.
     */
    public static final int all_tab;

    static {
        // Java requires each blank final static field above to be definitely assigned exactly once
        // in this block. Leaving one out or assigning one twice is a compile error, so a field
        // added to that group needs exactly one matching line here. The assignments run in name
        // order, and each value fills a hole in the literal sequence.
        all_tab = 2131099676;
        // calendar_divider takes 2131099723, the single number between calendar_bg at 2131099722
        // and calendar_highlighted_day_bg at 2131099724.
        calendar_divider = 2131099723;
        color_0099ff = 2131099746;
        // color_333333 (2131099756) and color_3c3c3c (2131099758) both sit in the gap after
        // color_323232 (2131099755), leaving 2131099757 unused by any field. color_666666 then
        // takes 2131099763, one below color_686d80 at 2131099764.
        color_333333 = 2131099756;
        color_3c3c3c = 2131099758;
        color_666666 = 2131099763;
        // color_999999 at 2131099771 lands between color_959CB9 (2131099769) and color_9eacb5
        // (2131099772), matching its place in name order.
        color_999999 = 2131099771;
        // These three values, 2131099793, 2131099796 and 2131099810, rise in the same order as
        // their names and all fall between color_d3cfc6 (2131099787) and color_ff0066cc
        // (2131099811).
        color_e5323232 = 2131099793;
        color_eaebef = 2131099796;
        color_fcab00 = 2131099810;
        // transparent (2131100464) lies between tooltip_background_light (2131100462) and
        // txt_black_deep (2131100466). txt_black_normal on the next line takes 2131100468, one
        // past txt_black_light at 2131100467.
        transparent = 2131100464;
        txt_black_normal = 2131100468;
        // white, at 2131100492, is the largest value in the class, one above week_bar_color at
        // 2131100491, and it is also the last field in name order.
        white = 2131100492;
    }
}
