/*
 * Shows one retail offer passed in the launching intent: a banner image, name, rating, locations,
 * categories, an expandable description and a discount, along with favourite, redeem, back, home
 * and locations actions. init reads the entity and works out the scroll limits from the status bar
 * height, initView binds the views, and initData fills them from the entity. While scrolling, the
 * screen switches between a bottom bar with a lower back button and a top bar that fades in past a
 * threshold. Redeeming and favouriting need a logged-in user; otherwise the login guide opens. A
 * successful redeem request opens the retail list in state 4, and tapping the locations row opens
 * it in state 8.
 */
package com.lantavo.en.ksa.activity.retails;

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

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.UserInfoCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;
import com.lantavo.en.ksa.utils.FavourStorage;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RetailsDetailsActivity extends BaseActivity {

    private ImageButton writeReviewButton2;
    private ImageButton writeReviewButton1;
    private ImageView lineImage;
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;
    private ImageButton backButton;
    private ImageButton backButtonTop;
    private ConvenientBanner bannerRetails;
    private ConvenientBanner headerBanner;
    private FrameLayout overviewFrame;
    private ImageButton favouriteButton;
    private ImageButton favouriteButtonTop;
    private ObservableScrollView scrollView;
    /**
     * Fixed at 5 in the shown code and used for both the rating bar and reviewNumText, which
     * therefore shows "5".
     */
    private int rating = 5;

    private TextView discountText;
    private Button redeemButton;
    /**
     * Null when the intent lacks "bundle_data"; initData then leaves every view as laid out.
     */
    private HomeIndexEntity.InnerData retailData;
    private TextView nameText;
    private TextView toastText;
    private SmallRatingBar ratingBar;
    private TextView reviewNumText;
    private TextView locationsText;
    private TextView overviewShort;
    private TextView overviewLong;
    private NoInternetView noInternetView;

    private int statusBarHeight;
    /**
     * Scroll position at which the top bar appears: 185 dp less the status bar height.
     */
    private int scrollThreshold = 0;
    /**
     * Distance over which the top bar fades in: 25 dp plus the status bar height; it is the
     * divisor in the alpha formula.
     */
    private int scrollRange = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Creation is handed to RetailsDetailsAspect.timeOnCreate with this activity and the saved
        // state; super.onCreate runs only in the method below.
        RetailsDetailsAspect.timeOnCreate(this, savedInstanceState);
    }

    // original onCreate body, invoked through the aspect hook
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_retailsdetails;
    }

    @Override
    protected void init() {
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        // Both values are in pixels; for example, at density 3 with a 72 px status bar, the
        // threshold is 555 − 72 = 483 and the range is 75 + 72 = 147.
        scrollThreshold = UiFormatUtils.dpToPx(this, 185.0F) - statusBarHeight;
        scrollRange = UiFormatUtils.dpToPx(this, 25.0F) + statusBarHeight;

        retailData = (HomeIndexEntity.InnerData) getIntent().getSerializableExtra("bundle_data");
    }

    @Override
    protected void initData() {

        if (retailData != null) {
            List<String> list = new ArrayList<>();
            // The banner always gets exactly one URL here, so setBannerImages turns off looping
            // and auto-turning.
            list.add(retailData.getImgUrl());

            setBannerImages(list);

            // A retail counts as a favourite when storage holds a non-empty entry for its retail
            // codes; both favourite buttons mirror that state.
            boolean isFavour = !TextUtils.isEmpty(FavourStorage.getFavour(this, retailData.getRetailCodes()));
            favouriteButton.setSelected(isFavour);
            favouriteButtonTop.setSelected(isFavour);

            ratingBar.setRating(rating);
            reviewNumText.setText(rating + "");
            nameText.setText(retailData.getName());
            locationsText.setText(retailData.getCountInfo());
            toastText.setText(retailData.getKinds());

            String publicity = retailData.getPublicity();
            if (!TextUtils.isEmpty(publicity)) {
                overviewFrame.setVisibility(View.VISIBLE);
                // A text of 120 characters or more shows its first 119 characters, an ellipsis and
                // a coloured read-more link; tapping swaps to the full text with a read-less link,
                // and tapping that swaps back. Both versions go through Html.fromHtml, so markup
                // in the text is interpreted, while a shorter text is set as plain text with no
                // tap handling. A 150-character text previews characters 0 to 118.
                if (publicity.length() >= 120) {
                    String text01 = publicity.substring(0, 119) + "...<font color='#339ade'> " + LanguageUtils.getString("restaurant_readmore") + "</font>";
                    overviewShort.setText(Html.fromHtml(text01));
                    overviewShort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            overviewLong.setVisibility(View.VISIBLE);
                            overviewShort.setVisibility(View.GONE);
                        }
                    });

                    String text02 = publicity + "<font color='#339ade'> " + LanguageUtils.getString("restaurant_readless") + "</font>";
                    overviewLong.setText(Html.fromHtml(text02));
                    overviewLong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            overviewLong.setVisibility(View.GONE);
                            overviewShort.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    overviewShort.setVisibility(View.VISIBLE);
                    overviewLong.setVisibility(View.GONE);
                    overviewShort.setText(publicity);
                }
            } else {
                overviewFrame.setVisibility(View.GONE);
            }

            String discount = retailData.getDiscount();
            // An empty or null discount hides the label.
            if (TextUtils.isEmpty(discount)) {
                discountText.setVisibility(View.GONE);
            } else {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(discount);
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        // Uses the top bar as the ImmersionBar title bar, with a dark status-bar font.
        ImmersionBar
                .with(this)
                .titleBar(R.id.rl_top2)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initView() {
        // The ids fetched with the two-argument findViewById are exactly the ones handled in
        // onClick.
        writeReviewButton2 = findViewById(R.id.btn_write_review2);
        writeReviewButton1 = findViewById(R.id.btn_write_review1);
        lineImage = findViewById(R.id.imgv_line1);
        topBar = findViewById(R.id.rl_top2);
        bottomBar = findViewById(R.id.ll_bottom_top);
        bannerRetails = findViewById(R.id.banner_retails);
        headerBanner = findViewById(R.id.banner_retails);
        nameText = findViewById(R.id.tv_retails_details_name);
        toastText = findViewById(R.id.tv_retails_details_toast);
        discountText = findViewById(R.id.tv_retails_details_promotionnew, true);
        reviewNumText = findViewById(R.id.tv_review_num);
        locationsText = findViewById(R.id.tv_available_locations);
        overviewFrame = findViewById(R.id.frameOverview);
        overviewShort = findViewById(R.id.txt_Overview_Short);
        overviewLong = findViewById(R.id.txt_Overview_Long);
        noInternetView = findViewById(R.id.view_no_internet);
        redeemButton = findViewById(R.id.bt_retails_details_redeemoffer, true);
        ratingBar = findViewById(R.id.ratingbar_retails);
        scrollView = findViewById(R.id.sv_restroom);
        // scrollCallback is set by a field initializer, so it is already non-null when initView
        // runs.
        scrollView.setScrollViewCallbacks(scrollCallback);

        findViewById(R.id.ll_retails_location_root, true);

        backButton = findViewById(R.id.btn_back, true);
        backButtonTop = findViewById(R.id.btn_back2, true);
        favouriteButton = findViewById(R.id.btn_favour1, true);
        favouriteButtonTop = findViewById(R.id.btn_favour2, true);

        // The margin change is posted to run once the button is attached, and it moves the button
        // down by the status bar height.
        backButton.post(new Runnable() {
            @Override
            public void run() {

                ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).topMargin = statusBarHeight;
            }
        });

        ImageButton homeButton = findViewById(R.id.btn_home, true);
        // Applies the same status-bar offset to the home button.
        homeButton.post(new Runnable() {
            @Override
            public void run() {

                ((RelativeLayout.LayoutParams) homeButton.getLayoutParams()).topMargin = statusBarHeight;
            }
        });
    }

    @Override
    public void onClick(View view) {

        // super.onClick runs first for every click, before the ids below are matched.
        super.onClick(view);

        switch (view.getId()) {

            // Both the redeem button and the discount label start redemption, which needs a
            // logged-in user; guests get the login guide.
            case R.id.bt_retails_details_redeemoffer:
            case R.id.tv_retails_details_promotionnew: {
                if (MyApplication.isUserLoggedIn()) {
                    requestRedeemOffer();
                } else {
                    navigateLogin(RetailsDetailsActivity.class.getSimpleName());
                }
                break;
            }

            case R.id.btn_back:
            case R.id.btn_back2: {
                finish();
                break;
            }

            case R.id.btn_favour1:
            case R.id.btn_favour2: {
                // Favouriting also needs a logged-in user; otherwise the login guide opens
                // directly.
                if (MyApplication.isUserLoggedIn()) {
                    toggleFavourite();
                } else {
                    LoginUtils.openGuide(this);
                }
                break;
            }

            case R.id.btn_home: {
                ActivityNavigator.startActivity(this, MainActivity.class);
                break;
            }

            case R.id.ll_retails_location_root: {
                // The locations row opens the retail list in state 8, while a successful
                // redemption opens it in state 4.
                openRetailList(8);
                break;
            }

            default: {
                break;
            }
        }
    }

    private void requestRedeemOffer() {
        // Only success is handled here; what happens on failure is left to KsaHttpCallback.
        HttpClient.request(new HttpRequest(ApiUrls.retailDragonCardDefaultUrl), new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String data) {

                openRetailList(4);
            }
        });
    }

    private void openRetailList(int state) {
        Bundle bundle = new Bundle();
        // The list screen receives the state and this screen's retail entity under the ARG_ keys.
        bundle.putInt("ARG_STATE", state);
        bundle.putSerializable("ARG_RETAILDATA", retailData);
        ActivityNavigator.startActivityWithBundle(this, RetailsListActivity.class, bundle);
    }

    private void navigateLogin(String from) {
        LoginUtils.openGuide(this);
    }

    /**
     * Wishlist hinzufügen oder löschen
     */
    private void toggleFavourite() {
        // A stored non-empty entry means the retail is already a favourite, so the toggle removes
        // it. Otherwise it saves a JSON record holding the retail name, an empty image, type
        // "retail", the current language and the user id, keyed by retail codes. Any exception,
        // such as one from building the JSON, is only logged, and each branch updates the buttons
        // only after its storage call.
        String favour = FavourStorage.getFavour(this, retailData.getRetailCodes());
        try {
            if (!TextUtils.isEmpty(favour)) {
                FavourStorage.removeFavour(this, retailData.getRetailCodes());
                favouriteButton.setSelected(false);
                favouriteButtonTop.setSelected(false);
            } else { // There is no favourites and add
                JSONObject object = new JSONObject();
                object.put("name", retailData.getRetailName());
                object.put("img", "");
                object.put("type", "retail");
                object.put("lang", ApiUrls.currentLanguage());
                object.put("user_id", UserInfoCache.getUserInfo().getUserId());
                String favourJson = object.toString();
                FavourStorage.saveFavour(this, retailData.getRetailCodes(), favourJson);
                favouriteButton.setSelected(true);
                favouriteButtonTop.setSelected(true);
            }

        } catch (Exception e) {

            TaggedLogger.logForObject(this, e.getMessage());
        }
    }

    private void setBannerImages(List<String> bannerUrlList) {

        try {
            // Each URL becomes a page built from item_banner_lounge through BannerImageHolder; a
            // single page stops auto-turning and looping, and any exception is logged, leaving the
            // banner as it is.
            bannerRetails.setPages(new CBViewHolderCreator() {
                @Override
                public int getLayoutId() {

                    return R.layout.item_banner_lounge;
                }

                @Override
                public Holder createHolder(View itemView) {

                    return new BannerImageHolder(itemView);
                }
            }, bannerUrlList);

            if (bannerUrlList.size() == 1) {
                bannerRetails.stopTurning();
                bannerRetails.setCanLoop(false);
            }

        } catch (Exception e) {

            TaggedLogger.logForObject(this, e.getMessage());
        }
    }

    /**
     * Switches between two header states: below the threshold the bottom bar and lower back button
     * show and the top bar hides, and at or past it the reverse happens, with the top bar fading
     * in.
     */
    private ObservableScrollViewCallbacks scrollCallback = new ObservableScrollViewCallbacks() {

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Fade progress from 0 at scrollThreshold up to 255 at scrollThreshold + scrollRange.
            // For example, threshold 0 and range 510 at scrollY 255 give alpha 127.
            int alpha = (scrollY - scrollThreshold) * 255 / scrollRange;

            // Below the threshold alpha is negative and goes unused; at exactly the threshold
            // alpha is 0, so the top bar shows but is fully transparent.
            if (scrollY >= scrollThreshold) {
                if (topBar.getVisibility() == View.GONE) {
                    topBar.setVisibility(View.VISIBLE);
                }

                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                }

                if (backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                }

                // Within the range, the top bar background and divider grow more opaque and the
                // top back icon fades in, while the backgrounds of favouriteButtonTop and
                // writeReviewButton2 fade out at 255 − alpha. With threshold 483 and range 147,
                // scrollY 556 gives alpha 126 and background alpha 129.
                if (alpha <= 255) {

                    topBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topBar.invalidate();
                    lineImage.setBackgroundColor(Color.argb(alpha, 204, 204, 204));
                    lineImage.invalidate();

                    backButtonTop.getDrawable().setAlpha(alpha);
                    backButtonTop.invalidate();

                    favouriteButtonTop.getBackground().setAlpha(255 - alpha);
                    favouriteButtonTop.invalidate();

                    writeReviewButton2.getBackground().setAlpha(255 - alpha);
                    writeReviewButton2.invalidate();

                } else {

                    // Past the range alpha exceeds 255, so everything is pinned to its end state:
                    // opaque bar, divider and back icon, and fully transparent backgrounds;
                    // scrollY 700 gives alpha 376.
                    topBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    topBar.invalidate();
                    lineImage.setBackgroundColor(Color.argb(255, 204, 204, 204));
                    lineImage.invalidate();

                    favouriteButtonTop.getBackground().setAlpha(0);
                    favouriteButtonTop.invalidate();

                    writeReviewButton2.getBackground().setAlpha(0);
                    writeReviewButton2.invalidate();

                    backButtonTop.getDrawable().setAlpha(255);
                    backButtonTop.invalidate();
                }
            } else {
                if (backButton.getVisibility() == View.GONE) {
                    backButton.setVisibility(View.VISIBLE);
                }

                // The backgrounds of favouriteButton and writeReviewButton1 are reset to opaque
                // only when the bottom bar was hidden, that is, on the way back below the
                // threshold.
                if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);

                    favouriteButton.getBackground().setAlpha(255);
                    favouriteButton.invalidate();

                    writeReviewButton1.getBackground().setAlpha(255);
                    writeReviewButton1.invalidate();
                }

                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }

        @Override
        public void onDownMotionEvent() {
        }
    };

    /**
     * Banner page holder that binds the image view from the page layout and loads each URL into
     * it, with retail_default as the placeholder.
     */
    private class BannerImageHolder extends Holder<String> {

        private ImageView imageView;

        public BannerImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {

            imageView = itemView.findViewById(R.id.img);
        }

        @Override
        public void updateUI(String data) {
            // The activity is passed as the context for GlideUtils.loadImageWithPlaceholder.
            GlideUtils.loadImageWithPlaceholder(RetailsDetailsActivity.this, data, imageView, R.drawable.retail_default);
        }
    }
}
