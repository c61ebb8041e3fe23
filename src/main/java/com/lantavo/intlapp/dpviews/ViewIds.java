/*
 * Maps names to int identifiers as one flat table of public static final constants, with no
 * methods and nothing that changes at run time. Most fields hold a fixed integer literal. A
 * smaller set copies its value from the field of the same name in R.id; because the file imports
 * nothing, R must be a class in this same package. Fields are listed in ASCII order of their
 * names, and the literal values rise strictly down that order, with gaps between them. Callers
 * read the fields directly, so there is no call order to keep and nothing to set up first.
 */
package com.lantavo.intlapp.dpviews;

/**
 * The class is final and declares only static fields, so code uses it as ViewIds.NAME and never
 * needs an instance. Any field added must keep the ASCII name order used throughout. If it is a
 * literal, its value must also fall between the literals on either side. That keeps the rule that
 * no two literal fields share a number, which holds now only because every literal is larger than
 * the one above it.
 */
public final class ViewIds {
    /**
     * The uppercase names come first because ASCII puts 'A' to 'Z' (65 to 90) before '_' (95) and
     * both before 'a' to 'z' (97 to 122). A static final int set from a literal is a constant
     * variable in Java. Every class that reads it has the number copied in when that class is
     * compiled. If a literal here is changed, each class that uses it must be recompiled, or it
     * keeps the old number.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int NO_DEBUG = 2131296266;
    public static final int SHOW_ALL = 2131296268;
    public static final int SHOW_PATH = 2131296269;
    public static final int SHOW_PROGRESS = 2131296270;
    public static final int TOP_END = 2131296272;
    public static final int TOP_START = 2131296273;
    /**
     * The literal run is dense at this point: TOP_START is 2131296273 and accelerate is
     * 2131296274. Density is not a rule, though. Later neighbours jump by tens, so a value must
     * never be derived by adding an offset to another field.
     */
    public static final int accelerate = 2131296274;
    public static final int accessibility_action_clickable_span = 2131296275;
    /**
     * Names sort as strings, not as numbers, so _10 to _19 come before _2. The values follow the
     * name order, not the suffix. For example, _0 is 2131296276, _1 is 2131296277, _10 is
     * 2131296278, and _2 is 2131296288. Computing action n as _0 plus n gives 2131296278 for n =
     * 2, which is the value of _10. To reach a given action, pick the named field.
     */
    public static final int accessibility_custom_action_0 = 2131296276;
    public static final int accessibility_custom_action_1 = 2131296277;
    public static final int accessibility_custom_action_10 = 2131296278;
    public static final int accessibility_custom_action_11 = 2131296279;
    public static final int accessibility_custom_action_12 = 2131296280;
    public static final int accessibility_custom_action_13 = 2131296281;
    public static final int accessibility_custom_action_14 = 2131296282;
    public static final int accessibility_custom_action_15 = 2131296283;
    public static final int accessibility_custom_action_16 = 2131296284;
    public static final int accessibility_custom_action_17 = 2131296285;
    public static final int accessibility_custom_action_18 = 2131296286;
    public static final int accessibility_custom_action_19 = 2131296287;
    public static final int accessibility_custom_action_2 = 2131296288;
    public static final int accessibility_custom_action_20 = 2131296289;
    public static final int accessibility_custom_action_21 = 2131296290;
    public static final int accessibility_custom_action_22 = 2131296291;
    public static final int accessibility_custom_action_23 = 2131296292;
    public static final int accessibility_custom_action_24 = 2131296293;
    public static final int accessibility_custom_action_25 = 2131296294;
    public static final int accessibility_custom_action_26 = 2131296295;
    public static final int accessibility_custom_action_27 = 2131296296;
    public static final int accessibility_custom_action_28 = 2131296297;
    public static final int accessibility_custom_action_29 = 2131296298;
    public static final int accessibility_custom_action_3 = 2131296299;
    public static final int accessibility_custom_action_30 = 2131296300;
    public static final int accessibility_custom_action_31 = 2131296301;
    public static final int accessibility_custom_action_4 = 2131296302;
    public static final int accessibility_custom_action_5 = 2131296303;
    public static final int accessibility_custom_action_6 = 2131296304;
    public static final int accessibility_custom_action_7 = 2131296305;
    public static final int accessibility_custom_action_8 = 2131296306;
    public static final int accessibility_custom_action_9 = 2131296307;
    /**
     * After accessibility_custom_action_9 (2131296307), accordion takes 2131296308 and action_bar
     * jumps to 2131296312. No field here holds 2131296309 to 2131296311, so the numbers between
     * two neighbours say nothing about how many fields sit between them.
     */
    public static final int accordion = 2131296308;
    public static final int action_bar = 2131296312;
    public static final int action_bar_activity_content = 2131296313;
    public static final int action_bar_container = 2131296314;
    public static final int action_bar_root = 2131296315;
    public static final int action_bar_spinner = 2131296316;
    public static final int action_bar_subtitle = 2131296317;
    public static final int action_bar_title = 2131296318;
    public static final int action_container = 2131296320;
    public static final int action_context_bar = 2131296321;
    public static final int action_divider = 2131296322;
    public static final int action_image = 2131296323;
    public static final int action_menu_divider = 2131296324;
    public static final int action_menu_presenter = 2131296325;
    public static final int action_mode_bar = 2131296326;
    public static final int action_mode_bar_stub = 2131296327;
    public static final int action_mode_close_button = 2131296328;
    public static final int action_text = 2131296330;
    public static final int actions = 2131296331;
    public static final int activity_chooser_view_content = 2131296332;
    /**
     * add is 2131296333 and the next field, adjust_height, is 2131296343, a gap of ten. A new
     * literal slotted in by name order would need a value in that open range to keep the values
     * rising.
     */
    public static final int add = 2131296333;
    public static final int adjust_height = 2131296343;
    public static final int adjust_width = 2131296344;
    public static final int alertTitle = 2131296352;
    public static final int aligned = 2131296353;
    public static final int animateToEnd = 2131296361;
    public static final int animateToStart = 2131296362;
    public static final int arial = 2131296370;
    public static final int asConfigured = 2131296371;
    public static final int async = 2131296372;
    public static final int auto = 2131296373;
    public static final int autoComplete = 2131296374;
    public static final int autoCompleteToEnd = 2131296375;
    public static final int autoCompleteToStart = 2131296376;
    public static final int auto_center = 2131296377;
    public static final int barrier = 2131296383;
    public static final int baseline = 2131296384;
    public static final int blocking = 2131296392;
    public static final int body = 2131296393;
    public static final int both_month_week_view = 2131296396;
    public static final int bottom = 2131296397;
    public static final int bounce = 2131296400;
    /**
     * btnCancel (2131296415, a literal) and btn_cancel (taken from R.id) are separate fields whose
     * names differ only by case and an underscore. Code that uses one where it means the other
     * compiles without complaint and works on a different number.
     */
    public static final int btnCancel = 2131296415;
    public static final int btnSubmit = 2131296422;
    /**
     * This is the first field that takes its value from R.id instead of a literal. Such a field is
     * a compile-time constant only if R.id.btn_Try is one. Only then can it serve as a switch case
     * label or be copied into other classes at compile time. Otherwise it is read when ViewIds is
     * initialised. btn_Try sorts before btn_activate_membership because 'T' (84) is below 'a'
     * (97).
     */
    public static final int btn_Try = R.id.btn_Try;
    public static final int btn_activate_membership = R.id.btn_activate_membership;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_confirm = R.id.btn_confirm;
    public static final int btn_negative = R.id.btn_negative;
    public static final int btn_positive = R.id.btn_positive;
    /**
     * The literal sequence resumes here. btnSubmit, the last literal above, is 2131296422, and
     * this one is 2131296477. The rising-value rule applies only among literal fields; the
     * R.id-derived fields between them sit outside it.
     */
    public static final int btn_snackbar_action = 2131296477;
    public static final int butt = 2131296489;
    public static final int buttonPanel = 2131296490;
    public static final int button_divider = 2131296492;
    public static final int calendar_grid = 2131296502;
    public static final int cancel_button = 2131296506;
    public static final int center = 2131296524;
    public static final int chain = 2131296527;
    public static final int checkbox = 2131296530;
    public static final int checked = 2131296531;
    public static final int chip = 2131296532;
    public static final int chip1 = 2131296533;
    public static final int chip2 = 2131296534;
    public static final int chip3 = 2131296535;
    public static final int chip_group = 2131296536;
    public static final int chrome_floating_circles = 2131296539;
    public static final int chronometer = 2131296540;
    public static final int circle_center = 2131296541;
    /**
     * The cl_ prefix mixes both kinds. cl_main and cl_no_data come from R.id, while cl_snack_bar
     * is a literal (2131296559). A shared prefix does not mean a shared source for the value, so
     * check each line before assuming a field can be a case label.
     */
    public static final int cl_main = R.id.cl_main;
    public static final int cl_no_data = R.id.cl_no_data;
    public static final int cl_snack_bar = 2131296559;
    public static final int clear_text = 2131296562;
    public static final int confirm_button = 2131296567;
    public static final int container = 2131296581;
    public static final int content = 2131296582;
    public static final int contentPanel = 2131296583;
    public static final int content_container = 2131296584;
    public static final int coordinator = 2131296587;
    public static final int cos = 2131296588;
    public static final int cubein = 2131296595;
    public static final int cubeout = 2131296596;
    public static final int current_month_view = 2131296597;
    public static final int custom = 2131296598;
    public static final int customPanel = 2131296599;
    public static final int cut = 2131296601;
    public static final int cv_snack_bar = 2131296602;
    public static final int dark = 2131296614;
    public static final int date_picker_actions = 2131296616;
    /**
     * The fields day, hour, min, month, second and year all come from R.id. If R.id has no field
     * of one of these names, this class fails to compile. Its neighbours day_names_header_row and
     * day_view_adapter_class are plain literals and do not depend on R.
     */
    public static final int day = R.id.day;
    public static final int day_names_header_row = 2131296618;
    public static final int day_view_adapter_class = 2131296619;
    public static final int decelerate = 2131296620;
    public static final int decelerateAndComplete = 2131296621;
    public static final int decor_content_parent = 2131296622;
    public static final int default_activity_button = 2131296623;
    public static final int default_mode = 2131296624;
    public static final int deltaRelative = 2131296625;
    public static final int design_bottom_sheet = 2131296628;
    public static final int design_menu_item_action_area = 2131296629;
    public static final int design_menu_item_action_area_stub = 2131296630;
    public static final int design_menu_item_text = 2131296631;
    public static final int design_navigation_view = 2131296632;
    public static final int dialog_button = 2131296637;
    /**
     * Among the dialog_ fields, dialog_button, dialog_layout and dialog_view are literals.
     * dialog_cancelbtn, dialog_content_layout, dialog_layout2 and dialog_okbtn come from R.id.
     * Note that dialog_layout and dialog_layout2 differ only by the trailing digit but have
     * different sources.
     */
    public static final int dialog_cancelbtn = R.id.dialog_cancelbtn;
    public static final int dialog_content_layout = R.id.dialog_content_layout;
    public static final int dialog_layout = 2131296640;
    public static final int dialog_layout2 = R.id.dialog_layout2;
    public static final int dialog_okbtn = R.id.dialog_okbtn;
    public static final int dialog_view = 2131296644;
    public static final int disabled = 2131296650;
    public static final int divider = 2131296652;
    public static final int dragDown = 2131296659;
    public static final int dragEnd = 2131296660;
    public static final int dragLeft = 2131296661;
    public static final int dragRight = 2131296662;
    public static final int dragStart = 2131296663;
    public static final int dragUp = 2131296664;
    public static final int dropdown_menu = 2131296667;
    public static final int easeIn = 2131296668;
    public static final int easeInOut = 2131296669;
    public static final int easeOut = 2131296670;
    public static final int edit_query = 2131296671;
    public static final int end = 2131296684;
    /**
     * end is 2131296684 and expand is 2131296744, sixty apart, with no field between them. Gaps
     * this wide and the small ones elsewhere follow no pattern that code could use.
     */
    public static final int expand = 2131296744;
    public static final int expand_activities_button = 2131296745;
    public static final int expanded_menu = 2131296750;
    public static final int fade = 2131296753;
    public static final int fill = 2131296754;
    public static final int filled = 2131296757;
    public static final int fingerprint_description = 2131296759;
    public static final int fingerprint_error = 2131296760;
    public static final int fingerprint_icon = 2131296761;
    public static final int fingerprint_subtitle = 2131296762;
    public static final int first_day_of_month = 2131296764;
    public static final int fitXY = 2131296766;
    public static final int fixed = 2131296767;
    public static final int flip = 2131296789;
    public static final int fliphorizontal = 2131296790;
    public static final int flipvertical = 2131296791;
    public static final int floating = 2131296792;
    public static final int folding_circles = 2131296793;
    public static final int forever = 2131296795;
    public static final int fragment_container_view_tag = 2131296799;
    public static final int frameContent = 2131296801;
    public static final int futura = 2131296806;
    public static final int futuraPt = 2131296807;
    public static final int ghost_view = 2131296808;
    public static final int ghost_view_holder = 2131296809;
    public static final int glide_custom_view_target_tag = 2131296810;
    public static final int gone = 2131296811;
    public static final int google_music_dices = 2131296813;
    public static final int gotham = 2131296821;
    public static final int group_divider = 2131296831;
    public static final int guideline = 2131296836;
    public static final int header_title = 2131296839;
    public static final int home = 2131296843;
    public static final int honorRequest = 2131296845;
    /**
     * hour comes from R.id like day, min, month, second and year. It keeps the number held by
     * R.id.hour rather than one written here, so its value can change without this file changing.
     */
    public static final int hour = R.id.hour;
    public static final int icon = 2131296850;
    public static final int icon_group = 2131296852;
    public static final int icon_only = 2131296853;
    public static final int ignore = 2131296856;
    public static final int ignoreRequest = 2131296857;
    public static final int image = 2131296858;
    /**
     * img_noData comes from R.id and sorts after image because "ima" is below "img". The mixed
     * case inside the name is kept exactly as written.
     */
    public static final int img_noData = R.id.img_noData;
    public static final int info = 2131296910;
    public static final int inner = 2131296911;
    public static final int invisible = 2131296912;
    public static final int italic = 2131296915;
    public static final int item_touch_helper_previous_elevation = 2131296917;
    /**
     * Every iv_ field here (iv_bank_logo, iv_card, iv_expired and iv_internet_img) takes its value
     * from R.id, so none has a number written in this class.
     */
    public static final int iv_bank_logo = R.id.iv_bank_logo;
    public static final int iv_card = R.id.iv_card;
    public static final int iv_expired = R.id.iv_expired;
    public static final int iv_internet_img = R.id.iv_internet_img;
    /**
     * Literals resume after the iv_ run. item_touch_helper_previous_elevation is 2131296917 and
     * jumpToEnd is 2131297016, and the values keep rising from there.
     */
    public static final int jumpToEnd = 2131297016;
    public static final int jumpToStart = 2131297017;
    public static final int labelGroup = 2131297019;
    public static final int labeled = 2131297020;
    public static final int largeLabel = 2131297021;
    public static final int last_select_day = 2131297022;
    public static final int last_select_day_ignore_current = 2131297023;
    public static final int lato = 2131297024;
    public static final int latoBlack = 2131297025;
    public static final int layout = 2131297026;
    public static final int left = 2131297032;
    public static final int light = 2131297034;
    public static final int line = 2131297035;
    public static final int line1 = 2131297036;
    public static final int line3 = 2131297038;
    public static final int linear = 2131297042;
    public static final int listMode = 2131297057;
    public static final int list_item = 2131297058;
    /**
     * ll_content and ll_level_bar come from R.id. ll_options (2131297133), ll_toast (2131297159)
     * and ll_week (2131297168) are literals.
     */
    public static final int ll_content = R.id.ll_content;
    public static final int ll_level_bar = R.id.ll_level_bar;
    public static final int ll_options = 2131297133;
    public static final int ll_toast = 2131297159;
    public static final int ll_week = 2131297168;
    public static final int masked = 2131297186;
    public static final int material_clock_display = 2131297190;
    public static final int material_clock_face = 2131297191;
    public static final int material_clock_hand = 2131297192;
    public static final int material_clock_period_am_button = 2131297193;
    public static final int material_clock_period_pm_button = 2131297194;
    public static final int material_clock_period_toggle = 2131297195;
    public static final int material_hour_text_input = 2131297196;
    public static final int material_hour_tv = 2131297197;
    public static final int material_label = 2131297198;
    public static final int material_minute_text_input = 2131297199;
    public static final int material_minute_tv = 2131297200;
    public static final int material_textinput_timepicker = 2131297201;
    public static final int material_timepicker_cancel_button = 2131297202;
    public static final int material_timepicker_container = 2131297203;
    public static final int material_timepicker_edit_text = 2131297204;
    public static final int material_timepicker_mode_button = 2131297205;
    public static final int material_timepicker_ok_button = 2131297206;
    public static final int material_timepicker_view = 2131297207;
    public static final int material_value_index = 2131297208;
    public static final int mc = 2131297209;
    public static final int message = 2131297218;
    public static final int middle = 2131297219;
    /**
     * min comes from R.id, while mini on the next line is a literal (2131297221). The names differ
     * by one letter, so a typo between them still compiles.
     */
    public static final int min = R.id.min;
    public static final int mini = 2131297221;
    public static final int mode_all = 2131297223;
    public static final int mode_fix = 2131297224;
    public static final int mode_only_current = 2131297225;
    public static final int mon = 2131297226;
    /**
     * month comes from R.id, but every month_ field after it is a literal, starting with
     * month_bg_line at 2131297229. "month" sorts before "month_bg_line" because a name that is a
     * prefix of another comes first.
     */
    public static final int month = R.id.month;
    public static final int month_bg_line = 2131297229;
    public static final int month_container = 2131297230;
    public static final int month_grid = 2131297231;
    public static final int month_navigation_bar = 2131297232;
    public static final int month_navigation_fragment_toggle = 2131297233;
    public static final int month_navigation_next = 2131297234;
    public static final int month_navigation_previous = 2131297235;
    public static final int month_title = 2131297236;
    public static final int montserrat = 2131297237;
    public static final int motion_base = 2131297238;
    public static final int mtrl_calendar_day_selector_frame = 2131297240;
    public static final int mtrl_calendar_days_of_week = 2131297241;
    public static final int mtrl_calendar_frame = 2131297242;
    public static final int mtrl_calendar_main_pane = 2131297243;
    public static final int mtrl_calendar_months = 2131297244;
    public static final int mtrl_calendar_selection_frame = 2131297245;
    public static final int mtrl_calendar_text_input_frame = 2131297246;
    public static final int mtrl_calendar_year_selector_frame = 2131297247;
    public static final int mtrl_card_checked_layer_id = 2131297248;
    public static final int mtrl_child_content_container = 2131297249;
    public static final int mtrl_internal_children_alpha_tag = 2131297250;
    public static final int mtrl_motion_snapshot_view = 2131297251;
    public static final int mtrl_picker_fullscreen = 2131297252;
    public static final int mtrl_picker_header = 2131297253;
    public static final int mtrl_picker_header_selection_text = 2131297254;
    public static final int mtrl_picker_header_title_and_selection = 2131297255;
    public static final int mtrl_picker_header_toggle = 2131297256;
    public static final int mtrl_picker_text_input_date = 2131297257;
    public static final int mtrl_picker_text_input_range_end = 2131297258;
    public static final int mtrl_picker_text_input_range_start = 2131297259;
    public static final int mtrl_picker_title_text = 2131297260;
    public static final int mtrl_view_tag_bottom_padding = 2131297261;
    public static final int multi_mode = 2131297262;
    public static final int multiply = 2131297264;
    public static final int navigation_header_container = 2131297269;
    public static final int nexus_rotation_cross = 2131297271;
    public static final int none = 2131297273;
    public static final int normal = 2131297274;
    public static final int notification_background = 2131297275;
    public static final int notification_main_column = 2131297276;
    public static final int notification_main_column_container = 2131297277;
    public static final int off = 2131297281;
    public static final int on = 2131297282;
    public static final int only_month_view = 2131297285;
    public static final int only_week_view = 2131297286;
    public static final int openSansBold = 2131297287;
    public static final int openSansExtraBold = 2131297288;
    public static final int openSansRegular = 2131297289;
    public static final int openSansSemiBold = 2131297290;
    public static final int options1 = 2131297291;
    public static final int options2 = 2131297292;
    public static final int options3 = 2131297293;
    public static final int optionspicker = 2131297294;
    public static final int outer = 2131297295;
    public static final int outline = 2131297296;
    public static final int outmost_container = 2131297297;
    public static final int packed = 2131297299;
    public static final int parallax = 2131297301;
    public static final int parent = 2131297302;
    public static final int parentPanel = 2131297303;
    public static final int parentRelative = 2131297304;
    public static final int parent_matrix = 2131297305;
    public static final int password_toggle = 2131297306;
    public static final int path = 2131297307;
    public static final int pathRelative = 2131297308;
    public static final int percent = 2131297315;
    public static final int pin = 2131297318;
    public static final int position = 2131297338;
    public static final int postLayout = 2131297339;
    public static final int progress = 2131297348;
    public static final int progress_circular = 2131297350;
    public static final int progress_horizontal = 2131297351;
    /**
     * progress_loading is the only progress_ field taken from R.id. progress_horizontal
     * (2131297351) and progress_number (2131297353) around it are literals. The literal number
     * between those two, 2131297352, belongs to no field.
     */
    public static final int progress_loading = R.id.progress_loading;
    public static final int progress_number = 2131297353;
    public static final int progress_percent = 2131297354;
    public static final int quick_click = 2131297355;
    public static final int radial = 2131297356;
    public static final int radio = 2131297357;
    public static final int range_mode = 2131297358;
    public static final int rectangles = 2131297365;
    public static final int recycler = 2131297366;
    public static final int relTitleBar = 2131297396;
    public static final int reverseSawtooth = 2131297428;
    public static final int right = 2131297430;
    public static final int right_icon = 2131297432;
    public static final int right_side = 2131297433;
    public static final int rl_topbar = 2131297446;
    public static final int rotatedown = 2131297449;
    public static final int rotateup = 2131297450;
    public static final int round = 2131297451;
    public static final int rounded = 2131297452;
    /**
     * row_index_key is 2131297453, and the next literal, rv_month, is 2131297471. Names and values
     * keep the same order, but the distance between them varies from field to field.
     */
    public static final int row_index_key = 2131297453;
    public static final int rv_month = 2131297471;
    public static final int rv_topbar = 2131297491;
    public static final int sat = 2131297499;
    public static final int save_non_transition_alpha = 2131297503;
    public static final int save_overlay_view = 2131297504;
    public static final int sawtooth = 2131297505;
    public static final int scale = 2131297506;
    public static final int screen = 2131297507;
    public static final int scrollIndicatorDown = 2131297509;
    public static final int scrollIndicatorUp = 2131297510;
    public static final int scrollView = 2131297511;
    public static final int scrollable = 2131297514;
    public static final int search_badge = 2131297515;
    public static final int search_bar = 2131297516;
    public static final int search_button = 2131297517;
    public static final int search_close_btn = 2131297518;
    public static final int search_edit_frame = 2131297519;
    public static final int search_go_btn = 2131297520;
    public static final int search_mag_icon = 2131297521;
    public static final int search_plate = 2131297522;
    public static final int search_src_text = 2131297523;
    public static final int search_voice_btn = 2131297524;
    /**
     * second comes from R.id, in contrast to selectLayout and the other literal fields nearby.
     * selectLayout sorts before select_dialog_listview because 'L' (76) is below '_' (95).
     */
    public static final int second = R.id.second;
    public static final int selectLayout = 2131297529;
    public static final int select_dialog_listview = 2131297530;
    public static final int selected = 2131297533;
    public static final int selection_type = 2131297536;
    public static final int shortcut = 2131297541;
    public static final int shrink = 2131297545;
    public static final int sin = 2131297546;
    public static final int single_mode = 2131297547;
    public static final int slide = 2131297550;
    public static final int smallLabel = 2131297551;
    public static final int smart = 2131297552;
    public static final int snackbar_action = 2131297554;
    public static final int snackbar_text = 2131297555;
    public static final int solid = 2131297558;
    public static final int solid_line = 2131297559;
    public static final int spacer = 2131297569;
    public static final int special_effects_controller_view_tag = 2131297570;
    public static final int spline = 2131297572;
    public static final int split_action_bar = 2131297573;
    public static final int spread = 2131297574;
    public static final int spread_inside = 2131297575;
    public static final int square = 2131297576;
    public static final int src_atop = 2131297577;
    public static final int src_in = 2131297578;
    public static final int src_over = 2131297579;
    public static final int stack = 2131297581;
    public static final int standard = 2131297582;
    public static final int start = 2131297583;
    public static final int startHorizontal = 2131297584;
    public static final int startVertical = 2131297586;
    public static final int started = 2131297587;
    public static final int staticLayout = 2131297591;
    public static final int staticPostLayout = 2131297592;
    public static final int stop = 2131297594;
    public static final int stopped = 2131297595;
    public static final int stretch = 2131297596;
    public static final int submenuarrow = 2131297606;
    public static final int submit_area = 2131297607;
    public static final int sun = 2131297608;
    public static final int sweep = 2131297612;
    public static final int system = 2131297616;
    public static final int tabMode = 2131297617;
    public static final int tablet = 2131297627;
    /**
     * The tag_ fields are all literals. The run jumps from tag_accessibility_pane_title
     * (2131297631) to tag_on_apply_window_listener (2131297635), and from
     * tag_screen_reader_focusable (2131297638) to tag_state_description (2131297640).
     */
    public static final int tag_accessibility_actions = 2131297628;
    public static final int tag_accessibility_clickable_spans = 2131297629;
    public static final int tag_accessibility_heading = 2131297630;
    public static final int tag_accessibility_pane_title = 2131297631;
    public static final int tag_on_apply_window_listener = 2131297635;
    public static final int tag_on_receive_content_listener = 2131297636;
    public static final int tag_on_receive_content_mime_types = 2131297637;
    public static final int tag_screen_reader_focusable = 2131297638;
    public static final int tag_state_description = 2131297640;
    public static final int tag_transition_group = 2131297641;
    public static final int tag_unhandled_key_event_manager = 2131297642;
    public static final int tag_unhandled_key_listeners = 2131297643;
    public static final int tag_window_insets_animation_callback = 2131297644;
    /**
     * The test_ fields sort after tag_ because 'e' follows 'a'. Their four literals run without
     * gaps, from 2131297647 to 2131297650.
     */
    public static final int test_checkbox_android_button_tint = 2131297647;
    public static final int test_checkbox_app_button_tint = 2131297648;
    public static final int test_radiobutton_android_button_tint = 2131297649;
    public static final int test_radiobutton_app_button_tint = 2131297650;
    public static final int text = 2131297651;
    public static final int text2 = 2131297652;
    public static final int textSpacerNoButtons = 2131297654;
    public static final int textSpacerNoTitle = 2131297655;
    public static final int text_input_end_icon = 2131297663;
    public static final int text_input_error_icon = 2131297664;
    public static final int text_input_start_icon = 2131297666;
    public static final int textinput_counter = 2131297667;
    public static final int textinput_error = 2131297668;
    public static final int textinput_helper_text = 2131297669;
    public static final int textinput_placeholder = 2131297670;
    public static final int textinput_prefix_text = 2131297671;
    public static final int textinput_suffix_text = 2131297672;
    public static final int time = 2131297673;
    /**
     * timepicker comes from R.id, while the material_timepicker_ fields above it are literals. The
     * shared word in their names does not tie their values together.
     */
    public static final int timepicker = R.id.timepicker;
    public static final int tipTextView = R.id.tipTextView;
    public static final int title = 2131297676;
    public static final int titleDividerNoCustom = 2131297677;
    public static final int title_template = 2131297679;
    public static final int top = 2131297693;
    public static final int topPanel = 2131297694;
    public static final int touch_outside = 2131297697;
    public static final int transition_current_scene = 2131297700;
    public static final int transition_layout_save = 2131297701;
    public static final int transition_position = 2131297702;
    public static final int transition_scene_layoutid_cache = 2131297703;
    public static final int transition_transform = 2131297704;
    public static final int triangle = 2131297705;
    /**
     * tvTitle (2131297706, a literal) and tv_title (from R.id) are separate fields. tvTitle sorts
     * first because 'T' is below '_'. As with btnCancel and btn_cancel, using one in place of the
     * other compiles but refers to a different number.
     */
    public static final int tvTitle = 2131297706;
    /**
     * Each tv_ field comes from R.id except tv_snackbar_content, which is a literal (2131298089).
     * So tv_snackbar_content is the only tv_ field that is certainly a compile-time constant.
     */
    public static final int tv_available_visit = R.id.tv_available_visit;
    public static final int tv_card_account = R.id.tv_card_account;
    public static final int tv_card_holder = R.id.tv_card_holder;
    public static final int tv_card_plan = R.id.tv_card_plan;
    public static final int tv_card_tip = R.id.tv_card_tip;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_dialog_content = R.id.tv_dialog_content;
    public static final int tv_dialog_title = R.id.tv_dialog_title;
    public static final int tv_equity = R.id.tv_equity;
    public static final int tv_level = R.id.tv_level;
    public static final int tv_month_title = R.id.tv_month_title;
    public static final int tv_snackbar_content = 2131298089;
    public static final int tv_tips = R.id.tv_tips;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_unlimited_visit = R.id.tv_unlimited_visit;
    public static final int tv_valid_date = R.id.tv_valid_date;
    public static final int tv_valid_till = R.id.tv_valid_till;
    public static final int tv_year_title = R.id.tv_year_title;
    /**
     * txtCenter sorts after every tv_ field because 'x' follows 'v'. Its value, 2131298197,
     * continues the rising literal sequence from tv_snackbar_content.
     */
    public static final int txtCenter = 2131298197;
    public static final int txtLeft = 2131298204;
    public static final int txtRight = 2131298214;
    /**
     * txt_tips and tv_tips both come from R.id and differ by only a few letters. They are two
     * fields that read two separate R.id entries.
     */
    public static final int txt_tips = R.id.txt_tips;
    public static final int unchecked = 2131298266;
    public static final int uniform = 2131298267;
    public static final int unlabeled = 2131298268;
    public static final int up = 2131298269;
    public static final int utvBottomIconView = 2131298273;
    public static final int utvLeftIconView = 2131298274;
    public static final int utvRightIconView = 2131298275;
    public static final int utvTopIconView = 2131298276;
    /**
     * view_date_picker_header is the only view_ field taken from R.id. view_offset_helper
     * (2131298317) and the view_tree_ fields are literals.
     */
    public static final int view_date_picker_header = R.id.view_date_picker_header;
    public static final int view_offset_helper = 2131298317;
    public static final int view_tree_lifecycle_owner = 2131298327;
    public static final int view_tree_saved_state_registry_owner = 2131298328;
    public static final int view_tree_view_model_store_owner = 2131298329;
    public static final int visible = 2131298334;
    public static final int visible_removing_fragment_view_tag = 2131298335;
    public static final int vp_month = 2131298337;
    public static final int vp_week = 2131298338;
    public static final int wide = 2131298348;
    public static final int withinBounds = 2131298350;
    public static final int wrap = 2131298351;
    public static final int wrap_content = 2131298352;
    /**
     * year is the last field set from R.id. year_bg_line right after it is a literal (2131298354),
     * like month_bg_line beside month.
     */
    public static final int year = R.id.year;
    public static final int year_bg_line = 2131298354;
    public static final int zero_corner_chip = 2131298355;
    public static final int zoomin = 2131298356;
    /**
     * zoomout holds the largest literal, 2131298357. That leaves 2147483647 − 2131298357 =
     * 16185290 below Integer.MAX_VALUE. A literal above 2147483647 would not compile as an int.
     */
    public static final int zoomout = 2131298357;
}
