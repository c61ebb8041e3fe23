/*
 * Holds the backend endpoint strings as static fields, each concatenated once when the class is
 * first initialized. Three hosts pass through server(), so the ksa.server system property can swap
 * all of them for one base. apiBase and imageBase add fixed "visa/ksa/" and "image/ksa/" prefixes
 * to the visa and image hosts, and most endpoints append a path to apiBase. Some endpoints, such
 * as the vces, visa voucher and pan ones, build on visaHost or paymentHost directly instead. Every
 * derived field is computed during initialization, so each keeps the host values in effect at that
 * moment.
 */
package com.lantavo.en.ksa.locale;

import com.lantavo.intlapp.utils.language.LanguageUtils;

public class ApiUrls {

    /**
     * Public and non-final, yet reassigning it after the class has loaded changes nothing derived
     * from it: apiBase and the URLs below were already concatenated from the earlier value.
     */
    public static String visaHost = server("https://api.travelapp.example/");
    public static String imgHost = server("https://img.travelapp.example/");
    /**
     * Private, and in this class only panEligibleCheckUrl reads it; when ksa.server is set it
     * holds the same value as visaHost and imgHost, so that check then goes to the same server as
     * the rest.
     */
    private static String paymentHost = server("https://payment.travelapp.example/");

    /**
     * Requests to this host are pinned (RequestParamsProvider). It stays the real host, so a
     * ksa.server stand-in is not pinned.
     */
    public static final String secureHost = "https://api.travelapp.example/";

    /**
     * System property ksa.server, a base URL ending in "/", replaces the three hosts (a server on
     * this machine); when it is unset they stay as given.
     */
    private static String server(String host) {
        // The property is read on each call, but the only calls are the three host initializers
        // during class initialization, so setting ksa.server afterwards has no effect here. For
        // example, with ksa.server set to S, all three hosts become S, apiBase becomes S +
        // "visa/ksa/", and panEligibleCheckUrl becomes S + "pan/api/eligible/check".
        return System.getProperty("ksa.server", host);
    }


    /**
     * Static fields initialize from top to bottom, so apiBase and imageBase must stay after the
     * host fields they read, and every URL built on them must stay after them.
     */
    public static String apiBase = visaHost + "visa/ksa/";//接口前缀
    /**
     * Built on imgHost rather than visaHost; only headImgSaveUrl and shareSaveUrl use it.
     */
    public static String imageBase = imgHost + "image/ksa/";//上传图片的接口前缀

    /**
     * Ends in "?", so anything appended to it is read as the query string without adding a
     * separator.
     */
    public static String regInfoUrl = apiBase + "info/regInfo?";

    /**
     * Unlike the fields, this is evaluated on every call through LanguageUtils instead of being
     * fixed at class initialization.
     */
    public static String currentLanguage() {
        return LanguageUtils.getLanguage();
    }

    /**
     * Final but not a compile-time constant, because it depends on paymentHost from server(); its
     * value is set at class initialization and is not inlined into calling classes the way the
     * literal secureHost is.
     */
    public static final String panEligibleCheckUrl = paymentHost + "pan/api/eligible/check";
    /**
     * The vces endpoints resolve to visaHost + "visa/card/vces/...", outside the "visa/ksa/"
     * prefix that apiBase adds.
     */
    public static final String vcesUrl = visaHost + "visa/card/vces/url";
    public static final String vcesRegisterStatusUrl = visaHost + "visa/card/vces/checkRegisterStatus";

    /**
     * Each field built on apiBase resolves to visaHost + "visa/ksa/" + its path; for example this
     * one becomes visaHost + "visa/ksa/index/getAppRegion".
     */
    public static String appRegionUrl = apiBase + "index/getAppRegion";
    public static String versionUrl = apiBase + "public/getVersion";
    public static String languageListUrl = apiBase + "langeSetting/list";
    public static String offlinePackageListUrl = apiBase + "offlinePackage/list";
    public static String loginUrl = apiBase + "login/index";
    public static String hasGuideScreenUrl = apiBase + "index/hasGuideScreen";
    public static String changePasswordUrl = apiBase + "user/changePassword";

