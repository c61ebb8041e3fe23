/*
 * Shows the detail page for one restaurant and lets the user favourite it, review it, open its
 * photos and redeem its discounts. loadDiningDetail binds any cached detail JSON at once, then
 * fetches fresh detail and rebinds only when the text differs from the cache. bindDiningDetail
 * fills the views and calls fetchReviewSummary, which uses the same cache-then-network pattern for
 * the review and photo block. A scroll callback swaps a transparent overlay header for an opaque
 * top bar whose alpha follows the scroll position. Discount taps go through onDiscountClick to
 * either the city-dining code flow or the membership-card flow; both show loadingDialog and
 * dismiss it in their callbacks.
 */
package com.lantavo.en.ksa.activity.dining;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.citydining.CityDiningDiscountActivity;
import com.lantavo.en.ksa.activity.review.AllPhotosActivity;
import com.lantavo.en.ksa.activity.review.PhotoDetailActivity;
import com.lantavo.en.ksa.activity.review.ReviewListActivity;
import com.lantavo.en.ksa.activity.review.WriteReviewActivity;
import com.lantavo.en.ksa.adapter.PhotoAdapter;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.cache.WicodeCache;
import com.lantavo.en.ksa.entity.WicodeData;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DiningDetailEntity;
import com.lantavo.en.ksa.net.entity.DiscountEntity;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.DragonCardListEntity;
import com.lantavo.en.ksa.ui.banner.BannerAdapter;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.FavourStorage;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.CustomSwipeRefreshLayout;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.broadcast.BroadcastUtils;
import com.lantavo.intlapp.utils.broadcast.receiver.NetworkChangeReceiver;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.lantavo.intlapp.utils.language.LanguageHelper;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state such as diningCode, diningInfo, imageInfos, isLoading and needsRefresh is written
 * by the binders and network callbacks and read by click handlers, event handlers and lifecycle
 * methods, so the binders must run after initView has found the views.
 */
public class DiningDetailActivity extends BaseActivity {

    private RelativeLayout bottomTopLayout;
    private RelativeLayout topBar;
    private ImageButton backButton, backButton2, favourButton1, favourButton2, writeReviewButton1, writeReviewButton2;
    private SmallRatingBar ratingBar;
    private TextView nameText, reviewNumText, timeText, readText, userNameText, dateText, contentText, clazzText;
    private TextView reviewsText, stateText, terminalText, regionText, typeText, inspectionText, boardingGateText, locationText;
    private TextView tagText, discountText, couponText, fastpayText, fastpayTagText, overviewShortText, overviewTitleText, overviewLongText, ruleShortText, ruleLongText;
    private ConvenientBanner banner;
    private ObservableScrollView scrollView;
    private ImageView topLine;
    private LinearLayout bottomLayout, detailLayout, tagLayout, couponLayout, fastpayLayout, discountLayout, reviewsLayout, promotionLayout, couponFastpayLayout, memberLayout, overviewLayout;
    private TextView promotionText, promotionNewText;
    private ImageView promotionNewLine;
    private ImageView tagIcon;
    private View ruleDivider;
    /**
     * Key for the detail request, the detail cache and the favourite store; initData replaces it
     * with the intent's "id" extra.
     */
    private String diningId = "";
    private String flashId;
    /**
     * Set from the detail's discount text; when it is empty the promotion rows are hidden.
     */
    private String discountValue;

    /**
     * Banner images from the last bound detail; onResume restarts the banner only when this is
     * non-empty, and toggleFavour takes its first URL as the favourite image.
     */
    private List<DiningDetailEntity.ImageInfo> imageInfos;
    /**
     * The value "citydining" selects the airport id source in initData and the city-dining
     * discount flow in startDiscountFlow; it is also stored with each favourite.
     */
    private String productType = "";

    /**
     * Created lazily by startDiscountFlow and dismissed by every discount callback's onFinished
     * and by onPause.
     */
    private LoadingDialog loadingDialog;
    private FrameLayout bottomFrame, overviewFrame, ruleFrame;
    /**
     * Part of the detail cache key and of the favourite record; comes from the intent for city
     * dining and from the default airport otherwise.
     */
    private String airportId;

    /**
     * Set while a detail request is in flight so that a refresh, a retry or an event cannot start
     * a second one; cleared in onFinished or on the offline path.
     */
    private boolean isLoading;
    /**
     * Set after a failed or offline load; a "msg_internet_connected" event reloads only while it
     * is true.
     */
    private boolean needsRefresh;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private NoInternetView noInternetView;
    private Button noInternetButton;
    private RecyclerView photosRecycler;
    /**
     * Status bar height in pixels, used for the scroll thresholds and for the back button's top
     * margin.
     */
    private int statusBarHeight;
    /**
     * The last bound detail; showWicodeDiscount returns early while it is null, and openCoupon and
     * requestDiscountDetail pass it on.
     */
    private DiningDetailEntity.DiningInfo diningInfo;
    /**
     * Fallback image for a favourite when the detail has no image list.
     */
    private String imageUrl;
    private String cityName;
    private String diningName;
    /**
     * The restaurant code from the detail; it keys review data, Wi-code caching and the discount,
     * review and photo requests, so it is empty until a detail has been bound.
     */
    private String diningCode;
    /**
     * Receiver registered in initData and unregistered in onDestroy under the same tag.
     */
    private NetworkChangeReceiver pageTracker;
    /**
     * Scroll position in pixels where the top bar starts to appear; computed in initData.
     */
    private int scrollStartOffset = 0;
    /**
     * Scroll distance in pixels over which the top bar fades from clear to opaque; it is the
     * divisor in onScrollChanged.
     */
    private int scrollEndOffset = 0;

