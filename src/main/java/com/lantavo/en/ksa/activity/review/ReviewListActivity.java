/*
 * Shows a paged list of reviews for one resource, named by the code and codeType extras, with a
 * header holding the total review count and the star rating. initView reads the extras, wires the
 * views and starts the first loadReviews, and each response appends its items to the shared
 * reviews list that the SharingAdapter displays. Scrolling to the bottom asks for the next page
 * while hasMore is set. Pull-to-refresh, a successful written review, the no-internet retry and
 * the "msg_refresh_reviews" event all clear the list and restart from page 1. The content and
 * error layouts are swapped to show empty or offline states, and the title-bar edit icon opens the
 * write-review screen.
 */
package com.lantavo.en.ksa.activity.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.adapter.ProductListAdapter;
import com.lantavo.en.ksa.adapter.SharingAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.dpviews.NoDataFoundView;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewListActivity extends BaseActivity {

    private final String TAG = "ReviewListActivity";

    private ListView listView;
    /**
     * Raw list of JSONObject rows, handed by reference to the adapter through setItems; onDestroy
     * sets it to null so a late response returns early.
     */
    private List reviews = new ArrayList();
    /**
     * One-based page number, sent as the "page" parameter on every request.
     */
    private int page = 1;
    private SharingAdapter adapter;
    private TextView countText;
    private LinearLayout thanksLayout;
    private SmallRatingBar ratingBar;
    /**
     * True while the no-data view may still be shown; it is cleared after the first empty display
     * and set again by initView, the no-internet retry and a successful written review, but not by
     * pull-to-refresh or the refresh event.
     */
    private boolean emptyShown = true;

    //显示空布局 无网布局
    private LinearLayout contentLayout;
    private LinearLayout errorLayout;
    private NoDataFoundView noDataView;
    private NoInternetView noInternetView;
    private TextView thanksText;
    private SwipeRefreshLayout refreshLayout;
    private ImageView editIcon;
    /**
     * 写点评所需要的参数
     */
    private String codeType;
    private String resName;//资源名称
    private String resCode;//资源ID
    /**
     * 总评论数
     */
    private String reviewCount;
    /**
     * 点评星级
     */
    private String starCount;
    /**
     * Cleared when a page comes back with an empty "list"; while false, reaching the bottom
     * requests the same page again instead of advancing.
     */
    private boolean hasMore = true;
    private final int PAGE_SIZE = 20;
    /**
     * Index of the last row on screen, updated by onScroll and read by onScrollStateChanged to
     * detect the list end.
     */
    private int lastVisibleIndex;

    /**
     * 关闭刷新
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            // Posting queues the change on the view's message queue, so it runs on the UI thread
            // even when called from a network callback.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 加载评论
     */
    private void loadReviews() {
        TaggedLogger.logInfo(TAG, "------>第 " + page + " 页");
        // Only the first page shows the pull spinner; later pages load with no spinner.
        if (page == 1) {
            startRefreshing();

        }

        HttpRequest request = new HttpRequest(ApiUrls.shareIndexUrl);
        request.addParam("code", resCode);
        request.addParam("page", page + "");
        request.addParam("codeType", codeType);

        HttpClient.send(
                request,
                new KsaHttpCallback<String>(this, false) {
                    @Override
                    public void onSuccess(String data) {
                        // Both are nulled in onDestroy, so a response that arrives after the
                        // screen is gone does nothing.
                        if (reviews == null || adapter == null) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The edit icon only appears once a response parses; a first-page
                            // error hides it again.
                            editIcon.setVisibility(View.VISIBLE);
                            stopRefreshing();
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            reviewCount = jsonObject.has("num") ? jsonObject.getString("num") : "0";
                            starCount = jsonObject.has("starNum") ?jsonObject.getString("starNum"):"0";
                            // starNum is read as a number and a value such as "4.5" is truncated
                            // to a whole star; empty or unreadable text shows no stars.
                            ratingBar.setRating(ProductListAdapter.parseStar(starCount));
                            // A count of 0 or 1 uses the singular translation key and anything
                            // larger the plural one, e.g. "1" uses ShareHeader_Review and "12"
                            // uses ShareHeader_Reviews.
                            if (Integer.parseInt(reviewCount) <= 1) {
                                countText.setText(reviewCount + " " + MyApplication.translate("ShareHeader_Review"));

                            } else {
                                countText.setText(reviewCount + " " + MyApplication.translate("ShareHeader_Reviews"));

                            }
                            // A non-empty page is appended after the rows already held; e.g. if
                            // page 3 returns no rows, hasMore becomes false and the list keeps
                            // what pages 1 and 2 added.
                            if (jsonArray != null) {
                                if (jsonArray.length() != 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        if (obj != null) {
                                            reviews.add(obj);
                                        }
                                    }
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                            }
                            // Checked on the whole accumulated list, so an empty later page never
                            // hides rows that are already shown.
                            if (reviews.size() == 0) {
                                if (emptyShown) {//防止分页数据为空的时候，多次显示空页面
                                    contentLayout.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                    noDataView.setVisibility(View.VISIBLE);
                                    noInternetView.setVisibility(View.GONE);
                                    emptyShown = false;
                                }
                            } else {
                                contentLayout.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);
                            }
                            // The same list instance is passed each time, so the adapter always
                            // sees every page appended so far.
                            adapter.setItems(reviews);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable error, boolean isCallbackError) {
                        super.onError(error, isCallbackError);
                        stopRefreshing();
                        // Errors on later pages leave the loaded rows on screen; only a failed
                        // first page switches to the no-internet view.
                        if (page == 1) {
                            contentLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            noInternetView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            editIcon.setVisibility(View.GONE);
                        }

                    }
                });

    }

    /**
     * 滚动监听
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // E.g. firstVisibleItem 10 with 8 rows visible gives lastVisibleIndex 17.
            lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            // Swipe-to-refresh is allowed only while the first row is at the top, so scrolling
            // back up mid-list does not trigger a reload.
            if (firstVisibleItem == 0) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // With 20 rows loaded, stopping the scroll while row 19 is visible triggers the next
            // load.
            if (lastVisibleIndex == adapter.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
                TaggedLogger.logInfo(TAG, "------>加载更多");
                // When the last page was empty, page stays unchanged and that same page is fetched
                // again.
                if (hasMore) {
                    page++;
                }
                loadReviews();
            }
        }
    };

    //评论详情
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row taps check login through MyApplication, while the edit icon checks through
            // LoginUtils.
            if (MyApplication.isUserLoggedIn()) {
                openReviewDetail(position);
            } else {
                openLogin();
            }

        }
    };

    /**
     * 打开详情
     */
    private void openReviewDetail(int position) {
        try {
            if (reviews != null) {
                // The position indexes reviews directly; a row without a numeric "id" throws
                // JSONException, which the catch below swallows, so nothing opens.
                JSONObject obj = (JSONObject) reviews.get(position);
                if (obj != null) {
                    String shareId = "" + obj.getInt("id");
                    Bundle bundle = new Bundle();
                    bundle.putString("shareId", shareId);
                    bundle.putString("resName", resName);
                    ActivityNavigator.startActivityWithBundle(this, ReviewDetailActivity.class, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开登陆
    private void openLogin() {
        ActivityNavigator.startActivity(this, GuideActivity.class);
    }

    //写点评
    private void openWriteReview() {
        Bundle bundle = new Bundle();
        bundle.putString("resName", resName);
        bundle.putString("resCode", resCode);
        bundle.putString("codeType", codeType);
        // Request code 20 here must match the check inside the callback, or the result is ignored.
        ActivityNavigator.startActivityForResultWithBundle(this, WriteReviewActivity.class, bundle, 20,
                new PermissionHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == 20) {
                            if (resultCode == Activity.RESULT_OK) {
                                try {
                                    // The banner is shown first, then emptyShown is reset so an
                                    // empty reload can show the no-data view again.
                                    showThanksBanner();//显示thanks字样
                                    //刷新页面
                                    emptyShown = true;
                                    reloadReviews();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                });
    }

    //隐藏Thanks字样
    private void hideThanksBanner() {
        // Also guards the CountDownTimer from showThanksBanner, which can fire after onDestroy has
        // nulled thanksLayout.
        if (thanksLayout != null) {

            // Slides the banner from its own position up by its full height over 500 ms; since
            // fill-after is off and the view is set GONE at once, it ends hidden.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            animation.setDuration(500);
            animation.setFillAfter(false);
            thanksLayout.startAnimation(animation);
            thanksLayout.setVisibility(View.GONE);

        }

    }

    //刷新
    private void initRefresh() {
        refreshLayout = findViewById(R.id.layout_refresh);
        // Pull-to-refresh always restarts from page 1 through reloadReviews.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                reloadReviews();
            }
        });
        // 设置下拉圆圈上的颜色，蓝色、绿色、橙色、红色
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * 重新加载分页
     */
    private void reloadReviews() {
        // All state is reset before loadReviews, so the request goes out for page 1 and the
        // spinner shows.
        hasMore = true;
        if (reviews != null) {
            reviews.clear();
        }
        page = 1;
        loadReviews();
    }

    private void startRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    //显示thanks字样
    private void showThanksBanner() {
        // Slides the banner down from one full height above into place over 1000 ms, and
        // fill-after keeps it at the final position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画执行完毕后，4秒后再隐藏
                CountDownTimer cdt = new CountDownTimer(4000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // 这部分没有用
                    }

                    public void onFinish() {
                        hideThanksBanner();
                    }
                };
                cdt.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        thanksLayout.startAnimation(animation);
        // Visibility is set after starting the animation so the banner is drawn during the
        // slide-in.
        thanksLayout.setVisibility(View.VISIBLE);

    }

    // Runs the base class onCreate
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void addViewToTitle(ConstraintLayout titleLayout) {
        super.addViewToTitle(titleLayout);
        editIcon = new ImageView(this);
        editIcon.setImageResource(R.drawable.icon_review_edit);
        // Takes the base class's right-side layout params and widens them to 40 dp converted to
        // pixels.
        ViewGroup.MarginLayoutParams lp = getRightLayoutParams();
        lp.width = DensityUtils.dp2px(this, 40);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //写点评
                if (LoginUtils.isLoggedIn()) {
                    openWriteReview();
                } else {
                    LoginUtils.openGuide(ReviewListActivity.this);
                }
            }
        });

        titleLayout.addView(editIcon, lp);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_review_list;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister call in onDestroy, so the refresh event
        // is only received while the activity lives.
        EventBusUtils.register(this);
        try {
            // A missing extras bundle throws here, and the catch at the end skips every later
            // setup step, including the first load.
            Bundle b = getIntent().getExtras();
            resName = b.getString("resName");
            // The resource id arrives under the "code" key but is passed on to the write-review
            // screen as "resCode".
            resCode = b.getString("code");
            codeType = b.getString("codeType");
            mTvTitle.setText(MyApplication.translate("shareList_title"));
            ratingBar = findViewById(R.id.ratingbar);
            countText = findViewById(R.id.txtCount);
            contentLayout = findViewById(R.id.ll_Content);
            errorLayout = findViewById(R.id.ll_Error);
            noDataView = findViewById(R.id.view_no_data);
            noInternetView = findViewById(R.id.view_no_internet);
            // Retry performs the same reset as reloadReviews and also re-arms emptyShown, so an
            // empty result can show the no-data view again.
            noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
                @Override
                public void onClickCallback(View view) {
                    page = 1;
                    emptyShown = true;
                    hasMore = true;
                    if (reviews != null) {
                        reviews.clear();
                    }
                    loadReviews();
                }
            });
            thanksLayout = findViewById(R.id.linearThanks);
            thanksText = findViewById(R.id.txtThanks);
            thanksText.setText(MyApplication.translate("ShareCommit_successful"));
            refreshLayout = findViewById(R.id.layout_refresh);
            initRefresh();//初始化刷新布局

            listView = findViewById(R.id.lv_sharing);
            adapter = new SharingAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(scrollListener);

            //评论详情
            listView.setOnItemClickListener(itemClickListener);
            // State is reset before the first request so a reused instance starts from page 1.
            page = 1;
            emptyShown = true;
            hasMore = true;
            if (reviews != null) {
                reviews.clear();
            }
            // The adapter gets the empty list first, so it has a valid list to show before any
            // response arrives.
            adapter.setItems(reviews);
            adapter.notifyDataSetChanged();
            loadReviews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // onCreate only hands the activity and its saved state to
        // ReviewListOnCreateLogger.trackOnCreate and makes no super call of its own.
        ReviewListOnCreateLogger.trackOnCreate(this, paramBundle);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops refresh events from calling reloadReviews after the views are torn
        // down.
        EventBusUtils.unregister(this);
        try {
            // A response that arrives after destroy finds these null and is ignored.
            if (reviews != null) {
                reviews = null;
            }
            if (adapter != null) {
                adapter = null;
            }
            if (thanksLayout != null) {
                // Stops any running slide animation before the reference is dropped.
                thanksLayout.clearAnimation();
                thanksLayout = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        String msgType = msgEvent.getMsg();
        switch (msgType) {
            // A refresh event reloads from page 1 but leaves emptyShown unchanged.
            case "msg_refresh_reviews":
                reloadReviews();
                break;

            default:
                break;

        }

    }


}
