/*
 * Searches products for one airport and product code, showing live results above popular and
 * recently viewed entries. initData runs a SearchTask tagged "init" whose result fills the list
 * with titled popular rows followed by history rows. Each text edit cancels the running search,
 * strips the previous results from the top and starts a "search" task. The adapter data therefore
 * keeps three blocks in order, searchResults first, popular rows next, historyList last, and the
 * index arithmetic in search and recordRecentView relies on that order.
 */
package com.lantavo.en.ksa.activity.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.ProductSearchAdapter;
import com.lantavo.en.ksa.asynctask.SearchTask;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.SearchProductCache;
import com.lantavo.en.ksa.net.entity.ProductListEntity;
import com.lantavo.en.ksa.net.entity.SearchEmptyEntity;
import com.lantavo.en.ksa.net.entity.SearchEntity;
import com.lantavo.en.ksa.utils.DetailNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class ProductsSearchActivity extends BaseActivity implements TextWatcher, SearchTask.OnSearchFinishedListener,
        BaseQuickAdapter.OnItemClickListener {

    private String productCode;
    private String airportId;
    private EditText searchEdit;
    private ProductSearchAdapter adapter;
    private SearchTask searchTask;
    private SearchTask initTask;
    private LinearLayoutManager layoutManager;
    /**
     * Rows shown at the front of the adapter for the current query, including an empty-state row;
     * search removes exactly these.
     */
    private List<MultiItemEntity> searchResults = new ArrayList<>();
    /**
     * Holds the same objects as the history rows at the end of the adapter data, so removeAll with
     * this list drops exactly that block.
     */
    private List<ProductListEntity.ProductEntity> historyList = new ArrayList<>();
    /**
     * True from initData until its runnable starts; onBackPressed ignores back meanwhile.
     */
    private boolean loading;

    /**
     * Only the search task; the init task is cancelled separately in onDestroy.
     */
    private void cancelTask() {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    final void onCreateInternal(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_products_search;
    }

    @Override
    protected void initView() {
        readIntentExtras();
        searchEdit = findViewById(R.id.et_search);
        // Product codes "1" and "2" get their own hint keys; any other code, including the default
        // "0", uses the general one.
        if ("1".equals(productCode)) {
            searchEdit.setHint(LanguageUtils.getString("searchProdcut_lounge_place"));
        } else if ("2".equals(productCode)) {
            searchEdit.setHint(LanguageUtils.getString("searchProdcut_res_place"));
        } else {
            searchEdit.setHint(LanguageUtils.getString("searchProdcut_index_place"));
        }
        searchEdit.addTextChangedListener(this);

        RecyclerView recyclerView = findViewById(R.id.rv_products);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProductSearchAdapter(productCode);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void readIntentExtras() {
        productCode = getIntent().getStringExtra("product_code");
        if (TextUtils.isEmpty(productCode)) {
            // A missing product code becomes "0", so the hint choice and task arguments never see
            // null here.
            productCode = "0";
        }
        airportId = getIntent().getStringExtra("airport_id");
    }

    @Override
    protected void initData() {
        loading = true;
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                loading = false;
                // Passes "init" as the query and tags the result "init", so onSearchResult builds
                // the popular and history blocks.
                initTask = new SearchTask("init", ProductsSearchActivity.this);
                initTask.execute(airportId, productCode, "init");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Both tasks are cancelled before the base teardown.
        cancelTask();
        if (initTask != null) {
            initTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimmed, so whitespace-only input counts as empty.
        String text = editable.toString().trim();
        search(text);
    }

    private void search(String text) {
        cancelTask();
        // The previous results sit at positions 0 to size-1, so they are removed and notified from
        // 0 before the list is cleared; empty text stops here and leaves popular and history rows.
        adapter.getData().removeAll(searchResults);
        adapter.notifyItemRangeRemoved(0, searchResults.size());
        searchResults.clear();
        if (!TextUtils.isEmpty(text)) {
            searchTask = new SearchTask("search", this);
            searchTask.execute(airportId, productCode, text);
        }
    }

    @Override
    public void onSearchResult(SearchEntity searchData, String tag) {
        List<ProductListEntity.ProductEntity> products = searchData.getResult();
        if ("init".equals(tag)) {
            // Popular items go into temp and history straight into historyList, kept for later
            // replacement; each item gets its section title.
            List<ProductListEntity.ProductEntity> temp = new ArrayList<>();
            addWithTitle(LanguageUtils.getString("SearchLounge_Popular"), products, temp);
            List<ProductListEntity.ProductEntity> history = searchData.getHistory();
            addWithTitle(LanguageUtils.getString("SearchAirport_RecentlyViewed"), history, historyList);
            // Appends after existing rows, e.g. 4 popular and 2 history items on an empty list
            // insert positions 0 to 5.
            int start = adapter.getData().size();
            adapter.getData().addAll(temp);
            adapter.getData().addAll(historyList);
            adapter.notifyItemRangeInserted(start, temp.size() + historyList.size());
            // The keyboard opens only after the init rows are in.
            KeyboardUtils.showKeyboard(searchEdit);
        } else {
            if (CollectionUtils.isEmpty(products)) {
                // No matches add a single empty-state row showing the no-data text; the next edit
                // removes it like any result.
                SearchEmptyEntity empty = new SearchEmptyEntity(LanguageUtils.getString("v3_searchProduct_nodata"),
                        353);
                searchResults.add(empty);
            } else {
                searchResults.addAll(products);
            }
            // Results go in front of the popular and history blocks, and the list scrolls to the
            // top to show them.
            adapter.getData().addAll(0, searchResults);
            adapter.notifyItemRangeInserted(0, searchResults.size());
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    private void addWithTitle(String title, List<ProductListEntity.ProductEntity> source,
                              List<ProductListEntity.ProductEntity> target) {
        if (!CollectionUtils.isEmpty(source)) {
            // Null or empty sources add nothing.
            target.addAll(setTitleForAll(title, source));
        }
    }

    /**
     * Sets the title on the given items in place and returns the same list.
     */
    private List<ProductListEntity.ProductEntity> setTitleForAll(String title,
                                                                 List<ProductListEntity.ProductEntity> products) {
        for (ProductListEntity.ProductEntity product : products) {
            product.setTitle(title);
        }
        return products;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = this.adapter.getData().get(position);
        // Only product rows react; the empty-state row and other item types are ignored.
        if (item instanceof ProductListEntity.ProductEntity) {
            ProductListEntity.ProductEntity product = (ProductListEntity.ProductEntity) item;
            KeyboardUtils.hideKeyboard(searchEdit);
            DetailNavigator.openDetail(this, product.getId() + "", productCode);
            recordRecentView(product);
        }
    }

    private void recordRecentView(ProductListEntity.ProductEntity product) {
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The cache write runs off the UI thread; the list it returns becomes the new
                // history block.
                List<ProductListEntity.ProductEntity> recentViews = SearchProductCache.saveSearchProduct(productCode, product);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<MultiItemEntity> data = adapter.getData();
                        // historySize is the index where history starts: with 10 rows of which 2
                        // are history it is 8, so rows 8 to 9 are removed and a new history of 3
                        // is inserted at 8 to 10.
                        int historySize = data.size() - historyList.size();
                        int removedCount = historyList.size();
                        data.removeAll(historyList);
                        historyList.clear();
                        addWithTitle(LanguageUtils.getString("SearchAirport_RecentlyViewed"), recentViews, historyList);
                        data.addAll(historyList);
                        // The old history rows are notified as removed and the new ones as inserted.
                        adapter.notifyItemRangeRemoved(historySize, removedCount);
                        adapter.notifyItemRangeInserted(historySize, historyList.size());
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed until initData's runnable has started.
        if (!loading) {
            super.onBackPressed();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes the search header the ImmersionBar title bar so it is offset for the status bar.
        ImmersionBar.with(this).titleBar(R.id.constraint_search_header).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands creation to ProductsSearchOnCreateTimer; super.onCreate runs only through
        // onCreateInternal.
        ProductsSearchOnCreateTimer.traceOnCreate(this, savedInstanceState);
    }

}