    // Fades the top bar in while the page scrolls past the banner
    private ObservableScrollViewCallbacks scrollCallbacks = new ObservableScrollViewCallbacks() {

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Maps the distance past the start threshold onto an alpha from 0 to 255. For example,
            // with a start of 483 and a span of 147, scrollY 556 gives 73 * 255 / 147 = 126, while
            // scrollY 700 gives 376, which falls through to the clamped branch. Below the
            // threshold the value is negative but unused.
            int scroll = (scrollY - scrollStartOffset) * 255 / scrollEndOffset;
            // Past the threshold the opaque top bar replaces the overlay header and overlay back
            // button; the visibility checks make the swap and the status bar change happen once
            // per crossing rather than on every scroll event.
            if (scrollY >= scrollStartOffset) {
                if (topBar.getVisibility() == View.GONE) {
                    // Dark status bar icons are needed once the white top bar sits under the
                    // status bar.
                    setStatusBarMode(true);
                    topBar.setVisibility(View.VISIBLE);
                }
                if (bottomTopLayout.getVisibility() == View.VISIBLE) {
                    bottomTopLayout.setVisibility(View.GONE);
                }
                if (backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                }
                if (scroll <= 255) {
                    // The inverse alpha fades out the backgrounds of the top bar's favourite and
                    // review buttons while the bar itself fades in.
                    int scroll1 = 255 - scroll;
                    topBar.setBackgroundColor(Color.argb(scroll, 255, 255, 255));
                    topBar.invalidate();
                    topLine.setBackgroundColor(Color.argb(scroll, 204, 204, 204));
                    topLine.invalidate();

                    backButton2.getDrawable().setAlpha(scroll);
                    backButton2.invalidate();

                    favourButton2.getBackground().setAlpha(scroll1);
                    favourButton2.invalidate();

                    writeReviewButton2.getBackground().setAlpha(scroll1);
                    writeReviewButton2.invalidate();
                } else {
                    topBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    topBar.invalidate();
                    topLine.setBackgroundColor(Color.argb(255, 204, 204, 204));
                    topLine.invalidate();
                    favourButton2.getBackground().setAlpha(0);
                    favourButton2.invalidate();

                    writeReviewButton2.getBackground().setAlpha(0);
                    writeReviewButton2.invalidate();
                    backButton2.getDrawable().setAlpha(255);
                    backButton2.invalidate();
                }
            } else {
                // Back above the threshold: restore light status bar icons, the overlay back
                // button and the overlay header, and hide the top bar.
                if (backButton.getVisibility() == View.GONE) {
                    setStatusBarMode(false);
                    backButton.setVisibility(View.VISIBLE);
                }
                if (bottomTopLayout.getVisibility() == View.GONE) {
                    bottomTopLayout.setVisibility(View.VISIBLE);
                    // The overlay buttons' backgrounds are reset to full alpha each time the
                    // overlay header returns.
                    favourButton1.getBackground().setAlpha(255);
                    favourButton1.invalidate();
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
    private String dragonCode = "";

    /**
     * true gives dark status bar icons for the white top bar and false gives light icons over the
     * banner; titleBar keeps rl_top2 clear of the status bar.
     */
    private void setStatusBarMode(boolean isTopCustomize) {
        getImmersionBar()
                .statusBarDarkFont(isTopCustomize, getDefAlpha())
                .titleBar(R.id.rl_top2)
                .init();
    }

    /**
     * Fills the horizontal photo strip from "nearbyShareImg". An absent or empty array hides both
     * the strip and the "more" link and returns before any adapter is built, so an old adapter
     * stays attached but hidden.
     */
    private void bindNearbyPhotos(JSONObject json) {
        try {
            JSONArray array = json.has("nearbyShareImg") ? json.getJSONArray("nearbyShareImg") : null;
            JSONObject object_m = json.has("picContent") ? json.getJSONObject("picContent") : null;

            TextView moreText = findViewById(R.id.tv_more_photo);
            // The "more" link opens AllPhotosActivity for this restaurant's code.
            if (array != null && array.length() != 0) {
                photosRecycler.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.VISIBLE);
                moreText.setText(MyApplication.translate("ResDetail_ViewReview_Title"));

                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAllPhotos();
                    }
                });
            } else {
                photosRecycler.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);
                return;
            }

