package com.lantavo.en.ksa.activity.citydining;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.BrandOfferAdapter;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CityDiningBrandDetailEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.NoDataFoundView;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.ViewAnimUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one city dining brand and its offers, drawing the cached response first and then
 * refreshing from the network.
 */
public class CityDiningBrandDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, NoInternetView.ClickCallback {
    private String brandId;
    private String cityId;
    private ImageView logoView;
    private TextView brandNameView;
    private TextView titleView;
    private NoDataFoundView noDataView;
    private RecyclerView offersRecycler;
    private List<CityDiningBrandDetailEntity.OfferBean> offers = new ArrayList<>();
    private BrandOfferAdapter offersAdapter;
    private SwipeRefreshLayout refreshLayout;
    private NoInternetView noInternetView;
    private View dialogView;


    /**
     * Cache first: a cached response is bound at once, then the request always runs, and the
     * cached text is passed along so the request can tell whether anything changed.
     */
    private void loadBrandDetail() {
        String brandDiscountsResp = DataCache.loadFindDiscounts(brandId);
        if (!TextUtils.isEmpty(brandDiscountsResp)) {
            parseAndBind(brandDiscountsResp);
        }

        requestBrandDetail(brandDiscountsResp, false);
    }

    private void parseAndBind(String resp) {
        CityDiningBrandDetailEntity bean = JSON.parseObject(resp, CityDiningBrandDetailEntity.class);
        bindBrandDetail(bean);
    }

    private void requestBrandDetail(String cacheBrandDiscountsResp, boolean isPull2End) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            noInternetView.setVisibility(View.GONE);

            // The full-screen loading view appears only on a first load with no cache;
            // pull-to-refresh relies on the swipe spinner instead.
            if (!isPull2End) {
                dialogView.setVisibility(TextUtils.isEmpty(cacheBrandDiscountsResp) ? View.VISIBLE : View.GONE);
            }

            HttpRequest request = new HttpRequest(ApiUrls.restaurantDiscountsUrl);
            request.addParam("id", brandId);
            request.addParam("cityId", cityId);
            HttpClient.send(request, new KsaHttpCallback<String>(this, false) {
                @Override
                public void onSuccess(String resp) {
                    noInternetView.setVisibility(View.GONE);

                    // 数据有变化，更新缓存
                    if (!resp.equals(cacheBrandDiscountsResp)) {
                        DataCache.saveDiscounts(brandId, resp);
                    }

                    parseAndBind(resp);
                }

                @Override
                public void onFinished() {
                    super.onFinished();

                    // The loading view and the refresh spinner are cleared here whether the
                    // request succeeded or failed.
                    dialogView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e, boolean isOnCallbackError) {
                    super.onError(e, isOnCallbackError);
                    if (dialogView.getVisibility() == View.VISIBLE) {
                        ViewAnimUtils.fadeOut(dialogView);
                    }
                    // The offline view is shown only when there was nothing cached to display, and
                    // never for pull-to-refresh.
                    if (!isPull2End) {
                        // 有缓存时，不显示断网图片
                        noInternetView.setVisibility(TextUtils.isEmpty(cacheBrandDiscountsResp) ? View.VISIBLE : View.GONE);
                    }
                }
            });

        } else {
            refreshLayout.setRefreshing(false);
            if (!isPull2End) {
                // With no connection the request is skipped, so the spinner is stopped here, since
                // onFinished will not run to stop it.
                noInternetView.setVisibility(TextUtils.isEmpty(cacheBrandDiscountsResp) ? View.VISIBLE : View.GONE);
            }
        }

    }

    private void bindBrandDetail(CityDiningBrandDetailEntity bean) {
        brandNameView.setText(bean.getBrand());
        titleView.setText(bean.getTitle());
        Glide.with(this).load(bean.getLogoImg())
                .placeholder(R.drawable.empty_img)
                .error(R.drawable.empty_img).
                into(logoView);

        List<CityDiningBrandDetailEntity.OfferBean> list = bean.getList();
        // An empty or missing offer list shows the no-data view and hides the list; the old offers
        // stay in the list but are not shown.
        if (UiFormatUtils.isNotEmptyList(list)) {
            offersRecycler.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            offers.clear();
            offers.addAll(list);
            offersAdapter.notifyDataSetChanged();
        } else {
            offersRecycler.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    // Called by the Lancet onCreate hook to run the superclass implementation
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_city_dining_brand_detail;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar.with(this).titleBarMarginTop(R.id.btn_back).init();
    }

    @Override
    protected void initView() {
        // Brand and city ids come from the intent and are sent as the request parameters and
        // passed on to the offer detail screen.
        brandId = getIntent().getStringExtra("id");
        cityId = getIntent().getStringExtra("city_id");
        ActivityTraceAspect.hookOnClick(findViewById(R.id.btn_back), this);

        logoView = findViewById(R.id.iv_brand);
        brandNameView = findViewById(R.id.tv_brand_name);
        titleView = findViewById(R.id.tv_brands_title);

        noDataView = findViewById(R.id.view_no_data);
        offersRecycler = findViewById(R.id.rv_offers);
        offersRecycler.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.all_tab));
        refreshLayout.setOnRefreshListener(this);

        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(this);

        dialogView = findViewById(R.id.dialog_view);
        dialogView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_33));


        int dividerPadding = UiFormatUtils.dpToPx(this, 9.0F);
        offersRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

                // Only the last item gets bottom space, and onDraw fills that same strip with a
                // colour as a footer divider.
                if (position == state.getItemCount() - 1) {
                    outRect.bottom = dividerPadding;
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int count = parent.getChildCount();
                for (int i = 0; i < count - 0; i++) {
                    if (i == count - 1) {
                        View child = parent.getChildAt(i);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setColor(ContextCompat.getColor(CityDiningBrandDetailActivity.this, R.color.color_f0eff4));
                        c.drawRect(parent.getPaddingLeft(),
                                child.getBottom(),
                                parent.getWidth() - parent.getPaddingRight(),
                                child.getBottom() + dividerPadding,
                                paint);
                    }
                }
            }
        });

        offersAdapter = new BrandOfferAdapter(offers);
        offersAdapter.setOnItemClickListener(this);
        offersRecycler.setAdapter(offersAdapter);

        loadBrandDetail();
    }

    @Override
    public void onClickCallback(View v) {
        // Retry from the offline view passes an empty cache string, so the loading view is shown
        // and a failure shows the offline view again.
        requestBrandDetail("", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Routed through the trace aspect so the timing hook runs the real onCreate via the twin
        // method.
        ActivityTraceAspect.traceOnCreate(this, savedInstanceState);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The position indexes the offers list directly, so it must stay the same list object the
        // adapter was built with.
        bundle.putString("id", offers.get(position).getId());
        bundle.putString("city_id", cityId);
        ActivityNavigator.startActivityWithBundle(this, CityDiningOfferDetailActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes an empty cache string, so any successful response is always
        // written back to the cache.
        requestBrandDetail("", true);
    }

}
