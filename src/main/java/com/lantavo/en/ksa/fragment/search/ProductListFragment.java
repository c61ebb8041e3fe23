/*
 * Lists lounges (product code "1") or dining places for one airport, with sort, gate and filter
 * controls that narrow the list. On start, cached products load through a ProductTask while the
 * filter options are requested silently; a non-null cached result then triggers the live list
 * request. FilterDataLoader parses the options off the main thread into the package-visible
 * fields, then calls handleFilterCode on the UI thread. Choices returned from
 * ProductFilterActivity are written into conditionJson, which goes out as the "condition"
 * parameter on every list request. An airport change event clears the gate choice and reloads.
 */
package com.lantavo.en.ksa.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.activity.common.ProductFilterActivity;
import com.lantavo.en.ksa.activity.common.ProductsSearchActivity;
import com.lantavo.en.ksa.adapter.ProductListAdapter;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.asynctask.ProductTask;
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.ConditionEntity;
import com.lantavo.en.ksa.net.entity.FilterEntity;
import com.lantavo.en.ksa.net.entity.ProductListEntity;
import com.lantavo.en.ksa.net.entity.TagEntity;
import com.lantavo.en.ksa.ui.FilterTagView;
import com.lantavo.en.ksa.ui.SearchAirportView;
import com.lantavo.en.ksa.utils.FilterParser;
import com.lantavo.en.ksa.utils.DetailNavigator;
import com.lantavo.intlapp.dpviews.AppBarStateChangedListener;
import com.lantavo.intlapp.dpviews.RecyclerScrollListener;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListFragment extends BaseServerErrorView
        implements FilterTagView.FilterTagCallback, SwipeRefreshLayout.OnRefreshListener, ProductTask.OnProductListListener
        , PermissionHelper.ActivityResultCallback,
        BaseQuickAdapter.OnItemClickListener
{
    /**
     * Request codes shared by loadProducts, handleFilterCode and onActivityResult: one value names
     * both the page to open and the result to apply; -1 passed to loadProducts matches none of
     * them.
     */
    private static final int SORT_CONDITIONS = 905;
    private static final int GATE_CONDITION = 911;
    private static final int FILTER_PRODUCTS = 921;

    private SearchAirportView airportSearchView;
    private SwipeRefreshLayout refreshLayout;
    private FilterTagView filterTagView;
    /**
     * Both must be non-empty before any request goes out, as isRequestReady checks.
     */
    private String airportId, productCode;
    /**
     * Chosen conditions keyed by condition title, each holding a JSON array of values, e.g.
     * {title: ["A1"]}; sent as text on each list request.
     */
    private JSONObject conditionJson = new JSONObject();
    /**
     * Appends each given string and returns the same array, so callers can build and store it in
     * one expression; with no strings the array is returned unchanged.
     */
    private org.json.JSONArray toJsonArray(org.json.JSONArray array, String... arr) {
        if (!CollectionUtils.isEmpty(arr)) {
            for (String s : arr) {
                array.put(s);
            }
        }
        return array;
    }

    /**
     * Replaces any earlier values under the key with a one-value array, then reloads the list; if
     * the put throws, the reload is skipped.
     */
    private void putCondition(String key, String value) {
        org.json.JSONArray array = new org.json.JSONArray();
        try {
            conditionJson.put(key, toJsonArray(array, value));
            refresh();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private void clearList() {
        // An emptied list starts at the top, so the tracked scroll offset goes back to 0.
        scrollDistance = 0;
        productAdapter.getData().clear();
        productAdapter.notifyDataSetChanged();
    }

    private void loadProducts(final int filterCode) {
        // Without airport and product code no options request is made and no page opens.
        if (!isRequestReady()) {
            return;
        }
        // Only a user-triggered load, carrying a real request code, shows the progress bar and, on
        // failure, the network dialog; the start-up preload passes -1 and stays silent.
        boolean showBar = filterCode != -1;
        HttpRequest request = new HttpRequest(ApiUrls.filterUrl);
        request.addParam("sid", airportId);
        request.addParam("type", productCode);
        HttpClient.send(request, new KsaHttpCallback<String>(activity, showBar) {
            @Override
            public void onSuccess(String json) {
                // Parsing continues in the background, and the code travels through
                // FilterDataLoader back to handleFilterCode.
                parseInBackground(json, filterCode);
            }

            @Override
            public void onError(Throwable e, boolean isDone) {
                if (filterCode != -1) {
                    DialogHelper.showInternetDialog(getChildFragmentManager());
                }
            }
        });
    }

    private ProductTask productTask;
    private void loadLocalData() {
        // The spinner stays on until the live request ends, because onProductsLoaded leaves it
        // running for local results.
        ViewUtils.setRefreshingSafely(refreshLayout,true);
        // The task reports its cached list back through onProductsLoaded.
        productTask = new ProductTask("local_data", this);
        productTask.execute(airportId, productCode);
    }


    private void initRecycler() {

        // Title, empty-state image and text, and the airport data to refresh all depend on the
        // product kind.
        if (isLounge()) {
            AirportRepository.updateLoungeAirports(activity);
            setTitle("lounge_title");
            loadMaster.setEmptyImage(R.drawable.icon_no_lounge);
            loadMaster.setEmptyText(LanguageUtils.getString("ProductList_nodate_lounge"));
        } else {
            AirportRepository.updateDiningAirports(activity);
            setTitle("dining_title");
            loadMaster.setEmptyImage(R.drawable.icon_no_dining);
            loadMaster.setEmptyText(LanguageUtils.getString("ProductList_nodate_restaurant"));
        }

        RecyclerView recyclerView = findView(R.id.rv_products);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        productAdapter = new ProductListAdapter(productCode);
        productAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(productAdapter);

        AppBarLayout appBarLayout = findView(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangedListener((layout, offset, state) -> {
            appBarOffset = offset;
        }));
        recyclerView.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sums the vertical deltas into an offset from the top of the list.
                scrollDistance = scrollDistance + dy;
            }
        });
    }

    /**
     * Replaces the whole list and returns true when the new data is empty, e.g. null or [] shows
     * an empty list and gives true, while three items give false.
     */
    private boolean updateAdapter(List<ProductListEntity.ProductEntity> data) {
        productAdapter.getData().clear();
        if (CollectionUtils.isEmpty(data)) {
            productAdapter.notifyDataSetChanged();
            return true;
        } else {
            productAdapter.getData().addAll(data);
            productAdapter.notifyDataSetChanged();
            return false;
        }
    }

    private void loadLiveData(String data) {
        productTask = new ProductTask("live_data", this);
        productTask.execute(airportId, productCode, data);
    }

    private void parseLiveData(String data) {
        // A body that is not a product list gives null, as in ProductTask.
        ProductListEntity entity = null;
        try {
            // Parses on the calling thread, unlike loadLiveData, which hands the body to a
            // ProductTask.
            entity = JSON.parseObject(data, ProductListEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Live results are never local, so onProductsLoaded stops the spinner.
        onProductsLoaded(entity, false);
    }

    private boolean isRequestReady() {
        return !TextUtils.isEmpty(airportId) && !TextUtils.isEmpty(productCode);
    }

    /**
     * Used after a condition changes: the response is parsed directly, and the rows are cleared
     * first because conditions then exist.
     */
    private void refresh() {
        refreshWithOptions(true, false);
    }

    private int scrollDistance;
    private boolean backOnResume;
    /**
     * showLoadingAfterCleared arrives in fetchProducts as clearCacheAfterLoaded, where it chooses
     * direct parsing of the response over a ProductTask.
     */
    private void refreshWithOptions(boolean showLoadingAfterCleared, boolean clearOnFirst) {
        fetchProducts(showLoadingAfterCleared, clearOnFirst, false);
    }

    /**
     * Requests the live list with the current conditions. The response goes to parseLiveData when
     * clearCacheAfterLoaded is set or any condition exists, and to a ProductTask otherwise; e.g.
     * the call after the local load, (false, false, …), with no conditions uses the task.
     */
    private void fetchProducts(boolean clearCacheAfterLoaded, boolean clearOnFirst, boolean fromLoadMaster) {
        if (!isRequestReady()) {
            // Turns off a spinner that a pull or loadLocalData may have started.
            ViewUtils.setRefreshingSafely(refreshLayout, false);
            return;
        }
        // true when any filter condition has been chosen
        final boolean hasMore = conditionJson.keys().hasNext();

        if (!refreshLayout.isRefreshing()) {
            ViewUtils.setRefreshingSafely(refreshLayout, true);
        }
        // Old rows are cleared only when conditions exist and this is not a pull-to-refresh, where
        // onRefresh passes clearOnFirst true, so a refresh keeps rows visible until the answer
        // arrives.
        if (hasMore && !clearOnFirst) {
            clearList();
        }

        HttpRequest request = new HttpRequest(ApiUrls.resAndLoungeListUrl);
        request.addParam("sid", airportId);
        request.addParam("type", productCode);
        request.addParam("condition", conditionJson.toString());
        HttpClient.send(request, new KsaHttpCallback<String>(activity, false) {
            @Override
            public void onSuccess(String data) {
                if (clearCacheAfterLoaded || hasMore) {
                    parseLiveData(data);
                } else {
                    loadLiveData(data);
                }
            }

            @Override
            public void onError(Throwable e, boolean isDone) {
                super.onError(e, isDone);
                ViewUtils.setRefreshingSafely(refreshLayout, false);
                // After a failure the empty view appears for direct-parse loads, filtered loads,
                // or when the list was still empty after the local load; a background load over
                // cached rows fails without it.
                if (clearCacheAfterLoaded || hasMore || fromLoadMaster) {
                    loadMaster.showEmpty();
                }
            }
        });
    }

    /**
     * Does nothing when false, leaving whichever view is shown as it is.
     */
    private void showEmptyState(boolean showAirport) {
        if (showAirport) {
            loadMaster.showEmpty();
        }
    }

    private int appBarOffset = -1;

    private void openAirportSearch() {
        Bundle bundle = new Bundle();
        String source;
        String pm_code;
        // Both extras carry the same kind string, lounge or dining.
        source = isLounge() ? "lounge" : "dining";
        pm_code = isLounge() ? "lounge" : "dining";
        bundle.putString("source", source);
        bundle.putString("pm_code", pm_code);

        ActivityNavigator.startActivityWithBundle(activity, AirportSearchActivity.class, bundle);
    }

    private boolean isLounge() {
        // Only code "1" counts as lounge; any other code, null included, is dining.
        return "1".equals(productCode);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    /** The title bar's search icon searches the products of this list's airport and kind. */
    @Override
    protected void addViewToTitle(ConstraintLayout titleBar) {
        ImageView search = new ImageView(activity);
        search.setImageResource(R.drawable.icon_home_search);
        // A 40dp square, pinned to the title bar's end edge and centred vertically.
        int size = DensityUtils.dp2px(activity, 40.0F);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(size, size);
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        search.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("airport_id", airportId);
            bundle.putString("product_code", productCode);
            ActivityNavigator.startActivityWithBundle(activity, ProductsSearchActivity.class, bundle);
        });
        titleBar.addView(search, params);
    }

    @Override
    protected void initData() {
        // Without arguments there is no airport or kind to load, so only the empty view shows.
        if (arguments != null) {
            productCode = arguments.getString("product_code");
            airportId = arguments.getString("airport_id");
            AirportEntity airportEntity = (AirportEntity) arguments.getSerializable("airport");
            // The recycler must be built before loading starts, because the load callbacks use
            // productAdapter.
            airportSearchView.bindAirport(airportEntity);
            initRecycler();
            // Cached list and silent options preload start together; -1 keeps the options response
            // from opening any page.
            loadLocalData();
            loadProducts(-1);
        } else {
            loadMaster.showEmpty();
        }
    }


    @Override
    protected void initView() {
        filterTagView = findView(R.id.filter_tag_view);
        filterTagView.setFilterValue(LanguageUtils.getString("ProductList_Filter_title"));
        filterTagView.setGateValue(LanguageUtils.getString("ProductList_All_title"));
        filterTagView.setSortValue(LanguageUtils.getString("ProductList_Sort_title"));

        airportSearchView = findView(R.id.srv_product);
        airportSearchView.setOnClickListener(this);
        refreshLayout = findView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.all_tab);
        refreshLayout.setOnRefreshListener(this);

        loadMaster = findView(R.id.load_master);

        // Makes the no-data view wrap its content (-2 is ViewGroup.LayoutParams.WRAP_CONTENT) and
        // places it 60dp below the top.
        ViewGroup clNoData = loadMaster.getEmptyView().getClNoData();
        ViewGroup.LayoutParams layoutParams = clNoData.getLayoutParams();
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) layoutParams;
        flParams.height = -2;
        flParams.topMargin = DensityUtils.dp2px(activity, 60.0F);
        clNoData.setLayoutParams(flParams);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_product_list;
    }

    @Override
    protected boolean isEventSubscribe() {
        // Subscribes so onEventMainThread receives airport and navigation events.
        return true;
    }

    /**
     * Written by FilterDataLoader on a background thread and read on the UI thread after it posts
     * back; null until the first options response parses.
     */
    ConditionEntity sortCondition, gateCondition;
    ArrayList<FilterEntity> filterList;

    @Override
    public void onFilterClick() {
        // Opens the page right away once options are loaded; otherwise fetches them with this
        // code, so the page opens when they arrive.
        if (openFilterPage()) return;
        loadProducts(FILTER_PRODUCTS);
    }

    @Override
    public void onSortClick() {
        // An absent or empty sort condition falls through to a fresh options request, which
        // reopens this path through handleFilterCode.
        if (openFilterWithCondition(sortCondition, SORT_CONDITIONS, 576)) return;
        loadProducts(SORT_CONDITIONS);
    }

    private boolean openFilterPage() {
        if (filterList==null){
            return false;
        }
        // The result is handled in onActivityResult under FILTER_PRODUCTS.
        ProductFilterActivity.startForResult(this, FILTER_PRODUCTS, 176, filterList, this);
        return true;
    }

    private boolean openFilterWithCondition(ConditionEntity condition, int requestCode, int productCode) {
        // A null condition, or one without values, opens nothing and returns false so the caller
        // requests the options instead.
        if (condition == null || CollectionUtils.isEmpty(condition.getValueList())) {
            return false;
        }
        ProductFilterActivity.startForResult(this, requestCode, productCode, condition, this);
        return true;
    }

    @Override
    public void onGateClick() {
        if (openFilterWithCondition(gateCondition, GATE_CONDITION, 276)) return;
        loadProducts(GATE_CONDITION);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh parses the response directly and keeps the current rows until it
        // arrives.
        refreshWithOptions(true, true);
    }

    @Override
    public void onProductsLoaded(ProductListEntity data, boolean fromLocal) {
        // Local results leave the spinner running because a live request follows.
        if (!fromLocal){
            ViewUtils.setRefreshingSafely(refreshLayout, false);
        }
        // A missing result shows the empty view only if no rows remain from an earlier load.
        if (data==null) {
            showEmptyState(CollectionUtils.isEmpty(productAdapter.getData()));
            return;
        }
        boolean emptyList = updateAdapter(data.getList());
        if (fromLocal) {
            // Only a non-null local result chains the live request and enables the sort, gate and
            // filter callbacks, so those controls stay inert until cached data arrives.
            fetchProducts(false, false, CollectionUtils.isEmpty(productAdapter.getData()));
            filterTagView.setOnClickCallback(this);
        }
        // An empty local list leaves the view as is while the live request runs; an empty live
        // list shows the empty view.
        if (emptyList) {
            showEmptyState(!fromLocal);
        } else {
            loadMaster.hideAll();
        }

    }

    private ProductListAdapter productAdapter;

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        ImmersionBar.with(this)
                .statusBarColor(R.color.all_tab)
                .init();
    }

    private void parseInBackground(String result, int code) {
        // Runs on AsyncExecutor; FilterDataLoader then posts to the UI thread, or stops if the
        // fragment has no activity.
        AsyncExecutor.submit(new FilterDataLoader(this, result, code));
    }

    /**
     * Runs on the UI thread after the options are stored; -1 matches no case, so the start-up
     * preload opens nothing.
     */
    final void handleFilterCode(int code) {
        switch (code) {
            case SORT_CONDITIONS:
                openFilterWithCondition(sortCondition, SORT_CONDITIONS, 576);
                break;
            case FILTER_PRODUCTS:
                openFilterPage();
                break;
            case GATE_CONDITION:
                openFilterWithCondition(gateCondition, GATE_CONDITION, 276);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SORT_CONDITIONS:
                    applySortResult(data);
                    break;
                case FILTER_PRODUCTS:
                    applyFilterResult(data);
                    break;
                case GATE_CONDITION:
                    applyGateResult(data);
                    break;
            }
        }
    }

    private void applyFilterResult(Intent data) {

        // An empty or missing result keeps the old filters and conditions.
        ArrayList<FilterEntity> filterDataExtra = FilterParser.getFilterDataExtra(data);
        if (CollectionUtils.isEmpty(filterDataExtra)) {
            return;
        }
        // Kept so the next filter page opens with these selections.
        filterList = filterDataExtra;
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < filterList.size(); i++) {
                FilterEntity item = filterList.get(i);
                // Each group's old values are removed first, so a group with nothing selected
                // drops out of the conditions.
                conditionJson.remove(item.getTitle());

                List<TagEntity> valueList = item.getValueList();
                if (CollectionUtils.isEmpty(valueList)) {
                    continue;
                }
                org.json.JSONArray array = new org.json.JSONArray();
                for (TagEntity valueItem : valueList) {
                    if (valueItem.isSelected()) {
                        // Selected values also build the chip label, e.g. A and B give "A,B," and
                        // the trailing comma is then cut.
                        sb.append(valueItem.getValue());
                        sb.append(",");
                        toJsonArray(array, valueItem.getValue());
                    }
                }
                if (CollectionUtils.isEmpty(array)) {
                    continue;
                }
                conditionJson.put(item.getTitle(), array);
            }

            String result = sb.toString();
            if (result.endsWith(",")) {
                result = result.substring(0, result.length() - 1);
            }
            // With nothing selected the chip falls back to the default filter title, and the list
            // still reloads without filters.
            if (TextUtils.isEmpty(result)) {
                String filter = LanguageUtils.getString("ProductList_Filter_title");
                result=filter;
            }
            filterTagView.setFilterValue(result);
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyGateResult(Intent data) {
        String gate = FilterParser.getTextDataExtra(data);
        if (TextUtils.isEmpty(gate)) {
            return;
        }
        filterTagView.setGateValue(gate);
        // gateCondition is non-null here, because openFilterWithCondition opens the gate page only
        // for a non-null condition.
        putCondition(gateCondition.getTitle(), gate);
    }

    private void applySortResult(Intent data) {
        String sort = FilterParser.getTextDataExtra(data);
        if (TextUtils.isEmpty(sort)) {
            return;
        }
        filterTagView.setSortValue(sort);
        putCondition(sortCondition.getTitle(), sort);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.srv_product:
                openAirportSearch();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending product task when the fragment goes away.
        if (productTask != null) {
            productTask.cancel(true);
        }
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        switch (event.getMsg()) {
            case "msg_access_location_success":
                //定位成功
                AirportEntity airportEntity = (AirportEntity)event.getObj();
                airportSearchView.bindAirport(airportEntity);
                // Stored as text, the form in which requests and detail links send the id.
                airportId=""+airportEntity.getId();
                // A gate picked at the previous airport does not apply to the new one.
                if (gateCondition != null) {
                    conditionJson.remove(gateCondition.getTitle());
                }
                filterTagView.setGateValue(LanguageUtils.getString("ProductList_All_title"));
                // Reloads the cached and live lists and silently refetches the options for the new
                // airport; sort and filter choices stay in conditionJson.
                loadLocalData();
                loadProducts(-1);
                break;
            case "navigation_to_home":
                // Deferred, so the back press happens in onResume when this screen shows again.
                backOnResume = true;
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Same readiness rule as the requests: taps do nothing until both ids are set.
        if (TextUtils.isEmpty(airportId) || TextUtils.isEmpty(productCode)) {
            return;
        }
        ProductListEntity.ProductEntity item = this.productAdapter.getData().get(position);

        // The id goes to DetailNavigator as a string, together with the product kind.
        DetailNavigator.openDetail(activity, "" + item.getId(), productCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        handleBackPress();
    }

    private void handleBackPress() {
        if (backOnResume) {
            // The flag is cleared after the back press, so it fires once per event.
            activity.onBackPressed();
            backOnResume = false;
        }
    }
}