    /**
     * The upload uses apiBase on the visa host, while headImgSaveUrl below uses imageBase on the
     * image host, so the two calls reach different servers unless ksa.server makes both hosts
     * equal.
     */
    public static String uploadHeadImgUrl = apiBase + "user/uploadHeadImg";

    //修改图片尺寸，保存图片
    public static String headImgSaveUrl = imageBase + "headImgSave";

    public static String adUrl = apiBase + "indexV2/ad";
    public static String userInfoUrl = apiBase + "user/getUserInfo";
    public static String addAdviseUrl = apiBase + "question/addAdvise";
    public static String loungeDetailUrl = apiBase + "lounge/detail";
    public static String restaurantDetailUrl = apiBase + "restaurant/detail";
    public static String cardListUrl = apiBase + "card/list";
    public static String pointPriceUrl = apiBase + "order/getPointPrice";
    public static String chargePointUrl = apiBase + "order/chargePoint";


    public static String consumeRecordListUrl = apiBase + "comsumerecord/list";
    /**
     * indexLinkV2Url further down resolves to this same "index/link" path.
     */
    public static String indexLinkUrl = apiBase + "index/link";
    public static String orderListUrl = apiBase + "order/list";
    public static String loungeOrderPriceUrl = apiBase + "loungeOrder/getPrice";
    public static String loungeOrderSaveUrl = apiBase + "loungeOrder/save";
    public static String loungeOrderUseUrl = apiBase + "loungeOrder/use";
    /**
     * loungeOrderPaymentUrl below resolves to the same "loungeOrder/pay" path; the two are
     * separate fields, so editing one leaves the other unchanged.
     */
    public static String loungeOrderPayUrl = apiBase + "loungeOrder/pay";
    /**
     * limoOrderCancelUrl below holds this same "order/cancel" path.
     */
    public static String orderCancelUrl = apiBase + "order/cancel";
    public static String loungeOrderTipUrl = apiBase + "loungeOrder/tip";
    public static String indexUrl = apiBase + "index/index";
    public static String filterUrl = apiBase + "index/getFilter";
    public static String resAndLoungeListUrl = apiBase + "index/resAndLouList";
    public static String resShareInfoUrl = apiBase + "share/getResShareInfo";
    public static String loungeOrderIsThirdUrl = apiBase + "loungeOrder/isThird";
    public static String restaurantUseUrl = apiBase + "restaurant/use";
    public static String restaurantRedeemDiscountUrl = apiBase + "restaurant/redeemDiscount";


    //生成分享图片,保存分享图片
    public static String shareSaveUrl = imageBase + "shareSave";
    //全部图片
    public static String shareAllPicUrl = apiBase + "share/getAllPic";
    //赞喜欢
    public static String favourUrl = apiBase + "share/getFavour";
    public static String shareLikeUrl = apiBase + "share/like";

    public static String shareIndexUrl = apiBase + "share/index";
    public static String shareDetailUrl = apiBase + "share/detail";
    public static String commentRepliesUrl = apiBase + "share/commentReplys";
    public static String favourUsersUrl = apiBase + "share/favourUsers";
    public static String addReplyUrl = apiBase + "share/addReply";
    public static String restaurantCardUrl = apiBase + "restaurant/card";
    public static String logoUrl = apiBase + "index/getLogo";
    public static String bootUpUrl = apiBase + "index/bootUp";
    public static String reportPhotoUrl = apiBase + "share/reportPhoto";
    /**
     * orderDetailV2Url and orderDetailThirdUrl below resolve to this same "order/detail" path.
     */
    public static String orderDetailUrl = apiBase + "order/detail";

    public static String activationCardNoCheckUrl = apiBase + "activation/cardNo/check";
    /**
     * activationEmailCheckUrl below holds the same "activation/checkEmail" path.
     */
    public static String activationCheckEmailUrl = apiBase + "activation/checkEmail";

    public static String activationMoreInfoUrl = apiBase + "activation/more/info";
    public static String activationFinishSaveUrl = apiBase + "activation/finish/save";
    public static String activationInfoSaveUrl = apiBase + "activation/info/save";
    public static String activationUpdatePasswordUrl = apiBase + "activation/updatePassword";
    public static String activationSendVerCodeUrl = apiBase + "activation/sendVerCode";
    public static String activationCheckVerCodeUrl = apiBase + "activation/checkVerCode";

