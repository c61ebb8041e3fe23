/*
 * Shows the detail page of one lounge. It fills the page from local caches first and then from the
 * network. initData reads the lounge id from the intent and calls loadDetail. loadDetail binds any
 * cached detail, then requests a fresh one. bindDetail fills the views and copies the lounge code
 * into loungeCode, which the review, price, member-access and purchase calls all depend on. The
 * review and price loads each show their cached copy and then refresh it. A scroll callback swaps
 * and fades two toolbars. The isLoading and needRetry flags, together with event-bus messages,
 * decide when a reload runs again.
 */
package com.lantavo.en.ksa.activity.lounge;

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
import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.activity.card.DragonCardActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.review.AllPhotosActivity;
import com.lantavo.en.ksa.activity.review.PhotoDetailActivity;
import com.lantavo.en.ksa.activity.review.ReviewListActivity;
import com.lantavo.en.ksa.activity.review.WriteReviewActivity;
import com.lantavo.en.ksa.adapter.PhotoAdapter;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LoungePurchaseCache;
import com.lantavo.en.ksa.entity.LoungePurchaseInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.LoungeDetailEntity;
import com.lantavo.en.ksa.net.entity.LoungePriceEntity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lantavo.en.ksa.ui.banner.BannerAdapter;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;
import com.lantavo.en.ksa.utils.FavourStorage;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.CustomSwipeRefreshLayout;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.broadcast.BroadcastUtils;
import com.lantavo.intlapp.utils.broadcast.receiver.NetworkChangeReceiver;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageHelper;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoungeDetailActivity extends BaseActivity {

    // 数据来源：0 为缓存，1 为网络
    private static final int LOAD_SOURCE_CACHE = 0;
    /**
     * Passing LOAD_SOURCE_CACHE to bindDetail makes loadReviewSummary and loadPriceInfo stop after
     * showing their cached data. Only LOAD_SOURCE_NET lets them send requests, so binding the
     * cached detail never triggers network calls of its own.
     */
    private static final int LOAD_SOURCE_NET = 1;

    private ObservableScrollView scrollView;
    private ConvenientBanner bannerView;
    private NoInternetView noInternetView;

    private CircleImageView avatarView;

    private LinearLayout bottomContainer;
    private LinearLayout bottomLayout;
    private LinearLayout memberLayout;

    private LinearLayout detailLayout;

    private FrameLayout overviewFrame;
    private FrameLayout ruleFrame;

    private RelativeLayout topBar;
    private RelativeLayout bottomTopLayout;
    private RelativeLayout facilityLayout;

    private LinearLayout reviewsLayout;

    private ImageView lineImage;
    private SmallRatingBar ratingBar;

    private RecyclerView photoRecycler;
    private RecyclerView facilityRecycler;

    private TextView loungeNameText;
    private TextView reviewNumText;
    private TextView reviewsText;
    private TextView timeText;
    private TextView stateText;
    private TextView facilityNumText;
    private TextView overviewShortText;
    private TextView overviewLongText;
    private TextView morePhotoText;
    private TextView readText;
    private TextView userNameText;
    private TextView dateText;
    private TextView contentText;
    private TextView memberAccessText;
    private TextView purchaseAccessText;
    private TextView serviceText;

    private TextView terminalText;
    private TextView regionText;
    private TextView typeText;
    private TextView inspectionText;
    private TextView gateText;
    private TextView locationText;
    private TextView ruleShortText;
    private TextView ruleLongText;

    private ImageButton backButton;
    private ImageButton backButton2;
    private ImageButton favourButton1;
    private ImageButton favourButton2;
    private ImageButton writeReviewButton1;
    private ImageButton writeReviewButton2;

    private CustomSwipeRefreshLayout swipeRefresh;

    private Button retryButton;

    private View ruleDivider;

    /**
     * Image list taken from the bound detail. showBanner may add a placeholder entry to this same
     * list. onResume checks whether it is empty before starting the banner, and toggleFavour takes
     * its first URL.
     */
    private List<LoungeDetailEntity.ImageInfo> imageList;

    /**
     * Detail of the last successfully parsed response, cached or fetched. It stays unchanged when
     * a response parses to a null detail.
     */
    private LoungeDetailEntity.LoungeInfo loungeInfo;

    /**
     * Receiver returned by BroadcastUtils in registerPageStats. onDestroy hands it back under the
     * same tag for unregistering.
     */
    private NetworkChangeReceiver pageStatsHolder;

    /**
     * loungeId comes from the intent and keys the detail request, the detail cache and the
     * favourite storage. loungeCode is only known after bindDetail, and keys reviews, prices,
     * member access and the purchase cache. Both start empty.
     */
    private String loungeId = "", loungeCode = "";
    private String loungeName, cityName, imageUrl;
    /**
     * Both stay empty until a price response with state "11" passes the single-buy checks in
     * showPriceInfo. savePurchaseInfo copies whatever they hold at click time.
     */
    private String coinSign = "", showPrice = "";

    /**
     * Holds at most one element, the raw facility string of the current detail. openFacilities
     * passes it on unparsed.
     */
    private ArrayList<String> facilityList = new ArrayList<>();

    /**
     * isLoading blocks a second loadDetail until the running request finishes or the offline early
     * return clears it. needRetry records that the last attempt failed or was skipped offline; the
     * connectivity event uses it to reload.
     */
    private boolean isLoading;
    private boolean needRetry;

    // 状态栏高度
    private int statusBarHeight;

    /**
     * Registered once from initData; onDestroy unregisters with the same tag string.
     */
    private void registerPageStats() {
        pageStatsHolder = BroadcastUtils.registerNetworkReceiver(this, "LoungeDetailActivity");
    }

    /**
     * Binds one facility icon per row. Only the "pic" key of each map is read here; the "text" key
     * that showFacilities also stores is not shown.
     */
    private class FacilityAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

        public FacilityAdapter(int layoutResId, List<HashMap<String, String>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HashMap<String, String> map) {
            ImageView img = helper.getView(R.id.img_facility);
            GlideUtils.loadImage(LoungeDetailActivity.this, map.get("pic"), img);
        }
    }

    //滚动距离临界值
    private int scrollThreshold = 0;

    // 透明度渐变的滚动范围
    private int scrollRange = 0;

    /**
     * Below scrollThreshold, the transparent overlay with backButton and bottomTopLayout is shown
     * and topBar is hidden. At or past it, topBar appears and fades in over scrollRange pixels.
     * For example, if 185 dp is 555 px and the status bar is 72 px, the threshold is 483 and the
     * range 147. At i = 556, alpha = 255*73/147 = 126 and alphaTop = 129. From i = 630, alpha
     * passes 255 and everything is fully opaque.
     */
    private ObservableScrollViewCallbacks scrollCallback = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int i, boolean firstScroll, boolean dragging) {
            // Integer division truncates. Below the threshold the value is negative, but only the
            // at-or-past branch reads it.
            int alpha = (255 * (i - scrollThreshold)) / (scrollRange);

            // The visibility checks make each switch run once per crossing, so the status-bar font
            // is reapplied only when the state actually changes.
            if (i >= scrollThreshold) {
                // 更新标题栏透明度
                if (topBar.getVisibility() == View.GONE) {
                    setStatusBarDark(true);
                    topBar.setVisibility(View.VISIBLE);
                }

                if (bottomTopLayout.getVisibility() == View.VISIBLE) {
                    bottomTopLayout.setVisibility(View.GONE);
                }

                if (backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                }
                // topBar, its divider and back icon fade in with alpha. The backgrounds of
                // favourButton2 and writeReviewButton2 fade out with the complementary value
                // alphaTop, so the two sum to 255.
                if (alpha <= 255) {
                    int alphaTop = 255 - alpha;
                    topBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topBar.invalidate();

                    lineImage.setBackgroundColor(Color.argb(alpha, 204, 204, 204));
                    lineImage.invalidate();

                    backButton2.getDrawable().setAlpha(alpha);
                    backButton2.invalidate();

                    favourButton2.getBackground().setAlpha(alphaTop);
                    favourButton2.invalidate();

                    writeReviewButton2.getBackground().setAlpha(alphaTop);
                    writeReviewButton2.invalidate();
                } else {
                    topBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    topBar.invalidate();

                    lineImage.setBackgroundColor(Color.argb(255, 204, 204, 204));
                    lineImage.invalidate();

                    favourButton2.getBackground().setAlpha(0);
                    favourButton2.invalidate();

                    writeReviewButton2.getBackground().setAlpha(0);
                    writeReviewButton2.invalidate();

                    backButton2.getDrawable().setAlpha(255);
                    backButton2.invalidate();
                }
            } else {
                // Scrolled back above the threshold: the light status-bar font is restored
                // together with the overlay back button.
                if (backButton.getVisibility() == View.GONE) {
                    setStatusBarDark(false);
                    backButton.setVisibility(View.VISIBLE);
                }

                // 更新底部透明度
                if (bottomTopLayout.getVisibility() == View.GONE) {
                    // The overlay buttons get fully opaque backgrounds again each time the overlay
                    // reappears.
                    bottomTopLayout.setVisibility(View.VISIBLE);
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

    /**
     * Works as a toggle driven by storage rather than by button state. A non-empty stored entry
     * for loungeId means the lounge is a favourite and gets removed. Otherwise a JSON entry is
     * built and saved, and both favourite buttons are set to match. onClick only calls this for
     * logged-in users.
     */
    private void toggleFavour() {
        String favorStr = FavourStorage.getFavour(this, loungeId);
        try {
            if (!TextUtils.isEmpty(favorStr)) {
                FavourStorage.removeFavour(this, loungeId);
                favourButton1.setSelected(false);
                favourButton2.setSelected(false);
            } else {

                String img = "";
                // The first image of the list wins. imageUrl is used only when the list is null or
                // empty. A null first entry leaves img as "".
                if (imageList != null && imageList.size() > 0) {
                    LoungeDetailEntity.ImageInfo imgInfo = imageList.get(0);
                    if (imgInfo != null) {
                        img = imgInfo.getUrl();
                    }
                } else {
                    img = imageUrl;
                }

                JSONObject json = new JSONObject();
                json.put("name", loungeName);
                json.put("cityName", cityName);
                json.put("img", img);
                json.put("type", "lounge");
                json.put("lang", ApiUrls.currentLanguage());
                // Any exception from building or saving the entry lands in the catch below,
                // leaving both buttons unchanged.
                json.put("user_id", MyApplication.getUserInfo().getUserId());
                String jsonStr = json.toString();
                FavourStorage.saveFavour(this, loungeId, jsonStr);
                favourButton1.setSelected(true);
                favourButton2.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshot of what the purchase screen needs, written to LoungePurchaseCache. onClick clears
     * that cache just before calling this, so only the current lounge's data remains.
     */
    private void savePurchaseInfo() {
        LoungePurchaseInfo purchaseInfo = new LoungePurchaseInfo();
        purchaseInfo.setCode(loungeCode);
        purchaseInfo.setShowPrice(showPrice);
        purchaseInfo.setCoinSign(coinSign);
        purchaseInfo.setLoungeName(loungeName);
        LoungePurchaseCache.saveLoungePurchase(purchaseInfo);
    }

    // 显示图片
    private void showBanner(List<LoungeDetailEntity.ImageInfo> images) {
        try {
            // A null or empty list gets one blank ImageInfo so the banner shows
            // R.drawable.default_lounge. A non-null empty list receives that entry itself, so the
            // caller's list then holds one element.
            if (images == null) {
                images = new ArrayList<>();
            }
            if (images.size() == 0) {
                // 添加一张默认图用于显示
                images.add(new LoungeDetailEntity.ImageInfo());
            }
            bannerView.setPages(new BannerAdapter<LoungeDetailEntity.ImageInfo>() {
                @Override
                public void bindImage(ImageView imageView, LoungeDetailEntity.ImageInfo data) {
                    GlideUtils.loadImageWithPlaceholder(
                            LoungeDetailActivity.this,
                            data.getUrl(),
                            imageView,
                            R.drawable.default_lounge
                    );
                }
            }, images);
            // Indicators are set only for several pages, aligned right for right-to-left layouts
            // and left otherwise. A single page stops auto-turning and looping.
            if (images.size() > 1) {
                bannerView.setPageIndicator(new int[]{
                        R.drawable.shape_indicator_unselected_gray,
                        R.drawable.shape_indicator_selected_white
                }).setPageIndicatorAlign(
                        LanguageHelper.isRtl(this) ?
                                ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT :
                                ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT
                );
            } else {
                bannerView.stopTurning();
                bannerView.setCanLoop(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示设施
    private void showFacilities(String facilitesStr) {
        // Parses the detail's facility string: entries are separated by "||", and each is split on
        // "#_#" into text and picture. Only entries containing "http" become rows. For example, a
        // string with two entries where only the second has an http picture yields one row and a
        // count of "1". An empty string hides the section.
        try {
            List<HashMap<String, String>> facilitesList = new ArrayList<>();
            if (facilitesStr == null || facilitesStr.length() == 0) {
                facilityLayout.setVisibility(View.GONE);
                facilityNumText.setVisibility(View.GONE);
            } else {
                facilityLayout.setVisibility(View.VISIBLE);
                String[] facilty = facilitesStr.split("\\|\\|");
                for (int i = 0; i < facilty.length; i++) {
                    if (facilty[i].contains("http")) {
                        String[] infoArray = facilty[i].split("#_#");
                        HashMap<String, String> facility = new HashMap<>();
                        facility.put("text", infoArray[0]);
                        facility.put("pic", infoArray[1]);
                        facilitesList.add(facility);
                    }
                }
                if (facilitesList.size() != 0) {
                    facilityLayout.setVisibility(View.VISIBLE);
                    facilityNumText.setVisibility(View.VISIBLE);
                    facilityNumText.setText("" + facilitesList.size());
                } else {
                    facilityLayout.setVisibility(View.GONE);
                    facilityNumText.setVisibility(View.GONE);
                }
            }
            // 按语言反转列表
            if (LanguageHelper.isRtl(this)) {
                Collections.reverse(facilitesList);
            }
            FacilityAdapter facilityAdapter = new FacilityAdapter(R.layout.item_lounge_facility, facilitesList);
            facilityRecycler.setAdapter(facilityAdapter);
            // Any icon opens the facility page with the raw string in facilityList, not the parsed
            // rows.
            facilityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    openFacilities();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示图片
    private void showPhotos(JSONObject json) {
        // Reads "nearbyShareImg" as the photo strip and "picContent" as extra data for the photo
        // viewer. Either key may be missing. Without photos, both the strip and the more-photos
        // text are hidden.
        try {
            JSONArray imgArray = null;
            if (json.has("nearbyShareImg")) {
                imgArray = json.getJSONArray("nearbyShareImg");
            }

            JSONObject picObject = null;
            if (json.has("picContent")) {
                picObject = json.getJSONObject("picContent");
            }

            TextView readBtn = findViewById(R.id.tv_more_photo);
            if (imgArray == null || imgArray.length() == 0) {
                photoRecycler.setVisibility(View.GONE);
                readBtn.setVisibility(View.GONE);
            } else {
                photoRecycler.setVisibility(View.VISIBLE);
                readBtn.setVisibility(View.VISIBLE);
                readBtn.setText(MyApplication.translate("ResDetail_ViewReview_Title"));

                readBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAllPhotos();
                    }
                });
                // Non-null objects are copied into a list for PhotoAdapter. The click handler
                // below still passes the whole original array to PhotoDetailActivity.
                List<JSONObject> infoList = new ArrayList<>();
                for (int i = 0; i < imgArray.length(); i++) {
                    JSONObject infoJson = imgArray.getJSONObject(i);
                    if (infoJson != null) {
                        infoList.add(infoJson);
                    }
                }
                BaseQuickAdapter photoAdapter = new PhotoAdapter(this, R.layout.item_img, infoList);
                JSONArray finalImgArray = imgArray;
                JSONObject finalPicObject = picObject;
                photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("position", "" + position);
                            bundle.putString("nearbyShareImg", finalImgArray.toString());
                            bundle.putString("picContent", finalPicObject.toString());
                            bundle.putString("codeType", "1");
                            ActivityNavigator.startActivityWithBundle(LoungeDetailActivity.this, PhotoDetailActivity.class, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                photoRecycler.setAdapter(photoAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示收费信息
    private void showPriceInfo(LoungePriceEntity priceInfo) {
        // Logged-out users see only the service prompt. Logged-in users start with the member
        // button, and a response refines it. bindDetail calls this with null first, which leaves
        // the member button visible until cached or fetched prices arrive.
        bottomLayout.setVisibility(View.VISIBLE);
        if (!MyApplication.isUserLoggedIn()) {
            serviceText.setVisibility(View.VISIBLE);
            purchaseAccessText.setVisibility(View.GONE);
            memberAccessText.setVisibility(View.GONE);
        } else {
            memberAccessText.setVisibility(View.VISIBLE);
            purchaseAccessText.setVisibility(View.GONE);
            serviceText.setVisibility(View.GONE);
            if (priceInfo == null) return;
            String state = priceInfo.getState();
            String note = priceInfo.getNote();

            // Every call with a non-empty note shows a toast, including a replay of cached prices.
            if (!TextUtils.isEmpty(note)) {
                ToastHelper.showShort(note);
            }

            // Only state "11" keeps any button. Member access needs isMemberAccess to be true.
            // Purchase needs singleBuy true and a non-empty currency sign and price. Any other
            // state hides both buttons.
            if ("11".equals(state)) {
                if (priceInfo.isMemberAccess() != null) {
                    boolean flag = priceInfo.isMemberAccess();
                    memberAccessText.setVisibility(flag ? View.VISIBLE : View.GONE);
                } else {
                    memberAccessText.setVisibility(View.GONE);
                }

                if (priceInfo.getSingleBuy() != null && priceInfo.getSingleBuy()
                        && !TextUtils.isEmpty(priceInfo.getCoinSign())
                        && !TextUtils.isEmpty(priceInfo.getShowprice())) {
                    purchaseAccessText.setVisibility(View.VISIBLE);
                    coinSign = priceInfo.getCoinSign();
                    showPrice = priceInfo.getShowprice();

                    // With both buttons showing, the price goes on its own line; with purchase
                    // alone, it follows the title after a space.
                    if (memberAccessText.getVisibility() == View.VISIBLE) {
                        purchaseAccessText.setText(MyApplication.translate("LoungeDetail_pay_title_part1") + "\n" +
                                coinSign + showPrice);
                    } else {
                        purchaseAccessText.setText(MyApplication.translate("LoungeDetail_pay_title_part1") + " " +
                                coinSign + showPrice);
                    }
                } else {
                    purchaseAccessText.setVisibility(View.GONE);
                }
            } else {
                purchaseAccessText.setVisibility(View.GONE);
                memberAccessText.setVisibility(View.GONE);
            }
            // The whole bottom bar is hidden once neither access button remains visible.
            if (purchaseAccessText.getVisibility() == View.GONE && memberAccessText.getVisibility() == View.GONE) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    // 设置状态栏
    private void setStatusBarDark(boolean dark) {
        // titleBar(R.id.rl_top2) is reapplied each time, along with the font colour. Dark text is
        // used while the white top bar is showing, as set by the scroll callback.
        getImmersionBar()
                .statusBarDarkFont(dark, getDefAlpha())
                .titleBar(R.id.rl_top2)
                .init();
    }

    //显示详情
    private void bindDetail(String detailStr, int type) {
        // Parses the detail JSON with fastjson and fills every section. type is passed through to
        // the review and price loads, so a cache-sourced bind never reaches the network from here.
        // A null detail returns before any view changes. Any exception is printed and leaves the
        // views partly filled.
        try {
            loungeInfo = JSON.parseObject(detailStr, LoungeDetailEntity.class).getDetail();
            if (loungeInfo == null) return;

            noInternetView.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);

            showPriceInfo(null);

            // loungeCode must be set before the two loads below, since both read it. loadPriceInfo
            // reads the field rather than a parameter.
            loungeCode = loungeInfo.getCode();
            loadReviewSummary(loungeCode, type);
            loadPriceInfo(type);

            loungeName = loungeInfo.getName();
            cityName = loungeInfo.getCityName();
            imageUrl = loungeInfo.getImgUrl();
            imageList = loungeInfo.getImagesList();
            showBanner(imageList);

            String facilites = loungeInfo.getApplyItems();
            // The list is cleared rather than replaced, so it always holds only the latest
            // facility string, even when that string is null.
            if (facilityList != null) facilityList.clear();
            facilityList.add(facilites);
            showFacilities(facilites);

            loungeNameText.setText(loungeName);
            ratingBar.setRating(4);
            timeText.setText(loungeInfo.getBusinesshours());
            stateText.setText(MyApplication.translate("LoungeDetail_open"));

            String terminal = loungeInfo.getTerminal();
            String inspection = loungeInfo.getInspection();
            String gate = loungeInfo.getBoardinggate();
            String location = loungeInfo.getLocation();
            String region = loungeInfo.getRegion();
            String type_s = loungeInfo.getType();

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
            if (!TextUtils.isEmpty(type_s)) {
                typeText.setVisibility(View.VISIBLE);
                typeText.setText(type_s);
            } else {
                typeText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(gate)) {
                gateText.setVisibility(View.VISIBLE);
                gateText.setText(gate);
            } else {
                gateText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(location)) {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(location);
            } else {
                locationText.setVisibility(View.GONE);
            }

            // The overview views are looked up again here, replacing the references set in
            // initView with the same ids.
            String overview = loungeInfo.getOverview();
            overviewShortText = findViewById(R.id.txt_Overview_Short);
            overviewLongText = findViewById(R.id.txt_Overview_Long);
            if (!TextUtils.isEmpty(overview)) {
                overviewFrame.setVisibility(View.VISIBLE);
                // Text of 120 characters or more is truncated to its first 119 characters, then
                // "...", then a read-more label in a coloured font tag. The full text plus a
                // read-less label goes in the long view. Tapping either swaps the two. Because
                // Html.fromHtml parses these strings, markup inside the overview is interpreted.
                // Shorter text is set as plain text.
                if (overview.length() >= 120) {
                    String first = overview.substring(0, 119) + "...<font color='#339ade'> " + MyApplication.translate("restaurant_readmore") + "</font>";
                    overviewShortText.setText(Html.fromHtml(first));
                    overviewShortText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            overviewLongText.setVisibility(View.VISIBLE);
                            overviewShortText.setVisibility(View.GONE);
                        }
                    });
                    String second = overview + "<font color='#339ade'> " + MyApplication.translate("restaurant_readless") + "</font>";
                    overviewLongText.setText(Html.fromHtml(second));
                    overviewLongText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            overviewLongText.setVisibility(View.GONE);
                            overviewShortText.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    overviewShortText.setVisibility(View.VISIBLE);
                    overviewLongText.setVisibility(View.GONE);
                    overviewShortText.setText(overview);
                }
            } else {
                overviewFrame.setVisibility(View.GONE);
            }

            String rule = loungeInfo.getRule();
            if (!TextUtils.isEmpty(rule)) {
                ruleFrame.setVisibility(View.VISIBLE);
                ruleDivider.setVisibility(View.VISIBLE);
                // Same 120-character threshold and 119-character cut as the overview. The divider
                // shows and hides together with the rule section.
                if (rule.length() >= 120) {
                    String first = rule.substring(0, 119) + "...<font color='#339ade'> " + MyApplication.translate("restaurant_readmore") + "</font>";
                    ruleShortText.setText(Html.fromHtml(first));
                    ruleShortText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ruleLongText.setVisibility(View.VISIBLE);
                            ruleShortText.setVisibility(View.GONE);
                        }
                    });
                    String second = rule + "<font color='#339ade'> " + MyApplication.translate("restaurant_readless") + "</font>";
                    ruleLongText.setText(Html.fromHtml(second));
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示用户分享
    private void showReviewSummary(JSONObject resJson) {
        // Fills the first "nearbyShare" entry into the review header. Missing keys become "", and
        // a null or empty array hides the section. It then delegates photos to showPhotos, and
        // takes the star count and review total from the same JSON.
        try {
            JSONArray array = null;
            if (resJson.has("nearbyShare")) {
                array = resJson.getJSONArray("nearbyShare");
            }
            if (array == null || array.length() == 0) {
                reviewsLayout.setVisibility(View.GONE);
            } else {
                reviewsLayout.setVisibility(View.VISIBLE);
                JSONObject object = (JSONObject) array.get(0);
                if (object != null) {
                    // 头像
                    String photoUrl = object.has("head") ? object.getString("head") : "";
                    GlideUtils.loadImageWithSizes(this, photoUrl, avatarView, 555, R.drawable.icon_default_profile, R.drawable.icon_default_profile, true);

                    // 用户昵称
                    String nickName = object.has("username") ? object.getString("username") : "";
                    ((TextView) findViewById(R.id.txtUserName)).setText(nickName);

                    //内容
                    String content = object.has("content") ? object.getString("content") : "";
                    ((TextView) findViewById(R.id.txtContent)).setText(content);

                    //时间
                    String time = object.has("time") ? object.getString("time") : "";
                    ((TextView) findViewById(R.id.txtDate)).setText(time);
                }
            }

            showPhotos(resJson);

            // The star count from the first "shareNum" entry replaces the rating; a missing
            // "starNum" sets 0.
            if (resJson.has("shareNum")) {
                JSONArray shareNumA = resJson.getJSONArray("shareNum");
                if (shareNumA != null && shareNumA.length() != 0) {
                    JSONObject shareNumO = (JSONObject) shareNumA.get(0);
                    int shareNum = shareNumO.has("starNum") ? shareNumO.getInt("starNum") : 0;
                    ratingBar.setRating(shareNum);
                }
            }

            // A total of 0 or a missing "num" hides both counters. A total of 1 uses the singular
            // label; any other total uses the plural.
            int num = resJson.has("num") ? resJson.getInt("num") : 0;
            if (num == 0) {
                reviewNumText.setVisibility(View.GONE);
                reviewsText.setVisibility(View.GONE);
            } else {
                reviewNumText.setVisibility(View.VISIBLE);
                reviewNumText.setText("" + num);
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

    // 清除临时数据
    private void clearTempData() {
        LoungePurchaseCache.clearLoungePurchase();
    }

    /**
     * A cached detail is bound first, and the request below still runs. Offline, the method
     * returns after setting needRetry. The no-internet view appears only when nothing was cached,
     * so cached content stays visible. The second callback argument, next, is true only when no
     * cache was shown.
     */
    private void loadDetail() {
        if (isLoading) return;
        isLoading = true;

        TaggedLogger.logWarning("LoungeDetailActivity", "---------->lounge_Id =" + loungeId);
        String cached = DataCache.loadLoungeDetail(loungeId);
        boolean next = true;
        if (!TextUtils.isEmpty(cached)) {
            next = false;
            bindDetail(cached, LOAD_SOURCE_CACHE);
        }
        if (!NetWorkUtils.isNetworkConnected(this)) {
            isLoading = false;
            needRetry = true;
            if (TextUtils.isEmpty(cached)) {
                detailLayout.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.GONE);
            }
            return;
        }
        HttpRequest request = new HttpRequest(ApiUrls.loungeDetailUrl);
        request.addParam("id", loungeId);

        final String finalCached = cached;
        HttpClient.send(request, new KsaHttpCallback<String>(this, next) {
            @Override
            public void onSuccess(String resJson) {
                needRetry = false;
                // An identical response is not re-saved or re-bound. The review and price loads
                // still run from the network.
                if (!resJson.equals(finalCached)) {
                    DataCache.saveLoungeDetail(loungeId, resJson);
                    bindDetail(resJson, LOAD_SOURCE_NET);
                } else {
                    loadReviewSummary(loungeCode, LOAD_SOURCE_NET);
                    loadPriceInfo(LOAD_SOURCE_NET);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                swipeRefresh.setRefreshing(false);
                isLoading = false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed fetch keeps cached content. The error screen appears only when there
                // was none.
                super.onError(ex, isOnCallback);
                needRetry = true;

                if (TextUtils.isEmpty(finalCached)) {
                    detailLayout.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    // 加载用户分享信息
    private void loadReviewSummary(String loungeCode, int type) {
        // The review cache is shared with restaurants and keyed by code. The second callback
        // argument, next, is false only when the cached JSON parsed and was shown. A fetched body
        // is saved and shown only when it differs from the cached string.
        String cached = DataCache.loadRestaurantSharingData(loungeCode);
        boolean next = true;
        if (!TextUtils.isEmpty(cached)) {
            try {
                JSONObject json = new JSONObject(cached);
                showReviewSummary(json);
                next = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (type == LOAD_SOURCE_CACHE) return;


        HttpRequest request = new HttpRequest(ApiUrls.resShareInfoUrl);
        request.addParam("code", loungeCode);
        request.addParam("codeType", "1");

        final String finalCached = cached;
        HttpClient.send(request, new KsaHttpCallback<String>(this, next) {
            @Override
            public void onSuccess(String resJson) {
                try {
                    if (!resJson.equals(finalCached)) {
                        DataCache.saveRestaurantSharingData(loungeCode, resJson);
                        JSONObject resJsonO = new JSONObject(resJson);
                        showReviewSummary(resJsonO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Returns without doing anything when the detail has not yet supplied a code. A fetched body
     * identical to the cache is neither saved nor shown again. A body that fails to parse hides
     * the bottom bar.
     */
    private void loadPriceInfo(int type) {
        if (loungeCode == null || loungeCode.length() == 0) {
            return;
        }
        String cached = DataCache.loadLoungePrice(loungeCode);
        if (!TextUtils.isEmpty(cached)) {
            try {
                LoungePriceEntity priceInfo = JSON.parseObject(cached, LoungePriceEntity.class);
                showPriceInfo(priceInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (type == LOAD_SOURCE_CACHE) return;

        HttpRequest request = new HttpRequest(ApiUrls.loungeOrderPriceUrl);
        request.addParam("loungeCode", loungeCode);

        final String finalCached = cached;
        HttpClient.send(request, new KsaHttpCallback<String>(this, false, true) {
            @Override
            public void onSuccess(String resJson) {
                try {
                    if (!resJson.equals(finalCached)) {
                        DataCache.saveLoungePrice(loungeCode, resJson);
                        LoungePriceEntity priceInfo = JSON.parseObject(resJson, LoungePriceEntity.class);
                        showPriceInfo(priceInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void openCardPage() {
        ActivityNavigator.startActivity(this, DragonCardActivity.class);
    }

    /**
     * The "data" list carries the unparsed facility string from the latest bind.
     */
    private void openFacilities() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", facilityList);
        ActivityNavigator.startActivityWithBundle(this, LoungeFacilityActivity.class, bundle);
    }

    private void openPurchase() {
        ActivityNavigator.startActivity(this, PurchaseSelectActivity.class);
    }

    /**
     * Review screens identify the lounge by loungeCode, not loungeId, with codeType "1".
     */
    private void openReviews() {
        Bundle bundle = new Bundle();
        bundle.putString("resName", loungeName);
        bundle.putString("code", loungeCode);
        bundle.putString("codeType", "1");
        ActivityNavigator.startActivityWithBundle(this, ReviewListActivity.class, bundle);
    }

    private void openWeb(String url, boolean isClose) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", "LoungeDetailActivity");
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle);
    }

    private void openAllPhotos() {
        Bundle bundle = new Bundle();
        bundle.putString("code", loungeCode);
        bundle.putString("codeType", "1");
        ActivityNavigator.startActivityWithBundle(this, AllPhotosActivity.class, bundle);
    }

    private void openGuide() {
        ActivityNavigator.startActivity(this, GuideActivity.class);
    }

    private void openWriteReview() {
        Bundle bundle = new Bundle();
        bundle.putString("resName", loungeName);
        bundle.putString("resCode", loungeCode);
        bundle.putString("codeType", "1");
        ActivityNavigator.startActivityWithBundle(this, WriteReviewActivity.class, bundle);
    }

    private void setupRefresh() {
        ViewUtils.applyColorScheme(
                swipeRefresh,
                ContextCompat.getColor(this, R.color.all_tab)
        );
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetWorkUtils.isNetworkConnected(LoungeDetailActivity.this)) {
                    swipeRefresh.setRefreshing(true);
                    loadDetail();
                    clearTempData();
                    refreshFavourState();
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void refreshFavourState() {
        String favorStr = FavourStorage.getFavour(this, loungeId);
        favourButton1.setSelected(!TextUtils.isEmpty(favorStr));
        favourButton2.setSelected(!TextUtils.isEmpty(favorStr));
    }


    /**
     * Asks the server how member access should proceed, and caches each response that differs from
     * the stored one. With state "11", a result of 0 opens the card page. A result of 1 opens the
     * "action" URL when one is given, or the card page when there is no action. Other results do
     * nothing. Other states may open the login guide and show the note. A response that cannot be
     * parsed also opens the card page.
     */
    private void checkMemberAccess() {

        HttpRequest request = new HttpRequest(ApiUrls.loungeOrderIsThirdUrl);
        request.addParam("code", loungeCode);

        HttpClient.send(request, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String resJson) {
                try {
                    JSONObject json = new JSONObject(resJson);
                    String state = json.has("state") ? json.getString("state") : "00";
                    String note = json.has("note") ? json.getString("note") : "";

                    String cached = DataCache.loadIsThirdLounge(loungeCode);
                    if (!resJson.equals(cached)) {
                        DataCache.saveIsThirdLounge(loungeCode, resJson);
                    }

                    if (state.equals("11")) {
                        int result = json.getInt("result");
                        switch (result) {
                            case 0:
                                openCardPage();
                                break;
                            case 1:
                                JSONObject actionObj = null;
                                if (json.has("action")) {
                                    actionObj = json.getJSONObject("action");
                                }
                                if (actionObj != null) {
                                    String url = actionObj.getString("url");
                                    boolean isClose = actionObj.getBoolean("close");
                                    if (url != null && url.length() != 0) {
                                        openWeb(url, isClose);
                                    }
                                } else {
                                    openCardPage();
                                }
                                break;
                        }
                    } else {
                        if (json.has("needLogin") && json.getBoolean("needLogin")) {
                            LoginUtils.openGuide(LoungeDetailActivity.this);
                        }
                        if (!TextUtils.isEmpty(note)) {
                            ToastHelper.showShort(note);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    openCardPage();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                String cached = DataCache.loadIsThirdLounge(loungeCode);
                if (!TextUtils.isEmpty(cached)) {
                    try {
                        JSONObject json = new JSONObject(cached);
                        int result = json.getInt("result");
                        switch (result) {
                            case 0:
                                openCardPage();
                                break;
                            case 1:
                                JSONObject actionObj = null;
                                if (json.has("action")) {
                                    actionObj = json.getJSONObject("action");
                                }
                                if (actionObj != null) {
                                    String url = actionObj.getString("url");
                                    boolean isClose = actionObj.getBoolean("close");
                                    TaggedLogger.logWarning("url", url + ".");
                                    if (url != null && url.length() != 0) {
                                        openWeb(url, isClose);
                                    }
                                } else {
                                    openCardPage();
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    openCardPage();
                }
            }
        });
    }

    // ------------- BaseActivity ----------------

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_network_lounge_detail;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // All of onCreate is delegated to LoungeDetailAspect.traceOnCreate with this activity and
        // its bundle.
        LoungeDetailAspect.traceOnCreate(this, bundle);
    }

    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initData() {
        // Both scroll values depend on the status-bar height. They must be set before content can
        // scroll, because scrollRange is a divisor in the scroll callback.
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        scrollThreshold = UiFormatUtils.dpToPx(this, 185.0F) - statusBarHeight;
        scrollRange = UiFormatUtils.dpToPx(this, 25.0F) + statusBarHeight;

        // The intent's "id" becomes loungeId before loadDetail and refreshFavourState, which both
        // key on it.
        loungeId = getIntent().getStringExtra("id");

        loadDetail();
        refreshFavourState();
        registerPageStats();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        setStatusBarDark(false);
    }

    @Override
    protected void initView() {
        swipeRefresh = findViewById(R.id.swipe_container);
        writeReviewButton2 = findViewById(R.id.btn_write_review2, true);
        scrollView = findViewById(R.id.sv_restroom);
        bottomTopLayout = findViewById(R.id.ll_bottom_top);
        lineImage = findViewById(R.id.imgv_line1);
        bannerView = findViewById(R.id.banner_lounge);
        bottomContainer = findViewById(R.id.ll_Bottom);
        detailLayout = findViewById(R.id.ll_Detail);
        backButton = findViewById(R.id.btn_back, true);
        // Posted so the layout params exist. This pushes the overlay back button below the status
        // bar.
        backButton.post(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).topMargin = statusBarHeight;
            }
        });
        backButton2 = findViewById(R.id.btn_back2, true);
        favourButton1 = findViewById(R.id.btn_favour1, true);
        favourButton2 = findViewById(R.id.btn_favour2, true);
        writeReviewButton1 = findViewById(R.id.btn_write_review1, true);
        topBar = findViewById(R.id.rl_top2);
        facilityLayout = findViewById(R.id.rel_Facility, true);
        bottomLayout = findViewById(R.id.linearBottom);
        memberLayout = findViewById(R.id.ll_member);
        reviewsLayout = findViewById(R.id.ll_Reviews);
        // The returned view is not kept; onClick routes this id to openReviews.
        findViewById(R.id.rel_ReviewNum, true);
        purchaseAccessText = findViewById(R.id.tv_purchase_access, true);

        memberAccessText = findViewById(R.id.tv_member_access, true);
        memberAccessText.setText(MyApplication.translate("ServerNetWork_LoungeDetail_goToGbsBtn"));

        serviceText = findViewById(R.id.tv_service, true);
        serviceText.setText(MyApplication.translate("LoungeDetail_pay_title_notlogged"));

        loungeNameText = findViewById(R.id.tv_lounge_name);
        reviewNumText = findViewById(R.id.tv_review_num);
        timeText = findViewById(R.id.tv_lounge_time);
        stateText = findViewById(R.id.tv_state);
        facilityNumText = findViewById(R.id.tv_facility_num, true);
        overviewShortText = findViewById(R.id.txt_Overview_Short);
        overviewLongText = findViewById(R.id.txt_Overview_Long);
        reviewsText = findViewById(R.id.tv_reviews);
        readText = findViewById(R.id.tv_read);
        userNameText = findViewById(R.id.txtUserName);
        dateText = findViewById(R.id.txtDate);
        contentText = findViewById(R.id.txtContent);
        morePhotoText = findViewById(R.id.tv_more_photo, true);
        ratingBar = findViewById(R.id.ratingbar_Lounge);
        // Initial rating shown before any review data; bindDetail sets the same value again.
        ratingBar.setRating(4);

        overviewFrame = findViewById(R.id.frameOverview);
        avatarView = findViewById(R.id.imgHeader);

        terminalText = findViewById(R.id.tv_restroom_terminal);
        regionText = findViewById(R.id.tv_restroom_region);
        typeText = findViewById(R.id.tv_restroom_type);
        inspectionText = findViewById(R.id.tv_restroom_inspection);
        gateText = findViewById(R.id.tv_restroom_gate);
        locationText = findViewById(R.id.tv_restroom_location);
        ruleDivider = findViewById(R.id.v_rule);
        ruleFrame = findViewById(R.id.frame_rule);
        ruleShortText = findViewById(R.id.txt_rule_Short);
        ruleLongText = findViewById(R.id.txt_rule_Long);
        photoRecycler = findViewById(R.id.rv_Photos);
        photoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        facilityRecycler = findViewById(R.id.rv_Facility);
        facilityRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        scrollView.setScrollViewCallbacks(scrollCallback);
        // Starting alphas match what the scroll callback expects at rest: the overlay favourite
        // button and the top write-review button begin fully opaque.
        favourButton1.getBackground().setAlpha(255);
        favourButton1.invalidate();
        writeReviewButton2.getBackground().setAlpha(255);
        writeReviewButton2.invalidate();

        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        // Retry runs the same reload sequence as pull-to-refresh and the login event: detail,
        // purchase cache clear, favourite state.
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                loadDetail();
                clearTempData();
                refreshFavourState();
            }
        });

        retryButton = findViewById(R.id.btn_no_internet);
        retryButton.setText(MyApplication.translate("Offline_Desc"));
        // The offline button's initial visibility follows current connectivity; onResume and the
        // connectivity events keep it in step later.
        if (NetWorkUtils.isNetworkConnected(LoungeDetailActivity.this)) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }

        setupRefresh();
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Login-gated actions open the guide and return without acting. Purchase also requires a
        // connection and shows the network error dialog otherwise.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_back2:
                finish();
                break;
            case R.id.btn_favour1:
            case R.id.btn_favour2:
                if (!MyApplication.isUserLoggedIn()) {
                    LoginUtils.openGuide(this);
                    return;
                }
                toggleFavour();
                break;
            case R.id.btn_write_review1:
            case R.id.btn_write_review2:
                if (MyApplication.isUserLoggedIn()) {
                    openWriteReview();
                } else {
                    LoginUtils.openGuide(this);
                }
                break;
            case R.id.rel_ReviewNum:
                openReviews();
                break;
            case R.id.tv_facility_num:
                openFacilities();
                break;
            case R.id.tv_purchase_access:
                if (!MyApplication.isUserLoggedIn()) {
                    LoginUtils.openGuide(this);
                    return;
                }
                if (NetWorkUtils.isNetworkConnected(LoungeDetailActivity.this)) {
                    // The clear must come before the save, or the purchase info just written would
                    // be wiped before PurchaseSelectActivity reads it.
                    clearTempData();
                    savePurchaseInfo();
                    openPurchase();
                } else {
                    showNetErrorDialog();
                }
                break;
            case R.id.tv_member_access:
                if (!MyApplication.isUserLoggedIn()) {
                    LoginUtils.openGuide(this);
                    return;
                }
                checkMemberAccess();
                break;
            case R.id.tv_service:
                openGuide();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        // Messages are compared as strings. A successful login reloads everything so that
        // login-dependent price buttons and favourites refresh. Regaining connectivity reloads
        // only when needRetry is set. A completed lounge purchase closes this page.
        if (event == null) return;
        switch (event.getMsg()) {
            case "EVENT_LOGIN_SUCCESS":
                TaggedLogger.logWarning("LoungeDetailActivity", "-------->登陆成功");
                loadDetail();
                clearTempData();
                refreshFavourState();
                break;
            case "internet_disconnected":
                retryButton.setVisibility(View.VISIBLE);
                break;
            case "msg_internet_connected":
                retryButton.setVisibility(View.GONE);
                if (needRetry) {
                    loadDetail();
                    clearTempData();
                    refreshFavourState();
                }
                break;
            case "lounge_purchase_success":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same tag and receiver that registerPageStats registered in initData.
        BroadcastUtils.unregisterReceiver(this, "LoungeDetailActivity", pageStatsHolder);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-turning stops while the page is hidden and restarts in onResume.
        bannerView.stopTurning();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts auto-turning every 5000 ms whenever imageList is non-empty, which includes a
        // list holding only showBanner's placeholder.
        if (!CollectionUtils.isEmpty(imageList)) {
            bannerView.startTurning(5000L);
        }
        if (NetWorkUtils.isNetworkConnected(LoungeDetailActivity.this)) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }
    }
}
