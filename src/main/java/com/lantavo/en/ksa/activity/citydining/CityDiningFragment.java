/*
 * Shows restaurant brands for a country, state and city selection and lets the user change that
 * selection. The location comes from the airport argument when it is complete, otherwise from a
 * per-language cache, otherwise from a network area download that is written in the background and
 * announced by an event. Brand loading goes through BrandLoadTask and then BrandListUpdater: the
 * cached JSON for the city is shown first, then the server is asked, and a differing reply is
 * saved and shown. The countryId, stateId and cityId fields hold the current selection and are
 * read by the filter screens, by refresh and by the stale-reply check.
 */
package com.lantavo.en.ksa.activity.citydining;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.CityDiningBrandAdapter;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.asynctask.FileWriteTask;
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.lantavo.en.ksa.cache.CityDiningCache;
import com.lantavo.en.ksa.entity.CityDiningInfoEntity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.CityDiningBrandEntity;
import com.lantavo.intlapp.dpviews.LoadMaster;
import com.lantavo.intlapp.dpviews.LoadingBall;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, retry, list-item and pull-to-refresh listener. The activity, arguments,
 * loadMaster and findView it uses are inherited from BaseServerErrorView.
 */
public class CityDiningFragment extends BaseServerErrorView implements
        BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout brandTitleLayout;
    private TextView brandsTitleText;
    private RecyclerView recyclerView;
    private LoadingBall loadingBall;
    private CityDiningBrandAdapter brandAdapter;
    private SwipeRefreshLayout refreshLayout;

    private TextView countryText;
    private TextView stateText;
    private TextView cityText;
    /**
     * Current selection ids, stored as strings. They are set from the airport argument in initData
     * or by showCityInfo.
     */
    private String countryId;
    private String stateId;
    private String cityId;
    private AirportEntity airport;

    /**
     * Backs brandAdapter directly. showBrands refills it in place with clear and addAll so the
     * adapter keeps the same list, and onItemClick indexes it by adapter position.
     */
    private List<CityDiningBrandEntity.BrandEntity> brands = new ArrayList<>();
    /**
     * Set only by startInitTask and cancelled in onDestroy.
     */
    private FileWriteTask initTask;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_city_dining;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // The airport argument is used only if isAirportInfoComplete passes. Its numeric ids are
        // turned into strings by appending them to an empty string.
        airport = (AirportEntity) arguments.getSerializable("airport");
        if (isAirportInfoComplete()) {
            countryId = airport.getCountryid() + "";
            stateId = airport.getStateId() + "";
            cityId = airport.getCityId() + "";
            countryText.setText(airport.getCountryName());
            cityText.setText(airport.getCityName());
            stateText.setText(airport.getStateName());
            loadBrandsByCity(airport.getCityId() + "");
        } else {
            // The cache read runs off the main thread and its result is handled on the UI thread.
            // A cached selection is shown directly; a null one starts the area download instead.
            AsyncExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    final CityDiningInfoEntity cached = CityDiningCache.getCityDining(ApiUrls.currentLanguage());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cached != null) {
                                showCityInfo(cached);
                            } else {
                                loadInitialData();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void initView() {
        // Labels are looked up by translation key through MyApplication.translate rather than from
        // string resources.
        setTitle("City_Dining_Title");
        ((TextView) findView(R.id.tv_country_title)).setText(MyApplication.translate("City_Dining_Filter_Condition_Country"));
        countryText = findView(R.id.tv_country);
        ((TextView) findView(R.id.tv_city_title)).setText(MyApplication.translate("City_Dining_Filter_Condition_City"));
        cityText = findView(R.id.tv_city);
        ((TextView) findView(R.id.tv_state_title)).setText(MyApplication.translate("City_Dining_Filter_Condition_State"));
        stateText = findView(R.id.tv_state);
        // The three location rows share onClick, which dispatches by view id. The hook wraps the
        // listener in a click debouncer.
        ClickListenerHook.setClickListenerWithLog(findView(R.id.ll_country), this);
        ClickListenerHook.setClickListenerWithLog(findView(R.id.rl_city), this);
        ClickListenerHook.setClickListenerWithLog(findView(R.id.rl_state), this);
        recyclerView = findView(R.id.rv_dining);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        loadMaster = findView(R.id.load_master);
        loadMaster.setOnRetryListener(this);
        loadMaster.setEmptyImage(R.drawable.icon_no_dining);
        loadMaster.setEmptyText(MyApplication.translate("City_Dining_No_Data"));
        // The empty view is set to wrap its content's height and moved 60dp down from the top of
        // its frame.
        ViewGroup emptyLayout = loadMaster.getEmptyView().getClNoData();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.topMargin = DensityUtils.dp2px(activity, 60.0F);
        emptyLayout.setLayoutParams(params);
        loadingBall = findView(R.id.loading_ball);

        refreshLayout = findView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.all_tab));
        refreshLayout.setOnRefreshListener(this);

        // The adapter receives the brands list itself, so filling that list is what fills the
        // screen.
        brandAdapter = new CityDiningBrandAdapter(brands);
        brandAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(brandAdapter);

        brandTitleLayout = findView(R.id.ll_brand_title);
        brandsTitleText = findView(R.id.tv_brands_title);
    }

    /**
     * Opens CityDiningFilterActivity with the title, hint, search type, parent id and current id
     * in a Bundle, then waits for a chosen location.
     */
    private void startFilterActivity(String title, String hint, int searchType, String parentId, String searchArea) {
        Bundle bundle = new Bundle();
        bundle.putString("city_dining_filter_title", title);
        bundle.putString("city_dining_filter_search_hint", hint);
        bundle.putString("city_dining_filter_search_parent_id", parentId);
        bundle.putString("city_dining_filter_search_search_id", searchArea);
        bundle.putInt("city_dining_filter_search_type", searchType);
        // Request code 916 is checked again in the callback. A result with another code, a non-OK
        // result or no Intent is ignored.
        ActivityNavigator.startFragmentActivityForResultWithBundle(this,
                CityDiningFilterActivity.class,
                bundle,
                916,
                new PermissionHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == 916 &&
                                resultCode == Activity.RESULT_OK &&
                                data != null) {
                            // The list, status view and brand title are hidden before showCityInfo
                            // starts a new load. A null extra makes showCityInfo show the empty
                            // view.
                            CityDiningInfoEntity entity = (CityDiningInfoEntity) data.getSerializableExtra("city_dining_filter_search_result");
                            // reset
                            recyclerView.setVisibility(View.GONE);
                            loadMaster.hideAll();
                            brandTitleLayout.setVisibility(View.GONE);
                            // show city info
                            showCityInfo(entity);
                        }
                    }
                });
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onEventMainThread(MsgEvent msgEvent) {
        String msg = msgEvent.getMsg();
        // The FileWriteTask started in loadInitialData posts this message when it is done. The
        // per-language cache is then read again on the main thread and shown, or the empty view is
        // shown if it gives null.
        if ("city_dining_init_finished".equals(msg)) {
            loadMaster.hideAll();
            showCityInfo(CityDiningCache.getCityDining(ApiUrls.currentLanguage()));
        }
    }

    private void startInitTask(String initString, String eventMsg) {
        initTask = new FileWriteTask(initString, eventMsg);
        initTask.execute();
    }

    private boolean isAirportInfoComplete() {
        // Only an airport whose type is 3 and that carries country, state and city names counts as
        // a usable selection. Any other argument falls back to the cached or downloaded area data.
        return airport != null &&
                "3".equals(airport.getType() + "") &&
                !TextUtils.isEmpty(airport.getCountryName()) &&
                !TextUtils.isEmpty(airport.getCountryid() + "") &&
                !TextUtils.isEmpty(airport.getStateName()) &&
                !TextUtils.isEmpty(airport.getCityId() + "") &&
                !TextUtils.isEmpty(airport.getCityName());
    }

    private void loadBrandsByCity(String cityId) {
        AsyncExecutor.submit(new BrandLoadTask(this, cityId));
    }

    private void showCityInfo(CityDiningInfoEntity info) {
        if (info != null) {
            // Pins the status view's top to the top of rv_dining so that loading and empty states
            // cover the list area.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loadMaster.getLayoutParams();
            layoutParams.topToTop = R.id.rv_dining;
            loadMaster.setLayoutParams(layoutParams);
            // These ids replace the current selection, so onClick, onRefresh and the stale-reply
            // check in requestBrands all see the new city.
            countryId = info.getCountryId();
            stateId = info.getStateId();
            cityId = info.getCityId();
            countryText.setText(info.getCountryName());
            stateText.setText(info.getStateName());
            cityText.setText(info.getCityName());
            loadBrandsByCity(cityId);
        } else {
            loadMaster.showEmpty();
        }
    }

    /**
     * Parses brand JSON with fastjson and, on a non-empty list, refills the adapter and shows the
     * list with its title. Every other outcome (empty text, null entity, missing or empty list)
     * calls updateLoadState(!isCache, false). For cached JSON that only hides the status view,
     * because a server request follows; for a server reply it shows the empty view. Example: with
     * no cached JSON and a server reply whose list is empty, the first call hides the status view
     * and the second shows the empty view.
     */
    final void showBrands(String brandsJson, boolean isCache) {
        if (!TextUtils.isEmpty(brandsJson)) {
            CityDiningBrandEntity brandEntity = JSON.parseObject(brandsJson, CityDiningBrandEntity.class);
            if (brandEntity != null) {
                List<CityDiningBrandEntity.BrandEntity> newList = brandEntity.getList();
                if (newList != null && newList.size() > 0) {
                    brands.clear();
                    brands.addAll(newList);
                    brandAdapter.notifyDataSetChanged();

                    loadMaster.hideAll();
                    recyclerView.setVisibility(View.VISIBLE);
                    brandTitleLayout.setVisibility(View.VISIBLE);
                    brandsTitleText.setText(brandEntity.getTitle());
                } else {
                    brandTitleLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    updateLoadState(!isCache, false);
                }
                return;
            }
        }
        updateLoadState(!isCache, false);
    }

    /**
     * isLoadBrandFromServer is true only for pull-to-refresh. In that case the loading ball is
     * left alone and failures do not change the status view. On the initial load, the ball shows
     * only when no cached JSON was shown, and a failure shows the empty view only if the cache was
     * empty too.
     */
    final void requestBrands(final String cityId, final String cache, final boolean isLoadBrandFromServer) {
        if (NetWorkUtils.isNetworkConnected(activity)) {
            if (!isLoadBrandFromServer) {
                loadingBall.setVisibility(TextUtils.isEmpty(cache) ? View.VISIBLE : View.GONE);
            }
            HttpRequest httpRequest = new HttpRequest(ApiUrls.restaurantBrandsUrl);
            httpRequest.addParam("cityId", cityId);
            HttpClient.request(httpRequest, new KsaHttpCallback<String>(activity, false) {
                @Override
                public void onFinished() {
                    // Clears the loading ball and the refresh spinner once the request finishes.
                    super.onFinished();
                    loadingBall.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(String s) {
                    // The reply is saved under the requested cityId even when the selection has
                    // since changed. Only the display is skipped for such a stale reply. A refresh
                    // passes an empty cache, so any non-empty reply is saved.
                    if (!s.equals(cache)) {
                        // save new brands to local
                        DataCache.saveBrands(cityId, s);
                    }
                    // 城市已切换，旧请求的结果不显示
                    if (!TextUtils.equals(cityId, CityDiningFragment.this.cityId)) {
                        return;
                    }
                    showBrands(s, false);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    updateLoadState(TextUtils.isEmpty(cache), isLoadBrandFromServer);
                }
            });
        } else {
            // When offline, stops the spinner. On the initial load it shows the empty view only
            // when there was no cached JSON to show.
            refreshLayout.setRefreshing(false);
            updateLoadState(TextUtils.isEmpty(cache), isLoadBrandFromServer);
        }
    }

    /**
     * A refresh never touches the status view. Otherwise isShowing chooses between showing the
     * empty view and hiding everything.
     */
    private void updateLoadState(boolean isShowing, boolean isLoadBrandFromServer) {
        if (!isLoadBrandFromServer) {
            if (isShowing) {
                loadMaster.showEmpty();
            } else {
                loadMaster.hideAll();
            }
        }
    }

    /**
     * Downloads the area data and hands the reply to a FileWriteTask, whose completion event
     * reaches onEventMainThread. A failure or no network shows the no-internet view, whose retry
     * calls this method again.
     */
    public void loadInitialData() {
        if (NetWorkUtils.isNetworkConnected(activity)) {
            loadMaster.showLoading();
            HttpRequest request = new HttpRequest(ApiUrls.kfcAreaUrl);
            HttpClient.request(request, new KsaHttpCallback<String>(activity, false) {
                @Override
                public void onSuccess(String result) {
                    startInitTask(result, "city_dining_init_finished");
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    loadMaster.showNoInternet();
                }
            });
        } else {
            loadMaster.showNoInternet();
        }
    }

    @Override
    public void onRetry(View view) {
        loadInitialData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String title;
        String hint;
        String parentId = "";
        String searchArea;
        int searchType;
        // Each filter is scoped by its parent: states by the current country, cities by the
        // current state, and countries by nothing. searchArea carries the current selection id.
        // Other view ids return after super.onClick has run.
        switch (v.getId()) {
            case R.id.ll_country:
                title = LanguageUtils.getString("City_Dining_Filter_Country_Title");
                hint = LanguageUtils.getString("City_Dining_Filter_Search_Country_Hint");
                searchType = 4182;
                searchArea = countryId;
                break;
            case R.id.rl_state:
                title = LanguageUtils.getString("City_Dining_Filter_State_Title");
                hint = LanguageUtils.getString("City_Dining_Filter_Search_State_Hint");
                searchType = 4248;
                parentId = countryId;
                searchArea = stateId;
                break;
            case R.id.rl_city:
                title = LanguageUtils.getString("City_Dining_Filter_City_Title");
                hint = LanguageUtils.getString("City_Dining_Filter_Search_City_Hint");
                searchType = 4102;
                parentId = stateId;
                searchArea = cityId;
                break;
            default:
                return;
        }
        startFilterActivity(title, hint, searchType, parentId, searchArea);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions map straight into brands because the adapter shows that same list.
        CityDiningBrandEntity.BrandEntity brand = brands.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", brand.getId());
        bundle.putString("city_id", brand.getCityId());
        ActivityNavigator.startActivityWithBundle(activity, CityDiningBrandDetailActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // Without a selected city there is nothing to refresh, so the spinner is stopped at once.
        if (!TextUtils.isEmpty(cityId)) {
            // An empty cache makes any reply count as new. The true flag leaves the loading ball
            // and the status view to the swipe spinner.
            requestBrands(cityId, "", true);
        } else {
            ViewUtils.setRefreshingSafely(refreshLayout, false);
        }
    }

    @Override
    public void lazyLoad() {
        // Fits the title view under the status bar through ImmersionBar.
        ImmersionBar.setTitleBar(activity, findView(R.id.constraint_title));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the area write started by loadInitialData, if there is one, when the fragment is
        // destroyed.
        if (initTask != null) {
            initTask.cancel(true);
        }
    }
}
