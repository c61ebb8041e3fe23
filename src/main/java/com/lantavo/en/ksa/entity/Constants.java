/*
 * Shared compile-time keys and codes: key strings for Bundle and SharedPreferences entries (as
 * their own comments say), message and action names, and codes for flight, product, payment,
 * voucher and notification kinds. Nested interfaces group related values. Interface fields are
 * implicitly public static final, so string and int constants here are inlined into the classes
 * that use them, and changing a value means recompiling those classes. The nested Spa class is the
 * exception: its default-airport fields are mutable static state shared by the whole process. Many
 * codes are numeric strings, so they have to be compared with equals, not ==.
 */
package com.lantavo.en.ksa.entity;

public interface Constants {
    /**
     * Computed in int arithmetic as 60 * 60 * 1000 = 3,600,000, which fits in an int, and then
     * widened to long.
     */
    long HOUR_MILLIS = 60 * 60 * 1000;
    /**
     * Because HOUR_MILLIS is long, this product is computed in long: 24 * 3,600,000 = 86,400,000
     * ms. Multiples of it stay in long, whereas an all-int day count in milliseconds would
     * overflow past about 24.8 days (2,147,483,647 / 86,400,000).
     */
    long DAY_MILLIS = 24 * HOUR_MILLIS;

    interface Filter {
        /**
         * Used with {@link android.os.Bundle}
         * Title：Filter title；
         */
        String TITLE = "title";

        /**
         * Used with {@link android.os.Bundle}
         * Condition：Options filter；
         */
        String CONDITION = "condition";
    }

    interface SharedPreferences {
        /**
         * Used with {@link android.content.SharedPreferences}
         * Home guide status；
         */
        String GUIDE_STATE = "guide_state";

        /**
         * A key string with no doc comment. It and GUIDE_STATE must stay distinct, or values
         * stored under one would overwrite the other.
         */
        String CHECK_SIGN = "check_sign";
    }

    String CHANGE_CURRENT_AIRPORT = "change_current_airport";
    String AIRPORT_ID = "airport_id";
    String AIRPORT = "airport";
    String FINISH_ACTIVITY = "finish_activity";
    String UUID = "uuid";
    String PRODUCT_CODE = "product_code";
    /**
     * Same text as Payment.ORDER_NO, so a value stored under either key can be read with the
     * other.
     */
    String ORDER_NO = "orderNo";

    interface Flight {
        String FLIGHT_ADD_END = "flight_add_end";
        String FLIGHT_TYPE = "flight_type";
        String FRAGMENT_TYPE = "fragment_type";
        String FRAGMENT_TOP_MARGIN = "fragment_top_margin";
        int FRAGMENT_TYPE_RECOMMEND = 1;//推荐航班
        /**
         * Flight type codes are strings, not ints, unlike FRAGMENT_TYPE_RECOMMEND above.
         * "1".equals(1) is false, so an int type value has to be converted before it is compared
         * with these.
         */
        String FLIGHT_TYPE_DEPARTURE = "1";
        String FLIGHT_TYPE_RETURN = "2";
        String FLIGHT_TYPE_REGISTER_DELAY = "3";
        String FLIGHT_TRIP_NO = "flight_trip_no";
        String FLIGHT_TRIP_TITLE = "flight_trip_title";
        String FLIGHT_AIRPORT_CODE = "flight_airport_code";

        String FLIGHT_AIRPORT = "flight_airport";
        String FLIGHT_TERMINAL = "flight_terminal";
        String FLIGHT_DELAY_REGISTER_SUCCESS = "flight_delay_register_success";
        String FLIGHT_TRIP_REMOVE_SUCCESS = "flight_trip_remove_success";
        String FLIGHT_TAB_SELECTED_AFTER_REMOVE = "flight_tab_selected_after_remove";
        String FLIGHT_DELAY_CANCELED = "flight_delay_canceled";

        /**
         * Status texts are exact strings. With String.equals, "delay" or "cancel" would not match
         * STATUS_DELAYED or STATUS_CANCELLED.
         */
        String STATUS_ARRIVED = "Arrivals";
        String STATUS_CANCELLED = "Cancel";
        String STATUS_UNKNOWN = "Unknown";
        String STATUS_DEPARTURE = "Take off";
        String STATUS_PLAN = "Plan";

        String STATUS_DELAYED = "Delay";

    }