    public static String countryListUrl = apiBase + "area/getCountryList";
    public static String countryListNewUrl = apiBase + "area/getCountryListNew";

    //卧龙卡

    public static final String retailTerminalsUrl = apiBase + "retail/terminals";
    /**
     * The retail fields are final, so they cannot be reassigned, but like the other apiBase URLs
     * their values are fixed at class initialization rather than inlined at compile time.
     */
    public static final String retailFindListUrl = apiBase + "retail/findListByParams";
    public static final String retailOfferTotalUrl = apiBase + "retail/offer/total";
    public static final String retailAirportsUrl = apiBase + "retail/airports";
    public static final String retailCountriesUrl = apiBase + "retail/countries";
    public static final String retailFindByCodesUrl = apiBase + "retail/findRetailsByCodes";
    public static final String retailVoucherUrl = apiBase + "retail/voucher";
    public static final String retailDetailUrl = apiBase + "retail/findDetail";
    public static final String retailDragonCardDefaultUrl = apiBase + "retail/dragoncard/default";

    public static String vvipSaveUrl = apiBase + "vvip/save";
    /**
     * trafficNearbyMapUrl and trafficNearbyListUrl below resolve to this same "trafficsite/nearby"
     * path.
     */
    public static String trafficNearbyUrl = apiBase + "trafficsite/nearby";
    public static String vvipServiceTypeUrl = apiBase + "vvip/getServiceType";
    public static String vvipServiceListUrl = apiBase + "vvip/getServiceList";
    public static String vvipDetailUrl = apiBase + "vvip/detail";
    public static String vvipPriceUrl = apiBase + "vvip/getPrice";
    /**
     * trafficAllListPageUrl below repeats this "trafficsite/allList" path.
     */
    public static String trafficAllListUrl = apiBase + "trafficsite/allList";
    /**
     * limoStartTimeV2Url below repeats this "limo/getStartTime" path.
     */
    public static String limoStartTimeUrl = apiBase + "limo/getStartTime";

    //vvip 使用权益卡
    public static String vvipUseCouponUrl = apiBase + "vvip/useCoupon";
    public static String vouchersListUrl = apiBase + "voucher/getVouchersList";
    public static String vouchersSummaryUrl = apiBase + "voucher/getVouchersSummary";

    public static String dufryMemberExistUrl = apiBase + "dufry/member/exist";
    public static String dufrySsoUrl = apiBase + "dufry/member/sso/url";
    public static String dufrySsoSuccessUrl = apiBase + "dufry/member/sso/success";
    public static String dufryMemberInfoUrl = apiBase + "dufry/member/info";
    public static String dufryStoresUrl = apiBase + "dufry/stores";
    public static String dufryWebhookUrl = apiBase + "dufry/webhook/v2";

    public static String trafficNearbyMapUrl = apiBase + "trafficsite/nearby";

    //limo apis

    public static String limoEntranceListUrl = apiBase + "limo/getLimoEntranceList";
    public static String limoAirportListUrl = apiBase + "limo/airportList";
    public static String limoSaveServiceDetailsUrl = apiBase + "limo/saveServiceDetails";
    public static String limoCarTypeListUrl = apiBase + "limo/carTypeList";
    public static String limoSavePassengerInfoUrl = apiBase + "limo/savePassengerInfo";
    public static String limoOrderDetailsUrl = apiBase + "limo/getOrderDetails";
    public static String limoCommentDriverUrl = apiBase + "limo/commentDriver";
    public static String trafficNearbyListUrl = apiBase + "trafficsite/nearby";
    public static String limoServiceScopeUrl = apiBase + "limo/serviceScope";
    public static String limoStartTimeV2Url = apiBase + "limo/getStartTime";

    public static String flightInfoUrl = apiBase + "flight/getFlightInfo";

    public static String flightNoteUrl = apiBase + "flight/getFlightNote";
    public static String limoOrderDetailPageUrl = apiBase + "order/limoDetail";
    public static String limoAvailablePointsUrl = apiBase + "limo/getAvailablePoints";
    public static String limoCarTypesUrl = apiBase + "limo/getCarTypes";
    public static String limoCarTypeContinueUrl = apiBase + "limo/carType/continue";

