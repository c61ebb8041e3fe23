/*
 * Lets the user pick an airport for a given source, then posts the chosen airport as an event and
 * closes. Start-up reads the intent extras and picks localized labels by source. A background step
 * loads a product-limit JSON, then starts an AirportTask in "init" mode whose airports fill the
 * recently-viewed section; if that task reports none selectable, airports are pulled from the
 * network before search is enabled. Adapter data is kept in three bands: search results at the
 * front, an optional nearby airport from a location fix next, and recently-viewed entries at the
 * end, and each insert or removal derives its index from that layout.
 */
package com.lantavo.en.ksa.activity.common;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.AirportsAdapter;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.asynctask.AirportTask;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.AirportHistoryCache;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.AirportProductLimitEntity;
import com.lantavo.en.ksa.net.entity.SearchEmptyEntity;
import com.lantavo.en.ksa.utils.AirportFetcher;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.LocationHelper;
import com.lantavo.intlapp.utils.LocationLogListener;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own text watcher, AirportTask callback and list click listener, so every search
 * result and tap comes back through the methods below.
 */
public class AirportSearchActivity extends BaseActivity implements TextWatcher, AirportTask.AirportCallback, BaseQuickAdapter.OnItemClickListener {

    private EditText mSearch;
    private AirportTask mTask;
    private JSONObject mProductLimitJson;
    private AirportsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Search rows currently at the front of the adapter data; kept so the next edit removes
     * exactly those rows, and its size tells searchNearby where the search band ends.
     */
    private List<MultiItemEntity> mSearchList = new ArrayList<>();
    /**
     * Recently-viewed airports appended at the end by the init load; its size marks where that
     * tail band begins.
     */
    private List<AirportEntity> mRecentList = new ArrayList<>();
    private String recentlyViewed, nearby, mPmCode, mType, mFlag, mMessage;
    private LocationHelper mHelper;
    /**
     * True from initData until the background product-limit lookup finishes; back presses are
     * ignored meanwhile.
     */
    private boolean isBusy;
    /**
     * Each successful fix starts a nearby-airport lookup, passing longitude first to match
     * searchNearby's parameter order.
     */
    private LocationLogListener mLocationListener = new LocationLogListener() {
        @Override
        protected void onLocationSuccess(BDLocation bdLocation) {
            super.onLocationSuccess(bdLocation);
            searchNearby(bdLocation.getLongitude(), bdLocation.getLatitude());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_airport_search;
    }

    @Override
    protected void initData() {
        // Missing extras stay null, except the source, which falls back to "common" so the switch
        // below never sees null.
        mType = getIntent().getStringExtra("airport_type");
        mFlag = getIntent().getStringExtra("source");
        if (TextUtils.isEmpty(mFlag)) mFlag = "common";
        mPmCode = getIntent().getStringExtra("pm_code");
        mMessage = getIntent().getStringExtra("message");

        // 设置固定文字
        String hint = null, nearby = null, recent = null;
        // Only "vvip" and "limo" have their own label keys; every other source, including "dining"
        // and "lounge", uses the default set. The local nearby shadows the field, hence
        // this.nearby below.
        switch (mFlag) {
            case "vvip":
                hint = "MeetGreet_HomePage_searchairport_title";
                nearby = "MeetGreet_SearchAirport_Nearby";
                recent = "MeetGreet_SearchAirport_RecentlyViewed";
                break;
            case "limo":
                hint = "Limousine_HomePage_searchairport_title";
                nearby = "Limousine_SearchAirport_Nearby";
                recent = "Limousine_SearchAirport_RecentlyViewed";
                break;
            default:
                hint = "HomePage_searchairport_title";
                nearby = "SearchAirport_Nearby";
                recent = "SearchAirport_RecentlyViewed";
                break;
        }
        mSearch.setHint(LanguageUtils.getString(hint));
        this.nearby = LanguageUtils.getString(nearby);
        recentlyViewed = LanguageUtils.getString(recent);

        // 标记繁忙
        isBusy = true;

        // 异步获取数据
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The lookup by current language and agent code runs only for sources other than
                // limo and vvip; with no row, empty text or invalid JSON the field stays null and
                // the task receives null.
                if (!"limo".equals(mFlag) && !"vvip".equals(mFlag)) {
                    String productLimit = null;
                    AirportProductLimitEntity entity = DatabaseManager.getAirportProductLimitDao().getLimit(ApiUrls.currentLanguage(), IdentityUtils.getAgentCode());
                    if (null != entity) productLimit = entity.getData();
                    if (!TextUtils.isEmpty(productLimit))
                        try {
                            mProductLimitJson = new JSONObject(productLimit);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
                // Busy is cleared before the init task starts, so back navigation works again
                // while the task runs.
                isBusy = false;
                mTask = new AirportTask(mFlag, mProductLimitJson, "init", mType, AirportSearchActivity.this);
                mTask.execute();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.constraint_search_header)
                .init();
    }

    @Override
    protected void initView() {

        mSearch = findViewById(R.id.et_search);
        mSearch.addTextChangedListener(this);
        // Stays disabled until onInitResult or a successful network refresh enables it, so no
        // search can start before airport data is ready.
        mSearch.setEnabled(false);
        RecyclerView mList = findViewById(R.id.rv_airports);
        mList.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        mList.setAdapter(mAdapter = new AirportsAdapter());
        mAdapter.setOnItemClickListener(this);

        mLoadMaster = findViewById(R.id.load_master);
        mLoadMaster.setOnRetryListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit cancels the previous task and removes the previous result rows from the front
        // before a new search; input that trims to empty leaves only the nearby and recent rows.
        cancelSearch();
        mAdapter.getData().removeAll(mSearchList);
        mAdapter.notifyItemRangeRemoved(0, mSearchList.size());
        mSearchList.clear();
        String name = s.toString().trim();
        if (!TextUtils.isEmpty(name)) {
            mTask = new AirportTask(mFlag, mProductLimitJson, "search", mType, this);
            mTask.execute(name);
        }
    }

    @Override
    public void onAirportsLoaded(List<AirportEntity> airports, String from, String action, int count) {
        // "init" tags the airports with the recently-viewed title and appends them at the end; any
        // other action is a search result and goes to the front.
        if ("init".equals(action)) {
            appendTitled(recentlyViewed, airports, mRecentList);
            List<MultiItemEntity> entities = mAdapter.getData();
            int size = entities.size();
            entities.addAll(mRecentList);
            mAdapter.notifyItemRangeInserted(size, mRecentList.size());
            onInitResult(count);
        } else {
            boolean empty = CollectionUtils.isEmpty(airports);
            // A search with no matches still puts one placeholder row in mSearchList, so the next
            // edit removes it like any result.
            if (empty) mSearchList.add(new SearchEmptyEntity(LanguageUtils.getString("v3_searchProduct_nodata"), 353));
            else mSearchList.addAll(airports);
            mAdapter.getData().addAll(0, mSearchList);
            if (empty) mAdapter.notifyDataSetChanged();
            else mAdapter.notifyItemRangeInserted(0, mSearchList.size());
            // Returns to the top so the rows just inserted at index 0 are visible.
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (isBusy) return;
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, and onStop stops the helper, so a location lookup happens again
        // each time the screen comes back.
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        // When fine location is already granted the lookup starts at once; otherwise startLocation
        // runs only after a granted result.
        if (PermissionHelper.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocation();
            return;
        }

        // Only fine location is requested, and only the fine grant is checked in onPermissionResult.
        registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), mResult -> onPermissionResult(mResult))
                .launch(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                });
    }