    /* 通用 */
    String COLOR_PREFIX = "#";
    String COMMA = ",";
    String LOCATE_FINISHED = "locate_finished";
    String FROM = "from";
    /**
     * Result states are two-character strings, "00" for failure and "11" for success. Any other
     * value, including null or "", matches neither.
     */
    String STATE_FAILED = "00";
    String STATE_SUCCESS = "11";
    String ACTIVITY_ANIM_EXIT = "activity_anim_exit";//关闭activity动画
    String MSG_RELOCATE = "msg_relocate";
    String ISSUE_LOGIN = "issue_login";
    String LOGIN_GOTO_REGISTER = "login_goto_register";
    String FROM_LOGOUT = "from_logout";
    String LOGOUT_CLEAR_USER_INFO = "logout_clear_user_info";//清除用户信息
    String MSG_AIRPORT_SELECTED = "msg_airport_selected";
    String MSG_SEARCH_LIMO_AIRPORT = "msg_search_limo_airport";
    String MSG_REFRESH_REVIEWS = "msg_refresh_reviews";
    String MSG_PICK_LIMO_AIRPORT = "msg_pick_limo_airport";
    String MSG_PICK_VVIP_AIRPORT = "msg_pick_vvip_airport";
    String FINISH_ACTIVITY_SUCCESS = "finish_activity_success";

    interface LimoProvider {
        String CABIFY = "CABIFY"; // CABIFY 供应商
        String GET_E = "GET_E"; // GET_E 供应商
    }

    /**
     * 输入框文字限制
     */
    interface InputLimit {
        /**
         * LENGTH_COUNTRYCODE has the same value as LENGTH_10 but is a separate constant, so
         * changing one leaves the other as it is.
         */
        int LENGTH_5 = 5;
        int LENGTH_10 = 10;
        int LENGTH_20 = 20;
        int LENGTH_50 = 50;
        int LENGTH_COUNTRYCODE = 10;
    }

    interface Card {
        String ALLOW_TOP_UP = "1"; // 允许充值
    }

    String RED_DOT_VISIBLE = "red_dot_visible";

    String MSG_ACCESS_LOCATION_SUCCESS = "msg_access_location_success";

    String MSG_GETE_BOOKING_SUCCESS = "msg_gete_booking_success";

    /* 刷新启动页面 */
    String MSG_BOOT_UP_REFRESH = "msg_boot_up_refresh";
    String MSG_VOUCHER_UPDATED = "msg_voucher_updated";
    /* 启动页面初始化失败 */
    String MSG_BOOT_UP_FAILED = "msg_boot_up_failed";
    String MSG_PAY_SUCCESS_BACK = "msg_pay_success_back";

    /**
     * Benefit codes are lower-case words, but the limousine one is "car" while ProductType.LIMO is
     * "limousine". The two groups cannot be swapped for each other.
     */
    interface PmCode {
        //用户所属权益
        String LIMO = "car";
        String Lounge = "lounge";
        String VVIP = "vvip";
        String Dining = "dining";
        String RETAIL = "retail";
        String SPA = "spa";

    }

    /**
     * 机场类型：1普通机场 2高铁 3城市展示;
     */
    interface AirportType {
        String AIRPORT = "1";
        String HIGH_SPEED = "2";
        String CITYDINING = "3";
    }

    /**
     * Used with {@link java.util.HashMap}
     * key
     */

    interface AirportColumn {
        /**
         * Map keys are case-sensitive. COUNTRY_ID is all lower case ("countryid") while CITY_ID
         * and STATE_ID use camel case, so a map filled under "countryId" would not be found with
         * COUNTRY_ID.
         */
        String ISO2 = "iso2";//国家编号

        String NAME = "name";
        String TYPE = "type";
        String CODE = "code";
        String TIMEZONE = "timeZone";
        String LONGITUDE = "longitude";
        String LATITUDE = "latitude";
        String AIRPORT_CODE = "airportCode";
        String IATA_CODE = "iataCode";

        String ABROAD = "abroad";//是否是国外
        String COUNTRY_NAME = "countryName";
        String CITY_ID = "cityId";
        String CITY_NAME = "cityName";

        String KEYWORD = "keyWord";//搜索关键字
        String COUNTRY_ID = "countryid";

        String INITIAL = "initial";//首字母
        String CITY_CODE = "cityCode";
        String SID = "sid";
        String STATE_ID = "stateId";
        String STATE_NAME = "stateName";//州名

        String ID = "id";
        String LANG = "lang"; // 语言

    }

    /**
     * 首页类型
     */
    interface ProductCode {
        /**
         * Codes skip 5 and 6, and CITY_DINING is "7". DEALS "0" is also the text of
         * NotifyCenter.UNREAD and VisitedPlace.TYPE_SPA, so a value means something only together
         * with the key it was read from.
         */
        String DEALS = "0";
        String LOUNGE = "1";
        String DINING = "2";
        String SPA = "3";
        String RETAIL = "4";
        String CITY_DINING = "7";
    }

