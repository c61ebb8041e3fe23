/*
 * Builds the profile screen: a header with the signed-in user's name, email and avatar, or a
 * sign-up button, plus a menu stub inflated asynchronously below it whose rows open other screens.
 * Row visibility and the voucher badge depend on login state and on cached boot-up and voucher
 * data; that data is read on a background executor and applied on the main thread. Event-bus
 * messages refresh the badge and the retail row, and onClick dispatches by view id, putting most
 * destinations behind login. Avatar picks come back through onActivityResult with request code
 * 173, and the image is compressed and uploaded.
 */
package com.lantavo.en.ksa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.card.DragonCardActivity;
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
import com.lantavo.en.ksa.cache.BootUpCache;
import com.lantavo.en.ksa.cache.ContactUsCache;
import com.lantavo.en.ksa.cache.VoucherCache;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.BootUpEntity;
import com.lantavo.en.ksa.net.entity.DragonImageEntity;
import com.lantavo.en.ksa.net.entity.DufryJoinEntity;
import com.lantavo.en.ksa.net.entity.LanguageSettingItemEntity;
import com.lantavo.en.ksa.net.entity.LanguageSettingListEntity;
import com.lantavo.en.ksa.net.entity.UrlEntity;
import com.lantavo.en.ksa.net.entity.VoucherSummaryEntity;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.ui.dialog.LanguageDialog;
import com.lantavo.en.ksa.utils.DufryUtils;
import com.lantavo.en.ksa.utils.CardImageUtils;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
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
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;
import app.storage.MMKVManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Profile页面
 */
public class ProfileFragment extends BaseServerErrorView {

    private ConstraintLayout             profileLayout;
    /**
     * Stays null until the asynchronous inflation finishes; initView checks it so the stub is
     * inflated only once, and later calls just refresh the row visibility.
     */
    private ConstraintLayout             stubLayout;
    private AppCompatImageView           headImage;
    private Button                       signUpButton;
    private LinearLayout                 userInfoLayout;
    private TextView                     usernameView;
    private TextView                     emailView;
    /**
     * This view and the Group fields below are found only in onStubInflated, so they are null
     * until the stub is attached.
     */
    private TextView                     voucherDotView;
    private Group                        vcesGroup;
    private Group                        changePwdGroup;
    private Group                        logoutGroup;
    private Group                        dufryGroup;

