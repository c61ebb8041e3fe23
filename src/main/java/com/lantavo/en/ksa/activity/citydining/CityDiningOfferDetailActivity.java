/*
 * Shows one city dining offer, loaded by the "id" and "city_id" intent extras, and lets a
 * logged-in user redeem its coupon. Offer data follows a cache-then-network path: cached JSON is
 * bound at once, then the server reply is cached when it differs and bound over it;
 * pull-to-refresh repeats the request quietly. parseOffer sets offerEntity and couponCode, which
 * the redeem and locations actions read later. Redeeming sends the default membership card's
 * dragoncode with the coupon. When that fails or the device is offline, it falls back to
 * WicodeData cached for the same card and coupon. A scroll callback swaps the floating back and
 * favour buttons for a top bar that fades in past a threshold.
 */
package com.lantavo.en.ksa.activity.citydining;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.cache.WicodeCache;
import com.lantavo.en.ksa.entity.WicodeData;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CityDiningOfferDetailEntity;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDiningOfferDetailActivity extends BaseActivity implements NoInternetView.ClickCallback, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = CityDiningOfferDetailActivity.class.getSimpleName();
    /**
     * The plain back and favour buttons are shown below the scroll threshold and hidden above it;
     * the ones suffixed 2 are restyled as topBar fades in.
     */
    private ImageButton backButton, backButton2, favourButton, favourButton2;
    private RelativeLayout topBar;
    private ImageView dividerLine;

    /**
     * Both in pixels, set in initView: topBar starts appearing at scrollThreshold and reaches full
     * opacity scrollRange pixels later.
     */
    private int scrollThreshold;
    private int scrollRange;

    private NoInternetView noInternetView;
    private View dialogView;

    /**
     * couponCode is replaced by the offer's code on every parse; while it is null or empty, the
     * redeem button does nothing for a logged-in user with a card.
     */
    private String offerId, cityId, couponCode;
    private ImageView offerImage, brandImage;
    private TextView offerName, descShort, descLong, brandsTitle, brandName, availableLocations;
    private FrameLayout descLayout;
    private RelativeLayout locationsLayout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Null until the first parse; openDiscount checks for that before starting the discount
     * screen.
     */
    private CityDiningOfferDetailEntity offerEntity;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_city_dining_offer_detail;
    }

    @Override
    protected void initData() {
        offerId = getIntent().getStringExtra("id");
        cityId = getIntent().getStringExtra("city_id");
        loadOffer();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar
                .with(this)
                .titleBarMarginTop(R.id.rl_content)
                .statusBarColor(R.color.black)
                .init();
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton2 = findViewById(R.id.btn_back2);
        backButton2.setOnClickListener(this);
        favourButton2 = findViewById(R.id.btn_favour2);
        favourButton = findViewById(R.id.btn_favour);
        topBar = findViewById(R.id.rl_top);
        ObservableScrollView scrollView = findViewById(R.id.scroll_view);
        dividerLine = findViewById(R.id.iv_line);
        scrollView.setScrollViewCallbacks(scrollListener);
        // The threshold and fade length are given in dp so the effect scales with screen density.
        scrollThreshold = UiFormatUtils.dpToPx(this, 195.0F);
        scrollRange = UiFormatUtils.dpToPx(this, 25.0F);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(this);
        dialogView = findViewById(R.id.dialog_view);
        dialogView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_33));
        offerImage = findViewById(R.id.iv_offer);
        offerName = findViewById(R.id.tv_offer_name);
        descShort = findViewById(R.id.tv_desc_short);
        descLong = findViewById(R.id.tv_desc_long);
        descLayout = findViewById(R.id.fl_desc);
        brandsTitle = findViewById(R.id.tv_brands_title);
        brandImage = findViewById(R.id.iv_brand);
        brandName = findViewById(R.id.tv_brand);
        availableLocations = findViewById(R.id.tv_available_locations);
        TextView tvLocations = findViewById(R.id.tv_all_locations);
        tvLocations.setText(MyApplication.translate("citydinning_viewalllocation"));
        locationsLayout = findViewById(R.id.rl_locations);
        locationsLayout.setOnClickListener(this);
        Button btnRedeem = findViewById(R.id.btn_redeem);
        btnRedeem.setText(MyApplication.translate("citdydining_redeemdiscount_btn"));
        btnRedeem.setOnClickListener(this);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.all_tab));
        swipeRefresh.setOnRefreshListener(this);
    }

    private ObservableScrollViewCallbacks scrollListener = new ObservableScrollViewCallbacks() {
        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Integer math on pixel values. With a threshold of 585 and a range of 75, scrollY 600
            // gives 255 * 15 / 75 = 51 and scrollY 660 gives 255. Anything further exceeds 255 and
            // takes the clamped branch; below the threshold the value is negative but unused.
            int alpha = 255 * (scrollY - scrollThreshold) / scrollRange;
            // Past the threshold the floating buttons are hidden and topBar is shown; visibility
            // is checked first so only a change of state touches these views.
            if (scrollY >= scrollThreshold) {
                if (topBar.getVisibility() == View.GONE) {
                    topBar.setVisibility(View.VISIBLE);
                }
                if (favourButton.getVisibility() == View.VISIBLE) {
                    favourButton.setVisibility(View.GONE);
                }
                if (backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                }
                // While fading, topBar and its divider gain opacity with alpha, the bar's back
                // icon fades in with it, and favourButton2's background fades out as 255 - alpha.
                if (alpha <= 255) {
                    topBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topBar.invalidate();
                    dividerLine.setBackgroundColor(Color.argb(alpha, 204, 204, 204));
                    dividerLine.invalidate();
                    backButton2.getDrawable().setAlpha(alpha);
                    backButton2.invalidate();
                    favourButton2.getBackground().setAlpha(255 - alpha);
                    favourButton2.invalidate();
                } else {
                    topBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    topBar.invalidate();
                    dividerLine.setBackgroundColor(Color.argb(255, 204, 204, 204));
                    dividerLine.invalidate();
                    favourButton2.getBackground().setAlpha(0);
                    favourButton2.invalidate();
                    backButton2.getDrawable().setAlpha(255);
                    backButton2.invalidate();
                }
            } else {
                if (backButton.getVisibility() == View.GONE) {
                    backButton.setVisibility(View.VISIBLE);
                }
                if (favourButton.getVisibility() == View.GONE) {
                    favourButton.setVisibility(View.GONE);
                    favourButton.getBackground().setAlpha(255);
                    favourButton.invalidate();
                }
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // btn_back has no case here, so only super.onClick sees its clicks; the favour buttons get
        // no listener in initView.
        switch (v.getId()) {
            case R.id.btn_back2:
                finish();
                break;
            case R.id.btn_redeem:
                redeemCoupon();
                break;
            case R.id.rl_locations:
                openLocations();
                break;
        }
    }

    /**
     * Three gates in order: a logged-out user is sent to the login guide, a user without a default
     * card or dragoncode gets an alert, and an empty couponCode ends silently. Offline use goes
     * straight to the cache.
     */
    private void redeemCoupon() {
        if (MyApplication.isUserLoggedIn()) {
            if (MembershipCardCache.getDefaultCard() == null || TextUtils.isEmpty(MembershipCardCache.getDefaultCard().getDragoncode())) {
                OrderNavigator.showAlertDialog(getSupportFragmentManager(), LanguageUtils.getString("ServerNetWork_UseCoupons_error_NoBinding"));
                return;
            }
            if (!TextUtils.isEmpty(couponCode)) {
                String cardCode = MembershipCardCache.getDefaultCard().getDragoncode();
                if (NetWorkUtils.isNetworkConnected(this)) {
                    HttpRequest req = new HttpRequest(ApiUrls.restaurantUseKfcUrl);
                    req.addParam("dragoncode", cardCode);
                    req.addParam("code", couponCode);
                    HttpClient.request(req, new KsaHttpCallback<String>(this, true, true) {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String note = getStringOrEmpty(jsonObject, "note");
                                String state = getStringOrEmpty(jsonObject, "state");
                                WicodeData wicodeData = null;
                                // Only state "11" leads to the discount screen; any other state
                                // shows the server's note, or nothing if the note is empty.
                                if ("11".equals(state)) {
                                    // A success reply with none of discount, code and validity
                                    // reuses the WicodeData cached for this card and coupon.
                                    // Otherwise the reply's fields, each "" when absent, build a
                                    // new one that replaces the cache entry; for example, a reply
                                    // with only discount caches an empty code, validity and t_c.
                                    if (!jsonObject.has("discount") && !jsonObject.has("code") && !jsonObject.has("validity")) {
                                        wicodeData = WicodeCache.getWicodeData(cardCode, couponCode);
                                    } else {
                                        try {
                                            wicodeData = new WicodeData(
                                                    getStringOrEmpty(jsonObject, "discount"),
                                                    getStringOrEmpty(jsonObject, "code"),
                                                    getStringOrEmpty(jsonObject, "validity"),
                                                    getStringOrEmpty(jsonObject, "t_c")
                                            );
                                            WicodeCache.saveWicodeData(cardCode, couponCode, wicodeData);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    openDiscount(wicodeData);
                                } else {
                                    if (!TextUtils.isEmpty(note)) {
                                        OrderNavigator.showAlertDialog(getSupportFragmentManager(), note);
                                    }
                                }
                            } catch (Exception e) {
                                redeemFromCache(cardCode);
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }

                        @Override
                        public void onError(Throwable t, boolean isOnCallback) {
                            super.onError(t, isOnCallback);
                            // Request failures take the same cache fallback as an offline device.
                            redeemFromCache(cardCode);
                        }
                    });
                } else {
                    redeemFromCache(cardCode);
                }
            }
        } else {
            LoginUtils.openGuide(this);
        }
    }

    /**
     * Looks up WicodeData by card and the current couponCode; with no entry, the network error
     * dialog is shown instead.
     */
    private void redeemFromCache(String cardCode) {
        WicodeData wicodeData = WicodeCache.getWicodeData(cardCode, couponCode);
        if (wicodeData != null) {
            openDiscount(wicodeData);
        } else {
            showNetErrorDialog();
        }
    }

    /**
     * Does nothing unless both the offer and the redemption data are present; the discount screen
     * gets the offer's code, discount and name alongside the redemption data.
     */
    private void openDiscount(WicodeData wicodeData) {
        if (offerEntity != null && wicodeData != null) {
            CityDiningDiscountActivity.start(this, wicodeData, offerEntity.getCode(), offerEntity.getDiscount(), offerEntity.getName());
        }
    }

    /**
     * Passes the offer entity's id rather than offerId, under the same "id" and "city_id" keys
     * that CityDiningLocationsActivity reads; if either value is empty, no screen opens.
     */
    private void openLocations() {
        String id = offerEntity.getId();
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(cityId)) {
            Bundle b = new Bundle();
            b.putString("id", id);
            b.putString("city_id", cityId);
            ActivityNavigator.startActivityWithBundle(this, CityDiningLocationsActivity.class, b);
        }
    }

    /**
     * Missing keys give "" instead of the JSONException getString would throw, so optional reply
     * fields need no has() check at call sites.
     */
    public String getStringOrEmpty(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getString(key) : "";
    }

    @Override
    public void onClickCallback(View v) {
        // Retry ignores the cache, so the overlay shows during the request and a failure brings
        // the no-internet view back.
        fetchOffer("", false);
    }

    /**
     * A cached offer is bound before the request so the screen fills at once; the cache string is
     * passed on to choose views and skip rewriting identical data.
     */
    private void loadOffer() {
        String cache = DataCache.loadDiscountInfo(offerId, cityId);
        if (!TextUtils.isEmpty(cache)) {
            parseOffer(cache);
        }
        fetchOffer(cache, false);
    }

    /**
     * Runs for both cached and fresh data, so a network reply overwrites the offerEntity and
     * couponCode set from the cache.
     */
    private void parseOffer(String cache) {
        offerEntity = JSON.parseObject(cache, CityDiningOfferDetailEntity.class);
        couponCode = offerEntity.getCode();
        bindOffer(offerEntity);
    }

    /**
     * loadInBackground is true only for pull-to-refresh: the overlay and no-internet view are left
     * alone so the bound offer stays visible, while the refresh spinner is stopped on success, on
     * finish and when offline.
     */
    private void fetchOffer(String cache, boolean loadInBackground) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            if (!loadInBackground) {
                dialogView.setVisibility(TextUtils.isEmpty(cache) ? View.VISIBLE : View.GONE);
            }
            HttpRequest req = new HttpRequest(ApiUrls.restaurantDiscountInfoUrl);
            req.addParam("id", offerId);
            req.addParam("cityId", cityId);
            HttpClient.request(req, new KsaHttpCallback<String>(this, false) {

                @Override
                public void onSuccess(String data) {
                    noInternetView.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // An unchanged reply is not cached again but is still parsed and bound.
                    if (!data.equals(cache)) {
                        DataCache.saveDiscountInfo(offerId, cityId, data);
                    }
                    parseOffer(data);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    dialogView.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onError(Throwable t, boolean isOnCallback) {
                    super.onError(t, isOnCallback);
                    if (!loadInBackground) {
                        noInternetView.setVisibility(TextUtils.isEmpty(cache) ? View.VISIBLE : View.GONE);
                    }
                }
            });
        } else {
            if (!loadInBackground) {
                noInternetView.setVisibility(TextUtils.isEmpty(cache) ? View.VISIBLE : View.GONE);
            }
            swipeRefresh.setRefreshing(false);
        }
    }

    private void bindOffer(CityDiningOfferDetailEntity entity) {
        Glide.with(this)
                .load(entity.getLogoImg())
                .placeholder(R.drawable.empty_img)
                .error(R.drawable.empty_img)
                .into(offerImage);
        offerName.setText(entity.getDiscount());
        String desc = entity.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            descLayout.setVisibility(View.VISIBLE);
            // Long descriptions get a short and a full version that swap on tap. A 150-character
            // text shows its first 119 characters plus "..." and a read-more link, and the full
            // text ends with a read-less link; both versions pass through Html.fromHtml.
            if (desc.length() >= 120) {
                String descLS = desc.substring(0, 119) +
                        "...<font color='#339ade'> " +
                        MyApplication.translate("restaurant_readmore") +
                        "</font>";
                descShort.setText(Html.fromHtml(descLS));
                descShort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        descLong.setVisibility(View.VISIBLE);
                        descShort.setVisibility(View.GONE);
                    }
                });
                String descLL = desc +
                        "<font color='#339ade'> " +
                        MyApplication.translate("restaurant_readless") +
                        "</font>";
                descLong.setText(Html.fromHtml(descLL));
                descLong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        descLong.setVisibility(View.GONE);
                        descShort.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // A shorter description is set as plain text, not HTML, with the full version
                // hidden.
                descShort.setVisibility(View.VISIBLE);
                descLong.setVisibility(View.GONE);
                descShort.setText(desc);
            }
        } else {
            descLayout.setVisibility(View.GONE);
        }
        brandsTitle.setText(entity.getTitle());
        Glide.with(this)
                .load(entity.getImgUrl())
                .placeholder(R.drawable.empty_img)
                .error(R.drawable.empty_img)
                .into(brandImage);
        brandName.setText(entity.getName());
        String countInfo = entity.getCountInfo();
        // With no count info the locations row is hidden, which also removes the way into
        // openLocations.
        if (TextUtils.isEmpty(countInfo)) {
            locationsLayout.setVisibility(View.GONE);
        } else {
            locationsLayout.setVisibility(View.VISIBLE);
            availableLocations.setText(countInfo);
        }
    }

    @Override
    public void onRefresh() {
        // A background fetch with an empty cache string, so any reply is saved and rebound while
        // the current offer stays on screen.
        fetchOffer("", true);
    }

    /**
     * Calls BaseActivity's onCreate; the onCreate override below reaches super only through this
     * method.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    // Woven entry point: the trace aspect times the original onCreate and logs the intent extras.
    @Override
    protected void onCreate(Bundle bundle) {
        CityDiningOfferDetailCreateHook.logOnCreateTime(this, bundle);
    }
}