    interface ProductType {
        /**
         * Here spa is "spa", while Voucher.VOUCHER_SPA is "Spa" and ProductCode.SPA is "3". These
         * product names match only within their own group.
         */
        String LOUNGE = "lounge";
        String RESTAURANT = "restaurant";
        String CITYDINING = "citydining";
        String LIMO = "limousine";
        String VVIP = "vvip";
        String SPA = "spa";
    }


    /**
     * Used with {@link java.util.HashMap} 首頁產品
     * key
     */
    interface DealsType {
        String FLIGHT = "flight";
        String VCES = "vces";
        String NATIVE = "native";
        String WEB = "web";

        interface NativeUrl {
            String DUFR = "dufry_native";
            String GETE = "gete_native";
        }

    }

    interface Dining {
        String NAVIGATION_TO_HOME = "navigation_to_home";
    }

    /**
     * 通知中心
     */
    interface NotifyCenter {
        /**
         * UNREAD/READ and PUSH_DISABLED/PUSH_ENABLED share the values "0" and "1", so only the
         * field being read tells them apart.
         */
        String UNREAD = "0";
        String READ = "1";

        String NOTICE = "notice";// 公告
        String PROMOTION = "promotion";
        String PUSH_DISABLED = "0"; // 关闭推送状态
        String PUSH_ENABLED = "1"; // 开启推送状态
        String RED_ICON = "red"; // 红点图标
        String GREEN_ICON = "green"; // 绿点图标
        String LIMOUSINE = "limousine"; // 用车订单

        String VVIP = "vvip"; // 专属管家
        String LOUNGE = "lounge"; // 贵宾厅
        String WEB = "web"; // H5链接


        interface ViewType {
            String VIEW_LIMO_ORDER_DETAIL = "detail"; // 用车订单详情
            String VIEW_LIMO_DRIVER_DETAIL = "driverDetail"; // 接机司机详情
            String REORDER_LIMO = "reorder"; // 重新预约用车
        }
    }

    /**
     * 最近访问
     */
    interface VisitedPlace {
        /**
         * Here spa is "0" and lounge is "1", whereas ProductCode uses "3" for spa and "1" for
         * lounge. A visited-place type is not a valid product code even where the text happens to
         * match.
         */
        String TYPE_SPA = "0";
        String TYPE_LOUNGE = "1";
    }

    /**
     * 首页行动点
     */
    interface Action {
        /* 航班延误 */
        String ACTION_FLIGHT_DELAY = "delayFlight";
        /* 我的优惠券 */
        String ACTION_VOUCHER = "voucher";
    }


    interface Vces {
        /**
         * Intent key：result type
         */
        String RESULTS_TYPE_VOUCHER = "voucher";
        String RESULTS_TYPE_CARD_LIST = "cardList";

        String INTENT_CREDITCARD_NO = "intent_creditcard_no";
        String INTENT_DPID = "intent_dpid";
        String INTENT_F6L4 = "intent_f6l4";
        String INTENT_TEMPLATE_ID = "intent_template_id";
        String INTENT_EL = "intent_el";
        /* 兑换成功弹窗  */
        String INTENT_REDEEM_SUCCESS_MSG = "intent_redeem_success_msg";
        String EVENTMSG_VCES_REDEEM_SUCCESS = "eventmsg_vces_redeem_success";

    }

    /**
     * Unlike everything else here, Spa is a class, so its fields are not implicitly final. The
     * four DEFAULT_AIRPORT_* fields start as null and keep whatever was last assigned for the life
     * of the process. Reading one before any assignment yields null.
     */
    class Spa {
        public static String DEFAULT_AIRPORT_ID;
        public static String DEFAULT_AIRPORT_NAME;
        public static String DEFAULT_AIRPORT_IATA_CODE;
        public static String DEFAULT_AIRPORT_CITY_NAME;

        /**
         * This field is not final, so it is not inlined. It has the same name as
         * DefaultAirport.EN_DEFAULT_AIRPORT_CODE but a different value ("A10001" versus "A10335"),
         * so the qualifying type decides which value a caller gets.
         */
        public static String EN_DEFAULT_AIRPORT_CODE = "A10001";
    }

    interface CityDining {
        String CITY_DINING_INIT_FINISHED = "city_dining_init_finished";
        String CITY_ID = "city_id";
    }

    /**
     * Two parallel default-airport sets, EN_ and AR_. In both, the code, IATA code and coordinates
     * are identical, while the display names and the numeric airport and city ids differ.
     * Coordinates are strings and ids are ints, so any conversion is left to the caller.
     */
    interface DefaultAirport {

