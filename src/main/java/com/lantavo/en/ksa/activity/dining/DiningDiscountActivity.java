/*
 * Shows a restaurant discount for redemption. The dining entry passed in the intent supplies the
 * restaurant name, discount text and coupon code, and each resume rebuilds a pager of membership
 * cards, using the cached default card or else fetching the card list. Once cards are shown, the
 * QR code and barcode below are drawn from the card on the current page, and that card's code is
 * posted with the coupon code to the restaurant-use URL. A load error shows a retry view, while an
 * empty list, a failed state or a login demand ends in a dialog or in finishing the activity.
 */
package com.lantavo.en.ksa.activity.dining;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.adapter.ViewListPagerAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.DragonImageCache;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DiningDetailEntity;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.DragonCardListEntity;
import com.lantavo.en.ksa.net.entity.DragonImageEntity;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.dpviews.NoDataFoundView;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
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
 * 餐厅优惠券页面
 */
public class DiningDiscountActivity extends BaseActivity{

    private ImageView logoView;


    /**
     * Decoded in bindViews, then recycled and cleared in onDestroy.
     */
    private Bitmap icPic;

    /**
     * Read from the "data" extra in init. bindViews calls its getters before any view lookup in
     * the same try block, so it must be set for the page to bind.
     */
    private DiningDetailEntity.DiningInfo diningInfo;
    /**
     * Coupon code from diningInfo, sent with every card-use report.
     */
    private String couponCode;
    private ImageView barCodeView;
    private ImageView qrCodeView;
    private ViewPager viewPager;
    private TextView discountView;
    private TextView restaurantTitleView;
    private TextView descView;

    private LinearLayout.LayoutParams params;
    /**
     * Cards behind the pager. handleCardListResponse and setupViewPager replace this list object
     * rather than refill it, so code must read the field when it runs and not hold an earlier
     * reference.
     */
    private List<DragonCardEntity> cards = new ArrayList<>();
    private int barHeight;
    /**
     * Defaults that bindViews replaces with values scaled from the real screen width.
     */
    private double screenWidth = 720;
    private int cardWidth = 610;
    private int cardHeight = 380;
    /**
     * Taken from the "from" intent extra.
     */
    private String fromPage;
    private RelativeLayout contentLayout;
    private LinearLayout errorLayout;
    private NoDataFoundView noDataView;
    private NoInternetView noInternetView;
    /**
     * Views handed to the pager adapter, rebuilt on each setupViewPager call.
     */
    private ArrayList<View> cardViews=new ArrayList<>();


