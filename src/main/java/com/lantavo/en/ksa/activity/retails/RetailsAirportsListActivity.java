/*
 * Shows the airports passed in the launching intent as collapsible rows grouped by country, lets
 * the user filter them by text, and returns the chosen airport as the activity result. init reads
 * the list. initView builds the country groups on a background thread and hands them to the
 * country adapter on the main thread. It also asks for fine-location permission and adds a
 * recently-viewed header from the history cache. A location result triggers a nearby-airport
 * lookup, whose result becomes a header only when it is in the passed list and no header exists
 * yet. Typing swaps the RecyclerView between the grouped adapter and a flat search adapter, and
 * picking any airport sets the result, records it in history and finishes.
 */
package com.lantavo.en.ksa.activity.retails;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.AirportsAdapter;
import com.lantavo.en.ksa.adapter.RetailAirportAdapter;
import com.lantavo.en.ksa.adapter.RetailAirportCountryAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.AirportHistoryCache;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.RetailCountryAirportEntity;
import com.lantavo.en.ksa.net.entity.SearchEmptyEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.en.ksa.utils.AirportFetcher;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.LocationHelper;
import com.lantavo.intlapp.utils.LocationLogListener;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the item click listener for both the grouped country adapter and the flat search
 * adapter, so onItemClick has to tell them apart by adapter type.
 */