        String EN_DEFAULT_AIRPORT_CODE = "A10335";
        String EN_DEFAULT_AIRPORT_IATA_CODE = "JED";
        String EN_DEFAULT_AIRPORT_NAME = "King Abdulaziz International Airport";
        String EN_DEFAULT_AIRPORT_CITY_NAME = "Jeddah";
        String EN_DEFAULT_AIRPORT_LONGITUDE = "39.1567";
        String EN_DEFAULT_AIRPORT_LATITUDE = "21.6794";
        int EN_DEFAULT_AIRPORT_ID = 100245;
        int EN_DEFAULT_AIRPORT_CITY_ID = 100859;


        String AR_DEFAULT_AIRPORT_CODE = "A10335";
        String AR_DEFAULT_AIRPORT_IATA_CODE = "JED";
        String AR_DEFAULT_AIRPORT_NAME = "\u0645\u0637\u0627\u0631 \u0627\u0644\u0645\u0644\u0643 \u0639\u0628\u062f \u0627\u0644\u0639\u0632\u064a\u0632 \u0627\u0644\u062f\u0648\u0644\u064a";
        String AR_DEFAULT_AIRPORT_CITY_NAME = "\u062c\u062f\u0629";
        String AR_DEFAULT_AIRPORT_LONGITUDE = "39.1567";
        String AR_DEFAULT_AIRPORT_LATITUDE = "21.6794";

        /**
         * These ids differ from the EN ones (210596 and 209486 versus 100245 and 100859), so
         * switching language sets changes the ids as well as the names.
         */
        int AR_DEFAULT_AIRPORT_ID = 210596;
        int AR_DEFAULT_AIRPORT_CITY_ID = 209486;
    }

    interface AreaRouter {
        String VERIFY_CREDIT_CARD = "area_router_verify_credit_card";
        String ADD_NEW_CARD = "area_router_add_new_card";
        String VERIFY_MEMBERSHIP_CODE = "area_router_verify_membership_code";
        String LOGIN = "area_router_login";
    }

    interface Payment {
        /**
         * Payment type codes are numeric strings with gaps: "2", "3", "4", "8", "9", "13". As
         * text, "13" sorts before "2", so ordering them needs parsing.
         */
        String TYPE_FLASH_PAY = "9";
        String TYPE_PURCHASE = "8";
        String TYPE_ADD_VISIT = "2";
        String TYPE_LIMOUSINE = "3";
        String TYPE_MEET_GREET = "4";
        String TYPE_SPA = "13";
        String ORDER_NO = "orderNo";
        String FAST_PAY_SUCCESS = "fast_pay_success";
        String PAYMENT_SUCCESS = "payment_success";
        String LIMOUSINE_PAY_SUCCESS = "limousine_pay_success";
        String MEET_GREET_PAY_SUCCESS = "meet_greet_pay_success";
        String LOUNGE_PURCHASE_SUCCESS = "lounge_purchase_success";
        String SPA_PAYMENT_SUCCESS = "spa_payment_success";

        String ADD_VISIT_PAY_SUCCESS = "add_visit_pay_success";
    }

    interface Order {
        /**
         * This key's value is its own upper-case name, unlike the lower-case values around it.
         * Only the exact text matters when it is matched.
         */
        String MSG_LIMOUSINE_SET_PHONE = "MSG_LIMOUSINE_SET_PHONE";
        String ACTION_SWITCH_PROFILE_TAB_WHEN_FINISH = "switch_profile_tab_when_finish";
        /* Send order callback data */
        String ORDER_USER_CALLBACK = "Order_User_Callback";
    }

    /**
     * 通知类型
     */
    interface NotificationType {
        String UPDATE_AIRPORT = "update_airport";
        /**
         * This group mixes the numeric code "4" with word codes, so a notification type value can
         * take either form.
         */
        String JUMP_CHANGE_DEFAULT_AIRPORT = "4";
        String TRANSFER = "transfer";
    }

    /**
     * 电子券
     */
    interface Voucher {
        //电子券状态
        String AVAILABLE = "available";//可用
        String EXPIRED = "expired";//已过期
        String USED = "used";//已使用

        String VOUCHER_ALL = "all";
        String VOUCHER_LIMOUSINE = "limousine";
        String VOUCHER_LOUNGE = "lounge";
        String VOUCHER_DINING = "dining";

        String VOUCHER_TOP_UP = "topup";
        String VOUCHER_MEET_GREET = "meetngreet";
        String VOUCHER_FAST_TRACK = "fasttrack";
        String VOUCHER_MEMBERSHIP = "membership";
        /**
         * VOUCHER_SPA is "Spa" with a capital S, while ProductType.SPA and PmCode.SPA are "spa".
         * String.equals treats them as different values, and equalsIgnoreCase treats them as the
         * same.
         */
        String VOUCHER_SPA = "Spa";
        String VOUCHER_GENERAL = "general";

        /**
         * "3" matches ProductCode.SPA, not VisitedPlace.TYPE_SPA ("0").
         */
        String PRODUCT_TYPE_SPA = "3";
    }
}
