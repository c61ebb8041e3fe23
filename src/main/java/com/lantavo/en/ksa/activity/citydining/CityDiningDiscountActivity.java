/*
 * Shows the user's membership card in a pager, with the QR code and barcode of the card on screen,
 * plus the WiCode, discount, restaurant name and terms passed in by start(). initView reads the
 * extras, sizes the layout from the screen width and raises window brightness, initData fetches
 * the coupon logo, and onResume runs loadCards on every return to the screen. loadCards takes the
 * cached default card or requests the card list, parseJsonCard turns the reply into listDragonCard
 * or a closing dialog, and showCards builds the pages and listShownCard. loadCodeImages then draws
 * both codes for the selected page from listShownCard after a short delay.
 */
package com.lantavo.en.ksa.activity.citydining;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.ViewListPagerAdapter;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.DragonImageCache;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.entity.WicodeData;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.DragonCardListEntity;
import com.lantavo.en.ksa.net.entity.DragonImageEntity;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.dpviews.NoDataFoundView;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.BarCodeUtil;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.QRCodeUtil;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description : City Dining Discount
 */
public class CityDiningDiscountActivity extends BaseActivity {
    /**
     * Fallback size values; initView overwrites screenWidth, cardHeight and cardWidth from the
     * real screen width inside its try block.
     */
    private double screenWidth = 720;
    private int cardHeight = 610;
    private int cardWidth = 380;
    private ViewPager vpCard;
    /**
     * Cards from the cache or the server reply; parseJsonCard replaces the list object itself, so
     * it is not always the instance created here.
     */
    private List<DragonCardEntity> listDragonCard = new ArrayList<>();
    private ArrayList<View> listViews = new ArrayList<View>();
    /**
     * Cards whose codes are drawn; a pager position indexes straight into this list, so its order
     * must follow the pages in listViews.
     */
    private List<DragonCardEntity> listShownCard = new ArrayList<>();
    private TextView txt_desc;
    private ImageView img_bar_code, img_qr_code;
    private ImageView img_logo;
    /**
     * Decoded in initView and released in onDestroy.
     */
    private Bitmap bipRecycle;
    private WicodeData wicodeData;
    private String code, discount, restaurantName, tc;

    private int cardMargin;
    private LinearLayout.LayoutParams indicatorParames;

    private RelativeLayout relContent;
    private LinearLayout llError;
    private TextView txt_discount;
    private TextView txt_title_restaurant;
    private LinearLayout ll_tc;
    private TextView tv_tctitle;
    private NoDataFoundView viewNoData;
    private NoInternetView viewNoInternet;

    private TextView txt_wicode_title;
    private TextView txt_wicode_code;
    private TextView txt_wicode_expiry_date_title;
    private TextView txt_wicode_expiry_date;

    private static final String EXTRA_WICODE_DATA = "wicodeData";

    /**
     * Packs all values into one bundle; the terms text is read from data itself rather than passed
     * as its own argument.
     */
    public static void start(Context context, WicodeData data, String code,
                             String discount, String restaurantName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_WICODE_DATA, data);
        bundle.putString("name", restaurantName);
        bundle.putString("code", code);
        bundle.putString("discount", discount);
        bundle.putString("intent_tclist", data.getT_c());
        ActivityNavigator.startActivityWithBundle(context, CityDiningDiscountActivity.class, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_citydining_discount;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        loadCardLookUpLogo();
    }

