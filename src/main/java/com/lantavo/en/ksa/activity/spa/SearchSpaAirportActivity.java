/*
 * Lets the user pick an airport for spa services: a full airport list loads first, then each edit
 * of the search box clears the list and starts a new load for the typed query. Both kinds of load
 * go through SpaAirportLoadTask and report back in onResult, which tells them apart by type code
 * and appends to the matching list. The single searchTask field holds whichever load is current,
 * so typing before the first load returns cancels it. Tapping a row returns that airport to the
 * caller and closes the screen.
 */
package com.lantavo.en.ksa.activity.spa;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.SpaAirportAdapter;
import com.lantavo.en.ksa.asynctask.SpaAirportLoadTask;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SearchSpaAirportActivity extends BaseActivity implements TextWatcher, BaseQuickAdapter.OnItemClickListener, SpaAirportLoadTask.ResultCallback {

    private EditText etSearch;
    private TextView tvNoResult;
    private RecyclerView rvAirport;
    private SpaAirportAdapter spaAirportAdapter;

    /**
     * Kept for the life of the screen so that emptying the search box can put the full list back
     * without loading it again.
     */
    private List<AirportEntity> initialAirports = new ArrayList<>();
    /**
     * Holds only the current query's matches and is cleared on every text change.
     */
    private List<AirportEntity> searchResults = new ArrayList<>();

    private SpaAirportLoadTask searchTask;
    /**
     * True from the start of loadInitialAirports until its submitted runnable begins, and the back
     * key is ignored during that window.
     */
    private boolean searching;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.constraint_search_header).init();
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        etSearch = findViewById(R.id.et_search);
        tvNoResult = findViewById(R.id.tv_no_result);

        etSearch.setHint(LanguageUtils.getString("Spa_SearchStation_placeholder"));
        tvNoResult.setText(LanguageUtils.getString("Spa_SearchAirport_NoResults"));

        etSearch.addTextChangedListener(this);

        rvAirport = findViewById(R.id.rv_spa_airport);
        rvAirport.setLayoutManager(new LinearLayoutManager(this));
        rvAirport.addItemDecoration(new ListSpacingDecoration(UiFormatUtils.dpToPx(this, 1), ContextCompat.getColor(this, R.color.line_gray)));

        spaAirportAdapter = new SpaAirportAdapter();
        spaAirportAdapter.setOnItemClickListener(this);
        rvAirport.setAdapter(spaAirportAdapter);
    }

    @Override
    protected void initData() {
        loadInitialAirports();
    }

    @Override
    public void onBackPressed() {
        if (!searching) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search_spa_airport;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSearchTask();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Asks the previous load to stop before a new one starts, since every load appends to the
        // same adapter data.
        cancelSearchTask();
        // 清除列表
        List<AirportEntity> data = spaAirportAdapter.getData();
        int sizeBefore = data.size();
        // Both lists are removed by element, so only entries this screen added are taken out; e.g.
        // with 12 initial airports shown and a first letter typed, sizeBefore is 12, all 12 are
        // removed and range (0, 12) is notified.
        data.removeAll(searchResults);
        data.removeAll(initialAirports);
        // The removed range is the number of items actually taken out of the adapter data.
        spaAirportAdapter.notifyItemRangeRemoved(0, sizeBefore - data.size());
        searchResults.clear();

        // Whitespace-only text is not empty here, so it still starts a search, with the query
        // trimmed down to an empty string.
        if (!TextUtils.isEmpty(s)) {
            // 921 marks a search load; onResult sends any type other than 920 into searchResults.
            searchTask = new SpaAirportLoadTask(921, this);
            searchTask.execute(s.toString().trim());
        } else {
            appendToAdapter(initialAirports);
            tvNoResult.setVisibility(View.GONE);
            rvAirport.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KeyboardUtils.hideKeyboard(etSearch);
        AirportEntity airportEntity = spaAirportAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        // The chosen airport goes back to the caller as a Serializable under "key.airport".
        bundle.putSerializable("key.airport", airportEntity);
        ActivityNavigator.finishWithResultOk(this, bundle);
    }

    @Override
    public void onResult(List<AirportEntity> list, int type) {
        List<AirportEntity> airportList;
        // 920 is the initial load, any other type is a search result
        if (type == 920) {
            appendIfNotEmpty(list, initialAirports);
            // The keyboard opens only once the full list has arrived.
            KeyboardUtils.showKeyboard(etSearch);
            airportList = initialAirports;
        } else {
            appendIfNotEmpty(list, searchResults);
            airportList = searchResults;
        }
        // Results are appended rather than replacing the adapter data, because afterTextChanged
        // has already emptied it; updateEmptyView then shows the no-result text when nothing came
        // back.
        appendToAdapter(airportList);
        updateEmptyView();
    }

    private void cancelSearchTask() {
        // Does nothing before the first load has been created.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    private void loadInitialAirports() {
        searching = true;
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                searching = false;
                // The initial load uses type 920 and passes no query.
                searchTask = new SpaAirportLoadTask(920, SearchSpaAirportActivity.this);
                searchTask.execute();
            }
        });
    }

    private void appendToAdapter(List<AirportEntity> airports) {
        List<AirportEntity> airportEntities = spaAirportAdapter.getData();
        int existing = airportEntities.size();
        airportEntities.addAll(airports);
        // Only the new tail is notified; e.g. 0 existing rows and 12 appended gives range (0, 12).
        spaAirportAdapter.notifyItemRangeInserted(existing, airports.size());
    }

    private void appendIfNotEmpty(List<AirportEntity> list, List<AirportEntity> airports) {
        // A null or empty batch leaves the target list unchanged.
        if (!CollectionUtils.isEmpty(list)) {
            airports.addAll(list);
        }
    }

    private void updateEmptyView() {
        // The check uses the adapter data rather than the last batch, so whatever is actually
        // displayed decides which view shows.
        if (spaAirportAdapter.getData().size() > 0) {
            rvAirport.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
        } else {
            tvNoResult.setVisibility(View.VISIBLE);
            rvAirport.setVisibility(View.GONE);
        }
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate hands control to the aspect class and does not call super.onCreate itself; only
        // the twin method above makes that call.
        SearchAirportAspect.traceOnCreate(this, savedInstanceState);
    }
}