    private void onPermissionResult(Map<String, Boolean> mResult) {
        TaggedLogger.logWarning(TAG, "Map: " + mResult + ", result size: " + mResult.size());
        Boolean location = mResult.get(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Boolean.TRUE.equals(location)) {
            TaggedLogger.logWarning(TAG, "获得定位权限");
            startLocation();
        }
    }

    /**
     * A new helper is created per call; stopLocation acts only on the latest one.
     */
    private void startLocation() {
        mHelper = new LocationHelper(this);
        mHelper.setOption(mHelper.getOnceOption());
        mHelper.registerListener(mLocationListener);
        mHelper.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocation();
    }

    private void stopLocation() {
        if (mHelper != null) {
            mHelper.stop();
            mHelper.unregisterListener(mLocationListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSearch();
    }

    /**
     * A null or empty source leaves dest unchanged; otherwise each entity gets the title in place.
     */
    private void appendTitled(String title, List<AirportEntity> src, List<AirportEntity> dest) {
        if (!CollectionUtils.isEmpty(src)) dest.addAll(applyTitle(title, src));
    }

    private List<AirportEntity> applyTitle(String title, List<AirportEntity> src) {
        for (AirportEntity entity : src) {
            entity.setTitle(title);
        }
        return src;
    }

    private void cancelSearch() {
        if (null != mTask) mTask.cancel(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are not AirportEntity are ignored.
        if (mAdapter.getData().get(position) instanceof AirportEntity) {
            AirportEntity entity = (AirportEntity) mAdapter.getData().get(position);
            String action;
            // "common", "dining" and "lounge" always post msg_access_location_success; other
            // sources post the message extra, or msg_airport_selected when none was passed.
            if ("common".equals(mFlag) || "dining".equals(mFlag) || "lounge".equals(mFlag)) {
                action = "msg_access_location_success";
            } else if (TextUtils.isEmpty(mMessage)) {
                action = "msg_airport_selected";
            } else {
                action = mMessage;
            }
            AsyncExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    String flag = mFlag;
                    // History for "dining" and "lounge" is written under the "common" flag.
                    if ("dining".equals(flag) || "lounge".equals(flag)) flag = "common";
                    AirportHistoryCache.addHistory(mType, flag, entity);
                }
            });
            // Posting and finishing do not wait for the history write on the background thread.
            EventBusUtils.postObject(action, entity);
            finish();
        }
    }