public class RetailsAirportsListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private AirportsAdapter searchAdapter;
    private RetailAirportCountryAdapter countryAdapter;
    /**
     * Airports read from the launching intent; this list is the only source for both grouping and
     * text filtering, and it is null when the extra is missing.
     */
    private List<AirportEntity> airports;
    /**
     * Stays empty in the shown code; it is paired with the fixed "retail" tag as the history cache
     * key on both read and write.
     */
    private String recentKey = "";

    private LocationHelper locationHelper;
    /**
     * On a successful location result, longitude is passed before latitude, matching the parameter
     * order of loadNearbyAirport.
     */
    private LocationLogListener locationListener = new LocationLogListener() {

        @Override
        protected void onLocationSuccess(BDLocation location) {
            super.onLocationSuccess(location);
            loadNearbyAirport(location.getLongitude(), location.getLatitude());
        }
    };
    /**
     * Null until a nearby lookup succeeds; it is read later by the main-thread check that
     * buildCountryList posts.
     */
    private AirportEntity nearbyAirport;

    @Override
    protected void onCreate(Bundle bundle) {
        // Creation is handed to RetailsAirportsAspect.timeOnCreate with this activity and the
        // bundle; super.onCreate runs only in the method below, not here.
        RetailsAirportsAspect.timeOnCreate(this, bundle);
    }

    // original onCreate body, invoked through the aspect hook
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Marks the search header as the ImmersionBar title bar so it is kept clear of the status
        // bar.
        getImmersionBar()
                .titleBar(R.id.constraint_search_header)
                .init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_retailsairports;
    }

    @Override
    protected void init() {
        super.init();
        // The cast to ArrayList makes a Serializable extra of another list type throw
        // ClassCastException; a missing extra leaves airports null.
        airports = (ArrayList<AirportEntity>) getIntent().getSerializableExtra("bundle_airportlist");
    }

    @Override
    protected void initView() {
        // With no airports nothing is wired: no adapters, no search watcher, no location request
        // and no history header.
        if (CollectionUtils.isEmpty(airports)) {
            return;
        }

        recyclerView = findViewById(R.id.rv_retail_airport);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListSpacingDecoration(1, ContextCompat.getColor(this, R.color.line_gray)));

        searchAdapter = new AirportsAdapter();
        countryAdapter = new RetailAirportCountryAdapter(this);
        // The grouped adapter is shown first; filterAirports swaps in searchAdapter only while
        // there is search text.
        recyclerView.setAdapter(countryAdapter);

        countryAdapter.setOnItemClickListener(this);
        countryAdapter.setItemClickListener(this);
        searchAdapter.setOnItemClickListener(this);

        // airport search
        EditText textView = findViewById(R.id.et_search);
        textView.setHint(LanguageUtils.getString("HomePage_searchairport_title"));
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        // Each edit refilters against the whole current text, not just the changed range.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterAirports(s.toString());
            }
        });

        // Grouping runs off the main thread, and setNewData is posted back to it. The nearby
        // header check from buildCountryList is also posted to the main thread, in case a
        // location result came in first.
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // 分组
                List<RetailCountryAirportEntity> countries = buildCountryList();
                AsyncExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        countryAdapter.setNewData(countries);
                    }
                });
            }
        });

        // Runs on every view setup; when permission is already held, locating starts at once
        // without a prompt.
        requestLocationPermission();

        // Added right away, before the grouped data arrives, so when history exists the header
        // count is already 1 and addNearbyHeader will skip the nearby header.
        addRecentlyViewedHeader();
    }

    private void addRecentlyViewedHeader() {
        // Only the first history entry becomes a header.
        List<AirportEntity> history = AirportHistoryCache.getHistory(recentKey, "retail");
        if (!CollectionUtils.isEmpty(history)) {
            View header = createAirportHeaderView(history.get(0), "SearchAirport_RecentlyViewed");
            // Passing the current header count as the index appends after any existing headers.
            countryAdapter.addHeaderView(header, countryAdapter.getHeaderLayoutCount());
        }
    }

    private void addNearbyHeader(AirportEntity nearby) {
        if (nearby == null) {
            return;
        }
        // Requires the nearby airport to appear in the passed list (by AirportEntity equality) and
        // no header to exist yet. Both the lookup callback and the call posted by buildCountryList
        // reach this check, and the header-count test stops a second header from being added; for
        // example, with a recently-viewed header present the count is 1 and nothing is added.
        if (!CollectionUtils.isEmpty(airports)
                && countryAdapter.getHeaderLayoutCount() == 0
                && airports.contains(nearby)) {
            View header = createAirportHeaderView(nearby, "SearchAirport_Nearby");
            // Index 0 puts the nearby header above everything else, and scrolling to position 0
            // brings it into view.
            countryAdapter.addHeaderView(header, 0);
            recyclerView.scrollToPosition(0);
        }
    }

    @NonNull
    private View createAirportHeaderView(AirportEntity airport, String title) {
        // Inflating with a non-null root attaches the layout to the new ConstraintLayout and
        // returns that container, so header is the wrapper and the lookups below search inside it.
        View header = LayoutInflater.from(this).inflate(R.layout.item_airport_result, new ConstraintLayout(this));
        TextView tvTitle = header.findViewById(R.id.tv_title);
        tvTitle.setText(LanguageUtils.getString(title));
        TextView tvName = header.findViewById(R.id.tv_airport);
        SpannableStringBuilder sb = new SpannableStringBuilder(airport.getName());
        // The IATA code is appended in parentheses unless the type is 2 or the code is empty; a
        // name "Central" with code "CEN" becomes "Central (CEN)".
        if (airport.getType() != 2 && !TextUtils.isEmpty(airport.getIataCode())) {
            sb.append(" (").append(airport.getIataCode()).append(")");
        }
        tvName.setText(sb);
        TextView tvCity = header.findViewById(R.id.tv_city);
        tvCity.setText(airport.getCity() + ", " + airport.getCountryName());
        tvCity.setVisibility(View.VISIBLE);
        // The click goes through RetailsAirportsAspect.wrapClickListener, and the listener it is
        // given selects this airport.
        RetailsAirportsAspect.wrapClickListener(header, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAirport(airport);
            }
        });
        return header;
    }

    private void loadNearbyAirport(double longitude, double latitude) {
        // Coordinates are turned into strings by concatenation, and the third argument is empty;
        // on error nothing happens, so no nearby header appears.
        AirportFetcher.fetchAirport(this, longitude + "", latitude + "", "", new AirportFetcher.AirportCallback() {
            @Override
            public void onSuccess(AirportEntity result) {
                nearbyAirport = result;
                // listContains is set to true on every successful result before the header check.
                nearbyAirport.listContains = true;
                addNearbyHeader(nearbyAirport);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    private void startLocation() {
        locationHelper = new LocationHelper(this);
        // The listener is registered before start so that the first result reaches it; onDestroy
        // stops the helper and then unregisters.
        locationHelper.setOption(locationHelper.getOnceOption());
        locationHelper.registerListener(locationListener);
        locationHelper.start();
    }

    private void onPermissionResult(Map result) {
        // result comes from RequestMultiplePermissions as a raw Map of permission names to Boolean
        // grants.
        TaggedLogger.logWarning(TAG, "Map: " + result + ", result size: " + result.size());
        // Only the fine-location grant starts locating. Background location is not requested.
        if (Boolean.TRUE.equals(result.get("android.permission.ACCESS_FINE_LOCATION"))) {
            TaggedLogger.logWarning(TAG, "获得定位权限");
            startLocation();
        }
    }

    /**
     * Groups airports by country name, then sorts the groups by that name with String.compareTo,
     * which is case-sensitive. For example, countries in the order B, A, B give groups B (two
     * airports) and A (one), which sort to A then B. It runs on the background thread that
     * initView submits.
     */
    private List<RetailCountryAirportEntity> buildCountryList() {
        List<RetailCountryAirportEntity> countries = new ArrayList<>();
        Map<String, List<AirportEntity>> group = new LinkedHashMap<>();
        for (AirportEntity airport : airports) {
            String key = airport.getCountryName();
            List<AirportEntity> groupList;
            // An existing key gets its own list back and re-put; LinkedHashMap keeps the key at
            // its first insertion position, and a new key gets a fresh LinkedList.
            if (group.keySet().contains(key)) {
                groupList = group.get(key);
            } else {
                groupList = new LinkedList<>();
            }
            groupList.add(airport);
            group.put(key, groupList);
        }

        for (String key : group.keySet()) {
            RetailCountryAirportEntity country = new RetailCountryAirportEntity();
            country.setCountryName(key);
            country.setAirportEntities(group.get(key));
            countries.add(country);
        }
        Collections.sort(countries, new Comparator<RetailCountryAirportEntity>() {
            @Override
            public int compare(RetailCountryAirportEntity o1, RetailCountryAirportEntity o2) {
                return o1.getCountryName().compareTo(o2.getCountryName());
            }
        });

        // The nearby check touches views and the adapter, so it is posted to the main thread
        // instead of running on this background thread.
        AsyncExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                addNearbyHeader(nearbyAirport);
            }
        });
        return countries;
    }

    private void filterAirports(String search) {
        // Empty text restores the grouped adapter with its headers; the search adapter keeps its
        // last data.
        if (TextUtils.isEmpty(search)) {
            recyclerView.setAdapter(countryAdapter);
            return;
        }
        // Swaps only while another adapter is showing, so later keystrokes reuse searchAdapter
        // without reattaching it.
        if (recyclerView.getAdapter() != null && !(recyclerView.getAdapter() instanceof AirportsAdapter)) {
            recyclerView.setAdapter(searchAdapter);
        }

        List<MultiItemEntity> filtered = new LinkedList<>();
        for (AirportEntity airport : airports) {
            // An airport matches when the text is a case-insensitive substring of its name, IATA
            // code, city name or country name; for example, "cen" matches code "CEN".
            if (containsIgnoreCase(airport.getName(), search) ||
                    containsIgnoreCase(airport.getIataCode(), search) ||
                    containsIgnoreCase(airport.getCityName(), search) ||
                    containsIgnoreCase(airport.getCountryName(), search)) {
                filtered.add(airport);
            }
        }

        if (CollectionUtils.isEmpty(filtered)) {
            // When nothing matches, a single placeholder row with the localized no-data text is
            // shown instead of an empty list.
            filtered.add(new SearchEmptyEntity(LanguageUtils.getString("v3_searchProduct_nodata"), 353));
        }
        searchAdapter.setNewData(filtered);
    }

    public boolean containsIgnoreCase(String str, String searchStr) {
        // Both strings are upper-cased in the default locale before the substring check. A null
        // field never matches.
        return str != null && str.toUpperCase().contains(searchStr.toUpperCase());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationHelper exists only if locating was started.
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper.unregisterListener(locationListener);
        }
    }

    private void selectAirport(AirportEntity airport) {
        Intent intent = new Intent();
        // The chosen airport goes back to the caller under "bundle_selectairports" with RESULT_OK.
        intent.putExtra("bundle_selectairports", airport);
        setResult(RESULT_OK, intent);

        // History is written on a background thread, so the write may complete after the activity
        // has finished.
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                AirportHistoryCache.addHistory(recentKey, "retail", airport);
            }
        });

        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Country rows toggle their expanded state. The given position indexes the data, so the
        // header count is added to reach the adapter position; with one header, tapping data row 2
        // refreshes adapter position 3.
        if (adapter instanceof RetailAirportCountryAdapter) {
            Object object = adapter.getData().get(position);
            if (object instanceof RetailCountryAirportEntity) {
                RetailCountryAirportEntity country = (RetailCountryAirportEntity) object;
                country.setShowAirportList(!country.isShowAirportList());
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        } else if (adapter instanceof RetailAirportAdapter || adapter instanceof AirportsAdapter) {
            Object object = adapter.getData().get(position);
            if (object instanceof AirportEntity) {
                AirportEntity airport = (AirportEntity) object;
                selectAirport(airport);
            }
        }
    }

    private void requestLocationPermission() {
        boolean locationPermisson = PermissionHelper.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermisson) {
            startLocation();
        } else {
            // Registers and launches the request in one step; only fine location is asked for, and
            // the map result goes to onPermissionResult.
            registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> onPermissionResult(result)
            ).launch(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
            });
        }
    }
}