    /**
     * Runs the inherited onCreate when DiningDiscountCreateTracer calls back, so creation falls
     * inside its timing.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Without the tracer's call to onCreate$___twin___, super.onCreate would never run.
        DiningDiscountCreateTracer.traceOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dining_discount;
    }


    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void init() {
        // getSerializableExtra gives null when "data" is absent, leaving diningInfo null.
        diningInfo = (DiningDetailEntity.DiningInfo) getIntent().getSerializableExtra("data");
        fromPage = getIntent().getStringExtra("from");

    }

    @Override
    protected void initView() {
        bindViews();
        // The logo loads only for logged-in users; see loadCouponLogo.
        loadCouponLogo();
    }

    /**
     * Fills the static parts of the page from diningInfo. One try covers every step, so an
     * exception in any step skips all later ones and is only printed.
     */
    private void bindViews() {
        try {
            String name = diningInfo.getName();
            String discount = diningInfo.getDiscount();
            couponCode = diningInfo.getCode();

            icPic = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qr_img);
            logoView = findViewById(R.id.img_logo);
            viewPager = findViewById(R.id.viewpager_card);
            descView = findViewById(R.id.txt_desc);
            qrCodeView = findViewById(R.id.img_qr_code);
            barCodeView = findViewById(R.id.img_bar_code);
            discountView = findViewById(R.id.txt_discount);
            restaurantTitleView = findViewById(R.id.txt_title_restaurant);
            contentLayout = findViewById(R.id.rel_Content);
            errorLayout = findViewById(R.id.ll_Error);
            noDataView = findViewById(R.id.view_no_data);
            noInternetView = findViewById(R.id.view_no_internet);
            // A retry from the no-internet view reruns the whole card load, including the cache
            // check.
            noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
                @Override
                public void onClickCallback(View view) {
                    loadCardList();
                }
            });

            setTitle("ServerNetWork_redeemdiscount_btn");
            LanguageUtils.setTexts(new TextView[]{descView}, new String[]{"RestaurantDiscount_prompt"});

            screenWidth = DensityUtils.getScreenWidth(DiningDiscountActivity.this);
            // Sizes scale from a 720-pixel-wide reference. On a 1080-wide screen the factor is
            // 1.5, which gives a card of 894 by 564 and a bar height of 76 (76.5 cut by the int
            // cast).
            cardWidth = (int) (screenWidth / 720 * 596);
            cardHeight = (int) (screenWidth / 720 * 376);
            barHeight = (int) (screenWidth / 720 * 51);
            // A 4dp square with a 5dp right margin.
            params = new LinearLayout.LayoutParams(DensityUtils.dp2px(DiningDiscountActivity.this,4), DensityUtils.dp2px(DiningDiscountActivity.this,4));
            params.setMargins(0, 0, DensityUtils.dp2px(DiningDiscountActivity.this,5), 0);

            restaurantTitleView.setText(name);
            // A null or empty discount hides the text view instead of leaving a blank line.
            if (TextUtils.isEmpty(discount)) {
                discountView.setVisibility(View.GONE);
            } else {
                discountView.setText(discount);
            }
            setStatusBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the screen brightness to 230/255, about 0.90, through UiFormatUtils.
     */
    private void setStatusBarColor() {
        UiFormatUtils.setScreenBrightness(DiningDiscountActivity.this, 230f / 255);
    }

    private void loadBarCode(String code, ImageView barCodeView) {
        try {
            // A null or empty code returns early and leaves any earlier image in place.
            if (code == null || "".equals(code) || code.length() < 1) {
                return;
            }
            // FIT_XY stretches the 600x120 bitmap to the view's bounds without keeping its aspect
            // ratio.
            barCodeView.setScaleType(ImageView.ScaleType.FIT_XY);
            barCodeView.setImageBitmap(BarCodeUtil.encode2(code,600,120));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadQrCode(String qrCode, final ImageView qrCodeView) {
        try {
            if (qrCode == null || "".equals(qrCode) || qrCode.length() < 1) {
                return;
            }
            // Drawn at 500x500 pixels; the view's own scale type decides how it fits.
            Bitmap bitmap =QRCodeUtil.createQrBitmap(qrCode,500,500);

            qrCodeView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the page reloads the cards and sends another use
        // report.
        loadCardList();
    }

    private void loadCardList() {
        // Cleared first so that a failed or empty fetch leaves no cards from an earlier resume.
        cards.clear();
        // A cached default card skips the network: the pager shows only that card and the report
        // goes out at once.
        DragonCardEntity cardInfo = MembershipCardCache.getDefaultCard();

        if (cardInfo != null) {
            cards.add(cardInfo);
            setupViewPager();
            reportCardSelected();
        } else {
            // On error the no-internet view appears, and its click retries this method.
            HttpClient.execute(new HttpRequest(ApiUrls.cardListUrl), new KsaHttpCallback<String>(DiningDiscountActivity.this, false, true) {
                @Override
                public void onSuccess(String response) {

                    try {
                        // An empty body is ignored and leaves the error view as it was.
                        if (TextUtils.isEmpty(response)) return;
                        noInternetView.setVisibility(View.GONE);
                        JSONObject object = new JSONObject(response);
                        // The parsed response goes to DataCache.saveCardIfChanged before the cards
                        // are shown.
                        DataCache.saveCardIfChanged(object);
                        handleCardListResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }

                @Override
                public void onError(Throwable e, boolean b) {
                    super.onError(e, b);

                    noInternetView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Parses the same JSON twice. fastjson maps it to DragonCardListEntity, and org.json checks
     * for the "list" and "needLogin" keys. A null state throws, and the catch below only prints
     * it.
     */
    private void handleCardListResponse(String json) {
        try {
            final DragonCardListEntity data = JSON.parseObject(json, DragonCardListEntity.class);
            JSONObject object = new JSONObject(json);
            String state = data.getState();
            final String desc = data.getNote();
            // With state "11" but no "list" key the method returns, leaving cards empty and the
            // pager unset.
            if (state.equals("11")) {
                if(!object.has("list")){
                    return;
                }
                // Replaces the cleared list. The result may be null, and the next check treats
                // that like an empty list.
                cards = data.getList();
                if (cards == null || cards.size() == 0) {
                    // runOnUiThread runs at once on the main thread and posts otherwise. The
                    // dialog is non-cancellable, and its button finishes the activity.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            OrderNavigator.showSimpleCloseDialog(new CloseDialogConfig.Builder()
                                    .content(LanguageUtils.getString("ServerNetWork_UseCoupons_error_NoBinding"))
                                    .cancellable(false), getSupportFragmentManager(),
                                    CloseConfigDialog.class.getSimpleName())

                                    .setButtonClickListener(v -> {

                                        onCloseClick(v);
                                    });


                        }

                        private void onCloseClick(View v) {

                            finish();

                        }
                    });
                    return;
                }
                setupViewPager();
                reportCardSelected();
            } else {

                // A true needLogin opens the login guide and finishes, but the method does not
                // return there, so a non-empty note still shows its dialog.
                if (object.has("needLogin") && object.getBoolean("needLogin")) {
                    LoginUtils.openGuide(this);
                    finish();
                }
                // Without a note there is nothing to show and the page stays as it is.
                if (TextUtils.isEmpty(desc)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The server's note becomes the dialog text, and closing the dialog
                        // finishes the activity.
                        OrderNavigator.showSimpleCloseDialog(new CloseDialogConfig.Builder()
                                .content(desc)
                                .cancellable(false), getSupportFragmentManager(), CloseConfigDialog.class.getSimpleName())

                                .setButtonClickListener(v -> {

                                    onCloseClick(v);
                                });
                    }

                        private void onCloseClick(View v) {
                            finish();
                        }
                    });
                }
                } catch(
                Exception e)
                {
                    e.printStackTrace();
                }

    }


    /**
     * Builds one DragonCardView per shown card, hands the views to the pager and then draws the
     * codes for page 0.
     */
    private void setupViewPager() {

        try {
            // Shows the content and hides the error view, since this method also runs after a
            // retry.
            contentLayout.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            final LinearLayout container = findViewById(R.id.layout_container);
            // Swipes on the surrounding container are forwarded to the pager
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return viewPager.dispatchTouchEvent(event);
                }
            });
            final LayoutInflater inflater = getLayoutInflater();
            // Fresh lists on each call, so pages from an earlier resume are not reused.
            cardViews = new ArrayList<>();
            List<DragonCardEntity> shownCards = new ArrayList<>();
            // A lone card is shown whatever its isSelected value is.
            if (cards.size() == 1) {
                DragonCardView cardView = new DragonCardView(DiningDiscountActivity.this);
                DragonCardUtils.bindCardView(cardView, cards.get(0));
                cardView.hideVisitViews();
                cardViews.add(cardView);
                // Saves the shown card as the default only when none is cached, so later resumes
                // skip the card-list request.
                if (MembershipCardCache.getDefaultCard() == null) {
                    MembershipCardCache.saveDefaultCard(cards.get(0));
                }
            } else {
                for (int i = 0; i < cards.size(); i++) {
                    DragonCardEntity info = cards.get(i);
                    // With several cards, only those marked "1" get a page. For example, cards
                    // A("0"), B("1") and C("1") give pages B and C, and cards becomes [B, C].
                    if ("1".equals(info.getIsSelected())) {
                        DragonCardView cardView = new DragonCardView(DiningDiscountActivity.this);
                        DragonCardUtils.bindCardView(cardView, info);
                        cardView.hideVisitViews();
                        cardViews.add(cardView);
                        shownCards.add(info);
                        // The first selected card becomes the cached default when none exists yet.
                        if (MembershipCardCache.getDefaultCard() == null) {
                            MembershipCardCache.saveDefaultCard(info);
                        }
                    }
                }
                // If no card is selected, no pages are built and cards keeps the full list.
                if (!shownCards.isEmpty()) {
                    cards = shownCards;
                }
            }

            // Page indexes match cardViews. With several cards, cards is narrowed to the shown
            // ones, so showQrCodeAt and reportCardSelected reach the card on the page.
            viewPager.setAdapter(new ViewListPagerAdapter(cardViews));
            // Keeps up to three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(0);
            viewPager.setCurrentItem(0);
            // Called directly because the listener is added afterwards and would not report the
            // first page.
            showQrCodeAt(0);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    if (container != null) {
                        container.invalidate();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Each newly selected page redraws both codes from the card at that index.
                    showQrCodeAt(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the QR code and the barcode from the same qrcode value of cards[position] after 100
     * ms. The card is looked up when the delay ends, so it reads cards as it stands then, not as
     * it was when this was called.
     */
    private void showQrCodeAt(final int position) {
        try {
            final int time = 100;
            // new Handler() posts to the looper of the calling thread, and runOnUiThread inside
            // then keeps the drawing on the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DragonCardEntity info = cards.get(position);
                            loadQrCode(info.getQrcode(), qrCodeView);
                            loadBarCode(info.getQrcode(), barCodeView);
                        }
                    });
                }
            }, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the current page's dragoncode with couponCode to the restaurant-use URL and ignores
     * the response. It is called right after setupViewPager, so the current item is page 0.
     */
    private void reportCardSelected() {

        try {

            int selection = viewPager.getCurrentItem();
            // If cards has no entry at the current index this throws, and the catch below only
            // prints it.
            DragonCardEntity info = cards.get(selection);
            HttpRequest req = new HttpRequest(ApiUrls.restaurantUseUrl);
            req.addParam("dragoncode", info.getDragoncode());
            req.addParam("code", couponCode);
            HttpClient.execute(req, new KsaHttpCallback<String>(this, false) {
                @Override
                public void onSuccess(String data) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // icPic stays null if bindViews failed before decoding it, and clearing it after
            // recycle keeps the recycled bitmap from being used again.
            if (null != icPic) {
                icPic.recycle();
                icPic = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the coupon logo only for logged-in users. It uses the DragonImageCache copy when there
     * is one and fetches from the logo URL otherwise.
     */
    public void loadCouponLogo() {

        if (!MyApplication.isUserLoggedIn()) {
            return;
        }
        DragonImageEntity dragonImage = DragonImageCache.getDragonImage();
        // A cached entry without a couponLogo value counts as a miss and triggers the request.
        if (dragonImage != null && !TextUtils.isEmpty(dragonImage.getCouponLogo())) {
            GlideUtils.loadImageWithPlaceholder(DiningDiscountActivity.this, dragonImage.getCouponLogo(), logoView, R.drawable.logo_visa_white);
            return;
        }
        HttpRequest req = new HttpRequest(ApiUrls.logoUrl);
        // The screen width in pixels is sent as a string, for example "1080".
        req.addParam("screenWidth", "" + DensityUtils.getScreenWidth(this));
        HttpClient.execute(req, new KsaHttpCallback<String>(this,false) {

            @Override
            public void onSuccess(String response) {
                try {
                    final DragonImageEntity data = JSON.parseObject(response, DragonImageEntity.class);
                    final String state = data.getState();
                    TaggedLogger.logWarning("DiningDiscountActivity","-------->state ="+state);
                    // Only state "11" refreshes the cache and the logo; any other state leaves the
                    // view untouched.
                    if ("11".equals(state)) {

                        // Cleared before saving so that the new entity takes the cached entry's
                        // place.
                        DragonImageCache.clearDragonImage();
                        DragonImageCache.saveDragonImage(data);
                        GlideUtils.loadImageWithPlaceholder(DiningDiscountActivity.this, data.getCouponLogo(), logoView, R.drawable.logo_visa_white);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }




}