    private void onInitResult(int count) {
        if (count > 0) { // 有可选机场，显示搜索框，并弹出键盘
            enableSearchBox();
            return;
        }

        refreshAirports(); // 初始化机场，没有数据，从网络上拉取数据
    }

    private void enableSearchBox() {
        mSearch.setEnabled(true);
        KeyboardUtils.showKeyboard(mSearch);
    }

    /**
     * Success hides the loader and enables search; failure shows the no-internet view, whose retry
     * calls this again through onRetry.
     */
    private void refreshAirports() {
        mLoadMaster.showLoading();
        AirportRepository.updateAirportsByType(this, mPmCode, new AirportRepository.AirportUpdateCallback() {
            @Override
            public void onUpdated(@Nullable List<? extends AirportEntity> airports) {
                TaggedLogger.logWarning(TAG, "更新机场成功: " + mPmCode);
                mLoadMaster.hideAll();
                enableSearchBox();
            }

            @Override
            public void onFailed() {
                super.onFailed();
                TaggedLogger.logWarning(TAG, "更新机场失败: " + mPmCode);
                mLoadMaster.showNoInternet();
            }
        });
    }

    @Override
    public void onRetry(View v) {
        super.onRetry(v);
        refreshAirports();
    }

    /**
     * 搜索附近机场
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void searchNearby(double longitude, double latitude) {
        // Errors are ignored, so a failed lookup just leaves no nearby row.
        AirportFetcher.fetchAirport(this, "" + longitude, "" + latitude, mPmCode,
                new AirportFetcher.AirportCallback() {
                    @Override
                    public void onError(String message) {
                    }

                    @Override
                    public void onSuccess(AirportEntity airport) {
                        // 使用定位的
                        airport.setTitle(nearby);

                        // The row is shown only when no type filter was passed or the airport's
                        // type, as a string, equals the filter.
                        if (TextUtils.isEmpty(mType) || ("" + airport.getType()).equals(mType)) {
                            List<MultiItemEntity> data = mAdapter.getData();
                            // position counts the rows ahead of the recent band. If it is 0, or
                            // equals the search-row count, no nearby row exists yet and one is
                            // inserted; otherwise the row just before it is the old nearby entry
                            // and is replaced. Example: 3 search rows, a nearby row and 5 recent
                            // rows give size 9, position 4, 4 - 3 = 1, so index 3 is replaced.
                            int position = data.size() - mRecentList.size();
                            if (position == 0 || position - mSearchList.size() == 0) {
                                data.add(position, airport);
                                mAdapter.notifyItemInserted(position);
                            } else {
                                position -= 1;
                                data.remove(position);
                                data.add(position, airport);
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                });
    }

    /**
     * 是否为特种机场
     */
    public static boolean isSpecialType(AirportEntity airport) {
        // A null airport gives false; the type is compared in its string form.
        return null != airport && "2".equals("" + airport.getType());
    }

    /**
     * 跳转到机场选择页面
     *
     * @param context   Context
     * @param requestBy 来源
     * @param pmCode    pm code
     * @param message   选择后发送的消息
     */
    public static void start(Context context, String requestBy, String pmCode, String message) {
        // Passes a null type, so no type filter applies.
        startWithBundle(context, requestBy, pmCode, null, message);
    }

    /**
     * 跳转到机场选择页面
     *
     * @param context   Context
     * @param requestBy 来源
     * @param pmCode    pm code
     * @param type      机场类型
     * @param message   选择后发送的消息
     */
    public static void startWithBundle(Context context, String requestBy, String pmCode, String type, String message) {
        Bundle bundle = new Bundle();
        // Only non-empty values are written, so initData reads null for omitted ones and "common"
        // for a missing source.
        if (!TextUtils.isEmpty(type)) bundle.putString("airport_type", type);
        if (!TextUtils.isEmpty(requestBy)) bundle.putString("source", requestBy);
        if (!TextUtils.isEmpty(pmCode)) bundle.putString("pm_code", pmCode);
        if (!TextUtils.isEmpty(message)) bundle.putString("message", message);
        ActivityNavigator.startActivityWithBundle(context, AirportSearchActivity.class, bundle);
    }
}
