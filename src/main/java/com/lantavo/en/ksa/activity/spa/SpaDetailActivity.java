/*
 * Shows one spa's detail page. It reads the spa id, airport id, source page and dpid from the
 * intent, binds any cached detail JSON at once, then fetches the detail online and rebinds only
 * when the response text differs from the cached text. bindDetail fills the banner, opening data,
 * overview, conditions and promotion sections, then hands the spa code to loadShare, whose JSON
 * feeds bindShare and bindPhotos for the latest review, star rating, review count and photo strip.
 * A scroll callback fades in a white title bar once the page scrolls past a threshold computed in
 * initData. Clicks lead to locally stored favourites, review and photo screens, or a server call
 * that redeems the voucher or discount for a logged-in user, while network and login events
 * trigger reloads.
 */
package com.lantavo.en.ksa.activity.spa;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.review.AllPhotosActivity;
import com.lantavo.en.ksa.activity.review.PhotoDetailActivity;
import com.lantavo.en.ksa.activity.review.ReviewListActivity;
import com.lantavo.en.ksa.activity.review.WriteReviewActivity;
import com.lantavo.en.ksa.activity.voucher.VouchersActivity;
import com.lantavo.en.ksa.adapter.PhotoAdapter;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DiningDetailEntity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lantavo.en.ksa.ui.banner.BannerAdapter;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;
import com.lantavo.en.ksa.utils.FavourStorage;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.broadcast.BroadcastUtils;
import com.lantavo.intlapp.utils.broadcast.receiver.NetworkChangeReceiver;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageHelper;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaDetailActivity extends BaseActivity {
    // 顶部悬浮控件
    private RelativeLayout rlTop;
    private ImageView imgLine1;// 顶部的分割线
    private Button btnNoInternet;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Last parsed detail. It stays null until a detail response parses, and useCode and
     * openVoucher read the spa name from it when they navigate.
     */
    private DiningDetailEntity.DiningInfo detail;
    /**
     * Cover image URL from the detail. toggleFavourite uses it as the favourite's image only when
     * the detail's image list is null or empty.
     */
    private String imgUrl;
    private LinearLayout llBottom;
    private TextView txtVoucherInfo;
    private RelativeLayout llBottomTop;
    private ConvenientBanner banner;//头部滚动的图
    /**
     * Banner images from the detail. toggleFavourite takes the first entry's URL as the favourite
     * image.
     */
    private List<DiningDetailEntity.ImageInfo> imageList;
    private NoInternetView noInternetView;
    private ObservableScrollView scrollView;
    private ImageButton btnBack;// 左上角的返回
    /**
     * Back button of the floating title bar. Its icon alpha follows the scroll fade, while btnBack
     * is shown only when the page is above the threshold.
     */
    private ImageButton btnBack2;// 左上角的返回
    private ImageButton btnFavour1;// 心形
    /**
     * Favourite buttons 1 and 2 always share the same selected state; refreshFavourite and
     * toggleFavourite set both together.
     */
    private ImageButton btnFavour2;// 心形
    private ImageButton btnWriteReview1;
    private ImageButton btnWriteReview2;
    /**
     * Swaps the two headers on scroll. Below scrollMin the banner controls (btnBack, llBottomTop)
     * are shown; at or beyond scrollMin the rlTop bar is shown and its opacity grows over the next
     * scrollMax pixels.
     */
    private ObservableScrollViewCallbacks scrollCallback = new ObservableScrollViewCallbacks() {
        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // 根据滚动距离计算标题栏的透明度
            int delta = scrollY - scrollMin;
            // Alpha for the title bar, derived from how far the page is past the threshold. For
            // example, with scrollMin 483 and scrollMax 147, scrollY 556 gives delta 73 and blur
            // 255*73/147 = 126 with integer division.
            int blur = (255 * delta) / scrollMax;
            // Visibility is changed only when it differs from the target, so repeated scroll
            // events do not reset views that are already in place.
            if (scrollY >= scrollMin) {
                if (rlTop.getVisibility() == View.GONE) {
                    rlTop.setVisibility(View.VISIBLE);
                }
                if (llBottomTop.getVisibility() == View.VISIBLE) {
                    llBottomTop.setVisibility(View.GONE);
                }
                if (btnBack.getVisibility() == View.VISIBLE) {
                    btnBack.setVisibility(View.GONE);
                }
                // Fade zone runs from scrollMin to scrollMin + scrollMax. With the numbers above,
                // scrollY 630 gives 255 exactly, and anything beyond that takes the fully opaque
                // branch.
                if (blur <= 255) {
                    // The favourite and write-review backgrounds in the bar fade out while the bar
                    // fades in. For blur 126, wB2 is 129.
                    int wB2 = 255 - blur;
                    rlTop.setBackgroundColor(Color.argb(blur, 255, 255, 255));
                    rlTop.invalidate();//更新
                    imgLine1.setBackgroundColor(Color.argb(blur, 204, 204, 204));
                    imgLine1.invalidate();//更新
                    btnBack2.getDrawable().setAlpha(blur);
                    btnBack2.invalidate();
                    btnFavour2.getBackground().setAlpha(wB2);
                    btnFavour2.invalidate();
                    btnWriteReview2.getBackground().setAlpha(wB2);
                    btnWriteReview2.invalidate();
                } else {
                    // Past the fade zone the bar is pinned fully opaque, the back icon is fully
                    // visible and the button backgrounds are fully hidden. This keeps values from
                    // overflowing 255.
                    rlTop.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    rlTop.invalidate();//更新
                    imgLine1.setBackgroundColor(Color.argb(255, 204, 204, 204));
                    imgLine1.invalidate();//更新
                    btnFavour2.getBackground().setAlpha(0);
                    btnFavour2.invalidate();
                    btnWriteReview2.getBackground().setAlpha(0);
                    btnWriteReview2.invalidate();
                    btnBack2.getDrawable().setAlpha(255);
                    btnBack2.invalidate();
                }
            } else {
                // Back above the threshold, blur is negative and unused. The banner header is
                // restored instead.
                if (btnBack.getVisibility() == View.GONE) {
                    btnBack.setVisibility(View.VISIBLE);
                }
                // Full background alpha for btnFavour1 and btnWriteReview1 is restored only on the
                // transition where llBottomTop was hidden, not on every scroll event.
                if (llBottomTop.getVisibility() == View.GONE) {
                    llBottomTop.setVisibility(View.VISIBLE);
                    btnFavour1.getBackground().setAlpha(255);
                    btnFavour1.invalidate();
                    btnWriteReview1.getBackground().setAlpha(255);
                    btnWriteReview1.invalidate();
                }
                if (rlTop.getVisibility() == View.VISIBLE) {
                    rlTop.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Scroll offset in pixels where the title bar appears. initData sets it to 185dp minus the
     * status bar height.
     */
    private int scrollMin = 0;
    /**
     * Pixel length of the fade zone and the divisor in the alpha formula. initData sets it to 25dp
     * plus the status bar height.
     */
    private int scrollMax = 0;

    private LinearLayout llDetail;

    private LinearLayout llTag;
    private LinearLayout llCouponFastpay;
    private LinearLayout llCoupon;
    private LinearLayout llFastpay;
    private LinearLayout llPromotion;
    private LinearLayout llMember;
    private LinearLayout llOverview;
    private LinearLayout llVoucher;
    private LinearLayout llDiscount;
    private LinearLayout llReviews;

    private FrameLayout frameBottom;
    private FrameLayout frameOverview;

    private SmallRatingBar ratingBar;

    private TextView txtTag;
    private TextView txtCoupon;
    private TextView txtFastpay;
    private TextView txtVoucher;
    private TextView txtDiscount;
    private TextView txtDiscountNumber;
    private TextView txtFastpayTag;
    private TextView txtDiningName;
    private TextView txtReviewNum;// 评论数
    private TextView txtDiningTime;// 营业时间
    private TextView txtState;
    private TextView txtTerminal;
    private TextView txtRegion;
    private TextView txtType;
    private TextView txtInspection;
    private TextView txtGate;
    private TextView txtLocation;
    private TextView txtDescriptionTitle;
    private TextView txtOverviewShort;
    private TextView txtOverviewLong;
    private TextView txtReviews;
    private TextView txtRead;
    private TextView txtUserName;
    private TextView txtDate;
    private TextView txtContent;
    private TextView txtClazz;
    private TextView txtPromotionTitle;
    private TextView txtPromotion;
    private TextView txtPromotionNew;

    private ImageView imgPromotionLine;
    /**
     * Network receiver registered in initTracker and unregistered in onDestroy under the same tag.
     */
    private NetworkChangeReceiver tracker;
    /**
     * Discount text from the detail. The value "0" hides every promotion section in bindDetail.
     */
    private String discount;
    /**
     * Discount note passed to SpaDiscountActivity when the discount is redeemed, if non-empty.
     */
    private String discountNote;
    private String flashId;
    /**
     * Spa code from the detail. It keys the sharing cache and is the parameter for sharing,
     * review, photo and redeem requests; it stays null until a detail binds.
     */
    private String code;
    /**
     * Intent id of the spa. It keys the detail request, the detail cache and the favourite
     * storage.
     */
    private String spaId = "";
    private String spaName;
    private String cityName;
    private String productType = "";
    private String airportId;
    /**
     * Name of the page that opened this one. openVoucher compares it with VouchersActivity's
     * simple name.
     */
    private String fromPage;
    /**
     * Voucher id passed in by the voucher list. When present together with that fromPage,
     * openVoucher skips the server redeem call.
     */
    private String dpid;

    private RecyclerView rvPhotos;
    private ConstraintLayout layoutPromotion;
    private ConstraintLayout layoutVoucher;
    private TextView txtConditionsLong;
    private LinearLayout layoutConditions;
    private ImageView imgTag;
    private int statusBarHeight;
    /**
     * Guard against overlapping detail requests. It is cleared in onFinished or on the offline
     * early return.
     */
    private boolean loading;
    /**
     * Set when the last detail load had no network or failed. A network-connected event reloads
     * only while it is true.
     */
    private boolean loadFailed;

    /**
     * Binds a detail JSON string to the page. nRefresh is forwarded to loadShare: 0 binds only
     * cached sharing data, and any other value also requests it online.
     */
    private void bindDetail(String strDetail, int nRefresh) {
        try {
            // Parsed with fastjson into DiningDetailEntity. A parse failure jumps to the catch and
            // leaves the page as it was.
            DiningDetailEntity data = JSON.parseObject(strDetail, DiningDetailEntity.class);
                detail = data.getDetail();
            // A response without a detail hides the content and bottom bar but does not show the
            // no-internet view.
            if (detail != null) {
                noInternetView.setVisibility(View.GONE);
                llDetail.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                code = detail.getCode();
                // Placeholder rating. It holds until bindShare reads starNum from the sharing
                // data.
                ratingBar.setRating(4);
                // Starts loading sharing data before the rest is bound. A cached copy is bound
                // synchronously inside this call.
                loadShare(code, nRefresh);
                spaName = detail.getName();
                cityName = detail.getCity();
                imgUrl = detail.getImgUrl();
                imageList = detail.getImagesList();
                // initBanner copes with a null or empty list by showing a single placeholder page.
                initBanner(imageList);
                String strBusinessHours = detail.getBusinesshours();
                txtDiningName.setText(spaName);
                txtDiningTime.setText(strBusinessHours);
                txtState.setText(MyApplication.translate("LoungeDetail_open"));
                // The open-state label is translated but then hidden, so it never shows here.
                txtState.setVisibility(View.GONE);
                txtClazz.setText(detail.getClazz());
                String terminal = detail.getTerminal();
                detail.getInspection();
                String gate = detail.getBoardinggate();
                String   strLocation = detail.getLocation();
                String   strRegion = detail.getRegion();
                String strType = detail.getType();
                // TextUtils.isEmpty treats null and "" alike. Each of these rows is hidden rather
                // than left with stale or blank text.
                if (!TextUtils.isEmpty(terminal)) {
                    txtTerminal.setVisibility(View.VISIBLE);
                    txtTerminal.setText(terminal);
                } else {
                    txtTerminal.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(strRegion)) {
                    txtRegion.setVisibility(View.VISIBLE);
                    txtRegion.setText(strRegion);
                } else {
                    txtRegion.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(strType)) {
                    txtType.setVisibility(View.VISIBLE);
                    txtType.setText(strType);
                } else {
                    txtType.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(gate)) {
                    txtGate.setVisibility(View.VISIBLE);
                    txtGate.setText(gate);
                } else {
                    txtGate.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(strLocation)) {
                    txtLocation.setVisibility(View.VISIBLE);
                    txtLocation.setText(strLocation);
                } else {
                    txtLocation.setVisibility(View.GONE);
                }
                txtDescriptionTitle.setText(MyApplication.translate("ResDetail_OverView_title_OVERVIEW"));
                // 介绍精简版xxxx...more  Less
                final String strDescription = detail.getOverview();



                // Looked up again, although initView already assigned the same ids. The click
                // listeners below capture these fields.
                txtOverviewShort = findViewById(R.id.txt_Overview_Short);
                txtOverviewLong = findViewById(R.id.txt_Overview_Long);

                if (strDescription != null && strDescription.length() > 0) {
                    llOverview.setVisibility(View.VISIBLE);

                    // Descriptions of 120 characters or more collapse. The short view shows the
                    // first 119 characters plus a blue read-more link, and tapping either view
                    // swaps them.
                    if (strDescription.length() >= 120) {
                        // For a 150-character description, substring(0, 119) keeps characters 0 to
                        // 118, then appends "..." and the translated read-more text inside a font
                        // tag rendered by Html.fromHtml.
                        String strShort = strDescription.substring(0, 119) + "...<font color='#339ade'> " + MyApplication.translate("restaurant_readmore") + "</font>";
                        txtOverviewShort.setText(Html.fromHtml(strShort));
                        // Tapping the short text reveals the long one. The long view's listener
                        // below reverses it, so exactly one of them is visible after each tap.
                        txtOverviewShort.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                txtOverviewLong.setVisibility(View.VISIBLE);
                                txtOverviewShort.setVisibility(View.GONE);
                            }
                        });

                        // 介绍精简版xxxx... Less
                        String strLong = strDescription + "<font color='#339ade'> " + MyApplication.translate("restaurant_readless") + "</font>";
                        txtOverviewLong.setText(Html.fromHtml(strLong));
                        txtOverviewLong.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                txtOverviewLong.setVisibility(View.GONE);
                                txtOverviewShort.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // Short descriptions are shown as plain text with no expand link, and the
                        // long view is hidden.
                        txtOverviewShort.setVisibility(View.VISIBLE);
                        txtOverviewLong.setVisibility(View.GONE);
                        txtOverviewShort.setText(strDescription);
                    }
                } else {
                    llOverview.setVisibility(View.GONE);
                }

                // Conditions block appears only when the rule text is non-empty.
                String strConditions = detail.getRule();
                if (!TextUtils.isEmpty(strConditions)) {
                    txtConditionsLong.setText(strConditions);
                    layoutConditions.setVisibility(View.VISIBLE);
                } else {
                    layoutConditions.setVisibility(View.GONE);
                }

                String voucherNote = detail.getVoucherNote();
                // The voucher info row shows the voucher note and, via its click listener set in
                // initView, also opens the voucher flow.
                if (TextUtils.isEmpty(voucherNote)) {
                    layoutVoucher.setVisibility(View.GONE);
                } else {
                    layoutVoucher.setVisibility(View.VISIBLE);
                    txtVoucherInfo.setText(voucherNote);
                }

                detail.getFreeoffer();
                detail.getFlashSale();
                detail.getMealCoupon();
                flashId = detail.getFlashId() + "";
                discount = detail.getDiscount();
                String discountNumber = detail.getDiscountNum();
                discountNote = detail.getDiscountNote();
                String voucher = detail.getVoucher();
                detail.getFlashDiscount();

                // A discount of exactly "0" hides the promotion card and the discount action. Any
                // other string shows both, with the discount text as the promotion body.
                if (discount.equals("0")) {
                    llPromotion.setVisibility(View.GONE);
                    layoutPromotion.setVisibility(View.GONE);
                    llDiscount.setVisibility(View.GONE);
                } else {
                    llDiscount.setVisibility(View.VISIBLE);
                    txtDiscountNumber.setText(discountNumber);
                    layoutPromotion.setVisibility(View.VISIBLE);
                    txtPromotionTitle.setText(MyApplication.translate("ResDetail_Promotion_title_PROMOTION"));
                    txtPromotion.setText(discount);
                    txtPromotionNew.setText(discountNote);
                }
                // Voucher action shows for any voucher value other than "0".
                if (!voucher.equals("0")) {
                    llVoucher.setVisibility(View.VISIBLE);
                } else {
                    llVoucher.setVisibility(View.GONE);
                }
            } else {
                // With no detail, only content and bottom bar are hidden; the no-internet view
                // keeps its previous state.
                llDetail.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions are swallowed. Views set before the failing step keep their new values
            // and later steps are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Binds the sharing JSON. It shows the first entry of nearbyShare as the latest review, then
     * the photo strip, star rating and review count; missing keys fall back to empty strings or
     * zero.
     */
    private void bindShare(JSONObject object) {
        try {
            JSONArray array = null;
            if (object.has("nearbyShare")) {
                array = object.getJSONArray("nearbyShare");
            }
            // A missing or empty nearbyShare array hides the review block.
            if (array != null && array.length() != 0) {
                llReviews.setVisibility(View.VISIBLE);
                // Only the first shared review is shown; the rest are reachable through
                // openReviews.
                JSONObject o = (JSONObject) array.get(0);
                if (o != null) {
                    String head = "";
                    String name = "";
                    String content = "";
                    String time = "";
                    if (o.has("head")) {
                        head = o.getString("head");
                    }
                    if (o.has("username")) {
                        name = o.getString("username");
                    }
                    if (o.has("content")) {
                        content = o.getString("content");
                    }
                    if (o.has("time")) {
                        time = o.getString("time");
                    }
                    CircleImageView imgHeader = findViewById(R.id.imgHeader);
                    // Avatar is loaded with the default profile image as both placeholder and
                    // error image.
                    GlideUtils.loadImageWithSizes(this, head, imgHeader, 555, R.drawable.icon_default_profile, R.drawable.icon_default_profile, true);

                    TextView txtName = findViewById(R.id.txtUserName);
                    txtName.setText(name);

                    TextView txtContent = findViewById(R.id.txtContent);
                    txtContent.setText(content);

                    TextView txtDate = findViewById(R.id.txtDate);
                    txtDate.setText(time);
                }
            } else {
                llReviews.setVisibility(View.GONE);
            }
            // Photos bind before the rating and count. bindPhotos catches its own exceptions, so a
            // bad photo list does not stop them.
            bindPhotos(object);
            // The rating comes from the first shareNum entry. A missing starNum sets the rating to
            // 0, replacing the placeholder 4.
            if (object.has("shareNum")) {
                JSONArray sareNum = object.getJSONArray("shareNum");
                if (sareNum != null && sareNum.length() != 0) {
                    JSONObject item = (JSONObject) sareNum.get(0);
                    int starNum = 0;
                    if (item.has("starNum")) {
                        starNum = item.getInt("starNum");
                    }
                    ratingBar.setRating(starNum);
                }
            }

            // Review count defaults to 0 when "num" is absent, which hides both count labels.
            int num = 0;
            if (object.has("num")) {
                num = object.getInt("num");
            }


            if (num == 0) {
                txtReviewNum.setVisibility(View.GONE);
                txtReviews.setVisibility(View.GONE);
            } else {
                txtReviewNum.setVisibility(View.VISIBLE);
                txtReviewNum.setText(num + "");
                txtReviews.setVisibility(View.VISIBLE);
                // Exactly one review uses the singular label; for num 3 the text is "3 " plus the
                // translated plural label.
                if (num == 1) {
                    txtReviews.setText(num + " " + MyApplication.translate("RestaurantDetail_Comment_title2_Review"));
                } else {
                    txtReviews.setText(num + " " + MyApplication.translate("RestaurantDetail_Comment_title2_Reviews"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to redeem this spa's voucher or discount. It runs only when online and
     * logged in; otherwise it shows the network error dialog or sends the user to the guide
     * screen.
     */
    private void useCode(boolean isVoucher) {
        if (!NetWorkUtils.isNetworkConnected(SpaDetailActivity.this)) {
            showNetErrorDialog();
            return;
        }
        if (MyApplication.isUserLoggedIn()) {
            HttpRequest request = new HttpRequest(ApiUrls.spaUseUrl);
            request.addParam("code", code);
            // isVoucher picks the useType parameter sent with the spa code, and the same flag
            // later picks the target screen.
            request.addParam("useType", isVoucher ? "voucher" : "discount");
            HttpClient.send(request, new KsaHttpCallback<String>(SpaDetailActivity.this, true, true) {
                @Override
                public void onSuccess(String result) {
                    BaseResponseEntity entity = JSON.parseObject(result, BaseResponseEntity.class);
                    // State "11" means redeemed. Any other state shows the server note as an
                    // alert, or nothing if the note is empty.
                    if ("11".equals(entity.getState())) {
                        Bundle bundle = new Bundle();
                        final Class<?> targetClass;
                        // The voucher screen gets the name from detail; the discount screen gets
                        // spaName and, if present, the discount note.
                        if (isVoucher) {
                            targetClass = SpaVoucherAccessActivity.class;
                            bundle.putString("spa_name", detail.getName());
                        } else {
                            targetClass = SpaDiscountActivity.class;
                            if (!TextUtils.isEmpty(discountNote)) {
                                bundle.putString("INTENT_SPA_DISCOUNT", discountNote);
                            }
                            bundle.putString("INTENT_SPA_NAME", spaName);
                        }
                        ActivityNavigator.startActivityWithBundle(SpaDetailActivity.this, targetClass, bundle);
                    } else {
                        String note = entity.getNote();
                        if (!TextUtils.isEmpty(note)) {
                            OrderNavigator.showAlertDialog(getSupportFragmentManager(), note);
                        }
                    }
                }
            });
        } else {
            // A logged-out user is logged out and sent to the guide, with this class's simple name
            // passed along.
            LoginUtils.logoutAndGoToGuide(this, SpaDetailActivity.class.getSimpleName());
        }
    }

    /**
     * Loads sharing data for a spa code. A cached copy is bound immediately; with nRefresh other
     * than 0, a request follows, and its result is stored and rebound only if its text differs
     * from the cache.
     */
    private void loadShare(String code, int nRefresh) {
        boolean bLoadOnline = true;
        final String cryptId = code;
        // The cache is keyed by the spa code, not by the spa id.
        final String data = DataCache.loadSpaSharingData(cryptId);
        if (!TextUtils.isEmpty(data)) {
            try {
                // A cache hit clears bLoadOnline, which is handed to the request callback below.
                bLoadOnline = false;
                JSONObject object = new JSONObject(data);
                bindShare(object);
            } catch (JSONException e) {
                e.printStackTrace();
                // A cached string that is not valid JSON counts as a miss.
                bLoadOnline = true;
            }
        }
        // nRefresh 为 0 时只使用缓存数据, 不请求网络
        if (nRefresh == 0) {
            return;
        }
        HttpRequest request = new HttpRequest(ApiUrls.resShareInfoUrl);
        request.addParam("code", cryptId);
        // codeType "2" is sent with the spa code.
        request.addParam("codeType", "2");

        HttpClient.send(request, new KsaHttpCallback<String>(SpaDetailActivity.this, bLoadOnline) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A response identical to the cached text is neither saved nor rebound, which
                    // avoids a second bind of the same data.
                    if (!result.equals(data)) {
                        DataCache.saveSpaSharingData(cryptId, result);
                        bindShare(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the detail. A cached copy binds first with nRefresh 0, then an online request runs
     * unless offline; the loading flag prevents a second request while one is in flight.
     */
    private void loadDetail() {
        if (loading) {
            return;
        }
        loading = true;

        TaggedLogger.logWarning("DiningDetailActivity", "---------->spa_id =" + spaId);

        boolean bLoadOnline = true;
        // The cache is read by airport id and spa id.
        final String cachedDetail = DataCache.loadSpaDetail(airportId, spaId);
        if (!TextUtils.isEmpty(cachedDetail)) {
            // Cached detail binds with nRefresh 0, so its sharing data also comes only from cache
            // until the online response arrives.
            bindDetail(cachedDetail, 0);
            bLoadOnline = false;
        }
        HttpRequest request = new HttpRequest(ApiUrls.spaDetailUrl);
        request.addParam("id", spaId);
        // Offline, the request is never sent. The no-internet view replaces the page only when
        // there was no cached detail to show.
        if (!NetWorkUtils.isNetworkConnected(SpaDetailActivity.this)) {
            loading = false;
            loadFailed = true;
            if (TextUtils.isEmpty(cachedDetail)) {
                llDetail.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
            }
            return;
        }
        HttpClient.send(request, new KsaHttpCallback<String>(SpaDetailActivity.this, bLoadOnline) {
            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the swipe spinner and releases the loading guard whether the request
                // succeeded or failed.
                swipeContainer.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onSuccess(String result) {
                loadFailed = false;
                // An identical response is not rebound, which avoids redrawing the page, but its
                // sharing data is still loaded online. A changed one is stored and bound with
                // nRefresh 1, which also refreshes sharing data online.
                if (!result.equals(cachedDetail)) {
                    // The response is saved with the spa id alone.
                    DataCache.saveSpaDetail(spaId, result);
                    bindDetail(result, 1);
                } else if (!TextUtils.isEmpty(code)) {
                    loadShare(code, 1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the cached page stays visible if one was bound; otherwise the
                // no-internet view replaces it. loadFailed lets a later connected event retry.
                super.onError(ex, isOnCallback);
                loadFailed = true;
                if (TextUtils.isEmpty(cachedDetail)) {
                    llDetail.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 显示优惠
     */
    private void showDiscount() {
        // Redeems the discount through the same server call as the voucher, with isVoucher false.
        useCode(false);
    }

    /**
     * 打开评论列表页面
     */
    private void openReviews() {
        // codeType "2" together with the spa code identifies the spa's reviews.
        Bundle bundle = new Bundle();
        bundle.putString("resName", spaName);
        bundle.putString("code", code);
        bundle.putString("codeType", "2");
        ActivityNavigator.startActivityWithBundle(SpaDetailActivity.this, ReviewListActivity.class, bundle);
    }

    private void openAllPhotos() {
        Bundle bundle = new Bundle();
            // Opens the full photo list for this spa code with codeType "2".
            bundle.putString("code", code);
        bundle.putString("codeType", "2");
        ActivityNavigator.startActivityWithBundle(SpaDetailActivity.this, AllPhotosActivity.class, bundle);
    }


    private void openVoucher() {
        // Opened from the voucher list with a dpid, the voucher detail opens directly. Otherwise
        // the server is asked to redeem the voucher first.
        if(VouchersActivity.class.getSimpleName().equals(fromPage) && !TextUtils.isEmpty(dpid)) {
            Bundle bundle = new Bundle();
            bundle.putString("dpid", dpid);
            bundle.putString("spa_name", detail.getName());
            ActivityNavigator.startActivityWithBundle(this, SpaVoucherDetailActivity.class, bundle);
        } else {
            useCode(true);
        }
    }

    private void openWriteReview() {
        Bundle bundle = new Bundle();
        bundle.putString("resName", spaName);
        bundle.putString("resCode", code);
        // Writing a review sends the code under "resCode" with codeType "3", unlike the list
        // screens that use "code" and "2".
        bundle.putString("codeType", "3");
        ActivityNavigator.startActivityWithBundle(SpaDetailActivity.this, WriteReviewActivity.class, bundle);
    }

    private void initRefresh() {
        // Spinner colour comes from the all_tab colour resource.
        ViewUtils.applyColorScheme(swipeContainer, ContextCompat.getColor(this, R.color.all_tab));
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline pulls stop the spinner at once. Online pulls reload the detail, whose
                // onFinished stops the spinner.
                if (NetWorkUtils.isNetworkConnected(SpaDetailActivity.this)) {
                    swipeContainer.setRefreshing(true);
                    loadDetail();
                    refreshFavourite();
                } else {
                    swipeContainer.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 刷新收藏按钮的选中状态。
     */
    private void refreshFavourite() {
        // Any non-empty stored value for the spa id counts as a favourite.
        String favour = FavourStorage.getFavour(this, spaId);
        if (!TextUtils.isEmpty(favour)) {
            btnFavour1.setSelected(true);
            btnFavour2.setSelected(true);
        } else {
            btnFavour1.setSelected(false);
            btnFavour2.setSelected(false);
        }
    }

    /**
     * 初始化网络的监听工具
     */
    private void initTracker() {
        // Registers a network receiver under a tag that onDestroy uses to unregister it.
        tracker = BroadcastUtils.registerNetworkReceiver(this, "DiningDetailActivity");
    }

    /**
     * Runs only the base-class onCreate. onCreate below does not call super itself, so
     * BaseActivity's creation step runs only through this method.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    // 创建流程交给 SpaDetailAspect 处理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands creation to SpaDetailAspect with this activity and the saved state.
        SpaDetailAspect.traceOnCreate(this, savedInstanceState);
    }

    private void toggleFavourite() {

        // Flips the favourite: a stored entry is removed, otherwise a JSON record is saved under
        // the spa id; both buttons follow the result.
        String favour = FavourStorage.getFavour(this, spaId);
        try {
            if (!TextUtils.isEmpty(favour)) {
                FavourStorage.removeFavour(this, spaId);
                btnFavour1.setSelected(false);
                btnFavour2.setSelected(false);
            } else {
                String imgUrl = "";

                // Favourite image is the first banner image's URL. If that entry is null the URL
                // stays empty, and only a null or empty list falls back to the cover URL.
                if (imageList != null && imageList.size() > 0) {
                    DiningDetailEntity.ImageInfo img = imageList.get(0);
                    if (img != null) {
                        imgUrl = img.getUrl();
                    }
                } else {
                    imgUrl = SpaDetailActivity.this.imgUrl;
                }

                // Record stored for the favourites list. type and productType both carry "spa",
                // and lang is the current API language.
                JSONObject obj = new JSONObject();
                obj.put("name", spaName);
                obj.put("cityName", cityName); //使用CityName
                obj.put("img", imgUrl);
                obj.put("type", productType);
                obj.put("productType", productType);
                obj.put("airportId", airportId);
                obj.put("lang", ApiUrls.currentLanguage());
                // Requires logged-in user info; onClick checks login before calling this. Any
                // exception leaves the buttons unchanged.
                obj.put("user_id", MyApplication.getUserInfo().getUserId());
                String favourData = obj.toString();
                FavourStorage.saveFavour(this, spaId, favourData);
                btnFavour1.setSelected(true);
                btnFavour2.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the banner with the image list. An empty list gets one placeholder entry so the banner
     * always has at least one page.
     */
    private void initBanner(List<DiningDetailEntity.ImageInfo> urlList) {
        try {
            if (urlList == null) {
                urlList = new ArrayList<>();
            }
            // A blank ImageInfo makes the one page load through Glide with the default spa image
            // as its placeholder.
            if (urlList.size() == 0) {
                urlList.add(new DiningDetailEntity.ImageInfo());
            }
            banner.setPages(new BannerAdapter<DiningDetailEntity.ImageInfo>() {

                @Override
                public void bindImage(ImageView imageView, DiningDetailEntity.ImageInfo data) {
                    GlideUtils.loadImageWithPlaceholder(SpaDetailActivity.this, data.getUrl(), imageView, R.drawable.icon_spa_detail_default);
                }
            }, urlList);
            // Several images get page indicators, aligned to the right in right-to-left layouts
            // and to the left otherwise.
            if (urlList.size() > 1) {
                banner.setPageIndicator(new int[]{R.drawable.shape_indicator_unselected_gray, R.drawable.shape_indicator_selected_white}).setPageIndicatorAlign(LanguageHelper.isRtl(this) ? ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT : ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT);
            } else {
                // A single page neither auto-turns nor loops; onResume still calls startTurning on
                // it.
                banner.stopTurning();
                banner.setCanLoop(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the horizontal photo strip from nearbyShareImg. Tapping a photo opens the photo detail
     * with the tapped position and the full image array.
     */
    private void bindPhotos(JSONObject object) {
        try {
            JSONArray jsonArrayImg = null;
            if (object.has("nearbyShareImg")) {
                jsonArrayImg = object.getJSONArray("nearbyShareImg");
            }

            JSONObject jsonObjPicContent = null;
            if (object.has("picContent")) {
                jsonObjPicContent = object.getJSONObject("picContent");
            }
            TextView txtMorePhoto = findViewById(R.id.tv_more_photo);

            // No images hides both the strip and the more-photos link, and returns before an
            // adapter is set.
            if (jsonArrayImg == null || jsonArrayImg.length() == 0) {
                rvPhotos.setVisibility(View.GONE);
                txtMorePhoto.setVisibility(View.GONE);
                return;
            }
            rvPhotos.setVisibility(View.VISIBLE);
            txtMorePhoto.setVisibility(View.VISIBLE);
            txtMorePhoto.setText(MyApplication.translate("ResDetail_ViewReview_Title"));

            txtMorePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAllPhotos();
                }
            });

            // Null entries are skipped, so adapter positions can differ from array indexes when
            // the array holds nulls.
            final List<JSONObject> datas = new ArrayList<>();
            for (int i = 0; i < jsonArrayImg.length(); i++) {
                JSONObject o = jsonArrayImg.getJSONObject(i);
                if (o != null) {
                    datas.add(o);
                }
            }

            // Final copies so the click listener can pass the raw array and picContent JSON as
            // strings.
            final JSONArray imgArrayCopy = jsonArrayImg;
            final JSONObject picContentCopy = jsonObjPicContent;
            BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new PhotoAdapter(this, R.layout.item_img, datas);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        Bundle bundle = new Bundle();
                        // Position is passed as a string, together with codeType "2".
                        bundle.putString("position", position + "");
                        bundle.putString("nearbyShareImg", imgArrayCopy.toString());
                        bundle.putString("picContent", picContentCopy.toString());
                        bundle.putString("codeType", "2");
                        ActivityNavigator.startActivityWithBundle(SpaDetailActivity.this, PhotoDetailActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rvPhotos.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutRes() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_spa_detail;
    }

    @Override
    protected void initData() {
        // Reads the intent and computes the scroll thresholds, then starts loading; the extras
        // must be read before loadDetail, which uses spaId and airportId.
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);

        // Both thresholds depend on the status bar height. For example, if 185dp is 555px and the
        // bar is 72px, scrollMin is 483; if 25dp is 75px, scrollMax is 147.
        scrollMin = UiFormatUtils.dpToPx(this, 185.0F) - statusBarHeight;
        scrollMax = UiFormatUtils.dpToPx(this, 25.0F) + statusBarHeight;
        spaId = getIntent().getStringExtra("id");
        // Fixed product type, written into favourite records.
        productType = "spa";
        airportId = getIntent().getStringExtra("airportId");
        fromPage = getIntent().getStringExtra("from");
        dpid = getIntent().getStringExtra("dpid");
        loadDetail();
        refreshFavourite();
        initTracker();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes rl_top2 the immersion title bar with dark status bar text, matching its white
        // background once faded in.
        darkFont(ImmersionBar.with(this).titleBar(R.id.rl_top2));
    }

    @Override
    protected void initView() {
        // 置顶悬浮控件
        btnBack = findViewById(R.id.btn_back, true);
        swipeContainer = findViewById(R.id.swipe_container);
        llBottomTop = findViewById(R.id.ll_bottom_top);

        imgLine1 = findViewById(R.id.imgv_line1);
        // Views looked up with true as the second argument are the ones whose ids onClick handles.
        btnWriteReview2 = findViewById(R.id.btn_write_review2, true);
        scrollView = findViewById(R.id.sv_restroom);
        banner = findViewById(R.id.banner_dining);
        llBottom = findViewById(R.id.ll_Bottom);
        llDetail = findViewById(R.id.ll_Detail);

        llTag = findViewById(R.id.ll_Tag, true);
        llCouponFastpay = findViewById(R.id.ll_Coupon_Fastpay);
        llCoupon = findViewById(R.id.ll_Coupon, true);

        llFastpay = findViewById(R.id.ll_Fastpay, true);
        llPromotion = findViewById(R.id.ll_promotion);
        llMember = findViewById(R.id.ll_member);
        llOverview = findViewById(R.id.ll_Overview);
        llVoucher = findViewById(R.id.ll_Voucher, true);
        llDiscount = findViewById(R.id.ll_Discount, true);
        llReviews = findViewById(R.id.ll_Reviews);


        txtTag = findViewById(R.id.tv_tag);

        txtCoupon = findViewById(R.id.tv_coupon);
        txtCoupon.setText(MyApplication.translate("Restauyrant_UseCoupon_title"));
        txtFastpay = findViewById(R.id.tv_fastpay);
        txtFastpay.setText(MyApplication.translate("Restauyrant_Fastpay_title_FastPay"));
        txtVoucher = findViewById(R.id.tv_voucher);
        txtVoucher.setText(MyApplication.translate("spa_redeemdiscount_btn"));

        txtDiscount = findViewById(R.id.tv_discount);
        txtDiscount.setText(MyApplication.translate("ProductList_tag_discount"));

        txtDiscountNumber = findViewById(R.id.tv_discount_number);

        txtFastpayTag = findViewById(R.id.tv_fastpay_tag);

        txtDiningName = findViewById(R.id.tv_dining_name);
        txtReviewNum = findViewById(R.id.tv_review_num);

        txtDiningTime = findViewById(R.id.tv_dining_time);
        txtState = findViewById(R.id.tv_state);
            txtTerminal = findViewById(R.id.tv_dining_terminal);
        txtRegion = findViewById(R.id.tv_dining_region);
        txtType = findViewById(R.id.tv_dining_type);
            txtInspection = findViewById(R.id.tv_dining_inspection);
        txtGate = findViewById(R.id.tv_dining_gate);
        txtLocation = findViewById(R.id.tv_dining_location);

        txtPromotionTitle = findViewById(R.id.tv_title_promotion);
        txtPromotion = findViewById(R.id.tv_promotion);

        txtDescriptionTitle = findViewById(R.id.tv_title_description);

        txtOverviewShort = findViewById(R.id.txt_Overview_Short);
        txtOverviewLong = findViewById(R.id.txt_Overview_Long);

        txtReviews = findViewById(R.id.tv_reviews);
        txtRead = findViewById(R.id.tv_read);
        txtRead.setText(MyApplication.translate("DetailCommit_Read"));
        txtUserName = findViewById(R.id.txtUserName);
        txtDate = findViewById(R.id.txtDate);
        txtContent = findViewById(R.id.txtContent);
        txtClazz = findViewById(R.id.tv_clazz);

        // new promotion
        txtPromotionNew = findViewById(R.id.tv_promotionnew);
        imgPromotionLine = findViewById(R.id.img_promotionnew_line);
        layoutPromotion = findViewById(R.id.constraint_promotion);
        layoutVoucher = findViewById(R.id.constraint_voucher);

        imgTag = findViewById(R.id.iv_tag);

        rlTop = findViewById(R.id.rl_top2);
        findViewById(R.id.rel_ReviewNum, true);
        // Posted so the margin is set after the view has been laid out, pushing the banner's back
        // button below the status bar.
        btnBack.post(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout.LayoutParams) btnBack.getLayoutParams()).topMargin = statusBarHeight;
            }
        });
        btnBack2 = findViewById(R.id.btn_back2, true);
        btnFavour1 = findViewById(R.id.btn_favour1, true);
        btnFavour2 = findViewById(R.id.btn_favour2, true);
        btnWriteReview1 = findViewById(R.id.btn_write_review1, true);
        frameBottom = findViewById(R.id.frame_bottom);
        frameOverview = findViewById(R.id.frameOverview);
        ratingBar = findViewById(R.id.ratingbar_Dining);
        // Placeholder rating until sharing data arrives.
        ratingBar.setRating(4);

        rvPhotos = findViewById(R.id.rv_Photos);
        // Photos scroll horizontally.
        rvPhotos.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // Registering the callback here lets scroll events fade the title bar.
        scrollView.setScrollViewCallbacks(scrollCallback);
        // Banner-header buttons start fully opaque.
        btnFavour1.getBackground().setAlpha(255);
        btnFavour1.invalidate();
        btnWriteReview1.getBackground().setAlpha(255);
        btnWriteReview1.invalidate();

        layoutConditions = findViewById(R.id.ll_conditions);
        txtConditionsLong = findViewById(R.id.tv_conditions_long);

        txtVoucherInfo = findViewById(R.id.tv_voucher_info);
        // The voucher info row uses this activity as its listener and opens the voucher flow, like
        // ll_Voucher.
        txtVoucherInfo.setOnClickListener(this);

        //  没网时所需的控件
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        // Retry refreshes the favourite state and reloads the detail, subject to the loading
        // guard.
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                //每次尝试重新连接的操作
                refreshFavourite();
                loadDetail();
            }
        });

        btnNoInternet = findViewById(R.id.btn_no_internet);
        btnNoInternet.setText(MyApplication.translate("Offline_Desc"));
        // The offline banner reflects the network state at creation; connection events and
        // onResume keep it current.
        if (NetWorkUtils.isNetworkConnected(this)) {
            btnNoInternet.setVisibility(View.GONE);
        } else {
            btnNoInternet.setVisibility(View.VISIBLE);
        }

        // Pull-to-refresh is wired last, after swipeContainer has been assigned.
        initRefresh();
    }

    @Override
    protected boolean isEventSubscribe() {
        // Returns true so onEventMainThread receives network and login events.
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        String tag;
        // Routes clicks by view id. Favourite and write-review actions require login; voucher and
        // discount go through the redeem flow.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_back2:
                finish();
                break;
            case R.id.ll_Discount:
                showDiscount();
                break;
            case R.id.ll_Voucher:
            case R.id.tv_voucher_info:
                openVoucher();
                break;
            case R.id.btn_favour1:
                // Logged-out taps open the guide and return before toggling.
                if (!MyApplication.isUserLoggedIn()) {
                    LoginUtils.openGuide(this);
                    return;
                }
                toggleFavourite();
                break;
            case R.id.btn_favour2:
                if (!MyApplication.isUserLoggedIn()) {
                    LoginUtils.openGuide(this);
                    return;
                }
                toggleFavourite();
                break;

            case R.id.btn_write_review1:
            case R.id.btn_write_review2:
                if (MyApplication.isUserLoggedIn()) {
                    openWriteReview();
                } else {
                    LoginUtils.openGuide(this);
                }
                break;
            // ll_Tag acts on the string tag of the view. A null or empty tag does nothing.
            case R.id.ll_Tag:
                // 取TAG
                tag = (String) llTag.getTag();

                TaggedLogger.logWarning("DiningDetailActivity", "------>strTag = " + tag);

                if (tag != null && tag.length() != 0) {
                    switch (tag) {
                        // The fastpay and coupon tags only route logged-out users to the guide;
                        // logged-in users get no action here.
                        case "fastpay":
                            if (NetWorkUtils.isNetworkConnected(SpaDetailActivity.this)) {
                                if (!MyApplication.isUserLoggedIn()) {
                                    LoginUtils.logoutAndGoToGuide(this, "FastPay");
                                }
                            }
                            break;
                        case "coupon":
                            if (!MyApplication.isUserLoggedIn()) {
                                LoginUtils.logoutAndGoToGuide(this, "DiningCoupon");
                            }
                            break;
                        // The discount tag opens the voucher flow, not showDiscount.
                        case "discount":
                            openVoucher();
                            break;
                    }
                }
                break;
            case R.id.ll_Coupon:
                if (!MyApplication.isUserLoggedIn()) {
                    LoginUtils.openGuide(this);
                }
                break;
            case R.id.ll_Fastpay:
                if (NetWorkUtils.isNetworkConnected(SpaDetailActivity.this)) {
                    if (!MyApplication.isUserLoggedIn()) {
                        LoginUtils.logoutAndGoToGuide(this, "FastPay");
                    }
                }
                break;
            case R.id.rel_ReviewNum:
                openReviews();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in initTracker, using the same tag.
        BroadcastUtils.unregisterReceiver(this, "DiningDetailActivity", tracker);

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        // A null event is ignored.
        if (event == null) {
            return;
        }
        String msg = event.getMsg();
        switch (msg) {
            // On reconnect the offline banner hides, and the page reloads only if the last load
            // failed.
            case "msg_internet_connected":
                btnNoInternet.setVisibility(View.GONE);
                if (loadFailed) {
                    refreshFavourite();
                    loadDetail();
                }
                break;
            // After login the favourite state and the detail are reloaded unconditionally.
            case "EVENT_LOGIN_SUCCESS":
                TaggedLogger.logWarning("DiningDetailActivity", "-------->登陆成功");
                refreshFavourite();
                loadDetail();
                break;
            case "internet_disconnected":
                btnNoInternet.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banner auto-turn stops while the page is not in the foreground.
        banner.stopTurning();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-turn restarts every 5000 ms, and the offline banner is rechecked in case the
        // network changed while paused.
        banner.startTurning(5000L);
        btnNoInternet.setVisibility(NetWorkUtils.isNetworkConnected(this) ? View.GONE : View.VISIBLE);
    }
}
