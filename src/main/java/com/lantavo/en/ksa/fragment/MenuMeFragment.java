/*
 * Builds the account menu screen. It shows the profile header and the menu rows, hiding or showing
 * them by login state and by flags in the cached boot-up data, and sends each tap through onClick
 * to an open method that checks network and login before starting a screen. initData's refresh
 * methods write into views found in initView, so initView must have run first. The voucher badge
 * reads VoucherCache and the event bus. A head image picked through Boxing with request code 173
 * comes back through onActivityResult to a multipart upload. Logout clears the session on a worker
 * thread and then reopens the guide.
 */
package com.lantavo.en.ksa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.activity.card.CardAddVisitActivity;
import com.lantavo.en.ksa.activity.card.DragonCardActivity;
import com.lantavo.en.ksa.activity.common.NoInternetActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.dufry.DufryJoinGuideActivity;
import com.lantavo.en.ksa.activity.dufry.DufryMembershipActivity;
import com.lantavo.en.ksa.activity.order.OrderHistoryActivity;
import com.lantavo.en.ksa.activity.payment.MyPaymentCardsActivity;
import com.lantavo.en.ksa.activity.profile.AboutActivity;
import com.lantavo.en.ksa.activity.profile.ContactUsActivity;
import com.lantavo.en.ksa.activity.profile.FAQsActivity;
import com.lantavo.en.ksa.activity.profile.FavourActivity;
import com.lantavo.en.ksa.activity.profile.MyVisitedPlacesActivity;
import com.lantavo.en.ksa.activity.profile.OfflineDownloadActivity;
import com.lantavo.en.ksa.activity.user.PasswordChangeActivity;
import com.lantavo.en.ksa.activity.vces.VcesCreditCardActivity;
import com.lantavo.en.ksa.activity.voucher.VoucherUtil;
import com.lantavo.en.ksa.activity.voucher.VouchersActivity;
import com.lantavo.en.ksa.airport.UpdateManager;
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.lantavo.en.ksa.cache.BootUpCache;
import com.lantavo.en.ksa.cache.ContactUsCache;
import com.lantavo.en.ksa.cache.VoucherCache;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.BootUpEntity;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.DragonCardListEntity;
import com.lantavo.en.ksa.net.entity.DragonImageEntity;
import com.lantavo.en.ksa.net.entity.DufryJoinEntity;
import com.lantavo.en.ksa.net.entity.LanguageSettingItemEntity;
import com.lantavo.en.ksa.net.entity.LanguageSettingListEntity;
import com.lantavo.en.ksa.net.entity.UrlEntity;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.ui.dialog.LanguageDialog;
import com.lantavo.en.ksa.utils.CardImageUtils;
import com.lantavo.en.ksa.utils.DufryUtils;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.modules.boxing.ui.BoxingActivity;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.callback.BaseCallback;
import com.gyf.immersionbar.ImmersionBar;

import com.bilibili.boxing.Boxing;