    /**
     * Requests the language list, turns each item into a string map with the keys id, name,
     * language (from getParam), version and path, and shows the maps in a LanguageDialog.
     */
    private void fetchLanguages() {
        HttpClient.execute(new HttpRequest(ApiUrls.languageListUrl), new KsaHttpCallback<String>(activity) {
            @Override
            public void onSuccess(String o) {
                LanguageSettingListEntity languageSettingListEntity = JSON.parseObject(o, LanguageSettingListEntity.class);
                List<LanguageSettingItemEntity> list = languageSettingListEntity.getList();
                ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
                // Any exception while building the maps or showing the dialog, including a null
                // list, is only printed, and no dialog appears.
                try {
                    for (int i = 0; i < list.size(); i++) {
                        LanguageSettingItemEntity languageSettingItemEntity = list.get(i);
                        HashMap<String, String> map = new HashMap<>();
                        // The id is concatenated with an empty string to store it as text, so id 3
                        // becomes "3".
                        map.put("id", "" + languageSettingItemEntity.getId());
                        map.put("name", languageSettingItemEntity.getName());
                        map.put("language", languageSettingItemEntity.getParam());
                        map.put("version", languageSettingItemEntity.getVersion());
                        map.put("path", languageSettingItemEntity.getPath());
                        hashMaps.add(map);
                    }
                    LanguageDialog languageDialog = new LanguageDialog(activity, hashMaps);
                    languageDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the link of type regInfo and opens it in the title-bar-less web page. The title is
     * resolved before the request so the callback can capture it.
     */
    private void showMembershipAgreement() {
        String title = LanguageUtils.getString("About_MembershipAgreementButton");
        HttpRequest request = new HttpRequest(ApiUrls.indexLinkUrl);
        request.addParam("type", "regInfo");
        HttpClient.execute(request, new KsaHttpCallback<UrlEntity>(activity) {
            @Override
            public void onSuccess(UrlEntity urlEntity) {
                String url = urlEntity.getUrl();
                openWebPage(url, title);
            }
        });
    }

    /**
     * A logged-out user goes to the login guide. Otherwise the Dufry membership check decides: a
     * member with an expired token logs in to Dufry again, a member with a valid token opens the
     * membership screen, and a non-member opens the join guide with the response.
     */
    private void openDufryMembership() {
        if (LoginUtils.isLoggedIn()) {
            DufryUtils.checkDufryMember(new KsaHttpCallback<DufryJoinEntity>(activity) {

                @Override
                public void onSuccess(DufryJoinEntity s) {
                    if (s.isExist()) {
                        if (s.isTokenExpired()) {
                            DufryUtils.loginDufry(activity, false);
                        } else {
                            ActivityNavigator.startActivity(activity, DufryMembershipActivity.class);
                        }
                    } else {
                        DufryJoinGuideActivity.start(activity, s);
                    }
                }
            });
        } else {
            openLogin();
        }
    }

    private void openLogin() {
        LoginUtils.openGuide(activity);
    }

    private void openContactUs() {
        if (NetWorkUtils.isNetworkConnected(getContext()) || ContactUsCache.getContactUs() != null) {
            // 当网络可用或者缓存可用，允许跳转
            ActivityNavigator.startActivity(getActivity(), ContactUsActivity.class);
        } else {
            showNetErrorDialog();
        }
    }

    /**
     * Callback for CardImageUtils.refreshLogo; it loads the returned user logo into
     * R.id.imageView, with profile_logo_lantavo as the placeholder.
     */
    private void loadUserLogo(DragonImageEntity result) {
        GlideUtils.loadImageWithPlaceholder(getContext(), result.getUserLogo(), (ImageView) findView(R.id.imageView), R.drawable.profile_logo_lantavo);
    }

    @Override
    protected void initView() {
        // The header views are bound on every initView call, and updateUserInfo refreshes them
        // right away.
        profileLayout = findView(R.id.cl_profile);
        // 初始化
        headImage = (AppCompatImageView) findViewOrBindClick(R.id.iv_head, true);
        signUpButton = (Button) findViewOrBindClick(R.id.btn_Sign_Up, true);
        userInfoLayout = findView(R.id.ll_UserInfo);
        usernameView = findView(R.id.tv_username);
        emailView = findView(R.id.tv_email);
        updateUserInfo();

        // Inflation is asynchronous, so the Group fields are set later in onStubInflated, and that
        // path calls updateGroupVisibility itself; calling it here on the first pass would touch
        // null groups.
        if (stubLayout == null) {
            new AsyncLayoutInflater(activity).inflate(R.layout.stub_profile, profileLayout, this::onStubInflated);
        } else {
            // 更新card可见性
            updateGroupVisibility();
        }

    }

    /**
     * Runs when AsyncLayoutInflater finishes. It attaches the stub under the header, then looks up
     * its views and binds their clicks.
     */
    private void onStubInflated(View v, int layoutResId, ViewGroup parent) {
        stubLayout = (ConstraintLayout) v;

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Constrains the stub's top to the header's bottom; without a vertical constraint,
        // ConstraintLayout would place it at the top of profileLayout, over the header.
        layoutParams.topToBottom = R.id.cl_header;

        profileLayout.addView(v, layoutParams);

        voucherDotView = findView(R.id.tv_voucher_dot);

        findViewOrBindClick(R.id.tv_vces, true);
        vcesGroup = findView(R.id.gp_vces);
        changePwdGroup = findView(R.id.gp_change_pwd);
        logoutGroup = findView(R.id.gp_logout);
        dufryGroup = findView(R.id.gp_dufry);

        // Each id is bound to this fragment's onClick through findViewOrBindClick.
        setClickListeners(R.id.tv_dufry, R.id.tv_Log_Out, R.id.tv_My_Card, R.id.tv_My_Payment_method, R.id.tv_voucher, R.id.tv_My_Favourites,
                R.id.tv_My_Order_History, R.id.tv_My_Visited_Place, R.id.tv_vces, R.id.tv_Change_Pwd, R.id.tv_FAQs, R.id.tv_Language,
                R.id.tv_HotLine, R.id.tv_ts, R.id.tv_Download_Pack, R.id.tv_About);

        // 更新card可见性
        updateGroupVisibility();
    }

    /**
     * Runs on the executor thread submitted by logout. The session is cleared and the logout
     * message is posted before the UI work is handed back to the main thread.
     */
    private void performLogout(LoadingDialog dialog) {
        LoginUtils.clearSession();
        // 发送消息通知
        EventBusUtils.postMessage("logout_clear_user_info");
        // main线程
        activity.runOnUiThread(() -> onLogoutFinished(dialog));
    }

    /**
     * Runs on the UI thread: dismisses the loading dialog, sets the guide-needed flag, and opens
     * the login guide.
     */
    private void onLogoutFinished(LoadingDialog dialog) {
        dialog.dismiss();
        // 设置需要跳转首页引导
        markGuideNeeded();
        openLogin();
    }

    /**
     * Must run on the main thread, because it changes views. A null boot-up entry hides both the
     * Dufry and VCES rows, and the badge is shown only when the dot flag is set and the count is
     * above zero.
     */
    private void updateCardVisibility(BootUpEntity bootUpEntity, boolean isShowVoucherDot, int newVoucherCount) {
        // Dufry card
        dufryGroup.setVisibility(bootUpEntity != null && bootUpEntity.isRetailIcon() ? View.VISIBLE : View.GONE);
        vcesGroup.setVisibility(bootUpEntity != null && bootUpEntity.isRedeemAccess() ? View.VISIBLE : View.GONE);
        if (isShowVoucherDot) {
            updateVoucherBadge(newVoucherCount);
        } else {
            voucherDotView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the executor thread. It reads the boot-up entry cached for the current agent code
     * and, only when logged in with the voucher-dot flag set, counts the cached vouchers.
     */
    private void refreshVoucherState() {
        BootUpEntity bootUpEntity = BootUpCache.getBootUp(IdentityUtils.getAgentCode());

        boolean isShowVoucherDot = LoginUtils.isLoggedIn() && VoucherCache.isVoucherDotShown();
        int newVoucherCount = 0;
        if (isShowVoucherDot) {
            VoucherSummaryEntity summary = VoucherCache.getVoucherSummary();
            newVoucherCount = VoucherUtil.countVouchers(summary);
            TaggedLogger.logWarning(tag, "缓存现金券数量 -->" + newVoucherCount);
        }

        // The lambda needs an effectively final value, and newVoucherCount is reassigned above, so
        // it is copied first.
        final int count = newVoucherCount;
        // 主线程刷新
        AsyncExecutor.runOnMainThread(() -> updateCardVisibility(bootUpEntity, isShowVoucherDot, count));
    }

    /**
     * Only action code 407 goes on to log out; any other action just closes the dialog.
     */
    private void onLogoutConfirmed(DialogFragment dialog, int action) {
        dialog.dismiss();
        if (action == 407) {
            logout();
        }
    }

    /**
     * Cancels the app update, hides the badge, and shows a loading dialog. Session clearing then
     * runs on the executor, and the dialog is passed along so onLogoutFinished can dismiss it.
     */
    private void logout() {
        // 取消app更新
        UpdateManager.cancelUpdate();
        voucherDotView.setVisibility(View.GONE);
        LoadingDialog loadingDialog = new LoadingDialog(activity, null);
        loadingDialog.show();
        AsyncExecutor.submit(() -> performLogout(loadingDialog));
    }

    /**
     * Opens single-image picking with a camera entry. Request code 173 must match the one checked
     * in onActivityResult, or the picked image is ignored.
     */
    private void pickAvatar() {
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_boxing_camera_white).withMediaPlaceHolderRes(R.drawable.empty_img)).withIntent(activity,
                BoxingActivity.class).start(this, 173);
    }

    /**
     * Needs the stub groups, so call it only after onStubInflated. Logged in, it shows the
     * password and logout rows and starts a background refresh of the voucher and card state.
     * Logged out, it hides those two rows and leaves the Dufry and VCES rows as they are.
     */
    private void updateGroupVisibility() {
        int visibility;
        if (LoginUtils.isLoggedIn()) {
            visibility = View.VISIBLE;
            AsyncExecutor.submit(this::refreshVoucherState);
        } else {
            visibility = View.GONE;
        }

        changePwdGroup.setVisibility(visibility);
        logoutGroup.setVisibility(visibility);
    }

    /**
     * Sign-up clears the IS_NEED_GUIDE flag, and onLogoutFinished sets it back to true in
     * markGuideNeeded.
     */
    private void markGuideShown() {
        // 设置不用显示首页引导
        MMKVManager.encode("IS_NEED_GUIDE", false);
    }

    private void markGuideNeeded() {
        // 设置需要跳转首页引导
        MMKVManager.encode("IS_NEED_GUIDE", true);
    }

    /**
     * Returns early when CollectionUtils reports the id array empty; otherwise each id is bound to
     * onClick.
     */
    private void setClickListeners(@IdRes int... ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }

        for (int id : ids) {
            findViewOrBindClick(id, true);
        }
    }

    /**
     * A count of 0 or less hides the badge; 3 shows it with the text "3". Nothing happens before
     * the stub has been inflated.
     */
    private void updateVoucherBadge(int newVoucherCount) {
        if (voucherDotView != null) {
            if (newVoucherCount > 0) {
                voucherDotView.setVisibility(View.VISIBLE);
                setBadgeText(newVoucherCount);
            } else {
                voucherDotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One digit uses text size 10 and more digits use 8; for example, 7 gets 10 and 12 gets 8.
     */
    private void setBadgeText(int count) {
        if (voucherDotView != null) {
            // 根据字数调整字体大小
            voucherDotView.setTextSize(count < 10 ? 10 : 8);
            voucherDotView.setText(String.valueOf(count));
        }
    }

    /**
     * Customizes the shared DialogCommon: the title is hidden, there are 30dp of padding around
     * the content, and the body and both buttons use localized strings. It is shown through the
     * child fragment manager, and the chosen action is sent to onLogoutConfirmed.
     */
    private void showLogoutDialog() {
        DialogCommon.newInstance().withViewCreateListener(new DtViewCreateListener() {
            @Override
            public void onViewCreated(@Nullable Window window, View rootView, TextView titleView, TextView bodyView, Button firstActionButton,
                                      Button lastActionButton, ConstraintLayout contentView) {
                super.onViewCreated(window, rootView, titleView, bodyView, firstActionButton, lastActionButton, contentView);
                // hide title text view
                titleView.setVisibility(View.GONE);
                // Converts 30dp to pixels for the current screen density before using it as
                // padding.
                int paddingPx = DensityUtils.dp2px(rootView.getContext(), 30);
                contentView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

                bodyView.setText(LanguageUtils.getString("UserCenter_Logout_question"));
                firstActionButton.setText(LanguageUtils.getString("UserCenter_Logout_Cancel_BtnV3.0"));
                lastActionButton.setText(LanguageUtils.getString("UserCenter_Logout_Confirm_BtnV3.0"));

            }
        }).setOnActionListener((d, action) -> onLogoutConfirmed(d, action)).show(getChildFragmentManager(), DialogCommon.class.getSimpleName());
    }

    /**
     * The keys "url" and "title" are how WebWithoutTitleBarActivity receives the page address and
     * heading.
     */
    private void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        ActivityNavigator.startActivityWithBundle(activity, WebWithoutTitleBarActivity.class, bundle);
    }

    /**
     * Always requires login, and passes no extras.
     */
    private void openActivity(Class<?> clazz) {
        openActivityIfLogged(clazz, null, true);
    }

    /**
     * When login is needed and missing, the login guide opens instead of clazz; otherwise clazz
     * starts with the given bundle, which may be null.
     */
    private void openActivityIfLogged(Class<?> clazz, Bundle bundle, boolean isNeedLogin) {
        if (isNeedLogin && !LoginUtils.isLoggedIn()) {
            LoginUtils.openGuide(activity);
        } else {
            ActivityNavigator.startActivityWithBundle(activity, clazz, bundle);
        }
    }

    /**
     * Called on boot-up refresh events, which can arrive before the stub exists, so it returns
     * while dufryGroup is still null.
     */
    private void refreshRetailIcon() {
        if (dufryGroup == null) {
            return;
        }

        // 刷新Dufry Retail显示状态
        BootUpEntity bootUpEntity = BootUpCache.getBootUp(IdentityUtils.getAgentCode());
        dufryGroup.setVisibility(bootUpEntity != null && bootUpEntity.isRetailIcon() ? View.VISIBLE : View.GONE);

    }

    /**
     * Logged in, it shows the info block and hides sign-up. The name is "first last", for example
     * "Ann Lee", and realName is used only when both parts are empty. An empty email hides its
     * line. Logged out, only the sign-up button is shown.
     */
    private void updateUserInfo() {
        if (LoginUtils.isLoggedIn()) {
            UserInfo userInfo = LoginUtils.getCurrentUser();
            userInfoLayout.setVisibility(View.VISIBLE);
            signUpButton.setVisibility(View.GONE);
            String firstName = userInfo.getFirstName();
            String lastName = userInfo.getLastName();
            String fullName = firstName + " " + lastName;
            if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
                fullName = userInfo.getRealName();
            }
            usernameView.setText(fullName);
            emailView.setText(userInfo.getEmail());
            if (TextUtils.isEmpty(userInfo.getEmail())) {
                emailView.setVisibility(View.GONE);
            } else {
                emailView.setVisibility(View.VISIBLE);
            }
            // 加载用户头像
            GlideUtils.loadImageWithSizes(getContext(), userInfo.getHead(), headImage, 555, R.drawable.user_head_default, R.drawable.user_head_default, true);
        } else {
            userInfoLayout.setVisibility(View.GONE);
            signUpButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uploads the file as a multipart field named imgFile. The JSON reply must contain note and
     * imgUrl.
     */
    private void uploadAvatar(String path) {
        TaggedLogger.logWarning(tag, "-------->path = " + path);
        // 通过API上传头像
        File file = new File(path);
        HttpRequest request = new HttpRequest(ApiUrls.uploadHeadImgUrl);
        request.addParam("imgFile", file);
        request.setMultipart(true);
        HttpClient.execute(request, new KsaHttpCallback<String>(activity) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Reads the keys one after another, so a missing imgUrl throws after the note
                    // alert is already shown; the avatar is then not refreshed and the app user
                    // info is not updated.
                    String note = jsonObject.getString("note");
                    // 提示信息
                    OrderNavigator.showAlertDialog(getChildFragmentManager(), note);
                    // 刷新头像
                    GlideUtils.loadImageWithSizes(getContext(), jsonObject.getString("imgUrl"), headImage, 555, R.drawable.user_head_default, R.drawable.user_head_default, true);
                    UpdateManager.updateUserInfoForApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void initData() {
        // The base initialization runs before the user logo is requested.
        super.initData();
        fetchUserLogo();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Sets dark status-bar icons and turns off the keyboard adjustment when the page is lazily
        // loaded.
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(false).init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TaggedLogger.logWarning(tag, "--------->onActivityResult");
        // Only a successful result with request code 173 is handled, and only the first picked
        // item.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 173) {
                try {
                    ArrayList<BaseMedia> result = Boxing.getResult(data);
                    if (!CollectionUtils.isEmpty(result)) {
                        BaseMedia media = result.get(0);
                        if (media instanceof ImageMedia) {
                            ImageMedia imageMedia = (ImageMedia) media;
                            // EXIF is removed and the image uploaded only when compression reports
                            // success; a non-image item or any exception ends silently, apart from
                            // the printed stack trace.
                            if (imageMedia.compress(new ImageCompressor(activity))) {
                                imageMedia.removeExif();
                                // 上传图片
                                uploadAvatar(imageMedia.getPath());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void fetchUserLogo() {
        // The logo result is delivered to loadUserLogo.
        CardImageUtils.refreshLogo(activity, this::loadUserLogo);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_profile;
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onEventMainThread(MsgEvent logMsgEvt) {
        super.onEventMainThread(logMsgEvt);

        // "msg_voucher_updated" must carry an Integer count in obj, which becomes the new badge
        // number; "msg_boot_up_refresh" re-reads the retail flag. Other messages are handled only
        // by the base class.
        switch (logMsgEvt.getMsg()) {
            case "msg_voucher_updated":
                updateVoucherBadge((Integer) logMsgEvt.getObj());
                break;
            case "msg_boot_up_refresh":
                refreshRetailIcon();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Class<?> clazz;
        // The first switch either acts and returns, or picks a destination class and breaks.
        // Unknown ids return, so clazz is always set before the second switch.
        switch (v.getId()) {
            case R.id.iv_head:
                // Logged-in users pick an avatar; everyone else goes to the login guide.
                if (LoginUtils.isLoggedIn()) {
                    pickAvatar();
                } else {
                    LoginUtils.openGuide(activity);
                }
                return;
            case R.id.btn_Sign_Up:
                // Clears the guide-needed flag before opening login.
                markGuideShown();
                openLogin();
                return;
            case R.id.tv_dufry:
                openDufryMembership();
                return;
            case R.id.tv_My_Card:
                clazz = DragonCardActivity.class;
                break;
            case R.id.tv_My_Favourites:
                clazz = FavourActivity.class;
                break;
            case R.id.tv_My_Payment_method:
                clazz = MyPaymentCardsActivity.class;
                break;
            case R.id.tv_voucher:
                // The badge and its cached flag are cleared only for logged-in users. A logged-out
                // user still reaches openActivity, which sends them to the login guide.
                if (LoginUtils.isLoggedIn()) {
                    voucherDotView.setVisibility(View.GONE);
                    VoucherCache.setVoucherDotShown(false);
                }
                clazz = VouchersActivity.class;
                break;
            case R.id.tv_My_Order_History:
                clazz = OrderHistoryActivity.class;
                break;
            case R.id.tv_My_Visited_Place:
                clazz = MyVisitedPlacesActivity.class;
                break;
            case R.id.tv_vces:
                clazz = VcesCreditCardActivity.class;
                break;
            case R.id.tv_Change_Pwd:
                clazz = PasswordChangeActivity.class;
                break;
            case R.id.tv_FAQs:
                clazz = FAQsActivity.class;
                break;
            case R.id.tv_Language:
                fetchLanguages();
                return;
            case R.id.tv_HotLine:
                // 联系我们
                openContactUs();
                return;
            case R.id.tv_Log_Out:
                // 登出提示
                showLogoutDialog();
                return;
            case R.id.tv_ts:
                // 会员协议
                showMembershipAgreement();
                return;
            case R.id.tv_Download_Pack:
                clazz = OfflineDownloadActivity.class;
                break;
            case R.id.tv_About:
                clazz = AboutActivity.class;
                break;
            default:
                return;
        }

        // About, offline download and FAQs open without login; every other destination goes
        // through openActivity, which requires it.
        switch (v.getId()) {
            case R.id.tv_About:
            case R.id.tv_Download_Pack:
            case R.id.tv_FAQs:
                openActivityIfLogged(clazz, null, false);
                break;
            default:
                openActivity(clazz);
                break;
        }
    }
}