    @Override
    protected void initView() {
        try {

            // Every extra may be absent; the string fields are then null and wicodeData null,
            // which the later checks handle.
            wicodeData = (WicodeData) getIntent().getSerializableExtra(EXTRA_WICODE_DATA);
            code = getIntent().getStringExtra("code");
            discount = getIntent().getStringExtra("discount");
            restaurantName = getIntent().getStringExtra("name");
            tc = getIntent().getStringExtra("intent_tclist");
            bipRecycle = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_qr_img);

            // logo
            img_logo = findViewById(R.id.img_logo);
            // ViewPager
            vpCard = findViewById(R.id.viewpager_card);
            txt_desc = findViewById(R.id.txt_desc);
            img_qr_code = findViewById(R.id.img_qr_code);
            img_bar_code = findViewById(R.id.img_bar_code);
            txt_discount = findViewById(R.id.txt_discount);
            txt_title_restaurant = findViewById(R.id.txt_title_restaurant);
            relContent = findViewById(R.id.rel_Content);
            llError = findViewById(R.id.ll_Error);
            ll_tc = findViewById(R.id.ll_cirydining_discount_tc);
            viewNoData = findViewById(R.id.view_no_data);
            viewNoInternet = findViewById(R.id.view_no_internet);
            // Retry from the no-internet view repeats the same card lookup that onResume runs.
            viewNoInternet.setClickCallback(new NoInternetView.ClickCallback() {
                 @Override
                 public void onClickCallback(View v) {
                     loadCards();
                 }
            });
            txt_wicode_title = findViewById(R.id.txt_wicode_title);
            txt_wicode_code = findViewById(R.id.txt_wicode_code);
            txt_wicode_expiry_date_title = findViewById(R.id.txt_wicode_expiry_date_title);
            txt_wicode_expiry_date = findViewById(R.id.txt_wicode_expiry_date);

            txt_wicode_title.setText(MyApplication.translate("City_Dining_Discount_WiCode"));
            txt_wicode_expiry_date_title.setText(MyApplication.translate("City_Dining_Discount_Expiry_Date"));

            // The first line of tc becomes the heading and the remaining lines the tips, e.g.
            // "Terms\nA\nB" gives heading "Terms" and tips "A\nB".
            if (!TextUtils.isEmpty(tc)) {
                try {
                    tv_tctitle = findViewById(R.id.tv_citydining_discount_tctitle);
                    String[] tcs = tc.split("\n");
                    // Skips the first line plus its newline; if tc has no newline the start index
                    // passes the end, the exception is caught here and no terms are shown.
                    String tclist = tc.substring(tcs[0].length() + 1, tc.length());
                    tv_tctitle.setText(tcs[0]);
                    ViewUtils.showTips(this, tclist, ll_tc, tv_tctitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            setTitle("CityDiningDiscount_NavigationBarTitle");

            LanguageUtils.setTexts(new TextView[]{txt_desc},
                    new String[]{"RestaurantDiscount_tips",});
            // Each field falls back to an empty string when its value is empty or null, so no
            // stale layout text remains.
            if (wicodeData != null) {
                txt_wicode_code.setText(!TextUtils.isEmpty(wicodeData.getCode()) ? wicodeData.getCode()
                        : "");
                txt_wicode_expiry_date.setText(!TextUtils.isEmpty(wicodeData.getValidity()) ? wicodeData.getValidity()
                        : "");
                txt_discount.setText(!TextUtils.isEmpty(wicodeData.getDiscount()) ? wicodeData.getDiscount()
                        : "");
            } else {
                // Without WiCode data only the discount line is hidden; the WiCode and expiry
                // views keep their translated titles.
                txt_discount.setVisibility(View.GONE);
            }

            // 为了屏幕适配
            screenWidth = DensityUtils.getScreenWidth(this);
            // Scales sizes from a 720 px design width: on a 1080 px screen the factor is 1.5,
            // giving cardHeight 894, cardWidth 564 and cardMargin 76 (76.5 truncated).
            cardHeight = (int) (screenWidth / 720 * 596);
            cardWidth = (int) (screenWidth / 720 * 376);
            cardMargin = (int) (screenWidth / 720 * 51);
            indicatorParames = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(this, 4),
                    DensityUtils.dp2px(this, 4));
            indicatorParames.setMargins(0, 0, DensityUtils.dp2px(this, 5), 0);

            txt_title_restaurant.setText(restaurantName);

            // Runs last inside the try, so any earlier exception leaves the brightness unchanged.
            setMaxBrightness();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation goes through the trace aspect, which is expected to call onCreate$___twin___. Calling
        // super directly here would bypass the tracing.
        CityDiningDiscountTraceAspect.traceOnCreate(this, savedInstanceState);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (bipRecycle != null) {
                bipRecycle.recycle();
                bipRecycle = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCards();
    }

    /**
     * 调高屏幕亮度
     */
    private void setMaxBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window brightness takes 0..1, so 230 on the 0..255 scale becomes about 0.902.
        float curBrightnessValue = 230;// 0--255
        lp.screenBrightness = Float.valueOf(curBrightnessValue) * (1f / 255f);// 0--1
        window.setAttributes(lp);

    }

    private void loadBarCode(String d, ImageView iv) {
        try {
            // Null or empty data leaves the image view as it was.
            if (d != null && !"".equals(d) && d.length() >= 1) {
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Encodes at 600x120 and FIT_XY stretches that bitmap to the view's bounds.
                Bitmap bitmap = BarCodeUtil.encode2(d, 600, 120);
                iv.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载二维码
     */
    private void loadQrCode(final String data, final ImageView iv) {
        try {
            if (data != null && !"".equals(data) && data.length() >= 1) {
                // A square 500x500 bitmap; null or empty data draws nothing.
                Bitmap bp = QRCodeUtil.createQrBitmap(data, 500, 500);
                iv.setImageBitmap(bp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCards() {

        // Cleared first so a repeated call from onResume or retry never appends to the old cards.
        listDragonCard.clear();

        // A cached default card skips the network, and the pager shows that one card only.
        DragonCardEntity defaultCard = MembershipCardCache.getDefaultCard();
        if (defaultCard != null) {
            listDragonCard.add(defaultCard);
            showCards();
        } else {
            HttpClient.execute(new HttpRequest(ApiUrls.cardListUrl), new KsaHttpCallback<String>(this, false, true) {

                @Override
                public void onError(Throwable e, boolean isHostnameError) {
                    super.onError(e, isHostnameError);
                    // Only the no-internet view is shown here; the content and earlier cards stay
                    // as they were.
                    viewNoInternet.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }

                @Override
                public void onSuccess(String jsonString) {
                    try {
                        // An empty reply returns before hiding the no-internet view, so its
                        // visibility is left unchanged.
                        if (TextUtils.isEmpty(jsonString))
                            return;
                        viewNoInternet.setVisibility(View.GONE);
                        JSONObject json = new JSONObject(jsonString);
                        // The reply is handed to the card cache before parsing, so it is stored
                        // even when parseJsonCard then reports an error.
                        DataCache.saveCardIfChanged(json);
                        parseJsonCard(jsonString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void parseJsonCard(String jsonString) {
        try {
            // The same text is parsed twice: fastjson for the entity fields and org.json to test
            // which keys exist.
            DragonCardListEntity dragonCardEntity = JSON.parseObject(jsonString,
                    DragonCardListEntity.class);
            JSONObject json = new JSONObject(jsonString);

            final String note = dragonCardEntity.getNote();
            final String state = dragonCardEntity.getState();

            // State "11" with a missing list key does nothing at all; with an empty or null list
            // the user can only close the screen.
            if (state.equals("11")) {
                if (json.has("list")) {
                    listDragonCard = dragonCardEntity.getList();
                    if (listDragonCard == null || listDragonCard.size() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OrderNavigator.showSimpleCloseDialog(new CloseDialogConfig.Builder()
                                                .content(LanguageUtils.getString("ServerNetWork_UseCoupons_error_NoBinding"))
                                                .cancellable(false)
                                        , getSupportFragmentManager(), CloseConfigDialog.class.getSimpleName())
                                        .setButtonClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                finish();
                                            }
                                        });
                            }
                        });
                        return;
                    }
                    showCards();
                }
            } else {
                // Needing a login opens the guide and finishes, yet the note dialog below can
                // still be posted on top.
                if (json.has("needLogin") && json.getBoolean("needLogin")) {
                    LoginUtils.openGuide(this);
                    finish();
                }
                // Any other state with no note ends silently, leaving the screen without cards.
                if (TextUtils.isEmpty(note))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OrderNavigator.showSimpleCloseDialog(new CloseDialogConfig.Builder()
                                        .content(note)
                                        .cancellable(false)
                                , getSupportFragmentManager(), CloseConfigDialog.class.getSimpleName())
                                .setButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示会员卡
     */
    private void showCards() {
        try {
            // Content is revealed only here, after cards are known.
            relContent.setVisibility(View.VISIBLE);
            viewNoInternet.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vpCard.getLayoutParams();

            // 卡片父容器
            final LinearLayout layout_container = findViewById(R.id.layout_container);

            // 将父容器的触摸事件交给ViewPager
            layout_container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Touches on the wider container are forwarded to the pager, so swipes beside
                    // the card still turn pages.
                    return vpCard.dispatchTouchEvent(event);
                }
            });

            getLayoutInflater();
            // Fresh lists on every call, so pages from an earlier showCards are not reused.
            listViews = new ArrayList<View>();
            listShownCard = new ArrayList<>();
            // A single card is always shown, whatever its selected flag.
            if (listDragonCard.size() == 1) {
                DragonCardView dragoncardView = new DragonCardView(this);
                DragonCardUtils.bindCardView(dragoncardView, listDragonCard.get(0));
                dragoncardView.hideVisitViews();
                listViews.add(dragoncardView);
                listShownCard.add(listDragonCard.get(0));
                // The card is saved as default only when the cache holds none, so an existing
                // default is never replaced here.
                if (MembershipCardCache.getDefaultCard() == null) {
                    MembershipCardCache.saveDefaultCard(listDragonCard.get(0));
                }

            } else {
                // With several cards only those marked "1" get pages, in list order; with no
                // default cached, the first of them is offered to the cache.
                for (int i = 0; i < listDragonCard.size(); i++) {
                    DragonCardEntity entity = listDragonCard.get(i);
                    if ("1".equals(entity.getIsSelected())) {
                        DragonCardView dragoncardView = new DragonCardView(this);
                        DragonCardUtils.bindCardView(dragoncardView, entity);
                        dragoncardView.hideVisitViews();
                        listViews.add(dragoncardView);
                        listShownCard.add(entity);
                        if (MembershipCardCache.getDefaultCard() == null) {
                            MembershipCardCache.saveDefaultCard(entity);
                        }

                    }
                }
                if (listShownCard.isEmpty()) {
                    // No card is marked selected: the codes stay those of the first listed card.
                    listShownCard = new ArrayList<>(listDragonCard);
                }
            }

            vpCard.setAdapter(new ViewListPagerAdapter(listViews));
            // Keeps up to three pages each side alive, so views are not rebuilt while swiping.
            vpCard.setOffscreenPageLimit(3);
            vpCard.setPageMargin(0);
            int i = 0;
            vpCard.setCurrentItem(i);
            // Codes for page 0 load straight away, since setCurrentItem(0) on a new adapter does
            // not fire onPageSelected. With no cards at all, the delayed get(0) throws on the UI
            // thread.
            loadCodeImages(i);

            // 滑动
            vpCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Each page change redraws the codes from listShownCard at the same index.
                    loadCodeImages(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Redraws the container on every scroll step, while the pager moves.
                    if (layout_container != null) {
                        layout_container.invalidate();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 展示指定卡片的二维码和条形码
     */
    private void loadCodeImages(final int position) {
        try {
            // 延时展示二维码和条形码
            Handler handler = new Handler();
            // The handler is bound to the calling thread's looper; runOnUiThread then makes sure
            // the drawing runs on the main thread.
            Runnable r = new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The position is captured when posted, so quick swipes queue one
                            // redraw per page and the last one posted wins.
                            DragonCardEntity info = listShownCard.get(position);
                            loadQrCode(info.getQrcode(), img_qr_code);
                            // The barcode encodes the same qrcode value as the QR image, not a
                            // separate field.
                            loadBarCode(info.getQrcode(),
                                    img_bar_code);
                        }
                    });
                }
            };

            // Draws 100 ms later rather than at once.
            handler.postDelayed(r, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCardLookUpLogo() {
        // Logged-out users keep whatever logo the layout defines.
        if (!MyApplication.isUserLoggedIn()) {
            return;
        }

        DragonImageEntity dragonImage = DragonImageCache.getDragonImage();
        // A cached logo URL is used without any request; the cache is refreshed only when it has
        // no logo.
        if (dragonImage != null && !TextUtils.isEmpty(dragonImage.getCouponLogo())) {
            GlideUtils.loadImageWithPlaceholder(this, dragonImage.getCouponLogo(), img_logo, R.drawable.my_card_logo);
            return;
        }

        HttpRequest request = new HttpRequest(ApiUrls.logoUrl);
        // Screen width is sent as a string parameter.
        request.addParam("screenWidth", DensityUtils.getScreenWidth(this) + "");
        HttpClient.execute(request, new KsaHttpCallback<String>(this, false) {

            @Override
            public void onSuccess(String jsonString) {
                try {
                    DragonImageEntity dragonImage = JSON.parseObject(jsonString, DragonImageEntity.class);
                    String state = dragonImage.getState();
                    TaggedLogger.logInfo("DiningDiscountActivity", "-------->state =" + state);
                    // Only state "11" replaces the cache; other states leave both the cache and
                    // the logo unchanged.
                    if ("11".equals(state)) {
                        DragonImageCache.clearDragonImage();
                        DragonImageCache.saveDragonImage(dragonImage);
                        GlideUtils.loadImageWithPlaceholder(CityDiningDiscountActivity.this, dragonImage.getCouponLogo(), img_logo, R.drawable.my_card_logo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