    public static String limoCheckDistanceUrl = apiBase + "limo/checkDistance";

    public static String limoSaveDetailsUrl = apiBase + "limo/save/details";

    public static String limoBookingDetailUrl = apiBase + "limo/booking/detail";
    public static String limoBookingConfirmUrl = apiBase + "limo/booking/confirm";

    public static String limoDriverInfoUrl = apiBase + "limo/getDriverInfo";

    public static String limoCancelFindDriverUrl = apiBase + "limo/cancel/find/driver";

    public static String limoOrderCancelUrl = apiBase + "order/cancel";

    public static String accountEntryUrl = apiBase + "profile/accountEntry";

    public static String questionListUrl = apiBase + "question/list";
    public static String trafficAllListPageUrl = apiBase + "trafficsite/allList";
    public static String trafficListAndCityUrl = apiBase + "trafficsite/getListAndCityList";


    public static String loungeOrderPaymentUrl = apiBase + "loungeOrder/pay";


    /*支付相关*/

    public static String cardsListUrl = apiBase + "payment/getCardsList";//获取用户已绑定的信用卡
    public static String addCardUrl = apiBase + "payment/addCard";//绑定信用卡
    public static String deleteCardUrl = apiBase + "payment/deleteCard";//删除信用卡
    public static String setDefaultCardUrl = apiBase + "payment/setDefaultCard";//设置默认信用卡
    public static String paymentPayUrl = apiBase + "payment/pay";//支付
    public static String paymentPubKeyUrl = apiBase + "payment/getPubKey";//获取公钥
    public static String cacheListUrl = apiBase + "index/cache/list";

    //会员卡开卡前接口
    public static String registerInfoDetailUrl = apiBase + "register/info/detail";
    /**
     * Built on visaHost like vcesUrl, so it bypasses the "visa/ksa/" prefix of apiBase.
     */
    public static String vcesInfoCheckUrl = visaHost + "visa/card/vces/info/check";
    public static String vcesRegisterUrl = visaHost + "visa/card/vces/register";
    public static String areaCountryListUrl = apiBase + "area/countryList";

    public static String activationEmailCheckUrl = apiBase + "activation/checkEmail";

    public static String registerInfoMoreUrl = apiBase + "register/info/more";
    public static String registerFinishSaveUrl = apiBase + "register/finish/save";
    // 忘记密码，第一步：发送邮箱验证码
    public static String findPasswordUrl = apiBase + "login/findPassword";

    // 忘记密码，第二步：验证邮箱验证码
    public static String findPasswordCheckUrl = apiBase + "login/findPasswordCheck";

    // 忘记密码，第三步：验证成功后，修改密码
    public static String findPasswordSaveUrl = apiBase + "login/findPasswordSave";

    // 仅用于第三方成员调取接口验证软件版本是否有效
    public static String appValidationUrl = apiBase + "public/appValidation";

    public static String appValidationV2Url = apiBase + "public/appValidationV2";

    public static String cardChangeDefaultUrl = apiBase + "card/changeDefault";
    public static String cardDefaultUrl = apiBase + "card/default";
    public static String cardRemoveUrl = apiBase + "card/removeCard";


    //用户是否存在

    public static String registerUserExistUrl = apiBase + "register/isUserExist";

    //公共接口
    public static String contactListUrl = apiBase + "public/getContactList";
    public static String alertUrl = apiBase + "public/alert";

    public static String restaurantUseKfcUrl = apiBase + "restaurant/useKFC";

    public static final String kfcAreaUrl = apiBase + "area/getKFCArea";

    /**
     * spaListUrl and spaUseUrl are final while spaDetailUrl between them is not, so of the three
     * only spaDetailUrl can be reassigned at run time.
     */
    public static final String spaListUrl = apiBase + "spa/list";
    public static String spaDetailUrl = apiBase + "spa/detail";

    public static final String spaUseUrl = apiBase + "spa/use";

    public static String redemptionRedeemUrl = apiBase + "redemption/redeem";

    // 电子券兑换用户权限列表
    public static String voucherRedeemEligibleListUrl = visaHost + "visa/voucher/redeem/eligible/list";

    /**
     * Like the eligible-list URL above, this goes to visaHost + "visa/voucher/...", not through
     * apiBase.
     */
    public static String voucherEligibleRedeemUrl = visaHost + "visa/voucher/eligible/redeem";