            // Null entries are skipped, so adapter positions count only real photo objects.
            List<JSONObject> photoParams = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    photoParams.add(item);
                }
            }

            BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new PhotoAdapter(DiningDetailActivity.this, R.layout.item_img, photoParams);
            // The photo viewer gets the tapped position as a string, the whole image array as JSON
            // text and the "picContent" object; codeType "2" matches the value used by the other
            // review and photo screens here.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("position", position + "");
                        bundle.putString("nearbyShareImg", array.toString());
                        bundle.putString("picContent", object_m.toString());
                        bundle.putString("codeType", "2");
                        ActivityNavigator.startActivityWithBundle(DiningDetailActivity.this, PhotoDetailActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            photosRecycler.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the banner from the image list. An absent or empty list gets one blank ImageInfo, so
     * the banner still shows the default dining drawable as its placeholder.
     */
    private void bindBanner(List<DiningDetailEntity.ImageInfo> imagesList) {
        try {
            if (imagesList == null) {
                imagesList = new ArrayList<>();
            }
            if (imagesList.size() == 0) {
                imagesList.add(new DiningDetailEntity.ImageInfo());
            }

            // Each page loads its URL through Glide with R.drawable.default_dining as the
            // placeholder.
            banner.setPages(new BannerAdapter<DiningDetailEntity.ImageInfo>() {
                @Override
                public void bindImage(ImageView imgv, DiningDetailEntity.ImageInfo imageUrl) {
                    GlideUtils.loadImageWithPlaceholder(DiningDetailActivity.this, imageUrl.getUrl(), imgv, R.drawable.default_dining);
                }
            }, imagesList);

            // Several pages get an indicator on the reading-start side (right in RTL layouts, left
            // otherwise) and turn every 5000 ms; a single page, including the blank placeholder,
            // stops turning and disables looping.
            if (imagesList.size() > 1) {
                banner.setPageIndicator(
                        new int[]{R.drawable.shape_indicator_unselected_gray, R.drawable.shape_indicator_selected_white})
                        .setPageIndicatorAlign(LanguageHelper.isRtl(this) ? ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT
                                : ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT);
                banner.startTurning(5000L);
            } else {
                banner.stopTurning();
                banner.setCanLoop(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the review block from the review-summary JSON: the first entry of "nearbyShare" as a
     * sample review, then the photo strip, the star rating and the review count. A single try
     * wraps all of it, so an exception in an early step skips the later ones.
     */
    private void bindReviewSummary(JSONObject object) {
        try {
            JSONArray array = object.has("nearbyShare") ? object.getJSONArray("nearbyShare") : null;
            if (array != null && array.length() != 0) {
                reviewsLayout.setVisibility(View.VISIBLE);

                // Only the first review is shown; missing keys fall back to empty text and the
                // default profile image.
                JSONObject object_temp = (JSONObject) array.get(0);
                if (object_temp != null) {
                    GlideUtils.loadImageWithPlaceholder(this,
                            object_temp.has("head") ? object_temp.getString("head") : "",
                            (ImageView) findViewById(R.id.imgHeader),
                            R.drawable.icon_default_profile);

                    ((TextView) findViewById(R.id.txtUserName))
                            .setText(object_temp.has("username") ? object_temp.getString("username") : "");
                    ((TextView) findViewById(R.id.txtContent))
                            .setText(object_temp.has("content") ? object_temp.getString("content") : "");
                    ((TextView) findViewById(R.id.txtDate))
                            .setText(object_temp.has("time") ? object_temp.getString("time") : "");
                }
            } else {
                reviewsLayout.setVisibility(View.GONE);
            }

            bindNearbyPhotos(object);

            // The star rating comes from "starNum" of the first "shareNum" entry and replaces the
            // default of 4 set elsewhere; when the array is absent or empty the current rating
            // stays.
            JSONArray array1 = object.has("shareNum") ? object.getJSONArray("shareNum") : null;
            if (array1 != null && array1.length() != 0) {
                JSONObject object_temp1 = (JSONObject) array1.get(0);
                int starNum = object_temp1.has("starNum") ? object_temp1.getInt("starNum") : 0;
                ratingBar.setRating(starNum);
            }

            // A count of zero hides both count labels. Otherwise the count text is chosen by
            // number: 1 gives "1 " plus the singular review label, and 3 gives "3 " plus the
            // plural label.
            int num = object.has("num") ? object.getInt("num") : 0;
            if (num == 0) {
                reviewNumText.setVisibility(View.GONE);
                reviewsText.setVisibility(View.GONE);
            } else {
                reviewNumText.setVisibility(View.VISIBLE);
                reviewNumText.setText(num + "");

                reviewsText.setVisibility(View.VISIBLE);
                if (num == 1) {
                    reviewsText.setText(num + " " + MyApplication.translate("RestaurantDetail_Comment_title2_Review"));
                } else {
                    reviewsText.setText(num + " " + MyApplication.translate("RestaurantDetail_Comment_title2_Reviews"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses detail JSON with fastjson and binds it to the page. state is passed on to
     * fetchReviewSummary as its dataSource: 0 when binding from cache, so only cached review data
     * is used, and 1 when binding a network response, so review data is fetched as well.
     */
    private void bindDiningDetail(String strBuffer, int state) {
        try {
            DiningDetailEntity entity = JSON.parseObject(strBuffer, DiningDetailEntity.class);
            diningInfo = entity.getDetail();
            // A response without a detail object hides the content and bottom bar and leaves
            // earlier fields unchanged.
            if (diningInfo == null) {
                detailLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                return;
            }
            noInternetView.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

            diningCode = diningInfo.getCode();
            // The rating starts at 4 and is overwritten only when the review summary carries a
            // star count.
            ratingBar.setRating(4);
            // Called before the rest of the binding, so cached review data is bound right away and
            // any network request is already on its way.
            fetchReviewSummary(diningCode, state);

            diningName = diningInfo.getName();
            cityName = diningInfo.getCity();
            imageUrl = diningInfo.getImgUrl();
            imageInfos = diningInfo.getImagesList();

            bindBanner(imageInfos);

            String description = diningInfo.getBusinesshours();

            nameText.setText(diningName);
            timeText.setText(description);

            stateText.setText(MyApplication.translate("LoungeDetail_open"));
            stateText.setVisibility(View.GONE);
            clazzText.setText(diningInfo.getClazz());

            String terminal = diningInfo.getTerminal();
            diningInfo.getInspection();
            String boardingGate = diningInfo.getBoardinggate();
            String location = diningInfo.getLocation();
            String region = diningInfo.getRegion();
            String type = diningInfo.getType();

            // Each optional location field follows the same rule: show it with its text when
            // non-empty, otherwise hide it.
            if (!TextUtils.isEmpty(terminal)) {
                terminalText.setVisibility(View.VISIBLE);
                terminalText.setText(terminal);
            } else {
                terminalText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(region)) {
                regionText.setVisibility(View.VISIBLE);
                regionText.setText(region);
            } else {
                regionText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(type)) {
                typeText.setVisibility(View.VISIBLE);
                typeText.setText(type);
            } else {
                typeText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(boardingGate)) {
                boardingGateText.setVisibility(View.VISIBLE);
                boardingGateText.setText(boardingGate);
            } else {
                boardingGateText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(location)) {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(location);
            } else {
                locationText.setVisibility(View.GONE);
            }

            overviewTitleText.setText(MyApplication.translate("ResDetail_OverView_title"));
            String overview = diningInfo.getOverview();

            overviewShortText = findViewById(R.id.txt_Overview_Short);
            overviewLongText = findViewById(R.id.txt_Overview_Long);
            if (overview != null && overview.length() > 0) {
                overviewLayout.setVisibility(View.VISIBLE);

                // Texts of 120 characters or more get a collapsed form: the first 119 characters,
                // an ellipsis and a coloured "read more" link, with a full form ending in "read
                // less"; tapping either swaps them. For a 150-character overview the short form
                // shows characters 0 to 118 and the long form all 150. Both go through
                // Html.fromHtml, so markup in the text is interpreted, while shorter texts are set
                // as plain text.
                if (overview.length() >= 120) {
                    String str = overview.substring(0, 119) + "...<font color='#339ade'> "
                            + MyApplication.translate("restaurant_readmore") + "</font>";
                    overviewShortText.setText(Html.fromHtml(str));
                    overviewShortText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            overviewLongText.setVisibility(View.VISIBLE);
                            overviewShortText.setVisibility(View.GONE);
                        }
                    });

                    String str1 = overview + "<font color='#339ade'> "
                            + MyApplication.translate("restaurant_readless") + "</font>";
                    overviewLongText.setText(Html.fromHtml(str1));
                    overviewLongText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            overviewLongText.setVisibility(View.GONE);
                            overviewShortText.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // Short texts show only the short view, so an expanded state left by an
                    // earlier longer text does not persist.
                    overviewShortText.setVisibility(View.VISIBLE);
                    overviewLongText.setVisibility(View.GONE);

                    overviewShortText.setText(overview);
                }
            } else {
                overviewLayout.setVisibility(View.GONE);
            }

            // The rule text uses the same 120-character collapse as the overview, with its own
            // frame and divider.
            String rule = diningInfo.getRule();
            if (!TextUtils.isEmpty(rule)) {
                ruleFrame.setVisibility(View.VISIBLE);
                ruleDivider.setVisibility(View.VISIBLE);

                if (rule.length() >= 120) {
                    String str = rule.substring(0, 119) + "...<font color='#339ade'> "
                            + MyApplication.translate("restaurant_readmore") + "</font>";
                    ruleShortText.setText(Html.fromHtml(str));
                    ruleShortText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ruleLongText.setVisibility(View.VISIBLE);
                            ruleShortText.setVisibility(View.GONE);
                        }
                    });

                    String str1 = rule + "<font color='#339ade'> "
                            + MyApplication.translate("restaurant_readless") + "</font>";
                    ruleLongText.setText(Html.fromHtml(str1));
                    ruleLongText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ruleLongText.setVisibility(View.GONE);
                            ruleShortText.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    ruleShortText.setVisibility(View.VISIBLE);
                    ruleLongText.setVisibility(View.GONE);

                    ruleShortText.setText(rule);
                }

            } else {
                ruleFrame.setVisibility(View.GONE);
                ruleDivider.setVisibility(View.GONE);
            }
            ruleFrame.setVisibility(View.GONE);

            // String concatenation turns each flag into text whatever its type; a null flag
            // becomes "null", which matches neither "0" nor "1".
            String freeOffer = "" + diningInfo.getFreeoffer();
            String flashSale = "" + diningInfo.getFlashSale();
            String mealCoupon = "" + diningInfo.getMealCoupon();
            flashId = "" + diningInfo.getFlashId();

            discountValue = diningInfo.getDiscount();
            String discountNumber = diningInfo.getDiscountNum();
            diningInfo.getFlashDiscount();

            // With no discount text both promotion rows are hidden; otherwise both show the
            // discount text.
            if (TextUtils.isEmpty(discountValue)) {
                promotionLayout.setVisibility(View.GONE);

                promotionNewText.setVisibility(View.GONE);
                promotionNewLine.setVisibility(View.GONE);
            } else {
                promotionNewText.setVisibility(View.VISIBLE);
                promotionNewLine.setVisibility(View.VISIBLE);

                promotionText.setText(discountValue);
                promotionNewText.setText(discountValue);
            }

            // Chooses the offer area from the three flags. All three "0" hide the bottom frame and
            // the tag. Flash sale or meal coupon at "1" shows the coupon/fastpay row and hides the
            // discount row; only when both are not "1" does freeOffer "1" show the discount row.
            if (freeOffer.equals("0") && flashSale.equals("0") && mealCoupon.equals("0")) {
                bottomFrame.setVisibility(View.GONE);
                tagLayout.setVisibility(View.GONE);
            } else {
                bottomFrame.setVisibility(View.VISIBLE);

                if (flashSale.equals("1") || mealCoupon.equals("1")) {
                    couponFastpayLayout.setVisibility(View.VISIBLE);
                    discountLayout.setVisibility(View.GONE);
                    // The meal coupon sets the tag to "coupon"; when the flash sale is also "1",
                    // the fastpay branch below runs afterwards and overwrites the tag's
                    // background, icon, text and tag value.
                    if (mealCoupon.equals("1")) {
                        couponLayout.setVisibility(View.VISIBLE);

                        tagLayout.setVisibility(View.VISIBLE);
                        tagLayout.setBackgroundResource(R.drawable.corner_tag_coupon_translucent);
                        tagLayout.setTag("coupon");
                        tagIcon.setImageResource(R.drawable.icon_dining_coupon);
                        tagText.setText(MyApplication.translate("ProductList_tag_coupon"));
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }
                    if (flashSale.equals("1")) {
                        fastpayLayout.setVisibility(View.VISIBLE);
                        tagLayout.setVisibility(View.VISIBLE);
                        tagLayout.setBackgroundResource(R.drawable.corner_tag_fastpay_translucent);
                        tagLayout.setTag("fastpay");
                        tagIcon.setImageResource(R.drawable.icon_dining_fastpay);

                        // The tag shows the discount number, and the fastpay label shows it too
                        // only when it is non-empty.
                        tagText.setText(discountNumber);
                        if (!TextUtils.isEmpty(discountNumber)) {

                            fastpayTagText.setText(discountNumber);
                            fastpayTagText.setVisibility(View.VISIBLE);

                        } else {
                            fastpayTagText.setVisibility(View.GONE);
                        }
                    } else {
                        fastpayLayout.setVisibility(View.GONE);
                    }
                } else {
                    couponFastpayLayout.setVisibility(View.GONE);
                    if (freeOffer.equals("1")) {
                        discountLayout.setVisibility(View.VISIBLE);

                        // In the free-offer case the tag appears only when there is a discount
                        // number to show.
                        if (!TextUtils.isEmpty(discountNumber)) {

                            tagLayout.setVisibility(View.VISIBLE);
                            tagLayout.setBackgroundResource(R.drawable.corner_tag_discount_translucent);
                            tagLayout.setTag("discount");
                            tagIcon.setImageResource(R.drawable.icon_dining_discount);
                            tagText.setText(discountNumber);

                        } else {
                            tagLayout.setVisibility(View.GONE);
                        }

                    } else {
                        discountLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoNetworkDialog() {
        DialogHelper.showInternetDialog(getSupportFragmentManager());
    }

    /**
     * Requires a logged-in user, then a network connection; a logged-out user goes through the
     * logout-and-guide flow with the "DiningDiscount" key.
     */
    private void onDiscountClick() {
        if (MyApplication.isUserLoggedIn()) {
            if (NetWorkUtils.isNetworkConnected(this)) {
                startDiscountFlow();
            } else {
                showNoNetworkDialog();
            }
        } else {
            LoginUtils.logoutAndGoToGuide(this, "DiningDiscount");
        }
    }

    /**
     * Both ways of obtaining a card end here, which requests the discount detail for that card.
     */
    private void requestDiscountWithCard(DragonCardEntity card) {
        requestDiscountDetail(card);
    }

    /**
     * 根据  diningCode 调用 cityDining接口查询
     */
    private void requestCityDiningDiscount() {
        // Uses the default card's code when there is one; otherwise dragonCode keeps its previous
        // value, which starts as "".
        if (MembershipCardCache.getDefaultCard() != null && !TextUtils.isEmpty(MembershipCardCache.getDefaultCard().getDragoncode())) {
            dragonCode = MembershipCardCache.getDefaultCard().getDragoncode();
        }
        // Asks the server for a Wi-code for this card and restaurant code.
        HttpRequest request = new HttpRequest(ApiUrls.restaurantUseKfcUrl);
        request.addParam("dragoncode", dragonCode);
        request.addParam("code", diningCode);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String responseEntity) {
                String note = "";
                String state = "";
                WicodeData wicodeData = null;
                try {
                    JSONObject object = new JSONObject(responseEntity);
                    note = object.has("note") ? object.getString("note") : "";
                    state = object.has("state") ? object.getString("state") : "";
                    // With state "11" and at least one of the discount, code or validity keys
                    // present, a new WicodeData is built and cached under dragonCode and
                    // diningCode; with none of them the cached code is used instead. Either way
                    // the result is passed to showWicodeDiscount.
                    if ("11".equals(state)) {
                        if (object.has("discount") || object.has("code") || object.has("validity")) {
                            try {
                                wicodeData = new WicodeData(object.getString("discount"),
                                        object.getString("code"),
                                        object.getString("validity"),
                                        object.has("t_c") ? object.getString("t_c") : "");
                                WicodeCache.saveWicodeData(dragonCode, diningCode, wicodeData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            wicodeData = WicodeCache.getWicodeData(dragonCode, diningCode);
                        }
                        showWicodeDiscount(wicodeData);
                    } else if (!TextUtils.isEmpty(note)) {
                        OrderNavigator.showAlertDialog(getSupportFragmentManager(), note);
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed falls back to the Wi-code cached for this
                    // card and restaurant.
                    showWicodeDiscount(WicodeCache.getWicodeData(dragonCode, diningCode));
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error also falls back to the cached Wi-code, so a code saved earlier
                // can still be shown offline.
                showWicodeDiscount(WicodeCache.getWicodeData(dragonCode, diningCode));
            }
        });
    }

    /**
     * 1. 优先获取默认的卡。2调用接口
     */
    private void loadDragonCard() {
        // A cached default card skips the card-list request.
        final DragonCardEntity defCard = MembershipCardCache.getDefaultCard();
        if (defCard != null) {
            requestDiscountWithCard(defCard);
        } else {
            HttpClient.execute(new HttpRequest(ApiUrls.cardListUrl),
                    new KsaHttpCallback<String>(this, false, true) {
                        /**
                         * 获取默认需要的卡
                         * @param cardList list
                         * @return 返回卡
                         */
                        private DragonCardEntity selectCard(List<DragonCardEntity> cardList) {
                            // With exactly one card it is chosen and cached as default if none is
                            // cached; the DragonCardView is only built and bound, never added to
                            // the layout. With several cards, selectedCard ends as the last card
                            // whose isSelected is "1", and a default is saved only while
                            // getDefaultCard returns null. With none marked it returns null.
                            DragonCardEntity selectedCard = null;

                            /*只有一张龙腾卡时，直接缓存*/
                            if (cardList.size() == 1) {
                                DragonCardView view = new DragonCardView(DiningDetailActivity.this);
                                DragonCardUtils.bindCardView(view, cardList.get(0));
                                view.hideVisitViews();
                                selectedCard = cardList.get(0);
                                if (MembershipCardCache.getDefaultCard() == null) {
                                    MembershipCardCache.saveDefaultCard(selectedCard);
                                }
                            } else {
                                for (int i = 0; i < cardList.size(); i++) {
                                    final DragonCardEntity card = cardList.get(i);
                                    if ("1".equals(card.getIsSelected())) {
                                        selectedCard = card;
                                        if (MembershipCardCache.getDefaultCard() == null) {
                                            MembershipCardCache.saveDefaultCard(selectedCard);
                                        }
                                    }
                                }
                            }
                            return selectedCard;
                        }

                        @Override
                        public void onSuccess(String responseEntity) {
                            try {
                                // An empty response ends the flow with no dialog; onFinished still
                                // dismisses the loading dialog.
                                if (TextUtils.isEmpty(responseEntity)) {
                                    return;
                                }
                                DragonCardListEntity entity = JSON.parseObject(responseEntity,
                                        DragonCardListEntity.class);

                                final String state = entity.getState();
                                final String note = entity.getNote();
                                Runnable r;
                                // On state "11" the raw response is handed to
                                // DataCache.saveCardIfChanged before the cards are examined.
                                if (state.equals("11")) {
                                    DataCache.saveCardIfChanged(new JSONObject(responseEntity));

                                    List<DragonCardEntity> cards = entity.getList();
                                    // No cards gives a non-cancellable dialog whose button closes
                                    // this screen.
                                    if (cards == null || cards.size() == 0) {
                                        r = new Runnable() {
                                            @Override
                                            public void run() {
                                                OrderNavigator.showSimpleCloseDialog(new CloseDialogConfig.Builder()
                                                                .content(LanguageUtils.getString("ServerNetWork_UseCoupons_error_NoBinding"))
                                                                .cancellable(false),
                                                        getSupportFragmentManager(),
                                                        CloseConfigDialog.class.getSimpleName())
                                                        .setButtonClickListener(view -> finishActivity(view));
                                            }

                                            private void finishActivity(View view) {
                                                DiningDetailActivity.this.finish();
                                            }
                                        };

                                    } else {
                                        // A chosen card continues to the discount request; with no
                                        // chosen card the flow ends here and only the loading
                                        // dialog is dismissed.
                                        DragonCardEntity cardSelected = selectCard(cards);
                                        if (cardSelected != null) {
                                            requestDiscountWithCard(cardSelected);
                                        }
                                        return;
                                    }
                                } else if (!TextUtils.isEmpty(note)) {
                                    r = new Runnable() {
                                        @Override
                                        public void run() {
                                            OrderNavigator.showSimpleCloseDialog(new CloseDialogConfig.Builder()
                                                            .content(note)
                                                            .cancellable(false),
                                                    getSupportFragmentManager(),
                                                    CloseConfigDialog.class.getSimpleName())
                                                    .setButtonClickListener(view -> finishActivity(view));
                                        }

                                        private void finishActivity(View view) {
                                            DiningDetailActivity.this.finish();
                                        }
                                    };
                                } else {
                                    return;
                                }
                                // The dialog is shown through runOnMain.
                                runOnMain(r);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            loadingDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Shows the loading dialog, creating it on first use, then picks the flow by productType:
     * "citydining" requests a Wi-code and everything else goes through the membership card.
     */
    private void startDiscountFlow() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, null);
        }
        loadingDialog.showDialog();
        if ("citydining".equals(productType)) {
            requestCityDiningDiscount();
        } else {
            loadDragonCard();
        }
    }

    // 调用详情页面
    private void requestDiscountDetail(final DragonCardEntity card) {
        // Requests the discount detail for the card and restaurant code, then opens
        // DiningDiscountDetailsActivity with the bound detail and the parsed entity.
        HttpRequest request = new HttpRequest(ApiUrls.restaurantRedeemDiscountUrl);
        request.addParam("dragoncode", card.getDragoncode());
        request.addParam("code", diningCode);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onFinished() {
                super.onFinished();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                DiscountEntity entity = JSON.parseObject(response, DiscountEntity.class);
                // When the response has no card, the card used for the request is set on the
                // entity so the next screen always has one.
                if (entity.getDragonCard() == null) {
                    entity.setDragonCard(card);
                }
                DiningDiscountDetailsActivity.start(DiningDetailActivity.this, diningInfo, entity);
            }
        });
    }

    // 显示 Wi-code
    private void showWicodeDiscount(WicodeData wicode) {
        // Needs a bound detail for the code, discount and name; wicode itself may be null and is
        // passed on as is.
        if (diningInfo == null) {
            return;
        }
        CityDiningDiscountActivity.start(this, wicode, diningInfo.getCode(), diningInfo.getDiscount(), diningInfo.getName());
    }

    // The restaurant's meal coupon: DiningDiscountActivity reads the detail as "data"
    private void openCoupon() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", diningInfo);
        bundle.putString("from", "DiningDetailActivity");
        ActivityNavigator.startActivityWithBundle(this, DiningDiscountActivity.class, bundle);
    }

    /**
     * The review list takes the restaurant code as "code", while the write-review screen below
     * takes it as "resCode".
     */
    private void openReviewList() {
        Bundle bundle = new Bundle();
        bundle.putString("resName", diningName);
        bundle.putString("code", diningCode);
        bundle.putString("codeType", "2");
        ActivityNavigator.startActivityWithBundle(this, ReviewListActivity.class, bundle);
    }

    private void openAllPhotos() {
        Bundle bundle = new Bundle();
        bundle.putString("code", diningCode);
        bundle.putString("codeType", "2");
        ActivityNavigator.startActivityWithBundle(this, AllPhotosActivity.class, bundle);
    }

    private void openWriteReview() {
        Bundle bundle = new Bundle();
        bundle.putString("resName", diningName);
        bundle.putString("resCode", diningCode);
        bundle.putString("codeType", "2");
        ActivityNavigator.startActivityWithBundle(this, WriteReviewActivity.class, bundle);
    }

    /**
     * Pull-to-refresh reloads the detail and favourite state only when online; offline it stops
     * the spinner at once. When a load is already running, loadDiningDetail does nothing and the
     * spinner is cleared by that load's onFinished.
     */
    private void initSwipeRefresh() {
        ViewUtils.applyColorScheme(swipeRefreshLayout,
                ContextCompat.getColor(this, R.color.all_tab));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetWorkUtils.isNetworkConnected(DiningDetailActivity.this)) {
                    swipeRefreshLayout.setRefreshing(true);
                    loadDiningDetail();
                    refreshFavourState();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 加载餐饮详情
     */
    private void loadDiningDetail() {
        if (!this.isLoading) {
            this.isLoading = true;
            TaggedLogger.logWarning("DiningDetailActivity", "---------->dining_Id =" + this.diningId);
            // The cache is keyed by airportId and diningId. Cached text is bound right away with
            // source 0, and completeInfo becomes false, which is passed to the callback as its
            // second argument.
            String cached = DataCache.loadRestaurantDetail(airportId, diningId);
            boolean completeInfo = true;
            if (!TextUtils.isEmpty(cached)) {
                bindDiningDetail(cached, 0);
                completeInfo = false;
            }

            HttpRequest request = new HttpRequest(ApiUrls.restaurantDetailUrl);
            request.addParam("id", this.diningId);

            boolean connected = NetWorkUtils.isNetworkConnected(this);

            if (connected) {
                // Copied into a final local so the callback can compare the response with what was
                // bound from cache.
                final String finalCached = cached;
                HttpClient.execute(request,
                        new KsaHttpCallback<String>(this, completeInfo) {
                            @Override
                            public void onFinished() {
                                super.onFinished();
                                // Ends both the spinner and the guard whatever the result, so the
                                // next refresh can start.
                                swipeRefreshLayout.setRefreshing(false);
                                isLoading = false;
                            }

                            @Override
                            public void onError(Throwable error, boolean isOnCallback) {
                                // After a failure the empty state is shown only when nothing was
                                // bound from cache; cached content stays visible otherwise.
                                super.onError(error, isOnCallback);
                                needsRefresh = true;
                                if (TextUtils.isEmpty(finalCached)) {
                                    detailLayout.setVisibility(View.GONE);
                                    noInternetView.setVisibility(View.VISIBLE);
                                    bottomLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onSuccess(String responseEntity) {
                                needsRefresh = false;

                                // Rebinds and recaches only when the response differs from the
                                // cache; an unchanged response still fetches the review summary
                                // from the network. Note the save key omits airportId, while the
                                // load key includes it.
                                if (!responseEntity.equals(finalCached)) {
                                    DataCache.saveRestaurantDetail(diningId, responseEntity);
                                    bindDiningDetail(responseEntity, 1);
                                } else if (!TextUtils.isEmpty(diningCode)) {
                                    fetchReviewSummary(diningCode, 1);
                                }
                            }
                        });
            } else {
                // Offline: clears the guard at once since no callback will, and marks the page for
                // reload when the connection returns.
                isLoading = false;
                needsRefresh = true;
                if (TextUtils.isEmpty(cached)) {
                    detailLayout.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    // dataSource 0 binds cached data only; any other value also requests fresh data
    private void fetchReviewSummary(String specificCode, int dataSource) {
        // Binds cached review data first; if the cached text is not valid JSON, completeInfo stays
        // true as though there were no cache.
        String cached = DataCache.loadRestaurantSharingData(specificCode);
        boolean completeInfo = true;
        if (!TextUtils.isEmpty(cached)) {
            try {
                bindReviewSummary(new JSONObject(cached));
                completeInfo = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (dataSource == 0) {
            return;
        }
        HttpRequest request = new HttpRequest(ApiUrls.resShareInfoUrl);
        request.addParam("code", specificCode);
        request.addParam("codeType", "2");

        // A fresh response is cached and bound only when it differs from the cached text, so an
        // unchanged response causes no rebinding.
        final String finalCached = cached;
        HttpClient.execute(request, new KsaHttpCallback<String>(this, completeInfo) {
            @Override
            public void onSuccess(String responseEntity) {
                try {
                    JSONObject json = new JSONObject(responseEntity);
                    if (!responseEntity.equals(finalCached)) {
                        DataCache.saveRestaurantSharingData(specificCode, responseEntity);
                        bindReviewSummary(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A non-empty stored entry for diningId means the restaurant is a favourite; both favourite
     * buttons are always set together.
     */
    private void refreshFavourState() {
        if (!TextUtils.isEmpty(FavourStorage.getFavour(this, diningId))) {
            favourButton1.setSelected(true);
            favourButton2.setSelected(true);
        } else {
            favourButton1.setSelected(false);
            favourButton2.setSelected(false);
        }
    }

    /**
     * Removes an existing favourite, or stores a JSON record with name, city, first image, type,
     * product type, airport, language and user id. The image is the first banner image's URL when
     * there is one, otherwise the detail's main image URL.
     */
    private void toggleFavour() {
        final String savedinfo = FavourStorage.getFavour(this, diningId);
        try {
            if (!TextUtils.isEmpty(savedinfo)) {
                FavourStorage.removeFavour(this, diningId);
                favourButton1.setSelected(false);
                favourButton2.setSelected(false);
            } else {
                String image = "";
                if (imageInfos != null && imageInfos.size() > 0) {
                    DiningDetailEntity.ImageInfo item = imageInfos.get(0);
                    image = item != null ? item.getUrl() : "";
                } else {
                    image = imageUrl;
                }
                JSONObject object = new JSONObject();
                object.put("name", diningName);
                object.put("cityName", cityName);
                object.put("img", image);
                object.put("type", "dining");
                object.put("productType", productType);
                object.put("airportId", airportId);
                object.put("lang", ApiUrls.currentLanguage());
                object.put( "user_id" ,MyApplication.getUserInfo().getUserId());
                String json = object.toString();
                FavourStorage.saveFavour(this, diningId, json);
                favourButton1.setSelected(true);
                favourButton2.setSelected(true);
            }
        } catch (Exception e) {
            // A failure while building the record, such as a JSON error, leaves the button state
            // unchanged.
            e.printStackTrace();
        }
    }

    private void initPageTracker() {
        // Registered under the tag "DiningDetailActivity", which onDestroy uses to unregister the
        // same receiver.
        pageTracker = BroadcastUtils.registerNetworkReceiver(this,
                "DiningDetailActivity");
    }

    // Runs the base onCreate; invoked from DiningDetailCreateTracer
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The only call to super.onCreate in this class is inside onCreate$___twin___.
        DiningDetailCreateTracer.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_network_dining_detail;
    }

    @Override
    protected void initData() {
        // For example, at density 3 with a 72-pixel status bar, the top bar starts at 555 - 72 =
        // 483 pixels of scroll and becomes fully opaque after 75 + 72 = 147 more, at 630.
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        scrollStartOffset = UiFormatUtils.dpToPx(this, 185.0F) - statusBarHeight;
        scrollEndOffset = UiFormatUtils.dpToPx(this, 25.0F) + statusBarHeight;

        diningId = getIntent().getStringExtra("id");

        productType = getIntent().getStringExtra("type");
        // City-dining pages carry their own airport id; other pages use the default airport's id
        // turned into a string.
        if ("citydining".equals(productType)) {
            airportId = getIntent().getStringExtra("airportId");
        } else {
            airportId = "" + DefaultAirportCache.getDefaultAirport().getId();
        }

        // Starts the detail load (binding any cache at once), sets the favourite buttons, then
        // registers the network receiver.
        loadDiningDetail();
        refreshFavourState();
        initPageTracker();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The page opens with the overlay header over the banner, so the status bar icons start
        // light.
        setStatusBarMode(false);
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        bottomTopLayout = findViewById(R.id.ll_bottom_top);
        topLine = findViewById(R.id.imgv_line1);
        // Each view looked up with true here is one whose id onClick handles.
        writeReviewButton2 = findViewById(R.id.btn_write_review2, true);
        scrollView = findViewById(R.id.sv_restroom);
        banner = findViewById(R.id.banner_dining);
        bottomLayout = findViewById(R.id.ll_Bottom);
        detailLayout = findViewById(R.id.ll_Detail);
        tagLayout = findViewById(R.id.ll_Tag, true);
        couponFastpayLayout = findViewById(R.id.ll_Coupon_Fastpay);
        couponLayout = findViewById(R.id.ll_Coupon, true);
        fastpayLayout = findViewById(R.id.ll_Fastpay, true);
        promotionLayout = findViewById(R.id.ll_promotion);
        memberLayout = findViewById(R.id.ll_member);
        overviewLayout = findViewById(R.id.ll_Overview);
        discountLayout = findViewById(R.id.ll_Discount, true);
        reviewsLayout = findViewById(R.id.ll_Reviews);

        tagText = findViewById(R.id.tv_tag);
        couponText = findViewById(R.id.tv_coupon);
        couponText.setText(MyApplication.translate("Restauyrant_UseCoupon_title"));
        fastpayText = findViewById(R.id.tv_fastpay);
        fastpayText.setText(MyApplication.translate("Restauyrant_Fastpay_title_FastPay"));
        discountText = findViewById(R.id.tv_discount);
        discountText.setText(MyApplication.translate("ServerNetWork_redeemdiscount_btn"));

        fastpayTagText = findViewById(R.id.tv_fastpay_tag);
        nameText = findViewById(R.id.tv_dining_name);
        reviewNumText = findViewById(R.id.tv_review_num);
        timeText = findViewById(R.id.tv_dining_time);
        stateText = findViewById(R.id.tv_state);
        terminalText = findViewById(R.id.tv_dining_terminal);
        regionText = findViewById(R.id.tv_dining_region);
        typeText = findViewById(R.id.tv_dining_type);
        inspectionText = findViewById(R.id.tv_dining_inspection);
        boardingGateText = findViewById(R.id.tv_dining_gate);
        locationText = findViewById(R.id.tv_dining_location);
        promotionText = findViewById(R.id.tv_promotion);

        overviewTitleText = findViewById(R.id.tv_title_description);

        overviewShortText = findViewById(R.id.txt_Overview_Short);
        overviewLongText = findViewById(R.id.txt_Overview_Long);
        reviewsText = findViewById(R.id.tv_reviews);
        readText = findViewById(R.id.tv_read);
        readText.setText(MyApplication.translate("DetailCommit_Read"));

        userNameText = findViewById(R.id.txtUserName);
        dateText = findViewById(R.id.txtDate);
        contentText = findViewById(R.id.txtContent);
        clazzText = findViewById(R.id.tv_clazz);
        promotionNewText = findViewById(R.id.tv_promotionnew);
        promotionNewLine = findViewById(R.id.img_promotionnew_line);
        tagIcon = findViewById(R.id.iv_tag);

        topBar = findViewById(R.id.rl_top2);
        findViewById(R.id.rel_ReviewNum, true);
        backButton = findViewById(R.id.btn_back, true);
        // Posted so the layout params exist; it moves the overlay back button below the status bar
        // by setting its top margin to statusBarHeight.
        backButton.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp  = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
                lp.topMargin = statusBarHeight;
            }
        });

        backButton2 = findViewById(R.id.btn_back2, true);
        favourButton1 = findViewById(R.id.btn_favour1, true);
        favourButton2 = findViewById(R.id.btn_favour2, true);

        writeReviewButton1 = findViewById(R.id.btn_write_review1, true);
        bottomFrame = findViewById(R.id.frame_bottom);
        overviewFrame = findViewById(R.id.frameOverview);
        ratingBar = findViewById(R.id.ratingbar_Dining);
        // Default rating shown until review data supplies a star count.
        ratingBar.setRating(4);
        photosRecycler = findViewById(R.id.rv_Photos);
        photosRecycler.setLayoutManager(new LinearLayoutManager(DiningDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Connects the scroll view to the fade logic in scrollCallbacks.
        scrollView.setScrollViewCallbacks(scrollCallbacks);
        favourButton1.getBackground().setAlpha(255);
        favourButton1.invalidate();
        writeReviewButton1.getBackground().setAlpha(255);
        writeReviewButton1.invalidate();
        ruleDivider = findViewById(R.id.v_rule);
        ruleFrame = findViewById(R.id.frame_rule);
        ruleShortText = findViewById(R.id.txt_rule_Short);
        ruleLongText = findViewById(R.id.txt_rule_Long);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        // The retry button refreshes the favourite state and reloads the detail; isLoading still
        // prevents overlapping loads.
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View v) {
                refreshFavourState();
                loadDiningDetail();
            }
        });

        noInternetButton = findViewById(R.id.btn_no_internet);
        noInternetButton.setText(MyApplication.translate("Offline_Desc"));
        // The offline button shows the current connection state; onResume and the network events
        // update it later.
        if (NetWorkUtils.isNetworkConnected(this)) {
            noInternetButton.setVisibility(View.GONE);
        } else {
            noInternetButton.setVisibility(View.VISIBLE);
        }

        initSwipeRefresh();
    }

    @Override
    protected boolean isEventSubscribe() {
        // Marks this screen as taking events; onEventMainThread handles the MsgEvent messages on
        // the main thread.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unregisterReceiver(this,
                "DiningDetailActivity", pageTracker);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the auto-turning banner and closes any loading dialog while the page is hidden.
        banner.stopTurning();
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts turning only when image info exists; bindBanner decides indicator and looping.
        if (!CollectionUtils.isEmpty(imageInfos)) {
            banner.startTurning(5000L);
        }

        if (NetWorkUtils.isNetworkConnected(this)) {
            noInternetButton.setVisibility(View.GONE);
        } else {
            noInternetButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        if (event != null) {
            String msg = event.getMsg();
            // "navigation_to_home" closes the page; login success reloads favourite state and
            // detail; the connection events toggle the offline button, and reconnecting reloads
            // only when the last load failed or ran offline.
            switch (msg) {
                case "navigation_to_home":
                    finish();
                    break;
                case "EVENT_LOGIN_SUCCESS":
                    TaggedLogger.logWarning("DiningDetailActivity", "-------->登陆成功");
                    refreshFavourState();
                    loadDiningDetail();
                    break;
                case "internet_disconnected":
                    noInternetButton.setVisibility(View.VISIBLE);
                    break;
                case "msg_internet_connected":
                    noInternetButton.setVisibility(View.GONE);
                    if (needsRefresh) {
                        refreshFavourState();
                        loadDiningDetail();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both back buttons, both favourite buttons and both write-review buttons behave the same;
        // favourites and reviews need a logged-in user and otherwise open the login guide.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_back2:
                finish();
                break;
            case R.id.btn_favour1:
            case R.id.btn_favour2:
                if (MyApplication.isUserLoggedIn()) {
                    toggleFavour();
                } else {
                    LoginUtils.openGuide(this);
                }
                break;
            case R.id.btn_write_review1:
            case R.id.btn_write_review2:
                if (MyApplication.isUserLoggedIn()) {
                    openWriteReview();
                } else {
                    LoginUtils.openGuide(this);
                }
                break;
            case R.id.ll_Coupon:
                if (!MyApplication.isUserLoggedIn()) {
                    LoginUtils.openGuide(this);
                } else {
                    openCoupon();
                }
                break;
            case R.id.ll_Discount:
                onDiscountClick();
                break;
            case R.id.ll_Fastpay:
                // The guide is opened here only when the device is online and no user is logged
                // in.
                if (NetWorkUtils.isNetworkConnected(this) && !MyApplication.isUserLoggedIn()) {
                    LoginUtils.logoutAndGoToGuide(this, "FastPay");
                }
                break;
            case R.id.ll_Tag:
                // The tag value is set by bindDiningDetail to "coupon", "fastpay" or "discount";
                // before any offer has been bound it is null and the tap is ignored.
                String coupon = (String) tagLayout.getTag();
                TaggedLogger.logWarning("DiningDetailActivity", "------>strTag = " + coupon);
                if (coupon == null || coupon.length() == 0) {
                    return;
                }

                switch (coupon) {
                    case "discount":
                        onDiscountClick();
                        break;
                    case "fastpay":
                        if (NetWorkUtils.isNetworkConnected(this) && !MyApplication.isUserLoggedIn()) {
                            LoginUtils.logoutAndGoToGuide(this, "FastPay");
                        }
                        break;
                    case "coupon":
                        if (!MyApplication.isUserLoggedIn()) {
                            LoginUtils.logoutAndGoToGuide(this, "DiningCoupon");
                        } else {
                            openCoupon();
                        }
                        break;
                }
                break;
            // Tapping the review count row opens the full review list for this restaurant code.
            case R.id.rel_ReviewNum:
                openReviewList();
                break;
        }
    }
}