import app.storage.MMKVManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MenuMeFragment extends BaseServerErrorView {

    /**
     * Tag passed to every TaggedLogger.logWarning call in this class.
     */
    private final String tag2 = "MenuMeFragment";
    private Button btnSignUp;
    /**
     * Set only by refreshUserInfo, and only when the user is logged in, so it keeps the last
     * logged-in value after a logout.
     */
    private UserInfo userInfo;
    /**
     * The null initializer applies to ivUserLogo alone; both fields are assigned in initView
     * before any other use.
     */
    private ImageView ivHead, ivUserLogo = null;
    private TextView tvUsername;
    private TextView tvEmail;
    private LinearLayout llUserInfo;
    private LinearLayout llLogout;
    private RelativeLayout rlChangePwd;
    private RelativeLayout rlVces, rlTopUp;
    private TextView tvMyCard;
    private TextView tvMyPaymentMethod;
    private TextView tvMyFavourites;
    private TextView tvMyOrderHistory;
    private TextView tvMyVisitedPlace;
    private TextView tvChangePwd;
    private TextView tvLanguage;
    private TextView tvFaqs;
    private TextView tvHotLine;
    private TextView tvAbout;
    private TextView tvPurchaseMembership;
    private TextView tvDownloadPack;
    private TextView tvLogOut;
    private TextView tvVoucherDot;

    //dufry 功能
    private TextView tvDufry;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        ivHead = findView(R.id.iv_head);
        tvUsername = findView(R.id.tv_username);
        tvEmail = findView(R.id.tv_email);
        llUserInfo = findView(R.id.ll_UserInfo);
        btnSignUp = findView(R.id.btn_Sign_Up);
        llLogout = findView(R.id.ll_Logout);

        // Most rows are registered through ClickListenerHookA.wrapClickListener with this fragment
        // as the handler. rlChangePwd and rlTopUp get setOnClickListener directly. Every id used
        // here needs a matching case in onClick or a tap on it does nothing.
        ClickListenerHookA.wrapClickListener(findView(R.id.ll_memberships), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.ll_payment_cards), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_My_Favourites), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_My_Order_History), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_My_Visited_Place), this);
        rlChangePwd = findView(R.id.rel_Change_Pwd);
        rlChangePwd.setOnClickListener(this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_Language), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_FAQs), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_HotLine), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_About), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_Purchase_Membership), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_Download_Pack), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_Log_Out), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_vces), this);
        ClickListenerHookA.wrapClickListener(findView(R.id.rel_ts), this);

        // rel_vces was already registered above; it is looked up again here only to keep a
        // reference, because refreshUserInfo toggles its visibility.
        rlVces = findView(R.id.rel_vces);
        rlTopUp = findView(R.id.rel_Top_Up);
        rlTopUp.setOnClickListener(this);
        tvMyCard = findView(R.id.tv_My_Card);
        tvMyFavourites = findView(R.id.tv_My_Favourites);
        tvMyOrderHistory = findView(R.id.tv_My_Order_History);
        tvMyVisitedPlace = findView(R.id.tv_My_Visited_Place);
        tvChangePwd = findView(R.id.tv_Change_Pwd);
        tvLanguage = findView(R.id.tv_Language);
        tvFaqs = findView(R.id.tv_FAQs);
        tvHotLine = findView(R.id.tv_HotLine);
        tvAbout = findView(R.id.tv_About);
        tvPurchaseMembership = findView(R.id.tv_Purchase_Membership);
        tvDownloadPack = findView(R.id.tv_Download_Pack);
        tvLogOut = findView(R.id.tv_Log_Out);
        ivUserLogo = findView(R.id.imageView);
        tvMyPaymentMethod = findView(R.id.tv_My_Payment_method);
        ClickListenerHookA.wrapClickListener(findView(R.id.rl_vouchers), this);
        tvVoucherDot = findView(R.id.tv_voucher_dot);
        TextView tvVoucher = findView(R.id.tv_voucher);

        // The view array and the key array are written in the same order, 14 entries each, so the
        // view at each position sits beside its key. Add or remove a row at the same position in
        // both.
        LanguageUtils.setTexts(new TextView[]{
                        tvMyCard,
                        tvMyPaymentMethod,
                        tvMyFavourites,
                        tvMyOrderHistory,
                        tvMyVisitedPlace,
                        tvChangePwd,
                        tvLanguage,
                        tvFaqs,
                        tvHotLine,
                        tvAbout,
                        tvPurchaseMembership,
                        tvDownloadPack,
                        tvLogOut,
                        tvVoucher,
                },
                new String[]{
                        "userCenter_topBtn_Memberships",
                        "userCenter_topBtn_Payment",
                        "v3_userCenter_myFavourites",
                        "v3_userCenter_myOrderHistory",
                        "v3_userCenter_myVisitedPlaces",
                        "v3_userCenter_changePassword",
                        "HomePage_Language",
                        "v3_userCenter_Faqs",
                        "v3_userCenter_hotline",
                        "v3_userCenter_About",
                        "v3_userCenter_perchaseMembership",
                        "v3_userCenter_DownloadOfflinePack",
                        "UserCenter_Logout_Confirm_BtnV3.0",
                        "userCenter_topBtn_Vouchers",

                });
        btnSignUp.setText(MyApplication.translate("UserCenter_SignUpBTtn"));
        btnSignUp.setOnClickListener(this);

        ivHead.setOnClickListener(this);

        // updateRetailIcon sets tvDufry's visibility, so it must run only after this lookup, or
        // tvDufry is still null.
        tvDufry = findViewOrBindClick(R.id.tv_dufry, true);
        updateRetailIcon();
    }


    /**
     * Returns true; onEventMainThread below handles the voucher and boot-up refresh messages.
     */
    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    protected void initData() {
        // Order matters only in that each call writes to views bound in initView: the logo, then
        // the header and row visibility, then the voucher badge, which is filled later on a worker
        // thread.
        loadUserLogo();
        refreshUserInfo();
        refreshVoucherCount();
    }

    /**
     * Asks CardImageUtils for the current logo and, in the callback, loads result.getUserLogo()
     * into ivUserLogo, with profile_logo_lantavo as the placeholder.
     */
    public void loadUserLogo() {
        CardImageUtils.refreshLogo(activity, new CardImageUtils.CouponLogoCallback() {
            @Override
            public void onLogoLoaded(DragonImageEntity result) {
                GlideUtils.loadImageWithPlaceholder(getContext(), result.getUserLogo(), ivUserLogo, R.drawable.profile_logo_lantavo);
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Runs after super.lazyLoad and sets a dark status-bar font with keyboard handling turned
        // off for this screen.
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(false).init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TaggedLogger.logWarning(tag2, "--------->onActivityResult");
        // Only a successful result for request code 173, the code pickHeadImage starts the picker
        // with, goes on. A cancel or any other code returns here.
        if (resultCode != Activity.RESULT_OK || requestCode != 173) {
            return;
        }

        try {
            // Only the first picked item is used. An empty result, or a first item that is not an
            // ImageMedia, stops here without uploading.
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (CollectionUtils.isEmpty(medias))
                return;
            BaseMedia baseMedia = medias.get(0);
            if (!(baseMedia instanceof ImageMedia))
                return;

            ImageMedia imageMedia = (ImageMedia) baseMedia;
            // If compress returns false, nothing is uploaded. Otherwise EXIF data is stripped, and
            // getPath is read after compress so the upload sends that path.
            boolean exists = imageMedia.compress(new ImageCompressor(activity));
            if (!exists)
                return;
            imageMedia.removeExif();
            String filePath = imageMedia.getPath();
            uploadHeadImage(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view. Each case then logs its id and calls one open
        // method, and those methods do their own network and login checks.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_memberships:
                TaggedLogger.logWarning(tag2, "-------->ll_memberships");
                openDragonCard();
                break;
            case R.id.ll_payment_cards:
                TaggedLogger.logWarning(tag2, "-------->ll_payment_cards");
                openPaymentCards();
                break;
            case R.id.rel_My_Favourites:
                TaggedLogger.logWarning(tag2, "-------->rel_My_Favourites");
                openFavourites();
                break;
            case R.id.rel_My_Order_History:
                TaggedLogger.logWarning(tag2, "-------->rel_My_Order_History");
                openOrderHistory();
                break;
            case R.id.rel_My_Visited_Place:
                TaggedLogger.logWarning(tag2, "-------->rel_My_Visited_Place");
                openVisitedPlaces();
                break;
            case R.id.rel_Change_Pwd:
                TaggedLogger.logWarning(tag2, "-------->rel_Change_Pwd");
                openChangePassword();
                break;
            case R.id.rel_Language:
                TaggedLogger.logWarning(tag2, "-------->rel_Language");
                openLanguageSetting();
                break;
            case R.id.rel_FAQs:
                openFaqs();
                TaggedLogger.logWarning(tag2, "-------->rel_FAQs");
                break;
            case R.id.rel_HotLine:
                TaggedLogger.logWarning(tag2, "-------->rel_HotLine");
                openHotLine();
                break;
            case R.id.rel_About:
                TaggedLogger.logWarning(tag2, "-------->rel_About");
                openAbout();
                break;
            case R.id.rel_Top_Up:
                TaggedLogger.logWarning(tag2, "-------->rel_Top_Up");
                openTopUp();
                break;
            case R.id.rel_Log_Out:
                TaggedLogger.logWarning(tag2, "-------->rel_Log_Out");
                showLogoutDialog();
                break;
            case R.id.rel_Download_Pack:
                TaggedLogger.logWarning(tag2, "-------->rel_Download_Pack");
                openOfflineDownload();
                break;
            case R.id.btn_Sign_Up:
                TaggedLogger.logWarning(tag2, "-------->btn_Sign_Up");
                // Writes false to IS_NEED_GUIDE before opening the guide. Logout writes true
                // instead, so this flag records whether the guide was reached from sign-up or from
                // logout.
                markGuideNotNeeded();
                openGuide("");
                break;
            case R.id.iv_head:
                TaggedLogger.logWarning(tag2, "-------->iv_head");
                // The head tap checks network first, then login, and only then starts the picker.
                // When offline, a logged-out user sees the no-internet screen, not the guide.
                if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                    openNoInternet("");
                    return;
                }
                if (!MyApplication.isUserLoggedIn()) {
                    openGuide("");
                    return;
                }
                pickHeadImage();
                break;
            case R.id.rel_vces:
                openVces();
                break;
            case R.id.rl_vouchers:
                openVouchers();
                break;
            case R.id.rel_ts:
                openMembershipAgreement();
                break;
            case R.id.tv_dufry:
                openDufryMembership();
                break;

        }
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        super.onEventMainThread(event);
        String msg = event.getMsg();
        switch (msg) {
            case "msg_voucher_updated":
                // Expects the event object to be the voucher count as an Integer, which is unboxed
                // here; any other type throws ClassCastException.
                int count = (int) event.getObj();
                showVoucherCount(count);
                break;
            case "msg_boot_up_refresh":
                updateRetailIcon();
                break;
            default:
                break;
        }
    }

    /**
     * When logged in, fills the header from MyApplication.getUserInfo() and shows the user rows.
     * Otherwise hides them and shows sign-up. Safe to call again after login or logout because
     * every view it touches is set in both branches, except the vces row noted below.
     */
    public void refreshUserInfo() {
        if (MyApplication.isUserLoggedIn()) {
            userInfo = MyApplication.getUserInfo();

            llUserInfo.setVisibility(View.VISIBLE);
            btnSignUp.setVisibility(View.GONE);
            llLogout.setVisibility(View.VISIBLE);
            rlChangePwd.setVisibility(View.VISIBLE);
            String firstName = userInfo.getFirstName();
            String lastName = userInfo.getLastName();
            // The name is built as first plus a space plus last, so "Ana" and "" give "Ana " with
            // a trailing space. The stored real name is used only when both parts are empty.
            String realName = firstName + " " + lastName;
            if (firstName.length() == 0 && lastName.length() == 0) {
                realName = userInfo.getRealName();
            }
            tvUsername.setText(realName);
            tvUsername.setVisibility(View.VISIBLE);
            tvEmail.setText(userInfo.getEmail());
            if (TextUtils.isEmpty(userInfo.getEmail())) {
                tvEmail.setVisibility(View.GONE);
            } else {
                tvEmail.setVisibility(View.VISIBLE);
            }
            GlideUtils.loadImageWithSizes(getContext(), userInfo.getHead(), ivHead, 555, R.drawable.user_head_default, R.drawable.user_head_default, true);

            // The vces row is shown only when boot-up data is cached for the agent code and it
            // allows redeem access. With no cached entry, the row keeps whatever visibility it had
            // before.
            BootUpEntity bootUpEntity = BootUpCache.getBootUp(IdentityUtils.getAgentCode());
            if (bootUpEntity != null) {
                if (bootUpEntity.isRedeemAccess()) {
                    rlVces.setVisibility(View.VISIBLE);
                } else {
                    rlVces.setVisibility(View.GONE);
                }
            }
        } else {
            rlVces.setVisibility(View.GONE);
            llUserInfo.setVisibility(View.GONE);
            tvUsername.setVisibility(View.GONE);
            btnSignUp.setVisibility(View.VISIBLE);
            llLogout.setVisibility(View.GONE);
            GlideUtils.loadImageWithSizes(getContext(), "", ivHead, 555, R.drawable.user_head_default, R.drawable.user_head_default, true);
            rlChangePwd.setVisibility(View.GONE);
            // The voucher dot is hidden here as well, so a logged-out header never keeps a stale
            // badge.
            tvVoucherDot.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached voucher summary on a background thread and applies the result on the
     * activity's thread. The badge is considered only when the user is logged in and VoucherCache
     * still marks the dot as shown. For example, logged in with the flag set and 3 cached vouchers
     * gives a visible "3"; a cleared flag hides the dot whatever the count.
     */
    private void refreshVoucherCount() {
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                boolean show = false;
                boolean loggedIn = MyApplication.isUserLoggedIn();
                if (loggedIn && VoucherCache.isVoucherDotShown()) {
                    show = true;
                }
                int voucherCount = 0;
                if (show) {
                    voucherCount = VoucherUtil.countVouchers(VoucherCache.getVoucherSummary());
                    TaggedLogger.logWarning(tag2, "缓存现金券数量 -->" + voucherCount);
                }

                // Copied into final locals because the anonymous Runnable below can only capture
                // effectively final variables, and show and voucherCount are reassigned above.
                boolean finalShow = show;
                int finalVoucherCount = voucherCount;
                AsyncExecutor.runOnActivity(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (finalShow) {
                            showVoucherCount(finalVoucherCount);
                        } else {
                            tvVoucherDot.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Zero or a negative count hides the dot, so a voucher-updated event with 0 clears the badge.
     */
    private void showVoucherCount(int count) {
        if (count > 0) {
            tvVoucherDot.setVisibility(View.VISIBLE);
            setVoucherDotText(count);
        } else {
            tvVoucherDot.setVisibility(View.GONE);
        }
    }

    private void setVoucherDotText(int count) {
        // Counts 0 to 9 use text size 10 and wider counts use 8, in scaled pixels for this
        // TextView overload. For example, 7 draws "7" at 10 and 12 draws "12" at 8.
        tvVoucherDot.setTextSize(count < 10 ? 10 : 8);
        tvVoucherDot.setText("" + count);
    }

    private void showLogoutDialog() {
        DialogCommon
                .newInstance()
                .withViewCreateListener(new DtViewCreateListener() {
                    // Reshapes the shared dialog layout for logout: no title, 30 dp padding on all
                    // sides converted to pixels for the device, and the message and both button
                    // labels translated through LanguageUtils.
                    @Override
                    public void onViewCreated(@Nullable Window window, View
                            view, TextView
                                                       tvTitle, TextView tvText,
                                               Button btnNegative,
                                               Button
                                                       btnPositive,
                                               ConstraintLayout layout) {
                        super.onViewCreated(window, view, tvTitle, tvText,
                                btnNegative, btnPositive, layout);
                        tvTitle.setVisibility(View.GONE);
                        int pad30 = DensityUtils.dp2px(view.getContext(), 30);
                        layout.setPadding(pad30, pad30, pad30, pad30);
                        tvText.setText(
                                LanguageUtils.getString
                                        ("UserCenter_Logout_question"));
                        btnNegative
                                .setText(
                                        LanguageUtils.getString
                                                ("UserCenter_Logout_Cancel_BtnV3.0"));
                        btnPositive
                                .setText(
                                        LanguageUtils.getString
                                                ("UserCenter_Logout_Confirm_BtnV3.0"));
                    }
                })
                .setOnActionListener(new BaseDialogFragment.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dlg, int action) {
                        // The dialog is dismissed for every action. Only action 407 goes on to
                        // logout; any other action just closes it.
                        dlg.dismiss();
                        if (action == 407) {
                            logout();
                        }
                    }
                })
                .show(getChildFragmentManager(),
                        DialogCommon.class.getSimpleName());
    }

    private void openAbout() {
        ActivityNavigator.startActivity(getActivity(), AboutActivity.class);
    }

    private void openMembershipAgreement() {
        // The title is translated before the request starts and captured by the callback. The
        // server's reply is parsed into a UrlEntity, and its URL opens in the web screen under
        // that title.
        String title = MyApplication.translate("About_MembershipAgreementButton");
        if (NetWorkUtils.isNetworkConnected(activity)) {
            HttpRequest request = new HttpRequest(ApiUrls.indexLinkUrl);
            request.addParam("type", "regInfo");
            HttpClient.send(request, new BaseCallback<String>(activity) {
                @Override
                public void onSuccess(String response) {
                    String url = JSON.parseObject(response, UrlEntity.class).getUrl();
                    openWebPage(url, title);
                }
            });
        } else {
            openNoInternet("");
        }
    }

    /**
     * WebWithoutTitleBarActivity receives the page address under key "url" and the heading under
     * key "title".
     */
    private void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        ActivityNavigator.startActivityWithBundle(activity, WebWithoutTitleBarActivity.class, bundle);
    }

    private void openLanguageSetting() {
        // The language list is fetched from the server, so the dialog is never opened offline; the
        // no-internet screen opens instead.
        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            showLanguageDialog();
        } else {
            openNoInternet("");
        }
    }

    private void openChangePassword() {
        // The change-password row is already hidden when logged out by refreshUserInfo, but the
        // login check still guards this path.
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(getActivity(), PasswordChangeActivity.class);
        } else {
            openGuide("");
        }
    }

    private void openOfflineDownload() {
        ActivityNavigator.startActivity(getActivity(), OfflineDownloadActivity.class);
    }

    private void openDufryMembership() {
        // This row uses LoginUtils for its login check and login page, not MyApplication.isUserLoggedIn
        // and the guide as the other rows do.
        boolean loggedIn = LoginUtils.isLoggedIn();
        // A logged-in user gets a membership check with three outcomes: an existing member with an
        // expired token goes to DufryUtils.loginDufry, an existing member with a valid token opens
        // the membership screen, and a non-member opens the join guide with the response.
        if (loggedIn) {
            DufryUtils.checkDufryMember(new KsaHttpCallback<DufryJoinEntity>(activity) {
                @Override
                public void onSuccess(DufryJoinEntity response) {
                    if (response.isExist()) {
                        if (response.isTokenExpired()) {
                            DufryUtils.loginDufry(activity, false);
                        } else {
                            ActivityNavigator.startActivity(activity, DufryMembershipActivity.class);
                        }
                    } else {
                        DufryJoinGuideActivity.start(activity, response);
                    }
                }
            });
        } else {
            LoginUtils.openGuide(activity);
        }
    }

    private void openFaqs() {
        ActivityNavigator.startActivity(activity, FAQsActivity.class);
    }

    /**
     * Used by logout so that it ends on the LoginUtils guide, not on openGuide with an empty
     * origin.
     */
    private void openLoginPage() {
        LoginUtils.openGuide(activity);
    }

    private void openHotLine() {
        boolean connected = NetWorkUtils.isNetworkConnected(getContext());
        // Offline access is allowed when contact data is already cached. Connected opens the
        // screen; offline with a cached ContactUsCache entry also opens it; offline with nothing
        // cached opens the no-internet screen.
        if (connected || ContactUsCache.getContactUs() != null) {
            ActivityNavigator.startActivity(getActivity(), ContactUsActivity.class);
        } else {
            openNoInternet("");
        }
    }

    private void openDragonCard() {
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(getActivity(), DragonCardActivity.class);
        } else {
            // Passes "UseCard" as the guide origin, unlike the empty origin most rows use.
            openGuide("UseCard");
        }
    }

    private void openFavourites() {
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(getActivity(), FavourActivity.class);
        } else {
            openGuide("");
        }
    }

    private void openOrderHistory() {
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(getActivity(), OrderHistoryActivity.class);
        } else {
            openGuide("");
        }
    }

    private void openPaymentCards() {
        // The network check comes before the login check, so an offline, logged-out user sees the
        // no-internet screen, not the guide with origin "MyPaymentCards".
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            openNoInternet("");
            return;
        }
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(activity, MyPaymentCardsActivity.class);
        } else {
            openGuide("MyPaymentCards");
        }
    }

    private void openVisitedPlaces() {
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(getActivity(), MyVisitedPlacesActivity.class);
        } else {
            openGuide("");
        }
    }

    /**
     * The argument is stored under the "title" key, not "from"; every caller in this class passes
     * an empty string.
     */
    private void openNoInternet(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("title", from);
        ActivityNavigator.startActivityWithBundle(getActivity(), NoInternetActivity.class, bundle);
    }

    /**
     * GuideActivity receives the origin under the "from" key. Callers pass "" or a row-specific
     * value such as "Vces" or "Vouchers".
     */
    private void openGuide(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        ActivityNavigator.startActivityWithBundle(getActivity(), GuideActivity.class, bundle);
    }

    /**
     * Logged-in users trigger a card-list request instead of opening a screen directly. The result
     * decides between the top-up screen, the guide, and a toast.
     */
    private void openTopUp() {
        if (MyApplication.isUserLoggedIn()) {
            HttpClient.send(new HttpRequest(ApiUrls.cardListUrl),
                    new KsaHttpCallback<String>(getActivity(), false, true) {
                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }

                        @Override
                        public void onSuccess(String response) {

                            try {
                                DragonCardListEntity entity = (DragonCardListEntity) JSON.parseObject(response
                                        , DragonCardListEntity.class);
                                String state = entity.getState();
                                String note = entity.getNote();
                                boolean isNeedLogin = entity.isNeedLogin();
                                // State "11" with at least one card opens CardAddVisitActivity
                                // with the first card under "cardInfo"; an empty or null list does
                                // nothing. Any other state can both open the guide, when the
                                // server asks for login, and toast a non-empty note.
                                if (state.equals("11")) {
                                    List<DragonCardEntity> list = entity.getList();
                                    if (list != null && list.size() != 0) {
                                        DragonCardEntity dragonCardEntity = list.get(0);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("cardInfo", dragonCardEntity);
                                        ActivityNavigator.startActivityWithBundle(getActivity(), CardAddVisitActivity.class, bundle);
                                    }
                                } else {
                                    if (isNeedLogin) {
                                        openGuide("");
                                    }

                                    if (!TextUtils.isEmpty(note)) {
                                        ToastHelper.showShort(note);
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e, boolean isHostUnreachable) {
                            super.onError(e, isHostUnreachable);
                        }
                    });

        } else {
            openGuide("");
        }
    }

    private void openVces() {
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(activity, VcesCreditCardActivity.class);
        } else {
            openGuide("Vces");
        }
    }

    private void openVouchers() {
        if (MyApplication.isUserLoggedIn()) {
            // The dot is hidden and its cached flag cleared before navigating, so a later
            // refreshVoucherCount keeps the badge off until VoucherCache sets the flag again.
            tvVoucherDot.setVisibility(View.GONE);
            VoucherCache.setVoucherDotShown(false);
            ActivityNavigator.startActivity(activity, VouchersActivity.class);
        } else {
            openGuide("Vouchers");
        }
    }

    private void logout() {
        // Update work is cancelled and the badge hidden right away, on the calling thread, before
        // the loading dialog appears.
        UpdateManager.cancelUpdate();
        tvVoucherDot.setVisibility(View.GONE);

        LoadingDialog dialog = new LoadingDialog(activity, null);
        dialog.show();

        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Session clearing and the logout event run on a worker thread. The dialog is
                // dismissed and the guide opened only afterwards on the UI thread, so the login
                // page appears once the session is already cleared.
                LoginUtils.clearSession();
                EventBusUtils.postMessage("logout_clear_user_info");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        markGuideNeeded();
                        openLoginPage();
                    }
                });
            }
        });
    }

    /**
     * Single-image picking with a camera entry and an empty-image placeholder. It starts from this
     * fragment with code 173 so the result comes back to onActivityResult here.
     */
    private void pickHeadImage() {
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode
                .SINGLE_IMG).needCamera(R.drawable.ic_boxing_camera_white)
                .withMediaPlaceHolderRes(R.drawable.empty_img);

        Boxing
                .of(config)
                .withIntent(activity, BoxingActivity.class)
                .start(this, 173);
    }


    /**
     * Sends the compressed file as the multipart field "imgFile". On success the reply's "note" is
     * shown in an alert, the returned "imgUrl" replaces the head image, and app user info is
     * refreshed.
     */
    private void uploadHeadImage(String path) {
        TaggedLogger.logWarning(tag2, "-------->path = " + path);
        File file = new File(path);
        HttpRequest request = new HttpRequest(ApiUrls.uploadHeadImgUrl);
        request.addParam("imgFile", file);
        request.setMultipart(true);
        HttpClient.send(request, new KsaHttpCallback<String>(activity) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // org.json's getString throws when a key is missing. A missing "note" skips
                    // everything after it; a missing "imgUrl" still shows the alert but leaves the
                    // old head image.
                    String tip = jsonObject.getString("note");
                    OrderNavigator.showAlertDialog(getChildFragmentManager(), tip);
                    String url = jsonObject.getString("imgUrl");
                    GlideUtils.loadImageWithSizes(getContext(), url, ivHead, 555, R.drawable.user_head_default, R.drawable.user_head_default, true);
                    UpdateManager.updateUserInfoForApp();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isHostUnreachable) {
                super.onError(throwable, isHostUnreachable);
            }
        });
    }

    /**
     * Fetches the language list and turns each item into a map with keys id, name, language,
     * version and path before opening LanguageDialog. The language key holds the item's param, and
     * id is turned into a string.
     */
    private void showLanguageDialog() {
        HttpClient.send(new HttpRequest(ApiUrls.languageListUrl),
                new KsaHttpCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(String response) {
                        LanguageSettingListEntity entity = JSON.parseObject(response, LanguageSettingListEntity
                                .class);
                        List<LanguageSettingItemEntity> data = entity.getList();
                        ArrayList<HashMap<String, String>> list = new ArrayList<>();
                        // The map building and the dialog share this try, so a failure on any item
                        // prints the error and shows no dialog at all.
                        try {
                            for (int i = 0; i < data.size(); i++) {
                                LanguageSettingItemEntity itemEntity = data.get(i);
                                HashMap<String, String> map = new HashMap<>();

                                map.put("id", itemEntity.getId() + "");
                                map.put("name", itemEntity.getName());
                                map.put("language", itemEntity.getParam());
                                map.put("version", itemEntity.getVersion());
                                map.put("path", itemEntity.getPath());
                                list.add(map);
                            }

                            LanguageDialog dialog = new LanguageDialog(getActivity(), list);
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Runs from initView and again on each "msg_boot_up_refresh" event. The retail row shows only
     * when boot-up data is cached for the current agent code and carries the retail-icon flag; no
     * cached entry hides it.
     */
    private void updateRetailIcon() {
        String countryCode = IdentityUtils.getAgentCode();
        BootUpEntity bootUp = BootUpCache.getBootUp(countryCode);
        if (bootUp != null && bootUp.isRetailIcon()) {
            tvDufry.setVisibility(View.VISIBLE);
        } else {
            tvDufry.setVisibility(View.GONE);
        }
    }

    /**
     * Both helpers write the same IS_NEED_GUIDE key through MMKVManager. Logout writes true and
     * the sign-up button writes false.
     */
    private void markGuideNeeded() {
        MMKVManager.encode("IS_NEED_GUIDE", Boolean.TRUE);
    }

    private void markGuideNotNeeded() {
        MMKVManager.encode("IS_NEED_GUIDE", Boolean.FALSE);
    }

}