    public static String redemptionIndexUrl = apiBase + "redemption/index";

    /**
     * Another vces endpoint built on visaHost directly.
     */
    public static String vcesBandUrl = visaHost + "visa/card/vces/band";

    public static final String restaurantListUrl = apiBase + "restaurant/list";

    public static final String voucherListUrl = apiBase + "voucher/list";
    public static final String voucherDetailUrl = apiBase + "voucher/detail";

    /**
     * Built on visaHost, while voucherListUrl and voucherDetailUrl above use apiBase, so the
     * voucher calls span two path prefixes.
     */
    public static final String voucherUseDetailUrl = visaHost + "visa/voucher/use/detail";

    public static final String voucherSpaPriceUrl = apiBase + "voucher/getSpaPrice";

    public static final String singlePurchaseUrl = apiBase + "order/singlePurchase";
    public static final String redemptionRecordsUrl = apiBase + "redemption/getRecords";
    public static final String orderDetailV2Url = apiBase + "order/detail";


    public static final String visitedPlacesUrl = apiBase + "comsumerecord/visitedPlaces";

    public static String restaurantBrandsUrl = apiBase + "restaurant/findBrands";
    public static String restaurantDiscountsUrl = apiBase + "restaurant/findDiscounts";
    public static String restaurantDiscountInfoUrl = apiBase + "restaurant/discountInfo";

    public static String restaurantOtherLocationUrl = apiBase + "restaurant/otherLocation";

    public static String orderDetailThirdUrl = apiBase + "order/detail";

    //评论vvip

    public static String vvipCommentUrl = apiBase + "vvip/commentVvip";

    public static String contactUsEmailUrl = apiBase + "public/sendEmailByContactUs";

    public static String newContactUsUrl = apiBase + "public/newContactUs";

    public static final String userDefaultAirportUrl = apiBase + "trafficsite/userDefaultAirport";

    public static final String eventPublishUrl = apiBase + "event/publish";

    public static final String faqLinkUrl = apiBase + "question/faqLink";


    public static final String vimorcListUrl = apiBase + "vimorc/list";
    public static final String vimorcDetailUrl = apiBase + "vimorc/detail";

    public static final String airportListUrl = apiBase + "trafficsite/getAirportList";


    /**
     * The new-limo endpoints sit under "new-limo/", separate from the "limo/" paths above, though
     * both share apiBase.
     */
    public static final String newLimoAvailablePointsUrl = apiBase + "new-limo/getAvailablePoints";
    public static final String newLimoCheckDistanceUrl = apiBase + "new-limo/checkDistance";

    public static final String newLimoCardTypesUrl = apiBase + "new-limo/getAvailableCardTypes";

    public static final String newLimoSelectCarUrl = apiBase + "new-limo/selectCar";
    public static final String newLimoSaveUserInfoUrl = apiBase + "new-limo/saveUserInfo";

    public static final String newLimoOrderPreviewUrl = apiBase + "new-limo/order/preview";


    public static final String newLimoEquityUrl = apiBase + "new-limo/getEquity";
    public static final String newLimoBookingWithEquityUrl = apiBase + "new-limo/bookingWithEquity";
    public static final String newLimoOrderDetailUrl = apiBase + "new-limo/order/detail";

    public static final String newLimoOrderConfirmUrl = apiBase + "new-limo/order/confirm";
    public static final String indexLinkV2Url = apiBase + "index/link";
    public static final String pushMsgByIdUrl = apiBase + "userPushMsg/findById";

    public static final String notificationDeviceUrl = apiBase + "notification/device";

    public static String findPdfUrl = apiBase + "public/other/findPdf";
    /**
     * Ends in "viewer.html", so it names a page under apiBase rather than an API action.
     */
    public static String pdfViewerUrl = apiBase + "public/pdfshow/viewer.html";

    public static final String welcomePushUrl = apiBase + "notification/push/welcome";

    public static final String notificationRuleUrl = apiBase + "notification/rule";

    /**
     * Built on apiBase, so under ksa.server it moves to the new base, unlike secureHost, which
     * keeps its literal host.
     */
    public static final String certUrl = apiBase + "public/cert";
}
