/*
 * Shows a spa's name and discount text, read from the launching intent, above a pager of the
 * member's cards and a coupon logo. Cards come from the cached default card when one exists,
 * otherwise from the card-list request, whose reply handleCardListResponse turns either into pager
 * pages or into a blocking dialog that closes the screen. showCards builds one page per card to
 * show and stores a card as the default when the cache has none, so later visits skip the request.
 * The logo loads only for a logged-in user, from the image cache or from a separate request.
 */
package com.lantavo.en.ksa.activity.spa;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.lantavo.en.ksa.adapter.ViewListPagerAdapter;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.DragonImageCache;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.DragonCardListEntity;
import com.lantavo.en.ksa.net.entity.DragonImageEntity;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpaDiscountActivity extends BaseActivity {

    private RelativeLayout contentLayout;
    private NoInternetView noInternetView;
    private ViewPager cardViewPager;
    private TextView tvSpaTitle;
    private TextView tvSpaService;

    /**
     * On a successful reply this field is replaced by the parsed list rather than filled in place,
     * so no other code should keep an older reference to it.
     */
    private List<DragonCardEntity> cards = new ArrayList<>();
    private ArrayList<View> cardViews = new ArrayList<>();

    /**
     * Both values come from intent extras and stay null when the caller omits them, in which case
     * the text views show nothing.
     */
    private String spaName;
    private String spaDiscount;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_discount;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        // Must run before the spa texts are set below.
        readIntentExtras();
        setTitle("Spa_Discount_NavigationBarTitle");

        contentLayout = findViewById(R.id.rel_Content);
        noInternetView = findViewById(R.id.view_no_internet);
        // A retry from the no-internet view reruns the whole card load, including the cache check.
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View v) {
                loadCards();
            }
        });
        cardViewPager = findViewById(R.id.viewpager_card);
        tvSpaTitle = findViewById(R.id.tv_spa_title);
        tvSpaService = findViewById(R.id.tv_spa_service);
        tvSpaTitle.setText(spaName);
        tvSpaService.setText(spaDiscount);

        TextView tvSpaNote = findViewById(R.id.tv_spa_note);
        tvSpaNote.setText(LanguageUtils.getString("spa_discount_prompt"));

        loadCards();
        loadCouponLogo();
    }

    private void loadCards() {
        // Cleared first so that a retry never mixes stale cards with new ones.
        cards.clear();
        DragonCardEntity cardEntity = MembershipCardCache.getDefaultCard();
        // A cached default card is shown on its own and no request is made.
        if (cardEntity != null) {
            cards.add(cardEntity);
            showCards();
        } else {
            HttpRequest request = new HttpRequest(ApiUrls.cardListUrl);
            HttpClient.execute(request, new KsaHttpCallback<String>(this, false, true) {
                @Override
                public void onSuccess(String result) {
                    try {
                        // An empty body leaves the no-internet view as it was and shows no cards.
                        if (!TextUtils.isEmpty(result)) {
                            noInternetView.setVisibility(View.GONE);
                            // The raw reply is also handed to DataCache before it is parsed into
                            // entities.
                            DataCache.saveCardIfChanged(new JSONObject(result));
                            handleCardListResponse(result);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }

                @Override
                public void onError(Throwable t, boolean isOnCallingStr) {
                    // Shows the retry view; the content layout keeps whatever visibility it had.
                    super.onError(t, isOnCallingStr);
                    noInternetView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void handleCardListResponse(final String resString) {
        try {
            // The reply is parsed twice: fastjson supplies the typed fields, and org.json is used
            // only to test for the "list" and "needLogin" keys. A missing state throws inside the
            // try, so nothing is shown and the exception is only printed.
            DragonCardListEntity entity = JSON.parseObject(resString, DragonCardListEntity.class);
            JSONObject resObj = new JSONObject(resString);
            String state = entity.getState();
            String note = entity.getNote();
            // "11" is treated as success; any other state is handled as an error that may carry a
            // note.
            if (state.equals("11")) {
                if (!resObj.has("list")) {
                    // A success reply without a "list" key ends here silently and leaves the
                    // screen as it was.
                    return;
                }
                cards = entity.getList();
                if (cards != null && cards.size() != 0) {
                    showCards();
                    return;
                }
                // A success with a null or empty list falls through to the dialog, with a
                // localized no-binding message in place of the server note.
                note = LanguageUtils.getString("ServerNetWork_UseCoupons_error_NoBinding");
            } else {
                if (resObj.has("needLogin") && resObj.getBoolean("needLogin")) {
                    // 需重新登录
                    LoginUtils.openGuide(SpaDiscountActivity.this);
                    // finish is requested but the method keeps going, so a non-empty note still
                    // produces a dialog.
                    finish();
                }
                // An error reply with no note shows nothing.
                if (TextUtils.isEmpty(note)) {
                    return;
                }
            }
            final String finalNote = note;
            // runOnUiThread lets the dialog be created from whatever thread the network callback
            // runs on.
            runOnUiThread(new Runnable() {

                private void closeActivity(View view) {
                    finish();
                }

                @Override
                public void run() {
                    // The dialog cannot be cancelled, so its button is the only way out, and that
                    // button closes the screen.
                    CloseDialogConfig.Builder config = new CloseDialogConfig.Builder()
                            .content(finalNote)
                            .cancellable(false);
                    OrderNavigator.showSimpleCloseDialog(config, getSupportFragmentManager(), CloseConfigDialog.class.getSimpleName())
                            .setButtonClickListener(this::closeActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCards() {
        try {
            contentLayout.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardViewPager.getLayoutParams();
            final LinearLayout layoutContainer = findViewById(R.id.layout_container);
            // Touches anywhere in the container are forwarded to the pager, so swipes outside the
            // pager's own bounds still turn pages.
            layoutContainer.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return cardViewPager.dispatchTouchEvent(event);
                }
            });
            getLayoutInflater();
            cardViews = new ArrayList<>();
            // A single card is shown whatever its isSelected flag says.
            if (cards.size() == 1) {
                DragonCardView cardView = new DragonCardView(this);
                DragonCardUtils.bindCardView(cardView, cards.get(0));
                cardViews.add(cardView);
                // The shown card becomes the cached default only when none is stored, so an
                // existing default is not overwritten here.
                if (MembershipCardCache.getDefaultCard() == null) {
                    MembershipCardCache.saveDefaultCard(cards.get(0));
                }
            } else {
                // With several cards, only those flagged "1" get pages; e.g. flags "0", "1", "1"
                // give two pages, and no pages when none is flagged.
                for (int i = 0; i < cards.size(); i++) {
                    DragonCardEntity entity = cards.get(i);
                    String isSelected = entity.getIsSelected();
                    if ("1".equals(isSelected)) {
                        DragonCardView cardView = new DragonCardView(this);
                        DragonCardUtils.bindCardView(cardView, entity);
                        cardViews.add(cardView);
                        if (MembershipCardCache.getDefaultCard() == null) {
                            MembershipCardCache.saveDefaultCard(entity);
                        }
                    }
                }
            }
            cardViewPager.setAdapter(new ViewListPagerAdapter(cardViews));
            // Keeps up to three pages on each side of the current page built.
            cardViewPager.setOffscreenPageLimit(3);
            cardViewPager.setPageMargin(0);
            cardViewPager.setCurrentItem(0);
            cardViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Invalidates the container on every scroll step so that it is redrawn while
                    // the pages move.
                    if (layoutContainer != null) {
                        layoutContainer.invalidate();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCouponLogo() {
        // A logged-out user gets no logo request, and the layout's own image stays in place.
        if (MyApplication.isUserLoggedIn()) {
            final ImageView logo = findViewById(R.id.img_logo);
            DragonImageEntity dragonImageEntity = DragonImageCache.getDragonImage();
            // A cached entry is used only when its couponLogo is non-empty; otherwise the logo is
            // fetched again.
            if (dragonImageEntity != null && !TextUtils.isEmpty(dragonImageEntity.getCouponLogo())) {
                GlideUtils.loadImageWithPlaceholder(this, dragonImageEntity.getCouponLogo(), logo, R.drawable.logo_visa_white);
            } else {
                HttpRequest request = new HttpRequest(ApiUrls.logoUrl);
                // The screen width in pixels is sent with the request as a string.
                request.addParam("screenWidth", "" + DensityUtils.getScreenWidth(this));
                HttpClient.execute(request, new KsaHttpCallback<String>(SpaDiscountActivity.this, false) {

                    @Override
                    public void onSuccess(String result) {
                        DragonImageEntity entity = JSON.parseObject(result, DragonImageEntity.class);
                        // The old cache entry is cleared before the new one is stored.
                        DragonImageCache.clearDragonImage();
                        DragonImageCache.saveDragonImage(entity);
                        // The placeholder drawable shows until the logo image has loaded.
                        GlideUtils.loadImageWithPlaceholder(SpaDiscountActivity.this, entity.getCouponLogo(), logo, R.drawable.logo_visa_white);
                    }
                });
            }
        }
    }

    private void readIntentExtras() {
        spaName = getIntent().getStringExtra("INTENT_SPA_NAME");
        spaDiscount = getIntent().getStringExtra("INTENT_SPA_DISCOUNT");
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate hands control to the aspect class; only the twin method above calls
        // super.onCreate.
        SpaDiscountAspect.traceOnCreate(this, savedInstanceState);
    }
}
